/*
 * Shows a history museum's panel catalogue from the HistoryMuseumEntity in the intent. initData
 * sets up the top bar, checks that the entity has an id, fills the share data, then calls
 * addFragments. Subclasses override addFragments to build other layouts. Fragments reach the
 * activity through the single getParentObjectMorePara instance, which forwards to the overridable
 * onParentObject, so a subclass can add flags and still fall back to these.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.GetParentObjectMorePara;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.companyhomepage.PublicPanelsTimeLineFragment;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.share.ShareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 史馆的展板目录（PublicPanelsTimeLineFragment）。碎片通过 GetParentObjectMorePara 向本页取值：
 * 1 史馆，3 分享，4 关闭，5 顶部留白，7 更新史馆。收到以本页类名为 action、need_finish 的广播时关闭。
 */
public class PublicPanelsCatalogueActivity extends BaseWithShareAppCompatActivity {
    protected MyTopBar topBar;
    protected HistoryMuseumEntity historyMuseumEntity;
    protected boolean ispublic;

    /**
     * All fragments share this one callback. It calls onParentObject virtually, so a subclass
     * override takes effect with no rewiring.
     */
    protected GetParentObjectMorePara<Object> getParentObjectMorePara = new GetParentObjectMorePara<Object>() {
        @Override
        public Object getParentObject(Object... objs) {
            return onParentObject(objs);
        }
    };

    @Override
    protected void setView() {
        setContentView(R.layout.activity_public_panels_catalogue);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
    }

    @Override
    protected void initData() {
        historyMuseumEntity = getMyIntent().getParcelableExtra("data");
        // Without the extra the page is treated as public (true).
        ispublic = getMyIntent().getBooleanExtra("ispublic", true);
        topBar.setTitle(StrUtil.getEmptyStrByNoChar(getMyIntent().getStringExtra("title")));
        topBar.setRightTitleStr("简介");
        // The listeners are set before the data check, so back and 简介 still respond when the
        // entity is invalid.
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                Intent intent = new Intent(getMyContext(), PublicHistoryCoverActivity.class);
                intent.putExtra("data", historyMuseumEntity);
                myStartActivity(intent);
            }
        });
        // An entity without an official_history_id shows a toast and stops, leaving no share data
        // and no fragments.
        if (historyMuseumEntity == null || StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())) {
            showToastShortTime("数据有误，无法查看");
            return;
        }
        // Share data is filled before any fragment exists, so a flag-3 share request never sees it
        // empty.
        initShareData();
        addFragments();
    }

    protected void addFragments() {
        PublicPanelsTimeLineFragment fragment = PublicPanelsTimeLineFragment.newInstance(0, ispublic, true);
        fragment.setGetParentObjectMorePara(getParentObjectMorePara);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
    }

    /**
     * Wires every fragment to this activity's callback and returns a new list holding the same
     * fragments.
     */
    protected List<MyBaseFragment> setParentTo(List<MyBaseFragment> fragments) {
        for (MyBaseFragment fragment : fragments) {
            fragment.setGetParentObjectMorePara(getParentObjectMorePara);
        }
        return new ArrayList<>(fragments);
    }

    /**
     * Only flag 1 returns a value, the current museum entity. Flags 3, 4, 5 and 7 act and return
     * null, as do unknown flags and empty input.
     */
    protected Object onParentObject(Object[] objs) {
        if (objs == null || objs.length == 0)
            return null;
        switch (StrUtil.getZeroInt(String.valueOf(objs[0]))) {
            case 1:
                return historyMuseumEntity;
            case 3:
                new ShareUtils().showShareBottomPopWindow(shareBeanParent);
                break;
            case 4:
                myFinish();
                break;
            case 5:
                // The instanceof check makes a missing or non-View second argument a no-op instead
                // of a ClassCastException.
                if (objs.length > 1 && objs[1] instanceof View)
                    ((View) objs[1]).setVisibility(View.GONE);
                break;
            case 7:
                // Swaps in the updated museum and rebuilds the share data so later shares use the
                // new name, description and cover.
                if (objs.length > 1 && objs[1] instanceof HistoryMuseumEntity) {
                    historyMuseumEntity = (HistoryMuseumEntity) objs[1];
                    initShareData();
                }
                break;
        }
        return null;
    }

    private void initShareData() {
        shareBeanParent.setEvent_id(historyMuseumEntity.getOfficial_history_id());
        shareBeanParent.setShareType("5");
        shareBeanParent.setTitle(historyMuseumEntity.getOfficial_history_name());
        shareBeanParent.setDesc(historyMuseumEntity.getOfficial_history_desc());
        shareBeanParent.setAuthorId(historyMuseumEntity.getSys_account_id());
        shareBeanParent.setShareUrl("http://www.histories.example/appUserOfficialHistory/shareOfficialHistory");
        List<String> imgList = StrUtil.strToList(historyMuseumEntity.getCover_photo());
        // Only the first cover image is used, prefixed with the app's image domain string. With no
        // cover the path is an empty string, and the image list still holds that single empty
        // entry.
        String sharePath = imgList != null && imgList.size() > 0 ? MyApplication.getInstance().getQiNiuDamainStr() + imgList.get(0) : "";
        List<String> list = new ArrayList<>();
        list.add(sharePath);
        shareBeanParent.setImageUrls(list);
        shareBeanParent.setImgUrl(sharePath);
        shareBeanParent.setDefaultLocalRes(R.drawable.logo);
    }

    @Override
    protected void registerBroadCast() {
        // The action is this activity's class name. Any broadcast on it with need_finish true
        // closes the page; others are ignored.
        addAutoIntentFilterAction(getMyClassName());
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if (intent.getBooleanExtra("need_finish", false))
                    myFinish();
            }
        });
    }
}
