/*
 * A text view that records while it is held down. Pressing starts a RecorderUtil recording and a
 * 100 ms Timer whose messages drive elapsed time, amplitude, vibration near the end and a 60500 ms
 * cap through the Handler. The finger's screen height chooses SEND or CANCEL. Release, or reaching
 * the cap, stops recording once and reports the file, its status and its duration. The view's own
 * text shows the hint, and only onTouchEvent is overridden.
 */
package custom.widgets.record;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import custom.base.record.RecorderUtil;
import custom.base.utils.FileUtils;
import custom.base.utils.PlayerUtils;
import custom.base.utils.ScreenUtil;
import custom.base.utils.StorageUtil;
import custom.base.utils.VibrateUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音按钮
 */

public class RecordText extends AppCompatTextView {
    OnRecordListener onRecordListener = null;
    /**
     * The first tick past this value, at 60600 ms, triggers stopRecord.
     */
    private int maxRecordTime = 60500;// 最大录音时长 60s
    /**
     * Every whole second from 51000 to 60000 ms vibrates for 10 ms.
     */
    private int remaindTime = 50000;//剩余10s时 倒计时提示
    private RecorderUtil recorderUtil;

    private int screenHeight = 0; // 屏幕高度
    private Status status = Status.SEND;

    private boolean flagStart = false;// 是否以开始了录音
    private boolean flagEnd = false;// 是否结束了录音

    private Timer timer;// 录音实时监听 自定义计时器
    private int time = 0;
    /**
     * Bound to the constructing thread's looper, so only this Handler, never the Timer thread,
     * touches time and calls stopRecord.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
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

            // Repeated calls are harmless because stopRecord returns early once flagEnd is set.
            if (time > maxRecordTime) {
                stopRecord();
            }
        }
    };


    public RecordText(Context context) {
        super(context);
        init(context, null);
    }

    public RecordText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RecordText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        screenHeight = ScreenUtil.getScreenHeight(getContext());
        recorderUtil = new RecorderUtil(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchEvent(event);
    }


    @SuppressWarnings("deprecation")
    private boolean touchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setSelected(true);
                setText("松开 完成");
                // A further ACTION_DOWN during a press does not restart the recording.
                if (!flagStart) {
                    flagStart = true;
                    flagEnd = false;
                    // 4: 录音文件目录类型
                    recorderUtil.startRecord(StorageUtil.getDirByType(4));
                    time = 0;
                    timer = new Timer(true);
                    // A daemon Timer with zero delay, so time reaches 100 immediately and then
                    // rises by 100 per tick.
                    timer.schedule(new CountDownTimerTask(), 0, 100);
                    if (onRecordListener != null) {
                        onRecordListener.onRecordStart();
                    }
                }

                break;

            case MotionEvent.ACTION_MOVE: {
                int[] location = new int[2];
                getLocationOnScreen(location);
                int sy = location[1];
                Status s = null;
                // Integer division sets the threshold. A screen height of 1000 gives 333 * 2 =
                // 666, and a finger at screen Y 666 or less means CANCEL.
                if ((sy + y) <= ((screenHeight / 3) * 2)) {
                    s = Status.CANCEL;
                } else {
                    s = Status.SEND;
                }
                // Status changes are reported only when the zone actually switches.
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
                // The idle text is restored here, not in stopRecord. A stop caused by the time cap
                // therefore leaves the pressed hint showing until the finger lifts.
                setText("按住 开始");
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
                // A cancelled clip is deleted, but the listener still receives the File object
                // together with status CANCEL.
                FileUtils.deleteFile(recorderUtil.getSaveFilePath());
            }
            if (onRecordListener != null) {
                onRecordListener.onRecordFinish(new File(recorderUtil.getSaveFilePath()), status, PlayerUtils.getInstance(getContext()).getFilePlayDuration(recorderUtil.getSaveFilePath()));
            }
            setSelected(false);
            flagStart = false;
            // Reset so every new press begins in the send state.
            status = Status.SEND;
        }
    }

    public void setOnRecordListener(OnRecordListener onRecordListener) {
        this.onRecordListener = onRecordListener;
    }


    private class CountDownTimerTask extends TimerTask {
        public void run() {
            handler.sendEmptyMessage(1);
        }
    }
}
