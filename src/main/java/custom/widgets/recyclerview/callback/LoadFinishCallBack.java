/*
 * Declares a single no-argument hook, loadFinish, for implementers to fill.
 */
package custom.widgets.recyclerview.callback;

/**
 * 加载完成回调
 */
public interface LoadFinishCallBack {
    void loadFinish();
}
