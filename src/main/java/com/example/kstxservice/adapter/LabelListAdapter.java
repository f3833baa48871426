/*
 * Shows groups of labels through a grouped adapter, each group with a header row above its label
 * chips; the groups themselves are held by the base class. Counts come from the group list and
 * from each group's children list. Every group has a header and no group has a footer. Each child
 * is drawn either as a selectable label or as an add placeholder.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.GroupBean;
import com.example.kstxservice.entity.LabelEntity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;
import com.zhouyou.recyclerview.group.GroupedRecyclerViewAdapter;

import java.util.List;

public class LabelListAdapter extends GroupedRecyclerViewAdapter<GroupBean> {

    private Context context;

    public LabelListAdapter(Context context) {
        super(context);
    }

    /**
     * Only this constructor stores the context; the groups go to the base class, which getGroups
     * and getGroup read from.
     */
    public LabelListAdapter(Context context, List<GroupBean> groups) {
        super(context, groups);
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return getGroups().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroup(groupPosition).getChildren().size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.label_adapter_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.my_bookcases_adapter_header;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_label_recycler_list;
    }

    @Override
    public void onBindHeaderViewHolder(HelperRecyclerViewHolder holder, int groupPosition, GroupBean group) {
        holder.setText(R.id.label_header, group.getHeader());
    }

    @Override
    public void onBindFooterViewHolder(HelperRecyclerViewHolder holder, int groupPosition, GroupBean group) {
        holder.setText(R.id.tv_header, group.getFooter());
    }

    @Override
    public void onBindChildViewHolder(HelperRecyclerViewHolder holder, int groupPosition, int childPosition, GroupBean group) {
        // Children are held as Object, and a child that is not a LabelEntity leaves the row views
        // as they were last bound.
        Object t = group.getChildren().get(childPosition);
        TextView content = holder.getView(R.id.content);
        ImageView addIv = holder.getView(R.id.add);
        if(t instanceof LabelEntity){
            LabelEntity labelEntity = (LabelEntity) t;
            // Only a selected label that is not the add placeholder gets the red background with
            // white text; every other case, a selected placeholder included, gets the white
            // background with black text.
            if(labelEntity.isSelect()&&!labelEntity.isAddTarget()){
                content.setBackgroundResource(R.drawable.shape10_red_lucency_bt_n);
                content.setTextColor(0xFFFFFFFF);
            }else{
                content.setBackgroundResource(R.drawable.shape10_white_lucency_bt_n);
                content.setTextColor(0xFF000000);
            }
            // The placeholder shows only the add icon with empty text, and a normal label shows
            // its content through getEmptyStrByNoEnter with the icon hidden. Both branches set
            // text and icon visibility, so a recycled row never keeps the other state.
            if(labelEntity.isAddTarget()){
                addIv.setVisibility(View.VISIBLE);
                content.setText("");
            }else{
                content.setText(StrUtil.getEmptyStrByNoEnter(labelEntity.getContent()));
                addIv.setVisibility(View.GONE);
            }
        }

    }
}
