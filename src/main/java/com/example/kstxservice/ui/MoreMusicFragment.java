/*
 * Shows one tab of theme music, where page 0 lists the user's collected tracks and other pages
 * list a theme's tracks. Tabs stay in step through broadcasts. Each fragment listens on
 * BORADCAST_MUSIC_MORE plus its page number, and a selection or a confirmed collect change is sent
 * to every page recorded in the static visible-page map. Loading is lazy: onVisibleLoad fetches
 * only once, when the view is prepared and the fragment is visible. The current pick is also
 * stored in MoreMusicActivity.selectMusicEntity for the confirm button.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.ThemeMusicContentListAdater;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.ThemeContentMusicEntity;
import com.example.kstxservice.entity.ThemeMusicEntitty;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;

/**
 * 更多音乐的fragment作用
 */

public class MoreMusicFragment extends CustomFragment {
    /**
     * Shared by all instances and keyed by the page number as a string; a page is added when it
     * becomes visible and prepared, and any fragment's onDestroyView empties the whole map.
     */
    private static Map<String, Integer> mapPositonPageHadVisable = new HashMap<>();
    /**
     * Action prefix; page n receives on the prefix followed by n.
     */
    static String BORADCAST_MUSIC_MORE = "boradcast_music_more";
    private int positionPage;//页卡的位置
    private UserEntity user;//用户实体类
    /**
     * Stays true until a fetch or collect request starts, so the automatic first load happens at
     * most once per view.
     */
    private boolean hadFirstGetData = true;

    private boolean isPrepared;//标志位，标志已经初始化完成
    private PullLoadMoreRecyclerView recycler;
    private ThemeMusicContentListAdater adapter;
    private List<ThemeContentMusicEntity> list;

    private ThemeMusicEntitty themeMusicEntitty;
    LabelBroadcastReceiver labelBroadcastReceiver;
    private String eventId;
    private int event_type;

    /**
     * Packs the user, theme, page number, event id and event type into the arguments that
     * onCreateView reads back.
     */
    public static MoreMusicFragment newInstance(UserEntity user, ThemeMusicEntitty musicEntitty, int positionPage, String eventId, int event_type) {
        MoreMusicFragment fragment = new MoreMusicFragment();//初始化fragment并且传递参数
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        bundle.putParcelable("themeMusicEntitty", musicEntitty);
        bundle.putInt("positionPage", positionPage);
        bundle.putString("eventId", eventId);
        bundle.putInt("event_type", event_type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup contain, Bundle savedInstanceState) {//获得fragment的layout，配置fragment
        View view = inflater.inflate(R.layout.moremusic_fragment_item_list, contain, false);

        Bundle bundle = getArguments();
        user = bundle.getParcelable("user");
        themeMusicEntitty = bundle.getParcelable("themeMusicEntitty");
        positionPage = bundle.getInt("positionPage");
        eventId = bundle.getString("eventId");
        event_type = bundle.getInt("event_type");

        recycler = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler);
        // Set before onVisibleLoad so that a fragment that is already visible can fetch straight
        // away.
        isPrepared = true;
        // Registered on each view creation and unregistered in onDestroyView.
        registerMusicBroadCast();
        setRecyclerViewAdapter();
        onVisibleLoad();
        return view;
    }

    private void setRecyclerViewAdapter() {
        // A grid with one column, so rows are laid out as a single vertical list.
        recycler.setGridLayout(1);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                // Paging is switched off, so load-more only ends the animation.
                recycler.setPullLoadMoreCompleted();
            }
        });
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(true);
        list = new ArrayList<>();
        adapter = new ThemeMusicContentListAdater(getActivity(), list);

        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                ThemeContentMusicEntity entity = list.get(position);
                // Toggles selection and tells every recorded page, then stores the entity as the
                // pick even when it was just deselected.
                entity.setSelect(!entity.isSelect());
                sendAllBrodcast(entity);
                MoreMusicActivity.selectMusicEntity = entity;
            }
        });
        adapter.setCollectItemClick(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {//收藏或者取消收藏
                ThemeContentMusicEntity entity = list.get(position);
                // The collect flag is flipped locally before the request; other pages are told
                // only after the server confirms.
                entity.setCollect(!entity.isCollect());
                goToCollectOrCancelCollect(entity.isCollect(), entity);
            }
        });

        recycler.setAdapter(adapter);
    }

    private void goToCollectOrCancelCollect(boolean isCollect, final ThemeContentMusicEntity musicEntity) {
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            MyToast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT);
            return;
        }
        // Clears the first-load flag so that later visibility changes will not trigger the initial
        // fetch.
        hadFirstGetData = false;
        new MyRequest("http://www.story-app.example/appUserCollectThemeMusic/insertOrCancelCollectThemeMusic", HttpMethod.POST, getActivity()).setNeedProgressDialog(true)
                .setProgressMsg(isCollect ? "收藏中.." : "取消收藏中..")
                .setOtherErrorShowMsg(isCollect ? "收藏失败" : "取消失败..")
                .addStringParameter("background_music_id", musicEntity.getBackground_music_id())
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .addStringParameter("theme_id", String.valueOf(themeMusicEntitty.getTheme_id()))
                .addStringParameter("type", isCollect ? "1" : "2")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject object = JSON.parseObject(s);
                        MyToast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT);
                        if (object.getBoolean("result")) {
                            sendAllBrodcast(musicEntity);
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    public void registerMusicBroadCast() {
        labelBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Broadcasts without need_refresh are ignored.
                boolean needRefresh = intent.getBooleanExtra("need_refresh", false);
                if (needRefresh) {
                    ThemeContentMusicEntity entity = intent.getParcelableExtra("data");
                    int agoPage = intent.getIntExtra("ago_id", 0);
                    refreshListData(entity, agoPage);
                }
            }
        }, getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BORADCAST_MUSIC_MORE + positionPage);
        getActivity().registerReceiver(labelBroadcastReceiver, intentFilter);
    }

    /**
     * Replaces rows whose background_music_id matches. On page 0 it drops a match that is no
     * longer collected and appends a collected track that is absent. An incoming selected track
     * clears the selection on all other rows. For example, page 0 holding [A,B] that receives B
     * uncollected becomes [A], and receiving a collected C gives [A,B,C].
     */
    private void refreshListData( ThemeContentMusicEntity musicEntity, int agoId) {
        boolean needAdd = true;
        for (int i = 0; i < list.size(); i++) {
            ThemeContentMusicEntity musicEntity1 = list.get(i);
            if (musicEntity1.getBackground_music_id().equals(musicEntity.getBackground_music_id())) {
                list.set(i, musicEntity);
                if (positionPage == 0&&!musicEntity.isCollect()) {
                    list.remove(i);
                    // Steps back after the removal so the row shifted into this index is not
                    // skipped.
                    i--;
                }
                needAdd = false;
            }

        // Keeps at most one selected row when the incoming track is selected.
        if(musicEntity.isSelect()&&!musicEntity1.getBackground_music_id().equals(musicEntity.getBackground_music_id())) {
            list.get(i).setSelect(false);
        }

        }
        if (positionPage == 0 && needAdd && musicEntity.isCollect()) {
            list.add(musicEntity);
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Sends one broadcast per recorded page, including this page when it is recorded.
     */
    public void sendAllBrodcast(ThemeContentMusicEntity musicEntity) {
        for (Map.Entry<String, Integer> entry :
                mapPositonPageHadVisable.entrySet()) {
            sendBroadcast(musicEntity, entry.getValue());
        }
    }

    public void sendBroadcast(ThemeContentMusicEntity musicEntity, int agoId) {
        Intent intent = new Intent();
        // The action suffix picks which page's receiver gets the message.
        intent.setAction(BORADCAST_MUSIC_MORE + agoId);
        intent.putExtra("need_refresh", true);
        intent.putExtra("data", musicEntity);
        intent.putExtra("ago_id", agoId);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void getData() {
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            MyToast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT);
            return;
        }
        hadFirstGetData = false;
        new MyRequest("http://www.story-app.example/appThemeMusic/selectEveryThemeAllMusic", HttpMethod.POST, getActivity()).setNeedProgressDialog(true).setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("event_id", eventId)
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .addStringParameter("event_type", String.valueOf(event_type))
                .addStringParameter("theme_id", String.valueOf(themeMusicEntitty.getTheme_id()))
                .addStringParameter("type", positionPage == 0 ? "0" : "1")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject object = JSON.parseObject(s);
                        if (object.getBoolean("result")) {
                            List<ThemeContentMusicEntity> listData = JSON.parseArray(object.getString("data"), ThemeContentMusicEntity.class);
                            // A successful fetch replaces the whole list; a failed result leaves
                            // it as it was.
                            list.clear();
                            list.addAll(listData);
                            adapter.notifyDataSetChanged();
                        }

                    }


                    @Override

                    public void onFinished() {
                        super.onFinished();
                        // Also ends the pull animation when the fetch was started by a refresh.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * 将数据加载逻辑放到这个方法中
     */
    @Override
    protected void onVisibleLoad() {
        // The page is recorded before the first-load check, so it registers again on later visits
        // after the map was cleared.
        if (isVisible && isPrepared) {
            mapPositonPageHadVisable.put(String.valueOf(positionPage), positionPage);
        }
        // Fetches only on the first visible, prepared pass for this view.
        if (!hadFirstGetData || !isPrepared || !isVisible) {
            return;
        }
        getData();
    }


    @Override
    public void onDestroyView() {
        // Resets the flags so that a recreated view loads again on its first visible pass.
        hadFirstGetData = true;
        isVisible = false;
        isPrepared = false;
        // Empties the map for every page, not just this one; other pages reappear in it only when
        // they become visible again.
        mapPositonPageHadVisable.clear();
        if (labelBroadcastReceiver != null) {
            getActivity().unregisterReceiver(labelBroadcastReceiver);
        }
        super.onDestroyView();
    }
}
