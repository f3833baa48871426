/*
 * Binds order entities into list rows showing name, type, panel count and price, plus a status
 * area that depends on both the order status and whether the viewer is the USER_ACCOUNT type or
 * another type. A coarse top label is chosen by comparing the numeric status against thresholds.
 * The centre text, action button, contract link and reorder button come from a switch on the
 * status enum. Four click callbacks are involved. The row callback is handed to each ViewHolder
 * when it is created. The button, contract and reorder callbacks are read from adapter fields at
 * click time, so those three can be set at any point.
 */
package com.example.kstxservice.adapter.historymuseumordersadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.kstxservice.entity.ContractEntity;
import com.example.kstxservice.entity.HistoryMuseumOrderEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class HistoryMuseumAllOrdersFgmentAdapter extends RecyclerView.Adapter<HistoryMuseumAllOrdersFgmentAdapter.ViewHolder> {
    private Context context;
    private List<HistoryMuseumOrderEntity> list;
    /**
     * Compared only against HistoryMuseumOrderEntity.USER_ACCOUNT. Every other value takes the
     * non-user branch in each status case below.
     */
    private int userType;
    /**
     * Captured by each ViewHolder when it is created. Setting it after holders already exist does
     * not reach those holders.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    private MyRecyclerViewItemClickL btnClickL;//操作按钮 点击事件
    private MyRecyclerViewItemClickL contractClickL;//合同 点击事件
    private MyRecyclerViewItemClickL againEntrustClickL;//再来一单 点击事件

    public HistoryMuseumAllOrdersFgmentAdapter(Context context, List<HistoryMuseumOrderEntity> list, int userType) {
        this.context = context;
        this.list = list;
        this.userType = userType;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setBtnClickL(MyRecyclerViewItemClickL btnClickL) {
        this.btnClickL = btnClickL;
    }

    public void setContractClickL(MyRecyclerViewItemClickL contractClickL) {
        this.contractClickL = contractClickL;
    }

    public void setAgainEntrustClickL(MyRecyclerViewItemClickL againEntrustClickL) {
        this.againEntrustClickL = againEntrustClickL;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.history_museum_orders_list_item, parent, false);
        // Passes the current row-click listener into the holder, which keeps its own reference
        // from then on.
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }

    public HistoryMuseumOrderEntity getItem(int pos) {
        // Index must be within the list; List.get throws otherwise.
        return list.get(pos);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        HistoryMuseumOrderEntity entity = list.get(position);
        holder.history_museum_name_tv.setText(StrUtil.getEmptyStrByNoEnter(entity.getHistory_name()));
        holder.history_museum_type_tv.setText("馆类型：" + StrUtil.getEmptyStrByNoEnter(entity.getHistory_type_name()));
        holder.panels_num_tv.setText("展板数量：" + StrUtil.getEmptyStrByNoEnter(entity.getPanels_number()));
        holder.money_tv.setText("￥ " + StrUtil.getEmptyStrByNoEnter(entity.getMoney()));

        //显示头部status

        int topStatus = StrUtil.getZeroInt(entity.getStatus());

        // The else-if order defines bands. An exact match with DEFAULT shows the error label in
        // red. Otherwise the first threshold the status does not exceed wins: up to
        // WAITING_PAY_HAD_ACCEPT means awaiting payment (red), up to
        // HISTORIOGRAPHER_FINISH_WAITING_USER_SURE means in progress (black), and up to
        // REFUSE_ACCEPT_HISTORIOGRAPHER means ended (grey). Reordering the branches changes which
        // statuses land in which band.
        if (topStatus == StrUtil.getZeroInt(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getStrStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.DEFAULT))) {
            holder.top_status.setText("数据有误");
            holder.top_status.setTextColor(0xfff54343);
        } else if (topStatus <= StrUtil.getZeroInt(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getStrStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.WAITING_PAY_HAD_ACCEPT))) {
            holder.top_status.setText("待付款");
            holder.top_status.setTextColor(0xfff54343);

        } else if (topStatus <= StrUtil.getZeroInt(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getStrStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.HISTORIOGRAPHER_FINISH_WAITING_USER_SURE))) {
            holder.top_status.setText("进行中");
            holder.top_status.setTextColor(0xff000000);
        } else if (topStatus <= StrUtil.getZeroInt(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getStrStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.REFUSE_ACCEPT_HISTORIOGRAPHER))) {
            holder.top_status.setText("已结束");
            holder.top_status.setTextColor(0xff999999);
        }

        // Every named case sets the visibility of all four status widgets, because holders are
        // recycled and a hidden widget must not reappear from a previous binding.
        switch (HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getEnumByString(entity.getStatus())) {
            case DEFAULT:
                holder.center_status.setVisibility(View.VISIBLE);
                holder.click_btn.setVisibility(View.GONE);
                holder.center_status.setText("数据有误");
                holder.contract.setVisibility(View.GONE);
                holder.entrust_btn.setVisibility(View.GONE);
                break;
            // The user only sees a waiting message. Any other account type gets an accept-order
            // button in its place.
            case WAITING_ACCEPT_HAD_HISTORIOGRAPHER:
                if (userType == HistoryMuseumOrderEntity.USER_ACCOUNT) {
                    holder.center_status.setVisibility(View.VISIBLE);
                    holder.click_btn.setVisibility(View.GONE);
                    holder.center_status.setText("等待接单");
                } else {
                    holder.center_status.setVisibility(View.GONE);
                    holder.click_btn.setVisibility(View.VISIBLE);
                    holder.click_btn.setText("接单");
                }

                holder.contract.setVisibility(View.GONE);
                holder.entrust_btn.setVisibility(View.GONE);
                break;
            // Both account types get the same waiting text and no action button.
            case WAITING_ACCEPT_NO_HISTORIOGRAPHER:
                if (userType == HistoryMuseumOrderEntity.USER_ACCOUNT) {
                    holder.center_status.setVisibility(View.VISIBLE);
                    holder.click_btn.setVisibility(View.GONE);
                    holder.center_status.setText("等待接单");
                } else {
                    holder.center_status.setVisibility(View.VISIBLE);
                    holder.click_btn.setVisibility(View.GONE);
                    holder.center_status.setText("等待接单");
                }
                holder.contract.setVisibility(View.GONE);
                holder.entrust_btn.setVisibility(View.GONE);
                break;
            // From this state on, the contract link is shown. Its label is computed from three
            // inputs: the contract status parsed from the entity, the viewer type, and the order
            // stage passed explicitly for this case.
            case WAITING_PAY_HAD_ACCEPT:
                //合同可以显示
                if (userType == HistoryMuseumOrderEntity.USER_ACCOUNT) {
                    holder.center_status.setVisibility(View.GONE);
                    holder.click_btn.setVisibility(View.VISIBLE);
                    holder.click_btn.setText("付款");
                } else {
                    holder.center_status.setVisibility(View.VISIBLE);
                    holder.click_btn.setVisibility(View.GONE);
                    holder.center_status.setText("等待付款");
                }
                holder.entrust_btn.setVisibility(View.GONE);
                holder.contract.setVisibility(View.VISIBLE);
                holder.contract.setText(ContractEntity.ContractStausEnum.getShowStausBtnText(
                        ContractEntity.ContractStausEnum.getStatusEnum(entity.getContract_status()),
                        userType,
                        HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.WAITING_PAY_HAD_ACCEPT
                ));
                break;
            // After payment, the user waits, while the other account type gets the button to mark
            // the order finished.
            case HAD_PAY_ORDER_ING:
                if (userType == HistoryMuseumOrderEntity.USER_ACCOUNT) {
                    holder.center_status.setVisibility(View.VISIBLE);
                    holder.click_btn.setVisibility(View.GONE);
                    holder.center_status.setText("等待史官完成");
                } else {
                    holder.center_status.setVisibility(View.GONE);
                    holder.click_btn.setVisibility(View.VISIBLE);
                    holder.click_btn.setText("完成订单");
                }
                holder.entrust_btn.setVisibility(View.GONE);
                holder.contract.setVisibility(View.VISIBLE);
                holder.contract.setText(ContractEntity.ContractStausEnum.getShowStausBtnText(
                        ContractEntity.ContractStausEnum.getStatusEnum(entity.getContract_status()),
                        userType,
                        HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.HAD_PAY_ORDER_ING
                ));
                break;
            // The roles swap here: the user gets the confirm-completion button, and the other side
            // sees a waiting message.
            case HISTORIOGRAPHER_FINISH_WAITING_USER_SURE:
                if (userType == HistoryMuseumOrderEntity.USER_ACCOUNT) {
                    holder.center_status.setVisibility(View.GONE);
                    holder.click_btn.setVisibility(View.VISIBLE);
                    holder.click_btn.setText("确认完成");
                } else {
                    holder.center_status.setVisibility(View.VISIBLE);
                    holder.click_btn.setVisibility(View.GONE);
                    holder.center_status.setText("等待用户确认完成");
                }
                holder.entrust_btn.setVisibility(View.GONE);
                holder.contract.setVisibility(View.VISIBLE);
                holder.contract.setText(ContractEntity.ContractStausEnum.getShowStausBtnText(
                        ContractEntity.ContractStausEnum.getStatusEnum(entity.getContract_status()),
                        userType,
                        HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.HISTORIOGRAPHER_FINISH_WAITING_USER_SURE
                ));
                break;
            // This state and USER_FINISH_HAD_COMMENTS are the only places where the reorder button
            // becomes visible, and only for the user account.
            case USER_FINISH_WAITING_COMMENTS:
                if (userType == HistoryMuseumOrderEntity.USER_ACCOUNT) {
                    holder.center_status.setVisibility(View.GONE);
                    holder.click_btn.setVisibility(View.VISIBLE);
                    holder.click_btn.setText("评价");
                    holder.entrust_btn.setVisibility(View.VISIBLE);
                } else {
                    holder.center_status.setVisibility(View.VISIBLE);
                    holder.click_btn.setVisibility(View.GONE);
                    holder.center_status.setText("等待评价");
                    holder.entrust_btn.setVisibility(View.GONE);
                }

                holder.contract.setVisibility(View.VISIBLE);
                holder.contract.setText(ContractEntity.ContractStausEnum.getShowStausBtnText(ContractEntity.ContractStausEnum.getStatusEnum(entity.getContract_status()),
                        userType,
                        HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.USER_FINISH_WAITING_COMMENTS
                ));

                break;
            // Same layout as the waiting-for-comments state, but the user's action button offers a
            // follow-up review instead.
            case USER_FINISH_HAD_COMMENTS:
                if (userType == HistoryMuseumOrderEntity.USER_ACCOUNT) {
                    holder.center_status.setVisibility(View.GONE);
                    holder.click_btn.setVisibility(View.VISIBLE);
                    holder.click_btn.setText("追评");
                    holder.entrust_btn.setVisibility(View.VISIBLE);
                } else {
                    holder.center_status.setVisibility(View.VISIBLE);
                    holder.click_btn.setVisibility(View.GONE);
                    holder.center_status.setText("已结束");
                    holder.entrust_btn.setVisibility(View.GONE);
                }
                holder.contract.setVisibility(View.VISIBLE);
                holder.contract.setText(ContractEntity.ContractStausEnum.getShowStausBtnText(ContractEntity.ContractStausEnum.getStatusEnum(entity.getContract_status()),
                        userType,
                        HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.USER_FINISH_HAD_COMMENTS
                ));
                break;
            // Cancelled orders never show an action button; only the centre text differs by
            // viewer.
            case CANCEL_ORDER_BEFORE_PAY:
                holder.center_status.setVisibility(View.VISIBLE);
                holder.click_btn.setVisibility(View.GONE);
                if (userType == HistoryMuseumOrderEntity.USER_ACCOUNT) {
                    holder.center_status.setText("已取消");
                } else {
                    holder.center_status.setText("用户已取消");
                }
                holder.entrust_btn.setVisibility(View.GONE);
                holder.contract.setVisibility(View.VISIBLE);
                holder.contract.setText(ContractEntity.ContractStausEnum.getShowStausBtnText(
                        ContractEntity.ContractStausEnum.getStatusEnum(entity.getContract_status()),
                        userType,
                        HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.CANCEL_ORDER_BEFORE_PAY
                ));
                break;
            // The refund-review state keeps the contract link visible, like every case from
            // WAITING_PAY_HAD_ACCEPT onward except refusal.
            case CANCEL_ORDER_AFTER_PAY_APPLY_REFUND:
                holder.center_status.setVisibility(View.VISIBLE);
                holder.click_btn.setVisibility(View.GONE);
                if (userType == HistoryMuseumOrderEntity.USER_ACCOUNT) {
                    holder.center_status.setText("已取消,审核中");
                } else {
                    holder.center_status.setText("用户已取消，审核中");
                }
                holder.entrust_btn.setVisibility(View.GONE);
                holder.contract.setVisibility(View.VISIBLE);
                holder.contract.setText(ContractEntity.ContractStausEnum.getShowStausBtnText(
                        ContractEntity.ContractStausEnum.getStatusEnum(entity.getContract_status()),
                        userType,
                        HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.CANCEL_ORDER_AFTER_PAY_APPLY_REFUND
                ));
                break;
            // Together with DEFAULT and the two waiting-to-accept states, this is a case where the
            // contract link is hidden.
            case REFUSE_ACCEPT_HISTORIOGRAPHER:
                holder.center_status.setVisibility(View.VISIBLE);
                holder.click_btn.setVisibility(View.GONE);
                if (userType == HistoryMuseumOrderEntity.USER_ACCOUNT) {
                    holder.center_status.setText("史官已拒绝");
                } else {
                    holder.center_status.setText("已拒绝");
                }
                holder.entrust_btn.setVisibility(View.GONE);
                holder.contract.setVisibility(View.GONE);
                break;
            // Both account types get the same text here.
            case CANCEL_ORDER_HAD_REFUND:
                holder.center_status.setVisibility(View.VISIBLE);
                holder.click_btn.setVisibility(View.GONE);
                if (userType == HistoryMuseumOrderEntity.USER_ACCOUNT) {
                    holder.center_status.setText("已取消，审核完成");
                } else {
                    holder.center_status.setText("已取消，审核完成");
                }
                holder.entrust_btn.setVisibility(View.GONE);
                holder.contract.setVisibility(View.VISIBLE);
                holder.contract.setText(ContractEntity.ContractStausEnum.getShowStausBtnText(
                        ContractEntity.ContractStausEnum.getStatusEnum(entity.getContract_status()),
                        userType,
                        HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.CANCEL_ORDER_HAD_REFUND
                ));
                break;
            default:
                break;
        }

        // Listeners are reattached on each bind and look up the position at click time through
        // getAdapterPosition. The reported index therefore follows moves made after binding, and
        // it can be RecyclerView.NO_POSITION if the row has been removed.
        holder.click_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null check lets the button stay tappable with no effect when no callback has
                // been set.
                if (btnClickL != null) {
                    btnClickL.onItemClick(holder.click_btn, holder.getAdapterPosition());
                }
            }
        });

        holder.contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contractClickL != null) {
                    contractClickL.onItemClick(holder.contract, holder.getAdapterPosition());
                }
            }
        });

        holder.entrust_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (againEntrustClickL != null) {
                    againEntrustClickL.onItemClick(holder.entrust_btn, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null.
        return list.size();
    }

    /**
     * Looks up the row's views once at creation and makes the whole row clickable. Row clicks go
     * to the listener captured in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView history_museum_name_tv;
        private TextView top_status;
        private TextView history_museum_type_tv;
        private TextView panels_num_tv;
        private TextView money_tv;
        private TextView center_status;
        private TextView contract;
        private Button click_btn;
        private Button entrust_btn;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            history_museum_name_tv = (TextView) itemView.findViewById(R.id.history_museum_name_tv);
            top_status = (TextView) itemView.findViewById(R.id.top_status);
            history_museum_type_tv = (TextView) itemView.findViewById(R.id.history_museum_type_tv);
            panels_num_tv = (TextView) itemView.findViewById(R.id.panels_num_tv);
            money_tv = (TextView) itemView.findViewById(R.id.money_tv);
            center_status = (TextView) itemView.findViewById(R.id.center_status);
            contract = (TextView) itemView.findViewById(R.id.contract);
            click_btn = (Button) itemView.findViewById(R.id.click_btn);
            entrust_btn = (Button) itemView.findViewById(R.id.entrust_btn);

            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // Passes the clicked view, which is the whole row, along with its current adapter
                // position.
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition());
            }
        }
    }

}
