package custom.frame.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

public interface ActivityInterface {

    /**
     * 在创建view前调用
     */
    void befordCreateView(@NonNull Bundle savedInstanceState);

    /**
     * 获取 Activity 布局xml id
     */
    int getLayoutID();

    /**
     * 获取 Activity 根View
     */
    View getLayoutView();

    /**
     * 初始化 view
     */
    void initView(@NonNull Bundle savedInstanceState);

    /**
     * 初始化 对象
     */
    void initObject(@NonNull Bundle savedInstanceState);

    /**
     * 注册监听
     */
    void initListener();

    /**
     * 初始化数据
     */
    void initData(@NonNull Bundle savedInstanceState);
}
