/*
 * Binds a mixed list of finished uploads (VideoEntity) and unfinished upload caches
 * (VideoUploadCacheInfo) into audio rows, and tells the two kinds apart with instanceof each time
 * a row is bound. The adapter owns the list and both listeners. The item listener is copied into
 * each holder when the holder is created, so setting it later reaches only holders made
 * afterwards. The more-button listener is read from the adapter at click time. Row and select-box
 * clicks report a position to the item listener; the more button reports the position and the list
 * element to moreClickL.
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

import java.util.List;

/**
 *  我的音频列表
 */

public class MyAudioListAdapter extends RecyclerView.Adapter<MyAudioListAdapter.ViewHolder> {

    private Context context;
    /**
     * Elements are VideoEntity or VideoUploadCacheInfo. For an element of any other type, only the
     * select-box visibility is reset and the other views keep what the reused holder last showed.
     */
    private List<Object> list;

    private boolean isShowSelectAction; //是否显示选中框,true显示，false不显示

    //监听器
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    private RecyclerViewItemClickL moreClickL; //更多按钮点击监听

    public MyAudioListAdapter(Context context, List<Object> list) {
        this.context = context;
        this.list = list;
    }
    /**
     * Affects rows bound after the call; rows already on screen keep their select box until they
     * are bound again, for example after notifyDataSetChanged.
     */
    public void setShowSelectAction(boolean showSelectAction) {
        isShowSelectAction = showSelectAction;
    }
    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }
    public void setMoreClickL(RecyclerViewItemClickL moreClickL) {
        this.moreClickL = moreClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so the parent supplies layout params only and
        // RecyclerView attaches the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_audio_list_item, parent, false);
        return new ViewHolder(v,myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The element is read through the holder's current adapter position instead of the
        // position argument; the two are the same in an ordinary bind.
        Object entity = list.get(holder.getAdapterPosition());  //VideoEntity、VideoUploadCacheInfo
        holder.select.setVisibility(isShowSelectAction?View.VISIBLE:View.GONE); //控制选中按钮的显示

        if(entity instanceof VideoEntity) {  //已经上传完成的视频
            // Holders are reused between both kinds of row, so the corner label has to be hidden
            // here explicitly or an unfinished row's label would stay visible.
            holder.img_mark.setLabelVisable(false); //不显示角标
            VideoEntity videoEntity = (VideoEntity)entity;
            holder.title.setText(StrUtil.getEmptyStr(videoEntity.getVideo_desc()));
            holder.comments_num.setText("评论:"+StrUtil.getZeroStr(videoEntity.getNum()));
            holder.skim_num.setText("浏览:"+StrUtil.getZeroStr(videoEntity.getSkim_num()));
            holder.share_flg.setText(StrUtil.getShareStr(videoEntity.getShared_flg(),StrUtil.AUDIO));
            // Only the exact string "00:00:00" hides the duration. Any other value, null included,
            // goes through getZeroStr and is shown, because a recycled holder may have the label
            // hidden.
            if("00:00:00".equals(videoEntity.getDuration())){
                holder.duration.setVisibility(View.GONE);
            }else {
                holder.duration.setVisibility(View.VISIBLE);
                holder.duration.setText(StrUtil.getZeroStr(videoEntity.getDuration()));
            }
        }
        if(entity instanceof VideoUploadCacheInfo) {  //没有上传完成的视频
            holder.img_mark.setLabelVisable(true);  //显示角标
            holder.img_mark.setTextContent("未完成");
            VideoUploadCacheInfo videoUploadCacheInfo = (VideoUploadCacheInfo)entity;
            holder.title.setText(StrUtil.getEmptyStr(videoUploadCacheInfo.getVideoDesc()));
            // Comment and view counts are fixed at 0 for these rows, with the same prefixes as
            // finished rows.
            holder.comments_num.setText("评论:"+"0");
            holder.skim_num.setText("浏览:"+"0");
            holder.share_flg.setText(StrUtil.getShareStr(videoUploadCacheInfo.getShared_flg(),StrUtil.AUDIO));
            // This branch always shows the duration label and sets its text.
            holder.duration.setVisibility(View.VISIBLE);
            holder.duration.setText(videoUploadCacheInfo.getDuration());
        }
    }



    @Override
    public int getItemCount() {
        return list.size();
    }

    //ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private LabelImageView img_mark;
        private TextView title;
        private TextView comments_num;
        private TextView skim_num;
        private TextView select;
        private TextView share_flg;

        private TextView duration;   //视频播放时长

        private ImageView more_action; //更多按钮

        //监听器
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView,MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            img_mark = (LabelImageView) itemView.findViewById(R.id.img_mark);
            title = (TextView) itemView.findViewById(R.id.title);
            comments_num = (TextView) itemView.findViewById(R.id.comments_num);
            skim_num = (TextView) itemView.findViewById(R.id.skim_num);
            select = (TextView) itemView.findViewById(R.id.select);
            share_flg = (TextView) itemView.findViewById(R.id.share_flg);
            duration = (TextView) itemView.findViewById(R.id.duration);
            more_action = (ImageView) itemView.findViewById(R.id.more_action);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;

            // The row, the select box and the more button all share this holder's onClick, which
            // sorts them by view id.
            itemView.setOnClickListener(this);
            select.setOnClickListener(this);
            more_action.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.more_action: //更多按钮点击事件
                    // The position is read at click time and checked against NO_POSITION, because
                    // a row that is being removed or is not yet laid out has no adapter position.
                    int position = getAdapterPosition();
                    if(moreClickL != null && position != RecyclerView.NO_POSITION) {
                        moreClickL.onItemClick(more_action,position,list.get(position));
                    }
                    break;
                default:
                    // Row clicks and select-box clicks both arrive here; the listener tells them
                    // apart by the view it receives.
                    if (myRecyclerViewItemClickL != null) {
                        myRecyclerViewItemClickL.onItemClick(v,getAdapterPosition());
                    }
                    break;
            }
        }
    }



}
