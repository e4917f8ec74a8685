/*
 * Shows the per-student scores of one score sheet, chosen by the "id" extra, together with their
 * total and average. It lets the teacher send the sheet out either as values or as levels.
 * getListData loads the rows and fills the adapter and the summary labels. The two buttons open a
 * confirmation dialog whose confirm button calls postData with showType 0 or 1. On a successful
 * send, the two upload screens are finished together with this one.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.ScoreListBean;
import com.dravero.youxiaobang.ui.teacher.adapter.InputScoreListAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class ScoreDetailActivity extends BaseActivity {
    private RecyclerView rv;
    private InputScoreListAdapter adapter;
    private TextView sumTv, avgTv, tv2;
    private List<ScoreListBean> data;
    /**
     * Score sheet id from the "id" extra, sent as ssId in both requests. A value of -1 means it is
     * missing, and then no list is requested.
     */
    private int id;

    @Override
    public int getLayoutID() {
        return R.layout.activity_score_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        sumTv = (TextView) findViewById(R.id.sum_tv);
        avgTv = (TextView) findViewById(R.id.avg_tv);
        tv2 = (TextView) findViewById(R.id.tv2);
        rv = (RecyclerView) findViewById(R.id.recycler_view);

        id = getIntent().getIntExtra("id", -1);
        if (id == -1) {
            ToastUtils.showShort("数据错误");
        } else {
            getListData();
        }
        // The title text comes from the "title" extra.
        tv2.setText(getIntent().getStringExtra("title"));

        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        data = new ArrayList<>();
        adapter = new InputScoreListAdapter(data);
        adapter.setType(1);
        rv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.button1:
                show("确认发送分数？", 0);
                break;
            case R.id.button2:
                show("确认发送等级？", 1);
                break;
            case R.id.setting_tv:
                ActivityUtils.startActivity(SetScoreLevelActivity.class);
                break;
        }
    }

    private void getListData() {
        String keyUrl = "studentScoreDetail/queryList";
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + keyUrl);
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        // siId is sent as 0 and the sheet is picked by ssId, with up to 100 rows on page 1.
        params.addParameter("siId", 0);
        params.addParameter("rows", 100);
        params.addParameter("page", 1);
        params.addParameter("ssId", id);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                if (!StringUtils.isEmpty(result) && !result.equals("[]")) {
                    data = new Gson().fromJson(result, new TypeToken<List<ScoreListBean>>() {
                    }.getType());
                    adapter.setNewData(data);
                    adapter.notifyDataSetChanged();

                    // Sums the scores as a float. For example, scores of 80, 90.5 and 70 give
                    // 240.5, and 240.5 / 3 is shown with two decimals as 80.17. This branch runs
                    // only when data is non-empty, so the division always has at least one row.
                    float sum = 0;
                    for (int i = 0; i < data.size(); i++) {
                        sum += data.get(i).getScore();
                    }
                    sumTv.setText("总分：" + sum);
                    avgTv.setText("" + new DecimalFormat("0.00").format(sum / data.size()));
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    /**
     * Marks the sheet as sent (isSend 1) with the chosen display type.
     */
    private void postData(final int showType) {
        String keyUrl = "studentScore/update";
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + keyUrl);
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("ssId", id);
        //showType 0 值，1等级
        params.addParameter("showType", showType);
        params.addParameter("isSend", 1);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // Only a "true" body counts as success. In that case UploadScoreActivity and
                // UploadScoreInputActivity are finished as well as this screen. The fail callback
                // shows the same failure toast as a false reply.
                if (Boolean.valueOf(result)) {
                    ToastUtils.showShort("成绩已发送");
                    ActivityUtils.finishActivity(UploadScoreActivity.class);
                    ActivityUtils.finishActivity(UploadScoreInputActivity.class);
                    finish();
                } else {
                    ToastUtils.showShort("发送成绩失败");
                }
            }

            @Override
            public void fail(String data) {
                ToastUtils.showShort("发送成绩失败");
            }
        });
    }

    /**
     * Builds a confirmation dialog from teacher_delete_student_layout with content as its message.
     * Confirm posts type and then dismisses, while cancel only dismisses. dialog and type are
     * final so the anonymous listeners can capture them.
     */
    private void show(String content, final int type) {
        final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.teacher_delete_student_layout, null);
        Button cancelBtn = (Button) dialogView.findViewById(R.id.register_dialog_cancel_btn);
        Button confirmBtn = (Button) dialogView.findViewById(R.id.register_dialog_confirm_btn);
        TextView title = (TextView) dialogView.findViewById(R.id.dialog_content);
        title.setText(content);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postData(type);
                dialog.dismiss();
            }
        });
        dialog.setView(dialogView);
        dialog.show();
    }


}
