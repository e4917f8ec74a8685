/*
 * Lists the default child's homework and lets the child finish each task in one of three ways:
 * confirm it as done, record and upload audio, or open a picture upload screen. The cached child
 * profile supplies the siId for both the list request and the completion request. Every completion
 * goes through doneHomework, whether it is confirmed in the dialog or sent after an audio upload,
 * and a positive server reply reloads the list. The field and the adapter hold the same list of
 * rows, which the row click handler reads by adapter position.
 */
package com.dravero.youxiaobang.ui.student.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.student.StudentHomepageListBean;
import com.dravero.youxiaobang.entity.student.StudentProfileBean;
import com.dravero.youxiaobang.ui.dialog.RecordDialog;
import com.dravero.youxiaobang.ui.student.adapter.StudentHomepageHomeworkAdapter;
import com.dravero.youxiaobang.utils.UploadUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import custom.base.utils.ToastUtil;
import io.reactivex.functions.Consumer;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class StudentHomeworkRecordActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private StudentHomepageHomeworkAdapter homeworkAdapter;
    /**
     * Rows shown by the adapter; the click handler reads them by position, so getHomework always
     * replaces this field and the adapter's data together.
     */
    private List<StudentHomepageListBean> homeworkData;
    /**
     * Selected child, read from the cache in initView; when it is null no request is made and the
     * list stays empty.
     */
    private StudentProfileBean studentProfileBean;

    @Override
    public int getLayoutID() {
        return R.layout.activity_student_homework_record;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.student_homework_record_rv);
        // getHomework runs only when a default child is cached; otherwise the screen shows an
        // empty list.
        studentProfileBean = (StudentProfileBean) CacheUtils.getInstance().getSerializable("defaultChild");
        if (studentProfileBean != null){
            getHomework();
        }
        homeworkData = new ArrayList<>();
        homeworkAdapter = new StudentHomepageHomeworkAdapter(homeworkData);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(homeworkAdapter);
        //子项点击监听
        homeworkAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                switch (view.getId()){
                    case R.id.button:
                        // One button per row serves three actions, checked in order: a button that
                        // reads 完成 asks for confirmation; otherwise a row with isImg nonzero and
                        // isAudio equal to 1 records audio; any other row opens the picture upload
                        // screen with the task's ctId and the child's siId.
                        if (((Button)view).getText().equals("完成")){
                            showCompleteDialog(homeworkData.get(i).getCtId());
                        }else if (homeworkData.get(i).getIsImg() != 0 && homeworkData.get(i).getIsAudio() == 1){
                            recordHomework(homeworkData.get(i));
                        }else{
                            Intent intent = new Intent(mActivity,UploadHomeworkPicActivity.class);
                            intent.putExtra("id",homeworkData.get(i).getCtId());
                            intent.putExtra("siId",studentProfileBean.getSiId());
                            startActivity(intent);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_ll:
                finish();
                break;
        }
    }

    /**
     * 作业列表
     */
    private void getHomework() {

        // Asks for page 1 with up to 1000 rows so the whole list comes in one call; teId and ciId
        // are sent as 0 and the token goes in the body.
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "classTask/queryListEx");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId",studentProfileBean.getSiId());
        params.addParameter("rows",1000);
        params.addParameter("page",1);
        params.addParameter("teId",0);
        params.addParameter("ciId",0);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String data) {
                // An empty body and an empty JSON array both mean no homework; the list is then
                // cleared in place so the adapter shows nothing.
                if (!StringUtils.isEmpty(data) && !data.equals("[]")){
                    // The parsed list replaces the field and is handed to the adapter, so both
                    // keep pointing at the same rows for the click handler.
                    homeworkData = new Gson().fromJson(data, new TypeToken<List<StudentHomepageListBean>>(){}.getType());
                    homeworkAdapter.setNewData(homeworkData);
                    homeworkAdapter.notifyDataSetChanged();
                }else{
                    homeworkData.clear();
                    homeworkAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void fail(String data) {
            }
        });
    }

    /**
     * 作业完成提示弹窗
     */
    private void showCompleteDialog(final int id){
        final AlertDialog dialog= new AlertDialog.Builder(mActivity).create();
        // Borrows the layout of the teacher's delete-student dialog and only swaps its message
        // text, so the buttons keep that layout's ids.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.teacher_delete_student_layout,null);
        Button cancelBtn = (Button) view.findViewById(R.id.register_dialog_cancel_btn);
        Button confirmBtn = (Button) view.findViewById(R.id.register_dialog_confirm_btn);
        TextView content = (TextView) view.findViewById(R.id.dialog_content);
        content.setText("确认完成该作业？");

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming dismisses the dialog first, then submits the task as complete with an
                // empty audio list.
                dialog.dismiss();
                doneHomework(id, "");
            }
        });
        dialog.setView(view);
        dialog.show();
    }

    /**
     * 完成作业
     */
    private void doneHomework(final int id, String audioList) {

        // Shared by the confirm dialog and the audio path: imgList is always sent empty, and
        // audioList is either empty or the comma-joined uploaded file paths.
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "classTaskReceive/updateComplete");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId",studentProfileBean.getSiId());
        params.addParameter("ctId",id);
        params.addParameter("imgList","");
        params.addParameter("audioList",audioList);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String data) {
                // The reply is read as an integer; above zero means the server accepted it and the
                // list reloads to show the new state, while zero or less only shows a failure
                // toast.
                if (Integer.valueOf(data) > 0){
                    ToastUtils.showShort("提交成功");
                    getHomework();
                }else{
                    ToastUtils.showShort("提交失败");
                }
            }

            @Override
            public void fail(String data) {
            }
        });
    }

    /**
     * 语音作业：录音上传后提交，同首页
     */
    private void recordHomework(final StudentHomepageListBean item) {
        // Recording needs the RECORD_AUDIO permission; if it is denied a toast is shown and
        // nothing is recorded or submitted.
        new RxPermissions(mActivity).request(android.Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (!aBoolean) {
                    ToastUtil.releaseShow(mActivity, "获取权限失败");
                    return;
                }
                RecordDialog recordDialog = new RecordDialog(mActivity);
                // The recording dialog is titled with the task's note.
                recordDialog.setTitle(item.getNote());
                recordDialog.show();
                recordDialog.setOnRecordCommitListener(new RecordDialog.OnRecordCommitListener() {
                    @Override
                    public void onRecordCommit(String filePath) {
                        // The listener is set on the shared UploadUtils instance before the upload
                        // starts, so the finish callback for this recording is in place when
                        // results arrive.
                        UploadUtils.getInstance().setOnUploadFinishListener(new UploadUtils.OnUploadFinishListener() {
                            @Override
                            public void onUploadStart() {
                            }

                            @Override
                            public void onUploading(int index, int totalCount, int percent) {
                            }

                            @Override
                            public void onUploadFinish(List<String> fileUploadList) {
                                // The uploaded paths are joined with commas, e.g. a list of a.mp3
                                // and b.mp3 becomes a.mp3,b.mp3, and submitted as this task's
                                // audioList.
                                doneHomework(item.getCtId(), TextUtils.join(",", fileUploadList));
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                ToastUtil.releaseShow(mActivity, "当前网络不可用");
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                        // Sends the recorded file to the fileUpload/upload3 endpoint while a
                        // progress dialog is shown.
                        UploadUtils.getInstance().uploadImgWithDialog("fileUpload/upload3", mActivity, filePath);
                    }
                });
            }
        });
    }
}
