/*
 * Binds follow-relation entries to rows that show an avatar, a star rank, a nickname, a
 * description and a follow button. Taps on a row go to the listener that each ViewHolder receives
 * when it is created. Taps on the button go to attentionBtnClickL, which is read when the tap
 * happens. The button is hidden when the entry's followed id matches the cached current user id.
 * Otherwise its colour and label come from the entry's isAttention code.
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
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.ViewUtil;

import java.util.List;

public class FansListAdapter extends RecyclerView.Adapter<FansListAdapter.ViewHolder> {
    private Context context;
    private List<AttentionEntity> list;
    /**
     * Each ViewHolder copies this when it is created, so it must be set before rows exist;
     * changing it later does not reach holders already built.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    /**
     * Read at tap time, so it can be set or replaced at any point.
     */
    private MyRecyclerViewItemClickL attentionBtnClickL;

    public FansListAdapter(Context context, List<AttentionEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setAttentionBtnClickL(MyRecyclerViewItemClickL attentionBtnClickL) {
        this.attentionBtnClickL = attentionBtnClickL;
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

            // The whole item view takes taps and passes on getAdapterPosition() unchanged.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition());
            }
        }
    }

    @Override
    public FansListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_attention_list_item, parent, false);
        return new FansListAdapter.ViewHolder(view, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(final FansListAdapter.ViewHolder holder, final int position) {
        final AttentionEntity entity = list.get(position);
        // equals is called on getFollowed_id(), so that id must not be null. The button is hidden
        // on the row for the current user.
        if (entity.getFollowed_id().equals(UserDataCache.getUserID(context))) {
            holder.attention_bt.setVisibility(View.GONE);
        } else {
            // The listener is set again on every bind so that it carries this row's holder and
            // bound position.
            holder.attention_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (attentionBtnClickL != null) {
                        attentionBtnClickL.onItemClick(holder.attention_bt, position);
                    }
                }
            });
            // Visibility is set in both branches so that a recycled row hidden for the current
            // user shows its button again.
            holder.attention_bt.setVisibility(View.VISIBLE);
            //0未关注 1已关注该用户 2相互关注
            if (StrUtil.isEmpty(entity.getIsAttention()) || "0".equals(entity.getIsAttention())) {
                holder.attention_bt.setBackgroundResource(R.drawable.shape4_f54343_f76969_selector);
                holder.attention_bt.setText("关注");
                holder.attention_bt.setTextColor(0xFFFFFFFF);
            }
            if ("1".equals(entity.getIsAttention())) {
                holder.attention_bt.setBackgroundResource(R.drawable.shape4_f1f1f1_f8f8f8_selector);
                holder.attention_bt.setText("取消关注");
                holder.attention_bt.setTextColor(0xFF999999);
            }
            if ("2".equals(entity.getIsAttention())) {
                holder.attention_bt.setBackgroundResource(R.drawable.shape4_f1f1f1_f8f8f8_selector);
                holder.attention_bt.setText("互相关注");
                holder.attention_bt.setTextColor(0xFF999999);
            }
        }
        //加载图片
        GlideUtil.setImgCircle(holder.user_img, context, entity.getUser_img(), R.drawable.user_img);
        //显示星级
        ViewUtil.drawStar(holder.star_ll, StrUtil.getZeroInt(entity.getRank()), 16, 16, 4, context, true);
        //用户名
        holder.user_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
        //简介说明
        holder.desc.setText(StrUtil.getEmptyStr(entity.getSys_desc()));
    }

    @Override
    public int getItemCount() {
        // One row per list entry; the list must not be null.
        return list.size();
    }
}
