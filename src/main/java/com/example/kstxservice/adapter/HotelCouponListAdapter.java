/*
 * Binds a list of HotelCouponEntity rows into coupon cards in a RecyclerView, styles each card by
 * its status and routes taps to two optional listeners. onCreateViewHolder inflates a card, and
 * its ViewHolder wires clicks on the rule link, the use button and the card itself.
 * onBindViewHolder fills in the texts and picks the background, use button and stamp from
 * getStatusInt(). A tap on the body of a usable coupon is forwarded to the use button, so it
 * reaches the same listener as a direct tap; used and other coupons show a toast instead. The list
 * given to the constructor is read in place, so callers change it and then notify the adapter.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kstxservice.entity.HotelCouponEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class HotelCouponListAdapter extends RecyclerView.Adapter<HotelCouponListAdapter.ViewHolder> {

    private Context context;
    private List<HotelCouponEntity> list;

    /**
     * Receives use-button taps with the adapter position; while null, those taps do nothing. Both
     * listeners are read at click time, so they may be set or replaced after holders exist.
     */
    private MyRecyclerViewItemClickL useViewItemClickL;
    private MyRecyclerViewItemClickL ruleViewItemClickL;

    public HotelCouponListAdapter(Context context, List<HotelCouponEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setUseViewItemClickL(MyRecyclerViewItemClickL useViewItemClickL) {
        this.useViewItemClickL = useViewItemClickL;
    }

    public void setRuleViewItemClickL(MyRecyclerViewItemClickL ruleViewItemClickL) {
        this.ruleViewItemClickL = ruleViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hotel_coupon_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads the entry at the holder's current adapter position.
        HotelCouponEntity hotelCouponEntity = list.get(holder.getAdapterPosition());
        holder.coupon_type_name.setText(StrUtil.getUnknownStr(hotelCouponEntity.getCoupon_type_name()));//优惠券类型
        holder.coupon_money.setText(StrUtil.getZeroInt(hotelCouponEntity.getMoney()) + "元");//优惠券金额
        holder.title.setText(StrUtil.getUnknownStr(hotelCouponEntity.getMerchant_name()));
        holder.time.setText("有效期至：" + hotelCouponEntity.getEnd_time());
        //status   1:可用，2已使用，其他:失效
        switch (hotelCouponEntity.getStatusInt()) {
            case HotelCouponEntity.status_normal: {
                holder.img.setBackgroundResource(R.drawable.discount_coupon_background_usable);
                holder.use.setVisibility(View.VISIBLE);
                holder.status_img.setVisibility(View.GONE);
            }
            break;
            case HotelCouponEntity.status_used: {
                holder.img.setBackgroundResource(R.drawable.discount_coupon_background_disable);
                holder.use.setVisibility(View.GONE);
                holder.status_img.setVisibility(View.VISIBLE);
                holder.status_img.setBackgroundResource(R.drawable.usable_195);
            }
            break;

            // Any status other than the two constants, unknown codes included, gets the disabled
            // background and the lose_efficacy stamp.
            default: {
                holder.img.setBackgroundResource(R.drawable.discount_coupon_background_disable);
                holder.use.setVisibility(View.GONE);
                holder.status_img.setVisibility(View.VISIBLE);
                holder.status_img.setBackgroundResource(R.drawable.lose_efficacy_195);
            }
            break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img, status_img;
        private TextView title, time, rule, use, coupon_type_name, coupon_money;

        public ViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            status_img = view.findViewById(R.id.status_img);
            coupon_type_name = view.findViewById(R.id.coupon_type_name);
            coupon_money = view.findViewById(R.id.coupon_money);
            title = view.findViewById(R.id.title);
            time = view.findViewById(R.id.time);
            rule = view.findViewById(R.id.rule);
            use = view.findViewById(R.id.use);


            // The holder is the listener for all three views, and onClick tells them apart by view
            // id.
            rule.setOnClickListener(this);
            use.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rule:
                    if (ruleViewItemClickL != null) {
                        ruleViewItemClickL.onItemClick(view, getAdapterPosition());
                    }
                    break;
                case R.id.use:
                    if (useViewItemClickL != null) {
                        useViewItemClickL.onItemClick(view, getAdapterPosition());
                    }
                    break;
                default:
                    // Skips taps while the holder has no adapter position, as during a layout
                    // change, since list.get would fail on NO_POSITION.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        break;
                    }
                    HotelCouponEntity hotelCouponEntity = list.get(getAdapterPosition());
                    switch (hotelCouponEntity.getStatusInt()) {
                        case HotelCouponEntity.status_normal:
                            // callOnClick runs the use button's listener, which is this same
                            // method, so control re-enters through the R.id.use case and reaches
                            // useViewItemClickL with the same position; if that listener is unset,
                            // nothing happens.
                            use.callOnClick();
                            break;
                        case HotelCouponEntity.status_used:
                            MyToast.makeText(context, "该优惠券已经使用", Toast.LENGTH_SHORT);
                            break;
                        default:
                            MyToast.makeText(context, "该优惠券已经无效", Toast.LENGTH_SHORT);
                            break;
                    }
                    break;
            }

        }
    }

}
