/*
 * Lists the user's videos and audio entries for selection before deletion. Each row shows a cover,
 * a description, comment and view counts, a public/private label, and a check icon drawn from the
 * entity's select flag. This class only reads isSelect and never changes it. Row taps are reported
 * with the view and position to the listener handed to each holder at creation.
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
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class MyVideoDeleteListAdater extends RecyclerView.Adapter<MyVideoDeleteListAdater.ViewHolder> {

    private Context context;
    private List<VideoEntity> list;
    /**
     * Copied into each ViewHolder in onCreateViewHolder, so it must be set before holders are
     * created.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public MyVideoDeleteListAdater(Context context,List<VideoEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }
    /**
     * When no list was given, this creates and keeps an empty one. Callers always get a non-null
     * list backed by the same field that binding and getItemCount read.
     */
    public List<VideoEntity> getList() {
        if (list==null){
            list=new ArrayList<>();
        }
        return list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_video_delete_list_item, parent, false);
        return new ViewHolder(view,myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoEntity entity = list.get(position);
        ViewGroup.LayoutParams layoutParams = holder.img.getLayoutParams();
        // The image height is half of the screen width minus 22dp on each side. For example, a
        // 1080px screen at 3x density (22dp = 66px) gives (1080 − 132) / 2 = 474px.
        layoutParams.height=(MyApplication.screenWidth-ScreenUtil.dp2px(22,context)*2)/2;
        holder.img.setLayoutParams(layoutParams);
        // An upload_type of "1" loads the cover path as given. Any other value, null included,
        // shows the bundled audio drawable.
        if ("1".equals(entity.getUpload_type())){
            GlideUtil.setImg(holder.img,context,entity.getVideo_cover_path(),R.drawable.my_video_default_1_1);
        }else {
            GlideUtil.setResourceWithGlide(holder.img,context,R.drawable.audio);
        }

        holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.title.setText(StrUtil.getEmptyStr(entity.getVideo_desc()));
        holder.comments_num.setText("评论:"+StrUtil.getZeroStr(entity.getNum()));
        holder.skim_num.setText("浏览:"+StrUtil.getZeroStr(entity.getSkim_num()));
        // A shared flag of "0" shows "public". Any other value, null included, shows "private".
        holder.share_flg.setText("0".equals(entity.getShared_flg())?"公开":"私密");
        // The check icon is redrawn only on bind, so a change to isSelect shows up after the
        // adapter is notified.
        if (entity.isSelect()){
            holder.check.setImageResource(R.drawable.delete_photo_check_h);
        }else {
            holder.check.setImageResource(R.drawable.delete_photo_check_n);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView img;
        private TextView title;
        private TextView comments_num;
        private TextView skim_num;
        private TextView share_flg;
        private ImageView check;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View view, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(view);
            img = view.findViewById(R.id.img);
            title = view.findViewById(R.id.title);
            comments_num = view.findViewById(R.id.comments_num);
            skim_num = view.findViewById(R.id.skim_num);
            share_flg = view.findViewById(R.id.share_flg);
            check = view.findViewById(R.id.check);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the whole row has a listener. The check icon has none of its own, so a tap on
            // it reaches this handler too.
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }


}
