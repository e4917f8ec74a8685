/*
 * A vertically centred panel for voice-recording feedback, holding a level image, a mic icon, an
 * elapsed-time label, a hint line and a time-out hint, all from the inflated view_record_wave
 * layout. The caller calls setStatus on each state change, setTime with a ready-made time string,
 * and setRecordAmplitude repeatedly while recording. The status field that setStatus stores
 * decides whether setRecordAmplitude does anything. Entering SHORT starts a one-second timer
 * through the runnable and handler fields, and that timer hides the whole view, so the
 * short-recording message clears itself.
 */
package custom.widgets.record;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import custom.widgets.R;

public class RecordWave extends LinearLayout {
    private LinearLayout waveLayout;
    private ImageView ivMic;
    private ImageView img;
    private TextView tvTime;
    private TextView tvTimeHint;
    private TextView tvHint;

    /**
     * Null until the first setStatus call, so setRecordAmplitude does nothing before then.
     */
    private Status status = null;

    public RecordWave(Context context) {
        super(context);
        init(context, null);
    }

    public RecordWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RecordWave(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflates into this view itself, so the children looked up below are descendants of this
        // LinearLayout; every setter depends on init having filled these fields.
        LayoutInflater.from(context).inflate(R.layout.view_record_wave, this);
        waveLayout = (LinearLayout) findViewById(R.id.view_record_wave_layout);
        img = (ImageView) findViewById(R.id.view_record_wave_img);
        ivMic = (ImageView) findViewById(R.id.view_record_wave_img_mic);
        tvTime = (TextView) findViewById(R.id.view_record_wave_time);
        tvTimeHint = (TextView) findViewById(R.id.view_record_wave_time_hint);
        tvHint  = (TextView) findViewById(R.id.view_record_wave_hint);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(params);
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER);
    }

    public void setTime(String time) {
        tvTime.setText(time);
    }

    public void setStatus(Status status) {
        this.status = status;
        // Switching on a null status throws NullPointerException. Each case touches only the views
        // it names, so WILL_TIME_OUT just adds the time-out hint on top of whatever the previous
        // state showed.
        switch (status) {
            case WILL_TIME_OUT://即将超时
                tvTimeHint.setVisibility(View.VISIBLE);
                break;
            case RECORDING://录音中
                tvTime.setVisibility(View.VISIBLE);
                ivMic.setVisibility(View.VISIBLE);
                // Clears the time-out hint that an earlier WILL_TIME_OUT may have shown.
                tvTimeHint.setVisibility(View.GONE);
                waveLayout.setBackgroundResource(R.drawable.corner_gray_dark_bg);
                // A static first level frame; setRecordAmplitude swaps in other frames from here
                // on.
                img.setImageResource(R.mipmap.ic_record_animate_01);
                tvHint.setText("松开完成 上滑取消");
                break;
            case CANCEL://取消录音
                // The cast fails when the image holds a plain bitmap, such as the frames set while
                // RECORDING; the empty catch lets the state change carry on.
                try {
                    // 停止动画
                    AnimationDrawable animationDrawable = (AnimationDrawable) img.getDrawable();
                    animationDrawable.stop();
                } catch (Exception e) {

                }
                tvTime.setVisibility(View.VISIBLE);
                ivMic.setVisibility(View.GONE);
                waveLayout.setBackgroundResource(R.drawable.corner_orange_auxiliary_bg);
                img.setImageResource(R.mipmap.ic_record_cancel);
                tvHint.setText("松开手指 取消录入");
                break;
            case SHORT://录音时间过短
                try {
                    // 停止动画
                    AnimationDrawable animationDrawable = (AnimationDrawable) img.getDrawable();
                    animationDrawable.stop();
                } catch (Exception e) {

                }
                tvTime.setVisibility(View.GONE);
                ivMic.setVisibility(View.GONE);
                waveLayout.setBackgroundResource(R.drawable.corner_orange_auxiliary_bg);
                img.setImageResource(R.mipmap.ic_record_error);
                tvHint.setText("录音时间过短");
                // After 1000 ms the runnable sends message 1, and handleMessage hides this view.
                handler.postDelayed(runnable,1000);
                // While the message shows, touches on this view are consumed instead of reaching
                // views beneath it; the handler turns this off again.
                setClickable(true);
                break;
        }
    }

    public void setRecordAmplitude(int value) {
        if (status == RecordWave.Status.RECORDING) {
            // Integer division buckets the amplitude by thousands. 5500 gives 5 and frame 05; 9000
            // and above share frame 08 with 8000; anything under 2000, negatives included since
            // -500/1000 is 0, shows frame 01.
            int tmp = value / 1000;
            if (tmp >= 9) {
                img.setImageResource(R.mipmap.ic_record_animate_08);
            } else if (tmp >= 8) {
                img.setImageResource(R.mipmap.ic_record_animate_08);
            } else if (tmp >= 7) {
                img.setImageResource(R.mipmap.ic_record_animate_07);
            } else if (tmp >= 6) {
                img.setImageResource(R.mipmap.ic_record_animate_06);
            } else if (tmp >= 5) {
                img.setImageResource(R.mipmap.ic_record_animate_05);
            } else if (tmp >= 4) {
                img.setImageResource(R.mipmap.ic_record_animate_04);
            } else if (tmp >= 3) {
                img.setImageResource(R.mipmap.ic_record_animate_03);
            } else if (tmp >= 2) {
                img.setImageResource(R.mipmap.ic_record_animate_02);
            } else if (tmp >= 1) {
                img.setImageResource(R.mipmap.ic_record_animate_01);
            } else if (tmp < 1) {
                img.setImageResource(R.mipmap.ic_record_animate_01);
            } else {
                img.setImageResource(R.mipmap.ic_record_animate_08);
            }
        }
    }

    /**
     * This is a different type from the top-level Status enum in the same package; inside this
     * class the name Status resolves to this nested type.
     */
    public enum Status {
        WILL_TIME_OUT,//即将超时
        RECORDING,//正在录音
        CANCEL,//取消录入
        SHORT,//录音时间很短
    }

    /**
     * Only passes the hide step to handler as message 1.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(1);
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, so
     * handleMessage runs on that thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                setClickable(false);
                // Drops any hide posting still pending, such as a second one queued by setting
                // SHORT twice within a second.
                handler.removeCallbacks(runnable);
                // setStatus never changes this view's own visibility, so showing it again is up to
                // the caller.
                setVisibility(GONE);
            }
        }
    };
}
