/*
 * Shows the "mine" tab for the currently selected child and links to that child's other screens.
 * On every resume it reads the child profile from the cache and shows the name. It then sends two
 * independent asynchronous requests with the stored token and the child's id. One returns hint
 * flags that show or hide red-dot badges on three entries. The other reloads the profile to show
 * school, grade, class and points. The field bean holds the cached child and is read by both
 * callbacks; taps on the rows open the matching activities.
 */
package com.dravero.youxiaobang.ui.student.fragment;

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
import com.google.gson.Gson;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseFragment;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.student.StudentProfileBean;
import com.dravero.youxiaobang.entity.student.StudentTipsBean;
import com.dravero.youxiaobang.ui.student.activities.ChildProfileActivity;
import com.dravero.youxiaobang.ui.student.activities.ParentSettingActivity;
import com.dravero.youxiaobang.ui.student.activities.SelectChildActivity;
import com.dravero.youxiaobang.ui.student.activities.StudentHomeworkRecordActivity;
import com.dravero.youxiaobang.ui.student.activities.StudentLeaveActivity;
import com.dravero.youxiaobang.ui.student.activities.StudentNotificationActivity;
import com.dravero.youxiaobang.ui.student.activities.StudentScoreActivity;
import com.dravero.youxiaobang.ui.student.activities.StudentTeacherContactsActivity;
import com.dravero.youxiaobang.utils.CommonUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class StudentMineFragment extends BaseFragment {
    /**
     * Red-dot badge holders for notifications, leave and teacher contacts; getNotice turns their
     * dots on or off from the server flags.
     */
    private BGABadgeTextView notificationTv, contactsTv, studentLeaveTv;
    private TextView nameTv, schoolNameTv;
    /**
     * Replaced on every resume by setData; the request callbacks also read it for the class name.
     */
    private StudentProfileBean bean;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_student_mine;
    }

    @Override
    public void initView(@NonNull View v, @NonNull Bundle savedInstanceState) {
        // The fragment itself listens on all eight rows, and clickAction below switches on these
        // same ids.
        v.findViewById(R.id.student_mine_my_profile).setOnClickListener(this);
        v.findViewById(R.id.student_mine_homework_record).setOnClickListener(this);
        v.findViewById(R.id.student_mine_score_record).setOnClickListener(this);
        v.findViewById(R.id.student_mine_setting_ll).setOnClickListener(this);
        v.findViewById(R.id.student_mine_student_leave).setOnClickListener(this);
        v.findViewById(R.id.student_mine_teachers_phone).setOnClickListener(this);
        v.findViewById(R.id.teacher_mine_notification_receive).setOnClickListener(this);
        v.findViewById(R.id.student_mine_name_ll).setOnClickListener(this);

        notificationTv = v.findViewById(R.id.teacher_mine_notification_receive_tv);
        studentLeaveTv = v.findViewById(R.id.teacher_mine_student_leave_tv);
        contactsTv = v.findViewById(R.id.teacher_mine_contacts_tv);
        nameTv = v.findViewById(R.id.student_mine_name_tv);
        schoolNameTv = v.findViewById(R.id.school_grade_class_tv);
        // Only the leave badge gets this negative 50 dp horizontal margin.
        studentLeaveTv.getBadgeViewHelper().setBadgeHorizontalMarginDp(-50);
        // All three badges share the same red background color from resources.
        notificationTv.getBadgeViewHelper().setBadgeBgColorInt(ContextCompat.getColor(getContext(), R.color.red_tip_color));
        studentLeaveTv.getBadgeViewHelper().setBadgeBgColorInt(ContextCompat.getColor(getContext(), R.color.red_tip_color));
        contactsTv.getBadgeViewHelper().setBadgeBgColorInt(ContextCompat.getColor(getContext(), R.color.red_tip_color));
    }



    @Override
    public void onResume() {
        super.onResume();
        // Reloading here, instead of once in initView, lets the screen pick up a different cached
        // child and fresh badge flags each time it returns to the foreground.
        setData();
    }

    /**
     * 从缓存中取data
     */
    private void setData() {
        // Nothing cached under "defaultChild" means no child is selected: the views keep their old
        // contents and neither request is sent.
        bean = (StudentProfileBean) CacheUtils.getInstance().getSerializable("defaultChild");
        if (bean == null) {
            return;
        }
        nameTv.setText(bean.getStudentName());
        // Both requests run in parallel, and their callbacks may arrive in either order.
        getNotice();
        getStudentProfile();
    }

    /**
     * 重新从服务器查询data,用于更新积分
     */
    private void getStudentProfile() {
        RequestParams params = new RequestParams("http://203.0.113.1:8080/mobileServer/studentInfo/queryFromId");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("id", bean.getSiId());
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // School name and points come from the fresh reply, while grade and class still
                // come from the cached bean.
                StudentProfileBean profileBean = new Gson().fromJson(result, StudentProfileBean.class);
                if (!StringUtils.isEmpty(bean.getClassName())) {
                    // className is split on a comma into grade and class; for "3,2" the text is
                    // the school, then getGradeString(3), then "2班", then the points.
                    schoolNameTv.setText(profileBean.getSchoolName() + " • " + CommonUtils.getGradeString(Integer.valueOf(bean.getClassName().split(",")[0])) + bean.getClassName().split(",")[1] + "班 • 积分" + profileBean.getIntegral());
                } else {
                    // With no class name stored, only a placeholder and the points are shown.
                    schoolNameTv.setText("无班级信息 • 积分" + profileBean.getIntegral());
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    private void getNotice() {
        RequestParams params = new RequestParams("http://203.0.113.1:8080/mobileServer/studentInfo/queryFromIdHintMessage");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("id", bean.getSiId());
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // An empty reply leaves every badge as it was.
                if (!StringUtils.isEmpty(result)) {
                    StudentTipsBean stb = new Gson().fromJson(result, StudentTipsBean.class);
                    if (null != stb) {
                        // Each flag uses 0 to hide and 1 to show a dot; any other value leaves
                        // that badge unchanged.
                        if (stb.getNewNotify() == 0) {
                            notificationTv.hiddenBadge();
                        } else if (stb.getNewNotify() == 1) {
                            notificationTv.showCirclePointBadge();
                        }
                        if (stb.getAttendance() == 0) {
                            studentLeaveTv.hiddenBadge();
                            // For attendance, 0 also removes the whole leave view from the layout,
                            // and 1 makes it visible again.
                            studentLeaveTv.setVisibility(View.GONE);
                        } else if (stb.getAttendance() == 1) {
                            studentLeaveTv.showCirclePointBadge();
                            studentLeaveTv.setVisibility(View.VISIBLE);
                        }
                        if (stb.getCorrespondence() == 0) {
                            contactsTv.hiddenBadge();
                        } else if (stb.getCorrespondence() == 1) {
                            contactsTv.showCirclePointBadge();
                        }
                    }
                }

            }

            @Override
            public void fail(String data) {

            }
        });
    }


    @Override
    public void clickAction(View v) {
        switch (v.getId()) {
            case R.id.student_mine_homework_record://  查看作业记录
                ActivityUtils.startActivity(StudentHomeworkRecordActivity.class);
                break;
            case R.id.student_mine_my_profile:// 我的档案
                ActivityUtils.startActivity(ChildProfileActivity.class);
                break;
            case R.id.student_mine_name_ll:// 名字
                ActivityUtils.startActivity(SelectChildActivity.class);
                break;
            case R.id.student_mine_score_record:// 积分记录
                ActivityUtils.startActivity(StudentScoreActivity.class);
                break;
            case R.id.student_mine_setting_ll:// 设置
                ActivityUtils.startActivity(ParentSettingActivity.class);
                break;
            case R.id.student_mine_student_leave:// 学生请假
                ActivityUtils.startActivity(StudentLeaveActivity.class);
                break;
            case R.id.student_mine_teachers_phone://  教师通信录
                ActivityUtils.startActivity(StudentTeacherContactsActivity.class);
                break;
            case R.id.teacher_mine_notification_receive://  通知列表
                // This entry is the only one started through an explicit Intent on the host
                // activity rather than through ActivityUtils.
                Intent intent = new Intent(getActivity(), StudentNotificationActivity.class);
                startActivity(intent);
                break;
            default:
                break;

        }
    }
}
