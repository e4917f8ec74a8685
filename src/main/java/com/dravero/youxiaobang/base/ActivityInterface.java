/*
 * Declares the setup hooks an activity base class implements: a layout ID, a listener step, and
 * init steps that receive a saved-state bundle.
 */
package com.dravero.youxiaobang.base;

import android.os.Bundle;
import android.support.annotation.NonNull;

public interface ActivityInterface {
    void befordCreateView(@NonNull Bundle bundle);

    int getLayoutID();

    void initObject(@NonNull Bundle bundle);

    void initView(@NonNull Bundle bundle);

    void initData(@NonNull Bundle bundle);

    void initListener();
}
