/*
 * Declares a single no-argument hook, loadMore, for implementers to fill.
 */
package custom.widgets.recyclerview.callback;

/**
 * 加载更多回调
 */
public interface LoadMoreListener {
    void loadMore();
}
