/*
 * Lists family-tree entries as cards with a rounded thumbnail, title, creation time and
 * description, and reports a tap on a card to a RecyclerViewItemClickL with the tapped view, its
 * position and its entity. The click handler is read from the adapter field at tap time, so
 * setItemClickL can be called before or after rows exist.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.FamilyTreeEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class CompanyFamilyTreeRecylerListListAdapter extends RecyclerView.Adapter<CompanyFamilyTreeRecylerListListAdapter.ViewHolder> {
    private Context context;
    private List<FamilyTreeEntity> list;
    private RecyclerViewItemClickL itemClickL;

    public CompanyFamilyTreeRecylerListListAdapter(Context context, List<FamilyTreeEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setItemClickL(RecyclerViewItemClickL itemClickL) {
        this.itemClickL = itemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.company_family_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        FamilyTreeEntity entity = list.get(holder.getAdapterPosition());
        // The stored thumbnail path goes through StrUtil.getQiNiuUrl, with default_270 passed as
        // the fallback image.
        GlideUtil.setUrlWithGlideRound(holder.img, context, StrUtil.getQiNiuUrl(entity.getThumb()), R.drawable.default_270, true, true, true, true, 4.0F);
        holder.title.setText(StrUtil.getEmptyStr(entity.getTitle()));
        holder.time.setText(StrUtil.getEmptyStr(entity.getCreatetime()));
        holder.desc.setText(StrUtil.getEmptyStr(entity.getDescription()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img;
        private TextView title;
        private TextView desc;
        private TextView time;

        public ViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            title = (TextView) view.findViewById(R.id.title);
            desc = (TextView) view.findViewById(R.id.desc);
            time = (TextView) view.findViewById(R.id.time);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the row is being removed or not yet laid out, so the tap is
            // dropped and list.get is never called with -1.
            if (itemClickL != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickL.onItemClick(view, getAdapterPosition(), list.get(getAdapterPosition()));
            }

        }
    }
}
