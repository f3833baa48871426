/*
 * Plays a video by hosting a SmartRefreshWebFragment that loads the "url" intent extra, with the
 * "title" extra shown in the top bar. Each time the activity is created, including recreation,
 * addSkimNum reports one view of the "id" extra to the server. Key presses and activity results go
 * to the fragment first. onDestroy calls comm.destoryImmersionBar, and onCreate calls
 * comm.slideActivity before super.onCreate.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.xinwebbrower.AgentWebFragment;
import com.example.kstxservice.ui.xinwebbrower.SmartRefreshWebFragment;
import com.example.kstxservice.ui.xinwebbrower.comm;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.just.agentweb.AgentWeb;

import org.xutils.http.HttpMethod;

public class PlayVideoActivity extends AppCompatActivity {
    private MyWebView play_web;
    private MyTopBar topBar;
    private String url = "";
    private String ID = "";

    private FrameLayout mFrameLayout;
    private AgentWeb mAgentWeb;
    private FragmentManager mFragmentManager;
    private AgentWebFragment mAgentWebFragment;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        comm.slideActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        initView();
        initData();
        addSkimNum();
        ScreenUtil.setFirstStatusBarBackground(this);
    }

    private void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
    }

    public void initData() {
        Intent intent = getIntent();
        topBar.setTitle(StrUtil.getEmptyStr(intent.getStringExtra("title")));
        url = intent.getStringExtra("url");
        ID = intent.getStringExtra("id");
        if (mAgentWeb != null) {
            mAgentWeb.getWebCreator().getGroup().setBackgroundColor(getResources().getColor(R.color.black));
        }
        String urlvalue = intent.getExtras().getString("url");
        mFrameLayout = (FrameLayout) findViewById(R.id.container_framelayout);
        mFragmentManager = getSupportFragmentManager();
        // The fragment is looked up by its class-name tag, so a fragment restored after recreation
        // is reused instead of a second one being added over it.
        mAgentWebFragment = (AgentWebFragment) mFragmentManager.findFragmentByTag(SmartRefreshWebFragment.class.getName());
        if (mAgentWebFragment == null) {
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        // The bundle given to the fragment carries the page address under "url_key".
        mAgentWebFragment = SmartRefreshWebFragment.getInstance(bundle);
        mFragmentTransaction.add(R.id.container_framelayout, mAgentWebFragment, SmartRefreshWebFragment.class.getName());
        bundle.putString("url_key", urlvalue);
        mFragmentTransaction.commit();
        }

    }

    /**
     * Posts video_id with no progress dialog and an empty error message. The success handler
     * parses the response but does not use the result.
     */
    public void addSkimNum() {
        MyRequest builder = new MyRequest("http://www.app-service.example/appvideo/publicVideoSkim", HttpMethod.POST,
                PlayVideoActivity.this);
        builder.setNeedProgressDialog(false).setOtherErrorShowMsg("").addStringParameter("video_id", ID)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject.parseObject(result);
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets the first chance at each key, for example to handle back inside the
        // page. Default activity handling runs only when it returns false or no fragment exists.
        if (mAgentWebFragment != null) {
            if ((mAgentWebFragment.onFragmentKeyDown(keyCode, event)))
                return true;
            else
                return super.onKeyDown(keyCode, event);
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        comm.destoryImmersionBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the fragment receives results of activities started on its
        // behalf.
        mAgentWebFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
