/*
 * Shows two tabs, topics the user created and topics the user joined, and the intent's type extra
 * chooses which tab opens first. initData builds both fragments into the shared fragments list,
 * attaches them to the pager through MyBaseFragementTableAdapter and links the TabLayout to the
 * pager. The broadcast receiver later forwards add, edit and delete events to index 0 only, which
 * is the created-topics fragment because of the order initData inserted them. The 新建 button opens
 * topic creation through TopicPageJumpHelper.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.example.kstxservice.adapter.MyBaseFragementTableAdapter;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.helper.TopicPageJumpHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.topic.MyJoinTXSGAndTopicListFragment;
import com.example.kstxservice.ui.fragment.topic.MyTopicListFragment;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的话题：我创建的 / 我参与的，type 选中起始页(TXSGEventsDetailsEntity.type_create / type_join)
 */
public class MyTopicActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private final List<MyBaseFragment> fragments = new ArrayList<>();

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_topic);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra("");
        topBar.setTitle(StrUtil.isEmpty(title) ? "我的话题" : title);
        topBar.setRightTitleStr("新建");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                TopicPageJumpHelper.jumpTopicCreateAndEdit(getMyContext(), null, false, true);
            }
        });
        // Only type_join selects the second tab; any other value, including a missing extra,
        // selects index 0.
        int current = TXSGEventsDetailsEntity.type_join.equals(getIntent().getStringExtra("type")) ? 1 : 0;
        // The second argument tells each fragment whether it is the page shown first. The first
        // argument matches its index in fragments.
        fragments.add(MyTopicListFragment.newInstance(0, current == 0, false, false, TXSGEventsDetailsEntity.type_create));
        fragments.add(MyJoinTXSGAndTopicListFragment.newInstance(1, current == 1, false, false, TXSGEventsDetailsEntity.type_join));
        viewPager.setAdapter(new MyBaseFragementTableAdapter(getSupportFragmentManager(), getMyContext(), fragments,
                Arrays.asList("我创建的", "我参与的")));
        // With only two pages, a limit of 2 keeps both pages alive while the user switches between
        // them.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        // The chosen page is selected after setupWithViewPager, so the tab strip follows it.
        viewPager.setCurrentItem(current);
    }

    @Override
    protected void registerBroadCast() {
        // A topic created, edited or deleted elsewhere updates the list of my topics.
        addAutoIntentFilterAction(TXSGEventsDetailsEntity.getSimpleName());
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // The parcelable is passed to the fragment without a type or null check. Action
                // values other than the three listed are ignored.
                Object item = intent.getParcelableExtra(TXSGEventsDetailsEntity.getSimpleName());
                String action = intent.getStringExtra("Action");
                if ("isAdd".equals(action)) {
                    fragments.get(0).addItemObject(item);
                } else if ("isEdit".equals(action)) {
                    fragments.get(0).onEdit(item);
                } else if ("isDelete".equals(action)) {
                    fragments.get(0).onDelete(item);
                }
            }
        });
    }
}
