/*
 * Row holder that caches findViewById results by id in a SparseArray and offers chained setters
 * that look views up through that cache.
 */
package com.example.kstxservice.adapter.GroupedRecyclerViewAdapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Holder of the grouped adapter's rows, with a cache of looked-up child views.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * A miss falls back to findViewById; an id that isn't found stores null, so it is searched
     * again on each call.
     */
    public View get(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public BaseViewHolder setText(int id, CharSequence text) {
        View view = get(id);
        // Ids that aren't TextViews are skipped without error; returning this lets calls chain.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public BaseViewHolder setVisible(int id, int visibility) {
        View view = get(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }
}
