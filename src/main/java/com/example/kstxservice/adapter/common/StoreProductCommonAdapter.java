/*
 * Shows a shop product card and opens the product detail page when the card is tapped.
 * onBindViewHolder fills the cover, product name, shop name, price and recommend badge from the
 * item's ShopEntity. StoreProductVH turns taps on the card or on its more_action button into
 * listener calls with different action codes. The tapped entity comes back through onCLick, which
 * needs a store entity with a shop_id before it jumps.
 */
package com.example.kstxservice.adapter.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.ProjectCommonEntity;
import com.example.kstxservice.entity.shopEntity.ShopEntity;
import com.example.kstxservice.helper.storehelper.StoreAndShopPageJumpHelper;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class StoreProductCommonAdapter implements ProjectCommonAdapterInterface {
    private static StoreProductCommonAdapter adater = new StoreProductCommonAdapter();

    public static StoreProductCommonAdapter getInstance() {
        return adater;
    }

    @Override
    public int getItemViewType() {
        return TYPE_STORE_PRODUCT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, RecyclerViewItemAndChildClickL recyclerViewItemClickL, int parentPosition, boolean isGroupItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_shop_item, parent, false);
        return new StoreProductCommonAdapter.StoreProductVH(view, recyclerViewItemClickL, parentPosition, isGroupItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<ProjectCommonEntity> list, int mode, Context context, int photoMaxShowNum) {
        if (!(viewHolder instanceof StoreProductCommonAdapter.StoreProductVH))
            return;
        ProjectCommonEntity projectCommon = list.get(position);
        StoreProductCommonAdapter.StoreProductVH holder = (StoreProductCommonAdapter.StoreProductVH) viewHolder;
        ShopEntity shopEntity = projectCommon.getShopEntity();
        // The card's fields are filled from the shop entity, or reset when the item carries none.
        if (shopEntity != null) {
            GlideUtil.setUrlWithGlideRound(holder.shop_cover, context, shopEntity.getProduct_cover_path(), R.drawable.default_240_180, true, true, true, true, 4f);
            holder.shop_name.setText(StrUtil.getUnknownStr(shopEntity.getProduct_name()));
            holder.stroe_name.setText(StrUtil.getUnknownStr(shopEntity.getShop_name()));
            // The price text is the '￥' sign followed by current_price, formatted by
            // StrUtil.rvZeroAndDotFormatDoubleNum with 2 as its digit argument.
            holder.current_price.setText("￥" + StrUtil.rvZeroAndDotFormatDoubleNum(shopEntity.getCurrent_price(), 2));
            // The badge is set in both directions because a recycled holder may still show the
            // badge of a previous product.
            holder.recommend.setVisibility(shopEntity.getIsTop() ? View.VISIBLE : View.GONE);
        } else {
            // A null URL is passed with the same default_240_180 placeholder, and every field is
            // reset, so a recycled holder shows nothing from its previous product.
            GlideUtil.setUrlWithGlideRound(holder.shop_cover, context, null, R.drawable.default_240_180, true, true, true, true, 4f);
            holder.shop_name.setText(StrUtil.getUnknownStr(null));
            holder.stroe_name.setText(StrUtil.getUnknownStr(null));
            // The price is cleared instead of showing a bare '￥' with no number.
            holder.current_price.setText("");
            holder.recommend.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCLick(Activity context, ProjectCommonEntity projectCommonEntity, int actionType) {
        // Only TYPE_ITEM is handled; TYPE_MORE_ACTION from the more_action button and any other
        // action have no effect here.
        switch (actionType) {
            case TYPE_ITEM:
                // The jump requires a store entity with a non-empty shop_id; the shop entity is
                // passed along unchecked and may be null.
                if (projectCommonEntity == null || projectCommonEntity.getStoreEntity() == null || StrUtil.isEmpty(projectCommonEntity.getStoreEntity().getShop_id()))
                    return;
                StoreAndShopPageJumpHelper.jumpProductDetailPage(context, projectCommonEntity.getStoreEntity(), projectCommonEntity.getShopEntity(), true);
                break;
        }
    }


    public class StoreProductVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private int parentPosi = -1;
        private ImageView shop_cover;
        private ImageView more_action;
        private TextView shop_name;
        private TextView current_price;
        private TextView stroe_name;
        private TextView recommend;
        RecyclerViewItemAndChildClickL recyclerViewItemClickL;
        private boolean isGroupItem;

        @SuppressLint("ClickableViewAccessibility")
        public StoreProductVH(View itemView, RecyclerViewItemAndChildClickL recyclerViewItemClickL, int parentPosi, boolean isGroupItem) {
            super(itemView);
            shop_cover = itemView.findViewById(R.id.shop_cover);
            more_action = itemView.findViewById(R.id.more_action);
            shop_name = itemView.findViewById(R.id.shop_name);
            current_price = itemView.findViewById(R.id.current_price);
            stroe_name = itemView.findViewById(R.id.stroe_name);
            recommend = itemView.findViewById(R.id.recommend);
            
            // The holder itself listens on both the card and more_action, and onClick tells them
            // apart by view id.
            more_action.setOnClickListener(this);
            this.recyclerViewItemClickL = recyclerViewItemClickL;
            this.parentPosi = parentPosi;
            this.isGroupItem = isGroupItem;
            itemView.setOnClickListener(this);
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored.
            if (recyclerViewItemClickL != null) {
                switch (v.getId()) {
                    case R.id.more_action:
                        // Argument order is row position, own position, action: a group holder
                        // built with parentPosi 5 and sitting at position 2 reports (5, 2,
                        // TYPE_MORE_ACTION), and a normal holder at 2 reports (2, 2,
                        // TYPE_MORE_ACTION).
                        recyclerViewItemClickL.onItemClick(v, isGroupItem ? parentPosi : getAdapterPosition(), getAdapterPosition(), TYPE_MORE_ACTION);
                        break;
                    // The only other view given this listener is itemView, so a tap on the card
                    // body reports TYPE_ITEM.
                    default:
                        recyclerViewItemClickL.onItemClick(v, isGroupItem ? parentPosi : getAdapterPosition(), getAdapterPosition(), TYPE_ITEM);
                }

            }
        }
    }
}
