/*
 * Binds one repair record per row. Each row has a three-column grid of the first uploaded images,
 * a vertical list of state entries through RepairStateAdapter, and the repair memo text. Both
 * nested lists get new adapters and layout managers on every bind, so recycled rows carry nothing
 * over from earlier items.
 */
package com.dravero.youxiaobang.ui.headmaster.adapter;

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
import com.dravero.youxiaobang.ui.teacher.adapter.RepairStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class HeadmasterFragmentThreeAdapter extends BaseQuickAdapter<RepairRecordBean, BaseViewHolder> {
    private int type = 0;

    public HeadmasterFragmentThreeAdapter(@Nullable List<RepairRecordBean> data) {
        super(R.layout.headmaster_fragment_three_item_layout, data);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, RepairRecordBean item) {
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recycler_view);
        RecyclerView stateRv = (RecyclerView) helper.getView(R.id.state_rv);
        List<String> data = new ArrayList<>();
        RepairImageAdapter adapter = new RepairImageAdapter(data);
        // The record's state list is handed to RepairStateAdapter as it is.
        RepairStateAdapter stateAdapter = new RepairStateAdapter(item.getStateList());
        stateRv.setAdapter(stateAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // Both nested layout managers turn off vertical scrolling so that they size and scroll
        // with the outer row.
        stateRv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        // imgListFirstUp is comma-separated. For example, "a.jpg,b.jpg" adds two paths, and a
        // trailing comma adds nothing because split drops trailing empty strings. A null or empty
        // value leaves the grid empty.
        if (!StringUtils.isEmpty(item.getImgListFirstUp())) {
            for (int i = 0; i < item.getImgListFirstUp().split(",").length; i++) {
                data.add(item.getImgListFirstUp().split(",")[i]);
            }
            adapter.notifyDataSetChanged();
        } else {
            data.clear();
            adapter.notifyDataSetChanged();
        }
        helper.setText(R.id.content, item.getRepairMemo());          //内容
    }
}
