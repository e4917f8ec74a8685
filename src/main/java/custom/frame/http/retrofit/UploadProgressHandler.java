/*
 * Passes upload progress to the main thread. sendMessage wraps a ProgressBean in a message for a
 * ResponseHandler bound to the main looper, and handleMessage unpacks it into onProgress with the
 * bytes read, the content length and the done flag.
 */
package custom.frame.http.retrofit;

import android.os.Looper;
import android.os.Message;

public abstract class UploadProgressHandler extends ProgressHandler {
    protected ResponseHandler mHandler;
    private static final int UPLOAD_PROGRESS = 0;

    public UploadProgressHandler() {
        mHandler = new ResponseHandler(this, Looper.getMainLooper());
    }

    protected void sendMessage(ProgressBean progressBean) {
        mHandler.obtainMessage(UPLOAD_PROGRESS, progressBean).sendToTarget();
    }

    @Override
    protected void handleMessage(Message msg) {
        // Only what value 0 is handled, and other messages are ignored.
        switch (msg.what) {
            case UPLOAD_PROGRESS:
                ProgressBean progressBean = (ProgressBean) msg.obj;
                onProgress(progressBean.getBytesRead(), progressBean.getContentLength(), progressBean.isDone());
                break;
        }
    }


}
