/*
 * Shows one page of background-music items for a theme, fetched from the server page by page, and
 * passes user actions to the hosting screen as Handler messages instead of acting on them itself.
 * The page index sets the mode: page 0 is the collection list, with an add button and type "0"
 * requests, while other pages request type "1". The host injects a Handler through setHandler and
 * pushes changes back through onItemRefresh and addItemObject, which patch the shared list and
 * post a repaint through that Handler. Data loads lazily, once the view is built and the fragment
 * is visible, and visibility does not start another load after one has begun and not failed.
 */
package com.example.kstxservice.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.ThemeMusicContentListAdater;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.ThemeContentMusicEntity;
import com.example.kstxservice.entity.ThemeMusicEntitty;
import com.example.kstxservice.interfaces.GetParentObjectByType;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 选择音乐页面
 */
public class SelectMusicFragment extends MyBaseFragment {

    /**
     * Theme read from the arguments; its theme id is sent with every list request.
     */
    private ThemeMusicEntitty themeMusicEntitty;
    /**
     * Backing list shared with the adapter, so every update changes it in place and then notifies
     * the adapter.
     */
    private List<ThemeContentMusicEntity> list;
    private PullLoadMoreRecyclerView recycler;
    private ThemeMusicContentListAdater adapter;
    private ImageButton add;
    /**
     * Set before a request is sent and cleared when the server or network fails, so onVisibleLoad
     * does not start a second load while one is pending or finished.
     */
    private boolean hadLoadDataSuccess;
    /**
     * 0 marks the collection page: add button shown, request type "0", and rows removed or
     * inserted as their collect flag changes in onItemRefresh and addItemObject.
     */
    private int positionPage;
    /**
     * True only between onCreateView and onDestroyView, so onVisibleLoad does not touch views that
     * do not exist.
     */
    private boolean isPrepared;
    /**
     * Injected by the host through setHandler; each user action is sent here as a message carrying
     * a SelectMusicActivity action code.
     */
    private Handler handler;
    /**
     * Packs the theme and page index into the arguments bundle so they survive fragment
     * recreation; onCreateView reads them back under the same keys.
     */
    public static SelectMusicFragment newInstance(ThemeMusicEntitty entitty, int positionPage) {
        SelectMusicFragment selectMusicFragment = new SelectMusicFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("themeMusicEntitty", entitty);
        bundle.putInt("positionPage", positionPage);
        selectMusicFragment.setArguments(bundle);
        return selectMusicFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.moremusic_fragment_item_list, parent, false);
        Bundle arguments = getArguments();
        themeMusicEntitty = arguments.getParcelable("themeMusicEntitty");
        positionPage = arguments.getInt("positionPage");

        recycler = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler);
        add = (ImageButton) view.findViewById(R.id.add);
        // Marked prepared before onVisibleLoad runs at the end of this method, otherwise the first
        // visible page would never load.
        isPrepared = true;
        if (positionPage == 0) {
            add.setVisibility(View.VISIBLE);
        } else {
            add.setVisibility(View.GONE);
        }
        addListener();
        setRecyclerViewAdapter();
        // Covers the case where the fragment is already visible when its view is created.
        onVisibleLoad();
        return view;
    }

    private void setRecyclerViewAdapter() {
        recycler.setLinearLayout();
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Pull-down reloads from offset 0 and replaces the list.
                getData(false);
            }

            @Override
            public void onLoadMore() {
                // Pull-up asks for the next page, using the current list size as offset.
                getData(true);
            }
        });
        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);
        list = new ArrayList<>();
        adapter = new ThemeMusicContentListAdater(getActivity(), list);
        // 选择音乐或取消选择
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                ThemeContentMusicEntity themeContentMusicEntity = list.get(position);
                // Without a host handler the tap is dropped before any flag is toggled, so item
                // state never changes unseen by the host.
                if (handler == null) {
                    return;
                }
                // Selection and pause flip together, and the host receives this same entity
                // object, so it sees the flipped flags.
                themeContentMusicEntity.setSelect(! themeContentMusicEntity.isSelect());
                themeContentMusicEntity.setPause(! themeContentMusicEntity.isPause());
                handler.sendMessage(handler.obtainMessage(SelectMusicActivity.ACTION_SELECT, themeContentMusicEntity));
            }
        });
        // 使用
        adapter.setUseItemClick(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                handler.sendMessage(handler.obtainMessage(SelectMusicActivity.ACTION_USE, list.get(position)));
            }
        });

        // 收藏/取消收藏
        adapter.setCollectItemClick(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                ThemeContentMusicEntity themeContentMusicEntity = list.get(position);
                // Stops here when userIsNull reports no user.
                if (userIsNull(true)) {
                    return;
                }
                // 不能收藏/取消收藏自己的作品
                if ("2".equals(themeContentMusicEntity.getType())
                        && getUserID().equals(themeContentMusicEntity.getAccount_id())) {
                    // Type "2" items owned by the current account are refused before any flag is
                    // flipped.
                    showToastShortTime("不能收藏/取消收藏自己的作品");
                    return;
                }
                if (handler == null) {
                    return;
                }
                // The collect flag is flipped locally before the host is told, so the message
                // carries the requested new state.
                themeContentMusicEntity.setCollect(! themeContentMusicEntity.isCollect());
                handler.sendMessage(handler.obtainMessage(SelectMusicActivity.ACTION_COLLECT, themeContentMusicEntity));
            }
        });
        recycler.setAdapter(adapter);
    }

    private void addListener() {
        // 点击添加按钮通知宿主
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment only signals ACTION_ADD; the host decides what adding means.
                handler.sendMessage(handler.obtainMessage(SelectMusicActivity.ACTION_ADD));
            }
        });
    }

    @Override
    public MyBaseFragment setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    /**
     * Optional host callback returning the currently selected music; after a full reload that
     * instance is put back in place of its fresh copy.
     */
    private GetParentObjectByType<ThemeContentMusicEntity> getParentObjectByType;


    public void setGetParentObjectByType(GetParentObjectByType<ThemeContentMusicEntity> getParentObjectByType) {
        this.getParentObjectByType = getParentObjectByType;
    }

    @Override
    public void onItemRefresh(Object obj) {
        if (obj instanceof ThemeContentMusicEntity) {
            final ThemeContentMusicEntity themeMusicContentEntitty1 = (ThemeContentMusicEntity) obj;
            List<Integer> removePositionList = new ArrayList<>();
            boolean isAdd = true;
            for (int i=0;i<list.size();i++) {
                ThemeContentMusicEntity themeMusicContentEntitty2 = list.get(i);
                if (themeMusicContentEntitty2.getBackground_music_id().equals(themeMusicContentEntitty1.getBackground_music_id())) { // 刷新的是列表中的,全部刷新
                    list.set(i, themeMusicContentEntitty1);
                    if (positionPage == 0 && ! themeMusicContentEntitty1.isCollect()) {
                        removePositionList.add(i);
                    }
                    isAdd = false;
                }
                // 清除所有有选中的
                if (themeMusicContentEntitty1.isSelect() &&
                        (! themeMusicContentEntitty2.getBackground_music_id().equals(themeMusicContentEntitty1.getBackground_music_id()))) {
                    list.get(i).setSelect(false);
                }
            }

            // Removal runs after the scan so the loop over list is not altered while it iterates.
            if (removePositionList.size() > 0) {
                for (Integer position : removePositionList)
                    // 如果是我的收藏页且取消了收藏,则移除
                    list.remove(position.intValue());
            }

            // An entity newly collected elsewhere that was not found in the list is placed at the
            // top of the collection page.
            if (positionPage == 0 && isAdd && themeMusicContentEntitty1.isCollect()) {
                list.add(0, themeMusicContentEntitty1);
            }

            if (handler != null) {
                // The repaint is posted through the handler so it runs on that handler's looper;
                // with no handler the list still changes but no repaint is requested.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public void addItemObject(Object obj) {
        // Only the collection page accepts new items; they are inserted at the top, and after the
        // repaint the list scrolls to position 0.
        if (obj instanceof ThemeContentMusicEntity && positionPage == 0) {
            ThemeContentMusicEntity themeContentMusicEntity = (ThemeContentMusicEntity) obj;
            list.add(0, themeContentMusicEntity);
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                        smoothMoveToPosition(recycler.getRecyclerView(), 0);
                    }
                });
            }
        }
    }

    /**
     * Requests one page: offset 0 on refresh, the current list size on load more, page size
     * Constants.LOADMORECOUNT. For example, with 20 rows loaded, load more sends limitStart "20".
     */
    private void getData(final boolean isLoadMore) {
        if (userIsNull(true)) {
            // Ends the pull indicator even though no request is sent.
            recycler.setPullLoadMoreCompleted();
            return;
        }
        hadLoadDataSuccess = true;
        // 获取所有音乐作品列表
        new MyRequest("http://www.app-server.example/appThemeMusic/selectAllThemeMusic", HttpMethod.POST, getActivity()).setNeedProgressDialog(true)
                .setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                .addStringParameter("sys_account_id", UserDataCache.getUser(getContext()).getSys_account_id())
                .addStringParameter("theme_id", String.valueOf(themeMusicEntitty.getTheme_id()))
                .addStringParameter("type", positionPage == 0 ? "0" : "1")
                .addStringParameter("limitStart", isLoadMore ? String.valueOf(list.size()) : "0")
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT)).execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(result);

                // The server reports success in a boolean "result" field, and "data" holds the
                // JSON array of items.
                if (jsonObject.getBoolean("result")) {
                    List<ThemeContentMusicEntity> newList = JSON.parseArray(jsonObject.getString("data"), ThemeContentMusicEntity.class);
                    if (newList != null && newList.size() > 0) {
                        if (isLoadMore) {
                            final int size = list.size();
                            list.addAll(newList);
                            // Only the appended range is notified, so existing rows keep their
                            // positions.
                            adapter.notifyItemRangeInserted(size, newList.size());
                        } else {
                            list.clear();
                            list.addAll(newList);
                            // After a full reload, the host's selected music replaces the first
                            // fresh row with the same theme id and background music id, so its
                            // select and pause flags survive the reload.
                            if (getParentObjectByType != null && getParentObjectByType.getParentObject(null, 0) != null) {
                                for (int i=0;i<list.size();i++) {
                                    ThemeContentMusicEntity themeMusic=list.get(i);
                                    ThemeContentMusicEntity selectMusic=getParentObjectByType.getParentObject(null, 0);
                                    if(themeMusic.getTheme_id().equals(selectMusic.getTheme_id())
                                            &&themeMusic.getBackground_music_id().equals(selectMusic.getBackground_music_id())){
                                        list.set(i,selectMusic);
                                        break;
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty page keeps the current rows on load more but clears the list on
                        // refresh.
                        if (isLoadMore) {
                            showToastShortTime("暂无更多音乐");
                        } else {
                            showToastShortTime("暂无数据");
                            list.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                    hadLoadDataSuccess = true;
                } else {
                    // A false result clears the flag so the next onVisibleLoad tries again.
                    hadLoadDataSuccess = false;
                    showToastShortTime("暂无数据");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                hadLoadDataSuccess = false;
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success or error, stopping the pull indicator in both cases.
                recycler.setPullLoadMoreCompleted();
            }
        });
    }


    @Override
    protected void onVisibleLoad() {
        // Loads only when the view exists, the fragment is visible, and no load has started or
        // succeeded.
        if (hadLoadDataSuccess || ! isPrepared || ! isVisible) {
            return;
        }
        getData(false);
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so any onVisibleLoad call after the view is gone returns early.
        isVisible = false;
        isPrepared = false;
        super.onDestroyView();
    }
}
