/*
 * Lets a teacher enter a score and a level for each student row of one score sheet and upload them
 * together. initView reads the sheet id and two captions from the launching Intent and, when the
 * id is present, fetches the rows. onResume fetches the teacher's level options each time the
 * screen comes to the foreground. Tapping a row's score opens a number-entry dialog, and tapping
 * its level opens a picker built from levelData; both write into the shared data list by position
 * and refresh the adapter. saveData checks every row, posts them all as one JSON array, and on
 * success opens ScoreDetailActivity and closes this screen.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.dravero.youxiaobang.entity.ScoreSaveBean;
import com.dravero.youxiaobang.ui.teacher.adapter.InputScoreListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class UploadScoreInputActivity extends BaseActivity {


    private RecyclerView rv;
    private TextView tv1,tv2;
    private InputScoreListAdapter adapter;
    /**
     * Rows being edited. getListData replaces the whole list with the parsed reply and hands it to
     * the adapter. The dialogs and saveData index it with the adapter position they were given.
     */
    private List<ScoreListBean> data;
    /**
     * Score-sheet id from the Intent extra "id". It is -1 when the extra was missing, and then no
     * rows are loaded. It is sent as ssId when loading and passed on to ScoreDetailActivity after
     * a save.
     */
    private int id;


    @Override
    public int getLayoutID() {
        return R.layout.activity_upload_score_input;
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Loading levels here rather than in initView means that returning from
        // SetScoreLevelActivity, opened by setting_tv, picks up the levels configured there.
        getData();

    }

    /**
     * Level options shown by selectLevel, replaced by each getData reply. Until the first reply
     * arrives it is empty, so the picker has no entries.
     */
    List<ScoreLevelBean> levelData = new ArrayList<>();


    @Override
    public void initView(Bundle savedInstanceState) {

        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.setting_tv).setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);

        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        rv = (RecyclerView) findViewById(R.id.recycler_view);


        // -1 is the default for an absent extra and serves as the missing-id marker checked just
        // below.
        id = getIntent().getIntExtra("id",-1);
        if (id ==-1){
            ToastUtils.showShort("数据错误");
        }else {
            getListData();
        }
        // Captions from the Intent. saveData later joins tv2 then tv1 to form the detail screen's
        // title.
        tv1.setText(getIntent().getStringExtra("str1"));
        tv2.setText(getIntent().getStringExtra("str2"));

        rv.setLayoutManager(new LinearLayoutManager(mActivity));

        data = new ArrayList<>();

        // The adapter starts on an empty list and is switched to the fetched rows by getListData.
        adapter = new InputScoreListAdapter(data);

        rv.setAdapter(adapter);

                adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // Row child taps are routed by view id, and each handler receives the row
                        // position. The score cell opens the number dialog and the level area
                        // opens the level picker.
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
            case R.id.back_ll:
                finish();
                break;
            case R.id.setting_tv:
                ActivityUtils.startActivity(SetScoreLevelActivity.class);
                break;
            case R.id.button:
                // The button is disabled before validating so repeated taps cannot start a second
                // save. saveData re-enables it if validation fails, and the request's onFinished
                // re-enables it once the request ends.
                findViewById(R.id.button).setClickable(false);
                saveData();

                break;
        }

    }


    private void getListData(){

        String url = "http://203.0.113.10:8080/mobileServer/"+ "studentScoreDetail/queryList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        // The sheet is selected by ssId. Only page 1 with at most 100 rows is requested.
        params.addParameter("siId",0);
        params.addParameter("rows",100);
        params.addParameter("page",1);
        params.addParameter("ssId",id);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String data) {
                // An empty body or a literal "[]" leaves the current list untouched, so the screen
                // stays empty on first load.
                if (!StringUtils.isEmpty(data)&& !data.equals("[]")){
                    UploadScoreInputActivity.this.data = new Gson().fromJson(data,new TypeToken<List<ScoreListBean>>(){}.getType());

                    adapter.setNewData(UploadScoreInputActivity.this.data);
                    adapter.notifyDataSetChanged();

                }

            }
            @Override
            public void fail(String data) {

            }
        });
    }
    /**
     * Opens a dialog that stores the typed number as row i's score. Empty text or text that
     * Float.valueOf cannot parse shows the prompt toast and keeps the dialog open. For example,
     * "87.5" sets 87.5f, while "abc" is rejected.
     */
    private void showInputDialog(final int i) {

        View view = LayoutInflater.from(mActivity).inflate(R.layout.input_score_dialog_view,null);
        final EditText editText = (EditText) view.findViewById(R.id.edit_text);
        final TextView btn1 = (TextView) view.findViewById(R.id.button_left);
        final TextView btn2 = (TextView) view.findViewById(R.id.button_right);

        final AlertDialog alertDialog = new AlertDialog.Builder(mActivity).create();
        // Asks for the soft keyboard to be shown as soon as the dialog appears, so the number can
        // be typed right away.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        alertDialog.setView(view);
        // With outside taps ignored, only the two buttons close the dialog.
        alertDialog.setCanceledOnTouchOutside(false);

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isEmpty(editText.getText().toString())){
                    ToastUtils.showShort("请输入成绩");
                }else {
                    try {
                        data.get(i).setScore(Float.valueOf(editText.getText().toString()));
                    } catch (NumberFormatException e) {
                        ToastUtils.showShort("请输入成绩");
                        // Returning here skips the dismiss, so the user can correct the entry.
                        return;
                    }
                    adapter.notifyDataSetChanged();
                    alertDialog.dismiss();

                }
            }
        });

        alertDialog.show();

    }


    /**
     * First validates every row, then builds one ScoreSaveBean per row from its ssdId, score and
     * level. The list is serialized with Gson and posted as the single jsonArrayStr parameter.
     */
    private void saveData(){

        for (int i = 0; i < data.size(); i++) {

            // A row is incomplete when its level is empty or its score equals 0, so a score of 0
            // is treated as not entered. The first incomplete row re-enables the button and stops
            // the save before any request is sent.
            if (StringUtils.isEmpty(data.get(i).getLevel())||data.get(i).getScore() == 0){
                ToastUtils.showShort("请输入完整");
                findViewById(R.id.button).setClickable(true);
                return;
            }

        }

        List<ScoreSaveBean> result = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {

            ScoreSaveBean bean = new ScoreSaveBean(data.get(i).getSsdId(),data.get(i).getScore(),data.get(i).getLevel());

            result.add(bean);
        }

        // This progress dialog cannot be cancelled by the user; onFinished below dismisses it.
        DialogMaker.showNotCancelProgressDialog(mActivity,"请求中...").setCanceledOnTouchOutside(false);

        String url = "http://203.0.113.10:8080/mobileServer/"+ "studentScoreDetail/updateEx";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("jsonArrayStr",new Gson().toJson(result));
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String data) {

                // The reply body is read as a boolean. Boolean.valueOf is true only for "true" in
                // any letter case, so any other body counts as a failed save.
                if (Boolean.valueOf(data)){
                    Intent intent = new Intent(mActivity,ScoreDetailActivity.class);
                    intent.putExtra("id",id);
                    // The detail title is tv2's text followed directly by tv1's, with no
                    // separator.
                    intent.putExtra("title",tv2.getText().toString()+tv1.getText().toString());
                    startActivity(intent);
                    finish();
                }else {
                    ToastUtils.showShort("保存失败");
                }


            }
            @Override
            public void fail(String data) {

            }

            // End-of-request hook: it restores the save button and hides the progress dialog.
            @Override
            public void onFinished() {
                super.onFinished();
                findViewById(R.id.button).setClickable(true);
                DialogMaker.dismissProgressDialog();
            }
        });

    }



    /**
     * Loads the level options of the teacher whose teId is stored in preferences, at most 100
     * entries on page 1, behind a non-cancellable progress dialog.
     */
    private void getData(){


        DialogMaker.showNotCancelProgressDialog(mActivity,"加载中...").setCanceledOnTouchOutside(false);
        String url = "http://203.0.113.10:8080/mobileServer/"+ "scoreLevelSet/queryList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("teId",SPUtils.getInstance().getInt("teId"));
        params.addParameter("rows",100);
        params.addParameter("page",1);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String data) {

                // Clearing first means a reply that is empty or "[]" leaves the picker with no
                // levels. A non-empty reply replaces the list with the parsed one.
                levelData.clear();
                if (!StringUtils.isEmpty(data)&&!data.equals("[]")){

                    levelData = new Gson().fromJson(data,new TypeToken<List<ScoreLevelBean>>(){}.getType());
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
     * Shows a picker over levelData as it is when opened. Choosing an entry copies that entry's
     * getLevl text into row index, refreshes the row list and closes the picker.
     */
    private void selectLevel(final int index){

        final AlertDialog customizeDialog = new AlertDialog.Builder(mActivity, R.style.green_color_style).create();
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.select_level_dialog_layout, null);



        customizeDialog.setTitle("选择成绩等级");
        RecyclerView recyclerView = (RecyclerView)dialogView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        LevelAdapter levelAdapter = new LevelAdapter(levelData);
        recyclerView.setAdapter(levelAdapter);


        levelAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The picker's tap position is used to index levelData directly.
                data.get(index).setLevel(levelData.get(position).getLevl());
                UploadScoreInputActivity.this.adapter.notifyDataSetChanged();
                customizeDialog.dismiss();


            }
        });
        customizeDialog.setView(dialogView);
        customizeDialog.show();

    }

    /**
     * Each level is one row showing its getLevl text. The name view is registered as a child
     * click, which is what triggers the listener set in selectLevel.
     */
    class LevelAdapter extends BaseQuickAdapter<ScoreLevelBean,BaseViewHolder> {


        public LevelAdapter(@Nullable List<ScoreLevelBean> data) {
            super(R.layout.level_list_item_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ScoreLevelBean item) {

            helper.setText(R.id.name,item.getLevl()).addOnClickListener(R.id.name);

        }
    }

}
