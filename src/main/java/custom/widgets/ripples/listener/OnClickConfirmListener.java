/*
 * Declares one callback, onConfirmClick, which receives the clicked View.
 */
package custom.widgets.ripples.listener;

import android.view.View;

/**
 * 确定点击事件
 */
public interface OnClickConfirmListener {

    void onConfirmClick(View view);

}
