/*
 * Renders each topic of the hottest-topics card as a title plus a join label. A tap on a row is
 * reported to the listener with the card's outer position, the row index and TYPE_CHILD_ITEM. The
 * list is used as given and never copied or changed here, and getItemCount needs it to be
 * non-null.
 */
package com.example.kstxservice.adapter.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kstxservice.entity.ProjectCommonEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

/**
 * 最热话题列表的adapter
 */
public class HotestTopicRecyListAdapter extends RecyclerView.Adapter<HotestTopicRecyListAdapter.ViewHolder> {

    private Context context;
    private List<ProjectCommonEntity> list;
    /**
     * Set once by the constructor; every row click carries it as the outer index so the receiver
     * can locate the card.
     */
    private int parentPosition;//所属的父位置

    public HotestTopicRecyListAdapter(Context context,
                                      List<ProjectCommonEntity> list,
                                      int parentPosition) {
        this.context = context;
        this.list = list;
        this.parentPosition = parentPosition;
    }

    /**
     * Null until setRecyclerViewItemClickL is called; while it is null, row taps do nothing.
     */
    RecyclerViewItemAndChildClickL recyclerViewItemClickL;

    public void setRecyclerViewItemClickL(RecyclerViewItemAndChildClickL recyclerViewItemClickL) {
        this.recyclerViewItemClickL = recyclerViewItemClickL;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_found_hotest_topic_item, parent, false);
        return new ViewHolder(v);
    }

    /**
     * A join count of 100 or more is shown as "<n>人参与", and anything lower shows "立即参与". For
     * example, 150 gives "150人参与" and 99 gives "立即参与".
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProjectCommonEntity entity = list.get(holder.getAdapterPosition());

        int join_number = StrUtil.getZeroInt(entity.getJoin_number());
        if(join_number >= 100){
            holder.join_num.setText(join_number+"人参与");
        }else{
            holder.join_num.setText("立即参与");
        }

        holder.title.setText(StrUtil.getUnknownStr(entity.getTxsg_events_name()));
    }

    /**
     * 话题item的viewholder
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;
        private TextView join_num;

        public ViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
            join_num = (TextView) v.findViewById(R.id.join_num);
            v.setOnClickListener(this);
        }

        /**
         * Reports parentPosition, this row's adapter position and TYPE_CHILD_ITEM. For example,
         * the third topic in the card at outer position 5 reports (5, 2).
         */
        @Override
        public void onClick(View view) {
            if (recyclerViewItemClickL != null) {
                recyclerViewItemClickL.onItemClick(view, parentPosition, getAdapterPosition(), ProjectCommonAdapterInterface.TYPE_CHILD_ITEM);
            }
        }
    }
}
