/*
 * Lists music themes, each as an icon and a title. An entry flagged as the more option shows a
 * fixed drawable instead of its theme picture, and the selected entry's title turns red. Whole-row
 * taps are the only input and go to one listener captured when each holder is created.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.ThemeMusicEntitty;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class ThemeMusicListAdater extends RecyclerView.Adapter<ThemeMusicListAdater.ViewHolder> {
    private Context context;
    private List<ThemeMusicEntitty> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public ThemeMusicListAdater(Context context, List<ThemeMusicEntitty> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_theme_music_recycler_list, parent, false);
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //填充数据
        ThemeMusicEntitty entitty = list.get(position);
        holder.title_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The more-option entry uses the bundled more_music drawable. Other entries load
        // getQiNiuDamainStr plus theme_picture, with theme_music_default as the default image.
        if (entitty.isMoreOption()){
            GlideUtil.setResourceWithGlide(holder.title_icon, context, R.drawable.more_music);
        }else {
            String img_url = MyApplication.getInstance().getQiNiuDamainStr() + entitty.getTheme_picture();
            GlideUtil.setImg(holder.title_icon, context, img_url
                    , R.drawable.theme_music_default);
        }
        holder.title.setText(StrUtil.getEmptyStr(entitty.getSubject_content()));
        // Both colors are set on every bind because holders are recycled; the selected title is
        // opaque red and all others are white.
        if (entitty.isSelect()) {//选中状态
            holder.title.setTextColor(0xFFF54343);
        } else {
            holder.title.setTextColor(0xFFFFFFFF);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView title_icon;
        private TextView title;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            title_icon = itemView.findViewById(R.id.title_icon);
            title = itemView.findViewById(R.id.title);
            // Captured at creation, so setMyRecyclerViewItemClickL must be called before the list
            // creates its rows.
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (myRecyclerViewItemClickL != null) {
                // Passes getPosition(), where the other adapters here use getAdapterPosition().
                myRecyclerViewItemClickL.onItemClick(view, getPosition());
            }
        }
    }
}
