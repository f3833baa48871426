/*
 * Shows an ancestral hall's tribute records as tabbed pages. The hall entity comes from the
 * launching intent, and the tribute kinds are fetched from the server. Each kind becomes one tab
 * backed by its own record fragment. scopesList always starts with a local "最新" entry that has no
 * id, so tab 0 is that entry and the fetched kinds follow it. scopesList and fragments are filled
 * by the fetch callback and read in index order by setViewPager, which builds the fragments, the
 * adapter and the custom tab views. Fragments read the hall data back through getParentObject
 * using the two request codes.
 */
package com.example.kstxservice.ui;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.adapter.AncestralTributeFragementTableAdapter;
import com.example.kstxservice.entity.AncestralHallEntity;
import com.example.kstxservice.entity.AncestralTributeScope;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.helper.AncestralHallPageJumpHelper;
import com.example.kstxservice.interfaces.GetParentObjectMorePara;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.AncestralTributeRecordFragment;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.ui.viewpagerhelp.MyCustomViewPager;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class AncestralTributeRecordActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private MyCustomViewPager viewPager;
    private AncestralTributeFragementTableAdapter adapter;
    /**
     * Kept index-aligned with scopesList: setViewPager appends fragment i for scope i, and the
     * adapter receives both lists together.
     */
    private List<MyBaseFragment> fragments = new ArrayList<>();
    private List<AncestralTributeScope> scopesList = new ArrayList<>();
    private ConstraintLayout rank_cl;

    private MyTopBar topBar;

    protected void setView() {
        setContentView(R.layout.activity_ancestral_tribute_record);
    }

    protected void initView() {
        initTopBar();
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewPager);
        rank_cl = findViewById(R.id.rank_cl);
        rank_cl.setOnClickListener(this);
    }

    private void initTopBar() {
        topBar = findViewById(R.id.topBar);
        topBar.setTitle("供建记录");
        topBar.setRightTitleStr("去供奉");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract(){
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                // 前往祖先堂供奉
                AncestralHallPageJumpHelper.jumpAncestralHallTribute(getMyContext(),ancestralHallEntity,
                        GET_ANCESTRAL_HALL_ID);
                // Closes this screen right after starting the tribute page.
                myFinish();
            }
        });
    }

    private AncestralHallEntity ancestralHallEntity;

    /**
     * Request codes understood by getParentObject: 1 returns the temple id and 2 returns the whole
     * hall entity.
     */
    public static final int GET_ANCESTRAL_HALL_ID = 1;
    public static final int GET_MENU_ENETITY = 2;
    protected void initData() {
        ancestralHallEntity = getMyIntent().getParcelableExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY);
        // Both the page jumps and getParentObject read this entity, so a missing entity or an
        // empty temple id ends the screen. The return stops the base menu entry from being added.
        if (ancestralHallEntity == null || StrUtil.isEmpty(ancestralHallEntity.getTemple_id())){
            showToastShortTime("数据有误，无法查看");
            myFinish();
            return;
        }

        // Seeds scopesList with the local "最新" entry before any server data arrives.
        setListBaseMenu();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rank_cl:
                AncestralHallPageJumpHelper.jumpAncestralHallTributeRank(getMyContext(),ancestralHallEntity);
                break;
        }
    }

    protected void executeMoreMethod() {
        getScopeData();
    }

    private void getScopeData() {
        // The fetch shows a progress dialog while it runs. Failures outside onSuccess show 获取数据失败.
        new MyRequest("http://www.app-host.example/appAncestralTempleTribute/selectTributeKindList", HttpMethod.GET,this)
                .setNeedProgressDialog(true).setOtherErrorShowMsg("获取数据失败")
                .setProgressMsg("获取数据中..")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        ServerResultEntity resultEntity = JSON.parseObject(s, ServerResultEntity.class);
                        if (resultEntity.isResult()){
                            List<AncestralTributeScope> tempList = JSON.parseArray(resultEntity.getData(), AncestralTributeScope.class);

                            // An empty or missing list leaves the view pager without an adapter,
                            // so only a toast appears.
                            if (tempList == null || tempList.size() <= 0){
                                showToastShortTime("暂无供奉记录数据");
                                return;
                            }
                            // Both lists are cleared and the local entry is re-added before the
                            // fetched kinds. This keeps a repeated load from duplicating tabs or
                            // fragments, and it places the fetched kinds at index 1 onward.
                            scopesList.clear();
                            fragments.clear();
                            setListBaseMenu();
                            scopesList.addAll(tempList);

                            setViewPager();
                        }else{
                            showToastShortTime("暂无供奉记录数据");
                        }
                    }
                });
    }

    public void setListBaseMenu(){
        // The entry carries only a name. Its empty scope id is what getTabView checks to show the
        // bundled icon instead of a remote cover.
        AncestralTributeScope ancestralTributeScope = new AncestralTributeScope();
        ancestralTributeScope.setAncestral_tribute_scop_name("最新");
        scopesList.add(ancestralTributeScope);
    }

    /**
     * 设置viewpager相关信息
     */
    public void setViewPager() {

        for (int i = 0 ; i < scopesList.size(); i++) {
            // The second flag is true only for index 0. With two fetched kinds, three fragments
            // are created, at indices 0, 1 and 2, each given its scope and the shared parent
            // callback.
            MyBaseFragment fragment = AncestralTributeRecordFragment.newInstance(i,i == 0,false,scopesList.get(i));
            fragment.setGetParentObjectMorePara(getParentObject);
            fragments.add(fragment);
        }

        adapter = new AncestralTributeFragementTableAdapter(getSupportFragmentManager(),fragments,scopesList);

        viewPager.setAdapter(adapter);
        // Setting the limit to the page count keeps every page's fragment alive while swiping;
        // with 3 pages, all 3 stay loaded.
        viewPager.setOffscreenPageLimit(scopesList.size());
        //tablayout的联动
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager builds the tabs from the adapter, so the custom views are attached
        // only after it runs. Tab i shows scopesList entry i.
        for (int i = 0;i < tabLayout.getTabCount();i++){
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(getTabView(i));
        }

        addTabLayoutLisener();
    }

    public View getTabView(int position){
        AncestralTributeScope entity = scopesList.get(position);
        View view = LayoutInflater.from(getMyContext()).inflate(R.layout.ancestral_tribute_record_tablayout_item,null);
        ImageView ivIcon = view.findViewById(R.id.tabicon);
        TextView tvTitle = view.findViewById(R.id.tabtext);
        // Entries without a scope id, such as the local "最新" entry, get a bundled drawable. Other
        // entries load their cover path prefixed with getQiNiuDomain(), falling back to a default
        // placeholder image.
        if (StrUtil.isEmpty(entity.getAncestral_tribute_scop_id())){
            GlideUtil.setResourceWithGlide(ivIcon,getMyContext(),R.drawable.new_126);
        }else{
            GlideUtil.setImg(ivIcon,getMyContext(),getQiNiuDomain()+entity.getAncestral_tribute_scop_cover_path(),R.drawable.list_default_126);
        }

        tvTitle.setText(entity.getAncestral_tribute_scop_name());
        // Only the first tab's view resizes the TabLayout, to full width and to this item's
        // measured height. It also starts in the selected red colour, since the first tab begins
        // selected.
        if (position == 0){
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tabLayout.getLayoutParams();
            layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewUtil.getViewHeight(view);
            tabLayout.setLayoutParams(layoutParams);
            tvTitle.setTextColor(0xfff54343);
        }

        return view;
    }

    protected void addTabLayoutLisener(){
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView tvTitle = view.findViewById(R.id.tabtext);
                // The selected tab turns red and the tab losing selection turns grey. Reselecting
                // a tab leaves its colour unchanged.
                tvTitle.setTextColor(0xfff54343);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView tvTitle = view.findViewById(R.id.tabtext);
                tvTitle.setTextColor(0xff333333);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    GetParentObjectMorePara getParentObject = new GetParentObjectMorePara() {
        @Override
        public Object getParentObject(Object... para) {
            // para[0] is turned into text and parsed by getZeroInt, so callers must pass at least
            // one argument. Passing 1 returns the temple id string, passing 2 returns the hall
            // entity, and any other value returns null.
            switch (StrUtil.getZeroInt(String.valueOf(para[0]))) {
                case GET_ANCESTRAL_HALL_ID:
                    return ancestralHallEntity.getTemple_id();
                case GET_MENU_ENETITY:
                    return ancestralHallEntity;
            }
            return null;
        }
    };
}
