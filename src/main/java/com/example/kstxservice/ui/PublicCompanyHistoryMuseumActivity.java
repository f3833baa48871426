/*
 * Extends the museum panel catalogue into a tabbed home page. It first asks the server for the
 * company's own labels, then builds a ViewPager with seven fixed pages (home, timeline, books,
 * store, family tree, ancestral hall, comments) followed by one page per label, plus a horizontal
 * bottom menu. menuList entries line up one-to-one with the pages, and the pager and menu keep
 * each other in step. onParentObject adds flags 6, 51 and CommentsFragment.EVENT_ID to those the
 * parent answers, passing everything else up.
 */
package com.example.kstxservice.ui;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.CompanyHistroyBottomMenurListAdapter;
import com.example.kstxservice.adapter.PanelsDetailTableAdapter;
import com.example.kstxservice.entity.CustomMenuEntity;
import com.example.kstxservice.entity.LabelEntity;
import com.example.kstxservice.interfaces.OnItemClick;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.custviews.CustomNoScrollViewPager;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.companyhomepage.CommentsFragment;
import com.example.kstxservice.ui.fragment.companyhomepage.PublicCompanyAncestralFragment;
import com.example.kstxservice.ui.fragment.companyhomepage.PublicCompanyHomePageFragment;
import com.example.kstxservice.ui.fragment.companyhomepage.PublicEbookFragment;
import com.example.kstxservice.ui.fragment.companyhomepage.PublicEventWithLabelFragment;
import com.example.kstxservice.ui.fragment.companyhomepage.PublicFamilyFreeFragment;
import com.example.kstxservice.ui.fragment.companyhomepage.PublicPanelsTimeLineFragment;
import com.example.kstxservice.ui.fragment.companyhomepage.PublicStoreFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 机构史馆主页：底部菜单切换首页、时间轴、书籍、商城、家谱、祠堂、评论和机构自己的各个标签（标签下的作品）。碎片取值在展板目录页之外
 * 另有 6（该菜单项）、51（评论页顶部留白）和 CommentsFragment.EVENT_ID（史馆 id）。
 */
public class PublicCompanyHistoryMuseumActivity extends PublicPanelsCatalogueActivity {
    private CustomNoScrollViewPager viewPager;
    private RecyclerView menu_recycler;
    private List<CustomMenuEntity> menuList = new ArrayList<>();
    private CompanyHistroyBottomMenurListAdapter menuAdapter;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_public_company_history_museum);
    }

    @Override
    protected void initView() {
        super.initView();
        viewPager = findViewById(R.id.viewPager);
        menu_recycler = findViewById(R.id.menu_recycler);
    }

    /**
     * Replaces the parent's single timeline fragment. Tabs are only built once the label request
     * reports it has finished, so the pager stays empty until then.
     */
    @Override
    protected void addFragments() {
        // The company's own labels each add a tab of the works put under it.
        new MyRequest("http://www.app-server.example/appLabel/selectCustomLabel", HttpMethod.POST, this)
                .addStringParameter("sys_account_id", historyMuseumEntity.getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    // Carries the parsed labels from onSuccess to onFinished. It stays null when
                    // the result flag is false.
                    List<LabelEntity> labels;

                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = JSON.parseObject(result);
                        if (json.getBooleanValue("result"))
                            labels = JSON.parseArray(json.getString("data"), LabelEntity.class);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // A null label list becomes an empty one, so the seven fixed tabs are
                        // still built when no labels come back.
                        addFragments(labels == null ? new ArrayList<LabelEntity>() : labels);
                    }
                });
    }

    private void addFragments(List<LabelEntity> labels) {
        List<MyBaseFragment> fragments = new ArrayList<>();
        fragments.add(PublicCompanyHomePageFragment.newInstance(0, ispublic, true));
        fragments.add(PublicPanelsTimeLineFragment.newInstance(1, ispublic, false));
        fragments.add(PublicEbookFragment.newInstance(2, ispublic, false));
        fragments.add(PublicStoreFragment.newInstance(3, ispublic, false));
        fragments.add(PublicFamilyFreeFragment.newInstance(4, ispublic, false));
        fragments.add(PublicCompanyAncestralFragment.newInstance(5, ispublic, false));
        fragments.add(CommentsFragment.newInstance(6, "6"));
        addMenu("首页", R.drawable.history_musuem_home_default);
        addMenu("时间轴", R.drawable.main_circle_menu_history_museum);
        addMenu("书籍", R.drawable.ebook_297_372);
        addMenu("商城", R.drawable.menu_bar_label_84);
        addMenu("家谱", R.drawable.family_tree_279_279);
        addMenu("祠堂", R.drawable.add_ancestral_member_135);
        addMenu("评论", R.drawable.comment_90);
        // Each label page is numbered with fragments.size(), so its number equals its page index.
        // With two labels they become pages 7 and 8 and menuList holds nine entries.
        for (LabelEntity label : labels) {
            fragments.add(PublicEventWithLabelFragment.newInstance(fragments.size(), ispublic, false));
            addMenu(label.getContent(), R.drawable.menu_bar_label_84);
            // The label is stored on the menu entry just added; flag 6 in onParentObject returns
            // this entry by index.
            menuList.get(menuList.size() - 1).setOtherEntity(label);
        }
        // The first entry starts selected to match the pager's initial page 0. menuList always has
        // at least the seven fixed entries, so index 0 exists.
        menuList.get(0).setSelect(true);

        List<String> titles = new ArrayList<>();
        for (CustomMenuEntity menu : menuList) {
            titles.add(menu.getTitle());
        }
        // A limit equal to the page count keeps every page alive, so switching tabs does not
        // recreate fragments.
        viewPager.setOffscreenPageLimit(fragments.size());
        // setParentTo gives each page this activity's callback before the adapter receives the
        // list.
        viewPager.setAdapter(new PanelsDetailTableAdapter(getSupportFragmentManager(), setParentTo(fragments), titles));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipes also reach here, so the menu highlight follows the pager: only the entry
                // at the new position is marked selected.
                for (int i = 0; i < menuList.size(); i++) {
                    menuList.get(i).setSelect(i == position);
                }
                menuAdapter.notifyDataSetChanged();
            }
        });

        menuAdapter = new CompanyHistroyBottomMenurListAdapter(this, menuList);
        // One fifth of the screen width per item shows five menu items at a time, for example 1080
        // / 5 = 216 px, and the rest scroll sideways. Math.max keeps the width at least 1 px.
        menuAdapter.setItemWidth(Math.max(getResources().getDisplayMetrics().widthPixels / 5, 1));
        menuAdapter.setOnItemClick(new OnItemClick<CustomMenuEntity>() {
            @Override
            public void callBack(CustomMenuEntity entity, int position, int parentPosition) {
                // Passing false jumps straight to the page without animation; onPageSelected then
                // moves the menu highlight.
                viewPager.setCurrentItem(position, false);
            }
        });
        menu_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        menu_recycler.setAdapter(menuAdapter);
    }

    private void addMenu(String title, int imgRes) {
        CustomMenuEntity menu = new CustomMenuEntity();
        menu.setTitle(title);
        menu.setImgResNormal(imgRes);
        // The same drawable is used for both states, so selection does not change the icon.
        menu.setImgResCheck(imgRes);
        menuList.add(menu);
    }

    @Override
    protected Object onParentObject(Object[] objs) {
        if (objs == null || objs.length == 0)
            return null;
        // The first argument's string form is parsed as the flag, so a flag passed as 6 or as "6"
        // is treated the same.
        int flag = StrUtil.getZeroInt(String.valueOf(objs[0]));
        if (flag == 6) {
            int index = objs.length > 1 ? StrUtil.getZeroInt(String.valueOf(objs[1])) : -1;
            // Out-of-range or missing indexes return null instead of throwing. For example, {6, 7}
            // returns the first label's menu entry.
            return index >= 0 && index < menuList.size() ? menuList.get(index) : null;
        } else if (flag == 51) {
            // Flag 51 is passed up as flag 5 with the same second argument, so the parent hides
            // that view when it is a View.
            return super.onParentObject(new Object[]{5, objs.length > 1 ? objs[1] : null});
        } else if (flag == CommentsFragment.EVENT_ID) {
            return historyMuseumEntity.getOfficial_history_id();
        }
        // Flags not handled here (1, 3, 4, 5, 7 and any others) go to the parent's switch.
        return super.onParentObject(objs);
    }
}
