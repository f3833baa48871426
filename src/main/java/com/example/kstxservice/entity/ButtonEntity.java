/*
 * Holds the data for one button: an image given either as a resource id or a URL, a label, a
 * target class or Intent, a jump-type code and a login flag. It extends ProjectCommonEntity and
 * can be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor first hand the parent's part to super, then write and read this class's seven fields
 * in one fixed order.
 */
package com.example.kstxservice.entity;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class ButtonEntity extends ProjectCommonEntity implements Parcelable {
    /**
     * Int codes 0 through 10. BUTTON_DEFAULT equals 0, which is also the value buttonJumpType
     * holds until setButtonJumpType is called.
     */
    public static final int BUTTON_DEFAULT = 0;
    public static final int BUTTON_CREATE_HITORY_MUSEUM = 1;//创建历史博物馆
    public static final int BUTTON_CREATE_ANCESTRAL = 2;//创建族谱
    public static final int BUTTON_FAMILY_LIST = 3;//族谱列表
    public static final int BUTTON_FIND_TOPIC = 4;//发现话题
    public static final int BUTTON_WRITE_LIVE = 5;//写生活
    public static final int BUTTON_TYPE_STORY = 6;//故事
    public static final int BUTTON_TYPE_TALK = 7;
    public static final int BUTTON_TYPE_VIDEO = 8;//视频
    public static final int BUTTON_TYPE_AUDIO = 9;//音频
    public static final int BUTTON_TYPE_PHOTO = 10;//照片



    private int buttonImgRes;
    private String buttonImgUrl;

    private String buttonText;
    private Class jumpClass;
    private Intent intent;
    private int buttonJumpType;

    /**
     * Starts as true, so a button built with the no-arg constructor counts as needing login unless
     * setNeedLogin(false) is called.
     */
    private boolean isNeedLogin = true;

    public ButtonEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: the parent's fields via super(in), then
     * image resource, URL, text, class, intent, jump type and login flag. Moving any one read
     * shifts every later field onto the wrong bytes.
     */
    protected ButtonEntity(Parcel in) {
        super(in);
        buttonImgRes = in.readInt();
        buttonImgUrl = in.readString();
        buttonText = in.readString();
        // The Class was written with writeSerializable, so it comes back through readSerializable
        // and needs a cast.
        jumpClass = (Class) in.readSerializable();
        intent = in.readParcelable(Intent.class.getClassLoader());
        buttonJumpType = in.readInt();
        // The flag travels as a byte, 1 for true and 0 for false, so any non-zero byte reads as
        // true.
        isNeedLogin = in.readByte() != 0;
    }

    public static final Creator<ButtonEntity> CREATOR = new Creator<ButtonEntity>() {
        @Override
        public ButtonEntity createFromParcel(Parcel in) {
            return new ButtonEntity(in);
        }

        @Override
        public ButtonEntity[] newArray(int size) {
            return new ButtonEntity[size];
        }
    };

    public int getButtonImgRes() {
        return buttonImgRes;
    }

    public void setButtonImgRes(int buttonImgRes) {
        this.buttonImgRes = buttonImgRes;
    }

    public String getButtonImgUrl() {
        return buttonImgUrl;
    }

    public void setButtonImgUrl(String buttonImgUrl) {
        this.buttonImgUrl = buttonImgUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public Class getJumpClass() {
        return jumpClass;
    }

    public void setJumpClass(Class jumpClass) {
        this.jumpClass = jumpClass;
    }

    public int getButtonJumpType() {
        return buttonJumpType;
    }

    public void setButtonJumpType(int buttonJumpType) {
        this.buttonJumpType = buttonJumpType;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public boolean isNeedLogin() {
        return isNeedLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        isNeedLogin = needLogin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(buttonImgRes);
        dest.writeString(buttonImgUrl);
        dest.writeString(buttonText);
        dest.writeSerializable(jumpClass);
        dest.writeParcelable(intent, flags);
        dest.writeInt(buttonJumpType);
        // Packs the flag into one byte, 1 or 0, which the Parcel constructor turns back into a
        // boolean with its != 0 test.
        dest.writeByte((byte) (isNeedLogin ? 1 : 0));
    }

    @Override
    public String toString() {
        return "ButtonEntity{" +
                "buttonImgRes=" + buttonImgRes +
                ", buttonImgUrl='" + buttonImgUrl + '\'' +
                ", buttonText='" + buttonText + '\'' +
                ", jumpClass=" + jumpClass +
                ", intent=" + intent +
                ", buttonJumpType=" + buttonJumpType +
                ", isNeedLogin=" + isNeedLogin +
                '}';
    }
}
