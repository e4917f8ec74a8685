/*
 * A ViewPager page transformer that shrinks pages as they move away from the center, with a floor
 * on how small they get.
 */
package custom.widgets.imagePreview.transformer;

import android.graphics.Camera;
import android.support.v4.view.ViewPager;
import android.view.View;

public class CustomTransformer implements ViewPager.PageTransformer {

    private Camera camera = new Camera();
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;
    private static final float MAX_ROTATE = 30; //沿X轴的旋转角度


    @Override
    public void transformPage(View page, float position) {


        // Scale falls with distance from center but never below MIN_SCALE. Position 0.1 gives 0.9,
        // while position 0.5 gives 0.85 because 0.5 is below the floor.
        float tempScale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float rotate = 20 * Math.abs(position);
        // Pages left of -1 get no scale call, so they keep whatever scale they were last given.
        if (position < -1) {
            // [-Infinity,-1)
            //页面在屏幕左边

        } else if (position < 0) {
            // [-1,0)
            //页面从左到右向屏幕中央移动
            page.setScaleX(tempScale);
            page.setScaleY(tempScale);

        } else if (position >= 0 && position < 1) {
            // [0,1)
            //页面从右向屏幕中央移动
            page.setScaleX(tempScale);
            page.setScaleY(tempScale);
        } else if (position >= 1) {
            // [1,+Infinity]
            //页面即将离开屏幕,表现出观察者效果
            page.setScaleX(tempScale);
            page.setScaleY(tempScale);
        }
        //1.position的时序,start,-1....0....1,end
        //2.如果处在offscreenlimit外,则处在不可见状态

    }
}
