/*
 * Extends BGARefreshLayout with a watched view and a scroll-change listener held for callers.
 * isViewTopVisibility compares the watched view's on-screen top with this layout's top to tell
 * whether that view has scrolled above the layout.
 */
package com.example.kstxservice.ui.mybgarefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.example.kstxservice.interfaces.OnMyScrollChangeListenerI;

public class MyBGAChangeTopViewRefreshLayout extends BGARefreshLayout{
	OnMyScrollChangeListenerI onMyScrollChangeListener ;
	View viewNeedDetection ;
	protected float downY = -1f;
	
	public MyBGAChangeTopViewRefreshLayout(Context context) {
		this(context, null);
	}
	public View getViewNeedDetection() {
		return viewNeedDetection;
	}
	public void setViewNeedDetection(View viewNeedDetection) {
		this.viewNeedDetection = viewNeedDetection;
	}
	public OnMyScrollChangeListenerI getOnMyScrollChangeListener() {
		return onMyScrollChangeListener;
	}
	public void setOnMyScrollChangeListener(
			OnMyScrollChangeListenerI onMyScrollChangeListener) {
		this.onMyScrollChangeListener = onMyScrollChangeListener;
	}
	public MyBGAChangeTopViewRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Returns true only when a view is set and its screen Y is at or below the layout's: layout at
	 * 200 and view at 180 gives false, view at 220 gives true.
	 */
	protected boolean isViewTopVisibility(){
		boolean flag = true;
		if(null != viewNeedDetection){
			int[] layoutLocation = new int[2] ;
			this.getLocationOnScreen(layoutLocation);
			int[] viewLocation = new int[2] ;
			viewNeedDetection.getLocationOnScreen(viewLocation);
			if(viewLocation[1] < layoutLocation[1]){
				flag = false ;
			}
		}else{
			flag = false ;
		}
		return flag ;
	}
}
