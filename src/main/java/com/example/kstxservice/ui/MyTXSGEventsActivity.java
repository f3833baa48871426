/*
 * Shows the user's events in two swipeable tabs, created and joined, each a
 * MineCreateOrJoinTXSGEventsFragment. The "type" intent extra picks the starting tab, and the
 * fragment list, titles and pager are joined through a single fragment adapter.
 */
package com.example.kstxservice.ui;

import com.androidkun.xtablayout.XTabLayout;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.mainhometableadapter.MainFoundMyBaseFragementTableAdapter;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.HistoryMuseumHomeFragment;
import com.example.kstxservice.ui.fragment.txsgeventsfragments.MineCreateOrJoinTXSGEventsFragment;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.ui.viewpagerhelp.MyCustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyTXSGEventsActivity extends BaseAppCompatActivity {

    /**
     * Tab indices, matching both the order of itemTitles and the order fragments are added; the
     * "type" extra is compared against them.
     */
    public static int TXSG_CREATE = 0;
    public static int TXSG_JOIN = 1;

    private MyTopBar topBar;
    private XTabLayout tablayout;
    private MyCustomViewPager viewPager;
    private String[] itemTitles = {"我发起", "我参与"};
    private MainFoundMyBaseFragementTableAdapter adapter;
    private List<MyBaseFragment> fragments = new ArrayList<>();
    public int currentPage = 0;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_mine_txsgevents);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        tablayout = (XTabLayout) findViewById(R.id.tablayout);
        viewPager = (MyCustomViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        // Without a "type" extra the current value 0 is kept, so the created tab opens first.
        currentPage = getMyIntent().getIntExtra("type", currentPage);
        topBar.setTitle("我的活动");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                // Before leaving through the top-bar back button, a static flag on
                // HistoryMuseumHomeFragment is set.
                HistoryMuseumHomeFragment.needRereshTabelLayout = true;
                myFinish();
            }
        });

        // The second argument is true only for the fragment whose tab opens first, given the same
        // comparison used for the starting page.
        fragments.add(MineCreateOrJoinTXSGEventsFragment.newInstance(0, currentPage == TXSG_CREATE, false, false, TXSGEventsDetailsEntity.type_create));
        fragments.add(MineCreateOrJoinTXSGEventsFragment.newInstance(1, currentPage == TXSG_JOIN, false, false, TXSGEventsDetailsEntity.type_join));
        setTableLayout();
    }

    public void setTableLayout() {
        adapter = new MainFoundMyBaseFragementTableAdapter(getSupportFragmentManager(), getMyContext(), fragments, itemTitles);
        tablayout.setxTabDisplayNum(2);
        viewPager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewPager);
        // With a limit of 2 both fragments stay alive while swiping between tabs.
        viewPager.setOffscreenPageLimit(itemTitles.length);
        // Selecting the starting tab must come after setAdapter, or the pager has no pages to move
        // to.
        viewPager.setCurrentItem(currentPage);
    }
}
