/*
 * Shows a list of TXSG events as tappable rows. Each row shows the event name, plus a red check
 * mark when the entity reports itself selected. onCreateViewHolder hands the current click
 * listener to each new ViewHolder, so the listener should be set before rows are created; holders
 * made earlier keep whatever listener was set then, possibly null. A row tap forwards the view,
 * the adapter position and the matching list entry to that listener. The adapter only reads the
 * selection flag; changing it and refreshing rows is left to the caller.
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

import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.R;

import java.util.List;

@SuppressWarnings("unused")
public class SelectTXSGEventsListAdapter extends RecyclerView.Adapter<SelectTXSGEventsListAdapter.ViewHolder> {

    private Context context;

    private List<TXSGEventsDetailsEntity> list;

    private RecyclerViewItemClickL myRecyclerViewItemClickL;

    public SelectTXSGEventsListAdapter(Context context, List<TXSGEventsDetailsEntity> list){
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(RecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_history_huseum_type_list, parent, false);
        // The listener is captured here when the holder is built, not read at click time, so a
        // later setMyRecyclerViewItemClickL call reaches only holders created after it.
        return new ViewHolder(view,myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TXSGEventsDetailsEntity entity = list.get(position);
        holder.title.setText(entity.getTxsg_events_name());
        // Both branches set visibility because holders are recycled and would otherwise keep the
        // previous row's mark. GONE also frees the mark's space, unlike INVISIBLE.
        if (entity.isSelect()){
            holder.check.setVisibility(View.VISIBLE);
            holder.check.setImageResource(R.drawable.check_red_60_60);
        } else holder.check.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView title;
        private ImageView check;
        private RelativeLayout check_rl;
        private RecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View view, RecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(view);
            check = view.findViewById(R.id.check);
            check_rl = view.findViewById(R.id.check_rl);
            title = view.findViewById(R.id.title);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION appears while a row is being removed or the data has changed but not yet
            // been laid out. Such clicks are dropped instead of indexing the list with -1.
            if (myRecyclerViewItemClickL != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition(),list == null ? null:list.get(getAdapterPosition()));
            }
        }

    }
}
