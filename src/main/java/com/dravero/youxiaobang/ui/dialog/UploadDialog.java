/*
 * Modal upload progress dialog with a percentage bar and an optional cancel button. The setters
 * store text, limits and flags in fields that show() copies into the views, so they take effect on
 * the next show(). When simulation is on, show() posts a runnable that fakes progress every 500 ms
 * up to 99%; cancel, stopSimulationProgress, dismiss and the dismiss listener all remove it. Real
 * progress can be pushed with setProgress instead.
 */
package com.dravero.youxiaobang.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.dravero.youxiaobang.R;

import custom.frame.ui.dialog.listener.OnCancelClickListener;
import custom.widgets.ripples.RippleTextView;
import custom.widgets.ripples.listener.OnClickConfirmListener;

import java.util.Random;

public class UploadDialog extends Dialog implements OnClickConfirmListener{

    private Context context;

    private RippleTextView cancel;/**取消按钮*/

    private TextView content;/**提示的内容*/

    private NumberProgressBar numberProgressBar;/**进度条*/

    private String contentString="正在上传，请稍后";/**显示的内容*/

    private String cancleString="取消上传";/**取消按钮的文本*/

    private boolean isShowCancelBtn=true;/**是否显示取消按钮*/

    private int maxValue=100;/**进度条最大值*/

    private int currentValue=0;

    /**
     * Expected size in the unit the simulation counts in; setUploadSize stores bytes divided by
     * 1000, but this default is not divided.
     */
    private long uploadSize=1024*1024;/**上传的大小*/

    private long currentSize=0;/**已经完成的上传大小*/

    private boolean isSimulation=false;/**是否模拟进度*/ /**用于模拟进度条的的线程*/

    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            // Each tick adds a random 30 to 109 to currentSize and shows currentSize/uploadSize as
            // a percent, capped at 99, so the bar never reaches completion on its own;
            // rescheduling stops at 99. Example: setUploadSize(2,000,000) gives 2000, so 99%
            // (1980) takes 19 to 66 ticks, about 9.5 to 33 seconds.
            if (uploadSize>0){
                Random random=new Random();
                int size=random.nextInt(80)+30;

                currentSize=currentSize+size;

                float tmp=currentSize/((uploadSize*1.0f))*100;

                if (tmp>=99)
                    tmp=99;

                numberProgressBar.setProgress((int)tmp);

                if (tmp>=99){
                    handler.removeCallbacks(runnable);
                }else{
                    handler.postDelayed(runnable,500);
                }

            }
        }
    };

    /**
     * The runnable runs on the looper of the thread that created the dialog; handleMessage is
     * empty because only the runnable is ever posted.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
        }
    };

    public UploadDialog(Context context) {
        super(context, R.style.normal_dialog);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //效果为透明的状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(R.layout.dialog_upload);
        initWidget();
        init();
    }

    private void initWidget() {
        cancel=(RippleTextView) findViewById(R.id.dialog_upload_cancel);

        content=(TextView) findViewById(R.id.dialog_simple_hint_content);

        numberProgressBar=(NumberProgressBar) findViewById(R.id.dialog_upload_progressbar);

        setCanceledOnTouchOutside(true);

        cancel.setOnClickConfirmListener(this);
    }

    private void init() {
        // Runs after initWidget's setCanceledOnTouchOutside(true), so neither back nor an outside
        // tap closes the dialog; only the cancel button or dismiss() does.
        setCancelable(false);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Resets the counters so a later simulation starts from zero.
                currentValue=0;
                currentSize=0;
                handler.removeCallbacks(runnable);
            }
        });

    }

    @Override
    public void onConfirmClick(View v) {
        if (v==cancel){
            if (onCancelClickListener != null)
                onCancelClickListener.onCancel();
            dismiss();
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * 设置显示的内容文本
     */
    public UploadDialog setContentString(String contentString){
        this.contentString=contentString;
        return this;
    }

    /**
     * 设置是否显示取消按钮
     */
    public void isShowCancelBtn(boolean isShowCancelBtn){
        this.isShowCancelBtn=isShowCancelBtn;
    }

    /**
     * 设置取消按钮的文本
     */
    public UploadDialog setCancleBtnTxt(String str){
        this.cancleString=str;
        return this;
    }

    /**
     * 设置进度条最大值
     */
    public void setProgressMax(int max){
        this.maxValue=max;
    }

    public int getMaxValue() {
        return this.maxValue;
    }

    /**
     * 设置预期上传文件的大小
     */
    public void setUploadSize(long uploadSize){
        // Size is stored in thousands of bytes, but the large-file check uses the byte count:
        // 6,000,000 stores 6000 and, being above 5,242,880, switches the message, which shows only
        // if this runs before show().
        this.uploadSize=uploadSize/1000;

        if (uploadSize>5*1024*1024){
            setContentString("图片附件较大，正在上传中");
        }
    }

    public void setProgress(int progress){
        currentValue=progress;
        // The bar exists only after the first show() has run onCreate; before that the value is
        // only stored.
        if (numberProgressBar!=null){
            numberProgressBar.setProgress(progress);
        }
    }

    /**
     * 是否模拟上传进度，预计上传量为uploadSize;
     */
    public void setSimulation(boolean isSimulation){
        this.isSimulation=isSimulation;
    }

    /**
     * 停止模拟进度条
     */
    public void stopSimulationProgress(){
        handler.removeCallbacks(runnable);
    }

    @Override
    public void show() {
        // Exceptions from showing the window are swallowed, and the views are still configured
        // below.
        try{
            super.show();
        }catch (Exception ex){
        }
        // Each show resets the bar to 0 out of maxValue and applies the text again; once the
        // cancel button is hidden, later calls never make it visible again.
        numberProgressBar.setMax(maxValue);

        numberProgressBar.setProgress(0);

        content.setText(contentString);

        if (!isShowCancelBtn){
            cancel.setVisibility(View.GONE);
        }else{
            cancel.setText(cancleString);
        }

        if (isSimulation){
            // The first tick comes after 500 ms and continues from currentSize, which only dismiss
            // resets.
            handler.postDelayed(runnable,500);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removes the simulation runnable so the bar stops moving once the dialog is gone.
        handler.removeCallbacks(runnable);
    }

    /**
     * 监听点击取消按钮
     */
    private OnCancelClickListener onCancelClickListener=null;

    public UploadDialog setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener=onCancelClickListener;
        return this;
    }
}
