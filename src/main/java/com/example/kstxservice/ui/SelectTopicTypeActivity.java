/*
 * Shows topic categories in a four-column grid, lets the user pick one, and broadcasts the chosen
 * TopicTypeEntity before finishing. The caller's current choice arrives as a Parcelable extra in
 * selctTypeEntity, which then tracks the selection through clicks and reloads. getData runs from
 * executeMoreMethod and from pull-to-refresh. It replaces list, finds the caller's choice by
 * numeric id through getSelectPosi, and falls back to the first category. The adapter reports the
 * highlighted position, so a click can clear the old row and mark the new one.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.adapter.topic.SelectTopicTypeListAdapter;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.TopicTypeEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 选择话题类型 activity
 */

public class SelectTopicTypeActivity extends BaseAppCompatActivity {

    private MyTopBar topBar;
    private PullLoadMoreRecyclerView recycler;

    private List<TopicTypeEntity> list;
    private SelectTopicTypeListAdapter adapter;

    /**
     * The current pick. It starts as the caller's value and is null when none was passed; saving
     * needs it to have a non-empty topic_type_id.
     */
    private TopicTypeEntity selctTypeEntity;

    @Override
    protected void onPreSuperOnCreate() {
        setWhiteStatusBackground();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_select_topic_type);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        selctTypeEntity = getMyIntent().getParcelableExtra(TopicTypeEntity.getSimpleName());

        topBar.setTitle("话题类别");
        topBar.setRightTitleStr("保存");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                // A null pick or an empty id blocks saving and shows a toast instead.
                if (selctTypeEntity == null || StrUtil.isEmpty(selctTypeEntity.getTopic_type_id())) {
                    showToastShortTime("请选择话题类别");
                } else {
                    Intent intent = new Intent();
                    String simpleName = TopicTypeEntity.getSimpleName();
                    // The extra key and the action are both the entity's simple name, which is
                    // what receivers must match.
                    intent.putExtra(simpleName, selctTypeEntity);//序列化
                    intent.setAction(simpleName);
                    sendMyBroadCast(intent);
                    myFinish();
                }
            }
        });

        setRecyclerViewAdapter();
    }

    /**
     * 设置recyclerview adapter
     */
    private void setRecyclerViewAdapter() {
        recycler.setGridLayout(4);

        recycler.getRecyclerView().setHasFixedSize(false);
        //添加item装饰器
        recycler.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtil.dp2px(10, getMyContext()), true));

        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                recycler.setPullLoadMoreCompleted();
            }
        });
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(true);

        list = new ArrayList<>();
        adapter = new SelectTopicTypeListAdapter(getMyActivity(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int posi) {
                // This is the adapter's currently selected position, -1 when there is none. The
                // bounds check skips a stale index after the list was replaced with a shorter one.
                int selectPosi = adapter.getSelectPosi();
                if (selectPosi != -1&&selectPosi<list.size()) {
                    list.get(selectPosi).setSelect(false);
                    adapter.notifyItemChanged(selectPosi);
                }

                // Clicking the row that is already selected clears it and sets it again, so it
                // stays selected; a click can never leave no selection.
                TopicTypeEntity entity = list.get(posi);
                entity.setSelect(true);
                selctTypeEntity=entity;
                adapter.notifyItemChanged(posi);
            }
        });
        recycler.setAdapter(adapter);
    }

    @Override
    protected void executeMoreMethod() {
        getData();
    }

    /**
     * 获取数据
     */
    public void getData() {
        new MyRequest("http://www.app-host.example/appTxsgEvents/selectTopicTypeList", HttpMethod.GET, getMyActivity()).setNeedProgressDialog(true).setOtherErrorShowMsg("获取失败，可下拉刷新再次获取").setProgressMsg("获取数据中..")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        // If the server reports failure, the old list is kept and a toast suggests
                        // pulling to refresh.
                        if (serverResultEntity.isResult()) {
                            List<TopicTypeEntity> list = JSON.parseArray(serverResultEntity.getData(), TopicTypeEntity.class);

                            if (list != null && list.size() > 0) {
                                SelectTopicTypeActivity.this.list.clear();
                                SelectTopicTypeActivity.this.list.addAll(list);

                                // Looks up the caller's choice in the fresh list. When there is
                                // none, or it is not found, the first category becomes the
                                // default, so a non-empty load always leaves something to save.
                                int i = getSelectPosi();
                                if (i == -1) {
                                    SelectTopicTypeActivity.this.list.get(0).setSelect(true);
                                    selctTypeEntity = SelectTopicTypeActivity.this.list.get(0);//设置默认选中的
                                } else {
                                    SelectTopicTypeActivity.this.list.get(getSelectPosi()).setSelect(true);
                                    selctTypeEntity = SelectTopicTypeActivity.this.list.get(i);
                                }

                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty data array keeps the old list and only shows a toast.
                                showToastShortTime("暂无数据");
                            }
                        } else {
                            showToastShortTime("获取失败，可下拉刷新再次获取");
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    //二分，获取选择的类别
    private int getSelectPosi() {
        // Without a pick there is no position to find.
        if (selctTypeEntity == null || StrUtil.isEmpty(selctTypeEntity.getTopic_type_id()))
            return -1;

        // Binary search on the numeric value StrUtil.getZeroInt gives for each topic_type_id; it
        // finds the entry only when list is in ascending order of that value. Example with ids 3,
        // 7, 9, 12 and a pick of 9: mid=1 gives 7<9 so low=2, then mid=2 matches and 2 is
        // returned.
        int low = 0;
        int high = list.size() - 1;
        int mid = -1;
        while (low <= high) {
            mid = (low + high) / 2;
            int selectTypeId = StrUtil.getZeroInt(selctTypeEntity.getTopic_type_id());
            int id = StrUtil.getZeroInt(list.get(mid).getTopic_type_id());
            if (selectTypeId == id) {
                return mid;
            } else if (selectTypeId < id) {
                high = mid - 1;
            } else {
                low = mid + 1;
            }
        }

        // Not found. This includes an empty list, where high starts at -1 and the loop never runs.
        return -1;
    }
}
