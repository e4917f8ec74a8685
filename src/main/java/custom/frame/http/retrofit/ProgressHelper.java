/*
 * Wraps each network response body of an OkHttp client so that every read reports running
 * progress. addProgress adds a network interceptor that swaps in a counting ProgressResponseBody.
 * Its reads call a listener, which builds a ProgressBean and passes it to whichever
 * ProgressHandler is in the static field at that moment, on the thread that reads the body.
 */
package custom.frame.http.retrofit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Reports the progress of response bodies read through an OkHttp client to the ProgressHandler
 * set last.
 */
public class ProgressHelper {
    /**
     * Read at every progress event, not when the client is built, so setting a new handler
     * redirects clients built earlier; null silences reporting.
     */
    private static ProgressHandler progressHandler;

    public static void setProgressHandler(ProgressHandler handler) {
        progressHandler = handler;
    }

    /**
     * A null builder is replaced by a new one, and the builder is returned so calls can be
     * chained.
     */
    public static OkHttpClient.Builder addProgress(OkHttpClient.Builder builder) {
        if (builder == null) {
            builder = new OkHttpClient.Builder();
        }
        final ProgressListener progressListener = new ProgressListener() {
            @Override
            public void onProgress(long progress, long total, boolean done) {
                ProgressHandler handler = progressHandler;
                if (handler == null) {
                    return;
                }
                ProgressBean progressBean = new ProgressBean();
                progressBean.setBytesRead(progress);
                progressBean.setContentLength(total);
                progressBean.setDone(done);
                handler.sendMessage(progressBean);
            }
        };
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                        .build();
            }
        });
        return builder;
    }

    /**
     * Response body that tells the listener how many bytes have been read.
     */
    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody responseBody;
        private final ProgressListener progressListener;
        private BufferedSource bufferedSource;

        ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The buffered source is built once and reused, so repeated source() calls share one
            // stream and one running count.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // At the end of the stream super.read returns -1, which adds nothing and sets
                    // done. Example: reads of 8192, 8192 and 1000 bytes, then -1, report 8192,
                    // 16384, 17384, and finally 17384 with done true; the total is -1 when the
                    // length is unknown.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    progressListener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }
    }
}
