/*
 * Shows a confirm-style hint dialog with an optional title, a message, an enter button and an
 * optional cancel button, each of which can report to its own listener. The setters only store
 * text, a color resource and flags in fields. show() copies those values into the views, so they
 * must be set before show() is called. onCreate inflates the layout and routes both
 * RippleTextViews to onConfirmClick, which dismisses the dialog and then notifies the matching
 * listener.
 */
package custom.frame.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import custom.frame.R;
import custom.frame.ui.dialog.listener.OnCancelClickListener;
import custom.frame.ui.dialog.listener.OnEnterClickListener;
import custom.widgets.ripples.RippleTextView;
import custom.widgets.ripples.listener.OnClickConfirmListener;

/**
 * 简单提示框
 */
public class SimpleHintDialog extends Dialog implements OnClickConfirmListener {
    private Context context;
    private String titleString = "";
    private String contentString = "您确定执行吗？";
    private String enterString = "确定";
    /**
     * Color resource id for the enter text. 0 keeps the layout's color; any other value is
     * resolved through Resources.getColor in show().
     */
    private int enterColor = 0;
    private String cancleString = "取消";
    private boolean isShowCancelBtn = true;
    private RippleTextView enter;
    private RippleTextView cancel;
    private TextView content;
    private TextView title;
    private RelativeLayout rlBG;
    private View lineView;
    /**
     * Set at the end of the first show() and never cleared in this class, so later show() calls on
     * the same instance do nothing.
     */
    private boolean isShow = false;

    public SimpleHintDialog(Context context) {
        super(context, R.style.normal_dialog);
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status flag is added before setContentView, so the window can draw under
        // the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.dialog_simple_hint);

        // initWidget must follow setContentView so findViewById can locate the layout's views;
        // show() relies on these fields being filled.
        initWidget();
        init();
    }

    private void initWidget() {
        enter = (RippleTextView) findViewById(R.id.dialog_simple_hint_enter);
        cancel = (RippleTextView) findViewById(R.id.dialog_simple_hint_cancel);
        content = (TextView) findViewById(R.id.dialog_simple_hint_content);
        title = (TextView) findViewById(R.id.dialog_simple_hint_tittle);
        rlBG = (RelativeLayout) findViewById(R.id.dialog_simple_hint_bg);
        lineView = findViewById(R.id.dialog_simple_hint_line);

        // Both buttons share this listener, and onConfirmClick tells them apart by comparing
        // references.
        cancel.setOnClickConfirmListener(this);
        enter.setOnClickConfirmListener(this);

    }

    private void init() {
    }

    @Override
    public void onConfirmClick(View v) {
        if (v == enter) {
            // Dismissing before the callback means a listener that opens another dialog does so
            // after this one is already dismissed.
            dismiss();
            if (onEnterClickListener != null) {
                onEnterClickListener.onEnter();
            }
        } else if (v == cancel) {
            dismiss();
            if (onCancelClickListener != null) {
                onCancelClickListener.onCancel();
            }
        }
    }

    /**
     * 设置内容区的文字
     *
     */
    public SimpleHintDialog setContentString(String contentString) {
        this.contentString = contentString;
        return this;
    }

    /**
     * 更改右边(确定)按钮的文字
     */
    public SimpleHintDialog setEnterBtnTxt(String enterString) {
        this.enterString = enterString;
        return this;
    }

    /**
     * 设置右边(确定)按钮文字的颜色
     */
    public SimpleHintDialog setEnterTxtColor(int color) {
        this.enterColor = color;
        return this;
    }

    /**
     * 设置取消按钮的可见性
     *
     */
    public void setCancelBtnVisiblity(boolean isShowCancelBtn) {
        this.isShowCancelBtn = isShowCancelBtn;
    }

    /**
     * 设置左边(取消)按钮文字的内容
     */
    public SimpleHintDialog setCancleBtnTxt(String cancleString) {
        this.cancleString = cancleString;
        return this;
    }

    /**
     * 设置标题
     *
     */
    public void setTitleString(String titleString) {
        this.titleString = titleString;
    }

    @Override
    public void show() {
        if (!isShow) {
            try {
                super.show();
            } catch (Exception e) {
            }

            // 内容区
            content.setText(contentString);

            // 确定(右边)
            enter.setText(enterString);
            if (enterColor != 0) {
                // Example: after setEnterTxtColor with a color resource id, that id is turned into
                // an ARGB value here. With the default 0 this step is skipped.
                enter.setTextColor(content.getResources().getColor(enterColor));
            }

            // 标题
            if (!"".equals(titleString)) {
                title.setText(titleString);
                title.setVisibility(View.VISIBLE);
            } else {
                // An empty titleString, which is the default, hides the title with GONE so it
                // takes no layout space.
                title.setVisibility(View.GONE);
            }

            // 取消(左边)
            if (isShowCancelBtn == false) {
                // The divider is hidden along with the cancel button, so the enter button stands
                // alone.
                cancel.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            } else {
                cancel.setText(cancleString);
                cancel.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
            }

            isShow = true;
        }
    }

    // 向外点出的接口
    private OnEnterClickListener onEnterClickListener = null;
    /**
     * Both listeners start as null. A button tap still dismisses the dialog when no listener is
     * set.
     */
    private OnCancelClickListener onCancelClickListener = null;

    /**
     * Returns this so calls can be chained. setCancelBtnVisiblity and setTitleString return void
     * and cannot be chained.
     */
    public SimpleHintDialog setOnEnterClickListener(OnEnterClickListener onEnterClickListener) {
        this.onEnterClickListener = onEnterClickListener;
        return this;
    }

    public SimpleHintDialog setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
        return this;
    }
}
