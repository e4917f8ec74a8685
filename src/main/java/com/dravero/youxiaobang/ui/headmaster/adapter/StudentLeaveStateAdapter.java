/*
 * Lists the state history of one leave request, with each row showing part of its time string and
 * its memo.
 */
package com.dravero.youxiaobang.ui.headmaster.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.student.StudentLeaveDetailBean;

import java.util.List;

public class StudentLeaveStateAdapter extends BaseQuickAdapter<StudentLeaveDetailBean.StateListBean,BaseViewHolder> {
    public StudentLeaveStateAdapter(@Nullable List<StudentLeaveDetailBean.StateListBean> data) {
        super(R.layout.student_leave_state_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentLeaveDetailBean.StateListBean item) {

        try {
            // Keeps the 11 characters at indexes 5 through 15 of the time string. A null or
            // shorter string throws, and the catch leaves the time field empty so the bind still
            // completes.
            helper.setText(R.id.time,item.getTime().substring(5,16));
        }catch (Exception e){
            helper.setText(R.id.time,"");
            e.printStackTrace();
        }

        helper.setText(R.id.content,item.getMemo());

    }
}
