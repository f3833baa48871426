/*
 * Binds a contribution ranking in which each AncestralTributeRankEntity row shows a circular
 * avatar, name, description, contribution money and a rank marker. The rank marker comes from the
 * row's position, so the list must already be in rank order. Positions 0 to 2 show a medal image
 * and the rest show a 1-based number. Clicks report the position and entity to itemClickL, which
 * is read when the click happens.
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

import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.AncestralTributeRankEntity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class AncestralTributeRankRecyListAdapter extends RecyclerView.Adapter<AncestralTributeRankRecyListAdapter.ViewHolder> {


    private List<AncestralTributeRankEntity> list;
    private Context context;

    public AncestralTributeRankRecyListAdapter(Context context, List<AncestralTributeRankEntity> list) {
        this.context = context;
        this.list = list;
    }


    private RecyclerViewItemClickL itemClickL;

    public void setItemClickL(RecyclerViewItemClickL itemClickL) {
        this.itemClickL = itemClickL;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ancestral_tribute_rank_recylist_item, parent, false);
        return new ViewHolder(view);
    }

    public AncestralTributeRankEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        AncestralTributeRankEntity info = list.get(holder.getAdapterPosition());

        // The avatar URL joins the getQiNiuDamainStr prefix with user_img, and R.drawable.user_img
        // is passed as the fallback image.
        GlideUtil.setImgCircle(holder.user_img, context, MyApplication.getInstance().getQiNiuDamainStr() + info.getUser_img(),
                R.drawable.user_img);

        holder.user_name.setText(StrUtil.getUnknownStr(info.getNickname()));
        holder.user_desc.setText(StrUtil.getEmptyStr(info.getSys_desc()));

        holder.money.setText(StrUtil.rvZeroAndDotFormatDoubleNum(info.getContribution_money(), 2));

        // Positions are 0-based, so adding 1 gives the displayed rank. Position 0 is rank 1 and
        // gets a medal; position 3 is rank 4 and shows the text "4" with the medal hidden. The
        // text is cleared for the top three because a recycled holder could still carry a number.
        if ((holder.getAdapterPosition() + 1) <= 3) {
            holder.rank_tv.setText("");
            holder.rank_img.setVisibility(View.VISIBLE);
        } else {
            holder.rank_tv.setText((holder.getAdapterPosition() + 1) + "");
            holder.rank_img.setVisibility(View.GONE);
        }

        // Only the top three positions load a drawable. For all other positions the image was
        // hidden above, so whatever it last held stays unseen.
        switch (holder.getAdapterPosition()) {
            case 0:
                GlideUtil.setResourceWithGlide(holder.rank_img, context, R.drawable.first_72_90);
                break;
            case 1:
                GlideUtil.setResourceWithGlide(holder.rank_img, context, R.drawable.second_72_90);
                break;
            case 2:
                GlideUtil.setResourceWithGlide(holder.rank_img, context, R.drawable.third_72_90);

                break;
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView rank_img;
        private TextView rank_tv;
        private ImageView user_img;
        private TextView money;
        private TextView user_name;
        private TextView user_desc;

        public ViewHolder(View itemView) {
            super(itemView);
            rank_img = itemView.findViewById(R.id.rank_img);
            rank_tv = itemView.findViewById(R.id.rank_tv);
            user_img = itemView.findViewById(R.id.user_img);
            money = itemView.findViewById(R.id.money);
            user_name = itemView.findViewById(R.id.user_name);
            user_desc = itemView.findViewById(R.id.user_desc);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Guards against NO_POSITION, which getAdapterPosition returns for a row being removed
            // or not yet laid out; list.get would throw on it.
            if (itemClickL != null && position != RecyclerView.NO_POSITION) {
                itemClickL.onItemClick(v, position, list.get(position));
            }
        }
    }


}
