/*
 * Lets the user write a notice, optionally filled from a saved template, and post it to the
 * recipients chosen on the previous screen. initView reads the recipient list from the intent
 * extra "data" and wires the click targets, and onClick routes each tap to the template screens or
 * to postData. postData keeps only the selected recipients and splits them into entries whose text
 * contains "年级" (grade) and all other entries. It then sends one insert request per non-empty
 * group, each carrying the same notice text. A template chosen elsewhere arrives as a
 * HomeWorkTempletEvent on the main thread and replaces the text box contents.
 */
package com.dravero.youxiaobang.ui.headmaster.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.common.ui.dialog.DialogMaker;
import com.dravero.youxiaobang.entity.NoticePostBean;
import com.dravero.youxiaobang.entity.SchoolAllPeopleBean;
import com.dravero.youxiaobang.event.HomeWorkTempletEvent;
import com.dravero.youxiaobang.ui.teacher.activities.MyTempletActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherAddTempletActivity;
import com.dravero.youxiaobang.utils.CommonUtils;

import custom.base.utils.ToastUtil;
import custom.base.utils.TxtUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 发布通知
 */
public class PublishAnnouncementActivity extends BaseActivity {
    /**
     * Recipient candidates from the intent; only entries whose isSelect is 1 are sent. It is null
     * when the extra was absent, which postData checks before reading it.
     */
    private List<SchoolAllPeopleBean> data;
    private EditText contentEt;
    @Override
    public int getLayoutID() {
        return R.layout.activity_publish_announcement;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        // getParcelableArrayListExtra returns null when the extra is missing, so the null case is
        // handled in postData rather than here.
        data = getIntent().getParcelableArrayListExtra("data");
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.provide_announcement_mb_tv).setOnClickListener(this);
        findViewById(R.id.provide_announcement_add_mb_tv).setOnClickListener(this);
        findViewById(R.id.provide_announcement_confirm_btn).setOnClickListener(this);
        contentEt = (EditText) findViewById(R.id.content_et);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.provide_announcement_mb_tv://使用模板
                // Opens the template list without asking for a result; a chosen template is
                // applied only when a HomeWorkTempletEvent reaches onTempletEvent.
                ActivityUtils.startActivity(MyTempletActivity.class);
                break;
            case R.id.provide_announcement_add_mb_tv://添加模板
                Intent intent = new Intent(mActivity, TeacherAddTempletActivity.class);
                // Passes the current draft so it can be saved as a new template.
                intent.putExtra("content", contentEt.getText().toString());
                startActivity(intent);
                break;
            case R.id.provide_announcement_confirm_btn:
                postData();
                break;


            default:

                break;
        }
    }

    /**
     * 发布通知
     */
    private void postData() {
        // Precondition: a recipient list must exist, otherwise the user is sent back to pick
        // recipients.
        if (data == null || data.size() == 0) {
            ToastUtils.showShort("未获取到发布对象信息,请重新返回选择");
            return;
        }
        String content = contentEt.getText().toString();
        if (TxtUtil.isEmpty(content)) {
            ToastUtil.releaseShow(this, "请填写通知");
            return;
        }
        List<NoticePostBean> classData = new ArrayList<>();//发布班级的数据集
        List<NoticePostBean> teacherData = new ArrayList<>();//发布老师的数据集
        for (int i = 0; i < data.size(); i++) {
            // Only selected entries count, so a non-empty list with nothing selected passes the
            // check above yet sends no request.
            if (data.get(i).getIsSelect() == 1) {
                //选中
                if (data.get(i).getText() != null && data.get(i).getText().contains("年级")) {
                    //是年级
                    NoticePostBean npb = new NoticePostBean(0, data.get(i).getId() + "");
                    // Grade entries carry 0 in the first field and their own id as a string in the
                    // second.
                    classData.add(npb);
                } else {
                    //不是年级
                    NoticePostBean npb = new NoticePostBean(data.get(i).getId(), SPUtils.getInstance().getInt("siId") + "");
                    // Other entries carry their id and the school id from preferences; for
                    // example, id 12 with siId 5 gives (12, "5").
                    teacherData.add(npb);
                }

            }
        }

        // Grade recipients and other recipients go out as two separate requests that can both run;
        // each one reports on its own, and a success closes this screen and the range-selection
        // screen.
        if (classData != null && classData.size() > 0) {
            //有班级数据
            Gson gson = new Gson();
            // The group is serialized as a JSON array and sent in the recipientType field.
            String recipientTypeStr = gson.toJson(classData);
            DialogMaker.showProgressDialog(this, "请稍后");
            RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/"
                    .concat("schoolNotifiMessage/insert"));
            // The token goes in the body while the other fields use addParameter; the teacher id,
            // school id and sender name are read from SharedPreferences.
            params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
            params.addParameter("teId", SPUtils.getInstance().getInt("teId"));//发布人老师id
            params.addParameter("siId", SPUtils.getInstance().getInt("siId"));//学校id
            params.addParameter("sendName", SPUtils.getInstance().getString("name"));//发送人
            params.addParameter("sendTime", CommonUtils.getTime());//发送时间
            params.addParameter("notifiType", 0);//类型:默认0
            params.addParameter("notifiMemo", content);//消息内容
            params.addParameter("recipientType", recipientTypeStr);//接收对象
            x.http().post(params, new NetCallback() {
                @Override
                public void success(String result) {
                    DialogMaker.dismissProgressDialog();
                    // The server reply is parsed as an integer; a value above 0 means the insert
                    // succeeded, while 0 or less shows a failure toast and keeps the screen open
                    // for another try.
                    if (Integer.valueOf(result) > 0) {
                        ToastUtils.showShort("发布通知成功");
                        // Also closes the range-selection screen so the user returns past it.
                        ActivityUtils.finishActivity(SelectAnnouncementRangeActivity.class);
                        finish();
                    } else {
                        ToastUtils.showShort("发布通知失败");
                    }
                }

                @Override
                public void fail(String data) {
                }

                @Override
                public void onFinished() {
                    // Runs after success or failure, dismissing the dialog and making the confirm
                    // button clickable again.
                    DialogMaker.dismissProgressDialog();
                    findViewById(R.id.provide_announcement_confirm_btn).setClickable(true);
                }
            });
        }

        // Same request as above, built from the non-grade recipients.
        if (teacherData != null && teacherData.size() > 0) {
            //有老师数据
            Gson gson = new Gson();
            String recipientTypeStr = gson.toJson(teacherData);
            DialogMaker.showProgressDialog(this, "请稍后");
            RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/"
                    .concat("schoolNotifiMessage/insert"));
            params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
            params.addParameter("teId", SPUtils.getInstance().getInt("teId"));//发布人老师id
            params.addParameter("siId", SPUtils.getInstance().getInt("siId"));//学校id
            params.addParameter("sendName", SPUtils.getInstance().getString("name"));//发送人
            params.addParameter("sendTime", CommonUtils.getTime());//发送时间
            params.addParameter("notifiType", 0);//类型:默认0
            params.addParameter("notifiMemo", content);//消息内容
            params.addParameter("recipientType", recipientTypeStr);//接收对象
            x.http().post(params, new NetCallback() {
                @Override
                public void success(String result) {
                    DialogMaker.dismissProgressDialog();
                    if (Integer.valueOf(result) > 0) {
                        ToastUtils.showShort("发布通知成功");
                        ActivityUtils.finishActivity(SelectAnnouncementRangeActivity.class);
                        finish();
                    } else {
                        ToastUtils.showShort("发布通知失败");
                    }
                }

                @Override
                public void fail(String data) {
                }

                @Override
                public void onFinished() {
                    DialogMaker.dismissProgressDialog();
                    findViewById(R.id.provide_announcement_confirm_btn).setClickable(true);
                }
            });
        }
    }


    /**
     * Receives a chosen template on the main thread and overwrites the draft with its text,
     * replacing anything already typed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTempletEvent(HomeWorkTempletEvent event) {
        if (event != null) {
            contentEt.setText(event.getTempInfo());
        }
    }

}
