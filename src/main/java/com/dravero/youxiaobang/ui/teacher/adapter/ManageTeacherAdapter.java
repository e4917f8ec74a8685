/*
 * Binds each teacher of a class to a row with avatar, name and phone number, and registers the
 * phone and delete views as child clicks that the hosting screen handles by id. A null avatar path
 * is passed to Glide as null rather than concatenated, because String.concat throws on null.
 */
package com.dravero.youxiaobang.ui.teacher.adapter;

import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.ClassTeacherBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Adapter（管理教师列表）
 */
public class ManageTeacherAdapter extends BaseQuickAdapter<ClassTeacherBean, BaseViewHolder> {


    public ManageTeacherAdapter(@Nullable List<ClassTeacherBean> data) {
        super(R.layout.manage_teacher_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassTeacherBean item) {
        helper.addOnClickListener(R.id.phone).addOnClickListener(R.id.delete);
        // The avatar path is relative and appended to the server base address.
        Glide.with(mContext)
                .load(item.getImg() == null ? null : "http://203.0.113.1:8080/mobileServer/".concat(item.getImg()))
                .into((CircleImageView) helper.getView(R.id.select_teacher_item_head_img));
        // The phone number is shown after the fixed 手机号： prefix.
        helper.setText(R.id.name,item.getName())
                .setText(R.id.tel,"手机号："+item.getMobileTel());
    }
}
