/*
 * Measures the RecyclerView as the sum of all its items rather than just the visible window,
 * binding and measuring every adapter position on each measure pass. Automatic measuring is turned
 * off so that this onMeasure runs, and the total is then fitted to the parent's spec.
 */
package custom.widgets.FullylayoutManager;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 放在 ScrollView 里的 RecyclerView 用：测量时量出全部子项，RecyclerView 的长度为所有子项之和，
 * 列表由外面的 ScrollView 滚动
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    private final Rect decorInsets = new Rect();

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        boolean vertical = getOrientation() == VERTICAL;
        // Children get an unspecified spec along the scroll axis, so each takes its natural
        // length; across it they get the parent's spec minus padding, margins and decoration
        // insets.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int width = 0;
        int height = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            calculateItemDecorationsForChild(child, decorInsets);
            int childWidthSpec = ViewGroup.getChildMeasureSpec(vertical ? widthSpec : unspecified,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin
                            + decorInsets.left + decorInsets.right, lp.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(vertical ? unspecified : heightSpec,
                    getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin
                            + decorInsets.top + decorInsets.bottom, lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + decorInsets.left + decorInsets.right;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + decorInsets.top + decorInsets.bottom;
            // Each child goes back to the recycler once its size is taken, so later layout can
            // reuse it.
            recycler.recycleView(child);
            if (vertical) {
                height += h;
                width = Math.max(width, w);
            } else {
                width += w;
                height = Math.max(height, h);
            }
        }
        // Example: a vertical list of three items 100px high with no margins or insets, and
        // padding of 10 top and 10 bottom, gives a height of 300 + 20 = 320 and a width of the
        // widest item plus horizontal padding.
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolve(width, widthSpec), resolve(height, heightSpec));
    }

    private static int resolve(int size, int spec) {
        // EXACTLY keeps the parent's size, AT_MOST caps the sum, and UNSPECIFIED, as inside a
        // ScrollView, keeps the full 320.
        switch (View.MeasureSpec.getMode(spec)) {
            case View.MeasureSpec.EXACTLY:
                return View.MeasureSpec.getSize(spec);
            case View.MeasureSpec.AT_MOST:
                return Math.min(size, View.MeasureSpec.getSize(spec));
            default:
                return size;
        }
    }
}
