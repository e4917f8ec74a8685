/*
 * Runs on the given looper and forwards each message to a ProgressHandler held through a weak
 * reference, so this handler does not keep it alive; once it is collected, messages are dropped.
 */
package custom.frame.http.retrofit;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that passes its messages on to a ProgressHandler, held weakly.
 */
public class ResponseHandler<T extends ProgressHandler> extends Handler {
    private final WeakReference<T> progressHandler;

    public ResponseHandler(T progressHandler, Looper looper) {
        super(looper);
        this.progressHandler = new WeakReference<>(progressHandler);
    }

    @Override
    public void handleMessage(Message msg) {
        T handler = progressHandler.get();
        if (handler != null) {
            handler.handleMessage(msg);
        }
    }
}
