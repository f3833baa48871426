/*
 * Shows topic types as selectable chips in a RecyclerView. A selected entity is drawn as white
 * text on a red shape, and any other as dark text on a white shape. Selection is read from each
 * entity's isSelect flag; the adapter never changes those flags. A tap only forwards the adapter
 * position to the listener, so updating the flags and refreshing the list is up to the caller.
 * selectPosi is updated as a side effect of binding.
 */
package com.example.kstxservice.adapter.topic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kstxservice.entity.TopicTypeEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class SelectTopicTypeListAdapter extends RecyclerView.Adapter<SelectTopicTypeListAdapter.ViewHolder> {

    private Context context;
    private List<TopicTypeEntity> list;
    /**
     * -1 until a selected row is bound. It is written only in onBindViewHolder and never reset, so
     * it keeps its old value when a row is later unselected.
     */
    private int selectPosi=-1;

    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public SelectTopicTypeListAdapter(Context ctx, List<TopicTypeEntity> list) {
        this.context = ctx;
        this.list = list;
    }

    public int getSelectPosi() {
        return selectPosi;
    }

    public void setSelectPosi(int selectPosi) {
        this.selectPosi = selectPosi;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @NonNull
    @Override
    public SelectTopicTypeListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.select_topic_type_list_item, viewGroup, false);
        return new SelectTopicTypeListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectTopicTypeListAdapter.ViewHolder viewHolder, int position) {
        // The entity is read at the holder's current adapter position rather than the position
        // argument.
        TopicTypeEntity topicTypeEntity = list.get(viewHolder.getAdapterPosition());
        viewHolder.name.setText(StrUtil.getOtherStr(topicTypeEntity.getType_name()));
        if (topicTypeEntity.isSelect()) {
            viewHolder.name.setTextColor(0xFFFFFFFF);
            viewHolder.name.setBackgroundResource(R.drawable.shape6_f54343);
            // Recorded during binding, so the value is the last flagged row that was bound. For
            // example, if rows 2 and 5 are both flagged and row 5 binds after row 2, selectPosi
            // ends up as 5.
            setSelectPosi(viewHolder.getAdapterPosition());
        } else {
            viewHolder.name.setTextColor(0xFF333333);
            viewHolder.name.setBackgroundResource(R.drawable.shape6_ffffff);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // getAdapterPosition can be -1 (RecyclerView.NO_POSITION) while the holder is
                // being removed, and it is passed to the listener unchanged.
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
