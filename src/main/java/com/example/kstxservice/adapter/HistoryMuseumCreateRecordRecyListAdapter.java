/*
 * Binds history-museum creation records to RecyclerView rows. Each row shows an avatar, a
 * nickname, a time, the operation text and the event name in 《》 marks. Taps on a row go to the
 * listener captured by each ViewHolder when it is created. Taps on the event name go to
 * onItemProductClick with the entity and position. The avatar URL is built by putting
 * MyApplication's domain string in front of the entry's image path.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoryMuseumCreateRecordEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.OnItemClick;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * 描述:历史馆创建记录recycler列表 adapter
 */
public class HistoryMuseumCreateRecordRecyListAdapter extends RecyclerView.Adapter<HistoryMuseumCreateRecordRecyListAdapter.ViewHolder> {

    /**
     * Each ViewHolder copies this when it is created, so set it before the list shows rows.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    private Context context;
    private List<HistoryMuseumCreateRecordEntity> list;
    /**
     * Read when the event name is tapped, so it can be set at any time.
     */
    private OnItemClick onItemProductClick;

    public void setOnItemProductClick(OnItemClick onItemProductClick) {
        this.onItemProductClick = onItemProductClick;
    }

    public HistoryMuseumCreateRecordRecyListAdapter(Context context, List<HistoryMuseumCreateRecordEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img;
        private TextView name;
        private TextView time;
        private TextView contents;
        private TextView product_name;
        private TextView comments_msg_tip;
        private RelativeLayout content_rl;

        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            contents = (TextView) itemView.findViewById(R.id.contents);
            product_name = (TextView) itemView.findViewById(R.id.product_name);
            comments_msg_tip = (TextView) itemView.findViewById(R.id.comments_msg_tip);
            content_rl = (RelativeLayout) itemView.findViewById(R.id.content_rl);

            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;

            // The whole item view takes taps.
            itemView.setOnClickListener(HistoryMuseumCreateRecordRecyListAdapter.ViewHolder.this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_museum_create_record_recylist_item, parent, false);
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }

    /**
     * Lets a click listener that only receives a position look up its entity.
     */
    public HistoryMuseumCreateRecordEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(HistoryMuseumCreateRecordRecyListAdapter.ViewHolder holder, final int position) {
        final HistoryMuseumCreateRecordEntity entity = list.get(position);
        holder.name.setText(StrUtil.getEmptyStr(entity.getNickname()));
        holder.time.setText(StrUtil.getEmptyStr(entity.getCreated_at()));
        holder.comments_msg_tip.setText(entity.getOperationEventContent());
        // The event name is shown between 《 and 》.
        holder.product_name.setText("《" + StrUtil.getEmptyStr(entity.getEvent_name()) + "》");
        // The listener is rebuilt on every bind so that it carries this row's entity and position.
        // The position is passed as both int arguments of callBack.
        holder.product_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemProductClick != null) {
                    onItemProductClick.callBack(entity, position, position);
                }
            }
        });

        // Plain string concatenation. For example, a domain "D" and an image path "a.jpg" give
        // "Da.jpg".
        String imageUrl = MyApplication.getInstance().getQiNiuDamainStr() + entity.getUser_img();
        GlideUtil.setImgCircle(holder.img, context, imageUrl, R.drawable.user_img);
    }

    @Override
    public int getItemCount() {
        // One row per record; the list must not be null.
        return list.size();
    }

}
