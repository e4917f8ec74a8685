/*
 * Shows the teacher's settings screen. Its rows go back, open system messages, feedback or about,
 * or clear the cache, and the logout button asks for confirmation before it acts. On creation it
 * also posts the stored token and teacher id to the hint-message endpoint. It uses the reply to
 * show or hide a red dot on the system-message row. The badge field is assigned in initView before
 * getNotice runs, so the callback always finds it set.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.utils.CommonUtils;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.TeacherTipsBean;
import com.dravero.youxiaobang.ui.headmaster.activities.FeedbackActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.SystemMessageActivity;
import com.dravero.youxiaobang.ui.main.AboutActivity;
import com.dravero.youxiaobang.ui.main.SelectRoleActivity;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class TeacherSettingActivity extends BaseActivity {

    /**
     * Badge-capable label of the system-message row; it is assigned in initView and changed only
     * by the getNotice callback.
     */
    private BGABadgeTextView sysMsgTv;

    @Override
    public int getLayoutID() {
        return R.layout.activity_teacher_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.teacher_sys_msg_ll).setOnClickListener(this);
        findViewById(R.id.teacher_feedback_ll).setOnClickListener(this);
        findViewById(R.id.teacher_about_app_ll).setOnClickListener(this);
        findViewById(R.id.teacher_clear_cache_ll).setOnClickListener(this);
        findViewById(R.id.exit_login_btn).setOnClickListener(this);
        sysMsgTv = (BGABadgeTextView) findViewById(R.id.teacher_setting_sys_msg_tv);
        // The colour is set before getNotice starts, so a dot shown by the reply already uses the
        // red tip colour.
        sysMsgTv.getBadgeViewHelper().setBadgeBgColorInt(ContextCompat.getColor(mActivity, R.color.red_tip_color));
        getNotice();
    }

    @Override
    public void onClick(View v) {
        // All six views registered in initView route here, because the activity itself is their
        // click listener; other ids fall through and do nothing.
        switch (v.getId()) {
            case R.id.back_ll://返回
                finish();
                break;
            case R.id.exit_login_btn://退出登录
                show();
                break;
            case R.id.teacher_about_app_ll://关于你校帮
                ActivityUtils.startActivity(AboutActivity.class);
                break;
            case R.id.teacher_feedback_ll://意见反馈
                ActivityUtils.startActivity(FeedbackActivity.class);
                break;
            case R.id.teacher_sys_msg_ll://系统消息
                ActivityUtils.startActivity(SystemMessageActivity.class);
                break;
            case R.id.teacher_clear_cache_ll://清除缓存
                // Cache clearing runs at once, without the confirmation step that logout goes
                // through.
                CommonUtils.clearCache(mActivity);
                break;
        }
    }

    /**
     * Builds a two-button confirm dialog by reusing the delete-student layout with its text
     * replaced; only the confirm button logs out.
     */
    private void show() {
        final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        View v1 = LayoutInflater.from(mActivity).inflate(R.layout.teacher_delete_student_layout, null);
        Button cancelBtn = (Button) v1.findViewById(R.id.register_dialog_cancel_btn);
        Button confirmBtn = (Button) v1.findViewById(R.id.register_dialog_confirm_btn);
        TextView content = (TextView) v1.findViewById(R.id.dialog_content);
        content.setText("确认退出登录？");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The text "null", not a Java null, is stored under both credential keys, so later
                // readers of these keys get that literal string.
                CacheUtils.getInstance().put("phone", "null");
                CacheUtils.getInstance().put("password", "null");
                Intent intent1 = new Intent(mActivity, SelectRoleActivity.class);
                // NEW_TASK combined with CLEAR_TASK empties the current task before
                // SelectRoleActivity starts, so Back cannot return to this screen or earlier ones.
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent1);
            }
        });
        dialog.setView(v1);
        dialog.show();
    }

    /**
     * 获取消息
     */
    private void getNotice() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/"
                .concat("teacherInfo/queryFromIdHintMessage"));
        // The token goes in the request body and the stored teacher id goes as the id parameter.
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("id", SPUtils.getInstance().getInt("teId"));
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // An empty reply is ignored and the badge keeps its current state.
                if (!StringUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    TeacherTipsBean ttb = gson.fromJson(result,TeacherTipsBean.class);
                    if(ttb != null){
                        // sysNotify 0 hides the dot and 1 shows it; any other value leaves the
                        // badge unchanged.
                        if(ttb.getSysNotify() == 0){
                            sysMsgTv.hiddenBadge();
                        }else if(ttb.getSysNotify() == 1){
                            sysMsgTv.showCirclePointBadge();
                        }
                    }
                }
            }

            // Request failures are ignored, so the badge stays as initView left it.
            @Override
            public void fail(String data) {

            }
        });
    }
}
