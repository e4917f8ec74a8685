/*
 * A CircleImageView whose displayImage hands the URL and this view to ImageLoadUtil's portrait
 * loader.
 */
package custom.widgets.image;

import android.content.Context;
import android.util.AttributeSet;

import custom.base.utils.ImageLoadUtil;

/**
 * 用户头像
 */

public class PortraitRoundImageView extends CircleImageView {

    public PortraitRoundImageView(Context context) {
        super(context);
    }

    public PortraitRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PortraitRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void displayImage(String url) {
        ImageLoadUtil.getInstance().displayPortraitImage(url, this);
    }
}
