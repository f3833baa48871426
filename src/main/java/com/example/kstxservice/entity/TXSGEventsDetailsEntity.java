/*
 * Holds one event record as a flat set of string fields with plain getters and setters, and moves
 * it between Android components through Parcelable. A few methods derive values from the raw
 * strings. The status string is mapped through the nested TXSGEventsStatusEnums to decide whether
 * the event can be edited or deleted. The event type string is converted to and from an int, and
 * the collect flag is read and written as "1" or "0". writeToParcel and the Parcel constructor
 * must keep the same field order, with the isSelect byte last, or every field after the first
 * mismatch reads the wrong value.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

/**
 * Implements Parcelable so instances can travel in a Bundle or Intent; CREATOR rebuilds them
 * through the protected Parcel constructor.
 */
public class TXSGEventsDetailsEntity implements Parcelable {

    /**
     * Every data field is a String, including counts, ids, times and flags, so numeric use goes
     * through conversions such as StrUtil.getZeroInt. A field added here must also go into
     * writeToParcel and the Parcel constructor at matching positions to survive parceling, and
     * into toString to be shown there.
     */
    private String join_works_number;
    private String txsg_events_theme;
    private String events_photo;
    private String txsg_events_introduce;
    private String join_user_number;
    private String sys_account_id;
    private String txsg_events_name;
    private String txsg_events_sponsor;
    private String created_at;
    private String tsxg_events_principal;
    private String txsg_events_appraise_reward;
    private String project_name;
    private String user_img;
    private String project_type;
    private String txsg_events_id;
    private String updated_at;
    private String txsg_events_rule;
    private String txsg_events_end_time;
    private String txsg_events_start_time;
    private String txsg_events_hostunit;
    private String txsg_events_address;
    /**
     * Raw status code. Read it through getEventsStatusEnum rather than comparing strings, since
     * canEdit and canDelete depend on that mapping.
     */
    private String events_status;
    private String audit_pass_time;
    private String txsg_events_project;
    /**
     * Stores the numeric event type as text; getTxsgEventType and setTxsgEventType convert it to
     * and from int.
     */
    private String txsg_event_type;
    /** 浏览量*/
    private String skim_num;
    private String topic_type_id;
    /** 类型的名字*/
    private String type_name;

    // 是否被收藏
    private String isCollect;
    private String collect_id;

    /**
     * The only field that is not a String. As a primitive it starts false, and it is parceled as
     * one byte.
     */
    private boolean isSelect;

    /**
     * Static and non-final, so the value is shared by every instance, and the static setters below
     * change it for all callers at once.
     */
    public static String type_join="1";
    public static String type_create="2";

    /**
     * Leaves every String field null and isSelect false until setters fill them.
     */
    public TXSGEventsDetailsEntity() {
    }


    /** 获取对象的简单类名
     * @return String */
    public static String  getSimpleName() {
        // Returns the class name without its package, "TXSGEventsDetailsEntity"; being static, it
        // needs no instance.
        return TXSGEventsDetailsEntity.class.getSimpleName();
    }

    public String getJoin_works_number() {
        return join_works_number;
    }

    public void setJoin_works_number(String join_works_number) {
        this.join_works_number = join_works_number;
    }

    public String getTxsg_events_theme() {
        return txsg_events_theme;
    }

    public void setTxsg_events_theme(String txsg_events_theme) {
        this.txsg_events_theme = txsg_events_theme;
    }

    public String getEvents_photo() {
        return events_photo;
    }

    public void setEvents_photo(String events_photo) {
        this.events_photo = events_photo;
    }

    public String getTxsg_events_introduce() {
        return txsg_events_introduce;
    }

    public void setTxsg_events_introduce(String txsg_events_introduce) {
        this.txsg_events_introduce = txsg_events_introduce;
    }

    public String getJoin_user_number() {
        return join_user_number;
    }

    public void setJoin_user_number(String join_user_number) {
        this.join_user_number = join_user_number;
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getTxsg_events_name() {
        return txsg_events_name;
    }

    public void setTxsg_events_name(String txsg_events_name) {
        this.txsg_events_name = txsg_events_name;
    }

    public String getTxsg_events_sponsor() {
        return txsg_events_sponsor;
    }

    public void setTxsg_events_sponsor(String txsg_events_sponsor) {
        this.txsg_events_sponsor = txsg_events_sponsor;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getTsxg_events_principal() {
        return tsxg_events_principal;
    }

    public void setTsxg_events_principal(String tsxg_events_principal) {
        this.tsxg_events_principal = tsxg_events_principal;
    }

    public String getTxsg_events_appraise_reward() {
        return txsg_events_appraise_reward;
    }

    public void setTxsg_events_appraise_reward(String txsg_events_appraise_reward) {
        this.txsg_events_appraise_reward = txsg_events_appraise_reward;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getProject_type() {
        return project_type;
    }

    public void setProject_type(String project_type) {
        this.project_type = project_type;
    }

    public String getTxsg_events_id() {
        return txsg_events_id;
    }

    public void setTxsg_events_id(String txsg_events_id) {
        this.txsg_events_id = txsg_events_id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getTxsg_events_rule() {
        return txsg_events_rule;
    }

    public void setTxsg_events_rule(String txsg_events_rule) {
        this.txsg_events_rule = txsg_events_rule;
    }

    public String getTxsg_events_end_time() {
        return txsg_events_end_time;
    }

    public void setTxsg_events_end_time(String txsg_events_end_time) {
        this.txsg_events_end_time = txsg_events_end_time;
    }

    public String getTxsg_events_start_time() {
        return txsg_events_start_time;
    }

    public void setTxsg_events_start_time(String txsg_events_start_time) {
        this.txsg_events_start_time = txsg_events_start_time;
    }

    public String getTxsg_events_hostunit() {
        return txsg_events_hostunit;
    }

    public void setTxsg_events_hostunit(String txsg_events_hostunit) {
        this.txsg_events_hostunit = txsg_events_hostunit;
    }

    public String getTxsg_events_address() {
        return txsg_events_address;
    }

    public void setTxsg_events_address(String txsg_events_address) {
        this.txsg_events_address = txsg_events_address;
    }

    public String getEvents_status() {
        return events_status;
    }

    /**
     * Converts the raw status on each call, with no caching. For example, "4" gives
     * events_finished, and any value getEnumsByStr does not map to 1–6 gives defaultstatus.
     */
    public TXSGEventsStatusEnums getEventsStatusEnum(){
        return TXSGEventsStatusEnums.getEnumsByStr(getEvents_status());
    }

    /** 判断是否能够编辑 */
    public boolean canEdit(){
        // True for every status except events_ING. An event with status "3" cannot be edited,
        // while an unmapped status (defaultstatus) still can.
        return getEventsStatusEnum()!=TXSGEventsStatusEnums.events_ING;
    }

    /** 判断是否能够删除*/
    public boolean canDelete(){
        // Uses the same rule as canEdit: only status "3" (events_ING) blocks deletion. Changing
        // one method's rule does not change the other.
        return getEventsStatusEnum()!=TXSGEventsStatusEnums.events_ING;
    }

    /** (void) setEvents_status:
     * @param events_status
     * 0.未定义,1.保存,2.提交,3.进行中,4.已结束,5.禁用,6-审核失败
     */
    public void setEvents_status(String events_status) {
        // Stored as given, with no validation. An out-of-range code is accepted here and only
        // resolves to defaultstatus when read through getEventsStatusEnum.
        this.events_status = events_status;
    }

    public String getAudit_pass_time() {
        return audit_pass_time;
    }

    public void setAudit_pass_time(String audit_pass_time) {
        this.audit_pass_time = audit_pass_time;
    }

    public String getTxsg_events_project() {
        return txsg_events_project;
    }

    public void setTxsg_events_project(String txsg_events_project) {
        this.txsg_events_project = txsg_events_project;
    }

    public String getTxsg_event_type() {
        return txsg_event_type;
    }


    /**
     * Int codes that correspond to getTxsgEventType() results. As non-final statics, reassigning
     * them changes the value every caller sees.
     */
    public static int txsg_event_type_txsg=0;
    public static int txsg_event_type_topic =1;


    public int getTxsgEventType() {
        // The String field is parsed by StrUtil.getZeroInt, so "1" yields 1, equal to
        // txsg_event_type_topic.
        return StrUtil.getZeroInt(getTxsg_event_type());
    }


    public void setTxsgEventType(int txsgEventfrom){
        // Stores the decimal text of the int, so txsg_event_type_topic (1) becomes "1" and a later
        // getTxsgEventType returns the same 1.
        setTxsg_event_type(String.valueOf(txsgEventfrom));
    }

    /**
     * 采风（TXSGEventsDetailsEntity.txsg_event_type_txsg） = 0;
     * 话题（TXSGEventsDetailsEntity.txsg_event_type_topic） = 1;
     * @see #txsg_event_type_topic
     * @see #txsg_event_type_txsg
     * */
    public void setTxsg_event_type(String txsg_event_type) {
        this.txsg_event_type = txsg_event_type;
    }

    public String getSkim_num() {
        return skim_num;
    }

    public void setSkim_num(String skim_num) {
        this.skim_num = skim_num;
    }

    public String getTopic_type_id() {
        return topic_type_id;
    }

    public void setTopic_type_id(String topic_type_id) {
        this.topic_type_id = topic_type_id;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public static String getType_join() {
        return type_join;
    }

    public static void setType_join(String type_join) {
        TXSGEventsDetailsEntity.type_join = type_join;
    }

    public static String getType_create() {
        return type_create;
    }

    public static void setType_create(String type_create) {
        TXSGEventsDetailsEntity.type_create = type_create;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public boolean isCollect(){
        // Putting the constant first means a null isCollect returns false rather than throwing.
        return "1".equals(isCollect);
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        // Writes "1" for true and "0" for false through the String setter, so isCollect()
        // afterwards returns the value passed here.
        setIsCollect(isCollect ?"1":"0");
    }

    public String getCollect_id() {
        return collect_id;
    }

    public void setCollect_id(String collect_id) {
        this.collect_id = collect_id;
    }

    @Override
    public String toString() {
        // Lists every field by its raw value, including isSelect; null fields appear as the text
        // null.
        return "TXSGEventsDetailsEntity{" +
                "join_works_number='" + join_works_number + '\'' +
                ", txsg_events_theme='" + txsg_events_theme + '\'' +
                ", events_photo='" + events_photo + '\'' +
                ", txsg_events_introduce='" + txsg_events_introduce + '\'' +
                ", join_user_number='" + join_user_number + '\'' +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", txsg_events_name='" + txsg_events_name + '\'' +
                ", txsg_events_sponsor='" + txsg_events_sponsor + '\'' +
                ", created_at='" + created_at + '\'' +
                ", tsxg_events_principal='" + tsxg_events_principal + '\'' +
                ", txsg_events_appraise_reward='" + txsg_events_appraise_reward + '\'' +
                ", project_name='" + project_name + '\'' +
                ", user_img='" + user_img + '\'' +
                ", project_type='" + project_type + '\'' +
                ", txsg_events_id='" + txsg_events_id + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", txsg_events_rule='" + txsg_events_rule + '\'' +
                ", txsg_events_end_time='" + txsg_events_end_time + '\'' +
                ", txsg_events_start_time='" + txsg_events_start_time + '\'' +
                ", txsg_events_hostunit='" + txsg_events_hostunit + '\'' +
                ", txsg_events_address='" + txsg_events_address + '\'' +
                ", events_status='" + events_status + '\'' +
                ", audit_pass_time='" + audit_pass_time + '\'' +
                ", txsg_events_project='" + txsg_events_project + '\'' +
                ", txsg_event_type='" + txsg_event_type + '\'' +
                ", skim_num='" + skim_num + '\'' +
                ", topic_type_id='" + topic_type_id + '\'' +
                ", type_name='" + type_name + '\'' +
                ", isCollect='" + isCollect + '\'' +
                ", collect_id='" + collect_id + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }

    /**
     * Static accessor for CREATOR that returns the same final instance on every call.
     */
    public static Creator<TXSGEventsDetailsEntity> getCREATOR() {
        return CREATOR;
    }

    /**
     * 文采风活动状态
     * 0.未定义,1.保存,2.提交,3.进行中,4.已结束,5.禁用,6-审核失败
     */
    public enum TXSGEventsStatusEnums {
        /**
         * Declaration order matches the codes 0–6 in the comment above. The conversions below use
         * explicit switches rather than ordinal(), so reordering the constants does not change any
         * mapping.
         */
        defaultstatus,
        events_save,
        events_commit,
        events_ING,
        events_finished,
        events_forbidden,
        events_fail_pass,
        ;

        /**
         * Maps each constant to its code text; for example, events_forbidden gives "5". enu must
         * not be null, because switching on a null enum throws NullPointerException.
         */
        public static String  getStringByEnum(TXSGEventsStatusEnums enu){
            String str="0";
            switch (enu){
                case defaultstatus:
                    str="0";
                    break;
                case events_save:
                    str="1";
                    break;
                case events_commit:
                    str="2";
                    break;
                case events_ING:
                    str="3";
                    break;
                case events_finished:
                    str="4";
                    break;
                case events_forbidden:
                    str="5";
                    break;
                case events_fail_pass:
                    str="6";
                    break;
            }
            return str;
        }


        /**
         * Takes the raw status text as stored in events_status.
         */
        public static TXSGEventsStatusEnums getEnumsByStr(String status_id){
            // Starting from defaultstatus covers any integer outside 0–6: no case matches, and the
            // initial value is returned.
            TXSGEventsStatusEnums enu=defaultstatus;
            // Turning the text into an int is left to StrUtil.getZeroInt. getStringByEnum inverts
            // this mapping for codes 0–6, so "2" → events_commit → "2".
            switch (StrUtil.getZeroInt(status_id)){
                case 0:
                    enu=defaultstatus;
                    break;
                case 1:
                    enu=events_save;
                    break;
                case 2:
                    enu=events_commit;
                    break;
                case 3:
                    enu=events_ING;
                    break;
                case 4:
                    enu=events_finished;
                    break;
                case 5:
                    enu=events_forbidden;
                    break;
                case 6:
                    enu=events_fail_pass;
                    break;
            }
            return enu;
        }


        /**
         * Returns a display label for each constant. defaultstatus and the initial value share one
         * label, so code 0 and an unmapped code show the same text. A null enu throws, as in
         * getStringByEnum.
         */
        public static String getStatusNameByEnum(TXSGEventsStatusEnums enu){
            String str="非法状态";
            switch (enu){
                case defaultstatus:
                    str="非法状态";
                    break;
                case events_save:
                    str="未提交";
                    break;
                case events_commit:
                    str="审核中";
                    break;
                case events_ING:
                    str="进行中";
                    break;
                case events_finished:
                    str="已结束";
                    break;
                case events_forbidden:
                    str="已禁用";
                    break;
                case events_fail_pass:
                    str="审核失败";
                    break;
            }
            return str;
        }


        /**
         * Chains getEnumsByStr and getStatusNameByEnum. For example, "3" → events_ING → the
         * in-progress label, and any unmapped code yields the defaultstatus label.
         */
        public static String getStatusNameByStr(String str){
            TXSGEventsStatusEnums enums= getEnumsByStr(str);
            return getStatusNameByEnum(enums);
        }


    }

    /**
     * Returns 0 because only strings and one byte are written, with no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 30 strings and then one byte. The Parcel constructor reads them in exactly this
     * order, so inserting, removing or reordering a write without the matching read shifts every
     * later field.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.join_works_number);
        dest.writeString(this.txsg_events_theme);
        dest.writeString(this.events_photo);
        dest.writeString(this.txsg_events_introduce);
        dest.writeString(this.join_user_number);
        dest.writeString(this.sys_account_id);
        dest.writeString(this.txsg_events_name);
        dest.writeString(this.txsg_events_sponsor);
        dest.writeString(this.created_at);
        dest.writeString(this.tsxg_events_principal);
        dest.writeString(this.txsg_events_appraise_reward);
        dest.writeString(this.project_name);
        dest.writeString(this.user_img);
        dest.writeString(this.project_type);
        dest.writeString(this.txsg_events_id);
        dest.writeString(this.updated_at);
        dest.writeString(this.txsg_events_rule);
        dest.writeString(this.txsg_events_end_time);
        dest.writeString(this.txsg_events_start_time);
        dest.writeString(this.txsg_events_hostunit);
        dest.writeString(this.txsg_events_address);
        dest.writeString(this.events_status);
        dest.writeString(this.audit_pass_time);
        dest.writeString(this.txsg_events_project);
        dest.writeString(this.txsg_event_type);
        dest.writeString(this.skim_num);
        dest.writeString(this.topic_type_id);
        dest.writeString(this.type_name);
        dest.writeString(this.isCollect);
        dest.writeString(this.collect_id);
        // isSelect is encoded as byte 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Outside the package and subclasses,
     * it is reached only through CREATOR.createFromParcel.
     */
    protected TXSGEventsDetailsEntity(Parcel in) {
        this.join_works_number = in.readString();
        this.txsg_events_theme = in.readString();
        this.events_photo = in.readString();
        this.txsg_events_introduce = in.readString();
        this.join_user_number = in.readString();
        this.sys_account_id = in.readString();
        this.txsg_events_name = in.readString();
        this.txsg_events_sponsor = in.readString();
        this.created_at = in.readString();
        this.tsxg_events_principal = in.readString();
        this.txsg_events_appraise_reward = in.readString();
        this.project_name = in.readString();
        this.user_img = in.readString();
        this.project_type = in.readString();
        this.txsg_events_id = in.readString();
        this.updated_at = in.readString();
        this.txsg_events_rule = in.readString();
        this.txsg_events_end_time = in.readString();
        this.txsg_events_start_time = in.readString();
        this.txsg_events_hostunit = in.readString();
        this.txsg_events_address = in.readString();
        this.events_status = in.readString();
        this.audit_pass_time = in.readString();
        this.txsg_events_project = in.readString();
        this.txsg_event_type = in.readString();
        this.skim_num = in.readString();
        this.topic_type_id = in.readString();
        this.type_name = in.readString();
        this.isCollect = in.readString();
        this.collect_id = in.readString();
        // Any non-zero byte reads as true, matching the 1 written for a selected item.
        this.isSelect = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<TXSGEventsDetailsEntity> CREATOR = new Creator<TXSGEventsDetailsEntity>() {
        @Override
        public TXSGEventsDetailsEntity createFromParcel(Parcel source) {
            return new TXSGEventsDetailsEntity(source);
        }

        @Override
        public TXSGEventsDetailsEntity[] newArray(int size) {
            // Only allocates an array of nulls of the requested size for Android to fill.
            return new TXSGEventsDetailsEntity[size];
        }
    };

}
