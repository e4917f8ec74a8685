/*
 * Shows the staff member's own page: name and avatar are fetched on every resume, the school name
 * comes from the cache that the home page fragment fills, and three rows open the profile, campus
 * switch and settings screens. Each row registers the fragment itself as its listener, so taps
 * arrive in clickAction.
 */
package com.dravero.youxiaobang.ui.schoolstaff.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseFragment;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.ui.schoolstaff.activities.SchoolStaffMyInfoActivity;
import com.dravero.youxiaobang.ui.teacher.TeacherSwitchCampusActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherSettingActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 后勤人员中我的
 */
public class SchoolStaffMineFragment extends BaseFragment {

    private CircleImageView headImg;
    private TextView nameTv;
    private TextView schoolName;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_school_staff_mine;
    }

    @Override
    public void initView(@NonNull View v, @NonNull Bundle savedInstanceState) {
        v.findViewById(R.id.school_staff_mine_my_info).setOnClickListener(this);
        v.findViewById(R.id.school_staff_mine_switch_xq).setOnClickListener(this);
        v.findViewById(R.id.school_staff_mine_setting_ll).setOnClickListener(this);
        headImg = (CircleImageView) v.findViewById(R.id.head_img);
        nameTv = (TextView) v.findViewById(R.id.name);
        schoolName = (TextView) v.findViewById(R.id.school_name);
        // The name is set only when the cache already holds one; until the home page's school
        // request has stored it, the layout's own text stays.
        if (!StringUtils.isEmpty(CacheUtils.getInstance().getString("schoolName"))) {
            schoolName.setText(CacheUtils.getInstance().getString("schoolName"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume so the name and avatar match the server each time the page is
        // shown.
        getStaffInfo();
    }

    @Override
    public void clickAction(View v) {
        switch (v.getId()) {
            case R.id.school_staff_mine_my_info:
                ActivityUtils.startActivity(SchoolStaffMyInfoActivity.class);
                break;
            //切换校区
            case R.id.school_staff_mine_switch_xq:
                // Opens the shared teacher campus switcher with type staff and marks the cached
                // selectSchoolType as staff_switch.
                Intent intent = new Intent(getActivity(), TeacherSwitchCampusActivity.class);
                intent.putExtra("type", "staff");
                startActivity(intent);
                CacheUtils.getInstance().put("selectSchoolType", "staff_switch");
                break;
            case R.id.school_staff_mine_setting_ll:
                ActivityUtils.startActivity(TeacherSettingActivity.class);
                break;
        }
    }

    /**
     * 获取后勤人员信息
     */
    private void getStaffInfo() {
        // Looks up this staff member by the stored teId through the teacher info endpoint.
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "teacherInfo/queryFromId");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("id", SPUtils.getInstance().getInt("teId"));
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // Stops if the fragment has been detached before the reply, since the Glide call
                // below needs the activity.
                if (getActivity() == null) return;
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jo = new JSONObject(result);
                        // getString throws when name is missing, and the catch then skips the
                        // avatar load too; img is read with optString, so a missing img gives an
                        // empty string rather than an exception.
                        nameTv.setText(jo.getString("name"));
                        Glide.with(getActivity()).load("http://203.0.113.10:8080/mobileServer/".concat(jo.optString("img"))).into(headImg);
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
