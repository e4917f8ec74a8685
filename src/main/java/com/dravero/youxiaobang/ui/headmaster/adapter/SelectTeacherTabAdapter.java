/*
 * Draws a row of tabs, each showing its title and exposing its layout for child clicks. Each
 * bean's selected flag decides whether its indicator shows and which color its title uses. To move
 * the selection, a caller changes those flags and refreshes the adapter.
 */
package com.dravero.youxiaobang.ui.headmaster.adapter;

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

public class SelectTeacherTabAdapter extends BaseQuickAdapter<SelectTeacherTabBean,BaseViewHolder> {
    public SelectTeacherTabAdapter(@Nullable List<SelectTeacherTabBean> data) {
        super(R.layout.select_teacher_tab_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectTeacherTabBean item) {

        ImageView iv = helper.getView(R.id.select_teacher_tab_item_indicator);
        TextView title = helper.getView(R.id.select_teacher_tab_item_title);

        helper
                .setText(R.id.select_teacher_tab_item_title,item.getTitle())
                .addOnClickListener(R.id.select_teacher_tab_item_rl);

        // INVISIBLE keeps the indicator's space in the layout, so tabs do not shift when the
        // selection moves.
        if (item.isSelected()){
            iv.setVisibility(View.VISIBLE);
            title.setTextColor(ContextCompat.getColor(mContext,R.color.light_green_color));
        }else {
            iv.setVisibility(View.INVISIBLE);
            title.setTextColor(ContextCompat.getColor(mContext,R.color.content_color));
        }
    }
}
