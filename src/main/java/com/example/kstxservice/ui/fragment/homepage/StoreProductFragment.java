/*
 * A fragment that fetches the list of product labels and builds one tab, with one
 * StoreProdectFragmentHomePage, for each label, after a leading "推荐" entry. getLabelData keeps
 * only labels that are non-null and have an id. Its onFinished then runs addRecommandMenu and
 * setViewPager, so tabs are rebuilt even when the request fails, and after an error only the
 * recommend tab is left. setFragments gives each page the label at the same index, and the tab
 * titles read listMenu by position, so listMenu and fragments must stay the same length and order.
 */
package com.example.kstxservice.ui.fragment.homepage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.androidkun.xtablayout.XTabLayout;
import com.example.kstxservice.adapter.TableBaseFragmentAdapter;
import com.example.kstxservice.entity.LabelEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.viewpagerhelp.MyCustomViewPager;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 商品一级菜单最终显示页面
 */
public class StoreProductFragment extends MyBaseFragment {
    private MyCustomViewPager viewPager;
    private XTabLayout tabLayout;

    private boolean isNeedLoadData = true;
    int index;
    private boolean isSearchMode = false;
    private String searchTitle;  //搜索相关内容
    private boolean hadLoadData = false;
    private TableBaseFragmentAdapter fragmentAdapter;
    /**
     * Rebuilt by setFragments, one page for each entry in listMenu, in the same order.
     */
    private List<MyBaseFragment> fragments = new ArrayList<MyBaseFragment>();
    /**
     * Index 0 is the recommend entry, which has no label id; the entries after it are the server
     * labels.
     */
    private List<LabelEntity> listMenu = new ArrayList<LabelEntity>();

    /**
     * Used by the tab title helper, so titles follow listMenu as it stands when a tab is drawn.
     */
    public List<LabelEntity> getListMenu() {
        return listMenu;
    }


    public static StoreProductFragment newInstance(int index, boolean isNeedLoadData,boolean isSearchMode) {
        StoreProductFragment baseFragment = new StoreProductFragment();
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
        View view = inflater.inflate(R.layout.fragment_store_prodect_fragment_home, null);
        viewPager = (MyCustomViewPager) view.findViewById(R.id.viewPager);

        tabLayout = (XTabLayout) view.findViewById(R.id.tablayout);

        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        isNeedLoadData = bundle.getBoolean("isNeedLoadData");
        isSearchMode = bundle.getBoolean("isSearchMode");
        // When loading is not requested here, the labels are fetched later by onVisibleLoad.
        if(isNeedLoadData)
            getLabelData();

        isNeedLoadDialog = true;
        return view;
    }

    @Override
    protected void onVisibleLoad() {
        if (getActivity() == null) {
            return;
        }

        if(isSearchMode){
            String newSearchTitle = null;
            if(!StrUtil.isEmpty(newSearchTitle) && !newSearchTitle.equals(searchTitle) ){//重新加载
                searchTitle = null;
                getLabelData();
            }
        }else{
            // Fetches the labels on first visibility until a response with a true result has
            // arrived.
            if(!hadLoadData){
                getLabelData();
            }
        }
    }


    private void getLabelData() {
        MyRequest request = new MyRequest("http://www.app.example/appShopOrProduct/selectProjectTypeList", HttpMethod.GET, getMyActivity())
                .setNeedProgressDialog(false)
                .setProgressMsg("加载中..").setOtherErrorShowMsg("");

        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                ServerResultEntity entity = JSON.parseObject(result, ServerResultEntity.class);
                if (entity.isResult()) {
                    // Set for any successful result, even an empty one, so onVisibleLoad does not
                    // ask again.
                    hadLoadData = true;
                    List<LabelEntity> list_back = JSON.parseArray(entity.getData(), LabelEntity.class);
                    if(list_back!=null && list_back.size()>0){
                        // 为空和没有标签id的不添加到集合
                        for (Iterator<LabelEntity> it = list_back.iterator(); it.hasNext();) {
                            LabelEntity pre = it.next();
                            if (pre == null || StrUtil.isEmpty(pre.getLabel_id())) {
                                it.remove();
                            }
                        }
                        // If filtering removed every label, the previous menu is kept rather than
                        // cleared.
                        if(list_back!=null && list_back.size()>0){
                            listMenu.clear();
                            listMenu.addAll(list_back);
                        }
                    }else{
                        showToastShortTime("暂无数据");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Clearing on error means the rebuild in onFinished shows only the recommend tab.
                listMenu.clear();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after both success and error, so the tabs are rebuilt each time a label
                // request ends.
                addRecommandMenu();
                setViewPager();
            }
        });

    }
    /**
     * 添加推荐选项
     */
    public void addRecommandMenu(){
        // The new entry gets a title only and no label id, which is how a later call recognises it
        // at index 0.
        LabelEntity recommandMenu= new LabelEntity();
        recommandMenu.setContent("推荐");
        // Removes a recommend entry left by an earlier build, so repeated loads do not stack
        // several recommend tabs at the front.
        if(listMenu.size()>0 && StrUtil.isEmpty(listMenu.get(0).getLabel_id()))
            listMenu.remove(0);
        listMenu.add(0,recommandMenu);
    }
    public void setViewPager(){//设置viewpage 相关
        setFragments();
        // A new adapter over the rebuilt fragment list replaces the old pages.
        fragmentAdapter = new TableBaseFragmentAdapter(getChildFragmentManager(), fragments);
        fragmentAdapter.setHelper(new TableBaseFragmentAdapter.Helper() {
            @Override
            public String getTitle(int position) {//根据动态标签设置
                return getListMenu().get(position).getContent();
            }
        });
        viewPager.setAdapter(fragmentAdapter);
        // Keeps every page in memory, so switching between tabs does not destroy pages that have
        // already loaded.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setupWithViewPager(viewPager);
    }
    public void setFragments(){
        fragments.clear();
        for(int i=0;i<listMenu.size();i++){
            StoreProdectFragmentHomePage page;
            // Only the first tab fetches on creation; the other pages wait for onVisibleLoad when
            // they are first shown.
            if(i==0)//第一个默认是加载的
                page = StoreProdectFragmentHomePage.newInstance(i,true,false);
            else
                page = StoreProdectFragmentHomePage.newInstance(i,false,false);
            page.setLabelEntity(listMenu.get(i));
            fragments.add(page);
        }
    }

    @Override
    public void onSearch(String searchTitle) {
        // Stores the title and reloads the labels in either branch, which rebuilds all pages.
        this.searchTitle = searchTitle;
        if(StrUtil.isEmpty(this.searchTitle) ){
            getLabelData();
        }else{
            getLabelData();
        }

    }

    @Override
    public void addItemObject(Object obj){

    }
}
