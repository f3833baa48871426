// Stand-in for BGABaseAdapter's BGAOnRVItemClickListener: a tap on a RecyclerView row.
package cn.bingoogolapple.baseadapter;

import android.view.View;
import android.view.ViewGroup;

public interface BGAOnRVItemClickListener {
    void onRVItemClick(ViewGroup parent, View itemView, int position);
}
