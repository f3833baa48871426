/*
 * Shows a pull-to-refresh list of commemoration items that are fetched from the server in pages,
 * and lets the user open each item. onCreateView reads the creation arguments, wires the list to
 * the adapter and the pull listener, and may fetch the first page. Pull-down, pull-up and becoming
 * visible all go through getData, which works out the paging offset and then replaces or extends
 * the shared list in its response callback. The list field is shared by the adapter, the click
 * handler and the offset logic, so each change to it is followed by an adapter notification.
 */
package com.example.kstxservice.ui.fragment.homepage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.adapter.common.ProjectCommonListAdapter;
import com.example.kstxservice.adapter.common.ProjectCommonTypeAdapterFactory;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.ProjectCommonEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class HomeCommemorateFragment extends MyBaseFragment {

    private boolean isNeedLoadData = true;//是否需要加载数据
    private boolean isSearchMode = false;//是否为搜索模式
    /**
     * Set only after a successful response that carried at least one item; while it is false,
     * onVisibleLoad keeps asking for the first page.
     */
    private boolean hadLoadData = false;
    private boolean isNeedLoadDialog = false;

    private PullLoadMoreRecyclerView recycler;
    int index;
    private List<ProjectCommonEntity> list;
    private ProjectCommonListAdapter adapter;
    private View no_content;

    /**
     * Keeps the settings in the fragment arguments rather than in fields, so Android restores them
     * when it recreates the fragment; onCreateView reads them back under the same keys.
     */
    public static HomeCommemorateFragment newInstance(int index,boolean isNeedLoadData,boolean isSearchMode){
        HomeCommemorateFragment f = new HomeCommemorateFragment();
        Bundle b = new Bundle();
        b.putInt("index",index);
        b.putBoolean("isNeedLoadData",isNeedLoadData);
        b.putBoolean("isSearchMode",isSearchMode);
        f.setArguments(b);
        return f;
    }

    @Override
    public int getIndex() {
        return index;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.recycler_list, null);
        recycler = (PullLoadMoreRecyclerView) v.findViewById(R.id.recycler);
        no_content = v.findViewById(R.id.no_content);
        Bundle b = getArguments();
        index = b.getInt("index");
        isNeedLoadData = b.getBoolean("isNeedLoadData");
        isSearchMode = b.getBoolean("isSearchMode");
        // The list must exist before setRecyclerViewAdapter runs, because that method hands this
        // same object to the adapter and to the item click handler.
        list = new ArrayList<>();

        setRecyclerViewAdapter();
        if(isNeedLoadData){
            getData(false);
        }
        isNeedLoadDialog = true;

        return v;
    }

    @Override
    protected void onVisibleLoad() {
        if(getActivity() != null){
            if(isSearchMode){//搜索模式
                String newSearchTitle = null;
                if(!StrUtil.isEmpty(newSearchTitle) && !newSearchTitle.equals(searchTitle)){
                    searchTitle = null;
                    getData(false);
                }
            }else{//普通模式
                // Fetches the first page each time the page becomes visible, until a load has
                // returned data; after that the list is left alone.
                if(!hadLoadData){
                    getData(false);
                }
            }
        }
    }

    private void setRecyclerViewAdapter(){
        recycler.setLinearLayout();
        recycler.getRecyclerView().setHasFixedSize(false);//设置内容大小是否改变提高性能，因为可以改变，所以设置为false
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
        recycler.setPushRefreshEnable(true);//设置是否可以上拉加载
        recycler.setPullRefreshEnable(true);//设置是否可以下拉刷新
        adapter = new ProjectCommonListAdapter(getMyActivity(),list,1);
        adapter.setPhotoMaxShowNum(3);
        // Clicks are passed to the shared ProjectCommonTypeAdapterFactory with the whole list and
        // both positions, so this fragment does not branch on item types itself.
        adapter.setRecyclerViewItemClickL(new RecyclerViewItemAndChildClickL() {
            @Override
            public void onItemClick(View view, int parentPosition, int childPosition, Object data) {
                ProjectCommonTypeAdapterFactory.getInstance().onItemClick(getMyActivity(),list,parentPosition,childPosition,data);
            }
        });
        recycler.setAdapter(adapter);
    }

    /**
     * Registers no_content as the recycler's empty view; getData calls this only for refresh
     * responses, never for appended pages.
     */
    private void setNoDataView(){
        recycler.getRecyclerView().setEmptyView(no_content);
    }

    public void getData(boolean isLoadMore){
        boolean loadMore = false;
        // In search mode a blank search term skips the request entirely: the pull indicator is
        // stopped and the user is asked to type something.
        if(isSearchMode && StrUtil.isEmpty(searchTitle)){
            recycler.setPullLoadMoreCompleted();
            showToastShortTime("请输入搜索内容再搜索");
        }else{
            int limitStart = list.size();
            if(isLoadMore){
                //上拉加载时，不计入列表前部的13、14类型条目；无可计数的条目时按刷新处理
                switch (list.size()){
                    // An empty list sends offset 0 with loadMore still false, so the pull-up acts
                    // as a refresh and replaces the list.
                    case 0:
                        break;
                    // A single item of type 13 or 14 drops the offset to 0, so the call stays a
                    // refresh; any other type appends after offset 1.
                    case 1:
                        if(13 == StrUtil.getZeroInt(list.get(0).getEvent_type()) || 14 == StrUtil.getZeroInt(list.get(0).getEvent_type())){
                            limitStart = limitStart - 1;
                        }else{
                            loadMore = true;
                        }
                        break;
                    // Only the first two items are checked. Example: 12 items, with item 0 of type
                    // 13 and item 1 of type 5, give limitStart 11 and loadMore true, so 11 server
                    // rows are skipped and the page is appended. If the only two items are both
                    // type 13 or 14, the offset reaches 0 and the call refreshes instead.
                    default:
                        if(13 == StrUtil.getZeroInt(list.get(0).getEvent_type()) || 14 == StrUtil.getZeroInt(list.get(0).getEvent_type())){
                            limitStart = limitStart - 1;
                        }
                        if(13 == StrUtil.getZeroInt(list.get(1).getEvent_type()) || 14 == StrUtil.getZeroInt(list.get(1).getEvent_type())){
                            limitStart = limitStart - 1;
                        }
                        if(limitStart != 0){
                            loadMore = true;
                        }
                        break;
                }
            }else{
                limitStart = 0;
            }
            // Copied into a final local so that the anonymous callback can read the mode chosen
            // when the request was sent.
            final boolean resultIsLoadMore = loadMore;
            new MyRequest("http://www.app.example/appHome/selectHomeCommemorateList", HttpMethod.POST,getMyActivity())
                    .setNeedProgressDialog(true)
                    .setOtherErrorShowMsg("获取失败，可下拉刷新再次获取")
                    .setProgressMsg("获取数据中..")
                    .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                    .addStringParameter("limitStart", String.valueOf(limitStart))
                    .execute(new InternetCallBack<String>(){
                        @Override
                        public void onFinished() {
                            super.onFinished();
                            // Resets the pull and load-more indicator once the request finishes.
                            recycler.setPullLoadMoreCompleted();
                        }
                        @Override
                        public void onSuccess(String s) {
                            isNeedLoadDialog = true;
                            ServerResultEntity temp = JSON.parseObject(s, ServerResultEntity.class);
                            if(!resultIsLoadMore){//下拉刷新的话，empty view可以覆盖
                                setNoDataView();
                            }
                            if(temp.isResult()){
                                List<ProjectCommonEntity> tempList = JSON.parseArray(temp.getData(), ProjectCommonEntity.class);
                                if (tempList != null && tempList.size() > 0) {
                                    // A refresh swaps in the new page and rebinds everything. A
                                    // load-more appends the page and notifies only the inserted
                                    // range that starts at the old size; for example, 12 held
                                    // items plus 10 new ones notify positions 12 to 21.
                                    if(!resultIsLoadMore){//下拉刷新
                                        list.clear();
                                        list.addAll(tempList);
                                        adapter.notifyDataSetChanged();
                                    }else{//上拉加载
                                        int start = list.size();
                                        list.addAll(tempList);
                                        adapter.notifyItemRangeInserted(start, tempList.size());
                                    }
                                    hadLoadData = true;
                                } else {
                                    // An empty page keeps whatever is already listed, so a refresh
                                    // that returns nothing does not clear old items, and
                                    // hadLoadData stays false.
                                    showToastShortTime("暂无数据");
                                }
                            }else{
                                showToastShortTime("获取失败，可下拉刷新再次获取");
                            }
                        }
                    });
        }

    }

    private String searchTitle;
    @Override
    public void onSearch(String searchTitle) {
        this.searchTitle = searchTitle;
        if(StrUtil.isEmpty(this.searchTitle)){
            getData(false);
        }else{
            getData(false);
        }
    }


    @Override
    public void addItemObject(Object object) {
        if(object instanceof StoryEntity){
            ProjectCommonEntity temp = (ProjectCommonEntity) object;
            if(temp != null && "1".equals(temp.getShared_flg())  && list != null){
                list.add(0,temp);
                adapter.notifyItemInserted(0);
            }
        }
    }
}
