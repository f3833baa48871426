/*
 * Displays a web page in a WebView under a top bar; onCreate looks up the views before initData
 * fills them from the launching intent's "title" and "url" extras.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.ScreenUtil;

/**
 * 用户协议
 *
 */
public class AgreementActivity extends Activity
{
    private MyTopBar topBar;
    private WebView agreement_content;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        
        initView();
        initData();
        ScreenUtil.setFirstStatusBarBackground(this);
    }
    
    public void initView()
    {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        agreement_content = (WebView) findViewById(R.id.agreement_content);
    }
    
    public void initData()
    {
        topBar.setTitle(getIntent().getStringExtra("title"));
        // Whatever address the caller passed as "url" is loaded directly, with no check on it
        // here.
        agreement_content.loadUrl(getIntent().getStringExtra("url"));
    }
}
