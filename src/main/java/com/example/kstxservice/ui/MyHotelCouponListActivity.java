/*
 * Shows the user's hotel coupons in tabs for usable and expired coupons, with an intent flag
 * choosing which tabs appear. initData reads the extras, initPageData builds the fragments and
 * titles and finds the tab whose type matches the "type" extra, and setTableLayout binds them to
 * the ViewPager and tab layout and opens that tab. Page changes then keep currentPagePosition and
 * currentPageType in step with the visible tab.
 */
package com.example.kstxservice.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.MyBaseFragementTableAdapter;
import com.example.kstxservice.entity.HotelCouponEntity;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.MyHotelCouponListFragment;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.ui.viewpagerhelp.MyCustomViewPager;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class MyHotelCouponListActivity extends BaseAppCompatActivity {

    private MyTopBar topBar;
    private XTabLayout tablayout;
    private MyCustomViewPager viewPager;
    private List<String> itemTitles = new ArrayList<>();
    /**
     * Parallel to itemTitles; addValid and addInValid always append to both together.
     */
    private List<MyBaseFragment> fragments = new ArrayList<>();
    private MyBaseFragementTableAdapter adapter;

    /**
     * Values for the extra that picks which tabs appear; SHOW_ALL_CREATE adds valid then invalid.
     */
    public static final int SHOW_ALL_CREATE = 1;//全部显示
    public static final int SHOW_VALID = 2;
    public static final int SHOW_INVALID = 3;

    /**
     * A HotelCouponEntity type string, not a SHOW_ constant.
     */
    public String currentPageType;//当前页面的类型：有效，无效
    int showPageType;//需要显示哪些页面

    private int currentPagePosition;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_hotel_coupon);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        tablayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        // Defaults to showing both tabs.
        showPageType = getMyIntent().getIntExtra("", SHOW_ALL_CREATE);
        currentPageType = getMyIntent().getStringExtra("type");
        // A missing or empty extra opens the usable-coupon tab.
        if (StrUtil.isEmpty(currentPageType)) currentPageType = HotelCouponEntity.TYPE_VALID;

        topBar.setTitle("优惠券");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });

        initPageData();
        setTableLayout();
    }

    private void initPageData() {

        // A value matching no case adds no tabs.
        switch (showPageType) {
            case SHOW_ALL_CREATE:

                addValid();
                addInValid();

                break;

            case SHOW_VALID:
                addValid();
                break;

            case SHOW_INVALID:

                addInValid();

                break;
        }

        //每个fragment都需要判断是否是默认要显示的页面
        for (int i = 0; i < fragments.size(); i++) {
            MyHotelCouponListFragment fragment = (MyHotelCouponListFragment) fragments.get(i);
            // A missing "type" argument counts as TYPE_INVALID.
            String thisPageType = fragment.getArguments().getString("type", HotelCouponEntity.TYPE_INVALID);
            if (thisPageType.equals(currentPageType)) {
                currentPagePosition = i;
                break;
            }
        }
    }

    private void addValid() {
        // The second argument is true only for the tab matching currentPageType.
        fragments.add(MyHotelCouponListFragment.newInstance(0, HotelCouponEntity.TYPE_VALID.equals(currentPageType), false, false, HotelCouponEntity.TYPE_VALID));
        itemTitles.add("可使用");
    }

    private void addInValid() {
        fragments.add(MyHotelCouponListFragment.newInstance(0, HotelCouponEntity.TYPE_INVALID.equals(currentPageType), false, false, HotelCouponEntity.TYPE_INVALID));
        itemTitles.add("已失效");
    }

    public void setTableLayout() {

        adapter = new MyBaseFragementTableAdapter(getSupportFragmentManager(), getMyContext(), fragments, itemTitles);
        tablayout.setxTabDisplayNum(fragments.size());
        viewPager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewPager);
        // The limit equals the page count, so both pages stay loaded once created.
        viewPager.setOffscreenPageLimit(itemTitles.size());
        viewPager.setCurrentItem(currentPagePosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPagePosition = i;
                currentPageType = getCurrentPageType();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Falls back to TYPE_INVALID when the visible fragment is not a coupon list fragment or its
     * "type" argument is missing.
     */
    private String getCurrentPageType() {
        //获取当前要显示的页面类型
        Object myBaseFragment = fragments.get(viewPager.getCurrentItem());
        if (myBaseFragment instanceof MyHotelCouponListFragment) {
            MyHotelCouponListFragment fragment = (MyHotelCouponListFragment) myBaseFragment;
            Bundle args = fragment.getArguments();
            return args.getString("type", HotelCouponEntity.TYPE_INVALID);
        }
        return HotelCouponEntity.TYPE_INVALID;
    }

}
