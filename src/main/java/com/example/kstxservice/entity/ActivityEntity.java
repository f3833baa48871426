/*
 * Carries one activity record as twenty-seven string fields, covering its rules, sign-up window,
 * contacts, sponsor, money, review state and timestamps, and makes it Parcelable so it can be
 * handed between Android components. Nothing is parsed or checked, so times, amounts and counts
 * stay as the text they were given. writeToParcel and the Parcel constructor walk the same field
 * list in the same order, and CREATOR connects the platform to that constructor. Unlike the
 * admin-user entity, it carries no table or primary-key annotations.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implements Parcelable only, with no equals or hashCode, so two instances with the same
 * activity_id are still distinct objects to collections.
 */
public class ActivityEntity implements Parcelable{
    private String activity_id;                 //活动编号
    private String activity_account_id;         //主办方系统账户ID
    private String activity_name;               //活动名称
    private String activity_desc;               //活动简介
    private String activity_rule;               //报名规则

    private String sponsor_website;             //赞助商网址
    private String activity_picture;            //活动宣传图片
    private String reward_rule;                 //奖励规则
    private String activity_scope;              //报名范围
    /**
     * Kept as text, like end_time; no date parsing or start-before-end check happens in this
     * class.
     */
    private String start_time;                  //报名起始时间

    private String end_time;                    //报名截止时间
    private String activity_duration;           //活动时间
    private String appraise_rule;               //评分规则
    private String activity_contact;            //联系人
    private String activity_contact_phone;      //联系方式

    private String appraise_number;             //评价条目
    private String activity_status;             //审核状态
    /**
     * A string rather than a number, so any arithmetic on the amount needs parsing by the caller,
     * and null or non-numeric text has to be handled there.
     */
    private String money;                       //金额
    private String sponsor_id;                  //赞助商id

    /**
     * A field distinct from activity_status; both are parceled and printed separately, so neither
     * is derived from the other.
     */
    private String audit_status;                //审核状态
    private String created_at;                  //创建时间
    private String updated_at;                  //更新时间
    private String activities_for_short;        //活动简介简写
    private String comparison_state;            //对照状态

    private String sys_account_id;              //审核者
    private String organizer;                   //组织者
    /**
     * A count held as a string, in the same way as money.
     */
    private String number_people;               //活动参与人数


    /**
     * Used by Android to recreate an ActivityEntity from a Parcel; createFromParcel hands off to
     * the Parcel constructor, and newArray only allocates an empty array of the given length.
     */
    public static  Creator<ActivityEntity> CREATOR = new Creator<ActivityEntity>() {
        @Override
        public ActivityEntity createFromParcel(Parcel source) {
            return new ActivityEntity(source);
        }

        @Override
        public ActivityEntity[] newArray(int size) {
            return new ActivityEntity[size];
        }
    };

    /**
     * Reads the twenty-seven strings in the order writeToParcel wrote them: six from activity_id
     * to sponsor_website, six from activity_picture to activity_duration, twelve from
     * appraise_rule to comparison_state, then sys_account_id, organizer and number_people. That
     * order is the only link between the two sides, so a missing or swapped line shifts every
     * later value into the wrong field.
     */
    public ActivityEntity(Parcel in){
        this.activity_id = in.readString();
        this.activity_account_id = in.readString();
        this.activity_name = in.readString();
        this.activity_desc = in.readString();
        this.activity_rule = in.readString();
        this.sponsor_website = in.readString();

        this.activity_picture = in.readString();
        this.reward_rule = in.readString();
        this.activity_scope = in.readString();
        this.start_time = in.readString();
        this.end_time = in.readString();
        this.activity_duration = in.readString();

        this.appraise_rule = in.readString();
        this.activity_contact = in.readString();
        this.activity_contact_phone = in.readString();
        this.appraise_number = in.readString();
        this.activity_status = in.readString();
        this.money = in.readString();
        this.sponsor_id = in.readString();
        this.audit_status = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        this.activities_for_short = in.readString();
        this.comparison_state = in.readString();

        this.sys_account_id = in.readString();
        this.organizer = in.readString();
        this.number_people = in.readString();

    }

    /**
     * Writes each field with writeString, which also accepts null, so unset fields survive a round
     * trip as null. Any new field must be added here and in the Parcel constructor at the same
     * position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.activity_id);
        dest.writeString(this.activity_account_id);
        dest.writeString(this.activity_name);
        dest.writeString(this.activity_desc);
        dest.writeString(this.activity_rule);
        dest.writeString(this.sponsor_website);

        dest.writeString(this.activity_picture);
        dest.writeString(this.reward_rule);
        dest.writeString(this.activity_scope);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
        dest.writeString(this.activity_duration);

        dest.writeString(this.appraise_rule);
        dest.writeString(this.activity_contact);
        dest.writeString(this.activity_contact_phone);
        dest.writeString(this.appraise_number);
        dest.writeString(this.activity_status);
        dest.writeString(this.money);
        dest.writeString(this.sponsor_id);
        dest.writeString(this.audit_status);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        dest.writeString(this.activities_for_short);
        dest.writeString(this.comparison_state);

        dest.writeString(this.sys_account_id);
        dest.writeString(this.organizer);
        dest.writeString(this.number_people);

    }

    /**
     * Leaves all twenty-seven fields null; values can then be filled in through the setters.
     */
    public ActivityEntity(){
        super();
    }

    /**
     * Assigns all twenty-seven values in parameter order without checks. Every parameter is a
     * String, so two arguments passed in the wrong position still compile; callers must follow the
     * declaration order of the fields.
     */
    public ActivityEntity(String activity_id, String activity_account_id, String activity_name, String activity_desc, String activity_rule, String sponsor_website, String activity_picture, String reward_rule, String activity_scope, String start_time, String end_time, String activity_duration, String appraise_rule, String activity_contact, String activity_contact_phone, String appraise_number, String activity_status, String money, String sponsor_id, String audit_status, String created_at, String updated_at, String activities_for_short, String comparison_state, String sys_account_id, String organizer, String number_people) {
        this.activity_id = activity_id;
        this.activity_account_id = activity_account_id;
        this.activity_name = activity_name;
        this.activity_desc = activity_desc;
        this.activity_rule = activity_rule;
        this.sponsor_website = sponsor_website;
        this.activity_picture = activity_picture;
        this.reward_rule = reward_rule;
        this.activity_scope = activity_scope;
        this.start_time = start_time;
        this.end_time = end_time;
        this.activity_duration = activity_duration;
        this.appraise_rule = appraise_rule;
        this.activity_contact = activity_contact;
        this.activity_contact_phone = activity_contact_phone;
        this.appraise_number = appraise_number;
        this.activity_status = activity_status;
        this.money = money;
        this.sponsor_id = sponsor_id;
        this.audit_status = audit_status;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.activities_for_short = activities_for_short;
        this.comparison_state = comparison_state;
        this.sys_account_id = sys_account_id;
        this.organizer = organizer;
        this.number_people = number_people;
    }

    /**
     * No file descriptors are written, so 0 is returned.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The activity id as given; this class neither generates nor checks it.
     */
    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    /**
     * Has the same field name as the primary key of ActivityAdminUserEntity, but no lookup between
     * the two happens here.
     */
    public String getActivity_account_id() {
        return activity_account_id;
    }

    public void setActivity_account_id(String activity_account_id) {
        this.activity_account_id = activity_account_id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getActivity_desc() {
        return activity_desc;
    }

    public void setActivity_desc(String activity_desc) {
        this.activity_desc = activity_desc;
    }

    public String getActivity_rule() {
        return activity_rule;
    }

    public void setActivity_rule(String activity_rule) {
        this.activity_rule = activity_rule;
    }

    public String getSponsor_website() {
        return sponsor_website;
    }

    public void setSponsor_website(String sponsor_website) {
        this.sponsor_website = sponsor_website;
    }

    /**
     * Returns the picture reference as stored; nothing here loads or validates it.
     */
    public String getActivity_picture() {
        return activity_picture;
    }

    public void setActivity_picture(String activity_picture) {
        this.activity_picture = activity_picture;
    }

    public String getReward_rule() {
        return reward_rule;
    }

    public void setReward_rule(String reward_rule) {
        this.reward_rule = reward_rule;
    }

    public String getActivity_scope() {
        return activity_scope;
    }

    public void setActivity_scope(String activity_scope) {
        this.activity_scope = activity_scope;
    }

    /**
     * Returns the sign-up start time exactly as stored, since setStart_time accepts any text.
     */
    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    /**
     * Like getStart_time, returns unparsed text that callers must compare or format themselves.
     */
    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getActivity_duration() {
        return activity_duration;
    }

    public void setActivity_duration(String activity_duration) {
        this.activity_duration = activity_duration;
    }

    public String getAppraise_rule() {
        return appraise_rule;
    }

    public void setAppraise_rule(String appraise_rule) {
        this.appraise_rule = appraise_rule;
    }

    public String getActivity_contact() {
        return activity_contact;
    }

    public void setActivity_contact(String activity_contact) {
        this.activity_contact = activity_contact;
    }

    public String getActivity_contact_phone() {
        return activity_contact_phone;
    }

    public void setActivity_contact_phone(String activity_contact_phone) {
        this.activity_contact_phone = activity_contact_phone;
    }

    public String getAppraise_number() {
        return appraise_number;
    }

    public void setAppraise_number(String appraise_number) {
        this.appraise_number = appraise_number;
    }

    /**
     * Read independently of getAudit_status; changing one through its setter does not change the
     * other.
     */
    public String getActivity_status() {
        return activity_status;
    }

    public void setActivity_status(String activity_status) {
        this.activity_status = activity_status;
    }

    /**
     * Returns the raw text, or null if it was never set.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * Only the id is held; no sponsor object is loaded from it.
     */
    public String getSponsor_id() {
        return sponsor_id;
    }

    public void setSponsor_id(String sponsor_id) {
        this.sponsor_id = sponsor_id;
    }

    public String getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(String audit_status) {
        this.audit_status = audit_status;
    }

    /**
     * Creation time as text; updated_at is held separately, and neither is set automatically.
     */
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

    public String getActivities_for_short() {
        return activities_for_short;
    }

    public void setActivities_for_short(String activities_for_short) {
        this.activities_for_short = activities_for_short;
    }

    /**
     * Returned as stored; the class attaches no meaning to its values.
     */
    public String getComparison_state() {
        return comparison_state;
    }

    public void setComparison_state(String comparison_state) {
        this.comparison_state = comparison_state;
    }

    /**
     * Holds the reviewer's account id as text.
     */
    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getOrganizer() {
        return organizer;
    }

    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }

    /**
     * Returns the raw text of the participant count, which must be parsed before comparing or
     * adding.
     */
    public String getNumber_people() {
        return number_people;
    }

    public void setNumber_people(String number_people) {
        this.number_people = number_people;
    }

    /**
     * Prints every field in declaration order for logs and debugging, with null shown as 'null'.
     */
    @Override
    public String toString() {
        return "ActivityEntity{" +
                "activity_id='" + activity_id + '\'' +
                ", activity_account_id='" + activity_account_id + '\'' +
                ", activity_name='" + activity_name + '\'' +
                ", activity_desc='" + activity_desc + '\'' +
                ", activity_rule='" + activity_rule + '\'' +
                ", sponsor_website='" + sponsor_website + '\'' +
                ", activity_picture='" + activity_picture + '\'' +
                ", reward_rule='" + reward_rule + '\'' +
                ", activity_scope='" + activity_scope + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", activity_duration='" + activity_duration + '\'' +
                ", appraise_rule='" + appraise_rule + '\'' +
                ", activity_contact='" + activity_contact + '\'' +
                ", activity_contact_phone='" + activity_contact_phone + '\'' +
                ", appraise_number='" + appraise_number + '\'' +
                ", activity_status='" + activity_status + '\'' +
                ", money='" + money + '\'' +
                ", sponsor_id='" + sponsor_id + '\'' +
                ", audit_status='" + audit_status + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", activities_for_short='" + activities_for_short + '\'' +
                ", comparison_state='" + comparison_state + '\'' +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", organizer='" + organizer + '\'' +
                ", number_people='" + number_people + '\'' +
                '}';
    }
}
