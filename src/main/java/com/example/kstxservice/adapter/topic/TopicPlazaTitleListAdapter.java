/*
 * Shows topic types as a strip of titles. A selected entity's title is red and others are grey,
 * and a missing name is shown through StrUtil.getUnknownStr. Binding also records the selected row
 * in currentPositionSelect. It also changes the entity itself: an entity with a topic_type_id but
 * an empty type has its type set to type_topic. Taps only forward the adapter position, so
 * changing selection flags is left to the listener.
 */
package com.example.kstxservice.adapter.topic;

import android.content.Context;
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

public class TopicPlazaTitleListAdapter extends RecyclerView.Adapter<TopicPlazaTitleListAdapter.ViewHolder> {

    private Context context;
    private List<TopicTypeEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    /**
     * -1 until a selected row is bound. It is written only during binding and never reset, so it
     * keeps the last selected row that was bound.
     */
    private int currentPositionSelect = -1;

    public int getCurrentPositionSelect() {
        return currentPositionSelect;
    }

    public void setCurrentPositionSelect(int currentPositionSelect) {
        this.currentPositionSelect = currentPositionSelect;
    }

    public TopicPlazaTitleListAdapter(Context ctx, List<TopicTypeEntity> list) {
        this.context = ctx;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public TopicPlazaTitleListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_topic_plaza_title, viewGroup, false);
        return new TopicPlazaTitleListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TopicPlazaTitleListAdapter.ViewHolder holder, int position) {
        TopicTypeEntity topicTypeEntity = list.get(holder.getAdapterPosition());
        // 选中效果
        if (topicTypeEntity.isSelect()) {
            holder.title.setTextColor(0xFFF54343);
            // Like selectPosi in SelectTopicTypeListAdapter, this is set on bind, not on tap; if
            // several rows are flagged, the one bound last wins.
            setCurrentPositionSelect(holder.getAdapterPosition());
        } else {
            holder.title.setTextColor(0xFF999999);
        }
        // getUnknownStr supplies placeholder text when the type name is missing.
        holder.title.setText(StrUtil.getUnknownStr(topicTypeEntity.getType_name()));
        // 有话题类别id但未设置类型时，按话题类型处理
        if (StrUtil.isEmpty(topicTypeEntity.getType()) && !StrUtil.isEmpty(topicTypeEntity.getTopic_type_id())) {
            topicTypeEntity.setType(TopicTypeEntity.type_topic);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is forwarded as-is and may be -1 while the holder is being removed.
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
