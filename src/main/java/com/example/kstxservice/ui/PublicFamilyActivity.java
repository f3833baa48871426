/*
 * Hosts a FamilyTreeAtlasFragment, created with true, in the content container under a top bar
 * titled 家谱 whose back button closes the screen.
 */
package com.example.kstxservice.ui;

import com.example.kstxservice.ui.familytreeatlas.FamilyTreeAtlasFragment;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;

/**
 * 公共家谱：只读展示 MyApplication.familyTreeId 的家谱
 */
public class PublicFamilyActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_public_family);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
    }

    @Override
    protected void initData() {
        topBar.setTitle("家谱");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });
        // commitAllowingStateLoss lets the replace go through even after the activity's state was
        // saved, at the risk of the change being lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, FamilyTreeAtlasFragment.newInstance(true))
                .commitAllowingStateLoss();
    }
}
