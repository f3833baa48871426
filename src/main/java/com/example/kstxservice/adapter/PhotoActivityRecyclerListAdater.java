/*
 * RecyclerView adapter for a list of photo gallery entries, each row showing a title, a ranking
 * corner label, a nickname, a view count, a cover image and an avatar. onCreateViewHolder inflates
 * a row and hands the click listener held at that moment to the new holder, and onBindViewHolder
 * fills the row from the list entry at that position. Each holder keeps its own copy of the
 * listener, so setMyRecyclerViewItemClickL must be called before rows are created; later calls do
 * not reach holders that already exist. Both image URLs are the application's domain string with
 * the entry's stored path appended.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.cornermark.LabelView;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class PhotoActivityRecyclerListAdater extends RecyclerView.Adapter<PhotoActivityRecyclerListAdater.ViewHolder> {
    private Context context;
    private List<PhotosHistorieseEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public PhotoActivityRecyclerListAdater(Context context, List<PhotosHistorieseEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_photo_activity_list_recycler_content, parent, false);
        // The listener is copied into the holder here, not read from the adapter when a click
        // happens, which is why the setter must run before the first layout.
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PhotosHistorieseEntity photosHistorieseEntity = list.get(position);

        holder.title.setText(StrUtil.getEmptyStr(photosHistorieseEntity.getGalary_title()));

        // The label is shown only when a ranking string exists. INVISIBLE rather than GONE keeps
        // the label's space, so ranked and unranked rows keep the same layout.
        if (!StrUtil.isEmpty(photosHistorieseEntity.getRanking())) {
            holder.ranking.setVisibility(View.VISIBLE);
            // Ranks 1, 2 and 3 each get their own colour. Every other value parsed from the string
            // falls to the semi-transparent default.
            switch (StrUtil.getZeroInt(photosHistorieseEntity.getRanking())) {
                case 1:
                    holder.ranking.setLabelBackGroundColor(0xFFFFEC45);
                    break;
                case 2:
                    holder.ranking.setLabelBackGroundColor(0xFFE4E7E7);
                    break;
                case 3:
                    holder.ranking.setLabelBackGroundColor(0xFFFF9265);
                    break;
                default:
                    holder.ranking.setLabelBackGroundColor(0x50000000);
                    break;
            }
            // The number is wrapped in the place text, so a ranking of "2" shows 第2名.
            holder.ranking.setTextContent("第" + StrUtil.getZeroInt(photosHistorieseEntity.getRanking()) + "名");
        } else {
            holder.ranking.setVisibility(View.INVISIBLE);
        }

        holder.name.setText(StrUtil.getEmptyStr(photosHistorieseEntity.getNickname()));

        holder.skim_num.setText("浏览 " + StrUtil.getEmptyStr(photosHistorieseEntity.getSkim_num()) + " ");
        // Scale type is set on every bind, so recycled holders get it too.
        holder.content_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.userimg.setScaleType(ImageView.ScaleType.CENTER_CROP);


        // Both images go through the circular loader with the same placeholder, which is shown
        // while loading and when loading fails.
        GlideUtil.setImgCircle(holder.content_img, context, MyApplication.getInstance().getQiNiuDamainStr() + photosHistorieseEntity.getUpload_file_path(), R.drawable.photo_cover_content);
        GlideUtil.setImgCircle(holder.userimg, context, MyApplication.getInstance().getQiNiuDamainStr() + photosHistorieseEntity.getUser_img(), R.drawable.photo_cover_content);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView userimg, content_img;
        private TextView name, time, skim_num, comment_num, title;
        private LabelView ranking;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            userimg = (ImageView) itemView.findViewById(R.id.userimg);
            content_img = (ImageView) itemView.findViewById(R.id.content_img);
            title = (TextView) itemView.findViewById(R.id.title);
            ranking = (LabelView) itemView.findViewById(R.id.ranking);
            name = (TextView) itemView.findViewById(R.id.name);
            skim_num = (TextView) itemView.findViewById(R.id.skim_num);
            comment_num = (TextView) itemView.findViewById(R.id.comment_num);
            time = (TextView) itemView.findViewById(R.id.time);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped quietly when no listener was passed in at construction.
            if (myRecyclerViewItemClickL != null) {
                // The reported position is the holder's current position in the list, not the one
                // it had when bound.
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }

}
