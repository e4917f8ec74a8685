/*
 * Loads the signed-in teacher's students from the server, groups them by class into an expandable
 * list, and lets the teacher tick either a whole class or single students inside one class. Each
 * tap first clears the other classes, so at most one class is ever selected. The next-step button
 * finds that class and forwards it, together with that class's student list, to the homework or
 * the notice publishing screen. The integer extra "type" picks the title and the target screen.
 * parentData and childData are parallel lists that the adapter and both click handlers index
 * together.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.CheckableTeacherStudentListBean;
import com.dravero.youxiaobang.entity.GradeAndClassBean;
import com.dravero.youxiaobang.entity.TeacherStudentListBean;
import com.dravero.youxiaobang.utils.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class SelectStudentRangeActivity extends BaseActivity {

    private ExpandableListView expandableListView;
    private Adapter mAdapter;
    /**
     * One entry per distinct class code, in the order each class first appears in the server
     * response; position i here matches position i in childData.
     */
    private List<GradeAndClassBean> parentData;
    /**
     * Raw server rows, one per student; setData splits them into parentData and childData.
     */
    private List<TeacherStudentListBean> mData;
    /**
     * childData.get(i) holds the students of parentData.get(i), each wrapped with its own checked
     * flag; both lists must keep the same length and order because every handler indexes them with
     * the same group position.
     */
    private List<List<CheckableTeacherStudentListBean>> childData;
    private TextView title;
    private int type; // 1为家庭作业，2为通知

    @Override
    public int getLayoutID() {
        return R.layout.activity_select_student_range;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.next_step_btn).setOnClickListener(this);
        title = ((TextView) findViewById(R.id.select_student_range_title_tv));
        expandableListView = ((ExpandableListView) findViewById(R.id.select_student_range_elv));
        //判断现在是在选择布置对象还是通知范围
        type = getIntent().getIntExtra("type",1);
        // When the extra is missing, type defaults to 1. Any value other than 1 or 2 leaves the
        // title as the layout set it, and onClick sends every non-1 value down the notice path.
        if (type == 1){
            title.setText("选择布置对象");
        }else if (type == 2){
            title.setText("选择通知范围");
        }
        // Removes the built-in group indicator; each group row draws its own arrow image instead,
        // driven by isExpanded in getGroupView.
        expandableListView.setGroupIndicator(null);
        parentData = new ArrayList<>();
        mData = new ArrayList<>();
        childData = new ArrayList<>();
        mAdapter = new Adapter();
        expandableListView.setAdapter(mAdapter);
        // Tapping a student toggles only that student. The loop then clears every other class and
        // its students, and recomputes the tapped class's flag as "at least one student checked".
        // Example: class A fully ticked, teacher taps a student in class B; A and all its students
        // are cleared, and B becomes checked with one student.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                //点击选中状态发生变化
                childData.get(groupPosition).get(childPosition).setChecked(!childData.get(groupPosition).get(childPosition).isChecked());

                for (int i = 0; i < parentData.size(); i++) {
                    if (i == groupPosition){
                        parentData.get(i).setChecked(false);

                        for (int j = 0; j < childData.get(i).size(); j++) {

                            if (childData.get(i).get(j).isChecked()){
                                parentData.get(i).setChecked(true);
                            }
                        }
                    }else {
                        parentData.get(i).setChecked(false);
                        for (int j = 0; j < childData.get(i).size(); j++) {
                            childData.get(i).get(j).setChecked(false);
                        }
                    }

                }
                mAdapter.notifyDataSetChanged();
                // Returning true marks the click as handled, so the list does not also run its
                // default child-click handling.
                return true;
            }
        });
        // Called after the adapter is attached so that the notifyDataSetChanged in setData
        // refreshes a list that is already bound.
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.next_step_btn:
                // The handlers keep at most one class checked, so the first checked group found is
                // the selection; if none is checked, a toast is shown and nothing starts.
                GradeAndClassBean gcb = null;
                ArrayList<CheckableTeacherStudentListBean> ctlsbList = new ArrayList<>();
                if (type == 1){
                for (int i = 0; i < parentData.size(); i++) {
                    if (parentData.get(i).getChecked()){
                        gcb = parentData.get(i);
                        // Every student of the chosen class is forwarded, unticked ones included;
                        // the checked flag on each entry is what tells the selected students
                        // apart.
                        ctlsbList.addAll(childData.get(i));
                        break;
                    }
                }
                if (gcb == null){
                    ToastUtils.showShort("请选择布置对象");
                    break;
                }
                // On the homework path this picker stays on the back stack. The notice path below
                // finishes it after starting the next screen.
                Intent mIntent = new Intent(mActivity,PublishHomeworkActivity.class);
                mIntent.putExtra("data",gcb);
                mIntent.putParcelableArrayListExtra("student",ctlsbList);
                startActivity(mIntent);
                }else {
                    for (int i = 0; i < parentData.size(); i++) {
                        if (parentData.get(i).getChecked()){
                            gcb = parentData.get(i);
                            ctlsbList.addAll(childData.get(i));
                            break;
                        }
                    }
                    if (gcb == null){
                        ToastUtils.showShort("请选择发布对象");
                        break;
                    }
                    Intent mIntent = new Intent(mActivity,publishNoticesActivity.class);
                    mIntent.putExtra("data",gcb);
                    mIntent.putParcelableArrayListExtra("student",ctlsbList);
                    startActivity(mIntent);
                    // Closing the picker means Back from the notice screen skips this selection
                    // step.
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the saved token and teacher id from SharedPreferences, with an empty positionName, to
     * fetch the teacher's students. An empty body or "[]" returns early and leaves the list empty;
     * the fail callback does nothing.
     */
    private void getData() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("classInfo/queryClassStudentsList"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("positionName", "");
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                if (StringUtils.isEmpty(result) || result.equals("[]")) {
                    return;
                }
                // The response is parsed as a JSON array of student rows and replaces mData before
                // it is regrouped.
                mData = new Gson().fromJson(result, new TypeToken<List<TeacherStudentListBean>>() {
                }.getType());
                setData();
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    /**
     * Two passes. The first collects distinct class codes with a linear search over parentData.
     * The second gathers, for each class, the students with the same code, all starting unchecked.
     * Example: rows s1 (class X), s2 (class Y), s3 (class X) give parentData [X, Y] and childData
     * [[s1, s3], [s2]].
     */
    private void setData() {
        //整理parentData
        for (int i = 0; i < mData.size(); i++) {
            boolean hold = false;
            for (int j = 0; j < parentData.size(); j++) {
                if (mData.get(i).getClassCode().equals(parentData.get(j).getClassCode())) {
                    hold = true;
                    break;
                }
            }
            if (!hold) {
                parentData.add(new GradeAndClassBean(mData.get(i).getGradeNumber(), mData.get(i).getClassNumber(),
                        mData.get(i).getClassCode(),mData.get(i).getCiId()));
            }
        }
        //整理childData
        for (int i = 0; i < parentData.size(); i++) {
            ArrayList<CheckableTeacherStudentListBean> list = new ArrayList<>();

            for (int j = 0; j < mData.size(); j++) {
                if (mData.get(j).getClassCode().equals(parentData.get(i).getClassCode())) {
                    list.add(new CheckableTeacherStudentListBean(mData.get(j), false));
                }
            }
            childData.add(list);

        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Row-view cache for a student row, stored as the row's tag so recycled views skip
     * findViewById.
     */
    class ChildHolder {
        public TextView childName;
        public TextView phoneTv;
        public CircleImageView headImg;
        public View line1, line2;
        public ImageView iv;
    }

    /**
     * Row-view cache for a class row: the expand arrow, the class checkbox and the label.
     */
    class GroupHolder {
        public ImageView arrow, check;
        public TextView groupName;
    }

    /**
     * Reads parentData and childData directly instead of keeping its own copy, so the activity
     * must call notifyDataSetChanged after changing either list.
     */
    class Adapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return parentData != null ? parentData.size() : 0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return childData.get(groupPosition) != null ? childData.get(groupPosition).size() : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return parentData.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childData.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions. They stay valid only because groups and children are never
            // reordered after setData builds them.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Reuses convertView through GroupHolder. The arrow shows the expanded state and the
         * checkbox mirrors the class flag. The checkbox listener is rebound on every bind, so it
         * always captures the current groupPosition.
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final GroupHolder holder;

            if (convertView == null) {
                holder = new GroupHolder();

                convertView = LayoutInflater.from(mActivity).inflate(R.layout.select_student_range_parent_item_layout, null);

                holder.groupName = (TextView) convertView.findViewById(R.id.title_tv);
                holder.arrow = (ImageView) convertView.findViewById(R.id.arrow_iv);
                holder.check = (ImageView) convertView.findViewById(R.id.check_iv);

                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            if (isExpanded) {
                holder.arrow.setImageResource(R.drawable.ic_arrow_down);
            } else {
                holder.arrow.setImageResource(R.drawable.ic_arrow);
            }

            //根据是否选中设置图标
            if (parentData.get(groupPosition).getChecked()) {
                holder.check.setImageResource(R.drawable.ic_check_box_selected);
            } else {
                holder.check.setImageResource(R.drawable.ic_check_box);
            }
            // Clearing every class and student first keeps the one-class-at-a-time rule. The
            // tapped class and all of its students then get the same state, and the list redraws.
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //设置点击之后所有的数据都是未选中状态
                    for (int i = 0; i < parentData.size(); i++) {
                        parentData.get(i).setChecked(false);
                        for (int j = 0; j < childData.get(i).size(); j++) {
                            childData.get(i).get(j).setChecked(false);
                        }
                    }
                    //然后把点击的这个数据的选中状态取反
                    parentData.get(groupPosition).setChecked(!parentData.get(groupPosition).getChecked());
                    //如果这个点击的是一个选中状态，那么把这个状态的所有数据都确认选中
                    if (parentData.get(groupPosition).getChecked()){
                        for (int i = 0; i < childData.get(groupPosition).size(); i++) {
                            childData.get(groupPosition).get(i).setChecked(true);
                        }
                    }else {
                        //如果是非选中状态就设置这一组的所有数据都是非选中的状态
                        for (int i = 0; i < childData.get(groupPosition).size(); i++) {
                            childData.get(groupPosition).get(i).setChecked(false);
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                }
            });
            // The label is the grade text from CommonUtils for the grade number, followed by the
            // class number and the "班" suffix.
            holder.groupName.setText(CommonUtils.getGradeString(parentData.get(groupPosition).getGradeNumber()) + parentData.get(groupPosition).getClassNumber() + "班");
            return convertView;
        }

        /**
         * Same holder reuse as the group rows. Every bound value (separators, name, checkbox,
         * phone, photo) is set on each call, because a recycled row still shows the previous
         * student's values.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final ChildHolder holder;

            if (convertView == null) {
                holder = new ChildHolder();

                convertView = LayoutInflater.from(mActivity).inflate(R.layout.select_student_range_child_item_layout, null);

                holder.childName = (TextView) convertView.findViewById(R.id.name);
                holder.phoneTv = (TextView) convertView.findViewById(R.id.phone_tv);
                holder.headImg = (CircleImageView) convertView.findViewById(R.id.head_img);
                holder.line1 = convertView.findViewById(R.id.line1);
                holder.line2 = convertView.findViewById(R.id.line2);
                holder.iv = ((ImageView) convertView.findViewById(R.id.check_iv));

                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            //设置最下面一个的分割线
            if (childPosition == childData.get(groupPosition).size() - 1) {
                holder.line1.setVisibility(View.GONE);
                holder.line2.setVisibility(View.VISIBLE);
            } else {
                holder.line2.setVisibility(View.GONE);
                holder.line1.setVisibility(View.VISIBLE);
            }

            if (childData.get(groupPosition) != null) {
                holder.childName.setText(childData.get(groupPosition).get(childPosition).getBean().getStudentName());
            } else {
                holder.childName.setText("");
            }

            if (childData.get(groupPosition).get(childPosition).isChecked()){
                holder.iv.setImageResource(R.drawable.ic_check_box_selected);
            }else {
                holder.iv.setImageResource(R.drawable.ic_check_box);
            }

            // Shows the guardian phone number from the wrapped student row behind a fixed label.
            holder.phoneTv.setText("家长电话：" + childData.get(groupPosition).get(childPosition).getBean().getGuardianTel());
            String img = childData.get(groupPosition).get(childPosition).getBean().getImg();
            // The server returns a relative image path, which is joined to the server base
            // address. A null path is passed to Glide as null instead of being joined.
            Glide.with((Activity) mActivity).load(img == null ? null : "http://203.0.113.10:8080/mobileServer/".concat(img)).into(holder.headImg);
            return convertView;
        }

        /**
         * ExpandableListView only delivers child taps to the OnChildClickListener when the child
         * is selectable, so this must stay true for student ticking to work.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            //用来控制子元素是否可以被选中
            return true;
        }
    }
}
