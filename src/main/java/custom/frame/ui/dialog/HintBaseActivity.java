/*
 * Abstract activity drawn as a hint dialog: a card with title, optional minor title, content and
 * cancel/enter buttons over a background view. Setup follows BaseActivity's hooks. initView binds
 * the views, initObject keeps the intent and sets the background's visibility, and initData reads
 * the "title", "content_text", "cancel_text" and "enter_text" extras, fills the views and starts
 * the entry animation. Cancel and back notify the subclass through onCancelClick and then run the
 * exit animation, whose end finishes the activity; enter only calls onEnterClick. The isAniming
 * flag stops a second exit animation from starting while one runs.
 */
package custom.frame.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;

import custom.base.anim.adapter.AnimFinishAdapter;
import custom.frame.R;
import custom.frame.data.ConstantsHintAct;
import custom.frame.ui.activity.BaseActivity;

public abstract class HintBaseActivity extends BaseActivity implements ConstantsHintAct {
    AppCompatTextView tvTitle;
    AppCompatTextView tvTitleMinor;
    AppCompatTextView tvContent;
    View vBG;
    View vLine;
    AppCompatButton btnCancel;
    AppCompatButton btnEnter;
    CardView cvContent;
    ScrollView svContent;

    /**
     * These defaults are kept when the matching extra is missing or blank.
     */
    String title = "提示";    // 标题
    String content = "";// 提示内容
    String cancelTxt = "取消";
    String enterTxt = "确定";
    /**
     * Set when the exit animation starts and cleared in its end callback, just before finish.
     */
    boolean isAniming = false;//动画标志

    /**
     * Captured in initObject and read in initData, so initObject must run first.
     */
    private Intent intent;

    /**
     * 是否需要初始化状态栏，显示背景时不需要
     */
    @Override
    public boolean initStatusBar() {
        // Returns false whenever befordCreateView makes the status bar translucent, so the two
        // status-bar paths never both apply.
        return !isShowBackground();
    }

    /**
     * 在创建view前调用
     */
    @Override
    public void befordCreateView(@NonNull Bundle savedInstanceState) {
        super.befordCreateView(savedInstanceState);
        if (isShowBackground()) {
            StatusBarUtil.setTranslucent(this);
        }
    }

    /**
     * 获取 Activity 布局xml id
     */
    @Override
    public int getLayoutID() {
        return R.layout.act_hint;
    }

    /**
     * 初始化 view
     */
    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        btnCancel = (AppCompatButton) ButterKnife.findById(this, R.id.act_hint_cancel);
        btnEnter = (AppCompatButton) ButterKnife.findById(this, R.id.act_hint_enter);
        tvTitle = (AppCompatTextView) ButterKnife.findById(this, R.id.act_hint_tittle);
        tvTitleMinor = (AppCompatTextView) ButterKnife.findById(this, R.id.act_hint_tittle_minor);
        tvContent = (AppCompatTextView) ButterKnife.findById(this, R.id.act_hint_content);
        vBG = ButterKnife.findById(this, R.id.act_hint_bg);
        vLine = ButterKnife.findById(this, R.id.act_hint_line);
        cvContent = (CardView) ButterKnife.findById(this, R.id.act_hint_content_layout);
        svContent = (ScrollView) ButterKnife.findById(this, R.id.act_hint_content_scrollview);
    }

    /**
     * 初始化 对象
     */
    @Override
    public void initObject(@NonNull Bundle savedInstanceState) {
        super.initObject(savedInstanceState);
        intent = getIntent();
        // vBG is bound in initView, so initView must run before initObject.
        if (isShowBackground()) vBG.setVisibility(View.VISIBLE);
        else vBG.setVisibility(View.GONE);
    }

    /**
     * 读取传入的文本并显示
     */
    @Override
    public void initData(@NonNull Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // These locals shadow the fields, and only non-blank extras overwrite the defaults; for
        // example, a missing "cancel_text" leaves "取消".
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content_text");
        String cancelTxt = intent.getStringExtra("cancel_text");
        String enterTxt = intent.getStringExtra("enter_text");

        if (!isEmpty(title)) this.title = title;
        if (!isEmpty(content)) this.content = content;
        if (!isEmpty(cancelTxt)) this.cancelTxt = cancelTxt;
        if (!isEmpty(enterTxt)) this.enterTxt = enterTxt;

        // With the defaults, the title and cancel button are shown and the content view stays
        // hidden unless "content_text" was non-blank.
        setTitleTxt(this.title);
        setContentTxt(this.content);
        setCancelTxt(this.cancelTxt);
        setEnterTxt(this.enterTxt);

        enterExitAnim(true);
    }

    /**
     * 进场/退场动画
     */
    protected void enterExitAnim(boolean isIn) {
        // Entry: the background fades in while the card fades in and scales from 80% to full size
        // about its centre, all over 200 ms.
        if (isIn) {
            //透明度动画
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(200);
            vBG.startAnimation(alphaAnimation);

            //透明度动画
            AlphaAnimation alph = new AlphaAnimation(0, 1);
            alph.setDuration(200);

            // 大小变化动画
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            // An overshoot tension of 0.5 lets the card grow slightly past full size before
            // settling.
            scaleAnimation.setInterpolator(new OvershootInterpolator(0.5f));
            scaleAnimation.setDuration(200);

            // false makes each child keep its own interpolator, so the overshoot applies only to
            // the scale.
            AnimationSet set = new AnimationSet(false);
            set.addAnimation(alph);
            set.addAnimation(scaleAnimation);
            // Holds the card at its end state after the set finishes.
            set.setFillAfter(true);
            cvContent.startAnimation(set);
        } else {
            // A second exit call during a running exit returns at once, so finish is scheduled
            // only once.
            if (isAniming) return;
            else isAniming = true;

            //透明度动画
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(200);
            // The background stays transparent after fading out, until finish removes the
            // activity.
            alphaAnimation.setFillAfter(true);
            vBG.startAnimation(alphaAnimation);

            //透明度动画
            AlphaAnimation alph = new AlphaAnimation(1, 0);
            alph.setDuration(200);

            // 大小变化动画
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(200);

            AnimationSet set = new AnimationSet(false);
            set.addAnimation(alph);
            set.addAnimation(scaleAnimation);
            set.setFillAfter(true);
            // The activity finishes only when the exit animation ends, not at the moment the
            // button is pressed.
            set.setAnimationListener(new AnimFinishAdapter() {
                @Override
                public void end() {
                    isAniming = false;
                    finish();
                }
            });
            cvContent.startAnimation(set);
        }
    }

    /** 是否显示背景 */
    public boolean isShowBackground() {
        // Subclasses override this to return false, which hides vBG and skips the translucent
        // status bar.
        return true;
    }

    /**
     * 设置标题
     **/
    public void setTitleTxt(String str) {
        // Blank text hides the title rather than leaving an empty row; setTitleMinorTxt and
        // setContentTxt follow the same rule.
        if (!isEmpty(str)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(str);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 设置次级标题
     **/
    public void setTitleMinorTxt(String str) {
        if (!isEmpty(str)) {
            tvTitleMinor.setVisibility(View.VISIBLE);
            tvTitleMinor.setText(str);
        } else {
            tvTitleMinor.setVisibility(View.GONE);
        }
    }

    /**
     * 设置内容
     **/
    public void setContentTxt(String str) {
        if (!isEmpty(str)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(str);
        } else {
            tvContent.setVisibility(View.GONE);
        }
    }

    /**
     * 设置取消按钮
     **/
    public void setCancelTxt(String str) {
        // The divider vLine is shown and hidden together with the cancel button, so a dialog with
        // only an enter button has no leftover line.
        if (!isEmpty(str)) {
            btnCancel.setVisibility(View.VISIBLE);
            vLine.setVisibility(View.VISIBLE);
            btnCancel.setText(str);
        } else {
            btnCancel.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
        }
    }

    /**
     * 设置确定按钮
     **/
    public void setEnterTxt(String str) {
        // Blank text leaves the enter button's current label and visibility unchanged.
        if (!isEmpty(str)) {
            btnEnter.setText(str);
        }
    }

    /***
     * 注册监听
     */
    @Override
    public void initListener() {
        // Keeps any listeners BaseActivity registers, then adds both buttons.
        super.initListener();
        btnCancel.setOnClickListener(this);
        btnEnter.setOnClickListener(this);
    }

    /***
     * 点击事件监听
     * @param v view
     * @param clickID 注意这个参数，识别具体点击的是哪一个view
     */
    @Override
    public void onClick(View v, int clickID) {
        // onCancelClick runs here once. finish does not call it again after the exit animation.
        if (clickID == btnCancel.getId()) {
            onCancelClick();
            enterExitAnim(false);
        } else if (clickID == btnEnter.getId()) {
            // Enter only notifies; the subclass decides whether to close, for example by calling
            // enterExitAnim(false).
            onEnterClick();
        }
    }

    @Override
    public void onBackPressed() {
        // Back reports a cancel and plays the exit animation instead of closing at once. Repeated
        // presses are ignored while it runs.
        if (!isAniming) onCancelClick();
        enterExitAnim(false);
    }

    @Override
    public final void finish() {
        // finish is final and does not report a cancel. The cancel button and back do that.
        super.finish();
        // Using keep for both directions replaces the usual window transition, since the exit
        // animation has already played.
        overridePendingTransition(R.anim.keep, R.anim.keep);
    }

    // 确定按钮
    public abstract void onEnterClick();

    // 取消按钮
    public abstract void onCancelClick();

    /**
     * Null, empty or whitespace-only text counts as empty; for example, "  " is empty but " a " is
     * not.
     */
    public static boolean isEmpty(String str) {
        return str == null
                || str.equals("")
                || str.length() == 0
                || str.trim().length() == 0;
    }
}
