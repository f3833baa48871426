/*
 * Base for screen helpers: it keeps the Context and Activity given at construction and offers
 * toasts, finishing, launching and broadcasting through that activity, plus getters for the cached
 * user. Each user getter first asks UserDataCache whether a user is present, with the jump flag
 * off. When no user is present it returns an empty string or a placeholder instead of reading the
 * user.
 */
package com.example.kstxservice.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

public class BaseHelper {

    /**
     * Used for toasts, starting activities, finishing and broadcasts; context is used for the user
     * cache.
     */
    protected Activity activity;

    protected Context context;


    public BaseHelper(Context context,Activity activity){
        this.context=context;
        this.activity=activity;
    }

    /**
     * Empty messages are dropped, so no blank toast appears.
     */
    public void showToastShortTime(String message){
        if (!StrUtil.isEmpty(message)) {
            MyToast.makeText(activity, message, Toast.LENGTH_SHORT);
        }
    }

    public void showToastLongTime(String message){
        if (!StrUtil.isEmpty(message)) {
            MyToast.makeText(activity, message, Toast.LENGTH_LONG);
        }
    }

    /**
     * 普通finish()
     */
    public void myFinish() {
        //隐藏输入法
        ScreenUtil.hintKbTwo(activity);
        ScreenUtil.finishActivity(activity, true);
    }

    protected boolean userIsNull(boolean jump) {
        return UserDataCache.userIsNullJump(context, jump);
    }

    protected UserEntity getUser() {
        return UserDataCache.getUser(context);
    }

    /**
     * Passes false so that a missing user gives "" without the jump flag being set.
     */
    protected String getUserID() {
        return userIsNull(false) ? "" : getUser().getSys_account_id();
    }

    protected String getUserPhone() {
        return userIsNull(false) ? "" : getUser().getPhone();
    }

    protected String getUserEmail() {
        return userIsNull(false) ? "" : getUser().getSys_account_email();
    }

    protected String getIsPaymentCode() {
        return userIsNull(false) ? "" : getUser().getIsPaymentCode();
    }

    /**
     * Falls back in order: nickname, then getUserName(nologin). Example: logged out with nologin
     * true gives "未登录"; logged in with an empty nickname and username "li" gives "li".
     */
    protected String getUserNickName(boolean nologin) {
        return userIsNull(false) ? nologin ? "未登录" : "" : !StrUtil.isEmpty(getUser().getNickname()) ? getUser().getNickname() : getUserName(nologin);
    }

    /**
     * With a user but no username, notSetup picks "未设置" over "".
     */
    protected String getUserName(boolean notSetup) {
        return userIsNull(false) ? notSetup ? "未登录" : "" : !StrUtil.isEmpty(getUser().getUsername()) ? getUser().getUsername() : notSetup ? "未设置" : "";
    }

    /**
     * True only when a user is present and has a phone; a present user without one gets a toast.
     * loginPage is handed to userIsNullJump as its jump flag.
     */
    protected boolean userHadPhone(boolean loginPage) {
        boolean hadPhone = false;
        if (!UserDataCache.userIsNullJump(context, loginPage)) {
            if (StrUtil.isEmpty(getUserPhone())) {
                showToastShortTime("请先绑定11位手机号码");
            } else {
                hadPhone = true;
            }
        }
        return hadPhone;
    }

    public void myStartActivity(Intent intent) {
        activity.startActivity(intent);
    }

    public void myStartActivityWithFinish(Intent intent) {
        activity.startActivity(intent);
        myFinish();
    }

    public void myStartActivity(Class className) {
        myStartActivity(new Intent(activity, className));
    }

    /**
     * Finishes right after starting, so the new screen takes the place of the current one.
     */
    public void myStartActivityWithFinish(Class className) {
        myStartActivity(new Intent(activity, className));
        myFinish();
    }

    public void sendMyBroadCast(Intent intent){
        activity.sendBroadcast(intent);
    }
}
