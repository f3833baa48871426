/*
 * Lists visitor entries from AttentionEntity items in a RecyclerView. Each row shows a circular
 * avatar, a row of stars drawn from the rank, the nickname, a description and the creation time.
 * Row clicks go through the listener set by setMyRecyclerViewItemClickL. Each ViewHolder copies
 * that listener when it is created, so it has to be set before the holders exist.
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

public class VisitorRevyListAdapter extends RecyclerView.Adapter<VisitorRevyListAdapter.ViewHolder> {
    private Context context;
    private List<AttentionEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    private MyRecyclerViewItemClickL attentionBtnClickL;

    public VisitorRevyListAdapter(Context context, List<AttentionEntity> list) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_visitor_list_item, parent, false);
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AttentionEntity m = list.get(position);
        // Unlike the comments adapter, this adapter passes the avatar path to GlideUtil as it is,
        // without a domain prefix.
        GlideUtil.setImgCircle(holder.user_img, context, m.getUser_img(), R.drawable.user_img);
        // The rank is parsed by StrUtil.getZeroInt and passed with the fixed arguments 16, 16 and
        // 4 to ViewUtil.drawStar, along with the star_ll container.
        ViewUtil.drawStar(holder.star_ll, StrUtil.getZeroInt(m.getRank()), 16, 16, 4, context, true);
        holder.user_name.setText(StrUtil.getEmptyStr(m.getNickname()));
        holder.desc.setText(StrUtil.getEmptyStr(m.getSys_desc()));
        // Unlike the other text fields, created_at is set directly, without going through
        // StrUtil.getEmptyStr.
        holder.time.setText(m.getCreated_at());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row views once and makes itself the click listener of the whole row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView user_img;
        private LinearLayout star_ll;
        private TextView user_name, desc, time;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            user_img = (ImageView) itemView.findViewById(R.id.user_img);
            time = (TextView) itemView.findViewById(R.id.time);
            star_ll = (LinearLayout) itemView.findViewById(R.id.star_ll);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            desc = (TextView) itemView.findViewById(R.id.desc);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (myRecyclerViewItemClickL != null) {
                // getAdapterPosition reports the item's current position in the adapter when the
                // click happens. It can be RecyclerView.NO_POSITION while adapter updates are
                // still pending.
                myRecyclerViewItemClickL.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
