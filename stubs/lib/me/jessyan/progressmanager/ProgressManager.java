// Stand-in for ProgressManager (me.jessyan.progressmanager.ProgressManager), a library no registry
// serves. Written from its callers in this tree.
package me.jessyan.progressmanager;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import me.jessyan.progressmanager.body.ProgressInfo;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Download progress by URL. {@link #with} adds to an OkHttp client an interceptor that wraps each
 * response body in one counting the bytes read; listeners added for a URL with
 * {@link #addResponseListener} are told (on the main thread, at most every 150 ms and once at the
 * end) the bytes read and the length, or the error when reading fails. A URL's listeners are
 * dropped once its body has been read to the end or has failed.
 */
public class ProgressManager {

    private static final long REFRESH_MS = 150;
    private static final ProgressManager INSTANCE = new ProgressManager();

    private final Map<String, List<ProgressListener>> listeners = new HashMap<>();
    private final AtomicLong ids = new AtomicLong();

    private ProgressManager() {
    }

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                String url = chain.request().url().toString();
                long id = ids.incrementAndGet();
                Response response;
                try {
                    response = chain.proceed(chain.request());
                } catch (IOException e) {
                    notifyError(url, id, e, true);
                    throw e;
                }
                if (response.body() == null) {
                    return response;
                }
                return response.newBuilder().body(new CountingBody(response.body(), url, id)).build();
            }
        });
    }

    public void addResponseListener(String url, ProgressListener listener) {
        synchronized (listeners) {
            List<ProgressListener> list = listeners.get(url);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(url, list);
            }
            list.add(listener);
        }
    }

    private List<ProgressListener> listenersOf(String url, boolean drop) {
        synchronized (listeners) {
            List<ProgressListener> list = drop ? listeners.remove(url) : listeners.get(url);
            return list == null ? new ArrayList<ProgressListener>() : new ArrayList<>(list);
        }
    }

    private void notifyProgress(String url, long read, long length, boolean done) {
        final List<ProgressListener> list = listenersOf(url, done);
        final ProgressInfo info = new ProgressInfo(read, length);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ProgressListener listener : list) {
                    listener.onProgress(info);
                }
            }
        });
    }

    private void notifyError(String url, final long id, final Exception e, boolean drop) {
        final List<ProgressListener> list = listenersOf(url, drop);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ProgressListener listener : list) {
                    listener.onError(id, e);
                }
            }
        });
    }

    /** A response body that reports how much of it has been read. */
    private class CountingBody extends ResponseBody {
        private final ResponseBody body;
        private final String url;
        private final long id;
        private BufferedSource source;

        CountingBody(ResponseBody body, String url, long id) {
            this.body = body;
            this.url = url;
            this.id = id;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    private long read;
                    private long lastNotified;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long n;
                        try {
                            n = super.read(sink, byteCount);
                        } catch (IOException e) {
                            notifyError(url, id, e, true);
                            throw e;
                        }
                        boolean done = n == -1;
                        if (!done) {
                            read += n;
                        }
                        long now = SystemClock.uptimeMillis();
                        if (done || now - lastNotified >= REFRESH_MS) {
                            lastNotified = now;
                            notifyProgress(url, read, contentLength(), done);
                        }
                        return n;
                    }
                });
            }
            return source;
        }
    }
}
