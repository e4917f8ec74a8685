/*
 * A RoundImageView that loads remote images through the shared ImageLoadUtil singleton. The
 * one-argument form uses the portrait loader; the two-argument form uses the generic loader.
 */
package custom.widgets.image;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;

import custom.base.utils.ImageLoadUtil;

/**
 * 客服服务人员头像view
 */
public class PortraitCornersImageView extends RoundImageView {

    public PortraitCornersImageView(Context context) {
        super(context);
    }

    public PortraitCornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PortraitCornersImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void displayImage(String appUrl) {
        ImageLoadUtil.getInstance().displayPortraitImage(appUrl, this);
    }

    /**
     * resourceId is a drawable resource passed to ImageLoadUtil.displayImage together with the URL
     * and this view.
     */
    public void displayImage(String appUrl, @DrawableRes int resourceId) {
        ImageLoadUtil.getInstance().displayImage(appUrl, this, resourceId);
    }

}
