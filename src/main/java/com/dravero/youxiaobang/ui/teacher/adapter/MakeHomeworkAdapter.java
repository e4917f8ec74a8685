/*
 * Binds each homework assignment to a list row that shows its note, points, submission mode,
 * deadline and a horizontal strip of attached images. The library calls convert once for each row
 * it binds. The row container and the delete icon are registered as child clicks, so the hosting
 * screen tells them apart by view id. Image paths are relative and get the fixed server base
 * address put in front, and the same full addresses feed both the strip and the full-screen
 * preview opened on tap.
 */
package com.dravero.youxiaobang.ui.teacher.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.MakeHomeworkListBean;
import com.dravero.youxiaobang.ui.decoration.SpaceItemDecoration;
import com.dravero.youxiaobang.utils.intent.ImagePreviewIntent;

import custom.base.entity.FileNet;
import custom.base.utils.DensityUtil;
import custom.base.utils.TimeUtils;
import custom.frame.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 教师端作业布置列表的Adapter
 */
public class MakeHomeworkAdapter extends BaseQuickAdapter<MakeHomeworkListBean,BaseViewHolder> {

    public MakeHomeworkAdapter(@Nullable List<MakeHomeworkListBean> data) {
        super(R.layout.make_homework_item_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper,final MakeHomeworkListBean item) {
        helper.addOnClickListener(R.id.make_homework_item_ll)
                .addOnClickListener(R.id.make_homework_item_delete);
        helper.setText(R.id.content_tv,item.getNote())
                .setText(R.id.point_tv,item.getIntegral()+"分");
        // An isImg of 0 shows the photo-submission label. Otherwise an isAudio of 1 shows the
        // voice-submission label, and any other combination hides the label. With setGone, true
        // makes the view visible.
        if(item.getIsImg()==0){
            //需要拍照
            helper.setGone(R.id.need_take_tv,true);
            helper.setText(R.id.need_take_tv,"拍照提交 • ");
        }else {
            //不用拍照
            if(item.getIsAudio()==1){
                //不用拍照需要语音输入
                helper.setGone(R.id.need_take_tv,true);
                helper.setText(R.id.need_take_tv,"语音提交 • ");
            }else{
                helper.setText(R.id.need_take_tv," • ");
                helper.setGone(R.id.need_take_tv,false);
            }
        }
        Calendar c = Calendar.getInstance();
        Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.setTimeInMillis(TimeUtils.getTimestamp(item.getEndTime()));
        // Only year, month and day are compared, so a deadline counts as today at any time of the
        // current day, whether that time is past or still ahead.
        if(c.get(Calendar.YEAR)==selectCalendar.get(Calendar.YEAR)&&c.get(Calendar.MONTH)==selectCalendar.get(Calendar.MONTH)&&c.get(Calendar.DAY_OF_MONTH)==selectCalendar.get(Calendar.DAY_OF_MONTH)){
            // The hour is not zero-padded but the minute is: hour 9 and minute 5 give 今天 9:05前.
            helper.setText(R.id.make_homework_item_layout_time,"今天 "+selectCalendar.get(Calendar.HOUR_OF_DAY)+":"+String.format("%02d",selectCalendar.get(Calendar.MINUTE))+"前");
        }else{
            helper.setText(R.id.make_homework_item_layout_time,TimeUtils.getTimeStringByTimetamp(selectCalendar.getTimeInMillis(),"MM-dd HH:mm")+"前");
        }
        RecyclerView recyclerView = helper.getView(R.id.make_homework_item_layout_recyclerview);
        if(item.getFilePaths()!=null) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Rows are recycled, so adding a decoration on every bind would stack them and widen
            // the gaps. Checking the count keeps a single 10dp spacing.
            if(recyclerView.getItemDecorationCount()==0) {
                recyclerView.addItemDecoration(new SpaceItemDecoration(0,DensityUtil.dip2px(mContext,10)));
            }
            recyclerView.setNestedScrollingEnabled(false);
            List<String> list = new ArrayList<>();
            // Each relative path becomes a full address, in the same order as the item's list, so
            // two paths give two strip entries.
            for (int i = 0;i<item.getFilePaths().size();i++){
                list.add("http://203.0.113.1:8080/mobileServer/" +item.getFilePaths().get(i));
            }
            HorizontalImgAdapter adapter = new HorizontalImgAdapter(list);
            recyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
                @Override
                public void onItemClick(View itemView, int position, String data) {
                    // The preview receives every image of this row, wrapped as FileNet objects,
                    // and opens at the tapped position.
                    ArrayList<FileNet> files = new ArrayList<>();
                    for (int i = 0;i<list.size();i++){
                        files.add(new FileNet().setFilepath(list.get(i)));
                    }
                    ImagePreviewIntent.startImageViewer(mContext,position,files);
                }
            });
        }else{
            recyclerView.setVisibility(View.GONE);
        }
    }
}
