/*
 * Shows the audio works of one activity as a vertical list in a pull-to-refresh page, loading them
 * from the server in pages of twenty. The base class runs initView and then processLogic to build
 * the empty adapter, and calls onLazyLoadOnce the first time the page becomes visible, which
 * fetches the first page. The refresh and load-more callbacks go through onLoad into getData.
 * Apart from creating the list, only getData's success callback changes the shared list and the
 * sourcelimitStart offset. Tapping an item opens a player chosen by the item's type.
 */
package com.example.kstxservice.ui.fragment.found;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.AudioActivityRecyclerListAdater;
import com.example.kstxservice.entity.ActivityEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.ActitvityWorksActivity;
import com.example.kstxservice.ui.Divider;
import com.example.kstxservice.ui.PlayVideoActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.VideoAliyunPlayerActivity;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class AudioStickyNavRecyclerViewFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private RecyclerView recycler;
    private AudioActivityRecyclerListAdater adapter;
    private List<VideoEntity> list;
    private ActivityEntity activityEntity;
    private UserEntity user;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run before getViewById, which looks up views inside the view that setContentView
        // inflates.
        setContentView(R.layout.audio_activity_works_fragment);
        recycler = (RecyclerView) getViewById(R.id.recycler);
        // Arguments are expected to come from newInstance; a fragment built any other way has no
        // bundle, and the next line fails.
        Bundle bundle = getArguments();
        user = bundle.getParcelable("user");
        activityEntity = bundle.getParcelable("activityEntity");


    }

    @Override
    protected void setListener() {
    }

    /**
     * Packs both entities into the arguments bundle, which the framework keeps when it recreates
     * the fragment; initView reads them back under the same keys.
     */
    public static AudioStickyNavRecyclerViewFragment newInstance(UserEntity user, ActivityEntity activityEntity) {
        AudioStickyNavRecyclerViewFragment fragment = new AudioStickyNavRecyclerViewFragment();
        Bundle b = new Bundle();
        b.putParcelable("user", user);
        b.putParcelable("activityEntity", activityEntity);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setRecyclerViewAdapter();
    }

    private void setRecyclerViewAdapter() {
        // The adapter keeps this same list, so getData fills it in place and then notifies the
        // adapter rather than replacing it.
        list =new ArrayList<>();
        adapter = new AudioActivityRecyclerListAdater(getActivity(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int postion) {
                VideoEntity entity = list.get(postion);
                // Items whose type is "2" are played from their refer URL; every other type goes
                // to the other player, which needs a video id and receives the whole entity.
                if ("2".equals(entity.getType())) {
                    if (!StrUtil.isEmpty(entity.getVideo_refer_url())) {
                        Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
                        intent.putExtra("title", entity.getVideo_desc());
                        intent.putExtra("url", entity.getVideo_refer_url());
                        intent.putExtra("id", entity.getVideo_id());
                        getActivity().startActivity(intent);
                    } else {
                        MyToast.makeText(getActivity(), "音频地址错误，无法播放音频", Toast.LENGTH_SHORT);
                    }

                } else {
                    if (!StrUtil.isEmpty(entity.getVideo_id())) {
                        Intent intent = new Intent(getActivity(), VideoAliyunPlayerActivity.class);
                        intent.putExtra("data", list.get(postion));
                        // The request is started from the host activity, so request code 30 comes
                        // back to the activity's onActivityResult, not to this fragment.
                        getActivity().startActivityForResult(intent, 30);
                    } else {
                        MyToast.makeText(getActivity(), "音频错误，无法播放音频", Toast.LENGTH_SHORT);
                    }

                }
            }
        });
        recycler.addItemDecoration(new Divider(getActivity()));
        recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(adapter);

    }

    /**
     * type labels the request for the server. isNeedClearData replaces the list instead of
     * appending, and needAddSourceLimit moves the offset one page forward after a non-empty reply.
     * With no logged-in account or no activity id, it stops the indicators and sends nothing.
     */
    private void getData(final boolean isNeedClearData, int limitStart, int limit, final boolean needAddSourceLimit, boolean needAddSearchLimit, String type) {
        //type 1:第一次获取，2：上拉加载，3：下拉刷新
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            MyToast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT);
            endLoad();
            return;
        }
        if (activityEntity == null || StrUtil.isEmpty(activityEntity.getActivity_id())) {
            MyToast.makeText(getActivity(), "数据有误", Toast.LENGTH_SHORT);
            endLoad();
            return;
        }
        new MyRequest("http://www.storyhub.example/appActivity/selectFindAudioActivity", HttpMethod.POST, getActivity())
                .setNeedProgressDialog(true).setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("activity_id", activityEntity.getActivity_id())
                .addStringParameter("type", type)
                .addStringParameter("limit", String.valueOf(limit))
                .addStringParameter("limitStart", String.valueOf(limitStart)).
                execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        JSONObject json = JSON.parseObject(data);
                        // When result is false, neither the list nor the offset changes.
                        if (json.getBoolean("result")) {
                            List<VideoEntity> list1 = JSON.parseArray(json.getString("data"), VideoEntity.class);
                            // An empty page leaves the list and the offset untouched, so the next
                            // load-more asks for the same offset again.
                            if (list1 != null && list1.size() > 0) {
                                if (isNeedClearData) {
                                    list.clear();
                                }

                                // The offset grows by LIMIT, not by the number of items returned:
                                // a short page of 7 still moves it from 20 to 40.
                                if (needAddSourceLimit) {
                                    addSourceLoadMore();
                                }
                                if (needAddSearchLimit) {

                                }
                                list.addAll(list1);
                                adapter.notifyDataSetChanged();
                            } else {
                                MyToast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT);

                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();

                        endLoad();
                    }
                });
    }

    @Override
    protected void onLazyLoadOnce() {
        super.onLazyLoadOnce();
        // sourcelimitStart is still 0 here, so this asks for the first 20 items and moves the
        // offset to 20 if any came back.
        getData(true,sourcelimitStart,LIMIT,true,false,"1");
    }

    /**
     * 资源表
     */
    int sourcelimitStart = 0;
    /**
     * Page size, used as the request size and as each step of sourcelimitStart.
     */
    private static final int LIMIT = 20;


    /**
     * Called only from getData's success path, after a non-empty reply.
     */
    private void addSourceLoadMore() {
        this.sourcelimitStart += LIMIT;
    }

    private void endLoad() {
        // Both indicators are stopped because getData does not record which one started the
        // request; other host activities are left alone.
        if (getActivity() instanceof ActitvityWorksActivity) {
            ((ActitvityWorksActivity) getActivity()).endRefreshing();
            ((ActitvityWorksActivity) getActivity()).endLoadingMore();
        }
    }


    /**
     * Load-more appends the page at sourcelimitStart. Refresh clears the list and reloads
     * everything shown so far in one request. After two pages the offset is 40, so it asks for 40
     * items from 0 and keeps the offset at 40. Only when nothing has loaded yet (offset 0) does it
     * ask for 20 and then advance the offset.
     */
    private void onLoad(boolean isLoadMore) {
        if (isLoadMore) {
            getData(false, sourcelimitStart, LIMIT, true, false, "2");
        } else {
            getData(true, 0, Math.max(sourcelimitStart, LIMIT), sourcelimitStart == 0, false, "3");
        }

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        onLoad(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        onLoad(true);
        // Returning true tells the refresh layout that loading more has begun; endLoad ends it
        // when the request finishes.
        return true;
    }
}
