/*
 * Edits the school's list of vice principals. Each row holds a teacher id, a name and leaderRange,
 * a comma-separated string of codes that the row's five toggles add or remove. initView fetches
 * the current list into data, the add button appends a blank row, and tapping a row's name opens
 * SelectTeacherActivity for a result. onActivityResult then writes the chosen teacher into the row
 * recorded in index. Save requires every row to have a teacher, converts the rows to
 * SaveViceHeadmasterBean, serializes them to one JSON string and posts it; a non-negative reply
 * closes the screen.
 */
package com.dravero.youxiaobang.ui.headmaster.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.dravero.youxiaobang.entity.SaveViceHeadmasterBean;
import com.dravero.youxiaobang.entity.SchoolManagerBean;
import com.dravero.youxiaobang.ui.headmaster.adapter.ViceHeadmasterAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class SelectViceHeadmasterActivity extends BaseActivity {
    private RecyclerView rv;
    private ViceHeadmasterAdapter adapter;
    /**
     * Rows being edited. The field is replaced wholesale when the fetch succeeds, so handlers read
     * it through the field rather than keeping their own reference.
     */
    private List<SchoolManagerBean> data;
    /**
     * Row whose teacher is being picked. It is set just before the picker starts and read in
     * onActivityResult; -1 means no pick has started yet.
     */
    private int index=-1;

    @Override
    public int getLayoutID() {
        return R.layout.activity_select_vice_headmaster;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.select_vice_headmaster_button).setOnClickListener(this);
        // The "button" id adds a blank row and select_vice_headmaster_button saves; onClick
        // handles both.
        findViewById(R.id.button).setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.vice_headmaster_rv);
        getData();
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        data = new ArrayList<>();
        adapter = new ViceHeadmasterAdapter(data);
        rv.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.vice_headmaster_item_name_tv:
                        index = position;
                        Intent intent = new Intent(mActivity, SelectTeacherActivity.class);
                        // Request code 255 is matched in onActivityResult. No "type" extra is
                        // passed, so the picker runs in its default pick-and-return mode.
                        startActivityForResult(intent, 255);
                        break;
                    // Each toggle flips one code in leaderRange: rl1 code 2, rl2 code 3, rl3 code
                    // 4, rl4 code 1, rl5 code 6. Traced for rl1: "2,3" becomes "3" through the
                    // leading-code pattern, "3,2" becomes "3" through replace(",2"), "" becomes
                    // "2", and "3" becomes "3,2".
                    case R.id.rl1:
                        if (data.get(position).getLeaderRange().contains("2")) {
                            if (data.get(position).getLeaderRange().startsWith("2")) {
                                // The optional comma in the pattern removes the separator together
                                // with a leading code, so "2" alone becomes empty and "2,4"
                                // becomes "4".
                                data.get(position).setLeaderRange(data.get(position).getLeaderRange().replaceFirst("^2,?", ""));
                            } else {
                                data.get(position).setLeaderRange(data.get(position).getLeaderRange().replace(",2", ""));
                            }
                        } else {
                            if (StringUtils.isEmpty(data.get(position).getLeaderRange())) {
                                data.get(position).setLeaderRange(data.get(position).getLeaderRange().concat("2"));
                            } else {
                                data.get(position).setLeaderRange(data.get(position).getLeaderRange().concat(",2"));
                            }
                        }
                        // The whole list is redrawn so the row's toggle views match the new
                        // leaderRange.
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.rl2:
                        // Same toggle as rl1, applied to code 3.
                        if (data.get(position).getLeaderRange().contains("3")) {
                            if (data.get(position).getLeaderRange().startsWith("3")) {
                                data.get(position).setLeaderRange(data.get(position).getLeaderRange().replaceFirst("^3,?", ""));
                            } else {
                                data.get(position).setLeaderRange(data.get(position).getLeaderRange().replace(",3", ""));
                            }
                        } else {
                            if (StringUtils.isEmpty(data.get(position).getLeaderRange())) {
                                data.get(position).setLeaderRange(data.get(position).getLeaderRange().concat("3"));
                            } else {
                                data.get(position).setLeaderRange(data.get(position).getLeaderRange().concat(",3"));
                            }

                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.rl3:
                        // Same toggle as rl1, applied to code 4.
                        if (data.get(position).getLeaderRange().contains("4")) {
                            if (data.get(position).getLeaderRange().startsWith("4")) {
                                data.get(position).setLeaderRange(data.get(position).getLeaderRange().replaceFirst("^4,?", ""));
                            } else {
                                data.get(position).setLeaderRange(data.get(position).getLeaderRange().replace(",4", ""));
                            }
                        } else {
                            if (StringUtils.isEmpty(data.get(position).getLeaderRange())) {
                                data.get(position).setLeaderRange(data.get(position).getLeaderRange().concat("4"));
                            } else {
                                data.get(position).setLeaderRange(data.get(position).getLeaderRange().concat(",4"));
                            }
                        }
                        adapter.notifyDataSetChanged();

                        break;
                    case R.id.rl4:
                        // Same toggle as rl1, applied to code 1.
                        if (data.get(position).getLeaderRange().contains("1")) {
                            if (data.get(position).getLeaderRange().startsWith("1")) {
                                data.get(position).setLeaderRange(data.get(position).getLeaderRange().replaceFirst("^1,?", ""));
                            } else {
                                data.get(position).setLeaderRange(data.get(position).getLeaderRange().replace(",1", ""));
                            }
                        } else {
                            if (StringUtils.isEmpty(data.get(position).getLeaderRange())) {
                                data.get(position).setLeaderRange(data.get(position).getLeaderRange().concat("1"));
                            } else {
                                data.get(position).setLeaderRange(data.get(position).getLeaderRange().concat(",1"));
                            }
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.rl5:
                        // Same toggle as rl1, applied to code 6.
                        if (data.get(position).getLeaderRange().contains("6")) {
                            if (data.get(position).getLeaderRange().startsWith("6")) {
                                data.get(position).setLeaderRange(data.get(position).getLeaderRange().replaceFirst("^6,?", ""));
                            } else {
                                data.get(position).setLeaderRange(data.get(position).getLeaderRange().replace(",6", ""));
                            }
                        } else {
                            if (StringUtils.isEmpty(data.get(position).getLeaderRange())) {
                                data.get(position).setLeaderRange(data.get(position).getLeaderRange().concat("6"));
                            } else {
                                data.get(position).setLeaderRange(data.get(position).getLeaderRange().concat(",6"));
                            }

                        }
                        adapter.notifyDataSetChanged();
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
            case R.id.button://添加副校长
                // A new row starts from the bean's defaults; the save check below rejects it until
                // a teacher is picked for it.
                data.add(new SchoolManagerBean());
                adapter.notifyDataSetChanged();
                break;
            case R.id.select_vice_headmaster_button://保存
                // An empty list cannot be saved; at least one row is required.
                if (data == null || data.size() == 0) {
                    ToastUtils.showShort("请添加副校长");
                } else {
                    List<SaveViceHeadmasterBean> resultData = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        // Validation stops at the first row lacking a teacher id or name and
                        // reports its 1-based position, so the second row gives 2. Nothing is sent
                        // until every row passes.
                        if (data.get(i).getTeId() == 0 || data.get(i).getTeacherName().equals("")) {
                            ToastUtils.showShort("请为第" + (i + 1) + "个副校长选择老师");
                            return;
                        }
                        // Only the teacher id and leaderRange are saved; the name is used for
                        // display only.
                        SaveViceHeadmasterBean shb = new SaveViceHeadmasterBean(data.get(i).getTeId(), data.get(i).getLeaderRange());
                        resultData.add(shb);
                    }
                    // The whole list goes to the server at once as a single JSON array in the
                    // jsonStr parameter.
                    postData(new Gson().toJson(resultData));
                }
                break;
        }
    }

    //获取副校长数据
    private void getData() {
        // Fetches up to 100 vice principals in one page. An empty body or "[]" leaves the current
        // list unchanged, which is empty on first load, and a failed request changes nothing.
        RequestParams params = new RequestParams("http://203.0.113.1:8080/mobileServer/".concat("schoolLeadership/queryVicePrincipal"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        params.addParameter("rows", 100);
        params.addParameter("page", 1);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                if (!StringUtils.isEmpty(result) && !result.equals("[]")) {
                    // The field is replaced so the toggle handlers, the save loop and
                    // onActivityResult all work on the list the adapter now shows.
                    data = new Gson().fromJson(result, new TypeToken<List<SchoolManagerBean>>() {
                    }.getType());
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
     * Posts the JSON list. The reply is parsed as an integer: zero or more shows a success toast
     * and closes the screen, while a negative value keeps the screen open with a failure toast.
     */
    private void postData(String str) {
        RequestParams params = new RequestParams("http://203.0.113.1:8080/mobileServer/".concat("schoolLeadership/insertVicePrincipal"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        params.addParameter("jsonStr", str);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                if (Integer.valueOf(result) >= 0) {
                    ToastUtils.showShort("保存成功");
                    finish();
                } else {
                    ToastUtils.showShort("保存失败");
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    //选择老师回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the teacher picker that came back with RESULT_OK is applied; a
        // cancelled pick changes nothing.
        if (resultCode == RESULT_OK && requestCode == 255) {
            // If the picked id matches the teacher of any row, including the row being edited, a
            // toast is shown and no row changes.
            for (int i = 0; i < this.data.size(); i++) {
                if (data.getIntExtra("id", -1) == this.data.get(i).getTeId()) {
                    ToastUtils.showShort("请勿重复添加副校长");
                    return;
                }
            }
            // The id extra defaults to -1 if absent. The picked teacher overwrites whatever the
            // row at index held, and its leaderRange is kept.
            this.data.get(index).setTeId(data.getIntExtra("id", -1));
            this.data.get(index).setTeacherName(data.getStringExtra("name"));
            adapter.notifyDataSetChanged();
        }

    }
}
