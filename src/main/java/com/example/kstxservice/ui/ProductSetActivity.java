/*
 * Screen for editing one product's sale settings: cover image, listing status, category, current
 * and original price, postage, stock, free-postage flag and pin-to-top flag. The product arrives
 * as a ShopEntity intent extra, and executeMoreMethod then reloads the full record by product id,
 * replaces shopEntity with it and fills the views through setData. Status, flags, category and
 * cover path are written into shopEntity as soon as they change. Prices, postage and stock stay in
 * the EditTexts and are read only when save() builds the update request. A successful save
 * broadcasts the returned entity and closes the screen.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.entity.ProductTypeEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.shopEntity.ShopEntity;
import com.example.kstxservice.entity.shopEntity.StoreEntity;
import com.example.kstxservice.helper.storehelper.StoreAndShopPageJumpHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.ui.customview.togglebutton.ToggleButton;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * Implements View.OnClickListener so the three clickable rows (cover, status, category) share one
 * onClick that switches on the view id.
 */
public class ProductSetActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private MyTopBar topBar;
    private ImageView cover_img;//商品封面
    private TextView product_status_tv;//上架状态
    private EditText price_et;//商品价格
    private EditText original_price_et;//商品原价
    private EditText freight_et;//运费
    private EditText repertory_et;//商品库存
    private CheckBox exemption_money_cb;//免运费
    private ToggleButton is_top;//是否置顶
    /**
     * Row containers used only as click targets; the values they show live in cover_img,
     * product_status_tv and product_type_tv.
     */
    private ConstraintLayout cover_cl, product_status_cl, product_type_rl;
    private TextView product_type_tv;

    /**
     * The product being edited. It is swapped for a new object when the fetch succeeds, and every
     * listener below writes into it, so it must be non-null before any of them fires.
     */
    private ShopEntity shopEntity;
    private StoreEntity storeEntity;


    @Override
    protected void setView() {
        setContentView(R.layout.activity_product_set);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setTitle("设置");
        topBar.setRightTitleStr("保存");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void rightLayoutClick() {
                save();
            }
        });
        cover_cl = findViewById(R.id.cover_cl);
        cover_img = findViewById(R.id.cover_img);
        product_status_cl = findViewById(R.id.product_status_cl);
        product_status_tv = findViewById(R.id.product_status_tv);
        price_et = findViewById(R.id.price_et);
        original_price_et = findViewById(R.id.original_price_et);
        freight_et = findViewById(R.id.freight_et);
        repertory_et = findViewById(R.id.repertory_et);
        exemption_money_cb = findViewById(R.id.exemption_money_cb);
        is_top = findViewById(R.id.is_top);
        product_type_rl = findViewById(R.id.product_type_rl);
        product_type_tv = findViewById(R.id.product_type_tv);
    }

    @Override
    protected void initData() {
        // Both extras are keyed by their entity's getSimpleName(). A missing extra leaves the
        // field null.
        storeEntity = getMyIntent().getParcelableExtra(StoreEntity.getSimpleName());
        shopEntity = getMyIntent().getParcelableExtra(ShopEntity.getSimpleName());
    }

    @Override
    protected void addLisener() {
        product_status_cl.setOnClickListener(this);
        product_type_rl.setOnClickListener(this);
        cover_cl.setOnClickListener(this);
        // Ticking free postage empties the freight field, so save() sends an empty postage string.
        // Unticking refills the field from the entity's stored postage, not from what the user
        // last typed. For example, stored 10 and typed 12, then tick and untick: the field shows
        // 10 again.
        exemption_money_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                shopEntity.setIsExpressFee(isChecked);
                if (isChecked) {
                    freight_et.setText("");
                } else {
                    freight_et.setText(StrUtil.getZeroNullStr(shopEntity.getPostage()));
                }
            }
        });
        is_top.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Only the entity changes here; save() sends the flag through getTop().
                shopEntity.setIsTop(on);
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cover_cl://商品封面
                closeKeyBoard();
                // Cropping is switched on before the picker opens. The picked image comes back in
                // onActivityResult under PictureConfig.CHOOSE_REQUEST.
                setNeedCrop(true);
                goToSelectPhoto(1);
                break;
            case R.id.product_status_cl://上架状态
                closeKeyBoard();
                chooseProductStatus();
                break;
            case R.id.product_type_rl://商品分类
                closeKeyBoard();
                // Opens the category page seeded with the current category id and name. The chosen
                // category does not come back as a result; it arrives as a broadcast handled in
                // registerBroadCast.
                StoreAndShopPageJumpHelper.jumpProductTypePage(getMyContext(), new ProductTypeEntity(shopEntity.getProduct_type_id(), shopEntity.getProduct_type_name(), true));
                break;
        }
    }

    @Override
    protected void executeMoreMethod() {
        // A product without an id cannot be fetched, so the screen keeps whatever the intent extra
        // carried.
        if (StrUtil.isEmpty(shopEntity.getProduct_id())) {
            showToastShortTime("当前商品无内容");
        } else {
            MyRequest request = new MyRequest("https://www.shopapp.example/appShopOrProduct/selectProductContent", HttpMethod.POST, getMyActivity());
            request.setNeedProgressDialog(true).setOtherErrorShowMsg("获取失败..").setProgressMsg("获取数据中..")
                    .addStringParameter("product_id", shopEntity.getProduct_id())
                    .addStringParameter("sys_account_id", getUserID())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            ServerResultEntity entity = JSON.parseObject(result, ServerResultEntity.class);
                            if (entity.isResult()) {
                                // The data payload is parsed a second time into a ShopEntity. A
                                // null result means the server sent no product, and the current
                                // entity is left untouched.
                                ShopEntity se = JSON.parseObject(entity.getData(), ShopEntity.class);
                                if (se == null) {
                                    showToastShortTime("暂无数据");
                                } else {
                                    // The whole entity is replaced. Any status, flag or category
                                    // change made while the request was running is lost, and
                                    // setData repaints every view from the server copy.
                                    shopEntity = se;
                                    setData();
                                }
                            } else {
                                showToastShortTime("获取失败..");
                            }
                        }
                    });
        }
    }

    /**
     * Copies every editable field from shopEntity into its view. Numeric values go through
     * getZeroNullStr before being shown as text.
     */
    void setData() {
        GlideUtil.setImg(cover_img, getMyContext(), shopEntity.getProduct_cover_path(), R.drawable.note_failedtoload_165);
        product_status_tv.setText(shopEntity.getProductStatusMsg());
        product_type_tv.setText(shopEntity.getProduct_type_name());
        price_et.setText(StrUtil.getZeroNullStr(shopEntity.getCurrent_price()));
        original_price_et.setText(StrUtil.getZeroNullStr(shopEntity.getOriginal_price()));
        freight_et.setText(StrUtil.getZeroNullStr(shopEntity.getPostage()));
        repertory_et.setText(StrUtil.getZeroNullStr(shopEntity.getStock_num()));
        // CheckBox.setChecked fires the listener above only when the state actually changes. The
        // explicit clear below therefore also covers the case where the box was already ticked and
        // no listener ran.
        exemption_money_cb.setChecked(shopEntity.getIsExpressFee());
        // Keeps the free-postage rule the same as in the checkbox listener: a ticked box always
        // shows an empty freight field.
        if (shopEntity.getIsExpressFee()) {
            freight_et.setText("");
        }
        if (shopEntity.getIsTop()) {
            is_top.setToggleOn();
        } else {
            is_top.setToggleOff();
        }
    }

    //选择上架状态
    void chooseProductStatus() {
        // Bottom menu with two fixed entries. The tapped entry is matched by its title text, not
        // by position, and sets the status flag to true or false.
        final BottomMenuListPopupWindow window = new BottomMenuListPopupWindow();
        final List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();
        itemList.add(window.new BottomMenuEntity("上架"));
        itemList.add(window.new BottomMenuEntity("下架"));
        window.showPopupWindow(getMyContext(), getMyActivity(), itemList, new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int pos) {
                String title = itemList.get(pos).getTitle();
                if (title.equals("上架")) {
                    shopEntity.setProductStatus(true);
                    // The label is read back from the entity so the text matches what
                    // getProductStatusMsg reports.
                    product_status_tv.setText(shopEntity.getProductStatusMsg());
                } else if (title.equals("下架")) {
                    shopEntity.setProductStatus(false);
                    product_status_tv.setText(shopEntity.getProductStatusMsg());
                }
            }
        }, null);
    }

    //保存
    void save() {
        // Each parameter comes from one of two places. Postage, original price, current price and
        // stock are the trimmed current text of their EditTexts. Everything else comes from
        // shopEntity, including changes made by the menu, toggle, checkbox, category broadcast and
        // cover upload.
        MyRequest request = new MyRequest("https://www.shopapp.example/appShopOrProduct/updateProduct", HttpMethod.POST, getMyActivity());
        request.setNeedProgressDialog(true).setOtherErrorShowMsg("保存失败").setProgressMsg("保存中..")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("product_name", shopEntity.getProduct_name())
                .addStringParameter("product_desc", shopEntity.getProduct_desc())
                .addStringParameter("product_desc_title", shopEntity.getProduct_desc_title())
                .addStringParameter("product_cover_path", shopEntity.getProduct_cover_path())
                .addStringParameter("product_id", shopEntity.getProduct_id())
                .addStringParameter("product_status", shopEntity.getProduct_status())
                .addStringParameter("is_express_fee", shopEntity.getIs_express_fee())
                .addStringParameter("postage", freight_et.getText().toString().trim())
                .addStringParameter("product_type_id", shopEntity.getProduct_type_id())
                .addStringParameter("original_price", original_price_et.getText().toString().trim())
                .addStringParameter("current_price", price_et.getText().toString().trim())
                .addStringParameter("stock_num", repertory_et.getText().toString().trim())
                .addStringParameter("top", shopEntity.getTop())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity entity = JSON.parseObject(result, ServerResultEntity.class);
                        // The server message is shown whether the save succeeded or not.
                        showToastShortTime(entity.getMessage());
                        if (entity.isResult()) {
                            // The screen closes only when the response carries a parseable
                            // product. That product, not the local entity, is broadcast with the
                            // "isEdit" marker so other screens can refresh.
                            ShopEntity se = JSON.parseObject(entity.getData(), ShopEntity.class);
                            if (se != null) {
                                se.sendBroadcast(getMyContext(), "isEdit");
                                myFinish();
                            } else {
                                showToastShortTime("数据有误，保存失败");
                            }
                        }
                    }
                });
    }

    @Override
    protected void registerBroadCast() {
        // Listens for broadcasts whose action is ProductTypeEntity's simple name. The chosen
        // category travels as a Parcelable extra under that same key.
        addAutoIntentFilterAction(ProductTypeEntity.getSimpleName());
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if (ProductTypeEntity.getSimpleName().equals(intent.getAction())) {
                    ProductTypeEntity productTypeEntity = intent.getParcelableExtra(ProductTypeEntity.getSimpleName());
                    // A broadcast without the extra is ignored. Otherwise the id and name go into
                    // the entity for save() and the name is shown at once.
                    if (productTypeEntity != null) {
                        shopEntity.setProduct_type_id(productTypeEntity.getProduct_type_id());
                        shopEntity.setProduct_type_name(productTypeEntity.getName());
                        product_type_tv.setText(productTypeEntity.getName());
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        // Only the first selected item is used, through its compressed file path.
                        // The current cover path is passed along with it, and the upload result
                        // comes back through onFileUpdateSuccess.
                        setViewImgAndUpdateImgToQiNiu(shopEntity.getProduct_cover_path(), selectList.get(0).getCompressPath(), cover_img, null, R.drawable.note_failedtoload_165);
                    }
                    break;
            }
        }
    }

    @Override
    public void onFileUpdateSuccess(String path, View v) {
        // The uploaded path is relative. Prefixing the application's storage domain string turns
        // it into the cover URL that save() later sends as product_cover_path.
        shopEntity.setProduct_cover_path(MyApplication.getInstance().getQiNiuDamainStr() + path);
    }
}
