/*
 * Leaves fixed empty space to the right of and below each RecyclerView item, but not after the
 * last item, so the list ends flush.
 */
package com.dravero.youxiaobang.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 条目之间的空白，最后一项后面不留
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int verticalSpace;
    private final int horizontalSpace;

    /**
     * @param verticalSpace   条目下方的空白（px）
     * @param horizontalSpace 条目右方的空白（px）
     */
    public SpaceItemDecoration(int verticalSpace, int horizontalSpace) {
        this.verticalSpace = verticalSpace;
        this.horizontalSpace = horizontalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the last adapter position gets no offset; a view with no adapter position (-1) is
        // still spaced unless the list is empty.
        if (parent.getChildAdapterPosition(view) != state.getItemCount() - 1) {
            outRect.set(0, 0, horizontalSpace, verticalSpace);
        }
    }
}
