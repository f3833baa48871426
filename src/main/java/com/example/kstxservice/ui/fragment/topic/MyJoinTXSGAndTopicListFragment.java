/*
 * Lists the events and topics the cached user has joined, optionally filtered by a title typed
 * into the host activity's search_title box, with pull-to-refresh and push-to-load-more paging.
 * onCreateView reads the newInstance arguments, builds the adapter and may load the first page at
 * once. onVisibleLoad later loads again when the fragment becomes visible and the data state or
 * search text calls for it. getData either replaces the list (offset 0) or appends to it with
 * list.size() as offset. addItemObject, onEdit and onDelete patch single rows in place, using
 * getItemIndexById to find the rows that onEdit and onDelete change.
 */
package com.example.kstxservice.ui.fragment.topic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.adapter.common.ProjectCommonAdapterInterface;
import com.example.kstxservice.adapter.common.ProjectCommonListAdapter;
import com.example.kstxservice.adapter.common.ProjectCommonTypeAdapterFactory;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.ProjectCommonEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 个人相关活动和话题
 * 更新列表会重新调用getdata方法
 */

public class MyJoinTXSGAndTopicListFragment extends MyBaseFragment {
    private PullLoadMoreRecyclerView recycler;
    private List<ProjectCommonEntity> list;
    private ProjectCommonListAdapter adapter;
    int index;
    private View no_content;
    //是否需要读取网络数据
    private boolean isNeedLoadData = true;
    /**
     * In search mode getData refuses to run without a non-empty searchTitle, and onVisibleLoad
     * reloads only when the typed text has changed.
     */
    private boolean isSearchMode = false;
    private EditText searchET;
    /**
     * Last title searched for; it is also sent as txsg_events_name in every request, whatever the
     * mode.
     */
    private String searchTitle;
    private boolean isActivity = false;
    /**
     * Set only after a non-empty page is received, so an empty or failed first load lets
     * onVisibleLoad try again on the next visit.
     */
    private boolean hadLoadData = false;
    private String type = TXSGEventsDetailsEntity.type_create;

    private int mode = 2;

    /**
     * Packs the five options into arguments. onCreateView reads them back and falls back to
     * type_create for a missing type.
     */
    public static MyJoinTXSGAndTopicListFragment newInstance(int index,boolean isNeedLoadData ,boolean isSearchMode,boolean isActivity,String type) {
        MyJoinTXSGAndTopicListFragment fragment = new MyJoinTXSGAndTopicListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putBoolean("isNeedLoadData", isNeedLoadData);
        bundle.putBoolean("isSearchMode", isSearchMode);
        bundle.putBoolean("isActivity", isActivity);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private boolean isFirstGetData = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.recycler_list, null);
        recycler = (PullLoadMoreRecyclerView) root.findViewById(R.id.recycler);
        no_content = (View) root.findViewById(R.id.no_content);
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        isNeedLoadData = bundle.getBoolean("isNeedLoadData");
        isSearchMode = bundle.getBoolean("isSearchMode");
        isActivity = bundle.getBoolean("isActivity");
        type = bundle.getString("type", TXSGEventsDetailsEntity.type_create);
        list = new ArrayList<>();
        // The search box belongs to the host activity, not to this fragment's layout;
        // onVisibleLoad treats a missing box as empty text.
        searchET = (EditText) getMyActivity().findViewById(R.id.search_title);
        setRecyclerViewAdapter();
        addListener();
        // Loads right away only when the arguments ask for it and no non-empty page has arrived
        // yet.
        if (isNeedLoadData && !hadLoadData) {
            getData(false);
        }
        isFirstGetData = true;
        return root;
    }

    private void addListener() {

    }


    @Override
    protected void onVisibleLoad() {
        // The trimmed text is compared with the last searched title, so returning with the same
        // text does not repeat the search.
        String searchTitle = searchET == null ? "" : searchET.getText().toString().trim();//输入框中搜索的内容
        if (getActivity() != null) {
            if (isSearchMode) {
                if (!StrUtil.isEmpty(searchTitle) && !searchTitle.equals(this.searchTitle)) {
                    this.searchTitle = searchTitle;
                    getData(false);
                }
            } else {
                // Outside search mode, every visit fetches the first page until a non-empty page
                // has been received.
                if (!hadLoadData) {
                    getData(false);
                }
            }
        }
    }


    private void setRecyclerViewAdapter() {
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
        recycler.setPullRefreshEnable(true);
        adapter = new ProjectCommonListAdapter(getMyActivity(), list, mode);
        adapter.setPhotoMaxShowNum(3);
        adapter.setRecyclerViewItemClickL(new RecyclerViewItemAndChildClickL() {
            @Override
            public void onItemClick(View view, int position, int viewid, Object more) {

                ProjectCommonEntity bean = list.get(position);
                // The row's event_type selects a handler from the factory, and rows whose type has
                // no handler ignore the tap. more is handed on cast to Integer.
                ProjectCommonAdapterInterface projectCommonAdapterInterface = ProjectCommonTypeAdapterFactory.getInstance().getInterfaceByTpe(StrUtil.getZeroInt(bean.getEvent_type()));
                if (projectCommonAdapterInterface != null) {
                    projectCommonAdapterInterface.onCLick(getMyActivity(), list.get(position), (Integer) more);
                }
            }

        });
        recycler.setAdapter(adapter);
        recycler.getRecyclerView().setEmptyView(no_content);

    }

    public void getData(final boolean isLoadMore) {
        if (isSearchMode) {
            // A blank title in search mode ends the call early, but setPullLoadMoreCompleted must
            // still run to stop any indicator the gesture started.
            if (StrUtil.isEmpty(searchTitle)) {
                recycler.setPullLoadMoreCompleted();
                showToastShortTime("请输入搜索内容再搜索");
                return;
            }
        }

        new MyRequest("http://www.app-service.example/appTxsgEvents/selectUserJoinTxsgEventsOrTopicList"
                , HttpMethod.POST
                , getMyActivity()).setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取失败，可下拉刷新再次获取")
                .setProgressMsg("获取数据中..")
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", isLoadMore ? String.valueOf(list.size()) : "0")
                .addStringParameter("sys_account_id", UserDataCache.getUserID(getMyContext()))
                .addStringParameter("txsg_events_name", searchTitle)
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String s) {
                        ServerResultEntity resultEntity = JSON.parseObject(s, ServerResultEntity.class);

                        if (resultEntity.isResult()) {
                            List<ProjectCommonEntity> list2 = JSON.parseArray(resultEntity.getData(), ProjectCommonEntity.class);
                            // An empty page keeps the current rows on both refresh and load-more
                            // and does not set hadLoadData.
                            if (list2 == null || list2.size() <= 0) {
                                showToastShortTime("暂无数据");
                            } else {
                                if (!isLoadMore) {
                                    list.clear();
                                    list.addAll(list2);
                                    adapter.notifyDataSetChanged();//全部更新
                                } else {
                                    int sizeStart = list.size();
                                    list.addAll(list2);
                                    adapter.notifyItemRangeInserted(sizeStart, list2.size());
                                }
                                hadLoadData = true;
                            }
                        } else {
                            showToastShortTime("获取失败，可下拉刷新再次获取");

                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        showToastShortTime("获取失败，可下拉刷新再次获取");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs once the request ends, after success or error, and stops the pull
                        // or push indicator.
                        recycler.setPullLoadMoreCompleted();
                    }
                });

    }

    private void goEdit(int position) {
    }

    /**
     * 通过搜索获得返回的结果,是从头請求的的數據
     *
     * @param title
     */
    @Override
    public void onSearch(String title) {
        // The title is stored even when empty, so a later search-mode getData refuses to run until
        // a non-empty title is given.
        this.searchTitle = title;
        if (!StrUtil.isEmpty(title)) {
            getData(false);
        }
    }
    @Override
    public void addItemObject(Object object) {
        if(object instanceof ProjectCommonEntity ){
            ProjectCommonEntity inItem=(ProjectCommonEntity)object;
            //新item插入到列表头部
            if(!StrUtil.isEmpty(inItem.getTxsg_events_id())){
                if(list!=null){
                    list.add(0,inItem);
                    adapter.notifyItemInserted(0);
                    moveToPosition((LinearLayoutManager)recycler.getLayoutManager(),0);
                }

            }
        }
    }

    @Override
    public void onEdit(Object object) {
        // Edits are applied only when userIsNull(false) reports a user; otherwise the row is left
        // untouched.
        if (userIsNull(false)) {
            showToastShortTime("数据有误，请重新登录后再进入此页面");
            return;
        } else {

            if (object instanceof ProjectCommonEntity) {
                ProjectCommonEntity inItem= (ProjectCommonEntity)object;
                //找到itemIndex 更改item
                if(!StrUtil.isEmpty(inItem.getTxsg_events_id())){
                    if(list!=null){
                        // The row is replaced only when a match is found, and a miss (-1) leaves
                        // the list as it is.
                        int findIndex=getItemIndexById(inItem);
                        if(findIndex!=-1){
                            list.set(findIndex,inItem);
                            adapter.notifyItemChanged(findIndex);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDelete(Object object) {
        if (userIsNull(false)) {
            showToastShortTime("数据有误，请重新登录后再进入此页面");
            return;
        } else {
            if (object instanceof ProjectCommonEntity) {
                ProjectCommonEntity inItem= (ProjectCommonEntity)object;
                //找到itemIndex 删除item
                if(!StrUtil.isEmpty(inItem.getTxsg_events_id())){
                    if(list!=null){
                        removeItem(inItem);
                    }
                }
            }
        }

    }
    private void removeItem(ProjectCommonEntity projectCommonEntity) {
        // Removes the matching row and notifies its position; nothing changes when no row matches.
        int findIndex=getItemIndexById(projectCommonEntity);
        if(findIndex!=-1){
            list.remove(findIndex);
            adapter.notifyItemRemoved(findIndex);
        }
    }

    /**
     * 二分查询法 查找到匹配的Item
     * 主键不为空 通过主键查询
     * 主键为空 通过 event_id+txsg_events_id 查询
     * @param projectCommonEntity
     * @return
     */
    private int getItemIndexById(ProjectCommonEntity projectCommonEntity) {
        // A null argument or an empty list means no match.
        if(projectCommonEntity==null||list.size()==0){
            return -1;
        }
        int lowIndex=0;
        int highIndex=list.size()-1;
        while (lowIndex<=highIndex){
            // With a primary key this is a binary search that moves right when the wanted key is
            // smaller, so it finds rows only when the list is ordered by descending key. For keys
            // [9,7,4,2] and wanted 4: c=1 holds 7, and since 4<7 low becomes 2; c=2 holds 4, so 2
            // is returned.
            int c= (lowIndex+highIndex)/2;
            ProjectCommonEntity dataItem= list.get(c);
            int selectedPrimarykey=StrUtil.getZeroInt(projectCommonEntity.getPrimary_key());
            int dataPrimaryKey=StrUtil.getZeroInt(dataItem.getPrimary_key());
            // Without a primary key the lookup matches both event_id and txsg_events_id. It tests
            // the middle row first and then scans the whole list in order, and it returns -1 when
            // either id is empty or nothing matches.
            if(StrUtil.isEmpty(projectCommonEntity.getPrimary_key())){
                if(StrUtil.isEmpty(projectCommonEntity.getEvent_id())||StrUtil.isEmpty(projectCommonEntity.getTxsg_events_id())){
                    return -1;
                }else if(projectCommonEntity.getEvent_id().equals(dataItem.getEvent_id())&&projectCommonEntity.getTxsg_events_id().equals(dataItem.getTxsg_events_id())){
                    return c;
                }else{
                    for(int i=0;i<list.size();i++){
                        ProjectCommonEntity item=list.get(i);
                        if(projectCommonEntity.getEvent_id().equals(item.getEvent_id())&&projectCommonEntity.getTxsg_events_id().equals(item.getTxsg_events_id())){
                            return i;
                        }
                    }
                    return -1;
                }

            }
           else if(selectedPrimarykey==dataPrimaryKey){
                return c;
            }else if(selectedPrimarykey<dataPrimaryKey) {
                lowIndex = c + 1;
            }else {
                highIndex = c - 1;
            }
        }

        return -1;
    }




}
