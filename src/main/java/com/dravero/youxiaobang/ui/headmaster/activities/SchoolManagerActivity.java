/*
 * Lets a user edit nine lists of teachers, each shown in its own RecyclerView, and save all of
 * them to the server in one request. On start it fetches the current records and sorts each into
 * one of the nine lists by its leader range code. Tapping one of nine header rows stores that
 * list's number in index and opens SelectTeacherActivity. The returned teacher id and name are
 * appended to that list unless the id is already in it. A delete icon on a row asks for
 * confirmation and removes that entry. The confirm button joins each list's teacher ids into a
 * comma-separated string and posts all nine strings together, closing the screen when the reply is
 * a positive number.
 */
package com.dravero.youxiaobang.ui.headmaster.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.common.ui.dialog.DialogMaker;
import com.dravero.youxiaobang.entity.SchoolManagerBean;
import com.dravero.youxiaobang.ui.headmaster.adapter.SchoolManagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The screen is built through the BaseActivity hooks getLayoutID and initView. The activity itself
 * is the click listener for the back area, the confirm button and all nine header rows, so onClick
 * tells them apart by view id.
 */
public class SchoolManagerActivity extends BaseActivity {

    /**
     * The nine groups are addressed by the numbers 1 to 9. One number ties together a
     * RecyclerView, its data list, its adapter, its header row, the value stored in index and the
     * type passed to showDeleteDialog. Changing a group means changing its branch in onClick,
     * onActivityResult, showDeleteDialog, postData and setData together.
     */
    private RecyclerView rv1;
    private RecyclerView rv2;
    private RecyclerView rv3;
    private RecyclerView rv4;
    private RecyclerView rv5;
    private RecyclerView rv6;
    private RecyclerView rv7;
    private RecyclerView rv8;
    private RecyclerView rv9;
    /**
     * Data lists for the nine adapters, created once in initView. Afterwards the code never
     * reassigns them; it only adds or removes entries and then calls notifyDataSetChanged on the
     * adapter with the same number.
     */
    private List<SchoolManagerBean> data1;
    private List<SchoolManagerBean> data2;
    private List<SchoolManagerBean> data3;
    private List<SchoolManagerBean> data4;
    private List<SchoolManagerBean> data5;
    private List<SchoolManagerBean> data6;
    private List<SchoolManagerBean> data7;
    private List<SchoolManagerBean> data8;
    private List<SchoolManagerBean> data9;
    /**
     * One adapter per list, each built from the data list with the same number. initView gives
     * each a child-click listener that reacts only to the delete icon.
     */
    private SchoolManagerAdapter adapter1;
    private SchoolManagerAdapter adapter2;
    private SchoolManagerAdapter adapter3;
    private SchoolManagerAdapter adapter4;
    private SchoolManagerAdapter adapter5;
    private SchoolManagerAdapter adapter6;
    private SchoolManagerAdapter adapter7;
    private SchoolManagerAdapter adapter8;
    private SchoolManagerAdapter adapter9;
    /**
     * Parsed records from the query request, read only by setData to fill the nine lists. A
     * successful non-empty load replaces this list wholesale.
     */
    private List<SchoolManagerBean> allData;
    /**
     * Number (1 to 9) of the list the teacher picker is filling. It is set just before
     * startActivityForResult and read in onActivityResult. The initial -1 matches no case there,
     * so a result that arrives before any row was tapped changes nothing.
     */
    private int index = -1;

    @Override
    public int getLayoutID() {
        return R.layout.activity_school_manager;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        // Confirm, the nine header rows and the back area all route to onClick on this activity.
        findViewById(R.id.school_manager_confirm_btn).setOnClickListener(this);
        findViewById(R.id.school_manager_rl_one).setOnClickListener(this);
        findViewById(R.id.school_manager_rl_two).setOnClickListener(this);
        findViewById(R.id.school_manager_rl_three).setOnClickListener(this);
        findViewById(R.id.school_manager_rl_four).setOnClickListener(this);
        findViewById(R.id.school_manager_rl_five).setOnClickListener(this);
        findViewById(R.id.school_manager_rl_six).setOnClickListener(this);
        findViewById(R.id.school_manager_rl_seven).setOnClickListener(this);
        findViewById(R.id.school_manager_rl_8).setOnClickListener(this);
        findViewById(R.id.school_manager_rl_9).setOnClickListener(this);
        findViewById(R.id.back_ll).setOnClickListener(this);
        // Each of the nine RecyclerViews gets its own vertical LinearLayoutManager; a layout
        // manager instance cannot be shared between views.
        rv1 = (RecyclerView) findViewById(R.id.school_manager_rv_one);
        rv2 = (RecyclerView) findViewById(R.id.school_manager_rv_two);
        rv3 = (RecyclerView) findViewById(R.id.school_manager_rv_three);
        rv4 = (RecyclerView) findViewById(R.id.school_manager_rv_four);
        rv5 = (RecyclerView) findViewById(R.id.school_manager_rv_five);
        rv6 = (RecyclerView) findViewById(R.id.school_manager_rv_six);
        rv7 = (RecyclerView) findViewById(R.id.school_manager_rv_seven);
        rv8 = (RecyclerView) findViewById(R.id.school_manager_rv_8);
        rv9 = (RecyclerView) findViewById(R.id.school_manager_rv_9);
        rv1.setLayoutManager(new LinearLayoutManager(mActivity));
        rv2.setLayoutManager(new LinearLayoutManager(mActivity));
        rv3.setLayoutManager(new LinearLayoutManager(mActivity));
        rv4.setLayoutManager(new LinearLayoutManager(mActivity));
        rv5.setLayoutManager(new LinearLayoutManager(mActivity));
        rv6.setLayoutManager(new LinearLayoutManager(mActivity));
        rv7.setLayoutManager(new LinearLayoutManager(mActivity));
        rv8.setLayoutManager(new LinearLayoutManager(mActivity));
        rv9.setLayoutManager(new LinearLayoutManager(mActivity));
        // Lists and adapters are created here, before getData runs at the end of this method.
        // setData adds into data1 to data9 and notifies adapter1 to adapter9, so all of them must
        // exist by then.
        data1 = new ArrayList<>();
        data2 = new ArrayList<>();
        data3 = new ArrayList<>();
        data4 = new ArrayList<>();
        data5 = new ArrayList<>();
        data6 = new ArrayList<>();
        data7 = new ArrayList<>();
        data8 = new ArrayList<>();
        data9 = new ArrayList<>();
        allData = new ArrayList<>();
        adapter1 = new SchoolManagerAdapter(data1);
        adapter2 = new SchoolManagerAdapter(data2);
        adapter3 = new SchoolManagerAdapter(data3);
        adapter4 = new SchoolManagerAdapter(data4);
        adapter5 = new SchoolManagerAdapter(data5);
        adapter6 = new SchoolManagerAdapter(data6);
        adapter7 = new SchoolManagerAdapter(data7);
        adapter8 = new SchoolManagerAdapter(data8);
        adapter9 = new SchoolManagerAdapter(data9);
        rv1.setAdapter(adapter1);
        rv2.setAdapter(adapter2);
        rv3.setAdapter(adapter3);
        rv4.setAdapter(adapter4);
        rv5.setAdapter(adapter5);
        rv6.setAdapter(adapter6);
        rv7.setAdapter(adapter7);
        rv8.setAdapter(adapter8);
        rv9.setAdapter(adapter9);

        // position is the row's position in adapter1, passed on with list number 1 so
        // showDeleteDialog removes from data1. Child views other than delete_iv fall through the
        // switch and do nothing.
        adapter1.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.delete_iv:
                        showDeleteDialog(1, position);
                        break;
                }
            }
        });

        // Same wiring as adapter1, tagged 2; each of the following listeners passes its own
        // number, 3 through 9.
        adapter2.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.delete_iv:
                        showDeleteDialog(2, position);
                        break;
                }
            }
        });

        adapter3.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.delete_iv:
                        showDeleteDialog(3, position);
                        break;
                }
            }
        });

        adapter4.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.delete_iv:
                        showDeleteDialog(4, position);
                        break;
                }
            }
        });

        adapter5.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.delete_iv:
                        showDeleteDialog(5, position);
                        break;
                }
            }
        });

        adapter6.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.delete_iv:
                        showDeleteDialog(6, position);
                        break;
                }
            }
        });

        adapter7.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.delete_iv:
                        showDeleteDialog(7, position);
                        break;
                }
            }
        });
        adapter8.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.delete_iv:
                        showDeleteDialog(8, position);
                        break;
                }
            }
        });
        adapter9.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.delete_iv:
                        showDeleteDialog(9, position);
                        break;
                }
            }
        });
        // The load request starts only after every view, list, adapter and listener is in place.
        getData();
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen without saving. Confirm posts the current lists. Each header row
        // opens the teacher picker for its list.
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.school_manager_confirm_btn:
                postData();
                break;
            case R.id.school_manager_rl_one:
                // All nine rows use the same request code 255, so index is the only record of
                // which list the picker result belongs to. It must be set before the picker is
                // launched.
                index = 1;
                Intent intent1 = new Intent(mActivity, SelectTeacherActivity.class);
                startActivityForResult(intent1, 255);
                break;
            case R.id.school_manager_rl_two:
                index = 2;
                Intent intent2 = new Intent(mActivity, SelectTeacherActivity.class);
                startActivityForResult(intent2, 255);
                break;
            case R.id.school_manager_rl_three:
                index = 3;
                Intent intent3 = new Intent(mActivity, SelectTeacherActivity.class);
                startActivityForResult(intent3, 255);
                break;
            case R.id.school_manager_rl_four:
                index = 4;
                Intent intent4 = new Intent(mActivity, SelectTeacherActivity.class);
                startActivityForResult(intent4, 255);
                break;
            case R.id.school_manager_rl_five:
                index = 5;
                Intent intent5 = new Intent(mActivity, SelectTeacherActivity.class);
                startActivityForResult(intent5, 255);
                break;
            case R.id.school_manager_rl_six:
                index = 6;
                Intent intent6 = new Intent(mActivity, SelectTeacherActivity.class);
                startActivityForResult(intent6, 255);
                break;
            case R.id.school_manager_rl_seven:
                index = 7;
                Intent intent7 = new Intent(mActivity, SelectTeacherActivity.class);
                startActivityForResult(intent7, 255);
                break;
            case R.id.school_manager_rl_8:
                index = 8;
                Intent intent8 = new Intent(mActivity, SelectTeacherActivity.class);
                startActivityForResult(intent8, 255);
                break;
            case R.id.school_manager_rl_9:
                index = 9;
                Intent intent9 = new Intent(mActivity, SelectTeacherActivity.class);
                startActivityForResult(intent9, 255);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result is used only if the picker returned RESULT_OK and the request code is the
        // shared 255; otherwise every list is left as it was.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        if (requestCode != 255) return;

        // Picks the target list from the index stored when the header row was tapped.
        switch (index) {
            case 1:
                // Duplicate check within list 1 only: each entry's getTeId is compared with the
                // returned "id" extra, which defaults to -1 when absent. For example, if data1
                // holds ids 12 and 30 and the picker returns 30, a short toast is shown and the
                // method returns with nothing added. If it returns 7, the loop finds no match and
                // 7 is appended as the third row.
                if (data1 != null && data1.size() > 0) {
                    for (int i = 0; i < data1.size(); i++) {
                        if (data1.get(i).getTeId() == data.getIntExtra("id", -1)) {
                            ToastUtils.showShort("请勿重复添加");
                            return;
                        }
                    }
                }
                // A new bean is built from the "id" and "name" extras and appended at the end. The
                // adapter is then notified so the new row appears.
                data1.add(new SchoolManagerBean(data.getIntExtra("id", -1), data.getStringExtra("name")));
                adapter1.notifyDataSetChanged();
                break;
            // Cases 2 to 9 repeat case 1 against their own list and adapter. Because each check
            // covers only the active list, the same teacher can be added to several lists.
            case 2:
                if (data2 != null && data2.size() > 0) {
                    for (int i = 0; i < data2.size(); i++) {
                        if (data2.get(i).getTeId() == data.getIntExtra("id", -1)) {
                            ToastUtils.showShort("请勿重复添加");
                            return;
                        }
                    }
                }
                data2.add(new SchoolManagerBean(data.getIntExtra("id", -1), data.getStringExtra("name")));
                adapter2.notifyDataSetChanged();
                break;
            case 3:
                if (data3 != null && data3.size() > 0) {
                    for (int i = 0; i < data3.size(); i++) {
                        if (data3.get(i).getTeId() == data.getIntExtra("id", -1)) {
                            ToastUtils.showShort("请勿重复添加");
                            return;
                        }
                    }
                }
                data3.add(new SchoolManagerBean(data.getIntExtra("id", -1), data.getStringExtra("name")));
                adapter3.notifyDataSetChanged();
                break;
            case 4:
                if (data4 != null && data4.size() > 0) {
                    for (int i = 0; i < data4.size(); i++) {
                        if (data4.get(i).getTeId() == data.getIntExtra("id", -1)) {
                            ToastUtils.showShort("请勿重复添加");
                            return;
                        }
                    }
                }
                data4.add(new SchoolManagerBean(data.getIntExtra("id", -1), data.getStringExtra("name")));
                adapter4.notifyDataSetChanged();
                break;
            case 5:
                if (data5 != null && data5.size() > 0) {
                    for (int i = 0; i < data5.size(); i++) {
                        if (data5.get(i).getTeId() == data.getIntExtra("id", -1)) {
                            ToastUtils.showShort("请勿重复添加");
                            return;
                        }
                    }
                }
                data5.add(new SchoolManagerBean(data.getIntExtra("id", -1), data.getStringExtra("name")));
                adapter5.notifyDataSetChanged();
                break;
            case 6:
                if (data6 != null && data6.size() > 0) {
                    for (int i = 0; i < data6.size(); i++) {
                        if (data6.get(i).getTeId() == data.getIntExtra("id", -1)) {
                            ToastUtils.showShort("请勿重复添加");
                            return;
                        }
                    }
                }
                data6.add(new SchoolManagerBean(data.getIntExtra("id", -1), data.getStringExtra("name")));
                adapter6.notifyDataSetChanged();
                break;
            case 7:
                if (data7 != null && data7.size() > 0) {
                    for (int i = 0; i < data7.size(); i++) {
                        if (data7.get(i).getTeId() == data.getIntExtra("id", -1)) {
                            ToastUtils.showShort("请勿重复添加");
                            return;
                        }
                    }
                }
                data7.add(new SchoolManagerBean(data.getIntExtra("id", -1), data.getStringExtra("name")));
                adapter7.notifyDataSetChanged();
                break;
            case 8:
                if (data8 != null && data8.size() > 0) {
                    for (int i = 0; i < data8.size(); i++) {
                        if (data8.get(i).getTeId() == data.getIntExtra("id", -1)) {
                            ToastUtils.showShort("请勿重复添加");
                            return;
                        }
                    }
                }
                data8.add(new SchoolManagerBean(data.getIntExtra("id", -1), data.getStringExtra("name")));
                adapter8.notifyDataSetChanged();
                break;
            case 9:
                if (data9 != null && data9.size() > 0) {
                    for (int i = 0; i < data9.size(); i++) {
                        if (data9.get(i).getTeId() == data.getIntExtra("id", -1)) {
                            ToastUtils.showShort("请勿重复添加");
                            return;
                        }
                    }
                }
                data9.add(new SchoolManagerBean(data.getIntExtra("id", -1), data.getStringExtra("name")));
                adapter9.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Turns each of the nine lists into a comma-separated string of teacher ids and sends them all
     * in one POST. The lists are only read here; the screen closes only on a positive reply.
     */
    private void postData() {
        StringBuffer result1 = new StringBuffer("");
        StringBuffer result2 = new StringBuffer("");
        StringBuffer result3 = new StringBuffer("");
        StringBuffer result4 = new StringBuffer("");
        StringBuffer result5 = new StringBuffer("");
        StringBuffer result6 = new StringBuffer("");
        StringBuffer result7 = new StringBuffer("");
        StringBuffer result8 = new StringBuffer("");
        StringBuffer result9 = new StringBuffer("");
        // A comma goes before every id except the first, so ids 12, 7 and 30 give "12,7,30" with
        // no trailing comma. An empty list leaves its buffer as "".
        if (data1 != null && data1.size() > 0) {
            for (int i = 0; i < data1.size(); i++) {
                if (i != 0) {
                    result1.append(",");
                }
                result1.append(data1.get(i).getTeId() + "");
            }
        }
        if(data2 != null && data2.size() > 0) {
            for (int i = 0; i < data2.size(); i++) {
                if (i != 0) {
                    result2.append(",");
                }
                result2.append(data2.get(i).getTeId() + "");
            }
        }
        if(data3 != null && data3.size() > 0) {
            for (int i = 0; i < data3.size(); i++) {
                if (i != 0) {
                    result3.append(",");
                }
                result3.append(data3.get(i).getTeId() + "");
            }
        }
        if(data4 != null && data4.size() > 0) {
            for (int i = 0; i < data4.size(); i++) {
                if (i != 0) {
                    result4.append(",");
                }
                result4.append(data4.get(i).getTeId() + "");
            }
        }
        if(data5 != null && data5.size() > 0) {
            for (int i = 0; i < data5.size(); i++) {
                if (i != 0) {
                    result5.append(",");
                }
                result5.append(data5.get(i).getTeId() + "");
            }
        }
        if(data6 != null && data6.size() > 0) {
            for (int i = 0; i < data6.size(); i++) {
                if (i != 0) {
                    result6.append(",");
                }
                result6.append(data6.get(i).getTeId() + "");
            }
        }
        if(data7 != null && data7.size() > 0) {
            for (int i = 0; i < data7.size(); i++) {
                if (i != 0) {
                    result7.append(",");
                }
                result7.append(data7.get(i).getTeId() + "");
            }
        }
        if(data8 != null && data8.size() > 0) {
            for (int i = 0; i < data8.size(); i++) {
                if (i != 0) {
                    result8.append(",");
                }
                result8.append(data8.get(i).getTeId() + "");
            }
        }
        if(data9 != null && data9.size() > 0) {
            for (int i = 0; i < data9.size(); i++) {
                if (i != 0) {
                    result9.append(",");
                }
                result9.append(data9.get(i).getTeId() + "");
            }
        }
        Log.i("ssssssxxxxxxxxxxxx", "postData: ------" + result2.toString());
        // The progress dialog opened here is closed in both the success and fail callbacks below.
        DialogMaker.showProgressDialog(this, "请求中");
        // Save request to the insertMiddleleader path. It carries the token from shared
        // preferences as a body parameter and the stored siId.
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("schoolLeadership/insertMiddleleader"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        // Each list maps to one parameter key: 1 educational, 2 logistics, 3 doctor, 4 brigade, 5
        // teaching, 6 personnel, 7 cashier, 8 accoun, 9 attached. An empty buffer yields "" on
        // both sides of the ternary, so all nine keys are always sent, empty or not.
        params.addParameter("educational", StringUtils.isEmpty(result1.toString()) ? "" : result1.toString());
        params.addParameter("logistics", StringUtils.isEmpty(result2.toString()) ? "" : result2.toString());
        params.addParameter("doctor", StringUtils.isEmpty(result3.toString()) ? "" : result3.toString());
        params.addParameter("brigade", StringUtils.isEmpty(result4.toString()) ? "" : result4.toString());
        params.addParameter("teaching", StringUtils.isEmpty(result5.toString()) ? "" : result5.toString());
        params.addParameter("cashier", StringUtils.isEmpty(result7.toString()) ? "" : result7.toString());
        params.addParameter("personnel", StringUtils.isEmpty(result6.toString()) ? "" : result6.toString());
        params.addParameter("accoun", StringUtils.isEmpty(result8.toString()) ? "" : result8.toString());
        params.addParameter("attached", StringUtils.isEmpty(result9.toString()) ? "" : result9.toString());
        // The request carries the current contents of all nine lists, not just the rows added or
        // removed in this visit.
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                DialogMaker.dismissProgressDialog();
                // The reply body is read as an integer. A value above zero shows the saved toast
                // and closes the screen. Zero or a negative value shows the failure toast and
                // keeps the screen open with the lists unchanged, so the user can retry.
                if (Integer.valueOf(result) > 0) {
                    ToastUtils.showShort("保存成功");
                    finish();
                } else {
                    ToastUtils.showShort("操作失败");
                }
            }

            @Override
            public void fail(String data) {
                DialogMaker.dismissProgressDialog();
                // The failure toast includes the text passed to fail.
                ToastUtils.showShort("操作失败-" + data);
            }
        });
    }

    /**
     * Loads the existing records once, when the screen opens, and hands them to setData.
     */
    private void getData() {
        // The loading dialog cannot be cancelled, including by a touch outside it, so the lists
        // cannot be edited until the load finishes.
        DialogMaker.showNotCancelProgressDialog(mActivity, "加载中...").setCanceledOnTouchOutside(false);
        // Query request to the queryMiddleleader path, with the same token and siId as the save
        // request.
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("schoolLeadership/queryMiddleleader"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        // Only page 1 with rows set to 100 is requested; no further page is ever fetched.
        params.addParameter("rows", 100);
        params.addParameter("page", 1);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // An empty body or the literal "[]" skips parsing and setData. All nine lists then
                // stay empty, and the user can still add teachers and save.
                if (!StringUtils.isEmpty(result) && !result.equals("[]")) {
                    Gson gson = new Gson();
                    // The TypeToken gives Gson the generic List<SchoolManagerBean> type, which a
                    // plain class literal cannot express.
                    allData = gson.fromJson(result, new TypeToken<List<SchoolManagerBean>>() {
                    }.getType());
                    setData();
                }
            }

            @Override
            public void fail(String data) {
                // Both fail and onError close the screen, so editing never starts from a load that
                // did not complete.
                ToastUtils.showShort("加载失败-" + data);
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                finish();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The loading dialog is closed here rather than in success, fail or onError.
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    /**
     * Sorts each loaded record into one of the nine lists by its getLeaderRange string. The range
     * codes do not follow the list numbers. Because the nine codes are distinct, a record lands in
     * at most one list, and a record whose code matches none of them is not shown. Saving later
     * sends only teacher ids per key, so a record's list, and therefore its key in postData,
     * stands for its range.
     */
    private void setData() {
        if (allData != null && allData.size() > 0) {
            for (int i = 0; i < allData.size(); i++) {
                // Code to list mapping: "9" to 7, "10" to 6, "4" to 1, "2" to 2, "3" to 3, "1" to
                // 4, "6" to 5, "11" to 8, "8" to 9. For example, a record with range "1" goes into
                // data4, which postData sends under brigade. A record with range "9" goes into
                // data7, sent as cashier.
                if (allData.get(i).getLeaderRange().equals("9")) {
                    data7.add(allData.get(i));
                    // The matching adapter is notified after each single add, inside the loop.
                    adapter7.notifyDataSetChanged();
                }
                if (allData.get(i).getLeaderRange().equals("10")) {
                    data6.add(allData.get(i));
                    adapter6.notifyDataSetChanged();
                }
                if (allData.get(i).getLeaderRange().equals("4")) {
                    data1.add(allData.get(i));
                    adapter1.notifyDataSetChanged();
                }
                if (allData.get(i).getLeaderRange().equals("2")) {
                    data2.add(allData.get(i));
                    adapter2.notifyDataSetChanged();
                }
                if (allData.get(i).getLeaderRange().equals("3")) {
                    data3.add(allData.get(i));
                    adapter3.notifyDataSetChanged();
                }
                if (allData.get(i).getLeaderRange().equals("1")) {
                    data4.add(allData.get(i));
                    adapter4.notifyDataSetChanged();
                }
                if (allData.get(i).getLeaderRange().equals("6")) {
                    data5.add(allData.get(i));
                    adapter5.notifyDataSetChanged();
                }
                // These last two checks call equals on the literal rather than on the
                // getLeaderRange result.
                if ("11".equals(allData.get(i).getLeaderRange())) {
                    data8.add(allData.get(i));
                    adapter8.notifyDataSetChanged();
                }
                if ("8".equals(allData.get(i).getLeaderRange())) {
                    data9.add(allData.get(i));
                    adapter9.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Asks for confirmation before removing one entry. type (1 to 9) picks the list and position
     * is the row index reported by that list's adapter click. Removal changes only the local list;
     * the server sees it only when confirm is pressed and postData runs.
     */
    private void showDeleteDialog(final int type, final int position) {
        // An empty AlertDialog is created, and the custom layout is attached with setView just
        // before show.
        final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.teacher_delete_student_layout, null);
        final Button cancelBtn = (Button) dialogView.findViewById(R.id.register_dialog_cancel_btn);
        final Button confirmBtn = (Button) dialogView.findViewById(R.id.register_dialog_confirm_btn);
        final TextView content = (TextView) dialogView.findViewById(R.id.dialog_content);
        // Only the message text is set; the button labels come from the inflated layout.
        content.setText("确认删除该老师职务？");
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel closes the dialog and leaves every list unchanged.
                dialog.dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog closes first, then the entry at position is removed. remove(int)
                // removes by index, so later rows move up one place. For example, removing
                // position 0 from ids 12, 7, 30 leaves 7, 30.
                dialog.dismiss();
                // A type outside 1 to 9 matches no case, so confirming then only closes the
                // dialog.
                switch (type) {
                    case 1:
                        data1.remove(position);
                        adapter1.notifyDataSetChanged();
                        break;
                    case 2:
                        data2.remove(position);
                        adapter2.notifyDataSetChanged();
                        break;
                    case 3:
                        data3.remove(position);
                        adapter3.notifyDataSetChanged();
                        break;
                    case 4:
                        data4.remove(position);
                        adapter4.notifyDataSetChanged();
                        break;
                    case 5:
                        data5.remove(position);
                        adapter5.notifyDataSetChanged();
                        break;
                    case 6:
                        data6.remove(position);
                        adapter6.notifyDataSetChanged();
                        break;
                    case 7:
                        data7.remove(position);
                        adapter7.notifyDataSetChanged();
                        break;
                    case 8:
                        data8.remove(position);
                        adapter8.notifyDataSetChanged();
                        break;
                    case 9:
                        data9.remove(position);
                        adapter9.notifyDataSetChanged();
                        break;
                }
            }
        });
        // The inflated view must be attached before show so the dialog opens with the custom
        // buttons and message.
        dialog.setView(dialogView);
        dialog.show();
    }
}
