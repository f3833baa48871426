/*
 * Lets the user mark the history museum entity from the "data" extra as free or charged, with a
 * start number when charged. initData derives chargeType and the start number from the entity and
 * sets which check mark and panel are visible. The two row listeners only toggle chargeType and
 * that visibility. The top bar save writes both values into the entity and broadcasts it to the
 * action named in the "BroadcastReceiver" extra.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.kstxservice.R;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;

public class HistoryMuseumChargeTypeActivity extends BaseAppCompatActivity {
    /**
     * chargeType always ends up holding one of these two codes, because initData normalizes
     * whatever the entity carries.
     */
    private static String freeType = "1";
    private static String NoFreeType = "2";


    private MyTopBar topBar;
    private RelativeLayout free_rl;
    private RelativeLayout charge_rl;
    private RelativeLayout charge_panels_rl;
    private ImageView free, charge;

    private EditText charge_panels_num_start;

    private String chargeType = freeType;
    /**
     * Default start number, used when the entity's own number normalizes to "0".
     */
    private String charge_panels_num_startStr = "30";


    private HistoryMuseumEntity historyMuseumEntity;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_history_museum_charge_type);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        free_rl = (RelativeLayout) findViewById(R.id.free_rl);
        charge_rl = (RelativeLayout) findViewById(R.id.charge_rl);
        charge_panels_rl = (RelativeLayout) findViewById(R.id.charge_panels_rl);

        free = (ImageView) findViewById(R.id.free);
        charge = (ImageView) findViewById(R.id.charge);

        charge_panels_num_start = (EditText) findViewById(R.id.charge_panels_num_start);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        topBar.setTitle(StrUtil.getEmptyStr(intent.getStringExtra("title")));
        topBar.setRightTitleStr("保存");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                // When no entity arrived, save only shows a toast and the screen stays open.
                if (historyMuseumEntity != null) {
                    historyMuseumEntity.setCharge_type(chargeType);
                    // A free museum has its start number cleared to "" so that a stale value from
                    // an earlier charged setting is not kept.
                    if (chargeType.equals(freeType)) {
                        historyMuseumEntity.setStart_number("");
                    } else {
                        historyMuseumEntity.setStart_number(charge_panels_num_start.getText().toString().trim());
                    }
                    sendMyBroadCastWithDateByRefresh(historyMuseumEntity, getMyIntent().getStringExtra("BroadcastReceiver"));

                    myFinish();
                } else {
                    showToastShortTime("数据有误，保存失败");
                }
            }
        });

        historyMuseumEntity = intent.getParcelableExtra("data");
        if (historyMuseumEntity != null) {
            chargeType = historyMuseumEntity.getCharge_type();
            // For example, a stored number that getZeroStr turns into "0" shows "30" in the field,
            // while a stored "50" is shown unchanged.
            charge_panels_num_startStr = "0".equals(StrUtil.getZeroStr(historyMuseumEntity.getStart_number())) ? "30" : historyMuseumEntity.getStart_number();
            charge_panels_num_start.setText(charge_panels_num_startStr);
        }
        // The literal sits on the left because chargeType may be null after reading the entity.
        // Any value other than "2", including null or a missing entity, falls into the free branch
        // and is reset to freeType.
        if ("2".equals(chargeType)) {
            chargeType = NoFreeType;
            free.setVisibility(View.GONE);
            charge.setVisibility(View.VISIBLE);
            charge_panels_rl.setVisibility(View.VISIBLE);
        } else {
            chargeType = freeType;
            free.setVisibility(View.VISIBLE);
            charge.setVisibility(View.GONE);
            charge_panels_rl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void addLisener() {
        free_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a row changes only in-memory state and visibility; nothing reaches the
                // entity until the top bar save.
                chargeType = freeType;
                free.setVisibility(View.VISIBLE);
                charge.setVisibility(View.GONE);
                charge_panels_rl.setVisibility(View.GONE);
            }
        });

        charge_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chargeType = NoFreeType;
                free.setVisibility(View.GONE);
                charge.setVisibility(View.VISIBLE);
                charge_panels_rl.setVisibility(View.VISIBLE);
            }
        });
    }
}
