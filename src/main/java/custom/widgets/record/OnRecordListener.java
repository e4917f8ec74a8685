package custom.widgets.record;

import java.io.File;

/**
 * RecordBtn and RecordText call these on the UI thread, either from touch events or from their
 * Handler.
 */
public interface OnRecordListener {
    /**
     * 开始录音
     */
    void onRecordStart();

    /**
     * 结束录音
     *
     * @param file     录音文件
     * @param status   是否成功
     * @param duration 长度
     */
    void onRecordFinish(File file, Status status, int duration);

    /**
     * 录音状态
     *
     * @param status
     */
    void onRecordStatus(Status status);

    /**
     * 录音时长
     *
     * @param recordtime
     */
    void onRecordingTimeChange(int recordtime);

    //录音振幅
    void onRecordingAmplitudeChange(int tempSize);
}
