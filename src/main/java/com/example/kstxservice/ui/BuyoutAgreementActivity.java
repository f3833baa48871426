/*
 * Shows an agreement page in a web view, loaded from the intent's url extra, under a title from
 * the intent's title extra. A right top-bar button labelled 下一步 opens a two-item popup that leads
 * to submitting a pre-order or viewing orders. Each of those choices first checks for a logged-in
 * user. A local User.db is opened in initData, read again for the cached user in every onResume,
 * and closed in onDestroy. Back navigation steps through web history before finishing the
 * activity.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;

import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.popuewindow.HintPopupWindow;

import java.util.ArrayList;

public class BuyoutAgreementActivity extends AppCompatActivity{
	private MyTopBar topBar;
	private String url="";
	private MyWebView web;
    private HintPopupWindow hintPopupWindow;
    public FamilyLiteOrm  mDatabase;
    public UserEntity user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buyout_agreement);
		initView();
		initData();
        ScreenUtil.setFirstStatusBarBackground(this);
	}
	
	private void initView() {
		topBar=(MyTopBar) findViewById(R.id.topBar);
		web=(MyWebView) findViewById(R.id.web);
	}
	
	public void initData() {
		Intent intent=getIntent();
		topBar.setTitle(StrUtil.getEmptyStr(intent.getStringExtra("title")));
	      topBar.setRightTitleStr("下一步");
		topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract(){
			@Override
			public void leftLayoutClick() {
				ScreenUtil.finishActivity(BuyoutAgreementActivity.this, true);
			}
            @Override
            public void rightLayoutClick() {
                showMorePopueWindow(topBar.getRight_title());
            }
		});
		
		url=intent.getStringExtra("url");
		web.setWebChromeClient(new WebChromeClient());
		web.loadUrl(StrUtil.getFinalString(url).trim());
		// Must run here in onCreate, because onResume, which always follows it, reads mDatabase.
		initDB();//初始化DB
	}
	
	 /**
     * 初始化DB
     */
    private void initDB() {
        mDatabase=new FamilyLiteOrm(this, "User.db");
    }

    private void showMorePopueWindow(View parent) {
        // The label list and the listener list are parallel, so the label at index i triggers the
        // listener at index i. Each listener opens its screen only when a user is logged in, then
        // dismisses the popup.
        ArrayList<String> listStr = new ArrayList<>();
        ArrayList<View.OnClickListener> listListener = new ArrayList<>();

        listStr.add("提交预订单");
        listListener.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    if(!UserDataCache.userIsNullJump(BuyoutAgreementActivity.this,true)){
                        ScreenUtil.startActivity(BuyoutAgreementActivity.this,AuthoriApplyForActivity.class,true,false);
                    }
                    hintPopupWindow.dismissPopupWindow();
                    }
                });
        listStr.add("查看订单");
        listListener.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!UserDataCache.userIsNullJump(BuyoutAgreementActivity.this,true)){
                    ScreenUtil.startActivity(BuyoutAgreementActivity.this,AuthoriOrderListActivity.class,true,false);
                }
                hintPopupWindow.dismissPopupWindow();
            }
        });
        // hintPopupWindow is assigned before it is shown, so the listeners above find it set when
        // they dismiss it.
        hintPopupWindow = new HintPopupWindow(this, listStr,
                listListener);
        hintPopupWindow.showPopupWindow(parent);
    }
	
	@Override
	public void onBackPressed() {
		 // Back first walks the web view's history and finishes the activity only when there is no
		 // page to go back to.
		 if(web.canGoBack()){
			   web.goBack();
		   }else{
			   ScreenUtil.finishActivity(this,true);
		 }
	   }
	
	 @Override
		protected void onPause() {
			super.onPause();
			 try {
				 // Calls the web view's onPause by reflection, and any exception it throws is
				 // swallowed; onResume below does the same.
				 web.getClass().getMethod("onPause").invoke(web,(Object[])null);
		      } catch(Exception e) {
		      }
		}
	   
	   @Override
		protected void onResume() {
			super.onResume();
			// Reloads the cached user from the database each time the screen returns to the
			// foreground.
			user=mDatabase.getUser(UserEntity.class);
            try {
	        web.getClass().getMethod("onResume").invoke(web,(Object[])null);
	      } catch(Exception e) {
	      }
		}
	   
	   @Override
	protected void onDestroy() {
		super.onDestroy();
		           if(mDatabase!=null){
                mDatabase.closeDB();
            }
	  }
   
}
