/*
 * Shows the user's history museums in tabbed pages, one list fragment per creation kind
 * (self-built, agent-built, co-built), and controls whether the add button can open the create
 * screen. initData reads the intent extras, builds fragments and titles in initPageData, binds
 * them to the ViewPager and tab layout, then sets the add button; later page selections update
 * currentPageType and the button again. Every fragment shares this activity's item-click handler
 * and selection-mode query, so a tapped museum goes to the timeline, the panel content picker, a
 * confirm-and-broadcast step or the panel editor depending on the selection flags. A broadcast on
 * "history_museum_entity" with need_refresh forwards edits, deletes or additions to every
 * fragment. For user type 2 on a non-agent page outside selection mode, a server query sets the
 * button's visibility from a returned count.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.androidkun.xtablayout.XTabLayout;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.myhistorymuseum20191225adapter.MyHistoryMuseumMyBaseFragementTableAdapter;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.helper.PublicHistoryMuseumHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.GetParentObject;
import com.example.kstxservice.interfaces.OnItemClickCallBackI;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.HistoryMuseumCreateByMySelfOrAgentOrTogetherFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.HistoryMuseumHomeFragment;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.ui.viewpagerhelp.MyCustomViewPager;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class MyHistoryMuseumListActivity extends BaseAppCompatActivity {

    private MyTopBar topBar;
    private ImageButton add;
    private XTabLayout tablayout;
    private MyCustomViewPager viewPager;
    /**
     * Parallel to fragments: the title at index i labels the fragment at index i, and the add*
     * methods always append to both together.
     */
    private List<String> itemTitles = new ArrayList<>();
    private List<MyBaseFragment> fragments = new ArrayList<>();
    private MyHistoryMuseumMyBaseFragementTableAdapter adapter;

    /**
     * Selection-mode flags read once from the intent; if any is true the add button stays hidden
     * and item clicks pick a museum instead of editing it.
     */
    private boolean is_txsg_events_add_works_select = false;
    private boolean is_ancestralhall_select = false;
    private boolean is_set_panels_select = false;
    /**
     * Built lazily by getOnItemClickCallBackI and handed to every fragment.
     */
    private OnItemClickCallBackI onItemClickCallBackI;
    /**
     * Built lazily by getParentObject() and handed to every fragment.
     */
    private GetParentObject getParentObject;

    /**
     * Values for the extra that picks which tabs appear; initPageData adds the named kinds in the
     * fixed order self, agent, together.
     */
    public static final int SHOW_ALL_CREATE = 3;//三个全显示
    public static final int SHOW_MYSELF_CREATE = 4;//自建
    public static final int SHOW_MYSELF_AGENT_CREATE = 5;//自建、代建
    public static final int SHOW_MYSELF_TOGETHER_CREATE = 6;//自建、共建
    public static final int SHOW_AGENT_CREATE = 7;//代建
    public static final int SHOW_AGENT_TOGETHER_CREATE = 8;//代建、共建
    public static final int SHOW_TOGETHER_CREATE = 9;//共建

    /**
     * Holds a HistoryMuseumEntity creation kind, not a SHOW_ constant; rewritten from the visible
     * fragment on each page selection.
     */
    public int currentPageType;//当前页面的类型：自建、代建、共建
    int showPageType;//需要显示哪些页面

    /**
     * Query code for the getParentObject callback; only this code returns the selection-mode
     * state, any other code gives false.
     */
    public static final int isShownSelectButton = 1;
    /**
     * Index of the tab whose kind equals currentPageType; stays 0 when no fragment matches.
     */
    private int currentPagePosition;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_history_museum_list);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        add = findViewById(R.id.add);
        tablayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        // Defaults to showing all three tabs.
        showPageType = getMyIntent().getIntExtra("", SHOW_ALL_CREATE);
        // The kind whose tab opens first; defaults to self-built.
        currentPageType = getMyIntent().getIntExtra("type", HistoryMuseumEntity.CREATE_BY_MYSELF);//当前要显示的页面

        is_txsg_events_add_works_select = getIntent().getBooleanExtra("is_txsg_events_add_works", false);//是否是活动添加作品
        is_set_panels_select = getIntent().getBooleanExtra("set_panels_select", false);//是否是设置封面或展板
        is_ancestralhall_select = getIntent().getBooleanExtra("is_ancestralhall_select", false);//是否是入选祠堂

        String title = getIntent().getStringExtra("title");
        topBar.setTitle(StrUtil.isEmpty(title) ? "我的馆" : title);
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                // Marks the home fragment's tab layout for refresh when the top bar's left button
                // closes this screen.
                HistoryMuseumHomeFragment.needRereshTabelLayout = true;
                ScreenUtil.finishActivity(getMyActivity(), true);
            }
        });

        // Order matters: fragments must exist before the adapter is built, and setAddBtnStatus
        // reads the current item from the ViewPager, which needs its adapter.
        initPageData();
        setTableLayout();
        setAddBtnStatus();
    }

    private void initPageData() {

        // A value matching no case adds no fragments, leaving both lists empty.
        switch (showPageType) {
            case SHOW_ALL_CREATE:

                addMyselfCreate();
                addAgentCreate();
                addTogetherCreate();

                break;

            case SHOW_MYSELF_CREATE:

                addMyselfCreate();

                break;

            case SHOW_MYSELF_AGENT_CREATE:

                addMyselfCreate();
                addAgentCreate();

                break;

            case SHOW_MYSELF_TOGETHER_CREATE:

                addMyselfCreate();
                addTogetherCreate();

                break;
            case SHOW_AGENT_CREATE:

                addAgentCreate();

                break;

            case SHOW_AGENT_TOGETHER_CREATE:

                addAgentCreate();
                addTogetherCreate();

                break;
            case SHOW_TOGETHER_CREATE:

                addTogetherCreate();

                break;
        }

        //每个fragment都需要判断是否是默认要显示的页面
        OnItemClickCallBackI onItemClickCallBackI = getOnItemClickCallBackI();
        // Every fragment gets the same click handler and selection query, and the loop records the
        // index whose "type" argument equals currentPageType; e.g. SHOW_AGENT_TOGETHER_CREATE with
        // a co-built type gives [agent, together] and position 1.
        for (int i = 0; i < fragments.size(); i++) {
            // The cast holds because each add* method creates only this fragment class.
            HistoryMuseumCreateByMySelfOrAgentOrTogetherFragment fragment = (HistoryMuseumCreateByMySelfOrAgentOrTogetherFragment) fragments.get(i);

            fragment.setOnItemClickCallBackI(onItemClickCallBackI);//设置Item点击
            fragment.setGetParentObjectByType(getParentObject());//是否处于选择模式

            int thisPageType = fragment.getArguments().getInt("type", HistoryMuseumEntity.CREATE_BY_MYSELF);
            if (currentPageType == thisPageType) currentPagePosition = i;
        }
    }

    private void addMyselfCreate() {
        // The second argument is true only for the kind equal to currentPageType; the last
        // argument is this tab's creation kind.
        fragments.add(HistoryMuseumCreateByMySelfOrAgentOrTogetherFragment.newInstance(0, currentPageType == HistoryMuseumEntity.CREATE_BY_MYSELF, false, false, HistoryMuseumEntity.CREATE_BY_MYSELF));
        itemTitles.add("自建");
    }

    private void addAgentCreate() {
        fragments.add(HistoryMuseumCreateByMySelfOrAgentOrTogetherFragment.newInstance(0, currentPageType == HistoryMuseumEntity.CREATE_BY_AGENT, false, false, HistoryMuseumEntity.CREATE_BY_AGENT));
        itemTitles.add("代建");
    }

    private void addTogetherCreate() {
        fragments.add(HistoryMuseumCreateByMySelfOrAgentOrTogetherFragment.newInstance(0, currentPageType == HistoryMuseumEntity.CREATE_BY_TOGETHER, false, false, HistoryMuseumEntity.CREATE_BY_TOGETHER));
        itemTitles.add("共建");
    }

    public void setTableLayout() {

        adapter = new MyHistoryMuseumMyBaseFragementTableAdapter(getSupportFragmentManager(), getMyContext(), fragments, itemTitles);
        // Tab count and offscreen limit both equal the page count, so every page stays loaded once
        // created.
        tablayout.setxTabDisplayNum(fragments.size());
        viewPager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewPager);
        viewPager.setOffscreenPageLimit(itemTitles.size());
        // Opens on the tab found in initPageData.
        viewPager.setCurrentItem(currentPagePosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps position and kind in step with the visible tab, then re-evaluates the add
                // button for it.
                currentPagePosition = i;
                currentPageType = getCurrentPageType();
                setAddBtnStatus();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Hidden on agent-built pages, for user type 2 and in any selection mode, visible otherwise;
     * for user type 2, getHistoryNum may later change it from the server count.
     */
    private void setAddBtnStatus() {
        if (getCurrentPageType() == HistoryMuseumEntity.CREATE_BY_AGENT || getUserType() == 2) {
            add.setVisibility(View.GONE);
        } else {
            if (is_set_panels_select || is_ancestralhall_select || is_txsg_events_add_works_select) {
                add.setVisibility(View.GONE);
            } else {
                add.setVisibility(View.VISIBLE);
            }
        }
    }

    private int getCurrentPageType() {
        //获取当前要显示的页面类型
        MyBaseFragment myBaseFragment = fragments.get(viewPager.getCurrentItem());
        HistoryMuseumCreateByMySelfOrAgentOrTogetherFragment fragment = (HistoryMuseumCreateByMySelfOrAgentOrTogetherFragment) myBaseFragment;
        Bundle args = fragment.getArguments();
        return args.getInt("type", HistoryMuseumEntity.CREATE_BY_MYSELF);
    }


    @Override
    protected void addLisener() {
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the create screen in new-record mode with this activity's class name, the
                // current tab's kind and the event-works flag.
                Intent intent = new Intent(getMyActivity(), CreateAndEditHistoryMuseumActivity.class);
                intent.putExtra("isEdit", false);
                intent.putExtra("BroadcastReceiver", getMyClassName());
                intent.putExtra("title", "封面");
                intent.putExtra("type", getCurrentPageType());
                intent.putExtra("is_txsg_events_add_works", is_txsg_events_add_works_select);
                myStartActivity(intent);
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        // When the caller asks to go straight to creation, user type 2 first queries the server
        // instead of opening the create screen; otherwise only checkHistory runs.
        if (getIntent().getBooleanExtra("need_to_createpage", false)) {


            if (getUserType() == 2) getHistoryNum();
            else {
                Intent intent = new Intent(getMyActivity(), CreateAndEditHistoryMuseumActivity.class);
                intent.putExtra("isEdit", false);
                intent.putExtra("BroadcastReceiver", getMyClassName());
                intent.putExtra("title", "封面");
                intent.putExtra("type", getCurrentPageType());
                intent.putExtra("is_txsg_events_add_works", is_txsg_events_add_works_select);
                myStartActivity(intent);
            }
        } else checkHistory();
    }

    public void checkHistory() {
        // Only user type 2, whose button setAddBtnStatus hides, on a non-agent page outside
        // selection mode gets a server check that may show it again.
        if (getCurrentPageType() != HistoryMuseumEntity.CREATE_BY_AGENT && getUserType() == 2
                && !is_set_panels_select && !is_ancestralhall_select && !is_txsg_events_add_works_select) {
            getHistoryNum();
        }
    }

    public void getHistoryNum() {
        // The request runs only when UserDataCache.userIsNullJump returns false.
        if (!UserDataCache.userIsNullJump(getMyContext(), true)) {

            String url = "http://www.museum-service.example/appUserOfficialHistory/selectIfExistHistory";

            new MyRequest(url, HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(false)
                    .setOtherErrorShowMsg("")
                    .setProgressMsg("")
                    .addStringParameter("sys_account_id", UserDataCache.getUserID(getMyContext()))
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String data) {
                            ServerResultEntity serverResultEntity = JSON.parseObject(data, ServerResultEntity.class);
                            // A parsed data count of 1 or more hides the add button; a null result
                            // or a count below 1 shows it, e.g. 0 shows it and 3 hides it.
                            if (serverResultEntity != null && StrUtil.getZeroInt(serverResultEntity.getData()) >= 1) {
                                add.setVisibility(View.GONE);
                            } else {
                                add.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            super.onError(throwable, b);
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }
                    });
        }
    }

    @Override
    protected void registerBroadCast() {
        // Same action the select-confirm dialog below broadcasts; only intents with need_refresh
        // true are acted upon, so that dialog's own broadcast is ignored here.
        addAutoIntentFilterAction("history_museum_entity");
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if (intent.getBooleanExtra("need_refresh", false)) {
                    HistoryMuseumEntity historyMuseumEntity = intent.getParcelableExtra("history_museum_entity");
                    // Entities without an official history id are ignored, and checkHistory reruns
                    // before the fragments are updated.
                    if (historyMuseumEntity != null && !StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())) {
                        checkHistory();
                        // Each fragment receives the change; "type" of "isEdit" edits, "isDelete"
                        // deletes, and any other value adds the entity.
                        for (MyBaseFragment fragment : fragments) {
                            HistoryMuseumCreateByMySelfOrAgentOrTogetherFragment myfragment = (HistoryMuseumCreateByMySelfOrAgentOrTogetherFragment) fragment;

                            String type = intent.getStringExtra("type");
                            if (type.equals("isEdit")) {
                                myfragment.onEdit(historyMuseumEntity);
                            } else if (type.equals("isDelete")) {
                                myfragment.onDelete(historyMuseumEntity);
                            } else {
                                myfragment.addItemObject(historyMuseumEntity);
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Lazily builds one callback the fragments use to ask whether selection mode is on; the
     * argument is cast to Integer, and only isShownSelectButton yields the combined flag.
     */
    public GetParentObject getParentObject() {
        if (getParentObject == null)
            getParentObject = new GetParentObject() {
                @Override
                public Object getParentObject(Object object) {
                    Boolean result = false;
                    switch ((Integer) object) {
                        case isShownSelectButton:
                            result = is_txsg_events_add_works_select || is_set_panels_select || is_ancestralhall_select;
                            break;
                        default:
                            result = false;
                            break;
                    }
                    return result;
                }
            };

        return getParentObject;
    }

    /**
     * Lazily builds the shared handler that decides what a tapped museum does.
     */
    public OnItemClickCallBackI getOnItemClickCallBackI() {
        if (onItemClickCallBackI == null)
            onItemClickCallBackI = new OnItemClickCallBackI() {
                @Override
                public void callFirstBack(Object object) {

                    if (object instanceof HistoryMuseumEntity) {
                        HistoryMuseumEntity entity = (HistoryMuseumEntity) object;


                        // A museum counts as agent-built for this user when its owner account
                        // differs from the current user and its agent phone equals the user's
                        // phone; such museums can only open the timeline, and every selection mode
                        // rejects them.
                        if (!(getUserID().equals(entity.getSys_account_id())) && !StrUtil.isEmpty(entity.getConstruction_agent_phone()) && getUserPhone().equals(entity.getConstruction_agent_phone())) {
                            //是否是代建
                            if (is_set_panels_select || is_txsg_events_add_works_select || is_ancestralhall_select) {//是否处于选择模式

                                showToastShortTime("无法载入代建馆");

                            } else {
                                startNowHistoryMuseumTimeline(entity);
                            }

                        } else {
                            //是否是设置展板
                            if (getMyIntent().getBooleanExtra("set_panels_select", false)) {

                                Intent intent = new Intent(getMyContext(), ContentAddInPanelsActivity.class);
                                intent.putExtra("BroadcastReceiver", getPrePageBroadcastre());
                                intent.putExtra("Action", getMyIntent().getStringExtra("Action"));
                                intent.putExtra("event_id", getMyIntent().getStringExtra("event_id"));
                                intent.putExtra("event_type", getMyIntent().getStringExtra("event_type"));
                                intent.putExtra("data", entity);
                                intent.putExtra("id", entity.getOfficial_history_id());

                                ContentAddInPanelsActivity.activityMap.put(getMyClassName(), getMyActivity());

                                myStartActivity(intent);

                            }
                            //是否是活动添加作品或入选祠堂
                            else if (is_txsg_events_add_works_select || is_ancestralhall_select) {

                                // When both flags are set, the shrine message wins because it is
                                // assigned last.
                                String showMsg = null;

                                if (is_txsg_events_add_works_select) {//是否是活动添加作品
                                    showMsg = "是否确认添加该作品至活动？";
                                }

                                if (is_ancestralhall_select) {//是否入选祠堂
                                    showMsg = "是否确认添加该作品至祠堂？";
                                }

                                ConnectSetDialog.showCustom(getMyContext(), "温馨提示", showMsg, "确定", new DialogCallBackAbstract() {
                                    @Override
                                    public void onClick(AlertDialog alertDialog) {

                                        // Confirming returns the chosen entity by broadcast rather
                                        // than a result intent, then finishes this screen.
                                        Intent intent = new Intent();
                                        intent.putExtra("history_museum_entity", entity);
                                        intent.setAction("history_museum_entity");
                                        sendMyBroadCast(intent);

                                        myFinish();
                                        super.setCancelCallBack(alertDialog);
                                    }
                                }, "取消", null);
                            }
                            //编辑展板
                            else {
                                // Not agent-built and not in selection mode: opens the panel
                                // editor at position 0 as a non-public museum.
                                Intent intent = new Intent(getMyActivity(), EditPanelsContentActivity.class);
                                intent.putExtra("position", 0);
                                intent.putExtra("data", entity);
                                intent.putExtra("id", entity.getOfficial_history_id());
                                intent.putExtra("title", entity.getOfficial_history_name());
                                intent.putExtra("ispublic", false);

                                myStartActivity(intent);
                            }
                        }
                    } else {
                        // Any clicked object that is not a HistoryMuseumEntity only shows an error
                        // toast.
                        showToastShortTime("数据有误，无法操作");
                    }
                }
            };


        return onItemClickCallBackI;
    }

    private void startNowHistoryMuseumTimeline(HistoryMuseumEntity entity) {

        PublicHistoryMuseumHelper.clickHistoryMuseumJump(getMyContext(), entity, true);

    }

}
