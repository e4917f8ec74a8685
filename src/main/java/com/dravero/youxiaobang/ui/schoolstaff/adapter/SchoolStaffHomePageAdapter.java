/*
 * Binds each SchoolStaffListBean repair record to a card: an optional completion result, a grid of
 * the first images, an action button, a styled school-and-memo line, a state list and a grid of
 * the last images. Each bind builds new nested adapters over fresh lists, so a recycled card never
 * keeps another record's images. Taps on the action button reach the host through the child-click
 * listener.
 */
package com.dravero.youxiaobang.ui.schoolstaff.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.SchoolStaffListBean;
import com.dravero.youxiaobang.ui.teacher.adapter.RepairStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class SchoolStaffHomePageAdapter extends BaseQuickAdapter<SchoolStaffListBean, BaseViewHolder> {


    public SchoolStaffHomePageAdapter(@Nullable List<SchoolStaffListBean> data) {
        super(R.layout.school_staff_home_page_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolStaffListBean item) {
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recycler_view);
        TextView content = (TextView) helper.getView(R.id.content);
        LinearLayout view = (LinearLayout) helper.getView(R.id.linearlayout);
        // The result line is hidden when the record has no completion result.
        if (StringUtils.isEmpty(item.getCompletionResult())) {
            helper.getView(R.id.result_tv).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.result_tv).setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.result_tv, item.getCompletionResult());
        List<String> data = new ArrayList<>();
        RepairImageAdapter adapter = new RepairImageAdapter(data);
        // Vertical scrolling is turned off so the nested grid does not scroll by itself, leaving
        // vertical scrolling to the outer list.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        if (!StringUtils.isEmpty(item.getImgListFirstUp())) {
            // Paths are comma-separated; for example, "a.jpg,b.jpg" produces two thumbnails.
            for (int i = 0; i < item.getImgListFirstUp().split(",").length; i++) {
                data.add(item.getImgListFirstUp().split(",")[i]);
            }
            adapter.notifyDataSetChanged();
        } else {
            // With no paths, the freshly built list stays empty and the grid shows nothing.
            data.clear();
            adapter.notifyDataSetChanged();
        }
        Button button = (Button) helper.getView(R.id.school_staff_home_page_item_btn1);
        // An empty receiving time selects the first label in white on the btn1 background;
        // otherwise the second label appears in green on the btn2 background.
        if (StringUtils.isEmpty(item.getReceivingTime())) {
            button.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            button.setText("接受任务");
            button.setBackgroundResource(R.drawable.school_staff_home_item_btn1_bg);
        } else {
            button.setTextColor(ContextCompat.getColor(mContext, R.color.green_color));
            button.setText("上传维修结果");
            button.setBackgroundResource(R.drawable.school_staff_home_item_btn2_bg);
        }
        helper.addOnClickListener(R.id.school_staff_home_page_item_btn1);
        String sn = item.getSchoolName();
        // The text is the school name, a full-width colon, then the memo. For a name "Abc" of
        // length 3, the first span covers 0 to 4 ("Abc：") and the second covers 4 to the end (the
        // memo).
        String ss = sn.concat("：" + item.getRepairMemo());
        // School name and colon in green, the repair memo in black
        SpannableString styledText = new SpannableString(ss);
        styledText.setSpan(new TextAppearanceSpan(mContext, R.style.tv_green_style), 0, sn.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(mContext, R.style.tv_black_style), sn.length() + 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(styledText, TextView.BufferType.SPANNABLE);
        RecyclerView stateRv = (RecyclerView) helper.getView(R.id.state_rv);
        // The record's state list is handed straight to RepairStateAdapter, and its non-scrolling
        // linear layout lists every state.
        RepairStateAdapter stateAdapter = new RepairStateAdapter(item.getStateList());
        stateRv.setAdapter(stateAdapter);
        stateRv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        List<String> lastData = new ArrayList<>();
        RepairImageAdapter lastAdapter = new RepairImageAdapter(lastData);
        RecyclerView lastRv = (RecyclerView) helper.getView(R.id.last_img_recycler_view);
        lastRv.setLayoutManager(new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        lastRv.setAdapter(lastAdapter);

        // Last-stage images use the same comma split and the same empty-case handling as the first
        // images.
        if (!StringUtils.isEmpty(item.getImgListLastUp())) {
            for (int i = 0; i < item.getImgListLastUp().split(",").length; i++) {
                lastData.add(item.getImgListLastUp().split(",")[i]);
            }
            lastAdapter.notifyDataSetChanged();
        } else {
            lastData.clear();
            lastAdapter.notifyDataSetChanged();
        }


    }
}
