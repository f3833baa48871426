/*
 * Shows each AncestralTributeEntity in the shared list as a square cover image, loaded through
 * GlideUtil from the getQiNiuDamainStr prefix plus the entity's cover path. Binding sizes each
 * image to the smaller of two screen-derived lengths. It also puts a 10dp spacer after every item
 * except the last. Row clicks go to itemClickL, which is read when the click happens, so it can be
 * set before or after rows exist. The list is held by reference, so callers change it and then
 * call the notify methods, as removeItem does.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.kstxservice.entity.AncestralTributeEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class AncestralOtherTributeRecyListAdapter extends RecyclerView.Adapter<AncestralOtherTributeRecyListAdapter.ViewHolder> {


    private List<AncestralTributeEntity> list;
    private Context context;

    public AncestralOtherTributeRecyListAdapter(Context context, List<AncestralTributeEntity> list) {
        this.context = context;
        this.list = list;
    }


    private RecyclerViewItemClickL itemClickL;

    public void setItemClickL(RecyclerViewItemClickL itemClickL) {
        this.itemClickL = itemClickL;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ancestral_other_tribute_recylist_item, parent, false);
        return new ViewHolder(view);
    }

    public AncestralTributeEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        AncestralTributeEntity info = list.get(holder.getLayoutPosition());

        GlideUtil.setImg(holder.img, context,
                MyApplication.getInstance().getQiNiuDamainStr() + info.getCove_path(), R.drawable.other_default_210);


        ConstraintLayout.LayoutParams space_layoutParams = (ConstraintLayout.LayoutParams) holder.space.getLayoutParams();
        // The spacer width is set in both branches because holders are recycled; a holder moved
        // out of the last slot would otherwise keep width 0.
        if (holder.getAdapterPosition() == list.size() - 1) {
            space_layoutParams.width = 0;
        } else {
            space_layoutParams.width = ScreenUtil.dp2px(10, context);
        }
        holder.space.setLayoutParams(space_layoutParams);


        // square image: the smaller of a share of the screen height and a quarter of the width
        int unfold_img_height = (MyApplication.screenHeight - ScreenUtil.getStatusBarHeight(context)) * 70 / (720 - 104);
        int other_img_height = (MyApplication.screenWidth - ScreenUtil.dp2px(10, context) * 3) / 4;
        // Multiplying before dividing keeps integer precision, since 70 / 616 alone would be 0.
        // Example: a screen height of 1920 with a status bar of 72 gives 1848 * 70 / 616 = 210. A
        // width of 1080 with 10dp = 30px gives (1080 - 90) / 4 = 247. The image becomes 210 by
        // 210.
        if(other_img_height<unfold_img_height)unfold_img_height = other_img_height;

        ConstraintLayout.LayoutParams unfold_layoutParams = (ConstraintLayout.LayoutParams) holder.img.getLayoutParams();
        unfold_layoutParams.width = unfold_img_height;
        unfold_layoutParams.height = unfold_img_height;
        holder.img.setLayoutParams(unfold_layoutParams);
    }


    /**
     * Only sends change notifications, so the caller must already have removed the entry from the
     * list. Rebinding the range from pos onward updates the spacer widths, which depend on which
     * item is now last.
     */
    public void removeItem(int pos) {
        notifyItemRemoved(pos);
        notifyItemRangeChanged(pos, list.size() - pos);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img;
        private View space;

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            space = itemView.findViewById(R.id.space);
            itemView.setOnClickListener(this);
        }


        /**
         * Reports the adapter position together with the entity at that position.
         */
        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION when the row is gone or still waiting for
            // layout, and list.get would throw on it.
            if (itemClickL != null && pos != RecyclerView.NO_POSITION) {
                itemClickL.onItemClick(v, pos, list.get(pos));
            }
        }
    }


}
