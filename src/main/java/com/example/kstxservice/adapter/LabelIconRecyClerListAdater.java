/*
 * Each row is a SquareImageView built in code. Binding loads the theme's thumbnail URL through
 * GlideUtil, and a tap reports the view and position to the MyRecyclerViewItemClickL, if one is
 * set.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.kstxservice.entity.HistoryMuseumThemeEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * Grid of label icons: each cell a square image of the icon's thumbnail.
 */
public class LabelIconRecyClerListAdater extends RecyclerView.Adapter<LabelIconRecyClerListAdater.ViewHolder> {
    private final Context context;
    private final List<HistoryMuseumThemeEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public LabelIconRecyClerListAdater(Context context, List<HistoryMuseumThemeEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView img = new SquareImageView(context);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Height is WRAP_CONTENT here, yet SquareImageView measures it with the width spec, so
        // each cell comes out as tall as the grid column is wide.
        img.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(img);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HistoryMuseumThemeEntity entity = list.get(position);
        // The full URL is the domain string from MyApplication followed by the stored thumbnail
        // path; R.drawable.me_183_183 is passed along to GlideUtil.setImg as well.
        GlideUtil.setImg(holder.img, context, MyApplication.getInstance().getQiNiuDamainStr() + entity.getThumb_cover_path(),
                R.drawable.me_183_183);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView img;

        public ViewHolder(ImageView itemView) {
            super(itemView);
            img = itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Position is read at click time, and NO_POSITION, as for a row being removed, is
            // ignored.
            int position = getAdapterPosition();
            if (myRecyclerViewItemClickL != null && position != RecyclerView.NO_POSITION) {
                // Only the position is passed, so the listener has to look the theme up in the
                // same list.
                myRecyclerViewItemClickL.onItemClick(v, position);
            }
        }
    }

    /** An image as tall as it is wide. */
    private static class SquareImageView extends ImageView {
        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec for both dimensions makes the measured height follow the same
            // constraint as the width; for example, an exact 120px width yields a 120px square.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
