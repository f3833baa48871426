/*
 * Holds a product type (id, name and a selected flag) that can be parceled and broadcast.
 * sendBroadcast puts the object into an Intent whose action and extra key are both the class's
 * simple name, so a receiver can register for that action and read the object back with the same
 * key.
 */
package com.example.kstxservice.entity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class ProductTypeEntity implements Parcelable {
    private String product_type_id;
    private String name;
    private boolean isSelect;

    /**
     * Returns "ProductTypeEntity", used by sendBroadcast as both the Intent action and the extra
     * key.
     */
    public static String getSimpleName() {
        return ProductTypeEntity.class.getSimpleName();
    }

    public ProductTypeEntity(String productId, String name, boolean isSelect) {
        this.product_type_id = productId;
        this.name = name;
        this.isSelect = isSelect;
    }

    public ProductTypeEntity() {
    }

    public String getProduct_type_id() {
        return product_type_id;
    }

    public void setProduct_type_id(String product_type_id) {
        this.product_type_id = product_type_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        return "ProductTypeEntity{" +
                "product_type_id='" + product_type_id + '\'' +
                ", name='" + name + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.product_type_id);
        dest.writeString(this.name);
        // Parcel has no boolean writer here, so isSelect is stored as byte 1 or 0.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    protected ProductTypeEntity(Parcel in) {
        this.product_type_id = in.readString();
        this.name = in.readString();
        // Any non-zero byte reads back as true, which matches the 1/0 written in writeToParcel.
        this.isSelect = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ProductTypeEntity> CREATOR = new Parcelable.Creator<ProductTypeEntity>() {
        @Override
        public ProductTypeEntity createFromParcel(Parcel source) {
            return new ProductTypeEntity(source);
        }

        @Override
        public ProductTypeEntity[] newArray(int size) {
            return new ProductTypeEntity[size];
        }
    };

    /**
     * The receiver has to filter on getSimpleName() as the action and read the Parcelable extra
     * under that same key; this instance is parceled into the Intent.
     */
    public void sendBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction(getSimpleName());
        intent.putExtra(getSimpleName(), this);
        context.sendBroadcast(intent);
    }
}
