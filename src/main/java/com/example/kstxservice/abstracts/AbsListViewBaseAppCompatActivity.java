/*
 * AppCompat counterpart of the list base activity that keeps only its scroll handling. On each
 * onResume it attaches listeners to whichever of mListView and mListViewAuto a subclass has set.
 * The first records its top row and offset for setScrolledPosition, and the second pauses image
 * loading during scroll or fling according to two flags. Those flags are saved and restored with
 * the instance state.
 */
package com.example.kstxservice.abstracts;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;

import com.example.kstxservice.pulltorefresh.PullToRefreshSwipeMenuListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

public class AbsListViewBaseAppCompatActivity extends AppCompatActivity {

	protected static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
	protected static final String STATE_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";

	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;

	@Override
	public void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
		pauseOnScroll = state.getBoolean(STATE_PAUSE_ON_SCROLL, false);
		// This runs before onResume, so the restored flags reach the PauseOnScrollListener created
		// there.
		pauseOnFling = state.getBoolean(STATE_PAUSE_ON_FLING, true);
	}

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected PullToRefreshSwipeMenuListView mListView,mListViewAuto;
	public int index,top;

	@Override
	public void onResume() {
		super.onResume();
		applyScrollListener();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void setScrolledPosition(){
		// mListView must be assigned before this call. It reapplies the index and top most
		// recently recorded by the scroll listener.
		mListView.setSelectionFromTop(index, top);
	}

	private void applyScrollListener() {
		if(mListView != null) {
			mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView absListView, int i) {
                            index = mListView.getFirstVisiblePosition();
                            View v = mListView.getChildAt(0);
                            // With no visible child the offset falls back to 0, so a later restore
                            // lands at the row's top edge.
                            top = (v == null) ? 0 : v.getTop();
                        }
                        @Override
                        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
                    }
			);
		}

		if(mListViewAuto != null) {
			mListViewAuto.setOnScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(STATE_PAUSE_ON_SCROLL, pauseOnScroll);
		outState.putBoolean(STATE_PAUSE_ON_FLING, pauseOnFling);
	}
}
