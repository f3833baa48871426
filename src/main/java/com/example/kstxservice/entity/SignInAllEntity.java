/*
 * Gathers the data for one sign-in screen: a sign-in state code, the user's coin and box balance,
 * the list of consecutive sign-in days, and two lists of tasks (daily tasks and new-user tasks).
 * The whole object can be parceled. writeToParcel and the Parcel constructor handle the fields in
 * the order state, balance, streak list, daily tasks, new-user tasks. The state code is stored as
 * text and can be set or read as an int.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class SignInAllEntity implements Parcelable {
    private String sign_type;//签到状态

    /**
     * Nested Parcelable. It is written with writeParcelable, which records its class so that
     * readParcelable can rebuild it.
     */
    private SignInMoneyAndBoxEntity signMoneyBox;


    /**
     * Unlike the two task lists, this field has no initial list, so it stays null after the
     * no-argument constructor until setContinuous_sign is called.
     */
    private List<SignInContinuousDayEntity> continuous_sign;//连续签到


    private List<SignInTaskEntity> everyDayTask=new ArrayList<>();//每日任务
    private List<SignInTaskEntity> newTask=new ArrayList<>();//新手任务


    public SignInAllEntity() {
    }

    protected SignInAllEntity(Parcel in) {
        sign_type = in.readString();
        // Passes the nested class's loader so readParcelable can find SignInMoneyAndBoxEntity when
        // it rebuilds the nested object.
        signMoneyBox = in.readParcelable(SignInMoneyAndBoxEntity.class.getClassLoader());
        // continuous_sign has no initial list, so one has to be created before readTypedList can
        // fill it. The two task lists below already exist.
        continuous_sign = new ArrayList<>();
        in.readTypedList(continuous_sign, SignInContinuousDayEntity.CREATOR);
        in.readTypedList(everyDayTask, SignInTaskEntity.CREATOR);
        in.readTypedList(newTask, SignInTaskEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sign_type);
        dest.writeParcelable(signMoneyBox, flags);
        dest.writeTypedList(continuous_sign);
        dest.writeTypedList(everyDayTask);
        dest.writeTypedList(newTask);
    }

    public static final Creator<SignInAllEntity> CREATOR = new Creator<SignInAllEntity>() {
        @Override
        public SignInAllEntity createFromParcel(Parcel in) {
            return new SignInAllEntity(in);
        }

        @Override
        public SignInAllEntity[] newArray(int size) {
            return new SignInAllEntity[size];
        }
    };

    public String getSign_type() {
        return sign_type;
    }

    /**
     * Parses sign_type through StrUtil.getZeroInt. For example, a stored "1" gives 1.
     */
    public int getSignTypeInt() {
        return StrUtil.getZeroInt(this.sign_type);
    }


    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    /**
     * The int overload stores the decimal text, so setSign_type(2) leaves sign_type as "2".
     */
    public void setSign_type(int sign_type) {
        this.setSign_type(String.valueOf(sign_type));
    }

    public SignInMoneyAndBoxEntity getSignMoneyBox() {
        return signMoneyBox;
    }

    public void setSignMoneyBox(SignInMoneyAndBoxEntity signMoneyBox) {
        this.signMoneyBox = signMoneyBox;
    }

    public List<SignInContinuousDayEntity> getContinuous_sign() {
        return continuous_sign;
    }

    public void setContinuous_sign(List<SignInContinuousDayEntity> continuous_sign) {
        this.continuous_sign = continuous_sign;
    }

    public List<SignInTaskEntity> getEveryDayTask() {
        return everyDayTask;
    }

    public void setEveryDayTask(List<SignInTaskEntity> everyDayTask) {
        this.everyDayTask = everyDayTask;
    }

    public List<SignInTaskEntity> getNewTask() {
        return newTask;
    }

    public void setNewTask(List<SignInTaskEntity> newTask) {
        this.newTask = newTask;
    }

    @Override
    public String toString() {
        return "SignInAllEntity{" +
                "sign_type='" + sign_type + '\'' +
                ", signMoneyBox=" + signMoneyBox +
                ", continuous_sign=" + continuous_sign +
                ", everyDayTask=" + everyDayTask +
                ", newTask=" + newTask +
                '}';
    }
}
