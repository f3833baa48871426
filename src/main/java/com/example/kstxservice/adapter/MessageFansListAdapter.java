/*
 * Backs a RecyclerView of fans: each row shows an avatar, a star row drawn from the user's rank,
 * the name, the time and a follow or unfollow button. Two callbacks are kept apart:
 * myRecyclerViewItemClickL receives taps on the whole row through the ViewHolder, and
 * attentionBtnClickL receives taps on the button from a listener set in onBindViewHolder. Both
 * receive the clicked view and an adapter position, so the caller looks the AttentionEntity up in
 * its own list.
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

import com.example.kstxservice.entity.AttentionEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.ViewUtil;

import java.util.List;

/**
 * 粉丝列表
 */
public class MessageFansListAdapter extends RecyclerView.Adapter<MessageFansListAdapter.ViewHolder> {

    private Context context;
    private List<AttentionEntity> list;

    /**
     * Handed to each ViewHolder at creation, so it has to be set before rows are created to reach
     * them; attentionBtnClickL, by contrast, is read when the button is tapped.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    private MyRecyclerViewItemClickL attentionBtnClickL;//关注回调

    public MessageFansListAdapter(Context context, List<AttentionEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setAttentionBtnClickL(MyRecyclerViewItemClickL attentionBtnClickL) {
        this.attentionBtnClickL = attentionBtnClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_fans_list_item, parent, false);
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        AttentionEntity ae = list.get(position);

        GlideUtil.setImgCircle(holder.user_img, context, ae.getUser_img(), R.drawable.user_img);

        //显示等级
        ViewUtil.drawStar(holder.star_ll, StrUtil.getZeroInt(ae.getRank()), 16, 16, 4, context, true);

        holder.user_name.setText(StrUtil.getEmptyStr(ae.getNickname()));//用户名称
        holder.time.setText(StrUtil.getEmptyStr(ae.getCreated_at()));//关注的时间
        // Above zero shows '取消关注' (unfollow), zero or less shows '关注' (follow); the label is set
        // on every bind so a recycled row does not keep the previous user's label.
        holder.attention_bt.setText(StrUtil.getZeroInt(ae.getIsAttention()) > 0 ? "取消关注" : "关注");
        holder.attention_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attentionBtnClickL != null) {
                    // holder.getAdapterPosition is read at click time instead of the bound
                    // position, so a row shifted by later inserts or removals still reports its
                    // current index.
                    attentionBtnClickL.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {

        private ImageView                  user_img;
        private LinearLayout star_ll;
        private TextView                   user_name;
        private TextView                   time;
        private TextView                   attention_bt;

        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View view, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(view);
            user_img = (ImageView) view.findViewById(R.id.user_img);
            star_ll = (LinearLayout) view.findViewById(R.id.star_ll);
            user_name = (TextView) view.findViewById(R.id.user_name);
            time = (TextView) view.findViewById(R.id.time);
            attention_bt = (TextView) view.findViewById(R.id.attention_bt);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;

            // The whole item view is the click target for myRecyclerViewItemClickL; the attention
            // button has its own listener, which takes the taps on it instead.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(view,getAdapterPosition());
            }
        }
    }
}
