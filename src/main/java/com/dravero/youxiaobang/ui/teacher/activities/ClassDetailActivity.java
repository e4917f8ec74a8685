/*
 * Shows one class to a teacher: its score sheets, its teachers and its students, each in its own
 * RecyclerView fed by a list and an adapter. The class id, the teacher's role, ctId and
 * positionName come from the launching Intent. The lists are loaded by POST requests through
 * xUtils, and each success callback parses the Gson JSON array into a fresh list. Student actions
 * open a confirm dialog, send a request and then reload the student list. The role actions in the
 * bottom sheet post an update and then refresh the teacher list.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.ClassDetailScoreBean;
import com.dravero.youxiaobang.entity.ClassDetailStudentBean;
import com.dravero.youxiaobang.entity.student.StudentTeacherBean;
import com.dravero.youxiaobang.ui.teacher.adapter.ClassDetailScoreAdapter;
import com.dravero.youxiaobang.ui.teacher.adapter.ClassDetailStudentAdapter;
import com.dravero.youxiaobang.ui.teacher.adapter.ClassDetailTeacherAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class ClassDetailActivity extends BaseActivity {
    private TextView titleTv;
    private RecyclerView scoreRv;
    private RecyclerView teacherRv;
    private RecyclerView studentRv;
    private ClassDetailScoreAdapter scoreAdapter;
    private ClassDetailTeacherAdapter teacherAdapter;
    private ClassDetailStudentAdapter studentAdapter;
    /**
     * Replaced with a new list on each successful load, and that list is handed to studentAdapter,
     * so the click listener's position indexes the rows on screen.
     */
    private List<ClassDetailStudentBean> studentData;
    private List<StudentTeacherBean> teacherData;
    private List<ClassDetailScoreBean> scoreData;
    private BottomSheetDialog bsd;
    /**
     * Starts as -1 when the Intent carries no "teacherType". updateTeacher overwrites it after a
     * successful role change. The review and delete checks and the bottom sheet read it each time
     * they run.
     */
    private int teacherType;//1班主任，2副班主任
    /**
     * -1 means the Intent had no "id". No class request is sent in that case.
     */
    private int classId;
    private int ctId;
    private String positionName;
    /**
     * Raw JSON of the last non-empty teacher list, passed unchanged to ManageTeacherActivity. It
     * stays "" until the first teacher load succeeds.
     */
    private String teacherDataString = "";

    @Override
    public int getLayoutID() {
        return R.layout.activity_class_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the teachers every time the activity returns to the foreground, for example
        // after ManageTeacherActivity, so the teacher row shows any changes.
        if (classId != -1){
            getTeacherData();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.class_detail_menu_tv).setOnClickListener(this);
        titleTv = findViewById(R.id.class_detail_name_tv);
        scoreRv = findViewById(R.id.class_detail_score_rv);
        teacherRv = findViewById(R.id.class_detail_teacher_rv);
        studentRv = findViewById(R.id.class_detail_student_rv);

        teacherType = getIntent().getIntExtra("teacherType", -1);
        classId = getIntent().getIntExtra("id", -1);
        ctId = getIntent().getIntExtra("ctId", -1);
        positionName = getIntent().getStringExtra("positionName");
        titleTv.setText(getIntent().getStringExtra("name"));

        // The two requests are sent before the lists and adapters below exist. This works because
        // xUtils delivers callbacks on the main thread, so none can run until initView has
        // returned.
        if (classId == -1) {
            ToastUtils.showShort("未获取到班级信息");
        } else {
            getStudentList();
            getScoreList();
        }


        scoreRv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        teacherRv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        studentRv.setLayoutManager(new LinearLayoutManager(mActivity));

        scoreData = new ArrayList<>();
        teacherData = new ArrayList<>();
        studentData = new ArrayList<>();

        scoreAdapter = new ClassDetailScoreAdapter(scoreData);
        teacherAdapter = new ClassDetailTeacherAdapter(teacherData);
        studentAdapter = new ClassDetailStudentAdapter(studentData);

        scoreRv.setAdapter(scoreAdapter);
        teacherRv.setAdapter(teacherAdapter);
        studentRv.setAdapter(studentAdapter);

        studentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes studentData. Only role 1 may review or delete; every other
                // value, including -1, gets a toast and nothing happens.
                switch (view.getId()) {
                    case R.id.check_student_tv:
                        if (teacherType != 1) {
                            ToastUtils.showShort("只有班主任才能审核");
                            return;
                        }
                        // Approval sends the row's siId, and the "not in class" branch below sends
                        // its csId. checkStudentDialog passes the id on unchanged, to checkStudent
                        // or deleteStudent.
                        checkStudentDialog(true,studentData.get(position).getSiId());
                        break;
                    case R.id.delete_tv:
                        if (teacherType != 1) {
                            ToastUtils.showShort("只有班主任才能删除");
                            return;
                        }
                        showDeleteDialog(studentData.get(position).getCsId());
                        break;
                    case R.id.do_not_check_student_tv:
                        if (teacherType != 1) {
                            ToastUtils.showShort("只有班主任才能审核");
                            return;
                        }
                        checkStudentDialog(false,studentData.get(position).getCsId());
                        break;
                    case R.id.item_rl:
                        StudentProfileInClassActivity.start(mActivity, studentData.get(position).getStudentName(), studentData.get(position).getSiId());
                        break;
                }
            }
        });

        scoreAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any child click on a score item opens that sheet's detail, passing its ssId and
                // title.
                Intent i = new Intent(mActivity,CheckScoreDetailActivity.class);
                i.putExtra("id",scoreData.get(position).getSsId());
                i.putExtra("title",scoreData.get(position).getTitle());
                startActivity(i);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the header views and the five bottom-sheet items, since showBottomSheetDialog
        // sets this activity as their listener. The tv1 to tv5 cases can only come from the sheet,
        // so bsd is already set when they dismiss it.
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.class_detail_menu_tv:
                showBottomSheetDialog();
                break;
            case R.id.class_detail_bottom_menu_tv1:
                Intent intent = new Intent(mActivity, UploadScoreActivity.class);
                intent.putExtra("id", classId);
                startActivity(intent);
                bsd.dismiss();
                break;
            case R.id.class_detail_bottom_menu_tv2:
                Intent i2 = new Intent(mActivity, ManageTeacherActivity.class);
                // Sends the cached JSON, not a fresh query. If no teacher load has succeeded yet,
                // the extra is "".
                i2.putExtra("data",teacherDataString);
                startActivity(i2);
                bsd.dismiss();
                break;
            case R.id.class_detail_bottom_menu_tv3:
                ToastUtils.showShort("邀请学生");
                bsd.dismiss();
                break;
            case R.id.class_detail_bottom_menu_tv4:
                // Type 1 asks to become head teacher and type 2 deputy. The confirm dialog passes
                // the type to updateTeacher.
                show("确定成为班主任？", 1);
                bsd.dismiss();
                break;
            case R.id.class_detail_bottom_menu_tv5:
                show("确定成为副班主任？", 2);
                bsd.dismiss();
                break;
        }
    }

    /**
     * The parameter shadows the field of the same name. It is the role being requested, while the
     * field keeps the current role until the server agrees.
     */
    private void updateTeacher(final int teacherType) {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("classTeacher/update"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("ciId", classId);
        params.addParameter("ctId", ctId);

        // The current teacher's own id is read from SPUtils, so the update is always about the
        // logged-in teacher.
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("positionName", positionName);
        params.addParameter("teacherType", teacherType);

        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // Boolean.valueOf is true only for the text "true", ignoring case. Any other body,
                // including an empty one, counts as failure.
                if (Boolean.valueOf(result)) {
                    // Taking the new role here makes it apply at once. For example, after becoming
                    // head teacher (1), the review and delete buttons work and the manage-teachers
                    // item appears the next time the sheet opens.
                    ClassDetailActivity.this.teacherType = teacherType;
                    getTeacherData();
                    ToastUtils.showShort("操作成功");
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

    private void showBottomSheetDialog() {
        // A new sheet is built on every open and kept in bsd so onClick can dismiss it.
        bsd = new BottomSheetDialog(mActivity);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.class_detail_bottom_layout, null);
        TextView tv1 = view.findViewById(R.id.class_detail_bottom_menu_tv1);
        TextView tv2 = view.findViewById(R.id.class_detail_bottom_menu_tv2);
        TextView tv3 = view.findViewById(R.id.class_detail_bottom_menu_tv3);
        TextView tv4 = view.findViewById(R.id.class_detail_bottom_menu_tv4);
        TextView tv5 = view.findViewById(R.id.class_detail_bottom_menu_tv5);
        View line = view.findViewById(R.id.view2);
        // Only head (1) and deputy (2) teachers see "manage teachers" (tv2) and the divider before
        // it. Every other role has both hidden.
        if (teacherType == 1 || teacherType == 2) {
            tv2.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            tv2.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv5.setOnClickListener(this);
        bsd.setContentView(view);
        bsd.show();

    }

    /**
     * 获取班级学生列表数据
     */
    private void getStudentList() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("classStudents/queryList"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("ciId", classId);
        // Asks for page 1 with up to 200 rows. No further page is ever requested.
        params.addParameter("rows", 200);
        params.addParameter("page", 1);

        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // An empty body or an empty JSON array clears the shown list and tells the user
                // there are no students. This also removes rows left over from an earlier load.
                if (StringUtils.isEmpty(result)||result.equals("[]")) {
                    studentData.clear();
                    studentAdapter.notifyDataSetChanged();
                    ToastUtils.showShort("无学生信息");
                    return;
                }
                // Parsing into a new list, then passing it to setNewData, keeps studentData and
                // the adapter on the same list. The click listener relies on this.
                studentData = new Gson().fromJson(result, new TypeToken<List<ClassDetailStudentBean>>() {
                }.getType());
                studentAdapter.setNewData(studentData);
                studentAdapter.notifyDataSetChanged();
            }

            // Network failure is silent: the list keeps whatever it showed before.
            @Override
            public void fail(String data) {
            }
        });
    }

    /**
     * 获取班级成绩列表数据
     */
    private void getScoreList() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("studentScore/queryList"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("ciId", classId);
        params.addParameter("rows", 200);
        params.addParameter("page", 1);
        // teId, siId and scoreType are sent as the fixed values 0, 0 and -1 on every call.
        params.addParameter("teId", 0);
        params.addParameter("siId", 0);
        params.addParameter("scoreType", -1);

        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // With no scores, the adapter's empty view shows a grey label instead. scoreData
                // is not cleared, though this is only called once, from initView.
                if (StringUtils.isEmpty(result)||result.equals("[]")) {
                    TextView tv = new TextView(mActivity);
                    tv.setText("无成绩数据");
                    tv.setTextColor(Color.parseColor("#b7b7b7"));
                    tv.setPadding(SizeUtils.sp2px(16),0,0,0);
                    scoreAdapter.setEmptyView(tv);
                    return;
                }
                scoreData = new Gson().fromJson(result, new TypeToken<List<ClassDetailScoreBean>>() {
                }.getType());
                scoreAdapter.setNewData(scoreData);
                scoreAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String data) {
            }
        });
    }

    /**
     * 获取班级老师列表数据
     */
    private void getTeacherData() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("classTeacher/queryList"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("ciId", classId);
        // Only the first 100 teachers are requested.
        params.addParameter("rows", 100);
        params.addParameter("page", 1);

        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // An empty result shows a toast but leaves teacherData, the adapter and
                // teacherDataString unchanged.
                if (StringUtils.isEmpty(result)||result.equals("[]")) {
                    ToastUtils.showShort("无班级教师信息");
                    return;
                }
                teacherData = new Gson().fromJson(result, new TypeToken<List<StudentTeacherBean>>() {
                }.getType());
                teacherAdapter.setNewData(teacherData);
                teacherAdapter.notifyDataSetChanged();
                // The raw text is cached only after parsing succeeds, so it always matches what
                // teacherAdapter shows.
                teacherDataString = result;
            }

            @Override
            public void fail(String data) {
            }
        });
    }

    /**
     * Posts the class id and the given id as siId. The server's reply is read as a count of
     * changed rows.
     */
    private void checkStudent(int id){
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("classStudents/updateCheck"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("ciId", classId);
        params.addParameter("siId", id);

        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // Any number above 0 is success and reloads the students. Zero or a negative value
                // shows failure. A body that is not an integer makes Integer.valueOf throw a
                // NumberFormatException.
                if (Integer.valueOf(result)>0){
                    ToastUtils.showShort("操作成功");
                    getStudentList();
                }else {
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
     * Same request and reply handling as checkStudent, but sent to updateUnCheck.
     */
    private void uncheckStudent(int id){
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("classStudents/updateUnCheck"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("ciId", classId);
        params.addParameter("siId", id);

        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                if (Integer.valueOf(result)>0){
                    ToastUtils.showShort("操作成功");
                    getStudentList();
                }else {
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
     * Sends only the row id, with no class id. The same greater-than-zero rule as checkStudent
     * decides success before the student list is reloaded.
     */
    private void deleteStudent(int id){
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("classStudents/delete"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("id", id);

        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                if (Integer.valueOf(result)>0){
                    ToastUtils.showShort("操作成功");
                    getStudentList();
                }else {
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
     * Uses the shared confirm layout without setting dialog_content, so the text comes from the
     * layout itself. Only the confirm button triggers the delete.
     */
    private void showDeleteDialog(final int id) {
        final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.teacher_delete_student_layout, null);
        Button cancelBtn = dialogView.findViewById(R.id.register_dialog_cancel_btn);
        Button confirmBtn = dialogView.findViewById(R.id.register_dialog_confirm_btn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is async, so the dialog closes at once. The result shows up later as
                // a toast and a reloaded list.
                deleteStudent(id);
                dialog.dismiss();
            }
        });
        dialog.setView(dialogView);
        dialog.show();
    }

    /**
     * Same layout as the delete dialog, with the question set to content. Confirming passes type
     * to updateTeacher.
     */
    private void show(String content, final int type) {
        final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.teacher_delete_student_layout, null);
        Button cancelBtn = dialogView.findViewById(R.id.register_dialog_cancel_btn);
        Button confirmBtn = dialogView.findViewById(R.id.register_dialog_confirm_btn);
        TextView title = dialogView.findViewById(R.id.dialog_content);
        title.setText(content);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTeacher(type);
                dialog.dismiss();
            }
        });
        dialog.setView(dialogView);
        dialog.show();
    }

    /**
     * is picks both the question and the action. True confirms with checkStudent(id) and false
     * with deleteStudent(id); the caller chooses whether the id is siId or csId.
     */
    private void checkStudentDialog(final boolean is, final int id){
        final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.teacher_delete_student_layout, null);
        Button cancelBtn = dialogView.findViewById(R.id.register_dialog_cancel_btn);
        Button confirmBtn = dialogView.findViewById(R.id.register_dialog_confirm_btn);
        TextView contentTv = dialogView.findViewById(R.id.dialog_content);
        if (is){
            contentTv.setText("确认是本班学生？");
        }else {
            contentTv.setText("确认不是本班学生？");
        }

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the false case, confirming removes the row through the same delete request as
                // the delete button, not through uncheckStudent.
                if (is){
                    checkStudent(id);
                }else {
                    deleteStudent(id);
                }

                dialog.dismiss();
            }
        });
        dialog.setView(dialogView);
        dialog.show();
    }
}
