/*
 * No-argument callback that SimpleHintDialog calls after dismissing on a cancel tap.
 */
package custom.frame.ui.dialog.listener;

public interface OnCancelClickListener {
    void onCancel();
}
