/*
 * Declares the setup hooks a fragment base class implements; unlike the activity variant it also
 * exposes getLayoutView, and initView receives the fragment's view alongside the bundle.
 */
package com.dravero.youxiaobang.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

public interface FragmentInterface {
    void befordCreateView(@NonNull Bundle bundle);

    int getLayoutID();

    View getLayoutView();

    void initObject(@NonNull Bundle bundle);

    void initView(@NonNull View view, @NonNull Bundle bundle);

    void initData(@NonNull Bundle bundle);

    void initListener();
}
