/*
 * Update-prompt dialog with a title, a version-change line, release notes and enter/cancel
 * buttons. The setters store text, colors and the cancel-button flag in fields. show() copies them
 * into the views only once, guarded by isShow, so afterwards only the enter text and color change
 * live. Enter calls OnEnterClickListener and leaves the dialog open; the cancel button and a
 * back-key cancel both report to OnCancelClickListener, and the button also dismisses.
 */
package com.dravero.youxiaobang.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dravero.youxiaobang.R;

import custom.frame.ui.dialog.listener.OnCancelClickListener;
import custom.frame.ui.dialog.listener.OnEnterClickListener;
import custom.widgets.ripples.RippleTextView;
import custom.widgets.ripples.listener.OnClickConfirmListener;

public class VersionDialog extends Dialog implements OnClickConfirmListener{

    private TextView tvTittle,tvContent,tvChange;

    private RippleTextView btnEnter,btnCancel;

    private String tittleString ="发现新版本";

    private String versionChangeString="V1.0->V1.1 (10.1MB)";

    private String contentString="1.更新了版本";

    private String enterString="立即更新";

    private String cancelString="稍后再说";

    /**
     * ARGB color ints applied to the button texts in show().
     */
    private int enterTxtColor=0xff497ebe;

    private int cancelTxtColor=0xff888888;

    /**
     * Set true after the first pass through show() and never reset here, so later show() calls,
     * even after dismiss, do nothing.
     */
    private boolean isShow=false;

    private boolean isShowCancelBtn=true;

    private View lineView;

    public VersionDialog(Context context) {
        super(context, R.style.normal_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //效果为透明的状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(R.layout.dialog_version);
        initWidget();
        init();
    }

    private void initWidget(){

        tvTittle=(TextView) findViewById(R.id.dialog_version_tittle);

        tvContent=(TextView) findViewById(R.id.dialog_version_content);

        tvChange=(TextView) findViewById(R.id.dialog_version_change);

        btnEnter=(RippleTextView) findViewById(R.id.dialog_version_enter);

        btnCancel=(RippleTextView)findViewById(R.id.dialog_version_cancel);

        lineView=findViewById(R.id.dialog_version_line);

        btnEnter.setOnClickConfirmListener(this);

        btnCancel.setOnClickConfirmListener(this);

        // A back-key cancel reports through the same listener as the cancel button; the button
        // calls dismiss(), not cancel(), so the listener fires once either way.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (onCancelClickListener != null) onCancelClickListener.onCancel();
            }
        });

    }

    private void init(){


    }

    @Override
    public void onConfirmClick(View v) {
        // Enter does not dismiss; the dialog stays open until the caller closes it.
        switch (v.getId()) {
            case R.id.dialog_version_cancel:

                if (onCancelClickListener != null)
                    onCancelClickListener.onCancel();

                dismiss();
                break;
            case R.id.dialog_version_enter:
                if (onEnterClickListener != null)
                    onEnterClickListener.onEnter();
                break;
        }
    }

    public void setIsShowCancelBtn(boolean isShowCancelBtn){
        this.isShowCancelBtn=isShowCancelBtn;
    }

    public void setTittleString(String tittleString) {
        this.tittleString = tittleString;
    }

    /**
     * Keeps the window title and also stores the text for tvTittle, which show() applies.
     */
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        setTittleString(title.toString());
    }

    public void setTitle(int titleId) {
        super.setTitle(titleId);
        setTittleString(getContext().getString(titleId));
    }

    public void setVersionChangeTxt(String versionChangeString) {
        this.versionChangeString = versionChangeString;
    }

    public void setContentString(String contentString) {
        this.contentString = contentString;
    }

    public void setEnterTxt(String str){
        this.enterString=str;
        // Only the enter text and color reach a dialog that is already shown; the other setters
        // only take effect through show(), which runs once.
        if (isShow){
            if (btnEnter!=null) btnEnter.setText(str);
        }
    }

    public void setCancelTxt(String str){
        this.cancelString=str;
    }

    public void setEnterTxtColor(@ColorInt int color){
        enterTxtColor=color;
        if (isShow){
            if (btnEnter!=null) btnEnter.setTextColor(enterTxtColor);
        }
    }

    public void setCancelTxtColor(@ColorInt int color){
        cancelTxtColor=color;
    }

    @Override
    public void show() {
        if (!isShow){
            try{
                // On the first call super.show() runs onCreate, so the views used below exist;
                // exceptions from it are swallowed.
                super.show();
            }catch (Exception ex){
            }

            // Hiding the cancel button also hides lineView.
            if (!isShowCancelBtn) {
                lineView.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
            }

            btnEnter.setTextColor(enterTxtColor);
            btnCancel.setTextColor(cancelTxtColor);

            // An empty title hides the title view rather than leaving a blank row.
            if (!"".equals(tittleString)) {
                tvTittle.setText(tittleString);
                tvTittle.setVisibility(View.VISIBLE);
            } else {
                tvTittle.setVisibility(View.GONE);
            }
            tvChange.setText(versionChangeString);
            tvContent.setText(contentString);
            btnEnter.setText(enterString);
            btnCancel.setText(cancelString);
            isShow=true;
        }
    }

    private OnEnterClickListener onEnterClickListener=null;

    private OnCancelClickListener onCancelClickListener=null;

    public void setOnEnterClickListener(OnEnterClickListener onEnterClickListener) {
        this.onEnterClickListener=onEnterClickListener;
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener=onCancelClickListener;
    }
}
