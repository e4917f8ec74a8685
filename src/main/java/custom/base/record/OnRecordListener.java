/*
 * Callbacks a recorder fires on start, on each elapsed-time and amplitude tick, and on finish with
 * the saved file and its duration.
 */
package custom.base.record;

import java.io.File;

/**
 * 录音事件监听
 */
public interface OnRecordListener {

    public abstract void onRecordStart();

    public abstract void onRecordingTimeChange(int millisecond, String formatTime);

    public abstract void onRecordingAmplitudeChange(int amplitudeProcess);

    public abstract void onRecordFinish(File saveFile, int recordFileTIme);

}
