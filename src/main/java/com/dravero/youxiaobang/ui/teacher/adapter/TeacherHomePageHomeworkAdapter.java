/*
 * Binds each TeacherHomeTaskBean to a homework card on the teacher home page. The card shows the
 * content, points, a subject badge coloured by subject, a read count out of the total, and the
 * deadline with any submission modes. It also has a group header and an optional horizontal image
 * strip that opens a previewer. The header decision compares each item with the previous one in
 * getData(), so items of one grade, class and week must sit next to each other to form one group.
 * Taps on the card and on delete reach the host through BaseQuickAdapter's child-click listener.
 */
package com.dravero.youxiaobang.ui.teacher.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.TeacherHomeTaskBean;
import com.dravero.youxiaobang.entity.base.ImageBase;
import com.dravero.youxiaobang.ui.decoration.SpaceItemDecoration;
import com.dravero.youxiaobang.utils.intent.ImagePreviewIntent;

import custom.base.entity.FileNet;
import custom.base.utils.DensityUtil;
import custom.base.utils.TimeUtils;
import custom.frame.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页作业列表
 */
public class TeacherHomePageHomeworkAdapter extends BaseQuickAdapter<TeacherHomeTaskBean, BaseViewHolder> {

    public TeacherHomePageHomeworkAdapter(@Nullable List<TeacherHomeTaskBean> data) {
        super(R.layout.teacher_home_page_homework_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherHomeTaskBean item) {
        helper
                .addOnClickListener(R.id.item_view)
                .addOnClickListener(R.id.delete);

        final TextView time = helper.getView(R.id.time);
        final LinearLayout gradeLl = helper.getView(R.id.grade_ll);
        final TextView nameTv = helper.getView(R.id.name);

        // Numbers are joined with "" to make a String. BaseViewHolder's setText with an int
        // argument would treat it as a resource id. With 12 read out of 30, the two views show
        // "12" and "/30".
        helper
                .setText(R.id.content, item.getNote())
                .setText(R.id.point, item.getIntegral() + "分")
                .setText(R.id.name, item.getSubject())
                .setText(R.id.sum_tv, "/" + item.getSumNumber())
                .setText(R.id.done_tv, item.getReadNumber() + "")
                .setText(R.id.grade_tv, item.getGradeNumber() + "." + item.getClassNumber() + "班作业:")
                .setText(R.id.week_tv, item.getWeek() + "");

        // endTime is turned into a timestamp and then shown in MM-dd HH:mm form.
        String timeStr = TimeUtils.getTimeStringByTimetamp(TimeUtils.getTimestamp(item.getEndTime()), "MM-dd HH:mm");
        // The photo suffix is added when isImg is 0 and the voice suffix when isAudio is 1. Both
        // can appear together.
        time.setText(timeStr + "截止" + ((item.getIsImg() == 0) ? " • 拍照提交" : "") + ((item.getIsAudio() == 1) ? " • 语音提交" : ""));

        // getSubject must be non-null. Any subject not listed gets the fallback background.
        if (item.getSubject().equals("语文")) {
            nameTv.setBackgroundResource(R.drawable.course_yw_bg);
        } else if (item.getSubject().equals("数学")) {
            nameTv.setBackgroundResource(R.drawable.course_math_bg);
        } else if (item.getSubject().equals("英语")) {
            nameTv.setBackgroundResource(R.drawable.course_english_bg);
        } else if (item.getSubject().equals("体育")) {
            nameTv.setBackgroundResource(R.drawable.course_tiyu_bg);
        } else if (item.getSubject().equals("科学")) {
            nameTv.setBackgroundResource(R.drawable.course_kexue_bg);
        } else {
            nameTv.setBackgroundResource(R.drawable.course_houqin_bg);
        }

        // The grade header is shown only where class, grade or week changes from the previous item
        if (helper.getAdapterPosition() > 0) {
            // getWeek must be non-null because it is compared with equals.
            if (item.getClassNumber() == getData().get(helper.getAdapterPosition() - 1).getClassNumber() &&
                    item.getGradeNumber() == getData().get(helper.getAdapterPosition() - 1).getGradeNumber()
                    && item.getWeek().equals(getData().get(helper.getAdapterPosition() - 1).getWeek())) {
                gradeLl.setVisibility(View.GONE);
            } else {
                gradeLl.setVisibility(View.VISIBLE);
            }
        } else if (helper.getAdapterPosition() == 0) {
            gradeLl.setVisibility(View.VISIBLE);
        }

        RecyclerView recyclerView = helper.getView(R.id.teacher_home_page_home_recyclerview);
        // Only null hides the strip. An empty image list shows an empty strip.
        if (item.getTaskAssignImages() != null) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Existing decorations are removed before the spacing decoration is added, because
            // each bind of a recycled row adds one.
            for (int i = 0; i < recyclerView.getItemDecorationCount(); i++) {
                recyclerView.removeItemDecorationAt(i);
            }

            // The spacing is 5 dp converted to pixels for the current screen density.
            recyclerView.addItemDecoration(new SpaceItemDecoration(0, DensityUtil.dip2px(mContext, 5.0F)));
            // Nested scrolling is off, so the horizontal strip stays out of the parent's nested
            // scroll handling.
            recyclerView.setNestedScrollingEnabled(false);
            // The list is final so the click listener can use it. The previewer gets every image
            // path wrapped in FileNet and opens at the tapped position.
            final List<String> list = new ArrayList<>();
            for (int i = 0; i < item.getTaskAssignImages().size(); i++) {
                list.add(item.getTaskAssignImages().get(i).getImgPath());
            }
            HorizontalImgAdapter adapter = new HorizontalImgAdapter(list);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
                @Override
                public void onItemClick(View v, int position, String item) {

                    ArrayList<FileNet> files = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        files.add(new FileNet().setFilepath(list.get(i)));
                    }
                    ImagePreviewIntent.startImageViewer(mContext, position, files);
                }
            });
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }
}
