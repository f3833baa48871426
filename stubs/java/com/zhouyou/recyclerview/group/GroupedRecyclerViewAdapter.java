// Stand-in for zhouyou RecyclerView's GroupedRecyclerViewAdapter: a RecyclerView adapter over groups, each with an optional header, its children and an optional footer.
package com.zhouyou.recyclerview.group;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupedRecyclerViewAdapter<T> extends RecyclerView.Adapter<HelperRecyclerViewHolder> {
    /** View type of group headers (the type a pinned-header decoration is built with). */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FOOTER = 2;
    /** Child view types are getChildViewType(...) plus this, so they never meet the header and footer types. */
    private static final int TYPE_CHILD_BASE = 1000;

    private static final int KIND_HEADER = 0;
    private static final int KIND_CHILD = 1;
    private static final int KIND_FOOTER = 2;

    private List<T> mGroups;
    private OnChildClickListener mOnChildClickListener;
    private OnLongClickListener mOnLongClickListener;

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, HelperRecyclerViewHolder holder, int groupPosition, int childPosition, Object data);
    }

    public interface OnLongClickListener {
        void OnLongClick(GroupedRecyclerViewAdapter adapter, HelperRecyclerViewHolder holder, int groupPosition, int childPosition, Object data);
    }

    public GroupedRecyclerViewAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public GroupedRecyclerViewAdapter(Context context, List<T> groups) {
        mGroups = groups != null ? groups : new ArrayList<T>();
    }

    public List<T> getGroups() {
        return mGroups;
    }

    public T getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(HelperRecyclerViewHolder holder, int groupPosition, T group);

    public abstract void onBindFooterViewHolder(HelperRecyclerViewHolder holder, int groupPosition, T group);

    public abstract void onBindChildViewHolder(HelperRecyclerViewHolder holder, int groupPosition, int childPosition, T group);

    public int getChildViewType(int groupPosition, int childPosition) {
        return 0;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    public void setmOnLongClickListener(OnLongClickListener listener) {
        mOnLongClickListener = listener;
    }

    /** Returns {kind, groupPosition, childPosition} of an adapter position, or null when it is past the end. */
    private int[] locate(int position) {
        int start = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            if (hasHeader(group)) {
                if (position == start) {
                    return new int[]{KIND_HEADER, group, -1};
                }
                start++;
            }
            int children = getChildrenCount(group);
            if (position < start + children) {
                return new int[]{KIND_CHILD, group, position - start};
            }
            start += children;
            if (hasFooter(group)) {
                if (position == start) {
                    return new int[]{KIND_FOOTER, group, -1};
                }
                start++;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            count += (hasHeader(group) ? 1 : 0) + getChildrenCount(group) + (hasFooter(group) ? 1 : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        if (at[0] == KIND_HEADER) {
            return TYPE_HEADER;
        }
        if (at[0] == KIND_FOOTER) {
            return TYPE_FOOTER;
        }
        return TYPE_CHILD_BASE + getChildViewType(at[1], at[2]);
    }

    @Override
    public HelperRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        if (viewType == TYPE_HEADER) {
            layoutId = getHeaderLayout(viewType);
        } else if (viewType == TYPE_FOOTER) {
            layoutId = getFooterLayout(viewType);
        } else {
            layoutId = getChildLayout(viewType - TYPE_CHILD_BASE);
        }
        return new HelperRecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final HelperRecyclerViewHolder holder, int position) {
        int[] at = locate(position);
        T group = getGroup(at[1]);
        if (at[0] == KIND_HEADER) {
            onBindHeaderViewHolder(holder, at[1], group);
        } else if (at[0] == KIND_FOOTER) {
            onBindFooterViewHolder(holder, at[1], group);
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int[] now = locate(holder.getAdapterPosition());
                    if (mOnChildClickListener != null && now != null && now[0] == KIND_CHILD) {
                        mOnChildClickListener.onChildClick(GroupedRecyclerViewAdapter.this, holder, now[1], now[2], getGroup(now[1]));
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int[] now = locate(holder.getAdapterPosition());
                    if (mOnLongClickListener == null || now == null || now[0] != KIND_CHILD) {
                        return false;
                    }
                    mOnLongClickListener.OnLongClick(GroupedRecyclerViewAdapter.this, holder, now[1], now[2], getGroup(now[1]));
                    return true;
                }
            });
            onBindChildViewHolder(holder, at[1], at[2], group);
        }
    }

    /** In a grid, headers and footers take a whole row. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return type == TYPE_HEADER || type == TYPE_FOOTER ? manager.getSpanCount() : 1;
                }
            });
        }
    }
}
