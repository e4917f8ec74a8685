/*
 * Draws a gray divider under every item of a vertical RecyclerView except the last one.
 * getItemOffsets reserves lineHeight pixels below each item, and onDraw fills exactly that gap
 * with a rectangle, so both use the same isLast test to agree on which items get a line.
 */
package com.dravero.youxiaobang.ui.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dravero.youxiaobang.R;

/**
 * 竖直列表条目之间的分割线，最后一项下面不画
 */
public class DecorationLine extends RecyclerView.ItemDecoration {

    private final int lineHeight;
    private final int marginLeft;
    private final int marginRight;
    /**
     * Reused for every draw; its color is set again at the start of each onDraw.
     */
    private final Paint paint = new Paint();

    /**
     * @param lineHeight  线高（px）
     * @param marginLeft  左边空出的距离（px）
     * @param marginRight 右边空出的距离（px）
     */
    public DecorationLine(int lineHeight, int marginLeft, int marginRight) {
        this.lineHeight = lineHeight;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!isLast(view, parent, state)) {
            outRect.set(0, 0, 0, lineHeight);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        paint.setColor(ContextCompat.getColor(parent.getContext(), R.color.app_gray_auxiliary));
        int left = parent.getPaddingLeft() + marginLeft;
        // Example: parent width 1080, no padding, marginLeft 32 and marginRight 0 give a line from
        // x 32 to x 1080.
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin, which is where the reserved offset
            // begins.
            int top = child.getBottom() + lp.bottomMargin;
            c.drawRect(left, top, right, top + lineHeight, paint);
        }
    }

    /**
     * A view with no adapter position (-1, for example while it is being removed) matches only
     * when the adapter is empty.
     */
    private static boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
    }
}
