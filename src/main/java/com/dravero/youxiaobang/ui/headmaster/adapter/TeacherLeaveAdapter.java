/*
 * Binds each teacher leave record to a row of teacher_leave_item_layout. Each row gets a
 * three-column grid of attached images, a leave-type label followed by the escaped note, the
 * shortened leave time, avatar, name, phone and class, and up to two colored position tags. Taps
 * on the two buttons and the two phone views reach the list owner through the adapter's child
 * click listener, because convert registers those ids on every bind. Rows are recycled, so convert
 * rebuilds or overwrites the views it uses on each call.
 */
package com.dravero.youxiaobang.ui.headmaster.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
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

public class TeacherLeaveAdapter extends BaseQuickAdapter<TeacherLeaveListBean, BaseViewHolder>{

    public TeacherLeaveAdapter(@Nullable List<TeacherLeaveListBean> data) {
        super(R.layout.teacher_leave_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherLeaveListBean item) {
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        TextView content = helper.getView(R.id.content);
        // A fresh list and image adapter are made on each bind, so images from the row's previous
        // record never stay behind.
        List<String> data = new ArrayList<>();
        RepairImageAdapter adapter = new RepairImageAdapter(data);
        // Vertical scrolling is turned off so the three-column grid does not scroll on its own
        // inside the outer list.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);


        // Image URLs are added after the adapter is attached, which is why notifyDataSetChanged
        // follows; with a null image list the grid stays empty.
        if (item.getImgList() != null){
            for (int i = 0; i < item.getImgList().size(); i++) {
                data.add(item.getImgList().get(i).getImg());
            }
            adapter.notifyDataSetChanged();
        }else {
            data.clear();
            adapter.notifyDataSetChanged();
        }

        String ss = "";
        // The note is HTML-escaped before it is joined to the label markup, so characters such as
        // < or & in it show as text; a null note becomes the text "null" through String.valueOf.
        String leaveNote = TextUtils.htmlEncode(String.valueOf(item.getLeaveNote()));
        // Only leave types 0, 1 and 2 have a label; any other value leaves ss empty and the
        // content view blank.
        switch (item.getLeaveType()){

            case 0:
               ss =  CommonUtils.getGreenStr("病假：") + leaveNote;
               break;

            case 1:
                ss = CommonUtils.getGreenStr("事假：") + leaveNote;
                break;

            case 2:
                ss = CommonUtils.getGreenStr("临时假：") + leaveNote;
                break;

        }
        content.setText(Html.fromHtml(ss));

        helper.addOnClickListener(R.id.school_staff_home_page_item_btn2)
              .addOnClickListener(R.id.school_staff_home_page_item_btn1)
              .addOnClickListener(R.id.phone)
              .addOnClickListener(R.id.phone_iv);

        // Keeps the characters at indices 5 to 15 of the leave time; a null string or one shorter
        // than 16 characters throws, and the time view is blanked instead.
        try {
            helper.setText(R.id.time, item.getLeaveTime().substring(5, 16));
        }catch (Exception e){
            helper.setText(R.id.time, "");
            e.printStackTrace();
        }

        Glide.with(mContext)
                .load("http://203.0.113.10:8080/mobileServer/".concat(item.getImg()))
                .into((CircleImageView) helper.getView(R.id.head_img));
        helper.setText(R.id.name, item.getLeaveName()).setText(R.id.phone, "手机号："+item.getMobileTel()).setText(R.id.class_tv, item.getClassName());

        LinearLayout layout  = helper.getView(R.id.teach_type);

        // Tags are removed in both branches because a recycled row may still hold tags from an
        // earlier record.
        if (!StringUtils.isEmpty(item.getPositionList())){
            layout.removeAllViews();

            // show at most two position tags
            for (int i = 0; i < item.getPositionList().split(",").length ; i++) {
                // Stops after indices 0 and 1, so a list of three comma-separated names yields two
                // tags.
                if (i == 2)break;
                TextView tv = new TextView(mContext);
                layout.addView(tv);
                tv.setTextColor(Color.parseColor("#ffffff"));
                tv.setTextSize(10);
                tv.setGravity(Gravity.CENTER);
                tv.setText(item.getPositionList().split(",")[i]);
                // Layout params are read only after addView, which gives the TextView default
                // LinearLayout params; before that call they are null.
                LinearLayout.LayoutParams mParam = (LinearLayout.LayoutParams)tv.getLayoutParams();
                tv.setPadding(20,0,20,0);
                mParam.setMargins(10, 0, 0, 0);//4个参数按顺序分别是左上右下
                // Margin and padding are raw pixels, while the height is converted from 16 dp.
                mParam.height = SizeUtils.dp2px(16);

                tv.setLayoutParams(mParam);
                // Each of the five recognized subject names gets its own background; any other
                // position text falls back to the last drawable.
                if(item.getPositionList().split(",")[i].equals("语文")){
                    tv.setBackgroundResource(R.drawable.course_yw_bg);
                } else if(item.getPositionList().split(",")[i].equals("数学")){
                    tv.setBackgroundResource(R.drawable.course_math_bg);
                }else if(item.getPositionList().split(",")[i].equals("英语")){
                    tv.setBackgroundResource(R.drawable.course_english_bg);
                }else if(item.getPositionList().split(",")[i].equals("体育")){
                    tv.setBackgroundResource(R.drawable.course_tiyu_bg);
                } else if(item.getPositionList().split(",")[i].equals("科学")){
                    tv.setBackgroundResource(R.drawable.course_kexue_bg);
                }else {
                    tv.setBackgroundResource(R.drawable.course_houqin_bg);
                }
            }
        }else {
            layout.removeAllViews();
        }
    }
}
