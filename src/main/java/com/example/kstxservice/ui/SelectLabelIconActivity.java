/*
 * Shows label icons fetched from the server in a three-column grid and hands the tapped one back
 * through a broadcast. getData, run on the initial load and on pull-to-refresh, replaces the
 * contents of the list the adapter was built with. An item tap broadcasts that entry under "data",
 * using the entity's simple class name as the action, then finishes the page.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.LabelIconRecyClerListAdater;
import com.example.kstxservice.entity.HistoryMuseumThemeEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 选择标签图标
 */

public class SelectLabelIconActivity extends BaseAppCompatActivity {
    private PullLoadMoreRecyclerView recycler;
    private LabelIconRecyClerListAdater adapter;
    private List<HistoryMuseumThemeEntity> list;
    private MyTopBar topBar;
    private View no_content;

    public static void jumpActivity(Context context) {
        context.startActivity(new Intent(context, SelectLabelIconActivity.class));
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_select_label_icon);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
        no_content = findViewById(R.id.no_content);
    }

    @Override
    protected void initTopBarData() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setTitle("选择图标");
    }

    @Override
    protected void initData() {
        setRecyclerViewAdapter();
    }


    private void setRecyclerViewAdapter() {

        list = new ArrayList<>();

        recycler.setGridLayout(3);
        // The 15 dp gap is converted to pixels for the three-column spacing decoration.
        recycler.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtil.dp2px(15.0f, getMyContext()), true));

        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                // Nothing is paged, so this only ends the loading state.
                recycler.setPullLoadMoreCompleted();

            }
        });
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(true);
        adapter = new LabelIconRecyClerListAdater(this, list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int pos) {
                //选择主题
                HistoryMuseumThemeEntity themeEntity = list.get(pos);
                // pos indexes list, the same object the adapter displays, so the entry matches
                // what was tapped.
                Intent intent = new Intent();
                intent.setAction(HistoryMuseumThemeEntity.class.getSimpleName());
                intent.putExtra("data", themeEntity);
                sendMyBroadCast(intent);
                myFinish();
            }
        });

        recycler.setAdapter(adapter);
        // no_content is shown by the recycler while the list has no entries.
        recycler.getRecyclerView().setEmptyView(no_content);


    }


    @Override
    protected void executeMoreMethod() {
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Without a user the request is skipped, but the refresh state is still ended so the
        // spinner stops.
        if (userIsNull(true)) {
            recycler.setPullLoadMoreCompleted();
            return;
        }
        new MyRequest("http://api.service.example/appLabel/selectLabelIconList", HttpMethod.GET, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity resultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        if (resultEntity.isResult()) {
                            List<HistoryMuseumThemeEntity> listNow = JSON.parseArray(resultEntity.getData(), HistoryMuseumThemeEntity.class);
                            // An empty or missing array keeps the icons already shown and only
                            // shows a toast, the same as a false result flag.
                            if (listNow != null && listNow.size() > 0) {
                                list.clear();
                                list.addAll(listNow);
                                adapter.notifyDataSetChanged();
                            } else {
                                showToastShortTime("没有更多数据了");
                            }

                        } else {
                            showToastShortTime("没有更多数据了");
                        }

                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends the refresh state whether the request succeeded or failed.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }
}
