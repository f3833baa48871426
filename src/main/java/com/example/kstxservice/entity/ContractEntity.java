/*
 * Holds one contract record as strings: ids, number, each party's name, sign, phone and time, a
 * third party's phone, name and time, a status and timestamps. It carries the record between
 * Android components as a Parcelable, with writeToParcel and the protected Parcel constructor
 * sharing one field order. The nested ContractStausEnum turns the text status into an enum and
 * back into text. Together with an order status and an int naming the viewing side, it also picks
 * the label for the contract button. getStatusEnum's result is the kind of value
 * getShowStausBtnText takes as its first argument.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

/**
 * @Description: 合同实体类
 */
public class ContractEntity implements Parcelable {

    /**
     * contract_id : 1
     * orders_id : 123456
     * number : 20180515095401123465465460815
     * contract_status : 2
     * created_at : 0001-01-01 00:00:00
     * three_party_time : 2018-08-20 11:19:06
     */

    private String contract_id;
    private String orders_id;
    private String number;
    private String first_party_name;            // 甲方用户
    private String first_party_sign;
    private String first_party_phone;
    private String first_party_time;
    private String second_party_name;           // 乙方用户
    private String second_party_sign;
    private String second_party_phone;
    private String second_party_time;
    /**
     * Stored as text; ContractStausEnum.getStatusEnum converts it, and getStatusStr gives back the
     * matching text for storing here.
     */
    private String contract_status;             // 合同状态 - 默认0，甲方1，乙方2，甲乙方3，平台方4
    private String created_at;                  // 创建时间
    private String three_party_phone;
    private String three_party_name;
    private String three_party_time;
    private String updated_at;

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all seventeen strings; the Parcel constructor must read them in this same order, so a
     * new field goes at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contract_id);
        dest.writeString(this.orders_id);
        dest.writeString(this.number);
        dest.writeString(this.first_party_name);
        dest.writeString(this.first_party_sign);
        dest.writeString(this.first_party_phone);
        dest.writeString(this.first_party_time);
        dest.writeString(this.second_party_name);
        dest.writeString(this.second_party_sign);
        dest.writeString(this.second_party_phone);
        dest.writeString(this.second_party_time);
        dest.writeString(this.contract_status);
        dest.writeString(this.created_at);
        dest.writeString(this.three_party_phone);
        dest.writeString(this.three_party_name);
        dest.writeString(this.three_party_time);
        dest.writeString(this.updated_at);
    }

    public ContractEntity() {
    }

    /**
     * Reads back in write order; a Parcel has no field names, so a mismatch would shift every
     * later value into the wrong field rather than fail.
     */
    protected ContractEntity(Parcel in) {
        this.contract_id = in.readString();
        this.orders_id = in.readString();
        this.number = in.readString();
        this.first_party_name = in.readString();
        this.first_party_sign = in.readString();
        this.first_party_phone = in.readString();
        this.first_party_time = in.readString();
        this.second_party_name = in.readString();
        this.second_party_sign = in.readString();
        this.second_party_phone = in.readString();
        this.second_party_time = in.readString();
        this.contract_status = in.readString();
        this.created_at = in.readString();
        this.three_party_phone = in.readString();
        this.three_party_name = in.readString();
        this.three_party_time = in.readString();
        this.updated_at = in.readString();
    }

    /**
     * The framework looks up this field to rebuild contracts; newArray only allocates, leaving
     * each slot null.
     */
    public static final Creator<ContractEntity> CREATOR = new Creator<ContractEntity>() {
        @Override
        public ContractEntity createFromParcel(Parcel source) {
            return new ContractEntity(source);
        }

        @Override
        public ContractEntity[] newArray(int size) {
            return new ContractEntity[size];
        }
    };

    public String getContract_id() {
        return contract_id;
    }

    public void setContract_id(String contract_id) {
        this.contract_id = contract_id;
    }

    public String getOrders_id() {
        return orders_id;
    }

    public void setOrders_id(String orders_id) {
        this.orders_id = orders_id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getFirst_party_name() {
        return first_party_name;
    }

    public void setFirst_party_name(String first_party_name) {
        this.first_party_name = first_party_name;
    }

    public String getFirst_party_sign() {
        return first_party_sign;
    }

    public void setFirst_party_sign(String first_party_sign) {
        this.first_party_sign = first_party_sign;
    }

    public String getFirst_party_phone() {
        return first_party_phone;
    }

    public void setFirst_party_phone(String first_party_phone) {
        this.first_party_phone = first_party_phone;
    }

    public String getFirst_party_time() {
        return first_party_time;
    }

    public void setFirst_party_time(String first_party_time) {
        this.first_party_time = first_party_time;
    }

    public String getSecond_party_name() {
        return second_party_name;
    }

    public void setSecond_party_name(String second_party_name) {
        this.second_party_name = second_party_name;
    }

    public String getSecond_party_sign() {
        return second_party_sign;
    }

    public void setSecond_party_sign(String second_party_sign) {
        this.second_party_sign = second_party_sign;
    }

    public String getSecond_party_phone() {
        return second_party_phone;
    }

    public void setSecond_party_phone(String second_party_phone) {
        this.second_party_phone = second_party_phone;
    }

    public String getSecond_party_time() {
        return second_party_time;
    }

    public void setSecond_party_time(String second_party_time) {
        this.second_party_time = second_party_time;
    }

    public String getContract_status() {
        return contract_status;
    }

    public void setContract_status(String contract_status) {
        this.contract_status = contract_status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getThree_party_phone() {
        return three_party_phone;
    }

    public void setThree_party_phone(String three_party_phone) {
        this.three_party_phone = three_party_phone;
    }

    public String getThree_party_name() {
        return three_party_name;
    }

    public void setThree_party_name(String three_party_name) {
        this.three_party_name = three_party_name;
    }

    public String getThree_party_time() {
        return three_party_time;
    }

    public void setThree_party_time(String three_party_time) {
        this.three_party_time = three_party_time;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Builds a debug text of all seventeen fields, each quoted, with a null field printed as null.
     */
    @Override
    public String toString() {
        return "ContractEntity{" +
                "contract_id='" + contract_id + '\'' +
                ", orders_id='" + orders_id + '\'' +
                ", number='" + number + '\'' +
                ", first_party_name='" + first_party_name + '\'' +
                ", first_party_sign='" + first_party_sign + '\'' +
                ", first_party_phone='" + first_party_phone + '\'' +
                ", first_party_time='" + first_party_time + '\'' +
                ", second_party_name='" + second_party_name + '\'' +
                ", second_party_sign='" + second_party_sign + '\'' +
                ", second_party_phone='" + second_party_phone + '\'' +
                ", second_party_time='" + second_party_time + '\'' +
                ", contract_status='" + contract_status + '\'' +
                ", created_at='" + created_at + '\'' +
                ", three_party_phone='" + three_party_phone + '\'' +
                ", three_party_name='" + three_party_name + '\'' +
                ", three_party_time='" + three_party_time + '\'' +
                ", updated_at='" + updated_at + '\'' +
                '}';
    }

    /**
     * @Description: 合同状态 - 默认0，甲方1，乙方2，甲乙方3，平台方4
     */
    public enum ContractStausEnum {
        /**
         * Declaration order matches the codes 0 to 4, but getStatusEnum and getStatusStr map each
         * constant explicitly rather than by ordinal, so reordering the constants would not change
         * any code.
         */
        DEFAULT,
        FIRST_PARTY,
        SECOND_PARTY,
        FIRST_SECOND_PARTY,
        THREE_PARTY;

        /**
         * @Description: 根据合同状态字符串获取合同状态枚举
         */
        public static ContractStausEnum getStatusEnum(String status) {

            // Starts at DEFAULT so any int the switch does not list keeps DEFAULT; for example a
            // result of 7 or of -1 returns DEFAULT, while 3 returns FIRST_SECOND_PARTY.
            ContractStausEnum contractStausEnum = DEFAULT;

            // The switch runs on the int StrUtil.getZeroInt returns for the string; only 0 through
            // 4 select a constant.
            switch (StrUtil.getZeroInt(status)) {
                case 0:
                    contractStausEnum = DEFAULT;
                    break;
                case 1:
                    contractStausEnum = FIRST_PARTY;
                    break;
                case 2:
                    contractStausEnum = SECOND_PARTY;
                    break;
                case 3:
                    contractStausEnum = FIRST_SECOND_PARTY;
                    break;
                case 4:
                    contractStausEnum = THREE_PARTY;
                    break;
            }

            return contractStausEnum;
        }

        /**
         * @Description: 获取状态枚举的字符串
         */
        public static String getStatusStr(ContractStausEnum statusEnum) {
            // Maps each constant to its code, for example FIRST_SECOND_PARTY to "3". The argument
            // must not be null, because switching on a null enum throws NullPointerException.
            String status = "0";
            switch (statusEnum) {
                case DEFAULT:
                    status = "0";
                    break;
                case FIRST_PARTY:
                    status = "1";
                    break;
                case SECOND_PARTY:
                    status = "2";
                    break;
                case FIRST_SECOND_PARTY:
                    status = "3";
                    break;
                case THREE_PARTY:
                    status = "4";
                    break;
            }
            return status;
        }

        /**
         * @Description: 根据合同状态，订单状态，双方身份，获取应展示的按钮内容
         */
        public static String getShowStausBtnText(
                ContractStausEnum contractStatusEnum,
                int downdataType,
                HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum orderStatusEnum) {
            // The result starts as 签订合同 and only some branches change it, so the DEFAULT arm
            // returns that starting text whenever the order status is not one of the five it
            // lists. Order status is compared with ==, so a null order status matches nothing and
            // throws nothing. A null contract status throws NullPointerException at the switch. An
            // empty string is the no-button result.
            String btnStr = "签订合同";
            switch (contractStatusEnum) {
                // Example: DEFAULT with WAITING_ACCEPT_NO_HISTORIOGRAPHER gives an empty string;
                // DEFAULT with an order status outside the listed five, or a null one, gives 签订合同.
                case DEFAULT:
                    // 合同未签署时，订单为已取消、拒绝接单、待接单或默认状态则不显示，否则显示签订合同
                    if (orderStatusEnum == HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.CANCEL_ORDER_BEFORE_PAY
                            || orderStatusEnum == HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.REFUSE_ACCEPT_HISTORIOGRAPHER
                            || orderStatusEnum == HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.WAITING_ACCEPT_HAD_HISTORIOGRAPHER
                            || orderStatusEnum == HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.WAITING_ACCEPT_NO_HISTORIOGRAPHER
                            || orderStatusEnum == HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.DEFAULT) {
                        btnStr = "";
                    }
                    break;
                // downdataType is only compared with 1 here and with 2 in the next arm. Example:
                // FIRST_PARTY with downdataType 2 and CANCEL_ORDER_BEFORE_PAY gives 查看合同, and with
                // downdataType 2 and any other order status gives 签订合同. With downdataType 1 the
                // order status is ignored.
                case FIRST_PARTY:

                    // 当合同状态为甲方已签署状态，当前用户是甲方或订单已取消则显示查看合同，否则显示签订合同

                    if (downdataType == 1) {
                        btnStr = "查看合同";
                    } else {
                        if (orderStatusEnum == HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.CANCEL_ORDER_BEFORE_PAY) {
                            btnStr = "查看合同";
                        } else {
                            btnStr = "签订合同";
                        }
                    }
                    break;
                // Mirrors the FIRST_PARTY arm with the role value 2: SECOND_PARTY with
                // downdataType 1 and an order status other than CANCEL_ORDER_BEFORE_PAY gives
                // 签订合同.
                case SECOND_PARTY:

                    // 当合同状态为乙方已签署状态，当前用户是乙方或订单已取消则显示查看合同，否则显示签订合同

                    if (downdataType == 2) {
                        btnStr = "查看合同";
                    } else {
                        if (orderStatusEnum == HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.CANCEL_ORDER_BEFORE_PAY) {
                            btnStr = "查看合同";
                        } else {
                            btnStr = "签订合同";
                        }
                    }
                    break;
                // Once both parties, or the platform side, have signed, the label ignores both
                // downdataType and the order status.
                case FIRST_SECOND_PARTY:

                    // 当合同为甲乙方签署状态，则显示查看合同
                    btnStr = "查看合同";
                    break;
                case THREE_PARTY:
                    // 当合同为平台方签署状态，则显示查看合同
                    btnStr = "查看合同";
                    break;
                default:
                    // 订单为已取消状态则不显示，否则显示签订合同
                    if (orderStatusEnum == HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.CANCEL_ORDER_BEFORE_PAY) {
                        btnStr = "";
                    } else {
                        btnStr = "签订合同";
                    }
                    break;
            }
            return btnStr;
        }
    }

}
