/*
 * Insets items of a grid that may start with header rows. Each item gets gap below it and none
 * above, and headers get no side insets. The other items are counted from after the headers and
 * get a full gap on the outer edge and half a gap between columns.
 */
package com.dravero.youxiaobang.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import custom.frame.ui.adapter.BaseRecyclerAdapter;

public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
	private int gap;
	private BaseRecyclerAdapter recyclerAdapter;

	public DividerGridItemDecoration(int gap, BaseRecyclerAdapter recyclerAdapter) {
		super();
		this.gap = gap;
		this.recyclerAdapter = recyclerAdapter;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

		outRect.bottom = gap;

		int position = parent.getChildLayoutPosition(view);

		GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
		int spanCount = gridLayoutManager.getSpanCount();

		if (position < recyclerAdapter.getHeadersCount()) {
			outRect.left = 0;
			outRect.right = 0;
		} else {
			int realP = position - recyclerAdapter.getHeadersCount();

			// With spanCount 3, gap 20 and one header, position 4 gives realP 3, which is column
			// 0, so left is 20 and right is 10; with spanCount 1 every item takes this branch.
			if (realP % spanCount == 0) {
				outRect.right = gap / 2;
				outRect.left = gap;
			} else if (realP % spanCount == spanCount - 1) {
				outRect.right = gap;
				outRect.left = gap / 2;
			} else {
				outRect.right = gap / 2;
				outRect.left = gap / 2;
			}
		}

		outRect.top = 0;
	}
}
