/*
 * Hosts a local HTML page for creating or editing a shop item and bridges that page to native
 * code. initData reads edit mode and the store and item entities from the intent. It then builds a
 * StoreTools around a lazily created StoreJsInterfaces callback object and loads the asset page
 * with that StoreTools registered as its JavaScript interface. The page drives saving, previewing
 * and photo picking through StoreTools, which calls back here for state, photo selection, uploads
 * and dialogs. Picked photos and finished uploads are routed back to StoreTools through
 * onActivityResult and onFileListUpdateSuccess.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.kstxservice.entity.LocalMediaQiNiu;
import com.example.kstxservice.entity.shopEntity.ShopEntity;
import com.example.kstxservice.entity.shopEntity.StoreEntity;
import com.example.kstxservice.helper.storehelper.StoreJsAbstract;
import com.example.kstxservice.helper.storehelper.StoreJsInterfaces;
import com.example.kstxservice.helper.storehelper.StoreTools;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class CreateAndEditShopActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private String url;
    private MyWebView store_html;
    private StoreTools storeJSTools;
    private StoreJsInterfaces storeJsInterfaces;
    private StoreEntity storeEntity;
    private ShopEntity shopEntity;
    /**
     * Photo list shared with the bridge: getSelectlist exposes it and updateJSListImgToQiNiu
     * uploads it. initData resets it to empty each time.
     */
    public List<LocalMediaQiNiu> selectlist;
    private boolean isEditMode;
    private RelativeLayout main;
    private ImageView preview_view;
    private MyTopBar topBar;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_create_and_edit_shop);
    }

    @Override
    protected void initView() {
        preview_view = (ImageView) findViewById(R.id.preview_view);
        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setRightTitleStr("保存");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
                                          @Override
                                          public void rightLayoutClick() {
                                              // Saving is delegated to the bridge object, so it
                                              // depends on initData having created storeJSTools.
                                              storeJSTools.saveShop();
                                          }
                                      }

        );
        main = (RelativeLayout) findViewById(R.id.main);
    }

    @Override
    protected void initData() {
        selectlist = new ArrayList<>();
        isEditMode = getMyIntent().getBooleanExtra("isEdit", false);
        // The title reflects edit versus create mode.
        topBar.setTitle(isEditMode ? "编辑商品" : "新建商品");
        // Entities are read from extras keyed by their class's simple name.
        storeEntity = getMyIntent().getParcelableExtra(StoreEntity.getSimpleName());
        if (isEditMode) {
            // Edit mode takes the item from the intent; create mode starts from an empty
            // ShopEntity that the page fills in.
            shopEntity = getMyIntent().getParcelableExtra(ShopEntity.getSimpleName());
        } else {
            shopEntity = new ShopEntity();
        }
        // StoreTools must exist before initWebData, because that method registers it on the web
        // view.
        initStoreTools();
        initWebData();
    }

    @Override
    protected void addLisener() {
        preview_view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview_view:
                storeJSTools.goToPreviewShop();
                break;
        }
    }

    private void initStoreTools() {
        storeJSTools = new StoreTools(getStoreJsImplements(), getMyActivity());
    }

    private void initWebData() {
        // Any exception while setting up the web view is printed and swallowed, leaving the page
        // unloaded.
        try {

            url = "file:///android_asset/shop/newGoods.html";

            store_html = (MyWebView) findViewById(R.id.store_html);
            store_html.setWebChromeClient(new WebChromeClient());
            // Exposes storeJSTools to page scripts under the name StoreTools.storeJSName.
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
     * Created once and reused, so StoreTools and later callers share a single callback object that
     * reads the activity's current fields.
     */
    public StoreJsInterfaces getStoreJsImplements() {
        if (storeJsInterfaces == null) {
            storeJsInterfaces = new StoreJsAbstract() {
                public String getModel() {
                    // Mode code handed to the page: "2" when editing and "1" when creating.
                    return isEditMode ? "2" : "1";
                }

                public ShopEntity getShopEntity() {
                    return shopEntity;
                }

                public ShopEntity setShopEntity(ShopEntity shopEntity) {
                    // Replaces the activity's item, so later getShopEntity calls return the page's
                    // version.
                    CreateAndEditShopActivity.this.shopEntity = shopEntity;
                    return shopEntity;
                }

                public MyWebView getHtml() {
                    return store_html;
                }

                public void goToJSSelectPhoto(int maxSum) {
                    goToSelectPhoto(maxSum);
                }

                public List<LocalMediaQiNiu> getSelectlist() {
                    return selectlist;
                }

                public void updateJSListImgToQiNiu() {
                    // Uploads the whole selectlist starting at index 0; completion arrives through
                    // onFileListUpdateSuccess.
                    updateListImgToQiNiu(null, true, selectlist, 0, false, false);
                }

                public StoreEntity getStoreEntity() {
                    return storeEntity;
                }

                public void finishPageJS() {
                    myFinish();
                }

                public void showJSDialog(String message) {
                    dialogShow(message);
                }

                public void closeJSDialog() {
                    cancelDialog();
                }
            };
        }
        return storeJsInterfaces;
    }

    @Override
    public void onFileListUpdateSuccess(List<LocalMediaQiNiu> files) {
        // Upload results are forwarded to StoreTools, which passes them back toward the page.
        storeJSTools.onFileListUpdateSuccess(files);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results of the multi-photo picker are handled; other request codes and
        // cancelled picks are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 多图选择
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    storeJSTools.onPhotoPickFinish(selectList);
                    break;
            }
        }
    }
}
