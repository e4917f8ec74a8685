/*
 * Builds each homework card: the subject label, a completed or not-completed state, the note,
 * points, read count over total, teacher name, weekday, a send-date line with what the task
 * requires, and one action button whose text and style depend on that requirement and on what has
 * already been submitted. Up to three nested horizontal lists follow: images attached by the
 * teacher, submitted audio and submitted student images. Each is shown only when its list is
 * non-null and is given a new adapter on every bind. Tapping an image opens the image viewer at
 * that position over the whole list.
 */
package com.dravero.youxiaobang.ui.student.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.student.StudentHomepageListBean;
import com.dravero.youxiaobang.entity.student.StudentProfileBean;
import com.dravero.youxiaobang.ui.decoration.SpaceItemDecoration;
import com.dravero.youxiaobang.ui.teacher.adapter.HorizontalImgAdapter;
import com.dravero.youxiaobang.utils.intent.ImagePreviewIntent;

import custom.base.entity.FileNet;
import custom.base.utils.DensityUtil;
import custom.frame.http.retrofit.IRequest;
import custom.frame.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class StudentHomepageHomeworkAdapter extends BaseQuickAdapter<StudentHomepageListBean, BaseViewHolder> {
    public StudentHomepageHomeworkAdapter(@Nullable List<StudentHomepageListBean> data) {
        super(R.layout.student_homepage_homework_list_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentHomepageListBean item) {
        // The delete view and, further down, the action button are both registered as child
        // clicks, so the host tells them apart by view id.
        helper.addOnClickListener(R.id.delete);
        TextView nameTv = helper.getView(R.id.name);
        Button button = helper.getView(R.id.button);
        // Only the subject "语文" is given the course_yw_bg background; the label text for every
        // subject is the subject followed by "作业".
        if (item.getSubject().equals("语文")) {
            nameTv.setBackgroundResource(R.drawable.course_yw_bg);
        }
        nameTv.setText(item.getSubject() + "作业");

        // An empty completion time marks the task as not done, with orange state text and the done
        // icon hidden. Any non-empty value marks it done, with grey text and the icon shown.
        if (StringUtils.isEmpty(item.getCompletionTime())) {
            helper.setText(R.id.state_tv, "未完成");
            ((TextView) helper.getView(R.id.state_tv)).setTextColor(Color.parseColor("#ef4e0f"));
            helper.getView(R.id.done_iv).setVisibility(View.GONE);
        } else {
            helper.setText(R.id.state_tv, "已完成");
            ((TextView) helper.getView(R.id.state_tv)).setTextColor(Color.parseColor("#b7b7b7"));
            helper.getView(R.id.done_iv).setVisibility(View.VISIBLE);
        }

        TextView view1 = helper.getView(R.id.time);
        // The read count goes through + "" to become a String, so setText does not take the int as
        // a resource id.
        helper.setText(R.id.content, item.getNote()).setText(R.id.point, item.getIntegral()+"分")
                .setText(R.id.done_num, item.getReadNumber() + "").setText(R.id.sum_num, "/" + item.getSumNumber())
                .setText(R.id.teacher, item.getSendName() + "老师").addOnClickListener(R.id.button)
                .setText(R.id.week_tv, item.getWeek());

        View view = helper.getView(R.id.line_view);


        TextView textView = helper.getView(R.id.time);
        // substring(5, 10) of a "yyyy-MM-dd HH:mm:ss" send time gives "MM-dd". isImg 0 adds the
        // photo requirement; otherwise isAudio 1 adds the recording requirement, and any other
        // combination shows the date alone.
        if (item.getIsImg() == 0) {
            textView.setText(item.getSendTime().substring(5, 10) + "布置 • 需要拍照");
        } else {
            if (item.getIsAudio() == 1) {
                textView.setText(item.getSendTime().substring(5, 10) + "布置 • 需要录音");
            } else {
                textView.setText(item.getSendTime().substring(5, 10) + "布置");
            }
        }

        // The button follows the same branches as the time line. A photo task says submit or
        // retake depending on whether getTaskImage has entries, and an audio task does the same
        // with getTaskAudio. Either way the button stays visible, and a retake or resubmit uses
        // the outlined green style.
        if (item.getIsImg() == 0) {
            if (item.getTaskImage() == null || item.getTaskImage().size() == 0) {
                button.setText("提交作业拍照");
                button.setTextColor(Color.parseColor("#ffffff"));
                button.setBackgroundResource(R.drawable.student_homepage_button_bg1);
            } else {
                button.setText("重新拍照");
                button.setTextColor(Color.parseColor("#82ae20"));
                button.setBackgroundResource(R.drawable.contact_us_bg);
            }
            button.setVisibility(View.VISIBLE);
        } else {
            if (item.getIsAudio() == 1) {
                if (item.getTaskAudio() == null || item.getTaskAudio().size() == 0) {
                    button.setText("提交作业语音");
                    button.setTextColor(Color.parseColor("#ffffff"));
                    button.setBackgroundResource(R.drawable.student_homepage_button_bg1);
                } else {
                    button.setText("重新提交");
                    button.setTextColor(Color.parseColor("#82ae20"));
                    button.setBackgroundResource(R.drawable.contact_us_bg);
                }


                button.setVisibility(View.VISIBLE);
            } else {
                button.setText("完成");
                button.setTextColor(Color.parseColor("#ffffff"));
                button.setBackgroundResource(R.drawable.student_homepage_button_bg1);

                if (StringUtils.isEmpty(item.getCompletionTime()))//未完成
                {
                    button.setVisibility(View.VISIBLE);
                } else {//已完成
                    button.setVisibility(View.GONE);
                }
            }
        }
        //通知图片
        RecyclerView rvImg = helper.getView(R.id.student_homepage_homework_list_item_img_recyclerview);
        // A non-null but empty image list still shows the RecyclerView, with no items in it.
        if (item.getTaskAssignImages() != null) {
            rvImg.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            rvImg.setLayoutManager(linearLayoutManager);
            rvImg.setItemAnimator(new DefaultItemAnimator());
            for (int i = 0; i < rvImg.getItemDecorationCount(); i++) {
                rvImg.removeItemDecorationAt(i);
            }
            rvImg.addItemDecoration(new SpaceItemDecoration(0, DensityUtil.dip2px(mContext, 5)));
            rvImg.setNestedScrollingEnabled(false);

            // The list is final so the click listener can read it. On a tap, every path is wrapped
            // in a FileNet and the viewer opens at the tapped position, so the user can swipe
            // through all images.
            final List<String> list = new ArrayList<>();
            for (int i = 0; i < item.getTaskAssignImages().size(); i++) {
                list.add(item.getTaskAssignImages().get(i).getImgPath());
            }
            HorizontalImgAdapter horizontalImgAdapter = new HorizontalImgAdapter(list);
            rvImg.setAdapter(horizontalImgAdapter);
            horizontalImgAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
                @Override
                public void onItemClick(View v, int position, String s) {
                    ArrayList<FileNet> fileNets = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        fileNets.add(new FileNet().setFilepath(list.get(i)));
                    }
                    ImagePreviewIntent.startImageViewer(mContext, position, fileNets);
                }
            });
        } else {
            rvImg.setVisibility(View.GONE);
        }
        //作业录音
        RecyclerView rvVoice = helper.getView(R.id.student_homepage_homework_list_item_voice_recyclerview);
        // The voice adapter gets the app's API object, the submitted audio entries and the default
        // child profile cached under the key "defaultChild". A missing cache entry reaches the
        // adapter as null.
        if (item.getTaskAudio() != null) {
            rvVoice.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            rvVoice.setLayoutManager(linearLayoutManager);
            rvVoice.setItemAnimator(new DefaultItemAnimator());
            for (int i = 0; i < rvVoice.getItemDecorationCount(); i++) {
                rvVoice.removeItemDecorationAt(i);
            }
            rvVoice.addItemDecoration(new SpaceItemDecoration(0, DensityUtil.dip2px(mContext, 5)));
            rvVoice.setNestedScrollingEnabled(false);
            VoiceLeftAdapter fileAdapter=new VoiceLeftAdapter(IRequest.getInstance(mContext).getAppApi(),item.getTaskAudio(),(StudentProfileBean) CacheUtils.getInstance().getSerializable("defaultChild"));
            rvVoice.setAdapter(fileAdapter);

        } else {
            rvVoice.setVisibility(View.GONE);
        }
        //学生图片
        RecyclerView rvStudentImg = helper.getView(R.id.student_homepage_homework_list_item_student_img_recyclerview);
        // Submitted student images use the same setup as the teacher images, reading paths from
        // getImg, and a tap opens the viewer over all of them.
        if (item.getTaskImage() != null) {
            rvStudentImg.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            rvStudentImg.setLayoutManager(linearLayoutManager);
            rvStudentImg.setItemAnimator(new DefaultItemAnimator());
            for (int i = 0; i < rvStudentImg.getItemDecorationCount(); i++) {
                rvStudentImg.removeItemDecorationAt(i);
            }
            rvStudentImg.addItemDecoration(new SpaceItemDecoration(0, DensityUtil.dip2px(mContext, 5)));
            rvStudentImg.setNestedScrollingEnabled(false);

            final List<String> list = new ArrayList<>();
            for (int i = 0; i < item.getTaskImage().size(); i++) {
                list.add(item.getTaskImage().get(i).getImg());
            }
            HorizontalImgAdapter horizontalImgAdapter = new HorizontalImgAdapter(list);
            rvStudentImg.setAdapter(horizontalImgAdapter);
            horizontalImgAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
                @Override
                public void onItemClick(View v, int position, String s) {
                    ArrayList<FileNet> fileNets = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        fileNets.add(new FileNet().setFilepath(list.get(i)));
                    }
                    ImagePreviewIntent.startImageViewer(mContext, position, fileNets);
                }
            });
        } else {
            rvStudentImg.setVisibility(View.GONE);
        }
    }
}
