/*
 * Callback taking the progress so far, the total, and whether the transfer has finished.
 */
package custom.frame.http.retrofit;

public interface ProgressListener {
    void onProgress(long progress, long total, boolean done);
}
