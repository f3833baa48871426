/*
 * Shows ShopEntity rows in a RecyclerView with an optional header view placed before them at
 * adapter position 0. Once a header is set, every adapter position is one more than the list
 * index. getRealPosition, getItemCount, the myNotify methods and the click handler all apply that
 * offset of one. Rows show cover, names, price and a recommend marker, and taps on a row or its
 * more button go to two caller-set callbacks with the list index and entity. The header holder
 * gets no view lookups, no binding and no listeners.
 */
package com.example.kstxservice.adapter.shopAdapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.shopEntity.ShopEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.ViewUtil;

import java.util.List;

/**
 * 说明：店铺既列表adapter
 */

public class StoreAndShopListAdapter extends RecyclerView.Adapter<StoreAndShopListAdapter.StoreHolder> {
    private Context context;
    /*列表数据list*/
    private List<ShopEntity> list;
    /*开启更多按钮*/
    private boolean isNeedShowMoreAction = true;
    private RecyclerViewItemClickL moreClickL;
    private RecyclerViewItemClickL itemClickL;
    //定义两个不同值用来区分条目类型
    public int TYPE_HEADER = 0;
    public int TYPE_NORMAL = 1;
    private View headerView;

    public void setNeedShowMoreAction(boolean needShowMoreAction) {
        isNeedShowMoreAction = needShowMoreAction;
    }

    public void setMoreClickL(RecyclerViewItemClickL moreClickL) {
        this.moreClickL = moreClickL;
    }

    public void setItemClickL(RecyclerViewItemClickL itemClickL) {
        this.itemClickL = itemClickL;
    }

    /**
     * Reports an insertion at position 0 so the RecyclerView shifts existing rows down by one and
     * creates the header row.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyItemInserted(0);
    }


    public StoreAndShopListAdapter(Context context, List<ShopEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public StoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //进行判断显示类型，来创建返回不同的View
        StoreHolder viewHolder;
        // The header row reuses the single view passed to setHeaderView instead of inflating a new
        // one.
        if (viewType == TYPE_HEADER) {
            ViewUtil.setViewHorizontalMatchParent(headerView);
            viewHolder = new StoreHolder(headerView);
            return viewHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_shop_item, parent, false);
            viewHolder = new StoreHolder(view);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(StoreHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // Converts to a list index; for example, with a header, layout position 3 maps to list
        // index 2.
        ShopEntity shopEntity = list.get(getRealPosition(holder));
        if (shopEntity != null) {
            if (isNeedShowMoreAction)
                holder.more_action.setVisibility(View.VISIBLE);
            else holder.more_action.setVisibility(View.GONE);
            GlideUtil.setUrlWithGlideRound(holder.shop_cover, context, shopEntity.getProduct_cover_path(), R.drawable.default_240_180, true, true, true, true, 4);
            holder.shop_name.setText(StrUtil.getUnknownStr(shopEntity.getProduct_name()));
            holder.stroe_name.setText(StrUtil.getUnknownStr(shopEntity.getShop_name()));
            holder.current_price.setText("￥" + StrUtil.rvZeroAndDotFormatDoubleNum(shopEntity.getCurrent_price(), 2));
            holder.recommend.setVisibility(shopEntity.getIsTop() ? View.VISIBLE : View.GONE);
        }

    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Uses the layout position, so with a header, layout position 1 gives index 0 and position
        // 0, the header itself, would give -1.
        return headerView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // For example, three entities and a header give four rows, at positions 0 to 3.
        return headerView == null ? list.size() : list.size() + 1;
    }

    /**
     * Takes a list index and adds one when a header exists, so callers can notify in list terms:
     * inserting at index 0 with a header notifies position 1.
     */
    public void myNotifyItemInserted(int position) {
        if (headerView == null) {
            notifyItemInserted(position);
        } else {
            notifyItemInserted(position + 1);
        }
    }

    public void myNotifyItemRemove(int position) {
        if (headerView == null) {
            notifyItemRemoved(position);
        } else {
            notifyItemRemoved(position + 1);
        }
    }

    public void myNotifyItemChanged(int position) {
        if (headerView == null) {
            notifyItemChanged(position);
        } else {
            notifyItemChanged(position + 1);
        }
    }

    public class StoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView shop_cover, more_action;
        private TextView shop_name, current_price, stroe_name, recommend;

        public StoreHolder(View itemView) {
            super(itemView);
            // Holders for the header skip the lookups and listeners, so their fields stay null;
            // onBindViewHolder returns before touching them.
            if (itemView == headerView) {
                return;
            }
            shop_cover = itemView.findViewById(R.id.shop_cover);
            more_action = itemView.findViewById(R.id.more_action);
            shop_name = itemView.findViewById(R.id.shop_name);
            current_price = itemView.findViewById(R.id.current_price);
            stroe_name = itemView.findViewById(R.id.stroe_name);
            recommend = itemView.findViewById(R.id.recommend);
            itemView.setOnClickListener(this);
            more_action.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            switch (v.getId()) {
                case R.id.more_action:
                    if (moreClickL != null)
                        moreClickL.onItemClick(more_action, headerView == null ? getAdapterPosition() : getAdapterPosition() - 1, list.get(headerView == null ? getAdapterPosition() : getAdapterPosition() - 1));
                    break;
                default:
                    if (itemClickL != null)
                        itemClickL.onItemClick(v, headerView == null ? getAdapterPosition() : getAdapterPosition() - 1, list.get(headerView == null ? getAdapterPosition() : getAdapterPosition() - 1));
                    break;
            }
        }
    }


}
