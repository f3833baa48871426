/*
 * Shows the topics bound to one history museum and lets the user replace or delete that binding.
 * The museum comes from the launching intent. When it is missing or has no official_history_id,
 * the company default museum is fetched first and then the topics are loaded. getData pages the
 * bound topics into the shared list that the adapter renders, and a failed or empty result sends
 * the user to the topic plaza to pick one. The topic picked there returns as a broadcast, and
 * addWorks posts it to the server, then replaces the list with the single topic the server
 * returns.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.topic.TopicPlazaContentListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.helper.TopicPageJumpHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 设置话题界面
 */
public class HistoryMuseumSetTopicActivity extends BaseAppCompatActivity {
    /**
     * Museum whose topics are shown. It is null until the intent supplies one or
     * getCompanyHistoryMuseumData fills it in, and getData stops early while it is null.
     */
    private HistoryMuseumEntity historyMuseumEntity;
    private PullLoadMoreRecyclerView recyclerView;
    private TopicPlazaContentListAdapter adapter;
    /**
     * Backing list shared with the adapter. It is changed in place and never reassigned after
     * initData, so the adapter always sees the same instance.
     */
    private List<TXSGEventsDetailsEntity> list;
    private MyTopBar topBar;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_history_museum_set_topic);
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.topBar);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        topBar.setTitle("话题");
        // May be null when the launcher passes no museum; executeMoreMethod handles that case.
        historyMuseumEntity= getMyIntent().getParcelableExtra("history_museum_entity");
        // Created before setRecyclerViewAdapter because the adapter is built around this exact
        // instance.
        list=new ArrayList<>();
        setRecyclerViewAdapter();
    }

    @Override
    protected void executeMoreMethod() {
        // A museum without an official_history_id cannot be queried, so the company default is
        // looked up instead, and that request's callback starts the first load.
        if(historyMuseumEntity==null
                ||StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())
        ){
            getCompanyHistoryMuseumData();
        }else{
            getData(true);
        }
    }

    /**
     * Wires pull-to-refresh to a first-page reload and load-more to the next page, and builds the
     * replace/delete menu shown for each item.
     */
    private void setRecyclerViewAdapter() {
        recyclerView.setLinearLayout();
        recyclerView.getRecyclerView().setHasFixedSize(false);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData(true);
            }

            @Override
            public void onLoadMore() {
                getData(false);
            }
        });
        recyclerView.setPullRefreshEnable(true);
        recyclerView.setPushRefreshEnable(false);
        adapter = new TopicPlazaContentListAdapter(this, list, false);
        adapter.setShowMoreMenu(true);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the detail page for the tapped topic; position indexes the same list the
                // adapter shows.
                TopicPageJumpHelper.jumpTopicDetail(getMyContext(),list.get(position),true,getMyClassName());
            }
        });
        adapter.setMoreClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                BottomMenuListPopupWindow popupWindow=new BottomMenuListPopupWindow();
                List<BottomMenuListPopupWindow.BottomMenuEntity> itemList= new ArrayList<>();
                // Replace is always added, but Delete is added only when the item has a
                // txsg_events_id. Without one, a toast is shown and no menu opens at all.
                itemList.add(popupWindow.new BottomMenuEntity("替换"));
                if(StrUtil.isEmpty(list.get(position).getTxsg_events_id())){
                    showToastShortTime("数据有误");
                }else{
                    itemList.add(popupWindow.new BottomMenuEntity("删除", Color.parseColor("#f54343")));
                    popupWindow.showPopupWindow(getMyContext(), getMyActivity(),
                            itemList, new MyRecyclerViewItemClickL() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // This position is the tapped menu row, not the list item, and
                                    // it shadows the outer parameter. The action is chosen by the
                                    // row's title text.
                                    BottomMenuListPopupWindow.BottomMenuEntity model=itemList.get(position);
                                    String type=model.getTitle();
                                    // Guards against the list having been emptied, for example by
                                    // a refresh, between opening the menu and choosing a row.
                                    if(list.size()==0){
                                        showToastShortTime("数据有误，无法操作");
                                    }else {
                                        if(type.equals("替换")){
                                            changeTopic();
                                        }else if(type.equals("删除")){
                                            ConnectSetDialog.showCustom(getMyContext(),"温馨提示", "是否确认删除？",
                                                    "确定", new DialogCallBackAbstract(){
                                                        @Override
                                                        public void onClick(AlertDialog dialog) {
                                                            deleteTopic();
                                                            super.setCancelCallBack(dialog);
                                                        }
                                                    },"取消",null);
                                        }else{
                                            showToastShortTime("无法操作");
                                        }
                                    }
                                }
                            }, null);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 更换主题
     */
    private void changeTopic() {
        // Opens the topic plaza with the flags true and 5 passed through unchanged; the chosen
        // topic comes back through the broadcast handled in registerBroadCast.
        TopicPageJumpHelper.jumpTopicPlazaActivity(getMyContext(),true,5);
    }

    /**
     * 删除主题
     */
    public void deleteTopic() {
        // userIsNull(true) gates the request on a logged-in user. The request sends only the
        // museum's official_history_id, not the chosen topic's id, and a successful result closes
        // the screen.
        if (!userIsNull(true)) {
            new MyRequest("http://www.service-host.example/appUserOfficialHistory/deleteBoundTopicMessage", HttpMethod.POST, this)
                    .setNeedProgressDialog(true).setProgressMsg("删除中..").setOtherErrorShowMsg("删除失败")
                    .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // The server's message is shown whether or not the call succeeded.
                            ServerResultEntity entity=JSON.parseObject(result,ServerResultEntity.class);
                            showToastShortTime(entity.getMessage());
                            if(entity.isResult()){
                                myFinish();
                            }
                        }
                    });
        }
    }

    /**
     * 获取企业史馆默认信息
     */
    private void getCompanyHistoryMuseumData() {
        // Looks up the default museum for the current account. A result is kept only if it has a
        // non-empty official_history_id; it is then marked with user type 2 and used to load
        // topics. Otherwise the list stays empty and no further request is made.
        new MyRequest("http://www.service-host.example/appUserOfficialHistory/selectCompanyHistoryDefault", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity entity = JSON.parseObject(result, ServerResultEntity.class);
                        if (entity.isResult()) {
                            HistoryMuseumEntity entity2 = JSON.parseObject(entity.getData(), HistoryMuseumEntity.class);
                            if (entity2 == null || StrUtil.isEmpty(entity2.getOfficial_history_id())) {

                            } else {
                                entity2.setUserType(2);
                                historyMuseumEntity=entity2;
                                getData(true);
                            }
                        }
                    }
                });
    }

    /**
     * 获取数据
     */
    public void getData(final boolean isRefresh) {
        // With no museum there is nothing to query, but the pull indicator still has to be
        // stopped.
        if (historyMuseumEntity == null) {
            recyclerView.setPullLoadMoreCompleted();
            return;
        }
        new MyRequest("http://www.service-host.example/appUserOfficialHistory/selectHistoryBoundTopicMessage", HttpMethod.POST, this)
                .setNeedProgressDialog(false).setProgressMsg("获取数据中..").setOtherErrorShowMsg("获取数据失败,下拉刷新")
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", isRefresh ? "0" : String.valueOf(list.size()))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after both success and error, so the refresh and load-more
                        // indicator always stops.
                        recyclerView.setPullLoadMoreCompleted();
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        ServerResultEntity entity = JSON.parseObject(result, ServerResultEntity.class);
                        if (entity.isResult()) {
                            List<TXSGEventsDetailsEntity> list2 = JSON.parseArray(entity.getData(), TXSGEventsDetailsEntity.class);
                            if (list2 != null && list2.size() > 0) {
                                // A refresh replaces the whole list; load-more appends and
                                // notifies from the old end position.
                                if (isRefresh) {
                                    list.clear();
                                    list.addAll(list2);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    int startPosition=list.size();
                                    list.addAll(list2);
                                    adapter.notifyItemRangeInserted(startPosition, 1);
                                }
                                // Returning here skips the jump below. That jump is reached only
                                // when the result flag is false or the data array is null or
                                // empty.
                                return;
                            }
                        }
                        // 没有绑定话题时跳转选择话题
                        changeTopic();
                    }
                });
    }

    @Override
    protected void registerBroadCast() {
        // Listens for the action named after TXSGEventsDetailsEntity, which carries the topic
        // picked in the plaza.
        addAutoIntentFilterAction(TXSGEventsDetailsEntity.getSimpleName());
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if(intent.getAction().equals(TXSGEventsDetailsEntity.getSimpleName())){
                    ArrayList<TXSGEventsDetailsEntity> list = intent.getParcelableArrayListExtra(TXSGEventsDetailsEntity.getSimpleName());
                    if(list != null && list.size()>0){
                        // Only the first topic in the broadcast list is bound.
                        TXSGEventsDetailsEntity entity=list.get(0);
                        addWorks(entity.getTxsg_events_id());
                    }
                }
            }
        });
    }

    /**
     * Binds the given topic id to this museum for a logged-in user. On success, the server returns
     * the bound topic, and the list is reset to that single entry only if the topic has a
     * txsg_events_id.
     */
    public void addWorks(String ids){
        if (!userIsNull(true)) {
            new MyRequest("http://www.service-host.example/appUserOfficialHistory/updateHistoryBoundTopic", HttpMethod.POST, getMyActivity()).setNeedProgressDialog(true)
                    .setProgressMsg("添加中..").setOtherErrorShowMsg("当前无法上传作品")
                    .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                    .addStringParameter("txsg_event_topic_id", ids)
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            ServerResultEntity entity=JSON.parseObject(result,ServerResultEntity.class);
                            showToastShortTime(entity.getMessage());
                            if(entity.isResult()){
                                TXSGEventsDetailsEntity model=JSON.parseObject(entity.getData(),TXSGEventsDetailsEntity.class);
                                if(model==null|| StrUtil.isEmpty(model.getTxsg_events_id())){
                                }else{
                                    list.clear();
                                    list.add(model);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
        }
    }
}
