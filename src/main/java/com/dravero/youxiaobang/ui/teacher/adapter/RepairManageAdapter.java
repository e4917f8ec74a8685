/*
 * Binds repair requests to rows on a management screen, showing the repair note, the completion
 * result, two grids of uploaded images, a status trail and a pair of action buttons. The type
 * field, set through setType, picks the button labels. Each item's isRepair flag and completion
 * time decide whether the button bar shows. Every bind builds fresh image and status adapters, so
 * recycled rows never reuse child adapters from an earlier item.
 */
package com.dravero.youxiaobang.ui.teacher.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.RepairRecordBean;
import com.dravero.youxiaobang.ui.schoolstaff.adapter.RepairImageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter（维修管理列表）
 */
public class RepairManageAdapter extends BaseQuickAdapter<RepairRecordBean, BaseViewHolder> {

    /**
     * This is the button-label mode read by convert: 0 and 2 set different label pairs, and 1 sets
     * none. setType does not refresh the list, so the change reaches only rows bound afterwards
     * unless the caller refreshes.
     */
    private int type = 0;

    public RepairManageAdapter(@Nullable List<RepairRecordBean> data) {
        super(R.layout.repair_manage_item_layout, data);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, RepairRecordBean item) {
        Button button1 = helper.getView(R.id.button1);
        Button button2 = helper.getView(R.id.button2);
        LinearLayout linearLayout = helper.getView(R.id.linearlayout);
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        RecyclerView lastRv = helper.getView(R.id.last_img_recycler_view);
        RecyclerView stateRv = helper.getView(R.id.state_rv);
        // StringUtils.isEmpty treats null and the empty string alike, so either one hides the
        // result line.
        if(StringUtils.isEmpty(item.getCompletionResult())){
            helper.getView(R.id.result_tv).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.result_tv).setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.result_tv,item.getCompletionResult());
        List<String> data = new ArrayList<>();
        List<String> lastData = new ArrayList<>();
        RepairImageAdapter adapter = new RepairImageAdapter(data);
        RepairImageAdapter lastAdapter = new RepairImageAdapter(lastData);
        RepairStateAdapter stateAdapter = new RepairStateAdapter(item.getStateList());
        stateRv.setAdapter(stateAdapter);
        // 列表本身不纵向滚动
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        lastRv.setLayoutManager(new GridLayoutManager(mContext, 3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        stateRv.setLayoutManager(new LinearLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        lastRv.setAdapter(lastAdapter);
        // The comma-separated paths are split into list entries, so a,b,c gives three images.
        // Java's split drops trailing empty pieces, so a,b, gives two.
        if (!StringUtils.isEmpty(item.getImgListFirstUp())) {
            for (int i = 0; i < item.getImgListFirstUp().split(",").length; i++) {
                data.add(item.getImgListFirstUp().split(",")[i]);
            }
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
        }else{
            // Only the first-upload grid is hidden when empty. The last-upload grid stays visible
            // with no items.
            recyclerView.setVisibility(View.GONE);
            data.clear();
            adapter.notifyDataSetChanged();
        }
        if (!StringUtils.isEmpty(item.getImgListLastUp())) {
            for (int i = 0; i < item.getImgListLastUp().split(",").length; i++) {
                lastData.add(item.getImgListLastUp().split(",")[i]);
            }
            lastAdapter.notifyDataSetChanged();
        }else{
            lastData.clear();
            lastAdapter.notifyDataSetChanged();
        }
        helper.setText(R.id.content, item.getRepairMemo());
        // Type 1 sets no text, so both buttons keep whatever text they already hold.
        switch (type) {
            case 0:
                button1.setText("派人维修");
                button2.setText("不用维修");
                break;
            case 1:
                break;
            case 2:
                button1.setText("维修通过");
                button2.setText("维修不通过");
                break;
        }
        // Both buttons are child click targets, and the hosting screen tells them apart by view
        // id.
        helper.addOnClickListener(R.id.button1);
        helper.addOnClickListener(R.id.button2);
        // The button bar shows only when isRepair is not 1 and the completion time is empty. For
        // example, isRepair 0 with a completion time set hides it.
        if(item.getIsRepair()==1){
            linearLayout.setVisibility(View.GONE);
        }else {
            linearLayout.setVisibility(View.VISIBLE);
            if(StringUtils.isEmpty(item.getCompletionTime())){
                linearLayout.setVisibility(View.VISIBLE);
            }else {
                linearLayout.setVisibility(View.GONE);
            }
        }

    }

}
