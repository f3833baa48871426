/*
 * Builds the museum home screen as a tabbed pager: the first tab is a fixed home page and each
 * other tab is a museum category shown by a HistoryMuseumTypeFragment. listMyChannel and fragments
 * are parallel lists, with tab i showing fragments.get(i), and the adapter reads both.
 * getHistoryMuseumHeaderType fetches the category list from the server until one fetch succeeds,
 * then synthesizeDataAndPage merges it with the categories stored in the database.
 * setMyChannelAndFragments then rebuilds the pages, reusing those whose category still exists, and
 * re-selects the tab that was current. The static needRereshTabelLayout flag gates each merge, and
 * a broadcast receiver switches tabs and forwards search keywords to HistoryMuseumFragment.
 */
package com.example.kstxservice.ui.fragment.main20190510fragments;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.example.kstxservice.adapter.mainhometableadapter.MainFramentHomeTableAdapter;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.dbhelper.MyChannelDBHelper;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.MyChannelEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.NavigationActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.SearchHistoryMuseumActivity;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.HistoryMuseumTypeFragment;
import com.example.kstxservice.ui.fragment.homepage.HistoryMuseumRecommendFragment;
import com.example.kstxservice.ui.viewpagerhelp.MyCustomViewPager;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;

/**
 * 历史博物馆首页：固定的主页标签加上服务端返回的各个类别标签，
 * 每个类别由一个HistoryMuseumTypeFragment显示列表数据。
 * 类别列表与数据库中保存的标签合成后再显示，在onResume中会重新合成一次。
 */
public class HistoryMuseumHomeFragment extends MyBaseFragment implements View.OnClickListener{
    /**
     * Tabs in display order; recommendChannel is at index 0 after initData and after every merge.
     */
    private List<MyChannelEntity> listMyChannel = new ArrayList<>();
    /**
     * Pages parallel to listMyChannel, in the same size and order with recommendFragment first;
     * addItemObject relies on this pairing by index.
     */
    private List<MyBaseFragment> fragments = new ArrayList<>();
    private ImageView channel;
    private ImageView search_iv;
    private MyCustomViewPager viewPager;
    private MainFramentHomeTableAdapter adapter;
    private XTabLayout tabLayout;
    boolean isFirstLoadDataSuccess = false;//类别数据一旦获取成功后，之后不再重复请求
    private MyBaseFragment recommendFragment;//当前界面中主页固定fragment
    private MyChannelEntity recommendChannel;//当前界面中的主页channel
    private MyChannelEntity currentItemChannel;//当前展示的Channel
    MyChannelDBHelper myChannelDBHelper;//数据库帮助类

    /**
     * Both flags are set in onCreateView; onResume refreshes the tabs only once both are true.
     */
    private boolean hadInitView = false;
    private boolean hadInitData = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main20190510_home, null);
        tabLayout = (XTabLayout) view.findViewById(R.id.tablayout);
        viewPager = (MyCustomViewPager) view.findViewById(R.id.viewPager);
        search_iv = (ImageView) view.findViewById(R.id.search_iv);
        channel = (ImageView) view.findViewById(R.id.channel);
        hadInitView = true;
        // initData must run first: it creates the adapter, the database helper and the home tab
        // that the merge removes and re-adds.
        initData();
        getHistoryMuseumHeaderType();
        hadInitData = true;
        return view;
    }





    int index = 0;//默认为0
    @Override
    public int getIndex() {
        return index;
    }
    public void setIndex(int index) {
        this.index = index;
    }


    /**
     * 初始化固定的主页标签和界面
     */
    private void initData(){
        //对固定主页channel进行设置
        recommendChannel = new MyChannelEntity();
        // Kept in a field so that each merge can take the home tab out and put it back at the
        // front.
        recommendChannel.setSortIndex(-1);
        recommendChannel.setHistory_type_name("主页");

        listMyChannel.add(recommendChannel);
        //当前界面中默认最先加载界面为主页界面
        recommendFragment = HistoryMuseumRecommendFragment.newInstance(0,true);
        fragments.add(recommendFragment);//保证标签和fragment数目一致
        // Opened here and closed in onDestroy.
        myChannelDBHelper = new MyChannelDBHelper(getMyContext());
        addLisenter();
        // setAdapter also registers the broadcast receiver, so registration happens once per
        // initData call.
        setAdapter();
    }

    @Override
    protected void onVisibleLoad() {
        // Initialises on becoming visible if a view exists but no data has been set up;
        // onCreateView normally sets hadInitData itself.
        if(hadInitView && hadInitView && !hadInitData){
            initData();
            getHistoryMuseumHeaderType();
            hadInitData = true;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // After a successful first fetch this sends no request; it only re-merges, and only while
        // needRereshTabelLayout is true.
        if(hadInitView && hadInitData){
            //每次回到此界面都重新合成一遍标签数据，保证显示的是最新数据
            getHistoryMuseumHeaderType();
        }
    }

    /**
     * 配置adapter
     */
    private void setAdapter(){
        setTableLayout();
        registerMyBroadCast();
    }


    /**
     * 设置viewPager、tabLayout及adapter
     */
    public void setTableLayout() {
        // Built once over fragments and listMyChannel; each merge passes both lists to the adapter
        // again through its setters before notifying it.
        adapter = new MainFramentHomeTableAdapter(getChildFragmentManager()
                , getContext(), fragments, listMyChannel);
        viewPager.setAdapter(adapter);
        // Up to 21 pages on each side of the current one are kept, so with at most 22 tabs every
        // page stays alive while switching.
        viewPager.setOffscreenPageLimit(21);
        //页签需要调用tabLayout.setupWithViewPager(viewPager)
        tabLayout.setupWithViewPager(viewPager);
        //配置监听器
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentItemChannel changes only here, so it stays null until a page selection is
                // reported.
                currentItemChannel = listMyChannel.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);
    }


    /**
     * 添加监听器
     */
    private void addLisenter(){
        search_iv.setOnClickListener(this);
        channel.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The channel icon opens NavigationActivity and the search icon opens
        // SearchHistoryMuseumActivity; other ids are ignored.
        switch (v.getId()) {
            case R.id.channel:
                myStartActivity(NavigationActivity.class);
            break;
            case R.id.search_iv:
                myStartActivity(SearchHistoryMuseumActivity.class);
            break;
        }
    }




    /**
     * 将新发布的item分发给对应类别的fragment
     */
    @Override
    public void addItemObject(Object object) {
        if(object instanceof HistoryMuseumEntity){
            HistoryMuseumEntity historyMuseumEntity = (HistoryMuseumEntity) object;
            if(object != null && !StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_type())){
                // Walks the tabs by index and gives the item to the page at the same index. An
                // item of type T with subclass S therefore reaches a tab (T, no child) and a tab
                // (T, S), but not a tab (T, S2).
                for(int i=0;i<listMyChannel.size();i++){
                    MyChannelEntity tmpMyChannelEntity = listMyChannel.get(i);
                    // Only items whose shared_flg is "0" are dispatched, the same rule
                    // HistoryMuseumFragment applies.
                    if(historyMuseumEntity != null && "0".equals(historyMuseumEntity.getShared_flg())){
                        //主类别相同时，再根据子类别判定
                        if(historyMuseumEntity.getOfficial_history_type().equals(tmpMyChannelEntity.getHistory_type_id())){
                            if(StrUtil.isEmpty(tmpMyChannelEntity.getHistory_type_child_id())){
                                fragments.get(i).addItemObject(historyMuseumEntity);
                            }else if(!StrUtil.isEmpty(tmpMyChannelEntity.getHistory_type_child_id())
                                    && !StrUtil.isEmpty(historyMuseumEntity.getOfficial_type_subclass_id())
                                    && tmpMyChannelEntity.getHistory_type_child_id().equals(historyMuseumEntity.getOfficial_type_subclass_id())){
                                //两者的子类别id都不为空且相等时才添加
                                fragments.get(i).addItemObject(historyMuseumEntity);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onItemRefresh(Object object) {

    }


    /**
     * 获取历史博物馆界面的头标题数据(头类别数据)
     */
    public void getHistoryMuseumHeaderType() {
        //类别数据获取成功过一次后，只用已有数据重新合成
        if(isFirstLoadDataSuccess){
            // After one successful fetch no request is sent; null stands in for the server list,
            // and the merge does nothing unless the flag has been raised.
            synthesizeDataAndPage(null);
        }else{
            // Sent without a progress dialog and with an empty error message. A false result or an
            // empty list changes nothing, so isFirstLoadDataSuccess stays false and the next
            // onResume asks again.
            MyRequest myRequest = new MyRequest("http://www.app.example/appUserOfficialHistory/selectHistoryTypeList", HttpMethod.GET,
                    getMyActivity());
            myRequest.setNeedProgressDialog(false)
                    .setOtherErrorShowMsg("")
                    .execute(new InternetCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    Boolean res = jsonObject.getBooleanValue("result");
                    if (res) {
                        String data = jsonObject.getString("data");
                        List<MyChannelEntity> list = JSON.parseArray(data, MyChannelEntity.class);
                        if (list != null && list.size() > 0) {
                            isFirstLoadDataSuccess = true;
                            // The flag is raised just before the merge, which lowers it again as
                            // its first step.
                            needRereshTabelLayout = true;
                            synthesizeDataAndPage(list);
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    //请求失败时也用数据库中的数据刷新一遍
                    needRereshTabelLayout = true;
                    synthesizeDataAndPage(null);
                }
            });
        }
    }
    /**
     * 合成数据库中保存的标签和服务端返回的标签，保存进数据库，
     * 再同步刷新标签和对应的fragments
     *
     * @param historyMuseumHeaderList为服务器返回列表
     */
    private void synthesizeDataAndPage(List<MyChannelEntity> historyMuseumHeaderList){
        // The merge runs once per raise of the flag. Because the flag is public and static, it is
        // shared by all instances and can be raised from outside this class.
        if (needRereshTabelLayout){//需要刷新时才重新合成
        needRereshTabelLayout = false;
            //先移除固定的主页channel，后面重新加入
            listMyChannel.remove(recommendChannel);
            // Stored tabs come back in ascending sortIndex order and go to the helper together
            // with the server list; a non-empty result replaces the tab list.
            List<MyChannelEntity> listItemDataDB = myChannelDBHelper.findListOrderBySortIndexAsc();
            List<MyChannelEntity> listSynthesisData = myChannelDBHelper.synthesisDataAndSave(listItemDataDB, historyMuseumHeaderList);
            if (listSynthesisData != null && listSynthesisData.size() > 0) {
                listMyChannel.clear();
                // listMyChannel itself is then passed in as listSynthesisData, so every write to
                // listSynthesisData inside setMyChannelAndFragments changes the tab list directly.
                listMyChannel.addAll(listSynthesisData);
                //fragments需要与标签同步
                setMyChannelAndFragments(listMyChannel);
            } else {
                // With an empty merge the category tabs and pages keep their old contents, and the
                // home tab is put back in front.
                listMyChannel.add(0, recommendChannel);
            }
        }
    }
    /**
     * 根据合成后的标签列表同步fragments：已有对应fragment的标签复用原fragment，
     * 没有的新建fragment，保证fragments与标签数目和顺序一致
     */

    private void setMyChannelAndFragments(List<MyChannelEntity> listSynthesisData){
        //记录变更前用户当前选中的channel，刷新后重新定位
        MyChannelEntity tmpChannel = currentItemChannel;
        // Replacement pages, built in the order of listSynthesisData so that the i-th page matches
        // the i-th tab.
        List<MyBaseFragment> newFragments = new ArrayList<>();
        // The home entries are taken out so that comparison indexes refer to category tabs only;
        // both are re-added at position 0 below.
        listMyChannel.remove(recommendChannel);
        fragments.remove(recommendFragment);
        //没有原先的标签，直接按新数据创建fragments
        if(listMyChannel.size() == 0){
            fragments.clear();
            if(listSynthesisData != null && listSynthesisData.size() > 0){
                for(int i=0;i<listSynthesisData.size();i++){
                    // Each category gets a new page with index i+1, leaving 0 for the home page.
                    fragments.add(HistoryMuseumTypeFragment.newInstance(i+1,listSynthesisData.get(i),false));
                }
            }
        }else{
            if(listSynthesisData != null && listSynthesisData.size() > 0){
                //用旧的fragment对象和新的集合数据进行比对融合
                for(int i = 0;i<listSynthesisData.size();i++){
                    MyChannelEntity tmpMyChannel = listSynthesisData.get(i);
                    boolean hadTheFragment = false;
                    for(int j =0;j<fragments.size();j++){
                        MyBaseFragment itemFragment = fragments.get(j);
                        if(itemFragment instanceof HistoryMuseumTypeFragment){
                            // Each reusable page keeps its category in its arguments under
                            // "myChannelEntity", and that stored entity is compared with the
                            // merged one.
                            MyChannelEntity tmpEntity = itemFragment.getArguments()
                                    .getParcelable("myChannelEntity");
                            if(!StrUtil.isEmpty(tmpEntity.getHistory_type_id())
                                    && tmpMyChannel.getHistory_type_id().equals(tmpEntity.getHistory_type_id())){

                                //只有【两个标签都是父标签】或者【两个子标签id相等】时才是相同的标签
                                if(StrUtil.isEmpty(tmpMyChannel.getHistory_type_child_id())
                                        && StrUtil.isEmpty(tmpEntity.getHistory_type_child_id())) {
                                    //名称使用合成后数据中的名称
                                    tmpEntity.setHistory_type_name(tmpMyChannel.getHistory_type_name());
                                    // On a match the page's own entity, renamed to the merged
                                    // name, takes slot i, so the tab and its page share one entity
                                    // object; break stops at the first matching page.
                                    listSynthesisData.set(i,tmpEntity);
                                    newFragments.add(itemFragment);
                                    hadTheFragment = true;
                                    break;
                                }else if(!StrUtil.isEmpty(tmpMyChannel.getHistory_type_child_id())
                                        && !StrUtil.isEmpty(tmpEntity.getHistory_type_child_id())
                                        && tmpMyChannel.getHistory_type_child_id().equals(tmpEntity.getHistory_type_child_id())){
                                    tmpEntity.setHistory_type_name(tmpMyChannel.getHistory_type_name());
                                    listSynthesisData.set(i,tmpEntity);
                                    newFragments.add(itemFragment);
                                    hadTheFragment = true;
                                    break;
                                }
                            }
                        }
                    }
                    if(!hadTheFragment){//找不到对应的现有fragment，则需要创建fragment
                        // Example: old tabs [A, B] and merged [B, C] keep B's old page and create
                        // a new page for C with index 2; A's page is dropped.
                        newFragments.add(HistoryMuseumTypeFragment.newInstance(i+1,tmpMyChannel,false));
                    }
                }
                // newFragments holds exactly one page per merged tab, in tab order, and replaces
                // the old pages as a whole.
                if(newFragments.size() > 0){
                    fragments.clear();
                    fragments.addAll(newFragments);
                }
            }
        }

        //固定的主页标签总是放在最前面
        listMyChannel.add(0, recommendChannel);
        fragments.add(0,recommendFragment);
        // The adapter receives both lists again before it is notified.
        adapter.setListMyChannel(listMyChannel);
        adapter.setFragments(fragments);
        adapter.notifyDataSetChanged();
        // The previously shown channel is found with indexOf, which compares with equals; if it is
        // gone or no page was ever selected, the pager falls back to the home tab.
        int tmpIndex = listMyChannel.indexOf(tmpChannel);
        final int aimIndex = tmpIndex >= 0 ? tmpIndex : 0;
        viewPager.setCurrentItem(aimIndex);
        // The tab is also selected directly, 100 ms later, through the tab layout's message queue.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                tabLayout.getTabAt(aimIndex).select();
            }
        },100);
    }

    /**
     * Shared by all instances: raised before each merge in this class and lowered by
     * synthesizeDataAndPage when it runs.
     */
    public static boolean needRereshTabelLayout = false;//标识默认不需要进行刷新
    public static Map aliveFragment = new HashMap<>();

    /**
     * Kept so that re-registration and onDestroy can unregister it.
     */
    LabelBroadcastReceiver myBroadcastReceiver;
    /**
     * 注册一个广播接收器
     */
    public void registerMyBroadCast(){
        if(myBroadcastReceiver != null)
            getActivity().unregisterReceiver(myBroadcastReceiver);
        myBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                boolean needRefresh = intent.getBooleanExtra("need_refresh",false);
                boolean isNeedSelect = intent.getBooleanExtra("isNeedSelect",false);
                if(!needRefresh || !isNeedSelect){
                    return;
                }
                // A position at or beyond the tab count leaves the pager where it is; a missing
                // extra selects the home tab.
                int position = intent.getIntExtra("position",0);

                if(position < listMyChannel.size())
                    viewPager.setCurrentItem(position);
                boolean isNeedSearch = intent.getBooleanExtra("is_need_search",false);
                if(isNeedSearch){
                    //将搜索信息转发给HistoryMuseumFragment
                    Intent i = new Intent();
                    // The search is relayed under the action HistoryMuseumFragment listens for,
                    // with both flags it requires set to true; the tab switch above happens first.
                    i.setAction(HistoryMuseumFragment.class.getSimpleName());
                    i.putExtra("title",intent.getStringExtra("title"));//搜索关键词
                    i.putExtra("need_refresh",true);
                    i.putExtra("is_need_search", intent.getBooleanExtra("is_need_search",false));
                    getActivity().sendBroadcast(i);
                }
            }
        },getContext());
        //为广播接收器指定广播类型（动作类型）
        IntentFilter filter = new IntentFilter();
        // This fragment receives broadcasts sent with its own class's simple name as the action.
        filter.addAction(HistoryMuseumHomeFragment.class.getSimpleName());
        getActivity().registerReceiver(myBroadcastReceiver,filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver and then the database connection opened in initData.
        if(myBroadcastReceiver != null)
        getActivity().unregisterReceiver(myBroadcastReceiver);
        if(myChannelDBHelper != null){
            myChannelDBHelper.closeDB();
        }
    }
}
