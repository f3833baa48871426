/*
 * Shows one label's page: a collapsing header with the label's title, work count and cover, above
 * a paged list of that label's works loaded from the server. jumpActivity passes the label under
 * "data", and initData closes the screen if it or its label id is missing. getData fills the list,
 * replacing it on refresh and appending on load-more. A broadcast carrying a story calls
 * goAddContent, which posts it to the server, puts the returned work at the top, raises the work
 * count and broadcasts the edited label. App bar offset changes restyle the top bar and switch
 * swipe-to-refresh on or off.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.common.ProjectCommonAdapterInterface;
import com.example.kstxservice.adapter.common.ProjectCommonListAdapter;
import com.example.kstxservice.adapter.common.ProjectCommonTypeAdapterFactory;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.LabelEntity;
import com.example.kstxservice.entity.ProjectCommonEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.zhouyou.recyclerview.listener.AppBarStateChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class LabelContentActivity extends BaseAppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
        AppBarLayout.OnOffsetChangedListener,View.OnClickListener {
    private LabelEntity labelEntity;
    private MyTopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    private ProjectCommonListAdapter adapter;
    private List<ProjectCommonEntity> list;
    private RelativeLayout no_content;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private AppBarLayout appBarLayout;
    private CoordinatorLayout coordinatorTabLayout;
    private CollapsingToolbarLayout collapsingtoolbarlayout;
    private Toolbar mToolbar;
    private ImageView cover_img;
    private TextView works_title;
    private TextView works_num;
    private TextView add_num;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_label_content);
    }

    /**
     * The label travels as a Parcelable under "data", the key initData reads back.
     */
    public static void jumpActivity(Context mActivity, LabelEntity labelEntity) {
        Intent intent = new Intent(mActivity, LabelContentActivity.class);
        intent.putExtra("data", labelEntity);
        mActivity.startActivity(intent);
    }

    @Override
    protected void initView() {
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
        no_content = (RelativeLayout) findViewById(R.id.no_content);
        topBar = (MyTopBar) findViewById(R.id.topBar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        coordinatorTabLayout = (CoordinatorLayout) findViewById(R.id.coordinatorTabLayout);
        collapsingtoolbarlayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingtoolbarlayout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        cover_img=(ImageView)findViewById(R.id.cover_img);
        works_title=(TextView)findViewById(R.id.works_title);
        works_num=(TextView)findViewById(R.id.works_num);
        add_num=(TextView)findViewById(R.id.add_num);
    }

    @Override
    protected void initData() {
        // Both server requests need the label id, so without it the screen closes before the
        // header, top bar and list are set up.
        labelEntity = getMyIntent().getParcelableExtra("data");
        if (labelEntity == null || StrUtil.isEmpty(labelEntity.getLabel_id())) {
            showToastShortTime("数据有误，无法查看");
            myFinish();
            return;
        }
        setHeaderData();
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
            }
        });
        // setRecyclerViewAdapter creates the list that getData later clears or appends to, so it
        // must run before the first fetch in executeMoreMethod.
        setTopBarAndToolBarLayout();
        setSwipeRefreshLayout();
        setRecyclerViewAdapter();
    }

    @Override
    protected void addLisener() {
        // Tapping the count opens MyStoryListActivity with is_label_select set; adding a work to
        // this label arrives through the broadcast handled in registerBroadCast.
        add_num.setOnClickListener(this);
        // The activity's own offset listener is also added in onResume and removed in onPause; the
        // anonymous state listener below stays attached for the screen's lifetime.
        appBarLayout.addOnOffsetChangedListener(this);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Expanded header: white title color, the left-button background resource and an
                // empty title, since works_title already shows the name. Any other state,
                // collapsed or in between, switches to black and shows the label content as the
                // title over the white scrim.
                if (state == State.EXPANDED) {
                    topBar.setMiddleLeftTtileColor(Color.WHITE);
                    topBar.setLeftImgBgResourceID(R.drawable.topbar_button_press_left);
                    inputJackingPageInFullScreentNoLucency(false);
                    //设置title为EXPANDED
                    topBar.setTitle("");
                } else {
                    topBar.setMiddleLeftTtileColor(Color.BLACK);
                    topBar.setLeftImgBgResourceID(R.drawable.back_78_78_black);
                    inputJackingPageInFullScreentNoLucency(true);
                    topBar.setTitle(StrUtil.getUnknownStr(labelEntity.getContent()));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.add_num:
                Intent intent=new Intent(getMyActivity(), MyStoryListActivity.class);
                intent.putExtra("is_label_select",true);
                intent.putExtra("title","我的记事");
                myStartActivity(intent);
                break;
        }
    }

    /**
     * Loads the first page on start; limitStart is "0", so the fetched page replaces the empty
     * list.
     */
    @Override
    protected void executeMoreMethod() {
        getData(false);
    }

    private void setHeaderData(){
        // getUnknownStr and getZeroStr guard the text; the cover URL is built from the label's
        // cover path, with default_1080_810 used as the placeholder.
        works_title.setText(StrUtil.getUnknownStr(labelEntity.getContent()));
        setWorksNum();
        GlideUtil.setImg(cover_img,getMyContext(),getQiNiuUrl(labelEntity.getCover_path()),R.drawable.default_1080_810);
    }

    private void setTopBarAndToolBarLayout() {
        // Adds the status bar height to the toolbar's existing top margin, e.g. 0 + 72 px = 72 px,
        // so it sits below the status bar; the addition is relative, so calling this twice would
        // add the height twice.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mToolbar.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin +
                        ScreenUtil.getStatusBarHeight(getMyContext()), layoutParams.rightMargin,
                layoutParams.bottomMargin);
        mToolbar.setLayoutParams(layoutParams);
        collapsingtoolbarlayout.setContentScrimColor(Color.WHITE);
    }

    private void setSwipeRefreshLayout() {
        // The spinner moves from 0 to 100 px below the top; refresh requests go to onRefresh
        // below.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, 100);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_dark);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Pull-to-refresh on the list itself is turned off, leaving refresh to the SwipeRefreshLayout,
     * while pushing at the bottom still calls getData(true) for the next page.
     */
    private void setRecyclerViewAdapter() {
        list = new ArrayList<>();
        recycler.setLinearLayout();
        recycler.getRecyclerView().setHasFixedSize(false);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData(false);
            }

            @Override
            public void onLoadMore() {
                getData(true);
            }
        });
        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(false);
        adapter = new ProjectCommonListAdapter(getMyActivity(), list, 3);
        adapter.setPhotoMaxShowNum(3);
        adapter.setRecyclerViewItemClickL(new RecyclerViewItemAndChildClickL() {
            @Override
            public void onItemClick(View view, int viewType, int position, Object data) {
                ProjectCommonAdapterInterface anInterface = ProjectCommonTypeAdapterFactory.getInstance().getInterfaceByTpe(StrUtil.getZeroInt(list.get(viewType).getEvent_type()));
                if (anInterface != null) {
                    anInterface.onCLick(getMyActivity(), list.get(viewType), (Integer) data);
                }
            }
        });
        recycler.setAdapter(adapter);
        recycler.getRecyclerView().setEmptyView(no_content);
    }


    /**
     * Offset-based paging: load-more sends the current list size as limitStart, e.g. 20 items
     * shown sends "20", while a refresh sends "0". The page size is Constants.LOADMORECOUNT.
     */
    public void getData(final boolean isLoadMore) {
        new MyRequest("http://www.api.example/appHome/selectLabelWorksList", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取失败，可下拉刷新再次获取")
                .setProgressMsg("获取数据中..")
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", isLoadMore ? String.valueOf(list.size()) : "0")
                .addStringParameter("label_id", labelEntity.getLabel_id())
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity resultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        // A failed result, or an empty or null page, falls through to the "no
                        // data" toast and leaves the current list untouched, so an empty refresh
                        // keeps the old items.
                        if (resultEntity.isResult()) {
                            List<ProjectCommonEntity> addList = JSON.parseArray(resultEntity.getData(), ProjectCommonEntity.class);
                            if (addList != null && addList.size() > 0) {
                                if (isLoadMore) {
                                    // Items are appended at the old end and only that range is
                                    // notified, e.g. 20 items plus 10 new notifies positions 20 to
                                    // 29.
                                    int last = list.size();
                                    list.addAll(addList);
                                    adapter.notifyItemRangeInserted(last, addList.size());
                                } else {
                                    list.clear();
                                    list.addAll(addList);
                                    adapter.notifyDataSetChanged();
                                }
                                // Returning here skips the "no data" toast that every other path
                                // reaches.
                                return;
                            }
                        }
                        showToastShortTime("暂无数据");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // onFinished stops the pull/push loading indicator after the request ends,
                        // whatever its result.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }


    @Override
    public void onRefresh() {
        // The swipe spinner is cleared at once; while the request runs, MyRequest's progress
        // dialog shows progress instead.
        getData(false);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Swipe refresh is enabled only at offset 0, with the header fully expanded, so a downward
        // swipe while collapsed scrolls the list instead of refreshing.
        mSwipeRefreshLayout.setEnabled(verticalOffset == 0);
        float percentage = ((float) Math.abs(verticalOffset)) / appBarLayout.getTotalScrollRange();
    }


    /**
     * Returns early when userIsNull(true) says there is no user. On success the server's message
     * is toasted whatever the result.
     */
    public void goAddContent(String content_id,String event_type){
        if(userIsNull(true)){
            return;
        }
        new MyRequest("http://www.api.example/appLabel/insertLabelWorks", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("添加内容失败")
                .setProgressMsg("添加内容中..")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("label_id",labelEntity.getLabel_id())
                .addStringParameter("event_id",content_id)
                .addStringParameter("event_type",event_type)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity resultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        showToastShortTime(resultEntity.getMessage());
                        if (resultEntity.isResult()) {
                            // Only a successful result with a parsable work changes the screen:
                            // the work is put at the top, the list scrolls there, the count rises
                            // and the label is broadcast.
                            ProjectCommonEntity projectCommonEntity=JSON.parseObject(resultEntity.getData(),
                                    ProjectCommonEntity.class);
                            if(projectCommonEntity!=null){
                                list.add(0,projectCommonEntity);
                                adapter.notifyItemInserted(0);
                                recycler.getRecyclerView().smoothScrollToPosition(0);
                                // The count is kept as a string, so it is parsed, raised and
                                // written back, e.g. "5" becomes "6", before the header text is
                                // refreshed.
                                int num=StrUtil.getZeroInt(labelEntity.getWorks_num())+1;
                                labelEntity.setWorks_num(String.valueOf(num));
                                setWorksNum();
                                sendLabelEntity();
                            }
                        }
                    }
                });
    }

    private void setWorksNum(){
        // Renders the count followed by the works suffix, e.g. "6作品".
        works_num.setText(StrUtil.getZeroStr(labelEntity.getWorks_num())+"作品");
    }

    private void sendLabelEntity(){
        if(labelEntity!=null||!StrUtil.isEmpty(labelEntity.getLabel_id())){
            Intent intent=new Intent();
            intent.putExtra("data", labelEntity);
            // The action is the LabelEntity class's simple name, with "Action" set to "isEdit" and
            // the updated label as "data" for whichever screens listen on that action.
            intent.setAction(LabelEntity.class.getSimpleName());
            intent.putExtra("Action", "isEdit");
            sendMyBroadCast(intent);
        }
    }

    @Override
    protected void registerBroadCast() {
        // Only a StoryEntity with a non-empty timeline_event_id leads to a request, which is
        // always sent with event type "1"; any other payload is ignored.
        addAutoIntentFilterAction("label_content_add_works_broadcast_intentfilter");
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface(){
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if ("label_content_add_works_broadcast_intentfilter".equals(intent.getAction())) {
                    Parcelable parcelable=intent.getParcelableExtra("data");
                    if(parcelable instanceof StoryEntity){
                        StoryEntity storyEntity=(StoryEntity)parcelable;
                        if(storyEntity!=null&&!StrUtil.isEmpty(storyEntity.getTimeline_event_id())){
                            goAddContent(storyEntity.getTimeline_event_id(),"1");
                        }

                    }
                }
            }
        });
    }

}
