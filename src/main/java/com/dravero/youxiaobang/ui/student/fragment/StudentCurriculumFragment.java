/*
 * Shows a student's class timetable image, with one horizontal tab per child. On every resume it
 * posts the stored token and sPid to fetch the child list. It keeps only children that have a
 * check time and builds a matching tab for each. It then selects the remembered tab and requests
 * that child's schedule by class id. Tapping a tab moves the selection and requests the schedule
 * again. The data list and tabData are kept the same length and order, and both the click and
 * refresh paths rely on this.
 */
package com.dravero.youxiaobang.ui.student.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseFragment;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.ChildListBean;
import com.dravero.youxiaobang.entity.SelectTeacherTabBean;
import com.dravero.youxiaobang.entity.student.StudentKeBiaoBean;
import com.dravero.youxiaobang.ui.student.adapter.CurriculumTabAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class StudentCurriculumFragment extends BaseFragment {
    private static final String BASE_URL = "http://203.0.113.10:8080/mobileServer/";

    private RecyclerView tabRv;
    private CurriculumTabAdapter tabAdapter;
    private List<SelectTeacherTabBean> tabData;
    private TextView noDataTv;
    private ImageView image;
    private StudentKeBiaoBean kbBean;
    private List<ChildListBean> data;
    /**
     * Index into both tabData and data. It persists across resumes so the same child's tab stays
     * selected after a refresh.
     */
    private int childPosition;
    @Override
    public int getLayoutID() {
        return R.layout.fragment_student_curriculum;
    }

    @Override
    public void initView(@NonNull View v, @NonNull Bundle savedInstanceState) {
        noDataTv = v.findViewById(R.id.student_curriculum_no_data_tv);
        image = v.findViewById(R.id.image);
        tabRv = v.findViewById(R.id.student_kb_tab_rv);
        tabRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        tabData = new ArrayList<>();
        data = new ArrayList<>();
        childPosition = 0;
        tabAdapter = new CurriculumTabAdapter(tabData);
        tabRv.setAdapter(tabAdapter);
        tabAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every tab before marking the tapped one, so only one tab is highlighted.
                for (int i = 0; i < tabData.size(); i++) {
                    tabData.get(i).setSelected(false);
                }
                tabData.get(position).setSelected(true);
                tabAdapter.notifyDataSetChanged();
                childPosition = position;
                // The tab position indexes data directly because the child-list handler keeps data
                // aligned with tabData.
                getData(data.get(childPosition).getClassId());
            }
        });
    }

    @Override
    public void clickAction(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on each resume refreshes both the child list and the shown schedule when the
        // user returns to this screen.
        getData();
    }

    private void getData(){
        RequestParams params = new RequestParams(BASE_URL.concat("studentInfo/queryChildList"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("spId",SPUtils.getInstance().getInt("sPid"));
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // An empty body or an empty JSON array returns early, so the previous tabs and
                // schedule stay on screen.
                if(!StringUtils.isEmpty(result)&&!result.equals("[]")) {
                    data = new Gson().fromJson(result, new TypeToken<List<ChildListBean>>() {
                    }.getType());
                    // The raw, unfiltered response is cached, before children without a check time
                    // are dropped.
                    CacheUtils.getInstance().put("childListJsonData", result);
                    tabData.clear();
                    // Only children with a check time get a schedule tab; the others leave the list
                    for (int i = data.size() - 1; i >= 0; i--) {
                        if(!StringUtils.isEmpty(data.get(i).getCheckTime())) {
                            tabData.add(0, new SelectTeacherTabBean(data.get(i).getStudentName() + "课表", false));
                        } else data.remove(i);
                    }
                    if(tabData!=null&&tabData.size()>0) {
                        // If the list shrank since the last load, an out-of-range remembered index
                        // falls back to the first tab.
                        if (childPosition >= tabData.size()) childPosition = 0;
                        tabData.get(childPosition).setSelected(true);
                        getData(data.get(childPosition).getClassId());
                    }
                    tabAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    /**
     * Loads one class's schedule and switches between the schedule image and the no-data text.
     */
    private void getData(int id){
        RequestParams params = new RequestParams(BASE_URL.concat("classSchedule/queryFromCiId"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("id",id);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // The response can arrive after the fragment has detached, when getActivity() is
                // null and Glide cannot load.
                if (getActivity() == null) return;
                if(!StringUtils.isEmpty(result)) {
                    kbBean = new Gson().fromJson(result, StudentKeBiaoBean.class);
                    noDataTv.setVisibility(View.GONE);
                    image.setVisibility(View.VISIBLE);
                    // The returned img is treated as a path relative to BASE_URL.
                    Glide.with(getActivity()).load(BASE_URL.concat(kbBean.getImg())).into(image);
                }else {
                    noDataTv.setVisibility(View.VISIBLE);
                    image.setVisibility(View.GONE);
                }
            }

            @Override
            public void fail(String data) {
                // A failed request hides any earlier image rather than leaving another child's
                // schedule visible.
                noDataTv.setVisibility(View.VISIBLE);
                image.setVisibility(View.GONE);
            }
        });
    }
}
