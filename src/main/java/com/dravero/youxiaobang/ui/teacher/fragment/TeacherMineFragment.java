/*
 * Builds the teacher's "mine" page: initView wires ten menu rows to clickAction, which opens the
 * matching screen, and sets up four badge views plus the header. The school line is filled once
 * from cached values. Each onResume sends two POST requests with the stored token and teacher id.
 * One returns flags that toggle the badge dots; the other fills the name, points and avatar. Both
 * callbacks write to the view fields assigned in initView.
 */
package com.dravero.youxiaobang.ui.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseFragment;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.LoginResultBean;
import com.dravero.youxiaobang.entity.TeacherTipsBean;
import com.dravero.youxiaobang.ui.headmaster.activities.SelectTeacherActivity;
import com.dravero.youxiaobang.ui.main.RepairActivity;
import com.dravero.youxiaobang.ui.teacher.TeacherSwitchCampusActivity;
import com.dravero.youxiaobang.ui.teacher.activities.HomeworkHistoryActivity;
import com.dravero.youxiaobang.ui.teacher.activities.MyClassActivity;
import com.dravero.youxiaobang.ui.teacher.activities.SchoolNotificationActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherLeaveRequestActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherMakingNotificationsActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherMyProfileActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherSettingActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 身份老师中我的
 */

public class TeacherMineFragment extends BaseFragment {

    /**
     * Badge holders for the repair, received-notification, student-leave and contacts rows.
     * getNotice toggles a dot on the first three, while contactsTv only gets its badge color set
     * here.
     */
    private BGABadgeTextView repairTv;
    private BGABadgeTextView notificationTv;
    private BGABadgeTextView studentLeaveTv;
    private BGABadgeTextView contactsTv;

    /**
     * Header views: nameTv, pointTv and headImg are filled by getTeacherInfo, and schoolName comes
     * from the cache in initView.
     */
    private CircleImageView headImg;
    private TextView nameTv;
    private TextView pointTv;
    private TextView schoolName;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_teacher_mine;
    }

    @Override
    public void initView(@NonNull View v, @NonNull Bundle savedInstanceState) {

        //切换校区
        v.findViewById(R.id.teacher_mine_switch_xq).setOnClickListener(this);
        // Every row uses the fragment as its listener, so each id registered here needs a matching
        // case in clickAction or the tap does nothing.
        v.findViewById(R.id.teacher_mine_my_profile).setOnClickListener(this);
        v.findViewById(R.id.teacher_mine_my_class).setOnClickListener(this);
        v.findViewById(R.id.teacher_mine_homework_record).setOnClickListener(this);
        v.findViewById(R.id.teacher_mine_setting_ll).setOnClickListener(this);
        v.findViewById(R.id.teacher_mine_notification_receive).setOnClickListener(this);
        v.findViewById(R.id.teacher_mine_notification_record).setOnClickListener(this);
        v.findViewById(R.id.teacher_mine_teachers_phone).setOnClickListener(this);
        v.findViewById(R.id.teacher_mine_student_leave).setOnClickListener(this);
        v.findViewById(R.id.teacher_mine_repair).setOnClickListener(this);

        repairTv = (BGABadgeTextView) v.findViewById(R.id.teacher_mine_repair_tv);
        notificationTv = (BGABadgeTextView) v.findViewById(R.id.teacher_mine_notification_receive_tv);
        studentLeaveTv = (BGABadgeTextView) v.findViewById(R.id.teacher_mine_student_leave_tv);
        contactsTv = (BGABadgeTextView) v.findViewById(R.id.teacher_mine_contacts_tv);


        headImg = (CircleImageView) v.findViewById(R.id.head_img);
        nameTv = (TextView) v.findViewById(R.id.name);
        pointTv = (TextView) v.findViewById(R.id.point);
        schoolName = (TextView) v.findViewById(R.id.school_name);

        //消息提醒
        studentLeaveTv.getBadgeViewHelper().setBadgeHorizontalMarginDp(-50);

        // All four badges share the same red background, so later code only has to show or hide
        // them.
        repairTv.getBadgeViewHelper().setBadgeBgColorInt(ContextCompat.getColor(getContext(), R.color.red_tip_color));
        notificationTv.getBadgeViewHelper().setBadgeBgColorInt(ContextCompat.getColor(getContext(), R.color.red_tip_color));
        studentLeaveTv.getBadgeViewHelper().setBadgeBgColorInt(ContextCompat.getColor(getContext(), R.color.red_tip_color));
        contactsTv.getBadgeViewHelper().setBadgeBgColorInt(ContextCompat.getColor(getContext(), R.color.red_tip_color));

        //学校名称+学校身份
        schoolName = (TextView) v.findViewById(R.id.school_name);
        // The line is set only when both cached strings are non-empty. teachers_subject holds a
        // JSON array of positions, and only the first position's name is shown. For example,
        // school "A" with first position "数学" gives "A · 数学老师".
        if (!StringUtils.isEmpty(CacheUtils.getInstance().getString("schoolName")) && !StringUtils.isEmpty(CacheUtils.getInstance().getString("teachers_subject"))) {
            ArrayList<LoginResultBean.PositionLisBean> positionLisBeans = new Gson().fromJson(
                    CacheUtils.getInstance().getString("teachers_subject"), new TypeToken<List<LoginResultBean.PositionLisBean>>() {
                    }.getType());
            schoolName.setText(CacheUtils.getInstance().getString("schoolName") + " · " + positionLisBeans.get(0).getPositionName() + "老师");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so badges and points pick up changes made on the screens opened
        // from this page.
        getNotice();
        getTeacherInfo();
    }

    @Override
    public void clickAction(View v) {
        switch (v.getId()) {
            //切换校区
            case R.id.teacher_mine_switch_xq:
                Intent intentS = new Intent(getActivity(), TeacherSwitchCampusActivity.class);
                intentS.putExtra("type", "teacher");
                startActivity(intentS);
                // Besides the "teacher" type extra, writes selectSchoolType into CacheUtils, where
                // it outlives this screen.
                CacheUtils.getInstance().put("selectSchoolType", "teacher_switch");
                break;
            case R.id.teacher_mine_my_profile:
                ActivityUtils.startActivity(TeacherMyProfileActivity.class);
                break;
            case R.id.teacher_mine_my_class:
                ActivityUtils.startActivity(MyClassActivity.class);
                break;
            case R.id.teacher_mine_homework_record:
                ActivityUtils.startActivity(HomeworkHistoryActivity.class);
                break;
            case R.id.teacher_mine_setting_ll:
                ActivityUtils.startActivity(TeacherSettingActivity.class);
                break;
            case R.id.teacher_mine_notification_receive:
                ActivityUtils.startActivity(SchoolNotificationActivity.class);
                break;
            case R.id.teacher_mine_notification_record:
                ActivityUtils.startActivity(TeacherMakingNotificationsActivity.class);
                break;
            case R.id.teacher_mine_teachers_phone:
                // Passes an int type of 1, unlike the string type extra used for the campus
                // switch.
                Intent intent = new Intent(getActivity(), SelectTeacherActivity.class);
                intent.putExtra("type", 1);
                ActivityUtils.startActivity(intent);
                break;
            case R.id.teacher_mine_student_leave:
                ActivityUtils.startActivity(TeacherLeaveRequestActivity.class);
                break;
            case R.id.teacher_mine_repair:
                ActivityUtils.startActivity(RepairActivity.class);
                break;
        }
    }

    /**
     * 获取信息提醒
     */
    private void getNotice() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "teacherInfo/queryFromIdHintMessage");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        // The teacher id comes from SPUtils under teId; SPUtils.getInt returns -1 when the key is
        // absent.
        params.addParameter("id", SPUtils.getInstance().getInt("teId"));
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                if (!StringUtils.isEmpty(result)) {
                    TeacherTipsBean ttb = new Gson().fromJson(result, TeacherTipsBean.class);
                    if (ttb != null) {
                        // Each flag works the same way: 0 hides the dot, 1 shows it, and any other
                        // value leaves the previous state unchanged.
                        if (ttb.getNewNotify() == 0) {
                            notificationTv.hiddenBadge();
                        } else if (ttb.getNewNotify() == 1) {
                            notificationTv.showCirclePointBadge();
                        }

                        if (ttb.getRepair() == 0) {
                            repairTv.hiddenBadge();
                        } else if (ttb.getRepair() == 1) {
                            repairTv.showCirclePointBadge();
                        }


                        // Attendance 0 hides the whole leave label, not just its dot, and 1 makes
                        // it visible again. A row hidden on one resume can therefore reappear on a
                        // later one.
                        if (ttb.getAttendance() == 0) {
                            studentLeaveTv.hiddenBadge();
                            studentLeaveTv.setVisibility(View.GONE);
                        } else if (ttb.getAttendance() == 1) {
                            studentLeaveTv.showCirclePointBadge();
                            studentLeaveTv.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    /**
     * 获取老师信息
     */
    private void getTeacherInfo() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "teacherInfo/queryFromId");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("id", SPUtils.getInstance().getInt("teId"));
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // If the fragment is no longer attached when the response arrives, getActivity is
                // null and Glide.with could not be called, so the response is dropped.
                if (getActivity() == null) return;
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jo = new JSONObject(result);

                        // JSONObject.getString throws on a missing key, so fields are set in order
                        // until the first missing one. For example, without "integral" the name
                        // updates but the points and avatar keep their old values.
                        nameTv.setText(jo.getString("name"));
                        pointTv.setText("积分：" + jo.getString("integral"));
                        // img is a server-relative path, so it is appended to the server base
                        // before loading.
                        Glide.with(getActivity()).load("http://203.0.113.10:8080/mobileServer/".concat(jo.getString("img"))).into(headImg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }
}
