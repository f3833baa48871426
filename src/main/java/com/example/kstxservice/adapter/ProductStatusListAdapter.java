/*
 * RecyclerView adapter that draws a row of order status steps. Each MenuEntity is a node with a
 * title and an icon, plus a left and a right connector bar. Selected steps show white with the
 * complete icon and unselected steps show pink. The left bar of the first unselected step after a
 * selected one stays white, so the line runs white up to the next pending step. setItemWidth, if
 * called with a positive value before binding, fixes both bars to that width.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.MenuEntity;
import com.example.kstxservice.ui.R;

import java.util.List;

public class ProductStatusListAdapter extends RecyclerView.Adapter<ProductStatusListAdapter.ViewHolder> {
    private Context context;
    private List<MenuEntity> list;
    /**
     * 0 means unset, in which case the bars keep the widths from the layout.
     */
    private int itemWidth;

    public ProductStatusListAdapter(Context context, List<MenuEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_status_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MenuEntity entity = list.get(holder.getAdapterPosition());

        if (itemWidth > 0) {
            // The casts assume both bars sit directly inside a ConstraintLayout in the item
            // layout.
            ConstraintLayout.LayoutParams left_bk_layoutParams = (ConstraintLayout.LayoutParams) holder.left_bk.getLayoutParams();
            left_bk_layoutParams.width = itemWidth;
            holder.left_bk.setLayoutParams(left_bk_layoutParams);

            ConstraintLayout.LayoutParams right_bk_layoutParams = (ConstraintLayout.LayoutParams) holder.right_bk.getLayoutParams();
            right_bk_layoutParams.width = itemWidth;
            holder.right_bk.setLayoutParams(right_bk_layoutParams);
        }

        // The first step has no left bar but keeps its space (INVISIBLE), and the last step drops
        // its right bar and its space (GONE). With 4 steps, position 0 hides its left bar and
        // position 3 hides its right bar.
        if (holder.getAdapterPosition() == 0) {
            holder.left_bk.setVisibility(View.INVISIBLE);
        } else {
            holder.left_bk.setVisibility(View.VISIBLE);
        }

        if (holder.getAdapterPosition() == list.size() - 1) {
            holder.right_bk.setVisibility(View.GONE);
        } else {
            holder.right_bk.setVisibility(View.VISIBLE);
        }

        // Colours are set in both branches, because a recycled holder keeps the colours from its
        // last bind.
        holder.title.setText(entity.getTitle());
        if (entity.isSelect()) {
            holder.img.setBackgroundResource(R.drawable.order_complete_72);
            holder.title.setTextColor(0xFFFFFFFF);
            holder.left_bk.setBackgroundColor(0xFFFFFFFF);
            holder.right_bk.setBackgroundColor(0xFFFFFFFF);
        } else {
            holder.img.setBackgroundResource(R.drawable.order_uncomplete_72);
            holder.title.setTextColor(0xFFFAA1A1);
            holder.left_bk.setBackgroundColor(0xFFFAA1A1);
            holder.right_bk.setBackgroundColor(0xFFFAA1A1);
            // Only the bar entering an unselected step looks back at the previous step. For
            // [selected, selected, unselected, unselected], step 2's left bar is white and step
            // 3's is pink.
            if (holder.getAdapterPosition() > 0) {
                if (list.get(holder.getAdapterPosition() - 1).isSelect()) {
                    holder.left_bk.setBackgroundColor(0xFFFFFFFF);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;
        private View left_bk, right_bk;
        private ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.title);
            left_bk = itemView.findViewById(R.id.left_bk);
            right_bk = itemView.findViewById(R.id.right_bk);
            img = (ImageView) itemView.findViewById(R.id.img);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
