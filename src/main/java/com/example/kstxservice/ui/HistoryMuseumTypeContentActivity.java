/*
 * Hosts a HistoryMuseumTypeFragment for the channel passed as "data", with the top bar titled by
 * that channel's type name.
 */
package com.example.kstxservice.ui;

import com.example.kstxservice.R;
import com.example.kstxservice.entity.MyChannelEntity;
import com.example.kstxservice.ui.fragment.HistoryMuseumTypeFragment;
import com.example.kstxservice.ui.panel.MyTopBar;

/**
 * 历史馆类型内容
 */
public class HistoryMuseumTypeContentActivity extends BaseAppCompatActivity {

    private MyTopBar topBar;
    private MyChannelEntity myChannelEntity;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_history_museum_type_content);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
    }

    @Override
    protected void initData() {
        // The title is read from this object on the next line, so the "data" extra must be
        // present.
        myChannelEntity = getIntent().getParcelableExtra("data");
        topBar.setTitle(myChannelEntity.getHistory_type_name());
        // The fragment is added once in initData, with 0 and true passed to newInstance as they
        // stand.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, HistoryMuseumTypeFragment.newInstance(0, myChannelEntity, true)).commit();
    }
}
