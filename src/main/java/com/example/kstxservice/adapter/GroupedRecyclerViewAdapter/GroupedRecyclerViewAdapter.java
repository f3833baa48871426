/*
 * Maps RecyclerView's flat positions onto groups without storing any layout: every position, count
 * and type is recomputed from the subclass's getGroupCount, getChildrenCount, hasHeader and
 * hasFooter each time it is needed. judgeType and the position helpers walk the groups from the
 * first one, so these lookups cost time in proportion to the group count. The notify helpers turn
 * group and child indexes into flat positions before telling RecyclerView, so the subclass's data
 * must already hold the change when they are called. Header and child rows get click listeners at
 * bind time; footers get none.
 */
package com.example.kstxservice.adapter.GroupedRecyclerViewAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView adapter over groups: each group lays out as an optional header, its children and
 * an optional footer. Subclasses give the counts, layouts and bindings.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * These values double as RecyclerView view types, so holders are recycled only among rows of
     * the same kind.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }

    protected Context mContext;
    private OnHeaderClickListener mOnHeaderClickListener;
    private OnChildClickListener mOnChildClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        if (viewType == TYPE_HEADER) {
            // Each layout method receives only the type constant, so all headers share one layout,
            // as do all footers and all children.
            layout = getHeaderLayout(viewType);
        } else if (viewType == TYPE_FOOTER) {
            layout = getFooterLayout(viewType);
        } else {
            layout = getChildLayout(viewType);
        }
        View view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int type = judgeType(position);
        final int groupPosition = getGroupPositionForPosition(position);
        if (type == TYPE_HEADER) {
            // The listener is set on every bind and recomputes the group from the holder's current
            // position when clicked, since rows may shift after binding.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnHeaderClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnHeaderClickListener.onHeaderClick(GroupedRecyclerViewAdapter.this, holder,
                                getGroupPositionForPosition(holder.getAdapterPosition()));
                    }
                }
            });
            onBindHeaderViewHolder(holder, groupPosition);
        } else if (type == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, groupPosition);
        } else {
            int childPosition = getChildPositionForPosition(groupPosition, position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Child clicks redo both lookups at click time, skipping holders no longer in
                    // the adapter.
                    if (mOnChildClickListener != null) {
                        int pos = holder.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        int group = getGroupPositionForPosition(pos);
                        mOnChildClickListener.onChildClick(GroupedRecyclerViewAdapter.this, holder,
                                group, getChildPositionForPosition(group, pos));
                    }
                }
            });
            onBindChildViewHolder(holder, groupPosition, childPosition);
        }
    }

    @Override
    public int getItemCount() {
        // Total rows are the rows of all groups, from group 0 through the last.
        return countGroupRangeItem(0, getGroupCount());
    }

    @Override
    public int getItemViewType(int position) {
        return judgeType(position);
    }

    /** The number of adapter rows of one group: header, children and footer. */
    public int countGroupItem(int groupPosition) {
        int count = 0;
        // An out-of-range group counts as zero rows rather than throwing.
        if (groupPosition >= 0 && groupPosition < getGroupCount()) {
            if (hasHeader(groupPosition)) {
                count++;
            }
            count += getChildrenCount(groupPosition);
            if (hasFooter(groupPosition)) {
                count++;
            }
        }
        return count;
    }

    public int countGroupRangeItem(int start, int count) {
        int sum = 0;
        // The end is clamped to the group count. For example, groups of 5 rows (header, 3
        // children, footer) and 3 rows give countGroupRangeItem(0, 2) = 8 and
        // countGroupRangeItem(1, 9) = 3.
        int end = Math.min(start + count, getGroupCount());
        for (int i = start; i < end; i++) {
            sum += countGroupItem(i);
        }
        return sum;
    }

    /** TYPE_HEADER, TYPE_FOOTER or TYPE_CHILD for an adapter position. */
    public int judgeType(int position) {
        // Running totals decide the type. Take group 0 as a header, 2 children and a footer, and
        // group 1 as one child with no header or footer. Position 3 passes the header (total 1)
        // and the children (total 3), then lands on the footer (total 4). Position 4 is group 1's
        // child, and position 5 throws.
        int itemCount = 0;
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            if (hasHeader(i)) {
                itemCount++;
                if (position < itemCount) {
                    return TYPE_HEADER;
                }
            }
            itemCount += getChildrenCount(i);
            if (position < itemCount) {
                return TYPE_CHILD;
            }
            if (hasFooter(i)) {
                itemCount++;
                if (position < itemCount) {
                    return TYPE_FOOTER;
                }
            }
        }
        throw new IndexOutOfBoundsException("no item at position " + position);
    }

    /**
     * Returns -1 for positions past the last row.
     */
    public int getGroupPositionForPosition(int position) {
        int count = 0;
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            count += countGroupItem(i);
            if (position < count) {
                return i;
            }
        }
        return -1;
    }

    public int getChildPositionForPosition(int groupPosition, int position) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            return -1;
        }
        // Subtracts the rows of earlier groups and the header; in the example above, position 4
        // gives 4 - 4 - 0 = 0. A header or footer row yields -1.
        int childIndex = position - countGroupRangeItem(0, groupPosition) - (hasHeader(groupPosition) ? 1 : 0);
        return childIndex >= 0 && childIndex < getChildrenCount(groupPosition) ? childIndex : -1;
    }

    public int getPositionForGroupHeader(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < getGroupCount() && hasHeader(groupPosition)) {
            // A group's header, when present, is its first row, so its position equals the rows of
            // all groups before it.
            return countGroupRangeItem(0, groupPosition);
        }
        return -1;
    }

    public int getPositionForChild(int groupPosition, int childPosition) {
        if (groupPosition >= 0 && groupPosition < getGroupCount() && childPosition >= 0
                && childPosition < getChildrenCount(groupPosition)) {
            // Rows of earlier groups, plus one for a header, plus the child index; for example,
            // group 1's child 0 above is 4 + 0 + 0 = 4.
            return countGroupRangeItem(0, groupPosition) + (hasHeader(groupPosition) ? 1 : 0) + childPosition;
        }
        return -1;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void notifyHeaderChanged(int groupPosition) {
        int position = getPositionForGroupHeader(groupPosition);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public void notifyChildChanged(int groupPosition, int childPosition) {
        int position = getPositionForChild(groupPosition, childPosition);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public void notifyChildrenChanged(int groupPosition) {
        // A group with no children yields -1 here, so nothing is notified.
        int position = getPositionForChild(groupPosition, 0);
        if (position >= 0) {
            notifyItemRangeChanged(position, getChildrenCount(groupPosition));
        }
    }

    public void notifyChildInserted(int groupPosition, int childPosition) {
        // Needs the new child already counted; if its position can't be found, the whole list is
        // refreshed instead.
        int position = getPositionForChild(groupPosition, childPosition);
        if (position >= 0) {
            notifyItemInserted(position);
        } else {
            notifyDataSetChanged();
        }
    }

    /** Called after a group's children were added (for example on expand). */
    public void notifyChildrenInserted(int groupPosition) {
        // The range begins at child 0 and spans the current child count; an empty or unknown group
        // falls back to a full refresh.
        int position = getPositionForChild(groupPosition, 0);
        if (position >= 0) {
            notifyItemRangeInserted(position, getChildrenCount(groupPosition));
        } else {
            notifyDataSetChanged();
        }
    }

    /** Called after a group's children were taken away (for example on collapse). */
    public void notifyChildrenRemoved(int groupPosition) {
        // The children are gone already, so the removed range can't be counted; rebind all.
        notifyDataSetChanged();
    }

    /**
     * Listeners are read at click time, so setting one after rows are bound still takes effect.
     */
    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }
}
