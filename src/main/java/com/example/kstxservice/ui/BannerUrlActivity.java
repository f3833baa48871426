/*
 * Shows a web page in the screen's MyWebView, taking url, title and isStory from the launching
 * intent. When isStory is set, the top bar's right item is shown, and the intent's title, desc,
 * url, event_id and first image are copied into the inherited shareBeanParent, which the share
 * popup reads when the item is tapped. A url without a scheme separator gets an http prefix before
 * loading, and the back key walks the page history before it leaves the screen.
 */
package com.example.kstxservice.ui;

import android.view.KeyEvent;
import android.view.View;

import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.share.ShareUtils;

/**
 * 横幅、主办方等网址页面：在 MyWebView 中打开 url；isStory 时可分享该记事。
 */
public class BannerUrlActivity extends BaseWithShareAppCompatActivity {
    private MyTopBar topBar;
    private MyWebView web;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_banner_url);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        web = findViewById(R.id.web);
    }

    @Override
    protected void initData() {
        final boolean isStory = getMyIntent().getBooleanExtra("isStory", false);
        String title = StrUtil.getEmptyStrByNoChar(getMyIntent().getStringExtra("title"));
        String url = getMyIntent().getStringExtra("url");
        topBar.setTitle(title);
        topBar.setRightTitleStr("分享");
        topBar.setRightLayoutVisibility(isStory ? View.VISIBLE : View.GONE);
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                new ShareUtils().showShareBottomPopWindow(shareBeanParent);
            }
        });
        // The share bean is filled before the url check, so a story's share fields are set even
        // when the url is empty and no page loads.
        if (isStory) {
            shareBeanParent.setTitle(title);
            shareBeanParent.setDesc(getMyIntent().getStringExtra("desc"));
            shareBeanParent.setShareUrl(url);
            shareBeanParent.setEvent_id(getMyIntent().getStringExtra("event_id"));
            String imgs = getMyIntent().getStringExtra("storyImgUrls");
            if (!StrUtil.isEmpty(imgs)) {
                // Only the first comma-separated image is used; for "a.jpg,b.jpg" the share image
                // becomes getQiNiuUrl("a.jpg").
                shareBeanParent.setImgUrl(getQiNiuUrl(imgs.split(",")[0]));
            }
            shareBeanParent.setDefaultLocalRes(R.drawable.logo);
        }
        if (StrUtil.isEmpty(url)) {
            showToastShortTime("网址有误");
            return;
        }
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        web.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so the activity stays open while the page still
        // has history to go back through.
        if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
            web.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
