/*
 * Shows the per-student rows of one score record, whose id arrives in the intent extra "id" and is
 * sent as ssId. It lets the teacher change each row's score or level and then send the whole
 * record. initView loads the rows once, while onResume reloads the level choices each time the
 * screen returns, for example after SetScoreLevelActivity. Both edit dialogs write into the shared
 * `data` list, refresh the adapter, and post that row through changeStudentScore, whose success
 * reloads the rows. The two bottom buttons confirm first and then post the record with showType 0
 * or 1; on success this screen and two upload screens are closed.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.common.ui.dialog.DialogMaker;
import com.dravero.youxiaobang.entity.ScoreLevelBean;
import com.dravero.youxiaobang.entity.ScoreListBean;
import com.dravero.youxiaobang.ui.teacher.adapter.InputScoreListAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class CheckScoreDetailActivity extends BaseActivity {

    /**
     * sumTv and avgTv show the total and the average of the loaded scores; tv2 shows the title
     * passed in the intent.
     */
    private TextView sumTv, avgTv, tv2;
    private RecyclerView rv;
    private int id;
    /**
     * Backs the list adapter and is replaced by each successful load; click positions from the
     * list and the dialogs index into it.
     */
    private List<ScoreListBean> data;
    private InputScoreListAdapter adapter;

    @Override
    public int getLayoutID() {
        return R.layout.activity_check_score_detail;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so level names edited on another screen appear
        // in the picker.
        getData();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.setting_tv).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        sumTv = (TextView) findViewById(R.id.sum_tv);
        avgTv = (TextView) findViewById(R.id.avg_tv);
        tv2 = (TextView) findViewById(R.id.tv2);
        rv = (RecyclerView) findViewById(R.id.recycler_view);

        id = getIntent().getIntExtra("id", -1);
        // With no record id the list request is skipped and only an error toast is shown; the rest
        // of the setup still runs.
        if(id == -1){
            ToastUtils.showShort("数据错误");
        } else {
            getListData();
        }
        tv2.setText(getIntent().getStringExtra("title"));
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        data = new ArrayList<>();
        adapter = new InputScoreListAdapter(data);
        rv.setAdapter(adapter);
        // Child clicks split by view: tapping the score opens the numeric input dialog, and
        // tapping the level area opens the level picker, both for the tapped row.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.score_tv:
                        showInputDialog(position);
                        break;
                    case R.id.level_ll:
                        selectLevel(position);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.setting_tv:
                ActivityUtils.startActivity(SetScoreLevelActivity.class);
                break;
            case R.id.button1:
                // type 0 is passed for the score button and 1 for the level button (button2), and
                // postData sends it as showType.
                show("确认发送分数？", 0);
                break;
            case R.id.back_ll:
                finish();
                break;
            case R.id.button2:
                show("确认发送等级？", 1);
                break;
        }
    }

    private void getListData() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("studentScoreDetail/queryList"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", 0);
        // Asks for one page of up to 100 rows; no further pages are requested.
        params.addParameter("rows", 100);
        params.addParameter("page", 1);
        params.addParameter("ssId", id);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // An empty reply or "[]" leaves the previous rows and totals on screen.
                if(!StringUtils.isEmpty(result) && !result.equals("[]")){
                    data = new Gson().fromJson(result, new TypeToken<List<ScoreListBean>>(){}.getType());
                    adapter.setNewData(data);
                    adapter.notifyDataSetChanged();
                    // Sums every row's score and divides by the row count; for scores 80, 90 and
                    // 95 the total shows as 265.0 and the average as 88.33 with two decimals.
                    float sum = 0;
                    for(int i = 0; i < data.size(); i ++){
                        sum = sum + data.get(i).getScore();
                    }
                    sumTv.setText("总分：" + sum);
                    avgTv.setText(new DecimalFormat("0.00").format(sum / data.size()) + "");
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    /**
     * Builds a two-button confirmation dialog; confirm sends with the given type and then
     * dismisses, and cancel only dismisses.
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

    private void postData(int showType){
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("studentScore/update"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("ssId", id);
        params.addParameter("showType", showType);
        // isSend is always 1 here, so each confirmed send marks the record as sent with the chosen
        // showType.
        params.addParameter("isSend", 1);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // Boolean.valueOf is true only for the text "true", ignoring case; any other reply
                // shows the failure toast and keeps the screen open.
                if(Boolean.valueOf(result)) {
                    ToastUtils.showShort("成绩已发送");
                    // Closes the two upload screens if they are open, then this one, so the user
                    // returns to whatever screen lies below them.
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
     * Posts every field of the row at position as it currently stands in `data`, so callers must
     * store the edited score or level in that row first. A successful reply reloads the whole list
     * from the server.
     */
    private void changeStudentScore(int position){
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("studentScoreDetail/update"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("ssdId", data.get(position).getSsdId());
        params.addParameter("ssId", data.get(position).getSsId());
        params.addParameter("siId", data.get(position).getSiId());
        params.addParameter("score", data.get(position).getScore());
        params.addParameter("level", data.get(position).getLevel());
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                if(Boolean.valueOf(result)){
                    ToastUtils.showShort("成绩已修改");
                    getListData();
                } else {
                    ToastUtils.showShort("修改成绩失败");
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    private void showInputDialog(final int index){
        View view = LayoutInflater.from(mActivity).inflate(R.layout.input_score_dialog_view, null);
        final EditText editText = (EditText) view.findViewById(R.id.edit_text);
        TextView btn1 = (TextView) view.findViewById(R.id.button_left);
        TextView btn2 = (TextView) view.findViewById(R.id.button_right);
        final AlertDialog alertDialog = new AlertDialog.Builder(mActivity).create();
        // Keeps the soft keyboard shown as soon as the dialog opens, and outside taps do not close
        // it, so the dialog only closes through its two buttons.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        alertDialog.setView(view);
        alertDialog.setCanceledOnTouchOutside(false);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(StringUtils.isEmpty(editText.getText().toString())){
                    ToastUtils.showShort("请输入成绩");
                } else {
                    // Float.valueOf parses the text, so "85.5" stores 85.5. Text that is not a
                    // number shows a toast and returns, which leaves the row unchanged and the
                    // dialog open.
                    try {
                        data.get(index).setScore(Float.valueOf(editText.getText().toString()));
                    } catch (NumberFormatException e) {
                        ToastUtils.showShort("请输入成绩");
                        return;
                    }
                    // The list is refreshed before the request so the new score shows at once; the
                    // reload after a successful update then replaces it with the server's rows.
                    adapter.notifyDataSetChanged();
                    alertDialog.dismiss();
                    changeStudentScore(index);
                }
            }
        });
        alertDialog.show();
    }

    //*************************
    //设置等级的
    //*************************
    List<ScoreLevelBean> levelData = new ArrayList<>();
    /**
     * Each picker row shows one level name and registers that name view for child clicks, so
     * selectLevel's child-click listener receives the tap.
     */
    class LevelAdapter extends BaseQuickAdapter<ScoreLevelBean, BaseViewHolder> {
        public LevelAdapter(@Nullable List<ScoreLevelBean> data) {
            super(R.layout.level_list_item_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ScoreLevelBean item) {
            helper.setText(R.id.name, item.getLevl()).addOnClickListener(R.id.name);
        }
    }

    /**
     * Shows a progress dialog that cannot be cancelled, and onFinished closes it whether the
     * request succeeded or failed. On success the level list is cleared first and then replaced by
     * the parsed reply, so an empty reply or "[]" leaves no levels to pick.
     */
    private void getData(){
        DialogMaker.showNotCancelProgressDialog(mActivity, "加载中...").setCanceledOnTouchOutside(false);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("scoreLevelSet/queryList"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        // Levels are fetched for the teacher id kept in preferences, not for this record.
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("rows", 100);
        params.addParameter("page", 1);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                levelData.clear();
                if(!StringUtils.isEmpty(result) && !result.equals("[]")){
                    levelData = new Gson().fromJson(result, new TypeToken<List<ScoreLevelBean>>(){}.getType());
                }
            }

            @Override
            public void fail(String data) {

            }

            @Override
            public void onFinished() {
                super.onFinished();
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    /**
     * Builds a new picker over the current levelData each time, so it reflects the latest getData
     * result. Picking a level copies its name into the row at index, refreshes the main list,
     * closes the picker and posts that row.
     */
    private void selectLevel(final int index){
        final AlertDialog customizeDialog = new AlertDialog.Builder(mActivity, R.style.green_color_style).create();
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.select_level_dialog_layout, null);
        customizeDialog.setTitle("选择成绩等级");
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        LevelAdapter levelAdapter = new LevelAdapter(levelData);
        recyclerView.setAdapter(levelAdapter);
        levelAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                data.get(index).setLevel(levelData.get(position).getLevl());
                // The listener's own parameter named adapter hides the field, so the main list
                // adapter must be reached through CheckScoreDetailActivity.this.
                CheckScoreDetailActivity.this.adapter.notifyDataSetChanged();
                customizeDialog.dismiss();
                changeStudentScore(index);
            }
        });
        customizeDialog.setView(dialogView);
        customizeDialog.show();

    }
}
