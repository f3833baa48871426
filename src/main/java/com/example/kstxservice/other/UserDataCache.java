/*
 * Holds the logged-in user as a process-wide singleton backed by a "User.db" store that is opened
 * through FamilyLiteOrm. The static accessors first ask userIsNull, which reloads the record from
 * the database when the cached user is missing or has an empty account id. They then read one
 * field through getUser. setAndSaveUser replaces the cached object and persists it in one step,
 * and each database touch opens and closes its own handle. userIsNullJump and userHadPhone also
 * have UI side effects: they can launch the login screen or show a toast.
 */
package com.example.kstxservice.other;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.ui.LoginActivity;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;


public class UserDataCache {

    /**
     * Shared instance, created on the first instance() call; every static method below reads or
     * writes the user through it.
     */
    static UserDataCache userDataCache;

    public static synchronized UserDataCache instance(){
        if(userDataCache==null)
            userDataCache=new UserDataCache();

        return userDataCache;
    }

    public static UserEntity getUser(Context context){
        // Reloads from User.db only when nothing is cached; unlike hasNoUser, an empty account id
        // does not trigger a reload, so this can still return null.
        if(UserDataCache.instance().getThisUser()==null||StrUtil.isEmpty(UserDataCache.instance().getThisUser())){
            FamilyLiteOrm orm = new FamilyLiteOrm(context , "User.db");
            UserDataCache.instance().user= orm.getUser(UserEntity.class);
            orm.closeDB();
        }
        return UserDataCache.instance().getThisUser();
    }
    public static String getUserID(Context context){
        String str=null;
        // userIsNull may already have reloaded the user from User.db, so the getUser call that
        // follows finds it cached and does not read the database again.
        if(!userIsNull(context)){
            return getUser(context).getSys_account_id();
        }
        return str;
    }

    public static String getUserImg(Context context){
        String headImg=null;
        if(!userIsNull(context)){
            return getUser(context).getUser_img();
        }
        return headImg;
    }

    /**
     * Returns "" rather than null when logged out, unlike getUserID, getUserImg, getUserEmail and
     * getUserPhone.
     */
    public static String getUserJiGuangId(Context context) {
        return userIsNull(context)?"":getUser(context).getJiGuangId();
    }

    public static String getUserEmail(Context context){
        String str=null;
        if(!userIsNull(context)){
            return getUser(context).getSys_account_email();
        }
        return str;
    }


    public static String getIsPaymentCode(Context context){
        return userIsNull(context)?"":getUser(context).getIsPaymentCode();
    }

    /**
     * Logged-out users get 0, so isCompanyUser is false for them unless USER_MODE_COMPANY is 0.
     */
    public static int getUserType(Context context){
        return userIsNull(context)?0:getUser(context).getUserType();
    }

    public static boolean isCompanyUser(Context context) {
        return getUserType(context)==UserEntity.USER_MODE_COMPANY;
    }

    /**
     * A logged-out user is reported with the label for the personal user mode.
     */
    public static String getUserTypeStr(Context context){
        return userIsNull(context)?UserEntity.getUser_type(UserEntity.USER_MODE_PERSONAL):getUser(context).getUser_type();
    }

    public static String getUserPhone(Context context) {
        String str = null;
        if (!userIsNull(context)) {
            return getUser(context).getPhone();
        }
        return str;
    }

    /**
     * Falls back to getUserName when the nickname is empty: with isNeedLogin true and both names
     * empty the result is "未知", and when logged out it is "未登录", or "" if isNeedLogin is false.
     */
    public static String getUserNickName(boolean isNeedLogin, Context context) {
        return userIsNull(context) ? isNeedLogin ? "未登录" : "" : !StrUtil.isEmpty(getUser(context).getNickname()) ?
                getUser(context).getNickname() : getUserName(isNeedLogin,context);
    }

    public static String getUserName(boolean isNeedLogin, Context context) {
        return userIsNull(context) ? isNeedLogin ? "未登录" : "" : !StrUtil.isEmpty(getUser(context).getUsername()) ?
                getUser(context).getUsername() : isNeedLogin ? ("未知") : "";
    }

    /**
     * Same pattern as getUserName, but applied to the account description.
     */
    public static String getUserSysDesc(boolean isNeedLogin, Context context) {
        return userIsNull(context) ? isNeedLogin ? "未登录" : "" : !StrUtil.isEmpty(getUser(context).getSys_desc()) ?
                getUser(context).getSys_desc() : isNeedLogin ? ("未知") : "";
    }

    /**
     * With no user, this returns false and opens login only if isNeedLogin is set; with a user but
     * an empty phone, it shows a toast asking to bind a phone number and returns false.
     */
    public static boolean userHadPhone(boolean isNeedLogin,Context context){
        boolean hadPhone=false;
        if (!userIsNullJump(context,isNeedLogin))
        {
            if (StrUtil.isEmpty(getUserPhone(context))) {
                MyToast.makeText(context, "请先绑定11位手机号码", Toast.LENGTH_SHORT);
                return false;
            } else {
                return true;
            }
        }
        return hadPhone;
    }

    /**
     * A logged-out user is never VIP; the login screen may still open, depending on isNeedLogin.
     */
    public static boolean userIsVip(boolean isNeedLogin,Context context){
        return userIsNullJump(context,isNeedLogin)?false:getUser(context).isVIP();
    }



    /**
     * Cached user; it is null until loaded from User.db or set, and again after clearUserAndDao.
     */
    private UserEntity user;

    private UserEntity getThisUser() {
        return user;
    }

    public static void setAndSaveUser(UserEntity userEntity,Context context){
        instance().setThisUser(userEntity,context);
    }

    /**
     * The field is assigned before the save, so the in-memory user has already changed even if
     * saveObject throws.
     */
    private void setThisUser(UserEntity user,Context context) {
        this.user = user;
        FamilyLiteOrm orm = new FamilyLiteOrm(context , "User.db");
        orm.saveObject(this.user , UserEntity.class);
        orm.closeDB();
    }

    public static boolean userIsNull(Context context) {
        return UserDataCache.instance().hasNoUser(context);
    }

    /**
     * The local noUser holds true when there is no user; the login screen opens only in that case
     * and only when isNeedLogin.
     */
    public static boolean userIsNullJump(Context context,boolean isNeedLogin) {
        boolean noUser=userIsNull(context);
        if(noUser&&isNeedLogin) {

            Intent intent = new Intent(context, LoginActivity.class);
            // The extra selects phone login on the login screen.
            intent.putExtra("login_method", LoginActivity.logo_method_phone);
            context.startActivity(intent);
            MyToast.makeText(context, "请先登录", Toast.LENGTH_SHORT);

        }
        return noUser;
    }

    // Returns true when no logged-in user is cached or stored; false for a null context.
    private boolean hasNoUser(Context context) {
        if (context!=null) {
            if ((user==null) || StrUtil.isEmpty(user.getSys_account_id())) {
                FamilyLiteOrm orm = new FamilyLiteOrm(context, "User.db");
                user = orm.getUser(UserEntity.class);
                orm.closeDB();
            }
            return (user == null) || StrUtil.isEmpty(user.getSys_account_id());
        }
        return false;
    }

    /**
     * Returns "UserDataCache", the simple class name, since instance() only ever creates this
     * class.
     */
    public static String getUserActionBroadCast() {
        return UserDataCache.instance().getUserActionBroadCasts();
    }
    private String getUserActionBroadCasts() {
        return this.getClass().getSimpleName();
    }

    /**
     * Drops the cached user and writes null to User.db through a second, separate handle, so later
     * lookups go back to the database.
     */
    public static void clearUserAndDao(Context context) {
        UserDataCache.instance().setThisUser(null,context);
        FamilyLiteOrm orm = new FamilyLiteOrm(context , "User.db");
        orm.saveObject(null , UserEntity.class);
        orm.closeDB();
    }
}
