/*
 * Fills a RecyclerView with audio entries, one row per VideoEntity in a list the caller owns.
 * onCreateViewHolder inflates the row layout and hands the click listener held at that moment to
 * each new ViewHolder. onBindViewHolder copies the title, author, the two counters and the
 * duration into the holder's views, and a tap anywhere on a row goes to that listener with the
 * row's position. Call setMyRecyclerViewItemClickL before the first rows are built, because each
 * holder keeps the listener it was given when it was created.
 */
package com.example.kstxservice.adapter.main20190515Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class PublicAudioRecyListAdapter extends RecyclerView.Adapter<PublicAudioRecyListAdapter.ViewHolder> {

    /**
     * Read only when a holder is created, so replacing it later does not reach holders that
     * already exist.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    private Context context;
    /**
     * Stored by reference, not copied; getItemCount and onBindViewHolder read it live, so after
     * the caller edits it the adapter must be notified before the next layout.
     */
    private List<VideoEntity> list;

    public PublicAudioRecyListAdapter(Context context, List<VideoEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.public_audio_2019_05_15_recylist_item, parent, false);
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }
    public VideoEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoEntity videoEntity = list.get(position);
        holder.tvTitle.setText(StrUtil.getEmptyStr(videoEntity.getVideo_desc()));
        holder.nick_name.setText(StrUtil.getEmptyStr(videoEntity.getNickname()));
        // Each counter is a fixed label followed by the value from StrUtil.getZeroStr.
        holder.skim_num.setText("浏览 " + StrUtil.getZeroStr(videoEntity.getSkim_num()));
        holder.comments_num.setText("评论 " + StrUtil.getZeroStr(videoEntity.getNum()));
        // The literal is on the left, so a null duration is simply unequal and takes the visible
        // branch; "00:00:00" hides the view, while "00:03:15" shows it with that text.
        if ("00:00:00".equals(videoEntity.getDuration())) {
            holder.duration.setVisibility(View.GONE);
        } else {
            // Holders are recycled, so visibility is set again on every bind; without this a row
            // that once held a zero-length item would keep the duration hidden.
            holder.duration.setVisibility(View.VISIBLE);
            holder.duration.setText(StrUtil.getZeroStr(videoEntity.getDuration()));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
        private TextView tvTitle,comments_num,duration,nick_name,skim_num;

        public ViewHolder(View view, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(view);
            iv = (ImageView) view.findViewById(R.id.img);
            tvTitle = (TextView) view.findViewById(com.google.zxing.R.id.title);
            nick_name = (TextView) view.findViewById(R.id.nick_name);
            skim_num = (TextView) view.findViewById(R.id.skim_num);
            comments_num = (TextView) view.findViewById(R.id.comments_num);
            duration = (TextView) view.findViewById(R.id.duration);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            view.setOnClickListener(this);
        }

        /**
         * Does nothing for a holder created before any listener was set, since it stored null.
         */
        @Override
        public void onClick(View view) {
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(view, this.getPosition());
            }
        }
    }
}
