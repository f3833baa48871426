/*
 * Lets the user rate an order with one to five stars and a written review, then submits both to
 * the server. The order arrives as the "data" parcelable extra in `initData`, which also tags the
 * star buttons with their ranks and clears the selection. `addLisener` reads `starArr`, so it
 * depends on `initData` having run first. On a successful reply the returned order is broadcast on
 * the action `HistoryMuseumOrdersActivity` listens to, and the screen closes.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.entity.HistoryMuseumOrderEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.CountEditText;

import org.xutils.http.HttpMethod;

public class HistoryMuseumOrdersEvaluateActivity extends BaseAppCompatActivity {

    private MyTopBar topBar;
    private ImageButton star1, star2, star3, star4, star5;
    private ImageButton[] starArr;

    private CountEditText content;

    private Button commit;

    private HistoryMuseumOrderEntity historyMuseumOrderEntity;
    /**
     * A value of 0 means no star is chosen yet, and `goEvaluate` refuses to submit while it is
     * below 1.
     */
    private int starRank;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_history_museum_orders_evaluate);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setTitle("评价");
        star1 = (ImageButton) findViewById(R.id.star1);
        star2 = (ImageButton) findViewById(R.id.star2);
        star3 = (ImageButton) findViewById(R.id.star3);
        star4 = (ImageButton) findViewById(R.id.star4);
        star5 = (ImageButton) findViewById(R.id.star5);
        content = (CountEditText) findViewById(R.id.content);
        commit = (Button) findViewById(R.id.commit);
    }

    @Override
    protected void initData() {
        resolveKeyBoard(0xFFF54343);
        historyMuseumOrderEntity = getMyIntent().getParcelableExtra("data");

        // Each tag is the rank its button selects. `addLisener` reads it back through `toString`
        // and `getZeroInt`, so the tags must stay 1..5 in button order.
        star1.setTag(1);
        star2.setTag(2);
        star3.setTag(3);
        star4.setTag(4);
        star5.setTag(5);

        starArr = new ImageButton[]{star1, star2, star3, star4, star5};
        // The screen starts with every star gray and `starRank` at 0.
        setStar(0);
    }

    /**
     * Lights every star whose index is below the rank and grays the rest. For example, rank 3
     * lights indexes 0, 1 and 2 and grays 3 and 4, and rank 0 grays all five.
     */
    private void setStar(int starRank) {
        this.starRank = starRank;
        for (int i = 0; i < starArr.length; i++) {
            if (i <= (this.starRank - 1)) {
                starArr[i].setBackgroundResource(R.drawable.star_bright_75);
            } else {
                starArr[i].setBackgroundResource(R.drawable.star_gray_75);
            }
        }
    }

    @Override
    protected void addLisener() {
        for (int i = 0; i < starArr.length; i++) {
            // The rank is copied into a final local on each iteration, so each listener keeps its
            // own value instead of sharing the loop variable.
            final int flag = StrUtil.getZeroInt(starArr[i].getTag().toString());
            starArr[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setStar(flag);
                }
            });
        }

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goEvaluate();
            }
        });
    }

    public void goEvaluate() {
        if (!userIsNull(true)) {
            // The star rank is checked before the text, so with neither filled in, only the star
            // prompt is shown.
            if (starRank < 1) {
                showToastShortTime("请先选择星级");
            } else if (StrUtil.isEmpty(content.getText())) {
                showToastShortTime("请输入评价内容");
            } else {
                // The request sends the account id, the order's id and agent id, the rank as a
                // decimal string, and the review text, all read from the stored order entity.
                new MyRequest("http://www.app-server.example/appHistoriographerOrders/createHistoriographerEvaluate", HttpMethod.POST, getMyActivity())
                        .setNeedProgressDialog(true).setProgressMsg("提交中．．")
                        .setOtherErrorShowMsg("操作失败")
                        .addStringParameter("sys_account_id", getUserID())
                        .addStringParameter("orders_id", historyMuseumOrderEntity.getOrders_id())
                        .addStringParameter("construction_agent_id", historyMuseumOrderEntity.getConstruction_agent_id())
                        .addStringParameter("star_level", String.valueOf(starRank))
                        .addStringParameter("evaluate_content", content.getText())
                        .execute(new InternetCallBack<String>() {

                            @Override
                            public void onSuccess(String result) {
                                // The server message is shown for both success and failure; only a
                                // true `isResult` proceeds.
                                ServerResultEntity serverResultEntity = JSONObject.parseObject(result, ServerResultEntity.class);
                                showToastShortTime(serverResultEntity.getMessage());
                                if (serverResultEntity.isResult()) {
                                    // The reply's data is parsed as the updated order, which is
                                    // the entity the orders list forwards to its fragments.
                                    HistoryMuseumOrderEntity historyMuseumOrderEntity = JSON.parseObject(serverResultEntity.getData(), HistoryMuseumOrderEntity.class);
                                    // The broadcast needs a non-empty `orders_id`, the same
                                    // condition the receiver checks. `myFinish` still runs on any
                                    // successful result, even when nothing is broadcast.
                                    if (historyMuseumOrderEntity != null && !StrUtil.isEmpty(historyMuseumOrderEntity.getOrders_id())) {
                                        Intent intent = new Intent();
                                        intent.setAction("historymuseumorderentity_broadcast_intentfilter");
                                        intent.putExtra("need_refresh", true);
                                        intent.putExtra("data", historyMuseumOrderEntity);
                                        sendMyBroadCast(intent);
                                    }
                                    myFinish();
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                super.onError(ex, isOnCallback);
                            }

                            @Override
                            public void onFinished() {
                                super.onFinished();
                            }
                        });
            }
        }
    }
}
