/*
 * Lets the user pick who can see an item, out of three visibility codes, and reports the choice by
 * broadcast. initData checks the option whose code equals the incoming "data" extra, and hides the
 * third option when either selection flag is set. addLisener gives each option a click handler
 * that broadcasts its code to the action named by the caller's "BroadcastReceiver" extra, then
 * closes the screen. initData and addLisener both use the views found in initView, so they depend
 * on it running first.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.kstxservice.R;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;

/**
 * 改变是否公开分享
 */
public class IsShareActivity extends BaseAppCompatActivity {
    /**
     * The same three strings are sent back as the "data" extra and compared with the incoming
     * "data" extra to decide which option starts checked.
     */
    private static String shareStr = "0";//所有人可见
    private static String secretStr = "1";//仅自己可见
    private static String shareToHistoryMuseumStr = "2";//分享到历史馆
    private MyTopBar topBar;
    private RelativeLayout share_rl;
    private RelativeLayout secret_rl;
    private ImageView share;
    private ImageView secret;
    private RelativeLayout shareToHistoryMuseumRl;
    private ImageView shareToHistoryMuseumIV;

    private boolean isHistoryMuseum;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_is_share);
    }

    @Override
    protected void initView() {
        topBar=(MyTopBar)findViewById(R.id.topBar);
        share_rl=(RelativeLayout)findViewById(R.id.share_rl);
        secret_rl=(RelativeLayout)findViewById(R.id.secret_rl);
        shareToHistoryMuseumRl=(RelativeLayout)findViewById(R.id.shareToHistoryMuseumRl);
        share=(ImageView)findViewById(R.id.share);
        secret=(ImageView)findViewById(R.id.secret);
        shareToHistoryMuseumIV=(ImageView)findViewById(R.id.shareToHistoryMuseumIV);
    }

    @Override
    protected void initData() {
        Intent intent=getIntent();
        topBar.setTitle("谁可以看");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract(){
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });
        // The constant is the receiver of equals, so a missing "data" extra (null) checks no
        // option instead of throwing.
        if(shareStr.equals(intent.getStringExtra("data"))){
            share.setImageResource(R.drawable.check_red_60_60);
        }

        if(secretStr.equals(intent.getStringExtra("data"))){
            secret.setImageResource(R.drawable.check_red_60_60);
        }

        if(shareToHistoryMuseumStr.equals(intent.getStringExtra("data"))){
            shareToHistoryMuseumIV.setImageResource(R.drawable.check_red_60_60);
        }
        // Either flag being true hides the history museum option; a missing flag defaults to
        // false, so the option shows unless a caller sets one.
        if(intent.getBooleanExtra("is_history_museum_select",false)||intent.getBooleanExtra("is_ancestral_hall_select",false)){
            shareToHistoryMuseumRl.setVisibility(View.GONE);
        }else
        {
            shareToHistoryMuseumRl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void addLisener() {
        share_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The broadcast has no fixed action: it goes to whatever action string the
                // launching intent put under "BroadcastReceiver", with need_refresh false,
                // shareSelect true and the chosen code as "data".
                Intent intent=new Intent();
                intent.setAction(getMyIntent().getStringExtra("BroadcastReceiver"));
                intent.putExtra("need_refresh",false);
                intent.putExtra("shareSelect",true);
                intent.putExtra("data",shareStr);
                getMyActivity().sendBroadcast(intent);
                myFinish();
            }
        });

        // Same broadcast as the option above, carrying the only-me code instead.
        secret_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setAction(getMyIntent().getStringExtra("BroadcastReceiver"));
                intent.putExtra("need_refresh",false);
                intent.putExtra("shareSelect",true);
                intent.putExtra("data",secretStr);
                getMyActivity().sendBroadcast(intent);
                myFinish();
            }
        });
        // Same broadcast again, carrying the history museum code; this listener is attached even
        // when initData has hidden the row.
        shareToHistoryMuseumRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setAction(getMyIntent().getStringExtra("BroadcastReceiver"));
                intent.putExtra("need_refresh",false);
                intent.putExtra("shareSelect",true);
                intent.putExtra("data",shareToHistoryMuseumStr);
                getMyActivity().sendBroadcast(intent);
                myFinish();
            }
        });
    }
}
