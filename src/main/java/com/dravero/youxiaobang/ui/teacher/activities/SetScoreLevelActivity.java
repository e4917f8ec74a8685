/*
 * Manages the teacher's score-level bands: a letter grade paired with a min~max score range. The
 * server list is loaded into a RecyclerView, and the grade and the range are entered through two
 * dialogs that write into two TextViews. The add button parses those TextViews, posts a new band,
 * clears the inputs and reloads the list. Tapping an item's child view deletes that band on the
 * server and then removes it locally. The save button only shows a toast.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
import com.dravero.youxiaobang.entity.ScoreLevelBean;
import com.dravero.youxiaobang.ui.teacher.adapter.SetScoreLevelAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 描述：设置分数等级界面
 */
public class SetScoreLevelActivity extends BaseActivity {

    private TextView levelScoreTv, levelNameTv;
    private RecyclerView rv;
    /**
     * delete removes entries from this list and then notifies the adapter. That works only because
     * both the constructor and setNewData hand the adapter this same list.
     */
    private List<ScoreLevelBean> data;
    private SetScoreLevelAdapter adapter;


    @Override
    public int getLayoutID() {
        return R.layout.activity_set_score_level;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);
        findViewById(R.id.add_button).setOnClickListener(this);
        levelScoreTv = (TextView) findViewById(R.id.level_score_tv);
        levelNameTv = (TextView) findViewById(R.id.level_name_tv);
        levelNameTv.setOnClickListener(this);
        levelScoreTv.setOnClickListener(this);
        rv = ((RecyclerView) findViewById(R.id.recycler_view));
        // The request is asynchronous, and its success callback uses adapter, which is assigned a
        // few lines below before any response can be handled.
        getData();
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        data = new ArrayList<>();
        adapter = new SetScoreLevelAdapter(data);
        rv.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The server id (slsId) and the row position are both passed: the id for the
                // delete request, and the position to remove the row locally once the server
                // confirms.
                delete(SetScoreLevelActivity.this.data.get(position).getSlsId(),position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.button:
                ToastUtils.showShort("保存");
                break;
            case R.id.add_button:
                if (StringUtils.isEmpty(levelNameTv.getText().toString())){
                    ToastUtils.showShort("请先选择等级");
                    break;
                }
                if (StringUtils.isEmpty(levelScoreTv.getText().toString())){
                    ToastUtils.showShort("请输入等级分数段");
                    break;
                }

                // levelScoreTv holds text in the form "min~max", as written by
                // showCustomizeDialog. Splitting on "~" gives the two bounds. Example: "60~79.5"
                // posts min 60.0 and max 79.5.
                add(Float.valueOf(levelScoreTv.getText().toString().split("~")[0]),
                        Float.valueOf(levelScoreTv.getText().toString().split("~")[1]),
                        levelNameTv.getText().toString());

                break;
            case R.id.level_name_tv://选择成绩等级
                showSingleChoiceDialog();
                break;
            case R.id.level_score_tv://输入等级分数段
                showCustomizeDialog();
                break;
            default:
                break;
        }
    }

    private void getData(){
        // Blocks the screen until the request ends; onFinished dismisses the dialog whether the
        // request succeeded or failed.
        DialogMaker.showNotCancelProgressDialog(mActivity,"加载中...").setCanceledOnTouchOutside(false);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("scoreLevelSet/queryList"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("teId",SPUtils.getInstance().getInt("teId"));
        // Asks for page 1 with up to 100 rows, so a single request loads the whole list.
        params.addParameter("rows",100);
        params.addParameter("page",1);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // An empty body or "[]" keeps whatever the list already shows.
                if (StringUtils.isEmpty(result) || result.equals("[]")){
                    return;
                }
                data = new Gson().fromJson(result,new TypeToken<List<ScoreLevelBean>>(){}.getType());
                adapter.setNewData(data);
                adapter.notifyDataSetChanged();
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
     * The server replies with a number as text. A value above zero means the band was removed, and
     * only then is the row at position dropped locally.
     */
    private void delete(int slsId,final int position){
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("scoreLevelSet/delete"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("id",slsId);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                if (Integer.valueOf(result) > 0){
                    ToastUtils.showShort("已删除");
                    data.remove(position);
                    adapter.notifyDataSetChanged();
                }else {
                    ToastUtils.showShort("删除失败");
                }
            }

            @Override
            public void fail(String data) {

            }

        });
    }

    /**
     * Posts the grade as "levl" and the bounds as "score" and "endScore". On success both inputs
     * are cleared and the full list is reloaded, so the new band appears as the server stored it.
     */
    private void add(float min,float max,String level){
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("scoreLevelSet/insert"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("teId",SPUtils.getInstance().getInt("teId"));
        params.addParameter("levl",level);
        params.addParameter("score",min);
        params.addParameter("endScore",max);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                if (Integer.valueOf(result) > 0) {
                    ToastUtils.showShort("已添加");
                    levelNameTv.setText("");
                    levelScoreTv.setText("");
                    getData();
                } else {
                    ToastUtils.showShort("添加失败");
                }
            }

            @Override
            public void fail(String data) {

            }

        });
    }

    /**
     * Index of the grade picked in the dialog. It is reset to 0 each time the dialog opens,
     * matching the item preselected in setSingleChoiceItems.
     */
    int yourChoice;

    private void showSingleChoiceDialog() {
        // Fifteen grades from A+ down to E-. Tapping an item only records its index; the text is
        // written to levelNameTv when OK is pressed.
        final String[] items = {"A+", "A", "A-", "B+", "B", "B-","C+", "C", "C-","D+", "D", "D-","E+", "E", "E-"};
        yourChoice = 0;

        AlertDialog.Builder singleChoiceDialog =
                new AlertDialog.Builder(mActivity);
        singleChoiceDialog.setTitle("选择成绩等级");
        singleChoiceDialog.setSingleChoiceItems(items, 0,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        yourChoice = which;
                    }
                });

        singleChoiceDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index always comes from this dialog's items, so after the reset to 0
                        // it stays within 0 to 14.
                        if (yourChoice != -1) {
                            levelNameTv.setText(items[yourChoice]);
                        }
                    }
                });
        singleChoiceDialog.show();
    }

    //显示自定义布局dialog
    private void showCustomizeDialog() {
        // AlertDialog dismisses itself on the positive button either way. An incomplete entry
        // therefore just shows a toast and leaves levelScoreTv unchanged; a complete one is
        // written as "min~max" for the add step to split.
        AlertDialog.Builder customizeDialog = new AlertDialog.Builder(mActivity,R.style.green_color_style);
        final View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.input_score_dialog_layout, null);

        customizeDialog.setTitle("输入等级分数段");

        customizeDialog.setView(dialogView);
        customizeDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EditText minScoreEt = ((EditText) dialogView.findViewById(R.id.min_score_et));
                EditText maxScoreEt = ((EditText) dialogView.findViewById(R.id.max_score_et));
                if (StringUtils.isEmpty(minScoreEt.getText().toString()) || StringUtils.isEmpty(maxScoreEt.getText().toString())){
                    ToastUtils.showShort("请输入完整");
                    return;
                }
                levelScoreTv.setText(minScoreEt.getText().toString()+"~" + maxScoreEt.getText());
            }
        });
        customizeDialog.show();
    }
}
