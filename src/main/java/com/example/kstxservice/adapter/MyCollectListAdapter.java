/*
 * Lists the user's collected items, each row showing a cover, title, collect time and a type label
 * mapped from a numeric code. Each row click reports the holder's position to the listener that
 * was copied into the holder at creation. A listener set later reaches only holders created after
 * it.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.CollectEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 *  我的收藏页面
 */

public class MyCollectListAdapter extends RecyclerView.Adapter<MyCollectListAdapter.ViewHolder> {

    private Context context;
    private List<CollectEntity> list;
    //监听器
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public MyCollectListAdapter(Context context, List<CollectEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_collect_list_item, parent, false);
        return new ViewHolder(v,myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The list is read directly at the bound position.
        final CollectEntity entity = list.get(position);
        //封面
        holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A bare upload path gets the storage domain in front, as in the bookcase adapters; a full
        // URL is passed as is. story_312_234 is the placeholder.
        GlideUtil.setImg(holder.img,context,MyApplication.getInstance().getFinalQiNiuUrl(entity.getUpload_file_path()),R.drawable.story_312_234);
        //标题
        holder.title.setText(StrUtil.getEmptyStr(entity.getTitle()));
        //收藏时间
        holder.time.setText(StrUtil.getEmptyStr(entity.getCreated_at()));
        //素材类型
        String typeStr = "";
        // Each line replaces typeStr only when its code matches, so codes "1" to "5" give their
        // label and any other code, null included, gives an empty string. For example, type "3"
        // sets 视频 on the third line, and the last two lines keep it.
        typeStr = "1".equals(entity.getType())?"记事":typeStr;
        typeStr = "2".equals(entity.getType())?"相册":typeStr;
        typeStr = "3".equals(entity.getType())?"视频":typeStr;
        typeStr = "4".equals(entity.getType())?"音频":typeStr;
        typeStr = "5".equals(entity.getType())?"馆":typeStr;
        // Set on every bind, so a reused row never keeps a previous type label.
        holder.type.setText(typeStr);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    //ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        //收藏图片
        private ImageView img;
        //标题
        private TextView title;
        //收藏时间
        private TextView time;
        //素材类型
        private TextView type;
        //监听器
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.title);
            time = (TextView) itemView.findViewById(R.id.time);
            type = (TextView) itemView.findViewById(R.id.type);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;

            // Only the whole row is clickable; its image and text views have no listeners of their
            // own.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // Passes the clicked view and the holder's position, read when the click happens.
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }


}
