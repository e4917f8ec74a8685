package custom.frame.http.retrofit;

import android.os.Message;

/**
 * Receives transfer progress: sendMessage from the transfer thread, handleMessage on the
 * handler's looper, which then calls onProgress.
 */
public abstract class ProgressHandler {

    protected abstract void sendMessage(ProgressBean progressBean);

    protected abstract void handleMessage(Message message);

    protected abstract void onProgress(long bytesRead, long contentLength, boolean done);
}
