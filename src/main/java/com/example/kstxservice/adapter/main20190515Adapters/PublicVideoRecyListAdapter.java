/*
 * Binds VideoEntity items to one row layout showing a cover image, the description as title,
 * nickname, view and comment counts, a duration badge, relative creation time and an event tag.
 * There is one view type. The item listener is handed to each ViewHolder when it is created, and
 * the holder keeps its own copy. A tap on the event tag opens TXSGEventsDetailsActivity with the
 * event's id and name; any other row tap goes to that copied listener.
 */
package com.example.kstxservice.adapter.main20190515Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.TXSGEventsDetailsActivity;
import com.example.kstxservice.utils.RelativeDateFormat;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * ================================= 精选-视频Recy列表适配器 =====================================
 * -----------------------------------------------------------------------------------------------
 */
public class PublicVideoRecyListAdapter extends RecyclerView.Adapter<PublicVideoRecyListAdapter.ViewHolder> {

    //自定义监听器
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    /**
     * Used for image loading and to start the event detail activity.
     */
    private Context context;
    /**
     * Held by reference and read on every call; a caller that changes it must notify the adapter.
     */
    private List<VideoEntity> list;

    public PublicVideoRecyListAdapter(Context context, List<VideoEntity> list){
        super();
        this.context = context;
        this.list = list;
    }

    //设置自定义监听器
    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        // Each ViewHolder copies the listener in onCreateViewHolder, so it must be set before rows
        // are created. Holders made earlier keep the listener (or null) they were built with.
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.public_video_2019_05_15_recylist_item, parent, false);
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }

    public VideoEntity getItem(int position){
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoEntity entity = list.get(position);
        // Scale type and visibility are reset on every bind so recycled holders always show the
        // cover.
        holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.iv.setVisibility(View.VISIBLE);
        // The cover path is passed to Glide as stored, with no URL resolution step.
        GlideUtil.setUrlWithGlideRound(holder.iv, context, entity.getVideo_cover_path(), R.drawable.video_996_560, true, true, true, true, 4f);
        //---------------- 文字 ----------------
        //标题
        holder.tvTitle.setText(StrUtil.getEmptyStr(entity.getVideo_desc()));
        //昵称
        holder.nick_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
        //浏览数量
        holder.skim_num.setText("浏览 " + StrUtil.getZeroStr(entity.getSkim_num()));
        //评论数量
        holder.comments_num.setText("评论 " + StrUtil.getZeroStr(entity.getNum()));
        //视频时长
        if("00:00:00".equals(entity.getDuration())){
            // Only the exact string "00:00:00" hides the badge. "00:03:12" is shown, and a null
            // duration also leaves the badge visible because equals(null) is false.
            holder.duration.setVisibility(View.GONE);
        }else{
            holder.duration.setVisibility(View.VISIBLE);
            holder.duration.setText(StrUtil.getZeroStr(entity.getDuration()));
        }
        //时间
        holder.time.setText(RelativeDateFormat.formatHadNoChar(entity.getCreated_at()));
        //铁信搜个活动
        holder.txsg_events.setVisibility(StrUtil.isEmpty(entity.getTxsg_events_name()) ? View.GONE : View.VISIBLE);
        // Set even when the tag is hidden; a name of "abc" gives "#abc#".
        holder.txsg_events.setText("#" + StrUtil.getEmptyStr(entity.getTxsg_events_name()) + "#");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView iv;
        private TextView tvTitle, nick_name, skim_num, comments_num, type, duration, txsg_events, time;

        /**
         * This per-holder copy, not the adapter's field, is what onClick uses.
         */
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View view, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(view);
            iv = (ImageView) view.findViewById(R.id.img);
            tvTitle = (TextView) view.findViewById(R.id.title);
            nick_name = (TextView) view.findViewById(R.id.nick_name);
            skim_num = (TextView) view.findViewById(R.id.skim_num);
            comments_num = (TextView) view.findViewById(R.id.comments_num);
            type = (TextView) view.findViewById(R.id.type);
            duration = (TextView) view.findViewById(R.id.duration);
            time = (TextView) view.findViewById(R.id.time);
            txsg_events = (TextView) view.findViewById(R.id.txsg_events);

            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            view.setOnClickListener(this);
            //铁信搜个活动
            txsg_events.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.txsg_events://铁信搜个活动
                    // Skips the launch when the holder no longer maps to an adapter item, which
                    // would otherwise call list.get(-1).
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) break;
                    TXSGEventsDetailsEntity mTXSGEventEntity = new TXSGEventsDetailsEntity();
                    // The event id and name are read from the item at the holder's current adapter
                    // position.
                    mTXSGEventEntity.setTxsg_events_id(list.get(getAdapterPosition()).getTxsg_events_id());
                    mTXSGEventEntity.setTxsg_events_name(list.get(getAdapterPosition()).getTxsg_events_name());
                    Intent intent = new Intent(context, TXSGEventsDetailsActivity.class);
                    intent.putExtra("ispublic", true);
                    intent.putExtra("type", "");
                    intent.putExtra("data", mTXSGEventEntity);
                    // Launched with the adapter's context, with "ispublic" = true, an empty "type"
                    // and the entity under "data".
                    context.startActivity(intent);
                    break;
                default:
                    if(myRecyclerViewItemClickL != null){
                        // Reports getPosition(), the layout position, whereas the event tag uses
                        // getAdapterPosition(). The two can differ while adapter changes are
                        // pending.
                        myRecyclerViewItemClickL.onItemClick(v, getPosition());
                    }
                    break;
            }
        }
    }
}
