/*
 * Binds search results, each wrapping a ShopEntity, into my_shop_item rows of a RecyclerView:
 * cover image, product and shop names, price and a recommend marker. Callers install two click
 * callbacks through setters. Each row's holder sends a tap on the more button to one of them and a
 * tap on the row to the other, passing the adapter position and the list entry. The more button's
 * visibility follows a flag that is applied on every bind.
 */
package com.example.kstxservice.adapter.shopAdapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.ProjectCommonEntity;
import com.example.kstxservice.entity.shopEntity.ShopEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * 说明：搜索店铺既列表adapter
 */

public class SearchStoreAndShopListAdapter extends RecyclerView.Adapter<SearchStoreAndShopListAdapter.StoreHolder> {
    private Context context;
    /*列表数据list*/
    private List<ProjectCommonEntity> list;
    /*开启更多按钮*/
    private boolean isNeedShowMoreAction = true;
    /**
     * Called for taps on the more button; while it is null, those taps are ignored.
     */
    private RecyclerViewItemClickL moreClickL;
    private RecyclerViewItemClickL itemClickL;

    public void setNeedShowMoreAction(boolean needShowMoreAction) {
        isNeedShowMoreAction = needShowMoreAction;
    }

    public void setMoreClickL(RecyclerViewItemClickL moreClickL) {
        this.moreClickL = moreClickL;
    }

    public void setItemClickL(RecyclerViewItemClickL itemClickL) {
        this.itemClickL = itemClickL;
    }

    public SearchStoreAndShopListAdapter(Context context, List<ProjectCommonEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public StoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_shop_item, parent, false);
        return new StoreHolder(view);
    }

    @Override
    public void onBindViewHolder(StoreHolder holder, int position) {
        // Each entry wraps a ShopEntity. When getShopEntity() is null the views are cleared, so a
        // recycled holder does not keep the views from its previous row.
        ShopEntity shopEntity = list.get(holder.getAdapterPosition()).getShopEntity();
        if (shopEntity != null) {
            // The flag is read at bind time, so after changing it the caller must refresh rows
            // that are already shown.
            if (isNeedShowMoreAction)
                holder.more_action.setVisibility(View.VISIBLE);
            else holder.more_action.setVisibility(View.GONE);
            GlideUtil.setUrlWithGlideRound(holder.shop_cover, context, shopEntity.getProduct_cover_path(), R.drawable.default_240_180, true, true, true, true, 4);
            holder.shop_name.setText(StrUtil.getUnknownStr(shopEntity.getProduct_name()));
            holder.stroe_name.setText(StrUtil.getUnknownStr(shopEntity.getShop_name()));
            // The price is prefixed with the yuan sign and formatted by StrUtil with 2 as the
            // decimal argument.
            holder.current_price.setText("￥" + StrUtil.rvZeroAndDotFormatDoubleNum(shopEntity.getCurrent_price(), 2));
            // The recommend marker shows only for entries whose getIsTop is true, and is hidden
            // again on reuse otherwise.
            holder.recommend.setVisibility(shopEntity.getIsTop() ? View.VISIBLE : View.GONE);
        } else {
            holder.shop_cover.setImageResource(R.drawable.default_240_180);
            holder.shop_name.setText("");
            holder.stroe_name.setText("");
            holder.current_price.setText("");
            holder.recommend.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // The count is read from the caller's list, so changes to that list need a notify call
        // before the next layout.
        return list.size();
    }

    public class StoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView shop_cover, more_action;
        private TextView shop_name, current_price, stroe_name, recommend;

        public StoreHolder(View itemView) {
            super(itemView);
            shop_cover = itemView.findViewById(R.id.shop_cover);
            more_action = itemView.findViewById(R.id.more_action);
            shop_name = itemView.findViewById(R.id.shop_name);
            current_price = itemView.findViewById(R.id.current_price);
            stroe_name = itemView.findViewById(R.id.stroe_name);
            recommend = itemView.findViewById(R.id.recommend);
            // The whole row and the more button share this listener; onClick tells them apart by
            // view id.
            itemView.setOnClickListener(this);
            more_action.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION arrives when the row is being removed or the data changed before layout;
            // returning here keeps -1 from being used as a list index.
            if (position == RecyclerView.NO_POSITION) return;
            switch (v.getId()) {
                case R.id.more_action:
                    if (moreClickL != null)
                        moreClickL.onItemClick(more_action, position, list.get(position));
                    break;
                default:
                    if (itemClickL != null)
                        itemClickL.onItemClick(more_action, position, list.get(position));
                    break;
            }
        }
    }

}
