/*
 * Lists students for score entry. Each row shows its 1-based number, name, student number, score
 * and level, and registers clicks on the score and level views. The value passed to setType
 * decides whether each row's arrow icon shows.
 */
package com.dravero.youxiaobang.ui.teacher.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.ScoreListBean;

import java.util.List;

public class InputScoreListAdapter extends BaseQuickAdapter<ScoreListBean, BaseViewHolder> {

    /**
     * Starts at 0. A value of 1 hides the arrow on rows bound afterwards, and any other value
     * shows it. setType does not refresh rows already on screen.
     */
    private int type;

    public InputScoreListAdapter(@Nullable List<ScoreListBean> data) {
        super(R.layout.input_score_list_item_layout, data);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ScoreListBean item) {
        ImageView imageView = helper.getView(R.id.arrow_iv);
        if (type == 1) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }

        helper.addOnClickListener(R.id.score_tv);
        helper.addOnClickListener(R.id.level_ll);
        // Numbers are 1-based, so the row at position 0 shows "1. ".
        helper.setText(R.id.no, (helper.getAdapterPosition() + 1) + ". ")
                .setText(R.id.name, item.getStudentName())
                .setText(R.id.num, item.getStudentNo())
                .setText(R.id.score_tv, item.getScore() == 0 ? "" : item.getScore() + "")
                .setText(R.id.level_tv, item.getLevel());
        TextView scoreTv = helper.getView(R.id.score_tv);

        // A score of 0 counts as not entered, so the gray placeholder meaning "enter score"
        // replaces the text set above. Any other score is shown in the green color.
        if (item.getScore() == 0) {
            scoreTv.setText("输入分数");
            scoreTv.setTextColor(Color.parseColor("#b7b7b7"));
        } else {
            scoreTv.setText(item.getScore() + "");
            scoreTv.setTextColor(ContextCompat.getColor(mContext, R.color.green_color));
        }
    }
}
