/*
 * Shows each score item as a title and either a numeric score or a level text, chosen by the
 * item's show type.
 */
package com.dravero.youxiaobang.ui.student.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.student.StudentScoreBean;

import java.util.List;

public class StudentScoreAdapter extends BaseQuickAdapter<StudentScoreBean, BaseViewHolder> {
    public StudentScoreAdapter(@Nullable List<StudentScoreBean> data) {
        super(R.layout.student_score_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentScoreBean item) {
        helper.setText(R.id.student_score_item_title, item.getTitle());
        // Show type 0 turns the score into text through "" + concatenation, and type 1 shows the
        // level string. Any other type sets no score text in this method.
        switch (item.getShowType()) {
            case 0:
                helper.setText(R.id.student_score_item_score, "" + item.getScore());
                break;
            case 1:
                helper.setText(R.id.student_score_item_score, item.getLevel());
                break;
        }
    }
}
