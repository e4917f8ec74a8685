/*
 * Renders a collapsible group row with a title, an expand arrow and a check box, and nests a
 * second-level list of the group's children inside it. Each bind builds a fresh child adapter over
 * a new list holding the group's child objects. Tapping a child flips that child's isSelect flag
 * and refreshes the nested list. The isOpen flag decides whether the nested list is visible and
 * which arrow is drawn. The row's item view and check box are reported to this adapter's
 * child-click listener.
 */
package com.dravero.youxiaobang.ui.headmaster.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.SchoolAllPeopleBean;

import java.util.ArrayList;
import java.util.List;

public class SchoolAllPeopleAdapter extends BaseQuickAdapter<SchoolAllPeopleBean,BaseViewHolder>  {
    public SchoolAllPeopleAdapter(@Nullable List<SchoolAllPeopleBean> data) {
        super(R.layout.school_all_people_first_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolAllPeopleBean item) {
        ImageView arrowImageView = helper.getView(R.id.arrow_iv);
        ImageView selectIv = helper.getView(R.id.select_iv);
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);

        // A new list and adapter on every bind keep one group's children from showing up in a
        // recycled row that now holds another group.
        List<SchoolAllPeopleBean> lists = new ArrayList<>();

        final SchoolAllPeopleSecondAdapter adapter = new SchoolAllPeopleSecondAdapter(lists);
        recyclerView.setAdapter(adapter);


        // The click position indexes item.getChildren() directly. This lines up with the nested
        // list because addAll filled that list with the same child objects in the same order.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Only the values 0 and 1 are toggled. Any other value is left as it is, but the
                // list is still refreshed.
                if (item.getChildren().get(position).getIsSelect()==0){
                    item.getChildren().get(position).setIsSelect(1);
                }else if (item.getChildren().get(position).getIsSelect()==1){
                    item.getChildren().get(position).setIsSelect(0);
                }
                adapter.notifyDataSetChanged();
            }
        });

        // An isOpen value other than 0 or 1 changes neither the visibility nor the arrow, so a
        // recycled row keeps its earlier state.
        if (item.getIsOpen()==0){
            recyclerView.setVisibility(View.GONE);
            arrowImageView.setImageResource(R.drawable.ic_arrow_down);
        }else if (item.getIsOpen()==1){
            recyclerView.setVisibility(View.VISIBLE);
            arrowImageView.setImageResource(R.drawable.ic_arrow);
        }

        // The layout manager is set only when children exist. A null or empty child list leaves
        // the nested list empty.
        if (item.getChildren()!=null&&item.getChildren().size()>0){
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            lists.addAll(item.getChildren());
            adapter.notifyDataSetChanged();
        }else {
            lists.clear();
            adapter.notifyDataSetChanged();
        }

        helper.setText(R.id.title_tv,item.getText())
                .addOnClickListener(R.id.item_view)
                .addOnClickListener(R.id.select_iv);
        // Only the row whose text equals this fixed title hides its arrow; every other row shows
        // it. A null text throws here.
        if (item.getText().equals("全校师生")){
            arrowImageView.setVisibility(View.GONE);
        }else {
            arrowImageView.setVisibility(View.VISIBLE);
        }
        // As with isOpen, values other than 0 and 1 leave the previous check box icon in place.
        if (item.getIsSelect()==0){
            selectIv.setImageResource(R.drawable.ic_check_box);
        }else if (item.getIsSelect()==1){
            selectIv.setImageResource(R.drawable.ic_check_box_selected);
        }



    }


}
