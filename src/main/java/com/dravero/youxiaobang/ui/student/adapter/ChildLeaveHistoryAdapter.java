/*
 * Binds leave-request records to history rows: the request time, the review time once reviewed, a
 * review-state label, a type-and-note line in two text styles, and a three-column grid of the
 * request's images. Each bind builds a fresh RepairImageAdapter over a new list, fills that list
 * from the record's image entries and refreshes it. The host screen receives taps on the row's
 * button through the child-click listener registered here.
 */
package com.dravero.youxiaobang.ui.student.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.student.StudentLeaveListBean;
import com.dravero.youxiaobang.ui.schoolstaff.adapter.RepairImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChildLeaveHistoryAdapter extends BaseQuickAdapter<StudentLeaveListBean, BaseViewHolder> {
    public ChildLeaveHistoryAdapter(@Nullable List<StudentLeaveListBean> data) {
        super(R.layout.child_leave_history_item_layout, data);
    }

    /**
     * Runs once per visible row each time the list binds it, so every view state below is set on
     * each call and does not depend on earlier binds.
     */
    @Override
    protected void convert(BaseViewHolder helper, StudentLeaveListBean item) {
        TextView contentTv = helper.getView(R.id.content);
        Button button = helper.getView(R.id.button);
        helper.addOnClickListener(R.id.button);
        // substring(5,16) of a "yyyy-MM-dd HH:mm:ss" value gives "MM-dd HH:mm"; a leave still
        // waiting (isApproval 0) has no check time yet.
        helper.setText(R.id.leave_time,item.getLeaveTime().substring(5,16));
        if (item.getIsApproval() != 0) helper.setText(R.id.check_time,item.getCheckTime().substring(5,16));
        String ss = "";
        // Only leave type 0, labelled "病假", shows the action button; type 1 and any other value
        // hide it, and any type other than 0 or 1 leaves the content line empty.
        if (item.getLeaveType() == 1)
        {
            ss = "事假："+item.getLeaveNote();
            button.setVisibility(View.GONE);
        }else if (item.getLeaveType() == 0)
        {
            ss = "病假："+item.getLeaveNote();
            button.setVisibility(View.VISIBLE);
        }else
        {
            button.setVisibility(View.GONE);
        }

        // Review state 0 uses INVISIBLE instead of GONE for the check time, so its space stays
        // reserved and the row's layout does not shift between pending and reviewed rows.
        if (item.getIsApproval() == 0)
        {
            helper.setText(R.id.state_tv,"待审核");
            helper.getView(R.id.check_time).setVisibility(View.INVISIBLE);
        }else if(item.getIsApproval() == 1)
        {
            helper.setText(R.id.state_tv,"未批准");
            helper.getView(R.id.check_time).setVisibility(View.VISIBLE);
        }else if(item.getIsApproval() == 2)
        {
            helper.setText(R.id.state_tv,"已批准");
            helper.getView(R.id.check_time).setVisibility(View.VISIBLE);
        }

        // leave type label in green, note text in black
        SpannableString str_user = new SpannableString(ss);
        // The empty check keeps setSpan from running on "", where the end index would be indexOf's
        // -1 plus 2, which is 1 and past the end. Example: ss = "病假：发烧" gives indexOf("假：") = 1,
        // so green covers indices 0 to 2 (the label) and black covers 3 to the end.
        if (!ss.isEmpty())
        {
            str_user.setSpan(new TextAppearanceSpan(mContext, R.style.tv_green_style), 0,ss.indexOf("假：")+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str_user.setSpan(new TextAppearanceSpan(mContext, R.style.tv_black_style),  ss.indexOf("假：")+2, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        contentTv.setText(str_user, TextView.BufferType.SPANNABLE);

        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        List<String> imageBeans =new ArrayList<>();
        RepairImageAdapter repairImageAdapter = new RepairImageAdapter(imageBeans);
        // Three columns, and vertical scrolling is turned off so the nested grid does not scroll
        // on its own inside the row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext,3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };


        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(repairImageAdapter);

        // The list is filled after the adapter is attached, so notifyDataSetChanged is what makes
        // the grid show the entries; a null or empty image list leaves the grid with no items.
        if (item.getImgList() == null || item.getImgList().size() == 0)
        {
            imageBeans.clear();
            repairImageAdapter.notifyDataSetChanged();
        }else
        {
            for (int i = 0; i < item.getImgList().size();i++)
            {
                imageBeans.add(item.getImgList().get(i).getImg());
            }
            repairImageAdapter.notifyDataSetChanged();
        }


    }
}
