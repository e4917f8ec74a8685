/*
 * A single shared MediaPlayer for voice clips. playByLogic either toggles the current clip or
 * switches to another, stopPlay tears the player down, and one listener receives progress and
 * finish events. While a clip plays, progressRunnable reposts itself on the main-thread Handler
 * every 200 ms to report position and duration, and it stops by itself once the player is gone or
 * idle. mediaPlayer and playingPath are set together when playback starts and cleared together in
 * stopPlay, which both normal completion and switching clips go through.
 */
package custom.base.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * 语音播放（MediaPlayer），全应用共用一个实例，同一时间只播放一个文件。时长单位为毫秒
 */
public class PlayerUtils {

    /**
     * 播放进度回调的间隔
     */
    private static final int PROGRESS_PERIOD = 200;

    private static PlayerUtils instance = null;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    /**
     * Path of the clip held in mediaPlayer; it is null whenever mediaPlayer is null.
     */
    private String playingPath;
    private OnPlayerStatusListener onPlayerStatusListener;

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // This check ends the chain once playback has stopped or finished, and stopPlay also
            // removes any queued run.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (onPlayerStatusListener != null) {
                    onPlayerStatusListener.playing(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                }
                handler.postDelayed(this, PROGRESS_PERIOD);
            }
        }
    };

    private PlayerUtils() {
    }

    /**
     * Lazily creates the one shared instance under the class lock.
     */
    public static PlayerUtils getInstance(Context context) {
        synchronized (PlayerUtils.class) {
            if (instance == null) {
                instance = new PlayerUtils();
            }
            return instance;
        }
    }

    /**
     * 正在播放 path 时停止（再点一次即停）；否则先停掉当前播放，再播放 path。
     * 停止时当前的监听收到 playFinish
     */
    public void playByLogic(String path) {
        // Both values are read before stopPlay clears them. Trace: while a.amr plays, tapping
        // a.amr again stops it, playFinish fires, and nothing restarts; tapping b.amr instead
        // stops a.amr and starts b.amr.
        boolean samePath = path != null && path.equals(playingPath);
        boolean wasPlaying = isPlaying();
        stopPlay();
        if (samePath && wasPlaying) {
            return;
        }
        // An empty path only stops whatever was playing.
        if (TxtUtil.isEmpty(path)) {
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            // prepare blocks the calling thread until the file is ready to play.
            player.prepare();
        } catch (Exception e) {
            player.release();
            // 放到下一轮消息里，调用方在这之后设置的监听也能收到
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onPlayerStatusListener != null) {
                        // Total is reported as 0 because no duration was read.
                        onPlayerStatusListener.playFinish(0);
                    }
                }
            });
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only the current player may end playback; a completion from a player that has
                // since been replaced is ignored.
                if (mp == mediaPlayer) {
                    stopPlay();
                }
            }
        });
        // The fields are set before start and before the progress post, so the first
        // progressRunnable run finds this player.
        mediaPlayer = player;
        playingPath = path;
        player.start();
        handler.post(progressRunnable);
    }

    /**
     * 停止播放并释放播放器；正在播放时监听收到 playFinish(总时长)
     */
    public void stopPlay() {
        // Removed first, so no progress callback can arrive after the finish event.
        handler.removeCallbacks(progressRunnable);
        if (mediaPlayer == null) {
            return;
        }
        // The fields are cleared before the listener is called, so a listener that checks
        // isPlaying or calls playByLogic from playFinish sees nothing playing.
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        playingPath = null;
        int total = 0;
        try {
            // Total is the clip length, not the position reached; for example, a 12 s clip stopped
            // halfway still reports 12000.
            total = player.getDuration();
            player.stop();
        } catch (IllegalStateException e) {
            // 已停止
        }
        // release runs even when stop threw, so the native player is freed.
        player.release();
        if (onPlayerStatusListener != null) {
            onPlayerStatusListener.playFinish(total);
        }
    }

    public boolean isPlaying() {
        try {
            // isPlaying throws IllegalStateException in some player states, and that counts as not
            // playing.
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * 文件的播放时长（毫秒），读不出时为 -1
     */
    public int getFilePlayDuration(String path) {
        if (TxtUtil.isEmpty(path)) {
            return -1;
        }
        // A separate throwaway player measures the file without disturbing current playback;
        // finally releases it on both the success and the error path.
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            return player.getDuration();
        } catch (Exception e) {
            return -1;
        } finally {
            player.release();
        }
    }

    /**
     * There is one listener for the whole app: setting a new one replaces the old, and finish
     * events from a switch go to whichever listener is set at that moment.
     */
    public void setOnPlayerStatusListener(OnPlayerStatusListener onPlayerStatusListener) {
        this.onPlayerStatusListener = onPlayerStatusListener;
    }

    public interface OnPlayerStatusListener {
        /**
         * 播放中，current 为当前位置，total 为总时长
         */
        void playing(int current, int total);

        /**
         * 播放结束或被停止
         */
        void playFinish(int total);
    }
}
