// Stand-in for ProgressManager (me.jessyan.progressmanager.ProgressListener), a library no registry
// serves. Written from its callers in this tree.
package me.jessyan.progressmanager;

import me.jessyan.progressmanager.body.ProgressInfo;

/** Told on the main thread how a response for its URL is read, or that reading it failed. */
public interface ProgressListener {
    void onProgress(ProgressInfo progressInfo);

    void onError(long id, Exception e);
}
