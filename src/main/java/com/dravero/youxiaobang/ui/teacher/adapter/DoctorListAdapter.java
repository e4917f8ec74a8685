/*
 * Lists leave requests for doctor review. Each row holds a nested, non-scrolling three-column
 * image grid and a leave text whose type label and note get different text styles. It also shows
 * the student's class, name, times and guardian phone, plus either two action buttons or an
 * approval state, depending on whether the doctor has checked the request. Clicks on the buttons
 * and phone views are only registered here; the adapter's child-click listener handles them.
 */
package com.dravero.youxiaobang.ui.teacher.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.student.StudentLeaveListBean;
import com.dravero.youxiaobang.ui.schoolstaff.adapter.RepairImageAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class DoctorListAdapter extends BaseQuickAdapter<StudentLeaveListBean, BaseViewHolder> {

    public DoctorListAdapter(@Nullable List<StudentLeaveListBean> data) {
        super(R.layout.student_leave_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentLeaveListBean item) {
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        TextView content = helper.getView(R.id.content);
        // A new list and image adapter are built on every bind, so the grid never shows a previous
        // row's images.
        List<String> data = new ArrayList<>();
        RepairImageAdapter adapter = new RepairImageAdapter(data);
        // Vertical scrolling is turned off so the grid does not scroll inside the outer list.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        // Image paths are copied into the list the grid adapter was built with, and
        // notifyDataSetChanged then makes the grid redraw.
        if (item.getImgList() != null && item.getImgList().size() > 0) {
            for (int i = 0; i < item.getImgList().size(); i++) {
                data.add(item.getImgList().get(i).getImg());
            }
            adapter.notifyDataSetChanged();
        } else {
            data.clear();
            adapter.notifyDataSetChanged();
        }
        String ss = "";

        // Types 0, 1 and 2 map to the labels for sick, personal and temporary leave. Any other
        // type leaves ss empty.
        switch (item.getLeaveType()) {
            case 0:
                ss = "病假：" + item.getLeaveNote();
                break;
            case 1:
                ss = "事假：" + item.getLeaveNote();
                break;
            case 2:
                ss = "临时假：" + item.getLeaveNote();
                break;
        }

        helper.addOnClickListener(R.id.school_staff_home_page_item_btn2)
                .addOnClickListener(R.id.school_staff_home_page_item_btn1)
                .addOnClickListener(R.id.phone)
                .addOnClickListener(R.id.phone_iv);


        SpannableString styledText = new SpannableString(ss);
        // labelEnd points just past "假：". For "病假：abc", indexOf gives 1, so labelEnd is 3 and the
        // green style covers the first three characters. The temporary-leave label gives 4, and an
        // empty ss gives 0, which leaves both spans empty.
        int labelEnd = ss.indexOf("假：") < 0 ? 0 : ss.indexOf("假：") + 2;
        styledText.setSpan(new TextAppearanceSpan(mContext, R.style.tv_green_style), 0, labelEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE); // Set the custom span
        styledText.setSpan(new TextAppearanceSpan(mContext, R.style.tv_black_style), labelEnd, ss.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE); // Set the custom span

        content.setText(styledText, TextView.BufferType.SPANNABLE);
        Glide.with(mContext)
                .load(item.getImg() == null ? null : "http://203.0.113.10:8080/mobileServer/".concat(item.getImg()))
                .into((CircleImageView) helper.getView(R.id.head_img));
        // The class label is the grade number, a dot, the class number and the suffix meaning
        // "class", so grade 3 class 2 gives "3.2班". substring(5, 16) keeps characters 5 to 15 of
        // the leave time and needs at least 16 characters.
        helper.setText(R.id.class_name, item.getGradeNumber() + "." + item.getClassNumber() + "班")
                .setText(R.id.name, item.getLeaveName())
                .setText(R.id.time, item.getLeaveTime().substring(5, 16))
                .setText(R.id.phone, "家长电话：" + item.getGuardianTel());

        Button btn1 = helper.getView(R.id.school_staff_home_page_item_btn1);
        Button btn2 = helper.getView(R.id.school_staff_home_page_item_btn2);
        TextView state = helper.getView(R.id.state);
        TextView checkTime = helper.getView(R.id.check_time);
        // A value of 0 means the doctor has not checked the request yet, so the two action buttons
        // show and the state views hide. Every visibility is set in both branches because rows are
        // recycled.
        if (item.getIsDoctorCheck() == 0) {
            btn1.setVisibility(View.VISIBLE);
            btn2.setVisibility(View.VISIBLE);
            state.setVisibility(View.GONE);
            checkTime.setVisibility(View.GONE);

        } else {
            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.GONE);
            checkTime.setVisibility(View.VISIBLE);
            state.setVisibility(View.VISIBLE);
            // Only 1 shows the gray "not approved" state; any other value shows the green
            // "approved" state. The doctor check time also needs at least 16 characters.
            if (item.getIsApproval() == 1) {//1 不批准
                state.setText("未批准");
                state.setTextColor(Color.parseColor("#b7b7b7"));
            } else {
                state.setText("已批准");
                state.setTextColor(Color.parseColor("#82ae20"));
            }
            checkTime.setText(item.getDoctorCheckTime().substring(5, 16));
        }

    }
}
