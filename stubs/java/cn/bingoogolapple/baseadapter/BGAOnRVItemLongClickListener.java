// Stand-in for BGABaseAdapter's BGAOnRVItemLongClickListener: a long press on a RecyclerView row.
package cn.bingoogolapple.baseadapter;

import android.view.View;
import android.view.ViewGroup;

public interface BGAOnRVItemLongClickListener {
    boolean onRVItemLongClick(ViewGroup parent, View itemView, int position);
}
