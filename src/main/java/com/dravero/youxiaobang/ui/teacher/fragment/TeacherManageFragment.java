/*
 * Builds the teacher management tab from cached data rather than from a network call: the school
 * name and a JSON list of leadership entries come from CacheUtils. initView looks up every section
 * and icon, then parses the cached list and passes it to setViews. setViews turns sections visible
 * according to each entry's leaderType and leaderRange. clickAction routes icon taps to activities
 * or to short toasts. setViews only ever makes sections visible, so what appears is the union
 * across all entries.
 */
package com.dravero.youxiaobang.ui.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseFragment;
import com.dravero.youxiaobang.entity.LeadershipBean;
import com.dravero.youxiaobang.ui.main.OpenVIPActivity;
import com.dravero.youxiaobang.ui.teacher.TeacherSwitchCampusActivity;
import com.dravero.youxiaobang.ui.teacher.activities.SchoolDoctorActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherCheckActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherRepairManageActivity;
import com.dravero.youxiaobang.ui.teacher.activities.ViceHeadmasterRepairManageActivity;
import com.dravero.youxiaobang.ui.teacher.manage.ManageTeacherProfileActivity;

import custom.base.utils.ToastUtil;

import java.util.List;

public class TeacherManageFragment extends BaseFragment {

    private BGABadgeImageView imageView11;
    private BGABadgeImageView imageView12;
    private BGABadgeImageView imageView1;
    private BGABadgeImageView imageView2;
    private BGABadgeImageView imageView13;
    private BGABadgeImageView imageView16;
    private BGABadgeImageView imageView3;
    private ImageView viceIv1;
    private ImageView viceIv2;

    /**
     * Parsed from the cached "leadership_data" JSON; when it is null or empty, the no-data view is
     * shown instead of the scroll view.
     */
    private List<LeadershipBean> leadershipData;
    private LinearLayout viceHeadmasterLl;
    private TextView schoolName;
    private TextView viceTv1;
    private TextView viceTv2;
    private TextView noData;
    private ScrollView scrollView;
    /**
     * Nine management sections, each shown by one numeric leaderRange in setViews; the field
     * numbering does not match the range values.
     */
    private LinearLayout manageLinearLayout1;
    private LinearLayout manageLinearLayout2;
    private LinearLayout manageLinearLayout3;
    private LinearLayout manageLinearLayout4;
    private LinearLayout manageLinearLayout5;
    private LinearLayout manageLinearLayout6;
    private LinearLayout manageLinearLayout7;
    private LinearLayout manageLinearLayout8;
    private LinearLayout manageLinearLayout9;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_teacher_manage;
    }

    @Override
    public void initView(@NonNull View v, @NonNull Bundle savedInstanceState) {
        v.findViewById(R.id.switch_ll).setOnClickListener(this);
        v.findViewById(R.id.iv_menu1).setOnClickListener(this);
        v.findViewById(R.id.iv_menu2).setOnClickListener(this);
        schoolName = v.findViewById(R.id.school_name);
        viceIv1 = v.findViewById(R.id.iv_menu1);
        viceIv2 = v.findViewById(R.id.iv_menu2);
        viceTv1 = v.findViewById(R.id.tv_menu1);
        viceTv2 = v.findViewById(R.id.tv_menu2);
        noData = v.findViewById(R.id.no_data);
        viceHeadmasterLl = v.findViewById(R.id.vice_headmaster_manage_ll);
        scrollView = v.findViewById(R.id.scroll_view);
        manageLinearLayout1 = v.findViewById(R.id.manage_ll_one);
        manageLinearLayout2 = v.findViewById(R.id.manage_ll_two);
        manageLinearLayout3 = v.findViewById(R.id.manage_ll_three);
        manageLinearLayout4 = v.findViewById(R.id.manage_ll_four);
        manageLinearLayout5 = v.findViewById(R.id.manage_ll_five);
        manageLinearLayout6 = v.findViewById(R.id.manage_ll_six);
        manageLinearLayout7 = v.findViewById(R.id.manage_ll_seven);
        manageLinearLayout8 = v.findViewById(R.id.manage_ll_eight);
        manageLinearLayout9 = v.findViewById(R.id.manage_ll_nine);
        imageView11 = v.findViewById(R.id.iv11);
        imageView12 = v.findViewById(R.id.iv12);
        imageView1 = v.findViewById(R.id.iv1);
        imageView2 = v.findViewById(R.id.iv2);
        imageView13 = v.findViewById(R.id.iv13);
        imageView16 = v.findViewById(R.id.iv16);
        imageView3 = v.findViewById(R.id.iv3);
        imageView11.setOnClickListener(this);
        imageView12.setOnClickListener(this);
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView13.setOnClickListener(this);
        imageView16.setOnClickListener(this);
        imageView3.setOnClickListener(this);

        // Reads the school name that TeacherHomePageFragment caches after loading school info; if
        // none is cached, the layout's own text stays.
        if (!StringUtils.isEmpty(CacheUtils.getInstance().getString("schoolName"))) {
            schoolName.setText(CacheUtils.getInstance().getString("schoolName"));
        }
        String leadershipJson = CacheUtils.getInstance().getString("leadership_data");
        // Skips both a missing entry and the literal text "null"; any other string goes to Gson,
        // and an empty one parses to null, which setViews treats as no data.
        if (leadershipJson != null && !leadershipJson.equals("null")) {
            leadershipData = new Gson().fromJson(leadershipJson, new TypeToken<List<LeadershipBean>>() {
            }.getType());
            setViews();
        } else {
            noData.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }
    }

    /**
     * An entry with leaderType 1 reveals the vice-headmaster block and its menus; any other entry
     * reveals at most one management section.
     */
    private void setViews() {
        if (leadershipData != null && leadershipData.size() > 0) {
            noData.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            for (int i = 0; i < leadershipData.size(); i++) {
                if (leadershipData.get(i).getLeaderType() == 1) {
                    viceHeadmasterLl.setVisibility(View.VISIBLE);
                    // leaderRange is tested by substring here, so "1,3" shows both menus: "3"
                    // matches this check and "1" matches the next one.
                    if (leadershipData.get(i).getLeaderRange().contains("2") || leadershipData.get(i).getLeaderRange().contains("3")) {
                        viceIv2.setVisibility(View.VISIBLE);
                        viceTv2.setVisibility(View.VISIBLE);
                    }
                    if (leadershipData.get(i).getLeaderRange().contains("4") || leadershipData.get(i).getLeaderRange().contains("1") || leadershipData.get(i).getLeaderRange().contains("6")) {
                        viceIv1.setVisibility(View.VISIBLE);
                        viceTv1.setVisibility(View.VISIBLE);
                    }
                } else {
                    try {
                        // For other types leaderRange must be a single integer; a list such as
                        // "2,3" throws NumberFormatException, which is caught, so that entry adds
                        // nothing and the loop moves on.
                        int levelRange = Integer.valueOf(leadershipData.get(i).getLeaderRange());
                        // Maps range to section: 1→4, 2→1, 3→2, 4→3, 5→6, 6→5, 9→8, 10→7, 11→9;
                        // any other value shows nothing.
                        switch (levelRange) {
                            case 1:
                                manageLinearLayout4.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                manageLinearLayout1.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                manageLinearLayout2.setVisibility(View.VISIBLE);
                                break;
                            case 4:
                                manageLinearLayout3.setVisibility(View.VISIBLE);
                                break;
                            case 5:
                                manageLinearLayout6.setVisibility(View.VISIBLE);
                                break;
                            case 6:
                                manageLinearLayout5.setVisibility(View.VISIBLE);
                                break;
                            case 9:
                                manageLinearLayout8.setVisibility(View.VISIBLE);
                                break;
                            case 10:
                                manageLinearLayout7.setVisibility(View.VISIBLE);
                                break;
                            case 11:
                                manageLinearLayout9.setVisibility(View.VISIBLE);
                                break;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // With a null or empty list, only the no-data view stays visible.
            noData.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }
    }

    @Override
    public void clickAction(View v) {
        switch (v.getId()) {
            // Only ids that were given this fragment as their listener in initView reach here;
            // iv12 and iv2 only show a toast.
            case R.id.iv11:
                ActivityUtils.startActivity(TeacherCheckActivity.class);
                break;
            case R.id.iv12:
                ToastUtil.releaseShow(getContext(), "敬请期待");
                break;
            case R.id.iv1:
                ActivityUtils.startActivity(TeacherRepairManageActivity.class);
                break;
            case R.id.iv2:
                ToastUtil.releaseShow(getContext(), "敬请期待");
                break;
            case R.id.iv13:
                ActivityUtils.startActivity(OpenVIPActivity.class);
                break;
            case R.id.iv15:
                ToastUtil.releaseShow(getContext(), "敬请期待");
                break;
            case R.id.iv16:
                ActivityUtils.startActivity(ManageTeacherProfileActivity.class);
                break;
            case R.id.iv17:
                ToastUtil.releaseShow(getContext(), "敬请期待");
                break;
            case R.id.iv3:
                ActivityUtils.startActivity(SchoolDoctorActivity.class);
                break;
            case R.id.iv18:
                ToastUtil.releaseShow(getContext(), "敬请期待");
                break;
            // The first vice-headmaster menu only shows a toast with its label.
            case R.id.iv_menu1:
                ToastUtils.showShort("教务管理");
                break;
            case R.id.iv_menu2:
                ActivityUtils.startActivity(ViceHeadmasterRepairManageActivity.class);
                break;
            case R.id.switch_ll: // 切换校区
                // Opens the campus switcher with type "teacher" and records "teacher_switch" under
                // "selectSchoolType" in the cache.
                Intent intentS = new Intent(getActivity(), TeacherSwitchCampusActivity.class);
                intentS.putExtra("type", "teacher");
                startActivity(intentS);
                CacheUtils.getInstance().put("selectSchoolType", "teacher_switch");
                break;
        }
    }
}
