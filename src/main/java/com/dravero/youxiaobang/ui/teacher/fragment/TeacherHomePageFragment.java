/*
 * Drives the teacher home screen: two shortcut images sized from the screen width, a school
 * banner, and a homework list loaded by HTTP POST with a stored token and shown in a non-scrolling
 * RecyclerView inside a NestedScrollView. initView builds the views and sends the school-info and
 * notice requests. onResume, pull-to-refresh and a successful delete all reload homework through
 * getHomework. The taskData list is shared between the item click handler and the adapter, so
 * every reload hands the parsed list back to the adapter. The school name is also cached under
 * "schoolName", which TeacherManageFragment reads.
 */
package com.dravero.youxiaobang.ui.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseFragment;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.SchoolInfoBean;
import com.dravero.youxiaobang.entity.TeacherHomeTaskBean;
import com.dravero.youxiaobang.ui.teacher.activities.HomeworkDetailActivity;
import com.dravero.youxiaobang.ui.teacher.activities.SchoolNotificationActivity;
import com.dravero.youxiaobang.ui.teacher.activities.SelectStudentRangeActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherMainActivity;
import com.dravero.youxiaobang.ui.teacher.adapter.TeacherHomePageHomeworkAdapter;
import com.dravero.youxiaobang.utils.GlideImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 老师首页Fragment
 */
public class TeacherHomePageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The only field set by TeacherHomePageFragment_ViewBinding; every other view below is looked
     * up by id in initView.
     */
    @BindView(R.id.fragment_teacher_home_page_refreshlayout)
    SwipeRefreshLayout refreshLayout;
    private RecyclerView homeworkRv;
    private ImageView iv1;
    private ImageView iv2;
    private TeacherHomePageHomeworkAdapter homeworkAdapter;
    private NestedScrollView scrollView;
    private TextView schoolNameTv;

    /**
     * Backs the homework adapter; the item click handler indexes into it by adapter position, so
     * it must stay the same list the adapter shows.
     */
    private List<TeacherHomeTaskBean> taskData;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_teacher_home_page;
    }

    private Banner banner;
    /**
     * School banner URLs built from the server reply; once filled, they replace the two local
     * drawables in the banner.
     */
    private List<String> adImg;

    @Override
    public void initView(@NonNull View v, @NonNull Bundle savedInstanceState) {
        v.findViewById(R.id.teacher_fragment1_notification_ll).setOnClickListener(this);
        iv1 = v.findViewById(R.id.teacher_main_iv1);
        iv2 = v.findViewById(R.id.teacher_main_iv2);
        homeworkRv = v.findViewById(R.id.recycler_view);
        schoolNameTv = v.findViewById(R.id.school_name);
        scrollView = v.findViewById(R.id.nested_scroll_view);
        banner = v.findViewById(R.id.school_staff_banner);
        refreshLayout.setColorSchemeResources(R.color.app_main_color);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) iv1.getLayoutParams();
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) iv2.getLayoutParams();
        // The two images share one row: the screen width minus 48dp of spacing is split in half,
        // e.g. a 1080px screen at 3x density gives (1080 - 144) / 2 = 468px each.
        layoutParams1.width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(48)) / 2;
        // Height is width * 5/11 in integer steps: 468 / 11 = 42, then 42 * 5 = 210px; dividing
        // first drops the remainder.
        layoutParams1.height = layoutParams1.width / 11 * 5;
        layoutParams2.width = layoutParams1.width;
        layoutParams2.height = layoutParams1.height;
        iv1.setLayoutParams(layoutParams1);
        iv2.setLayoutParams(layoutParams2);
        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        // Local banner images shown until getADData supplies the school's own banners.
        List<Integer> ad = new ArrayList<>();
        ad.add(R.drawable.banner1);
        ad.add(R.drawable.banner2);
        banner.setImages(ad).setImageLoader(new GlideImageLoader()).start();
        adImg = new ArrayList<>();

        // Vertical scrolling is turned off so the list lays out at full height and the enclosing
        // NestedScrollView scrolls the whole page.
        homeworkRv.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        taskData = new ArrayList<>();
        homeworkAdapter = new TeacherHomePageHomeworkAdapter(taskData);
        homeworkRv.setAdapter(homeworkAdapter);
        homeworkAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.delete:
                        // Deletion goes through a confirmation dialog keyed by the task's ctId,
                        // not by its list position.
                        showDeleteDialog(taskData.get(position).getCtId());
                        break;
                    case R.id.item_view:
                        Intent intent = new Intent(getActivity(), HomeworkDetailActivity.class);
                        // The bean travels as a Serializable extra, so the cast requires
                        // TeacherHomeTaskBean to implement Serializable.
                        intent.putExtra("data", (Serializable) taskData.get(position));
                        startActivity(intent);
                        break;
                }
            }
        });
        // Both requests are sent once per view creation; homework itself is loaded later from
        // onResume.
        getADData();
        getNoticeData();
    }

    @Override
    public void initListener() {
        super.initListener();
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        getHomework();
    }

    /**
     * Builds a confirm dialog from a custom layout; only the confirm button sends the delete, and
     * both buttons dismiss it.
     */
    private void showDeleteDialog(final int id) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.teacher_delete_student_layout, null);
        Button cancelBtn = dialogView.findViewById(R.id.register_dialog_cancel_btn);
        Button confirmBtn = dialogView.findViewById(R.id.register_dialog_confirm_btn);
        TextView contentTv = dialogView.findViewById(R.id.dialog_content);
        contentTv.setText("确认删除该作业？");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteHomework(id);
                dialog.dismiss();
            }
        });
        dialog.setView(dialogView);
        dialog.show();
    }

    private void deleteHomework(int id) {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "classTask/delete");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("id", id);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // The reply body is read as an integer; any value above zero counts as success and
                // reloads the list, zero or less only shows a failure toast.
                if (Integer.valueOf(result) > 0) {
                    ToastUtils.showShort("操作成功");
                    getHomework();
                } else {
                    ToastUtils.showShort("操作失败");
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads homework each time the page comes back to the foreground, then jumps back to the
        // top.
        onRefresh();
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void clickAction(View v) {
        switch (v.getId()) {
            case R.id.teacher_fragment1_notification_ll: // 点击通知公告 -> 学校通知
                ActivityUtils.startActivity(SchoolNotificationActivity.class);
                break;
            case R.id.teacher_main_iv1:
                // Both shortcuts open the same range-selection screen and differ only in the
                // integer "type" extra, 1 or 2.
                Intent intent1 = new Intent(getActivity(), SelectStudentRangeActivity.class);
                intent1.putExtra("type", 1);
                startActivity(intent1);
                break;
            case R.id.teacher_main_iv2:
                Intent intent2 = new Intent(getActivity(), SelectStudentRangeActivity.class);
                intent2.putExtra("type", 2);
                startActivity(intent2);
                break;

        }
    }

    private void getADData() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "schoolInfo/queryFromId");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("id", SPUtils.getInstance().getInt("siId"));
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // Parses the school record, then shows and caches its name, builds banner URLs and
                // hands the logo to the host activity.
                SchoolInfoBean bean = new Gson().fromJson(result, SchoolInfoBean.class);
                schoolNameTv.setText(bean.getSchoolName());
                CacheUtils.getInstance().put("schoolName", bean.getSchoolName());
                if (!StringUtils.isEmpty(bean.getBanner())) {
                    // The banner field is a comma-separated path list; each path gets the server
                    // prefix and has its backslashes turned into slashes, so "a\b.jpg,c.jpg"
                    // yields two URLs.
                    for (int i = 0; i < bean.getBanner().split(",").length; i++) {
                        adImg.add(("http://203.0.113.10:8080/mobileServer/" + bean.getBanner().split(",")[i]).replace("\\", "/"));
                    }
                    banner.setImages(adImg).setImageLoader(new GlideImageLoader()).start();
                }
                // The activity null check skips the logo when the fragment has been detached
                // before the reply arrives; the cast assumes the host is TeacherMainActivity.
                if (!StringUtils.isEmpty(bean.getLogoImg()) && getActivity() != null) {
                    ((TeacherMainActivity) getActivity()).setSelector(bean.getLogoImg());
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    private void getNoticeData() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "schoolNotifiMessage/queryList");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("recId", 0);
        // Asks for only the first page with a single row.
        params.addParameter("rows", 1);
        params.addParameter("page", 1);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {

            }

            @Override
            public void fail(String data) {

            }
        });
    }

    private void getHomework() {
        // The spinner is shown at the start of each load and turned off in both the success and
        // the fail callback.
        refreshLayout.setRefreshing(true);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "classTask/queryListEx");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("siId", 0);
        // A 9999-row first page fetches the whole list in one request.
        params.addParameter("rows", 9999);
        params.addParameter("page", 1);
        params.addParameter("subject", "");
        params.addParameter("ciId", 0);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                refreshLayout.setRefreshing(false);
                // An empty body or an empty JSON array clears the list and shows a "no homework"
                // toast instead of parsing.
                if (StringUtils.isEmpty(result) || result.equals("[]")) {
                    taskData.clear();
                    homeworkAdapter.notifyDataSetChanged();
                    ToastUtils.showShort("无作业信息");
                    return;
                }
                taskData.clear();
                // Gson creates a new list object here, so the clear above empties only the old
                // one.
                taskData = new Gson().fromJson(result, new TypeToken<List<TeacherHomeTaskBean>>() {
                }.getType());
                // setNewData points the adapter at the new list, which keeps taskData and the
                // adapter in step for the click handler's lookups.
                homeworkAdapter.setNewData(taskData);
                homeworkAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String data) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Banner auto-play is tied to onStart and onStop, so it runs only while the fragment is
        // started.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }
}
