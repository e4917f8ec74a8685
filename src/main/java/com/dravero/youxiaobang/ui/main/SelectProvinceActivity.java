/*
 * First step of choosing a school by area. Lists the provinces parsed from the bundled area.json
 * asset and opens SelectCityActivity for the tapped province, passing the whole province entry.
 * SwitchCampusActivity opens this page after caching a selection type.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.adapter.SelectProvinceAdapter;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.entity.AreaBean;

import java.io.Serializable;
import java.util.List;

import custom.base.utils.AssetsUtils;

/**
 * Function: 选择省份
 */

public class SelectProvinceActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Parsed once in initView; each entry is passed whole to the next page, so AreaBean must be
     * Serializable or the cast in the click listener throws.
     */
    private List<AreaBean> provinceData;
    private SelectProvinceAdapter adapter;

    @Override
    public int getLayoutID() {
        return R.layout.activity_select_province;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.select_province_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The asset is read and parsed on the main thread each time this page opens.
        provinceData = new Gson().fromJson(AssetsUtils.getFromAssets("area.json", mActivity),
                new TypeToken<List<AreaBean>>() {
                }.getType());
        adapter = new SelectProvinceAdapter(provinceData);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, SelectCityActivity.class);
                // The tapped entry goes under the key "data"; this page stays open, so back
                // returns to the province list.
                intent.putExtra("data", (Serializable) provinceData.get(position));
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
