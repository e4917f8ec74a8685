/*
 * Runs the headmaster's four-tab main screen. Each radio button in a RadioGroup maps to a tab
 * index from 0 to 3. setTabSelection builds one fragment transaction that hides every tab fragment
 * already held, then adds or shows the chosen one in the shared content container. The four
 * fragment fields are shared state: initView refills them from fragments the FragmentManager still
 * holds, so later selections reuse those instead of adding copies. Two back presses within 2000 ms
 * end the process. setSelector swaps the first tab's icon for one fetched on a background thread.
 */
package com.dravero.youxiaobang.ui.headmaster.activities;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.bingoogolapple.badgeview.BGABadgeRadioButton;

import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.OnFragmentInteractionListener;
import com.dravero.youxiaobang.ui.headmaster.fragment.HeadMasterTabFourFragment;
import com.dravero.youxiaobang.ui.headmaster.fragment.HeadMasterTabOneFragment;
import com.dravero.youxiaobang.ui.headmaster.fragment.HeadMasterTabThreeFragment;
import com.dravero.youxiaobang.ui.headmaster.fragment.HeadMasterTabTwoFragment;
import com.dravero.youxiaobang.utils.version.VersionManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class HeadMasterMainActivity extends BaseActivity implements OnFragmentInteractionListener {
    private FragmentManager fragmentManager;
    private BGABadgeRadioButton rb1, rb2, rb3, rb4;
    private HeadMasterTabOneFragment fragment1;
    private HeadMasterTabTwoFragment fragment2;
    private HeadMasterTabThreeFragment fragment3;
    private HeadMasterTabFourFragment fragment4;
    /**
     * Time in ms of the last back press that showed the toast; it starts at 0, so the first press
     * is always more than 2000 ms later.
     */
    private long mExitTime;

    @Override
    public int getLayoutID() {
        return R.layout.activity_head_master_main;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        rb1 = (BGABadgeRadioButton) findViewById(R.id.headmaster_main_tab_rb1);
        rb2 = (BGABadgeRadioButton) findViewById(R.id.headmaster_main_tab_rb2);
        rb3 = (BGABadgeRadioButton) findViewById(R.id.headmaster_main_tab_rb3);
        rb4 = (BGABadgeRadioButton) findViewById(R.id.headmaster_main_tab_rb4);
        // After the activity is recreated, the manager still holds earlier tab fragments; picking
        // them up here lets hideFragments hide them and keeps setTabSelection from adding a second
        // copy of a tab.
        for (Fragment f : fragmentManager.getFragments()) {
            if (f instanceof HeadMasterTabOneFragment) {
                fragment1 = (HeadMasterTabOneFragment) f;
            } else if (f instanceof HeadMasterTabTwoFragment) {
                fragment2 = (HeadMasterTabTwoFragment) f;
            } else if (f instanceof HeadMasterTabThreeFragment) {
                fragment3 = (HeadMasterTabThreeFragment) f;
            } else if (f instanceof HeadMasterTabFourFragment) {
                fragment4 = (HeadMasterTabFourFragment) f;
            }
        }
        // The first tab is selected directly because the check-change listener is only attached
        // below.
        setTabSelection(0);
        // The badge margin is set on the first button only.
        rb1.getBadgeViewHelper().setBadgeHorizontalMarginDp(24);
        ((RadioGroup) findViewById(R.id.head_master_main_rg))
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Maps the checked button id to a tab index; any other id leaves the
                        // current tab as it is.
                        switch (checkedId) {
                            case R.id.headmaster_main_tab_rb1:
                                setTabSelection(0);
                                break;
                            case R.id.headmaster_main_tab_rb2:
                                setTabSelection(1);
                                break;
                            case R.id.headmaster_main_tab_rb3:
                                setTabSelection(2);
                                break;
                            case R.id.headmaster_main_tab_rb4:
                                setTabSelection(3);
                                break;
                        }
                    }
                });
    }

    @Override
    public void initData(@NonNull Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        VersionManager.getInstance(this).loadLocalVersion(this, appApi);
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index
     *         每个tab页对应的下标，0到3。
     */
    public void setTabSelection(int index) {
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // An index outside 0 to 3 matches no case, so the committed transaction only hides
        // fragments.
        switch (index) {
            case 0:
                // A tab is created and added only on its first selection; after that the same
                // instance is shown again, so a tab keeps its state because it is hidden, never
                // removed.
                if (fragment1 == null) {
                    // 如果fragment1为空，则创建一个并添加到界面上
                    fragment1 = new HeadMasterTabOneFragment();
                    transaction.add(R.id.head_master_main_content, fragment1);
                } else {
                    // 如果fragment1不为空，则直接将它显示出来
                    transaction.show(fragment1);
                }
                break;
            case 1:
                if (fragment2 == null) {
                    // 如果fragment2为空，则创建一个并添加到界面上
                    fragment2 = new HeadMasterTabTwoFragment();
                    transaction.add(R.id.head_master_main_content, fragment2);
                } else {
                    // 如果fragment2不为空，则直接将它显示出来
                    transaction.show(fragment2);
                }
                break;
            case 2:
                if (fragment3 == null) {
                    // 如果fragment3为空，则创建一个并添加到界面上
                    fragment3 = new HeadMasterTabThreeFragment();
                    transaction.add(R.id.head_master_main_content, fragment3);
                } else {
                    // 如果fragment3不为空，则直接将它显示出来
                    transaction.show(fragment3);
                }
                break;
            case 3:
                if (fragment4 == null) {
                    // 如果fragment4为空，则创建一个并添加到界面上
                    fragment4 = new HeadMasterTabFourFragment();
                    transaction.add(R.id.head_master_main_content, fragment4);
                } else {
                    // 如果fragment4不为空，则直接将它显示出来
                    transaction.show(fragment4);
                }
                break;
        }

        // The hides and the add or show apply together when the manager runs this transaction, so
        // only the chosen tab ends up visible.
        transaction.commit();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction
     *         用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Only tabs already created are hidden. Hiding the tab about to be shown does no harm,
        // because show comes after it in the same transaction.
        if (fragment1 != null) {
            transaction.hide(fragment1);
        }
        if (fragment2 != null) {
            transaction.hide(fragment2);
        }
        if (fragment3 != null) {
            transaction.hide(fragment3);
        }
        if (fragment4 != null) {
            transaction.hide(fragment4);
        }
    }

    /**
     * Left empty; the method exists to satisfy the listener interface.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onBackPressed() {
        // Example: with mExitTime at 0, a press at 10000 ms shows the toast and stores 10000. A
        // press at 11500 is 1500 ms later, not over 2000, so the process exits. A press at 12500
        // instead would show the toast again and restart the window.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            Toast.makeText(HeadMasterMainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            System.exit(0);
        }
    }

    /**
     * Works in two stages. It first installs a local state-list icon on rb1 at once, then replaces
     * it with one whose checked image is downloaded from the server base path plus url.
     */
    public void setSelector(final String url) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable normal0 = getResources().getDrawable(R.drawable.ic_tab_home_selected);
        Drawable select0 = getResources().getDrawable(R.drawable.ic_tab_home);
        // normal0, despite its name, is used for the checked state and select0 for the unchecked
        // state.
        drawable.addState(new int[]{android.R.attr.state_checked}, normal0);
        drawable.addState(new int[]{-android.R.attr.state_checked}, select0);
        // The icon goes in the top slot at its intrinsic size, replacing whatever icon rb1 had.
        rb1.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

        new AsyncTask<Void, Void, Drawable>() {
            @Override
            protected Drawable doInBackground(Void... voids) {
                StateListDrawable drawable = new StateListDrawable();
                // Runs on the AsyncTask background thread, since Android forbids network I/O on
                // the main thread. The url argument is appended unchanged to the server base path.
                Drawable normal0 = loadImageFromNetwork("http://203.0.113.10:8080/mobileServer/".concat(url));
                // loadImageFromNetwork returns null when the download fails, so the local selected
                // icon is used instead.
                if (normal0 == null) {
                    normal0 = getResources().getDrawable(R.drawable.ic_tab_home_selected);
                }
                Drawable select0 = getResources().getDrawable(R.drawable.ic_tab_home);
                drawable.addState(new int[]{android.R.attr.state_checked}, normal0);
                drawable.addState(new int[]{-android.R.attr.state_checked}, select0);
                return drawable;
            }

            @Override
            protected void onPostExecute(Drawable drawable) {
                super.onPostExecute(drawable);
                // Runs on the main thread, so it may touch rb1. It replaces the placeholder icon
                // set before the task started.
                rb1.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            }
        }.execute();

    }

    /**
     * Opens the URL stream and decodes it with Drawable.createFromStream. On an IOException it
     * logs the message and returns null. The stream is always closed in finally, and any error on
     * close is ignored.
     */
    private Drawable loadImageFromNetwork(String imageUrl) {
        Drawable drawable = null;
        InputStream in = null;
        try {
            in = new URL(imageUrl).openStream();
            drawable = Drawable.createFromStream(
                    in, "logo.jpg");
        } catch (IOException e) {
            Log.d("test", String.valueOf(e.getMessage()));
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return drawable;
    }
}
