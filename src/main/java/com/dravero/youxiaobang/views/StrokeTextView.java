/*
 * Draws the text twice per frame: first an outline pass with a white stroke through the view's own
 * layout, then the normal TextView fill on top, so the white shows around the glyph edges.
 */
package com.dravero.youxiaobang.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 带白色描边的文字
 */
public class StrokeTextView extends AppCompatTextView {

    /**
     * Outline width in dp, turned into pixels with the display density at draw time; e.g. at
     * density 3 the stroke is 6 px.
     */
    private static final float STROKE_DP = 2f;

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 先用描边的画笔画一遍文字的轮廓，再由 TextView 正常画出文字
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // Before the first layout there is nothing to outline, so only the normal draw runs.
        if (layout != null) {
            TextPaint paint = getPaint();
            // The paint is the one TextView draws with, so its color, style and width are saved
            // here and restored before super.onDraw fills the text.
            int color = paint.getColor();
            Paint.Style style = paint.getStyle();
            float strokeWidth = paint.getStrokeWidth();
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(STROKE_DP * getResources().getDisplayMetrics().density);
            canvas.save();
            // Moves to where TextView puts its text: right by the left compound padding, down by
            // the top padding plus the vertical gravity offset.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + getTextOffsetY(layout));
            layout.draw(canvas);
            canvas.restore();
            paint.setColor(color);
            paint.setStyle(style);
            paint.setStrokeWidth(strokeWidth);
        }
        super.onDraw(canvas);
    }

    /**
     * 与 TextView 一样按竖直方向的 gravity 把文字放在内容区中
     */
    private int getTextOffsetY(Layout layout) {
        // box is the height between the top and bottom paddings; text at least that tall is drawn
        // from the top.
        int box = getMeasuredHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
        int text = layout.getHeight();
        if (text >= box) {
            return 0;
        }
        int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        // E.g. box 100 and text 40: bottom gravity gives 60, center gives 30, and top or any other
        // gravity gives 0.
        if (gravity == Gravity.BOTTOM) {
            return box - text;
        } else if (gravity == Gravity.CENTER_VERTICAL) {
            return (box - text) / 2;
        }
        return 0;
    }
}
