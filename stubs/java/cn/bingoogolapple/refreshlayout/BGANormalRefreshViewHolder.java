// Stand-in for BGARefreshLayout's BGANormalRefreshViewHolder: a plain text header ("下拉刷新" / "释放更新" / "加载中...").
package cn.bingoogolapple.refreshlayout;

import android.content.Context;

public class BGANormalRefreshViewHolder extends BGARefreshViewHolder {

    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }
}
