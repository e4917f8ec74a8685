/*
 * Single no-argument callback, onDetach, for implementers to be notified through.
 */
package custom.frame.ui.dialog.listener;

/**
 * Dialog dismiss监听
 */
public interface OnDetachedListener {
    void onDetach();
}
