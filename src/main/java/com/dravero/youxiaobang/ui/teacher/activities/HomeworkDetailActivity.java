/*
 * Shows a teacher one class homework assignment and the completion list for each student. The
 * teacher can edit the assignment, delete it or send a reminder. The assignment bean arrives as
 * the "data" intent extra, and setData fills the header from it. getListData posts the
 * assignment's ctId, parses the JSON student list, stores it in homeworkInfoList and hands it to
 * HomeWorkAdapter. Pull-to-refresh runs getListData again. The reminder reads homeworkInfoList to
 * pick students who have no completion time. The edit screen returns an updated bean that replaces
 * the one held here.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.HomeworkInfoFinishBean;
import com.dravero.youxiaobang.entity.HomeworkPostBean;
import com.dravero.youxiaobang.entity.TeacherHomeTaskBean;
import com.dravero.youxiaobang.entity.base.ImageBase;
import com.dravero.youxiaobang.ui.adapter.VoiceAdapter;
import com.dravero.youxiaobang.ui.decoration.DecorationLine;
import com.dravero.youxiaobang.ui.decoration.DividerGridItemDecoration;
import com.dravero.youxiaobang.ui.decoration.SpaceItemDecoration;
import com.dravero.youxiaobang.ui.teacher.adapter.HorizontalImgAdapter;
import com.dravero.youxiaobang.utils.CommonUtils;
import com.dravero.youxiaobang.utils.intent.ImagePreviewIntent;

import custom.base.entity.FileNet;
import custom.base.utils.DensityUtil;
import custom.base.utils.TimeUtils;
import custom.frame.http.retrofit.IRequest;
import custom.frame.ui.adapter.BaseRecyclerAdapter;
import custom.widgets.FullylayoutManager.FullyLinearLayoutManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 作业详情
 */

public class HomeworkDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * These header and list views are looked up with findViewById in initView. The three annotated
     * fields below are filled by the generated binding class instead.
     */
    private TextView nameTv;
    private TextView contentTv;
    private TextView pointTv;
    private TextView timeTv;
    private TextView homeWorkDetailProcess;
    private TextView homeWorkProcess;
    private RecyclerView recyclerView;
    private View homeWorkLayout;

    @BindView(R.id.act_homework_detail_refreshlayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.act_homework_detail_recyclerview)
    RecyclerView rvHomework;
    @BindView(R.id.act_homework_detail_week)
    TextView tvWeek;

    /**
     * Holds the assignment being shown. It is set from the intent in initObject and replaced when
     * the edit screen returns. setData dereferences it without a null check, so it must be set
     * before initData runs.
     */
    private TeacherHomeTaskBean teacherHomeTaskBean = null;
    /**
     * Holds the latest completion list from the server. It starts empty and is only replaced when
     * a non-empty list arrives, so noticeHomework works from whatever the last successful load
     * returned.
     */
    private List<HomeworkInfoFinishBean> homeworkInfoList = new ArrayList<>();

    @Override
    public int getLayoutID() {
        return R.layout.activity_homework_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        nameTv = (TextView) findViewById(R.id.name);
        contentTv = (TextView) findViewById(R.id.content);
        pointTv = (TextView) findViewById(R.id.point);
        timeTv = (TextView) findViewById(R.id.time);
        recyclerView = (RecyclerView) findViewById(R.id.teacher_my_class_rv);
        homeWorkLayout = findViewById(R.id.home_work_info);
        homeWorkProcess = (TextView) findViewById(R.id.home_work_process);
        homeWorkDetailProcess = (TextView) findViewById(R.id.home_work_detail_process);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        recyclerView.addItemDecoration(new DecorationLine(1, DensityUtil.dip2px(this, 16.0f), 0));
        // Nested scrolling is turned off so this list does not scroll separately from the layout
        // around it.
        recyclerView.setNestedScrollingEnabled(false);
        refreshLayout.setColorSchemeResources(R.color.app_main_color);
    }

    @Override
    public void initObject(@NonNull Bundle savedInstanceState) {
        super.initObject(savedInstanceState);
        // Reads the assignment the caller passed under the "data" key; the same key is used to
        // send it to the edit screen and to read it back.
        teacherHomeTaskBean = (TeacherHomeTaskBean) getIntent().getSerializableExtra("data");
    }

    @Override
    public void initData(@NonNull Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // setData fills the header at once, and getListData then starts the asynchronous request
        // for the completion list.
        setData();
        getListData();
    }

    @Override
    public void initListener() {
        super.initListener();
        refreshLayout.setOnRefreshListener(this);
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.menu).setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches the four clicks registered in initListener; the button id opens the reminder
        // dialog.
        switch (v.getId()) {
            case R.id.back_ll://返回
                finish();
                break;
            case R.id.button:
                showDialog();
                break;
            case R.id.delete://删除
                showDeleteDialog();
                break;
            case R.id.menu://编辑
                Intent intent = new Intent(mActivity, ModifyHomeworkActivity.class);
                intent.putExtra("data", teacherHomeTaskBean);
                // Request code 1 is the code onActivityResult checks to pick up the edited
                // assignment.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public void onRefresh() {
        getListData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 is handled. Only the points label is
        // refreshed from the returned bean; the other header fields keep their earlier text.
        if (resultCode == RESULT_OK && requestCode == 1) {
            teacherHomeTaskBean = (TeacherHomeTaskBean) data.getSerializableExtra("data");
            pointTv.setText(teacherHomeTaskBean.getIntegral() + "分");
        }
    }

    /**
     * 显示是否删除作业弹出框
     */
    private void showDeleteDialog() {
        // Nothing happens when no assignment was passed in. The dialog is created before its
        // listeners so that both buttons can dismiss it.
        if (teacherHomeTaskBean != null) {
            final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
            View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.teacher_delete_student_layout, null);
            Button cancelBtn = (Button) dialogView.findViewById(R.id.register_dialog_cancel_btn);
            Button confirmBtn = (Button) dialogView.findViewById(R.id.register_dialog_confirm_btn);
            TextView dialogContent = (TextView) dialogView.findViewById(R.id.dialog_content);
            dialogContent.setText("确认删除该作业？");
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete request is sent before the dialog closes. The activity finishes
                    // only once the server reply reports success.
                    deleteHomework(teacherHomeTaskBean.getCtId());
                    dialog.dismiss();
                }
            });
            dialog.setView(dialogView);
            dialog.show();
        }
    }

    /**
     * 删除作业
     *
     * @param id
     */
    private void deleteHomework(int id) {
        // Posts the assignment id together with the stored login token; the reply is handled as a
        // plain-text number.
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("classTask/delete"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("id", id);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // A reply that parses to a number above zero counts as success. For example, "1"
                // closes this screen and "0" shows the failure toast.
                if (Integer.valueOf(result) > 0) {
                    ToastUtils.showShort("操作成功");
                    finish();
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
     * 给控件设置数据
     */
    private void setData() {
        nameTv.setText(teacherHomeTaskBean.getSubject());
        // Chooses the subject badge background by exact string match against five subject names.
        // Any other subject string gets the fallback background.
        if (teacherHomeTaskBean.getSubject().equals("语文")) {
            nameTv.setBackgroundResource(R.drawable.course_yw_bg);
        } else if (teacherHomeTaskBean.getSubject().equals("数学")) {
            nameTv.setBackgroundResource(R.drawable.course_math_bg);
        } else if (teacherHomeTaskBean.getSubject().equals("英语")) {
            nameTv.setBackgroundResource(R.drawable.course_english_bg);
        } else if (teacherHomeTaskBean.getSubject().equals("体育")) {
            nameTv.setBackgroundResource(R.drawable.course_tiyu_bg);
        } else if (teacherHomeTaskBean.getSubject().equals("科学")) {
            nameTv.setBackgroundResource(R.drawable.course_kexue_bg);
        } else {
            nameTv.setBackgroundResource(R.drawable.course_houqin_bg);
        }
        contentTv.setText(teacherHomeTaskBean.getNote());
        pointTv.setText(teacherHomeTaskBean.getIntegral() + "分");
        // Keeps the first ten characters of sendTime, so sendTime must be at least that long or
        // substring throws.
        timeTv.setText(teacherHomeTaskBean.getSendTime().substring(0, 10) + "布置");
        // Turns sendTime into a timestamp and formats it with pattern EE to get a short weekday
        // label; a null result hides the label.
        String week = TimeUtils.getTimeStringByTimetamp(TimeUtils.getTimestamp(teacherHomeTaskBean.getSendTime()), "EE");
        if (week != null) {
            tvWeek.setVisibility(View.VISIBLE);
            tvWeek.setText(week);
        } else {
            tvWeek.setVisibility(View.GONE);
        }
        // The image strip is shown whenever the image list is non-null, even if the list is empty.
        // Each item's path is copied into a string list for the adapter.
        if (teacherHomeTaskBean.getTaskAssignImages() != null) {
            rvHomework.setVisibility(View.VISIBLE);
            rvHomework.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            rvHomework.setItemAnimator(new DefaultItemAnimator());
            rvHomework.addItemDecoration(new SpaceItemDecoration(0, DensityUtil.dip2px(this, 5)));
            rvHomework.setNestedScrollingEnabled(true);
            final List<String> list = new ArrayList<>();
            for (int i = 0; i < teacherHomeTaskBean.getTaskAssignImages().size(); i++) {
                list.add(teacherHomeTaskBean.getTaskAssignImages().get(i).getImgPath());
            }
            HorizontalImgAdapter adapter = new HorizontalImgAdapter(list);
            rvHomework.setAdapter(adapter);
            // A tap wraps every path in a FileNet, so the viewer opens at the tapped position and
            // can page through all the images.
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
                @Override
                public void onItemClick(View v, int position, String s) {
                    ArrayList<FileNet> files = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        files.add(new FileNet().setFilepath(list.get(i)));
                    }
                    ImagePreviewIntent.startImageViewer(getActivity(), position, files);
                }
            });
        } else {
            rvHomework.setVisibility(View.GONE);
        }
    }

    /**
     * 获取作业完成详情
     */
    private void getListData() {
        // Skipped when there is no assignment. Otherwise the spinner is switched on here and
        // switched off in both callbacks, so it stops after either outcome.
        if (teacherHomeTaskBean != null) {
            refreshLayout.setRefreshing(true);
            RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("classTaskReceive/queryList"));
            params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
            params.addParameter("ctId", teacherHomeTaskBean.getCtId());
            // Asks for page 1 with 9999 rows so the whole class arrives in one response without
            // paging.
            params.addParameter("rows", 9999);
            params.addParameter("page", 1);
            x.http().post(params, new NetCallback() {
                @Override
                public void success(String result) {
                    refreshLayout.setRefreshing(false);
                    // An empty body or a literal "[]" means there are no records. A toast is
                    // shown, and the previous list and progress labels stay as they were.
                    if (!StringUtils.isEmpty(result) && !result.equals("[]")) {
                        Gson gson = new Gson();
                        List<HomeworkInfoFinishBean> homeworkInfo = gson.fromJson(result, new TypeToken<List<HomeworkInfoFinishBean>>() {
                        }.getType());
                        if (homeworkInfo != null && homeworkInfo.size() > 0) {
                            homeWorkLayout.setVisibility(View.VISIBLE);
                            homeworkInfoList = homeworkInfo;
                            // Counts students with a non-empty completionTime. For example, 5
                            // records of which 3 have a completion time give "3/5", which is
                            // written to both progress labels.
                            int finishCount = 0;
                            for (HomeworkInfoFinishBean bean : homeworkInfo) {
                                if (!TextUtils.isEmpty(bean.getCompletionTime())) {
                                    finishCount++;
                                }
                            }
                            String finishText = finishCount + "/" + homeworkInfo.size();
                            homeWorkDetailProcess.setText(finishText);
                            homeWorkProcess.setText(finishText);
                            // A new adapter is created on each load rather than updating the old
                            // one.
                            recyclerView.setAdapter(new HomeWorkAdapter(homeworkInfo));
                        }
                    } else {
                        ToastUtils.showShort("无完成信息");
                    }
                }

                @Override
                public void fail(String data) {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * 显示催做作业弹出框
     */
    private void showDialog() {
        // Asks the teacher to confirm the reminder; the request itself is sent from noticeHomework
        // on confirm.
        final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.notice_do_homework_layout, null);
        Button cancelBtn = (Button) dialogView.findViewById(R.id.register_dialog_cancel_btn);
        Button confirmBtn = (Button) dialogView.findViewById(R.id.register_dialog_confirm_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeHomework();
                dialog.dismiss();
            }
        });
        dialog.setView(dialogView);
        dialog.show();
    }

    /**
     * 通知未完成作业的学生
     */
    private void noticeHomework() {
        // Builds a comma-prefixed list of ids for students without a completion time. For example,
        // unfinished siIds 4 and 9 give ",4,9", and substring(1) below cuts this to "4,9". An
        // empty string means every student in the list has finished, so no request is sent.
        String recObj = "";
        for (HomeworkInfoFinishBean bean : homeworkInfoList) {
            if (TextUtils.isEmpty(bean.getCompletionTime())) {
                recObj = recObj.concat("," + bean.getSiId());
            }
        }
        if (recObj.isEmpty()) {
            ToastUtils.showShort("没有未完成作业的学生");
            return;
        }
        // The recipient ids and type 1 are turned into JSON with Gson and sent as the
        // recipientType parameter.
        HomeworkPostBean hpb = new HomeworkPostBean();
        hpb.setType(1);
        hpb.setRecObj(recObj.substring(1));

        // Posts the reminder with the teacher id and name from SharedPreferences, the current
        // time, and a message built from the subject and note. A reply above zero shows the
        // success toast.
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "studentNotifiMessage/insert");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("sendName", SPUtils.getInstance().getString("name"));
        params.addParameter("sendTime", CommonUtils.getTime());
        params.addParameter("notifiType", 0);
        params.addParameter("notifiMemo", "请尽快完成" + teacherHomeTaskBean.getSubject() + "作业：" + teacherHomeTaskBean.getNote());
        params.addParameter("recipientType", new Gson().toJson(hpb));
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String data) {
                if (Integer.valueOf(data) > 0) {
                    ToastUtils.showShort("提醒成功");
                } else {
                    ToastUtils.showShort("提醒失败");
                }
            }

            @Override
            public void fail(String s) {

            }
        });
    }

    /**
     * 完成作业信息Adapter
     */
    private class HomeWorkAdapter extends BaseQuickAdapter<HomeworkInfoFinishBean, BaseViewHolder> {

        /**
         * Rows use homework_finish_list_item_layout and get the list object that getListData also
         * stores in homeworkInfoList.
         */
        public HomeWorkAdapter(@Nullable List<HomeworkInfoFinishBean> data) {
            super(R.layout.homework_finish_list_item_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final HomeworkInfoFinishBean item) {
            // The avatar path is relative and is prefixed with the server base path; a null path
            // passes null to Glide.
            Glide.with((Context) mContext).load(item.getImg() == null ? null : "http://203.0.113.10:8080/mobileServer/".concat(item.getImg())).into((CircleImageView) helper.getView(R.id.student_image));
            // A record counts as finished exactly when completionTime is non-empty. The colour
            // below, the progress count and the choice of reminder recipients all use this same
            // test.
            helper.setText(R.id.student_name, item.getStudentName())
                    .setText(R.id.student_work_status, TextUtils.isEmpty(item.getCompletionTime()) ? "未完成" : "已完成")
                    .setText(R.id.student_tel, "家长电话：" + item.getGuardianTel());
            helper.setTextColor(R.id.student_work_status, TextUtils.isEmpty(item.getCompletionTime()) ? 0XFFEF4E0F : 0XFF8DB723);
            // The listener is set on every bind because rows are recycled and must point at the
            // current item. ACTION_DIAL opens the dialer with the number filled in but does not
            // place the call. A blank number shows a toast instead.
            helper.getView(R.id.student_tel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!StringUtils.isEmpty(item.getGuardianTel())) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getGuardianTel()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        ToastUtils.showShort("拨号失败");
                    }
                }
            });
            //设置完成时间
            if (item.getCompletionTime() != null && item.getCompletionTime().length() >= 16) {
                // setGone with true makes the label visible here. For a time such as yyyy-MM-dd
                // HH:mm:ss, characters 5 to 15 keep MM-dd HH:mm. Shorter or null times hide the
                // label.
                helper.setGone(R.id.homework_finish_list_item_complete_time, true);
                helper.setText(R.id.homework_finish_list_item_complete_time, item.getCompletionTime().substring(5, 16) + " 提交");
            } else {
                helper.setGone(R.id.homework_finish_list_item_complete_time, false);
            }
            //设置图片
            RecyclerView rvImg = (RecyclerView) helper.getView(R.id.homework_finish_list_item_img_recyclerview);
            // A row without images hides the grid, so a recycled row does not keep showing another
            // student's pictures.
            if (item.getImgList() != null && item.getImgList().size() > 0) {
                rvImg.setVisibility(View.VISIBLE);
                // A recycled row still carries the previous item's setup, so the layout manager,
                // decoration and adapter are set again on every bind. The grid shows three images
                // per row.
                rvImg.setLayoutManager(new GridLayoutManager(mContext, 3));
                rvImg.setItemAnimator(new DefaultItemAnimator());
                for (int i = 0; i < rvImg.getItemDecorationCount(); i++) {
                    rvImg.removeItemDecorationAt(i);
                }
                rvImg.setNestedScrollingEnabled(false);
                final List<String> list = new ArrayList<>();
                for (int i = 0; i < item.getImgList().size(); i++) {
                    list.add(item.getImgList().get(i).getImg());
                }
                HorizontalImgAdapter adapter = new HorizontalImgAdapter(list);
                // The spacing decoration is given the same adapter that the grid displays.
                rvImg.addItemDecoration(new DividerGridItemDecoration(DensityUtil.dip2px(mContext, 5), adapter));
                rvImg.setAdapter(adapter);
                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
                    @Override
                    public void onItemClick(View v, int position, String s) {
                        ArrayList<FileNet> files = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            files.add(new FileNet().setFilepath(list.get(i)));
                        }
                        ImagePreviewIntent.startImageViewer(mContext, position, files);
                    }
                });
            } else {
                rvImg.setVisibility(View.GONE);
            }
            //设置音频
            RecyclerView rvVoice = (RecyclerView) helper.getView(R.id.homework_finish_list_item_voice_recyclerview);
            // Voice clips go in a horizontal list backed by a VoiceAdapter built from the app API
            // and this record's audio list. With no clips the list is hidden, so a recycled row
            // does not show another student's audio.
            if (item.getAudioList() != null && item.getAudioList().size() > 0) {
                rvVoice.setVisibility(View.VISIBLE);
                rvVoice.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                rvVoice.setNestedScrollingEnabled(false);
                VoiceAdapter fileAdapter = new VoiceAdapter(IRequest.getInstance(mContext).getAppApi(), item.getAudioList());
                rvVoice.setAdapter(fileAdapter);
            } else {
                rvVoice.setVisibility(View.GONE);
            }
        }
    }
}
