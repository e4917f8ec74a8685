/*
 * Third step of the region picker. It receives a city object under "data" and the province name
 * under "province", and lists that city's districts. Tapping a district opens SelectSchoolActivity
 * with the province, city and district names. This screen stays open after a selection, so going
 * back from the school list returns here.
 */
package com.dravero.youxiaobang.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.adapter.SelectAreaAdapter;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.entity.AreaBean;

import java.util.List;

/**
 * Function: 选择区县
 */

public class SelectAreaActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private String province;
    private SelectAreaAdapter adapter;
    private AreaBean.CityBean cityBean;
    private List<String> areaData;

    @Override
    public int getLayoutID() {
        return R.layout.activity_select_area;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.select_area_rv);
        // Both extras are required. SelectCityActivity supplies them; without "data", cityBean is
        // null and the getArea call below throws.
        cityBean = (AreaBean.CityBean) getIntent().getSerializableExtra("data");
        province = getIntent().getStringExtra("province");
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        areaData = cityBean.getArea();
        adapter = new SelectAreaAdapter(areaData);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, SelectSchoolActivity.class);
                intent.putExtra("province", province);
                intent.putExtra("city", cityBean.getName());
                // The position indexes areaData, the same list the adapter displays, so the tapped
                // row and the passed name always match.
                intent.putExtra("area", areaData.get(position));
                ActivityUtils.startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            default:
                break;
        }
    }
}
