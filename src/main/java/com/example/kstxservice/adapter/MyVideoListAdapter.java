/*
 * Binds a mixed list of server-side `VideoEntity` records and local `VideoUploadCacheInfo` upload
 * drafts into rows of one layout. `onBindViewHolder` picks a branch by the runtime type of each
 * element. Each branch loads the cover through `GlideUtil` and fills the title, view count, share
 * state and duration. Each `ViewHolder` listens for clicks on the row, the select view and the
 * more button. The more button goes to `moreClickL` with the element itself; every other click
 * goes to the row listener captured when the holder was created.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.entity.VideoUploadCacheInfo;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.cornermark.LabelImageView;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class MyVideoListAdapter extends RecyclerView.Adapter<MyVideoListAdapter.ViewHolder> {
    private Context context;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL; //点击item
    private RecyclerViewItemClickL moreClickL;//更多点击
    /**
     * Holds `Object` so finished videos and unfinished uploads can share one list. An element of
     * any other type only gets the select visibility set, so the rest of its row keeps whatever a
     * recycled holder last showed.
     */
    private List<Object> list;
    /**
     * Read only inside `onBindViewHolder`, so a change appears on visible rows only after they are
     * rebound.
     */
    private boolean isShowSelectAction;

    public MyVideoListAdapter(Context context, List<Object> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Holders copy this listener in their constructor. Calling this after rows exist leaves those
     * holders with the previous listener.
     */
    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setShowSelectAction(boolean showSelectAction) {
        isShowSelectAction = showSelectAction;
    }

    /**
     * Unlike the row listener, this field is read from the adapter at click time, so setting it
     * late still reaches existing rows.
     */
    public void setMoreClickL(RecyclerViewItemClickL moreClickL) {
        this.moreClickL = moreClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_video_list_item, parent, false);
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads the element at the holder's adapter position rather than the `position` argument.
        Object object = list.get(holder.getAdapterPosition());
        holder.select.setVisibility(isShowSelectAction ? View.VISIBLE : View.GONE);
        if (object instanceof VideoEntity) {
            // Published videos hide the corner label; only upload drafts show it.
            holder.img_mark.setLabelVisable(false);
            VideoEntity entity = (VideoEntity) object;
            GlideUtil.setUrlWithGlideRound(holder.img_mark,context, entity.getVideo_cover_path(), R.drawable.me_477_270,
                    true, true, false, false, 4.0f);
            holder.title.setText(StrUtil.getEmptyStr(entity.getVideo_desc()));
            holder.skim_num.setText("浏览:" + StrUtil.getZeroStr(entity.getSkim_num()));
            holder.share_flg.setText(StrUtil.getShareStr(entity.getShared_flg(),StrUtil.VIDEO));
            // A duration of exactly "00:00:00" hides the badge. Any other value, null included, is
            // shown after passing through `getZeroStr`.
            if ("00:00:00".equals(entity.getDuration())) {
                holder.duration.setVisibility(View.GONE);
            }
            else {
                holder.duration.setVisibility(View.VISIBLE);
                holder.duration.setText(StrUtil.getZeroStr(entity.getDuration()));
            }
            // Statuses 3 and 7 start a second load into the same view with the file-path loader
            // and the transcoding placeholder. Every other value, including ones not listed, keeps
            // the URL load started above.
            switch (StrUtil.getZeroInt(entity.getVideo_status())){
                case 0:    //待重新转码
                case 2://转码失败
                case 4://审核失败
                case 5://发布状态
                case 6://发布状态
                    break;
                case 3://转码中
                case 7://审核中
                    GlideUtil.setFilePathWithGlideRound(holder.img_mark,context, entity.getVideo_cover_path(), R.drawable.video_transcoding_default_340_255,
                            true, true, false, false, 4.0f);
                    break;
            }
        }
        if (object instanceof VideoUploadCacheInfo) {
            // Drafts show the corner label with fixed text and read the cover from a local file
            // path instead of a URL.
            holder.img_mark.setLabelVisable(true);
            holder.img_mark.setTextContent("未完成");
            VideoUploadCacheInfo info = (VideoUploadCacheInfo) object;
            GlideUtil.setFilePathWithGlideRound(holder.img_mark,context, info.getCoverImagePath(), R.drawable.me_477_270,
                    true, true, false, false, 4.0f);
            holder.title.setText(StrUtil.getEmptyStr(info.getVideoDesc()));
            // A draft has no server record yet, so its view count is always rendered as 0.
            holder.skim_num.setText("浏览:" + 0);
            holder.share_flg.setText(StrUtil.getShareStr(info.getShared_flg(),StrUtil.VIDEO));
            // Visibility is set explicitly because a recycled holder may have hidden the badge in
            // the `VideoEntity` branch.
            holder.duration.setVisibility(View.VISIBLE);
            holder.duration.setText(info.getDuration());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView more_action;
        private LabelImageView img_mark;//item图
        private ImageView play_img;//播放图
        private TextView title;//标题
        private TextView skim_num;//浏览人数
        private TextView share_flg;//公开状态
        private TextView duration;//视频时长
        private TextView select;//是否选中

        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            img_mark = (LabelImageView) itemView.findViewById(R.id.img_mark);
            play_img = (ImageView) itemView.findViewById(R.id.play_img);
            title = (TextView) itemView.findViewById(R.id.title);
            select = (TextView) itemView.findViewById(R.id.select);
            more_action = (ImageView) itemView.findViewById(R.id.more_action);
            skim_num = (TextView) itemView.findViewById(R.id.skim_num);
            share_flg = (TextView) itemView.findViewById(R.id.share_flg);
            duration = (TextView) itemView.findViewById(R.id.duration);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            // All three views share this `onClick`, which tells them apart by view id.
            itemView.setOnClickListener(this);
            select.setOnClickListener(this);
            more_action.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.more_action:
                    // Only this branch checks for `NO_POSITION`. The default branch passes
                    // `getAdapterPosition()` unchecked, so the row listener must cope with -1.
                    if (moreClickL != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        moreClickL.onItemClick(more_action, getAdapterPosition(), list.get(getAdapterPosition()));
                    }
                    break;
                default:
                    // Clicks on the row and on the select view both land here. The listener can
                    // tell them apart only by the view it receives.
                    if (myRecyclerViewItemClickL != null) {
                        myRecyclerViewItemClickL.onItemClick(view, getAdapterPosition());
                    }
                    break;
            }
        }
    }
}
