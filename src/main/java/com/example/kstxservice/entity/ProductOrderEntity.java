/*
 * Holds one order as a set of string fields and moves it between Android components by parceling
 * it. writeToParcel and the Parcel constructor must share one fixed field sequence, and CREATOR
 * builds instances only through that constructor, so the three change together. sendBroadcast
 * wraps the whole object and a caller-supplied type string in an intent limited to this app's
 * package. It reuses the class's simple name as both the action and the extra key. The remaining
 * members are plain getters and setters that store and return the same references without checks
 * or conversion.
 */
package com.example.kstxservice.entity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable order record passed between screens and in broadcasts. Every field is kept as the raw
 * string it arrived as, including amounts, counts and statuses.
 */
public class ProductOrderEntity implements Parcelable {

    /**
     * Every field starts as null until a setter assigns it. Parcel.writeString and readString
     * carry null through, so an unset field is still null after unparceling.
     */
    private String product_cover_path;
    private String flag;
    private String user_name;
    private String created_at;
    /**
     * Where a field is declared has no effect on the parcel. Only the order of the write and read
     * statements counts, and this field is the fifth value in both.
     */
    private String createdAtTimes;
    private String updated_at;
    private String base_addr;
    private String product_name;
    private String comment_status;
    private String product_number;
    private String number;
    private String shop_id;
    private String courier_number;
    private String postage;
    private String take_delive_goods_status;
    private String courier_name;
    /**
     * Amounts stay text end to end, so a value such as "12.50" arrives exactly as sent, with no
     * rounding. Any arithmetic needs parsing first, and that parsing must cope with null or
     * non-numeric text.
     */
    private String money;
    private String phone;
    private String delive_goods_status;
    private String product_id;
    private String detail_addr;
    private String refund_product_id;
    private String refund_status;
    private String current_price;
    private String status;
    private String nickname;
    private String user_img;
    private String buyer_id;
    private String seller_id;

    /**
     * This name is both the broadcast action and the extra key in sendBroadcast, so receivers must
     * filter on "ProductOrderEntity" and read the extra under the same key.
     */
    public static String getSimpleName(){
        // The result follows the class name, so renaming the class changes both the action and the
        // extra key. Receivers that filter on the literal "ProductOrderEntity" would then stop
        // matching.
        return ProductOrderEntity.class.getSimpleName();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A parcel carries no field names. Values are read back purely by position, so this order
        // must match the constructor below exactly. A new field has to go in at the same place in
        // both, or every later field shifts into the wrong member.
        dest.writeString(this.product_cover_path);
        dest.writeString(this.flag);
        dest.writeString(this.user_name);
        dest.writeString(this.created_at);
        dest.writeString(this.createdAtTimes);
        dest.writeString(this.updated_at);
        dest.writeString(this.base_addr);
        dest.writeString(this.product_name);
        dest.writeString(this.comment_status);
        dest.writeString(this.product_number);
        dest.writeString(this.number);
        dest.writeString(this.shop_id);
        dest.writeString(this.courier_number);
        dest.writeString(this.postage);
        dest.writeString(this.take_delive_goods_status);
        dest.writeString(this.courier_name);
        // money sits seventeenth in the sequence. Reading it one slot earlier or later would put a
        // neighbouring value such as courier_name or phone into it without any error.
        dest.writeString(this.money);
        dest.writeString(this.phone);
        dest.writeString(this.delive_goods_status);
        dest.writeString(this.product_id);
        dest.writeString(this.detail_addr);
        dest.writeString(this.refund_product_id);
        dest.writeString(this.refund_status);
        dest.writeString(this.current_price);
        dest.writeString(this.status);
        dest.writeString(this.nickname);
        dest.writeString(this.user_img);
        dest.writeString(this.buyer_id);
        dest.writeString(this.seller_id);
    }

    /**
     * Leaves all fields null. Parceling such an object and reading it back yields another object
     * whose fields are all null.
     */
    public ProductOrderEntity() {
    }

    /**
     * Reads in the exact order writeToParcel writes. createdAtTimes is fifth here even though its
     * accessors sit at the end of the class.
     */
    protected ProductOrderEntity(Parcel in) {
        // Protected, so only code in this package or a subclass can call it directly. Android
        // reaches it through CREATOR. Each readString consumes exactly one value, so the count of
        // reads must equal the count of writes.
        this.product_cover_path = in.readString();
        this.flag = in.readString();
        this.user_name = in.readString();
        this.created_at = in.readString();
        this.createdAtTimes = in.readString();
        this.updated_at = in.readString();
        this.base_addr = in.readString();
        this.product_name = in.readString();
        this.comment_status = in.readString();
        this.product_number = in.readString();
        this.number = in.readString();
        this.shop_id = in.readString();
        this.courier_number = in.readString();
        this.postage = in.readString();
        this.take_delive_goods_status = in.readString();
        this.courier_name = in.readString();
        this.money = in.readString();
        this.phone = in.readString();
        this.delive_goods_status = in.readString();
        this.product_id = in.readString();
        this.detail_addr = in.readString();
        this.refund_product_id = in.readString();
        this.refund_status = in.readString();
        this.current_price = in.readString();
        this.status = in.readString();
        this.nickname = in.readString();
        this.user_img = in.readString();
        this.buyer_id = in.readString();
        this.seller_id = in.readString();
    }

    /**
     * Android finds this through the public static CREATOR field when unparceling, so the field
     * name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<ProductOrderEntity> CREATOR = new Parcelable.Creator<ProductOrderEntity>() {
        @Override
        public ProductOrderEntity createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, so the read sequence is kept in one place
            // rather than duplicated here.
            return new ProductOrderEntity(source);
        }

        @Override
        public ProductOrderEntity[] newArray(int size) {
            // Returns an array of the given size with every slot null. The framework fills it when
            // it unparcels an array of these orders.
            return new ProductOrderEntity[size];
        }
    };

    public String getProduct_cover_path() {
        return product_cover_path;
    }

    /**
     * Stores whatever reference is passed, null included. No validation happens here or in any
     * other setter.
     */
    public void setProduct_cover_path(String product_cover_path) {
        this.product_cover_path = product_cover_path;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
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

    public String getBase_addr() {
        return base_addr;
    }

    public void setBase_addr(String base_addr) {
        this.base_addr = base_addr;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getComment_status() {
        return comment_status;
    }

    public void setComment_status(String comment_status) {
        this.comment_status = comment_status;
    }

    public String getProduct_number() {
        return product_number;
    }

    public void setProduct_number(String product_number) {
        this.product_number = product_number;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getCourier_number() {
        return courier_number;
    }

    public void setCourier_number(String courier_number) {
        this.courier_number = courier_number;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public String getTake_delive_goods_status() {
        return take_delive_goods_status;
    }

    public void setTake_delive_goods_status(String take_delive_goods_status) {
        this.take_delive_goods_status = take_delive_goods_status;
    }

    public String getCourier_name() {
        return courier_name;
    }

    public void setCourier_name(String courier_name) {
        this.courier_name = courier_name;
    }

    /**
     * Returns the raw stored string. A caller doing Double.parseDouble on it gets a
     * NullPointerException when the field was never set, or a NumberFormatException for
     * non-numeric text.
     */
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

    public String getDelive_goods_status() {
        return delive_goods_status;
    }

    public void setDelive_goods_status(String delive_goods_status) {
        this.delive_goods_status = delive_goods_status;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getDetail_addr() {
        return detail_addr;
    }

    public void setDetail_addr(String detail_addr) {
        this.detail_addr = detail_addr;
    }

    public String getRefund_product_id() {
        return refund_product_id;
    }

    public void setRefund_product_id(String refund_product_id) {
        this.refund_product_id = refund_product_id;
    }

    public String getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(String refund_status) {
        this.refund_status = refund_status;
    }

    /**
     * Like money and postage, the price is plain text. Comparing two prices as strings orders them
     * by character, so "9.00" sorts after "10.00".
     */
    public String getCurrent_price() {
        return current_price;
    }

    public void setCurrent_price(String current_price) {
        this.current_price = current_price;
    }

    /**
     * The status values are not interpreted anywhere in this class. Any meaning is decided by the
     * code that sets and reads them.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getBuyer_id() {
        return buyer_id;
    }

    public void setBuyer_id(String buyer_id) {
        this.buyer_id = buyer_id;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }



    /**
     * The accessor pair sits last, but its field is still written and read fifth.
     */
    public String getCreatedAtTimes() {
        return createdAtTimes;
    }

    public void setCreatedAtTimes(String createdAtTimes) {
        this.createdAtTimes = createdAtTimes;
    }

    /**
     * Null fields print inside the quotes. For example, an unset flag appears as flag='null',
     * which looks the same as a flag holding the text "null".
     */
    @Override
    public String toString() {
        // Lists every field in parcel order, which makes a mismatched read easy to spot in logs.
        return "ProductOrderEntity{" +
                "product_cover_path='" + product_cover_path + '\'' +
                ", flag='" + flag + '\'' +
                ", user_name='" + user_name + '\'' +
                ", created_at='" + created_at + '\'' +
                ", createdAtTimes='" + createdAtTimes + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", base_addr='" + base_addr + '\'' +
                ", product_name='" + product_name + '\'' +
                ", comment_status='" + comment_status + '\'' +
                ", product_number='" + product_number + '\'' +
                ", number='" + number + '\'' +
                ", shop_id='" + shop_id + '\'' +
                ", courier_number='" + courier_number + '\'' +
                ", postage='" + postage + '\'' +
                ", take_delive_goods_status='" + take_delive_goods_status + '\'' +
                ", courier_name='" + courier_name + '\'' +
                ", money='" + money + '\'' +
                ", phone='" + phone + '\'' +
                ", delive_goods_status='" + delive_goods_status + '\'' +
                ", product_id='" + product_id + '\'' +
                ", detail_addr='" + detail_addr + '\'' +
                ", refund_product_id='" + refund_product_id + '\'' +
                ", refund_status='" + refund_status + '\'' +
                ", current_price='" + current_price + '\'' +
                ", status='" + status + '\'' +
                ", nickname='" + nickname + '\'' +
                ", user_img='" + user_img + '\'' +
                ", buyer_id='" + buyer_id + '\'' +
                ", seller_id='" + seller_id + '\'' +
                '}';
    }

    /**
     * Sends a copy of this whole order with the given type under "type". Any receiver in this app
     * registered for the action gets it, whatever context it was registered on. The application context is
     * used so the caller's own context is not what sends it.
     */
    public void sendBroadcast(Context context, String type) {
        // The intent has no explicit component, so delivery depends on the action and package set
        // next.
        Intent intent = new Intent();
        intent.setAction(getSimpleName());
        // Without this package restriction, receivers registered for the same action in other
        // installed packages would also get the order, including its phone and address fields.
        intent.setPackage(context.getPackageName());
        // Resolves to the Parcelable overload of putExtra. A receiver reads the order back with
        // getParcelableExtra under the same key, and that invokes CREATOR.
        intent.putExtra(getSimpleName(), this);
        // type is stored as given, so passing null makes getStringExtra("type") return null on the
        // receiving side.
        intent.putExtra("type",type);
        // The entity is parceled when the intent is sent, so later changes to this object do not
        // reach receivers.
        context.getApplicationContext().sendBroadcast(intent);
    }
}
