package com.dravero.youxiaobang.ui.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dravero.youxiaobang.R;

import custom.base.utils.TxtUtil;
import custom.frame.ui.adapter.BaseRecyclerAdapter;
import custom.frame.ui.adapter.BaseViewHolder;

import java.io.File;
import java.util.List;

/**
 * 选中的本地图片，空路径的条目（列表最后一个）显示为添加按钮
 */
public class SelectImgTalkTaskAdapter extends BaseRecyclerAdapter<String> {

    public SelectImgTalkTaskAdapter(List<String> list) {
        super(list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_img_talk_task_item_layout, parent, false);
        return new ImgHolder(view);
    }

    public class ImgHolder extends BaseViewHolder<String> {
        ImageView ivImg;

        public ImgHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.select_img_talk_task_item_iv);
        }

        @Override
        public void showView(int position, String item) {
            if (TxtUtil.isEmpty(item)) {
                Glide.with(itemView.getContext()).clear(ivImg);
                ivImg.setImageResource(R.drawable.ic_upload_pic);
            } else {
                Glide.with(itemView.getContext()).load(new File(item)).into(ivImg);
            }
        }
    }
}
