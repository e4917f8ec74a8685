/*
 * Fills score rows by splitting each title in two: the first 13 characters go to tv2 and the rest
 * go to tv1. A click listener is registered on the whole item view.
 */
package com.dravero.youxiaobang.ui.teacher.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.ClassDetailScoreBean;

import java.util.List;

public class ClassDetailScoreAdapter extends BaseQuickAdapter<ClassDetailScoreBean, BaseViewHolder> {

    public ClassDetailScoreAdapter(@Nullable List<ClassDetailScoreBean> data) {
        super(R.layout.class_detail_score_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassDetailScoreBean item) {
        helper.addOnClickListener(R.id.item_view);
        TextView tv1 = helper.getView(R.id.tv1);
        TextView tv2 = helper.getView(R.id.tv2);
        // A null or empty title shows a placeholder meaning "no score name" and blanks tv2.
        if (StringUtils.isEmpty(item.getTitle())) {
            tv1.setText("无成绩名称");
            tv2.setText("");
        } else {

            // For a 20-character title, tv2 gets characters 0–12 and tv1 gets characters 13–19. A
            // title shorter than 13 characters makes substring(13) throw, so both views are
            // blanked.
            try {
                tv1.setText(item.getTitle().substring(13));
                tv2.setText(item.getTitle().substring(0, 13));
            } catch (Exception e) {
                e.printStackTrace();
                tv1.setText("");
                tv2.setText("");
            }

        }
    }
}
