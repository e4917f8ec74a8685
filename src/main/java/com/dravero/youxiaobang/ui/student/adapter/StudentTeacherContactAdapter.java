/*
 * Binds each teacher record to one list row: name, phone label, a head image loaded with Glide,
 * and up to two coloured tags built from the record's position list. The phone view and the row
 * container are registered as child-click targets, so taps on them go to the host's child-click
 * listener and not to the row click. The tag container is rebuilt on every bind.
 */
package com.dravero.youxiaobang.ui.student.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.student.StudentTeacherBean;

import java.util.List;

public class StudentTeacherContactAdapter extends BaseQuickAdapter<StudentTeacherBean, BaseViewHolder> {
    public StudentTeacherContactAdapter(@Nullable List<StudentTeacherBean> data) {
        super(R.layout.select_teacher_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentTeacherBean item) {
        helper.addOnClickListener(R.id.phone).setText(R.id.name, item.getName()).setText(R.id.tel, "手机号：" + item.getMobileTel());
        helper.addOnClickListener(R.id.select_teacher_item_rl);
        ImageView image = helper.getView(R.id.select_teacher_item_head_img);
        // A null image path passes null to Glide instead of being joined to the server base, so no
        // URL ending in "null" is built; otherwise the relative path is appended to the fixed
        // base.
        Glide.with(mContext).load(item.getImg() == null ? null : "http://203.0.113.10:8080/mobileServer/".concat(item.getImg())).into(image);
        LinearLayout linearLayout = helper.getView(R.id.teach_type);
        if (item.getPositionList() != null && item.getPositionList().size() > 0) {
            // Rows are recycled, so the tags left by the last item bound to this view must be
            // removed before new ones are added.
            linearLayout.removeAllViews();
            // show at most two position tags
            for (int i = 0; i < item.getPositionList().size(); i++) {
                // Caps the tags at two: a list of three positions yields tags for indices 0 and 1
                // only.
                if (i == 2) {
                    break;
                }
                TextView textView = new TextView(mContext);
                // The view is added before its layout params are read, because adding it to the
                // LinearLayout gives it default LinearLayout.LayoutParams; read before this, the
                // params would be null and the cast and setMargins below would fail.
                linearLayout.addView(textView);
                textView.setTextColor(Color.parseColor("#ffffff"));
                textView.setTextSize(10);
                textView.setGravity(Gravity.CENTER);
                textView.setText(item.getPositionList().get(i).getPositionName());
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                // Padding and margin are raw pixels, while the height is converted from 16 dp, so
                // only the height scales with screen density.
                textView.setPadding(20, 0, 20, 0);
                layoutParams.setMargins(10, 0, 0, 0);
                layoutParams.height = SizeUtils.dp2px(16);
                textView.setLayoutParams(layoutParams);
                // Each of five exact position names picks its own background drawable; any other
                // name falls through to course_houqin_bg.
                if (item.getPositionList().get(i).getPositionName().equals("语文")) {
                    textView.setBackgroundResource(R.drawable.course_yw_bg);
                } else if (item.getPositionList().get(i).getPositionName().equals("数学")) {
                    textView.setBackgroundResource(R.drawable.course_math_bg);
                } else if (item.getPositionList().get(i).getPositionName().equals("英语")) {
                    textView.setBackgroundResource(R.drawable.course_english_bg);
                } else if (item.getPositionList().get(i).getPositionName().equals("体育")) {
                    textView.setBackgroundResource(R.drawable.course_tiyu_bg);
                } else if (item.getPositionList().get(i).getPositionName().equals("科学")) {
                    textView.setBackgroundResource(R.drawable.course_kexue_bg);
                } else {
                    textView.setBackgroundResource(R.drawable.course_houqin_bg);
                }
            }
        } else {
            // With a null or empty position list the container is still cleared, so a recycled row
            // shows no tags from an earlier teacher.
            linearLayout.removeAllViews();
        }
    }
}
