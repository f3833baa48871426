/*
 * Base fragment that gives subclasses shared helpers: a settable Handler, broadcast registration
 * built from accumulated actions, toasts, activity launching, user data read through
 * UserDataCache, and RecyclerView scrolling. Most event hooks are empty defaults for subclasses to
 * override. Broadcast use needs an order: call addAutoIntentFilterAction at least once, then
 * registerMyBroadCastByAutoIntentFilter. onDestroy clears the handler's queue and unregisters the
 * receiver if one was created.
 */
package com.example.kstxservice.ui.custviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.CallBackObjectI;
import com.example.kstxservice.interfaces.GetParentObject;
import com.example.kstxservice.interfaces.GetParentObjectMorePara;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.CustomFragment;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

public class MyBaseFragment extends CustomFragment {

    /**
     * Supplied from outside through setHandler; in onDestroy all its pending callbacks and
     * messages are dropped.
     */
    protected Handler handler;
    /**
     * Created lazily on the first successful registration and reused afterwards, so non-null here
     * means it has been registered.
     */
    LabelBroadcastReceiver myBroadcastReceiver;
    /**
     * Stays null until addAutoIntentFilterAction is first called; registration is skipped while it
     * is null.
     */
    IntentFilter intentAutoFilter;

    protected Object parentObject;
    protected CallBackObjectI callBackObjectI;
    private GetParentObject getParentObjectByType;
    private GetParentObjectMorePara getParentObjectMorePara;

    public Object getParentObject() {
        return parentObject;
    }

    public void setParentObject(Object parentObject) {
        this.parentObject = parentObject;
    }

    public CallBackObjectI getCallBackObjectI() {
        return callBackObjectI;
    }

    public void setCallBackObjectI(CallBackObjectI callBackObjectI) {
        this.callBackObjectI = callBackObjectI;
    }

    public GetParentObject getGetParentObjectByType() {
        return getParentObjectByType;
    }

    public void setGetParentObjectByType(GetParentObject getParentObjectByType) {
        this.getParentObjectByType = getParentObjectByType;
    }

    public GetParentObjectMorePara getGetParentObjectMorePara() {
        return getParentObjectMorePara;
    }

    public void setGetParentObjectMorePara(GetParentObjectMorePara getParentObjectMorePara) {
        this.getParentObjectMorePara = getParentObjectMorePara;
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    public Object getParentObjectByType(int type) {
        return null;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public MyBaseFragment setHandler(Handler mHandler) {
        this.handler = mHandler;
        return this;
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    public String getContentByType(int type) {
        return null;
    }


    public int getIndex() {
        return 0;
    }

    /**
     * This and the following hooks do nothing by default; the fragment ignores these events unless
     * a subclass overrides them.
     */
    public void onSearch(String str) {
    }

    public void onRefresh(Object obj) {
    }

    public void onItemRefresh(Object obj) {
    }

    public void selectPostionPage(int pagePos) {

    }

    public void onEdit(Object obj) {

    }

    public void onDelete(Object obj) {

    }

    public void addItemObject(Object obj) {

    }

    public void onSelectViewPagerPostion(int position) {

    }

    /**
     * @param intent
     * @Description:发送广播
     */
    public void sendMyBroadCast(final Intent intent) {
        getMyContext().sendBroadcast(intent);
    }

    protected void addAutoIntentFilterAction(final String action) {
        // One shared filter is created on first use, so repeated calls add to it: calling with "A"
        // then "B" gives a filter matching both.
        if (null == intentAutoFilter) {
            intentAutoFilter = new IntentFilter();
        }
        intentAutoFilter.addAction(action);
    }

    /**
     * 使用自动生成的 intentAutoFilter 注册广播接收器，没有 intentAutoFilter 时不注册并返回 false
     */
    public boolean registerMyBroadCastByAutoIntentFilter(BroadcastCallBackInterface callBackInterface) {
        boolean result = false;
        if (null != intentAutoFilter) {
            // The receiver is built only once, so on later calls the callBackInterface passed in
            // is not used and the first one stays in effect.
            if (myBroadcastReceiver == null) {
                myBroadcastReceiver = new LabelBroadcastReceiver(callBackInterface, this.getMyContext());
            }
            getMyContext().registerReceiver(myBroadcastReceiver, intentAutoFilter);
            // true only when a filter existed and the receiver was registered with it.
            result = true;
        }
        return result;
    }

    public void myFinish() {
        ScreenUtil.finishActivity(getMyActivity(), true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token matches every callback and message, so nothing queued runs after the
            // fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        if (null != myBroadcastReceiver) {
            // Only a receiver created during registration is unregistered, so a fragment that
            // never registered skips this step.
            getMyContext().unregisterReceiver(myBroadcastReceiver);
        }
    }

    @Override
    protected void onVisibleLoad() {

    }

    public void showToastShortTime(String msg) {
        // Null or empty messages produce no toast.
        if (!StrUtil.isEmpty(msg)) {
            MyToast.makeText(getMyActivity(), msg, Toast.LENGTH_SHORT);
        }
    }

    public void showToastLongTime(String msg) {
        if (!StrUtil.isEmpty(msg)) {
            MyToast.makeText(getMyActivity(), msg, Toast.LENGTH_LONG);
        }
    }

    protected Activity getMyActivity() {
        return getActivity();
    }

    protected String getMyClassName() {
        // Gives the hosting activity's simple class name, not this fragment's.
        return getMyActivity().getClass().getSimpleName();
    }

    protected void myStartActivity(Class toActivityClass) {
        getMyContext().startActivity(new Intent(getMyContext(), toActivityClass));
    }

    protected void myStartActivity(Intent intent) {
        getMyContext().startActivity(intent);
    }

    protected Context getMyContext() {
        return getContext();
    }

    public void onMyRequestPermissionsResult(int requestCode, String[] permissions,
                                             int[] grantResults) {
    }

    /**
     * 监听返回事件
     */
    public boolean onMyBackPressed() {
        // Returns true unless a subclass overrides it; the caller decides what true means.
        return true;
    }

    public void onMyWindowFocusChanged(boolean hasFocus) {
    }

    public String getMyQiNiuDamainStr() {
        return StrUtil.getQiNiuDomain();
    }

    protected String getQiNiuUrl(String simpleImgUrl) {
        return StrUtil.getQiNiuUrl(simpleImgUrl);
    }

    public void onMyResume() {
    }

    protected void smoothMoveToPosition(RecyclerView mRecyclerView, int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView
                .getChildAt(mRecyclerView.getChildCount() - 1));
        // The branch depends on where the target sits relative to the visible rows. Example: rows
        // 10 to 15 visible. Target 5 scrolls with smoothScrollToPosition; target 12 gives
        // movePosition 2, and scrolling by that child's top brings row 12 to the top edge; target
        // 20 uses smoothScrollToPosition, which only brings it into view.
        if (position < firstItem) {
            // 跳转位置在第一个可见位置之前，用smoothScrollToPosition直接跳转
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 跳转位置在第一个可见项之后，最后一个可见项之前
            // 调用smoothScrollBy滑动到指定位置
            int movePosition = position - firstItem;
            // Child indices run from 0 to getChildCount() - 1; this check keeps getChildAt from
            // returning null for an out-of-range offset.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 跳转位置在最后可见项之后，用smoothScrollToPosition将要跳转的位置滚动到可见位置
            mRecyclerView.smoothScrollToPosition(position);
        }
    }


    /**
     * @Description.判断用戶數據是否為空
     */
    protected boolean userIsNull(boolean iflogin) {
        // The iflogin flag is passed unchanged to UserDataCache, which decides both the result and
        // any navigation.
        return UserDataCache.userIsNullJump(getMyContext(), iflogin);
    }

    protected UserEntity getUser() {
        return UserDataCache.getUser(getMyContext());
    }

    protected String getUserID() {
        return UserDataCache.getUserID(getMyContext());
    }

    protected String getUserPhone() {
        return UserDataCache.getUserPhone(getMyContext());
    }

    protected String getUserNickName(boolean needLogin) {
        return UserDataCache.getUserNickName(needLogin, getMyContext());
    }

    protected String getUserImg() {
        return UserDataCache.getUserImg(getMyContext());
    }

    protected int getUserType() {
        return UserDataCache.getUserType(getMyContext());
    }

    protected String getUserTypeStr() {
        return UserDataCache.getUserTypeStr(getMyContext());
    }

    protected String getUserName(boolean needLogin) {
        return UserDataCache.getUserName(needLogin, getMyContext());
    }

    public String getUserSysDesc(boolean needLogin) {
        return UserDataCache.getUserSysDesc(needLogin, getMyContext());
    }

    public static void moveToPosition(LinearLayoutManager manager, int n) {
        // Offset 0 places item n at the top of the list.
        manager.scrollToPositionWithOffset(n, 0);
        // This also switches the manager to stack items from the end, and the setting stays on for
        // every later layout.
        manager.setStackFromEnd(true);
    }

    public static void moveToPosition(GridLayoutManager manager, int n) {
        // Same top-aligned jump as the linear version, but the stacking setting is left unchanged.
        manager.scrollToPositionWithOffset(n, 0);
    }

    public static void moveToPositionWithNestedScrollView(LinearLayoutManager manager, int n) {
        // Top-aligns item n without changing stacking; this differs from the linear
        // moveToPosition.
        manager.scrollToPositionWithOffset(n, 0);
    }

    public void changeSizeRecycler(RecyclerView mRecyclerView) {
        // The cast requires the RecyclerView's parent to be a FrameLayout; any other layout params
        // type throws ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
        // Only the height is changed to fill the parent; the width and margins already set are
        // kept.
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mRecyclerView.setLayoutParams(lp);
    }
}
