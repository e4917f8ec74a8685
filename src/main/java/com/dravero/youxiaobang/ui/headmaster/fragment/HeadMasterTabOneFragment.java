/*
 * Builds the headmaster's home tab. It shows a banner, the school name and today's teacher and
 * student attendance, and each tappable card opens another screen. initView finds the views and
 * registers this fragment as their click listener. It starts the banner with two bundled images,
 * then sends two asynchronous POSTs, each carrying the stored token and school id. The attendance
 * reply is parsed into schoolAttendanceBean and written out by setData. The school-info reply sets
 * the name, caches it for other tabs, replaces the banner images with server ones and hands the
 * logo to the host activity.
 */
package com.dravero.youxiaobang.ui.headmaster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseFragment;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.SchoolAttendanceBean;
import com.dravero.youxiaobang.entity.SchoolInfoBean;
import com.dravero.youxiaobang.ui.headmaster.activities.AdManageActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.HeadMasterMainActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.HeadmasterPublishiedNotificationsActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.SchoolManagerActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.SelectAnnouncementRangeActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.SelectTeacherActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.SelectViceHeadmasterActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.StudentAttendenceActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.SwitchCampusActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.TeacherAttendenceActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.TeacherLeaveActivity;
import com.dravero.youxiaobang.ui.main.OpenVIPActivity;
import com.dravero.youxiaobang.ui.main.RepairActivity;
import com.dravero.youxiaobang.utils.GlideImageLoader;
import com.dravero.youxiaobang.views.StrokeTextView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class HeadMasterTabOneFragment extends BaseFragment {

    private Banner banner;
    private Button button;
    private RelativeLayout item1, item2, item3, item4, item5;
    private TextView switchSchoolTv;
    private TextView schoolNameTv;
    private ImageView notificationIv;
    private LinearLayout teacherDetailLl;
    private LinearLayout studentDetailLl;
    private StrokeTextView teacherCount;
    private StrokeTextView studentCount;
    private TextView teacherSumTv;
    private TextView teacherLeaveCountTv;
    private TextView studentSumTv;
    private TextView studentLeaveCountTv;
    private ImageView adIv;

    /**
     * Stays null until the attendance request succeeds; setData is only called right after this is
     * assigned, so it never reads it while null.
     */
    private SchoolAttendanceBean schoolAttendanceBean;
    /**
     * Holds absolute image URLs built from the server's comma-separated banner field, in the order
     * the paths appear there.
     */
    private List<String> adImg;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_head_master_tab_one;
    }

    /**
     * Banner autoplay is tied to the visible lifetime: started here and stopped in onStop, so the
     * carousel does not keep scrolling while the tab is off screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    public void initView(@NonNull View v, @NonNull Bundle savedInstanceState) {
        banner = (Banner) v.findViewById(R.id.banner);

        // Two bundled drawables are shown at once so the banner has content while the school-info
        // request is pending; getADData swaps them out only when the server returns a non-empty
        // banner field.
        List<Integer> localAd = new ArrayList<>();
        localAd.add(R.drawable.banner1);
        localAd.add(R.drawable.banner2);
        banner.setImages(localAd).setImageLoader(new GlideImageLoader()).start();

        adImg = new ArrayList<>();

        // These four views are only needed for their ids in clickAction, so no field keeps them.
        v.findViewById(R.id.switch_campus_iv).setOnClickListener(this);
        v.findViewById(R.id.teacher_ll).setOnClickListener(this);
        v.findViewById(R.id.student_ll).setOnClickListener(this);
        v.findViewById(R.id.head_master_fragment1_item_rl6).setOnClickListener(this);
        switchSchoolTv = (TextView) v.findViewById(R.id.head_master_fragment1_switch_school_tv);
        button = (Button) v.findViewById(R.id.head_master_fragment1_button);
        schoolNameTv = (TextView) v.findViewById(R.id.head_master_fragment1_school_name);
        notificationIv = (ImageView) v.findViewById(R.id.headmaster_fragment1_notification_iv);
        teacherSumTv = (TextView) v.findViewById(R.id.headmaster_fragment1_teacher_count_tv);
        studentSumTv = (TextView) v.findViewById(R.id.headmaster_fragment1_student_sum_tv);
        adIv = (ImageView) v.findViewById(R.id.headmaster_fragment1_ad_iv);
        item1 = (RelativeLayout) v.findViewById(R.id.head_master_fragment1_item_rl1);
        item2 = (RelativeLayout) v.findViewById(R.id.head_master_fragment1_item_rl2);
        item3 = (RelativeLayout) v.findViewById(R.id.head_master_fragment1_item_rl3);
        item4 = (RelativeLayout) v.findViewById(R.id.head_master_fragment1_item_rl4);
        item5 = (RelativeLayout) v.findViewById(R.id.head_master_fragment1_item_rl5);
        teacherDetailLl = (LinearLayout) v.findViewById(R.id.head_master_fragment1_teacher_detail_info_ll);
        studentDetailLl = (LinearLayout) v.findViewById(R.id.head_master_fragment1_student_detail_info_ll);
        teacherCount = (StrokeTextView) v.findViewById(R.id.headmaster_fragment1_teacher_num_tv);
        studentCount = (StrokeTextView) v.findViewById(R.id.headmaster_fragment1_student_num_tv);
        teacherLeaveCountTv = (TextView) v.findViewById(R.id.headmaster_fragment1_teacher_leave_count_tv);
        studentLeaveCountTv = (TextView) v.findViewById(R.id.headmaster_fragment1_student_leave_tv);

        button.setOnClickListener(this);
        switchSchoolTv.setOnClickListener(this);
        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
        item4.setOnClickListener(this);
        item5.setOnClickListener(this);
        notificationIv.setOnClickListener(this);
        adIv.setOnClickListener(this);
        teacherDetailLl.setOnClickListener(this);
        studentDetailLl.setOnClickListener(this);

        // Both requests run asynchronously and may finish in either order; each callback writes
        // only its own views, so neither depends on the other.
        getData();
        getADData();
    }

    @Override
    public void clickAction(View v) {
        switch (v.getId()) {
            case R.id.head_master_fragment1_button:
                ActivityUtils.startActivity(OpenVIPActivity.class);
                break;

            // This empty case falls through, so the campus icon and the switch-school text both
            // open SwitchCampusActivity.
            case R.id.switch_campus_iv:

            case R.id.head_master_fragment1_switch_school_tv:
                ActivityUtils.startActivity(SwitchCampusActivity.class);
                break;
            case R.id.headmaster_fragment1_notification_iv:
                ActivityUtils.startActivity(SelectAnnouncementRangeActivity.class);
                break;
            case R.id.headmaster_fragment1_ad_iv:
                ActivityUtils.startActivity(AdManageActivity.class);
                break;
            case R.id.head_master_fragment1_item_rl1:
                ActivityUtils.startActivity(TeacherLeaveActivity.class);
                break;
            case R.id.head_master_fragment1_item_rl2:
                ActivityUtils.startActivity(SelectViceHeadmasterActivity.class);
                break;
            case R.id.head_master_fragment1_item_rl3:
                ActivityUtils.startActivity(SchoolManagerActivity.class);
                break;
            case R.id.head_master_fragment1_item_rl4:
                // Unlike the other cards, this one needs an extra, so it builds an Intent carrying
                // "type" = 1 instead of starting the class directly.
                Intent intent = new Intent(getActivity(), SelectTeacherActivity.class);
                intent.putExtra("type", 1);
                ActivityUtils.startActivity(intent);
                break;
            case R.id.head_master_fragment1_item_rl5:
                ActivityUtils.startActivity(RepairActivity.class);
                break;
            // Each attendance screen has two entry points: the detail row and the surrounding
            // block both fall through to the same start call.
            case R.id.head_master_fragment1_teacher_detail_info_ll:
            case R.id.teacher_ll:
                ActivityUtils.startActivity(TeacherAttendenceActivity.class);
                break;
            case R.id.head_master_fragment1_student_detail_info_ll:
            case R.id.student_ll:
                ActivityUtils.startActivity(StudentAttendenceActivity.class);
                break;
            case R.id.head_master_fragment1_item_rl6:
                ActivityUtils.startActivity(HeadmasterPublishiedNotificationsActivity.class);
                break;
        }
    }

    /**
     * Loads the attendance summary for the school id stored under "siId". The token goes in the
     * body and the school id as a parameter. On success the JSON is parsed into
     * schoolAttendanceBean and shown by setData. On failure nothing changes, so the labels keep
     * whatever the layout or an earlier load put there.
     */
    private void getData() {
        String url = "http://203.0.113.10:8080/mobileServer/" + "teacherAttendance/attendanceCount";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String data) {
                schoolAttendanceBean = new Gson().fromJson(data, SchoolAttendanceBean.class);
                setData();
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    /**
     * Loads the school record by the same stored "siId", sent here as "id". Its reply drives three
     * things: the school-name label, the banner images and the logo handed to the host activity.
     */
    private void getADData() {
        String url = "http://203.0.113.10:8080/mobileServer/" + "schoolInfo/queryFromId";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("id", SPUtils.getInstance().getInt("siId"));
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                SchoolInfoBean bean = new Gson().fromJson(result, SchoolInfoBean.class);
                schoolNameTv.setText(bean.getSchoolName());
                // Cached under "schoolName" so HeadMasterTabThreeFragment can show the name
                // without its own request; that fragment reads whatever was last stored here.
                CacheUtils.getInstance().put("schoolName", bean.getSchoolName());
                // The banner field is a comma-separated list of relative paths. Each piece gets
                // the server base prefixed and its backslashes turned into forward slashes. For
                // example, "img\a.jpg,b.jpg" yields base+"img/a.jpg" and base+"b.jpg". An empty
                // field keeps the bundled images.
                if (!StringUtils.isEmpty(bean.getBanner())) {
                    for (int i = 0; i < bean.getBanner().split(",").length; i++) {
                        adImg.add(("http://203.0.113.10:8080/mobileServer/" + bean.getBanner().split(",")[i]).replace("\\", "/"));
                    }
                    // Restarting the banner with the URL list replaces the two local drawables set
                    // in initView.
                    banner.setImages(adImg).setImageLoader(new GlideImageLoader()).start();
                }
                // The reply can arrive after the fragment has left its activity, so getActivity is
                // checked for null first. The cast requires the host to be HeadMasterMainActivity,
                // which receives the logo path.
                if (!StringUtils.isEmpty(bean.getLogoImg()) && getActivity() != null) {
                    ((HeadMasterMainActivity) getActivity()).setSelector(bean.getLogoImg());
                }

            }

            @Override
            public void fail(String data) {

            }
        });
    }

    /**
     * Fills the attendance card from schoolAttendanceBean. The "应出勤：" lines show the expected
     * totals, the stroke text views show the attended counts, and the leave lines list counts per
     * leave kind. The counts are concatenated with "" so each setText call gets a String.
     */
    private void setData() {
        teacherSumTv.setText("应出勤：" + schoolAttendanceBean.getTeCount());
        studentSumTv.setText("应出勤：" + schoolAttendanceBean.getStCount());
        teacherCount.setText("" + schoolAttendanceBean.getTeAttCount());
        studentCount.setText("" + schoolAttendanceBean.getStAttCount());
        // The teacher line lists three leave kinds, while the student line below lists only two.
        teacherLeaveCountTv.setText("病假：" + schoolAttendanceBean.getTeSickLeave() + "人 • 事假" + schoolAttendanceBean.getTeCompassionateLeave() + "人 • 临时假：" + schoolAttendanceBean.getTeTemporaryLeave() + "人");
        studentLeaveCountTv.setText("病假：" + schoolAttendanceBean.getStSickLeave() + "人 • 事假" + schoolAttendanceBean.getStCompassionateLeave() + "人");
    }

    /**
     * Posts the stored teacher id "teId" together with the token; both callbacks are empty, so any
     * reply is discarded.
     */
    private void getNotice() {
        String url = "http://203.0.113.10:8080/mobileServer/" + "teacherInfo/queryFromIdHintMessage";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("id", SPUtils.getInstance().getInt("teId"));
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {

            }

            @Override
            public void fail(String data) {

            }
        });
    }
}
