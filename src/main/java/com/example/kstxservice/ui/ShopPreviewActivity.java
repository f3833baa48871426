/*
 * Previews a shop by loading a bundled HTML page into a WebView and giving that page a JavaScript
 * bridge. initData reads the StoreEntity and ShopEntity extras, builds StoreTools around the
 * object from getStoreJsImplements, and then initWebData registers it under StoreTools.storeJSName
 * before loading the page. Through the bridge, script can read or replace the activity's
 * shopEntity, get the WebView and store, close the activity, and show or close a dialog.
 */
package com.example.kstxservice.ui;

import android.webkit.WebChromeClient;

import com.example.kstxservice.entity.shopEntity.ShopEntity;
import com.example.kstxservice.entity.shopEntity.StoreEntity;
import com.example.kstxservice.helper.storehelper.StoreJsAbstract;
import com.example.kstxservice.helper.storehelper.StoreJsInterfaces;
import com.example.kstxservice.helper.storehelper.StoreTools;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.ui.MyWebView;

public class ShopPreviewActivity extends BaseAppCompatActivity {

    private MyTopBar topBar;
    private MyWebView store_html;
    private StoreEntity storeEntity;
    /**
     * Created in initStoreTools, which initData calls before initWebData; if the order were
     * swapped, addJavascriptInterface would be given null.
     */
    private StoreTools storeJSTools;
    private String url;
    private ShopEntity shopEntity;
    private StoreJsInterfaces storeJsInterfaces;


    @Override
    protected void setView() {
        setContentView(R.layout.activity_shop_preview);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        // The right action is set to do nothing on this screen.
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void rightLayoutClick() {
            }
        });
    }

    @Override
    protected void initData() {
        storeEntity = getMyIntent().getParcelableExtra(StoreEntity.getSimpleName());
        shopEntity = getMyIntent().getParcelableExtra(ShopEntity.getSimpleName());
        initStoreTools();
        initWebData();
    }

    private void initStoreTools() {
        storeJSTools = new StoreTools(getStoreJsImplements(), getMyActivity());
    }

    /**
     * 加载页面
     */
    private void initWebData() {
        try {
            url = "file:///android_asset/shop/preview.html";
            // The WebView is looked up here and not in initView, so getHtml on the bridge returns
            // null until initWebData has run.
            store_html = (MyWebView) findViewById(R.id.store_html);
            store_html.setWebChromeClient(new WebChromeClient());
            //将自定义对象注册到js引擎里面去,StoreJSName是自定义的名字，在js中调用
            store_html.addJavascriptInterface(storeJSTools, StoreTools.storeJSName);
            store_html.setFocusable(true);
            store_html.setFocusableInTouchMode(true);
            store_html.requestFocus();
            store_html.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the bridge on first call and returns the same instance after that, so StoreTools and
     * any later callers share one object.
     */
    public StoreJsInterfaces getStoreJsImplements() {
        if (storeJsInterfaces == null) {
            storeJsInterfaces = new StoreJsAbstract() {
                @Override
                public ShopEntity getShopEntity() {
                    return shopEntity;
                }

                @Override
                public ShopEntity setShopEntity(ShopEntity shopEntity) {
                    // Replaces the activity's field, so later getShopEntity calls return the
                    // object passed in from script; the argument itself is returned.
                    ShopPreviewActivity.this.shopEntity = shopEntity;
                    return shopEntity;
                }

                @Override
                public MyWebView getHtml() {
                    return store_html;
                }

                @Override
                public StoreEntity getStoreEntity() {
                    return storeEntity;
                }

                @Override
                public void finishPageJS() {
                    myFinish();
                }

                @Override
                public void showJSDialog(String contents) {
                    dialogShow(contents);
                }

                @Override
                public void closeJSDialog() {
                    cancelDialog();
                }
            };
        }

        return storeJsInterfaces;
    }
}
