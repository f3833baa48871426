/*
 * Lists address search results in a RecyclerView, showing one line of text per entry. The click
 * listener set on the adapter is passed into each ViewHolder when it is created, and a tap reports
 * the view and the holder's position to that listener. Callers look up the entry themselves, since
 * the listener receives no entity.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kstxservice.entity.QueryAddressEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class QueryAddressRecyclerListAdater extends RecyclerView.Adapter<QueryAddressRecyclerListAdater.ViewHolder> {
    private Context context;
    private List<QueryAddressEntity> list;
    /**
     * Captured by ViewHolders at creation, so set it before the RecyclerView creates holders.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public QueryAddressRecyclerListAdater(Context context, List<QueryAddressEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public QueryAddressRecyclerListAdater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_query_address_list_recycler_content, parent, false);
        return new QueryAddressRecyclerListAdater.ViewHolder(view, myRecyclerViewItemClickL);
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        QueryAddressEntity entity = list.get(position);

        // The address text goes through getEmptyStrByNoEnter before display; only the address
        // field of the entity is shown.
        holder.title.setText(StrUtil.getEmptyStrByNoEnter(entity.getAddress()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;
        /**
         * Each holder's own copy of the listener; it is not updated if the adapter's listener
         * changes later.
         */
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        /**
         * 构造函数
         *
         * @param itemView
         */
        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored.
            if (myRecyclerViewItemClickL != null) {
                // Reports position through getPosition, and the caller resolves the entry at that
                // index in its own list.
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }
}
