// Stand-in for ProgressManager (me.jessyan.progressmanager.body.ProgressInfo), a library no registry
// serves. Written from its callers in this tree.
package me.jessyan.progressmanager.body;

/** How far a response body has been read: bytes so far and the body's length (-1 when unknown). */
public class ProgressInfo {
    private final long currentbytes;
    private final long contentLength;

    public ProgressInfo(long currentbytes, long contentLength) {
        this.currentbytes = currentbytes;
        this.contentLength = contentLength;
    }

    public long getCurrentbytes() {
        return currentbytes;
    }

    public long getContentLength() {
        return contentLength;
    }
}
