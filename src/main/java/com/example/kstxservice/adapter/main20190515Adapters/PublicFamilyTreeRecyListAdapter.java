/*
 * Fills a RecyclerView with family-tree entries, one row per FamilyTreeEntity in a caller-owned
 * list. onCreateViewHolder inflates the row and gives each new ViewHolder the click listener held
 * at that time. onBindViewHolder chooses an image path, loads it through GlideUtil, and sets the
 * title, author and two counters. A tap on a row is forwarded to the listener with its position.
 * The listener has to be set before holders are created, because each holder keeps its own copy of
 * the reference.
 */
package com.example.kstxservice.adapter.main20190515Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.FamilyTreeEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class PublicFamilyTreeRecyListAdapter extends RecyclerView.Adapter<PublicFamilyTreeRecyListAdapter.ViewHolder> {

    /**
     * Captured by each holder in onCreateViewHolder, not looked up at click time.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    private Context context;
    /**
     * Read live rather than copied; any change by the caller must be followed by a notify call on
     * this adapter.
     */
    private List<FamilyTreeEntity> list;

    public PublicFamilyTreeRecyListAdapter(Context context, List<FamilyTreeEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.public_family_tree_2019_05_15_recylist_item, parent, false);
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }
    public FamilyTreeEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FamilyTreeEntity familyTreeEntity = list.get(position);
        // Reapplied on every bind so recycled holders keep a consistent crop.
        holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // getThumbthumb is used when it is non-empty, for example "t.jpg", and getThumb otherwise;
        // the chosen path is appended as-is to the domain string from MyApplication.
        GlideUtil.setUrlWithGlideRound(holder.iv, context, MyApplication.getInstance().getQiNiuDamainStr() + (StrUtil.isEmpty(familyTreeEntity.getThumbthumb()) ? familyTreeEntity.getThumb() : familyTreeEntity.getThumbthumb()), R.drawable.family_tree_279_279, true, true, true, true, 4);
        holder.tvTitle.setText(StrUtil.getEmptyStr(familyTreeEntity.getTitle()));
        holder.nick_name.setText(StrUtil.getEmptyStr(familyTreeEntity.getNickname()));
        // Each counter is a fixed label followed by the value from StrUtil.getZeroStr.
        holder.skim_num.setText("浏览 " + StrUtil.getZeroStr(familyTreeEntity.getSkim_num()));
        holder.comments_num.setText("评论 " + StrUtil.getZeroStr(familyTreeEntity.getNum()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
        private TextView tvTitle,comments_num,nick_name,skim_num;

        public ViewHolder(View view, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(view);
            iv = (ImageView) view.findViewById(R.id.img);
            tvTitle = (TextView) view.findViewById(com.google.zxing.R.id.title);
            nick_name = (TextView) view.findViewById(R.id.nick_name);
            skim_num = (TextView) view.findViewById(R.id.skim_num);
            comments_num = (TextView) view.findViewById(R.id.comments_num);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Ignores the tap when this holder was created with no listener.
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(view, this.getPosition());
            }
        }
    }
}
