/*
 * Hosts the student side's three-tab main screen: a radio group of badge buttons drives
 * setTabSelection, which hides every fragment it holds and then either adds the chosen one on
 * first use or shows it again, all in one transaction. The three fragment fields are the shared
 * state. initView fills them from the fragment manager before selecting tab 0, so fragments the
 * system restored are reused instead of being added twice. Back must be pressed twice within two
 * seconds to exit. setSelector replaces the first tab's icon with one fetched over HTTP on a
 * background task and keeps the bundled icon if the fetch fails.
 */
package com.dravero.youxiaobang.ui.student;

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
import com.dravero.youxiaobang.ui.student.fragment.StudentCurriculumFragment;
import com.dravero.youxiaobang.ui.student.fragment.StudentHomePageFragment;
import com.dravero.youxiaobang.ui.student.fragment.StudentMineFragment;
import com.dravero.youxiaobang.utils.version.VersionManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 学生端主界面
 */
public class StudentMainActivity extends BaseActivity implements OnFragmentInteractionListener {
    private FragmentManager fragmentManager;
    /**
     * Each tab's fragment stays null until that tab is first selected or the fragment is found in
     * the manager; hideFragments and setTabSelection read null as "not added yet".
     */
    private StudentHomePageFragment fragment1;
    private StudentCurriculumFragment fragment2;
    private StudentMineFragment fragment3;
    private BGABadgeRadioButton rb1;
    private BGABadgeRadioButton rb2;
    private BGABadgeRadioButton rb3;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; it starts at 0, so
     * the first press always shows the hint.
     */
    private long mExitTime;

    @Override
    public int getLayoutID() {
        return R.layout.activity_student_main;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        rb1 = (BGABadgeRadioButton) findViewById(R.id.student_main_tab_rb1);
        rb2 = (BGABadgeRadioButton) findViewById(R.id.student_main_tab_rb2);
        rb3 = (BGABadgeRadioButton) findViewById(R.id.student_main_tab_rb3);
        // After the activity is recreated the manager may already hold the tab fragments; binding
        // them here makes setTabSelection show them instead of adding fresh copies on top.
        for (Fragment f : fragmentManager.getFragments()) {
            if (f instanceof StudentHomePageFragment) {
                fragment1 = (StudentHomePageFragment) f;
            } else if (f instanceof StudentCurriculumFragment) {
                fragment2 = (StudentCurriculumFragment) f;
            } else if (f instanceof StudentMineFragment) {
                fragment3 = (StudentMineFragment) f;
            }
        }
        // Runs before the checked-change listener is attached, so this first selection is made
        // directly rather than through onCheckedChanged.
        setTabSelection(0);
        rb1.getBadgeViewHelper().setBadgeHorizontalMarginDp(24);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.student_main_rg);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each tab button id to its index; any other id leaves the current fragment
                // as it is.
                switch (checkedId) {
                    case R.id.student_main_tab_rb1:
                        setTabSelection(0);
                        break;
                    case R.id.student_main_tab_rb2:
                        setTabSelection(1);
                        break;
                    case R.id.student_main_tab_rb3:
                        setTabSelection(2);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initData(@NonNull Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        VersionManager.getInstance(this).loadLocalVersion(this,appApi);
    }

    /**
     * 选中需跳转的界面
     *
     * @param index 0/1/2
     */
    public void setTabSelection(int index) {
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment
        hideFragments(transaction);
        // Indexes 0 to 2 pick a tab; for any other value the transaction only hides, which leaves
        // the content area empty.
        switch (index) {
            case 0:
                // The first visit creates the fragment and adds it to the content container; later
                // visits only show it, so its state survives tab switches.
                if (fragment1 == null) {
                    fragment1 = new StudentHomePageFragment();
                    transaction.add(R.id.student_main_content, fragment1);
                } else {
                    transaction.show(fragment1);
                }
                break;
            case 1:

                if (fragment2 == null) {
                    fragment2 = new StudentCurriculumFragment();
                    transaction.add(R.id.student_main_content, fragment2);
                } else {
                    transaction.show(fragment2);
                }
                break;
            case 2:
                if (fragment3 == null) {
                    fragment3 = new StudentMineFragment();
                    transaction.add(R.id.student_main_content, fragment3);
                } else {
                    transaction.show(fragment3);
                }
                break;
            default:
                break;
        }
        // The hides and the add or show are applied in this single commit, so the old tab
        // disappears in the same step as the new one appears.
        transaction.commit();
        // 提交事务
    }

    /**
     * Hides only the fragments already created.
     */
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
    }


    @Override
    public void onFragmentInteraction(Uri uri) {

    }
    /**
     * Example: mExitTime is 0 and the first press comes at 10000 ms, a gap over 2000, so the hint
     * shows and 10000 is stored; a second press at 11500 gives a gap of 1500 and exits.
     */
    @Override
    public void onBackPressed() {
        // 判断时间间隔
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this,"再按一次退出程序",Toast.LENGTH_SHORT).show();
            // 更新mExitTime
            mExitTime = System.currentTimeMillis();
        }
        else {
            // System.exit ends the whole process, not just this activity.
            System.exit(0);
        }
    }

    /**
     * Gives the first tab a checked/unchecked icon from local resources straight away, then
     * rebuilds it with a downloaded checked image; url is appended to the server base path.
     */
    public void setSelector(String url){
        StateListDrawable drawable = new StateListDrawable();
        Drawable selected=getResources().getDrawable(R.drawable.ic_tab_home_selected);
        Drawable unSelected=getResources().getDrawable(R.drawable.ic_tab_home);
        drawable.addState(new int[]{android.R.attr.state_checked}, selected);
        // The negated attribute matches the unchecked state; the checked entry is listed first, so
        // it takes precedence while the button is checked.
        drawable.addState(new int[]{-android.R.attr.state_checked}, unSelected);
        rb1.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);

        // The download runs off the main thread, and onPostExecute applies the finished drawable
        // back on the main thread.
        new AsyncTask<Void,Void,Drawable>() {
            @Override
            protected Drawable doInBackground(Void... params) {
                StateListDrawable drawable = new StateListDrawable();
                Drawable selected=loadImageFromNetwork("http://203.0.113.10:8080/mobileServer/".concat(url));
                // A failed download gives null, so the bundled selected icon is used instead.
                if (selected == null) {
                    selected = getResources().getDrawable(R.drawable.ic_tab_home_selected);
                }
                Drawable unSelected=getResources().getDrawable(R.drawable.ic_tab_home);
                drawable.addState(new int[]{android.R.attr.state_checked}, selected);
                drawable.addState(new int[]{-android.R.attr.state_checked}, unSelected);
                return drawable;
            }
            @Override
            protected void onPostExecute(Drawable drawable) {
                super.onPostExecute(drawable);
                rb1.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);

            }
        }.execute();
    }

    /**
     * Returns null when opening or reading the URL throws IOException; the stream is closed in
     * finally in both cases.
     */
    private Drawable loadImageFromNetwork(String path)  {
        Drawable drawable = null;
        InputStream in = null;
        try {
            // 可以在这里通过文件名来判断，是否本地有此图片
            in = new URL(path)
                            .openStream();
            drawable = Drawable.createFromStream(in, "logo.jpg");
        } catch (IOException e) {
            Log.d("test", String.valueOf(e.getMessage()), e);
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
