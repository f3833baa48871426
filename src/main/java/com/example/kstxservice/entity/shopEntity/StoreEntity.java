/*
 * Describes one shop: owner account, name, cover, description, counts of products, favourites and
 * orders in various states, and a status code, all as strings. The Parcel constructor and
 * writeToParcel must stay in step over sixteen strings, and CREATOR connects them for the
 * platform. getStatusStr, isAudit and isOperation read the status code. sendBroadcast ships the
 * object in an Intent whose action and extra key are the class's simple name.
 */
package com.example.kstxservice.entity.shopEntity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

public class StoreEntity implements Parcelable {
    /**
     * Returns "StoreEntity", which serves as both the broadcast action and the extra key, so
     * receivers must match this exact text.
     */
    public static String getSimpleName() {
        return StoreEntity.class.getSimpleName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The wire order starts at sys_account_id and ends at user_img. Adding a field means adding it
     * at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sys_account_id);
        dest.writeString(product_wait_send_num);
        dest.writeString(created_at);
        dest.writeString(product_num);
        dest.writeString(collect_num);
        dest.writeString(shop_name);
        dest.writeString(shop_cover_path);
        dest.writeString(shop_desc);
        dest.writeString(product_orders_finsh);
        dest.writeString(shop_id);
        dest.writeString(simple_shop_id);
        dest.writeString(updated_at);
        dest.writeString(product_wait_pay_num);
        dest.writeString(status);
        dest.writeString(nickname);
        dest.writeString(user_img);
    }

    /**
     * Mirrors writeToParcel string for string. If the two orders drift apart, values such as
     * status and nickname swap silently, because every field is a String and nothing fails.
     */
    protected StoreEntity(Parcel in) {
        sys_account_id = in.readString();
        product_wait_send_num = in.readString();
        created_at = in.readString();
        product_num = in.readString();
        collect_num = in.readString();
        shop_name = in.readString();
        shop_cover_path = in.readString();
        shop_desc = in.readString();
        product_orders_finsh = in.readString();
        shop_id = in.readString();
        simple_shop_id = in.readString();
        updated_at = in.readString();
        product_wait_pay_num = in.readString();
        status = in.readString();
        nickname = in.readString();
        user_img = in.readString();
    }

    /**
     * createFromParcel is the public route to the protected constructor, and newArray returns a
     * null-filled array.
     */
    public static final Creator<StoreEntity> CREATOR = new Creator<StoreEntity>() {
        @Override
        public StoreEntity createFromParcel(Parcel in) {
            return new StoreEntity(in);
        }

        @Override
        public StoreEntity[] newArray(int size) {
            return new StoreEntity[size];
        }
    };


    private String sys_account_id;
    private String product_wait_send_num;
    private String created_at;
    private String product_num;
    private String collect_num;
    private String shop_name;
    private String shop_cover_path;
    private String shop_desc;
    private String product_orders_finsh;
    private String shop_id;
    private String simple_shop_id;
    private String updated_at;
    private String product_wait_pay_num;
    /**
     * The code read by getStatusStr, isAudit and isOperation: "1" is treated as under review and
     * "2" as open.
     */
    private String status;
    private String nickname;
    private String user_img;

    public StoreEntity() {
    }


    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getProduct_wait_send_num() {
        return product_wait_send_num;
    }

    public void setProduct_wait_send_num(String product_wait_send_num) {
        this.product_wait_send_num = product_wait_send_num;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getProduct_num() {
        return product_num;
    }

    public void setProduct_num(String product_num) {
        this.product_num = product_num;
    }

    public String getCollect_num() {
        return collect_num;
    }

    public void setCollect_num(String collect_num) {
        this.collect_num = collect_num;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_cover_path() {
        return shop_cover_path;
    }

    public void setShop_cover_path(String shop_cover_path) {
        this.shop_cover_path = shop_cover_path;
    }

    public String getShop_desc() {
        return shop_desc;
    }

    public void setShop_desc(String shop_desc) {
        this.shop_desc = shop_desc;
    }

    public String getProduct_orders_finsh() {
        return product_orders_finsh;
    }

    public void setProduct_orders_finsh(String product_orders_finsh) {
        this.product_orders_finsh = product_orders_finsh;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getSimple_shop_id() {
        return simple_shop_id;
    }

    public void setSimple_shop_id(String simple_shop_id) {
        this.simple_shop_id = simple_shop_id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getProduct_wait_pay_num() {
        return product_wait_pay_num;
    }

    public void setProduct_wait_pay_num(String product_wait_pay_num) {
        this.product_wait_pay_num = product_wait_pay_num;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    /**
     * Converts the status text to an int with the helper, then maps 2 to 营业中 (open) and 3 to 停业中
     * (closed). Every other number, including 1, falls to the default 审核中 (under review). Example:
     * "3" gives 停业中 and "1" gives 审核中.
     */
    public String getStatusStr() {

        // The empty start value is always overwritten, because the default branch covers every
        // case not listed.
        String statusStr = "";
        switch (StrUtil.getZeroInt(getStatus())) {
            case 2:
                statusStr = "营业中";
                break;
            case 3:
                statusStr = "停业中";
                break;
            default:
                statusStr = "审核中";
                break;
        }
        return statusStr;
    }

    /**
     * An exact text match against "1", so values such as "01" or null return false.
     */
    public boolean isAudit() {
        return "1".equals(getStatus());
    }

    /**
     * True only for the exact text "2", the same code getStatusStr shows as 营业中.
     */
    public boolean isOperation() {
        return "2".equals(getStatus());
    }


    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    /**
     * Lists all sixteen fields with their raw string values, printing nulls as "null".
     */
    @Override
    public String toString() {
        return "StoreEntity{" +
                "sys_account_id='" + sys_account_id + '\'' +
                ", product_wait_send_num='" + product_wait_send_num + '\'' +
                ", created_at='" + created_at + '\'' +
                ", product_num='" + product_num + '\'' +
                ", collect_num='" + collect_num + '\'' +
                ", shop_name='" + shop_name + '\'' +
                ", shop_cover_path='" + shop_cover_path + '\'' +
                ", shop_desc='" + shop_desc + '\'' +
                ", product_orders_finsh='" + product_orders_finsh + '\'' +
                ", shop_id='" + shop_id + '\'' +
                ", simple_shop_id='" + simple_shop_id + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", product_wait_pay_num='" + product_wait_pay_num + '\'' +
                ", status='" + status + '\'' +
                ", nickname='" + nickname + '\'' +
                ", user_img='" + user_img + '\'' +
                '}';
    }

    //  传递数据
    public void sendBroadcast(Context context, String type) {
        // Broadcasts this shop with a caller-chosen type string, using "StoreEntity" as both the
        // key and the action. The Intent names no component or package, so it goes to every
        // receiver whose filter matches that action, and the receiver reads the shop back with the
        // same key.
        Intent intent = new Intent();
        intent.putExtra(getSimpleName(), this);
        intent.putExtra("type", type);
        intent.setAction(getSimpleName());
        context.sendBroadcast(intent);
    }
}
