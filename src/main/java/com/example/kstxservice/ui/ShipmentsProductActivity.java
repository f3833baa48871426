/*
 * Lets a seller mark one product order as shipped. initData takes the order from the intent and
 * closes the screen when it is missing or has no number. The commit button sends the typed courier
 * number and company, after both are checked as non-empty; the top bar's right action sends the
 * same update with no courier details. If the server's reply holds an order with a number, that
 * order is broadcast with type "isEdit" and the screen closes.
 */
package com.example.kstxservice.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.entity.ProductOrderEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

public class ShipmentsProductActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private MyTopBar topBar;
    private TextView commit;
    /**
     * Set only in initData from the intent extra; sendGoods reads its seller id and number, so it
     * must be non-null by the time either trigger fires.
     */
    private ProductOrderEntity orderEntity;
    private EditText courier_number;
    private EditText courier_name;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_shipments_product);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setTitle("我要发货");
        topBar.setRightTitleStr("无需寄件");
        // The right action skips the field checks in onClick and calls sendGoods(false), sending
        // an update with no courier details.
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void rightLayoutClick() {
                sendGoods(false);

            }
        });
        courier_number = (EditText) findViewById(R.id.courier_number);
        courier_name = (EditText) findViewById(R.id.courier_name);
        commit = (TextView) findViewById(R.id.commit);

    }

    @Override
    protected void initData() {
        // The extra key is ProductOrderEntity.getSimpleName(), so the page that starts this screen
        // must use the same key.
        orderEntity = getMyIntent().getParcelableExtra(ProductOrderEntity.getSimpleName());
        // With no order or an empty order number there is nothing to update, so the user gets a
        // toast and the screen is closed.
        if (orderEntity == null || StrUtil.isEmpty(orderEntity.getNumber())) {
            showToastShortTime("数据有误，无法发货");
            myFinish();
        }
    }

    @Override
    protected void addLisener() {
        commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit:
                // The courier number is checked first, so when both fields are empty only the
                // number prompt is shown and no request is sent.
                if (StrUtil.isEmpty(courier_number.getText().toString())) {
                    showToastShortTime("请输入快递单号");
                } else if (StrUtil.isEmpty(courier_name.getText().toString())) {
                    showToastShortTime("请输入快递公司名称");
                } else {
                    sendGoods(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * With isEdit true the typed courier name and number go out with delive_goods_status "2"; with
     * false both are sent as empty strings and the status is "3". take_delive_goods_status and
     * comment_status are sent empty in both cases.
     */
    public void sendGoods(boolean isEdit) {
        if (userIsNull(true)) {
            return;
        }
        new MyRequest("http://www.appservice.example/appShopOrProduct/updateProductOrdersMessage", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("确认收货失败..")
                .setProgressMsg("确认收货中..")
                .addStringParameter("sys_account_id", orderEntity.getSeller_id())
                .addStringParameter("number", orderEntity.getNumber())
                .addStringParameter("courier_name", isEdit ? courier_name.getText().toString() : "")
                .addStringParameter("courier_number", isEdit ? courier_number.getText().toString() : "")
                .addStringParameter("delive_goods_status", isEdit ? "2" : "3")
                .addStringParameter("take_delive_goods_status", "")
                .addStringParameter("comment_status", "")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity server = JSON.parseObject(result, ServerResultEntity.class);
                        // The server's message is shown whether or not the update succeeded.
                        showToastShortTime(server.getMessage());
                        if (server.isResult()) {
                            // This local orderEntity shadows the field, so the broadcast carries
                            // the server's returned copy, not the order taken from the intent.
                            ProductOrderEntity orderEntity = JSON.parseObject(server.getData(), ProductOrderEntity.class);
                            // The screen closes only when the returned order has a number;
                            // otherwise it stays open and the user can try again.
                            if (orderEntity != null && !StrUtil.isEmpty(orderEntity.getNumber())) {
                                orderEntity.sendBroadcast(getMyContext(), "isEdit");
                                myFinish();
                            }
                        }
                    }
                });
    }
}
