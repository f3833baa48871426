/*
 * Describes one shop product for listing and editing: prices, stock, sales, view and comment
 * counts, category, cover, and the owning shop and seller, all held as strings. Because it is
 * Parcelable, the Parcel constructor and writeToParcel must agree on the order of the twenty-four
 * strings, and CREATOR ties them together for the platform. A few helpers turn the coded text
 * flags for shelf status, postage and pinning into booleans or labels and back. sendBroadcast
 * packs the object into an Intent whose action and extra key are both the class's simple name.
 */
package com.example.kstxservice.entity.shopEntity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class ShopEntity implements Parcelable {

    /**
     * Reads the twenty-four fields in the exact order writeToParcel writes them, from comment_num
     * to shop_name. The fields are declared further down, which makes no difference in Java.
     */
    protected ShopEntity(Parcel in) {
        comment_num = in.readString();
        original_price = in.readString();
        sys_account_id = in.readString();
        stock_num = in.readString();
        product_status = in.readString();
        created_at = in.readString();
        product_name = in.readString();
        product_desc = in.readString();
        is_express_fee = in.readString();
        postage = in.readString();
        shop_id = in.readString();
        top = in.readString();
        product_id = in.readString();
        sales_num = in.readString();
        skim_num = in.readString();
        product_type_name = in.readString();
        product_type_id = in.readString();
        product_cover_path = in.readString();
        updated_at = in.readString();
        current_price = in.readString();
        product_desc_title = in.readString();
        nickname = in.readString();
        user_img = in.readString();
        shop_name = in.readString();
    }

    /**
     * createFromParcel goes through the protected constructor. Code outside this package that is
     * not a subclass cannot call that constructor directly, so it uses CREATOR or the no-argument
     * constructor instead.
     */
    public static final Creator<ShopEntity> CREATOR = new Creator<ShopEntity>() {
        @Override
        public ShopEntity createFromParcel(Parcel in) {
            return new ShopEntity(in);
        }

        @Override
        public ShopEntity[] newArray(int size) {
            return new ShopEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns "ShopEntity", the text used as both the broadcast action and the Intent extra key.
     * Renaming the class changes both, so senders and receivers built on this method move
     * together.
     */
    public static String getSimpleName() {
        return ShopEntity.class.getSimpleName();
    }

    /**
     * Any new field needs a matching line at the same position in the Parcel constructor; a string
     * skipped or added on one side shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(comment_num);
        dest.writeString(original_price);
        dest.writeString(sys_account_id);
        dest.writeString(stock_num);
        dest.writeString(product_status);
        dest.writeString(created_at);
        dest.writeString(product_name);
        dest.writeString(product_desc);
        dest.writeString(is_express_fee);
        dest.writeString(postage);
        dest.writeString(shop_id);
        dest.writeString(top);
        dest.writeString(product_id);
        dest.writeString(sales_num);
        dest.writeString(skim_num);
        dest.writeString(product_type_name);
        dest.writeString(product_type_id);
        dest.writeString(product_cover_path);
        dest.writeString(updated_at);
        dest.writeString(current_price);
        dest.writeString(product_desc_title);
        dest.writeString(nickname);
        dest.writeString(user_img);
        dest.writeString(shop_name);
    }


    /**
     * Counts, prices and ids arrive and stay as strings. Nothing in this class parses them, so any
     * arithmetic needs a conversion by the caller.
     */
    private String comment_num; //评论数量
    private String original_price;  // 原价
    private String sys_account_id; // 帐户id
    private String stock_num; // 库存
    private String product_status; // 产品状态（1:上架, 2:下架）
    private String created_at; // 发布时间
    private String product_name; // 商品姓名
    private String product_desc; // 商品描述， 商品副标题
    private String is_express_fee; // 是否包邮 (1:包邮, 2:不包邮)
    private String postage; // 邮费
    private String shop_id;  // 商铺id
    private String top; //置顶
    private String product_id; // 产品id
    private String sales_num; //销售数量
    private String skim_num; // 浏览数量
    private String product_type_name; //商品分类名称
    private String product_type_id;   //商品分类id
    private String product_cover_path; // 商品封面路径
    private String updated_at;     //更新时间
    private String current_price; //卖价
    private String product_desc_title;
    private String nickname;
    private String user_img;
    private String shop_name;

    public ShopEntity() {
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getStock_num() {
        return stock_num;
    }

    public void setStock_num(String stock_num) {
        this.stock_num = stock_num;
    }

    public String getProduct_status() {
        return product_status;
    }

    /**
     * Only the exact string "1" gives 上架 (on sale); "2", null or any other value gives 下架 (off
     * sale).
     */
    public String getProductStatusMsg() {
        return "1".equals(product_status) ? "上架" : "下架";
    }


    public void setProduct_status(String product_status) {
        this.product_status = product_status;
    }

    /**
     * true writes "1" and false writes "2", the two codes in the field comment, so
     * getProductStatusMsg then reads back the matching label.
     */
    public void setProductStatus(boolean check) {
        product_status = check ? "1" : "2";
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public String getIs_express_fee() {
        return is_express_fee;
    }

    /**
     * true means postage is charged, because the field uses "2" for not free-shipping. "1", null
     * or anything else returns false.
     */
    public boolean getIsExpressFee() {
        return "2".equals(is_express_fee);
    }

    public void setIs_express_fee(String is_express_fee) {
        this.is_express_fee = is_express_fee;
    }

    /**
     * The inverse of getIsExpressFee: true stores "2" and false stores "1" (free shipping), so a
     * set followed by a get returns the same boolean.
     */
    public void setIsExpressFee(boolean express_fee) {
        is_express_fee = express_fee ? "2" : "1";
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getTop() {
        return top;
    }

    /**
     * Pinned only when top is exactly "1"; null or "2" read as not pinned.
     */
    public boolean getIsTop() {
        return "1".equals(top);
    }

    public void setTop(String top) {
        this.top = top;
    }

    /**
     * Unpinning writes "2" rather than clearing the field, so getTop afterwards returns "2", not
     * null.
     */
    public void setIsTop(boolean isTop) {
        top = isTop ? "1" : "2";
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getSales_num() {
        return sales_num;
    }

    public void setSales_num(String sales_num) {
        this.sales_num = sales_num;
    }

    public String getSkim_num() {
        return skim_num;
    }

    public void setSkim_num(String skim_num) {
        this.skim_num = skim_num;
    }

    public String getProduct_type_name() {
        return product_type_name;
    }

    public void setProduct_type_name(String product_type_name) {
        this.product_type_name = product_type_name;
    }

    public String getProduct_type_id() {
        return product_type_id;
    }

    public void setProduct_type_id(String product_type_id) {
        this.product_type_id = product_type_id;
    }

    public String getProduct_cover_path() {
        return product_cover_path;
    }

    public void setProduct_cover_path(String product_cover_path) {
        this.product_cover_path = product_cover_path;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getCurrent_price() {
        return current_price;
    }

    public void setCurrent_price(String current_price) {
        this.current_price = current_price;
    }

    public String getProduct_desc_title() {
        return product_desc_title;
    }

    public void setProduct_desc_title(String product_desc_title) {
        this.product_desc_title = product_desc_title;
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

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }


    //  传递数据
    public void sendBroadcast(Context context, String type) {
        // Sends a broadcast carrying this product under the key "ShopEntity", plus a free-form
        // type string. A receiver must register for the action "ShopEntity" and read the extra
        // back as a Parcelable under the same key.
        Intent intent = new Intent();
        intent.putExtra(getSimpleName(), this);
        intent.putExtra("type", type);
        intent.setAction(ShopEntity.getSimpleName());
        context.sendBroadcast(intent);
    }
}
