/*
 * Shows cached upload entries in a RecyclerView, one item_video_upload_recycler_list row each,
 * with a thumbnail, a shortened description and a progress bar with a percentage label. Each
 * ViewHolder copies the click listener passed to setMyRecyclerViewItemClickL when the holder is
 * created. That listener must therefore be set before the RecyclerView creates its holders,
 * because a later change reaches only holders made afterward. A holder's click forwards the view
 * and its position to that listener when one is present.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.VideoUploadCacheInfo;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.MyProgress;

import java.util.List;

public class UploadFileRecyClerListAdater extends RecyclerView.Adapter<UploadFileRecyClerListAdater.ViewHolder> {
    private Context context;
    private List<VideoUploadCacheInfo> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public UploadFileRecyClerListAdater(Context context, List<VideoUploadCacheInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_upload_recycler_list, parent, false);
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoUploadCacheInfo m = list.get(position);
        holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // File type 2 gets an image built from the video file at getFilePath; any other type shows
        // the fixed audio drawable.
        if(m.getFileType()==2) GlideUtil.setImgByVideoFile(holder.img, context, m.getFilePath());
        else GlideUtil.setResourceWithGlide(holder.img, context, R.drawable.audio);
        // The description is cut by StrUtil.subStrFromStartByCount with a count of 10, which keeps
        // the row short.
        holder.title.setText(StrUtil.subStrFromStartByCount(m.getVideoDesc(), 10));
        double d = (StrUtil.getZeroDouble(m.getProgress()));
        // When progress is 0 or below, the bar and the label are reset to zero.
        if (d > 0) {
            // Progress is treated as a fraction: 0.4567 gives setProgress(4567) and a label of
            // StrUtil.format2(45.67) followed by a percent sign.
            holder.pgsBar.setProgress((int) (d * 10000));
            holder.update_progress.setText(StrUtil.format2(d * 100) + "%");
        } else {
            holder.pgsBar.setProgress(0);
            holder.update_progress.setText(StrUtil.format2(0d) + "%");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the row views once, keeps the click listener captured at creation time, and registers
     * itself as the click listener of the whole row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img;
        private TextView title, upload_status, update_progress, share;
        private com.example.kstxservice.viewutils.MyProgress pgsBar;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.title);
            upload_status = (TextView) itemView.findViewById(R.id.upload_status);
            update_progress = (TextView) itemView.findViewById(R.id.update_progress);
            pgsBar = (MyProgress) itemView.findViewById(R.id.pgsBar);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(view, getPosition());
            }
        }
    }
}
