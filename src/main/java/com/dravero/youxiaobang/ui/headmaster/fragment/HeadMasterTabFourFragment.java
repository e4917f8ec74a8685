/*
 * Builds the headmaster's personal tab: a profile header, a two-column grid of the headmaster's
 * schools, and entries for messages, feedback, about, adding a school and logging out. initView
 * wires the views, shows a cached name and requests the school list once. onResume refetches the
 * profile each time the tab comes back, overwriting name, points and avatar. The school list lives
 * in the data field, which both the network callback and the item click handler use. Logout asks
 * for confirmation, overwrites cached credentials and restarts at role selection on a cleared
 * task.
 */
package com.dravero.youxiaobang.ui.headmaster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseFragment;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.HeadmasterCampusBean;
import com.dravero.youxiaobang.ui.headmaster.activities.FeedbackActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.MyProfileActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.SchoolProfileActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.SwitchCampusActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.SystemMessageActivity;
import com.dravero.youxiaobang.ui.headmaster.adapter.MySchoolAdapter;
import com.dravero.youxiaobang.ui.main.AboutActivity;
import com.dravero.youxiaobang.ui.main.SelectRoleActivity;

import custom.base.utils.TxtUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HeadMasterTabFourFragment extends BaseFragment {

    private LinearLayout myDocument;
    private TextView nameTv, addSchool;
    private CircleImageView headImg;
    private TextView pointTv;
    private RecyclerView recyclerView;
    private MySchoolAdapter adapter;
    /**
     * The list the adapter shows; it is replaced wholesale when the school list arrives and is
     * read by position in the item click handler.
     */
    private List<HeadmasterCampusBean> data;
    private RelativeLayout sysMsgRl;
    @Override
    public int getLayoutID() {
        return R.layout.fragment_head_master_tab_four;
    }

    @Override
    public void initView(@NonNull View v, @NonNull Bundle savedInstanceState) {
        myDocument = v.findViewById(R.id.headmaster_mine_my_document_ll);
        nameTv = v.findViewById(R.id.headmaster_mine_fragment_name_tv);
        addSchool = v.findViewById(R.id.headmaster_mine_add_school_tv);
        headImg = v.findViewById(R.id.headmaster_mine_fragment_head_img_iv);
        recyclerView = v.findViewById(R.id.recycler_view);

        // These ids, plus myDocument and addSchool, are the ones clickAction switches on.
        v.findViewById(R.id.headmaster_mine_sys_msg_rl).setOnClickListener(this);
        v.findViewById(R.id.headmaster_mine_sys_feedback_rl).setOnClickListener(this);
        v.findViewById(R.id.exit_login_btn).setOnClickListener(this);
        v.findViewById(R.id.headmaster_mine_sys_about_rl).setOnClickListener(this);
        myDocument.setOnClickListener(this);
        addSchool.setOnClickListener(this);

        pointTv = v.findViewById(R.id.headmaster_mine_fragment_point_tv);

        // Shows the locally stored name, or a default headmaster label, until getTeacherInfo
        // replies.
        String name = SPUtils.getInstance().getString("name");
        if (TxtUtil.isEmpty(name)){
            nameTv.setText("校长");
        }else {
            nameTv.setText(name);
        }

        // Vertical scrolling is off so the two-column grid does not scroll inside the page.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        data = new ArrayList<>();
        adapter = new MySchoolAdapter(data);
        recyclerView.setAdapter(adapter);

        // The handler does not check which child was tapped; any child click registered by
        // MySchoolAdapter opens that school's profile.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), SchoolProfileActivity.class);
                // Reads the data field rather than a captured list, so positions still match after
                // the field is reassigned on load.
                intent.putExtra("id",data.get(position).getSiId());
                intent.putExtra("name",data.get(position).getSchoolName());
                startActivity(intent);
            }
        });

        getData();
    }

    private void getData() {
        // Requests the first page of up to 100 schools for the stored teacher id; the token goes
        // in the request body.
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("schoolLeadership/querySchoolList"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("rows", 100);
        params.addParameter("page", 1);

        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // An empty body or an empty JSON array leaves the current list untouched.
                if (StringUtils.isEmpty(result) || result.equals("[]")){

                }else {
                    // The field is reassigned before setNewData so the click handler indexes the
                    // same list the adapter shows.
                    data = new Gson().fromJson(
                            result,
                            new TypeToken<List<HeadmasterCampusBean>>(){}.getType()
                    );
                    adapter.setNewData(data);
                    adapter.notifyDataSetChanged();
                }
            }

            // Failures are ignored and the grid keeps whatever it held.
            @Override
            public void fail(String data) {
            }
        });
    }

    @Override
    public void clickAction(View v) {
        // Each listed id opens its screen, except logout, which asks for confirmation first.
        switch (v.getId()){
            case R.id.headmaster_mine_add_school_tv:
                ActivityUtils.startActivity(SwitchCampusActivity.class);
                break;

            case R.id.headmaster_mine_sys_msg_rl:
                ActivityUtils.startActivity(SystemMessageActivity.class);
                break;

            case R.id.headmaster_mine_my_document_ll:
                ActivityUtils.startActivity(MyProfileActivity.class);
                break;

            case R.id.headmaster_mine_sys_feedback_rl:
                ActivityUtils.startActivity(FeedbackActivity.class);
                break;

            case R.id.headmaster_mine_sys_about_rl:
                ActivityUtils.startActivity(AboutActivity.class);
                break;

            case R.id.exit_login_btn:
                show();
                break;
        }
    }

    private void show() {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        // Reuses a generic confirm layout; only its message text is changed.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.teacher_delete_student_layout, null);
        Button cancelBtn = dialogView.findViewById(R.id.register_dialog_cancel_btn);
        Button confirmBtn = dialogView.findViewById(R.id.register_dialog_confirm_btn);
        TextView textView = dialogView.findViewById(R.id.dialog_content);
        textView.setText("确认退出登录？");

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Stored phone and password are overwritten with the string "null" rather than
                // removed.
                CacheUtils.getInstance().put("phone", "null");
                CacheUtils.getInstance().put("password", "null");
                Intent intent = new Intent(getActivity(), SelectRoleActivity.class);
                // NEW_TASK combined with CLEAR_TASK drops all existing activities, so Back cannot
                // return to the logged-in screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        dialog.setView(dialogView);
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetched on every resume so edits made in the profile screen show when the user
        // returns.
        getTeacherInfo();
    }

    private void getTeacherInfo() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("teacherInfo/queryFromId"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("id", SPUtils.getInstance().getInt("teId"));
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // The reply can arrive after the fragment is detached; with no activity for Glide
                // or the views, the update is skipped.
                if (getActivity() == null) return;
                if (!StringUtils.isEmpty(result)){
                    try {
                        // getString throws if a key is missing, and fields set before that point
                        // stay updated; for example, a reply without img still shows the name and
                        // points.
                        JSONObject jo = new JSONObject(result);
                        String name = jo.getString("name");
                        if (TxtUtil.isEmpty(name)){
                            nameTv.setText("校长");
                        }else {
                            nameTv.setText(name);
                        }
                        pointTv.setText("积分："+jo.getString("integral"));

                        Glide.with(getActivity())
                                .load("http://203.0.113.10:8080/mobileServer/".concat(jo.getString("img")))
                                .into(headImg);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void fail(String data) {
            }
        });
    }
}
