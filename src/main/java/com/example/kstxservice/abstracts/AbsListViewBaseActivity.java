/*
 * Base Activity that gives subclasses list scroll handling, toasts, navigation and current-user
 * lookups. On each onResume it attaches scroll listeners to whichever of the two pull-to-refresh
 * lists a subclass has assigned. On mListView the listener records the first visible row and its
 * offset so setScrolledPosition can return there, and on mListViewAuto it pauses image loading
 * while the list moves. The two pause flags survive recreation through the saved instance state.
 * Navigation and toasts all go through getMyActivity, so overriding it redirects them together.
 */
package com.example.kstxservice.abstracts;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.pulltorefresh.PullToRefreshSwipeMenuListView;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

public class AbsListViewBaseActivity extends Activity {

	protected static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
	protected static final String STATE_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";

	/**
	 * With these defaults, images keep loading during a slow drag but pause during a fling.
	 */
	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;

	@Override
	public void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
		// Android calls this before onResume, so the listener built there uses the restored flags.
		// The defaults match the field initialisers, so a bundle without the keys changes nothing.
		pauseOnScroll = state.getBoolean(STATE_PAUSE_ON_SCROLL, false);
		pauseOnFling = state.getBoolean(STATE_PAUSE_ON_FLING, true);
	}

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected PullToRefreshSwipeMenuListView mListView,mListViewAuto;
	/**
	 * Row position and pixel offset of the top visible row of mListView, refreshed each time its
	 * scroll state changes.
	 */
	public int index,top;

	@Override
	public void onResume() {
		super.onResume();
		// Listeners are re-applied on every resume, so a list assigned in onCreate is covered,
		// while one assigned later is covered only after the next resume.
		applyScrollListener();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void setScrolledPosition(){
		// mListView must be assigned. With index 12 and top -40, row 12 is shown with its top edge
		// 40 px above the list's top.
		mListView.setSelectionFromTop(index, top);
	}

	private void applyScrollListener() {
		if(mListView != null) {
			mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView absListView, int i) {
                            index = mListView.getFirstVisiblePosition();
                            View v = mListView.getChildAt(0);
                            // getTop of the first child is its offset from the list's top, and it
                            // is negative when the row is partly scrolled off. With no children
                            // the offset is 0.
                            top = (v == null) ? 0 : v.getTop();
                        }
                        @Override
                        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
                    }
			);
		}

		if(mListViewAuto != null) {
			// A new listener on each resume replaces the earlier one, so the current pause flags
			// take effect.
			mListViewAuto.setOnScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));
		}
	}

	/**
	 * 返回方法
	 */
	public void myFinish(){
		ScreenUtil.hintKbTwo(getMyActivity());
		ScreenUtil.finishActivity(getMyActivity(),true);
	}

	public Class getMyClass(){
		return this.getClass();
	}
	public String getMyClassName(){
		return this.getClass().getSimpleName();
	}
	public Context getMyContext() {
		return this;
	}

	public void showToastShortTime(String msg) {
		// When StrUtil.isEmpty reports the message empty, no toast is shown.
		if (StrUtil.isEmpty(msg)) {
			return;
		}
		MyToast.makeText(getMyActivity(), msg, Toast.LENGTH_SHORT);
	}

	public void showToastLongTime(String msg) {
		if (StrUtil.isEmpty(msg)) {
			return;
		}
		MyToast.makeText(getMyActivity(), msg, Toast.LENGTH_LONG);
	}


	/***********************
	 * 界面跳转
	 *********************************************/
	public Activity getMyActivity() {
		return this;
	}

	/**
	 * 跳转界面用
	 */
	public void myStartActivity(Intent intent) {
		getMyActivity().startActivity(intent);
	}

	/**
	 * 跳转界面用,跳转之后自己关闭
	 */
	public void myStartActivityWithFinish(Intent intent) {
		getMyActivity().startActivity(intent);
		// The new activity is launched before this one finishes, so the launch request is made
		// first.
		myFinish();
	}

	/**
	 * 跳转界面用
	 */
	public void myStartActivity(Class activity) {
		myStartActivity(new Intent(getMyActivity(), activity));
	}

	/**
	 * 跳转界面用,跳转之后自己关闭
	 */
	public void myStartActivityWithFinish(Class activity) {
		myStartActivity(new Intent(getMyActivity(), activity));
		myFinish();
	}

	/***********************
	 * User 获取用
	 *********************************************/
	protected boolean userIsNull(boolean jump) {
		return UserDataCache.userIsNullJump(getMyContext(), jump);
	}

	/**
	 * 获取用户
	 */
	protected UserEntity getUser_2() {
		return UserDataCache.getUser(getMyContext());
	}

	/**
	 * 获取用户ID
	 */
	protected String getUserID() {
		// Passes false for jump to the null check and returns an empty string when no user is
		// cached, so getUser_2 is reached only when a user exists.
		return userIsNull(false) ? "" : getUser_2().getSys_account_id();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(STATE_PAUSE_ON_SCROLL, pauseOnScroll);
		outState.putBoolean(STATE_PAUSE_ON_FLING, pauseOnFling);
	}
}
