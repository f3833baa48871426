/*
 * Shows VIP purchase options as fixed-width cards in a RecyclerView. Each card gives a duration, a
 * price and a struck-through original price, with a border chosen by the entity's select flag.
 * Card width is computed so that three cards and four 14dp gaps fill the screen width. A tap
 * travels from the card's root view through its ViewHolder to the click listener, together with
 * the position and the tapped entity.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.VIPPriceEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class BuyVipPriceRecyAdapter extends RecyclerView.Adapter<BuyVipPriceRecyAdapter.ViewHolder> {

    private Context context;
    private List<VIPPriceEntity> list;

    public BuyVipPriceRecyAdapter(Context context, List<VIPPriceEntity> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Each ViewHolder copies this listener when it is created. It must therefore be set before the
     * list lays out cards, because holders created earlier keep the old value.
     */
    private RecyclerViewItemClickL myRecyclerViewItemClickL;

    public void setMyRecyclerViewItemClickL(RecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView time, price, original_price;
        private RelativeLayout content;
        private View main;

        private RecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View view, RecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(view);
            time = view.findViewById(R.id.time);
            price = view.findViewById(R.id.price);
            original_price = view.findViewById(R.id.original_price);
            content = view.findViewById(R.id.content);
            main = view.findViewById(R.id.main);

            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION while the item is being removed or before
            // layout finishes, and the check keeps list.get from receiving -1.
            int position = getAdapterPosition();
            if (myRecyclerViewItemClickL != null && position != RecyclerView.NO_POSITION) {
                // A null list passes null as the entity instead of looking one up.
                myRecyclerViewItemClickL.onItemClick(v, position, list == null ? null : list.get(position));
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buy_vip_price_recycler_list, parent, false);
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        VIPPriceEntity entity = list.get(position);
        // Trial plans show the use_time value as days. Other plans divide it by 31 with integer
        // division, so 93 shows 3个月 and 30 shows 0个月.
        if (entity.isTryOut()) {
            holder.time.setText("试用" + StrUtil.getZeroInt(entity.getUse_time()) + "天");
        } else {
            holder.time.setText((StrUtil.getZeroInt(entity.getUse_time()) / 31) + "个月");
        }
        holder.price.setText(StrUtil.getZeroStr(entity.getMoney()) + "元");
        holder.original_price.setText("￥" + entity.getOriginal_price());
        holder.original_price.getPaint().setAntiAlias(true);
        // setFlags replaces every paint flag, so anti-aliasing is set again next to the
        // strike-through.
        holder.original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // Both branches set a background, because a recycled card still carries the border of the
        // entry it showed before.
        if (entity.isSelect()) {
            holder.content.setBackgroundResource(R.drawable.shape4_borderf54343_solidfdf0f0_n);
        } else {
            holder.content.setBackgroundResource(R.drawable.shape4_border999999_solidffffff_n);
        }

        // For a 1080px screen at density 3, 14dp is 42px, so each card is (1080 - 4 * 42) / 3 =
        // 304px wide.
        int width = (MyApplication.screenWidth - ScreenUtil.dp2px(14f, context) * 4) / 3;
        ViewGroup.LayoutParams params = holder.content.getLayoutParams();
        params.width = width;
        holder.content.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
