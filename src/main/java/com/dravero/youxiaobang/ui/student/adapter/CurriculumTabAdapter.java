/*
 * Renders one tab per SelectTeacherTabBean, with a title and an indicator image, and highlights
 * the tab whose bean reports selected. Taps on the tab container are passed to the host as child
 * clicks, and the host can change the selection and rebind the rows.
 */
package com.dravero.youxiaobang.ui.student.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.SelectTeacherTabBean;

import java.util.List;

public class CurriculumTabAdapter extends BaseQuickAdapter<SelectTeacherTabBean, BaseViewHolder> {
    public CurriculumTabAdapter(@Nullable List<SelectTeacherTabBean> data) {
        super(R.layout.curriculum_tab_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectTeacherTabBean item) {
        ImageView iv = helper.getView(R.id.ke_biao_tab_item_indicator);
        TextView title = helper.getView(R.id.ke_biao_tab_item_title);
        helper.setText(R.id.ke_biao_tab_item_title, item.getTitle()).addOnClickListener(R.id.ke_biao_tab_item_rl);
        // The selected tab shows the indicator and a 16sp green title. The other tabs keep the
        // indicator's space with INVISIBLE and use a 15sp title in title_color, so the text does
        // not shift when the selection moves.
        if (item.isSelected()) {
            iv.setVisibility(View.VISIBLE);
            title.setTextColor(ContextCompat.getColor(mContext,R.color.green_color));
            title.setTextSize(16);
        } else {
            iv.setVisibility(View.INVISIBLE);
            title.setTextColor(ContextCompat.getColor(mContext,R.color.title_color));
            title.setTextSize(15);
        }
    }
}
