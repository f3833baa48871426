/*
 * Shows a static screen with a title and an apply button that opens ApplyHistoriographerActivity.
 */
package com.example.kstxservice.ui;

import android.view.View;

import com.example.kstxservice.ui.panel.MyTopBar;

public class HistoriographerRightsActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_historiographer_rights);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar)findViewById(R.id.topBar);
    }

    @Override
    protected void initData() {
        topBar.setTitle("申请史官");
    }

    @Override
    protected void addLisener() {
        findViewById(R.id.apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the application form through the base-class helper; this screen has no
                // data to pass along.
                myStartActivityWithFinish(ApplyHistoriographerActivity.class);
            }
        });
    }
}
