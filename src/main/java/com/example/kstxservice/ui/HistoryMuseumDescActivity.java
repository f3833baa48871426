/*
 * Read-only screen that shows the official history description of the museum entity from the
 * "data" extra under a fixed title. It extends AppCompatActivity directly rather than the base
 * activity used by its siblings, so all setup happens in onCreate.
 */
package com.example.kstxservice.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.example.kstxservice.R;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

/**
 * 历史馆的详情简介
 * */

public class HistoryMuseumDescActivity extends AppCompatActivity {

    private TextView cover_desc_msg;
    private MyTopBar topBar;

    private HistoryMuseumEntity historyMuseumEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_museum_desc);

        // Applied after setContentView so the status bar styling acts on the inflated window.
        ScreenUtil.setSecondStatusBarBackground(this);

        cover_desc_msg = (TextView) findViewById(R.id.cover_desc_msg);
        historyMuseumEntity = getIntent().getParcelableExtra("data");
        // Without the extra, the text view keeps whatever its layout defines.
        if(historyMuseumEntity!=null){
            cover_desc_msg.setText(StrUtil.getEmptyStr(historyMuseumEntity.getOfficial_history_desc()));
        }

        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setTitle("详细简介");
    }
}
