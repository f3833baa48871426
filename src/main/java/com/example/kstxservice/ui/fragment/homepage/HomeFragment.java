/*
 * Hosts five tabbed list pages of the home screen in a view pager that is linked to a tab bar, and
 * adds buttons for search and sign-in. onCreateView builds the page fragments in the order of the
 * index constants and itemTitles, then setTableLayout attaches them to the pager and opens it on
 * currentPage. onSelectViewPagerPostion lets callers switch tabs by a page's logical index rather
 * than by its pager position.
 */
package com.example.kstxservice.ui.fragment.homepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.example.kstxservice.adapter.mainhometableadapter.MainFoundMyBaseFragementTableAdapter;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.SearchFoundActivity;
import com.example.kstxservice.ui.SignInActivity;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.HistoryMuseumHomeFragment;
import com.example.kstxservice.ui.viewpagerhelp.MyCustomViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends MyBaseFragment implements View.OnClickListener {


    private XTabLayout tablayout;
    private MyCustomViewPager viewPager;
    private ImageButton sign_in;
    private ImageButton search_icon;
    private TextView search_title;
    private MainFoundMyBaseFragementTableAdapter adapter;

    /**
     * These titles are handed to the adapter together with the fragments list, in the same order
     * as the index constants.
     */
    private String[] itemTitles ={"关注","主页","史馆","商城","纪念"};

    private List<MyBaseFragment> fragments = new ArrayList<>();
    public static final int HOME_ATTENTION_FRAGMENT = 0;
    public static final int HOME_RECOMMAND_FRAGMENT = 1;
    public static final int HOME_HISTORY_MUSEUM_FRAGMENT = 2;
    public static final int STORE_PRODUCT_MUSEUM_FRAGMENT = 3;
    public static final int HOME_COMMEMORATE_FRAGMENT = 4;
    /**
     * The pager opens on the history museum page unless currentPage has been changed; currentPage
     * is static, so every instance shares it.
     */
    public static final int DEFAULT_FRAGMENT = HOME_HISTORY_MUSEUM_FRAGMENT;
    public static Map aliveFragment = new HashMap();
    public static int currentPage = DEFAULT_FRAGMENT;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_fragment, container, false);
        tablayout = v.findViewById(R.id.tablayout);
        viewPager = v.findViewById(R.id.viewPager);
        search_title = v.findViewById(R.id.search_title);
        search_icon = v.findViewById(R.id.search_icon);
        sign_in = v.findViewById(R.id.sign_in);
        // The fragments list is a field that outlives the view, so it is emptied before it is
        // refilled; otherwise pages would be duplicated when the view is recreated.
        fragments.clear();
        // Pages made through newInstance get isNeedLoadData false, so none of them fetches during
        // its own view creation.
        fragments.add(HomeAttentionFragment.newInstance(HOME_ATTENTION_FRAGMENT,false,false));
        fragments.add(Recomman20210202Fragment.newInstance(HOME_RECOMMAND_FRAGMENT,false,false));
        HistoryMuseumHomeFragment historyHome = new HistoryMuseumHomeFragment();
        historyHome.setIndex(HOME_HISTORY_MUSEUM_FRAGMENT);
        fragments.add(historyHome);
        fragments.add(StoreProductFragment.newInstance(STORE_PRODUCT_MUSEUM_FRAGMENT,false,false));
        fragments.add(HomeCommemorateFragment.newInstance(HOME_COMMEMORATE_FRAGMENT,false,false));
        setTableLayout();
        addListener();
        return v;
    }

    public void setTableLayout(){
        adapter = new MainFoundMyBaseFragementTableAdapter(getChildFragmentManager(),getContext(), fragments, itemTitles);
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the number of tabs, so the pager keeps all five pages alive
        // instead of rebuilding them while the user swipes.
        viewPager.setOffscreenPageLimit(itemTitles.length);
        tablayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(currentPage);
    }

    public void addListener(){
        search_title.setOnClickListener(this);
        sign_in.setOnClickListener(this);
        search_icon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.search_title:
            case R.id.search_icon:
                myStartActivity(SearchFoundActivity.class);
                break;
            case R.id.sign_in:
                // The sign-in screen opens only when userIsNull(true) returns false.
                if(!userIsNull(true)){
                    myStartActivity(SignInActivity.class);
                }
                break;
            default:
                break;
        }
    }




    @Override
    public void onItemRefresh(Object object) {
    }



    @Override
    public void onMyResume() {
    }

    @Override
    public void onSelectViewPagerPostion(int postion) {
        // Matches each page's getIndex rather than its pager slot. For example,
        // HOME_COMMEMORATE_FRAGMENT (4) selects the commemoration page, and an index that no page
        // reports leaves the current tab unchanged.
        for(int i = 0; i < fragments.size(); i++){
            if(postion == fragments.get(i).getIndex()){
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }
}
