/*
 * Base activity that fixes the setup order. It registers with AppManager, takes AppApi from the
 * shared IRequest client, calls befordCreateView, sets the layout and colors the status bar. It
 * then calls initView, initObject, initListener and initData, and each hook receives a non-null
 * Bundle.
 */
package custom.frame.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import custom.frame.R;
import custom.frame.http.AppApi;
import custom.frame.http.retrofit.IRequest;

/**
 * Framework activity: befordCreateView, the layout, initView, initObject, initListener, initData,
 * each with a non-null Bundle. Joins the AppManager stack while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity implements ActivityInterface, View.OnClickListener {

    protected AppApi appApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh Bundle stands in on first start, so subclasses never see null; an empty bundle
        // means there is no saved state.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : new Bundle();
        AppManager.getInstance().addActivity(this);
        appApi = IRequest.getInstance(this).getAppApi();
        befordCreateView(bundle);
        View layoutView = getLayoutView();
        // A view from getLayoutView takes precedence; getLayoutID is used only when it returns
        // null.
        if (layoutView != null) {
            setContentView(layoutView);
        } else {
            setContentView(getLayoutID());
        }
        // Window.setStatusBarColor exists only from API 21, so older devices keep the theme's
        // status bar; subclasses return false from initStatusBar to opt out.
        if (initStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.app_main_color));
        }
        initView(bundle);
        initObject(bundle);
        initListener();
        initData(bundle);
    }

    @Override
    protected void onDestroy() {
        // Removing the activity here lets AppManager decide whether the app has gone to the
        // background.
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 是否初始化状态栏
     */
    public boolean initStatusBar() {
        return true;
    }

    @Override
    public void befordCreateView(@NonNull Bundle savedInstanceState) {
    }

    @Override
    public View getLayoutView() {
        return null;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
    }

    @Override
    public void initObject(@NonNull Bundle savedInstanceState) {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData(@NonNull Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        // When the activity is set as a view's click listener, the view's id is passed along, so
        // subclasses override the two-argument onClick and switch on it.
        onClick(v, v.getId());
    }

    /**
     * 点击事件，clickID 为被点击 view 的 id
     */
    public void onClick(View v, int clickID) {
    }

    public Activity getActivity() {
        return this;
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
