/*
 * Topic plaza screen: a narrow tab column of topic types beside a paged list of topics and events
 * for the selected tab. The tabs start with two fixed local entries plus an optional events tab,
 * and the server's types are inserted after the first two. Choosing a tab or pulling the list
 * calls getContentData, which sends the chosen tab's type and topic_type_id. In select mode,
 * tapping an item broadcasts it back and closes the screen; otherwise it opens the topic detail. A
 * broadcast whose action is this class's name also closes the screen unless it carries
 * need_finish=false.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.adapter.topic.TopicPlazaContentListAdapter;
import com.example.kstxservice.adapter.topic.TopicPlazaTitleListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.entity.TopicTypeEntity;
import com.example.kstxservice.helper.TopicPageJumpHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.viewutils.ViewUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 话题广场主页面
 */
public class TopicAndTxsgEventsPlazaActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    private PullLoadMoreRecyclerView recycler_title;
    private PullLoadMoreRecyclerView recycler_content;
    /**
     * Empty view that the content recycler shows when listContent has no rows.
     */
    private View no_content;

    private TopicPlazaTitleListAdapter adapterTitle;
    private TopicPlazaContentListAdapter adapterContent;

    /**
     * Tab entries shared with adapterTitle; the first two are always the local follow and
     * recommend entries, which getTitleData relies on when it inserts at index 2.
     */
    private List<TopicTypeEntity> listTitle =new ArrayList<>();
    private List<TXSGEventsDetailsEntity> listContent=new ArrayList<>();
    /**
     * The selected tab entity; it is compared by reference when a tab is clicked and supplies the
     * request parameters for every content load.
     */
    private TopicTypeEntity currentContentType;

    /**
     * Replaced in initData by the "type" intent extra, defaulting to 0; values 0 and 1 add the
     * events tab and the value is passed on to the search page.
     */
    private int type=-1;
    /**
     * When true, the search icon is shown and tapping a content item returns that item instead of
     * opening it.
     */
    private boolean isSelectMode;

    @Override
    protected void onPreSuperOnCreate() {
        setWhiteStatusBackground();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_topic_and_txsg_events_plaza);
    }

    @Override
    protected void initView() {
        topBar= (MyTopBar) findViewById(R.id.topBar);
        recycler_title= (PullLoadMoreRecyclerView) findViewById(R.id.recycler_title);
        recycler_content= (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
        no_content=findViewById(R.id.no_content);
    }

    @Override
    protected void initData() {
        // Read here, before initTitleList runs, because the tab list depends on it.
        type=getMyIntent().getIntExtra("type",0);
        //是否是选择模式
        isSelectMode=getMyIntent().getBooleanExtra("isNeedSelect",false);

        topBar.setTitle("话题广场");
        if(isSelectMode){
            topBar.setRightImgBgResourceIDSecondSize(R.drawable.home_search_72);
        }
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract(){
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                TopicPageJumpHelper.jumpTopicPlazaSearchActivity(getMyContext(),isSelectMode,type);
            }
        });

        initTitleList();
        setTitleAdapter();
        setContentAdapter();
    }

    /**
     * Builds the local tabs: follow, then recommend (selected at start and made the current type),
     * then events only when type is 0 or 1.
     */
    private void initTitleList(){
        TopicTypeEntity tempEntity=new TopicTypeEntity();
        tempEntity.setType_name("关注");
        tempEntity.setType(TopicTypeEntity.type_atttetion);
        listTitle.add(tempEntity);

        tempEntity=new TopicTypeEntity();
        tempEntity.setType_name("推荐");
        tempEntity.setType(TopicTypeEntity.type_recommand);
        tempEntity.setSelect(true);
        currentContentType =tempEntity;
        listTitle.add(tempEntity);

        // Any other type, including a negative one, leaves only the two fixed tabs.
        switch (type){
            case 0:
            case 1:
                tempEntity=new TopicTypeEntity();
                tempEntity.setType_name("活动");
                tempEntity.setType(TopicTypeEntity.type_txsg_events);
                listTitle.add(tempEntity);
                break;
        }
    }

    private void setContentAdapter(){
        recycler_content.setLinearLayout();
        recycler_content.getRecyclerView().setHasFixedSize(false);
        recycler_content.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getContentData(false,currentContentType);
            }


            @Override
            public void onLoadMore() {
                getContentData(true,currentContentType);
            }
        });
        recycler_content.setPushRefreshEnable(true);
        recycler_content.setPullRefreshEnable(true);

       // Receives the same listContent instance, so the loads below change that list in place.
       adapterContent =new TopicPlazaContentListAdapter(getMyActivity(), listContent,isSelectMode);
        adapterContent.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                if(isSelectMode){
                    // Only finished events of the txsg event type are refused; a finished item of
                    // any other type, and any other status, falls through to be returned.
                    switch (listContent.get(position).getEventsStatusEnum()){
                        case events_finished:
                            if(listContent.get(position).getTxsgEventType()==TXSGEventsDetailsEntity.txsg_event_type_txsg){
                                showToastShortTime("活动已结束，无法参加");
                                return;
                            }
                            break;
                    }
                    // The chosen item is wrapped in a one-element ArrayList, so the receiver
                    // always reads a list, even for a single pick.
                    ArrayList<TXSGEventsDetailsEntity> list=new ArrayList<TXSGEventsDetailsEntity>();
                    list.add(listContent.get(position));
                    Intent intent=new Intent();
                    intent.putParcelableArrayListExtra(TXSGEventsDetailsEntity.getSimpleName(),list);
                    intent.setAction(TXSGEventsDetailsEntity.getSimpleName());
                    sendMyBroadCast(intent);
                    // The screen closes right after the result is broadcast, so there is no way to
                    // pick twice.
                    myFinish();
                }else{
                    TopicPageJumpHelper.jumpTopicDetail(getMyContext(),listContent.get(position),true,getMyClassName());
                }
            }
        });
        recycler_content.setAdapter(adapterContent);
        recycler_content.getRecyclerView().setEmptyView(no_content);
    }

    /**
     * Sizes the tab column to the width of its first item once layout has happened. The listener
     * removes itself, so this runs after the first layout pass and not on later ones.
     */
    private void setTitleRecyclerViewWidth(){
        recycler_title.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The item at position 0 exists only after the adapter has been set and laid out,
                // which is why this waits for a global layout.
                View view=((LinearLayoutManager) recycler_title.getLayoutManager()).findViewByPosition(0);
                ViewGroup.LayoutParams params=recycler_title.getLayoutParams();
                params.width=ViewUtil.getViewWidth(view);
                recycler_title.setLayoutParams(params);

                recycler_title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


    private void setTitleAdapter(){
        setTitleRecyclerViewWidth();

        recycler_title.setLinearLayout();
        recycler_title.getRecyclerView().setHasFixedSize(false);
        // Paging is disabled for the tab column, so these callbacks only clear the loading state.
        recycler_title.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                recycler_title.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                recycler_title.setPullLoadMoreCompleted();
            }
        });
        recycler_title.setPushRefreshEnable(false);
        recycler_title.setPullRefreshEnable(false);

        adapterTitle =new TopicPlazaTitleListAdapter(getMyActivity(), listTitle);

        adapterTitle.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicking the tab that is already selected does nothing. Otherwise the old
                // highlight is cleared, the new one is set and content reloads from offset 0.
                // setSelect returns the entity, so a single assignment both marks it and makes it
                // current.
                if(currentContentType != listTitle.get(position)){
                    listTitle.get(adapterTitle.getCurrentPositionSelect()).setSelect(false);
                    adapterTitle.notifyItemChanged(adapterTitle.getCurrentPositionSelect());
                    currentContentType=listTitle.get(position).setSelect(true);
                    adapterTitle.notifyItemChanged(position);

                    getContentData(false,currentContentType);
                }
            }
        });
        recycler_title.setAdapter(adapterTitle);
    }

    @Override
    protected void executeMoreMethod() {
        // Tab types and the recommend content are requested together; neither request waits for
        // the other.
        getTitleData();
        getContentData(false,this.currentContentType);
    }

    public void getTitleData() {
        final MyRequest request=new MyRequest("http://www.service.example/appTxsgEvents/selectTopicTypeList",
                HttpMethod.GET,getMyActivity());

        request.setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                       ServerResultEntity entity= JSON.parseObject(result,ServerResultEntity.class);
                        if(entity.isResult()){
                            List<TopicTypeEntity> list= JSON.parseArray(entity.getData(),TopicTypeEntity.class);
                            if(list!=null&&list.size()>0){
                                // Inserts the server types after follow and recommend, so the
                                // events tab stays last. For example, with type 0 and server types
                                // A and B, the tabs become follow, recommend, A, B, events.
                                listTitle.addAll(2,list);
                                adapterTitle.notifyDataSetChanged();
                            }else{
                                showToastShortTime("暂无数据");
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        recycler_title.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * Inside onSuccess the name entity is taken by the parsed ServerResultEntity; the tab entity
     * parameter is only used to build the request.
     */
    public void getContentData(final boolean isLoadMore, TopicTypeEntity entity) {
        final MyRequest request=new MyRequest("http://www.service.example/appTxsgEvents/selectTxsgTopicEventsPlazaList",
                HttpMethod.POST,getMyActivity());

        request.setNeedProgressDialog(false)
                .setOtherErrorShowMsg("获取数据失败，下拉刷新")
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart",isLoadMore ? String.valueOf(listContent.size()) :"0")
                .addStringParameter("sys_account_id",getUserID())
                .addStringParameter("type",entity.getType())
                .addStringParameter("topic_type_id",entity.getTopic_type_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity entity= JSON.parseObject(result,ServerResultEntity.class);

                        if(entity.isResult()){
                            List<TXSGEventsDetailsEntity> list=
                                    JSON.parseArray(entity.getData(),TXSGEventsDetailsEntity.class);

                            if(list!=null&&list.size()>0){
                                if(isLoadMore){
                                    int size= listContent.size()  ;
                                    listContent.addAll(list);
                                    // Appends only the new rows to the adapter, for example
                                    // inserting positions 10 to 14 when 5 items arrive after 10.
                                    adapterContent.notifyItemRangeInserted(size,list.size());
                                }else{
                                    listContent.clear();;
                                    listContent.addAll(list);
                                    adapterContent.notifyDataSetChanged();
                                }
                                // A non-empty page returns here; only empty or failed responses
                                // reach the clearing step below.
                                return;
                            }else{
                                showToastShortTime("暂无数据");
                            }
                        }else{
                            showToastShortTime("获取数据失败，下拉刷新");
                        }

                        // On a refresh or tab switch, an empty or failed response clears the
                        // previous tab's rows, so the empty view shows instead of stale content. A
                        // failed load-more keeps the rows already shown.
                        if(!isLoadMore){
                            listContent.clear();
                            adapterContent.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Clears the refresh or load-more indicator whatever the outcome.
                        recycler_content.setPullLoadMoreCompleted();
                    }
                });
    }


    @Override
    protected void registerBroadCast() {
        addAutoIntentFilterAction(getMyClassName());
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // need_finish defaults to true, so a broadcast on this action without the extra
                // closes the screen.
                if(getMyClassName().equals(intent.getAction())&&intent.getBooleanExtra("need_finish",true)){
                    myFinish();
                }
            }
        });
    }
}
