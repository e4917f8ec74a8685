/*
 * Runs the school-staff main screen, where a radio group switches between a home fragment and a
 * "mine" fragment that share one content container. initView first picks up any fragments the
 * FragmentManager restored, then shows tab 0 and wires the radio group to setTabSelection. Each
 * switch hides every existing fragment and then adds or shows the chosen one in a single
 * transaction. setSelector puts the bundled icons on the first tab at once and later swaps in a
 * checked icon downloaded in the background, keeping the bundled one if the download fails.
 * Leaving the screen takes two back presses within two seconds.
 */
package com.dravero.youxiaobang.ui.schoolstaff.activities;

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
import com.dravero.youxiaobang.ui.schoolstaff.fragment.SchoolStaffHomePageFragment;
import com.dravero.youxiaobang.ui.schoolstaff.fragment.SchoolStaffMineFragment;
import com.dravero.youxiaobang.utils.version.VersionManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SchoolStaffMainActivity extends BaseActivity implements OnFragmentInteractionListener {

    /**
     * A null fragment field means that tab has not been created yet, so setTabSelection must add
     * it to the container instead of showing it.
     */
    private SchoolStaffHomePageFragment fragment1;
    private SchoolStaffMineFragment fragment2;
    private FragmentManager fragmentManager;
    private BGABadgeRadioButton rb1;
    private BGABadgeRadioButton rb2;
    /**
     * Time of the last back press that showed the toast; it starts at 0, so the first press always
     * shows the toast.
     */
    private long mExitTime;


    @Override
    public int getLayoutID() {
        return R.layout.activity_school_staff_main;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        rb1 = findViewById(R.id.school_staff_main_tab_rb1);
        rb2 = findViewById(R.id.school_staff_main_tab_rb2);
        // After the activity is recreated, the manager may still hold the earlier fragments, and
        // reusing them here keeps setTabSelection from adding a second copy to the container.
        for (Fragment f : fragmentManager.getFragments()) {
            if (f instanceof SchoolStaffHomePageFragment) {
                fragment1 = (SchoolStaffHomePageFragment) f;
            } else if (f instanceof SchoolStaffMineFragment) {
                fragment2 = (SchoolStaffMineFragment) f;
            }
        }

        // Runs before the listener is attached, so the home tab is shown without going through
        // onCheckedChanged.
        setTabSelection(0);
        rb1.getBadgeViewHelper().setBadgeHorizontalMarginDp(24);
        RadioGroup rp = findViewById(R.id.school_staff_main_rg);
        rp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button id to a tab index, and any other id changes nothing.
                switch (checkedId){
                    case R.id.school_staff_main_tab_rb1:
                        setTabSelection(0);
                        break;
                        case R.id.school_staff_main_tab_rb2:
                            setTabSelection(1);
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
     * Method of switching pages
     * */
    public void setTabSelection(int pos){
        // Hiding and showing go into one transaction, so the old tab disappears and the new one
        // appears together on commit.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (pos){
            case 0:
                // For example, the first selection of tab 0 finds fragment1 null and adds a new
                // one, while later selections only show that same instance.
                if(fragment1==null){
                    fragment1 = new SchoolStaffHomePageFragment();
                    transaction.add(R.id.school_staff_main_content,fragment1);
                }else {
                    transaction.show(fragment1);
                }
                break;
            case 1:
                if(fragment2 == null){
                    fragment2 = new SchoolStaffMineFragment();
                    transaction.add(R.id.school_staff_main_content,fragment2);
                }else {
                    transaction.show(fragment2);
                }
                break;
                // For a position other than 0 or 1, hideFragments has already hidden both tabs and
                // nothing is shown again.
                default:
                    break;
        }
        transaction.commit();
    }

    /**
     * Tabs that were never created are skipped, because only fragments already in the manager can
     * be hidden.
     */
    private void hideFragments(FragmentTransaction transaction){
        if(fragment1 != null)
            transaction.hide(fragment1);
        if(fragment2 != null)
            transaction.hide(fragment2);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onBackPressed() {
        // For example, with mExitTime at 10000, a press at 11500 gives 1500, which is not over
        // 2000, so the process exits, while a press at 12500 shows the toast again and restarts
        // the window.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            // 如果两次按键时间间隔大于2秒，则不退出  
            Toast.makeText(this, "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            // 更新mExitTime
            mExitTime = System.currentTimeMillis();
        } else {
            System.exit(0);
        }
    }

    /**
     * The url argument is a path appended to the server base address, and the bundled selector is
     * set first so the tab has an icon while the download runs.
     */
    public void setSelector(String url) {
        // prepare the selector for checked and unchecked
        StateListDrawable drawable = new StateListDrawable();
        Drawable d1 = getResources().getDrawable(R.drawable.ic_tab_home_selected);
        Drawable d2 = getResources().getDrawable(R.drawable.ic_tab_home);
        drawable.addState(new int[] { android.R.attr.state_checked }, d1); // checked
        drawable.addState(new int[] { -android.R.attr.state_checked }, d2); // unchecked
        // Set the selector as the button's top image.
        rb1.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

        // doInBackground runs off the main thread for the network read, and onPostExecute runs on
        // the main thread, where rb1 can be changed.
        new AsyncTask<Void, Void, Drawable>(){
            @Override
            protected Drawable doInBackground(Void... voids) {
                StateListDrawable drawable = new StateListDrawable();
                Drawable d1 = loadImageFromNetwork("http://203.0.113.10:8080/mobileServer/" + url);
                // A failed download falls back to the bundled checked icon, so the tab always gets
                // a complete selector.
                if (d1 == null) {
                    d1 = getResources().getDrawable(R.drawable.ic_tab_home_selected);
                }
                // Only the checked state can come from the network, and the unchecked state always
                // uses the bundled icon.
                Drawable d2 = getResources().getDrawable(R.drawable.ic_tab_home);
                drawable.addState(new int[] { android.R.attr.state_checked }, d1); // checked
                drawable.addState(new int[] { -android.R.attr.state_checked }, d2); // unchecked
                return drawable;
            }

            @Override
            protected void onPostExecute(Drawable drawable) {
                super.onPostExecute(drawable);
                rb1.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            }
        }.execute();

    }

    /**
     * Opens the URL, decodes the stream into a Drawable and returns null when opening or reading
     * throws an IOException.
     */
    private Drawable loadImageFromNetwork(String url) {
        Drawable drawable = null;
        InputStream in = null;
        try {
            in = new URL(url).openStream();
            drawable = Drawable.createFromStream(in, "logo.jpg");
        } catch (IOException e) {
            Log.d("test", String.valueOf(e.getMessage()));
        } finally {
            // The stream is closed whether or not decoding succeeded, and an error on close is
            // ignored because the result is already set.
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
