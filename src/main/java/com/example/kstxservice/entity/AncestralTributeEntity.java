/*
 * Describes one offering item for ancestor worship in a form Android can parcel: its name, cover
 * images, price and point cost, scope type and scope id, the slot the user placed it in, and a
 * boolean isUnfold. Several String fields carry coded values, and helper methods turn them into
 * meaning. flag "0" means points exchange, place "1" means a place-dependent item, and
 * record_position maps to a TributeEnum. writeToParcel and the Parcel constructor handle the same
 * eighteen values in one fixed order, with the boolean sent as a byte.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

/**
 * 祖先祭拜进行祭拜的实体类
 */

public class AncestralTributeEntity implements Parcelable {

    private String flag;
    private String place;
    private String cove_path;       //封面路径
    private String created_at;
    /**
     * Kept apart from created_at; nothing in this class derives it, so it only changes through
     * setCreatedAtTimes or parceling.
     */
    private String createdAtTimes;       //创建时间的格式化
    private String cycle;
    private String moral;
    private String worth;
    private String integral;       //所需积分
    private String price;
    private String list_cove_path;
    private String name;       //祭拜的名字
    private String ancestral_tribute_scop_id;
    private String tribute_id;
    private boolean isUnfold;
    /**
     * These codes are the flags of TributeEnum, which also defines 9 to 11 beyond this list;
     * getRecordPositionEnum reads the field as that enum.
     */
    private String record_position;      //用户记录的位置,0代表什么都没有,1代表鲜花,2代表蜡烛,3代表香,4代表左盘,5代表冥币,6代表右盘，7代表长明灯,8代表其它,
    private String type;
    private String ancestral_tribute_scop_type;       //祭拜的类型,1代表水果,2代表鲜花,3代表烧纸,4代表香炉 5代表蜡烛 6代表其它 7代表建祠堂


    public static final String BUY_FOR_LEFT = "buy_for_left";
    public static final String BUY_FOR_RIGHT = "buy_for_right";
    public static final String ACESTRAL_TRIBUTE_ENTITY = "Acestral_Tribute_Entity";


    public AncestralTributeEntity() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(flag);
        dest.writeString(place);
        dest.writeString(cove_path);
        dest.writeString(created_at);
        dest.writeString(createdAtTimes);
        dest.writeString(cycle);
        dest.writeString(moral);
        dest.writeString(worth);
        dest.writeString(integral);
        dest.writeString(price);
        dest.writeString(list_cove_path);
        dest.writeString(name);
        dest.writeString(ancestral_tribute_scop_id);
        dest.writeString(tribute_id);
        // Booleans cross the parcel as one byte, 1 for true and 0 for false; the constructor
        // treats any non-zero byte as true.
        dest.writeByte((byte) (isUnfold ? 1 : 0));
        dest.writeString(record_position);
        dest.writeString(type);
        dest.writeString(ancestral_tribute_scop_type);
    }

    /**
     * Must read in exactly the order writeToParcel writes. A moved or missing line would put every
     * later value into the wrong field, for example reading the isUnfold byte where a string was
     * written.
     */
    protected AncestralTributeEntity(Parcel in) {
        flag = in.readString();
        place = in.readString();
        cove_path = in.readString();
        created_at = in.readString();
        createdAtTimes = in.readString();
        cycle = in.readString();
        moral = in.readString();
        worth = in.readString();
        integral = in.readString();
        price = in.readString();
        list_cove_path = in.readString();
        name = in.readString();
        ancestral_tribute_scop_id = in.readString();
        tribute_id = in.readString();
        isUnfold = in.readByte() != 0;
        record_position = in.readString();
        type = in.readString();
        ancestral_tribute_scop_type = in.readString();
    }

    public static final Creator<AncestralTributeEntity> CREATOR = new Creator<AncestralTributeEntity>() {
        @Override
        public AncestralTributeEntity createFromParcel(Parcel in) {
            return new AncestralTributeEntity(in);
        }

        @Override
        public AncestralTributeEntity[] newArray(int size) {
            return new AncestralTributeEntity[size];
        }
    };

    public String getFlag() {
        return flag;
    }

    /**
     * A null flag or any value other than "0" gives false.
     */
    public boolean isSupportIntegral(){    //是否支持积分兑换
        return "0".equals(flag);
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getPlace() {
        return place;
    }

    /**
     * True only when place equals "1"; a null place gives false.
     */
    public boolean isDifferentiatePlace(){
        return "1".equals(place);
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getCove_path() {
        return cove_path;
    }

    public void setCove_path(String cove_path) {
        this.cove_path = cove_path;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCreatedAtTimes() {
        return createdAtTimes;
    }

    public void setCreatedAtTimes(String createdAtTimes) {
        this.createdAtTimes = createdAtTimes;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getMoral() {
        return moral;
    }

    public void setMoral(String moral) {
        this.moral = moral;
    }

    public String getWorth() {
        return worth;
    }

    public void setWorth(String worth) {
        this.worth = worth;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getList_cove_path() {
        return list_cove_path;
    }

    public void setList_cove_path(String list_cove_path) {
        this.list_cove_path = list_cove_path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAncestral_tribute_scop_id() {
        return ancestral_tribute_scop_id;
    }

    public void setAncestral_tribute_scop_id(String ancestral_tribute_scop_id) {
        this.ancestral_tribute_scop_id = ancestral_tribute_scop_id;
    }

    public String getTribute_id() {
        return tribute_id;
    }

    public void setTribute_id(String tribute_id) {
        this.tribute_id = tribute_id;
    }

    public boolean isUnfold() {
        return isUnfold;
    }

    public void setUnfold(boolean unfold) {
        isUnfold = unfold;
    }

    public String getRecord_position() {
        return record_position;
    }

    /**
     * Goes through TributeEnum.getTribute, so any code whose converted int falls outside 0 to 11
     * comes back as Tribute_Default instead of null.
     */
    public TributeEnum getRecordPositionEnum(){
        return TributeEnum.getTribute(getRecord_position());
    }

    public void setRecord_position(String record_position) {
        this.record_position = record_position;
    }

    /**
     * Stores the enum's flag string, e.g. Tribute_Censer stores "10"; passing null throws a
     * NullPointerException at getFlag().
     */
    public void setRecordPosition(TributeEnum recordPosition_enum){
        setRecord_position(recordPosition_enum.getFlag());
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAncestral_tribute_scop_type() {
        return ancestral_tribute_scop_type;
    }

    public void setAncestral_tribute_scop_type(String ancestral_tribute_scop_type) {
        this.ancestral_tribute_scop_type = ancestral_tribute_scop_type;
    }

    @Override
    public String toString() {
        return "AncestralTributeEntity{" +
                "flag='" + flag + '\'' +
                ", place='" + place + '\'' +
                ", cove_path='" + cove_path + '\'' +
                ", created_at='" + created_at + '\'' +
                ", createdAtTimes='" + createdAtTimes + '\'' +
                ", cycle='" + cycle + '\'' +
                ", moral='" + moral + '\'' +
                ", worth='" + worth + '\'' +
                ", integral='" + integral + '\'' +
                ", price='" + price + '\'' +
                ", list_cove_path='" + list_cove_path + '\'' +
                ", name='" + name + '\'' +
                ", ancestral_tribute_scop_id='" + ancestral_tribute_scop_id + '\'' +
                ", tribute_id='" + tribute_id + '\'' +
                ", isUnfold=" + isUnfold +
                ", record_position='" + record_position + '\'' +
                ", type='" + type + '\'' +
                ", ancestral_tribute_scop_type='" + ancestral_tribute_scop_type + '\'' +
                '}';
    }

    /**
     * Each constant pairs the string flag stored in record_position with a display name. Lookup
     * goes through the switch in getTribute, not through declaration order or ordinal, so
     * reordering these constants does not change how a stored code is read.
     */
    public enum TributeEnum{

        Tribute_Default("0","默认，什么都没有"),     //默认
        Tribute_Flower("1","鲜花"),
        Tribute_Candle("2","蜡烛"),
        Tribute_Incense("3","香"),
        Tribute_Left_plate("4","左盘"),
        Tribute_Hell_Money("5","冥币"),
        Tribute_Right_Plate("6","右盘"),
        Tribute_Night_Light("7","长明灯"),
        Tribute_Others("8","其它"),
        Tribute_Lion("9","石狮子"),
        Tribute_Censer("10","香炉"),
        Tribute_Ding("11","鼎"),
        ;

        private String flag;
        private String name;

        TributeEnum(String flag,String name){
            this.flag = flag;
            this.name = name;
        }

        public String getFlag() {
            return flag;
        }

        /**
         * Maps by the int that StrUtil.getZeroInt returns for the flag. Values 0 to 11 pick the
         * matching constant; for example, an int of 7 yields Tribute_Night_Light, and every other
         * int falls to Tribute_Default. A new constant needs its own case here too, or its code
         * will read back as Tribute_Default.
         */
        public static TributeEnum getTribute(String flag){
            int i = StrUtil.getZeroInt(flag);
            TributeEnum e;
            switch (i){
                case 0:
                    e = Tribute_Default;
                    break;
                case 1:
                    e = Tribute_Flower;
                    break;
                case 2:
                    e = Tribute_Candle;
                    break;
                case 3:
                    e = Tribute_Incense;
                    break;
                case 4:
                    e = Tribute_Left_plate;
                    break;
                case 5:
                    e = Tribute_Hell_Money;
                    break;
                case 6:
                    e = Tribute_Right_Plate;
                    break;
                case 7:
                    e = Tribute_Night_Light;
                    break;
                case 8:
                    e = Tribute_Others;
                    break;
                case 9:
                    e = Tribute_Lion;
                    break;
                case 10:
                    e = Tribute_Censer;
                    break;
                case 11:
                    e = Tribute_Ding;
                    break;
                // Unknown codes collapse to the default instead of failing, so after reading, a
                // stored code above 11 cannot be told apart from "0".
                default:
                    e = Tribute_Default;
            }
            return e;
        }
    }
}
