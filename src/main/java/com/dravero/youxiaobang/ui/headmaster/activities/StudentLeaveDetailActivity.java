/*
 * Shows one student leave request: avatar, name, guardian phone, class, approval state, leave time
 * and reason, attached photos and the approval history. The request id and a teacher phone arrive
 * in the launching Intent. getData posts the id with the saved token, parses the reply into bean
 * and only then calls setData to fill the views. bean stays null until a reply parses, so the
 * guardian phone has nothing to dial before then.
 */
package com.dravero.youxiaobang.ui.headmaster.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.common.ui.dialog.DialogMaker;
import com.dravero.youxiaobang.entity.student.StudentLeaveDetailBean;
import com.dravero.youxiaobang.ui.headmaster.adapter.StudentLeaveStateAdapter;
import com.dravero.youxiaobang.ui.schoolstaff.adapter.RepairImageAdapter;
import com.dravero.youxiaobang.utils.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 学生请假详情
 */
public class StudentLeaveDetailActivity extends BaseActivity {

    private CircleImageView headImg;
    private RecyclerView recyclerView, stateRv;
    private TextView content, leave_time, name, phone, class_name, tv;
    /**
     * Request id from the Intent extra "id"; it is -1 when the extra is absent.
     */
    private int id;
    /**
     * Overwritten by the "tel" extra in initView, which is null when that extra is absent; dial
     * treats null as empty.
     */
    private String teacherTel = "";
    private StudentLeaveDetailBean bean;

    @Override
    public int getLayoutID() {
        return R.layout.activity_student_leave_detail;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.contact_teacher_btn).setOnClickListener(this);
        headImg = (CircleImageView) findViewById(R.id.head_img);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        stateRv = (RecyclerView) findViewById(R.id.state_rv);
        content = (TextView) findViewById(R.id.content);
        leave_time = (TextView) findViewById(R.id.leave_time);
        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
        class_name = (TextView) findViewById(R.id.class_name);
        tv = (TextView) findViewById(R.id.state);
        phone.setOnClickListener(this);

        id = getIntent().getIntExtra("id", -1);
        teacherTel = getIntent().getStringExtra("tel");
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.phone:
                // Before the detail loads bean is null, so this passes null and dial shows its
                // failure toast.
                dial(bean == null ? null : bean.getGuardianTel());
                break;
            case R.id.contact_teacher_btn:
                dial(teacherTel);
                break;
        }
    }

    /**
     * Opens the dialer with the number filled in rather than placing the call, so no call
     * permission is needed; a null or empty number only shows a toast.
     */
    private void dial(String tel) {
        if (StringUtils.isEmpty(tel)) {
            ToastUtils.showShort("拨号失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void getData() {
        DialogMaker.showNotCancelProgressDialog(mActivity, "加载中...").setCanceledOnTouchOutside(false);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/"
                .concat("studentAttendance/queryFromId"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("id", id);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                try {
                    // Gson returns null for an empty reply instead of throwing, and setData then
                    // returns early; malformed JSON is caught below.
                    bean = new Gson().fromJson(result, StudentLeaveDetailBean.class);
                    setData();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("获取数据失败，请重试");
                }
            }

            @Override
            public void fail(String data) {
                ToastUtils.showShort(data);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    private void setData() {
        if (bean == null) {
            return;
        }
        if (!StringUtils.isEmpty(bean.getImg())) {
            // The image path in the reply is relative and is appended to the server base path.
            Glide.with(mActivity).load("http://203.0.113.10:8080/mobileServer/".concat(bean.getImg())).into(headImg);
        }
        name.setText(bean.getLeaveName());
        phone.setText(bean.getGuardianTel());
        // The class label is the grade text from CommonUtils, followed by the class number and the
        // class suffix.
        class_name.setText(CommonUtils.getGradeString(bean.getGradeNumber()) + bean.getClassNumber() + "班");
        // isApproval 0 means waiting and 1 means not approved, both shown in the normal content
        // color; 2 means approved and is shown in green. Any other value leaves the state view as
        // the layout set it.
        if (bean.getIsApproval() == 0) {
            tv.setText("等待审批");
            tv.setTextColor(ContextCompat.getColor(mActivity, R.color.content_color));
        } else if (bean.getIsApproval() == 1) {
            tv.setText("未批准");
            tv.setTextColor(ContextCompat.getColor(mActivity, R.color.content_color));
        } else if (bean.getIsApproval() == 2) {
            tv.setText("已批准");
            tv.setTextColor(ContextCompat.getColor(mActivity, R.color.green_color));
        }
        try {
            // Keeps characters 5 to 15, so a time in the form "yyyy-MM-dd HH:mm:ss" becomes "MM-dd
            // HH:mm"; a null or shorter string throws, and the label then keeps its layout text.
            leave_time.setText("请假时间：" + bean.getLeaveTime().substring(5, 16));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Leave type 0 is sick leave and 1 is personal leave; any other type leaves ss empty and
        // the content view blank.
        String ss = "";
        switch (bean.getLeaveType()) {
            case 0:
                // The note is HTML-escaped so its characters show literally inside the HTML passed
                // to Html.fromHtml; a null note prints as "null" through String.valueOf.
                ss = CommonUtils.getGreenStr("病假：") + TextUtils.htmlEncode(String.valueOf(bean.getLeaveNote()));
                break;
            case 1:
                ss = CommonUtils.getGreenStr("事假：") + TextUtils.htmlEncode(String.valueOf(bean.getLeaveNote()));
                break;
        }
        content.setText(Html.fromHtml(ss));

        // Collects only the image paths; a null image list gives an empty grid.
        List<String> imgs = new ArrayList<>();
        if (bean.getImgList() != null) {
            for (int i = 0; i < bean.getImgList().size(); i++) {
                imgs.add(bean.getImgList().get(i).getImg());
            }
        }
        // A three-column grid with its own vertical scrolling turned off.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(new RepairImageAdapter(imgs));

        stateRv.setLayoutManager(new LinearLayoutManager(mActivity));
        // The approval history list goes to the adapter as it is, null included.
        stateRv.setAdapter(new StudentLeaveStateAdapter(bean.getStateList()));
    }
}
