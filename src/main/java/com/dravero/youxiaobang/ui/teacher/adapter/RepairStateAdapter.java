/*
 * Renders each step of a repair task's status trail as a time plus an HTML line in which both
 * phone numbers are coloured green.
 */
package com.dravero.youxiaobang.ui.teacher.adapter;

import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.RepairRecordBean;

import java.util.List;

/**
 * Adapter（维修任务状态轨迹）
 */
public class RepairStateAdapter extends BaseQuickAdapter<RepairRecordBean.StateBean, BaseViewHolder> {

    public RepairStateAdapter(@Nullable List<RepairRecordBean.StateBean> data) {
        super(R.layout.repair_state_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RepairRecordBean.StateBean item) {
        try{
            // Characters 5 to 15 of the time string are shown. Any exception, such as from a null
            // or too-short string, leaves the time blank.
            helper.setText(R.id.time,item.getTime().substring(5,16));
        }catch (Exception e){
            helper.setText(R.id.time,"");
            e.printStackTrace();
        }
        TextView textView = helper.getView(R.id.content);
        // The values are concatenated into markup that Html.fromHtml renders, and a null field
        // appears as the text null.
        String content = item.getName()+ "<font color=\"#82ae20\">"+item.getTel()+"</font>"+item.getMemo()+item.getToName()+"<font color=\"#82ae20\">"+item.getToTel()+"</font>";
        textView.setText(Html.fromHtml(content));
    }
}
