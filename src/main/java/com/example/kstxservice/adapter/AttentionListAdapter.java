/*
 * Binds a list of AttentionEntity records to rows that show an avatar, a star rank, a nickname, a
 * description and a follow button styled by follow state. Two click paths exist. The row listener
 * is handed to each ViewHolder when it is created. The follow-button listener is read from the
 * adapter only at click time. So setMyRecyclerViewItemClickL must be called before rows are
 * created for it to reach them, while setAttentionBtnClickL works at any time.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.AttentionEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.ViewUtil;

import java.util.List;

public class AttentionListAdapter extends RecyclerView.Adapter<AttentionListAdapter.ViewHolder> {

    /**
     * Kept by reference, not copied; getItemCount and onBindViewHolder read it live, so the
     * caller's changes to this list are what the adapter shows.
     */
    private List<AttentionEntity> list;
    private Context context;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    /**
     * Looked up inside the button's click handler rather than stored in the holder, so replacing
     * it later also affects rows that are already bound.
     */
    private MyRecyclerViewItemClickL attentionBtnClickL;

    public AttentionListAdapter(Context context, List<AttentionEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(
            MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setAttentionBtnClickL(MyRecyclerViewItemClickL attentionBtnClickL) {
        this.attentionBtnClickL = attentionBtnClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建ViewHolder返回
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.my_attention_list_item, parent, false);
        // The row listener is captured now; holders created before a later
        // setMyRecyclerViewItemClickL call keep the listener (possibly null) they were built with.
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // 绑定数据到ViewHolder上
        AttentionEntity et = list.get(position);
        // A fresh listener replaces the previous one on every bind, so a recycled button reports
        // the position it was most recently bound to, paired with the button view itself.
        holder.attention_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attentionBtnClickL != null) {
                    attentionBtnClickL.onItemClick(holder.attention_bt, position);
                }
            }
        });

        // With no followed_id the button always shows the red "关注" (follow) style and isAttention
        // is not consulted.
        if (StrUtil.isEmpty(et.getFollowed_id())) {
            holder.attention_bt.setBackgroundResource(R.drawable
                    .shape4_f54343_f76969_selector);
            holder.attention_bt.setText("关注");
            holder.attention_bt.setTextColor(0xffffffff);
        } else {
            holder.attention_bt.setVisibility(View.VISIBLE);
            // isAttention drives three independent checks: empty or "0" gives "关注", "1" gives grey
            // "取消关注" (unfollow), "2" gives grey "互相关注" (mutual follow); for any other value none
            // applies and the button keeps whatever a previous bind set.
            if(StrUtil.isEmpty(et.getIsAttention()) || "0".equals(et.getIsAttention()) ){
                holder.attention_bt.setBackgroundResource(R.drawable
                        .shape4_f54343_f76969_selector);
                holder.attention_bt.setText("关注");
                holder.attention_bt.setTextColor(0xffffffff);
            }
            if("1".equals(et.getIsAttention())){
                holder.attention_bt.setBackgroundResource(R.drawable
                        .shape4_f1f1f1_f8f8f8_selector);
                holder.attention_bt.setText("取消关注");
                holder.attention_bt.setTextColor(0xff999999);
            }
            if("2".equals(et.getIsAttention())){
                holder.attention_bt.setBackgroundResource(R.drawable
                        .shape4_f1f1f1_f8f8f8_selector);
                holder.attention_bt.setText("互相关注");
                holder.attention_bt.setTextColor(0xff999999);
            }
        }
        // user_img is passed as-is, with R.drawable.user_img as the default image argument.
        GlideUtil.setImgCircle(holder.user_img, context, et.getUser_img(), R.drawable.user_img); // 设置图片
        // The rank string is turned into an int by StrUtil.getZeroInt before ViewUtil.drawStar
        // fills star_ll with that many stars.
        ViewUtil.drawStar(holder.star_ll, StrUtil.getZeroInt(et.getRank()), 16f, 16f, 4f, context, true);
        holder.user_name.setText(StrUtil.getEmptyStr(et.getNickname()));
        holder.desc.setText(StrUtil.getEmptyStr(et.getSys_desc()));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView user_img;
        private Button attention_bt;
        private LinearLayout star_ll;
        private TextView user_name;
        private TextView desc;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            user_img = (ImageView) itemView.findViewById(R.id.user_img);
            attention_bt = (Button) itemView.findViewById(R.id.attention_bt);
            star_ll = (LinearLayout) itemView.findViewById(R.id.star_ll);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            desc = (TextView) itemView.findViewById(R.id.desc);


            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // getAdapterPosition gives the holder's current position in the adapter at click
                // time.
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition());
            }
        }
    }

}
