/*
 * Lists theme music tracks, each row showing a cover, title, author, a play or pause state and a
 * collect toggle. onBindViewHolder draws every row from the entity's select and collect flags, so
 * the caller changes those flags and notifies the adapter to move the playing highlight or the
 * star. Taps go to three listeners: the whole row, the use button and the collect area. The use
 * and collect listeners are wired in the ViewHolder constructor only when already set, so they
 * must be set before rows are created; holders made earlier never report those taps.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.ThemeContentMusicEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class ThemeMusicContentListAdater extends RecyclerView.Adapter<ThemeMusicContentListAdater.ViewHolder> {
    private Context context;
    private List<ThemeContentMusicEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    /**
     * Read when each holder is created, not when a click happens.
     */
    private MyRecyclerViewItemClickL useItemClick;
    private MyRecyclerViewItemClickL collectItemClick;

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setUseItemClick(MyRecyclerViewItemClickL useItemClick) {
        this.useItemClick = useItemClick;
    }

    public void setCollectItemClick(MyRecyclerViewItemClickL collectItemClick) {
        this.collectItemClick = collectItemClick;
    }

    /**
     * The list is kept by reference; the caller changes it and then notifies the adapter.
     */
    public ThemeMusicContentListAdater(Context context, List<ThemeContentMusicEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_theme_music_content_recycler_list, parent, false);
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //填充数据
        ThemeContentMusicEntity entitty = list.get(position);
        // The picture URL is passed as given, with no domain prefix, and audio_play_60 is passed
        // as the default image.
        holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String img_url = entitty.getThemeMusicPicture();
        GlideUtil.setImg(holder.img, context, img_url
                , R.drawable.audio_play_60);
        // The gif is loaded on every bind, even for rows where it stays hidden.
        GlideUtil.setResourceGifWithGlide(holder.play_gif, context, R.drawable.play_music_gif);// (播放)加载gif
        // Both branches set every view they touch because rows are recycled. A selected row gets
        // an opaque light gray background, the pause icon, the visible gif and the use button;
        // other rows get white, the play icon, and neither extra.
        if (entitty.isSelect()) {//播放
            holder.item_rl.setBackgroundColor(0xFFEAEAEA);
            holder.play.setBackgroundResource(R.drawable.pause_72);
            holder.play_gif.setVisibility(View.VISIBLE);
            holder.use_music.setVisibility(View.VISIBLE);
        } else {//暂停
            holder.item_rl.setBackgroundColor(0xFFFFFFFF);
            holder.play.setBackgroundResource(R.drawable.play_72);
            holder.play_gif.setVisibility(View.GONE);
            holder.use_music.setVisibility(View.GONE);
        }
        //设置收藏/取消收藏
        if (entitty.isCollect()){
            holder.collect_or_cancel.setBackgroundResource(R.drawable.had_collected_star);
            holder.collect_status.setText("取消收藏");
        }else {
            holder.collect_or_cancel.setBackgroundResource(R.drawable.cancel_collect_star);
            holder.collect_status.setText("收藏");
        }
        //title
        holder.title.setText(StrUtil.getEmptyStr(entitty.getMusicName()));
        //author
        holder.author.setText(StrUtil.getEmptyStr(entitty.getAuthor()));
        //音乐收藏/取消收藏按钮隐藏
        if ("2".equals(entitty.getType())){
            if (StrUtil.isEmpty(UserDataCache.getUserID(context)) || !UserDataCache.getUserID(context).equals(entitty.getAccount_id())){
                holder.collect_or_cancel_ll.setVisibility(View.VISIBLE);
            }else {
                holder.collect_or_cancel_ll.setVisibility(View.GONE);
            }
        }else {
            holder.collect_or_cancel_ll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ConstraintLayout item_rl;
        private ImageView img;
        private TextView title;
        private TextView author;
        private ImageView play;
        private ImageView play_gif;
        private RelativeLayout collect_or_cancel_ll;
        private ImageView collect_or_cancel;
        private TextView collect_status;
        private TextView use_music;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            play = itemView.findViewById(R.id.play);
            collect_or_cancel = itemView.findViewById(R.id.collect_or_cancel);
            title = itemView.findViewById(R.id.title);
            author = itemView.findViewById(R.id.author);
            play_gif = itemView.findViewById(R.id.play_gif);
            use_music = itemView.findViewById(R.id.use_music);
            collect_status = itemView.findViewById(R.id.collect_status);
            collect_or_cancel_ll = itemView.findViewById(R.id.collect_or_cancel_ll);
            item_rl = itemView.findViewById(R.id.item_rl);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
            // A listener set after this holder exists is never attached to it, because of this
            // check.
            if (useItemClick != null){
                use_music.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the use button as the view, together with the current adapter
                        // position.
                        useItemClick.onItemClick(use_music,getAdapterPosition());
                    }
                });
            }
            if (collectItemClick != null){
                collect_or_cancel_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        collectItemClick.onItemClick(collect_or_cancel_ll,getAdapterPosition());
                    }
                });
            }
        }

        @Override
        public void onClick(View view) {
            // Row taps go to the listener captured at creation; a null one silently drops the tap.
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
