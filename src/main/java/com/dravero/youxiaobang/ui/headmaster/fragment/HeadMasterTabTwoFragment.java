/*
 * Shows the cached school name on a headmaster tab and reacts to taps and returned results with
 * short toasts. initView registers the fragment itself as the click listener for the add-teacher
 * row, and clickAction is the override that handles that row. onActivityResult handles only
 * request code 0xff, where it toasts the "name" extra from the returned Intent.
 */
package com.dravero.youxiaobang.ui.headmaster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseFragment;

public class HeadMasterTabTwoFragment
        extends BaseFragment
{

    private TextView nameTv;

	@Override
	public int getLayoutID()
	{
		return R.layout.fragment_head_master_tab_two;
	}

	@Override
	public void initView( @NonNull  View view,  @NonNull  Bundle savedInstanceState)
	{
        view.findViewById(R.id.headmaster_fragment2_select_teacher_add_rl).setOnClickListener(this);
        nameTv= (TextView) view.findViewById(R.id.head_master_fragment2_school_name);
        // The name is read from CacheUtils once, when the view is built, so a later change to
        // "schoolName" shows only after the view is created again.
        nameTv.setText(CacheUtils.getInstance().getString("schoolName"));
	}

	@Override
	public void clickAction(View v)
	{
		switch (v.getId())
		{
            case R.id.headmaster_fragment2_select_teacher_add_rl:
                ToastUtils.showShort("教务仍在开发中...");
                break;

			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
            // Only request code 0xff is handled; every other code reaches default and does
            // nothing.
            case 0xff:
                try
                {
                    // When the started screen returns no Intent, data is null and this throws; the
                    // catch only logs it, so no toast appears.
                    ToastUtils.showShort(data.getStringExtra("name"));
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
			default:
				break;
		}
	}
}
