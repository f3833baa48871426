/*
 * Shows a list of image paths as square tiles, optionally capped to a maximum count. When images
 * were left out by the cap, a mask covers the last shown tile. Tapping that mask opens
 * ImgViewPagerActivity with a copy of the whole path list and the tapped position.
 */
package com.example.kstxservice.adapter.common;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.ui.ImgViewPagerActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表的adapter（正方形）
 */
public class ImgRecyListAdapter extends RecyclerView.Adapter<ImgRecyListAdapter.ViewHolder> {

    private Context context;
    private List<String> listAll;
    /**
     * Holds the first maxShowSize paths once a positive cap is set. Only its size is read, because
     * the tiles load their images from listAll.
     */
    private List<String> listLimt = new ArrayList<>();
    /**
     * -1 means no cap; any value of 0 or below shows the whole list.
     */
    private int maxShowSize = -1;

    /**
     * Needs the list passed to the constructor to be present. The copied prefix has min(size, cap)
     * entries: with 7 paths and a cap of 3, paths 0 to 2 are copied; with 2 paths and a cap of 3,
     * both are copied.
     */
    public void setMaxShowSize(int maxShowSize) {
        this.maxShowSize = maxShowSize;
        if (this.maxShowSize > 0) {
            listLimt.addAll(listAll.subList(0, listAll.size() < maxShowSize ? listAll.size() : maxShowSize));
        }
    }

    public ImgRecyListAdapter(Context context, List<String> list) {
        this.context = context;
        this.listAll = list;
    }

    @Override
    public int getItemCount() {
        return maxShowSize > 0 ? listLimt.size() : listAll.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.img_width_height_1_1_item, parent, false);
        return new ViewHolder(v);
    }

    /**
     * The mask is visible only on the last shown tile, and only when a cap is set and the full
     * list is longer than the cap. For example, 7 paths with a cap of 3 show it on tile 2. Every
     * other branch hides it explicitly because holders are recycled.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (maxShowSize > 0) {
            if (listAll.size() > maxShowSize) {
                if (holder.getAdapterPosition() == listLimt.size() - 1) {
                    holder.mask.setVisibility(View.VISIBLE);
                } else {
                    holder.mask.setVisibility(View.GONE);
                }
            } else {
                holder.mask.setVisibility(View.GONE);
            }
        } else {
            holder.mask.setVisibility(View.GONE);
        }
        GlideUtil.setUrlWithGlideRound(holder.img, context, MyApplication.getInstance().getFinalQiNiuUrl(listAll.get(holder.getAdapterPosition())), R.drawable.default_315, true, true, true, true, 12);
    }

    /**
     * 图片item的viewholder
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img;
        private TextView mask;

        public ViewHolder(View v) {
            super(v);
            img = (ImageView) v.findViewById(R.id.img);
            mask = (TextView) v.findViewById(R.id.mask);

            // Only the mask gets a listener, so tiles without a visible mask never open the
            // viewer.
            mask.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listAll != null && listAll.size() > 0) {
                Intent intent = new Intent(context, ImgViewPagerActivity.class);
                intent.putStringArrayListExtra("imgUrl", new ArrayList<>(listAll));
                intent.putExtra("position", getAdapterPosition());
                context.startActivity(intent);
            }
        }
    }


}
