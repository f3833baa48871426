/*
 * Shows grouped categories as collapsible sections: each group gets a header row with its title
 * and a check icon when selected, and, while expanded, one grid cell per subclass entry. The
 * grouped base adapter asks getGroupCount, getChildrenCount and the layout methods for the
 * structure, then calls the bind methods for each visible row. The expand flag stored on each
 * group entity is the shared state. getChildrenCount reads it, so the expand and collapse methods
 * only flip the flag and then notify the base adapter.
 */
package com.example.kstxservice.adapter.historyMuseumTypeAdapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.adapter.GroupedRecyclerViewAdapter.BaseViewHolder;
import com.example.kstxservice.adapter.GroupedRecyclerViewAdapter.GroupedRecyclerViewAdapter;
import com.example.kstxservice.entity.HistoryHuseumContentTypeEntity;
import com.example.kstxservice.entity.HistoryHuseumTypeEntity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryMuseumTypeExpandableAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Group list owned by the caller and read directly on every count and bind, so changes to it
     * show up only after a notify call.
     */
    private ArrayList<HistoryHuseumTypeEntity> mGroups;
    /**
     * Number of grid columns per row. It must match the GridLayoutManager span count, because the
     * margin and last-row maths below assume that many cells per row.
     */
    private int spanCount;

    public HistoryMuseumTypeExpandableAdapter(Context context, ArrayList<HistoryHuseumTypeEntity> mGroups, int spanCount) {
        super(context);
        this.mGroups = mGroups;
        this.spanCount = spanCount;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        if (isExpand(groupPosition)) {
            List<HistoryHuseumContentTypeEntity> subclassList = mGroups.get(groupPosition).getSubclassList();
            count = subclassList == null ? 0 : subclassList.size();
        }
        return count;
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
        return R.layout.adapter_history_museum_type_expandable_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // Never inflated, because hasFooter returns false for every group.
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_expand_history_huseum_type_list;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        HistoryHuseumTypeEntity groupBean = mGroups.get(groupPosition);
        holder.setText(R.id.tv_expandable_header, groupBean.getTitle());
        ImageView iv_state = (ImageView) holder.get(R.id.iv_state);
        // Header views are recycled, so both branches set the icon's visibility. Otherwise a stale
        // check mark would carry over to another group.
        if (groupBean.isSelect()) {
            iv_state.setVisibility(View.VISIBLE);
            iv_state.setBackgroundResource(R.drawable.check_red_60_60);
        } else {
            iv_state.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        //不需要实现
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        HistoryHuseumContentTypeEntity child = mGroups.get(groupPosition).getSubclassList().get(childPosition);
        ((TextView) holder.get(R.id.title)).setText(child.getSubclass_name());

        if (child.isSelect()) {
            holder.itemView.setBackgroundResource(R.drawable.shape4_f54343_bt_n);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.shape4_white_lucency_bt_n);
        }
        // Applied after the selected or unselected background, so an add-more cell always gets
        // this background whatever its selection state.
        if (child.isAddMore()) {
            holder.itemView.setBackgroundResource(R.drawable.white_gray_shape_4_selector);
        }

        int itemWddth = MyApplication.screenWidth / spanCount;
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        //横向间隔
        int column = childPosition % spanCount;
        int spacing = ScreenUtil.dp2px(14, mContext);
        // Spreads the spacing so that the gap between neighbouring cells is always the full
        // spacing s. For example, with spanCount 3, column 0 gets left s and right s/3, column 1
        // gets 2s/3 on both sides, and column 2 gets s/3 and s. Each inner gap is s/3 + 2s/3 = s.
        layoutParams.leftMargin = spacing - column * spacing / spanCount;
        layoutParams.rightMargin = (column + 1) * spacing / spanCount;

        //竖向间隔
        int rows = 0;
        // Ceiling division for the row count, then the index of the last row. For example, 7
        // children with spanCount 3 gives 7/3 = 2 plus 1 for the remainder, so 3 rows, and the
        // last index is 2. Child 6 is in row 6/3 = 2 and gets the 20dp bottom margin.
        rows = mGroups.get(groupPosition).getSubclassList().size() / spanCount;
        if (mGroups.get(groupPosition).getSubclassList().size() % spanCount > 0) {
            rows += 1;
        }
        rows--;//最后一行的下标

        int myRows = childPosition / spanCount;
        if (myRows >= rows) {//最后一行加底部间距
            layoutParams.bottomMargin = ScreenUtil.dp2px(20, mContext);
        } else {
            layoutParams.bottomMargin = 0;
        }

        // Margins are reassigned on every bind, including the zero bottom margin, because recycled
        // cells keep the layout params they were last given.
        holder.itemView.setLayoutParams(layoutParams);
    }

    //增加一些方法来让Group收缩或展开，使用机制通知局部刷新

    public boolean isExpand(int groupPosition) {
        // Reads the flag stored on the group entity, so the expanded state survives rebinding and
        // is the same value getChildrenCount uses.
        return mGroups.get(groupPosition).isExpand();
    }

    public void expandGroup(int groupPosition) {
        expandGroup(groupPosition, false);
    }

    /**
     * The flag must be set before notifying, so the base adapter sees the new child count. With
     * animate true only this group's children are announced as inserted; otherwise the whole list
     * is refreshed.
     */
    public void expandGroup(int groupPosition, boolean animate) {
        mGroups.get(groupPosition).setExpand(true);
        if (animate) {
            notifyChildrenInserted(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    public void collapseGroup(int groupPosition) {
        collapseGroup(groupPosition, false);
    }

    /**
     * Same order as expandGroup: clear the flag first so getChildrenCount already returns zero,
     * then either announce this group's children as removed or refresh everything.
     */
    public void collapseGroup(int groupPosition, boolean animate) {
        mGroups.get(groupPosition).setExpand(false);
        if (animate) {
            notifyChildrenRemoved(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

}
