/*
 * Lists history museum types as rows that show a title and, for the selected type, a red check
 * mark. Selection lives on each HistoryHuseumTypeEntity; the adapter never writes it, so the mark
 * changes only after an entity is updated and the adapter is notified. Row clicks are passed to a
 * RecyclerViewItemClickL along with the entity at the clicked position.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoryHuseumTypeEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.R;

import java.util.List;

public class SelectHistoryMuseumTypeListAdapter extends RecyclerView.Adapter<SelectHistoryMuseumTypeListAdapter.ViewHolder> {

    private Context context;
    private List<HistoryHuseumTypeEntity> list;
    private RecyclerViewItemClickL myRecyclerViewItemClickL;

    /**
     * Keeps the caller's list rather than a copy, so changes to it take effect on the next bind or
     * notify call.
     */
    public SelectHistoryMuseumTypeListAdapter(Context cnt, List<HistoryHuseumTypeEntity> listItem) {
        this.context = cnt;
        this.list = listItem;
    }

    public void setMyRecyclerViewItemClickL(RecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_huseum_type_list, parent, false);
        return new ViewHolder(layout, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HistoryHuseumTypeEntity entity = list.get(position);
        holder.title.setText(entity.getTitle());
        // Unselected rows set the check to GONE so a recycled row does not show an earlier check
        // mark.
        if (entity.isSelect()) {
            holder.check.setVisibility(View.VISIBLE);
            holder.check.setImageResource(R.drawable.check_red_60_60);
        } else {
            holder.check.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;
        private ImageView check;
        private RelativeLayout check_rl;
        private RecyclerViewItemClickL myRecyclerViewItemClickL;

        /**
         * Only the title and the check image are bound; the whole row view is the click target.
         */
        public ViewHolder(View itemView, RecyclerViewItemClickL itemClickL) {
            super(itemView);
            //itemView即上面的"layout"布局
            this.check = (ImageView) itemView.findViewById(R.id.check);
            this.check_rl = (RelativeLayout) itemView.findViewById(R.id.check_rl);
            this.title = (TextView) itemView.findViewById(R.id.title);

            this.myRecyclerViewItemClickL = itemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks from a holder with no current adapter position are ignored, which keeps
            // list.get from receiving -1.
            if (myRecyclerViewItemClickL != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition(), list == null ? null : list.get(getAdapterPosition()));
            }
        }
    }
}
