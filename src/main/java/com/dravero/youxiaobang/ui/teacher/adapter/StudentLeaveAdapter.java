/*
 * Binds each StudentLeaveListBean to a leave-request row. Each row shows the leave images in a
 * three-column grid that does not scroll, a leave-type label styled apart from the note, the
 * avatar, class, name, times and guardian phone, and two action buttons. The approval state and
 * the leave type decide which buttons and labels appear. BaseQuickAdapter calls convert on every
 * bind, and the registered child views report taps to whichever child-click listener the hosting
 * screen sets.
 */
package com.dravero.youxiaobang.ui.teacher.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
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

/**
 * 请假审批
 */
public class StudentLeaveAdapter extends BaseQuickAdapter<StudentLeaveListBean,BaseViewHolder> {


    /**
     * Every row inflates student_leave_item_layout. The list may be null, as the annotation
     * allows.
     */
    public StudentLeaveAdapter(@Nullable List<StudentLeaveListBean> data) {
        super(R.layout.student_leave_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentLeaveListBean item) {
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        TextView content = helper.getView(R.id.content);
        // A new list and RepairImageAdapter are built on each bind, so a recycled row never keeps
        // the previous item's pictures. The adapter holds this same list, so filling it afterwards
        // and calling notify is enough.
        List<String> data = new ArrayList<>();
        RepairImageAdapter adapter = new RepairImageAdapter(data);
       // Returning false from canScrollVertically makes the grid lay out every image at once, and
       // the outer list does the scrolling.
       recyclerView.setLayoutManager(new GridLayoutManager(mContext,3){
           @Override
           public boolean canScrollVertically() {
               return false;
           }
       });
       recyclerView.setAdapter(adapter);
        // Copies each image path into the shared list. With a null or empty image list the grid
        // stays empty.
        if (item.getImgList() != null && item.getImgList().size() > 0) {
            for (int i = 0; i < item.getImgList().size(); i++) {
                data.add(item.getImgList().get(i).getImg());
            }
            adapter.notifyDataSetChanged();
        } else {
            data.clear();
            adapter.notifyDataSetChanged();
        }

        // Any leave type other than 0, 1 or 2 leaves this empty, so the content text shows
        // nothing.
        String ss = "";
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

        // Both buttons and both phone views are registered, so the host's child-click listener
        // receives them.
        helper
                .addOnClickListener(R.id.school_staff_home_page_item_btn2)
                .addOnClickListener(R.id.school_staff_home_page_item_btn1)
                .addOnClickListener(R.id.phone)
                .addOnClickListener(R.id.phone_iv);
        SpannableString styledText = new SpannableString(ss);
        // labelEnd points just past the two-character marker, which ends in a full-width colon.
        // The green style covers the label and the black style covers the note. For type 1 the
        // marker starts at index 1, so labelEnd = 3. For type 2 it starts at index 2, so labelEnd
        // = 4. For an empty ss it is 0, and both spans have zero length.
        int labelEnd = ss.indexOf("假：") < 0 ? 0 : ss.indexOf("假：") + 2;
        styledText.setSpan(new TextAppearanceSpan(mContext, R.style.tv_green_style), 0, labelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        styledText.setSpan(new TextAppearanceSpan(mContext, R.style.tv_black_style), labelEnd, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(styledText, TextView.BufferType.SPANNABLE);

        // A null image path sends null to Glide, so the avatar does not keep another row's image.
        // Otherwise the relative path is appended to the server base URL.
        Glide.with(mContext).load(item.getImg() == null ? null : "http://203.0.113.10:8080/mobileServer/".concat(item.getImg())).into((CircleImageView) helper.getView(R.id.head_img));
        // The class shows as grade, a dot, then the class number, so grade 3 and class 2 read
        // "3.2" plus the class suffix. The time keeps characters 5 to 15, so leaveTime must be at
        // least 16 characters long or substring throws.
        helper.setText(R.id.class_name, item.getGradeNumber() + "." + item.getClassNumber() + "班")
                .setText(R.id.name, item.getLeaveName())
                .setText(R.id.time, item.getLeaveTime().substring(5, 16))
                .setText(R.id.phone, "家长电话：" + item.getGuardianTel());

        Button btn1 = helper.getView(R.id.school_staff_home_page_item_btn1);
        Button btn2 = helper.getView(R.id.school_staff_home_page_item_btn2);
        TextView state = helper.getView(R.id.state);
        TextView checkTime = helper.getView(R.id.check_time);
        // An approval value of 0 means pending, so both buttons show and the state and check time
        // are hidden. A value of 1 shows the not-approved text in grey. Any other value shows the
        // approved text in green.
        if (item.getIsApproval() == 0) {
            btn1.setVisibility(View.VISIBLE);
            btn2.setVisibility(View.VISIBLE);
            state.setVisibility(View.GONE);
            checkTime.setVisibility(View.GONE);
        } else {
            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.GONE);
            checkTime.setVisibility(View.VISIBLE);
            state.setVisibility(View.VISIBLE);
            if (item.getIsApproval() == 1) {
                state.setText("未批准");
                state.setTextColor(Color.parseColor("#b7b7b7"));
            } else {
                state.setText("已批准");
                state.setTextColor(Color.parseColor("#82ae20"));
            }
            // Same slice as the leave time. checkTime must be non-null and at least 16 characters
            // long once the request has been decided.
            checkTime.setText(item.getCheckTime().substring(5, 16));
        }
        // The labels are reset on every bind because rows are recycled. Only type 0 with a
        // non-zero approval value gets the second pair of labels. Every other case gets approve
        // and decline.
        if (item.getLeaveType() == 0) {
            if (item.getIsApproval() == 0) {
                btn1.setText("批准");
                btn2.setText("不批准");
            } else {
                btn1.setText("已查看无误");
                btn2.setText("需重新上传");
            }
        } else {
            btn1.setText("批准");
            btn2.setText("不批准");
        }
    }
}
