/*
 * Shows the home recommendation feed as a pull-to-refresh list fetched from the server in pages,
 * and adds a locally built five-button row after each refresh. onCreateView reads the creation
 * arguments and wires the shared list to the adapter and the pull listener. Pulls, visibility
 * changes and searches all go through getData, which computes the paging offset and then replaces
 * or extends the list in its callback. The button row sits in the list without coming from the
 * server, so the load-more offset discounts it, along with items of types 13 and 14.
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
import com.example.kstxservice.factory.ButtonFactory;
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

public class Recomman20210202Fragment extends MyBaseFragment {

    private boolean isNeedLoadData = true;//是否需要加载数据
    private boolean isSearchMode = false;//是否为搜索模式
    /**
     * Set only after a response with at least one item; until then, each onVisibleLoad call asks
     * for the first page again.
     */
    private boolean hadLoadData = false;
    private boolean isNeedLoadDialog = false;

    private PullLoadMoreRecyclerView recycler;
    int index;
    private List<ProjectCommonEntity> list;
    private ProjectCommonListAdapter adapter;
    private View no_content;

    /**
     * The settings travel in the fragment arguments, so Android restores them on recreation;
     * onCreateView reads them back under these keys.
     */
    public static Recomman20210202Fragment newInstance(int index, boolean isNeedLoadData, boolean isSearchMode){
        Recomman20210202Fragment f = new Recomman20210202Fragment();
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
        // Created before setRecyclerViewAdapter runs, because the same list object is given to the
        // adapter, the click handler and the offset logic.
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
                if(!hadLoadData){
                    getData(false);
                }
            }
        }
    }

    private void setRecyclerViewAdapter(){
        recycler.setLinearLayout();
        recycler.getRecyclerView().setHasFixedSize(false);//设置内容大小是否改变提高性能，因为可以改变，所以设置为false
        // Pull-down calls getData(false) and replaces the list; pull-up calls getData(true) to
        // continue after the items already shown.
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
        adapter.setRecyclerViewItemClickL(new RecyclerViewItemAndChildClickL() {
            @Override
            public void onItemClick(View view, int parentPosition, int childPosition, Object data) {
                // Clicks go to the shared ProjectCommonTypeAdapterFactory with the whole list,
                // local button row included, and both positions.
                ProjectCommonTypeAdapterFactory.getInstance().onItemClick(getMyActivity(),list,parentPosition,childPosition,data);
            }
        });
        recycler.setAdapter(adapter);
    }

    private void setNoDataView(){
        recycler.getRecyclerView().setEmptyView(no_content);
    }

    public void getData(boolean isLoadMore){
        // When search mode is on and there is no term, no request is sent; the indicator is
        // stopped and the user is prompted to type something.
        if(isSearchMode && StrUtil.isEmpty(searchTitle)){
            recycler.setPullLoadMoreCompleted();
            showToastShortTime("请输入搜索内容再搜索");
        }else{
            int limitStart = list.size();
            if(isLoadMore){
                //不计入前3条中的13、14、118类型条目
                for(int i = 0 ; i < 3 && i < list.size() ; i++){
                    if(13 == StrUtil.getZeroInt(list.get(i).getEvent_type()) || 14 == StrUtil.getZeroInt(list.get(i).getEvent_type()) || 118 == StrUtil.getZeroInt(list.get(i).getEvent_type())){
                        limitStart = limitStart - 1;
                    }
                }
                // If discounting leaves offset 0, as with a list that holds only the button row,
                // the call becomes a refresh, so the list is replaced rather than extended.
                if(limitStart == 0){
                    isLoadMore = false;
                }
            }else{
                limitStart = 0;
            }
            // Final copy for the callback, holding the mode after the fallback above.
            final boolean resultIsLoadMore = isLoadMore;
            // Requests Constants.LOADMORECOUNT rows from offset limitStart, with a progress dialog
            // and a fixed failure message.
            new MyRequest("http://www.app.example/appHome/selectHomeFoundList", HttpMethod.POST,getMyActivity())
                    .setNeedProgressDialog(true)
                    .setOtherErrorShowMsg("获取失败，可下拉刷新再次获取")
                    .setProgressMsg("获取数据中..")
                    .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                    .addStringParameter("limitStart", String.valueOf(limitStart))
                    .execute(new InternetCallBack<String>(){
                        @Override
                        public void onFinished() {
                            super.onFinished();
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
                                    // On refresh, the page replaces the list and the button row is
                                    // inserted before the rebind, so notifyDataSetChanged covers
                                    // it. Appended pages get no extra row and notify only the
                                    // range after the old size; for example, 22 held items plus 10
                                    // new ones notify positions 22 to 31.
                                    if(!resultIsLoadMore){//下拉刷新
                                        list.clear();
                                        list.addAll(tempList);
                                        addFiveButtonData();
                                        adapter.notifyDataSetChanged();
                                    }else{//上拉加载
                                        int start = list.size();
                                        list.addAll(tempList);
                                        adapter.notifyItemRangeInserted(start, tempList.size());
                                    }
                                    hadLoadData = true;
                                } else {
                                    // An empty page leaves the current list, including any
                                    // existing button row, untouched.
                                    showToastShortTime("暂无数据");
                                }
                            }else{
                                showToastShortTime("获取失败，可下拉刷新再次获取");
                            }
                        }
                    });
        }

    }

    /**
     * Builds a list entry of event type 118 that carries the five buttons from ButtonFactory. When
     * called from onSuccess, the list already holds the fetched page, so the entry becomes the
     * second item, just below the first server item.
     */
    private void addFiveButtonData(){
        ProjectCommonEntity temp = new ProjectCommonEntity();
        temp.setButtonList(ButtonFactory.getRecommandFiveButton(getMyActivity()));
        temp.setEventType(118);
        if(list.size() > 0){
            list.add(1,temp);
        }else{
            list.add(temp);
        }
    }

    private String searchTitle;
    @Override
    public void onSearch(String searchTitle) {
        // Stores the term that getData checks in search mode, and always reloads from row 0.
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
