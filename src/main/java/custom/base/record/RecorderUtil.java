/*
 * Records microphone audio into a timestamped file in a given folder and reports progress through
 * an OnRecordListener. startRecord sets up a MediaRecorder and a daemon Timer that posts message 1
 * to a Handler every 100 ms. The handler adds 100 ms to the elapsed time, passes that time and the
 * current amplitude to the listener, vibrates each second near the limit, and calls stopRecord
 * once the limit is passed. stopRecord stops and releases the recorder, cancels the timer and
 * gives the listener the file and its playback duration.
 */
package custom.base.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import custom.base.utils.PlayerUtils;
import custom.base.utils.VibrateUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音工具类
 */
public class RecorderUtil {
    private final String TAG = getClass().getSimpleName();
    private String saveFilePath = null;
    private MediaRecorder mRecorder = null;
    private Context context = null;

    private Timer timer;
    private long startTime;
    private int time = 0;
    private boolean isRecording;
    /**
     * Limit in ms: 3,600,000 + 500 = 3,600,500. Since time grows in steps of 100, stopRecord first
     * runs at 3,600,600.
     */
    private long maxRecordTime = 3600 * 1000 + 500;
    /**
     * 3,600,500 - 10,000 = 3,590,500, so the handler vibrates at 3,591,000, 3,592,000 and so on up
     * to the stop.
     */
    private long remaindTime = maxRecordTime - 1000 * 10; //距离录音结束10秒的时候  录音倒计时开始

    private int recordFileTime = 0;


    /**
     * Built without a Looper argument, so it is bound to the looper of the thread that constructs
     * this object; the listener callbacks and the automatic stopRecord run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            // Ticks queued before the timer was cancelled can still arrive; once mRecorder is null
            // they change nothing.
            if (mRecorder != null) {
                if (msg.what == 1) {
                    time += 100;
                }
                if (msg.what == 1 && onRecordListener != null) {
                    onRecordListener.onRecordingTimeChange(time, formatTime(time));
                    onRecordListener.onRecordingAmplitudeChange(getAmplitude());
                }

                if (time > remaindTime && time % 1000 == 0) {
                    if (context != null) {
                        VibrateUtils.vibrate(context, 10l);
                    }
                }

                if (time > maxRecordTime) {
                    stopRecord();
                }
            }
        }
    };


    public RecorderUtil(Context context) {
        this.context = context;
    }

    OnRecordListener onRecordListener = null;

    public void startRecord(String saveDIR) {
        if (saveDIR == null || "".equals(saveDIR)) {
            return;
        }

        saveFilePath = saveDIR + File.separator + "record_voice_" + System.currentTimeMillis() + ".amr";
        // A recording already in progress is released without stop() and without onRecordFinish,
        // and its file is left as it is.
        if (isRecording) {
            mRecorder.release();
            mRecorder = null;
            if (timer != null) {
                timer.cancel();
            }
        }
        mRecorder = new MediaRecorder();
        //设置音源为Micphone
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        //设置封装格式
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        mRecorder.setOutputFile(saveFilePath);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        startTime = System.currentTimeMillis();
        time = 0;

        timer = new Timer(true);
        // Each tick only posts a message, so time is changed on the handler's thread. The first
        // handled tick reports 100 ms.
        timer.schedule(new CountDownTimerTask(), 0, 100);//延时0ms后执行，100ms执行一次

        if (onRecordListener != null) {
            onRecordListener.onRecordStart();
        }
        if (context != null) {
            VibrateUtils.vibrate(context, 500);
        }

        // The timer, onRecordStart and the vibration already ran before this point; if prepare()
        // or start() throws, the timer is cancelled, the recorder released and isRecording is false.
        try {
            mRecorder.prepare();
            mRecorder.start();
            isRecording = true;

        } catch (Exception e) {
            Log.e(TAG, "prepare() failed");
            timer.cancel();
            mRecorder.release();
            mRecorder = null;
            isRecording = false;
        }

    }

    public void stopRecord() {
        // Returns early only when startRecord never got as far as choosing a file. After a
        // finished recording the path stays set, so a later call reaches the listener again.
        if (saveFilePath == null) {
            return;
        }
        // Any exception, such as MediaRecorder.stop() throwing when no audio was captured, skips
        // the later steps; it is logged, the recorder is released and the timer cancelled.
        try {
            if (mRecorder != null) {
                mRecorder.stop();
                mRecorder.release(); //Now the object cannot be reused
            }

            if (timer != null) {
                timer.cancel();
            }
            if (onRecordListener != null) {
                if (context != null) {
                    // Playback duration is read only when both a listener and a context are
                    // present; otherwise recordFileTime keeps its last value, 0 at first.
                    recordFileTime = PlayerUtils.getInstance(context).getFilePlayDuration(getSaveFilePath());
                }
                onRecordListener.onRecordFinish(new File(getSaveFilePath()), recordFileTime);
            }

            mRecorder = null;
            isRecording = false;
        } catch (Exception e) {
            Log.e(TAG, "release() failed");
            if (mRecorder != null) {
                mRecorder.release();
                mRecorder = null;
            }
            if (timer != null) {
                timer.cancel();
            }
            isRecording = false;
        }


    }

    /**
     * MediaRecorder.getMaxAmplitude returns the peak since its last call, so each 100 ms tick
     * reports the peak of roughly that interval. Returns 0 when no recorder exists.
     */
    public int getAmplitude() {
        int tmp = 0;
        if (mRecorder != null) {
            tmp = mRecorder.getMaxAmplitude();
        }

        return tmp;
    }


    /**
     * Returns the whole saved file as bytes. Returns null when no path was set or the read fails.
     */
    public byte[] getDate() {
        byte[] bs = null;
        if (saveFilePath != null) {
            try {
                bs = readFile(new File(saveFilePath));
            } catch (IOException e) {
                Log.e(TAG, "read file error" + e);
            }
        }
        return bs;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public int getRealRecordTime() {
        //录音文件的播放时长
        return recordFileTime;
    }

    public int getTime() {
        //计时器累计的录音时间
        return time;
    }

    public boolean isRecording() {
        return isRecording;
    }

    private static byte[] readFile(File file) throws IOException {
        RandomAccessFile f = new RandomAccessFile(file, "r");
        try {
            long longlength = f.length();
            int length = (int) longlength;
            // Files of 2^31 bytes or more overflow the int cast, so the values differ and the read
            // is refused.
            if (length != longlength) throw new IOException("File size >= 2 GB");
            byte[] data = new byte[length];
            f.readFully(data);
            return data;
        } finally {
            f.close();
        }
    }


    private class CountDownTimerTask extends TimerTask {
        public void run() {
            handler.sendEmptyMessage(1);
        }
    }

    public void setOnRecordListener(OnRecordListener onRecordListener) {
        this.onRecordListener = onRecordListener;
    }

    /**
     * Formats milliseconds as mm:ss, for example 125000 gives 2 min 5 s, shown as "02:05". Minutes
     * are not capped, so 3,600,000 gives "60:00".
     */
    public String formatTime(long time) {
        int s = (int) ((time / 1000) % 60);
        int m = (int) ((time / 1000) / 60);


        return (m >= 10 ? ("" + m) : ("0" + m)) + ":" + (s >= 10 ? ("" + s) : ("0" + s));
    }

}
