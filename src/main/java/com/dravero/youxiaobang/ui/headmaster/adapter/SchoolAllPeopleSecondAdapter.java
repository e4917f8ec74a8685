/*
 * Binds one child entry of a group: its title, a check box drawn from isSelect, and an arrow drawn
 * from isOpen. It also exposes the item view for child clicks. The group adapter creates this
 * adapter for each bind, flips isSelect when a child is tapped, and refreshes it so this bind
 * redraws the box.
 */
package com.dravero.youxiaobang.ui.headmaster.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.SchoolAllPeopleBean;

import java.util.List;

public class SchoolAllPeopleSecondAdapter extends BaseQuickAdapter<SchoolAllPeopleBean,BaseViewHolder> {
    public SchoolAllPeopleSecondAdapter(@Nullable List<SchoolAllPeopleBean> data) {
        super(R.layout.school_all_people_second_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolAllPeopleBean item) {
        ImageView arrowImageView = helper.getView(R.id.arrow_iv);
        ImageView selectIv = helper.getView(R.id.select_iv);

        // The arrow mapping is the reverse of the group row's: 0 draws ic_arrow and 1 draws
        // ic_arrow_down.
        if (item.getIsOpen()==0){
            arrowImageView.setImageResource(R.drawable.ic_arrow);
        }else if (item.getIsOpen()==1){
            arrowImageView.setImageResource(R.drawable.ic_arrow_down);
        }

        helper.setText(R.id.title_tv,item.getText())
                .addOnClickListener(R.id.item_view);
        // Values other than 0 and 1 set no icon, so the view keeps whatever it showed before.
        if (item.getIsSelect()==0){
            selectIv.setImageResource(R.drawable.ic_check_box);
        }else if (item.getIsSelect()==1){
            selectIv.setImageResource(R.drawable.ic_check_box_selected);
        }


    }
}
