/*
 * Binds each teacher leave record to a history row. Each row shows a three-column grid of attached
 * images, the leave type label and note, the request and handling times, and the approval state.
 * convert runs on every bind, so each call builds a fresh image list and RepairImageAdapter for
 * the nested grid. Taps on the row's two buttons and both phone views are reported through the
 * adapter's child click listener.
 */
package com.dravero.youxiaobang.ui.teacher.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.TeacherLeaveListBean;
import com.dravero.youxiaobang.ui.schoolstaff.adapter.RepairImageAdapter;
import com.dravero.youxiaobang.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class TeacherLeaveAdapter extends BaseQuickAdapter<TeacherLeaveListBean, BaseViewHolder> {

    public TeacherLeaveAdapter(@Nullable List<TeacherLeaveListBean> data) {
        super(R.layout.teacher_leave_history_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherLeaveListBean item) {
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        TextView content = helper.getView(R.id.content);


        List<String> data = new ArrayList<>();

        RepairImageAdapter adapter = new RepairImageAdapter(data);

        // Vertical scrolling is turned off so the nested grid does not scroll on its own inside
        // the outer list.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });


        recyclerView.setAdapter(adapter);



        // The adapter already holds this list, so filling it and calling notifyDataSetChanged
        // shows the images; with no images the list stays empty.
        if (item.getImgList() != null && item.getImgList().size() > 0) {

            for (int i = 0; i < item.getImgList().size(); i++) {
                data.add(item.getImgList().get(i).getImg());
            }

            adapter.notifyDataSetChanged();
        } else {
            data.clear();
            adapter.notifyDataSetChanged();
        }

        String ss = "";
        // The note is HTML-escaped because the whole string goes through Html.fromHtml, and only
        // the green type label should be read as markup.
        String note = TextUtils.htmlEncode(String.valueOf(item.getLeaveNote()));

        // Types 0, 1 and 2 get a green label for sick, personal or temporary leave; any other
        // value leaves the content empty.
        switch (item.getLeaveType()) {
            case 0:
                ss = CommonUtils.getGreenStr("病假：") + note;
                break;
            case 1:
                ss = CommonUtils.getGreenStr("事假：") + note;
                break;
            case 2:
                ss = CommonUtils.getGreenStr("临时假：") + note;
                break;
        }

        helper.addOnClickListener(R.id.school_staff_home_page_item_btn2)
                .addOnClickListener(R.id.school_staff_home_page_item_btn1)
                .addOnClickListener(R.id.phone)
                .addOnClickListener(R.id.phone_iv);

        content.setText(Html.fromHtml(ss));

        // Cleared first so that a missing or short check time leaves it blank. The leave time is
        // set before the check time is read, so it still shows when only the check time fails.
        // Characters 5 to 9 of "yyyy-MM-dd ..." are "MM-dd".
        helper.setText(R.id.handle_time, "");
        try {
            helper.setText(R.id.time, item.getLeaveTime().substring(5, 10))
                    .setText(R.id.handle_time, "处理时间：" + item.getCheckTime().substring(5, 10));
        } catch (Exception e) {
            e.printStackTrace();
        }



        TextView tv = helper.getView(R.id.state);

        // 0 means waiting, 1 not approved and 2 approved; only the approved state is shown in
        // green.
        if (item.getIsApproval() == 0) {
            tv.setText("等待审批");

            tv.setTextColor(ContextCompat.getColor(mContext, R.color.content_color));
        } else if (item.getIsApproval() == 1) {
            tv.setText("未批准");


            tv.setTextColor(ContextCompat.getColor(mContext, R.color.content_color));
        } else if (item.getIsApproval() == 2) {
            tv.setText("已批准");

            tv.setTextColor(ContextCompat.getColor(mContext, R.color.green_color));
        }
    }
}
