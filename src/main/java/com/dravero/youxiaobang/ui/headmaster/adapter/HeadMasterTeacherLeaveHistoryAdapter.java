/*
 * Renders one teacher leave request per row. Each row has a nested three-column grid of attachment
 * images, the leave type label with its note as HTML, the leave and check times, the approval
 * state in its own color, and the avatar, name, phone and class. It also shows up to two position
 * tags colored by subject. The phone text and icon are registered as child clicks, which
 * TeacherLeaveHistoryActivity handles by opening the dialer.
 */
package com.dravero.youxiaobang.ui.headmaster.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.TeacherLeaveListBean;
import com.dravero.youxiaobang.ui.schoolstaff.adapter.RepairImageAdapter;
import com.dravero.youxiaobang.utils.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 请假审批历史adapter
 */

public class HeadMasterTeacherLeaveHistoryAdapter extends BaseQuickAdapter<TeacherLeaveListBean, BaseViewHolder> {
    public HeadMasterTeacherLeaveHistoryAdapter(@Nullable List<TeacherLeaveListBean> data) {
        super(R.layout.headmaster_teacher_leave_history_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherLeaveListBean item) {
        // Each bind creates a new image adapter and layout manager for the nested list, so a
        // recycled row shows only the current item's images.
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recycler_view);
        TextView content = (TextView) helper.getView(R.id.content);
        List<String> data = new ArrayList<>();
        RepairImageAdapter adapter = new RepairImageAdapter(data);
        // Vertical scrolling is turned off so the nested grid does not scroll inside the outer
        // list.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);

        // Collects the img string of each attachment in order. A null image list leaves data
        // empty.
        if (item.getImgList() != null) {
            for (int i = 0; i < item.getImgList().size(); i++) {
                data.add(item.getImgList().get(i).getImg());
            }
            adapter.notifyDataSetChanged();
        } else {
            data.clear();
            adapter.notifyDataSetChanged();
        }

        // Leave type 0, 1 and 2 get the sick, personal and temporary labels through
        // CommonUtils.getGreenStr. The note is HTML-escaped, so characters such as < or & in it
        // show literally after Html.fromHtml. Any other type leaves ss empty and the text blank.
        String ss = "";
        switch (item.getLeaveType()) {
            case 0:
                ss = CommonUtils.getGreenStr("病假：") + TextUtils.htmlEncode(String.valueOf(item.getLeaveNote()));
                break;
            case 1:
                ss = CommonUtils.getGreenStr("事假：") + TextUtils.htmlEncode(String.valueOf(item.getLeaveNote()));
                break;
            case 2:
                ss = CommonUtils.getGreenStr("临时假：") + TextUtils.htmlEncode(String.valueOf(item.getLeaveNote()));
                break;
        }
        content.setText(Html.fromHtml(ss));
        helper.addOnClickListener(R.id.phone)
                .addOnClickListener(R.id.phone_iv);                   //点击拨打电话
        // Both times are blanked first, so if a substring call throws, the row shows blanks
        // instead of text left over from a recycled row. The leave time is set before the check
        // time, so a bad check time still leaves the leave time shown.
        helper.setText(R.id.time, "")
                .setText(R.id.check_time, "");
        try {
            // substring(5, 16) keeps characters 5 to 15. For text in the form yyyy-MM-dd HH:mm:ss
            // this gives MM-dd HH:mm. A null or shorter string throws, and the catch below handles
            // it.
            helper.setText(R.id.time, item.getLeaveTime().substring(5, 16)); //请假时间
            helper.setText(R.id.check_time, item.getCheckTime().substring(5, 16)); //审批时间
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView stateTv = (TextView) helper.getView(R.id.state);
        // 0 means pending, 1 means not approved and 2 means approved (green). Other values keep
        // the text and color a recycled row last had.
        if (item.getIsApproval() == 0) {
            stateTv.setText("等待审批");
            stateTv.setTextColor(ContextCompat.getColor(mContext, R.color.content_color));
        } else if (item.getIsApproval() == 1) {
            stateTv.setText("未批准");
            stateTv.setTextColor(ContextCompat.getColor(mContext, R.color.content_color));
        } else if (item.getIsApproval() == 2) {
            stateTv.setText("已批准");
            stateTv.setTextColor(ContextCompat.getColor(mContext, R.color.green_color));
        }

        Glide.with(mContext).load("http://203.0.113.10:8080/mobileServer/".concat(item.getImg())).into((CircleImageView) helper.getView(R.id.head_img));
        helper.setText(R.id.name, item.getLeaveName())                        //名字
                .setText(R.id.phone, "手机号：" + item.getMobileTel())            //手机号
                .setText(R.id.class_tv, item.getClassName());                   //班级
        LinearLayout layout = (LinearLayout) helper.getView(R.id.teach_type);
        // positionList is comma-separated. removeAllViews drops the tags of a recycled row first.
        // The loop stops at index 2, so "语文,数学,体育" shows only the first two tags.
        if (!StringUtils.isEmpty(item.getPositionList())) {
            layout.removeAllViews();
            // 最多显示两个职务标签
            for (int i = 0; i < item.getPositionList().split(",").length && i != 2; i++) {
                TextView tv = new TextView(mContext);
                layout.addView(tv);
                tv.setTextColor(Color.parseColor("#ffffff"));
                tv.setTextSize(10);
                tv.setGravity(Gravity.CENTER);
                tv.setText(item.getPositionList().split(",")[i]);
                // The view is added to the layout first so that getLayoutParams returns the
                // LinearLayout.LayoutParams it was given. Before addView it would be null.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
                // Padding and margin are raw pixels, while the height is converted from 16dp.
                tv.setPadding(20, 0, 20, 0);
                layoutParams.setMargins(10, 0, 0, 0);
                layoutParams.height = SizeUtils.dp2px(16);
                tv.setLayoutParams(layoutParams);

                //不同科目不同颜色
                if (item.getPositionList().split(",")[i].equals("语文")) {
                    tv.setBackgroundResource(R.drawable.course_yw_bg);
                } else if (item.getPositionList().split(",")[i].equals("数学")) {
                    tv.setBackgroundResource(R.drawable.course_math_bg);
                } else if (item.getPositionList().split(",")[i].equals("英语")) {
                    tv.setBackgroundResource(R.drawable.course_english_bg);
                } else if (item.getPositionList().split(",")[i].equals("体育")) {
                    tv.setBackgroundResource(R.drawable.course_tiyu_bg);
                } else if (item.getPositionList().split(",")[i].equals("科学")) {
                    tv.setBackgroundResource(R.drawable.course_kexue_bg);
                } else {
                    tv.setBackgroundResource(R.drawable.course_houqin_bg);
                }
            }

        } else {
            layout.removeAllViews();
        }
    }
}
