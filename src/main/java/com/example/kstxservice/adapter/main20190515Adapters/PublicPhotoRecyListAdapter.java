/*
 * Fills a RecyclerView with photo-album entries, one row per PhotosHistorieseEntity in a
 * caller-owned list. Each bind loads a rounded cover, then sets the title, author, counters, a
 * relative creation time, a photo count and an optional event tag. ViewHolder is an inner class,
 * so its click handler uses the adapter's list and context. Taps on the event tag open
 * TXSGEventsDetailsActivity with that event's id and name, and every other tap goes to the
 * listener given to the holder when it was created. Set the listener before rows are created.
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

import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.TXSGEventsDetailsActivity;
import com.example.kstxservice.utils.RelativeDateFormat;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class PublicPhotoRecyListAdapter extends RecyclerView.Adapter<PublicPhotoRecyListAdapter.ViewHolder> {

    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    private Context context;
    /**
     * Read live by binding and clicking; caller edits need a notify call on the adapter.
     */
    private List<PhotosHistorieseEntity> list;

    public PublicPhotoRecyListAdapter(Context context, List<PhotosHistorieseEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.public_photo_2019_05_15_recylist_item, parent, false);
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }
    public PhotosHistorieseEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PhotosHistorieseEntity photosHistorieseEntity = list.get(position);
        // Set on every bind, with visibility made visible too, so recycled holders cannot keep
        // another row's scale type or hidden state.
        holder.iv.setScaleType(ImageView.ScaleType.FIT_START);
        holder.iv.setVisibility(View.VISIBLE);
        // The cover URL is the domain string from MyApplication joined as-is to the upload path;
        // the drawable, the flags and the 4 go straight to GlideUtil.
        GlideUtil.setUrlWithGlideRound(holder.iv, context, MyApplication.getInstance().getQiNiuDamainStr() + photosHistorieseEntity.getUpload_file_path(), R.drawable.video_996_560, true, true, true, true, 4);
        holder.tvTitle.setText(StrUtil.getEmptyStr(photosHistorieseEntity.getGalary_title()));
        holder.nick_name.setText(StrUtil.getEmptyStr(photosHistorieseEntity.getNickname()));
        // Each counter is a fixed label followed by the value from StrUtil.getZeroStr.
        holder.skim_num.setText("浏览 " + StrUtil.getZeroStr(photosHistorieseEntity.getSkim_num()));
        holder.comments_num.setText("评论 " + StrUtil.getZeroStr(photosHistorieseEntity.getNum()));
        // The creation time is shown through RelativeDateFormat.formatHadNoChar rather than as the
        // raw value.
        holder.time.setText(RelativeDateFormat.formatHadNoChar(photosHistorieseEntity.getCreated_at()));
        // The photo count from StrUtil.getZeroStr is followed by a fixed unit suffix.
        holder.content_page_count.setText(StrUtil.getZeroStr(photosHistorieseEntity.getCount()) + "张");
        // Unlike the history-museum adapter, visibility here depends on the event name, not the
        // id.
        holder.txsg_events.setVisibility(StrUtil.isEmpty(photosHistorieseEntity.getTxsg_events_name()) ? View.GONE : View.VISIBLE);
        // The text is set even when the tag is hidden, so a reused holder never shows a stale name
        // once it becomes visible.
        holder.txsg_events.setText("#" + StrUtil.getEmptyStr(photosHistorieseEntity.getTxsg_events_name()) + "#");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv;   /* 大图 */
        private TextView tvTitle/* 标题 */, comments_num/* 评论数 */, nick_name, skim_num, type, time, content_page_count, txsg_events;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View view, MyRecyclerViewItemClickL itemClickL) {
            super(view);

            iv = (ImageView) view.findViewById(R.id.img);// 大图
            tvTitle = (TextView) view.findViewById(com.google.zxing.R.id.title);// 标题
            nick_name = (TextView) view.findViewById(R.id.nick_name);
            skim_num = (TextView) view.findViewById(R.id.skim_num);
            comments_num = (TextView) view.findViewById(R.id.comments_num);
            type = (TextView) view.findViewById(R.id.type);
            time = (TextView) view.findViewById(com.google.zxing.R.id.time);
            content_page_count = (TextView) view.findViewById(R.id.content_page_count);
            txsg_events = (TextView) view.findViewById(R.id.txsg_events);

            // Only the root row and the event tag are registered, so taps on other children reach
            // the root's listener only if those children do not take clicks themselves.
            this.myRecyclerViewItemClickL = itemClickL;
            view.setOnClickListener(this);
            txsg_events.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The event tag has its own case; the root view falls to default and goes to the item
            // listener.
            switch (view.getId()) {
                case R.id.txsg_events:
                    // A holder detached from its row reports NO_POSITION, and list.get(-1) would
                    // throw, so the tap is dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) break;
                    // Carries only the event id and name into the details screen, with the public
                    // flag and an empty type string.
                    TXSGEventsDetailsEntity txsgEventsDetailsEntity = new TXSGEventsDetailsEntity();
                    txsgEventsDetailsEntity.setTxsg_events_id(list.get(getAdapterPosition()).getTxsg_events_id());
                    txsgEventsDetailsEntity.setTxsg_events_name(list.get(getAdapterPosition()).getTxsg_events_name());
                    Intent intent = new Intent(context, TXSGEventsDetailsActivity.class);
                    intent.putExtra("ispublic", true);
                    intent.putExtra("type", "");
                    intent.putExtra("data", txsgEventsDetailsEntity);
                    context.startActivity(intent);
                    break;
                default:
                    // Forwards getAdapterPosition, which matches the current list index and not
                    // the position from the last bind.
                    if (myRecyclerViewItemClickL != null) {
                        myRecyclerViewItemClickL.onItemClick(view, getAdapterPosition());
                    }
                    break;
            }

        }
    }
}
