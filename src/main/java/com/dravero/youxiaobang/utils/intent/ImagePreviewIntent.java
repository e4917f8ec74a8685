/*
 * Opens ImagePreviewActivity on a list of FileNet images at the given index, passes StorageUtil's
 * type-1 directory as the save path, and then plays a fade-in transition.
 */
package com.dravero.youxiaobang.utils.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dravero.youxiaobang.R;

import custom.base.entity.FileNet;
import custom.base.utils.StorageUtil;
import custom.widgets.imagePreview.ImagePreviewActivity;

import java.util.ArrayList;

public class ImagePreviewIntent {


    public static void startImageViewer(Context context, int position, ArrayList<FileNet> imageList) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra("intent_position", position);
        intent.putExtra("intent_urls", imageList);
        intent.putExtra("intent_save_path", StorageUtil.getDirByType(1));
        // context must be an Activity, because after starting it is cast to Activity for
        // overridePendingTransition, and any other Context throws ClassCastException.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.keep);
    }
}
