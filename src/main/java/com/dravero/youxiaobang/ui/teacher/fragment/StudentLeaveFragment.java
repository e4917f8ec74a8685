/*
 * Lists a teacher's pending student leave requests and lets the teacher approve or reject each
 * one, ask for a medical slip to be uploaded again, or dial the guardian. initView sets up the
 * list and calls getData, which fetches leave records and keeps only those whose isApproval is 0.
 * Item button taps pick a confirmation prompt through show or showDelete. Confirming calls
 * postData or deleteImg, and each of these reloads through getData when the server reports
 * success. The single data list backs the adapter and is indexed by adapter positions, so every
 * position refers to the most recent load.
 */
package com.dravero.youxiaobang.ui.teacher.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseFragment;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.common.ui.dialog.DialogMaker;
import com.dravero.youxiaobang.entity.student.StudentLeaveListBean;
import com.dravero.youxiaobang.ui.teacher.adapter.StudentLeaveAdapter;
import com.dravero.youxiaobang.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class StudentLeaveFragment extends BaseFragment {
    private RecyclerView recyclerView;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place and never
     * replaced, so the adapter and the click positions keep pointing at the same instance.
     */
    private List<StudentLeaveListBean> data;
    private StudentLeaveAdapter adapter;

    @Override
    public int getLayoutID() {
        return R.layout.student_leave_fragment_layout;
    }

    @Override
    public void initView(@NonNull View v, @NonNull Bundle savedInstanceState) {
        recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        data = new ArrayList<>();
        adapter = new StudentLeaveAdapter(data);
        recyclerView.setAdapter(adapter);
        // Starts the first load; records arrive later in the network callback.
        getData();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    // Every branch of the first button confirms with type 2, which postData sends
                    // as isApproval; for leaveType 0 only the prompt text changes with the
                    // approval state.
                    case R.id.school_staff_home_page_item_btn1:
                        if (data.get(position).getLeaveType() == 0) {
                            if (data.get(position).getIsApproval() == 0) {
                                show("确认批准该请假？", 2, position);
                            } else {
                                show("确认已查看无误？", 2, position);
                            }
                        } else {
                            show("确认批准该请假？", 2,position);
                        }
                        break;
                    // The second button sends type 1 through show, except for leaveType 0 with a
                    // nonzero isApproval, which offers deleting the attached image through
                    // showDelete instead.
                    case R.id.school_staff_home_page_item_btn2:
                        if (data.get(position).getLeaveType() == 0) {
                            if(data.get(position).getIsApproval()==0) {
                                show("确认不批准该请假？",1,position);
                            }else{
                                showDelete("需重新上传就医单？",position);
                            }
                        } else {
                            show("确认不批准该请假？",1,position);
                        }
                        break;

                    // The phone text and the phone icon share one handler; ACTION_DIAL opens the
                    // dialer with the number filled in, and an empty or null guardian number shows
                    // a failure toast instead.
                    case R.id.phone:
                       case R.id.phone_iv:
                        if(!StringUtils.isEmpty(data.get(position).getGuardianTel())) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+data.get(position).getGuardianTel()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);//调用intent
                        }else{
                            ToastUtils.showShort("拨号失败");
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void clickAction(View v) {

    }

    /**
     * Shows a non-cancelable progress dialog that onFinished closes, then asks for page 1 with
     * 1000 rows and ciId 0, so at most 1000 records are considered.
     */
    private void getData() {
        DialogMaker.showNotCancelProgressDialog(getActivity(), "加载中...").setCanceledOnTouchOutside(false);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "studentAttendance/queryList");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("ciId", 0);
        params.addParameter("rows",1000);
        params.addParameter("page",1);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // An empty body and a literal "[]" both count as no records, which falls through
                // to the branch that clears the list.
                if(!StringUtils.isEmpty(result)&&!result.equals("[]")){

                    List<StudentLeaveListBean> data1=new Gson().fromJson(result,new TypeToken<List<StudentLeaveListBean>>() {
                    }.getType());
                    // Keeps only records whose isApproval is 0; for example, a reply of 5 records
                    // in which 2 have isApproval 0 leaves 2 rows.
                    data.clear();
                    for(int i=0;i<data1.size();i++){
                     if(data1.get(i).getIsApproval()==0){
                         data.add(data1.get(i));
                     }

                    }
                    adapter.setNewData(data);
                    adapter.notifyDataSetChanged();
                    // The list can be empty even with a non-empty reply when every returned record
                    // has a nonzero isApproval, so the same toast is shown here.
                    if(data.size()==0){
                        ToastUtils.showShort("暂无学生请假信息");
                    }
                }else{
                    data.clear();
                    adapter.notifyDataSetChanged();
                    ToastUtils.showShort("暂无学生请假信息");

                }

            }

            @Override
            public void fail(String data) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after both success and failure, so the loading dialog is
                // dismissed either way.
                super.onFinished();
                DialogMaker.dismissProgressDialog();
            }
        });
    }


    /**
     * Copies saId, ciId and siId from the record at position, adds the current time and the
     * checker name stored in preferences, and sends type as isApproval (2 from the first button, 1
     * from the second).
     */
    private void postData(int position,int type){
        RequestParams params=new RequestParams("http://203.0.113.10:8080/mobileServer/"+"studentAttendance/update");
        params.addBodyParameter("token",SPUtils.getInstance().getString("token"));
        params.addParameter("saId",data.get(position).getSaId());
        params.addParameter("ciId",data.get(position).getCiId());
        params.addParameter("siId",data.get(position).getSiId());
        params.addParameter("checkTime", CommonUtils.getTime());
        params.addParameter("checkMan",SPUtils.getInstance().getString("name"));
        params.addParameter("isApproval",type);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {

                // Boolean.valueOf treats only "true", in any letter case, as success; any other
                // reply, including null, shows the failure toast.
                if (Boolean.valueOf(result)) {
                    ToastUtils.showShort("操作成功");
                    // Reloads so the list matches the server after the change.
                    getData();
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


    /**
     * type and position are captured as finals for the confirm listener; confirm posts and then
     * dismisses, while cancel only dismisses.
     */
    private void show(String content, final int  type, final int position){
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.teacher_delete_student_layout, null);
        Button cancelBtn = dialogView.findViewById(R.id.register_dialog_cancel_btn);
        Button confirmBtn = dialogView.findViewById(R.id.register_dialog_confirm_btn);
        TextView title=dialogView.findViewById(R.id.dialog_content);
        title.setText(content);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postData(position,type);
                dialog.dismiss();
            }
        });

        dialog.setView(dialogView);
        dialog.show();
    }


    /**
     * Uses the same dialog layout as show, but confirming calls deleteImg instead of postData.
     */
    private void showDelete(String content, final int position){
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.teacher_delete_student_layout, null);
        Button cancelBtn = dialogView.findViewById(R.id.register_dialog_cancel_btn);
        Button confirmBtn = dialogView.findViewById(R.id.register_dialog_confirm_btn);
        TextView title=dialogView.findViewById(R.id.dialog_content);
        title.setText(content);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteImg(position);
                dialog.dismiss();
            }
        });

        dialog.setView(dialogView);
        dialog.show();
    }

    /**
     * Sends the record's saId as id; the reply must be an integer string, and a value above 0
     * counts as success and triggers a reload.
     */
    private void deleteImg(int position){
        RequestParams params=new RequestParams("http://203.0.113.10:8080/mobileServer/"+"studentAttendanceImage/deleteEx");
        params.addBodyParameter("token",SPUtils.getInstance().getString("token"));
        params.addParameter("id",data.get(position).getSaId());
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
             if(Integer.valueOf(result)>0){
                 ToastUtils.showShort("操作成功");
                 getData();
             }else{
                 ToastUtils.showShort("操作失败");
             }

            }

            @Override
            public void fail(String data) {

            }
        });
    }
}
