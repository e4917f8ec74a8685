/*
 * Inflates one student_leave_req_item_layout row per string in the list. convert writes nothing
 * into the row, so each row shows the layout as inflated.
 */
package com.dravero.youxiaobang.ui.student.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;

import java.util.List;

public class StudentLeaveReqAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public StudentLeaveReqAdapter(@Nullable List<String> data) {
        super(R.layout.student_leave_req_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
