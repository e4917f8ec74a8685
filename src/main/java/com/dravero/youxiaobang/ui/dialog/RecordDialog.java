/*
 * Bottom-sheet voice recorder dialog. The user records a clip through RecorderUtil, replays it
 * through the shared PlayerUtils singleton, and hands the saved file path to an
 * OnRecordCommitListener. A tap on the record button starts the first recording or stops the
 * current one, and a long press starts a new recording over an existing clip. Play and commit stay
 * disabled until stopRecord runs. Cancel, back, commit and a tap outside the card all close
 * through endAnim, and the cancel and dismiss listeners stop any playback or recording still
 * running.
 */
package com.dravero.youxiaobang.ui.dialog;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravero.youxiaobang.R;

import custom.base.anim.adapter.AnimatorFinshAdapter;
import custom.base.record.OnRecordListener;
import custom.base.record.RecorderUtil;
import custom.base.utils.DensityUtil;
import custom.base.utils.PlayerUtils;
import custom.base.utils.StatusBarTxtUtil;
import custom.base.utils.StorageUtil;
import custom.base.utils.ToastUtil;
import custom.base.utils.TxtUtil;
import custom.frame.ui.dialog.SimpleHintDialog;
import custom.frame.ui.dialog.listener.OnEnterClickListener;

import java.io.File;

public class RecordDialog extends Dialog implements View.OnClickListener,View.OnTouchListener,OnRecordListener,PlayerUtils.OnPlayerStatusListener {


    private Context context;
    private TextView tvCancel,tvTitle,tvStatus;
    private ImageView ivPlay,ivRecord,ivCommit;
    private RecorderUtil recorderUtil;
    private RelativeLayout rlBg;
    private LinearLayout llContent;

    /**
     * Duration in milliseconds, shared by the opening and closing animations.
     */
    private int DURATION_TIME=300;
    private int DP30=30;
    /**
     * Title kept here because setTitle can run before onCreate has looked up tvTitle; show()
     * applies it.
     */
    private String titleStr="标题";

    private RecordDialog(Context context, int themeResId) {
        // The themeResId argument is not used: the window always takes the trans_dialog style, and
        // the public constructor passes 0.
        super(context, R.style.trans_dialog);
        this.context=context;
        // One recorder per dialog, so its saved file path persists between taps; the play, record,
        // commit and cancel branches all check that path.
        recorderUtil=new RecorderUtil(context);
    }

    public RecordDialog(Context context){
        this(context,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarTxtUtil.setStatusBarColor(this);

        setContentView(R.layout.dialog_record);
        rlBg=(RelativeLayout) ButterKnife.findById(this,R.id.dialog_record_bg);
        llContent=(LinearLayout) ButterKnife.findById(this,R.id.dialog_record_content);
        tvTitle=(TextView) ButterKnife.findById(this,R.id.dialog_record_title);
        tvStatus=(TextView) ButterKnife.findById(this,R.id.dialog_record_status);
        tvCancel=(TextView) ButterKnife.findById(this,R.id.dialog_record_cancel);
        ivPlay=(ImageView) ButterKnife.findById(this,R.id.dialog_record_play);
        ivRecord=(ImageView)ButterKnife.findById(this,R.id.dialog_record_record);
        ivCommit=(ImageView)ButterKnife.findById(this,R.id.dialog_record_commit);

        llContent.setOnTouchListener(this);
        tvCancel.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        ivRecord.setOnClickListener(this);
        ivCommit.setOnClickListener(this);

        recorderUtil.setOnRecordListener(this);
        // The player is a process-wide singleton, so audio started elsewhere is stopped before
        // this dialog takes over its status callbacks.
        if (PlayerUtils.getInstance(getContext()).isPlaying())
            PlayerUtils.getInstance(getContext()).stopPlay();
        PlayerUtils.getInstance(getContext()).setOnPlayerStatusListener(this);

        ivRecord.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Once a clip exists, a plain tap refuses to record, so a long press is the only
                // way to record again; the check skips it while a recording runs. Returning true
                // consumes the long press, so no click follows it.
                if (!recorderUtil.isRecording()){
                    startRecord();
                }
                return true;
            }
        });

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (PlayerUtils.getInstance(getContext()).isPlaying())
                    PlayerUtils.getInstance(getContext()).stopPlay();
                if (recorderUtil.isRecording())
                    stopRecord();
            }
        });

        // Unlike cancel, dismiss also unregisters from the singleton player so it stops calling
        // into a closed dialog; show() registers again.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PlayerUtils.getInstance(getContext()).isPlaying())
                    PlayerUtils.getInstance(getContext()).stopPlay();
                if (recorderUtil.isRecording())
                    stopRecord();
                PlayerUtils.getInstance(getContext()).setOnPlayerStatusListener(null);
            }
        });

        initData();
        startAnim();
    }

    private void initData(){
        DP30=DensityUtil.dip2px(getContext(),DP30);
        // Nothing can be played or committed until a recording has been stopped.
        ivPlay.setEnabled(false);
        ivCommit.setEnabled(false);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        titleStr=getContext().getString(titleId);
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        super.setTitle(title);
        titleStr=title.toString();
    }

    @Override
    public void show() {
        // On the first call super.show() runs onCreate, so tvTitle exists before the title is set
        // below; the listener is registered again because onDismiss cleared it.
        super.show();
        PlayerUtils.getInstance(getContext()).setOnPlayerStatusListener(this);
        if (!TxtUtil.isEmpty(titleStr))
            tvTitle.setText(titleStr);
    }

    private void startAnim(){
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.down_to_center);
        animation.setDuration(DURATION_TIME);
        llContent.startAnimation(animation);

        Animation alphaanimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        alphaanimation.setDuration(DURATION_TIME);
        rlBg.startAnimation(alphaanimation);
    }

    private void endAnim(){
        // Slides the card down by its own height while fading the backdrop; dismiss() runs only
        // when the slide ends.
        llContent.animate().translationY(llContent.getHeight()).setDuration(DURATION_TIME).setListener(new AnimatorFinshAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }
        }).start();
        rlBg.animate().alpha(0).setDuration(DURATION_TIME).start();
    }


    @Override
    public void onClick(View v) {
        if (v.getId()==tvCancel.getId()){
            // Closing during a recording is refused with a toast; a finished clip (non-empty save
            // path) must be confirmed before it is discarded.
            if (recorderUtil.isRecording()){
                ToastUtil.releaseShow(getContext(),"请先停止录音");
            }else{
                if (!TxtUtil.isEmpty(recorderUtil.getSaveFilePath())){
                    SimpleHintDialog simpleHintDialog=new SimpleHintDialog(getContext());
                    simpleHintDialog.setContentString("是否放弃本次录音？");
                    simpleHintDialog.show();
                    simpleHintDialog.setOnEnterClickListener(new OnEnterClickListener() {
                        @Override
                        public void onEnter() {
                            endAnim();
                        }
                    });
                }else{
                    endAnim();
                }
            }
        }else if (v.getId()==ivPlay.getId()){
            // Toggles between playing the saved clip with the pause icon and stopping with the
            // play icon; playFinish also restores the play icon when playback ends on its own.
            if (!PlayerUtils.getInstance(getContext()).isPlaying()) {
                PlayerUtils.getInstance(getContext()).playByLogic(recorderUtil.getSaveFilePath());
                ivPlay.setImageResource(R.drawable.ic_record_pause);
            }else{
                PlayerUtils.getInstance(getContext()).stopPlay();
                ivPlay.setImageResource(R.drawable.ic_record_play);
            }
        }else if (v.getId()==ivRecord.getId()){
            if (recorderUtil.isRecording()){
                stopRecord();
            }else{
                // A tap starts recording only while no clip exists; otherwise a toast points the
                // user to the long press.
                if (TxtUtil.isEmpty(recorderUtil.getSaveFilePath())){
                    startRecord();
                }else{
                    ToastUtil.releaseShow(getContext(),"长按按钮重新录音");
                }
            }
        }else if (v.getId()==ivCommit.getId()){
            // Stops the recorder first so the file is finished before its path goes to the
            // listener, then starts the closing animation.
            stopRecord();
            if (onRecordCommitListener != null)
                onRecordCommitListener.onRecordCommit(recorderUtil.getSaveFilePath());
            endAnim();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches no view consumed reach here, so taps inside the card never count; a release
        // outside closes the dialog only when nothing is recording and no clip exists.
        if (event.getAction()== MotionEvent.ACTION_UP) {
            //处理手势事件

            if (!recorderUtil.isRecording() && TxtUtil.isEmpty(recorderUtil.getSaveFilePath())){
                endAnim();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {

        // Does not call super, so the back key never cancels directly; it runs the closing
        // animation, which dismisses at its end.
        endAnim();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consuming every touch on the card keeps it from reaching onTouchEvent, where an outside
        // release closes the dialog.
        if (v==llContent){
            return true;
        }
        return false;
    }

    /**
     * 开始录音
     */
    public void startRecord(){
        // Saves into the directory StorageUtil returns for type 4 and stops any playback; play and
        // commit stay off until stopRecord.
        recorderUtil.startRecord(StorageUtil.getDirByType(4));
        PlayerUtils.getInstance(getContext()).stopPlay();
        ivPlay.setEnabled(false);
        ivCommit.setEnabled(false);
        tvStatus.setText("点击停止");
    }

    /**
     * 停止录音
     */
    public void stopRecord(){
        // Enables play and commit before telling the recorder to stop; commit calls this even when
        // no recording is running.
        ivPlay.setEnabled(true);
        ivCommit.setEnabled(true);
        tvStatus.setText("录音结束");
        recorderUtil.stopRecord();
    }

    @Override
    public void onRecordStart() {

    }

    @Override
    public void onRecordFinish(File recordFile, int time) {
    }

    @Override
    public void onRecordingTimeChange(int time, String timeStr) {
        // Guards against a time update arriving before onCreate has looked up tvStatus.
        if (tvStatus!=null) {
            tvStatus.setText(timeStr);
        }
    }

    @Override
    public void onRecordingAmplitudeChange(int amplitude) {
        //录音的音量大小监听
    }

    @Override
    public void playing(int time, int totalTime) {

    }

    @Override
    public void playFinish(int totalTime) {
        // Restores the play icon when playback reaches its end without a tap on stop.
        ivPlay.setImageResource(R.drawable.ic_record_play);
    }

    /**
     * 点击确定按钮获取语音文件的路径
     */
    public interface OnRecordCommitListener{
        void onRecordCommit(String savePath);
    }

    /**
     * Optional; commit skips the callback while it is null.
     */
    OnRecordCommitListener onRecordCommitListener=null;

    public void setOnRecordCommitListener(OnRecordCommitListener onRecordCommitListener) {
        this.onRecordCommitListener = onRecordCommitListener;
    }
}
