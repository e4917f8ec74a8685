/*
 * Shows one leave request in detail and lets the headmaster approve or reject it. The record id
 * comes from the "id" intent extra. getData posts that id to the query-by-id endpoint and parses
 * the reply with Gson into bean. setData then fills the avatar, name, phone, class, status, times,
 * leave note, attached images and position tags from it. The phone and approve/reject handlers all
 * read bean, so they refuse to act until a reply has been parsed. A successful approve or reject
 * calls getData again, so the status and handling time are redrawn from the server's copy.
 */
package com.dravero.youxiaobang.ui.headmaster.activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.common.ui.dialog.DialogMaker;
import com.dravero.youxiaobang.entity.TeacherLeaveListBean;
import com.dravero.youxiaobang.ui.schoolstaff.adapter.RepairImageAdapter;
import com.dravero.youxiaobang.utils.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class TeacherLeaveDetailActivity extends BaseActivity {

    private CircleImageView headImg;
    private RecyclerView recyclerView;
    private RepairImageAdapter adapter;
    private TextView content, time, leave_time, name, phone, class_name, handle_time,tv;
    /**
     * Record id sent to the server; -1 when the "id" extra is missing.
     */
    private int id;
    private TeacherLeaveListBean bean;
    private LinearLayout linearLayout;

    @Override
    public int getLayoutID() {
        return R.layout.activity_teacher_leave_detail;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        headImg = (CircleImageView) findViewById(R.id.head_img);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        content = (TextView) findViewById(R.id.content);
        time = (TextView) findViewById(R.id.time);
        leave_time = (TextView) findViewById(R.id.leave_time);
        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
        class_name = (TextView) findViewById(R.id.class_name);
        handle_time = (TextView) findViewById(R.id.handle_time);
        tv=(TextView)findViewById(R.id.state);
        findViewById(R.id.school_staff_home_page_item_btn2).setOnClickListener(this);
        findViewById(R.id.school_staff_home_page_item_btn1).setOnClickListener(this);
        findViewById(R.id.phone).setOnClickListener(this);
        findViewById(R.id.phone_iv).setOnClickListener(this);
        linearLayout = (LinearLayout) findViewById(R.id.teach_type);

        id = getIntent().getIntExtra("id", -1);
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.phone:
            case R.id.phone_iv:
                // bean stays null until getData has parsed a reply, so dialing is refused before
                // then.
                if (bean == null) {
                    ToastUtils.showShort("拨号失败");
                    return;
                }
                if (StringUtils.isEmpty(bean.getMobileTel())) {
                    ToastUtils.showShort("拨号失败");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getMobileTel()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            // 2 and 1 are the isApproval values for approved and not approved, matching the status
            // labels in setData; unlike the list screen, no confirmation dialog is shown here.
            case R.id.school_staff_home_page_item_btn1: // 同意请假
                postData(2);
                break;
            case R.id.school_staff_home_page_item_btn2: // 不同意请假
                postData(1);
                break;
        }
    }

    /**
     * Posts the same update fields as the list screen's approve and reject, taken from bean
     * instead of a row; checkMan is the name stored in SPUtils and checkTime comes from
     * CommonUtils.getTime().
     */
    private void postData(int type) {
        if (bean == null) {
            ToastUtils.showShort("操作失败");
            return;
        }
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/"
                .concat("teacherAttendance/update"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("taId", bean.getTaId());
        params.addParameter("teId", bean.getTeId());
        params.addParameter("siId", bean.getSiId());
        params.addParameter("checkTime", CommonUtils.getTime());
        params.addParameter("checkMan", SPUtils.getInstance().getString("name"));
        params.addParameter("isApproval", type);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // Only a body reading "true" in any letter case counts as success; the refresh
                // that follows shows the new status.
                if (Boolean.valueOf(result)) {
                    ToastUtils.showShort("操作成功");
                    getData();
                } else {
                    ToastUtils.showShort("操作失败");
                }
            }

            @Override
            public void fail(String data) {
                ToastUtils.showShort("操作失败");
            }
        });
    }

    /**
     * Loads the record by id under a progress dialog the user cannot cancel; onFinished closes it
     * whether or not the request succeeded.
     */
    private void getData() {
        DialogMaker.showNotCancelProgressDialog(mActivity, "加载中...").setCanceledOnTouchOutside(false);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/"
                .concat("teacherAttendance/queryFromId"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("id", id);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {

                try {
                    Gson gson = new Gson();
                    // Gson returns null for an empty body, and setData then does nothing.
                    // Malformed JSON throws JsonSyntaxException, which is caught and reported with
                    // a retry toast, and bean keeps its previous value.
                    bean = gson.fromJson(result, TeacherLeaveListBean.class);
                    setData();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("获取数据失败，请重试");
                }
            }

            @Override
            public void fail(String data) {

            }

            @Override
            public void onFinished() {
                super.onFinished();
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    private void setData() {
        if (bean != null) {
            // The avatar path is relative and is appended to the server base before Glide loads
            // it.
            Glide.with(mActivity).load("http://203.0.113.10:8080/mobileServer/".concat(bean.getImg())).into(headImg);
            name.setText(bean.getLeaveName());
            phone.setText(bean.getMobileTel());
            class_name.setText(bean.getClassName());
            // isApproval 0 is pending, 1 not approved and 2 approved; any other value leaves the
            // status text as it was.
            if(bean.getIsApproval()==0){
                tv.setText("等待审批");
                tv.setTextColor(ContextCompat.getColor(mActivity,R.color.content_color));
            }else if(bean.getIsApproval()==1){
                tv.setText("未批准");
                tv.setTextColor(ContextCompat.getColor(mActivity,R.color.content_color));
            }else if(bean.getIsApproval()==2){
                tv.setText("已批准");
                tv.setTextColor(ContextCompat.getColor(mActivity,R.color.green_color));
            }
            // Characters 5 to 15 are kept, so a time in yyyy-MM-dd HH:mm:ss form shows as MM-dd
            // HH:mm; leaveTime must have at least 16 characters.
            leave_time.setText(bean.getLeaveTime().substring(5, 16));
            // checkTime is cut the same way but inside a try, so a null or too-short value leaves
            // the label with its previous text instead of ending setData early.
            try {
                time.setText("处理时间：" +
                        bean.getCheckTime().substring(5, 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String ss = "";
            // leaveType 0, 1 and 2 pick the label placed before the note; any other type leaves ss
            // empty and clears the content text. The note is HTML-escaped, so a character such as
            // < in it shows literally when Html.fromHtml renders the label markup.
            switch (bean.getLeaveType()) {
                case 0:
                    ss = CommonUtils.getGreenStr("病假：") + TextUtils.htmlEncode(String.valueOf(bean.getLeaveNote()));
                    break;
                case 1:
                    ss = CommonUtils.getGreenStr("事假：") + TextUtils.htmlEncode(String.valueOf(bean.getLeaveNote()));
                    break;
                case 2:
                    ss = CommonUtils.getGreenStr("临时假：") + TextUtils.htmlEncode(String.valueOf(bean.getLeaveNote()));
                    break;
            }
            content.setText(Html.fromHtml(ss));
            // A new list and adapter are built on every call, so images from an earlier load are
            // never kept.
            List<String> data = new ArrayList<>();
            adapter = new RepairImageAdapter(data);
            // Three columns with vertical scrolling turned off, so the grid does not scroll on its
            // own.
            recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            recyclerView.setAdapter(adapter);

            // Only the img of each attached entry is shown; the else branch just refreshes the
            // new, still-empty list.
            if (bean.getImgList() != null && bean.getImgList().size() > 0) {
                for (int i = 0; i < bean.getImgList().size(); i++) {
                    data.add(bean.getImgList().get(i).getImg());
                }
                adapter.notifyDataSetChanged();
            } else {
                data.clear();
                adapter.notifyDataSetChanged();
            }
            // 手动添加职位
            if (!StringUtils.isEmpty(bean.getPositionList())) {
                // Old tags are removed first so a reload does not stack duplicates.
                linearLayout.removeAllViews();
                // The comma-separated list is split again on every use, and at most the first two
                // positions become tags; for example, "A,B,C" shows A and B.
                for (int i = 0; i < bean.getPositionList().split(",").length; i++) {
                    if (i == 2) {
                        break;
                    }
                    TextView tv = new TextView(mActivity);
                    // The view is added before its layout params are read because addView gives it
                    // default LinearLayout.LayoutParams; read earlier, getLayoutParams would
                    // return null and the margin call would fail.
                    linearLayout.addView(tv);
                    tv.setTextColor(Color.parseColor("#ffffff"));
                    tv.setTextSize(10);
                    tv.setGravity(Gravity.CENTER);
                    tv.setText(bean.getPositionList().split(",")[i]);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
                    tv.setPadding(20, 0, 20, 0);
                    layoutParams.setMargins(10, 0, 0, 0);
                    layoutParams.height = SizeUtils.dp2px(16);
                    tv.setLayoutParams(layoutParams);
                    // 语文 数学 英语 体育 科学 正常显示，其他岗位一律显示为后勤
                    if (bean.getPositionList().split(",")[i].equals("语文")){
                        tv.setBackgroundResource(R.drawable.course_yw_bg);
                    }else if (bean.getPositionList().split(",")[i].equals("数学")){
                        tv.setBackgroundResource(R.drawable.course_math_bg);
                    }else if (bean.getPositionList().split(",")[i].equals("英语")){
                        tv.setBackgroundResource(R.drawable.course_english_bg);
                    }else if (bean.getPositionList().split(",")[i].equals("体育")){
                        tv.setBackgroundResource(R.drawable.course_tiyu_bg);
                    }else if (bean.getPositionList().split(",")[i].equals("科学")){
                        tv.setBackgroundResource(R.drawable.course_kexue_bg);
                    }else {
                        tv.setBackgroundResource(R.drawable.course_houqin_bg);
                    }
                }
            } else {
                linearLayout.removeAllViews();
            }
        }
    }
}
