/*
 * A hold-to-talk recording control. Pressing starts a RecorderUtil recording and a 100 ms Timer;
 * dragging reports SEND or CANCEL depending on finger height; releasing stops the recording and
 * reports the file. The Timer thread only posts messages. The Handler advances time, forwards
 * elapsed time and amplitude, vibrates near the end and stops at the cap. flagStart and flagEnd
 * make start and stop run once per press, so a cap stop followed by a finger-up does not stop
 * twice.
 */
package custom.widgets.record;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import custom.base.record.RecorderUtil;
import custom.base.utils.DensityUtil;
import custom.base.utils.FileUtils;
import custom.base.utils.PlayerUtils;
import custom.base.utils.ScreenUtil;
import custom.base.utils.StorageUtil;
import custom.base.utils.VibrateUtils;
import custom.widgets.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音按钮
 */

public class RecordBtn extends LinearLayout {
    OnRecordListener onRecordListener = null;
    /**
     * Compared with elapsed ms on every tick. The first tick over this value, at 60600 ms, stops
     * the recording.
     */
    private int maxRecordTime = 60500;// 最大录音时长 60s
    /**
     * Vibration fires on each whole second past this value: 51000, 52000 and so on up to 60000 ms,
     * which is ten pulses before the cap.
     */
    private int remaindTime = 50000;//剩余10s时 倒计时提示

    private ImageButton imgBtn;
    private TextView tvHint;
    private RecorderUtil recorderUtil;

    private int screenHeight = 0; // 屏幕高度
    private Status status = Status.SEND;

    private boolean flagStart = false;// 是否以开始了录音
    private boolean flagEnd = false;// 是否结束了录音

    private Timer timer;// 录音实时监听 自定义计时器
    private int time = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view. time and
     * the stop logic therefore run on that thread, not on the Timer thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Each message adds the Timer period of 100 ms, so time tracks the elapsed
                // recording time.
                time += 100;
            }
            if (msg.what == 1 && onRecordListener != null) {
                onRecordListener.onRecordingTimeChange(time);//录音时长
                onRecordListener.onRecordingAmplitudeChange(recorderUtil.getAmplitude());//录音振幅
            }
            if (time > remaindTime && time % 1000 == 0) {
                //倒计时 震动提示
                VibrateUtils.vibrate(getContext(), 10);
            }

            if (time > maxRecordTime) {
                // Messages still queued after the timer is cancelled can reach here, but flagEnd
                // turns the repeated stopRecord into a no-op.
                stopRecord();
            }
        }
    };


    public RecordBtn(Context context) {
        super(context);
        init(context, null);
    }

    public RecordBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RecordBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_record_btn, this);
        imgBtn = (ImageButton) findViewById(R.id.view_record_btn_img);
        tvHint = (TextView) findViewById(R.id.view_record_btn_text);
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding(0, 0, 0, DensityUtil.dip2px(getContext(), 24));
        // Cached once and used as the basis of the cancel-zone threshold in ACTION_MOVE.
        screenHeight = ScreenUtil.getScreenHeight(getContext());
        recorderUtil = new RecorderUtil(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // ACTION_DOWN reaches touchEvent through both this method and onTouchEvent. The flagStart
        // check keeps the second pass from starting another recording.
        return touchEvent(event);
    }

    @SuppressWarnings("deprecation")
    private boolean touchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setSelected(true);
                tvHint.setText("松开 完成");
                if (!flagStart) {
                    flagStart = true;
                    flagEnd = false;
                    // 4: 录音文件目录类型
                    recorderUtil.startRecord(StorageUtil.getDirByType(4));
                    time = 0;
                    // A daemon Timer with no start delay, so the first tick arrives immediately
                    // and listeners see 100 ms right after the press.
                    timer = new Timer(true);
                    timer.schedule(new CountDownTimerTask(), 0, 100);
                    if (onRecordListener != null) {
                        onRecordListener.onRecordStart();
                    }
                }

                break;

            case MotionEvent.ACTION_MOVE: {
                // Stops parent containers from taking over the drag, so a move up into the cancel
                // zone stays with this view.
                requestDisallowInterceptTouchEvent(true);
                int[] location = new int[2];
                getLocationOnScreen(location);
                // Adding the view's screen top to the local y gives the finger's screen Y.
                int sy = location[1];
                Status s = null;
                // The cancel zone is the top two thirds of the screen, computed with integer
                // division. A height of 1920 gives 1280, so any screen Y of 1280 or less means
                // CANCEL.
                if ((sy + y) <= ((screenHeight / 3) * 2)) {
                    s = Status.CANCEL;
                } else {
                    s = Status.SEND;
                }
                // The listener is only told when the zone changes, not on every move event.
                if (status == null || s != status) {
                    status = s;
                    if (onRecordListener != null) {
                        onRecordListener.onRecordStatus(status);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                stopRecord();
            }
            break;
        }

        return true;
    }

    /**
     * 停止录制语音
     */
    private void stopRecord() {
        if (!flagEnd) {
            flagEnd = true;
            // The recorder is stopped before its file path is used for deletion and for measuring
            // duration.
            recorderUtil.stopRecord();

            if (timer != null) {
                timer.cancel();
            }
            //如果是取消的状态,就将录音删除
            if (status == Status.CANCEL) {
                // A cancelled clip is deleted, yet the listener still receives a File object;
                // status CANCEL tells it to ignore that file.
                FileUtils.deleteFile(recorderUtil.getSaveFilePath());
            }
            if (onRecordListener != null) {
                onRecordListener.onRecordFinish(new File(recorderUtil.getSaveFilePath()), status, PlayerUtils.getInstance(getContext()).getFilePlayDuration(recorderUtil.getSaveFilePath()));
            }
            setSelected(false);
            tvHint.setText("按住 开始");
            flagStart = false;
            // Reset so the next press starts in the send state even if the last one ended as
            // cancelled.
            status = Status.SEND;
        }
    }

    public void setOnRecordListener(OnRecordListener onRecordListener) {
        this.onRecordListener = onRecordListener;
    }


    private class CountDownTimerTask extends TimerTask {
        public void run() {
            // Runs on the Timer thread and only hands off to the Handler, which advances time.
            handler.sendEmptyMessage(1);
        }
    }
}
