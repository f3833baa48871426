/*
 * Shows the list of public history museums and pages through it twenty rows at a time, either as
 * the plain list or filtered by a name keyword. Every load goes through getData, which posts the
 * page size, the offset and the current keyword. It then clears or appends to historyMuseumList,
 * and it advances the plain or search offset only when the page brought rows. onLoad, onSearch,
 * onVisibleLoad and a broadcast receiver choose the arguments: pull-down reloads from offset 0,
 * pull-up continues from the saved offset, and a new keyword resets the search offset. searchTitle
 * is the shared switch: while it is empty the plain offset is used, otherwise the search offset.
 */
package com.example.kstxservice.ui.fragment.main20190510fragments;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.main20190515Adapters.PublicHistoryMuseumRecyListAdapter;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.helper.PublicHistoryMuseumHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 公开的历史馆列表，支持分页加载和按名称搜索
 */
public class HistoryMuseumFragment extends MyBaseFragment{
    /**
     * Backing list given to the adapter; every change made to it in this class is followed by
     * notifyDataSetChanged.
     */
    private List<HistoryMuseumEntity> historyMuseumList;
    private PublicHistoryMuseumRecyListAdapter adapter;
    private PullLoadMoreRecyclerView recycler;
    private EditText searchET;
    private boolean isNeedLoadData = true;//是否需要加载数据
    private boolean isSearchMode = false;//true代表是搜索模式
    private String searchTitle;//搜索关键字
    /**
     * Offset of the next plain-list page; it grows by 20 only after a plain page with rows
     * arrives, so after three such pages it is 60.
     */
    int sourcelimitStart = 0;//常态数据的加载起点
    /**
     * Reset to 0 by each new keyword in onSearch and onVisibleLoad; a pull-down refresh leaves it
     * unchanged.
     */
    private int searchLimitStart = 0;//搜索数据的加载起点
    int index;

    /**
     * The three flags go into the arguments Bundle, which onCreateView reads back, so they are
     * available again when the system re-creates the fragment.
     */
    public static HistoryMuseumFragment newInstance(int index,boolean needLoadData,boolean isSearchMode){
        HistoryMuseumFragment f = new HistoryMuseumFragment();
        Bundle args = new Bundle();
        args.putInt("index",index);
        args.putBoolean("isNeedLoadData",needLoadData);
        args.putBoolean("isSearchMode",isSearchMode);//false代表非搜索模式
        f.setArguments(args);
        return f;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main20190510_home_history_museum,null);
        recycler = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler);
        Bundle args = getArguments();
        // Requires arguments set through newInstance: without them getArguments() returns null and
        // these reads throw.
        index = args.getInt("index");
        isNeedLoadData = args.getBoolean("isNeedLoadData");
        isSearchMode = args.getBoolean("isSearchMode");
        //获取宿主界面中的搜索框
        searchET = (EditText) getMyActivity().findViewById(R.id.search_title);
        // Must exist before setRecyclerViewAdapter, which hands this list object to the adapter;
        // later loads only clear and refill it and never replace it.
        historyMuseumList = new ArrayList<>();
        setRecyclerViewAdapter();
        if(isNeedLoadData){//根据isNeedLoadData判断是否在创建时就拉取数据
            // First page of the plain list: clear, start at offset 0 (sourcelimitStart is still 0
            // here), and advance the plain offset to 20 on success.
            getData(true,sourcelimitStart,
                    20,true,false);
        }
        // Runs on each view creation; registerMyBroadCast unregisters any earlier receiver first,
        // so a re-created view does not leave two receivers.
        registerMyBroadCast();
        return view;
    }


    /**
     * fragment可见时，如果是搜索模式且搜索框中的关键字有变化，就重新搜索
     */
    @Override
    protected void onVisibleLoad() {
        String keyWord = "";
        // Without a host search box the keyword counts as empty, so nothing is searched.
        if(searchET == null){
            keyWord = "";
        }else{
            keyWord = searchET.getText().toString().trim();
        }
        //关键字未改变时不重复请求
        if(isSearchMode && !StrUtil.isEmpty(keyWord)
                && !keyWord.equals(searchTitle)) {
            searchTitle = keyWord;
            searchLimitStart = 0;//新的搜索，加载起点重置为0
            // Clears the list and fetches the first 20 matches; only the search offset, just reset
            // to 0, advances to 20 on success. For example, typing "abc" searches once, and
            // becoming visible again with "abc" sends nothing.
            getData(true,0,
                    20,false,true);
        }
    }

    /**
     * 对于recyclerView对象和adapter对象进行设置
     */
    private void setRecyclerViewAdapter(){
        recycler.setGridLayout(1);//列表布局
        // Both gestures go to onLoad, which picks offset and page size from the saved offsets and
        // the current keyword.
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                onLoad(false);
            }

            @Override
            public void onLoadMore() {
                //上拉加载
                onLoad(true);
            }
        });
        //支持下拉刷新和上拉加载

        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);
        adapter = new PublicHistoryMuseumRecyListAdapter(getActivity(),historyMuseumList);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                HistoryMuseumEntity historyMuseumEntity = adapter.getItem(position);
                //是否来自历史博物馆
                Boolean isFromPublicHistoryMuseum = true;
                // The true flag marks the jump as coming from the public museum list.
                PublicHistoryMuseumHelper.clickHistoryMuseumJump(getMyContext(),historyMuseumEntity,isFromPublicHistoryMuseum);
            }
        });
        recycler.setAdapter(adapter);
    }

    /**
     *
     * @param limitStart：待加载数据的开始点
     */
    public void getData(boolean NeedClearData,int limitStart,int limit,boolean needAddSourceLimit,
                        boolean needAddSearchLimit){
        //第一个参数NeedClearData
        //true：清空老数据重新刷新，false：只追加数据，通常使用于加载更多时
        //needAddSourceLimit/needAddSearchLimit：加载成功后是否累加对应的加载起点
        if(isSearchMode && StrUtil.isEmpty(searchTitle)){
            // In search mode with no keyword no request is sent, so the loading indicator is
            // stopped here; onFinished, which normally stops it, does not run on this path.
            recycler.setPullLoadMoreCompleted();
            showToastShortTime("请输入搜索内容再搜索");
        }else{
            // The keyword is passed by value when the parameters are added, so changing
            // searchTitle after getData returns does not change this request.
            final MyRequest myRequest = new MyRequest("http://www.app.example/appUserOfficialHistory/selectPublicOfficialHistoryList",HttpMethod.POST,
                    getActivity());
                    myRequest.setNeedProgressDialog(true)
                    .setProgressMsg("获取数据中..")
                    .setOtherErrorShowMsg("馆获取失败")
                    .addStringParameter("limit", String.valueOf(limit))//待加载的数据数量
                    .addStringParameter("limitStart", String.valueOf(limitStart))
                    //分页点，从哪一条数据开始拉取
                    .addStringParameter("official_history_name",searchTitle)//搜索名称
                    .addStringParameter("shared_flg","")//不过滤该条件
                    .execute(new InternetCallBack<String>(){

                        @Override
                        public void onSuccess(String result) {
                            JSONObject jsonObject = JSONObject.parseObject(result);
                            // fastjson's getBooleanValue yields false when the key is missing,
                            // which leads to the failure toast.
                            Boolean res = jsonObject.getBooleanValue("result");
                            if(res){
                                String data = jsonObject.getString("data");
                                // A null or an empty page both fall into the else branch below.
                                List<HistoryMuseumEntity> list = JSON.parseArray(data,HistoryMuseumEntity.class);
                                // On an empty page both offsets stay untouched, so the next
                                // load-more asks for the same offset again.
                                if(list != null && list.size() > 0){
                                    // The old list is cleared before the new rows are added; an
                                    // empty answer clears it in the branch below.
                                    if(NeedClearData){
                                        historyMuseumList.clear();
                                    }
                                    //确保数据已经加载到了才累加保存的limitStart点
                                    if(needAddSourceLimit){
                                        // The offset grows by a fixed 20 however many rows
                                        // arrived: a page of 7 rows still moves it from 40 to 60.
                                        addSourceLoadMore();
                                    }
                                    if(needAddSearchLimit){
                                        addSearchLoadMore();
                                    }
                                    // Rows are appended after the optional clear, so a load-more
                                    // keeps the earlier pages above the new ones.
                                    historyMuseumList.addAll(list);
                                    adapter.notifyDataSetChanged();
                                    //数据超过150条后关闭下拉刷新
                                    if(historyMuseumList.size() > Constants.REFRESH_LOADMORECOUNT){
                                        // Nothing in this class turns pull-down refresh back on,
                                        // so once the list has more than
                                        // Constants.REFRESH_LOADMORECOUNT rows it stays off for
                                        // this view.
                                        recycler.setPullRefreshEnable(false);
                                    }
                                }else{
                                    //列表数据加载完成，或者是页面第一次加载无数据
                                    if(NeedClearData){
                                        // Only loads that clear empty the list here; an empty
                                        // load-more leaves the shown rows in place.
                                        historyMuseumList.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    MyToast.makeText(getActivity(),"暂无数据",Toast.LENGTH_SHORT);
                                }
                            }else{
                                MyToast.makeText(getActivity(),"获取失败，可下拉刷新再次获取",Toast.LENGTH_SHORT);
                            }
                        }


                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                            // On failure the offsets stay unchanged, so retrying asks for the same
                            // page.
                            MyToast.makeText(getActivity(),"获取失败，可下拉刷新再次获取",Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            recycler.setPullLoadMoreCompleted();//请求结束后结束下拉刷新和上拉加载状态
                        }
                    });
        }
    }

    /**
     *
     * @param searchTitle：搜索关键字
     *
     * 每一次搜索都是重新获取数据
     */
    @Override
    public void onSearch(String searchTitle) {
        // The keyword is stored before getData so that this request and later onLoad calls use it.
        this.searchTitle = searchTitle;
        if(StrUtil.isEmpty(searchTitle)) {
            // With no keyword the list is rebuilt from offset 0 with sourcelimitStart rows, the
            // amount already loaded, without advancing the offset; after two pages it asks for 40
            // rows. In search mode getData stops instead and shows a prompt.
            getData(true,0,sourcelimitStart,false,false);
        }else{
            searchLimitStart = 0;//新的搜索，加载数据起始点总是0
        // A new keyword starts at offset 0 and advances only the search offset.
        getData(true,0,20,false,true);
      }
    }

    /**
     * 添加新发布的item并刷新列表
     */
    @Override
    public void addItemObject(Object object) {
        if(object instanceof HistoryMuseumEntity){
            HistoryMuseumEntity historyMuseumEntity = (HistoryMuseumEntity) object;
            // Only entities whose shared_flg is "0" join the list; others are ignored, but the
            // list is still re-sorted and redrawn.
            if(historyMuseumEntity != null && "0".equals(historyMuseumEntity.getShared_flg())){
                historyMuseumList.add(historyMuseumEntity);
            }
        }
        //添加后按Entity实现的compareTo规则重新排序
        Collections.sort(historyMuseumList);
        adapter.notifyDataSetChanged();
    }

    /**注意，该方法仅在拉取并添加成功原始列表后再递增*/
    private void addSourceLoadMore(){
        // The step matches the page size of 20 used by every load-more request.
        sourcelimitStart = sourcelimitStart + 20;
    }

    /**注意，该方法仅在拉取并添加成功搜索数据列表后再递增searchLimitStart*/
    private void addSearchLoadMore(){
        searchLimitStart = searchLimitStart + 20;
    }

    /**
     *
     * @param loadOrRefresh：true代表上拉加载（从保存的数据分页点开始拉取），false代表下拉刷新（从0开始）
     */
    private void onLoad(boolean loadOrRefresh){
        // An empty keyword selects the plain offset and a non-empty one selects the search offset,
        // whatever isSearchMode says.
        if(StrUtil.isEmpty(searchTitle)){
            // Pull-up asks for 20 rows from the saved offset and appends them. Pull-down reloads
            // everything shown in one request: with sourcelimitStart at 60 it asks for 60 rows
            // from 0 and keeps the offset. Only when nothing has been loaded yet (offset 0) does
            // it ask for 20 and advance to 20.
            if(loadOrRefresh) {
                //上拉加载时
                getData(false,sourcelimitStart,
                        20,true,false);
            }else{
                //下拉刷新，从0开始重新拉取已加载的全部数据，
                //sourcelimitStart不变
                getData(true,0,
                        Math.max(sourcelimitStart,20),sourcelimitStart==0,false);
            }
        }else{
            // The search offset follows the same rules: at searchLimitStart 40 a refresh asks for
            // 40 rows from 0, and only a refresh at 0 advances it.
            if(loadOrRefresh){
                //上拉加载，成功后对searchLimitStart的值进行累加
                getData(false,
                        searchLimitStart,
                        20,
                        false,
                        true);
            }else{
                //下拉刷新，从0开始重新拉取已加载的全部搜索数据，
                //searchLimitStart不变
                getData(true,
                        0,
                        Math.max(searchLimitStart,20),
                        false,
                        searchLimitStart==0);
            }
        }
    }
    /**
     * Kept so registerMyBroadCast and onDestroy can unregister it.
     */
    LabelBroadcastReceiver myBroadcastReceiver;
    /**
     * 注册一个广播接收器
     */
    public void registerMyBroadCast(){
        if(myBroadcastReceiver != null)
            getActivity().unregisterReceiver(myBroadcastReceiver);
        // Acts only when need_refresh and is_need_search are both true, which is how
        // HistoryMuseumHomeFragment forwards a search.
        myBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                boolean needRefresh = intent.getBooleanExtra("need_refresh",false);
                boolean isNeedSearch = intent.getBooleanExtra("is_need_search",false);
                if(!needRefresh || !isNeedSearch){
                    return;
                }
                // The broadcast keyword is used for this one request and cleared right after;
                // getData has already copied it into the request that is sent.
                searchTitle = intent.getStringExtra("title");
                getData(true,0,20
                        ,false,true);
                searchTitle = "";
            }
        },getContext());
        //为广播接收器指定广播类型（动作类型）
        IntentFilter filter = new IntentFilter();
        // The action is this class's simple name, the same string HistoryMuseumHomeFragment sets
        // on the intent it forwards.
        filter.addAction(HistoryMuseumFragment.class.getSimpleName());
        getActivity().registerReceiver(myBroadcastReceiver,filter);
    }

    @Override
    public void onDestroy() {
        // The receiver registered on the activity is released after the base class teardown.
        super.onDestroy();
        //注销广播接收器
        if(myBroadcastReceiver != null)
            getActivity().unregisterReceiver(myBroadcastReceiver);
    }
}
