/*
 * Creates each share handle lazily and wires them all into one ShareBean, then reports Weibo share
 * outcomes as short toasts through the WbShareCallback methods. initShare runs at the top of
 * onCreate, ahead of the superclass call, so the handles and shareBeanParent already exist for
 * whatever that call starts.
 */
package com.example.kstxservice.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.listeners.ShareListener;
import com.example.kstxservice.utils.share.ShareUtils;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

/**
 * Base of the screens that share: holds the WeChat, QQ and Weibo handles and the ShareBean
 * (shareBeanParent) that ShareUtils reads, made ready before the screen builds its views.
 */
public class BaseWithShareAppCompatActivity extends BaseAppCompatActivity implements WbShareCallback {
    public IWXAPI api;
    public Tencent mTencent;
    public ShareListener shareListener;
    public WbShareHandler shareHandler;
    public ShareUtils.ShareBean shareBeanParent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must stay before super.onCreate; if it ran later, shareBeanParent would still be null
        // for any setup that the base onCreate triggers.
        initShare();
        super.onCreate(savedInstanceState);
    }

    /**
     * Each handle is created only while still null, so a repeated call keeps the existing
     * instances; the bean's setters run every time, so the bean points at the current handles and
     * at this activity.
     */
    public void initShare() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, Constants.WEIXIN_APP_ID, true);
            api.registerApp(Constants.WEIXIN_APP_ID);
        }
        if (mTencent == null) {
            mTencent = Tencent.createInstance(Constants.QQ_APP_ID, getApplicationContext());
        }
        if (shareListener == null) {
            shareListener = new ShareListener(this);
        }
        if (shareHandler == null) {
            shareHandler = new WbShareHandler(this);
            // registerApp is called once, when the handler is first created.
            shareHandler.registerApp();
        }
        if (shareBeanParent == null) {
            // ShareBean is an inner class of ShareUtils, so a ShareUtils instance is needed to
            // construct it.
            shareBeanParent = new ShareUtils().new ShareBean();
        }
        shareBeanParent.setContext(this);
        shareBeanParent.setActivity(this);
        shareBeanParent.setApi(api);
        shareBeanParent.setmTencent(mTencent);
        shareBeanParent.setShareListener(shareListener);
        shareBeanParent.setShareHandler(shareHandler);
    }

    @Override
    public void onWbShareSuccess() {
        showToastShortTime("分享成功");
    }

    @Override
    public void onWbShareFail() {
        showToastShortTime("分享失败");
    }

    @Override
    public void onWbShareCancel() {
        showToastShortTime("分享取消");
    }
}
