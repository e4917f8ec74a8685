/*
 * Shows a class's students in two row layouts, chosen by the item type each bean reports. Type 1
 * rows offer check and do-not-check actions. Type 2 rows offer delete and a whole-row click, and
 * show a note marker. Both layouts fill the same head image, name and guardian phone ids, so those
 * ids must exist in both layouts.
 */
package com.dravero.youxiaobang.ui.teacher.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.ClassDetailStudentBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ClassDetailStudentAdapter extends BaseMultiItemQuickAdapter<ClassDetailStudentBean, BaseViewHolder> {


    public ClassDetailStudentAdapter(@Nullable List<ClassDetailStudentBean> data) {
        super(data);
        // Only types 1 and 2 are registered, and only those two have a branch in convert.
        addItemType(1, R.layout.class_detail_student_item_layout_one);
        addItemType(2, R.layout.class_detail_student_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassDetailStudentBean item) {
        switch (helper.getItemViewType()){
            case 1:
                // The image URL is the server prefix with getImg() appended unchanged.
                // A null img loads nothing, so Glide shows no head image.
                Glide.with(mContext)
                        .load(item.getImg() == null ? null : "http://203.0.113.10:8080/mobileServer/".concat(item.getImg()))
                        .into((CircleImageView) helper.getView(R.id.class_detail_student_item_head_img));
                // The phone line is a label meaning "guardian phone" followed by the number; a
                // null number prints as "null".
                helper.setText(R.id.name, item.getStudentName())
                        .setText(R.id.phone, "家长电话：" + item.getGuardianTel());
                helper.addOnClickListener(R.id.check_student_tv).
                        addOnClickListener(R.id.do_not_check_student_tv);
                break;
            case 2:
                Glide.with(mContext)
                        .load(item.getImg() == null ? null : "http://203.0.113.10:8080/mobileServer/".concat(item.getImg()))
                        .into((CircleImageView) helper.getView(R.id.class_detail_student_item_head_img));
                helper.setText(R.id.name, item.getStudentName())
                        .setText(R.id.phone, "家长电话：" + item.getGuardianTel())
                        .addOnClickListener(R.id.delete_tv)
                        .addOnClickListener(R.id.item_rl);
                // The note view only marks whether a note exists; its text is not set here, and it
                // is hidden for a null or empty note. Visibility is set in both branches because a
                // recycled row keeps the previous row's state.
                if (StringUtils.isEmpty(item.getNote())) {
                    helper.getView(R.id.note).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.note).setVisibility(View.VISIBLE);
                }
                break;
        }

    }
}
