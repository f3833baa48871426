/*
 * Binds a RecyclerView list of HistoriographerEntity rows. Each row has a circular avatar loaded
 * through GlideUtil, a nickname, a description and, for history entries, a star rating and an
 * attention button. Whether the button shows depends on comparing the row's account id with the id
 * that UserDataCache returns for the current context. Taps go to one of two listeners: the button
 * reports to entrustBtnClickL, and any other tap on the row goes to the item listener.
 */
package com.example.kstxservice.adapter.found20190827Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoriographerEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.ViewUtil;

import java.util.List;

public class Found20190827HistoriographerFgmentAdapter extends RecyclerView.Adapter<Found20190827HistoriographerFgmentAdapter.ViewHolder> {

    private List<HistoriographerEntity> list;
    private Context context;

    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    /**
     * Read from the outer adapter at click time, unlike the item listener, so it can be set or
     * replaced at any moment and applies to holders that already exist.
     */
    private MyRecyclerViewItemClickL entrustBtnClickL;

    public Found20190827HistoriographerFgmentAdapter(Context context, List<HistoriographerEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setEntrustBtnClickL(MyRecyclerViewItemClickL entrustBtnClickL) {
        this.entrustBtnClickL = entrustBtnClickL;
    }

    /**
     * Only binds that run afterwards use the new context, both for the current user id lookup and
     * for image loading.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.found_historiographer_list_item, parent, false);
        // The item listener is copied into each holder here, so setMyRecyclerViewItemClickL must
        // be called before holders are created for them to receive it.
        return new ViewHolder(view, this.myRecyclerViewItemClickL);
    }

    public HistoriographerEntity getItem(int posion) {
        // Indexes the backing list directly, so an out-of-range position throws as List.get does.
        return this.list.get(posion);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HistoriographerEntity historiographer = list.get(position);
        // equals is called on the entity's account id, so every entity needs a non-null id.
        if (historiographer.getSys_account_id().equals(UserDataCache.getUserID(this.context))) {
            holder.attention_bt.setVisibility(View.GONE);
        } else {
            holder.attention_bt.setVisibility(View.VISIBLE);
        }

        GlideUtil.setImgCircle(holder.user_img, this.context, historiographer.getUser_img(), R.drawable.user_img);

        // This runs after the own-entry check and sets the button visibility again. History entries
        // show the button except on the user's own entry, and all others always hide it.
        if (historiographer.isHistory()) {
            holder.star_ll.setVisibility(View.VISIBLE);
            holder.attention_bt.setVisibility(historiographer.getSys_account_id().equals(UserDataCache.getUserID(this.context)) ? View.GONE : View.VISIBLE);
            ViewUtil.drawStar(holder.star_ll, StrUtil.getZeroInt(historiographer.getRank()), 16, 16, 4.0f, context, true);
        } else {
            // Non-history rows hide star_ll instead of drawing into it, so whatever stars a
            // recycled holder last drew stay out of sight for them.
            holder.star_ll.setVisibility(View.GONE);
            holder.attention_bt.setVisibility(View.GONE);
        }

        holder.user_name.setText(StrUtil.getEmptyStr(historiographer.getNickname()));
        holder.desc.setText(StrUtil.getEmptyStr(historiographer.getSys_desc()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView user_img;
        private TextView user_name;
        private LinearLayout star_ll;
        private TextView desc;
        private Button attention_bt;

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
            // The item view and the button share this holder as their listener, and onClick tells
            // them apart by view id.
            attention_bt.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.attention_bt:
                    if (entrustBtnClickL != null) {
                        // The button itself is passed as the view, along with the position read at
                        // click time.
                        entrustBtnClickL.onItemClick(this.attention_bt, getAdapterPosition());
                    }
                    break;
                default:
                    if (this.myRecyclerViewItemClickL != null) {
                        this.myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition());
                    }
                    break;
            }
        }
    }


}
