/*
 * Shows the selected child's home page: a header with name and school/class, a notification badge,
 * a banner and the homework list, with pull to refresh. onResume reloads the child profile from
 * the cache and, if one exists, calls onRefresh, which sends three independent POST requests (hint
 * message, school info, homework) that each switch the refresh spinner on and off. Tapping a
 * homework button chooses by the item's flags: open the photo upload screen, record and upload
 * audio then mark the task complete, or confirm completion directly. The request methods read
 * studentProfileBean without a null check, so onRefresh returns early while it is null.
 */
package com.dravero.youxiaobang.ui.student.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.youth.banner.Banner;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseFragment;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.ChildListBean;
import com.dravero.youxiaobang.entity.SchoolInfoBean;
import com.dravero.youxiaobang.entity.student.StudentHomepageListBean;
import com.dravero.youxiaobang.entity.student.StudentProfileBean;
import com.dravero.youxiaobang.entity.student.StudentTipsBean;
import com.dravero.youxiaobang.ui.dialog.RecordDialog;
import com.dravero.youxiaobang.ui.dialog.UploadDialog;
import com.dravero.youxiaobang.ui.student.StudentMainActivity;
import com.dravero.youxiaobang.ui.student.activities.SelectChildActivity;
import com.dravero.youxiaobang.ui.student.activities.StudentNotificationActivity;
import com.dravero.youxiaobang.ui.student.activities.UploadHomeworkPicActivity;
import com.dravero.youxiaobang.ui.student.adapter.StudentHomepageHomeworkAdapter;
import com.dravero.youxiaobang.utils.CommonUtils;
import com.dravero.youxiaobang.utils.GlideImageLoader;
import com.dravero.youxiaobang.utils.UploadUtils;

import custom.base.utils.BroadcastUtil;
import custom.base.utils.PlayerUtils;
import custom.base.utils.ToastUtil;
import custom.base.utils.TxtUtil;
import custom.frame.ui.dialog.listener.OnCancelClickListener;
import custom.widgets.FullylayoutManager.FullyLinearLayoutManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class StudentHomePageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Bound by the ButterKnife binding class, unlike the other views, which initView looks up by
     * hand.
     */
    @BindView(R.id.fragment_student_home_page_refreshlayout)
    SwipeRefreshLayout refreshLayout;

    private Banner banner;
    private RecyclerView recyclerView;
    private BGABadgeImageView notificationIv;
    private List<ChildListBean> data;
    /**
     * Full banner image URLs rebuilt from the school info response; cleared and refilled only when
     * the response has a non-empty banner string.
     */
    private List<String> adImg;
    private TextView nameTv, schoolNameTv;
    /**
     * Child currently shown, reread from the cache on every resume; null until a profile has been
     * cached, and every request method depends on it.
     */
    private StudentProfileBean studentProfileBean;
    /**
     * Backing list of the homework adapter; a successful load replaces it with a new list parsed
     * by Gson.
     */
    private List<StudentHomepageListBean> homeworkList;
    private StudentHomepageHomeworkAdapter homeworkAdapter;
    /**
     * Progress dialog of the latest audio upload, created anew on each upload; doneHomework also
     * dismisses it.
     */
    private UploadDialog uploadDialog;
    /**
     * Comma-joined server paths of the uploaded audio files, sent by doneHomework; emptied after a
     * successful submit and at the start of each finished upload.
     */
    private String audioList = "";

    @Override
    public int getLayoutID() {
        return R.layout.fragment_student_home_page;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the cache on each resume means a child picked on another screen is shown as soon
        // as this page returns.
        studentProfileBean = (StudentProfileBean) CacheUtils.getInstance().getSerializable("defaultChild");
        if (studentProfileBean != null) {
            nameTv.setText(studentProfileBean.getStudentName());
            if (!StringUtils.isEmpty(studentProfileBean.getClassName())) {
                // className must look like "grade,class": the first part must parse as an integer
                // and a second part must exist; for "3,2" the text is the school name, a bullet,
                // the grade string CommonUtils returns for 3, then "2班".
                schoolNameTv.setText(studentProfileBean.getSchoolName() + " • " + CommonUtils.getGradeString(Integer.valueOf(studentProfileBean.getClassName().split(",")[0])) + studentProfileBean.getClassName().split(",")[1] + "班");
            } else {
                schoolNameTv.setText("无班级信息");
            }
            // Data is loaded only when a profile exists; otherwise the header keeps its previous
            // text.
            onRefresh();
        }
    }

    @Override
    public void onPause() {
        // Stops any audio that is playing before the page leaves the screen.
        PlayerUtils.getInstance(getContext()).stopPlay();
        super.onPause();
    }

    @Override
    public void initView(@NonNull View view, @NonNull Bundle savedInstanceState) {
        // Both header rows pass clicks to clickAction.
        view.findViewById(R.id.child_home_name_ll).setOnClickListener(this);
        view.findViewById(R.id.child_home_notification_ll).setOnClickListener(this);
        notificationIv = view.findViewById(R.id.child_home_notification_iv);
        nameTv = view.findViewById(R.id.student_home_name);
        schoolNameTv = view.findViewById(R.id.school_name);
        recyclerView = view.findViewById(R.id.recycler_view);
        notificationIv.getBadgeViewHelper().setBadgeBgColorInt(ContextCompat.getColor(getContext(), R.color.red_tip_color));
        data = new ArrayList<>();
        banner = view.findViewById(R.id.banner);
        adImg = new ArrayList<>();

        homeworkList = new ArrayList<>();
        homeworkAdapter = new StudentHomepageHomeworkAdapter(homeworkList);
        // With nested scrolling off, the enclosing layout does the scrolling instead of the list.
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(getActivity(), FullyLinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(homeworkAdapter);
        homeworkAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.button:
                        // Branch order decides the action: isImg 0 opens photo upload whatever
                        // isAudio is; otherwise isAudio 1 records audio; otherwise isImg 1 asks to
                        // confirm completion. For example isImg 1 with isAudio 1 records audio,
                        // isImg 1 with isAudio 0 shows the dialog, and other flag values do
                        // nothing.
                        StudentHomepageListBean item = homeworkAdapter.getItem(position);
                        // 上传图片
                        if (item.getIsImg() == 0) {
                            Intent intent = new Intent(getActivity(), UploadHomeworkPicActivity.class);
                            intent.putExtra("id", homeworkList.get(position).getCtId());
                            intent.putExtra("siId", studentProfileBean.getSiId());
                            startActivity(intent);
                        } else if (item.getIsAudio() == 1) {
                            // 请求麦克风权限
                            RxPermissions rxPermissions = new RxPermissions(getActivity());
                            // The dialog opens only if the microphone permission is granted; a
                            // denial shows a toast and nothing else.
                            rxPermissions.request(android.Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    if (aBoolean) {
                                        RecordDialog recordDialog = new RecordDialog(getContext());
                                        recordDialog.setTitle(item.getNote());
                                        recordDialog.show();
                                        // A commit with an empty file path is ignored, so nothing
                                        // is uploaded or submitted.
                                        recordDialog.setOnRecordCommitListener(new RecordDialog.OnRecordCommitListener() {
                                            @Override
                                            public void onRecordCommit(String filePath) {
                                                if (!TxtUtil.isEmpty(filePath)) {
                                                    uploadRecordHomework(filePath, item.getCtId());
                                                }
                                            }
                                        });
                                    } else {
                                        ToastUtil.releaseShow(getContext(), "获取权限失败");
                                    }
                                }
                            });
                        }
                        else if (item.getIsImg() == 1) {
                            // 完成作业
                            showCompleteDialog(homeworkList.get(position).getCtId());
                        }
                        break;
                }
            }
        });
        // Local drawables fill the banner until a school info response with banner images replaces
        // them.
        List<Integer> ad = new ArrayList<>();
        ad.add(R.drawable.banner1);
        ad.add(R.drawable.banner2);
        banner.setImages(ad).setImageLoader(new GlideImageLoader()).start();
        refreshLayout.setColorSchemeResources(R.color.app_main_color);
    }

    @Override
    public void initData(@NonNull Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Registered here and unregistered in onDestroy; each broadcast with this action reloads
        // the homework list.
        BroadcastUtil.getInstance().registerReceiver(getActivity(), "com.dravero.youxiaobangUPDATE_HOMEWORK", updateHomeworkReceiver);
    }

    @Override
    public void initListener() {
        super.initListener();
        refreshLayout.setOnRefreshListener(this);
    }

    BroadcastReceiver updateHomeworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ToastUtil.releaseShow(getActivity(), "收到新的作业");
            // Reloads only the homework, not the badge or the banner.
            getHomework();
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateHomeworkReceiver != null) {
            getActivity().unregisterReceiver(updateHomeworkReceiver);
        }
    }

    @Override
    public void clickAction(View v) {
        switch (v.getId()) {
            case R.id.child_home_name_ll:
                ActivityUtils.startActivity(SelectChildActivity.class);
                break;
            case R.id.child_home_notification_ll:
                Intent intent = new Intent(getActivity(), StudentNotificationActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Without a selected child there is nothing to query, so the spinner is stopped and no
        // request is sent.
        if (studentProfileBean == null) {
            refreshLayout.setRefreshing(false);
            return;
        }
        // The three calls run in parallel, and the first reply to finish stops the spinner even
        // while the others are still pending.
        getNotice();
        getADData();
        getHomework();
    }

    private void getADData() {
        refreshLayout.setRefreshing(true);
        // Queries the school of the selected child by its scId.
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "schoolInfo/queryFromId");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("id", studentProfileBean.getScId());
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                refreshLayout.setRefreshing(false);
                SchoolInfoBean bean = new Gson().fromJson(result, SchoolInfoBean.class);
                if (!StringUtils.isEmpty(bean.getBanner())) {
                    adImg.clear();
                    // The banner string is a comma list of relative paths; "img\\1.jpg,img\\2.jpg"
                    // gives two URLs on the server base, ending in img/1.jpg and img/2.jpg,
                    // because backslashes are turned into slashes.
                    for (int i = 0; i < bean.getBanner().split(",").length; i++) {
                        adImg.add(("http://203.0.113.10:8080/mobileServer/" + bean.getBanner().split(",")[i]).replace("\\", "/"));
                    }
                    banner.setImages(adImg).setImageLoader(new GlideImageLoader()).start();
                }
                // Passes the school logo to the host; the cast requires the fragment to sit inside
                // StudentMainActivity.
                if (!StringUtils.isEmpty(bean.getLogoImg()) && getActivity() != null) {
                    ((StudentMainActivity) getActivity()).setSelector(bean.getLogoImg());
                }

            }

            @Override
            public void fail(String data) {
                refreshLayout.setRefreshing(false);
            }

        });
    }

    /**
     * 获取消息提示
     */
    private void getNotice() {
        refreshLayout.setRefreshing(true);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "studentInfo/queryFromIdHintMessage");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("id", studentProfileBean.getSiId());
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                refreshLayout.setRefreshing(false);
                // An empty body or "[]" leaves the badge as it was; newNotify 0 hides it, 1 shows
                // a dot, and any other value changes nothing.
                if (!StringUtils.isEmpty(result) && !result.equals("[]")) {
                    StudentTipsBean stb = new Gson().fromJson(result, StudentTipsBean.class);
                    if (stb != null) {
                        if (stb.getNewNotify() == 0) {
                            notificationIv.hiddenBadge();
                        } else if (stb.getNewNotify() == 1) {
                            notificationIv.showCirclePointBadge();
                        }
                    }
                }
            }

            @Override
            public void fail(String data) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 获取作业
     */
    private void getHomework() {
        refreshLayout.setRefreshing(true);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "classTask/queryListEx");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", studentProfileBean.getSiId());
        // One page of up to 9999 rows, so the whole homework list comes back in a single response.
        params.addParameter("rows", 9999);
        params.addParameter("page", 1);
        params.addParameter("teId", 0);
        params.addParameter("ciId", 0);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                refreshLayout.setRefreshing(false);
                if (!StringUtils.isEmpty(result) && !result.equals("[]")) {
                    // setNewData hands the adapter this new list, so later changes to homeworkList
                    // reach the displayed data.
                    homeworkList = new Gson().fromJson(result, new TypeToken<List<StudentHomepageListBean>>() {
                    }.getType());
                    homeworkAdapter.setNewData(homeworkList);
                    homeworkAdapter.notifyDataSetChanged();
                } else {
                    // An empty reply empties the list the adapter is holding, so the page shows no
                    // homework.
                    homeworkList.clear();
                    homeworkAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String data) {
                refreshLayout.setRefreshing(false);
            }
        });
    }


    /**
     * 显示完成作业的对话框
     */
    private void showCompleteDialog(final int id) {
        // Reuses a generic confirm layout; confirming closes the dialog first, then submits
        // completion for this task id.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.teacher_delete_student_layout, null);
        Button cancelBtn = dialogView.findViewById(R.id.register_dialog_cancel_btn);
        Button confirmBtn = dialogView.findViewById(R.id.register_dialog_confirm_btn);
        TextView content = dialogView.findViewById(R.id.dialog_content);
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
                dialog.dismiss();
                doneHomework(id);
            }
        });
        dialog.setView(dialogView);
        dialog.show();

    }

    /**
     * 完成作业
     */
    private void doneHomework(int id) {
        // Submits completion with no images and the current audioList, which is empty unless an
        // audio upload has just joined its paths.
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "classTaskReceive/updateComplete");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", studentProfileBean.getSiId());
        params.addParameter("ctId", id);
        params.addParameter("imgList", "");
        params.addParameter("audioList", audioList);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // 返回值大于0说明提交成功
                if (Integer.valueOf(result) > 0) {
                    if (uploadDialog != null) {
                        uploadDialog.dismiss();
                    }
                    ToastUtils.showShort("提交成功");
                    audioList = "";
                    getHomework();
                } else {
                    ToastUtils.showShort("提交失败");
                }
            }

            @Override
            public void fail(String data) {
                ToastUtils.showShort("提交失败");
                if (uploadDialog != null) {
                    uploadDialog.dismiss();
                }
            }
        });
    }

    /**
     * 上传完成录制音频文件
     *
     * @param filePath 文件路径
     */
    private void uploadRecordHomework(final String filePath, final int id) {
        // A new dialog for every upload; the field is overwritten so doneHomework dismisses this
        // one.
        uploadDialog = new UploadDialog(getActivity());
        uploadDialog.setContentString("正在上传图片，请稍后");
        uploadDialog.setProgress(0);
        uploadDialog.setCancelable(false);
        uploadDialog.setCanceledOnTouchOutside(false);
        //取消上传
        uploadDialog.setOnCancelClickListener(new OnCancelClickListener() {
            @Override
            public void onCancel() {
                // Cancelling asks the shared upload helper to stop, which should end in the cancel
                // callback below.
                UploadUtils.getInstance().cancelUpload();
            }
        });

        //上传监听
        UploadUtils.getInstance().setOnUploadFinishListener(new UploadUtils.OnUploadFinishListener() {
            @Override
            public void onUploadStart() {
                // The dialog appears only when the upload actually starts, with simulated progress
                // because no real progress is reported.
                uploadDialog.show();
                uploadDialog.setSimulation(true);
            }

            @Override
            public void onUploadFinish(List<String> fileUploadList) {
                uploadDialog.stopSimulationProgress();
                // Progress stops one step short of the maximum; the dialog stays open until
                // doneHomework finishes.
                uploadDialog.setProgress(uploadDialog.getMaxValue() - 1);
                audioList = "";
                // Joins the returned paths with commas, for example ["a.aac", "b.aac"] becomes
                // "a.aac,b.aac".
                for (int i = 0; i < fileUploadList.size(); i++) {
                    audioList += fileUploadList.get(i);
                    if (i != fileUploadList.size() - 1) {
                        audioList += ",";
                    }
                }
                doneHomework(id);
            }

            @Override
            public void onUploading(int index, int totalCount, int percent) {

            }

            @Override
            public void onError(Throwable throwable) {
                uploadDialog.dismiss();
                ToastUtil.releaseShow(getContext(), "当前网络不可用");
            }

            @Override
            public void cancel() {
                uploadDialog.dismiss();
                ToastUtil.releaseShow(getContext(), "上传已取消");
            }
        });
        // The listener must be set before this call, since the upload starts right away and
        // reports to it.
        UploadUtils.getInstance().uploadImgWithDialog("fileUpload/upload3", getActivity(), filePath);
    }
}
