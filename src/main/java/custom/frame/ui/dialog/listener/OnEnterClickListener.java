/*
 * No-argument callback that SimpleHintDialog calls after dismissing on an enter tap.
 */
package custom.frame.ui.dialog.listener;

/**
 * 两个按钮的弹出对话框，点击确定的监听器
 */
public interface OnEnterClickListener {
    void onEnter();
}
