/*
 * Lists AncestralTributeEntity offerings with a cover image, name, price and usage period, plus a
 * bottom section that follows each entity's unfold flag. The left and right plate buttons share
 * plateListener and are told apart by a "buy_for_left" or "buy_for_right" data string. The
 * buy-or-show and see-meaning buttons each have their own listener. All three listeners are copied
 * into each ViewHolder on creation, so their setters must run before rows are first created.
 * Expanding or collapsing a row means changing the entity's unfold flag and notifying the adapter
 * so this binding runs again.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.AncestralTributeEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class AncestralTributeRecyListAdapter extends RecyclerView.Adapter<AncestralTributeRecyListAdapter.ViewHolder> {


    private List<AncestralTributeEntity> list;
    private Context context;

    public AncestralTributeRecyListAdapter(Context context, List<AncestralTributeEntity> list) {
        this.context = context;
        this.list = list;
    }


    private RecyclerViewItemClickL plateListener;
    private RecyclerViewItemClickL buyOrShowPlateListener;
    private RecyclerViewItemClickL seeMeanListener;

    public void setPlateListener(RecyclerViewItemClickL plateListener) {
        this.plateListener = plateListener;
    }

    public void setBuyOrShowPlateListener(RecyclerViewItemClickL buyOrShowPlateListener) {
        this.buyOrShowPlateListener = buyOrShowPlateListener;
    }

    public void setSeeMeanListener(RecyclerViewItemClickL seeMeanListener) {
        this.seeMeanListener = seeMeanListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ancestral_tribute_recylist_item, parent, false);
        return new ViewHolder(view, plateListener, buyOrShowPlateListener, seeMeanListener);
    }

    public AncestralTributeEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        AncestralTributeEntity info = list.get(position);

        // The cover URL joins the getQiNiuDamainStr prefix with list_cove_path, and
        // R.drawable.default_270 is the fallback image.
        GlideUtil.setImg(holder.img, context,
                MyApplication.getInstance().getQiNiuDamainStr() + info.getList_cove_path(), R.drawable.default_270);

        holder.name.setText(StrUtil.getEmptyStr(info.getName()));

        // Entities that support points show the price through rvZeroAndDotFormatDoubleNum with 2,
        // plus the points from getIntegral, as "price 元/points 积分". Others show only getZeroDouble
        // of the price in 元 (yuan).
        if (info.isSupportIntegral()){
            holder.price.setText("贡品价格：" + StrUtil.rvZeroAndDotFormatDoubleNum(info.getPrice(), 2) + "元/" +
                    StrUtil.getZeroInt(info.getIntegral()) + "积分");
        }else {
            holder.price.setText("贡品价格：" + StrUtil.getZeroDouble(info.getPrice()) + "元");
        }

        // A cycle of 0 shows the usage period as permanent ("永久"). Otherwise the cycle is taken as
        // minutes and multiplied by 60 * 1000 in long arithmetic to get milliseconds, so 1440
        // becomes 86,400,000 ms, one day. DateUtils.formatTimeForDayAndHour then turns that into
        // text.
        if (StrUtil.getZeroLong(info.getCycle())==0) {
            holder.time_limit.setText("使用期限：永久");
        } else {
            holder.time_limit.setText("使用期限：" +
                    DateUtils.formatTimeForDayAndHour(Long.valueOf(StrUtil.getZeroLong(info.getCycle()) * 60 * 1000)));
        }

        // Visibility is set on every bind, in both directions, because a recycled holder may still
        // show an earlier row's expanded state.
        holder.bottom_content.setVisibility(info.isUnfold() ? View.VISIBLE : View.GONE);

    }




    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img;
        private TextView name;
        private TextView price;
        private TextView time_limit;
        private TextView see_mean;
        private TextView buy_or_show_plate;
        private ConstraintLayout bottom_content;
        private TextView left_plate;
        private TextView right_plate;

        /**
         * These are copies of the adapter's listeners taken in the constructor; setting a listener
         * on the adapter afterwards does not update them.
         */
        private RecyclerViewItemClickL plateListener;
        private RecyclerViewItemClickL buyOrShowPlateListener;
        private RecyclerViewItemClickL seeMeanListener;

        public ViewHolder(View itemView, RecyclerViewItemClickL plateListener, RecyclerViewItemClickL buyOrShowPlateListener,
                          RecyclerViewItemClickL seeMeanListener) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
            time_limit = itemView.findViewById(R.id.time_limit);
            see_mean = itemView.findViewById(R.id.see_mean);
            buy_or_show_plate = itemView.findViewById(R.id.buy_or_show_plate);
            bottom_content = itemView.findViewById(R.id.bottom_content);
            left_plate = itemView.findViewById(R.id.left_plate);
            right_plate = itemView.findViewById(R.id.right_plate);

            this.plateListener = plateListener;
            this.buyOrShowPlateListener = buyOrShowPlateListener;

            this.seeMeanListener = seeMeanListener;

            see_mean.setOnClickListener(this);
            buy_or_show_plate.setOnClickListener(this);
            left_plate.setOnClickListener(this);
            right_plate.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // Each branch reports getAdapterPosition. The left and right plates pass a side tag as
            // data so one plateListener can tell them apart, while the other two buttons pass
            // null.
            switch (v.getId()) {
                case R.id.left_plate:
                    if (plateListener != null) {
                        plateListener.onItemClick(v, getAdapterPosition(), "buy_for_left");
                    }
                    break;
                case R.id.right_plate:
                    if (plateListener != null) {
                        plateListener.onItemClick(v, getAdapterPosition(), "buy_for_right");
                    }
                    break;
                case R.id.buy_or_show_plate:
                    if (buyOrShowPlateListener != null) {
                        buyOrShowPlateListener.onItemClick(v, getAdapterPosition(), null);
                    }
                    break;
                case R.id.see_mean:
                    if (seeMeanListener != null) {
                        seeMeanListener.onItemClick(v, getAdapterPosition(), null);
                    }
                    break;
            }

        }
    }


}
