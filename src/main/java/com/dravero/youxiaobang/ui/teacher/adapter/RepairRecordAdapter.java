/*
 * Binds repair records to read-only rows showing the repair note, the first uploaded images in a
 * three-column grid and the status trail. Unlike the management list, it registers no click
 * targets. It builds a fresh image adapter and status adapter on each bind.
 */
package com.dravero.youxiaobang.ui.teacher.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.RepairRecordBean;
import com.dravero.youxiaobang.ui.schoolstaff.adapter.RepairImageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter（维修记录列表）
 */
public class RepairRecordAdapter extends BaseQuickAdapter<RepairRecordBean, BaseViewHolder> {

    public RepairRecordAdapter(@Nullable List<RepairRecordBean> data) {
        super(R.layout.repair_record_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RepairRecordBean item) {
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        RecyclerView stateRv = helper.getView(R.id.state_rv);
        List<String> data = new ArrayList<>();
        RepairImageAdapter adapter = new RepairImageAdapter(data);
        RepairStateAdapter stateAdapter = new RepairStateAdapter(item.getStateList());
        stateRv.setAdapter(stateAdapter);
        // 列表本身不纵向滚动
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The status trail gets the same non-scrolling treatment as the image grid, laid out in a
        // single column.
        stateRv.setLayoutManager(new LinearLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        // Each comma-separated path becomes one grid entry, so a,b gives two images. An empty or
        // null string leaves the grid with no items, but the grid stays visible.
        if (!StringUtils.isEmpty(item.getImgListFirstUp())) {
            for (int i = 0; i < item.getImgListFirstUp().split(",").length; i++) {
                data.add(item.getImgListFirstUp().split(",")[i]);
            }
            adapter.notifyDataSetChanged();
        }else{
            data.clear();
            adapter.notifyDataSetChanged();
        }
        helper.setText(R.id.content, item.getRepairMemo());
    }
}
