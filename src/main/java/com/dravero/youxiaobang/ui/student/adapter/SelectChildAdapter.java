/*
 * Lays out a grid of children to choose from, each with a square avatar, a name, a class line and
 * a pending-state label. A record whose name is the "-2x" marker shows an add-child tile instead.
 * Every other record loads its avatar from the server path, builds its class text from grade and
 * class numbers, and dims the avatar when its check time is empty. Taps on the item view reach the
 * host as child clicks.
 */
package com.dravero.youxiaobang.ui.student.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.ChildListBean;
import com.dravero.youxiaobang.utils.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SelectChildAdapter extends BaseQuickAdapter<ChildListBean, BaseViewHolder> {
    public SelectChildAdapter(@Nullable List<ChildListBean> data) {
        super(R.layout.select_child_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildListBean item) {
        CircleImageView headimgCiv = helper.getView(R.id.select_child_item_headimg);
        TextView classTv = helper.getView(R.id.select_child_item_class);
        TextView stateTv = helper.getView(R.id.state);
        TextView nameTv = helper.getView(R.id.select_child_item_name);

        helper.addOnClickListener(R.id.select_child_item_view);

        ViewGroup.LayoutParams layoutParams = headimgCiv.getLayoutParams();
        // Three avatars share the screen width after 120dp is taken off. Example: a 1080px screen
        // at density 3 gives 120dp = 360px, so each side is (1080 - 360) / 3 = 240px, and the
        // height is set equal to the width.
        layoutParams.width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(120)) / 3;
        layoutParams.height = layoutParams.width;
        headimgCiv.setLayoutParams(layoutParams);
        // "-2x" marks the placeholder entry for adding a child
        if (item.getStudentName().equals("-2x")) {
            Glide.with(mContext).load(R.drawable.pic_child_add).into(headimgCiv);
            classTv.setVisibility(View.GONE);
            nameTv.setText("添加孩子");
            // Alpha is reset to full here because a recycled row may still carry the 0.1 alpha set
            // for a pending child.
            headimgCiv.setAlpha(1.f);
            stateTv.setVisibility(View.GONE);
        } else {
            Glide.with(mContext).load(item.getImg() == null ? null : "http://203.0.113.10:8080/mobileServer/".concat(item.getImg())).into(headimgCiv);
            classTv.setVisibility(View.VISIBLE);
            nameTv.setText(item.getStudentName());

            // The grade number is parsed with Integer.valueOf and turned into a grade name by
            // CommonUtils.getGradeString, then the class number and "班" are appended. An empty
            // grade shows the no-class text instead.
            if (!StringUtils.isEmpty(item.getGradeNumber())) {
                classTv.setText(CommonUtils.getGradeString(Integer.valueOf(item.getGradeNumber()))
                        +item.getClassNumber() + "班");
            } else {
                classTv.setText("无班级信息");
            }
            // An empty check time shows the state label and dims the avatar to 0.1 alpha.
            // Otherwise the label is hidden and the avatar is fully opaque.
            if (StringUtils.isEmpty(item.getCheckTime())) {
                stateTv.setVisibility(View.VISIBLE);
                headimgCiv.setAlpha(0.1f);
            } else {
                stateTv.setVisibility(View.GONE);
                headimgCiv.setAlpha(1.f);
            }
        }
    }
}
