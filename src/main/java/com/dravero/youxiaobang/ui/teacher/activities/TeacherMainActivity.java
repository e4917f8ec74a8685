/*
 * Main teacher screen: a bottom radio group switches among four fragments in one container, and a
 * back press must be repeated within two seconds to exit. initView first picks up any fragments
 * the FragmentManager already holds, so setTabSelection shows them instead of adding duplicates.
 * initData loads the cached version through VersionManager. setSelector replaces the first tab's
 * icon. It sets the local icons at once, then downloads a checked-state image on a background
 * thread and swaps it in when done, falling back to the local icon if the download yields nothing.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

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
import com.dravero.youxiaobang.ui.teacher.fragment.TeacherCurriculumFragment;
import com.dravero.youxiaobang.ui.teacher.fragment.TeacherHomePageFragment;
import com.dravero.youxiaobang.ui.teacher.fragment.TeacherManageFragment;
import com.dravero.youxiaobang.ui.teacher.fragment.TeacherMineFragment;
import com.dravero.youxiaobang.utils.version.VersionManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class TeacherMainActivity extends BaseActivity implements OnFragmentInteractionListener {
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long mExitTime;
    private FragmentManager fragmentManager;
    private TeacherHomePageFragment fragment1;
    private TeacherCurriculumFragment fragment2;
    private TeacherManageFragment fragment3;
    private TeacherMineFragment fragment4;
    private BGABadgeRadioButton rb1;
    private BGABadgeRadioButton rb2;
    private BGABadgeRadioButton rb3;
    private BGABadgeRadioButton rb4;

    @Override
    public int getLayoutID() {
        return R.layout.activity_teacher_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        rb1 = findViewById(R.id.teacher_main_tab_rb1);
        rb2 = findViewById(R.id.teacher_main_tab_rb2);
        rb3 = findViewById(R.id.teacher_main_tab_rb3);
        rb4 = findViewById(R.id.teacher_main_tab_rb4);
        // Restores references to fragments the manager already tracks, such as after recreation,
        // matched by class. Without this step, setTabSelection would add a second copy of each
        // fragment.
        for (Fragment f : fragmentManager.getFragments()) {
            if (f instanceof TeacherHomePageFragment) {
                fragment1 = (TeacherHomePageFragment) f;
            } else if (f instanceof TeacherCurriculumFragment) {
                fragment2 = (TeacherCurriculumFragment) f;
            } else if (f instanceof TeacherManageFragment) {
                fragment3 = (TeacherManageFragment) f;
            } else if (f instanceof TeacherMineFragment) {
                fragment4 = (TeacherMineFragment) f;
            }
        }
        // Shows the first tab directly; the radio listener set below reacts only to later check
        // changes.
        setTabSelection(0);
        // Shifts the first tab's badge horizontally by 24dp.
        rb1.getBadgeViewHelper().setBadgeHorizontalMarginDp(24);
        RadioGroup radioGroup = findViewById(R.id.teacher_main_rg);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.teacher_main_tab_rb1:
                        setTabSelection(0);
                        break;
                    case R.id.teacher_main_tab_rb2:
                        setTabSelection(1);
                        break;
                    case R.id.teacher_main_tab_rb3:
                        setTabSelection(2);
                        break;
                    case R.id.teacher_main_tab_rb4:
                        setTabSelection(3);
                        break;
                }
            }
        });
    }

    @Override
    public void initData(@NonNull Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        //加载缓存中的版本号
        VersionManager.getInstance(this).loadLocalVersion(this, appApi);

    }

    /**
     * Hides every created fragment, then adds the selected one on first use or shows it again, all
     * in one committed transaction. An index outside 0 to 3 only hides. Example: selecting 0, 2, 0
     * adds fragment1, then adds fragment3 while hiding fragment1, then hides fragment3 and shows
     * fragment1.
     */
    public void setTabSelection(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (fragment1 == null) {
                    fragment1 = new TeacherHomePageFragment();
                    transaction.add(R.id.teacher_main_content, fragment1);
                } else {
                    transaction.show(fragment1);
                }
                break;
            case 1:
                if (fragment2 == null) {
                    fragment2 = new TeacherCurriculumFragment();
                    transaction.add(R.id.teacher_main_content, fragment2);
                } else {
                    transaction.show(fragment2);
                }
                break;
            case 2:
                if (fragment3 == null) {
                    fragment3 = new TeacherManageFragment();
                    transaction.add(R.id.teacher_main_content, fragment3);
                } else {
                    transaction.show(fragment3);
                }
                break;
            case 3:
                if (fragment4 == null) {
                    fragment4 = new TeacherMineFragment();
                    transaction.add(R.id.teacher_main_content, fragment4);
                } else {
                    transaction.show(fragment4);
                }
                break;
        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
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

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * 双击退出
     */
    @Override
    public void onBackPressed() {
        // Example: a press at t and another at t+1500 ms exits the app. A second press at t+2500
        // ms shows the hint again and resets the timer.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            System.exit(0);
        }
    }

    /**
     * The url is a path appended to the server base address. The local selector is set at once, so
     * the tab has an icon while the remote image loads.
     */
    public void setSelector(String url) {
        StateListDrawable iconDrawable = new StateListDrawable();
        Drawable iconDrawable1 = getResources().getDrawable(R.drawable.ic_tab_home_selected);
        Drawable icon1Drawable = getResources().getDrawable(R.drawable.ic_tab_home);
        iconDrawable.addState(new int[]{android.R.attr.state_checked}, iconDrawable1);
        iconDrawable.addState(new int[]{-android.R.attr.state_checked}, icon1Drawable);
        rb1.setCompoundDrawablesWithIntrinsicBounds(null, iconDrawable, null, null);

        //AsyncTask<Params,Progress,Result>是一个抽象的泛型类
        new AsyncTask<Void, Void, Drawable>() {

            @Override
            protected Drawable doInBackground(Void... params) {
                StateListDrawable iconDrawable = new StateListDrawable();
                Drawable iconDrawable1 = loadImageFromNetwork("http://203.0.113.10:8080/mobileServer/" + url);
                // A failed download returns null. The checked state then falls back to the bundled
                // selected icon, so the tab still shows an icon.
                if (iconDrawable1 == null) {
                    iconDrawable1 = getResources().getDrawable(R.drawable.ic_tab_home_selected);
                }
                Drawable icon1Drawable = getResources().getDrawable(R.drawable.ic_tab_home);
                iconDrawable.addState(new int[]{android.R.attr.state_checked}, iconDrawable1);
                iconDrawable.addState(new int[]{-android.R.attr.state_checked}, icon1Drawable);
                return iconDrawable;
            }

            @Override
            protected void onPostExecute(Drawable result) {
                super.onPostExecute(result);
                // Replaces the temporary selector set at the start of setSelector.
                rb1.setCompoundDrawablesWithIntrinsicBounds(null, result, null, null);
            }
        }.execute();


    }

    /**
     * Opens the URL stream and decodes it into a Drawable. The stream is closed in finally even if
     * decoding throws. Any IOException is logged and yields null, which setSelector treats as no
     * image.
     */
    private Drawable loadImageFromNetwork(String imageUrl) {
        Drawable drawable = null;
        try {
            // 通过已知的网址，产生一个URL对象
            URL url = new URL(imageUrl);
            InputStream is = url.openStream();
            try {
                // 由输入流产生一个Drawable对象
                drawable = Drawable.createFromStream(is, "logo.jpg");
            } finally {
                is.close();
            }
        } catch (IOException e) {
            Log.d("test", String.valueOf(e.getMessage()), e);
        }
        return drawable;
    }
}
