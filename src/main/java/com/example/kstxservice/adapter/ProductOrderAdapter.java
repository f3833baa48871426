/*
 * RecyclerView adapter for product order rows, where the type value picks which side of the trade
 * is viewing. Type 1 labels the chat button "contact seller" and any other value labels it
 * "contact buyer". Type is also passed to ProductOrderHelper, which derives both the status text
 * (mode 1) and the action button text (mode 2). Three listeners handle chat, action and whole-row
 * taps. Because the holder is an inner class that reads these fields when a click happens, the
 * setters take effect even for rows already on screen. Each callback gets the view, the adapter
 * position and the list entry at that position.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.helper.ProductOrderHelper;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.entity.ProductOrderEntity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class ProductOrderAdapter extends RecyclerView.Adapter<ProductOrderAdapter.ViewHolder> {
    private Context context;
    private List<ProductOrderEntity> list;
    /**
     * 1 selects the wording for one side of the order; every other value selects the other side.
     */
    private int type;
    private RecyclerViewItemClickL itemClickL, chatClickL, operationClickL;

    public ProductOrderAdapter(Context context, List<ProductOrderEntity> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    public void setItemClickL(RecyclerViewItemClickL itemClickL) {
        this.itemClickL = itemClickL;
    }

    public void setChatClickL(RecyclerViewItemClickL chatClickL) {
        this.chatClickL = chatClickL;
    }

    public void setOperationClickL(RecyclerViewItemClickL operationClickL) {
        this.operationClickL = operationClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_order_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The entity is read through the holder's adapter position rather than the position
        // parameter.
        ProductOrderEntity entity = list.get(holder.getAdapterPosition());

        // The avatar path goes through StrUtil.getQiNiuUrl, while the product cover path is used
        // as given.
        GlideUtil.setImgCircle(holder.user_img, context, StrUtil.getQiNiuUrl(entity.getUser_img()), R.drawable.user_img);
        holder.user_name.setText(StrUtil.getUnknownStr(entity.getNickname()));

        GlideUtil.setImg(holder.product_cover, context, entity.getProduct_cover_path(), R.drawable.default_270);
        holder.product_name.setText(StrUtil.getUnknownStr(entity.getProduct_name()));

        holder.money.setText("￥" + StrUtil.getZeroDouble(entity.getMoney()));

        holder.order_status.setText(StrUtil.getEmptyStr(ProductOrderHelper.getOrderStatusStrByType(entity, 1, type)));

        // A blank action string from the helper hides the button, so the row shows no action for
        // that order state.
        String operation = ProductOrderHelper.getOrderStatusStrByType(entity, 2, type);
        if (StrUtil.isEmpty(operation)) {
            holder.operation.setVisibility(View.GONE);
        } else {
            holder.operation.setVisibility(View.VISIBLE);
            holder.operation.setText(operation);
        }

        if (type == 1) {
            holder.chat.setText("联系卖家");
        } else {
            holder.chat.setText("联系买家");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView user_img, product_cover, chat_iv, more;
        private TextView user_name, order_status, product_name, money, pay_or_get_money_msg, chat, operation;

        public ViewHolder(View itemView) {
            super(itemView);
            user_img = (ImageView) itemView.findViewById(R.id.user_img);
            product_cover = (ImageView) itemView.findViewById(R.id.product_cover);
            chat_iv = (ImageView) itemView.findViewById(R.id.chat_iv);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            order_status = (TextView) itemView.findViewById(R.id.order_status);
            product_name = (TextView) itemView.findViewById(R.id.product_name);
            money = (TextView) itemView.findViewById(R.id.money);
            pay_or_get_money_msg = (TextView) itemView.findViewById(R.id.pay_or_get_money_msg);
            chat = (TextView) itemView.findViewById(R.id.chat);
            more = (ImageView) itemView.findViewById(R.id.more);
            operation = (TextView) itemView.findViewById(R.id.operation);

            // Every clickable child and the row itself share one handler, which routes on view id.
            user_img.setOnClickListener(this);
            user_name.setOnClickListener(this);
            chat_iv.setOnClickListener(this);
            chat.setOnClickListener(this);
            operation.setOnClickListener(this);
            more.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // While items are being removed or laid out, a holder can have no position. Returning
            // here avoids calling list.get(-1).
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            switch (v.getId()) {
                // Avatar and nickname taps end here and do not reach the row listener.
                case R.id.user_img:
                case R.id.user_name:

                    break;
                case R.id.chat_iv:
                case R.id.chat:
                    if (chatClickL != null) {
                        chatClickL.onItemClick(v, getAdapterPosition(), list.get(getAdapterPosition()));
                    }
                    break;
                case R.id.operation:
                    if (operationClickL != null) {
                        operationClickL.onItemClick(v, getAdapterPosition(), list.get(getAdapterPosition()));
                    }
                    break;
                // Taps on the "more" icon and on the row itself both end here.
                default:
                    if (itemClickL != null) {
                        itemClickL.onItemClick(v, getAdapterPosition(), list.get(getAdapterPosition()));
                    }
                    break;
            }
        }
    }
}
