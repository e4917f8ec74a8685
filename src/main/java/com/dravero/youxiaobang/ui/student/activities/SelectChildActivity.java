/*
 * Shows the parent's children in a three-column grid and lets the parent change which child is the
 * default. Each time the screen resumes, getData reloads the child list and appends a marker item
 * that acts as an add-child tile. Tapping a child with an empty check time opens that child's info
 * for editing. Tapping any other child runs setDefaultChild, and a positive server count leads to
 * actionStudentLogin. That method logs in again with the cached credentials, stores the returned
 * token, parent id and default child, and restarts the app at StudentMainActivity.
 */
package com.dravero.youxiaobang.ui.student.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CacheUtils;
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
import com.dravero.youxiaobang.entity.ChildListBean;
import com.dravero.youxiaobang.entity.student.StudentLoginResultBean;
import com.dravero.youxiaobang.ui.student.StudentMainActivity;
import com.dravero.youxiaobang.ui.student.adapter.SelectChildAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SelectChildActivity extends BaseActivity{

    private RecyclerView recyclerView;
    private SelectChildAdapter adapter;
    /**
     * Backing list for the grid; getData replaces it with a freshly parsed list, so handlers must
     * read this field instead of keeping their own reference.
     */
    private List<ChildListBean> data;
    @Override
    public int getLayoutID() {
        return R.layout.activity_select_child;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not only in initView, refreshes the grid after returning from
        // AddChildActivity or ModifyStudentInfoActivity.
        getData();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.select_child_tv).setOnClickListener(this);
        findViewById(R.id.select_child_iv).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.select_child_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity,3));
        data = new ArrayList<>();
        adapter = new SelectChildAdapter(data);
        recyclerView.setAdapter(adapter);
        // The handler reads the data field, which getData reassigns to the same list it passes to
        // the adapter, so click positions match the cells shown.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item whose student name equals the marker that getData appends last is the
                // add tile; it opens AddChildActivity with type 2.
                if (data.get(position).getStudentName().equals("-2x")){
                    Intent intent = new Intent(mActivity,AddChildActivity.class);
                    intent.putExtra("type",2);
                    startActivity(intent);
                }else if (StringUtils.isEmpty(data.get(position).getCheckTime())){
                    Intent intent = new Intent(mActivity,ModifyStudentInfoActivity.class);
                    intent.putExtra("id",data.get(position).getSiId());
                    startActivity(intent);
                }else {
                    // The dialog opened here is closed by the callbacks of setDefaultChild or
                    // actionStudentLogin.
                    DialogMaker.showNotCancelProgressDialog(mActivity,"加载中...").setCanceledOnTouchOutside(false);
                    setDefaultChild(data.get(position).getSiId());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select_child_tv:
                finish();
                break;
            case R.id.select_child_iv:
                finish();
                break;
        }
    }

    private void getData(){
        // Sends the session token and the stored parent id (preference key "sPid") to fetch this
        // parent's children.
        RequestParams params = new RequestParams("http://203.0.113.1:8080/mobileServer/" + "studentInfo/queryChildList");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("spId",SPUtils.getInstance().getInt("sPid"));
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // An empty body leaves the grid as it is; a call to fail does the same.
                if (!StringUtils.isEmpty(result)){
                    Gson gson = new Gson();
                    data = gson.fromJson(result, new TypeToken<List<ChildListBean>>() {}.getType());
                    // Appending the marker after parsing keeps the add tile in the last cell; for
                    // example, two children give three cells with the tile third.
                    data.add(new ChildListBean("-2x"));
                    adapter.setNewData(data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    /**
     * Asks the server to make the child with this siId the default for the stored parent.
     */
    private void setDefaultChild(int child){
        RequestParams params = new RequestParams("http://203.0.113.1:8080/mobileServer/" + "studentParentInfo/updateDefault");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("spId",SPUtils.getInstance().getInt("sPid"));
        params.addParameter("siId",child);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // The dialog is closed here, before the result is checked, so the re-login that
                // follows runs without it.
                DialogMaker.dismissProgressDialog();
                // The body is read as an integer; a value above zero means the default changed,
                // and anything else shows the failure toast.
                if (Integer.valueOf(result)>0){
                    actionStudentLogin();
                }else {
                    ToastUtils.showShort("切换孩子失败，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ToastUtils.showShort("切换孩子失败，请稍后重试");
                DialogMaker.dismissProgressDialog();
            }

            @Override
            public void fail(String data) {

                ToastUtils.showShort("网络错误，请稍后重试");
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    /**
     * Logs in again with the phone and password held in CacheUtils so the server issues a session
     * for the new default child.
     */
    private void actionStudentLogin() {
        RequestParams params = new RequestParams("http://203.0.113.1:8080/mobileServer/" + "studentParentInfo/studentParentLoging");
        params.addBodyParameter("userId", CacheUtils.getInstance().getString("phone"));
        params.addBodyParameter("pw", CacheUtils.getInstance().getString("password"));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    // The "data" field holds "-2" or "-1" when the login is refused, and a JSON
                    // object otherwise; both codes show the same failure toast.
                    if (jo.getString("data").equals("-2")) {
                        ToastUtils.showShort("切换孩子失败，请稍后重试");
                    } else if (jo.getString("data").equals("-1")) {
                        ToastUtils.showShort("切换孩子失败，请稍后重试");
                    } else {
                        StudentLoginResultBean data = new Gson().fromJson(jo.getString("data"), StudentLoginResultBean.class);
                        // The new token, parent id and default child id are written before the
                        // restart, so StudentMainActivity starts from these values.
                        SPUtils.getInstance().put("token",data.getToken());
                        SPUtils.getInstance().put("sPid",data.getSpId());
                        SPUtils.getInstance().put("default_child_id",data.getStudentInfo().getSiId());
                        CacheUtils.getInstance().put("defaultChild",data.getStudentInfo());
                        // Closing every activity and starting StudentMainActivity fresh makes
                        // every screen load again for the chosen child.
                        ActivityUtils.finishAllActivities();
                        ActivityUtils.startActivity(StudentMainActivity.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("切换孩子失败，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("网络错误");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the dialog is closed whatever the outcome
                // of this request.
                DialogMaker.dismissProgressDialog();
            }
        });
    }
}
