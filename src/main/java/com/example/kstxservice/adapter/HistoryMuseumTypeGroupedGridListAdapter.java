/*
 * Shows categories as a grouped grid. Every group gets a header with its title, and its subclasses
 * are laid out in spanCount columns with no footers. The child bind picks a selected background,
 * shows or hides the add_to_mychannel icon by mode, and sets each cell's margins from its column
 * and row. A mode changed through setMode takes effect only on cells bound afterwards.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.example.kstxservice.adapter.GroupedRecyclerViewAdapter.BaseViewHolder;
import com.example.kstxservice.adapter.GroupedRecyclerViewAdapter.GroupedRecyclerViewAdapter;
import com.example.kstxservice.entity.HistoryHuseumContentTypeEntity;
import com.example.kstxservice.entity.HistoryHuseumTypeEntity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.NavigationActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史博物馆分类网格列表分组视图控制类
 */

public class HistoryMuseumTypeGroupedGridListAdapter extends GroupedRecyclerViewAdapter {

    private ArrayList<HistoryHuseumTypeEntity> mGroups;
    private int spanCount;
    /**
     * Compared against NavigationActivity.NORMAL_MODE. Any other value counts as editing and can
     * show the add icons.
     */
    private int mode;
    public HistoryMuseumTypeGroupedGridListAdapter(Context context, ArrayList<HistoryHuseumTypeEntity> mGroups,int spanCount, int mode) {
        super(context);
        this.mGroups = mGroups;
        this.spanCount=spanCount;
        this.mode=mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getGroupCount() {
        // A null group list counts as zero groups. A null subclass list likewise counts as zero
        // children in getChildrenCount.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<HistoryHuseumContentTypeEntity> subclassList=mGroups.get(groupPosition).getSubclassList();
        return subclassList == null ? 0 :subclassList.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        //所有分组都有header
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.adapter_history_museum_type_grid_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // No footer layout is given since hasFooter returns false for every group.
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_grid_history_huseum_type_list;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.setText(R.id.header, mGroups.get(groupPosition).getTitle());
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.setText(R.id.header, mGroups.get(groupPosition).getTitle());
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        HistoryHuseumContentTypeEntity entity=mGroups.get(groupPosition).getSubclassList().get(childPosition);
        TextView title=(TextView) holder.get(R.id.title);
        title.setText(entity.getSubclass_name());
        // The grey selected background applies only to selected entries that are not add-more
        // entries. All others get the selector background.
        if(entity.isSelect()&&!entity.isAddMore()){
            holder.itemView.setBackgroundResource(R.drawable.shape6_cccccc);
        }else{
            holder.itemView.setBackgroundResource(R.drawable.white_gray_shape_6_selector);
        }
        if(mode== NavigationActivity.NORMAL_MODE){
            holder.setVisible(R.id.add_to_mychannel, View.GONE);
        }else{
            // Outside normal mode the add icon shows on regular entries and stays hidden on
            // add-more entries.
            if(!entity.isAddMore()){
                holder.setVisible(R.id.add_to_mychannel, View.VISIBLE);
            }else{
                holder.setVisible(R.id.add_to_mychannel, View.GONE);
            }

        }
        //设置左右外边距
        int itemWidth = MyApplication.screenWidth/spanCount;
        // Cells are positioned through the GridLayoutManager layout params already on the item
        // view, which are changed and set back below.
        GridLayoutManager.LayoutParams params =  ( GridLayoutManager.LayoutParams)holder.itemView.getLayoutParams();
        // With column i and padding p, left is p − i·p/spanCount and right is (i+1)·p/spanCount.
        // For spanCount 4 and p=40: (40,10), (30,20), (20,30), (10,40). Both outer edges get p and
        // each gap between cells sums to p.
        int i = childPosition % spanCount;
        int padding = ScreenUtil.dp2px(14,mContext);
        params.leftMargin = padding - i * padding / spanCount;
        params.rightMargin = (i + 1) * padding / spanCount;
        //底部外边距
        int lastRow = 0;
        // lastRow is the group's row count, rounded up and at least 1. For 7 entries in 4 columns,
        // 7/4 is 1 with remainder 3, so lastRow becomes 2.
        int list_size=mGroups.get(groupPosition).getSubclassList().size();
        if(list_size < spanCount) {
            lastRow = 1;
        } else {
            lastRow = list_size / spanCount;
            if(list_size % spanCount > 0) {
                lastRow++;
            }
        }
        // Cells in the group's last row get a 10dp bottom margin and all others get none. In the
        // 7-entry example, children 4 to 6 are in row 1 and get it.
        if((childPosition/spanCount) >= (lastRow-1)) {
            params.bottomMargin = ScreenUtil.dp2px(10,mContext);
        } else {
            params.bottomMargin = 0;
        }

        // The changed params are set back so the new margins are laid out.
        holder.itemView.setLayoutParams(params);
    }
}
