/*
 * Fills a RecyclerView with history-museum entries, one row per HistoryMuseumEntity in a
 * caller-owned list. Rows show an optional topic tag, the author's round avatar and name, the
 * museum name, a type-and-panel-count line, a rounded cover and three counters. ViewHolder is an
 * inner class, so its click handler reads the adapter's list and context directly. Taps on the
 * topic tag open TXSGEventsDetailsActivity, taps on the avatar open PersonalHomePageActivity, and
 * any other tap goes to the listener passed in when the holder was created. The listener must
 * therefore be set before rows are created.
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

import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.PersonalHomePageActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.TXSGEventsDetailsActivity;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class PublicHistoryMuseumRecyListAdapter extends RecyclerView.Adapter<PublicHistoryMuseumRecyListAdapter.ViewHolder> {

    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    private Context context;
    /**
     * Read live by binding and by the click handler, so caller edits need a notify call before the
     * next tap or layout.
     */
    private List<HistoryMuseumEntity> list;

    public PublicHistoryMuseumRecyListAdapter(Context context, List<HistoryMuseumEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_txsg_history_museum_list_item, parent, false);
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }

    public HistoryMuseumEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Indexes by the position argument.
        HistoryMuseumEntity item = list.get(position);
        // Visibility depends on the event id, but the text comes from the event name, so an entry
        // with an id and no name still shows a tag with the StrUtil.getUnknownStr fallback.
        if (StrUtil.isEmpty(item.getTxsg_events_id())) {
            holder.topic_txsg_title.setVisibility(View.GONE);
        } else {
            holder.topic_txsg_title.setVisibility(View.VISIBLE);
            holder.topic_txsg_title.setText("#" + StrUtil.getUnknownStr(item.getTxsg_events_name()) + "#");
        }
        // Reset on every bind because recycled holders may carry state from an earlier row.
        holder.img_user.setVisibility(View.VISIBLE);
        // Unlike the other adapters, the URL comes from getFinalQiNiuUrl instead of joining the
        // domain and path here.
        GlideUtil.setImgCircle(holder.img_user, context, MyApplication.getInstance().getFinalQiNiuUrl(item.getUser_img()), R.drawable.user_img);
        holder.share_or_username.setText(StrUtil.getUnknownStr(item.getNickname()));
        holder.event_name.setText(StrUtil.getUnknownStr(item.getOfficial_history_name()));
        // Builds one line from the type name, a fixed separator and the panel count from
        // StrUtil.getZeroInt.
        holder.content_page_count.setText(StrUtil.getUnknownStr(item.getHistory_type_name()) + " / 展板数 " + StrUtil.getZeroInt(item.getPanels_number()));
        GlideUtil.setUrlWithGlideRound(holder.img, context, MyApplication.getInstance().getFinalQiNiuUrl(item.getCover_photo()), R.drawable.video_996_560, true, true, true, true, 4);
        holder.likes_num.setText("点赞 " + StrUtil.getZeroStr(item.getLikeNumber()));
        holder.skim_num.setText("浏览 " + StrUtil.getZeroStr(item.getSkim_num()));
        holder.comments_num.setText("评论 " + StrUtil.getZeroStr(item.getNum()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView topic_txsg_title;
        private ImageView img;  /* 大图 */
        private ImageView img_user;// 用户头像
        private TextView event_name,comments_num,skim_num,likes_num,share_or_username,content_page_count;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        /**
         * The root row, the topic tag and the avatar all use this holder as their click listener,
         * and onClick tells them apart by view id.
         */
        public ViewHolder(View view, MyRecyclerViewItemClickL itemClickL) {
            super(view);

            topic_txsg_title = view.findViewById(R.id.topic_txsg_title);// 标题
            img = view.findViewById(R.id.img);
            img_user = view.findViewById(R.id.img_user);
            event_name = view.findViewById(R.id.event_name);
            comments_num = view.findViewById(R.id.comments_num);
            skim_num = view.findViewById(R.id.skim_num);
            likes_num = view.findViewById(R.id.likes_num);
            share_or_username = view.findViewById(R.id.share_or_username);
            content_page_count = view.findViewById(R.id.content_page_count);

            view.setOnClickListener(this);
            topic_txsg_title.setOnClickListener(this);
            img_user.setOnClickListener(this);
            this.myRecyclerViewItemClickL = itemClickL;
        }

        @Override
        public void onClick(View view) {
            // Child views with their own listener get their own case; the root view and any id not
            // listed fall to default.
            switch (view.getId()) {
                case R.id.img_user:
                case R.id.share_or_username:
                    // getAdapterPosition returns NO_POSITION (-1) when the holder is no longer
                    // tied to a row, and list.get(-1) would throw, so the tap is dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        break;
                    }
                    // Reads the outer adapter's list and context, which is why ViewHolder is not
                    // static.
                    PersonalHomePageActivity.jumpToTheActivity(context, list.get(getAdapterPosition()).getSys_account_id());
                    break;
                case R.id.topic_txsg_title:
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        break;
                    }
                    // Only the event id and name are filled in; the details screen gets nothing
                    // else from this row.
                    TXSGEventsDetailsEntity txsgEventsDetailsEntity = new TXSGEventsDetailsEntity();
                    txsgEventsDetailsEntity.setTxsg_events_id(list.get(getAdapterPosition()).getTxsg_events_id());
                    txsgEventsDetailsEntity.setTxsg_events_name(list.get(getAdapterPosition()).getTxsg_events_name());
                    Intent intent = new Intent(context, TXSGEventsDetailsActivity.class);
                    // The detail screen receives the public flag, an empty type string and the
                    // entity under the "data" key.
                    intent.putExtra("ispublic", true);
                    intent.putExtra("type", "");
                    intent.putExtra("data", txsgEventsDetailsEntity);
                    context.startActivity(intent);
                    break;
                default:
                    // Passes getAdapterPosition rather than the position seen at bind time, so the
                    // index matches the list after any moves.
                    if (myRecyclerViewItemClickL != null) {
                        myRecyclerViewItemClickL.onItemClick(view, getAdapterPosition());
                    }
                    break;
            }
        }
    }
}
