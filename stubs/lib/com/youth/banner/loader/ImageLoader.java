// Stand-in for youth Banner 1.4.x (com.youth.banner.loader.ImageLoader), a library no registry
// serves. Written from its callers in this tree.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Shows one of a {@code Banner}'s images (whatever its callers put in setImages) in the page's ImageView. */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
