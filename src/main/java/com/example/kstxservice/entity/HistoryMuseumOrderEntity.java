/*
 * Holds one history museum order as string fields, passes it through Parcel, and sorts orders by
 * descending order number. Order status travels as a numeric string from "0" to "11".
 * HistoryMuseumOrderStatusEnum converts between that string, its constants and an int, and
 * getStatusEnum and setStatusByEnum route the status field through those conversions. compareTo
 * reads orders_id through StrUtil.getZeroInt, so sorting a list puts higher order numbers ahead of
 * lower ones. writeToParcel and the Parcel constructor share one positional field order that must
 * stay in step.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.example.kstxservice.utils.StrUtil;

public class HistoryMuseumOrderEntity implements Parcelable, Comparable<HistoryMuseumOrderEntity>{

    /**
     * Twelve order states with codes 0 to 11. Each constant's declaration position equals its
     * code, yet both switches below spell out every code. Reordering the constants therefore
     * leaves the mapping unchanged, but adding one needs a case in both switches.
     */
    public enum HistoryMuseumOrderStatusEnum{
        DEFAULT,
        WAITING_ACCEPT_HAD_HISTORIOGRAPHER,     // 待接单 已有史官接单
        WAITING_ACCEPT_NO_HISTORIOGRAPHER,      // 待接单 暂无史官接单
        WAITING_PAY_HAD_ACCEPT,                 // 待付款 已有史官接单
        HAD_PAY_ORDER_ING,                // 待完成 进行中
        HISTORIOGRAPHER_FINISH_WAITING_USER_SURE, // 待确认 史官完成
        USER_FINISH_WAITING_COMMENTS,           // 待评价 用户完成
        USER_FINISH_HAD_COMMENTS,               // 评价完成
        CANCEL_ORDER_BEFORE_PAY,                // 取消订单
        CANCEL_ORDER_AFTER_PAY_APPLY_REFUND, // 取消订单 申请退款
        REFUSE_ACCEPT_HISTORIOGRAPHER,        // 拒绝接单
        CANCEL_ORDER_HAD_REFUND;              // 取消订单（已退款)

        public static HistoryMuseumOrderStatusEnum getEnumByString(String status) {
            HistoryMuseumOrderStatusEnum statusEnum;
            // Codes 1 to 11 map one to one, so "4" gives HAD_PAY_ORDER_ING. Any other value from
            // getZeroInt, such as 12 or a negative number, ends in DEFAULT.
            switch (StrUtil.getZeroInt(status)) {
                case 1:
                    statusEnum = WAITING_ACCEPT_HAD_HISTORIOGRAPHER;
                    break;
                case 2:
                    statusEnum = WAITING_ACCEPT_NO_HISTORIOGRAPHER;
                    break;
                case 3:
                    statusEnum = WAITING_PAY_HAD_ACCEPT;
                    break;
                case 4:
                    statusEnum = HAD_PAY_ORDER_ING;
                    break;
                case 5:
                    statusEnum = HISTORIOGRAPHER_FINISH_WAITING_USER_SURE;
                    break;
                case 6:
                    statusEnum = USER_FINISH_WAITING_COMMENTS;
                    break;
                case 7:
                    statusEnum = USER_FINISH_HAD_COMMENTS;
                    break;
                case 8:
                    statusEnum = CANCEL_ORDER_BEFORE_PAY;
                    break;
                case 9:
                    statusEnum = CANCEL_ORDER_AFTER_PAY_APPLY_REFUND;
                    break;
                case 10:
                    statusEnum = REFUSE_ACCEPT_HISTORIOGRAPHER;
                    break;
                case 11:
                    statusEnum = CANCEL_ORDER_HAD_REFUND;
                    break;
                case 0:
                default:
                    statusEnum = DEFAULT;
                    break;
            }

            return statusEnum;
        }

        public static String getStrStatusByEnum(HistoryMuseumOrderStatusEnum statusEnum) {
            // This initial "0" is overwritten on every path through the switch. A null statusEnum
            // makes the switch throw NullPointerException before any case is tried.
            String status = "0";

            switch (statusEnum) {
                case WAITING_ACCEPT_HAD_HISTORIOGRAPHER:
                    status = "1";
                    break;
                case WAITING_ACCEPT_NO_HISTORIOGRAPHER:
                    status = "2";
                    break;
                case WAITING_PAY_HAD_ACCEPT:
                    status = "3";
                    break;
                case HAD_PAY_ORDER_ING:
                    status = "4";
                    break;
                case HISTORIOGRAPHER_FINISH_WAITING_USER_SURE:
                    status = "5";
                    break;
                case USER_FINISH_WAITING_COMMENTS:
                    status = "6";
                    break;
                case USER_FINISH_HAD_COMMENTS:
                    status = "7";
                    break;
                case CANCEL_ORDER_BEFORE_PAY:
                    status = "8";
                    break;
                case CANCEL_ORDER_AFTER_PAY_APPLY_REFUND:
                    status = "9";
                    break;
                case REFUSE_ACCEPT_HISTORIOGRAPHER:
                    status = "10";
                    break;
                case CANCEL_ORDER_HAD_REFUND:
                    status = "11";
                    break;
                case DEFAULT:
                default:
                    status = "0";
                    break;
            }

            return status;
        }

        public static int getIntStatusByEnum(HistoryMuseumOrderStatusEnum statusEnum) {
            // Goes through the string form, so HAD_PAY_ORDER_ING becomes "4" before getZeroInt
            // reads it. The int therefore follows the same table as getStrStatusByEnum.
            return StrUtil.getZeroInt(getStrStatusByEnum(statusEnum));
        }
    }

    /**
     * Account kinds passed around as plain ints. 1 and 2 are the only values defined here, and
     * getUserAccount and getUserHistoriographer return them again.
     */
    public static final int USER_ACCOUNT = 1;         // 普通用户
    public static final int USER_HISTORIOGRAPHER = 2; // 史官

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fifteen fields in the same order as the field declarations. The Parcel
        // constructor reads them back by position, so both lists must change together.
        dest.writeString(this.construction_agent_id);
        dest.writeString(this.orders_id);
        dest.writeString(this.money);
        dest.writeString(this.time_limit);
        dest.writeString(this.panels_number);
        dest.writeString(this.history_type_name);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        dest.writeString(this.history_name);
        dest.writeString(this.other_requirements);
        dest.writeString(this.username);
        dest.writeString(this.official_history_id);
        dest.writeString(this.status);
        dest.writeString(this.contract_status);
        dest.writeString(this.contract_id);
    }

    /**
     * Public, so callers other than CREATOR can also rebuild an order. The Parcel must be
     * positioned where writeToParcel began for this record.
     */
    public HistoryMuseumOrderEntity(Parcel in) {
        this.construction_agent_id = in.readString();
        this.orders_id = in.readString();
        this.money = in.readString();
        this.time_limit = in.readString();
        this.panels_number = in.readString();
        this.history_type_name = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        this.history_name = in.readString();
        this.other_requirements = in.readString();
        this.username = in.readString();
        this.official_history_id = in.readString();
        this.status = in.readString();
        this.contract_status = in.readString();
        this.contract_id = in.readString();
    }

    /**
     * Android reads this static field to rebuild orders from a Parcel, for example when an order
     * is passed as an Intent extra.
     */
    public static Parcelable.Creator<HistoryMuseumOrderEntity> CREATOR = new Parcelable.Creator<HistoryMuseumOrderEntity>() {
        @Override
        public HistoryMuseumOrderEntity createFromParcel(Parcel source) {
            return new HistoryMuseumOrderEntity(source);
        }

        @Override
        public HistoryMuseumOrderEntity[] newArray(int size) {
            return new HistoryMuseumOrderEntity[size];
        }
    };

    /**
     * Every value is kept as a raw string, including money, counts and timestamps. Within this
     * class only status and orders_id are ever converted to numbers.
     */
    private String construction_agent_id;
    private String orders_id;
    private String money;
    private String time_limit;
    private String panels_number;
    private String history_type_name;
    private String created_at;
    private String updated_at;
    private String history_name;
    private String other_requirements;
    private String username;
    private String official_history_id;
    private String status;
    private String contract_status;
    private String contract_id;

    public HistoryMuseumOrderEntity() {
    }

    /**
     * Takes all fifteen fields by position and all as String, so swapped arguments still compile.
     * The parameter order matches the field declarations and the parcel order.
     */
    public HistoryMuseumOrderEntity(String construction_agent_id, String orders_id, String money, String time_limit, String panels_number, String history_type_name, String created_at, String updated_at, String history_name, String other_requirements, String username, String official_history_id, String status, String contract_status, String contract_id) {
        this.construction_agent_id = construction_agent_id;
        this.orders_id = orders_id;
        this.money = money;
        this.time_limit = time_limit;
        this.panels_number = panels_number;
        this.history_type_name = history_type_name;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.history_name = history_name;
        this.other_requirements = other_requirements;
        this.username = username;
        this.official_history_id = official_history_id;
        this.status = status;
        this.contract_status = contract_status;
        this.contract_id = contract_id;
    }

    public String getConstruction_agent_id() {
        return construction_agent_id;
    }

    public void setConstruction_agent_id(String construction_agent_id) {
        this.construction_agent_id = construction_agent_id;
    }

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

    public String getTime_limit() {
        return time_limit;
    }

    public void setTime_limit(String time_limit) {
        this.time_limit = time_limit;
    }

    public String getPanels_number() {
        return panels_number;
    }

    public void setPanels_number(String panels_number) {
        this.panels_number = panels_number;
    }

    public String getHistory_type_name() {
        return history_type_name;
    }

    public void setHistory_type_name(String history_type_name) {
        this.history_type_name = history_type_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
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

    public String getStatus() {
        return status;
    }

    /**
     * Converts the stored string on every call instead of caching it, so the result reflects the
     * latest setStatus or setStatusByEnum. The declared return type is Enum, so callers that want
     * the concrete enum type must cast.
     */
    public Enum<HistoryMuseumOrderStatusEnum> getStatusEnum() {
        return HistoryMuseumOrderStatusEnum.getEnumByString(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusByEnum(HistoryMuseumOrderStatusEnum statusEnum) {
        // Stores the string code, so CANCEL_ORDER_HAD_REFUND is stored as "11". A null argument
        // throws inside getStrStatusByEnum.
        this.status = HistoryMuseumOrderStatusEnum.getStrStatusByEnum(statusEnum);
    }

    public String getOfficial_history_id() {
        return official_history_id;
    }

    public void setOfficial_history_id(String official_history_id) {
        this.official_history_id = official_history_id;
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

    public static int getUserAccount() {
        return USER_ACCOUNT;
    }

    public static int getUserHistoriographer() {
        return USER_HISTORIOGRAPHER;
    }

    @Override
    public String toString() {
        // Includes all fifteen fields, and null values are printed as "null".
        return "HistoryMuseumOrderEntity{" +
                "construction_agent_id='" + construction_agent_id + '\'' +
                ", orders_id='" + orders_id + '\'' +
                ", money='" + money + '\'' +
                ", time_limit='" + time_limit + '\'' +
                ", panels_number='" + panels_number + '\'' +
                ", history_type_name='" + history_type_name + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", history_name='" + history_name + '\'' +
                ", other_requirements='" + other_requirements + '\'' +
                ", username='" + username + '\'' +
                ", official_history_id='" + official_history_id + '\'' +
                ", status='" + status + '\'' +
                ", contract_status='" + contract_status + '\'' +
                ", contract_id='" + contract_id + '\'' +
                '}';
    }

    // 按订单号倒序
    @Override
    public int compareTo(@NonNull HistoryMuseumOrderEntity o) {
        // Reads both order numbers with getZeroInt instead of comparing strings, so "10" ranks
        // above "9" by number.
        int mine = StrUtil.getZeroInt(getOrders_id());
        int theirs = StrUtil.getZeroInt(o.getOrders_id());
        // Explicit comparisons avoid the overflow that subtracting two ints could cause. With mine
        // 5 and theirs 9 the result is 1, so order 5 sorts after order 9; equal numbers return 0.
        return mine > theirs ? -1 : (mine < theirs ? 1 : 0);
    }

    public static String getOrdersIdName() {
        // Returns the literal name of the orders_id field. Renaming that field leaves this string
        // unchanged unless it is edited too.
        return "orders_id";
    }
}
