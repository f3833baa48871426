/*
 * Payment screen for the museum order passed in the "data" extra; it shows the museum name and
 * amount. The pay button hands the order to HistoryMuseumOrderHelper, which registers its own
 * broadcast and starts the payment. The activity listens for the order broadcast action and closes
 * once it receives an order that carries an id. onDestroy releases the helper.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.kstxservice.R;
import com.example.kstxservice.entity.HistoryMuseumOrderEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.ui.fragment.historymuseumorders.HistoryMuseumOrderHelper;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.StrUtil;

public class HistoryMuseumOrderPayActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    private TextView history_museum_name;
    private TextView money_tv;
    private Button weixin_pay;

    private HistoryMuseumOrderEntity historyMuseumOrderEntity;
    /**
     * Created in initData with this context and activity; it owns the payment call and its
     * broadcast registration, which onDestroy releases.
     */
    private HistoryMuseumOrderHelper historyMuseumOrderHelper;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_history_museum_order_pay);
    }

    @Override
    protected void initView() {
        history_museum_name = (TextView) findViewById(R.id.history_museum_name);
        money_tv = (TextView) findViewById(R.id.money_tv);
        weixin_pay = (Button) findViewById(R.id.weixin_pay);
    }

    @Override
    protected void initData() {
        historyMuseumOrderEntity = (HistoryMuseumOrderEntity) getMyIntent().getParcelableExtra("data");
        historyMuseumOrderHelper = new HistoryMuseumOrderHelper(getMyContext(), getMyActivity());
        if (historyMuseumOrderEntity != null) {
            history_museum_name.setText("馆名称：" + historyMuseumOrderEntity.getHistory_name());
            // The amount is shown exactly as the entity holds it, followed by the yuan suffix.
            money_tv.setText(historyMuseumOrderEntity.getMoney() + "元");
        }
        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setTitle("付款");
    }

    @Override
    protected void addLisener() {
        weixin_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click without an order or an order id does nothing, so nothing is registered
                // and no payment starts.
                if (historyMuseumOrderEntity == null || StrUtil.isEmpty(historyMuseumOrderEntity.getOrders_id())) {
                    return;
                }
                // The helper registers before goToPay so it is already listening when the payment
                // flow begins.
                historyMuseumOrderHelper.registerMyBroadcast();
                historyMuseumOrderHelper.goToPay(historyMuseumOrderEntity);
            }
        });
    }

    /**
     * 注册广播
     */
    @Override
    protected void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        // This action string must match the one the sender uses, or the screen never closes
        // itself.
        intentFilter.addAction("historymuseumorderentity_broadcast_intentfilter");
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                HistoryMuseumOrderEntity data = intent.getParcelableExtra("data");
                // Broadcasts without an order id are ignored. Any order with an id closes the
                // screen; the id is not compared with this screen's order.
                if (data == null || StrUtil.isEmpty(data.getOrders_id())) {
                    return;
                }

                myFinish();
            }
        }, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the helper is only assigned in initData.
        if (historyMuseumOrderHelper != null) {
            historyMuseumOrderHelper.onDestory();
        }
    }
}
