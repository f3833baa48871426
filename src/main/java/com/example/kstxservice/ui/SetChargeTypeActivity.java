/*
 * Lets the user pick free or charged, keeping chargeType and the two check icons in step, and
 * returns the choice by broadcast rather than by activity result. The starting "data" extra picks
 * the first selection; any value other than "2", null included, is treated as free. Save sends a
 * broadcast whose action is the caller's "BroadcastReceiver" extra, carrying the flag
 * set_charge_type_select and the chosen code, then closes.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.kstxservice.R;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

public class SetChargeTypeActivity extends BaseAppCompatActivity {

    private ImageView free,charge;
    private RelativeLayout free_rl,charge_rl;

    private MyTopBar topBar;

    /**
     * Codes sent back in the "data" extra: "1" means free, "2" means charged.
     */
    private static String freeType = "1";
    private static String NoFreeType = "2";

    private String chargeType = freeType;


    @Override
    protected void setView() {
        setContentView(R.layout.activity_set_charge_type);
    }

    @Override
    protected void initView() {
        topBar = ((MyTopBar) findViewById(R.id.topBar));
        free_rl = ((RelativeLayout) findViewById(R.id.free_rl));
        charge_rl = ((RelativeLayout) findViewById(R.id.charge_rl));
        free = ((ImageView) findViewById(R.id.free));
        charge = ((ImageView) findViewById(R.id.charge));
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();

        topBar.setTitle(StrUtil.getEmptyStr(intent.getStringExtra("title")));
        topBar.setRightTitleStr("保存");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                // Back closes without broadcasting, so the caller keeps its previous value.
                ScreenUtil.finishActivity(getMyActivity(),true);
            }
            @Override
            public void rightLayoutClick() {
                Intent in = new Intent();
                in.putExtra("set_charge_type_select", true);
                in.putExtra("data", chargeType);
                // The caller chooses the action name through its own "BroadcastReceiver" extra, so
                // only a receiver registered for that action gets the result.
                in.setAction(getMyIntent().getStringExtra("BroadcastReceiver"));
                sendMyBroadCast(in);
                myFinish();
            }
        });

        // Overwrites the default from the field initialiser; the else branch puts "1" back for
        // null or unknown input.
        chargeType = intent.getStringExtra("data");
        if(NoFreeType.equals(chargeType)){
            free.setVisibility(View.GONE);
            charge.setVisibility(View.VISIBLE);
        }else{
            chargeType = freeType;
            free.setVisibility(View.VISIBLE);
            charge.setVisibility(View.GONE);
        }
    }

    @Override
    protected void addLisener() {
        // Each row tap sets the code and shows only its own check icon, so exactly one icon is
        // visible at a time.
        free_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chargeType = freeType;
                free.setVisibility(View.VISIBLE);
                charge.setVisibility(View.GONE);
            }
        });
        charge_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chargeType = NoFreeType;
                free.setVisibility(View.GONE);
                charge.setVisibility(View.VISIBLE);
            }
        });
    }


}
