/*
 * Shows a school's teacher attendance as two lists, filled by two POST requests to the same
 * attendance-list endpoint that differ only in listType (0 for the first list, 1 for the second).
 * initView wires the views and adapters and starts both requests. Each response is parsed with
 * Gson and swapped into its own field and adapter, so the click handlers index the same list the
 * adapter is showing. Rows in either list can open the dialer with the teacher's mobile number.
 * Rows in the first list also open TeacherLeaveDetailActivity for that record.
 */
package com.dravero.youxiaobang.ui.headmaster.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.TeacherAttendanceBean;
import com.dravero.youxiaobang.ui.headmaster.adapter.TeacherAttendenceAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class TeacherAttendenceActivity extends BaseActivity {

    /**
     * rv1, data1 and adapter1 hold the listType 0 results, and rv2, data2 and adapter2 the
     * listType 1 results; each data field must stay the adapter's list, because click positions
     * index into it.
     */
    private RecyclerView rv1, rv2;
    private List<TeacherAttendanceBean> data1;
    private List<TeacherAttendanceBean> data2;

    private TeacherAttendenceAdapter adapter1, adapter2;

    @Override
    public int getLayoutID() {
        return R.layout.activity_teacher_attendence;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        rv1 = (RecyclerView) findViewById(R.id.teacher_attendence_rv1);
        rv2 = (RecyclerView) findViewById(R.id.teacher_attendence_rv2);

        getData();

        data1 = new ArrayList<>();
        data2 = new ArrayList<>();

        // Starting with empty lists lets both RecyclerViews be attached before any response
        // arrives.
        adapter1 = new TeacherAttendenceAdapter(data1, 1);
        adapter2 = new TeacherAttendenceAdapter(data2, 2);

        rv1.setLayoutManager(new LinearLayoutManager(mActivity));
        rv2.setLayoutManager(new LinearLayoutManager(mActivity));
        rv1.setAdapter(adapter1);
        rv2.setAdapter(adapter2);

        adapter1.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.phone_iv:
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed; a null or empty number shows a dial-failure toast
                        // instead.
                        if (!StringUtils.isEmpty(data1.get(position).getMobileTel())) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data1.get(position).getMobileTel()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            ToastUtils.showShort("拨号失败");
                        }
                        break;
                    // Only the first list opens the detail screen; the record's taId travels as
                    // the "id" extra, which TeacherLeaveDetailActivity reads with a default of -1.
                    case R.id.teacher_attendence_item_rl:
                        Intent intent = new Intent(mActivity, TeacherLeaveDetailActivity.class);
                        intent.putExtra("id", data1.get(position).getTaId());
                        startActivity(intent);
                        break;
                }
            }
        });
        // The second list handles only the phone icon, with the same empty-number check as the
        // first.
        adapter2.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.phone_iv:
                        if (!StringUtils.isEmpty(data2.get(position).getMobileTel())) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data2.get(position).getMobileTel()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            ToastUtils.showShort("拨号失败");
                        }
                        break;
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
        }
    }

    /**
     * Builds two parameter sets that share token, siId, rows and page and differ only in listType,
     * then posts both at once; the replies may arrive in either order, since each one updates only
     * its own list.
     */
    private void getData() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/"
                .concat("teacherAttendance/attendanceList"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        // rows 1000 with page 1 asks for everything in a single page, so no paging is done here.
        params.addBodyParameter("rows", "1000");
        params.addBodyParameter("page", "1");
        params.addBodyParameter("listType", 0 + "");
        final RequestParams params2 = new RequestParams("http://203.0.113.10:8080/mobileServer/"
                .concat("teacherAttendance/attendanceList"));
        params2.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params2.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        params2.addBodyParameter("rows", "1000");
        params2.addBodyParameter("page", "1");
        params2.addBodyParameter("listType", 1 + "");
        // The listType 0 reply feeds data1 and adapter1.
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String data) {
                Log.i("未出勤", "success: " + data);
                // A null, empty or whitespace-only body leaves the current list untouched; fail is
                // empty too, so a failed request just keeps what is shown.
                if (!StringUtils.isTrimEmpty(data)) {
                    Gson gson = new Gson();
                    // The field is replaced by the parsed list and then handed to the adapter, so
                    // data1 and the adapter share the new list and positions in the click handler
                    // match the rows on screen.
                    data1 = gson.fromJson(data, new TypeToken<List<TeacherAttendanceBean>>() {
                    }.getType());
                    adapter1.setNewData(data1);
                    adapter1.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String data) {

            }
        });

        // The listType 1 reply feeds data2 and adapter2 in the same way.
        x.http().post(params2, new NetCallback() {
            @Override
            public void success(String data) {
                Log.i("已出勤", "success: " + data);
                if (!StringUtils.isTrimEmpty(data)) {
                    Gson gson = new Gson();
                    data2 = gson.fromJson(data, new TypeToken<List<TeacherAttendanceBean>>() {
                    }.getType());
                    adapter2.setNewData(data2);
                    adapter2.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }
}
