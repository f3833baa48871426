/*
 * Shows the user's ancestral halls in tabs, one for halls they created (type 1) and one for halls
 * they follow (type 2). Intent extras choose which tabs exist, which tab opens first and whether
 * the lists are in selection mode. Each tab is an AncestralHallListFragment whose "type" argument
 * is read back to find the starting tab and to decide whether the add button shows. Broadcasts
 * about a hall being added, edited or deleted are passed to every fragment, and a "need_finish"
 * action closes the screen.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.androidkun.xtablayout.XTabLayout;
import com.example.kstxservice.adapter.MyBaseFragementTableAdapter;
import com.example.kstxservice.entity.AncestralHallEntity;
import com.example.kstxservice.helper.AncestralHallPageJumpHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.GetParentObject;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.ancestralfragments.AncestralHallListFragment;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.ui.viewpagerhelp.MyCustomViewPager;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class MyAncestralListActivity extends BaseAppCompatActivity {
    /**
     * Values for showPageType: 1 shows both tabs, 2 only the created tab, 3 only the followed tab.
     */
    public static final int SHOW_ALL_CREATE = 1;
    public static final int SHOW_MYSELF_CREATE = 2;
    public static final int SHOW_ATTENTION = 3;
    private MyTopBar topBar;
    private ImageButton add;
    private XTabLayout tablayout;
    private MyCustomViewPager viewPager;
    private MyBaseFragementTableAdapter adapter;
    private List<String> itemTitles = new ArrayList<>();
    private List<MyBaseFragment> fragments = new ArrayList<>();
    public int currentPageType;
    private int currentPagePosition;
    int showPageType;
    private boolean isSelect;
    /**
     * Returns isSelect whatever object is passed, letting each fragment ask whether it is in
     * selection mode.
     */
    private GetParentObject getParentObject = new GetParentObject() {
        @Override
        public Object getParentObject(Object obj) {
            return isSelect;
        }
    };


    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_ancestral_list);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        add = (ImageButton) findViewById(R.id.add);
        tablayout = (XTabLayout) findViewById(R.id.tablayout);
        viewPager = (MyCustomViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        // If the extra is missing, SHOW_ALL_CREATE is used and both tabs appear.
        showPageType = getMyIntent().getIntExtra("", SHOW_ALL_CREATE);
        // 1 starts on the created tab and 2 on the followed tab, when that tab exists.
        currentPageType = getMyIntent().getIntExtra("type", 1);
        isSelect = getMyIntent().getBooleanExtra("isSelect", false);
        topBar.setTitle("我的祠堂");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });
        initPageData();
        setTableLayout();
        setAddBtnStatus();
    }

    private void initPageData() {
        // Any other value adds no tabs.
        switch (showPageType) {
            case SHOW_ALL_CREATE:
                addMyselfCreate();
                addAttention();
                break;
            case SHOW_MYSELF_CREATE:
                addMyselfCreate();
                break;
            case SHOW_ATTENTION:
                addAttention();
                break;
        }
        for (MyBaseFragment baseFragment : fragments) {
            ((AncestralHallListFragment) baseFragment).setGetParentObjectByType(getParentObject);
        }
        // Picks the first tab whose type matches; with no match the position stays 0, e.g.
        // showPageType 3 with type 1 opens the only tab, the followed one.
        for (int i = 0; i < fragments.size(); i++) {
            AncestralHallListFragment fragment = (AncestralHallListFragment) fragments.get(i);
            int type = fragment.getArguments().getInt("type", 1);
            if (currentPageType == type) {
                currentPagePosition = i;
                break;
            }
        }
    }
    //添加我创建的
    private void addMyselfCreate() {
        // Passes 1 last, the value setAddBtnStatus treats as the created tab, and true second when
        // this is the requested starting tab.
        fragments.add(AncestralHallListFragment.newInstance(0, currentPageType == 1, false, false, 1));
        itemTitles.add("我创建的");
    }

    //添加我关注的
    private void addAttention() {
        // Passes 2 last for the followed tab, and true second when it is the requested starting
        // tab.
        fragments.add(AncestralHallListFragment.newInstance(0, currentPageType == 2, false, false, 2));
        itemTitles.add("我关注的");
    }
    public void setTableLayout() {
        adapter = new MyBaseFragementTableAdapter(getSupportFragmentManager(), getMyContext(), fragments, itemTitles);
        // Makes the tab strip show as many tabs as there are fragments.
        tablayout.setxTabDisplayNum(fragments.size());
        viewPager.setAdapter(adapter);

        tablayout.setupWithViewPager(viewPager);
        // Keeps every page alive offscreen, so every fragment stays loaded while the other tab is
        // shown.
        viewPager.setOffscreenPageLimit(itemTitles.size());
        // Must come after setAdapter, or the pager has no pages to select.
        viewPager.setCurrentItem(currentPagePosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPagePosition = position;
                // The type is re-read from the fragment now shown, and the add button is updated
                // to match.
                currentPageType = getCurrentPageType();
                setAddBtnStatus();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setAddBtnStatus() {
        // Only the created-halls tab allows adding a new hall.
        if (getCurrentPageType() == 1) {
            add.setVisibility(View.VISIBLE);
        } else {
            add.setVisibility(View.GONE);
        }
    }

    private int getCurrentPageType() {
        // Reads the "type" argument of the fragment at the pager's current position.
        return ((AncestralHallListFragment) fragments.get(viewPager.getCurrentItem())).getArguments().getInt("type", 1);
    }

    @Override
    protected void addLisener() {
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AncestralHallPageJumpHelper.jumpAncestralHallCreateAndEdit(getMyContext(), null, false);
            }
        });
    }

    @Override
    protected void executeMoreMethod() {

    }

    @Override
    protected void registerBroadCast() {
        // Listens for hall entity broadcasts through the base class's filter mechanism.
        addAutoIntentFilterAction(AncestralHallEntity.ANCESTRAL_HALL_ENTITY);
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                String action = intent.getStringExtra("Action");
                // need_finish is checked before the action, so it closes the screen whatever
                // action the broadcast carries.
                if ("need_finish".equals(action)) {
                    myFinish();
                } else if (intent.getAction().equals(AncestralHallEntity.ANCESTRAL_HALL_ENTITY)) {
                    AncestralHallEntity entity = intent.getParcelableExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY);
                    // Broadcasts without an entity or temple id are ignored.
                    if (entity != null && !StrUtil.isEmpty(entity.getTemple_id())) {
                        if ("isAdd".equals(intent.getStringExtra("Action"))) {
                            // Each tab's fragment receives the event and updates its own list.
                            for (MyBaseFragment fragment : fragments) {
                                fragment.addItemObject(entity);
                            }
                        } else if ("isEdit".equals(intent.getStringExtra("Action"))) {
                            for (MyBaseFragment fragment : fragments) {
                                fragment.onEdit(entity);
                            }
                        } else if ("isDelete".equals(intent.getStringExtra("Action"))) {
                            for (MyBaseFragment fragment : fragments) {
                                fragment.onDelete(entity);
                            }
                        }
                    }
                }
            }
        });
    }
}
