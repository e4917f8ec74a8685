/*
 * Composes a text notice for the students of one class and posts it. initView reads the checkable
 * student list (extra "student") and the grade-and-class bean (extra "data") from the Intent, and
 * initData shows the class caption. The confirm button requires non-empty text, disables itself
 * and calls postData. postData turns the checked students into a recipient description: the whole
 * class when every student is checked, otherwise a comma-separated list of ids. The request's
 * onFinished re-enables the button.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.CheckableTeacherStudentListBean;
import com.dravero.youxiaobang.entity.GradeAndClassBean;
import com.dravero.youxiaobang.entity.HomeworkPostBean;
import com.dravero.youxiaobang.utils.CommonUtils;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class publishNoticesActivity extends BaseActivity {

    private EditText contentEt;
    /**
     * Bound by ButterKnife from the annotation, not by findViewById.
     */
    @BindView(R.id.act_publish_notices_class)
    TextView tvClass;
    private GradeAndClassBean gcBean;
    /**
     * Replaced in initView by the Intent extra, which is null if the extra is absent; postData
     * checks for both null and empty.
     */
    private ArrayList<CheckableTeacherStudentListBean> ctlsbList = new ArrayList<>();

    @Override
    public int getLayoutID() {
        return R.layout.activity_publish_notices;
    }


    @Override
    public void initView(Bundle savedInstanceState) {

        contentEt = (EditText) findViewById(R.id.content);

        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.provide_announcement_mb_tv).setOnClickListener(this);
        findViewById(R.id.provide_announcement_add_mb_tv).setOnClickListener(this);
        findViewById(R.id.provide_announcement_confirm_btn).setOnClickListener(this);

        ctlsbList = getIntent().getParcelableArrayListExtra("student");
        gcBean = (GradeAndClassBean) getIntent().getSerializableExtra("data");


    }

    @Override
    public void initData(@NonNull Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (gcBean != null) {
            // For grade 3, class 2 the caption reads "3年级2班".
            tvClass.setText(gcBean.getGradeNumber() + "年级" + gcBean.getClassNumber() + "班");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.provide_announcement_mb_tv:
                // Both template buttons only show a placeholder toast and have no other action.
                ToastUtils.showShort("敬请期待");
                break;
            case R.id.provide_announcement_add_mb_tv:
                ToastUtils.showShort("敬请期待");
                break;
            case R.id.provide_announcement_confirm_btn:
                //提交
                if (StringUtils.isEmpty(contentEt.getText().toString())) {
                    ToastUtils.showShort("请输入消息内容");
                } else {
                    // The button is disabled before posting so repeated taps cannot send the
                    // notice twice.
                    findViewById(R.id.provide_announcement_confirm_btn).setClickable(false);
                    postData();
                }
                break;
        }


    }

    private void postData() {

        if (ctlsbList == null || ctlsbList.size() == 0) {
            ToastUtils.showShort("未获取到发布对象信息,请重新返回选择");
        } else {

            HomeworkPostBean hpb = new HomeworkPostBean();
            // a counts the checked students, and recObj collects their ids.
            int a = 0;
            String recObj = "";

            for (int i = 0; i < ctlsbList.size(); i++) {
                if (ctlsbList.get(i).isChecked()) {
                    // Each checked student appends ",<siId>", so recObj begins with a comma, which
                    // substring(1) drops later. For example, checked ids 5 and 9 give ",5,9" and
                    // then "5,9".
                    recObj = recObj.concat("," + ctlsbList.get(i).getBean().getSiId());
                    a++;
                }
            }

            // With nobody checked, the button is re-enabled and no request is made.
            if (a == 0) {
                ToastUtils.showShort("请选择发布对象");
                findViewById(R.id.provide_announcement_confirm_btn).setClickable(true);
                return;
            }

            // When every student is checked, type 0 is used with the class id ciId as the
            // recipient. Otherwise type 1 is used with the id list.
            if (a == ctlsbList.size()) {

                hpb.setType(0);
                hpb.setRecObj(gcBean.getCiId() + "");
            } else {
                hpb.setType(1);
                hpb.setRecObj(recObj.substring(1));
            }

            // The recipient bean is sent as a JSON string in the recipientType parameter.
            String recipientTypeStr = new Gson().toJson(hpb);

            RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "studentNotifiMessage/insert");
            params.addBodyParameter("token", SPUtils.getInstance().getString("token"));

            params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
            params.addParameter("sendName", SPUtils.getInstance().getString("name"));
            // The send time is taken from the device clock through CommonUtils when posting.
            params.addParameter("sendTime", CommonUtils.getTime());
            params.addParameter("notifiType", 0);
            params.addParameter("notifiMemo", contentEt.getText().toString());
            params.addParameter("recipientType", recipientTypeStr);

            x.http().post(params, new NetCallback() {
                @Override
                public void success(String data) {
                    // The reply is parsed as an integer, and any value above 0 counts as success,
                    // which closes the screen.
                    if (Integer.valueOf(data) > 0) {
                        ToastUtils.showShort("发布通知成功");
                        finish();
                    } else {
                        ToastUtils.showShort("发布通知失败");
                    }

                }

                @Override
                public void fail(String s) {
                    ToastUtils.showShort("发布通知失败");
                }

                @Override
                public void onFinished() {
                    // Runs at the end of the request, so the confirm button becomes usable again
                    // after either success or failure.
                    findViewById(R.id.provide_announcement_confirm_btn).setClickable(true);
                }
            });
        }


    }
}
