/*
 * Lets a teacher build a list of homework items for a class and send them all in one request. Each
 * item comes from the text field, a score of 1 to 3, a photo or recording flag, a deadline and any
 * picked images. Images are compressed with Luban on an IO thread and uploaded through the
 * UploadUtils singleton before the item is added. The class and student list come from the
 * launching intent, and the subject tabs come from cached JSON. On publish, the checked students
 * decide the recipient JSON that is stamped on every item before the list is posted.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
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
import com.dravero.youxiaobang.entity.CheckableTeacherStudentListBean;
import com.dravero.youxiaobang.entity.GradeAndClassBean;
import com.dravero.youxiaobang.entity.HomeworkPostBean;
import com.dravero.youxiaobang.entity.LoginResultBean;
import com.dravero.youxiaobang.entity.MakeHomeworkListBean;
import com.dravero.youxiaobang.entity.SelectTeacherTabBean;
import com.dravero.youxiaobang.event.HomeWorkTempletEvent;
import com.dravero.youxiaobang.ui.dialog.UploadDialog;
import com.dravero.youxiaobang.ui.main.adapter.SelectImgTalkTaskAdapter;
import com.dravero.youxiaobang.ui.student.adapter.CurriculumTabAdapter;
import com.dravero.youxiaobang.ui.teacher.adapter.MakeHomeworkAdapter;
import com.dravero.youxiaobang.utils.CommonUtils;
import com.dravero.youxiaobang.utils.UploadUtils;
import com.dravero.youxiaobang.utils.intent.ImagePreviewIntent;

import custom.base.entity.FileNet;
import custom.base.utils.StorageUtil;
import custom.base.utils.TimeUtils;
import custom.base.utils.ToastUtil;
import custom.base.utils.TxtUtil;
import custom.frame.ui.adapter.BaseRecyclerAdapter;
import custom.frame.ui.dialog.listener.OnCancelClickListener;
import custom.widgets.timeSelector.TimeSelectorDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.x;

import top.zibin.luban.Luban;

/**
 * <p>
 * 描述：布置作业
 *
 */

public class PublishHomeworkActivity extends BaseActivity {


    /**
     * Adapter for the subject tabs; it is only created when cached subject JSON exists, so it can
     * stay null.
     */
    private CurriculumTabAdapter tabAdapter;
    /**
     * Subject tabs built in initView; publishHomework refuses to send while this is empty.
     */
    private List<SelectTeacherTabBean> tabData;
    private RecyclerView tabRv;

    /**
     * Replaced in initView by the intent's "student" extra, so it can become null if that extra is
     * missing; publishHomework checks for null.
     */
    private ArrayList<CheckableTeacherStudentListBean> ctlsbList = new ArrayList<>();
    private ImageView checkIv;
    private EditText contentEt;
    private TextView gradeTv;
    /**
     * Class read from the intent; its class id becomes the recipient when every student is
     * checked.
     */
    private GradeAndClassBean gcBean;
    private RecyclerView recyclerView;
    private Button onePointBtn, twoPointBtn, threePointBtn;


    /**
     * Items added by addHomeworkToList and removed through deleteDialog; the whole list is
     * serialized on publish.
     */
    private List<MakeHomeworkListBean> homeworkList;
    private MakeHomeworkAdapter homeworkAdapter;


    @BindView(R.id.act_publish_homework_img_list)
    RecyclerView imgRecyclerView;
    private SelectImgTalkTaskAdapter selectImgProposerAdapter;
    /**
     * Picked image paths, always followed by one "" entry that the adapter shows as the add-image
     * slot.
     */
    private ArrayList<String> imgList = new ArrayList<>();

    /**
     * Byte total of the compressed images for the current add; it is reset before each compression
     * run and then shown by the upload dialog.
     */
    private long totalSize = 0;

    /**
     * takePhoto and takeRecord are kept exclusive: switching one on switches the other off, and
     * both reset after an item is added.
     */
    private boolean takePhoto = false//判断是否需要提交拍照状态

            ,takeRecord = false;//判断是否需要录音

    /**
     * Currently selected score, 1, 2 or 3; it returns to 1 after each added item.
     */
    private int score = 1;//判断分值
    /**
     * Position of the selected subject tab in tabData, read by publishHomework for the subject.
     */
    private int index = 0;


    @BindView(R.id.act_publish_homework_need_record_img)
    ImageView ivNeedRecord;
    @BindView(R.id.act_publish_homework_need_record)
    RelativeLayout rlNeedRecord;
    @BindView(R.id.act_publish_homework_end_time)
    RelativeLayout rlEndTime;
    @BindView(R.id.act_publish_homework_end_time_text)
    TextView tvEndTime;


    /**
     * A new dialog is created for each upload run.
     */
    private UploadDialog uploadDialog;


    @Override
    public int getLayoutID() {
        return R.layout.activity_publish_homework;
    }


    /**
     * Wires the click targets, the image strip, the homework list and the subject tabs, and reads
     * the class and students from the intent.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(PublishHomeworkActivity.this);
        findViewById(R.id.button).setOnClickListener(PublishHomeworkActivity.this);
        findViewById(R.id.add_homework_btn).setOnClickListener(PublishHomeworkActivity.this);
        findViewById(R.id.mb_tv).setOnClickListener(PublishHomeworkActivity.this);
        findViewById(R.id.add_mb_tv).setOnClickListener(PublishHomeworkActivity.this);
        findViewById(R.id.need_take_photo).setOnClickListener(PublishHomeworkActivity.this);
        rlEndTime.setOnClickListener(PublishHomeworkActivity.this);


        onePointBtn = (Button) findViewById(R.id.make_homework_one_point);
        twoPointBtn = (Button) findViewById(R.id.make_homework_two_point);
        threePointBtn = (Button) findViewById(R.id.make_homework_three_point);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        checkIv = (ImageView) findViewById(R.id.check_iv);
        gradeTv = (TextView) findViewById(R.id.grade_tv);
        contentEt = (EditText) findViewById(R.id.content_et);


        imgRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        imgRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //填充图片数据
        imgList.add("");
        imgRecyclerView.setNestedScrollingEnabled(false);
        selectImgProposerAdapter = new SelectImgTalkTaskAdapter(imgList);
        imgRecyclerView.setAdapter(selectImgProposerAdapter);

        selectImgProposerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View v, int position, String item) {
                // Only the trailing placeholder is empty, so the last position opens the picker
                // and the other positions line up with the filtered list used for preview.
                if (position == imgList.size() - 1) {
                    // Passes the current selection so the picker returns the full new set, capped
                    // at 9.
                    PhotoPicker.builder()
                            .setPhotoCount(9)
                            .setSelected(getSelectImgList(imgList)) // 已选中的照片
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPreviewEnabled(true)
                            .start(mActivity, PhotoPicker.REQUEST_CODE);
                } else {
                    ArrayList<FileNet> files = new ArrayList<>();
                    List<String> list = getSelectImgList(imgList);
                    for (int i = 0; i < list.size(); i++) {
                        files.add(new FileNet().setFilepath("file://" + list.get(i)));
                    }
                    ImagePreviewIntent.startImageViewer(PublishHomeworkActivity.this
                            .getContext(), position, files);
                }
            }
        });


        // Turns off the homework list's own vertical scrolling.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        onePointBtn.setOnClickListener(PublishHomeworkActivity.this);
        twoPointBtn.setOnClickListener(PublishHomeworkActivity.this);
        threePointBtn.setOnClickListener(PublishHomeworkActivity.this);

        tabRv = (RecyclerView) findViewById(R.id.tab_rv);
        tabRv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));

        tabData = new ArrayList<>();
        homeworkList = new ArrayList<>();
        homeworkAdapter = new MakeHomeworkAdapter(homeworkList);
        recyclerView.setAdapter(homeworkAdapter);


        // The delete child only opens a confirmation; removal happens in deleteDialog.
        homeworkAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.make_homework_item_delete:
                        deleteDialog(position);
                        break;
                }
            }
        });


        gcBean = (GradeAndClassBean) getIntent().getSerializableExtra("data");
        // Overwrites the empty initial list; a missing extra leaves null here.
        ctlsbList = getIntent().getParcelableArrayListExtra("student");
        if (gcBean != null) {
            // Label is the grade text plus the class number plus the class suffix, for example the
            // grade string followed by "3班".
            gradeTv.setText(CommonUtils.getGradeString(gcBean.getGradeNumber()) + gcBean.getClassNumber() + "班");
        }
        // Without cached subjects, tabData stays empty and no tab adapter is attached.
        if (!StringUtils.isEmpty(CacheUtils.getInstance().getString("teachers_subject"))) {
            ArrayList<LoginResultBean.PositionLisBean> positionLisBeans = (ArrayList<LoginResultBean.PositionLisBean>) new Gson().fromJson(CacheUtils.getInstance().getString("teachers_subject"), new TypeToken<List<LoginResultBean.PositionLisBean>>() {
            }.getType());
            for (int i = 0; i < positionLisBeans.size(); i++) {
                // The first subject starts selected, which matches index 0.
                if (i == 0) {
                    tabData.add(new SelectTeacherTabBean(positionLisBeans.get(i).getPositionName(), true));
                } else {
                    tabData.add(new SelectTeacherTabBean(positionLisBeans.get(i).getPositionName(), false));
                }
            }
            index = 0;
            tabAdapter = new CurriculumTabAdapter(tabData);
            tabRv.setAdapter(tabAdapter);
            tabAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Single selection: every tab is cleared, then the tapped one is marked and
                    // its position stored.
                    for (int i = 0; i < tabData.size(); i++) {
                        tabData.get(i).setSelected(false);
                    }
                    tabData.get(position).setSelected(true);
                    tabAdapter.notifyDataSetChanged();
                    index = position;
                }
            });
        }


    }


    /**
     * Default deadline is today at the Calendar maximum hour and minute (23 and 59); the seconds
     * are left as the current ones. This must run before calculateEndTime reads selectCalendar.
     */
    @Override
    public void initObject(@NonNull Bundle savedInstanceState) {
        super.initObject(savedInstanceState);
        //初始化时间
        selectCalendar = Calendar.getInstance();
        selectCalendar.set(selectCalendar.get(Calendar.YEAR),
                selectCalendar.get(Calendar.MONTH),
                selectCalendar.get(Calendar.DAY_OF_MONTH),
                selectCalendar.getMaximum(Calendar.HOUR_OF_DAY),
                selectCalendar.getMaximum(Calendar.MINUTE));
    }

    @Override
    public void initData(@NonNull Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Shows the default deadline label set up in initObject.
        calculateEndTime();
    }

    @Override
    public void initListener() {
        super.initListener();
        // The record row uses the same onClick, handled in the trailing if-chain.
        rlNeedRecord.setOnClickListener(this);
    }

    /**
     * The switch handles buttons by resource id, and the if-chain after it compares against the
     * bound end-time and record rows.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.button:
                // Blocks repeat taps. publishHomework makes the button clickable again on each
                // validation failure, and the request's onFinished does the same.
                findViewById(R.id.button).setClickable(false);
                publishHomework();
                break;
            case R.id.add_homework_btn:
                // An item needs text, so empty input stops here before any upload.
                if (StringUtils.isEmpty(contentEt.getText().toString())) {
                    ToastUtils.showShort("请输入作业内容");
                    return;
                }
                final List<String> list = getSelectImgList(imgList);
                // With images, the item is only added after compression and upload finish; without
                // them it is added at once with null file paths.
                if(list.size() > 0) {
                    // Reset because the map step below adds to this field.
                    totalSize = 0;
                    uploadDialog = new UploadDialog(this);
                    uploadDialog.setContentString("正在上传图片，请稍后");
                    uploadDialog.setProgress(0);
                    uploadDialog.show();

                    // Luban's get() compresses synchronously, so the map runs on the IO scheduler,
                    // and the result is delivered on the main thread to drive the dialog.
                    Observable.just(list)
                            .subscribeOn(Schedulers.io())
                            .map(new Function<List<String>, List<String>>() {
                                @Override
                                public List<String> apply(@io.reactivex.annotations.NonNull List<String> strings) throws Exception {
                                    List<File> fileList = Luban.with(getContext()).
                                            setTargetDir(StorageUtil.getDirByType(8))
                                            .load(strings).get();
                                    // Collects the compressed file paths and adds up their sizes
                                    // for the dialog.
                                    List<String> fileUploadList = new ArrayList<>();
                                    for (int i = 0; i < fileList.size(); i++) {
                                        fileUploadList.add(fileList.get(i).getAbsolutePath());
                                        totalSize = totalSize + fileList.get(i).length();
                                    }
                                    return fileUploadList;
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<List<String>>() {
                                @Override
                                public void accept(List<String> strings) throws Exception {
                                    // Progress is simulated from the total size, and back or
                                    // outside touches cannot close the dialog; only its cancel
                                    // button stops the upload, through UploadUtils.
                                    uploadDialog.setUploadSize(totalSize);
                                    uploadDialog.setSimulation(true);
                                    uploadDialog.setCancelable(false);
                                    uploadDialog.setCanceledOnTouchOutside(false);
                                    uploadDialog.setOnCancelClickListener(new OnCancelClickListener() {
                                        @Override
                                        public void onCancel() {
                                            UploadUtils.getInstance().cancelUpload();
                                        }
                                    });


                                    // The listener is set on the shared UploadUtils instance, so
                                    // the latest one set receives the callbacks.
                                    UploadUtils.getInstance().setOnUploadFinishListener(new UploadUtils.OnUploadFinishListener() {
                                        @Override
                                        public void onUploadStart() {

                                        }

                                        @Override
                                        public void onUploadFinish(List<String> fileUploadList) {
                                            uploadDialog.stopSimulationProgress();
                                            uploadDialog.setProgress(uploadDialog.getMaxValue());
                                            uploadDialog.dismiss();
                                            addHomeworkToList(fileUploadList);
                                        }

                                        @Override
                                        public void onUploading(int index, int totalCount, int percent) {

                                        }

                                        @Override
                                        public void onError(Throwable t) {

                                            uploadDialog.dismiss();

                                            ToastUtil.releaseShow(getContext(), "当前网络不可用");
                                        }

                                        @Override
                                        public void cancel() {

                                            uploadDialog.dismiss();

                                            ToastUtil.releaseShow(getContext(), "上传已取消");
                                        }
                                    });
                                    // Uploads the compressed copies, not the originals the teacher
                                    // picked.
                                    UploadUtils.getInstance().uploadImgsWithDialog("fileUpload/upload3", getActivity(), strings);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    uploadDialog.dismiss();
                                    ToastUtil.releaseShow(getContext(), "图片上传失败");
                                }
                            });
                }else{
                    addHomeworkToList(null);
                }
                break;

            // Each score button sets score and gives only itself the selected colors.
            case R.id.make_homework_one_point:
                score = 1;
                onePointBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                onePointBtn.setBackgroundResource(R.drawable.make_homework_selected_bg);
                twoPointBtn.setBackgroundResource(R.drawable.make_homework_norml_bg);
                twoPointBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.title_color));
                threePointBtn.setBackgroundResource(R.drawable.make_homework_norml_bg);
                threePointBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.title_color));
                break;
            case R.id.make_homework_two_point:
                score = 2;
                twoPointBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                twoPointBtn.setBackgroundResource(R.drawable.make_homework_selected_bg);
                onePointBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.title_color));
                onePointBtn.setBackgroundResource(R.drawable.make_homework_norml_bg);
                threePointBtn.setBackgroundResource(R.drawable.make_homework_norml_bg);
                threePointBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.title_color));
                break;
            case R.id.make_homework_three_point:
                score = 3;
                threePointBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                threePointBtn.setBackgroundResource(R.drawable.make_homework_selected_bg);
                twoPointBtn.setBackgroundResource(R.drawable.make_homework_norml_bg);
                onePointBtn.setBackgroundResource(R.drawable.make_homework_norml_bg);
                twoPointBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.title_color));
                onePointBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.title_color));
                break;
            // Opens the template list; template text reaches this screen through onMessageEvent.
            case R.id.mb_tv:
                ActivityUtils.startActivity(MyTempletActivity.class);
                break;
            case R.id.add_mb_tv:
                // Seeds the add-template screen with the current text.
                Intent intent = new Intent(mActivity, TeacherAddTempletActivity.class);
                intent.putExtra("content", contentEt.getText().toString());
                startActivity(intent);
                break;
            case R.id.need_take_photo:
                // Toggles the photo flag; turning it on also clears the record flag and its
                // checkbox.
                takePhoto = !takePhoto;
                if (takePhoto) {
                    checkIv.setImageResource(R.drawable.ic_check_box_selected);
                } else {
                    checkIv.setImageResource(R.drawable.ic_check_box);
                }
                if (takePhoto){
                    takeRecord = false;
                    ivNeedRecord.setImageResource(R.drawable.ic_check_box);
                }
                break;
        }

        // Deadline picker range runs from today at 23:59 to the same time one year later, opening
        // on the current selectCalendar.
        if (v.getId() == rlEndTime.getId()) {//时间选择器
            //时间选择
            Calendar calendar = Calendar.getInstance();
            calendar.set(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.getMaximum(Calendar.HOUR_OF_DAY),
                    calendar.getMaximum(Calendar.MINUTE));
            long startDate = calendar.getTimeInMillis();
            calendar.add(Calendar.YEAR, 1);
            long endDate = calendar.getTimeInMillis();
            TimeSelectorDialog timeSelectorDialog = new TimeSelectorDialog(getActivity(), new TimeSelectorDialog.ResultHandler() {
                @Override
                public void handle(int year, int month, int day, int hour, int minute, Calendar selectTime, String time) {
                    // Keeps the picked time and refreshes the label.
                    selectCalendar = selectTime;
                    calculateEndTime();
                }
            }, startDate, endDate);
            timeSelectorDialog.setIsLoop(false);
            timeSelectorDialog.setMode(TimeSelectorDialog.MODE.YMDHM);
            timeSelectorDialog.setInitSelectTime(selectCalendar.getTimeInMillis());
            timeSelectorDialog.show();

        } else if (v.getId() == rlNeedRecord.getId()) {
            // Toggles the record flag; turning it on also clears the photo flag and its checkbox.
            takeRecord =  !takeRecord;
            if(takeRecord){
                ivNeedRecord.setImageResource(R.drawable.ic_check_box_selected);
            }else{
                ivNeedRecord.setImageResource(R.drawable.ic_check_box);
            }
            if(takeRecord){
                takePhoto = false;
                checkIv.setImageResource(R.drawable.ic_check_box);
            }
        }


    }

    /**
     * Copies the current form into a new item, appends it, then resets the form: both flags off,
     * text empty, score 1, image strip back to a single placeholder. list is null when the item
     * has no images.
     */
    private void addHomeworkToList(List<String> list) {
        MakeHomeworkListBean mhlb = new MakeHomeworkListBean();
        mhlb.setNote(contentEt.getText().toString());
        mhlb.setIntegral(score);
        // isImg is written as 0 when the photo flag is on and 1 otherwise; isAudio is 1 when the
        // record flag is on.
        mhlb.setIsImg(takePhoto ? 0 : 1);
        mhlb.setIsAudio(takeRecord ? 1:0);
        // Stores the deadline with TimeUtils' default format, which is separate from the label
        // format.
        mhlb.setEndTime(TimeUtils.getTimeStringByTimetamp(selectCalendar.getTimeInMillis()));
        mhlb.setFilePaths(list);
        homeworkList.add(mhlb);
        homeworkAdapter.notifyDataSetChanged();
        takePhoto = false;
        checkIv.setImageResource(R.drawable.ic_check_box);
        takeRecord = false;
        ivNeedRecord.setImageResource(R.drawable.ic_check_box);
        contentEt.setText("");
        score = 1;
        onePointBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        onePointBtn.setBackgroundResource(R.drawable.make_homework_selected_bg);
        twoPointBtn.setBackgroundResource(R.drawable.make_homework_norml_bg);
        twoPointBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.title_color));
        threePointBtn.setBackgroundResource(R.drawable.make_homework_norml_bg);
        threePointBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.title_color));
        // Empties the image adapter and puts back the "" add slot.
        selectImgProposerAdapter.clearList();
        selectImgProposerAdapter.addItem("");
        ToastUtil.releaseShow(this, "已添加作业");
    }

    /**
     * Checks in order: recipients loaded, at least one item, subjects loaded, at least one student
     * checked. Each failed check shows a toast and makes the button clickable again.
     */
    private void publishHomework() {
        if (ctlsbList == null || ctlsbList.size() == 0) {
            ToastUtils.showShort("未获取到布置对象信息,请重新返回选择");
            findViewById(R.id.button).setClickable(true);
        } else {
            if (homeworkList == null || homeworkList.size() == 0) {
                ToastUtils.showShort("请先添加作业");
                findViewById(R.id.button).setClickable(true);
            } else if (tabData.isEmpty()) {
                ToastUtils.showShort("未获取到科目信息");
                findViewById(R.id.button).setClickable(true);
            } else {
                HomeworkPostBean hpb = new HomeworkPostBean();
                String recObj = "";
                int a = 0;
                // Builds a comma-led id string: checked ids 5 and 9 give ",5,9", and substring(1)
                // later turns that into "5,9".
                for (int i = 0; i < ctlsbList.size(); i++) {
                    if (ctlsbList.get(i).isChecked()) {
                        recObj = recObj.concat("," + ctlsbList.get(i).getBean().getSiId());
                        a++;
                    }
                }
                if (a == 0) {
                    ToastUtils.showShort("请选择布置对象");
                    findViewById(R.id.button).setClickable(true);
                    return;
                }
                // If every student is checked, type 0 sends the class id; otherwise type 1 sends
                // the student ids. For example, 30 of 30 checked gives type 0.
                if (a == ctlsbList.size()) {
                    hpb.setType(0);
                    hpb.setRecObj("" + gcBean.getCiId());
                } else {
                    hpb.setType(1);
                    hpb.setRecObj(recObj.substring(1));
                }
                // The same recipient JSON is put on every item, together with the sender, send
                // time, an empty title, the selected tab's subject and the teacher id.
                String recipientTypeStr = new Gson().toJson(hpb);
                for (int i = 0; i < homeworkList.size(); i++) {
                    homeworkList.get(i).setRecipientType(recipientTypeStr);
                    homeworkList.get(i).setSendName(SPUtils.getInstance().getString("name"));
                    homeworkList.get(i).setSendTime(CommonUtils.getTime());
                    homeworkList.get(i).setTitle("");
                    homeworkList.get(i).setSubject(tabData.get(index).getTitle());
                    homeworkList.get(i).setTeId(SPUtils.getInstance().getInt("teId"));
                }

                // The token goes as a body parameter and the items as one JSON string in jsonStr.
                RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("classTask/insertEx"));
                params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
                params.addParameter("jsonStr", new Gson().toJson(homeworkList));
                x.http().post(params, new NetCallback() {
                    @Override
                    public void success(String result) {
                        // The response body is read as an integer, and a value above zero means
                        // success; on success the student-range screen and this screen are closed.
                        if (Integer.valueOf(result) > 0) {
                            ToastUtils.showShort("布置作业成功");
                            ActivityUtils.finishActivity(SelectStudentRangeActivity.class);
                            finish();
                        } else {
                            ToastUtils.showShort("布置作业失败");
                        }
                    }

                    @Override
                    public void fail(String data) {

                    }

                    @Override
                    public void onFinished() {
                        // Runs after success or failure, so the publish button is always made
                        // usable again.
                        findViewById(R.id.button).setClickable(true);
                    }
                });

            }
        }
    }


    /**
     * Asks for confirmation, then removes the item at the position captured when the dialog was
     * opened.
     */
    private void deleteDialog(final int position) {
        final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.teacher_delete_student_layout, null);
        Button cancelBtn = (Button) dialogView.findViewById(R.id.register_dialog_cancel_btn);
        Button confirmBtn = (Button) dialogView.findViewById(R.id.register_dialog_confirm_btn);
        final TextView dialogContent = (TextView) dialogView.findViewById(R.id.dialog_content);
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
                homeworkList.remove(position);
                homeworkAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        dialog.setView(dialogView);
        dialog.show();
    }


    /**
     * Fills the text field with the template text from the event, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeWorkTempletEvent event) {
        contentEt.setText(event.getTempInfo());
    }

    /**
     * 通知时间计算
     */
    private Calendar selectCalendar = null;

    /**
     * Shows "今天" plus the hour and minute when the deadline is today, with no zero padding, so
     * 23:59 shows "今天 23:59" and 9:05 shows "今天 9:5". Other days use the full yyyy-MM-dd HH:mm
     * form.
     */
    private void calculateEndTime() {
        //最终通知时间
        Calendar c = Calendar.getInstance();
        if(c.get(Calendar.YEAR) == selectCalendar.get(Calendar.YEAR)
                && c.get(Calendar.MONTH) == selectCalendar.get(Calendar.MONTH)
                && c.get(Calendar.DAY_OF_MONTH) == selectCalendar.get(Calendar.DAY_OF_MONTH)){
            tvEndTime.setText("今天 " + selectCalendar.get(Calendar.HOUR_OF_DAY)
                    + ":" + selectCalendar.get(Calendar.MINUTE));
        }else {
            tvEndTime.setText(TimeUtils
                    .getTimeStringByTimetamp(selectCalendar.getTimeInMillis()
                            , "yyyy-MM-dd HH:mm"));
        }
    }
    /**
     * Returns a new list of the non-empty paths, which drops the placeholder; the list passed in
     * is left unchanged.
     */
    private ArrayList<String> getSelectImgList(ArrayList<String> list) {
        ArrayList<String> resList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!TxtUtil.isEmpty(list.get(i))) {
                resList.add(list.get(i));
            }
        }
        return resList;

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result is handled; a cancelled or empty selection leaves the
        // current images as they are.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE && data != null) {
            List<String> list = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            if (list != null && list.size() > 0) {
                // Replaces the images with the picked set and adds the "" slot back at the end.
                imgList.clear();
                imgList.addAll(list);
                imgList.add(imgList.size(), "");
                selectImgProposerAdapter.notifyDataSetChanged();
            }
        }

    }

}
