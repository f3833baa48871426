/*
 * Renders one parent row's list of user avatars inside the grid set up by
 * AttentionPersonCommonAdapter. When totalNum is at least onePageShowNum, the last cell turns into
 * a "more" cell: it is captioned 更多, shows its mask and more icon, and a click on it reports
 * TYPE_MORE_ACTION instead of TYPE_CHILD_ITEM. Every click carries parentPosition so the host can
 * tell which parent row it came from.
 */
package com.example.kstxservice.adapter.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.ProjectCommonEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * 单个二级adapter
 */
public class AttentionPersonChildRecyListAdapter extends RecyclerView.Adapter<AttentionPersonChildRecyListAdapter.ViewHolder> {
    RecyclerViewItemAndChildClickL recyclerViewItemClickL;
    private Context context;
    /**
     * The constructor always overwrites this value. Example: with totalNum 12, onePageShowNum 5
     * and five users, the cell at position 4 becomes the "more" cell; with totalNum 3, every cell
     * shows a nickname.
     */
    private int totalNum=-1;
    private int onePageShowNum=5;
    private int parentPosition;

    public void setRecyclerViewItemClickL(RecyclerViewItemAndChildClickL recyclerViewItemClickL) {
        this.recyclerViewItemClickL = recyclerViewItemClickL;
    }

    private List<ProjectCommonEntity> list;
    public AttentionPersonChildRecyListAdapter(Context context, List<ProjectCommonEntity> list,int totalNum,int parentPosition,int onePageShowNum) {
        this.context=context;
        this.list=list;
        this.totalNum=totalNum;
        this.parentPosition=parentPosition;
        this.onePageShowNum=onePageShowNum;
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.homepage_attention_person_child_item,parent,false);
        return new ViewHolder(v);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The entity is looked up by getAdapterPosition() rather than by the position argument,
        // and the "more" check below uses the same index.
        ProjectCommonEntity data= list.get(holder.getAdapterPosition());

        // The avatar is loaded even for the "more" cell, where it sits under the mask.
        GlideUtil.setImgCircle(holder.img,context, MyApplication.getInstance().getFinalQiNiuUrl(data.getUser_img()),R.drawable.user_img);

        if(totalNum>=onePageShowNum&&holder.getAdapterPosition()==list.size()-1){
            holder.name.setText("更多");
            holder.mask.setVisibility(View.VISIBLE);
            holder.more_action.setVisibility(View.VISIBLE);
        }else {
            holder.name.setText(StrUtil.getUnknownStr(data.getNickname()));
            holder.mask.setVisibility(View.GONE);
            holder.more_action.setVisibility(View.GONE);
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView img;
        private ImageView  mask;
        private ImageView more_action;
        private TextView name;
        public ViewHolder(View itemView) {
            super(itemView);
            img=(ImageView) itemView.findViewById(R.id.img);
            mask=(ImageView) itemView.findViewById(R.id.mask);
            more_action=(ImageView) itemView.findViewById(R.id.more_action);
            name=(TextView) itemView.findViewById(R.id.name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(recyclerViewItemClickL!=null){
                // With an empty list no click is reported, whichever cell was tapped.
                if(list==null||list.size()<=0) return;
                if(totalNum>=onePageShowNum&&getAdapterPosition()==list.size()-1){
                    recyclerViewItemClickL.onItemClick(v,parentPosition,getAdapterPosition(),ProjectCommonAdapterInterface.TYPE_MORE_ACTION);
                }else {
                    recyclerViewItemClickL.onItemClick(v,parentPosition,getAdapterPosition(),ProjectCommonAdapterInterface.TYPE_CHILD_ITEM);
                }
            }
        }
    }
    
}
