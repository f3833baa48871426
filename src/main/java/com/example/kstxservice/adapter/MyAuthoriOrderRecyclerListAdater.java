/*
 * Shows authorization orders in a RecyclerView, one row per AuthoriOrderListEntity, with order
 * number, status, regions, type and years. Binding turns status and type codes into fixed Chinese
 * labels. Type "2" shows as buyout and every other value, null included, shows as franchise. The
 * row click goes to the listener that was copied into each holder when the holder was created.
 * setMyRecyclerViewItemClickL therefore has to be called before rows are first created for the
 * click to reach them.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kstxservice.entity.AuthoriOrderListEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

/**
 *  我的授权-订单列表
 */

public class MyAuthoriOrderRecyclerListAdater extends RecyclerView.Adapter<MyAuthoriOrderRecyclerListAdater.ViewHolder> {

    private Context context;
    private List<AuthoriOrderListEntity> list;
    //监听器
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public MyAuthoriOrderRecyclerListAdater(Context context, List<AuthoriOrderListEntity> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Holders created before this call keep the listener they were built with.
     */
    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_authori_order_list, parent, false);
        return new ViewHolder(v,myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The list is read directly at the bound position, so it must not change without a
        // matching notify call.
        final AuthoriOrderListEntity entity = list.get(position);
        //订单编号
        holder.order_num.setText("订单编号："+ StrUtil.getEmptyStrByNoEnter(entity.getNumber()));
        //订单状态
        //订单状态 1预订，2 已经完成
        if("1".equals(entity.getStatus())){
            // Status "1" and status "2" each set both text and color, and any other status sets
            // neither. Colors are ARGB ints with full alpha, blue for booked and red for done.
            holder.order_status.setText("预订中");
            holder.order_status.setTextColor(0xFF48A3F1);
        }
        // A separate if rather than an else: one status string can match only one of the two
        // codes.
        if("2".equals(entity.getStatus())){
            holder.order_status.setText("已完成");
            holder.order_status.setTextColor(0xFFF54343);
        }
        //订单地域
        holder.order_area.setText(StrUtil.getStrFromStrListWithFlag(entity.getAddress(),"、"));
        //订单类型 2买断，其他为加盟
        holder.order_type.setText("订单类型："+("2".equals(entity.getType())?"买断":"加盟"));
        //订单年限
        holder.order_year_limit.setText("买断年限："+ StrUtil.getZeroStr(entity.getUseful_time())+"年");
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    //ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        //组件
        private TextView order_num;
        /**
         * Each of these views is filled on every bind, except order_status, which is filled only
         * for known codes.
         */
        private TextView order_status;
        private TextView order_area;
        private TextView order_type;
        private TextView order_year_limit;


        //监听器
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);

            order_num = (TextView) itemView.findViewById(R.id.order_num);
            order_status = (TextView) itemView.findViewById(R.id.order_status);
            order_area = (TextView) itemView.findViewById(R.id.order_area);
            order_type = (TextView) itemView.findViewById(R.id.order_type);
            order_year_limit = (TextView) itemView.findViewById(R.id.order_year_limit);


            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;

            // Only the whole row is clickable; the text views inside it have no listeners of their
            // own.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // Sends the clicked view and the holder's position, read when the click happens.
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }


}
