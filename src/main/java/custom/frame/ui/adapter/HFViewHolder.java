/*
 * showView ignores position and item, so the header or footer view stays exactly as constructed.
 */
package custom.frame.ui.adapter;

import android.view.View;

/**
 * 顶部、底部使用的ViewHolder
 * */
public class HFViewHolder extends BaseViewHolder {

    public HFViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void showView(int position, Object item) {
    }
}
