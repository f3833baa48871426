/*
 * Builds each row in code as a single padded TextView and binds the reason's name plus an arrow
 * suffix. A tap reports the view, position and entity to the RecyclerViewItemClickL given through
 * setItemClickL; with no listener set, taps do nothing.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kstxservice.entity.ComplaintReasonEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

/**
 * Complaint reasons, one row each with its name and an arrow; a tap hands the reason to the
 * click listener.
 */
public class ComplaintReasonRecyListAdapter extends RecyclerView.Adapter<ComplaintReasonRecyListAdapter.ViewHolder> {
    private final Context context;
    private final List<ComplaintReasonEntity> list;
    private RecyclerViewItemClickL itemClickL;

    public ComplaintReasonRecyListAdapter(Context context, List<ComplaintReasonEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setItemClickL(RecyclerViewItemClickL itemClickL) {
        this.itemClickL = itemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        // 15dp is converted to pixels for this screen's density; for example, density 2.0 gives
        // 30px on every side.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        row.setPadding(pad, pad, pad, pad);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.setTextColor(Color.parseColor("#333333"));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(Color.WHITE);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 1-pixel gap under each white row lets whatever is behind show as a thin line between
        // rows.
        lp.bottomMargin = 1;
        row.setLayoutParams(lp);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Two spaces and '>' after the name form the arrow; the name passes through
        // StrUtil.getEmptyStr first.
        holder.name.setText(StrUtil.getEmptyStr(list.get(position).getName()) + "  >");
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView name;

        public ViewHolder(TextView itemView) {
            super(itemView);
            name = itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Position is read at click time, not bind time, because rows may have moved since
            // binding; NO_POSITION, as during removal or a pending layout, is ignored.
            int position = getAdapterPosition();
            if (itemClickL != null && position != RecyclerView.NO_POSITION) {
                itemClickL.onItemClick(v, position, list.get(position));
            }
        }
    }
}
