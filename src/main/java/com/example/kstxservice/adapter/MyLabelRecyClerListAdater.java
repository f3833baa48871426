/*
 * Renders label cards with a rounded cover image, an optional icon, the label text and a works
 * count. Unlike the holders in the sibling adapters, this ViewHolder reads both click listeners
 * from the adapter at tap time, so the setters can be called after the list is shown. A tap on the
 * more-action button goes to moreItemClick. Any other tap on the card goes to
 * myRecyclerViewItemClickL. Both receive the holder's adapter position.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.LabelEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * 标签 标签文字
 *
 */
public class MyLabelRecyClerListAdater extends RecyclerView.Adapter<MyLabelRecyClerListAdater.ViewHolder> {

    private Context context;
    private List<LabelEntity> list;

    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    /**
     * Receives taps on the more-action button only; the row listener above gets every other tap.
     */
    private MyRecyclerViewItemClickL moreItemClick;

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setMoreItemClick(MyRecyclerViewItemClickL moreItemClick) {
        this.moreItemClick = moreItemClick;
    }

    public MyLabelRecyClerListAdater(Context context, List<LabelEntity> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_label_recycler_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final LabelEntity labelEntity = list.get(position);
        GlideUtil.setUrlWithGlideRound(holder.cover_img, context, StrUtil.getQiNiuUrl(labelEntity.getCover_path()), R.drawable.default_360_270, true, true, true, true, 4);

        //icon
        if (StrUtil.isEmpty(labelEntity.getIcon())) {
            if (UserDataCache.isCompanyUser(context)) {
                holder.icon.setVisibility(View.VISIBLE);
                GlideUtil.setResourceWithGlide(holder.icon, context, R.drawable.menu_bar_label_84);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            GlideUtil.setImg(holder.icon, context, StrUtil.getQiNiuUrl(labelEntity.getIcon()), R.drawable.menu_bar_label_84);
        }
        holder.title.setText(StrUtil.getUnknownStr(labelEntity.getContent()));
        // The works count goes through getZeroStr before the 作品 suffix is appended.
        holder.work_num.setText(StrUtil.getZeroStr(labelEntity.getWorks_num()) + "作品");

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView cover_img;
        private ImageView icon;
        private ImageView more_action;
        private TextView title;
        private TextView work_num;


        public ViewHolder(View view) {
            super(view);
            this.cover_img = (ImageView) view.findViewById(R.id.cover_img);
            this.icon = (ImageView) view.findViewById(R.id.icon);
            this.more_action = (ImageView) view.findViewById(R.id.more_action);
            this.title = (TextView) view.findViewById(R.id.title);
            this.work_num = (TextView) view.findViewById(R.id.work_num);

            // The whole card and the more-action button are both registered with this holder, and
            // onClick tells them apart by view id.
            view.setOnClickListener(this);
            more_action.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.more_action:
                    if (moreItemClick != null) {
                        // Passes the more_action view rather than v; in this branch both are the
                        // same view.
                        moreItemClick.onItemClick(more_action, getAdapterPosition());
                    }
                    break;
                default:
                    if (myRecyclerViewItemClickL != null) {
                        myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition());
                    }
                    break;
            }

        }
    }
}
