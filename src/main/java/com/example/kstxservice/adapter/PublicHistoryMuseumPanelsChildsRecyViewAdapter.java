/*
 * Shows a panel's content entries as square tiles in a RecyclerView, each with a caption and image
 * chosen by the entry's content type. onCreateViewHolder hands the current click listener to each
 * new ViewHolder, and onBindViewHolder sizes the tile from the screen height and fills it from the
 * entry at that position. A tap on a tile reaches the listener through the ViewHolder, together
 * with the adapter position and the entry stored there.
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

import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsContentEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class PublicHistoryMuseumPanelsChildsRecyViewAdapter extends RecyclerView.Adapter<PublicHistoryMuseumPanelsChildsRecyViewAdapter.ViewHolder> {
    private Context context;
    /**
     * Copied into each ViewHolder when it is created, so call the setter before the RecyclerView
     * creates holders; holders built earlier keep whatever listener (possibly null) was set at
     * that time.
     */
    private RecyclerViewItemClickL myRecyclerViewItemClickL;
    private List<HistoryMuseumPanelsContentEntity> list;
    private HistoryMuseumEntity historyMuseumEntity;

    public PublicHistoryMuseumPanelsChildsRecyViewAdapter(Context context, List<HistoryMuseumPanelsContentEntity> list, HistoryMuseumEntity historyMuseumEntity) {
        this.context = context;
        this.list = list;
        this.historyMuseumEntity = historyMuseumEntity;
    }

    @Override
    public PublicHistoryMuseumPanelsChildsRecyViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_museum_child_recycler_list, parent, false);
        return new PublicHistoryMuseumPanelsChildsRecyViewAdapter.ViewHolder(view, myRecyclerViewItemClickL);
    }

    /**
     * Changes only holders created after this call, because existing holders hold their own copy
     * of the listener.
     */
    public void setMyRecyclerViewItemClickL(RecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public void onBindViewHolder(PublicHistoryMuseumPanelsChildsRecyViewAdapter.ViewHolder holder, int position) {
        HistoryMuseumPanelsContentEntity entity = list.get(position);

        // Tile side is 14.1% of the screen height scaled by 0.722 and truncated to int, e.g.
        // screenHeight 1920 gives 1920 * 0.141 = 270.72, times 0.722 = 195.46, so 195 px for both
        // width and height.
        int tileSide = (int) ((MyApplication.screenHeight * 0.141) * 0.722);
        // The cast assumes content_rl sits inside a RelativeLayout, because a view's layout params
        // are of its parent's type; any other parent would throw ClassCastException here.
        RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams) holder.content_rl.getLayoutParams();
        bannerParams.width = tileSide;
        bannerParams.height = tileSide;

        // Setting the params again makes the view lay itself out with the new size; changing the
        // fields alone would not request a new layout.
        holder.content_rl.setLayoutParams(bannerParams);

        // VIDEO and STORY pass cover_photo on as it is, PHOTO and HISTORY_MUSEUM prefix it with
        // the application's domain string, and NONE and AUDIO use local drawables instead of a
        // remote cover.
        switch (entity.getTypeEnum()){
            case NONE:
                holder.title.setText("无内容");
                GlideUtil.setResourceWithGlide(holder.img, context, R.drawable.me_183_183);
                break;
            case VIDEO:
                holder.title.setText("视频");
                GlideUtil.setImg(holder.img, context, entity.getCover_photo(), R.drawable.me_183_183);
                break;
            case PHOTO:
                holder.title.setText("相册");
                GlideUtil.setImg(holder.img, context, MyApplication.getInstance().getQiNiuDamainStr()+entity.getCover_photo(), R.drawable.me_183_183);
                break;
            case STORY:
                holder.title.setText("记事");
                GlideUtil.setImg(holder.img, context, entity.getCover_photo(), R.drawable.me_183_183);
                break;
            case AUDIO:
                holder.title.setText("音频");
                GlideUtil.setResourceWithGlide(holder.img, context, R.drawable.history_panels_child_audio_183);
                break;
            case HISTORY_MUSEUM:
                holder.title.setText("子馆");
                GlideUtil.setImg(holder.img, context, MyApplication.getInstance().getQiNiuDamainStr()+entity.getCover_photo(), R.drawable.me_183_183);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ConstraintLayout content_rl;
        private ImageView img;
        private ImageView type_icon;
        private TextView title;
        private RecyclerViewItemClickL myRecyclerViewItemClickL;

        /**
         * 构造函数
         *
         * @param itemView
         */
        public ViewHolder(View itemView, RecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            content_rl = (ConstraintLayout) itemView.findViewById(R.id.content_rl);
            img = (ImageView) itemView.findViewById(R.id.img);
            type_icon = (ImageView) itemView.findViewById(R.id.type_icon);
            title = (TextView) itemView.findViewById(R.id.title);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION while the item is being removed or the layout
            // is pending, and in that case the tap is dropped instead of indexing the list with
            // -1.
            if (myRecyclerViewItemClickL != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The listener receives the clicked view, the adapter position and the entry at
                // that position, or null as the entry when the list reference is null.
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition(), list == null ? null : list.get(getAdapterPosition()));
            }
        }
    }
}
