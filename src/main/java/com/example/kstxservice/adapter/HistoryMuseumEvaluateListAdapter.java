/*
 * Binds museum evaluation entries to rows that show an avatar, a nickname, a time, a star level
 * and the evaluation text. Taps on a row go to the listener that each ViewHolder receives when it
 * is created. Taps on the avatar go to userViewItemClickL, which is read when the tap happens,
 * with the avatar view and the bound position. Text fields pass through StrUtil.getEmptyStr, and
 * the star level passes through StrUtil.getZeroInt.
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

import com.example.kstxservice.entity.HistoryMuseumEvaluateEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.ViewUtil;

import java.util.List;

/**
 * 描述:博物馆评论adapter
 */
public class HistoryMuseumEvaluateListAdapter extends RecyclerView.Adapter<HistoryMuseumEvaluateListAdapter.ViewHolder> {

    private Context context;
    private List<HistoryMuseumEvaluateEntity> list;
    /**
     * Each ViewHolder copies this when it is created, so it must be set before rows are built.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;//列表item事件

    /**
     * 用户头像点击事件
     */
    private MyRecyclerViewItemClickL userViewItemClickL;

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setUserViewItemClickL(MyRecyclerViewItemClickL userViewItemClickL) {
        this.userViewItemClickL = userViewItemClickL;
    }

    public HistoryMuseumEvaluateListAdapter(Context context, List<HistoryMuseumEvaluateEntity> list) {
        this.context = context;
        this.list = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView user_img;
        private TextView user_name;
        private TextView time;
        private LinearLayout star_ll;
        private TextView content;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            user_img = (ImageView) itemView.findViewById(R.id.user_img);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            time = (TextView) itemView.findViewById(R.id.time);
            star_ll = (LinearLayout) itemView.findViewById(R.id.star_ll);
            content = (TextView) itemView.findViewById(R.id.content);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            // The whole item view takes taps, separately from the avatar's own listener.
            itemView.setOnClickListener(HistoryMuseumEvaluateListAdapter.ViewHolder.this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }

    @Override
    public HistoryMuseumEvaluateListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_museum_evaluate_recylist_item, parent, false);
        return new HistoryMuseumEvaluateListAdapter.ViewHolder(view, myRecyclerViewItemClickL);
    }

    /**
     * Lets a click listener that only receives a position look up its entity.
     */
    public HistoryMuseumEvaluateEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(final HistoryMuseumEvaluateListAdapter.ViewHolder holder, final int position) {
        HistoryMuseumEvaluateEntity entity = list.get(position);
        // Set again on every bind so that the avatar reports the position this row was last bound
        // to.
        holder.user_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userViewItemClickL != null) {
                    userViewItemClickL.onItemClick(holder.user_img, position);
                }
            }
        });
        // The avatar URL is passed to GlideUtil as stored, with R.drawable.user_img as the
        // fallback image.
        GlideUtil.setImgCircle(holder.user_img, context, entity.getUser_img(), R.drawable.user_img);
        holder.user_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
        holder.time.setText(StrUtil.getEmptyStr(entity.getCreated_at()));
        holder.content.setText(StrUtil.getEmptyStr(entity.getEvaluate_content()));
        // The star level string goes through StrUtil.getZeroInt before the stars are drawn into
        // star_ll.
        ViewUtil.drawStar(holder.star_ll, StrUtil.getZeroInt(entity.getStar_level()), 14, 14, 2, context, true);
    }

    @Override
    public int getItemCount() {
        // One row per evaluation; the list must not be null.
        return list.size();
    }

}
