/*
 * Describes one category of offerings: its id, name, cover image path, timestamps and a type code
 * kept as a string. The int constants give the known type codes, from -1 for the default through 7
 * for building a hall. The stored field is a String, so comparing it with them needs a conversion
 * first. Parcel support writes and reads the six strings in one fixed order.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AncestralTributeScope implements Parcelable {

    // 祭拜的范围类型，-1代表默认，1代表水果,2代表鲜花,3代表烧纸,4代表香炉 5代表蜡烛 6代表其它 7代表建祠堂
    public static final int Ancesstarl_Tribute_Other_Default = -1;
    /**
     * Codes 1 to 7 are the same ones listed for ancestral_tribute_scop_type in
     * AncestralTributeEntity, so the two classes must be changed together.
     */
    public static final int Ancesstarl_Tribute_Fruits = 1;
    public static final int Ancesstarl_Tribute_Flower = 2;
    public static final int Ancesstarl_Tribute_Money = 3;
    public static final int Ancesstarl_Tribute_Censer = 4;
    public static final int Ancesstarl_Tribute_Candle = 5;
    public static final int Ancesstarl_Tribute_Other = 6;
    public static final int Ancesstarl_Tribute_BuildTemple = 7;

    private String updated_at;
    private String ancestral_tribute_scop_id;
    private String created_at;
    /**
     * Holds one of the codes above as text, e.g. "7" for building a hall; this class never
     * converts it to an int.
     */
    private String ancestral_tribute_scop_type;         //祭拜的范围类型
    private String ancestral_tribute_scop_name;
    private String ancestral_tribute_scop_cover_path;


    public AncestralTributeScope() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(updated_at);
        dest.writeString(ancestral_tribute_scop_id);
        dest.writeString(created_at);
        dest.writeString(ancestral_tribute_scop_type);
        dest.writeString(ancestral_tribute_scop_name);
        dest.writeString(ancestral_tribute_scop_cover_path);
    }

    /**
     * Must read in the order writeToParcel writes: updated_at, then the id, created_at, type, name
     * and finally the cover path.
     */
    protected AncestralTributeScope(Parcel in) {
        updated_at = in.readString();
        ancestral_tribute_scop_id = in.readString();
        created_at = in.readString();
        ancestral_tribute_scop_type = in.readString();
        ancestral_tribute_scop_name = in.readString();
        ancestral_tribute_scop_cover_path = in.readString();
    }

    /**
     * Lets Android rebuild scopes, and arrays of them, from a Parcel through the protected
     * constructor.
     */
    public static final Creator<AncestralTributeScope> CREATOR = new Creator<AncestralTributeScope>() {
        @Override
        public AncestralTributeScope createFromParcel(Parcel in) {
            return new AncestralTributeScope(in);
        }

        @Override
        public AncestralTributeScope[] newArray(int size) {
            return new AncestralTributeScope[size];
        }
    };

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getAncestral_tribute_scop_id() {
        return ancestral_tribute_scop_id;
    }

    public void setAncestral_tribute_scop_id(String ancestral_tribute_scop_id) {
        this.ancestral_tribute_scop_id = ancestral_tribute_scop_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getAncestral_tribute_scop_type() {
        return ancestral_tribute_scop_type;
    }

    public void setAncestral_tribute_scop_type(String ancestral_tribute_scop_type) {
        this.ancestral_tribute_scop_type = ancestral_tribute_scop_type;
    }

    public String getAncestral_tribute_scop_name() {
        return ancestral_tribute_scop_name;
    }

    public void setAncestral_tribute_scop_name(String ancestral_tribute_scop_name) {
        this.ancestral_tribute_scop_name = ancestral_tribute_scop_name;
    }

    public String getAncestral_tribute_scop_cover_path() {
        return ancestral_tribute_scop_cover_path;
    }

    public void setAncestral_tribute_scop_cover_path(String ancestral_tribute_scop_cover_path) {
        this.ancestral_tribute_scop_cover_path = ancestral_tribute_scop_cover_path;
    }

    @Override
    public String toString() {
        return "AncestralTributeScope{" +
                "updated_at='" + updated_at + '\'' +
                ", ancestral_tribute_scop_id='" + ancestral_tribute_scop_id + '\'' +
                ", created_at='" + created_at + '\'' +
                ", ancestral_tribute_scop_type='" + ancestral_tribute_scop_type + '\'' +
                ", ancestral_tribute_scop_name='" + ancestral_tribute_scop_name + '\'' +
                ", ancestral_tribute_scop_cover_path='" + ancestral_tribute_scop_cover_path + '\'' +
                '}';
    }
}
