// Stand-in for BGABaseAdapter's BGARecyclerViewAdapter: a one-layout RecyclerView adapter with header and footer views and row/child click listeners.
package cn.bingoogolapple.baseadapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BGARecyclerViewAdapter<M> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

    protected RecyclerView mRecyclerView;
    protected int mItemLayoutId;
    protected List<M> mData = new ArrayList<>();
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    private BGAOnRVItemClickListener mOnRVItemClickListener;
    private BGAOnRVItemLongClickListener mOnRVItemLongClickListener;
    private BGAOnItemChildClickListener mOnItemChildClickListener;
    private BGAOnItemChildLongClickListener mOnItemChildLongClickListener;

    public BGARecyclerViewAdapter(RecyclerView recyclerView, int itemLayoutId) {
        mRecyclerView = recyclerView;
        mItemLayoutId = itemLayoutId;
    }

    /** Called once for each new row: register the child views whose clicks go to the child listeners. */
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
    }

    /** Binds the model at the given data position (headers not counted). */
    protected abstract void fillData(BGAViewHolderHelper helper, int position, M model);

    public List<M> getData() {
        return mData;
    }

    public void setData(List<M> data) {
        mData = data != null ? data : new ArrayList<M>();
        notifyDataSetChangedWrapper();
    }

    public void addMoreData(List<M> data) {
        if (data != null) {
            mData.addAll(data);
            notifyDataSetChangedWrapper();
        }
    }

    public void addFirstItem(M model) {
        mData.add(0, model);
        notifyDataSetChangedWrapper();
    }

    public void removeItem(int position) {
        mData.remove(position);
        notifyDataSetChangedWrapper();
    }

    public void setItem(int position, M model) {
        mData.set(position, model);
        notifyItemChanged(mHeaderViews.size() + position);
    }

    public void setItem(M oldModel, M newModel) {
        int position = mData.indexOf(oldModel);
        if (position >= 0) {
            setItem(position, newModel);
        }
    }

    public void notifyDataSetChangedWrapper() {
        notifyDataSetChanged();
    }

    public void addHeaderView(View headerView) {
        mHeaderViews.add(headerView);
        notifyDataSetChangedWrapper();
    }

    public void addFooterView(View footerView) {
        mFooterViews.add(footerView);
        notifyDataSetChangedWrapper();
    }

    /** Headers and footers are rows of this adapter itself, so it is the adapter to set on the RecyclerView. */
    public RecyclerView.Adapter getHeaderAndFooterAdapter() {
        // This stub returns the adapter itself and keeps headers and footers as its own rows,
        // while the BGABaseAdapter library returns a separate BGAHeaderAndFooterAdapter that wraps
        // this one.
        return this;
    }

    public void setOnRVItemClickListener(BGAOnRVItemClickListener listener) {
        mOnRVItemClickListener = listener;
    }

    public void setOnRVItemLongClickListener(BGAOnRVItemLongClickListener listener) {
        mOnRVItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(BGAOnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void setOnItemChildLongClickListener(BGAOnItemChildLongClickListener listener) {
        mOnItemChildLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mData.size() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderViews.size()) {
            return TYPE_HEADER_BASE + position;
        }
        int footer = position - mHeaderViews.size() - mData.size();
        if (footer >= 0) {
            return TYPE_FOOTER_BASE + footer;
        }
        return mItemLayoutId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != mItemLayoutId) {
            View view = viewType < TYPE_FOOTER_BASE
                    ? mHeaderViews.get(viewType - TYPE_HEADER_BASE)
                    : mFooterViews.get(viewType - TYPE_FOOTER_BASE);
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(mItemLayoutId, parent, false);
        final ItemHolder holder = new ItemHolder(itemView);
        holder.helper = new BGAViewHolderHelper(this, holder);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = dataPosition(holder);
                if (mOnRVItemClickListener != null && position >= 0) {
                    mOnRVItemClickListener.onRVItemClick(mRecyclerView, v, position);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = dataPosition(holder);
                return mOnRVItemLongClickListener != null && position >= 0
                        && mOnRVItemLongClickListener.onRVItemLongClick(mRecyclerView, v, position);
            }
        });
        setItemChildListener(holder.helper, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            int dataPosition = position - mHeaderViews.size();
            fillData(((ItemHolder) holder).helper, dataPosition, mData.get(dataPosition));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == mItemLayoutId ? 1 : manager.getSpanCount();
                }
            });
        }
    }

    void onItemChildClick(View childView, RecyclerView.ViewHolder holder) {
        int position = dataPosition(holder);
        if (mOnItemChildClickListener != null && position >= 0) {
            mOnItemChildClickListener.onItemChildClick(mRecyclerView, childView, position);
        }
    }

    boolean onItemChildLongClick(View childView, RecyclerView.ViewHolder holder) {
        int position = dataPosition(holder);
        return mOnItemChildLongClickListener != null && position >= 0
                && mOnItemChildLongClickListener.onItemChildLongClick(mRecyclerView, childView, position);
    }

    private int dataPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        return position == RecyclerView.NO_POSITION ? -1 : position - mHeaderViews.size();
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        BGAViewHolderHelper helper;

        ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
