/*
 * Lists teacher leave records. Each row gets a nested three-column image grid and a leave text
 * whose label comes from CommonUtils.getGreenStr. It also shows the leave and handle times and an
 * approval state, and registers clicks on the two buttons and the phone views.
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

public class HomeworkDetailStudentAdapter extends BaseQuickAdapter<TeacherLeaveListBean, BaseViewHolder> {

    public HomeworkDetailStudentAdapter(@Nullable List<TeacherLeaveListBean> data) {
        super(R.layout.teacher_leave_history_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherLeaveListBean item) {
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        TextView content = helper.getView(R.id.content);
        // The grid gets a new list and adapter on every bind, filled from getImgList, so a
        // recycled row shows no stale images.
        List<String> data = new ArrayList<>();
        RepairImageAdapter adapter = new RepairImageAdapter(data);
        // Turning off vertical scrolling keeps the grid from scrolling inside the outer list.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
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

        // Types 0, 1 and 2 pick the label for sick, personal or temporary leave. String.valueOf
        // turns a null note into the text "null". Any other type leaves ss empty, so the content
        // is blank.
        switch (item.getLeaveType()) {
            case 0:
                ss = CommonUtils.getGreenStr("病假：") + TextUtils.htmlEncode(String.valueOf(item.getLeaveNote()));
                break;
            case 1:
                ss = CommonUtils.getGreenStr("事假：") + TextUtils.htmlEncode(String.valueOf(item.getLeaveNote()));
                break;
            case 2:
                ss = CommonUtils.getGreenStr("临时假：") + TextUtils.htmlEncode(String.valueOf(item.getLeaveNote()));
                break;
        }


        helper.addOnClickListener(R.id.school_staff_home_page_item_btn2)
                .addOnClickListener(R.id.school_staff_home_page_item_btn1)
                .addOnClickListener(R.id.phone)
                .addOnClickListener(R.id.phone_iv);


        // ss is parsed as HTML; the leave note is escaped, so characters like < or & show as text.
        content.setText(Html.fromHtml(ss));

        // Both times keep characters 5–9. The leave time is set first, so if the check time is
        // null or too short, the leave time still shows and the handle time is cleared.
        try {
            helper.setText(R.id.time, item.getLeaveTime().substring(5, 10))
                    .setText(R.id.handle_time, "处理时间：" + item.getCheckTime().substring(5, 10));
        } catch (Exception e) {
            helper.setText(R.id.handle_time, "");
            e.printStackTrace();
        }
        TextView tv = helper.getView(R.id.state);
        // Approval values are 0 for waiting, 1 for not approved and 2 for approved. The first two
        // use the content color and approved uses the green color. Any other value leaves the
        // state view as it was.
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
