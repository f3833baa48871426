/*
 * Maps a sign-in section's type code to a singleton handler and routes taps in the sign-in list to
 * that handler. getInterfaceByTpe picks the handler, and any unknown code falls back to the
 * money-and-box handler. onItemClick finds the handler from the tapped row's sign_type. It then
 * chooses what to pass on: for a child-item tap, the entry at childPosition in the row's sub-list
 * for its type; otherwise, the whole row entity.
 */
package com.example.kstxservice.adapter.signin;

import android.app.Activity;

import com.example.kstxservice.entity.SignInAllEntity;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

/**
 * Description：抽象工厂模式
 */
public class SignInTypeAdapterFactory {
    /**
     * Created eagerly when the class loads, so getInstance needs no lazy check and always returns
     * this one object.
     */
    private static SignInTypeAdapterFactory instance = new SignInTypeAdapterFactory();
    public static SignInTypeAdapterFactory getInstance() {
        return instance;
    }

    /**
     * Any code other than the three named constants, including 0, gets SignInMoneyAndBoxAdapter
     * through the default branch.
     */
    public SignInAdapterInterface getInterfaceByTpe(int type) {
        SignInAdapterInterface signInAdapterInterface;
        switch (type) {
            case SignInAdapterInterface.TYPE_SIGN_IN://连续签到
                signInAdapterInterface = SignInContinousDaysAdapter.getInstance();
                break;
            case SignInAdapterInterface.TYPE_NEW_TASK://今日新鲜事
                signInAdapterInterface = SignInNewTaskAdapter.getInstance();
                break;
            case SignInAdapterInterface.TYPE_EVERY_DAY_TASK://日常必做
                signInAdapterInterface = SignInEveryTaskAdapter.getInstance();
                break;
            default:
                signInAdapterInterface = SignInMoneyAndBoxAdapter.getInstance();
                break;
        }
        return signInAdapterInterface;
    }

    public void onItemClick(Activity mContext, List<SignInAllEntity> taskList, int position, int childPosition, Object tag) {
        // The handler is picked from the sign_type string parsed by StrUtil.getZeroInt, while the
        // child lookup below switches on getSignTypeInt.
        SignInAdapterInterface signInAdapterInterface = getInterfaceByTpe(StrUtil.getZeroInt(taskList.get(position).getSign_type()));
        if (signInAdapterInterface != null) {
            Object obj = null;
            // tag is unboxed to int, so it must be an Integer: a null tag throws
            // NullPointerException and any other type throws ClassCastException.
            if ((int) tag == SignInAdapterInterface.TYPE_CHILD_ITEM) {
                switch (taskList.get(position).getSignTypeInt()) {
                    case SignInAdapterInterface.TYPE_SIGN_IN://连续签到
                        obj = taskList.get(position).getContinuous_sign().get(childPosition);
                        break;
                    case SignInAdapterInterface.TYPE_NEW_TASK://今日新鲜事
                        obj = taskList.get(position).getNewTask().get(childPosition);
                        break;
                    case SignInAdapterInterface.TYPE_EVERY_DAY_TASK://日常必做
                        obj = taskList.get(position).getEveryDayTask().get(childPosition);
                        break;
                    // For a child tap on a row of any other type, obj stays null and the handler
                    // receives null.
                    default:
                        break;
                }
            } else {
                obj = taskList.get(position);
            }
            // The tag is passed on so the handler can tell a child-item tap from a tap on the row
            // itself.
            signInAdapterInterface.onCLick(mContext, obj, (int) tag);
        }

    }
}
