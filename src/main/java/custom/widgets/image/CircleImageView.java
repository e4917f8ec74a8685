/*
 * Passes all three constructors through to the library's CircleImageView, so layouts can name this
 * class while all drawing is left to the parent.
 */
package custom.widgets.image;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片（de.hdodenhof CircleImageView）
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
