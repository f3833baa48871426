/*
 * A fragment showing one label's products as a paged list with pull-to-refresh and load-more.
 * onCreateView reads its arguments, builds the adapter over the shared list and fetches the first
 * page only when told to; otherwise onVisibleLoad fetches it the first time the page is shown.
 * getData works out the server offset from the current list, posts label id and search title, and
 * then replaces or extends the list and notifies the adapter. setLabelEntity must be called before
 * any fetch, because getData reads the label id.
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
import com.example.kstxservice.entity.LabelEntity;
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

/**
 * 商品所有列表界面
 */
public class StoreProdectFragmentHomePage extends MyBaseFragment {

    private PullLoadMoreRecyclerView recycler;
    /**
     * The adapter is built on this same list, so each change to it is followed by an adapter
     * notify call.
     */
    private List<ProjectCommonEntity> list;  //数据列表
    private ProjectCommonListAdapter adapter;
    private View no_content;

    /**
     * Read from the arguments; when false, the first fetch is left to onVisibleLoad.
     */
    private boolean isNeedLoadData = true;
    int index;
    private boolean isSearchMode = false;
    private String searchTitle;  //搜索相关内容
    /**
     * Set only after a response with at least one item, so onVisibleLoad keeps retrying on later
     * visibility until a page has loaded.
     */
    private boolean hadLoadData = false;
    private LabelEntity labelEntity;
    /**
     * StoreProductFragment calls this right after newInstance, before the page can run getData.
     */
    public void setLabelEntity(LabelEntity labelEntity) {
        this.labelEntity = labelEntity;
    }
    /**
     * The flags go into the argument Bundle and are read back in onCreateView, so construct
     * through this method rather than the constructor.
     */
    public static StoreProdectFragmentHomePage newInstance(int index, boolean isNeedLoadData,boolean isSearchMode) {
        StoreProdectFragmentHomePage baseFragment = new StoreProdectFragmentHomePage();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putBoolean("isNeedLoadData", isNeedLoadData);
        bundle.putBoolean("isSearchMode", isSearchMode);
        baseFragment.setArguments(bundle);
        return baseFragment;
    }
    @Override
    public int getIndex() {
        return index;
    }
    private boolean isNeedLoadDialog = false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_list, null);
        recycler = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler);
        no_content = view.findViewById(R.id.no_content);

        // Assumes newInstance was used; without arguments, getArguments returns null.
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        isNeedLoadData = bundle.getBoolean("isNeedLoadData");
        isSearchMode = bundle.getBoolean("isSearchMode");
        list = new ArrayList<ProjectCommonEntity>();
        // The adapter must exist before getData runs, because the response callback notifies it.
        setRecyclerViewAdapter();

        if(isNeedLoadData)
            getData(false);

        isNeedLoadDialog = true;
        return view;
    }

    @Override
    protected void onVisibleLoad() {
        // A fragment that is not attached has no activity to send the request or show a toast.
        if (getActivity() == null) {
            return;
        }

        if(isSearchMode){
            String newSearchTitle = null;
            if(!StrUtil.isEmpty(newSearchTitle) && !newSearchTitle.equals(searchTitle) ){//重新加载
                searchTitle = null;
                getData(false);
            }
        }else{
            // Outside search mode, the first page is fetched once, on the first visibility after
            // nothing has loaded.
            if(!hadLoadData){
                getData(false);
            }
        }
    }


    /**
     * Pull-to-refresh calls getData(false) to reload from offset 0, and push-up calls
     * getData(true) to append the next page.
     */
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

        adapter = new ProjectCommonListAdapter(getMyActivity(), list, 1);
        adapter.setPhotoMaxShowNum(3);  //图片数量
        adapter.setRecyclerViewItemClickL(new RecyclerViewItemAndChildClickL() {
            @Override
            public void onItemClick(View v, int position, int childPosition, Object item) {
                // The click goes to the shared factory along with the whole list, so it can
                // resolve the entry at that position.
                ProjectCommonTypeAdapterFactory.getInstance().onItemClick(getMyActivity(), list, position, childPosition, item);
            }
        });
        recycler.setAdapter(adapter);
    }

    /**
     * Called only when a refresh response arrives, so the empty placeholder is attached only once
     * a first page has come back.
     */
    private void setNoDataView() {
        recycler.getRecyclerView().setEmptyView(no_content);
    }
    /**
     * 获取数据
     * @param isLoadMore 是否为加载更多
     */
    public void getData(final boolean isLoadMore) {
        // An empty search title ends the pull indicator here, because onFinished, which normally
        // ends it, is never reached without a request.
        if(isSearchMode){
            if(StrUtil.isEmpty(searchTitle)){
                recycler.setPullLoadMoreCompleted();
                showToastShortTime("请输入搜索内容再搜索");
                return;
            }
        }

        // On load-more, the offset is the list size minus one for each of the first two items
        // whose event_type is 13 or 14. For example, 10 items whose first two have types 13 and 14
        // give limitStart 8.
        int limitStart = 0; //第一次刷新和查询数组，使limitStart为0
        boolean loadMore = isLoadMore;
        if (!isLoadMore) {
            limitStart = 0;
        } else {
            limitStart = list.size();
            if (list.size() >= 1) {
                if (13 == StrUtil.getZeroInt(list.get(0).getEvent_type()) ||
                        14 == StrUtil.getZeroInt(list.get(0).getEvent_type()))
                    limitStart--;
            }
            if (list.size() >= 2) {
                if (13 == StrUtil.getZeroInt(list.get(1).getEvent_type())
                    || 14 == StrUtil.getZeroInt(list.get(1).getEvent_type()))
                    limitStart--;
            }
            // With 1 item of type 13, the offset falls to 0, so the request is treated as a
            // refresh and its result replaces the list rather than appending to it.
            if (limitStart == 0) {  //如果经过换算后limitStart为0，与第一次刷新一样
                limitStart = 0;
                loadMore = false;
            }
        }
        // A final copy so the anonymous callback can tell whether to replace or append.
        final boolean resultIsLoadMore = loadMore;

        /**
         * 发送网络请求体
         */
        MyRequest request = new MyRequest("http://www.app.example/appHome/selectShopWorksList", HttpMethod.POST, getMyActivity()).setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取失败，可下拉刷新再次获取")
                .setProgressMsg("获取数据中..");
        // Asks for a page of Constants.LOADMORECOUNT items starting at limitStart; outside search
        // mode the title is null.
        request.addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", String.valueOf(limitStart))
                .addStringParameter("label_id",labelEntity.getLabel_id())
                .addStringParameter("title", searchTitle);

        request.execute(new InternetCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                isNeedLoadDialog = true;
                ServerResultEntity entity = JSON.parseObject(result, ServerResultEntity.class);
                if(!resultIsLoadMore){
                    setNoDataView();
                }
                if (entity.isResult()) {
                    List<ProjectCommonEntity> back_list = JSON.parseArray(entity.getData(), ProjectCommonEntity.class);
                    // An empty page only shows a toast and leaves the list as it is; on load-more
                    // this means there is nothing further to add.
                    if(back_list!=null && back_list.size()>0){
                        if (!resultIsLoadMore) {
                            list.clear();
                            list.addAll(back_list);
                            adapter.notifyDataSetChanged();
                        } else {
                            // The size is taken before adding, so notifyItemRangeInserted covers
                            // only the new rows.
                            int lastCount = list.size();
                            list.addAll(back_list);
                            adapter.notifyItemRangeInserted(lastCount, back_list.size());
                        }
                        hadLoadData = true;
                    }else{
                        showToastShortTime("暂无数据");
                    }
                }else{
                    showToastShortTime("获取失败，可下拉刷新再次获取");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // onFinished runs after both success and failure, so the refresh and load-more
                // indicators are always cleared here.
                recycler.setPullLoadMoreCompleted();
            }
        });

    }

    @Override
    public void onSearch(String searchTitle) {
        this.searchTitle = searchTitle;
        if(StrUtil.isEmpty(this.searchTitle) ){
            getData(false);
        }else{
            getData(false);
        }

    }

    /**
     * 其他事件将 data1 加入到list即可
     * 更新list适配器
     */
    @Override
    public void addItemObject(Object obj){
        // Only a StoryEntity with shared flag "1" is put at the top of the list; any other object
        // is ignored.
        if(obj instanceof StoryEntity){
            ProjectCommonEntity data1 = (ProjectCommonEntity) obj;
            if(data1!=null && "1".equals(data1.getShared_flg()) && list!=null){
                list.add(0,data1);
                adapter.notifyItemInserted(0);
            }
        }
    }

}
