/*
 * Shows the timetable image for each class a teacher is linked to and lets the teacher upload a
 * new one. Each onResume calls getData(), which loads the teacher's classes, rebuilds one tab per
 * class and then calls getData(int) for the selected class. That overload either shows the stored
 * image or shows a placeholder chosen by teacher type. Tapping a tab moves the selection and
 * reloads for that class. The add button opens a photo picker, and the picked file goes to upload.
 * After the upload, addData links the returned server path to the selected class and reloads it.
 * The shared index picks the class in data for every follow-up request.
 */
package com.dravero.youxiaobang.ui.teacher.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseFragment;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.SelectTeacherTabBean;
import com.dravero.youxiaobang.entity.TeacherMyClassListBean;
import com.dravero.youxiaobang.entity.student.StudentKeBiaoBean;
import com.dravero.youxiaobang.ui.student.adapter.CurriculumTabAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TeacherCurriculumFragment extends BaseFragment {


    private RecyclerView tabRv;
    /**
     * Tab labels in the same order as data, so a tab position is also an index into data; the list
     * is cleared in place because the adapter holds this instance.
     */
    private List<SelectTeacherTabBean> tabData;
    /**
     * Replaced with a fresh Gson-parsed list on each successful class load; it is read by index in
     * every later request and callback.
     */
    private List<TeacherMyClassListBean> data;
    private CurriculumTabAdapter tabAdapter;
    private ImageView image;
    private RelativeLayout noDataRl;
    private TextView noDataTv;

    private ProgressDialog progressDialog;
    /**
     * Server path returned by the most recent upload.
     */
    private String imgUrl;

    /**
     * Timetable record from the most recent successful schedule load.
     */
    private StudentKeBiaoBean kbBean;
    /**
     * Position of the selected class in both data and tabData; it keeps its value across reloads.
     */
    private int index=0;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_teacher_curriculum;
    }

    @Override
    public void initView(@NonNull View v, @NonNull Bundle savedInstanceState) {
        noDataRl = v.findViewById(R.id.student_curriculum_no_data_rl);
        image = v.findViewById(R.id.image);
        noDataTv = v.findViewById(R.id.teacher_curriculum_no_data_tv);
        v.findViewById(R.id.student_curriculum_add_btn).setOnClickListener(this);

        tabRv = v.findViewById(R.id.student_kb_tab_rv);
        // Horizontal strip of class tabs.
        tabRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        tabData = new ArrayList<>();
        data=new ArrayList<>();
        tabAdapter = new CurriculumTabAdapter(tabData);
        tabRv.setAdapter(tabAdapter);
        tabAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Clears every flag before setting the tapped one, so exactly one tab ends up
                // selected.
                for (int i = 0; i < tabData.size(); i++) {
                    tabData.get(i).setSelected(false);
                }
                tabData.get(position).setSelected(true);
                tabAdapter.notifyDataSetChanged();
                // index is set before the request so that later callbacks (addData, the
                // placeholder choice) use the same class.
                index=position;
                getData(data.get(index).getCiId());

            }
        });
    }

    @Override
    public void onResume() {
        // Reloading on every resume also runs after returning from the photo picker; the existing
        // index keeps the previous selection when it is still in range.
        super.onResume();
        getData();
    }

    private void getData() {
        // Sends the teacher id and the siId stored in preferences and expects a JSON array of the
        // teacher's classes.
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "classTeacher/queryListEx");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {

                if (!StringUtils.isEmpty(result)&&!result.equals("[]")) {
                    data = new Gson().fromJson(result, new TypeToken<List<TeacherMyClassListBean>>() {
                    }.getType());

                    tabData.clear();
                    // the chosen tab stays selected while its class is still in the list
                    if(index>=data.size()) index=0;
                    // Each label is gradeNumber + "." + classNumber plus a suffix; grade 3, class
                    // 2 gives "3.2班", and only the tab at index is marked selected.
                    for (int i=0;i<data.size();i++) {
                        if(i==index){
                            tabData.add(new SelectTeacherTabBean(data.get(i).getGradeNumber() + "." + data.get(i).getClassNumber() + "班", true));
                        }else {
                            tabData.add(new SelectTeacherTabBean(data.get(i).getGradeNumber() + "." + data.get(i).getClassNumber() + "班", false));
                        }
                    }
                    tabAdapter.notifyDataSetChanged();
                    // After the tabs are rebuilt, loads the timetable of the selected class.
                    getData(data.get(index).getCiId());

                } else {
                    // With no classes, both lists are emptied, but the image and placeholder views
                    // keep whatever they last showed.
                    data.clear();
                    tabData.clear();
                    tabAdapter.notifyDataSetChanged();
                    ToastUtils.showShort("无班级信息");
                }
            }

                @Override
                public void fail (String data){

                }
            });
        }

        @Override
        public void clickAction (View v){
            // Opens the picker for a single photo with the camera allowed, GIFs shown and preview
            // off; passing this fragment routes the result to onActivityResult under
            // PhotoPicker.REQUEST_CODE.
            switch (v.getId()) {
                case R.id.student_curriculum_add_btn:
                    PhotoPicker.builder()
                            .setPhotoCount(1)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPreviewEnabled(false)
                            .start(getActivity(), TeacherCurriculumFragment.this, PhotoPicker.REQUEST_CODE);
                    break;
            }
        }

        @Override
        public void onActivityResult ( int requestCode, int resultCode,Intent data){
            super.onActivityResult(requestCode, resultCode, data);

            // Only accepted results for the picker's request code are handled, and only the first
            // selected path is uploaded.
            if (resultCode == Activity.RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
                if (data != null) {
                    ArrayList<String> photos =
                            data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                    upload(photos.get(0));
                }
            }
        }

        /**
         * Links the uploaded image path to class id; a reply above 0 means success and triggers a
         * reload of the current class's timetable.
         */
        private void addData ( int id, String url){
            RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "classSchedule/insert");
            params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
            params.addParameter("ciId", id);
            params.addParameter("img", url);
            x.http().post(params, new NetCallback() {
                @Override
                public void success(String result) {
                    if (Integer.valueOf(result) > 0) {
                        ToastUtils.showShort("上传课表成功");
                        getData(data.get(index).getCiId());
                    } else {
                        ToastUtils.showShort("上传课表失败");
                    }
                }

                @Override
                public void fail(String data) {

                }
            });
        }

        /**
         * Overload of getData that loads the timetable of one class by its ciId; a non-empty reply
         * is parsed into kbBean, and its img path is appended to the server base URL for Glide.
         */
        private void getData ( int id){
            RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "classSchedule/queryFromCiId");
            params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
            params.addParameter("id", id);
            x.http().post(params, new NetCallback() {
                @Override
                public void success(String result) {
                    // The reply can arrive after the fragment has left its activity; returning
                    // here skips Glide and every view update.
                    if (getActivity() == null) return;
                    if (!StringUtils.isEmpty(result)) {
                        noDataTv.setVisibility(View.GONE);
                        noDataRl.setVisibility(View.GONE);
                        kbBean = new Gson().fromJson(result, StudentKeBiaoBean.class);
                        image.setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).load("http://203.0.113.10:8080/mobileServer/" + kbBean.getImg()).into(image);
                    } else {
                        image.setVisibility(View.GONE);
                        if(data.get(index).getTeacherType()==1) {
                            noDataRl.setVisibility(View.VISIBLE);
                            noDataTv.setVisibility(View.GONE);
                        }else{
                            noDataTv.setVisibility(View.VISIBLE);
                            noDataRl.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void fail(String data) {
                    // On failure the text placeholder is shown whatever the teacher type.
                    noDataTv.setVisibility(View.VISIBLE);
                    noDataRl.setVisibility(View.GONE);
                    image.setVisibility(View.GONE);
                }
            });
        }

        /**
         * Posts the file as the multipart field "file". onStarted creates the progress dialog,
         * onLoading updates it, and onSuccess reads "path" from the JSON reply and hands it to
         * addData for the selected class.
         */
        private void upload (String path){
            RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "fileUpload/upload3");
            params.setMultipart(true);
            params.addBodyParameter("file", new File(path));
            x.http().post(params, new Callback.ProgressCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    progressDialog.dismiss();
                    Log.i("上传结果", "onSuccess: " + result);
                    try {
                        JSONObject jo = new JSONObject(result);
                        imgUrl = jo.getString("path");
                        // Shows the local file right away, before the server copy is loaded by the
                        // reload that follows addData.
                        Glide.with(getActivity()).load(path).into(image);
                        addData(data.get(index).getCiId(), imgUrl);
                        ToastUtils.showShort("上传成功");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply without a "path" string, or one that is not JSON, ends up here,
                        // and no schedule is recorded.
                        ToastUtils.showShort("上传失败");
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Log.i("exception", "onError: " + ex.toString());
                    ToastUtils.showShort("上传失败");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onWaiting() {
                }

                @Override
                public void onStarted() {
                    // A new non-cancelable dialog with a 0 to 100 range is created at the start of
                    // each upload, and onSuccess and onError dismiss it.
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setTitle("正在上传图片，请稍等...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setMax(100);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    // Percentage is computed in float; for example, 250000 of 1000000 bytes sent
                    // gives 25.
                    progressDialog.setProgress((int) ((float) (int) current / total * 100));


                }
            });
        }
    }
