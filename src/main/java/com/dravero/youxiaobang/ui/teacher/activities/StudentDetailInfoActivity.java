/*
 * Supplies its layout resource to the base activity and adds no behaviour of its own.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;

public class StudentDetailInfoActivity extends BaseActivity {
    @Override
    public int getLayoutID() {
        return R.layout.activity_student_detail_info;
    }
}
