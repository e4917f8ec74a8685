/*
 * A grid cell that shows either an add button or a loaded image with a delete button. Every
 * constructor runs init, which inflates the layout into this view and caches its three child
 * views; setImage and setFileData depend on those cached views. setImage switches visibility
 * between the two states. setFileData loads a local file into the image and wires the delete
 * button to the given listener.
 */
package com.dravero.youxiaobang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravero.youxiaobang.R;

import custom.widgets.image.SyncImageView;

/**
 * 添加图片网格项：显示添加按钮或带删除按钮的图片
 */
public class AddImageGirdItem extends RelativeLayout {

    private View view;
    private ImageView ivAdd;
    private SyncImageView ivImg;
    private ImageView ivDelete;

    public AddImageGirdItem(Context context) {
        super(context);
        init(context, null);
    }

    public AddImageGirdItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AddImageGirdItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setGravity(Gravity.CENTER);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        // Inflating with this as the root attaches the layout's children directly, so view is this
        // same layout and findViewById searches it.
        view = LayoutInflater.from(context).inflate(R.layout.view_add_image_girdlayout, this);
        ivImg = (SyncImageView) view.findViewById(R.id.view_add_image_girdlayout_img);
        ivAdd = (ImageView) view.findViewById(R.id.view_add_image_girdlayout_add);
        ivDelete = (ImageView) view.findViewById(R.id.view_add_image_girdlayout_delete);
        setClickable(true);
    }

    /**
     * 初始化显示为添加或者图片
     *
     * @param isImg true 显示图片， false 显示添加按钮
     */
    public void setImage(boolean isImg) {
        // The add button is shown exactly when the image and delete button are gone, so the cell
        // is always in one of the two states.
        if (isImg) {
            ivAdd.setVisibility(View.GONE);
            ivImg.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            ivAdd.setVisibility(View.VISIBLE);
            ivImg.setVisibility(View.GONE);
            ivDelete.setVisibility(View.GONE);
        }
    }

    /**
     * 为File类型填充数据
     *
     * @param imgPath 本地图片路径
     */
    public void setFileData(String imgPath, final OnDeleteListener onDeleteListener) {
        ivImg.displayImage("file://" + imgPath, R.color.app_gray_auxiliary);
        // Each call replaces the previous click listener; with a null listener, tapping delete
        // does nothing.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onDeleteListener) {
                    onDeleteListener.onDelete();
                }
            }
        });
    }

    /**
     * Converts dp to pixels, rounding to nearest: 3dp at density 1.5 gives 3*1.5+0.5 = 5.0, cast
     * to 5.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Removing the image is left to the listener; tapping delete does not switch the item back to
     * the add state.
     */
    public interface OnDeleteListener {
        void onDelete();
    }
}
