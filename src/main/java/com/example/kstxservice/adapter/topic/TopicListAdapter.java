/*
 * Lists topics as cards with a cover image and a title wrapped in "#". A topic that is in progress
 * or finished shows its join and browse counts. A topic in any other state shows a status prompt
 * instead: red for forbidden or failed review, grey otherwise. Taps go to one of two listeners:
 * statusViewItemClickL for the status text and myRecyclerViewItemClickL for the rest of the row.
 * Each gets the adapter position.
 */
package com.example.kstxservice.adapter.topic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.ViewHolder> {

    private Context context;
    private List<TXSGEventsDetailsEntity> list;

    /**
     * Called only for taps on the status text; a tap elsewhere on the row goes to
     * myRecyclerViewItemClickL.
     */
    private MyRecyclerViewItemClickL statusViewItemClickL;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public TopicListAdapter(Context ctx, List<TXSGEventsDetailsEntity> list) {
        this.context = ctx;
        this.list = list;
    }

    public void setStatusViewItemClickL(MyRecyclerViewItemClickL statusViewItemClickL) {
        this.statusViewItemClickL = statusViewItemClickL;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @NonNull
    @Override
    public TopicListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.topic_list_item, viewGroup, false);
        return new TopicListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicListAdapter.ViewHolder holder, int position) {
        TXSGEventsDetailsEntity activityEntity = list.get(holder.getAdapterPosition());
        GlideUtil.setUrlWithGlideRound(holder.img, context, MyApplication.getInstance().getFinalQiNiuUrl(activityEntity.getEvents_photo()), R.drawable.story_312_234, true, true, true, true, 4);
        // A topic named "abc" is shown as "#abc#".
        holder.title.setText("#"+StrUtil.getEmptyStr(activityEntity.getTxsg_events_name())+"#");

        // These defaults are applied on every bind because holders are recycled; each case below
        // then adjusts only what differs.
        holder.join_num.setVisibility(View.GONE);
        holder.skim_num.setVisibility(View.GONE);
        holder.status.setVisibility(View.VISIBLE);
        switch (activityEntity.getEventsStatusEnum()) {
            // Finished and in-progress topics share this branch and both show their counts.
            case events_finished://活动已结束 //持续进行中
            case events_ING:
                holder.status.setVisibility(View.GONE);
                holder.join_num.setVisibility(View.VISIBLE);
                holder.skim_num.setVisibility(View.VISIBLE);
                holder.join_num.setText("参与 " + StrUtil.getZeroInt(activityEntity.getJoin_works_number()));
                holder.skim_num.setText("浏览 " + StrUtil.getZeroInt(activityEntity.getSkim_num()));
                // Cleared even though the view is hidden, so the text from a recycled holder does
                // not linger.
                holder.status.setText("");
                break;
            case events_forbidden:
                holder.status.setText("话题禁用中，重新编辑?");
                holder.status.setTextColor(0xFFF54343);
                break;
            case events_fail_pass:
                holder.status.setText("审核失败，重新编辑?");
                holder.status.setTextColor(0xFFF54343);
                break;
            // Every status not listed above, such as pending review, gets the grey "审核中" prompt.
            default:
                holder.status.setText("审核中,重新编辑?");
                holder.status.setTextColor(0xFF999999);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img;//image
        private TextView title;//title
        private TextView status;//审核状态
        private TextView join_num;//作品
        private TextView skim_num;//浏览

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
            status = itemView.findViewById(R.id.status);
            join_num = itemView.findViewById(R.id.join_num);
            skim_num = itemView.findViewById(R.id.skim_num);

            // The status view gets its own listener, so a tap on it reaches onClick with the
            // status view rather than the row.
            status.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The clicked view's id decides the route: R.id.status goes to the status listener,
            // and any other view goes to the row listener.
            switch (v.getId()) {
                case R.id.status:
                    if (statusViewItemClickL != null) {
                        statusViewItemClickL.onItemClick(v, getAdapterPosition());
                    }
                    break;
                default:
                    if (myRecyclerViewItemClickL != null) {
                        myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition());
                    }
                    break;
            }
        }
    }
}
