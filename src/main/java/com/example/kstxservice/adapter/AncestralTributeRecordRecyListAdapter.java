/*
 * Lists tribute records, one row per AncestralTributeRecordEntity, each showing the giver's
 * circular avatar, nickname and creation time. Each row also shows a sentence built from the
 * tribute's type description and name. The click listener is handed to each ViewHolder when it is
 * created, so setItemClickL must be called before the RecyclerView first creates rows. Holders
 * made earlier keep a null listener. Clicks report only the position, with null as the data.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.AncestralTributeRecordEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class AncestralTributeRecordRecyListAdapter extends RecyclerView.Adapter<AncestralTributeRecordRecyListAdapter.ViewHolder> {

    private Context context;
    private List<AncestralTributeRecordEntity> list;
    RecyclerViewItemClickL itemClickL;

    public AncestralTributeRecordRecyListAdapter(Context context, List<AncestralTributeRecordEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setItemClickL(RecyclerViewItemClickL itemClickL) {
        this.itemClickL = itemClickL;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ancestral_tribute_record_recylist_item, parent, false);
        return new ViewHolder(view, itemClickL);
    }

    public AncestralTributeRecordEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Row data is read at the holder's adapter position rather than the position argument.
        AncestralTributeRecordEntity info = list.get(holder.getAdapterPosition());

        GlideUtil.setImgCircle(holder.img, context, MyApplication.getInstance().getQiNiuDamainStr() + info.getUser_img(),
                R.drawable.user_img);

        holder.username.setText(StrUtil.getUnknownStr(info.getNickname()));

        // created_at is shown exactly as stored, with no date formatting here.
        holder.time.setText(info.getCreated_at());

        // The sentence is the fixed text "供奉了" (offered), then getTypeDesc(), then "的", then the
        // name passed through getEmptyStrByNoChar.
        holder.desc.setText("供奉了" + info.getTypeDesc()+ "的"+StrUtil.getEmptyStrByNoChar(info.getName()));

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img;
        private TextView username;
        private TextView time;
        private TextView desc;

        RecyclerViewItemClickL itemClickL;

        public ViewHolder(View itemView, RecyclerViewItemClickL itemClickL) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            username = itemView.findViewById(R.id.username);
            time = itemView.findViewById(R.id.time);
            desc = itemView.findViewById(R.id.desc);

            // The holder keeps its own reference to the listener, so later calls to setItemClickL
            // do not reach holders that already exist.
            this.itemClickL = itemClickL;

            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (itemClickL != null) {
                itemClickL.onItemClick(v, getAdapterPosition(), null);
            }
        }
    }
}
