// Stand-in for BGABaseAdapter's BGAViewHolderHelper: finds and fills the views of one row and registers child click views.
package cn.bingoogolapple.baseadapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BGAViewHolderHelper {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final BGARecyclerViewAdapter<?> mAdapter;
    private final RecyclerView.ViewHolder mHolder;

    BGAViewHolderHelper(BGARecyclerViewAdapter<?> adapter, RecyclerView.ViewHolder holder) {
        mAdapter = adapter;
        mHolder = holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mHolder.itemView.findViewById(viewId);
            if (view != null) {
                mViews.put(viewId, view);
            }
        }
        return (T) view;
    }

    public BGAViewHolderHelper setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public BGAViewHolderHelper setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public void setItemChildClickListener(int viewId) {
        getView(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.onItemChildClick(v, mHolder);
            }
        });
    }

    public void setItemChildLongClickListener(int viewId) {
        getView(viewId).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mAdapter.onItemChildLongClick(v, mHolder);
            }
        });
    }
}
