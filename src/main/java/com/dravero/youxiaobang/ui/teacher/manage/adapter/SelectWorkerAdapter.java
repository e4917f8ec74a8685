/*
 * Binds each WorkerBean to one row: the name, the phone number and a head image that Glide loads
 * from a path relative to the server base.
 */
package com.dravero.youxiaobang.ui.teacher.manage.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.ui.teacher.manage.entity.WorkerBean;

import java.util.List;

public class SelectWorkerAdapter extends BaseQuickAdapter<WorkerBean, BaseViewHolder> {

    public SelectWorkerAdapter(@Nullable List<WorkerBean> data) {
        super(R.layout.select_worker_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkerBean item) {
        // Registering button and phone_iv as child clicks is what routes those taps to the
        // activity's OnItemChildClickListener.
        helper.addOnClickListener(R.id.button)
                .setText(R.id.name, item.getName())
                .setText(R.id.tel, "手机号：" + item.getMobileTel())
                .addOnClickListener(R.id.phone_iv);
        ImageView imageView = helper.getView(R.id.head_img);
        // A null image path passes null to Glide, so no URL is built and nothing is fetched.
        Glide.with(mContext).load(item.getImg() == null ? null : "http://203.0.113.10:8080/mobileServer/".concat(item.getImg())).into(imageView);
        LinearLayout view = helper.getView(R.id.teach_type);
    }
}
