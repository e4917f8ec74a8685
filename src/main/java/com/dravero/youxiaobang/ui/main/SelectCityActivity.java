/*
 * Second step of the region picker. It receives a province object under "data", lists its cities,
 * and on a tap passes the chosen city object and the province name on to SelectAreaActivity. This
 * screen stays open, so going back from the district list returns here.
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
import com.dravero.youxiaobang.adapter.SelectCityAdapter;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.entity.AreaBean;

import java.io.Serializable;
import java.util.List;

/**
 * Function: 选择城市
 */

public class SelectCityActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private List<AreaBean.CityBean> cityData;
    private SelectCityAdapter adapter;
    private AreaBean areaBean;

    @Override
    public int getLayoutID() {
        return R.layout.activity_select_city;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.select_city_rv);
        // This screen requires the "data" extra to hold an AreaBean; if it is missing, getCity
        // below throws.
        areaBean = (AreaBean) getIntent().getSerializableExtra("data");
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        cityData = areaBean.getCity();
        adapter = new SelectCityAdapter(cityData);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, SelectAreaActivity.class);
                // The cast selects the Serializable overload of putExtra. At runtime the CityBean
                // must implement Serializable, or the cast throws ClassCastException.
                intent.putExtra("data", (Serializable) cityData.get(position));
                intent.putExtra("province", areaBean.getName());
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
