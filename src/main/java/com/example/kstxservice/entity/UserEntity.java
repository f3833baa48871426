/*
 * Holds one user's profile as a LiteOrm row in table "UserEntity" and as an Android Parcelable,
 * and runs the side effects of logging in and out. Server values are kept as strings, including
 * counts and flags, and a few helpers turn them into booleans or user-mode ints. sendLogin saves
 * the entity in UserDataCache, sets a JPush alias, signs into JMessage IM and broadcasts the
 * entity. sendCancelLogin deletes the alias, logs out of IM, clears the cache and broadcasts a
 * cancel action. writeToParcel and the Parcel constructor must handle fields in the same order,
 * because values are read back by position.
 */
package com.example.kstxservice.entity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.example.kstxservice.internets.OnCallBackLisenter;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.jmssage.SharePreferenceManager;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.File;
import java.util.Random;

/**
 * 用户信息
 */
@Table("UserEntity")
public class UserEntity implements Parcelable {
    //个人用户
    public static final int USER_MODE_PERSONAL = 1;
    //公司用户
    public static final int USER_MODE_COMPANY = 2;

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    //账户id
    @PrimaryKey(AssignType.BY_MYSELF)
    private String sys_account_id;
    //昵称
    private String sys_account_name;
    //邮箱
    private String sys_account_email;
    //手机号
    private String phone;
    //头像
    private String user_img;
    //地址
    private String sys_account_addr;
    //真实姓名
    private String sys_account_real_name;
    //所在公司
    private String sys_account_company;
    //加入时间
    private String created_at;
    //升级时间(更新)
    private String updated_at;
    //籍贯
    private String birth_place;
    //职位
    private String dpostion;
    //用户名
    private String username;
    //用户昵称
    private String nickname;
    //用户简介
    private String sys_desc;
    //用户性别
    private String sex;
    //所在地居住信息
    private String livenow;
    //出生年月
    private String birthday;
    private String dday;
    private String family_tree_id;
    //用户星级
    private String star;
    //默认家族创建人的id
    private String defaultFamilyCreateUserID;
    //朋友圈id
    private String timeline_id;
    //微信昵称
    private String wx_nickname;
    //微信openid
    private String wx_open_id;
    //成长计划里面的级别名称
    private String rank;
    private String historiographer_status;
    private String historiographer_disable;
    private String userGoodHistoryType;
    private String userGoodHistoryTypeName;
    //省份code
    private String province_code;
    //城市code
    private String city_code;
    //地区code
    private String county_code;
    //是否有登录密码
    private String hadPwd;
    //用户收藏的数量
    private String collect_number;
    //用户关注的数量
    private String attention_number;
    //最近访问人数
    private String visitor_number;
    //铜豆数量
    private String bean_number;
    //代金券数量
    private String coupon_number;
    //是否关注作者: 1,表示未关注 2,表示已关注
    private String isAttention;
    //对主人公评价的条数
    private String historier_evaluate_number;
    //构建经纪人的id
    private String construction_agent_id;
    //是否设置过支付码
    private String isPaymentCode;
    //未读消息数量
    private String unreadNumber;
    //点赞数量
    private String like_number;
    //是否是个人用户： 1，是，2，否
    private String user_type;

    //公司座机
    private String company_phone;
    //职位
    private String work_positon;
    // 成长计划 优质档案写手等级
    private String quality_writer_rank;
    //档案写手 成长等级
    private String works_rank;
    //头像
    private String user_img_thumb;

    //是否是VIP
    private String isVIP;
    //VIP到期时间
    private String end_time;
    //视频是否有水印,1有,非1没有
    private String is_watermark;

    /**
     * No-argument constructor that leaves every field null. Callers fill the entity through the
     * setters, while CREATOR builds instances through the Parcel constructor below.
     */
    public UserEntity() {
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    /**
     * 返回极光的id
     */
    public String getJiGuangId() {
        // Builds the IM user name by prefixing the account id, so an id of "1024" gives "sjd1024".
        // A null id gives "sjdnull", because string concatenation prints null as text.
        return "sjd" + getSys_account_id();
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getSys_account_name() {
        return sys_account_name;
    }

    public void setSys_account_name(String sys_account_name) {
        this.sys_account_name = sys_account_name;
    }

    public String getSys_account_email() {
        return sys_account_email;
    }

    public void setSys_account_email(String sys_account_email) {
        this.sys_account_email = sys_account_email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getSys_account_addr() {
        return sys_account_addr;
    }

    public void setSys_account_addr(String sys_account_addr) {
        this.sys_account_addr = sys_account_addr;
    }

    public String getSys_account_real_name() {
        return sys_account_real_name;
    }

    public void setSys_account_real_name(String sys_account_real_name) {
        this.sys_account_real_name = sys_account_real_name;
    }

    public String getSys_account_company() {
        return sys_account_company;
    }

    public void setSys_account_company(String sys_account_company) {
        this.sys_account_company = sys_account_company;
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

    public String getBirth_place() {
        return birth_place;
    }

    public void setBirth_place(String birth_place) {
        this.birth_place = birth_place;
    }

    public String getDpostion() {
        return dpostion;
    }

    public void setDpostion(String dpostion) {
        this.dpostion = dpostion;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSys_desc() {
        return sys_desc;
    }

    public void setSys_desc(String sys_desc) {
        this.sys_desc = sys_desc;
    }

    public String getSex() {
        return sex;
    }

    public boolean isMasculinity() {
        // Only the exact string "1" counts as true, so a null, empty or other sex value gives
        // false.
        return "1".equals(getSex());
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLivenow() {
        return livenow;
    }

    public void setLivenow(String livenow) {
        this.livenow = livenow;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getDday() {
        return dday;
    }

    public void setDday(String dday) {
        this.dday = dday;
    }

    public void setFamily_tree_id(String family_tree_id) {
        this.family_tree_id = family_tree_id;
    }

    public String getFamily_tree_id() {
        return family_tree_id;
    }

    public String getDefaultFamilyCreateUserID() {
        return defaultFamilyCreateUserID;
    }

    public void setDefaultFamilyCreateUserID(String defaultFamilyCreateUserID) {
        this.defaultFamilyCreateUserID = defaultFamilyCreateUserID;
    }

    public String getTimeline_id() {
        return timeline_id;
    }

    public void setTimeline_id(String timeline_id) {
        this.timeline_id = timeline_id;
    }

    public String getWx_nickname() {
        return wx_nickname;
    }

    public void setWx_nickname(String wx_nickname) {
        this.wx_nickname = wx_nickname;
    }

    public String getWx_open_id() {
        return wx_open_id;
    }

    public void setWx_open_id(String wx_open_id) {
        this.wx_open_id = wx_open_id;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getHistoriographer_status() {
        return historiographer_status;
    }

    public void setHistoriographer_status(String historiographer_status) {
        this.historiographer_status = historiographer_status;
    }

    public String getHistoriographer_disable() {
        return historiographer_disable;
    }

    public void setHistoriographer_disable(String historiographer_disable) {
        this.historiographer_disable = historiographer_disable;
    }

    public String getUserGoodHistoryType() {
        return userGoodHistoryType;
    }

    public void setUserGoodHistoryType(String userGoodHistoryType) {
        this.userGoodHistoryType = userGoodHistoryType;
    }

    public String getProvince_code() {
        return province_code;
    }

    public void setProvince_code(String province_code) {
        this.province_code = province_code;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getCounty_code() {
        return county_code;
    }

    public void setCounty_code(String county_code) {
        this.county_code = county_code;
    }

    public String getHadPwd() {
        return hadPwd;
    }

    public void setHadPwd(String hadPwd) {
        this.hadPwd = hadPwd;
    }

    public String getUserGoodHistoryTypeName() {
        return userGoodHistoryTypeName;
    }

    public void setUserGoodHistoryTypeName(String userGoodHistoryTypeName) {
        this.userGoodHistoryTypeName = userGoodHistoryTypeName;
    }

    public String getCollect_number() {
        return collect_number;
    }

    public void setCollect_number(String collect_number) {
        this.collect_number = collect_number;
    }

    public String getAttention_number() {
        return attention_number;
    }

    public void setAttention_number(String attention_number) {
        this.attention_number = attention_number;
    }

    public String getVisitor_number() {
        return visitor_number;
    }

    public void setVisitor_number(String visitor_number) {
        this.visitor_number = visitor_number;
    }

    public String getBean_number() {
        return bean_number;
    }

    public void setBean_number(String bean_number) {
        this.bean_number = bean_number;
    }

    public String getCoupon_number() {
        return coupon_number;
    }

    public void setCoupon_number(String coupon_number) {
        this.coupon_number = coupon_number;
    }

    public String getIsAttention() {
        return isAttention;
    }


    /**
     * @param isAttention "1",表示未关注   "2",表示已关注
     */
    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public String getHistorier_evaluate_number() {
        return historier_evaluate_number;
    }

    public void setHistorier_evaluate_number(String historier_evaluate_number) {
        this.historier_evaluate_number = historier_evaluate_number;
    }

    public String getConstruction_agent_id() {
        return construction_agent_id;
    }

    public void setConstruction_agent_id(String construction_agent_id) {
        this.construction_agent_id = construction_agent_id;
    }

    public String getIsPaymentCode() {
        return isPaymentCode;
    }

    public void setIsPaymentCode(String isPaymentCode) {
        this.isPaymentCode = isPaymentCode;
    }

    public String getUnreadNumber() {
        return unreadNumber;
    }

    public void setUnreadNumber(String unreadNumber) {
        this.unreadNumber = unreadNumber;
    }

    public String getLike_number() {
        return like_number;
    }

    public void setLike_number(String like_number) {
        this.like_number = like_number;
    }

    public String getIsVIP() {
        return isVIP;
    }

    public boolean isVIP() {
        // When an end time is present it alone decides VIP status and the stored isVIP flag is
        // ignored. Only when it is null or empty does the flag decide.
        if (!StrUtil.isEmpty(end_time)) {
            // A past end time means false. Any other end time, as judged by
            // DateUtils.dateIsLessThanNow, means true, even if isVIP holds "0".
            if (DateUtils.dateIsLessThanNow(end_time))
                return false;
            else
                return true;
        } else {
            // Only "1" counts as VIP, so a null flag gives false.
            return "1".equals(isVIP);
        }
    }

    public void setIsVIP(String isVIP) {
        this.isVIP = isVIP;
    }

    /**
     * Stores "0" for false. isVIP() only tests for "1", so any value other than "1" would read
     * back the same.
     */
    public void setIsVip(boolean isVIP) {
        if (isVIP) {
            this.isVIP = "1";
        } else {
            this.isVIP = "0";
        }
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getEnd_time_finalStr() {
        // With no end time the user has never had a membership, so the label offers to open one
        // ("开通会员").
        if (StrUtil.isEmpty(end_time)) {
            return "开通会员";
        }
        // A past end time gives the renewal label ("续费会员"). Otherwise the raw end_time string is
        // shown with "到期" appended, so a value X displays as "X到期".
        if (DateUtils.dateIsLessThanNow(end_time)) {
            return "续费会员";
        }
        return end_time + "到期";
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getIs_watermark() {
        return is_watermark;
    }

    public boolean isWaterMark() {
        // Only "1" means a watermark is applied. Null or any other value means none.
        return "1".equals(is_watermark);
    }

    public void setIs_watermark(String is_watermark) {
        this.is_watermark = is_watermark;
    }

    /**
     * Stores "2" for false, not "0" as setIsVip does. isWaterMark() only checks for "1", so both
     * encodings read as false.
     */
    public void setIs_watermark(boolean is_watermark) {
        if (is_watermark) {
            this.is_watermark = "1";
        } else {
            this.is_watermark = "2";
        }
    }

    public String getUser_type() {
        return user_type;
    }

    /**
     * Maps a mode int to the stored string: 1 gives "1" and every other int, including 0 or 3,
     * gives "2".
     */
    public static String getUser_type(int user_type) {
        return user_type == 1 ? "1" : "2";
    }

    public int getUserType() {
        // Only "2" maps to the company mode. Null, "1" or any other string falls back to the
        // personal mode, so the two conversions are not exact inverses for unexpected values.
        return "2".equals(user_type) ? USER_MODE_COMPANY : USER_MODE_PERSONAL;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    /**
     * @param user_type 1,是个人用户 2,公司用户
     */
    public void setUserType(int user_type) {
        // Same mapping as the static getUser_type(int): passing 0 stores "2", which getUserType()
        // then reads as USER_MODE_COMPANY.
        this.user_type = user_type == 1 ? "1" : "2";
    }

    public String getCompany_phone() {
        return company_phone;
    }

    public void setCompany_phone(String company_phone) {
        this.company_phone = company_phone;
    }

    public String getWork_positon() {
        return work_positon;
    }

    public void setWork_positon(String work_positon) {
        this.work_positon = work_positon;
    }

    public String getQuality_writer_rank() {
        return quality_writer_rank;
    }

    public void setQuality_writer_rank(String quality_writer_rank) {
        this.quality_writer_rank = quality_writer_rank;
    }

    public String getWorks_rank() {
        return works_rank;
    }

    public void setWorks_rank(String works_rank) {
        this.works_rank = works_rank;
    }

    public String getUser_img_thumb() {
        return user_img_thumb;
    }

    public void setUser_img_thumb(String user_img_thumb) {
        this.user_img_thumb = user_img_thumb;
    }

    /**
     * Lets Android rebuild instances from a Parcel, which is required because sendLogin puts the
     * entity into an Intent extra.
     */
    public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel source) {
            return new UserEntity(source);
        }

        @Override
        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };

    /**
     * 发送登录信息,并且缓存数据
     */
    public static void sendLogin(UserEntity entity, final Context context) {
        // The entity must be cached first, because both the alias guard below and loginJiGuangIM
        // read the logged-in user back from UserDataCache.
        UserDataCache.setAndSaveUser(entity, context);
        // The alias is set only when the cache actually holds a user after saving. The random
        // number is passed as the JPush sequence for this call.
        if (!UserDataCache.userIsNull(context)) {
            //设置极光推送的别名
            JPushInterface.setAlias(context, new Random().nextInt(9999999), entity.getSys_account_id());
        }
        // Passing null means the IM login result is not reported back to the caller.
        loginJiGuangIM(null);
        Intent intent = new Intent();
        intent.setAction("login_success_broadcast");
        // Restricting the intent to this app's package keeps the user data inside the application.
        intent.setPackage(context.getPackageName());
        // The whole entity travels as a Parcelable extra under the key "data", which relies on
        // writeToParcel and CREATOR.
        intent.putExtra("data", entity);
        context.sendBroadcast(intent);
    }

    /**
     * 清掉登录数据,并发送退出登录的广播
     */
    public static void sendCancelLogin(Context context) {
        //取消极光推送别名
        JPushInterface.deleteAlias(context, new Random().nextInt(9999));
        // Logs out of IM and clears notifications before the cached user data is removed.
        loginOutJiGuangIM();
        //清除登录数据
        UserDataCache.clearUserAndDao(context);
        Intent intent = new Intent();
        intent.setAction("login_cancel_broadcast");
        // No package is set on this intent, so any receiver registered for this action can receive
        // it.
        context.sendBroadcast(intent);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is a contract: the Parcel constructor reads the same fields in exactly this
        // sequence. Adding, removing or reordering a field here without mirroring it there shifts
        // every later value into the wrong field.
        dest.writeString(this.sys_account_id);
        dest.writeString(this.sys_account_name);
        dest.writeString(this.sys_account_email);
        dest.writeString(this.phone);
        dest.writeString(this.user_img);
        dest.writeString(this.sys_account_addr);
        dest.writeString(this.sys_account_real_name);
        dest.writeString(this.sys_account_company);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        dest.writeString(this.birth_place);
        dest.writeString(this.dpostion);
        dest.writeString(this.username);
        dest.writeString(this.nickname);
        dest.writeString(this.sys_desc);
        dest.writeString(this.sex);
        dest.writeString(this.livenow);
        dest.writeString(this.birthday);
        dest.writeString(this.dday);
        dest.writeString(this.family_tree_id);
        dest.writeString(this.star);
        dest.writeString(this.defaultFamilyCreateUserID);
        dest.writeString(this.timeline_id);
        dest.writeString(this.wx_nickname);
        dest.writeString(this.wx_open_id);
        dest.writeString(this.rank);
        dest.writeString(this.historiographer_status);
        dest.writeString(this.historiographer_disable);
        dest.writeString(this.userGoodHistoryType);
        dest.writeString(this.userGoodHistoryTypeName);
        dest.writeString(this.province_code);
        dest.writeString(this.city_code);
        dest.writeString(this.county_code);
        dest.writeString(this.hadPwd);
        dest.writeString(this.collect_number);
        dest.writeString(this.attention_number);
        dest.writeString(this.visitor_number);
        dest.writeString(this.bean_number);
        dest.writeString(this.coupon_number);
        dest.writeString(this.isAttention);
        dest.writeString(this.historier_evaluate_number);
        dest.writeString(this.construction_agent_id);
        dest.writeString(this.isPaymentCode);
        dest.writeString(this.unreadNumber);
        dest.writeString(this.like_number);
        dest.writeString(this.isVIP);
        dest.writeString(this.end_time);
        dest.writeString(this.is_watermark);
        dest.writeString(this.user_type);
        dest.writeString(this.company_phone);
        dest.writeString(this.work_positon);
        dest.writeString(this.quality_writer_rank);
        dest.writeString(this.works_rank);
        dest.writeString(this.user_img_thumb);
    }

    protected UserEntity(Parcel in) {
        // Reads fields in the exact order writeToParcel wrote them. Parcel strings carry no names,
        // so any mismatch silently assigns values to the wrong fields.
        this.sys_account_id = in.readString();
        this.sys_account_name = in.readString();
        this.sys_account_email = in.readString();
        this.phone = in.readString();
        this.user_img = in.readString();
        this.sys_account_addr = in.readString();
        this.sys_account_real_name = in.readString();
        this.sys_account_company = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        this.birth_place = in.readString();
        this.dpostion = in.readString();
        this.username = in.readString();
        this.nickname = in.readString();
        this.sys_desc = in.readString();
        this.sex = in.readString();
        this.livenow = in.readString();
        this.birthday = in.readString();
        this.dday = in.readString();
        this.family_tree_id = in.readString();
        this.star = in.readString();
        this.defaultFamilyCreateUserID = in.readString();
        this.timeline_id = in.readString();
        this.wx_nickname = in.readString();
        this.wx_open_id = in.readString();
        this.rank = in.readString();
        this.historiographer_status = in.readString();
        this.historiographer_disable = in.readString();
        this.userGoodHistoryType = in.readString();
        this.userGoodHistoryTypeName = in.readString();
        this.province_code = in.readString();
        this.city_code = in.readString();
        this.county_code = in.readString();
        this.hadPwd = in.readString();
        this.collect_number = in.readString();
        this.attention_number = in.readString();
        this.visitor_number = in.readString();
        this.bean_number = in.readString();
        this.coupon_number = in.readString();
        this.isAttention = in.readString();
        this.historier_evaluate_number = in.readString();
        this.construction_agent_id = in.readString();
        this.isPaymentCode = in.readString();
        this.unreadNumber = in.readString();
        this.like_number = in.readString();
        this.isVIP = in.readString();
        this.end_time = in.readString();
        this.is_watermark = in.readString();
        this.user_type = in.readString();
        this.company_phone = in.readString();
        this.work_positon = in.readString();
        this.quality_writer_rank = in.readString();
        this.works_rank = in.readString();
        this.user_img_thumb = in.readString();
    }


    /**
     * 登录极光账号
     */
    public static void loginJiGuangIM(final OnCallBackLisenter onSuccessLisenter) {
        // Returns before contacting IM when no user is cached. In that case the listener is not
        // called at all, not even with null.
        if (UserDataCache.userIsNull(MyApplication.getInstance().getApplicationContext())) {
            return;
        }
        // Logs in asynchronously with the IM id taken from the cache and a fixed password string.
        // The result arrives later in gotResult.
        JMessageClient.login(UserDataCache.getUserJiGuangId(MyApplication.getInstance()), "IM_PASSWORD_PLACEHOLDER", new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String LoginDesc) {
                //登录结果, 0表示成功
                if (responseCode == 0) {
                    // The password string is cached only after the server accepts it.
                    SharePreferenceManager.setCachedPsw("IM_PASSWORD_PLACEHOLDER");
                    UserInfo myInfo = JMessageClient.getMyInfo();
                    // The listener receives the IM user info before the avatar path below is
                    // cached.
                    if (null != onSuccessLisenter) {
                        onSuccessLisenter.callBack(myInfo);
                    }
                    // The cached avatar path is replaced on every successful login and set to null
                    // when the IM profile has no local avatar file.
                    File avatarFile = myInfo.getAvatarFile();
                    if (avatarFile != null) {
                        SharePreferenceManager.setCachedAvatarPath(avatarFile.getAbsolutePath());
                    } else {
                        SharePreferenceManager.setCachedAvatarPath(null);
                    }
                } else {
                    // On any nonzero response code the listener is told of failure by receiving
                    // null, so callers must null-check the argument.
                    if (null != onSuccessLisenter) {
                        onSuccessLisenter.callBack(null);
                    }
                }
            }
        });
    }

    /**
     * 注销极光账号
     */
    public static void loginOutJiGuangIM() {
        NotificationManager mNotificationManager = (NotificationManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted, so messages from the old session do not
        // stay visible after logout.
        mNotificationManager.cancelAll();
        UserInfo myInfo = JMessageClient.getMyInfo();
        // IM logout is skipped when there is no current IM user info.
        if (null != myInfo) {
            // The IM user name is kept in preferences even after logout.
            SharePreferenceManager.setCachedUsername(myInfo.getUserName());
            // The avatar path is overwritten only when a file exists, so an earlier cached path
            // otherwise remains.
            if (myInfo.getAvatarFile() != null) {
                SharePreferenceManager.setCachedAvatarPath(myInfo.getAvatarFile().getAbsolutePath());
            }
            JMessageClient.logout();
        }
    }
}
