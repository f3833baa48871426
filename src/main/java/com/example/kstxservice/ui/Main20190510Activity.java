/*
 * Runs the main tab screen. Five tab TextViews map by index onto a fragment array, and the PUBLISH
 * slot holds no fragment but opens a dialog instead. selectTab is the single path for switching
 * tabs: it hides the old fragment, shows or adds the new one under the tag "main_tab_" plus its
 * index, and updates selection state and visibility hints. currentPosition tracks the tab on
 * screen. Start-up, new intents, tab clicks and broadcasts all funnel into selectTab.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.example.kstxservice.dialog.MainTableDialog;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.familytreeatlas.FamilyTreeAtlasFragment;
import com.example.kstxservice.ui.fragment.FoundFragment;
import com.example.kstxservice.ui.fragment.PersonalCenterFragment;
import com.example.kstxservice.ui.fragment.homepage.HomeFragment;
import com.example.kstxservice.utils.AppUtil;

/**
 * 主界面：首页、发现、发布(+)、家谱、我的
 */
public class Main20190510Activity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * These values are indices into both tabs and fragments, so they must match the order used in
     * initView and initData.
     */
    public static final int HOME = 0;
    public static final int FOUND = 1;
    public static final int PUBLISH = 2;
    public static final int FAMILY_TREE = 3;
    public static final int MINE = 4;

    private TextView[] tabs;
    private MyBaseFragment[] fragments;
    /**
     * A value of -1 means no tab has been shown yet, so selectTab has nothing to hide.
     */
    private int currentPosition = -1;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_main20190510);
    }

    @Override
    protected void initView() {
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_home), (TextView) findViewById(R.id.tab_found),
                (TextView) findViewById(R.id.tab_publish), (TextView) findViewById(R.id.tab_family_tree),
                (TextView) findViewById(R.id.tab_mine)};
    }

    @Override
    protected void initData() {
        // The null at PUBLISH is never dereferenced, because selectTab returns before indexing
        // when it is asked for PUBLISH.
        fragments = new MyBaseFragment[]{new HomeFragment(), new FoundFragment(), null,
                new FamilyTreeAtlasFragment(), new PersonalCenterFragment()};
        // After the activity is recreated, the FragmentManager may already hold fragments under
        // these tags. Swapping them into the array stops selectTab from adding duplicate
        // instances. Hiding them leaves only the selected tab visible.
        FragmentTransaction restoreTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("main_tab_" + i);
            if (restored instanceof MyBaseFragment) {
                fragments[i] = (MyBaseFragment) restored;
                restoreTransaction.hide(restored);
            }
        }
        restoreTransaction.commitAllowingStateLoss();
        // Starts on HOME unless the intent asks for another tab.
        selectTab(getIntent().getIntExtra("ohther_position", HOME));
        checkAgreement();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The default is the current tab, so an intent without the extra reaches the same-position
        // check and changes nothing.
        selectTab(intent.getIntExtra("ohther_position", currentPosition));
    }

    @Override
    protected void addLisener() {
        // tabs must already be filled by initView, or this loop throws.
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                selectTab(i);
            }
        }
    }

    public void selectTab(int position) {
        if (position == PUBLISH) {
            MainTableDialog.show(this);
            return;
        }
        // Out-of-range values and re-selecting the visible tab are ignored, so each real switch
        // runs exactly one transaction.
        if (position < 0 || position >= fragments.length || position == currentPosition) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentPosition >= 0) {
            transaction.hide(fragments[currentPosition]);
            tabs[currentPosition].setSelected(false);
        }
        Fragment fragment = fragments[position];
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            // The tag added here is the one initData searches for when it restores fragments.
            transaction.add(R.id.main_content, fragment, "main_tab_" + position);
        }
        transaction.commitAllowingStateLoss();
        // Tabs load on becoming visible (CustomFragment.onVisibleLoad), as a pager would tell them.
        getSupportFragmentManager().executePendingTransactions();
        // The old tab's hint is cleared before the new tab's hint is set. Because pending
        // transactions have just run, the new fragment is attached by the time it gets its hint.
        if (currentPosition >= 0) {
            fragments[currentPosition].setUserVisibleHint(false);
        }
        fragment.setUserVisibleHint(true);
        tabs[position].setSelected(true);
        currentPosition = position;
    }

    /**
     * 其他页面以本类简单类名为action发送的广播
     */
    @Override
    protected void registerBroadCast() {
        registerMyBroadCast(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // The family-tree flag takes priority over the home flag. A need_refresh request
                // then applies to whichever tab is current after any switch. For example,
                // is_home_page_selected together with need_refresh switches to HOME and then
                // refreshes HOME.
                if (intent.getBooleanExtra("is_familytreesetdata_and_checked", false)) {
                    selectTab(FAMILY_TREE);
                } else if (intent.getBooleanExtra("is_home_page_selected", false)) {
                    selectTab(HOME);
                    if (intent.getBooleanExtra("is_recommand_page_selected", false)) {
                        fragments[HOME].onSelectViewPagerPostion(HomeFragment.HOME_RECOMMAND_FRAGMENT);
                    }
                }
                if (intent.getBooleanExtra("need_refresh", false) && fragments[currentPosition].isAdded()) {
                    fragments[currentPosition].onRefresh(intent);
                }
            }
        });
    }

    /**
     * 同意隐私政策后才初始化第三方SDK(MyApplication.initOtherSDK)
     */
    private void checkAgreement() {
        // Returns at once when consent is already recorded. Otherwise the dialog cannot be
        // dismissed by tapping outside it. Declining only closes the dialog, so the prompt appears
        // again the next time initData runs.
        if (MyApplication.getInstance().isAgreeOpenAgreement()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("隐私政策")
                .setMessage("请阅读并同意《隐私政策》后使用全部功能")
                .setCancelable(false)
                .setNegativeButton("不同意", null)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The consent value is saved before the SDKs start.
                        AppUtil.saveSPMsgString(getMyContext(), MyApplication.openAgreementTag, MyApplication.openAgreementTag, "1");
                        MyApplication.getInstance().initOtherSDK();
                    }
                }).show();
    }
}
