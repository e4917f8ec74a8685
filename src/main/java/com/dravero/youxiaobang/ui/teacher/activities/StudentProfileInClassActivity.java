/*
 * Shows one student's profile to a teacher. The caller passes a name and id through start;
 * initView binds the views, sets up an award list, and calls getData to fetch the profile by id.
 * On success the parsed bean is stored in profileBean, and setData fills the text fields and
 * images. setData then calls getAwardData, which uses the bean's siId for a second request whose
 * result replaces the award adapter's list. Because getAwardData is only reached from setData, the
 * award request goes out only after a profile has been parsed.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.student.StudentAwardBean;
import com.dravero.youxiaobang.entity.student.StudentProfileBean;
import com.dravero.youxiaobang.ui.student.adapter.StudentAwardAdapter;
import com.dravero.youxiaobang.utils.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class StudentProfileInClassActivity extends BaseActivity {

    private TextView titleTv;
    private CircleImageView headImg;
    private RecyclerView recyclerView;

    /**
     * Parsed profile, null until the first successful response. setData and getAwardData read it,
     * and both run only after it is assigned.
     */
    private StudentProfileBean profileBean;

    /**
     * Each flag gates one of the four ID-card image loads in setData. All four start true.
     */
    private boolean loadOne = true;
    private boolean loadTwo = true;
    private boolean loadThree = true;
    private boolean loadFour = true;

    private String studentName = "";

    private int studentId;

    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;
    private TextView tv7;
    private TextView tv8;
    private TextView tv9;
    private TextView tv10;
    private TextView tv11;
    private TextView tv12;
    private TextView tv13;
    private TextView tv14;
    private TextView tv15;
    private TextView tv16;
    private TextView tv17;
    private TextView tv18;
    private TextView child_profile_item_home_address_tv;

    private ImageView idCardFrontIv, idCardBackIv, parentIdCardFrontIv, parentIdCardBackIv;

    private Button huKouBtnOne;

    /**
     * awardData is the list first handed to the adapter. getAwardData either clears it in place or
     * replaces it with a freshly parsed list given to the adapter through setNewData.
     */
    private StudentAwardAdapter awardAdapter;
    private List<StudentAwardBean> awardData;

    @Override
    public int getLayoutID() {
        return R.layout.activity_student_profile_in_class;
    }

    /**
     * Launches this screen with the name and id stored under the same extra keys that initView
     * reads back.
     */
    public static void start(Context context,String name,int id){
        Intent intent = new Intent(context,StudentProfileInClassActivity.class);
        intent.putExtra("studentName",name);
        intent.putExtra("studentId",id);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);

        tv2 = (TextView) findViewById(R.id.child_profile_item_tv2);
        titleTv = (TextView) findViewById(R.id.title_tv);
        tv3 = (TextView) findViewById(R.id.child_profile_item_tv3);
        tv4 = (TextView) findViewById(R.id.child_profile_item_tv4);
        tv5 = (TextView) findViewById(R.id.child_profile_item_tv5);
        tv6 = (TextView) findViewById(R.id.child_profile_item_tv6);
        tv7 = (TextView) findViewById(R.id.child_profile_item_tv7);
        tv8 = (TextView) findViewById(R.id.child_profile_item_tv8);
        tv9 = (TextView) findViewById(R.id.child_profile_item_tv9);
        tv10 = (TextView) findViewById(R.id.child_profile_item_tv10);
        tv11 = (TextView) findViewById(R.id.child_profile_item_tv11);
        tv12 = (TextView) findViewById(R.id.child_profile_item_tv12);
        tv13 = (TextView) findViewById(R.id.child_profile_item_tv13);
        tv14 = (TextView) findViewById(R.id.child_profile_item_tv14);
        tv15 = (TextView) findViewById(R.id.child_profile_item_tv15);
        tv16 = (TextView) findViewById(R.id.child_profile_item_tv16);
        tv17 = (TextView) findViewById(R.id.child_profile_item_tv17);
        tv18 = (TextView) findViewById(R.id.child_profile_item_tv18);
        child_profile_item_home_address_tv = (TextView) findViewById(R.id.child_profile_item_home_address_tv);

        idCardFrontIv = (ImageView) findViewById(R.id.child_id_card_front_iv);
        parentIdCardFrontIv = (ImageView) findViewById(R.id.parent_id_card_front_iv);
        idCardBackIv = (ImageView) findViewById(R.id.child_id_card_back_iv);
        parentIdCardBackIv = (ImageView) findViewById(R.id.parent_id_card_back_iv);

        huKouBtnOne = (Button) findViewById(R.id.hu_kou_type_one_btn);

        headImg = (CircleImageView) findViewById(R.id.my_profile_head_img_iv);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        Intent intent = getIntent();
        studentName = intent.getStringExtra("studentName");

        // If the id extra is missing this gives -1, and that value is then sent as the query id.
        studentId = intent.getIntExtra("studentId",-1);
        Log.i("studentId", "onCreate: " + studentId);
        Log.i("studentId", "onCreate: " + getIntent().getIntExtra("id",-1));
        // The title is the student's name followed by a fixed suffix.
        titleTv.setText(studentName + "档案");
        // Only queues the profile request; the response arrives later through NetCallback.
        // awardData and awardAdapter are created below and must exist before the award response is
        // handled.
        getData();

        // The layout manager reports that it cannot scroll vertically, so the award list does not
        // scroll by itself.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        awardData = new ArrayList<>();
        awardAdapter = new StudentAwardAdapter(awardData);
        recyclerView.setAdapter(awardAdapter);

        awardAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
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
            default:
                break;
        }
    }

    private void getData() {
        // Posts the token saved through SPUtils and the student id to the server's
        // studentInfo/queryFromId path. The reply body is parsed as a StudentProfileBean.
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("studentInfo/queryFromId"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("id",studentId);

        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                profileBean = new Gson().fromJson(result,StudentProfileBean.class);

                setData();
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    private void setData() {
        // Runs first because it needs the siId from the bean just stored. The award request is
        // sent while the fields below are being filled.
        getAwardData();

        // Image paths come back relative, so each one is appended to the server base URL. An empty
        // or null path skips the load and leaves the view's current image.
        if (!StringUtils.isEmpty(profileBean.getImg())) {
            Glide.with(mActivity).load("http://203.0.113.10:8080/mobileServer/".concat(profileBean.getImg())).into(headImg);
        }
        tv2.setText(profileBean.getStudentNo());
        tv3.setText(profileBean.getStudentTel());
        tv4.setText(profileBean.getStudentQq());
        tv5.setText(profileBean.getSchoolName());
        // className holds the grade and the class number separated by a comma. For "3,2", the
        // grade part 3 goes through CommonUtils.getGradeString, and the text ends with 2 followed
        // by the class suffix.
        tv6.setText(CommonUtils.getGradeString(Integer.valueOf(profileBean.getClassName().split(",")[0])) + profileBean.getClassName().split(",")[1] + "班");
        tv7.setText(profileBean.getNote());
        tv8.setText(profileBean.getStudentName());
        tv9.setText(profileBean.getSex());
        tv10.setText(profileBean.getBirthDay());
        tv11.setText(profileBean.getStudentDomicile());
        tv12.setText(profileBean.getActualAddress());
        tv13.setText(profileBean.getStudentIdNumber());
        tv14.setText(profileBean.getGuardianName());
        tv15.setText(profileBean.getGuardianTel());
        tv16.setText(profileBean.getGuardianIdNumber());
        tv17.setText(profileBean.getGuardianQq());
        tv18.setText(profileBean.getGuardianWeChat());
        child_profile_item_home_address_tv.setText(profileBean.getHomeAddress());
        if (!StringUtils.isEmpty(profileBean.getStudentIdImg()) && loadOne) {
            Glide.with(mActivity).load("http://203.0.113.10:8080/mobileServer/".concat(profileBean.getStudentIdImg())).into(idCardFrontIv);
        }
        if (!StringUtils.isEmpty(profileBean.getStudentIdImgBack()) && loadTwo) {
            Glide.with(mActivity).load("http://203.0.113.10:8080/mobileServer/".concat(profileBean.getStudentIdImgBack())).into(idCardBackIv);
        }
        // Guardian image paths are also skipped when the value is "0", which the code treats as
        // having no image.
        if (!StringUtils.isEmpty(profileBean.getGuardianIdImg()) && !profileBean.getGuardianIdImg().equals("0") && loadThree) {
            Glide.with(mActivity).load("http://203.0.113.10:8080/mobileServer/".concat(profileBean.getGuardianIdImg())).into(parentIdCardFrontIv);
        }
        if (!StringUtils.isEmpty(profileBean.getGuardianIdImgBack()) && !profileBean.getGuardianIdImgBack().equals("0") && loadFour) {
            Glide.with(mActivity).load("http://203.0.113.10:8080/mobileServer/".concat(profileBean.getGuardianIdImgBack())).into(parentIdCardBackIv);
        }
        // Type codes 0 to 3 each pick one of four household-registration labels: Chengdu area or
        // not, urban or rural. Any other code leaves the button text unchanged.
        switch (profileBean.getStudentIdType()) {
            case 0:
                huKouBtnOne.setText("大成都城镇户口");
                break;
            case 1:
                huKouBtnOne.setText("大成都农村户口");
                break;
            case 2:
                huKouBtnOne.setText("非成都城镇户口");
                break;
            case 3:
                huKouBtnOne.setText("非成都农村户口");
                break;
            default:
                break;
        }
    }

    private void getAwardData(){

        // Requests the awards by the profile's siId, asking for page 1 with up to 1000 rows. At
        // most 1000 awards are therefore fetched in one call.
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("studentAwards/queryList"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", profileBean.getSiId());
        params.addParameter("rows", 1000);
        params.addParameter("page", 1);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // An empty body or an empty JSON array clears the existing list in place.
                // Otherwise the JSON array is parsed into a new list, which replaces both
                // awardData and the adapter's data.
                if (StringUtils.isEmpty(result) || result.equals("[]")) {
                    awardData.clear();
                    awardAdapter.notifyDataSetChanged();
                } else {
                    awardData = new Gson().fromJson(result, new TypeToken<List<StudentAwardBean>>() {
                    }.getType());
                    awardAdapter.setNewData(awardData);
                    awardAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }


}
