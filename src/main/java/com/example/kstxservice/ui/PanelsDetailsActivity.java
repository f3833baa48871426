/*
 * Shows one panel of a history museum in detail and lets the user move between panels. Each
 * content item becomes a fragment: a story goes to the bottom pager, and photo, video, audio and
 * child-museum items go to the tabbed header pager. A horizontal catalogue holds a window of
 * panels fetched from the server in chunks of up to 20, and each panel is tagged with its server
 * row index so the list can grow at either end. Catalogue taps, the previous/next buttons and the
 * edge-scroll loader all end in selectPanels, which rebuilds both pagers from the new panel's
 * content. The enabled state of the previous/next buttons acts as a lock while a switch or load is
 * in flight, and fragments report back through the shared getParentObject callback using the int
 * action constants.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.PanelsDetailCatalogueListAdater;
import com.example.kstxservice.adapter.PanelsDetailTableAdapter;
import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsContentEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.helper.PanelsHelper;
import com.example.kstxservice.helper.PayAwayHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.CallBackObjectI;
import com.example.kstxservice.interfaces.GetParentObject;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyDialog;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.custviews.CustomNoScrollViewPager;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.panelsdetials.AudioPanlesDetailFragment;
import com.example.kstxservice.ui.fragment.panelsdetials.ChildHistoryMuseumDetailFragment;
import com.example.kstxservice.ui.fragment.panelsdetials.PhotoPanlesDetailFragment;
import com.example.kstxservice.ui.fragment.panelsdetials.StoryPanlesDetailFragment;
import com.example.kstxservice.ui.fragment.panelsdetials.VideoPanlesDetailFragment;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.ui.xtablayout.XTabLayout;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;
import com.example.kstxservice.utils.share.ShareConnectUtils;
import com.example.kstxservice.utils.share.ShareUtils;
import com.example.kstxservice.viewutils.ViewUtil;
import com.example.kstxservice.xunfei.XunFeiUtils;
import com.tencent.tauth.Tencent;
import com.zhouyou.recyclerview.listener.AppBarStateChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * <p>描述：这里是详情介绍页面</p>
 */
public class PanelsDetailsActivity extends BaseWithShareAppCompatActivity implements View.OnClickListener {

    /////////////////////////////////////////////自定义值/////////////////////////
    public static final int GET_APPBAR_STATUS = 1;
    /**
     * These action codes are passed as the Object argument to getParentObject().getParentObject.
     * GET_APPBAR_STATUS is the only one that returns a value (the app bar flag); every other code
     * runs its side effect and returns null.
     */
    public static final int SHOW_CACHE_DIALOG = 2;
    public static final int SET_CACHE_DIALOG_MESSAGE = 3;
    public static final int CLOSE_CACHE_DIALOG = 4;
    public static final int SHARE_CHILD_HISTORY_MUSEUM = 5;
    /**
     * Lets a fragment release the previous/next lock once its panel content has finished loading.
     */
    public static final int SET_UP_DOWN_BTN_ENABLE_TRUE = 6;
    /**
     * Handled only by pausing speech playback, so reading does not continue over full-screen
     * media.
     */
    public static final int FULL_SCREEN = 7;

    /////////////////////////////////////////////自定义值/////////////////////////
    //////////////////////////////////////外界传入的值//////////////////////////////
    private HistoryMuseumEntity historyMuseumEntity;        //整个历史博物馆的实体类
    /**
     * Content items of the shown panel, replaced as a whole by initData and selectPanels. When
     * item 0 is a STORY it has no header page, so header page index = content index - 1 for the
     * items after it.
     */
    private ArrayList<HistoryMuseumPanelsContentEntity> panelsContent = new ArrayList<>();  //详情页列表对象
    /**
     * When true, the previous/next buttons are hidden and scrolling the catalogue to either edge
     * loads nothing more.
     */
    private boolean IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE = false;
    private HistoryMuseumPanelsEntity historyMuseumPanelsEntity;        //当前展板的实体类
    /**
     * Server row index of the panel the page was opened on; the first catalogue request starts
     * here and numbers its results from it.
     */
    private int startPostion = 0;   //开始位置，用于左侧目录，一般情况下传过来的就是该展布所在的位置
    /**
     * Header pager page index. initData converts the incoming content index to this form, and
     * onPageSelected keeps it updated.
     */
    int currentPosition = 0;          //当前页面所在位置
    /**
     * Only the first setFragmentData moves the header pager to currentPosition; later panel
     * switches leave the page choice to the pager.
     */
    boolean isFirstSetCurrent = true;

    /**
     * Sent to the server as "sortord"; an intent extra can replace the default.
     */
    private String sortMode = "asc";    //排序规则

    //////////////////////////////////////外界传入的值//////////////////////////////
    boolean appbarIsExtends = false;

    /**
     * Header index of the most recently built photo fragment; it stays -1 until a panel with a
     * photo item is built.
     */
    int photoFragmentIndex = -1;        //相册所在位置

    ////////////////右侧菜单/////////
    View listener_story_layout;
    ConstraintLayout listener_story_rl;     //听取音频Layout
    ImageView music_flash;                    //音频正在播放图标
    ImageView lisenter_story;                 //收听记事

    /**
     * Header pager for photo, video, audio and child-museum pages; its page index matches the
     * index in fragmentsHeader.
     */
    private CustomNoScrollViewPager header_content_viewPager;
    /**
     * Bottom pager that holds only the story fragments.
     */
    private CustomNoScrollViewPager bottom_content_viewPager;

    private XTabLayout tabLayout;
    private List<String> itemTitlesHeader = new ArrayList<>();
    private List<String> itemTitlesBottom = new ArrayList<>();


    /**
     * The header adapter wraps this same list, so clearing and refilling it must be followed by
     * notifyDataSetChanged. Code that routes events reads it at
     * header_content_viewPager.getCurrentItem().
     */
    private List<MyBaseFragment> fragmentsHeader = new ArrayList<>();   //相册，视频，音频，分展馆
    /**
     * Story fragments; the listen button and back handling read only element 0.
     */
    private List<MyBaseFragment> fragmentsBottom = new ArrayList<>();   //记事

    /**
     * Its tag holds the visibility int last applied by openOrCloseCatalogue. Returning to portrait
     * reads it to restore the catalogue, comment and like views.
     */
    ImageView panels_on_close;

    private TextView panels_name;

    AppBarLayout appbar;

    //////////////////////////////////////目录//////////////////////////////////////
    private RecyclerView catalogue_recyler;    //目录
    private ConstraintLayout panels_list_cl;  //展板目录ConstraintLayout

    //////////////////////////////////如果只有记事的部分///////////////////////////////
    private ConstraintLayout story_content_ll;

    //////////////////////////////////如果只有记事的部分///////////////////////////////

    //////////////////////////////////目录//////////////////////////////////////

    private PanelsDetailTableAdapter adapterHeaderContent;
    private PanelsDetailTableAdapter adapterBottomContent;
    /**
     * Loaded window of catalogue panels. Each element carries posiInServerDB, its row index on the
     * server; once earlier chunks are prepended, list index and server index differ.
     */
    private List<HistoryMuseumPanelsEntity> listCatalogue; //目录数据列表
    private PanelsDetailCatalogueListAdater catalogueAdapter;

    /**
     * Created on the first SHOW_CACHE_DIALOG and reused after that.
     */
    SpotsDialog sDialog;

    /**
     * Key returned by getPriKey after a payment broadcast. While it is empty, checkNeedPay sends
     * the user to purchase; once set, it is used to decrypt the current panel id.
     */
    private String priKey;

    //////////////////////////////////目录//////////////////////////////////////
    private ConstraintLayout left_up_page_cl;
    private ConstraintLayout right_down_page_cl;
    //////////////////////////////////目录//////////////////////////////////////
    ImageView comments;         //评论，喜欢图标
    ImageView golike_or_cancellike;         //评论，喜欢图标

    /**
     * Its tag stores the visibility last reported by a child-museum fragment, so the button can be
     * restored after landscape.
     */
    private TextView go_child_history_museum_page;          //子馆
    private CoordinatorLayout coordinator;
    private View title_mask;
    /**
     * Height in pixels given to line0 when a panel has only a story; derived in initData.
     */
    int titleMaskHeight;

    private MyTopBar topBar;

    XunFeiUtils xunFeiUtils;
    private View line0;

    /**
     * Cached callback object handed to every fragment; it is built on first use in
     * getParentObject().
     */
    private GetParentObject getParentObject;

    @Override
    protected void onPreSuperOnCreate() {
        inputJackingPageInFullScreent();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_panels_details);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        // Sets the icon of the top bar's second right image; tapping the right area opens the
        // share chooser.
        topBar.setRightImgBgResourceIDSecondSize(R.drawable.set_tree_ellipsis);

        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                onMyBackPressed();
            }

            @Override
            public void rightLayoutClick() {
                showShareSelectDialog();
            }
        });

        topBar = (MyTopBar) findViewById(R.id.topBar);

        story_content_ll = (ConstraintLayout) findViewById(R.id.story_content_ll);


        tabLayout = (XTabLayout) findViewById(R.id.tablayout);
        header_content_viewPager = (CustomNoScrollViewPager) findViewById(R.id.header_content_viewPager);
        bottom_content_viewPager = (CustomNoScrollViewPager) findViewById(R.id.bottom_content_viewPager);

        ///////////////////////left_drawer///////////////////////////////////
        //小目录
        catalogue_recyler = (RecyclerView) findViewById(R.id.catalogue_recyler);
        panels_list_cl = (ConstraintLayout) findViewById(R.id.panels_list_cl);
        left_up_page_cl = (ConstraintLayout) findViewById(R.id.left_up_page_cl);
        right_down_page_cl = (ConstraintLayout) findViewById(R.id.right_down_page_cl);

        coordinator = (CoordinatorLayout) findViewById(R.id.coordinator);
        appbar = (AppBarLayout) findViewById(R.id.appbar);


        go_child_history_museum_page = (TextView) findViewById(R.id.go_child_history_museum_page);
        // Seeds the tag with GONE so the int cast in setScreenDirectionViewSHowOrHide finds a
        // value before any child fragment has reported.
        go_child_history_museum_page.setTag(View.GONE);


        panels_name = (TextView) findViewById(R.id.panels_name);


        ////////////////////右侧菜单/////////
        listener_story_layout = findViewById(R.id.include_listener);
        listener_story_rl = (ConstraintLayout) findViewById(R.id.listener_story_rl);     //听取音频Layout
        music_flash = (ImageView) findViewById(R.id.music_flash);                    //音频正在播放图标
        line0 = findViewById(R.id.line0);


        title_mask = findViewById(R.id.title_mask);
        lisenter_story = (ImageView) findViewById(R.id.lisenter_story);                 //收听记事

        panels_on_close = (ImageView) findViewById(R.id.panels_on_close);
        // Seeds the tag with VISIBLE to match the catalogue being open at start;
        // setScreenDirectionViewSHowOrHide casts this tag to int.
        panels_on_close.setTag(View.VISIBLE);


        comments = (ImageView) findViewById(R.id.comments);
        golike_or_cancellike = (ImageView) findViewById(R.id.golike_or_cancellike);

    }


    @Override
    protected void initData() {
        // Reads the panel's content list, the museum entity, the mode flag and the current panel
        // entity from the launching intent.
        panelsContent = getMyIntent().getParcelableArrayListExtra("history_museum_panels_content_entity");
        historyMuseumEntity = getMyIntent().getParcelableExtra("data");
        IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE = getMyIntent().getBooleanExtra("is_history_museum_panels_create_together_mode", false);
        historyMuseumPanelsEntity = getMyIntent().getParcelableExtra("HistoryMuseumPanelsEntity");
        titleMaskHeight = ViewUtil.getViewHeight(title_mask);
        // The final mask height is the top bar height plus the status bar height. A status bar
        // height that is not positive is replaced by 24dp converted to pixels.
        int statusBarHeight = ScreenUtil.getStatusBarHeight(getMyContext());
        if (statusBarHeight <= 0)
            statusBarHeight = ScreenUtil.dp2px(24, getMyContext());
        titleMaskHeight = ViewUtil.getViewHeight(topBar) + statusBarHeight;
        if (IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE) {                //如果是在创建历史博物馆时打开的，则不显示翻篇
            left_up_page_cl.setVisibility(View.GONE);
            right_down_page_cl.setVisibility(View.GONE);
        } else {
            left_up_page_cl.setVisibility(View.VISIBLE);
            right_down_page_cl.setVisibility(View.VISIBLE);
        }
        // start_position is a server row index used by the catalogue; position is an index into
        // panelsContent.
        startPostion = getMyIntent().getIntExtra("start_position", 0);
        currentPosition = getIntent().getIntExtra("position", 0);
        // The header pager has no page for a leading story, so one is subtracted. Example: content
        // [STORY, PHOTO, VIDEO] with position 2 (VIDEO) gives header index 1; the result is
        // clamped to size - 1. A position of 0 is left unchanged.
        if (currentPosition > 0) {
            if (panelsContent.size() > 0) {
                if (panelsContent.get(0).getTypeEnum() == HistoryMuseumPanelsContentEntity.ContentType.STORY) {
                    currentPosition = currentPosition - 1;
                    if (currentPosition > panelsContent.size() - 1)
                        currentPosition = panelsContent.size() - 1;
                }
            }
        }
        // The default "asc" is kept unless the extra is non-empty.
        String sortStr = getMyIntent().getStringExtra("sort_mode");
        if (!StrUtil.isEmpty(sortStr))
            sortMode = sortStr;
        // Installs the drag callback before any content exists, so app bar dragging follows
        // isPortrait from the start.
        appBarCanScroll();
        // Both adapters are attached to their pagers here, before the delayed setFragmentData
        // fills their lists and notifies them.
        setHeaderTableLayout();
        setBottomContentAdapter();
        // Building the fragments waits 200ms on handlerParent instead of running inline.
        handlerParent.postDelayed(new Runnable() {
            @Override
            public void run() {
                setFragmentData();
            }
        }, 200);
        // Creates listCatalogue, which getNextPanels and the catalogue callbacks index into.
        initAdapter();
        GlideUtil.setResourceGifWithGlide(music_flash, getMyContext(), R.drawable.play_music_gif);
    }

    /**
     * 数据PanelsEntity绑定适配器
     */
    public void setHeaderTableLayout() {
        // Bound to the shared fragmentsHeader and itemTitlesHeader lists, so a refresh is a
        // notifyDataSetChanged, not a new adapter.
        adapterHeaderContent = new PanelsDetailTableAdapter(getSupportFragmentManager(), fragmentsHeader, itemTitlesHeader);
        header_content_viewPager.setAdapter(adapterHeaderContent);
        header_content_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Maps the page back to a content index by adding one when item 0 is a story.
                // Example: [STORY, PHOTO, VIDEO] with page 1 gives content 2 (VIDEO). The top
                // bar's right area is shown only when the mapped item is a STORY; nothing here
                // hides it again.
                currentPosition = position;
                int contentIndex = panelsContent.size() > 0 && panelsContent.get(0).getTypeEnum() == HistoryMuseumPanelsContentEntity.ContentType.STORY ? position + 1 : position;
                if (panelsContent.get(contentIndex).getTypeEnum() == HistoryMuseumPanelsContentEntity.ContentType.STORY)
                    topBar.getRight_ll().setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Binds the tabs to the header pager so they follow its pages and adapter changes.
        tabLayout.setupWithViewPager(header_content_viewPager);
    }

    /**
     * 数据PanelsEntity绑定适配器
     */
    public void setBottomContentAdapter() {
        // Bottom adapter over fragmentsBottom and itemTitlesBottom, refreshed in setFragmentData
        // together with the header one.
        adapterBottomContent = new PanelsDetailTableAdapter(getSupportFragmentManager(), fragmentsBottom, itemTitlesBottom);
        bottom_content_viewPager.setAdapter(adapterBottomContent);
    }

    /**
     * The position is an index into listCatalogue, not a server row index.
     */
    private void selectPanels(int position) {
        selectPanels(listCatalogue.get(position));
    }

    private void selectPanels(HistoryMuseumPanelsEntity newPanels) {
        // Swaps in the new panel and its children, then rebuilds both pagers. Callers update the
        // catalogue selection flags themselves.
        historyMuseumPanelsEntity = newPanels;
        panelsContent = PanelsHelper.getPanelsChildList(historyMuseumPanelsEntity);
        setFragmentData();
    }

    private void setFragmentData() {
        // The panel name is set through a post, so it is applied on the main queue after this call
        // returns.
        handlerParent.post(new Runnable() {
            @Override
            public void run() {
                panels_name.setText(StrUtil.getUnknownStr(historyMuseumPanelsEntity.getEvent_name()));
            }
        });

        addTitleAndPageFragment();
        // An empty panel builds no fragments, so the previous/next lock is released here.
        if (panelsContent.size() == 0) {
            showToastShortTime("当前展板暂无内容");
            setUpOrDownEnable(true);
        }
        // Resetting portraitY first makes scrollToTop(true) apply offset 0, which puts the app bar
        // back at the top for each newly shown panel.
        portraitY = 0;
        scrollToTop(true);
        adapterHeaderContent.notifyDataSetChanged();
        adapterBottomContent.notifyDataSetChanged();
        // The limit starts at 1 and is raised to the number of header pages 300ms later by the
        // delayed runnable below.
        header_content_viewPager.setOffscreenPageLimit(1);  //防止销毁
        bottom_content_viewPager.setOffscreenPageLimit(fragmentsBottom.size());
        if (fragmentsHeader.size() != 0) {
            if (isFirstSetCurrent) {
                // An out-of-range index falls back to page 0. Example: currentPosition 3 with two
                // header pages selects page 0.
                header_content_viewPager.setCurrentItem(currentPosition > fragmentsHeader.size() - 1 ? 0 : currentPosition);
                isFirstSetCurrent = false;
            }
        }
        handlerParent.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Raising the limit to the number of header titles keeps every header page alive,
                // so switching tabs does not recreate fragments.
                header_content_viewPager.setOffscreenPageLimit(itemTitlesHeader.size());
            }
        }, 300);
    }

    /**
     * 添加标题和图片混合数据
     */
    public void addTitleAndPageFragment() {
        // All four lists are cleared in place because the adapters hold references to them;
        // setFragmentData notifies the adapters after the rebuild.
        fragmentsHeader.clear();
        fragmentsBottom.clear();
        itemTitlesHeader.clear();
        itemTitlesBottom.clear();
        // currentPosi is clamped to the last content index, or 0 for an empty list. The second
        // newInstance argument is true only for the item whose header index equals it.
        int currentPosi = currentPosition > panelsContent.size() - 1 ? panelsContent.size() - 1 : currentPosition;
        if (panelsContent.size() == 0)
            currentPosi = 0;
        // Stays true when no non-story item is found, including an empty list, which hides the
        // header pager and tabs.
        boolean isOnlyStory = true;
        // Once a story has been seen, later items take header index position - 1. Example: [STORY,
        // PHOTO, AUDIO] gives PHOTO index 0 and AUDIO index 1.
        boolean hadStory = false;
        for (int position = 0; position < panelsContent.size(); position++) {

            HistoryMuseumPanelsContentEntity contentEntity = panelsContent.get(position);
            StoryPanlesDetailFragment storyFragment;
            PhotoPanlesDetailFragment photoFragment;
            VideoPanlesDetailFragment videoFragment;
            AudioPanlesDetailFragment audioFragment;
            ChildHistoryMuseumDetailFragment childFragment;
            switch (contentEntity.getTypeEnum()) {
                case STORY:
                    // Story items go only to the bottom pager and take no header index.
                    itemTitlesBottom.add("记事");
                    storyFragment = StoryPanlesDetailFragment.newInstance(contentEntity, true);
                    storyFragment.setGetParentObjectByType(getParentObject());
                    fragmentsBottom.add(storyFragment);
                    hadStory = true;
                    break;
                case PHOTO:
                    itemTitlesHeader.add("相册");
                    photoFragment = PhotoPanlesDetailFragment.newInstance(contentEntity, currentPosi == (hadStory ? position - 1 : position));
                    photoFragment.setGetParentObjectByType(getParentObject());
                    fragmentsHeader.add(photoFragment);
                    // Each photo item overwrites this value, so the last photo's header index is
                    // the one kept.
                    photoFragmentIndex = hadStory ? position - 1 : position;
                    isOnlyStory = false;
                    break;
                case VIDEO:
                    itemTitlesHeader.add("视频");
                    videoFragment = VideoPanlesDetailFragment.newInstance(contentEntity, currentPosi == (hadStory ? position - 1 : position));
                    fragmentsHeader.add(videoFragment);
                    videoFragment.setGetParentObjectByType(getParentObject());
                    // The video fragment reports orientation as a Boolean: true restores the
                    // portrait layout, false hides everything but the player.
                    videoFragment.setCallBackObjectI(new CallBackObjectI() {
                        @Override
                        public void onCallBack(Object return_obj) {
                            if (return_obj instanceof Boolean)
                                setScreenDirectionViewSHowOrHide((Boolean) return_obj);
                        }
                    });
                    isOnlyStory = false;
                    break;
                case AUDIO:
                    itemTitlesHeader.add("音频");
                    audioFragment = AudioPanlesDetailFragment.newInstance(contentEntity, currentPosi == (hadStory ? position - 1 : position));
                    audioFragment.setGetParentObjectByType(getParentObject());
                    fragmentsHeader.add(audioFragment);
                    isOnlyStory = false;
                    break;
                case HISTORY_MUSEUM:
                    itemTitlesHeader.add("子馆");
                    childFragment = ChildHistoryMuseumDetailFragment.newInstance(contentEntity, currentPosi == (hadStory ? position - 1 : position));
                    fragmentsHeader.add(childFragment);
                    childFragment.setGetParentObjectByType(getParentObject());
                    // The child fragment reports an Integer visibility. It is both applied and
                    // saved in the tag, so orientation changes can restore it.
                    childFragment.setCallBackObjectI(new CallBackObjectI() {
                        @Override
                        public void onCallBack(Object return_obj) {
                            go_child_history_museum_page.setVisibility((Integer) return_obj);
                            go_child_history_museum_page.setTag(return_obj);
                        }
                    });
                    isOnlyStory = false;
                    break;
                default:
                    break;
            }
        }
        // hadStory is reassigned inside the loop, so it is not effectively final and is copied
        // before the Runnable captures it.
        final boolean hadAddStory = hadStory;
        handlerParent.post(new Runnable() {
            @Override
            public void run() {
                // Speech setup is posted and runs after the current rebuild finishes.
                initSpeakStory(hadAddStory);
            }
        });

        // Called after the loop so the layout reflects whether any header content was built.
        setIsOnlyHadStory( isOnlyStory);
    }

    private void setIsOnlyHadStory(boolean isOnlyStory) {
        // In the story-only case the header pager and tabs are hidden, and line0 grows to
        // titleMaskHeight + 10 pixels to fill the space under the top bar. Example: a 48px bar
        // plus a 24px status bar gives 82px; otherwise line0 is 1dp tall.
        header_content_viewPager.setVisibility(isOnlyStory ? View.GONE : View.VISIBLE);
        tabLayout.setVisibility(isOnlyStory ? View.GONE : View.VISIBLE);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) line0.getLayoutParams();
        layoutParams.height = isOnlyStory ? titleMaskHeight + 10 : ScreenUtil.dp2px(1, getMyContext());
        line0.setLayoutParams(layoutParams);
    }

    public void initSpeakStory(boolean hadAddStory) {
        // The speech helper is obtained once, the first time a panel with a story is shown, and
        // bound to the listener layout. A panel without a story pauses it and hides the listen
        // icon.
        if (hadAddStory) {
            if (xunFeiUtils == null) {
                xunFeiUtils = XunFeiUtils.getXunFeiUtilsInstance();
                xunFeiUtils.setPlayStatusView(listener_story_layout);
            }
            lisenter_story.setVisibility(View.VISIBLE);
        } else {
            if (xunFeiUtils != null)
                xunFeiUtils.onPause();
            lisenter_story.setVisibility(View.GONE);
        }
        // Whenever the helper exists, its defaults are re-initialised 300ms later, whether or not
        // the new panel has a story.
        if (xunFeiUtils != null)
            handlerParent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    xunFeiUtils.resumeInitDefaultValue();
                }
            }, 300);
    }


    @Override
    protected void addLisener() {
        // Registers this activity's onClick for the page buttons, the catalogue toggle, comments,
        // likes and the speech controls.
        listener_story_rl.setOnClickListener(this);
        go_child_history_museum_page.setOnClickListener(this);
        left_up_page_cl.setOnClickListener(this);
        right_down_page_cl.setOnClickListener(this);
        panels_on_close.setOnClickListener(this);
        comments.setOnClickListener(this);
        golike_or_cancellike.setOnClickListener(this);
        listener_story_rl.setOnClickListener(this);
        lisenter_story.setOnClickListener(this);
        // An expanded bar opens the catalogue and a collapsed one closes it. An intermediate state
        // counts as extended and closes the catalogue only if the comments icon is not already
        // GONE. appbarIsExtends is what fragments read through GET_APPBAR_STATUS.
        appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    appbarIsExtends = true;
                    //展开状态
                    openOrCloseCatalogue(View.VISIBLE);
                } else if (state == State.COLLAPSED) {
                    appbarIsExtends = false;
                    //折叠状态
                    openOrCloseCatalogue(View.GONE);
                } else {
                    //中间状态
                    appbarIsExtends = true;
                    if (comments.getVisibility() != View.GONE)
                        openOrCloseCatalogue(View.GONE);
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Routes taps by view id to paging, speech, child-museum reload, catalogue toggle,
        // comments, likes and sharing.
        switch (v.getId()) {
            case R.id.left_up_page_cl:      //左上翻
                goLeftUpPanels();
                break;
            case R.id.right_down_page_cl:   //右下翻
                goRightDownPanels();
                break;
            case R.id.listener_story_rl:     //点击暂停语音播放
                if (xunFeiUtils != null)
                    xunFeiUtils.onPause();
                break;
            case R.id.lisenter_story:   //点击收听记事
                // Listening works only when item 0 is a story. The text comes from
                // getContentByType(0) on the first bottom fragment; the helper was created by
                // initSpeakStory for the panel that has that story.
                if (panelsContent != null && panelsContent.size() > 0 && panelsContent.get(0).getTypeEnum() == HistoryMuseumPanelsContentEntity.ContentType.STORY) {
                    MyBaseFragment baseFragment = fragmentsBottom.get(0);
                    if (baseFragment != null) {
                        String storyContent = baseFragment.getContentByType(0);
                        xunFeiUtils.speak(storyContent);
                    }
                }
                break;
            case R.id.go_child_history_museum_page:     //进入子馆
                //再次加载子馆
                if (fragmentsHeader != null) {
                    // Only acts when the current header page is a child-museum fragment, which is
                    // asked to reload with its detail-page data type.
                    MyBaseFragment baseFragment = fragmentsHeader.get(header_content_viewPager.getCurrentItem());
                    if (baseFragment != null) {
                        if (baseFragment instanceof ChildHistoryMuseumDetailFragment) {
                            ChildHistoryMuseumDetailFragment childFragment = (ChildHistoryMuseumDetailFragment) baseFragment;
                            childFragment.loadData(childFragment.getDataTypeDetailPage);
                        }
                    }
                }
                break;
            case R.id.panels_on_close:
                // Uses the comments icon's visibility as the catalogue's current state and flips
                // it.
                openOrCloseCatalogue(comments.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.comments:     //进入评论页面
                goToCommentsPage();
                break;
            case R.id.golike_or_cancellike:     //点赞或取消赞
                goOrCancelLike();
                break;
            case R.id.share_rb:     //分享
                showShareSelectDialog();
                break;
        }
    }



    @Override
    protected void executeMoreMethod() {
        // Loads the first catalogue chunk downward from startPostion without changing the
        // selection, then fetches the like state.
        getNextPanels(true, startPostion, false);
        getLikeNumberAndIsLike();
    }

    ///////////////////////////////////////////////////////目录相关//////////////////////////////////////////////////
    private void initAdapter() {
        // A fresh, empty list is created here; getNextPanels fills it, and the adapter renders it
        // horizontally.
        listCatalogue = new ArrayList<>();
        LinearLayoutManager llm = new LinearLayoutManager(getMyContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        catalogue_recyler.setLayoutManager(llm);
        catalogueAdapter = new PanelsDetailCatalogueListAdater(this, listCatalogue, historyMuseumEntity);
        catalogueAdapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                // Taps on the selected item are ignored. Taps are also ignored while the
                // previous/next lock is held (left button disabled), so a new switch cannot start
                // while one is still running.
                if (catalogueAdapter.getCurrentPosi() == position || (!left_up_page_cl.isEnabled()))
                    return;
                // A panel with an empty id cannot be opened.
                if (StrUtil.isEmpty(listCatalogue.get(position).getPanels_id())) {
                    showToastShortTime("数据有误，无法查看");
                    return;
                }
                // Takes the lock, moves the selection flag from the old item to the tapped one,
                // then shows the tapped panel.
                setUpOrDownEnable(false);
                // The adapter reports -1 when no item is selected, and there is then nothing to
                // clear.
                if (catalogueAdapter.getCurrentPosi() != -1)
                    setIsSelectCurrentPosi(catalogueAdapter.getCurrentPosi(), false);
                setIsSelectCurrentPosi(position, true);
                selectPanels(position);
            }
        });
        catalogue_recyler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Direction of the last scroll step; onScrollStateChanged reads it to decide which
            // edge to load from.
            private boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // In create-together mode scrolling never loads more panels.
                    if (IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE)
                        return;
                    //获取最后一个可见view的位置
                    int lastVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition();
                    //获取第一个完全可见的view的位置
                    int firstCompleteVisibleItemPosition = manager.findFirstCompletelyVisibleItemPosition();
                    // When the last item is fully visible and the user was moving forward, the
                    // next chunk starts one past that item's server index. Example: a last item
                    // with index 39 requests from 40 onward.
                    if (lastVisibleItemPosition == (manager.getItemCount() - 1) && isSlidingToLast) {
                        getNextPanels(true, listCatalogue.get(listCatalogue.size() - 1).getPosiInServerDB() + 1, false);
                    }
                    // When the first item is fully visible and the user was moving back, the chunk
                    // before it is requested. Nothing is loaded when that item is already server
                    // row 0.
                    if (firstCompleteVisibleItemPosition == 0 && !isSlidingToLast) {
                        int itemStartPosi = listCatalogue.get(0).getPosiInServerDB();
                        if (itemStartPosi != 0)
                            getNextPanels(false, itemStartPosi, false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // dx > 0 counts as moving toward the end; zero or negative counts as moving toward
                // the start.
                if (dx > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
        });
        catalogue_recyler.setAdapter(catalogueAdapter);
    }

    // 获取主页面数据
    public GetParentObject getParentObject() {
        // Built on first use, so every fragment gets the same instance.
        if (getParentObject == null)
            getParentObject = new GetParentObject() {
                @Override
                public Object getParentObject(Object object) {
                    // The argument is unboxed as an Integer action code.
                    int action = (int) object;
                    switch (action) {
                        case GET_APPBAR_STATUS:
                            // Returns a Boolean telling the fragment whether the app bar is
                            // currently treated as extended.
                            return appbarIsExtends;
                        case SHOW_CACHE_DIALOG:
                            if (sDialog == null)
                                sDialog = new SpotsDialog(getMyContext(), "缓冲中..");
                            sDialog.show();
                            break;
                        case SET_CACHE_DIALOG_MESSAGE:
                            // Accepted but does nothing.
                            break;
                        case CLOSE_CACHE_DIALOG:
                            if (sDialog != null) {
                                // The buffering dialog is stopped, cancelled and dismissed in that
                                // order, and only if it was ever created.
                                sDialog.onStop();
                                sDialog.cancel();
                                sDialog.dismiss();
                            }
                            break;
                        case SHARE_CHILD_HISTORY_MUSEUM:
                            shareChildHistory();
                            break;
                        case SET_UP_DOWN_BTN_ENABLE_TRUE:
                            setUpOrDownEnable(true);
                            break;
                        case FULL_SCREEN:
                            if (xunFeiUtils != null)
                                xunFeiUtils.onPause();
                            break;
                        default:
                            break;
                    }
                    // Every action other than GET_APPBAR_STATUS returns null.
                    return null;
                }
            };
        return getParentObject;
    }

    private void goToCommentsPage() {
        // Opens the comments page for the museum as a whole, using its official history id and
        // owner account id.
        LikeCommentsRewardActivity.jumpPage(getMyContext(), historyMuseumEntity.getOfficial_history_id(), "6", null, historyMuseumEntity.getSys_account_id());
    }

    /////////////////////////////////////以下是分享相关内容//////////////////////////////////////////////////////

    @Override
    public void onWbShareSuccess() {
        // On a successful share, goAddIntegral is called for the logged-in user and this museum
        // before the toast.
        new ShareConnectUtils().goAddIntegral(getMyActivity(), UserDataCache.getUser(getMyContext()).getSys_account_id(), historyMuseumEntity.getOfficial_history_id(), "5", false);
        showToastShortTime("分享成功");
    }

    @Override
    public void onWbShareFail() {
        showToastShortTime("分享失败");
    }

    @Override
    public void onWbShareCancel() {
        showToastShortTime("分享取消");
    }

    @Override
    protected void onNewIntent(Intent data) {
        super.onNewIntent(data);
        // Hands the returning intent to shareHandler, which reports the share outcome back through
        // the onWbShare callbacks of this activity.
        shareHandler.doResultIntent(data, this);
    }

    /////////////////////////////////////以上是分享相关内容//////////////////////////////////////////////////////

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go only to the header fragment currently shown; super is not called.
        fragmentsHeader.get(header_content_viewPager.getCurrentItem()).onMyRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // With no header fragments there is nothing to notify.
        if (fragmentsHeader.size() == 0)
            return;
        fragmentsHeader.get(header_content_viewPager.getCurrentItem()).onMyWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        onMyBackPressed();
    }

    private void onMyBackPressed() {
        // Speech is destroyed and the story fragment is told about the back press first. The
        // activity then closes only when the current header fragment's onMyBackPressed returns
        // true, or when no header fragment exists.
        if (xunFeiUtils != null)
            xunFeiUtils.onDestroy();
        if (fragmentsBottom.size() != 0) {
            fragmentsBottom.get(0).onMyBackPressed();
        }
        if (fragmentsHeader.size() != 0) {
            if (fragmentsHeader.get(header_content_viewPager.getCurrentItem()).onMyBackPressed()) {
                myFinish();
            }
        } else {
            myFinish();
        }
    }

    // 拦截返回键，松开时交给onBackPressed处理
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back-key event is consumed, and only ACTION_UP calls onBackPressed, so one press
        // runs the back handling once. All other keys go through normal dispatch.
        boolean isConsume = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }
        } else {
            isConsume = super.dispatchKeyEvent(event);
        }
        return isConsume;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume is forwarded only to the current header fragment, and only when one exists.
        if (fragmentsHeader.size() != 0)
            fragmentsHeader.get(header_content_viewPager.getCurrentItem()).onMyResume();
    }


    /**
     * Also read by the app bar drag callback, so dragging is blocked in landscape.
     */
    boolean isPortrait = true;  //当前屏幕是否是纵向的

    public void setScreenDirectionViewSHowOrHide(boolean type) {
        // true means portrait. Portrait restores the catalogue, comment and like views from
        // panels_on_close's tag and the child button from its own tag; landscape hides them, the
        // story area and the top bar.
        isPortrait = type;
        story_content_ll.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        panels_list_cl.setVisibility(isPortrait ? (int) (panels_on_close.getTag()) : View.GONE);
        comments.setVisibility(isPortrait ? (int) (panels_on_close.getTag()) : View.GONE);
        golike_or_cancellike.setVisibility(isPortrait ? (int) (panels_on_close.getTag()) : View.GONE);
        go_child_history_museum_page.setVisibility(isPortrait ? (int) (go_child_history_museum_page.getTag()) : View.GONE);
        panels_on_close.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        topBar.setVisibility(!isPortrait ? View.GONE : View.VISIBLE);
        // Set before scrollToTop so the app bar state change caused by the scroll does not toggle
        // the catalogue.
        autoScroll = true;
        scrollToTop(true);
    }

    /**
     * One-shot flag: openOrCloseCatalogue skips exactly one call while it is set, then clears it.
     */
    boolean autoScroll = false;

    /**
     * App bar Y recorded by scrollToTop(false) and applied again by scrollToTop(true).
     */
    float portraitY = 0;

    public void scrollToTop(boolean back) {
        // Only acts when the app bar uses AppBarLayout.Behavior. back=false records the bar's Y
        // and applies its negation as the offset; back=true applies the recorded value.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appbar.getLayoutParams()).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            if (!back) {
                portraitY = appbar.getY();
                appBarLayoutBehavior.setTopAndBottomOffset((int) -portraitY);
            } else
                appBarLayoutBehavior.setTopAndBottomOffset((int) portraitY);
        }
    }

    public void appBarCanScroll() {
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appbar.getLayoutParams()).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            // The bar can be dragged only in portrait; the callback reads isPortrait on each drag.
            appBarLayoutBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(AppBarLayout appBarLayout) {
                    return isPortrait;
                }
            });
        }
    }

    private void openOrCloseCatalogue(int disPlay) {
        // Applies one visibility to the catalogue, comments and like icon and saves it in the
        // toggle's tag. The icon switches between its close and open images.
        if (!autoScroll) {
            panels_on_close.setTag(disPlay);
            panels_list_cl.setVisibility(disPlay);
            comments.setVisibility(disPlay);
            golike_or_cancellike.setVisibility(disPlay);
            panels_on_close.setImageResource(disPlay == View.VISIBLE ? R.drawable.panel_details_close_165 : R.drawable.panel_details_on_165);
        } else
            autoScroll = false;
    }

    //////////////////////////////目录相关//////////////////////////////////////
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK's result handler with shareListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
    }

    ////////////////////////////////////////////////上一篇，下一篇//////////////////////////////////////////////
    private void goLeftUpPanels() {
        // The lock is taken first; every early exit below releases it again.
        setUpOrDownEnable(false);
        // Server row 0 has no earlier panel.
        if (listCatalogue.get(catalogueAdapter.getCurrentPosi()).getPosiInServerDB() == 0) {
            showToastShortTime("当前已经是第一个展板了");
            setUpOrDownEnable(true);
            return;
        }
        // If the previous panel is already loaded and needs no payment, it is shown directly. At
        // list index 0, the earlier chunk ending at the current server index is fetched and its
        // last item is selected.
        if (catalogueAdapter.getCurrentPosi() != 0) {
            if (!checkNeedPay(listCatalogue.get(catalogueAdapter.getCurrentPosi() - 1).getPanels_id())) {
                selectPanels(catalogueAdapter.getCurrentPosi() - 1);
                setIsSelectCurrentPosi(catalogueAdapter.getCurrentPosi(), false);
                setIsSelectCurrentPosi(catalogueAdapter.getCurrentPosi() - 1, true);
                moveToPositionWithNestedScrollView((LinearLayoutManager) catalogue_recyler.getLayoutManager(), catalogueAdapter.getCurrentPosi() - 1);
            }
        } else {       //继续向前查找
            getNextPanels(false, listCatalogue.get(catalogueAdapter.getCurrentPosi()).getPosiInServerDB(), true);
        }
    }

    private void goRightDownPanels() {
        setUpOrDownEnable(false);
        // Mirror of goLeftUpPanels. At the last loaded item, the next chunk is requested from its
        // server index + 1 and its first item is selected.
        if (catalogueAdapter.getCurrentPosi() != listCatalogue.size() - 1) {
            if (!checkNeedPay(listCatalogue.get(catalogueAdapter.getCurrentPosi() + 1).getPanels_id())) {
                selectPanels(catalogueAdapter.getCurrentPosi() + 1);
                setIsSelectCurrentPosi(catalogueAdapter.getCurrentPosi(), false);
                setIsSelectCurrentPosi(catalogueAdapter.getCurrentPosi() + 1, true);
                moveToPositionWithNestedScrollView((LinearLayoutManager) catalogue_recyler.getLayoutManager(), catalogueAdapter.getCurrentPosi() + 1);
            }
        } else {        //继续查找
            getNextPanels(true, listCatalogue.get(catalogueAdapter.getCurrentPosi()).getPosiInServerDB() + 1, true);
        }
    }

    /**
     * Changes one item's selection flag and redraws only that row.
     */
    private void setIsSelectCurrentPosi(int value, boolean isSelect) {
        listCatalogue.get(value).setSelect(isSelect);
        catalogueAdapter.notifyItemChanged(value);
    }

    /**
     * 请求接口，获取上面部分
     *
     * @param isDown        是否向往下搜索新数据
     * @param startPosition 开始的位置
     * @param changeSelect  是否需要选择新的索引
     */
    private void getNextPanels(final boolean isDown, int startPosition, final boolean changeSelect) {
        // Any buffering dialog is closed before the request starts.
        getParentObject().getParentObject(CLOSE_CACHE_DIALOG);
        int limit = 20;
        int rowsStart = 0;
        // Moving up from row 0 cannot return anything.
        if (!isDown && startPosition == 0) {
            showToastShortTime("已经是第一个展板了");
            setUpOrDownEnable(true);
            return;
        }
        setUpOrDownEnable(false);
        // Upward requests take the 20 rows before startPosition. Example: 45 requests rows 25 to
        // 44; 12 shrinks the limit to 12 and requests rows 0 to 11. Downward requests start at
        // startPosition.
        if (!isDown) {
            if (startPosition > limit)
                rowsStart = startPosition - limit;
            else
                limit = startPosition;     //不足一页时从头取到当前位置
        } else
            rowsStart = startPosition;

        // A missing user sends an empty account id. shared_flg is "" when the viewer owns the
        // museum and "0" otherwise.
        String sysAccountId = UserDataCache.userIsNull(getMyContext()) ? "" : UserDataCache.getUser(getMyContext()).getSys_account_id();
        new MyRequest("http://api.panels.example/appUserPanels/selectPanelsMessage", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载展板失败")
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("shared_flg", historyMuseumEntity.getSys_account_id().equals(sysAccountId) ? "" : "0")
                .addStringParameter("type", "2")
                .addStringParameter("limit", String.valueOf(limit))
                .addStringParameter("limitStart", String.valueOf(rowsStart))
                .addStringParameter("sys_account_id", sysAccountId)
                .addStringParameter("sortord", sortMode)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ServerResultEntity serverResultEntity = JSON.parseObject(s, ServerResultEntity.class);
                        if (serverResultEntity.isResult()) {
                            List<HistoryMuseumPanelsEntity> listResult = JSON.parseArray(serverResultEntity.getData(), HistoryMuseumPanelsEntity.class);
                            // An empty chunk means the end in that direction; the lock is
                            // released.
                            if (listResult == null || listResult.size() <= 0) {
                                showToastShortTime("没有更多展板了");
                                setUpOrDownEnable(true);
                                return;
                            }
                            HistoryMuseumPanelsEntity data0 = listResult.get(0);
                            // The first load numbers its items from the field startPostion and
                            // selects item 0. Example: startPostion 7 gives indexes 7, 8, 9 and so
                            // on.
                            if (listCatalogue.size() == 0) {
                                writeDBIndex(listResult, startPostion, isDown);

                                listCatalogue.addAll(listResult);
                                listCatalogue.get(0).setSelect(true);
                                catalogueAdapter.notifyDataSetChanged();
                                setUpOrDownEnable(true);
                            } else {
                                // Downward chunks are numbered up from startPosition; upward ones
                                // are numbered down from startPosition - 1 starting at their last
                                // element. Example: an upward load from 25 with 20 rows numbers
                                // them 5 to 24.
                                writeDBIndex(listResult, isDown ? startPosition : startPosition - 1, isDown);
                                if (isDown) {
                                    // The selected list index is read before appending; appending
                                    // at the end leaves existing indexes unchanged.
                                    final int currentSelctPosi = catalogueAdapter.getCurrentPosi();

                                    // With changeSelect, the first new panel is selected and
                                    // opened; without it, only the lock is released.
                                    if (changeSelect) {
                                        setIsSelectCurrentPosi(currentSelctPosi, false);
                                        listResult.get(0).setSelect(true);
                                        selectPanels(listResult.get(0));
                                    } else
                                        setUpOrDownEnable(true);

                                    int positionStart = listCatalogue.size();
                                    listCatalogue.addAll(listResult);
                                    catalogueAdapter.notifyItemRangeInserted(positionStart, listResult.size());

                                    // The scroll waits for the next layout so the inserted rows
                                    // exist; the target old index + 1 is the first new item.
                                    if (changeSelect)
                                        moveToPosi(new Runnable() {
                                            @Override
                                            public void run() {
                                                moveToPositionWithNestedScrollView((LinearLayoutManager) catalogue_recyler.getLayoutManager(), currentSelctPosi + 1);
                                            }
                                        });
                                } else {    //向前加载
                                    final int currentPosi = catalogueAdapter.getCurrentPosi();

                                    // With changeSelect, the last new panel, which directly
                                    // precedes the old first item, is selected and opened.
                                    if (changeSelect) {
                                        setIsSelectCurrentPosi(currentPosi, false);
                                        listResult.get(listResult.size() - 1).setSelect(true);
                                        selectPanels(listResult.get(listResult.size() - 1));
                                    } else
                                        setUpOrDownEnable(true);

                                    // Prepending shifts every existing index by the chunk size, so
                                    // the whole list is redrawn.
                                    listCatalogue.addAll(0, listResult);
                                    catalogueAdapter.notifyDataSetChanged();

                                    if (changeSelect)
                                        moveToPosi(new Runnable() {
                                            @Override
                                            public void run() {
                                                // After prepending, the selected item sits at index
                                                // listResult.size() - 1. Example: 20 prepended rows
                                                // give index 19.
                                                moveToPositionWithNestedScrollView((LinearLayoutManager) catalogue_recyler.getLayoutManager(), listResult.size() - 1);
                                            }
                                        });
                                }
                            }

                        } else {
                            // A failed result is treated like an empty chunk.
                            showToastShortTime("没有更多展板了");
                            setUpOrDownEnable(true);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // Errors only release the lock; the error message comes from the request
                        // settings.
                        setUpOrDownEnable(true);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * 检查是否需要购买后才能查看
     */
    private boolean checkNeedPay(String next_panels_id) {
        // A numeric id needs no unlocking, so navigation goes ahead and the lock is released here.
        // If the museum is already paid, it returns false without releasing the lock, and the
        // panel load releases it later.
        if (StrUtil.isNumber(next_panels_id)) {
            setUpOrDownEnable(true);
            return false;
        }
        if (!historyMuseumEntity.isHadPay()) {       //未购买
            // Without a logged-in user, navigation is refused.
            if (userIsNull(true)) {
                setUpOrDownEnable(true);
                return true;
            }
            // Without priKey, the purchase page opens with the pay-OK broadcast action, and the
            // result arrives in registerBroadCast.
            if (StrUtil.isEmpty(priKey)) {        //表示为购买，则去购买
                Intent intent = new Intent(getMyActivity(), HistoryMuseumTicketStandardActivity.class);
                intent.putExtra("event_id", historyMuseumEntity.getOfficial_history_id());
                intent.putExtra("title", "购买展板");
                intent.putExtra("type", PayAwayHelper.pay_project_hitorymuseum_ticket);
                intent.putExtra("BroadcastReceiver", HistoryMuseumEntity.historyMuseumPanelsPayOkBroadCast);
                intent.putExtra("userID", historyMuseumEntity.getSys_account_id());
                myStartActivity(intent);
                setUpOrDownEnable(true);
                return true;
            } else {//来到这里就是表示已经支付过了，用priKey解出真实的展板id
                // With priKey, the current panel's stored id is decrypted. A numeric result
                // replaces the id and marks the museum paid; anything else refuses navigation.
                String realPanelsId = RSAUtils.getContentByPriKey(historyMuseumPanelsEntity.getPanels_id(), priKey);
                if (StrUtil.isNumber(realPanelsId)) {
                    historyMuseumPanelsEntity.setPanels_id(realPanelsId);
                    historyMuseumEntity.setHadPay(true);
                } else {
                    showToastShortTime("数据有误，请退出馆后再进入查看");
                    setUpOrDownEnable(true);
                    return true;
                }
            }
        }
        return false;
    }

    private void setUpOrDownEnable(boolean type) {
        // Both buttons always change together. Their enabled state also gates catalogue taps, so
        // it serves as a single lock.
        left_up_page_cl.setEnabled(type);
        right_down_page_cl.setEnabled(type);
    }

    private void moveToPosi(final Runnable run) {
        // Runs the action once, on the next layout pass of the list, so newly inserted rows can be
        // scrolled to. The listener removes itself after posting the action.
        catalogue_recyler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                handlerParent.post(run);
                catalogue_recyler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 将服务器是第几条的索引写入每个库中
     */
    private void writeDBIndex(List<HistoryMuseumPanelsEntity> listResult, int startIndex, boolean isDown) {
        // Downward: indexes rise from startIndex in list order. Upward: they fall from startIndex
        // starting at the last element. Example: three rows down from 40 give 40, 41, 42; three
        // rows up from 24 give 22, 23, 24.
        if (listResult == null || listResult.size() == 0)
            return;
        int index = startIndex;
        if (isDown) {
            for (HistoryMuseumPanelsEntity data : listResult) {
                data.setPosiInServerDB(index);
                index++;
            }
        } else {
            for (int i = listResult.size() - 1; i >= 0; i--) {
                listResult.get(i).setPosiInServerDB(index);
                index--;
            }
        }
    }

    @Override
    protected void registerBroadCast() {
        // Listens for a payment result, a login, and an action named after this class that can
        // close the page.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(HistoryMuseumEntity.historyMuseumPanelsPayOkBroadCast);
        intentFilter.addAction("login_success_broadcast");
        intentFilter.addAction(getMyClassName());
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // A payment marks the museum paid and requests the key for the id in the "id"
                // extra.
                if (intent.getAction().equals(HistoryMuseumEntity.historyMuseumPanelsPayOkBroadCast)) {
                    historyMuseumEntity.setHadPay(true);
                    String panels_id = intent.getStringExtra("id");
                    getPriKey(panels_id);
                }
                if (intent.getAction().equals("login_success_broadcast")) {
                    // After login, the owner is treated as paid at once; other users are checked
                    // with the server.
                    if (historyMuseumEntity.getSys_account_id().equals(getUserID()))
                        historyMuseumEntity.setHadPay(true);
                    else
                        getIsAllowSee();
                }
                // Finishes only when the need_finish extra is true.
                if (intent.getAction().equals(getMyClassName()) && intent.getBooleanExtra("need_finish", false)) {
                    myFinish();
                }
            }
        }, intentFilter);
    }

    /**
     * 判断用户是否有该权限
     */
    private void getIsAllowSee() {
        // Runs without a progress dialog or error message. The museum is marked paid only when the
        // result succeeds and the data equals "1".
        new MyRequest("http://api.panels.example/appUserPanels/selectUserIsPay", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String json) {
                        ServerResultEntity serverResultEntity = JSON.parseObject(json, ServerResultEntity.class);
                        if (serverResultEntity.isResult() && "1".equals(serverResultEntity.getData()))
                            historyMuseumEntity.setHadPay(true);
                    }
                });
    }

    public void getPriKey(final String panels_id) {
        // Both the user id and the panel id are encrypted with RSAUtils.createRSAContent before
        // sending. An empty reply leaves priKey as it was and shows a long toast.
        new MyRequest("http://api.panels.example/appUserPanels/selectKey", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("获取失败")
                .addStringParameter("sys_account_id", RSAUtils.createRSAContent(getUserID()))
                .addStringParameter("number", RSAUtils.createRSAContent(panels_id))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String json) {
                        ServerResultEntity serverResultEntity = JSON.parseObject(json, ServerResultEntity.class);
                        if (StrUtil.isEmpty(serverResultEntity.getData())) {
                            showToastLongTime("支付成功，但获取数据失败，请退出馆后，重新进入");
                        } else
                            priKey = serverResultEntity.getData();
                    }
                });
    }


    ///////////////////////////////////点赞///////////////////////////////
    private void getLikeNumberAndIsLike() {
        // Runs without a progress dialog or error message. On success it copies isLike and
        // likeNumber into the entity and updates the icon.
        new MyRequest("http://api.panels.example/appUserLike/selectLikeNumberAndIsLike", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("type", "4")
                .addStringParameter("event_id", historyMuseumEntity.getOfficial_history_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String jsonStr) {
                        ServerResultEntity resultEntity = JSON.parseObject(jsonStr, ServerResultEntity.class);
                        if (resultEntity.isResult()) {
                            JSONObject jsonObject = JSONObject.parseObject(resultEntity.getData());
                            historyMuseumEntity.setIsLike(jsonObject.getString("isLike"));
                            historyMuseumEntity.setLikeNumber(jsonObject.getString("likeNumber"));
                            setLikeMsg();
                        }

                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }


    /**
     * 点赞或者取消
     */
    private void goOrCancelLike() {
        // Liking requires a logged-in user.
        if (userIsNull(true))
            return;
        // likeOrCancel is "1" when isLike is "0" and "2" otherwise. The server message is shown as
        // a toast in either case; on success the entity and icon are updated and
        // like_or_cancel_broadcast carries the updated entity.
        new MyRequest("http://api.panels.example/appUserLike/insertOrCancelUserLike", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("操作失败")
                .setProgressMsg("操作中..")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("type", "4")
                .addStringParameter("event_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("likeOrCancel", "0".equals(historyMuseumEntity.getIsLike()) ? "1" : "2")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String jsonStr) {
                        ServerResultEntity resultEntity = JSON.parseObject(jsonStr, ServerResultEntity.class);
                        showToastShortTime(resultEntity.getMessage());
                        if (resultEntity.isResult()) {
                            JSONObject jsonObject = JSONObject.parseObject(resultEntity.getData());
                            historyMuseumEntity.setIsLike(jsonObject.getString("isLike"));
                            historyMuseumEntity.setLikeNumber(jsonObject.getString("likeNumber"));
                            setLikeMsg();
                            Intent intent = new Intent();
                            intent.setAction("like_or_cancel_broadcast");
                            intent.putExtra("data", historyMuseumEntity);

                            sendMyBroadCast(intent);
                        }
                    }
                });
    }

    /**
     * 设置赞的信息
     */
    private void setLikeMsg() {
        // Only "0" shows the unliked icon; any other value, including null, shows the selected
        // one.
        golike_or_cancellike.setImageResource("0".equals(historyMuseumEntity.getIsLike()) ? R.drawable.timeline_like_165 : R.drawable.timeline_like_selected_165);
    }
    ////////////////////////////////点赞//////////////////////////////////

////////////////////////////////分享//////////////////////////////////

    /**
     * 分享选择dialog
     */
    private void showShareSelectDialog() {
        // Sharing needs a current panel.
        if (historyMuseumPanelsEntity == null) {
            showToastShortTime("数据有误，无法分享");
            return;
        }

        // Uses the shared dialog from MyDialog, shown first and then filled with the chooser view
        // below.
        final AlertDialog dialog = MyDialog.getMyDialog(getMyActivity());
        if (!dialog.isShowing())
            dialog.show();
        // 得到加载view
        final Window window = dialog.getWindow();
        // 设置布局
        View content_view = View.inflate(getMyActivity(),
                R.layout.select_share_history_museum_and_panels_dialog_view, null);
        ConstraintLayout select_museum_ll = (ConstraintLayout) content_view.findViewById(R.id.share_history_museum_cl);
        ConstraintLayout panels_or_xuanmeiguo = (ConstraintLayout) content_view.findViewById(R.id.share_panels_cl);
        ImageView board_or_xuanmei_img = (ImageView) content_view.findViewById(R.id.panels_img);
        TextView panels_or_xuanmei_name = (TextView) content_view.findViewById(R.id.panels_name);
        ImageView cancel_iv = (ImageView) content_view.findViewById(R.id.cancel);
        cancel_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                }
            }
        });
        // An empty cite_event_id means a plain panel. Otherwise the panel refers to a child
        // museum, and the second option shares that museum.
        if (StrUtil.isEmpty(historyMuseumPanelsEntity.getCite_event_id())) {
            board_or_xuanmei_img.setImageResource(R.drawable.select_exhibition_board_share_180);
            panels_or_xuanmei_name.setText("分享展板");
        } else {
            board_or_xuanmei_img.setImageResource(R.drawable.select_museum_next_share_180);
            panels_or_xuanmei_name.setText("分享子馆");
        }
        // Cancelling the dialog also calls MyDialog.cancelDilog.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                MyDialog.cancelDilog();
            }
        });
        select_museum_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                }
                shareHistoryMuseum();
            }
        });
        panels_or_xuanmeiguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                }
                if (StrUtil.isEmpty(historyMuseumPanelsEntity.getCite_event_id())) {
                    sharePanels();
                } else {
                    shareChildHistory();
                }
            }
        });

        // The content, 0.97 alpha, 0.7 dim and animation are applied to the window after show().
        window.setContentView(content_view);
        WindowManager.LayoutParams ll = window.getAttributes();
        ll.alpha = 0.97f;
        ll.dimAmount = 0.7f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.DialogAnimation);
    }

    private void shareHistoryMuseum() {
        // Shares the whole museum through shareBeanParent.
        ShareUtils.shareHistoryMuseumMore(shareBeanParent, historyMuseumEntity);
    }

    private void sharePanels() {
        ShareUtils.shareHistoryMuseumPanels(shareBeanParent, historyMuseumPanelsEntity);
    }

    public void shareChildHistory() {
        // Works only when the current header page is a child-museum fragment. If its museum is not
        // loaded yet, the fragment is asked to load with the share data type; otherwise it is
        // shared directly. SHARE_CHILD_HISTORY_MUSEUM in getParentObject also calls this method.
        if (fragmentsHeader != null) {
            MyBaseFragment baseFragment = fragmentsHeader.get(header_content_viewPager.getCurrentItem());
            if (baseFragment != null) {
                if (baseFragment instanceof ChildHistoryMuseumDetailFragment) {
                    ChildHistoryMuseumDetailFragment childFragment = (ChildHistoryMuseumDetailFragment) baseFragment;
                    HistoryMuseumEntity childHistoryMuseum = childFragment.getChildHistoryMuseum();
                    if (childHistoryMuseum == null) {
                        childFragment.loadData(childFragment.getDataTypeShareChildHistoryMuseum);
                    } else
                        ShareUtils.shareHistoryMuseumMore(shareBeanParent, childHistoryMuseum);
                } else {
                    showToastShortTime("数据有误，无法分享子馆");
                }
            }
        } else {
            showToastShortTime("数据有误，无法分享子馆");
        }
    }
}
