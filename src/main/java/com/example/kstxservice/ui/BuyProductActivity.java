/*
 * A product purchase screen that gets the product and store from the launching intent. It shows
 * the product, lets the user change the quantity within the stock and recomputes the total on
 * every change. It loads the first saved shipping address from the server and listens for
 * broadcasts about address changes and about payment success. On buy, it checks the data, asks the
 * server to create an order and passes the returned payment fields to WeChat. The lifecycle hooks
 * setView, initView, initData, addLisener, executeMoreMethod and registerBroadCast are overrides
 * of BaseAppCompatActivity.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.PayModel;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.ShippingAddresEntity;
import com.example.kstxservice.entity.shopEntity.ShopEntity;
import com.example.kstxservice.entity.shopEntity.StoreEntity;
import com.example.kstxservice.helper.storehelper.StoreAndShopPageJumpHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.ui.wxapi.WXPayEntryActivity;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.Log;

import java.math.BigDecimal;
import java.util.List;

import org.xutils.http.HttpMethod;

public class BuyProductActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private MyTopBar topBar;
    private ShopEntity shopEntity;
    private StoreEntity storeEntity;
    private ImageView product_cover;
    private TextView product_name, product_price, buy_num, freight, buy, price_tv;
    private ImageView add_num, sub_num;
    private ConstraintLayout address_cl;
    private TextView name_phone, address_tv;
    /**
     * Null until the default address loads or an address-selection broadcast arrives. checkData
     * blocks buying while it is null or has no address_id.
     */
    ShippingAddresEntity addresEntity;
    /**
     * Recomputed by setTotalMoney whenever the quantity changes, and sent to the server as
     * "money".
     */
    private double totalMoney;
    private IWXAPI api;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_buy_product);
    }

    @Override
    protected void initView() {
        topBar = ((MyTopBar) findViewById(R.id.topBar));
        topBar.setTitle("购买宝贝");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void rightLayoutClick() {

            }

        });
        product_cover = findViewById(R.id.product_cover);
        product_name = findViewById(R.id.product_name);
        product_price = findViewById(R.id.product_price);
        add_num = findViewById(R.id.add_num);
        buy_num = findViewById(R.id.buy_num);
        sub_num = findViewById(R.id.sub_num);
        address_cl = findViewById(R.id.address_cl);
        name_phone = findViewById(R.id.name_phone);
        address_tv = findViewById(R.id.address_tv);
        freight = findViewById(R.id.freight);
        buy = findViewById(R.id.buy);
        price_tv = findViewById(R.id.price_tv);
    }

    @Override
    protected void initData() {
        storeEntity = getMyIntent().getParcelableExtra(StoreEntity.getSimpleName());
        shopEntity = getMyIntent().getParcelableExtra(ShopEntity.getSimpleName());
        if (shopEntity != null) {
            // The quantity starts at 1 when stock is above zero and at 0 otherwise, so an
            // out-of-stock product cannot pass checkData.
            buy_num.setText(StrUtil.getZeroInt(shopEntity.getStock_num()) > 0 ? "1" : "0");
            GlideUtil.setUrlWithGlideRound(product_cover, getMyContext(),
                    shopEntity.getProduct_cover_path(), R.drawable.default_270,
                    true, true, true, true, 4);
            product_name.setText(StrUtil.getUnknownStr(shopEntity.getProduct_name()));
            product_price.setText("￥" + StrUtil.rvZeroAndDotFormatDoubleNum(shopEntity.getCurrent_price(), 2));
            // When getIsExpressFee is true, freight shows 0.00. setTotalMoney applies the same
            // rule, so the shown freight and the total agree.
            freight.setText("￥" + (shopEntity.getIsExpressFee() ? "0.00" : StrUtil.getZeroDoubleStr(shopEntity.getPostage())));
            setTotalMoney();
        } else {
            // With no product, the total is forced to zero, which checkData rejects anyway through
            // its shopEntity test.
            totalMoney = 0D;
            price_tv.setText("￥0.00");
        }
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        api.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    @Override
    protected void addLisener() {
        add_num.setOnClickListener(this);
        sub_num.setOnClickListener(this);
        address_cl.setOnClickListener(this);
        buy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_num:
                addBuyNum();
                break;
            case R.id.sub_num:
                subBuyNum();
                break;
            case R.id.address_cl:
                StoreAndShopPageJumpHelper.jumpShippingAddressPage(getMyContext());
                break;
            case R.id.buy:
                // checkData shows the reason itself, so a failed check needs no message here.
                if (checkData()) {
                    goToPayByWeiXin();
                }

                break;
            default:
                break;

        }
    }

    //购买前检验数据
    private boolean checkData() {
        // The checks run in order, and only the first failing one shows its toast. For example,
        // with no address and a quantity of 0, only the address prompt appears.
        boolean hasBuyNum = true;
        if (shopEntity == null) {
            hasBuyNum = false;
            showToastShortTime("当前数据有误，无法购买");
        } else if (addresEntity == null || StrUtil.isEmpty(addresEntity.getAddress_id())) {
            hasBuyNum = false;
            showToastShortTime("请选择收货地址");
        } else if (StrUtil.getZeroInt(buy_num.getText().toString()) == 0) {
            hasBuyNum = false;
            showToastShortTime("当前未购买任何产品");
        } else if (totalMoney <= 0) {
            hasBuyNum = false;
            showToastShortTime("当前商品价格为0，无法购买");
        }
        return hasBuyNum;
    }

    //增加购买数量
    public void addBuyNum() {
        if (shopEntity == null) {
            showToastShortTime("当前数据有误，无法增加");
            return;
        }
        // For example, with stock 3: a quantity of 3 triggers the maximum-stock toast, and a
        // quantity of 2 becomes 3 and the total is recomputed.
        int stock_num = StrUtil.getZeroInt(shopEntity.getStock_num());
        int buy_num = StrUtil.getZeroInt(this.buy_num.getText().toString());
        if (stock_num == buy_num) {
            showToastShortTime("购买数量已经达到最大库存");
        } else {
            this.buy_num.setText(String.valueOf(buy_num + 1));
            setTotalMoney();
        }

    }

    //减少购买数量
    public void subBuyNum() {
        if (shopEntity == null) {
            showToastShortTime("当前数据有误，无法减少");
            return;
        }
        int buy_num = StrUtil.getZeroInt(this.buy_num.getText().toString());
        // At zero the method does nothing, so the quantity never goes below 0.
        if (buy_num == 0) {
        } else {
            this.buy_num.setText(String.valueOf(buy_num - 1));
            setTotalMoney();

        }

    }

    //计算总金额
    void setTotalMoney() {
        // The total is quantity × price + postage, with postage added once per order and not per
        // item.
        int bn = StrUtil.getZeroInt(buy_num.getText().toString());
        if (bn <= 0) {
            price_tv.setText("￥0.00");
            totalMoney = 0D;
        } else {
            // The price goes through the same formatting call, with 2 places, that builds the
            // displayed price, so the total uses the figure the user sees.
            double current_price = StrUtil.getZeroDouble(StrUtil.rvZeroAndDotFormatDoubleNum(shopEntity.getCurrent_price(), 2));
            double postage = shopEntity.getIsExpressFee() ? 0D : StrUtil.getZeroDouble(shopEntity.getPostage());
            BigDecimal buyNumDecimal = new BigDecimal(Integer.toString(bn));
            // The BigDecimals are built from decimal strings, so the arithmetic avoids binary
            // floating-point error. For example, 3 × 19.9 + 5 gives exactly 64.70.
            BigDecimal priceDecimal = new BigDecimal(Double.toString(current_price));
            BigDecimal postageDecimal = new BigDecimal(Double.toString(postage));
            // The result is rounded half-up to two decimals, then stored as a double.
            totalMoney = buyNumDecimal.multiply(priceDecimal).add(postageDecimal).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            // Concatenating a double prints no trailing zero, so the 64.70 example shows as
            // "￥64.7".
            price_tv.setText("￥" + totalMoney);
        }
    }

    @Override
    protected void executeMoreMethod() {
        //获取默认地址
        getAddress();
    }

    //获取默认地址
    void getAddress() {
        // Returns without sending a request when userIsNull(true) is true.
        if (userIsNull(true)) return;
        MyRequest request = new MyRequest("http://www.service-host.example/appShopOrProduct/selectShipAddressList",
                HttpMethod.POST, getMyActivity());
        request.setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取地址失败..")
                .setProgressMsg("获取数据中..");
        // Only one record is requested, starting at offset 0, and that first address is taken as
        // the default.
        request.addStringParameter("sys_account_id", getUserID())
                .addStringParameter("limit", "1")
                .addStringParameter("limitStart", "0");
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                ServerResultEntity entity = JSON.parseObject(result, ServerResultEntity.class);
                if (entity.isResult()) {
                    List<ShippingAddresEntity> list = JSON.parseArray(entity.getData(), ShippingAddresEntity.class);
                    if (list == null || list.size() == 0) {
                        showToastShortTime("暂无收货地址数据");
                    } else {
                        addresEntity = list.get(0);
                        setAddressData();
                    }
                } else {
                    showToastShortTime("获取失败..");
                }

            }

        });

    }

    //微信支付
    public void goToPayByWeiXin() {
        // 微信支付所需的最低 SDK 版本
        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
        if (!isPaySupported) {
            showToastShortTime("不具备支付能力，请确认手机是否安装微信");
            return;
        }
        //初始化加载进度条
        MyRequest request = new MyRequest("https://www.service-host.example/appWeiXin/createProductOrders",
                HttpMethod.POST, BuyProductActivity.this);
        request.setOtherErrorShowMsg("支付失败..")
                .setNeedProgressDialog(true)
                .setProgressMsg("支付中..");
        // The total is computed on the client and sent as text, for example "64.7". product_number
        // is the raw text of the quantity view.
        request.addStringParameter("sys_account_id", getUserID())
                .addStringParameter("shop_id", shopEntity.getShop_id())
                .addStringParameter("product_id", shopEntity.getProduct_id())
                .addStringParameter("money", String.valueOf(totalMoney))
                .addStringParameter("address_id", addresEntity.getAddress_id())
                .addStringParameter("product_number", buy_num.getText().toString());
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                if (object.getBoolean("result")) {
                    PayModel model = JSON.parseObject(object.getString("data"), PayModel.class);
                    // 设置广播
                    WXPayEntryActivity.setBroadcastReceiver(BuyProductActivity.class.getSimpleName());
                    //业务服务器上生成的订单ID
                    if (model != null) {
                        // Overwrites the application-wide order ID with this order's ID.
                        MyApplication.orderID = model.getOrderID();
                    }
                    //启动微信支付
                    try {
                        if (model != null) {
                            JSONObject json = object;
                            if (null != json) {
                                if (null != json) {
                                    // All PayReq fields, including sign, come unchanged from the
                                    // server's reply.
                                    PayReq req = new PayReq();
                                    req.appId = model.getAppid();
                                    req.partnerId = model.getPartnerid();
                                    req.prepayId = model.getPrepayid();
                                    req.nonceStr = model.getNoncestr();
                                    req.timeStamp = model.getTimestamp();
                                    req.packageValue = model.getPackAge();
                                    req.sign = model.getSign();
                                    api.sendReq(req);
                                } else {
                                    Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
                                }
                            } else {
                                Log.d("PAY_GET", "服务器请求错误");
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions are only logged, and no toast is shown.
                        Log.e("PAY_GET", "异常：" + e.getMessage());
                    }
                } else {
                    showToastShortTime(object.getString("message"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToastShortTime("支付失败..");
                super.onError(ex, isOnCallback);
            }
        });
    }

    //设置收货地址
    void setAddressData() {
        // Called with null after the selected address is deleted, which hides the name line and
        // empties the text.
        if (addresEntity == null) {
            name_phone.setVisibility(View.GONE);
            name_phone.setText("");
            address_tv.setText("");
        } else {
            name_phone.setVisibility(View.VISIBLE);
            name_phone.setText(StrUtil.getEmptyStr(addresEntity.getUser_name() + " " + addresEntity.getPhone()));
            address_tv.setText(StrUtil.getEmptyStr(addresEntity.getBase_addr()) + "\n" + StrUtil.getEmptyStr(addresEntity.getDetail_addr()));
        }
    }

    @Override
    protected void registerBroadCast() {
        // This single receiver handles both the address-page actions and the payment-success
        // action, and tells them apart by the action string.
        addAutoIntentFilterAction(ShippingAddresEntity.getSimpleName());//收货地址
        addAutoIntentFilterAction(BuyProductActivity.class.getSimpleName());//微信支付成功
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if (BuyProductActivity.class.getSimpleName().equals(intent.getAction())) {//微信支付成功
                    // The screen closes only when the success broadcast carries a non-empty "id".
                    if (!StrUtil.isEmpty(intent.getStringExtra("id"))) {
                        myFinish();
                    }
                } else if (ShippingAddresEntity.getSimpleName().equals(intent.getAction())) {//选择收货地址
                    ShippingAddresEntity entity = intent.getParcelableExtra(ShippingAddresEntity.getSimpleName());
                    // Address broadcasts without an address_id are ignored.
                    if (entity == null || StrUtil.isEmpty(entity.getAddress_id())) return;
                    String type = intent.getStringExtra("type");
                    // "isSelect" always replaces the current address. "isDelete" and "isEdit" act
                    // only when their address_id matches the current one, so changes to other
                    // addresses leave the screen alone.
                    if ("isSelect".equals(type)) {
                        addresEntity = entity;
                        setAddressData();
                    } else if ("isDelete".equals(type)) {
                        if (addresEntity != null && entity.getAddress_id().equals(addresEntity.getAddress_id())) {
                            addresEntity = null;
                            setAddressData();
                        }
                    } else if ("isEdit".equals(type)) {
                        if (addresEntity != null) {
                            if (entity.getAddress_id().equals(addresEntity.getAddress_id())) {
                                addresEntity = entity;
                                setAddressData();
                            }
                        }
                    }
                }
            }
        });
    }

}
