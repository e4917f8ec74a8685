/*
 * Abstract crash screen built on BaseActivity's setup hooks. initView binds the views of
 * act_crash, initObject reads the crash text from the "content" intent extra, initData lays the
 * screen out for debug or release mode, and initListener wires the buttons to onClick. In debug
 * mode the trace is shown with its first two lines in blue and any line holding the app's package
 * name in red. In release mode the trace controls are hidden and every other activity is finished.
 * Button presses dispatch by view id to handlers that subclasses can override.
 */
package custom.frame.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import custom.base.data.Global;
import custom.base.utils.AppUtils;
import custom.base.utils.TxtUtil;
import custom.frame.R;
import custom.widgets.expandview.ExpandableLinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class CrashActivity extends BaseActivity {
    /**
     * Crash text from the "content" extra; analyzeSting looks up its span offsets in this string.
     */
    protected String content;
    /**
     * Scratch list that analyzeSting reuses for each colouring pass, cleared between the two
     * passes.
     */
    private List<String> pointStrList = new ArrayList<>();

    TextView tvRestart;
    TextView tvBack;
    TextView tvViewCrash;
    TextView tvContent;
    TextView tvHint;
    TextView tvUpdate;
    ExpandableLinearLayout linearLayout;//隐藏布局

    /**
     * 获取 Activity 布局xml id
     */
    @Override
    public int getLayoutID() {
        return R.layout.act_crash;
    }

    /**
     * 初始化 view
     */
    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvRestart = (TextView) ButterKnife.findById(this, R.id.act_crash_restart);
        tvBack = (TextView) ButterKnife.findById(this, R.id.act_crash_back);
        tvViewCrash = (TextView) ButterKnife.findById(this, R.id.act_crash_view_crash);
        tvContent = (TextView) ButterKnife.findById(this, R.id.act_crash_content);
        tvHint = (TextView) ButterKnife.findById(this, R.id.act_crash_hint);
        tvUpdate = (TextView) ButterKnife.findById(this, R.id.act_crash_update);
        linearLayout = (ExpandableLinearLayout) ButterKnife.findById(this, R.id.act_crash_expandlayout);
    }

    /**
     * 初始化 对象
     */
    @Override
    public void initObject(@NonNull Bundle savedInstanceState) {
        super.initObject(savedInstanceState);
        content = getIntent().getStringExtra("content");
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData(@NonNull Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tvHint.setText("“" + AppUtils.getAppName(this) + "”发生未知错误，已停止运行");

        // Debug mode exposes the back button, the view-crash button and the trace; release mode
        // hides all three.
        if (Global.getInstance().isDebugMode()) {
            tvBack.setVisibility(View.VISIBLE);
            tvViewCrash.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.VISIBLE);
            linearLayout.setExpandDefault(false);
            // With no crash text, the content view shows a fixed placeholder instead of coloured
            // spans.
            if (!TxtUtil.isEmpty(content)) {
                analyzeSting(content);
            } else {
                tvContent.setText("无错误信息");
            }
        } else {
            tvBack.setVisibility(View.GONE);
            tvViewCrash.setVisibility(View.GONE);
            tvContent.setVisibility(View.GONE);
            linearLayout.setExpandDefault(false);
            linearLayout.setVisibility(View.GONE);
            // Finishes every activity AppManager tracks except this crash screen.
            AppManager.getInstance().finishAllActivityExcept(this);
        }
    }

    /**
     * 注册监听
     */
    @Override
    public void initListener() {
        tvRestart.setOnClickListener(this);
        tvViewCrash.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        tvUpdate.setOnClickListener(this);
    }

    /**
     * 前两行标蓝，含本应用包名的行标红
     */
    private void analyzeSting(String exceptionStr) {
        final String[] tmp = exceptionStr.split("\n");
        for (int i = 0; i < tmp.length; i++) {
            if (i < 2) {
                pointStrList.add(tmp[i]);
            }
        }

        SpannableString ss = new SpannableString(exceptionStr);
        for (int i = 0; i < pointStrList.size(); i++) {
            // Offsets come from indexOf on content, the same string that was passed in, so a line
            // text that occurs more than once colours only its first occurrence.
            int spanStart = content.indexOf(pointStrList.get(i));
            int spanEnd = spanStart + pointStrList.get(i).length();
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.app_btn_blue)),
                    spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }



        // The list is reused for the second pass, which collects every line containing
        // getPackageName().
        pointStrList.clear();
        for (int i = 0; i < tmp.length; i++) {
            if (tmp[i].contains(getPackageName())) {
                pointStrList.add(tmp[i]);
            }
        }

        for (int i = 0; i < pointStrList.size(); i++) {
            int spanStart = content.indexOf(pointStrList.get(i));
            int spanEnd = spanStart + pointStrList.get(i).length();
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.app_btn_red)),
                    spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Both span sets stay on one SpannableString, so a line that matches both passes carries a
        // blue span and a red span.
        tvContent.setText(ss);
    }

    @Override
    public void onClick(View v, int clickID) {
        // Ids are compared one by one; an id that matches none of the four buttons is ignored.
        if (clickID == tvRestart.getId()) {
            onRestartClick();
        } else if (clickID == tvViewCrash.getId()) {
            onViewCrashClick();
        } else if (clickID == tvBack.getId()) {
            onBackClick();
        } else if (clickID == tvUpdate.getId()) {
            onUpdateClick();
        }
    }

    /*
     *  关闭全部界面
     *
     */
    public void onRestartClick() {
        // Outside debug mode restart does nothing here, because initData has already finished the
        // other activities.
        if (Global.getInstance().isDebugMode()) {
            AppManager.getInstance().finishAllActivity();
        }
    }

    /*
     *  查看崩溃信息
     *
     */
    public void onViewCrashClick() {
        linearLayout.expand();
    }

    /*
     *  退出
     *
     */
    public void onBackClick() {
        finish();
        // keep applies to the window that comes to the front and fade_out to this one, replacing
        // the default close transition.
        overridePendingTransition(R.anim.keep, R.anim.fade_out);
    }

    /*
     *  更新补丁
     *
     */
    public void onUpdateClick() {
    }
}
