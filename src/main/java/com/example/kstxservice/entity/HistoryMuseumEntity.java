/*
 * Holds one official exhibition-hall record. Most values are kept as strings, and coded string
 * flags get boolean views and int conversions. compareTo ranks records by their numeric
 * official_history_id, largest first. Records move between Android components as a Parcelable:
 * writeToParcel and the Parcel constructor handle the same fields in the same order, so the two
 * must stay aligned whenever a field is added. Theme lookups are handed to
 * HistoryMuseumThemeEnumFactory with the raw official_history_theme string.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

/**
 * Description：官方展馆实体
 */

public class HistoryMuseumEntity implements Parcelable,Comparable<HistoryMuseumEntity>{

    /**
     * A plain boolean rather than a coded string; it is parcelled as a single byte, 1 for true.
     */
    private boolean is_select;//选中编辑
    private String cover_photo;
    private String official_history_name;
    private String official_history_desc;
    private String updated_at;
    private String sys_account_id;
    private String num;
    private String skim_num;//浏览次数
    private String created_at;
    private String official_history_explain;
    private String shared_flg;
    private String history_type_name;
    /**
     * Also the sort key for compareTo, where it is compared as a number rather than as text.
     */
    private String official_history_id;//官方事迹id
    private String cover_photo_desc;
    private String nickname;
    /**
     * Read as a flag by isCharge_type, where only "2" counts as true.
     */
    private String charge_type;
    private String user_img;//授主头像
    private String panels_number;
    private String history_photo;
    private String buy_user_number;//付费人数
    private String start_number;
    private String official_history_type;
    private String official_type_subclass_id;
    private String subclass_name;
    private String construction_agent;//施工厂家
    private String construction_agent_name;//施工厂家名称
    private String official_history_theme;//事迹主题
    private String construction_agent_phone;//施工厂家联系方式
    private String verification_agent_code;
    private String historyCode;
    /**
     * Counts such as this one, skim_num and buy_user_number are held as strings, not numbers.
     */
    private String likeNumber;//点赞数
    /**
     * A boolean like is_select, parcelled as one byte and read back with != 0.
     */
    private boolean hadPay;
    private String isLike;
    private  String reward;//付费价格
    private String is_show_shop;//是否显示商店 1=显示
    private String is_show_timeline;//时间线
    /**
     * Coded the opposite way from the shop and timeline flags: "2" means reversed and "1" means
     * normal, as setSetReverse writes.
     */
    private String is_set_reverse;//播放顺序控制
    private  String sys_desc;
    private String create_type;//创建方式（1=自建，2=代建，3=共建）
    private String isJoinTxsgEvents;//是否已加入赛事
    /**
     * Parcelled as a nested Parcelable in the last position of both writeToParcel and the Parcel
     * constructor, so that position must match on both sides.
     */
    private VideoEntity videoEntity;//视频
    private String leave_message_number;//留言数量
    private String isAttention;//是否已关注 1=已关注
    private String txsg_events_name;//赛事名字
    private String txsg_events_id;//赛事id
    private String txsg_event_type;//1=大赛，2=活动
    private String template_id;//资源模板id
    private String cover_path;//封面url

    public String getCover_photo() {
        return cover_photo;
    }

    public void setCover_photo(String cover_photo) {
        this.cover_photo = cover_photo;
    }

    public String getOfficial_history_name() {
        return official_history_name;
    }

    public void setOfficial_history_name(String official_history_name) {
        this.official_history_name = official_history_name;
    }

    public String getOfficial_history_desc() {
        return official_history_desc;
    }

    public void setOfficial_history_desc(String official_history_desc) {
        this.official_history_desc = official_history_desc;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSkim_num() {
        return skim_num;
    }

    public void setSkim_num(String skim_num) {
        this.skim_num = skim_num;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getOfficial_history_explain() {
        return official_history_explain;
    }

    public void setOfficial_history_explain(String official_history_explain) {
        this.official_history_explain = official_history_explain;
    }

    public String getShared_flg() {
        return shared_flg;
    }

    public void setShared_flg(String shared_flg) {
        this.shared_flg = shared_flg;
    }

    public String getOfficial_history_id() {
        return official_history_id;
    }

    public void setOfficial_history_id(String official_history_id) {
        this.official_history_id = official_history_id;
    }

    public String getCover_photo_desc() {
        return cover_photo_desc;
    }

    public void setCover_photo_desc(String cover_photo_desc) {
        this.cover_photo_desc = cover_photo_desc;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCharge_type() {
        return charge_type;
    }

    /**
     * Returns true only when charge_type is exactly "2", so null or any other code gives false.
     * Calling equals on the literal keeps a null field from throwing.
     */
    public boolean isCharge_type(){
        return "2".equals(charge_type);
    }

    public void setCharge_type(String charge_type) {
        this.charge_type = charge_type;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getPanels_number() {
        return panels_number;
    }

    public void setPanels_number(String panels_number) {
        this.panels_number = panels_number;
    }

    public String getHistory_photo() {
        return history_photo;
    }

    public void setHistory_photo(String history_photo) {
        this.history_photo = history_photo;
    }

    public String getBuy_user_number() {
        return buy_user_number;
    }

    public void setBuy_user_number(String buy_user_number) {
        this.buy_user_number = buy_user_number;
    }

    public String getStart_number() {
        return start_number;
    }

    public void setStart_number(String start_number) {
        this.start_number = start_number;
    }

    public String getOfficial_history_type() {
        return official_history_type;
    }

    public void setOfficial_history_type(String official_history_type) {
        this.official_history_type = official_history_type;
    }

    public String getConstruction_agent() {
        return construction_agent;
    }

    public void setConstruction_agent(String construction_agent) {
        this.construction_agent = construction_agent;
    }

    public String getConstruction_agent_name() {
        return construction_agent_name;
    }

    public void setConstruction_agent_name(String construction_agent_name) {
        this.construction_agent_name = construction_agent_name;
    }

    public String getOfficial_history_theme() {
        return official_history_theme;
    }

    /**
     * Passes the raw official_history_theme string to HistoryMuseumThemeEnumFactory; what a null
     * or unknown theme yields is decided there.
     */
    public int getThemeLocalResourceID(){
        return HistoryMuseumThemeEnumFactory.getLocalResourceID(getOfficial_history_theme());
    }
    /**
     * Same lookup as getThemeLocalResourceID, but returns the enum instead of a resource id.
     */
    public HistoryMuseumThemeEnum getThemeEnum(){
        return HistoryMuseumThemeEnumFactory.getThemeEnum(getOfficial_history_theme());
    }

    public void setOfficial_history_theme(String official_history_theme) {
        this.official_history_theme = official_history_theme;
    }

    public String getConstruction_agent_phone() {
        return construction_agent_phone;
    }

    public void setConstruction_agent_phone(String construction_agent_phone) {
        this.construction_agent_phone = construction_agent_phone;
    }

    public String getVerification_agent_code() {
        return verification_agent_code;
    }

    public void setVerification_agent_code(String verification_agent_code) {
        this.verification_agent_code = verification_agent_code;
    }

    public String getHistory_type_name() {
        return history_type_name;
    }

    public void setHistory_type_name(String history_type_name) {
        this.history_type_name = history_type_name;
    }

    public String getOfficial_type_subclass_id() {
        return official_type_subclass_id;
    }

    public void setOfficial_type_subclass_id(String official_type_subclass_id) {
        this.official_type_subclass_id = official_type_subclass_id;
    }

    public String getSubclass_name() {
        return subclass_name;
    }

    public void setSubclass_name(String subclass_name) {
        this.subclass_name = subclass_name;
    }

    public String getHistoryCode() {
        return historyCode;
    }

    public void setHistoryCode(String historyCode) {
        this.historyCode = historyCode;
    }

    public String getLikeNumber() {
        return likeNumber;
    }

    public void setLikeNumber(String likeNumber) {
        this.likeNumber = likeNumber;
    }

    public boolean isHadPay() {
        return hadPay;
    }

    public void setHadPay(boolean hadPay) {
        this.hadPay = hadPay;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getIs_show_shop() {
        return is_show_shop;
    }

    /**
     * Returns true only for "1"; null, "2" or any other value gives false, so an unset field hides
     * the shop.
     */
    public boolean isShowShop() {
        boolean flag=false;
        if("1".equals(getIs_show_shop())){
            flag=true;
        }
        return flag;
    }

    public void setIs_show_shop(String is_show_shop) {
        this.is_show_shop = is_show_shop;
    }
    /**
     * Writes "1" for true and "2" for false, so isShowShop returns whatever value was last passed
     * here.
     */
    public void setIsShowShop(boolean flag) {
        this.is_show_shop = flag?"1":"2";
    }

    public String getIs_show_timeline() {
        return is_show_timeline;
    }

    /**
     * The timeline is on by default: only "2" turns it off, so null, "1" or any unknown code
     * counts as shown.
     */
    public boolean isShowTimeLine() {
        return !"2".equals(getIs_show_timeline());
    }

    public void setIs_show_timeline(String is_show_timeline) {
        this.is_show_timeline = is_show_timeline;
    }

    /**
     * Writes "1" or "2", matching the single "2" check in isShowTimeLine.
     */
    public void setIsShowTimeLine(boolean flag) {
        this.is_show_timeline = flag?"1":"2";
    }

    public String getIs_set_reverse() {
        return is_set_reverse;
    }

    /**
     * Returns true only for "2"; null or "1" means normal order.
     */
    public boolean isSetReverse() {
        return "2".equals(getIs_set_reverse());
    }

    public void setIs_set_reverse(String is_set_reverse) {
        this.is_set_reverse = is_set_reverse;
    }
    /**
     * Inverted compared with the shop and timeline setters: true writes "2" and false writes "1".
     */
    public void setSetReverse(boolean flag){
        this.is_set_reverse = flag?"2":"1";
    }

    public String getSys_desc() {
        return sys_desc;
    }

    public void setSys_desc(String sys_desc) {
        this.sys_desc = sys_desc;
    }

    public String getCreate_type() {
        return create_type;
    }
    public void setCreate_type(String create_type) {
        this.create_type = create_type;
    }

    /**
     * Int codes for create_type; each one equals the string that setCreate_type(int) stores, so
     * CREATE_BY_AGENT (2) is stored as "2".
     */
    public static int CREATE_BY_MYSELF =1;
    public static int CREATE_BY_AGENT =2;
    public static int CREATE_BY_TOGETHER =3;

    /**
     * Maps an int code to the stored string: 2 and 3 are kept as they are, while 0, 1 and any
     * other value (for example 7 or -1) all become "1". Both this overload and the String one
     * write the same field, so the last call wins.
     */
    public void setCreate_type(int create_type) {
        switch (create_type){
            case 0:
                this.create_type = "1";
                break;
            case 1:
                this.create_type = "1";
                break;
            case 2:
                this.create_type = "2";
                break;
            case 3:
                this.create_type = "3";
                break;
            default:
                this.create_type = "1";
                break;
        }
    }
    /**
     * Parses create_type with StrUtil.getZeroInt and maps the result back to a CREATE_BY_
     * constant: 2 gives agent, 3 gives together, and 0, 1 or any other parsed value falls back to
     * CREATE_BY_MYSELF. Example: after setCreate_type(3), create_type is "3" and this returns
     * CREATE_BY_TOGETHER.
     */
    public int getCreateTypeInt() {
        switch (StrUtil.getZeroInt(create_type)){
            case 0:
                return HistoryMuseumEntity.CREATE_BY_MYSELF;
            case 1:
                return HistoryMuseumEntity.CREATE_BY_MYSELF;
            case 2:
                return HistoryMuseumEntity.CREATE_BY_AGENT;
            case 3:
                return HistoryMuseumEntity.CREATE_BY_TOGETHER;
            default:
                return HistoryMuseumEntity.CREATE_BY_MYSELF;
        }
    }
    /**
     * Static form of the setCreate_type(int) table; it returns the same string without touching an
     * instance, so the two tables must be kept in step.
     */
    public static String getCreateTypeStr(int type) {
        switch (type){
            case 0:
                return "1";
            case 1:
                return "1";
            case 2:
                return "2";
            case 3:
                return "3";
            default:
                return "1";
        }
    }

    /**
     * Returns the literal name of the official_history_id field, so callers can use it as a key
     * without retyping the string.
     */
    public static String getOfficial_history_idStrName(){
        return "official_history_id";
    }

    /**
     * Each constant's value is the same text as its own name; a sender and a receiver only match
     * when both use the same constant.
     */
    public static String historyMuseumRewardPayOkBroadCast = "historyMuseumRewardPayOkBroadCast";
    public static String historyMuseumCteatetTotherBroadCast = "historyMuseumCteatetTotherBroadCast";
    public static String historyMuseumPanelsPayOkBroadCast = "historyMuseumPanelsPayOkBroadCast";
    public static String historyMuseumForPanelsSelectBroadCast = "historyMuseumForPanelsSelectBroadCast";

    public String getIsJoinTxsgEvents() {
        return isJoinTxsgEvents;
    }

    public void setIsJoinTxsgEvents(String isJoinTxsgEvents) {
        this.isJoinTxsgEvents = isJoinTxsgEvents;
    }

    public String getLeave_message_number() {
        return leave_message_number;
    }

    public void setLeave_message_number(String leave_message_number) {
        this.leave_message_number = leave_message_number;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }
    /**
     * Returns true only for "1"; null or "0" gives false.
     */
    public boolean isAttention(){
        boolean flag=false;
        if("1".equals(isAttention)){
            flag=true;
        }
        return flag;
    }

    /**
     * Writes "1" or "0". Attention uses "0" for false, while the shop and timeline flags use "2".
     */
    public void setIsAttention(boolean attention) {
            if(attention){
                isAttention = "1";
            }else{
                isAttention = "0";
            }
    }


    public String getTxsg_events_name() {
        return txsg_events_name;
    }

    public void setTxsg_events_name(String txsg_events_name) {
        this.txsg_events_name = txsg_events_name;
    }

    public String getTxsg_events_id() {
        return txsg_events_id;
    }

    public void setTxsg_events_id(String txsg_events_id) {
        this.txsg_events_id = txsg_events_id;
    }

    public String getTxsg_event_type() {
        return txsg_event_type;
    }

    public void setTxsg_event_type(String txsg_event_type) {
        this.txsg_event_type = txsg_event_type;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public String getCover_path() {
        return cover_path;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    public boolean isIs_select() {
        return is_select;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }

    /** 用户类型（1=普通，2=vip） */
    private String user_type;
    /** 企业电话 */
    private String company_phone;
    /** 三级域名 */
    private String domain_name;
    /** 授主地址 */
    private String sys_account_addr;
    /** 赛事话题id */
    private String txsg_event_topic_id;

    public String getUser_type() {
        return user_type;
    }

    /**
     * Maps an int user type to a string: exactly 1 gives "1", and every other int, including 0,
     * gives "2".
     */
    public static String getUser_type(int userType) {
        return userType==1?"1":"2";
    }

    /**
     * Reads in the opposite direction from the static mapping: only "2" gives 2, and null, "1" or
     * any unknown code gives 1. For example, setUserType(0) stores "2", which then reads back as
     * 2.
     */
    public int getUserType() {
        return "2".equals(user_type)?2:1;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }
    /**
     * Uses the same mapping as the static getUser_type(int).
     */
    public void setUserType(int userType) {
        this.user_type = userType==1?"1":"2";
    }


    public String getCompany_phone() {
        return company_phone;
    }

    public void setCompany_phone(String company_phone) {
        this.company_phone = company_phone;
    }

    public String getDomain_name() {
        return domain_name;
    }

    public void setDomain_name(String domain_name) {
        this.domain_name = domain_name;
    }

    public String getSys_account_addr() {
        return sys_account_addr;
    }

    public void setSys_account_addr(String sys_account_addr) {
        this.sys_account_addr = sys_account_addr;
    }

    public String getTxsg_event_topic_id() {
        return txsg_event_topic_id;
    }

    public void setTxsg_event_topic_id(String txsg_event_topic_id) {
        this.txsg_event_topic_id = txsg_event_topic_id;
    }

    public VideoEntity getVideoEntity() {
        return videoEntity;
    }

    public void setVideoEntity(VideoEntity videoEntity) {
        this.videoEntity = videoEntity;
    }

    @Override
    public String toString() {
        // Builds a debug string by concatenating the field values; videoEntity is printed through
        // its own toString.
        return "HistoryMuseumEntity{" +
                "cover_photo='" + cover_photo + '\'' +
                ", official_history_name='" + official_history_name + '\'' +
                ", official_history_desc='" + official_history_desc + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", num='" + num + '\'' +
                ", skim_num='" + skim_num + '\'' +
                ", created_at='" + created_at + '\'' +
                ", official_history_explain='" + official_history_explain + '\'' +
                ", shared_flg='" + shared_flg + '\'' +
                ", official_history_id='" + official_history_id + '\'' +
                ", cover_photo_desc='" + cover_photo_desc + '\'' +
                ", nickname='" + nickname + '\'' +
                ", charge_type='" + charge_type + '\'' +
                ", user_img='" + user_img + '\'' +
                ", panels_number='" + panels_number + '\'' +
                ", history_photo='" + history_photo + '\'' +
                ", buy_user_number='" + buy_user_number + '\'' +
                ", start_number='" + start_number + '\'' +
                ", official_history_type='" + official_history_type + '\'' +
                ", official_type_subclass_id='" + official_type_subclass_id + '\'' +
                ", history_type_name='" + history_type_name + '\'' +
                ", subclass_name='" + subclass_name + '\'' +
                ", construction_agent='" + construction_agent + '\'' +
                ", construction_agent_name='" + construction_agent_name + '\'' +
                ", official_history_theme='" + official_history_theme + '\'' +
                ", construction_agent_phone='" + construction_agent_phone + '\'' +
                ", verification_agent_code='" + verification_agent_code + '\'' +
                ", historyCode='" + historyCode + '\'' +
                ", likeNumber='" + likeNumber + '\'' +
                ", hadPay=" + hadPay +
                ", isLike='" + isLike + '\'' +
                ", reward='" + reward + '\'' +
                ", is_show_shop='" + is_show_shop + '\'' +
                ", is_show_timeline='" + is_show_timeline + '\'' +
                ", sys_desc='" + sys_desc + '\'' +
                ", create_type='" + create_type + '\'' +
                ", isJoinTxsgEvents='" + isJoinTxsgEvents + '\'' +
                ", leave_message_number='" + leave_message_number + '\'' +
                ", isAttention='" + isAttention + '\'' +
                ", txsg_events_name='" + txsg_events_name + '\'' +
                ", txsg_events_id='" + txsg_events_id + '\'' +
                ", txsg_event_type='" + txsg_event_type + '\'' +
                ", template_id='" + template_id + '\'' +
                ", cover_path='" + cover_path + '\'' +
                ", is_select=" + is_select +
                ", user_type='" + user_type + '\'' +
                ", company_phone='" + company_phone + '\'' +
                ", domain_name='" + domain_name + '\'' +
                ", sys_account_addr='" + sys_account_addr + '\'' +
                ", txsg_event_topic_id='" + txsg_event_topic_id + '\'' +
                ", videoEntity=" + videoEntity +
                '}';
    }

    /**
     * Example: ids "12" and "7" give thisId 12 > otherId 7, so the result is -1 and id 12 sorts
     * ahead. Because the ids are compared after conversion, "12" comes before "7" even though it
     * would come after it as text.
     */
    @Override
    public int compareTo(HistoryMuseumEntity o) {
        // 按id降序：id较大者排在前面
        int oldFlag=-1;

        int newFlag=1;

        // Equal ids return 0, so a.compareTo(b) and b.compareTo(a) always have opposite signs.
        int thisId = StrUtil.getZeroInt(this.getOfficial_history_id());
        int otherId = StrUtil.getZeroInt(o.getOfficial_history_id());
        // Comparing with > and < rather than returning thisId - otherId avoids int overflow when
        // the ids are far apart.
        return thisId > otherId ? oldFlag : (thisId < otherId ? newFlag : 0);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format. The Parcel constructor reads fields in exactly this
     * sequence, so any field that is added, removed or moved must be changed in both places;
     * otherwise every later field is read into the wrong member.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cover_photo);
        dest.writeString(this.official_history_name);
        dest.writeString(this.official_history_desc);
        dest.writeString(this.updated_at);
        dest.writeString(this.sys_account_id);
        dest.writeString(this.num);
        dest.writeString(this.skim_num);
        dest.writeString(this.created_at);
        dest.writeString(this.official_history_explain);
        dest.writeString(this.shared_flg);
        dest.writeString(this.official_history_id);
        dest.writeString(this.cover_photo_desc);
        dest.writeString(this.nickname);
        dest.writeString(this.charge_type);
        dest.writeString(this.user_img);
        dest.writeString(this.panels_number);
        dest.writeString(this.history_photo);
        dest.writeString(this.buy_user_number);
        dest.writeString(this.start_number);
        dest.writeString(this.official_history_type);
        dest.writeString(this.official_type_subclass_id);
        dest.writeString(this.history_type_name);
        dest.writeString(this.subclass_name);
        dest.writeString(this.construction_agent);
        dest.writeString(this.construction_agent_name);
        dest.writeString(this.official_history_theme);
        dest.writeString(this.construction_agent_phone);
        dest.writeString(this.verification_agent_code);
        dest.writeString(this.historyCode);
        dest.writeString(this.likeNumber);
        // Parcel has no boolean write here, so the flag goes out as byte 1 or 0, matching the != 0
        // check on read.
        dest.writeByte(this.hadPay ? (byte) 1 : (byte) 0);
        dest.writeString(this.isLike);
        dest.writeString(this.reward);
        dest.writeString(this.is_show_shop);
        dest.writeString(this.is_show_timeline);
        dest.writeString(this.is_set_reverse);
        dest.writeString(this.sys_desc);
        dest.writeString(this.create_type);
        dest.writeString(this.isJoinTxsgEvents);
        dest.writeString(this.leave_message_number);
        dest.writeString(this.isAttention);
        dest.writeString(this.txsg_events_name);
        dest.writeString(this.txsg_events_id);
        dest.writeString(this.txsg_event_type);
        dest.writeString(this.template_id);
        dest.writeString(this.cover_path);
        dest.writeByte(this.is_select ? (byte) 1 : (byte) 0);
        dest.writeString(this.user_type);
        dest.writeString(this.company_phone);
        dest.writeString(this.domain_name);
        dest.writeString(this.sys_account_addr);
        dest.writeString(this.txsg_event_topic_id);
        // Passes flags through so the nested VideoEntity is written with the same write flags as
        // this object.
        dest.writeParcelable(this.videoEntity, flags);
    }

    /**
     * Empty constructor for building an instance field by field through the setters.
     */
    public HistoryMuseumEntity() {
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; CREATOR calls this constructor to
     * rebuild an instance.
     */
    protected HistoryMuseumEntity(Parcel in) {
        this.cover_photo = in.readString();
        this.official_history_name = in.readString();
        this.official_history_desc = in.readString();
        this.updated_at = in.readString();
        this.sys_account_id = in.readString();
        this.num = in.readString();
        this.skim_num = in.readString();
        this.created_at = in.readString();
        this.official_history_explain = in.readString();
        this.shared_flg = in.readString();
        this.official_history_id = in.readString();
        this.cover_photo_desc = in.readString();
        this.nickname = in.readString();
        this.charge_type = in.readString();
        this.user_img = in.readString();
        this.panels_number = in.readString();
        this.history_photo = in.readString();
        this.buy_user_number = in.readString();
        this.start_number = in.readString();
        this.official_history_type = in.readString();
        this.official_type_subclass_id = in.readString();
        this.history_type_name = in.readString();
        this.subclass_name = in.readString();
        this.construction_agent = in.readString();
        this.construction_agent_name = in.readString();
        this.official_history_theme = in.readString();
        this.construction_agent_phone = in.readString();
        this.verification_agent_code = in.readString();
        this.historyCode = in.readString();
        this.likeNumber = in.readString();
        this.hadPay = in.readByte() != 0;
        this.isLike = in.readString();
        this.reward = in.readString();
        this.is_show_shop = in.readString();
        this.is_show_timeline = in.readString();
        this.is_set_reverse = in.readString();
        this.sys_desc = in.readString();
        this.create_type = in.readString();
        this.isJoinTxsgEvents = in.readString();
        this.leave_message_number = in.readString();
        this.isAttention = in.readString();
        this.txsg_events_name = in.readString();
        this.txsg_events_id = in.readString();
        this.txsg_event_type = in.readString();
        this.template_id = in.readString();
        this.cover_path = in.readString();
        this.is_select = in.readByte() != 0;
        this.user_type = in.readString();
        this.company_phone = in.readString();
        this.domain_name = in.readString();
        this.sys_account_addr = in.readString();
        this.txsg_event_topic_id = in.readString();
        // Uses VideoEntity's class loader so that the nested parcelable's class can be resolved
        // while unparcelling.
        this.videoEntity = in.readParcelable(VideoEntity.class.getClassLoader());
    }

    /**
     * Android looks up this public static field, named CREATOR, to rebuild instances from a Parcel
     * and to allocate typed arrays of them.
     */
    public static final Parcelable.Creator<HistoryMuseumEntity> CREATOR = new Parcelable.Creator<HistoryMuseumEntity>() {
        @Override
        public HistoryMuseumEntity createFromParcel(Parcel source) {
            return new HistoryMuseumEntity(source);
        }

        @Override
        public HistoryMuseumEntity[] newArray(int size) {
            return new HistoryMuseumEntity[size];
        }
    };
}
