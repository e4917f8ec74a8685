/*
 * Declares the lifecycle hooks a fragment implements: a layout id or a ready root view, a step
 * before the view is created, and separate steps that set up the view, objects, data and
 * listeners, all given the saved-state Bundle except the listener step.
 */
package custom.frame.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * fragment 生命周期接口
 */
public interface FragmentInterface {

    /**
     * fragment 布局view
     *
     * @return
     */
    int getLayoutID();

    View getLayoutView();

    /**
     * create view 之前
     */
    void befordCreateView(@NonNull Bundle savedInstanceState);

    /**
     * 初始化界面
     */
    void initView(@NonNull View rootView, @NonNull Bundle savedInstanceState);

    /**
     * 初始化对象
     */
    void initObject(@NonNull Bundle savedInstanceState);

    /**
     * 初始化数据
     */
    void initData(@NonNull Bundle savedInstanceState);

    /**
     * 初始化监听器
     */
    void initListener();
}
