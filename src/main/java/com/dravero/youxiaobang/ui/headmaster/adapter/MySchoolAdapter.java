/*
 * Binds each campus entry to a cell that shows its name and logo, and registers the cell's item
 * view for child clicks. Divider lines are switched on or off from the cell's adapter position and
 * the total list size, so the cells line up as two columns. The logo URL is a fixed server prefix
 * plus the entry's logo path. When that path is empty, a bundled placeholder drawable is loaded
 * instead.
 */
package com.dravero.youxiaobang.ui.headmaster.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.HeadmasterCampusBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MySchoolAdapter extends BaseQuickAdapter<HeadmasterCampusBean,BaseViewHolder> {

    public MySchoolAdapter(@Nullable List<HeadmasterCampusBean> data) {
        super(R.layout.my_school_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HeadmasterCampusBean item) {

        helper.addOnClickListener(R.id.item_view);
        helper.setText(R.id.name,item.getSchoolName());


        View rightLine = helper.getView(R.id.right_line);
        View bottomLine = helper.getView(R.id.bottom_line);
        CircleImageView imageView = helper.getView(R.id.image_view);

        // An empty or null logo path loads the bundled drawable, so a recycled cell gets the
        // placeholder rather than keeping an earlier entry's logo.
        if (!StringUtils.isEmpty(item.getLogoImg())){
            String  url = "http://203.0.113.10:8080/mobileServer/" + item.getLogoImg();
            Glide.with(mContext).load(url).into(imageView);
        }else {
            Glide.with(mContext).load(R.drawable.pic_register_logo).into(imageView);
        }


        // Even positions show the right divider. Odd positions use INVISIBLE, which keeps the
        // divider's space so both columns stay the same width.
        if (helper.getAdapterPosition()%2==0){
            rightLine.setVisibility(View.VISIBLE);
        }else {
            rightLine.setVisibility(View.INVISIBLE);
        }

        //两列显示，最后一行不显示底线
        if (this.getData().size()%2==0) {
            // With an even count such as 4, only position 3 hides the bottom divider, and
            // positions 0 to 2 show it.
            if (helper.getAdapterPosition()==this.getData().size()-1) {
                bottomLine.setVisibility(View.GONE);
            }else {
                bottomLine.setVisibility(View.VISIBLE);
            }
        }else {
            // With an odd count such as 5, positions 3 and 4 both hide the bottom divider, and
            // positions 0 to 2 show it.
            if (helper.getAdapterPosition()==this.getData().size()-1||helper.getAdapterPosition()==this.getData().size()-2) {
                bottomLine.setVisibility(View.GONE);
            }else {
                bottomLine.setVisibility(View.VISIBLE);
            }
        }

    }
}
