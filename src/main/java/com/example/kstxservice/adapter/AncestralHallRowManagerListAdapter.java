/*
 * Lists the rows of an ancestral hall for management, inflating one ancestralhall_row_manager_item
 * per AncestralHallRowEntity. The non-child row gets a fixed ancestors label and child rows get
 * numbers. Row taps go to a MyRecyclerViewItemClickL that each ViewHolder captures when it is
 * created, so the listener must be set before the list builds its rows.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kstxservice.entity.AncestralHallRowEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;

import java.util.List;

public class AncestralHallRowManagerListAdapter extends RecyclerView.Adapter<AncestralHallRowManagerListAdapter.ViewHolder> {
    private Context context;
    private List<AncestralHallRowEntity> list;

    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public AncestralHallRowManagerListAdapter(Context context, List<AncestralHallRowEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ancestralhall_row_manager_item, viewGroup, false), myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        AncestralHallRowEntity ancestralHallRowEntity = list.get(holder.getAdapterPosition());
        // Numbering depends on whether index 0 is itself a child row. If it is, numbering starts
        // at 1 from position 0. If it is not, the count assumes the non-child entry sits at index
        // 0, and child rows start at 1 from position 1. For example, [ancestors, child, child]
        // shows 祖宗, 1排, 2排, and [child, child] shows 1排, 2排.
        if (ancestralHallRowEntity.isChildRow()) {
            if (list.get(0).isChildRow()) {
                holder.name.setText((holder.getAdapterPosition()+1) + "排");
            } else {
                holder.name.setText((holder.getAdapterPosition()) + "排");
            }

        } else {
            holder.name.setText("祖宗");
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ConstraintLayout row_cl;
        private TextView name;

        /**
         * Captured once from the adapter in onCreateViewHolder. Changing the adapter's listener
         * later does not update holders that already exist.
         */
        MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View view, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(view);
            this.row_cl=(ConstraintLayout) view.findViewById(R.id.row_cl);
            this.name=(TextView) view.findViewById(R.id.name);

            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            // The listener sits on the item root, so a tap anywhere in the row reports that row's
            // adapter position.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(v, this.getAdapterPosition());
            }
        }
    }
}
