/*
 * Shows the order list as four swipeable tabs: all, waiting for payment, in progress and finished.
 * `initData` builds one fragment per tab, passing each its tab index and the user type from the
 * launching intent. It then hands the list and the titles to a pager adapter and opens the tab
 * named by the intent's "position" extra. While the activity is registered, a broadcast carrying
 * an updated order is forwarded to all four fragments so each can refresh that order.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.example.kstxservice.R;
import com.example.kstxservice.adapter.mainhometableadapter.MainFoundTableAdapter;
import com.example.kstxservice.entity.HistoryMuseumOrderEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.ui.custviews.slidingtablayout.SlidingTabLayout;
import com.example.kstxservice.ui.fragment.found.BaseFragment;
import com.example.kstxservice.ui.fragment.historymuseumorders.HistoryMuseumAllOrdersFragment;
import com.example.kstxservice.ui.fragment.historymuseumorders.HistoryMuseumOrdersEndFragment;
import com.example.kstxservice.ui.fragment.historymuseumorders.HistoryMuseumOrdersIngFragment;
import com.example.kstxservice.ui.fragment.historymuseumorders.HistoryMuseumWaitPayOrdersFragment;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.viewpagerhelp.MyCustomViewPager;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryMuseumOrdersActivity extends BaseAppCompatActivity {

    /**
     * These four indexes serve both as pager positions and as the status argument each fragment
     * receives, so they must stay in the same order as `itemTitles` and as the adds in `initData`.
     */
    public static final int ALL_ORDERS = 0;

    public static final int ORDERS_WAIT_PAY = 1;

    public static final int ORDERS_ING = 2;

    public static final int ORDERS_FINISH = 3;

    /**
     * Read from the "type" extra, defaulting to `ALL_ORDERS` (0) when absent, and passed unchanged
     * to all four fragments.
     */
    private int userType;

    private String[] itemTitles = new String[]{
            "全部", "待付款", "进行中", "已结束"};
    /**
     * Filled in `initData` in the same order as `itemTitles`, so pager position i shows
     * `fragments.get(i)` under `itemTitles[i]`.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    private MyTopBar topBar;

    private SlidingTabLayout tablayout;

    private MyCustomViewPager viewPager;

    private MainFoundTableAdapter adapter;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_history_museum_orders);
    }

    @Override
    protected void initView() {
        tablayout = (SlidingTabLayout) findViewById(R.id.tablayout);
        viewPager = (MyCustomViewPager) findViewById(R.id.viewPager);
        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    protected void initData() {
        // This uses `getMyIntent`, while `initView` reads the title through `getIntent`.
        userType = getMyIntent().getIntExtra("type", HistoryMuseumOrdersActivity.ALL_ORDERS);
        fragments.add(HistoryMuseumAllOrdersFragment.newInstance(HistoryMuseumOrdersActivity.ALL_ORDERS, userType));
        fragments.add(HistoryMuseumWaitPayOrdersFragment.newInstance(HistoryMuseumOrdersActivity.ORDERS_WAIT_PAY, userType));
        fragments.add(HistoryMuseumOrdersIngFragment.newInstance(HistoryMuseumOrdersActivity.ORDERS_ING, userType));
        fragments.add(HistoryMuseumOrdersEndFragment.newInstance(HistoryMuseumOrdersActivity.ORDERS_FINISH, userType));
        // This must follow the four adds, because the adapter is built from the list as it stands
        // at this point.
        setTableLayout();
    }

    public void setTableLayout() {
        adapter = new MainFoundTableAdapter(getSupportFragmentManager(), getMyContext(), fragments, itemTitles);
        viewPager.setAdapter(adapter);
        // The limit equals the tab count (4), so from any selected tab every other tab lies within
        // the retained range.
        viewPager.setOffscreenPageLimit(itemTitles.length);
        tablayout.setViewPager(viewPager);

        // A position outside 0..3 matches no case and leaves the current item as the adapter set
        // it. For example, 2 opens the in-progress tab.
        int position = getMyIntent().getIntExtra("position", HistoryMuseumOrdersActivity.ALL_ORDERS);
        switch (position) {
            case HistoryMuseumOrdersActivity.ALL_ORDERS:
                viewPager.setCurrentItem(HistoryMuseumOrdersActivity.ALL_ORDERS);
                break;
            case HistoryMuseumOrdersActivity.ORDERS_WAIT_PAY:
                viewPager.setCurrentItem(HistoryMuseumOrdersActivity.ORDERS_WAIT_PAY);
                break;
            case HistoryMuseumOrdersActivity.ORDERS_ING:
                viewPager.setCurrentItem(HistoryMuseumOrdersActivity.ORDERS_ING);
                break;
            case HistoryMuseumOrdersActivity.ORDERS_FINISH:
                viewPager.setCurrentItem(HistoryMuseumOrdersActivity.ORDERS_FINISH);
                break;
        }
    }

    @Override
    protected void registerBroadCast() {
        IntentFilter filter = new IntentFilter();
        // This action string must match the one the evaluate activity uses when it broadcasts a
        // changed order.
        filter.addAction("historymuseumorderentity_broadcast_intentfilter");
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                HistoryMuseumOrderEntity historyMuseumOrderEntity = intent.getParcelableExtra("data");
                // The broadcast is ignored unless "need_refresh" is true and the entity is present
                // with a non-empty `orders_id`.
                if (intent.getBooleanExtra("need_refresh", false)) {
                    if (historyMuseumOrderEntity != null && !StrUtil.isEmpty(historyMuseumOrderEntity.getOrders_id())) {
                        // Every fragment receives the same entity, whichever tab it belongs to.
                        for (int i = 0; i < fragments.size(); i++) {
                            fragments.get(i).onItemRefresh(historyMuseumOrderEntity);
                        }
                    }
                }
            }
        }, filter);
    }
}
