/*
 * Fills a RecyclerView with e-book entries, one row per EbookcasesEntity in a list the caller
 * owns. onCreateViewHolder inflates the row and passes the click listener held at that moment to
 * the new ViewHolder. onBindViewHolder loads the cover through GlideUtil and fills the title,
 * author, description and two counters. A tap on the row goes to the listener with the row's
 * position. Each holder keeps the listener it was built with, so setMyRecyclerViewItemClickL
 * should run before the list is first laid out.
 */
package com.example.kstxservice.adapter.main20190515Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.EbookcasesEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class PublicEbookRecyListAdapter extends RecyclerView.Adapter<PublicEbookRecyListAdapter.ViewHolder> {

    /**
     * Handed to each holder at creation only; later changes reach only holders made afterwards.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    private Context context;
    /**
     * Kept as given and read on every bind and count, so edits by the caller need a matching
     * notify call on the adapter.
     */
    private List<EbookcasesEntity> list;

    public PublicEbookRecyListAdapter(Context context, List<EbookcasesEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.public_ebook_2019_05_15_recylist_item, parent, false);
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }
    public EbookcasesEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EbookcasesEntity ebookcasesEntity = list.get(position);
        // Set on every bind rather than once, so a recycled holder always crops the cover the same
        // way.
        holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover URL is the domain string from MyApplication joined as-is to the entity's
        // upload path, with nothing inserted between them; the drawable, the four true flags and
        // the 4 are passed straight through to GlideUtil.
        GlideUtil.setUrlWithGlideRound(holder.iv, context, MyApplication.getInstance().getQiNiuDamainStr() + ebookcasesEntity.getUpload_file_path(), R.drawable.ebook_297_372, true, true, true, true, 4);
        holder.tvTitle.setText(StrUtil.getEmptyStr(ebookcasesEntity.getEbook_title()));
        holder.nick_name.setText(StrUtil.getEmptyStr(ebookcasesEntity.getNickname()));
        holder.desc.setText(StrUtil.getEmptyStr(ebookcasesEntity.getEbook_desc()));
        // Each counter is a fixed label followed by the value from StrUtil.getZeroStr.
        holder.skim_num.setText("浏览 " + StrUtil.getZeroStr(ebookcasesEntity.getSkim_num()));
        holder.comments_num.setText("评论 " + StrUtil.getZeroStr(ebookcasesEntity.getNum()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv ;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
        private TextView tvTitle,desc,comments_num,nick_name,skim_num;

        public ViewHolder(View view, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(view);
            iv = (ImageView) view.findViewById(R.id.img);
            tvTitle = (TextView) view.findViewById(com.google.zxing.R.id.title);
            nick_name = (TextView) view.findViewById(R.id.nick_name);
            desc = (TextView) view.findViewById(R.id.desc);
            skim_num = (TextView) view.findViewById(R.id.skim_num);
            comments_num = (TextView) view.findViewById(R.id.comments_num);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A holder built before the listener was set holds null here, so its taps are ignored.
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(view, this.getPosition());
            }
        }
    }
}
