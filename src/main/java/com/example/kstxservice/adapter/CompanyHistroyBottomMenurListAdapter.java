/*
 * Shows a row of menu tabs, each an icon and title whose image and text color switch between
 * checked and normal variants according to the entity's isSelect flag. The tab width comes from
 * setItemWidth, which should be called before binding. Binding a selected tab records its position
 * in currentPosi, and tapping a tab sends its entity and position to the OnItemClick callback
 * copied into the holder when it was created. The adapter never changes isSelect itself, so a new
 * selection shows only after the entities are updated and the rows rebound.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.CustomMenuEntity;
import com.example.kstxservice.interfaces.OnItemClick;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.ViewUtil;

import java.util.List;

public class CompanyHistroyBottomMenurListAdapter extends RecyclerView.Adapter<CompanyHistroyBottomMenurListAdapter.ViewHolder> {
    private Context context;
    private List<CustomMenuEntity> list;
    private int itemWidth;
    private OnItemClick onItemClick;
    private int currentPosi = -1;//记录当前选中条目的位置

    public CompanyHistroyBottomMenurListAdapter(Context context, List<CustomMenuEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Returns the position of the last selected tab bound, or -1 until one has been bound; if
     * several entities are selected, the last one bound wins.
     */
    public int getCurrentPosi() {
        return currentPosi;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cust_tablayout_item, parent, false);
        return new ViewHolder(view, onItemClick);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CustomMenuEntity configEntity = list.get(holder.getAdapterPosition());
        ViewGroup.LayoutParams layoutParams = holder.content_ll.getLayoutParams();
        // The width is written into the params object, but setLayoutParams is only called when
        // ViewUtil.getViewWidth reports less than itemWidth, e.g. itemWidth 200 with a 150-wide
        // row applies it, a 250-wide row does not.
        layoutParams.width = itemWidth;
        if (ViewUtil.getViewWidth(holder.itemView) < itemWidth) {//view 宽度小于Item的宽度
            holder.content_ll.setLayoutParams(layoutParams);
        }
        if (configEntity.isSelect()) {
            // A non-empty checked image URL is loaded as a circle with the checked resource as
            // fallback; otherwise the checked resource is shown directly. The normal branch below
            // does the same with the normal fields.
            if (!StrUtil.isEmpty(configEntity.getImgUrlCheck())) {
                GlideUtil.setImgCircle(holder.tabicon, context, StrUtil.getQiNiuUrl(configEntity.getImgUrlCheck()), configEntity.getImgResCheck());
            } else {
                GlideUtil.setResourceWithGlide(holder.tabicon, context, configEntity.getImgResCheck());
            }
            holder.tabtext.setTextColor(configEntity.getTitleCorlorCheck());
            currentPosi = holder.getAdapterPosition();
        } else {
            if (!StrUtil.isEmpty(configEntity.getImgUrlNormal())) {
                GlideUtil.setImgCircle(holder.tabicon, context, StrUtil.getQiNiuUrl(configEntity.getImgUrlNormal()), configEntity.getImgResNormal());
            } else {
                GlideUtil.setResourceWithGlide(holder.tabicon, context, configEntity.getImgResNormal());
            }
            holder.tabtext.setTextColor(configEntity.getTitleCorlorNormal());
        }
        holder.tabtext.setText(configEntity.getTitle());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout content_ll;
        private TextView tabtext;
        private ImageView tabicon;
        private OnItemClick onItemClick;

        public ViewHolder(View view, OnItemClick onItemClick) {
            super(view);
            content_ll = (LinearLayout) view.findViewById(R.id.content_ll);
            tabtext = (TextView) view.findViewById(R.id.tabtext);
            tabicon = (ImageView) view.findViewById(R.id.tabicon);
            this.onItemClick = onItemClick;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClick != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The position fills both index arguments; the callback used is the one copied at
                // holder creation, so setOnItemClick has to come before the first rows are
                // created.
                onItemClick.callBack(list.get(getAdapterPosition()), getAdapterPosition(), getAdapterPosition());
            }
        }
    }


}
