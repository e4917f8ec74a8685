/*
 * Turns '#'-delimited segments of an EditText's text into image chips. Each pair of '#' marks,
 * with the marks included, is drawn through an inflated TextView into a bitmap and laid over that
 * range as an ImageSpan. Calling on(EditText), or setContext and then setEditText, must come
 * first, because density and the inflater come from the context; the style setters only affect
 * chips built after them. countTagChar records every '#' position in mList, and getChips and build
 * pair those positions in order, the first with the second, the third with the fourth. isEdit
 * reads false only during build's own text rewrite.
 */
package custom.widgets.tagedittext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import custom.widgets.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * EditText TextView 转换工具类
 */
public class TagBuilder {
    private Context context;//上下文对象
    private EditText editText;// 需要输入内容的控件
    /**
     * Indices of every '#' in the most recently scanned text; even slots open a tag and odd slots
     * close it. countTagChar refills the list, and getChips and build read it.
     */
    private List<Integer> mList = new ArrayList<>();// 保存标签坐标
    /**
     * -1 means unset, and getTextView then keeps the layout's own value. textColor is unset
     * while textColorSet is false.
     */
    private float textSize = -1;
    private int textColor = -1;
    private boolean textColorSet = false;
    /**
     * Display density read in setContext; build multiplies each chip's bounds by it.
     */
    private float density;
    /**
     * -1 means no background override, so getTextView keeps the layout's own background.
     */
    private int mBackgroundResource = -1;
    /**
     * build sets this to false for its span rewrite and back to true afterwards; setIsEdit can
     * also set it from outside.
     */
    private boolean isEdit = true;

    /**
     * Takes the context from the EditText, giving a builder that is ready for build.
     */
    public static TagBuilder on(EditText editText) {
        return new TagBuilder().setContext(editText.getContext()).setEditText(editText);
    }

    public TagBuilder() {
    }

    public TagBuilder setContext(Context context) {
        this.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        return this;
    }

    public TagBuilder setEditText(EditText editText) {
        this.editText = editText;
        return this;
    }

    public TagBuilder setTextSize(float size){
        this.textSize = size;
        return this;
    }

    public TagBuilder setTextColor(@ColorInt int color){
        this.textColor = color;
        this.textColorSet = true;
        return this;
    }

    public TagBuilder setBackgroundResource(@DrawableRes int resid){
        this.mBackgroundResource = resid;
        return this;
    }

    /**
     * Runs only when the text holds an even, nonzero number of '#'. For "a#x#b#y#" the positions
     * 1, 3, 5 and 7 produce chips "#x#" over 1..3 and "#y#" over 5..7; an odd count leaves the
     * text untouched. index is the cursor position after the rewrite and must lie within the text,
     * or setSelection throws.
     */
    public void build(int index) {
        String text = editText.getText().toString();
        // This call also refills mList, which getChips below depends on, so it has to run first.
        int size = countTagChar(text);
        // size > 1 rules out zero, the only even count that contains no pair.
        if (size % 2 == 0 && size > 1) {
            isEdit = false;
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            String[] tagStr = getChips(text);
            for (int i = 0; i < tagStr.length; i++) {// 要跟着添加几个span
                TextView textView = getTextView();
                textView.setText(tagStr[i]);
                // 当宽度和高度为0，mode为UNSPECIFIED获取measuredWidth/measuredHeight, 是根据测量时传入的宽度/高度计算得到的
                int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                textView.measure(measureSpec, measureSpec);
                textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());

                Bitmap bitmap = Bitmap.createBitmap(textView.getWidth(), textView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.translate(-textView.getScrollX(), -textView.getScrollY());
                textView.draw(canvas);
                textView.setDrawingCacheEnabled(true);
                Bitmap cacheBmp = textView.getDrawingCache();
                // Copied so the span keeps its own bitmap after the drawing cache is destroyed on
                // the next line.
                Bitmap viewBmp = cacheBmp.copy(Bitmap.Config.ARGB_8888, true);
                textView.destroyDrawingCache();
                BitmapDrawable bmpDrawable = new BitmapDrawable(viewBmp);
                int width = bmpDrawable.getIntrinsicWidth();
                int height = bmpDrawable.getIntrinsicHeight();
                // 依据density缩放图片
                width = (int) (width * density);
                height = (int) (height * density);
                bmpDrawable.setBounds(0, 0, width, height);
                // The span runs from the opening '#' through the closing one; the end index gets
                // +1 because span ends are exclusive.
                ImageSpan imageSpan = new ImageSpan(bmpDrawable);
                // 为ssb设定Span
                ssb.setSpan(imageSpan, mList.get(i * 2), mList.get(i * 2 + 1) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // 设置输入框显示并定位光标
            editText.setText(ssb);
            // setText replaces the whole content, so the cursor has to be placed again afterwards.
            editText.setSelection(index);
            isEdit = true;
        }
    }

    /**
     * 根据mList中的坐标从text中获取相应的标签部分
     *
     * @param text 源字符串
     * @return 返回标签数组
     */
    private String[] getChips(String text) {
        // Pairs mList entries in order; with an odd count, integer division drops the last
        // unmatched '#', so 3 marks give 1 tag.
        int size = mList.size() / 2;
        String[] tagStr = new String[size];

        for (int i = 0; i < size; i++) {
            // The substring end gets +1 so that both '#' marks belong to the tag.
            tagStr[i] = text.substring(mList.get(i * 2), mList.get(i * 2 + 1) + 1);
        }
        return tagStr;
    }

    /**
     * 计算输入字符串中#的次数,并将下标保存在mList中
     *
     * @param input 源字符串
     * @return #的个数
     */
    private int countTagChar(String input) {
        int size = 0;
        int len = input.length();
        // Cleared first so that indices from an earlier text never mix with this one.
        mList.clear();//先清除之前的数据
        for (int i = 0; i < len; i++) {
            if ('#' == input.charAt(i)) {
                mList.add(i);
                size++;
            }
        }
        return size;
    }

    public TextView getTextView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView btn = (TextView) inflater.inflate(R.layout.tag_edittext, null);
        if (mBackgroundResource != -1){
            btn.setBackgroundResource(mBackgroundResource);
        }
        if (textColorSet){
            btn.setTextColor(textColor);
        }
        // setTextSize with one argument takes scaled pixels.
        if (textSize != -1){
            btn.setTextSize(textSize);
        }
        return btn;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * Reads whatever mList holds from the last countTagChar or build, not a fresh scan of input,
     * so call getCountTagChar first if the text has changed. Duplicates are dropped and
     * first-appearance order is kept: "#a##b##a#" gives [#a#, #b#].
     */
    public ArrayList<String> getLabelsList() {
        String input = editText.getText().toString();
        Set<String> set = new HashSet<>();
        ArrayList<String> labelList = new ArrayList<>();
        String[] mTags = getChips(input);
        for (int i = 0; i < mTags.length; i++) {
            if (set.add(mTags[i])) {
                labelList.add(mTags[i]);
            }
        }
        return labelList;
    }

    /**
     * Rescans the current text, which refreshes mList for getLabelsList, and returns the '#'
     * count.
     */
    public int getCountTagChar() {
        String input = editText.getText().toString();
        return countTagChar(input);
    }
}
