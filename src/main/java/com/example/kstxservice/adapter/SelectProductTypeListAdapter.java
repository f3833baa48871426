/*
 * Shows product types as selectable text chips, with a red background and white text for selected
 * entries and a white background and black text for the rest. An initial selection given to the
 * constructor marks the entity whose product_type_id matches it. The first click clears that
 * initial selection and reports the clicked position and entity to a RecyclerViewItemClickL.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kstxservice.entity.ProductTypeEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class SelectProductTypeListAdapter extends RecyclerView.Adapter<SelectProductTypeListAdapter.ViewHolder> {

    private Context context;
    private List<ProductTypeEntity> list;
    /**
     * The selection passed in at construction, matched by product_type_id. It is cleared to null
     * on the first row click.
     */
    private ProductTypeEntity selectEntity;
    private RecyclerViewItemClickL itemClickL;

    public SelectProductTypeListAdapter(Context cnt, List<ProductTypeEntity> listItem, ProductTypeEntity selectEntity) {
        this.context = cnt;
        this.list = listItem;
        this.selectEntity = selectEntity;
    }

    public void setItemClickL(RecyclerViewItemClickL itemClickL) {
        this.itemClickL = itemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_type_recycler_list, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads the entity through the holder's current adapter position rather than the position
        // parameter.
        ProductTypeEntity entity = list.get(holder.getAdapterPosition());
        holder.content.setText(StrUtil.getEmptyStrByNoEnter(entity.getName()));

        // Marks the matching entity as selected on the entity itself; e.g. if the initial
        // selection has id 3, the row with id 3 is flagged the first time it is bound. The flag
        // stays on the entity after selectEntity is cleared.
        if(selectEntity!=null && entity.getProduct_type_id().equals(selectEntity.getProduct_type_id())){
            entity.setSelect(true);
        }

        if (entity.isSelect()) {
            holder.content.setBackgroundResource(R.drawable.shape10_red_lucency_bt_n);
            holder.content.setTextColor(Color.WHITE);
        }else {
            // This branch also restores the default look on recycled rows.
            holder.content.setBackgroundResource(R.drawable.shape10_white_lucency_bt_n);
            holder.content.setTextColor(Color.BLACK);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.content);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Once the user picks a type, the initial selection no longer flags entries.
            selectEntity = null;
            // Clicks from a holder with no current adapter position are ignored before the list is
            // indexed.
            if (itemClickL != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickL.onItemClick(v, getAdapterPosition(), list.get(getAdapterPosition()));
            }
        }
    }
}
