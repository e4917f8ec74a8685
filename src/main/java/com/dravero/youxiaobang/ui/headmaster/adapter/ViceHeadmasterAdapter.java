/*
 * Binds a school manager record to a row that shows the teacher name and five responsibility
 * cells. A cell is highlighted when the record's leader range string contains its code. Taps on
 * the five cells and on the name are reported through the adapter's child click listener.
 */
package com.dravero.youxiaobang.ui.headmaster.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.SchoolManagerBean;

import java.util.List;

public class ViceHeadmasterAdapter extends BaseQuickAdapter<SchoolManagerBean, BaseViewHolder>{

    public ViceHeadmasterAdapter(@Nullable List<SchoolManagerBean> data) {
        super(R.layout.vice_headmaster_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolManagerBean item) {
        TextView tv1 = helper.getView(R.id.tv1);
        TextView tv2 = helper.getView(R.id.tv2);
        TextView tv3 = helper.getView(R.id.tv3);
        // tv4 is the LinearLayout ll1, not a TextView; only its background is changed.
        LinearLayout tv4 = helper.getView(R.id.ll1);
        TextView tv5 = helper.getView(R.id.tv5);


        helper.setText(R.id.vice_headmaster_item_name_tv, item.getTeacherName());
        helper.addOnClickListener(R.id.rl1).addOnClickListener(R.id.rl2)
                .addOnClickListener(R.id.rl3).addOnClickListener(R.id.rl4)
                .addOnClickListener(R.id.rl5)
                .addOnClickListener(R.id.vice_headmaster_item_name_tv);

        ImageView iv1 = helper.getView(R.id.iv1);
        ImageView iv2 = helper.getView(R.id.iv2);
        ImageView iv3 = helper.getView(R.id.iv3);
        ImageView iv4 = helper.getView(R.id.iv4);
        ImageView iv5 = helper.getView(R.id.iv5);

        // Codes map to cells out of layout order: "1" drives ll1 with iv4, "2" tv1 with iv1, "3"
        // tv2 with iv2, "4" tv3 with iv3, and "6" tv5 with iv5.
        if(item.getLeaderRange().contains("1")) {
            iv4.setVisibility(View.VISIBLE);
            tv4.setBackgroundResource(R.drawable.pic_principal_work_bg_selected);
        } else {
            // Both branches set the marker and the background so a recycled row never keeps the
            // last record's state; INVISIBLE keeps the marker's space so cells do not shift. For a
            // range of "2,4", only tv1 and tv3 are highlighted.
            iv4.setVisibility(View.INVISIBLE);
            tv4.setBackgroundResource(R.drawable.pic_principal_work_bg);
        }

        if(item.getLeaderRange().contains("2")) {
            iv1.setVisibility(View.VISIBLE);
            tv1.setBackgroundResource(R.drawable.pic_principal_work_bg_selected);
        } else {
            iv1.setVisibility(View.INVISIBLE);
            tv1.setBackgroundResource(R.drawable.pic_principal_work_bg);
        }

        if(item.getLeaderRange().contains("3")) {
            tv2.setBackgroundResource(R.drawable.pic_principal_work_bg_selected);
            iv2.setVisibility(View.VISIBLE);
        } else {
            iv2.setVisibility(View.INVISIBLE);
            tv2.setBackgroundResource(R.drawable.pic_principal_work_bg);
        }

        if(item.getLeaderRange().contains("4")) {
            tv3.setBackgroundResource(R.drawable.pic_principal_work_bg_selected);
            iv3.setVisibility(View.VISIBLE);
        } else {
            iv3.setVisibility(View.INVISIBLE);
            tv3.setBackgroundResource(R.drawable.pic_principal_work_bg);
        }

        if(item.getLeaderRange().contains("6")) {
            tv5.setBackgroundResource(R.drawable.pic_principal_work_bg_selected);
            iv5.setVisibility(View.VISIBLE);
        } else {
            iv5.setVisibility(View.INVISIBLE);
            tv5.setBackgroundResource(R.drawable.pic_principal_work_bg);
        }
    }
}
