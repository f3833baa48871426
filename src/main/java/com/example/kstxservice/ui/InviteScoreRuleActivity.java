/*
 * Displays a web page in MyWebView, taking its title and URL from the launching Intent. Back
 * presses move through the page history before finishing the screen. Pause and resume are
 * forwarded to the web view through reflection.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;

import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.lang.reflect.Method;

public class InviteScoreRuleActivity extends AppCompatActivity {

    private MyTopBar topBar;
    private String url = "";
    private MyWebView play_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_score_rule);
        initView();
        initData();
        ScreenUtil.setFirstStatusBarBackground(this);
    }


    private void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        play_web = (MyWebView) findViewById(R.id.play_web);
    }

    public void initData() {
        Intent intent = getIntent();
        // A missing title extra is passed through StrUtil.getEmptyStr before it is shown.
        topBar.setTitle(StrUtil.getEmptyStr(intent.getStringExtra("title")));
        url = intent.getStringExtra("url");
        play_web.setWebChromeClient(new WebChromeClient());
        // The URL is normalised with StrUtil.getFinalString and trimmed before it is loaded.
        play_web.loadUrl(StrUtil.getFinalString(url).trim());
    }

    @Override
    public void onBackPressed() {
        // Back first pops web history; the activity finishes only when there is no earlier page.
        if(play_web.canGoBack()){
            play_web.goBack();
        }else{
            ScreenUtil.finishActivity(this, true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Looks up onPause by name at runtime; any lookup or invocation failure is swallowed,
            // so the activity still pauses.
            Method onPause = play_web.getClass().getMethod("onPause");
            onPause.invoke(play_web);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Mirrors onPause with a reflective onResume call, also ignoring every failure.
            Method onResume = play_web.getClass().getMethod("onResume");
            onResume.invoke(play_web);
        } catch (Exception e) {
        }
    }
}
