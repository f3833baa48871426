/*
 * Holds one history-museum order as a set of string fields plus its list of
 * HistoryMuseumOrdersStatus steps, and carries it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order, with the status list
 * last, because a Parcel is read back strictly in the order it was written. The static
 * getStatusName pair turns an order status into display text for a given role. The string form
 * converts the status to the enum and hands it to the enum form, which holds the single switch.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HistoryMuseumOrdersDetail implements Parcelable {

    /**
     * Android looks this static field up by the name CREATOR to rebuild instances and arrays from
     * a Parcel; the status list inside is rebuilt the same way through
     * HistoryMuseumOrdersStatus.CREATOR.
     */
    public static Parcelable.Creator<HistoryMuseumOrdersDetail> CREATOR = new Parcelable.Creator<HistoryMuseumOrdersDetail>() {
        public HistoryMuseumOrdersDetail createFromParcel(Parcel in) {
            return new HistoryMuseumOrdersDetail(in);
        }

        public HistoryMuseumOrdersDetail[] newArray(int size) {
            return new HistoryMuseumOrdersDetail[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, so no special Parcel contents flag
        // is needed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fifteen strings go first in a fixed order that the Parcel constructor reads back one for
        // one; adding, removing or reordering a field here without the same change there shifts
        // every later value into the wrong field.
        dest.writeString(orders_id);
        dest.writeString(money);
        dest.writeString(phone);
        dest.writeString(panels_number);
        dest.writeString(status);
        dest.writeString(time_limit);
        dest.writeString(history_type_name);
        dest.writeString(history_name);
        dest.writeString(other_requirements);
        dest.writeString(username);
        dest.writeString(order_username);
        dest.writeString(official_history_id);
        dest.writeString(history_type_id);
        dest.writeString(contract_status);
        dest.writeString(contract_id);
        // The list goes last and is written element by element through each
        // HistoryMuseumOrdersStatus.writeToParcel.
        dest.writeTypedList(orderPlan);
    }

    /**
     * Leaves every string null and orderPlan as the empty ArrayList from its field initializer.
     */
    public HistoryMuseumOrdersDetail(){}
    public HistoryMuseumOrdersDetail(Parcel in) {
        orders_id = in.readString();
        money = in.readString();
        phone = in.readString();
        panels_number = in.readString();
        status = in.readString();
        time_limit = in.readString();
        history_type_name = in.readString();
        history_name = in.readString();
        other_requirements = in.readString();
        username = in.readString();
        order_username = in.readString();
        official_history_id = in.readString();
        history_type_id = in.readString();
        contract_status = in.readString();
        contract_id = in.readString();
        // readTypedList fills the list it is given rather than creating one, so it relies on the
        // field initializer having already set orderPlan to a new ArrayList; Java runs that
        // initializer before this constructor body.
        in.readTypedList(orderPlan,HistoryMuseumOrdersStatus.CREATOR);
    }

    public HistoryMuseumOrdersDetail(String orders_id, String money, String phone, String panels_number, String status, String time_limit, String history_type_name, String history_name, String other_requirements, String username, String order_username, String official_history_id, String history_type_id, String contract_status, String contract_id, List<HistoryMuseumOrdersStatus> orderPlan) {
        this.orders_id = orders_id;
        this.money = money;
        this.phone = phone;
        this.panels_number = panels_number;
        this.status = status;
        this.time_limit = time_limit;
        this.history_type_name = history_type_name;
        this.history_name = history_name;
        this.other_requirements = other_requirements;
        this.username = username;
        this.order_username = order_username;
        this.official_history_id = official_history_id;
        this.history_type_id = history_type_id;
        this.contract_status = contract_status;
        this.contract_id = contract_id;
        // Keeps the caller's list itself, not a copy, so later changes made through either
        // reference show up in both.
        this.orderPlan = orderPlan;
    }

    private String orders_id;
    private String money;
    private String phone;
    private String panels_number;
    private String status;
    private String time_limit;
    private String history_type_name;
    private String history_name;
    private String other_requirements;
    private String username;
    /**
     * Starts empty so that both the no-argument and the Parcel constructor have a list to fill;
     * setOrderPlan can replace it.
     */
    private List<HistoryMuseumOrdersStatus> orderPlan = new ArrayList<>();

    // 官方历史id
    private String official_history_id;
    // 类型id
    private String history_type_id;
    // 订单用户的名字
    private String order_username;
    // 合同状态
    private String contract_status;
    // 合同id
    private String contract_id;

    public String getOrders_id() {
        return orders_id;
    }

    public void setOrders_id(String orders_id) {
        this.orders_id = orders_id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPanels_number() {
        return panels_number;
    }

    public void setPanels_number(String panels_number) {
        this.panels_number = panels_number;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime_limit() {
        return time_limit;
    }

    public void setTime_limit(String time_limit) {
        this.time_limit = time_limit;
    }

    public String getHistory_type_name() {
        return history_type_name;
    }

    public void setHistory_type_name(String history_type_name) {
        this.history_type_name = history_type_name;
    }

    public String getHistory_name() {
        return history_name;
    }

    public void setHistory_name(String history_name) {
        this.history_name = history_name;
    }

    public String getOther_requirements() {
        return other_requirements;
    }

    public void setOther_requirements(String other_requirements) {
        this.other_requirements = other_requirements;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public List<HistoryMuseumOrdersStatus> getOrderPlan() {
        // Returns the live list, so a caller that adds or removes steps changes this order's plan
        // directly.
        return orderPlan;
    }

    public void setOrderPlan(List<HistoryMuseumOrdersStatus> orderPlan) {
        this.orderPlan = orderPlan;
    }

    public String getOfficial_history_id() {
        return official_history_id;
    }

    public void setOfficial_history_id(String official_history_id) {
        this.official_history_id = official_history_id;
    }

    public String getHistory_type_id() {
        return history_type_id;
    }

    public void setHistory_type_id(String history_type_id) {
        this.history_type_id = history_type_id;
    }

    public String getOrder_username() {
        return order_username;
    }

    public void setOrder_username(String order_username) {
        this.order_username = order_username;
    }

    public String getContract_status() {
        return contract_status;
    }

    public void setContract_status(String contract_status) {
        this.contract_status = contract_status;
    }

    public String getContract_id() {
        return contract_id;
    }

    public void setContract_id(String contract_id) {
        this.contract_id = contract_id;
    }

    @Override
    public String toString() {
        // The orderPlan part of this text comes from each element's
        // HistoryMuseumOrdersStatus.toString.
        return "HistoryMuseumOrdersDetail{" +
                "orders_id='" + orders_id + '\'' +
                ", money='" + money + '\'' +
                ", phone='" + phone + '\'' +
                ", panels_number='" + panels_number + '\'' +
                ", status='" + status + '\'' +
                ", time_limit='" + time_limit + '\'' +
                ", history_type_name='" + history_type_name + '\'' +
                ", history_name='" + history_name + '\'' +
                ", other_requirements='" + other_requirements + '\'' +
                ", username='" + username + '\'' +
                ", order_username='" + order_username + '\'' +
                ", official_history_id='" + official_history_id + '\'' +
                ", history_type_id='" + history_type_id + '\'' +
                ", contract_status='" + contract_status + '\'' +
                ", contract_id='" + contract_id + '\'' +
                ", orderPlan=" + orderPlan +
                '}';
    }

    /**
     * 获取状态名字 统一处理
     * @param role 1用户
     */
    public static String getStatusName (int role, String status){
        // HistoryMuseumOrderStatusEnum.getEnumByString does the string-to-enum step, and the
        // resulting constant then goes through the same switch that a caller holding an enum would
        // use.
        return getStatusName(role,HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getEnumByString(status));
    }
    /**
     * 获取状态名字 统一处理
     * @param role 1用户
     */
    public static String getStatusName (int role, HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum status){
        // Every branch below, including the fall-through case and default, assigns a label, so
        // this empty string is never what gets returned.
        String entityStatus = "";
        // A null status makes this switch throw NullPointerException before any case runs; role
        // changes the result in only one case.
        switch (status){

            // DEFAULT shares its label with the default branch, so a status that is DEFAULT and
            // any constant not listed here both read "数据有误".
            case DEFAULT:
                entityStatus = "数据有误";
                break;
            case WAITING_ACCEPT_HAD_HISTORIOGRAPHER:
                entityStatus = "等待史官接单";
                break;
            case WAITING_ACCEPT_NO_HISTORIOGRAPHER:
                // 用户显示等待指定史官，其他角色落入下一分支
                if (role == 1){
                    entityStatus = "等待指定史官";
                    break;
                }
            // Reached both for its own status and from the case above when role is not 1; for
            // example, role 2 with WAITING_ACCEPT_NO_HISTORIOGRAPHER returns "待用户付款" from here.
            case WAITING_PAY_HAD_ACCEPT:
                entityStatus = "待用户付款";
                break;
            case HAD_PAY_ORDER_ING:
                entityStatus = "进行中";
                break;
            case HISTORIOGRAPHER_FINISH_WAITING_USER_SURE:
                entityStatus = "史官完成，待用户确认完成";
                break;
            case USER_FINISH_WAITING_COMMENTS:
                entityStatus = "用户已确认完成，等待用户评价";
                break;
            case USER_FINISH_HAD_COMMENTS:
                entityStatus = "已结束";
                break;

            case CANCEL_ORDER_BEFORE_PAY:
                entityStatus = "用户已取消";
                break;
            case CANCEL_ORDER_AFTER_PAY_APPLY_REFUND:
                entityStatus = "用户已申请取消，审核中..";
                break;
            case REFUSE_ACCEPT_HISTORIOGRAPHER:
                entityStatus = "馆已拒绝";
                break;
            case CANCEL_ORDER_HAD_REFUND:
                entityStatus = "订单已取消，审核完成";
                break;
            // Catches any enum constant that has no case of its own.
            default:
                entityStatus = "数据有误";
        }

        return entityStatus;
    }
}
