/*
 * Shows the user's total, remaining and available storage with a usage-percentage circle, and
 * opens BuySapceActivity for purchases. executeMoreMethod loads the figures once with a progress
 * dialog. registerBroadCast reloads them with no dialog whenever one of three broadcast actions
 * arrives. getSpace closes the screen when no user is stored.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.SpaceEntity;
import com.example.kstxservice.entity.SpacePriceEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.customview.PercentCircleView;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

/**
 * 我的空间
 *
 */
public class MySpace20190929Activity extends BaseAppCompatActivity {

    private MyTopBar topBar;
    private PercentCircleView percent_circle;
    private TextView total_space;
    private TextView used_space;
    private TextView had_space;
    private Button buy_space_bt;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_space20190929);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        percent_circle = (PercentCircleView) findViewById(R.id.percent_circle);
        total_space = (TextView) findViewById(R.id.total_space);
        used_space = (TextView) findViewById(R.id.used_space);
        had_space = (TextView) findViewById(R.id.had_space);

        buy_space_bt=(Button) findViewById(R.id.buy_space_bt);
    }

    @Override
    protected void initData() {
        topBar.setTitle("我的空间");

    }

    @Override
    protected void addLisener() {
        buy_space_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myStartActivity(BuySapceActivity.class);
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        getSpace(true);
    }

    /**
     * 获取空间大小
     */
    public void getSpace(boolean needdialog) {
        // With no user the screen finishes instead of sending a request.
        if (userIsNull(true)) {
            myFinish();
        } else {
            new MyRequest("http://www.service-host.example/appSpaceSize/selectUserSpace", HttpMethod.POST, this).setOtherErrorShowMsg("获取失败..").setNeedProgressDialog(needdialog).setProgressMsg("获取中..")
                    .addStringParameter("sys_account_id", getUserID()).execute(new InternetCallBack<String>() {

                @Override
                public void onSuccess(String result) {
                    // The reply is parsed twice: first as raw JSON to test result, then as
                    // ServerResultEntity, whose data string becomes a SpaceEntity.
                    JSONObject jsonObject = JSON.parseObject(result);

                    if (jsonObject.getBoolean("result")) {
                        ServerResultEntity resultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        SpaceEntity resultdata = JSON.parseObject(resultEntity.getData(), SpaceEntity.class);
                        // When data cannot be turned into a SpaceEntity the views keep their
                        // previous text.
                        if (resultdata != null) {
                            setData(resultdata);
                        }
                    } else {
                        showToastShortTime("获取失败..");
                    }

                }

            });
        }


    }

    /**
     * residue_space is shown in used_space and usable_space in had_space; each value goes through
     * StrUtil.getZeroStr, and the percentage through getZeroFloat, before display.
     */
    void setData(SpaceEntity resultdata) {
        total_space.setText(StrUtil.getZeroStr(resultdata.getTotal_space()));
        used_space.setText(StrUtil.getZeroStr(resultdata.getResidue_space()));
        had_space.setText(StrUtil.getZeroStr(resultdata.getUsable_space()));
        percent_circle.setUsePercent(StrUtil.getZeroFloat(resultdata.getUsed_percent()));

    }

    @Override
    protected void registerBroadCast() {
        // Three actions lead to a reload: BuyVipActivity's simple name, this class's own name and
        // the space-payment success action.
        addAutoIntentFilterAction(BuyVipActivity.class.getSimpleName());
        addAutoIntentFilterAction(getMyClassName());
        addAutoIntentFilterAction(SpacePriceEntity.spacePayOkBroadCast);
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Passes false so a refresh started by a broadcast shows no progress dialog.
                getSpace(false);
            }
        });
    }
}
