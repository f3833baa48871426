/*
 * Shows a grid of theme thumbnails for a history museum panel. Each row is either a real theme
 * loaded from remote storage or a special entry flagged as the add button, which shows a bundled
 * icon. The adapter only reads the selection stored on each entity and draws a red or white border
 * from it. Row clicks go to a RecyclerViewItemClickL along with the entity at the clicked
 * position.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.kstxservice.entity.HistoryMuseumThemeEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class SelectHistoryMuseumPanelsThemeRecyViewAdapter extends RecyclerView.Adapter<SelectHistoryMuseumPanelsThemeRecyViewAdapter.ViewHolder> {

    private Context context;
    private List<HistoryMuseumThemeEntity> list;
    private RecyclerViewItemClickL myRecyclerViewItemClickL;

    public SelectHistoryMuseumPanelsThemeRecyViewAdapter(Context cnt, List<HistoryMuseumThemeEntity> listItem) {
        this.context = cnt;
        this.list = listItem;
    }

    public void setMyRecyclerViewItemClickL(RecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_history_museum_theme_recycler_list, parent, false);
        return new ViewHolder(layout, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HistoryMuseumThemeEntity entity = list.get(position);
        // An entry flagged as the add button shows the bundled add icon instead of a remote
        // thumbnail.
        if (entity.isAddBtn()) {
            GlideUtil.setResourceWithGlide(holder.img, context,
                    R.drawable.template_add_183);
        } else {
            // The thumbnail URL is the storage domain prefix followed by the entity's relative
            // cover path, and me_183_183 is passed as the default image resource.
            GlideUtil.setImg(holder.img, context,
                    MyApplication.getInstance().
                            getQiNiuDamainStr() + entity.getThumb_cover_path(),
                    R.drawable.me_183_183);
        }
        // The red border marks the selected theme. Setting the white border in the other branch
        // clears the highlight on recycled rows.
        if (entity.isSelect()) {
            holder.img_rl.setBackgroundResource(R.drawable.rectangle_border_red_n);
        } else {
            holder.img_rl.setBackgroundResource(R.drawable.rectangle_border_white_n);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img;
        private ConstraintLayout img_rl;
        private RecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, RecyclerViewItemClickL itemClickL) {
            super(itemView);
            //itemView即上面的"layout"布局
            this.img = (ImageView) itemView.findViewById(R.id.img);
            this.img_rl = (ConstraintLayout) itemView.findViewById(R.id.img_rl);
            this.myRecyclerViewItemClickL = itemClickL;
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // The NO_POSITION check skips clicks from a holder that has no current adapter
            // position, so list.get is never called with -1. The listener receives the view, the
            // position and the entity at that position.
            if (myRecyclerViewItemClickL != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition(), list == null ? null : list.get(getAdapterPosition()));
            }
        }
    }
}
