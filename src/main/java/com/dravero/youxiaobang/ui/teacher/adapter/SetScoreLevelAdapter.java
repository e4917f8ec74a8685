/*
 * Lists score levels, each row showing the level name with its score range and a delete icon
 * registered as a child click.
 */
package com.dravero.youxiaobang.ui.teacher.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.ScoreLevelBean;

import java.util.List;

/**
 * 教师端设置成绩等级RecyclerView的Adapter
 */
public class SetScoreLevelAdapter extends BaseQuickAdapter<ScoreLevelBean, BaseViewHolder> {

    public SetScoreLevelAdapter(@Nullable List<ScoreLevelBean> data) {
        super(R.layout.set_score_level_list_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScoreLevelBean item) {
        // Level A with score 90 and end score 100 shows A：90~100.
        helper.setText(R.id.name,item.getLevl()+"："+item.getScore()+"~"+item.getEndScore())
        .addOnClickListener(R.id.delete_iv);
    }
}
