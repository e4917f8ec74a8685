/*
 * Lets a teacher pick a course from three grids filled from one server list, selected by the
 * integer id passed in the starting intent. The fetched KeChengBean list is split by positionType
 * 0, 1 and 2 into three checkable lists, one per grid. Each grid's click handler unchecks
 * everything in all three lists and then checks the clicked item, so at most one item is checked.
 * Confirming posts the checked names, and a positive numeric reply opens
 * TeacherSelectClassActivity with the checked items. Returning with RESULT_OK from
 * AddKeChengActivity fetches the list again.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.CheckableKeChengBean;
import com.dravero.youxiaobang.entity.KeChengBean;
import com.dravero.youxiaobang.ui.teacher.adapter.KeChengListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class SelectKeChengActivity extends BaseActivity {
    private RecyclerView rv1;
    private RecyclerView rv2;
    private RecyclerView rv3;
    private KeChengListAdapter adapter1;
    private KeChengListAdapter adapter2;
    private KeChengListAdapter adapter3;
    /**
     * Raw list from the last successful fetch; each response replaces it with a newly parsed list.
     */
    private List<KeChengBean> data;
    /**
     * Backing lists for the three adapters; setData clears and refills these same objects, so the
     * adapters keep seeing current contents.
     */
    private List<CheckableKeChengBean> data1;
    private List<CheckableKeChengBean> data2;
    private List<CheckableKeChengBean> data3;
    /**
     * Course id from the intent, or -1 when the extra is absent; it is sent as siId and forwarded
     * to AddKeChengActivity.
     */
    private int id;
    /**
     * Passed unchanged to the next screen; it becomes null if the intent has no "type" extra,
     * because getStringExtra returns null then.
     */
    private String selectType = "";

    @Override
    public int getLayoutID() {
        return R.layout.activity_select_ke_cheng;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.add_ke_cheng).setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);

        rv1 = (RecyclerView) findViewById(R.id.select_kc_rv1);
        rv2 = (RecyclerView) findViewById(R.id.select_kc_rv2);
        rv3 = (RecyclerView) findViewById(R.id.select_kc_rv3);
        id = getIntent().getIntExtra("id", -1);
        try {
            selectType = getIntent().getStringExtra("type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no id, no request is made and the grids stay empty.
        if (id != -1) {
            getData();
        } else {
            ToastUtils.showShort("未获取到课程信息");
        }

        // The first two grids are fixed three-column blocks that do not scroll themselves; only
        // the third grid scrolls vertically.
        rv1.setLayoutManager(new GridLayoutManager(mActivity,3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rv2.setLayoutManager(new GridLayoutManager(mActivity,3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rv3.setLayoutManager(new GridLayoutManager(mActivity,3){
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });

        data = new ArrayList<>();
        data1 = new ArrayList<>();
        data2 = new ArrayList<>();
        data3 = new ArrayList<>();
        // Each adapter is bound to one list instance, which is why later updates mutate these
        // lists instead of reassigning them.
        adapter1 = new KeChengListAdapter(data1);
        adapter2 = new KeChengListAdapter(data2);
        adapter3 = new KeChengListAdapter(data3);

        rv1.setAdapter(adapter1);
        rv2.setAdapter(adapter2);
        rv3.setAdapter(adapter3);
        // The grid's own list is cleared before the toggle, so the toggle always yields true:
        // clicking an already checked item leaves it checked rather than unchecking it.
        adapter1.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < data1.size(); i++) {
                    data1.get(i).setChecked(false);
                }
                data1.get(position).setChecked(!data1.get(position).isChecked());
                adapter1.notifyDataSetChanged();

                // Clearing the other two grids is what keeps the selection single across all
                // three.
                for (int i = 0; i < data2.size(); i++) {
                    data2.get(i).setChecked(false);
                    adapter2.notifyDataSetChanged();
                }

                for (int i = 0; i < data3.size(); i++) {
                    data3.get(i).setChecked(false);
                    adapter3.notifyDataSetChanged();
                }

            }
        });

        // Same pattern as the first grid: clear this list, check the clicked item, then clear the
        // other two lists.
        adapter2.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < data2.size(); i++) {
                    data2.get(i).setChecked(false);
                }
                data2.get(position).setChecked(!data2.get(position).isChecked());
                adapter2.notifyDataSetChanged();

                for (int i = 0; i < data1.size(); i++) {
                    data1.get(i).setChecked(false);
                    adapter1.notifyDataSetChanged();
                }

                for (int i = 0; i < data3.size(); i++) {
                    data3.get(i).setChecked(false);
                    adapter3.notifyDataSetChanged();
                }
            }
        });

        // Same pattern again for the third grid, which clears the second and first lists after
        // checking its own item.
        adapter3.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < data3.size(); i++) {
                    data3.get(i).setChecked(false);
                }
                data3.get(position).setChecked(!data3.get(position).isChecked());
                adapter3.notifyDataSetChanged();

                for (int i = 0; i < data2.size(); i++) {
                    data2.get(i).setChecked(false);
                    adapter2.notifyDataSetChanged();
                }

                for (int i = 0; i < data1.size(); i++) {
                    data1.get(i).setChecked(false);
                    adapter1.notifyDataSetChanged();
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.add_ke_cheng:
                Intent intent1 = new Intent(mActivity, AddKeChengActivity.class);
                intent1.putExtra("id", id);
                startActivityForResult(intent1, 0x02);
                break;
            case R.id.button:
                // Each checked, non-empty name is appended with a leading comma, for example
                // checked "A" then "B" gives ",A,B", and substring(1) later drops the first comma
                // to send "A,B".
                StringBuffer result = new StringBuffer();
                for (int i = 0; i < data1.size(); i++) {
                    if (data1.get(i).isChecked() && !StringUtils.isEmpty(data1.get(i).getPositionName())){
                        result = result.append(",").append(data1.get(i).getPositionName());
                    }
                }
                for (int i = 0; i < data2.size(); i++) {
                    if (data2.get(i).isChecked() && !StringUtils.isEmpty(data2.get(i).getPositionName())){
                        result = result.append(",").append(data2.get(i).getPositionName());
                    }
                }
                for (int i = 0; i < data3.size(); i++) {
                    if (data3.get(i).isChecked() && !StringUtils.isEmpty(data3.get(i).getPositionName())){
                        result = result.append(",").append(data3.get(i).getPositionName());
                    }
                }
                // An empty buffer means nothing usable was checked, so no request is sent.
                if (StringUtils.isEmpty(result)) {
                    ToastUtils.showShort("请选择课程");
                    return;
                }
                postData(result.toString().substring(1));
                break;
        }
    }

    /**
     * Asks for up to 1000 entries on page 1 for this course id; the reply is parsed as a JSON
     * array of KeChengBean, and a failure is silently ignored, leaving the grids as they were.
     */
    private void getData() {

        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("teacherPosition/queryList"));
        params.addParameter("siId", id);
        params.addParameter("rows", 1000);
        params.addParameter("page", 1);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                if (data != null) data.clear();
                data = new Gson().fromJson(result, new TypeToken<List<KeChengBean>>() {
                }.getType());
                // Rebuilds the three grid lists from the parsed response.
                setData();
            }

            @Override
            public void fail(String data) {

            }
        });

    }

    /**
     * Returns early on a null or empty response, so the grids keep their old items. Otherwise
     * every item is rebuilt unchecked, which discards any current selection. Entries whose
     * positionType is not 0, 1 or 2 are not shown.
     */
    private void setData() {

        if (data == null || data.size() == 0)
            return;
        data1.clear();
        data2.clear();
        data3.clear();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getPositionType() == 0) {
                data1.add(new CheckableKeChengBean(data.get(i).getTpId(), data.get(i).getPositionName(), false));
            }
            if (data.get(i).getPositionType() == 1) {
                data2.add(new CheckableKeChengBean(data.get(i).getTpId(), data.get(i).getPositionName(), false));
            }
            if (data.get(i).getPositionType() == 2) {
                data3.add(new CheckableKeChengBean(data.get(i).getTpId(), data.get(i).getPositionName(), false));
            }
        }
        adapter1.notifyDataSetChanged();
        adapter2.notifyDataSetChanged();
        adapter3.notifyDataSetChanged();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the add screen started with request code 0x02 triggers a
        // refetch.
        if (resultCode == RESULT_OK && requestCode == 0x02) {
            getData();
        }
    }

    /**
     * The token and the joined names go in the request body, while the teacher id read from
     * SPUtils is added as an ordinary parameter.
     */
    private void postData(String result) {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("position/insert"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addBodyParameter("positionName", result);
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // The reply body is read as an integer and any value above zero counts as success;
                // a non-numeric body makes Integer.valueOf throw, and a reply of zero or below
                // does nothing.
                if (Integer.valueOf(result) > 0) {
                    // Checked items are gathered again from the lists as they are now, using the
                    // same non-empty-name filter as the confirm handler.
                    ArrayList<CheckableKeChengBean> resultData = new ArrayList<>();
                    for (int i = 0; i < data1.size(); i++) {
                        if (data1.get(i).isChecked() && !StringUtils.isEmpty(data1.get(i).getPositionName())){
                            resultData.add(data1.get(i));
                        }
                    }
                    for (int i = 0; i < data2.size(); i++) {
                        if (data2.get(i).isChecked() && !StringUtils.isEmpty(data2.get(i).getPositionName())){
                            resultData.add(data2.get(i));
                        }
                    }
                    for (int i = 0; i < data3.size(); i++) {
                        if (data3.get(i).isChecked() && !StringUtils.isEmpty(data3.get(i).getPositionName())){
                            resultData.add(data3.get(i));
                        }
                    }
                    Intent intent = new Intent(mActivity, TeacherSelectClassActivity.class);
                    // CheckableKeChengBean must be Parcelable for putParcelableArrayListExtra,
                    // since items cross to the next activity this way.
                    intent.putParcelableArrayListExtra("data", resultData);
                    intent.putExtra("type",selectType);
                    ActivityUtils.startActivity(intent);
                }

            }

            @Override
            public void fail(String data) {

            }
        });
    }
}
