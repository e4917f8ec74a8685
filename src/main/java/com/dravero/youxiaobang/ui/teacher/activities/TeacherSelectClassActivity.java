/*
 * Lets a teacher pick classes for one of several positions and submits them as class-teacher
 * links. Positions come as a parcelable list in the intent and become a horizontal tab row with
 * one tab selected. Classes are loaded for the school and shown as a left list of grades, a right
 * grid with the chosen grade's classes, and a bottom strip of picked classes. The right and bottom
 * lists hold the same bean objects as classData, so a selection flag set through one list is seen
 * by the others once their adapters are notified. Submitting sends one record per picked class
 * under the selected tab's title. It then either closes this flow or opens identity
 * authentication, depending on the type extra.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.common.ui.dialog.DialogMaker;
import com.dravero.youxiaobang.entity.CheckableGradeBean;
import com.dravero.youxiaobang.entity.CheckableKeChengBean;
import com.dravero.youxiaobang.entity.CourseBean;
import com.dravero.youxiaobang.entity.GradeBean;
import com.dravero.youxiaobang.entity.SelectTeacherTabBean;
import com.dravero.youxiaobang.ui.main.IdentityAuthenticationActivity;
import com.dravero.youxiaobang.ui.student.adapter.CurriculumTabAdapter;
import com.dravero.youxiaobang.ui.student.adapter.TeacherSelectClassBottomAdapter;
import com.dravero.youxiaobang.ui.student.adapter.TeacherSelectClassLeftAdapter;
import com.dravero.youxiaobang.ui.student.adapter.TeacherSelectClassRightAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class TeacherSelectClassActivity extends BaseActivity {

    /**
     * Replaced in initView by the intent's list; only each item's positionName is used, as a tab
     * title.
     */
    private ArrayList<CheckableKeChengBean> resultData = new ArrayList<>();
    private RecyclerView rv1, rv2, rv3, tabRv;

    //标签数据
    private CurriculumTabAdapter tabAdapter;
    private List<SelectTeacherTabBean> tabData;
    /**
     * Position of the selected tab; postData uses its title for every submitted record.
     */
    private int index = 0;
    /**
     * Type extra from the intent. "TAC" closes the flow after a successful submit; any other
     * value, including null when the extra is missing, leads to identity authentication.
     */
    private String selectType = "";

    //接口数据
    private List<GradeBean> mData;

    //布局数据
    private TeacherSelectClassLeftAdapter leftAdapter;
    private TeacherSelectClassRightAdapter rightAdapter;
    private TeacherSelectClassBottomAdapter bottomAdapter;
    //分类
    private List<CheckableGradeBean> leftData;
    /**
     * Classes of the chosen grade; its items are the very objects stored in classData, so
     * selection marks survive switching grades.
     */
    private List<CheckableGradeBean> rightData;
    /**
     * Picked classes, again the same objects as in classData; this is what postData submits.
     */
    private List<CheckableGradeBean> bottomData;

    //按年级分组的班级数据
    private List<List<CheckableGradeBean>> classData;


    @Override
    public int getLayoutID() {
        return R.layout.activity_teacher_select_class;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.button:
                postData();
                break;
            default:
                break;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);
        classData = new ArrayList<>();
        mData = new ArrayList<>();
        tabRv = findViewById(R.id.select_class_tab_rv);
        tabRv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        tabData = new ArrayList<>();

        resultData = getIntent().getParcelableArrayListExtra("data");
        for (int i = 0; i < resultData.size(); i++) {
            // The first position starts selected, matching the initial index of 0.
            if (i == 0) {
                tabData.add(new SelectTeacherTabBean(resultData.get(i).getPositionName(), true));
            } else {
                tabData.add(new SelectTeacherTabBean(resultData.get(i).getPositionName(), false));
            }
        }
        tabAdapter = new CurriculumTabAdapter(tabData);
        tabRv.setAdapter(tabAdapter);
        tabAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every flag and then sets the tapped one, so exactly one tab is marked;
                // index follows it for postData.
                for (int i = 0; i < tabData.size(); i++) {
                    tabData.get(i).setSelected(false);
                }
                tabData.get(position).setSelected(true);
                tabAdapter.notifyDataSetChanged();
                index = position;
            }
        });

        rv1 = findViewById(R.id.select_class_rv1);
        rv2 = findViewById(R.id.select_class_rv2);
        rv3 = findViewById(R.id.selected_class_rv);

        // The request runs asynchronously. setData fills the lists and adapters created below,
        // which relies on the response arriving after initView has set them up.
        getData();

        try {
            selectType = getIntent().getStringExtra("type");
        } catch (Exception e) {
            e.printStackTrace();
        }

        rv1.setLayoutManager(new LinearLayoutManager(mActivity));
        rv2.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rv3.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        leftData = new ArrayList<>();
        rightData = new ArrayList<>();
        bottomData = new ArrayList<>();
        leftAdapter = new TeacherSelectClassLeftAdapter(leftData);
        rightAdapter = new TeacherSelectClassRightAdapter(rightData);
        bottomAdapter = new TeacherSelectClassBottomAdapter(bottomData);
        rv1.setAdapter(leftAdapter);
        rv2.setAdapter(rightAdapter);
        rv3.setAdapter(bottomAdapter);

        leftAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks only the tapped grade and loads that grade's group into the grid.
                // classData is built in leftData's order, so the same position picks the matching
                // group. addAll copies references, so classes picked earlier still show as
                // selected.
                for (int i = 0; i < leftData.size(); i++) {
                    leftData.get(i).setSelect(false);
                }
                leftData.get(position).setSelect(true);
                leftAdapter.notifyDataSetChanged();
                rightData.clear();
                rightData.addAll(classData.get(position));
                rightAdapter.notifyDataSetChanged();
            }
        });

        rightAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles the class and mirrors the change in bottomData. Unselecting removes the
                // first bottom entry with the same ciId; selecting appends this same object. For
                // example, tapping class ciId 12 twice adds it and then removes it.
                rightData.get(position).setSelect(!rightData.get(position).isSelect());
                rightAdapter.notifyDataSetChanged();
                if (!rightData.get(position).isSelect()) {
                    for (int i = 0; i < bottomData.size(); i++) {
                        if (rightData.get(position).getCiId() == bottomData.get(i).getCiId()) {
                            bottomData.remove(i);
                            break;
                        }
                    }
                } else {
                    bottomData.add(rightData.get(position));
                }
                bottomAdapter.notifyDataSetChanged();
            }
        });
        bottomAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Unpicking from the strip clears the flag on every item with the same ciId, both
                // in the visible grid and in all grade groups. The entry is removed only
                // afterwards, because both loops read bottomData.get(position).
                for (int i = 0; i < rightData.size(); i++) {
                    if (rightData.get(i).getCiId() == bottomData.get(position).getCiId()) {
                        rightData.get(i).setSelect(false);
                    }
                }

                for (int i = 0; i < classData.size(); i++) {
                    for (int j = 0; j < classData.get(i).size(); j++) {
                        if (classData.get(i).get(j).getCiId() == bottomData.get(position).getCiId()) {
                            classData.get(i).get(j).setSelect(false);
                        }
                    }
                }

                bottomData.remove(position);
                bottomAdapter.notifyDataSetChanged();
                rightAdapter.notifyDataSetChanged();
            }
        });


    }


    private void getData() {
        DialogMaker.showNotCancelProgressDialog(mActivity, "加载中...").setCanceledOnTouchOutside(false);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/"
                .concat("classInfo/querySchoolClassList"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        params.addParameter("teId", "0");
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // The parsed list replaces mData, and setData derives the grade list, the grade
                // groups and the first grid from it.
                mData = new Gson().fromJson(result, new TypeToken<List<GradeBean>>() {
                }.getType());
                setData();
            }

            // A failed load leaves every list empty; onFinished still dismisses the dialog.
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
        // Nothing is built for a null or empty result, which also keeps leftData.get(0) and
        // classData.get(0) below from running on empty lists.
        if (mData == null || mData.size() == 0) {
            return;
        }
        //左侧
        for (int i = 0; i < mData.size(); i++) {
            // One grade entry is added at the end of each run of equal grade numbers, so equal
            // grades are expected to sit next to each other in mData. Each entry keeps the ciId
            // and class number of its run's last class. The last item is added if leftData is
            // empty or its grade differs from the previous entry. Example: grades 1,1,2 add
            // nothing at index 0, grade 1 at index 1 and grade 2 at index 2.
            if (i != mData.size() - 1) {
                if (mData.get(i).getGradeNumber() != mData.get(i + 1).getGradeNumber()) {
                    leftData.add(new CheckableGradeBean(mData.get(i).getGradeNumber(), mData.get(i).getCiId(), mData.get(i).getClassNumber(), false));
                }
            } else {
                if (leftData.isEmpty() || mData.get(i).getGradeNumber() != leftData.get(leftData.size() - 1).getGradeNumber()) {
                    leftData.add(new CheckableGradeBean(mData.get(i).getGradeNumber(), mData.get(i).getCiId(), mData.get(i).getClassNumber(), false));
                    break;
                } else {
                    break;
                }
            }
        }
        // The first grade starts selected, and the grid below is filled with its classes to match.
        leftData.get(0).setSelect(true);
        leftAdapter.notifyDataSetChanged();

        //右侧
        for (int i = 0; i < leftData.size(); i++) {
            // Each group scans all of mData for the grade, so it collects matching classes even
            // when they are not adjacent, and makes fresh unselected beans; classData.get(i) lines
            // up with leftData.get(i).
            List<CheckableGradeBean> c = new ArrayList<>();
            for (int j = 0; j < mData.size(); j++) {
                if (mData.get(j).getGradeNumber() == leftData.get(i).getGradeNumber()) {
                    c.add(new CheckableGradeBean(mData.get(j).getGradeNumber(), mData.get(j).getCiId(), mData.get(j).getClassNumber(), false));
                }
            }
            classData.add(c);
        }
        rightData.addAll(classData.get(0));
        rightAdapter.notifyDataSetChanged();
    }

    private void postData() {
        // Nothing is sent until at least one class has been picked.
        if (bottomData == null || bottomData.size() == 0) {
            ToastUtils.showShort("请先选择班级");
            return;
        }
        DialogMaker.showNotCancelProgressDialog(mActivity, "请稍后...").setCanceledOnTouchOutside(false);
        List<CourseBean> rData = new ArrayList<>();
        for (int i = 0; i < bottomData.size(); i++) {
            // One record per picked class: the class id, the teacher id from preferences, 0 and
            // the selected tab's title. The whole list is sent as a single JSON string.
            CourseBean cb = new CourseBean(bottomData.get(i).getCiId(), SPUtils.getInstance().getInt("teId"),
                    0, tabData.get(index).getTitle());
            rData.add(cb);
        }
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/"
                .concat("classTeacher/insert"));
        params.addParameter("jsonStr", new Gson().toJson(rData));
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // A positive number in the response is taken as success; zero or less falls to the
                // failure toasts.
                if (Integer.valueOf(result) > 0) {
                    // With type "TAC" the course selection screen and this one are both closed.
                    // Otherwise identity authentication opens with type 3, and this screen is not
                    // finished.
                    if ("TAC".equals(selectType)) {
                        ToastUtils.showShort("添加班级成功");
                        ActivityUtils.finishActivity(SelectKeChengActivity.class);
                        finish();
                    } else {
                        Intent intent = new Intent(mActivity, IdentityAuthenticationActivity.class);
                        intent.putExtra("type", 3);
                        startActivity(intent);
                    }
                } else {
                    if ("TAC".equals(selectType)) {
                        ToastUtils.showShort("操作失败,请检查是否已存在该班级");
                    } else {
                        ToastUtils.showShort("操作失败,请重试");
                    }
                }
            }

            @Override
            public void fail(String data) {
            }

            // Dismisses the dialog shown at the start of postData, whatever the outcome.
            @Override
            public void onFinished() {
                DialogMaker.dismissProgressDialog();
            }
        });

    }


}
