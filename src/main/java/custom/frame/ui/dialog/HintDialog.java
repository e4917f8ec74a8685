/*
 * Confirmation dialog with a title, content and enter/cancel buttons on the dialog_hint layout.
 * Setters only store values in fields, and show() copies them into the views, so setters must be
 * called before show() to take effect. The first show() call does this work and sets isShow, and
 * nothing here clears that flag, so later calls on the same instance do nothing. Either button
 * dismisses the dialog and then calls its listener when one is set.
 */
package custom.frame.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import custom.frame.R;
import custom.frame.ui.dialog.listener.OnCancelClickListener;
import custom.frame.ui.dialog.listener.OnEnterClickListener;
import custom.widgets.ripples.RippleTextView;
import custom.widgets.ripples.listener.OnClickConfirmListener;

public class HintDialog extends Dialog implements OnClickConfirmListener {

    private TextView tvTittle;
    private TextView tvContent;
    private RippleTextView btnEnter;
    private RippleTextView btnCancel;
    private View lineView;

    /**
     * A blank or whitespace-only title or content hides its view at show time.
     */
    private String tittleString = "";// 标题
    private String contentString = "";// 提示内容
    private String enterString = "确定";
    private String cancelString = "取消";
    /**
     * Applied to the content view only, not to the title.
     */
    private int gravity = Gravity.CENTER_HORIZONTAL;
    /**
     * ARGB colour ints that show() sets on the two buttons.
     */
    private @ColorInt int enterTxtColor = 0xFF497EBE;
    private @ColorInt int cancelTxtColor = 0xFF888888;


    /**
     * Set to true at the end of the first show() and never reset in this class, so show() cannot
     * display a dismissed instance again.
     */
    private boolean isShow = false; // showflag是false才显示
    /**
     * When false, show() hides the cancel button and its divider; changing it after the first show
     * has no effect.
     */
    private boolean isShowCancelBtn = true;

    /**
     * Either listener may be null, in which case a click only dismisses the dialog.
     */
    private OnEnterClickListener onEnterClickListener = null;
    private OnCancelClickListener onCancelClickListener = null;

    public HintDialog(Context context) {
        super(context, R.style.normal_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.dialog_hint);
        initWidget();
        init();
    }

    /**
     * 初始化控件
     */
    private void initWidget() {
        tvTittle = (TextView) findViewById(R.id.dialog_hint_tittle);
        tvContent = (TextView) findViewById(R.id.dialog_hint_content);
        btnEnter = (RippleTextView) findViewById(R.id.dialog_hint_enter);
        btnCancel = (RippleTextView) findViewById(R.id.dialog_hint_cancel);
        lineView = findViewById(R.id.dialog_hint_line);

        // Outside taps cancel the dialog, but the empty OnCancelListener below means they never
        // reach onCancelClickListener; only the cancel button does.
        setCanceledOnTouchOutside(true);

        btnEnter.setOnClickConfirmListener(this);
        btnCancel.setOnClickConfirmListener(this);

        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    private void init() {

    }

    /**
     * 全局点击事件监听器
     */
    @Override
    public void onConfirmClick(View v) {
        // Both buttons share this listener, so the view id selects the branch.
        if (v.getId() == btnEnter.getId()) {
            this.dismiss();
            if (onEnterClickListener != null) {
                onEnterClickListener.onEnter();
            }
        } else if (v.getId() == btnCancel.getId()) {
            this.dismiss();
            if (onCancelClickListener != null) {
                onCancelClickListener.onCancel();
            }
        }
    }

    public void setIsShowCancelBtn(boolean isShowCancelBtn) {
        this.isShowCancelBtn = isShowCancelBtn;
    }

    /***********
     * getter and setter
     **************/
    /**
     * 设置标题
     **/
    public void setTitleString(String str) {
        tittleString = str;
    }

    /**
     * 设置标题
     **/
    @Override
    public void setTitle(CharSequence str) {
        super.setTitle(str);
        // Routes the window title into tittleString so show() renders it in tvTittle; str must be
        // non-null because toString is called on it.
        setTitleString(str.toString());
    }

    /**
     * 设置标题
     **/
    @Override
    public void setTitle(int strId) {
        super.setTitle(strId);
        // The string resource is resolved here, so the text is fixed at call time.
        setTitleString(getContext().getString(strId));
    }

    /**
     * 设置内容
     **/
    public void setContentString(String str) {
        contentString = str;
    }

    public void setEnterTxt(String str) {
        enterString = str;
    }

    public void setCancelTxt(String str) {
        cancelString = str;
    }

    /**
     * 设置确定按钮文本颜色
     * @param color 颜色
     */
    public void setEnterTxtColor(@ColorInt int color) {
        enterTxtColor = color;
    }

    /**
     * 设置取消按钮文本颜色
     * @param color 颜色
     */
    public void setCancelTxtColor(@ColorInt int color) {
        cancelTxtColor = color;
    }

    /**
     * 设置内容对齐方式
     * @param gravity @see Gravity.* 左对齐--Gravity.LEFT 默认: Gravity.CENTER_HORIZONTAL
     */
    public void setGravity(int gravity) {
        // Any Gravity value works, for example Gravity.LEFT for left-aligned content.
        this.gravity = gravity;
    }

    @Override
    public void show() {
        if (!isShow) {
            try {
                // super.show() comes first because the first Dialog.show() triggers onCreate,
                // which binds the views used below; an exception it throws is swallowed.
                super.show();
            } catch (Exception e) {
            }
            tvContent.setGravity(gravity);// 设置内容对齐方式
            // The flag only hides views; when true, both views keep the visibility set by the
            // layout.
            if (!isShowCancelBtn){
                lineView.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
            }
            btnEnter.setTextColor(enterTxtColor);// 设置确定按钮文本颜色
            btnCancel.setTextColor(cancelTxtColor);// 设置取消按钮文本颜色

            // Because of trim(), a whitespace-only title counts as empty; for example, "  " hides
            // tvTittle.
            if (!"".equals(tittleString.trim())) {
                tvTittle.setText(tittleString);
                tvTittle.setVisibility(View.VISIBLE);
            } else {
                tvTittle.setVisibility(View.GONE);
            }
            if (!"".equals(contentString.trim())) {
                tvContent.setText(contentString);
                tvContent.setVisibility(View.VISIBLE);
            } else {
                tvContent.setVisibility(View.GONE);
            }
            // Button labels are set even when they still hold the defaults 确定 and 取消.
            btnEnter.setText(enterString);
            btnCancel.setText(cancelString);
            isShow = true;
        }
    }

    /**
     * Read at click time, so the listener can be set before or after show().
     */
    public void setOnEnterClickListener(OnEnterClickListener onEnterClickListener){
        this.onEnterClickListener = onEnterClickListener;
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener){
        this.onCancelClickListener = onCancelClickListener;
    }
}
