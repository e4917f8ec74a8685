/*
 * Lets the user confirm a school for the student flows and hands it to the screens that need it.
 * The school arrives as the "data" serializable extra and, when present, is shown in the name row.
 * The add row opens the province selection screen and records "student" under selectSchoolType in
 * the shared cache. On confirm, the chosen school is written to static schoolBean fields of three
 * other activities, an empty-string EventBus event is posted, and the activity finishes.
 */
package com.dravero.youxiaobang.ui.student.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.entity.SchoolListBean;
import com.dravero.youxiaobang.ui.main.SelectProvinceActivity;

import org.greenrobot.eventbus.EventBus;

public class StudentStartSelectSchoolActivity extends BaseActivity {
    private TextView nameTv;
    private SchoolListBean bean;

    @Override
    public int getLayoutID() {
        return R.layout.activity_student_start_select_school;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.start_select_school_add_rl).setOnClickListener(this);
        findViewById(R.id.start_select_school_button).setOnClickListener(this);
        nameTv = (TextView) findViewById(R.id.start_select_school_name_tv);
        bean = (SchoolListBean) getIntent().getSerializableExtra("data");
        if (bean != null) {
            // The title colour, together with the school name, marks that a school has been
            // chosen. Without the extra, the row keeps its layout defaults.
            nameTv.setTextColor(ContextCompat.getColor(mActivity, R.color.title_color));
            nameTv.setText(bean.getSchoolName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_select_school_add_rl:
                Intent intent = new Intent(mActivity, SelectProvinceActivity.class);
                ActivityUtils.startActivity(intent);
                CacheUtils.getInstance().put("selectSchoolType", "student");
                break;
            case R.id.start_select_school_button:
                // With no school from the intent, confirming only shows a toast and the activity
                // stays open.
                if (bean == null) {
                    ToastUtils.showShort("请选择学校");
                } else {
                    try {
                        // Setting static fields directly shares the chosen school with all three
                        // screens until one is overwritten. The event posted next carries no data
                        // of its own.
                        AddChildActivity.schoolBean = bean;
                        StudentRecheckActivity.schoolBean = bean;
                        ModifyStudentInfoActivity.schoolBean = bean;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    EventBus.getDefault().post("");
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
