/*
 * Hosts two fragments in one content area behind a two-tab header: the first tab shows
 * StudentLeaveFragment and the second shows LeaveRequestFragment. setTabSelection hides whichever
 * fragments exist, then adds the chosen one on first use or shows it again afterwards. Each
 * fragment is therefore created once and kept while hidden. The click handler also swaps the tab
 * text colours and indicator images. initView selects tab 0 without touching that styling, so the
 * initial look comes from the layout. A history link opens LeaveHistoryActivity.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.ui.teacher.fragment.LeaveRequestFragment;
import com.dravero.youxiaobang.ui.teacher.fragment.StudentLeaveFragment;

public class TeacherLeaveRequestActivity extends BaseActivity {
    private FragmentManager fragmentManager;
    /**
     * Created lazily by setTabSelection and null until its tab is first selected; the same holds
     * for fragment2.
     */
    private StudentLeaveFragment fragment1;
    private LeaveRequestFragment fragment2;
    private TextView tab1Tv;
    private TextView tab2Tv;
    private ImageView tab1Iv;
    private ImageView tab2Iv;

    @Override
    public int getLayoutID() {
        return R.layout.activity_teacher_leave_request;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.history_tv).setOnClickListener(this);
        findViewById(R.id.tab_ll_one).setOnClickListener(this);
        findViewById(R.id.tab_ll_two).setOnClickListener(this);
        tab1Iv = findViewById(R.id.school_staff_home_page_tab1_iv);
        tab2Iv = findViewById(R.id.school_staff_home_page_tab2_iv);
        tab1Tv = findViewById(R.id.school_staff_home_page_tab1_tv);
        tab2Tv = findViewById(R.id.school_staff_home_page_tab2_tv);
        fragmentManager = getSupportFragmentManager();
        setTabSelection(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.history_tv:
                ActivityUtils.startActivity(LeaveHistoryActivity.class);
                break;
            case R.id.tab_ll_one:
                setTabSelection(0);
                // The selected tab gets the first colour and a visible image. The other tab's
                // image is made INVISIBLE rather than GONE, so it keeps its space in the header.
                tab1Tv.setTextColor(Color.parseColor("#8db723"));
                tab2Tv.setTextColor(Color.parseColor("#33302b"));
                tab1Iv.setVisibility(View.VISIBLE);
                tab2Iv.setVisibility(View.INVISIBLE);
                break;
            case R.id.tab_ll_two:
                setTabSelection(1);
                tab2Tv.setTextColor(Color.parseColor("#8db723"));
                tab1Tv.setTextColor(Color.parseColor("#33302b"));
                tab2Iv.setVisibility(View.VISIBLE);
                tab1Iv.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Index 0 or 1 picks a tab; any other value commits a transaction that only hides. Example:
     * calling with 1 twice adds fragment2 the first time and only shows it again the second time.
     */
    public void setTabSelection(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (fragment1 == null) {
                    fragment1 = new StudentLeaveFragment();
                    transaction.add(R.id.content, fragment1);
                } else {
                    transaction.show(fragment1);
                }
                break;
            case 1:
                if (fragment2 == null) {
                    fragment2 = new LeaveRequestFragment();
                    transaction.add(R.id.content, fragment2);
                } else {
                    transaction.show(fragment2);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * Hides only fragments already created. Null ones have never been added, so there is nothing
     * to hide.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (fragment1 != null) {
            transaction.hide(fragment1);
        }
        if (fragment2 != null) {
            transaction.hide(fragment2);
        }
    }
}
