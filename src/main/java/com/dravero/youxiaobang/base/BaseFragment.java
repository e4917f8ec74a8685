/*
 * Builds a fragment's view inside onCreateView and runs the same hook order for each creation,
 * passing a Bundle that is never null. A subclass may hand back a finished view from
 * getLayoutView; otherwise the layout from getLayoutID is inflated. onClick does no work of its
 * own and forwards every view to the subclass's abstract clickAction.
 */
package com.dravero.youxiaobang.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Fragment of the app: befordCreateView, the layout bound with ButterKnife, initObject,
 * initView, initData, initListener, each with a non-null Bundle. Clicks go to clickAction.
 */
public abstract class BaseFragment extends Fragment implements FragmentInterface, View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = savedInstanceState != null ? savedInstanceState : new Bundle();
        befordCreateView(bundle);
        View view = getLayoutView();
        // getLayoutView returns null unless a subclass overrides it, so inflation is the default
        // path; attachToRoot is false because the fragment manager adds the returned view itself.
        if (view == null) {
            view = inflater.inflate(getLayoutID(), container, false);
        }
        ButterKnife.bind(this, view);
        initObject(bundle);
        // initView is the only hook that also receives the root view; the view is returned to the
        // system only after all hooks have run.
        initView(view, bundle);
        initData(bundle);
        initListener();
        return view;
    }

    @Override
    public void onClick(View v) {
        clickAction(v);
    }

    public abstract void clickAction(View v);

    @Override
    public void befordCreateView(@NonNull Bundle bundle) {
    }

    @Override
    public View getLayoutView() {
        return null;
    }

    @Override
    public void initObject(@NonNull Bundle bundle) {
    }

    @Override
    public void initData(@NonNull Bundle bundle) {
    }

    @Override
    public void initListener() {
    }
}
