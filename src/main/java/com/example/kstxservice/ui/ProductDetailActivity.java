/*
 * Shows a product detail page by loading a bundled HTML page into a web view and exposing a
 * StoreTools bridge to its JavaScript. Through an anonymous StoreJsAbstract, the bridge reads and
 * replaces the product and store entities that initData takes from the launching Intent. The
 * top-bar right button starts sharing: a background thread builds a thumbnail, posts dialog show
 * and close messages to myHandler, then sends a mini-program share request. A comment broadcast
 * receiver keeps the bridge's comment list and the product's comment count in step and tells the
 * page to refresh.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebChromeClient;

import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.shopEntity.ShopEntity;
import com.example.kstxservice.entity.shopEntity.StoreEntity;
import com.example.kstxservice.helper.storehelper.StoreJsAbstract;
import com.example.kstxservice.helper.storehelper.StoreJsInterfaces;
import com.example.kstxservice.helper.storehelper.StoreTools;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.share.ShareUtils;
import com.example.kstxservice.viewutils.BitmapUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class ProductDetailActivity extends BaseWithShareAppCompatActivity {

    /**
     * Set only in initWebData, to the bundled page that is loaded into store_html.
     */
    private String url;
    /**
     * Read by the bridge, by share and by the broadcast handler; the page can swap it through
     * setShopEntity.
     */
    private ShopEntity shopEntity;
    private StoreEntity storeEntity;
    /**
     * Exposed to the page's JavaScript under StoreTools.storeJSName, and also holds the comment
     * list that comment broadcasts edit.
     */
    private StoreTools storeJSTools;
    /**
     * Created lazily and cached by getStoreJsImplements.
     */
    private StoreJsInterfaces storeJsInterfaces;

    private MyWebView store_html;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_product_detail);
    }

    /**
     * Comes from the "is_need_jump_page" extra, false when absent, and decides what goToShop does.
     */
    private boolean isNeedJumpToStorePage;
    private MyTopBar topBar;

    @Override
    protected void initView() {

        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setRightImgBgResourceIDSecondSize(R.drawable.more_90);
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void rightLayoutClick() {
                // Points the share image at the product cover before the thumbnail is built, so
                // shopEntity must already be set when the button is tapped.
                shareBeanParent.setImgUrl(shopEntity.getProduct_cover_path());
                getShareImg();
            }
        });
    }

    @Override
    protected void initData() {
        // 如果不想跳转，
        // 直接finish 不进入后面半部分
        isNeedJumpToStorePage = getMyIntent().getBooleanExtra("is_need_jump_page", false);
        storeEntity = getMyIntent().getParcelableExtra(StoreEntity.getSimpleName());
        shopEntity = getMyIntent().getParcelableExtra(ShopEntity.getSimpleName());
        // Must run before initWebData, because initWebData registers storeJSTools with the web
        // view and would otherwise register null.
        initStoreTools();
        initWebData();
    }

    private void initStoreTools() {
        storeJSTools = new StoreTools(getStoreJsImplements(), getMyActivity());
    }

    private void initWebData() {

        try {
            url = "file:///android_asset/shop/productList.html";
            store_html = (MyWebView) findViewById(R.id.store_html);
            store_html.setWebChromeClient(new WebChromeClient());
            // Registered before loadUrl so the page's scripts can reach the bridge from their
            // first run.
            store_html.addJavascriptInterface(storeJSTools, StoreTools.storeJSName);
            store_html.setFocusable(true);
            store_html.setFocusableInTouchMode(true);
            store_html.requestFocus();
            // Any exception in this setup is only printed, leaving the page unloaded.
            store_html.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the same instance on every call after the first; its methods read the activity's
     * fields at call time, so later changes to shopEntity or store_html are seen by the page.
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
                    // Writing the outer field means later sharing and comment-count updates use
                    // the page's replacement entity.
                    ProductDetailActivity.this.shopEntity = shopEntity;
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
                public void showJSDialog(String msg) {
                    dialogShow(msg);
                }

                @Override
                public void closeJSDialog() {
                    cancelDialog();
                }


            };
        }
        return storeJsInterfaces;
    }


    /**
     * With the flag false this only finishes; otherwise it opens PublicStoreProductActivity
     * carrying storeEntity under the StoreEntity simple-name key and then finishes.
     */
    public void goToShop() {
        if (!isNeedJumpToStorePage) {
            myFinish();
        } else {
            Intent i = new Intent(getMyContext(), PublicStoreProductActivity.class);
            i.putExtra(StoreEntity.class.getSimpleName(), storeEntity);
            myStartActivity(i);
            myFinish();
        }
    }




    // 分享部分
    private final int WATING_FOR_MY_BITMAP_DIALOG = 1;
    private final int CLOSE_DIALOG = 2;
    /**
     * Built during construction, so it runs on the main thread's looper and can show or cancel the
     * dialog for the worker thread in getShareImg; returning true marks each message handled.
     */
    Handler myHandler = new Handler(new WeakReference<>(new Handler.Callback()  {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == WATING_FOR_MY_BITMAP_DIALOG) {
                dialogShow("正在分享");
            }
            if (msg.what == CLOSE_DIALOG) {
                cancelDialog();
            }

            return true;
        }
    }).get());
    /**
     * Builds a mini-program message whose page path carries the product id, the store's simple
     * shop id and the user id, with the product name and description title as text, and sends it
     * to a single chat scene.
     */
    private void share(byte[] thumbData) {

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        // web地址
        miniProgramObj.webpageUrl = "https://www.shop.example";
        // 正式版
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        // 小程序原始id
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID";
        // 小程序页面路径
        miniProgramObj.path =
                "pages/detail/detail?" +
                        "product_id=" + shopEntity.getProduct_id() +
                        "&" +
                        "shop_id=" + storeEntity.getSimple_shop_id() +
                        "&" +
                        "sys_account_id=" + getUserID();

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        // 小程序消息title
        msg.title = shopEntity.getProduct_name();
        // 小程序消息desc
        msg.description = shopEntity.getProduct_desc_title();
        msg.thumbData = thumbData;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id joins the current milliseconds, the shop id and "miniProgram" with
        // dashes, so for shop id 5 it reads "<millis>-5-miniProgram".
        req.transaction = String.valueOf(System.currentTimeMillis()) + "-" + shopEntity.getShop_id() + "-" + "miniProgram";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        api.sendReq(req);
    }


    /**
     * Bitmap loading and compression run on a new thread; the dialog is shown and closed through
     * myHandler because this thread cannot touch views, and share is then called from the same
     * thread.
     */
    public void getShareImg() {
        new Thread(new Runnable() {
            public void run() {
                myHandler.sendEmptyMessage(WATING_FOR_MY_BITMAP_DIALOG);
                Bitmap bitmap = ShareUtils.getBitMap(getMyContext(), shareBeanParent, false);
                byte[] img = BitmapUtil.bitmap2Bytes(bitmap, 110, getMyActivity(), true);
                // Recycled once its bytes are taken, since only the byte array is used afterwards.
                bitmap.recycle();
                myHandler.sendEmptyMessage(CLOSE_DIALOG);
                // Runs after CLOSE_DIALOG is posted, so the dialog may close before the request is
                // sent.
                share(img);

            }
        }).start();
    }



    @Override
    protected void registerBroadCast() {
        String label = "comments_broadcast_intentfilter";
        // The receiver below only handles this one action.
        addAutoIntentFilterAction(label);
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if (intent.getAction().equals("comments_broadcast_intentfilter")) {
                    CommentsEntity commentsEntity = intent.getParcelableExtra("data");
                    // Broadcasts with no comment or an empty comment id are ignored entirely.
                    if (commentsEntity != null && !StrUtil.isEmpty(commentsEntity.getComment_id())) {
                        // Creates the list on first use so the add and the replace loop below
                        // never read null.
                        if (storeJSTools.getCommentsEntityList() == null) {
                            storeJSTools.setCommentsEntityList(new ArrayList<>());
                        }
                        boolean isAdd = intent.getBooleanExtra("isAdd", false);
                        if (isAdd) {
                            String type = intent.getStringExtra("type");
                            // Type "1" counts as a new comment: the count is parsed with
                            // StrUtil.getZeroInt and raised by one, so "4" becomes "5", and the
                            // comment is appended.
                            if ("1".equals(type)) {
                                shopEntity.setComment_num(
                                        (StrUtil.getZeroInt(shopEntity.getComment_num()) + 1)+"");
                                storeJSTools.getCommentsEntityList().add(commentsEntity);
                            } else {
                                // Any other type replaces every entry with the same comment id in
                                // place; nothing is added when no id matches.
                                for ( int i = 0; i < storeJSTools.getCommentsEntityList().size(); i++) {
                                    if (commentsEntity.getComment_id().equals(storeJSTools.getCommentsEntityList().get(i).getComment_id())) {
                                        storeJSTools.getCommentsEntityList().set(i, commentsEntity);
                                    }
                                }
                            }
                            // Sorts by CommentsEntity's own ordering so the page reads the list in
                            // that order.
                            Collections.sort(storeJSTools.getCommentsEntityList());
                            // The receiver may not be on the UI thread, and WebView calls must be,
                            // so the page's commentNum function is invoked through runOnUiThread.
                            getMyActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    store_html.loadUrl("javascript:commentNum()");
                                }
                            });
                        } else {
                            // A delete lowers the count by one only for type "1", then calls
                            // storeJSTools.getComments for every delete.
                            if (intent.getBooleanExtra("isDelete", false)) {
                                String type = intent.getStringExtra("type");
                                if ("1".equals(type)) {
                                    shopEntity.setComment_num(
                                            (StrUtil.getZeroInt(shopEntity.getComment_num()) - 1)+"");
                                }
                                storeJSTools.getComments();
                            }
                        }


                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued show and close messages so none act on the dialog after the activity is
        // gone.
        myHandler.removeCallbacksAndMessages(null);
        // Releases the web view, which also ends the page's access to the bridge.
        store_html.destroy();
    }
}
