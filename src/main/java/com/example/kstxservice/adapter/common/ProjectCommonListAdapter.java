/*
 * Adapts a list of ProjectCommonEntity items to a RecyclerView by handing every step to a per-type
 * delegate from ProjectCommonTypeAdapterFactory. Each item's event_type goes through
 * StrUtil.getZeroInt and the factory, and the delegate's own getItemViewType becomes the view type
 * that onCreateViewHolder feeds back into the same factory. setRecyclerViewItemClickL,
 * setProjectParentPosition and setGroupItem must run before holders are created, because those
 * values are captured only at creation.
 */
package com.example.kstxservice.adapter.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.example.kstxservice.entity.ProjectCommonEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

// 通用列表adapter，按event_type分发给对应类型的adapter
public class ProjectCommonListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ProjectCommonEntity> list;
    // for global item
    private int mode = 1;
    /**
     * Passed together with mode to the delegate's onBindViewHolder on every bind; it is not
     * captured by holders, so a change applies at the next bind.
     */
    private int photoMaxShowNum = 3;
    // for inner item
    private ProjectCommonTypeAdapterFactory factory;
    /**
     * Stays -1 until setProjectParentPosition is called; holders created while isGroupItem is true
     * report this value as their row position instead of their own adapter position.
     */
    private int projectParentPosition = -1;
    RecyclerViewItemAndChildClickL recyclerViewItemClickL;
    private boolean isGroupItem;

    public ProjectCommonListAdapter(Context context, List<ProjectCommonEntity> list, int mode) {
        this.context = context;
        this.list = list;
        this.mode = mode;
        factory = ProjectCommonTypeAdapterFactory.getInstance();
    }

    public void setProjectParentPosition(int projectParentPosition) {
        this.projectParentPosition = projectParentPosition;
    }

    public void setGroupItem(boolean isGroupItem) {
        this.isGroupItem = isGroupItem;
    }

    public void setRecyclerViewItemClickL(RecyclerViewItemAndChildClickL recyclerViewItemClickL) {
        this.recyclerViewItemClickL = recyclerViewItemClickL;
    }

    public void setPhotoMaxShowNum(int photoMaxShowNum) {
        this.photoMaxShowNum = photoMaxShowNum;
    }

    @Override
    public int getItemViewType(int position) {
        // The returned type must select the same delegate again in getInterfaceByTpe, or
        // onCreateViewHolder would build another delegate's holder, which the delegates' bind
        // methods skip when the holder class does not match.
        return factory.getInterfaceByTpe(StrUtil.getZeroInt(list.get(position).getEvent_type())).getItemViewType();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return factory.getInterfaceByTpe(viewType).onCreateViewHolder(parent, viewType, recyclerViewItemClickL, projectParentPosition, isGroupItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's current adapter position rather than the position argument, and passes
        // the whole list so that the delegate fetches its own item.
        factory.getInterfaceByTpe(StrUtil.getZeroInt(list.get(holder.getAdapterPosition()).getEvent_type())).onBindViewHolder(holder, holder.getAdapterPosition(), list, mode, context, photoMaxShowNum);
    }
}
