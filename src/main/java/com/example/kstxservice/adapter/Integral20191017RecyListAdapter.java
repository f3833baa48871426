/*
 * Lists PersonalListTitle entries as title and message rows in a RecyclerView and reports row taps
 * with their position. The click listener is handed to each ViewHolder when it is created. So
 * setMyRecyclerViewItemClickL must be called before the list is laid out; holders built earlier
 * keep the listener they got, possibly null.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kstxservice.entity.PersonalListTitle;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;

import java.util.List;

public class Integral20191017RecyListAdapter extends RecyclerView.Adapter<Integral20191017RecyListAdapter.ViewHolder> {

    private Context context;
    private List<PersonalListTitle> list;

    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public Integral20191017RecyListAdapter(Context context, List<PersonalListTitle> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integral_title_list_recylist_item, parent, false);
        // The listener is copied into the holder here; a later setter call does not reach this
        // holder.
        return new ViewHolder(itemView, myRecyclerViewItemClickL);
    }

    /**
     * Lets the click receiver look up the entry at the reported position.
     */
    public PersonalListTitle getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PersonalListTitle Item = list.get(position);
        holder.title.setText(Item.getTitle());
        holder.id_message.setText(Item.getMsg());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
        private TextView title;
        private TextView id_message;

        public ViewHolder(View view, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(view);
            title = view.findViewById(R.id.title);
            id_message = view.findViewById(R.id.id_message);

            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // While null, taps do nothing; the position comes from getPosition at the moment of
            // the tap.
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(view, getPosition());
            }
        }
    }
}
