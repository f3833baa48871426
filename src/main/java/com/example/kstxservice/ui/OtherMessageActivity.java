/*
 * Lists the messages of one message category in a pull-to-refresh, load-more list, and a tapped
 * item's link opens in an external viewer. initData reads the category ID and title from the
 * Intent, wires the refresh callbacks and binds the adapter to the shared list. getData is the
 * only loader. The first load and pull-to-refresh replace the list from offset 0, and load-more
 * appends from the current list size. Each successful response also broadcasts the ID back, so the
 * previous page can clear its unread count.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.OtherMessageDetailRecyListAdapter;
import com.example.kstxservice.entity.OtherMessageEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import org.xutils.http.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：某一平台分类下的消息列表(id 为分类消息id)
 */
public class OtherMessageActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    private OtherMessageDetailRecyListAdapter adapter;
    /**
     * Backing list shared with the adapter. getData changes it in place and then notifies the
     * adapter, and its size is the offset for the next page.
     */
    private List<OtherMessageEntity> list = new ArrayList<>();
    /**
     * Category message ID from the Intent. It is sent as message_id and echoed in the read
     * broadcast.
     */
    private String id;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_other_message);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
        String title = getIntent().getStringExtra("title");
        // A missing or empty title falls back to the generic "消息".
        topBar.setTitle(StrUtil.isEmpty(title) ? "消息" : title);
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });
        recycler.setLinearLayout();
        recycler.setPullRefreshEnable(true);
        recycler.setPushRefreshEnable(true);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData(false);
            }

            @Override
            public void onLoadMore() {
                getData(true);
            }
        });
        adapter = new OtherMessageDetailRecyListAdapter(getMyContext(), list);
        adapter.setMoreContentItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.getItem(position).getLink_url()));
                // resolveActivity returns null when no installed app can handle the link. In that
                // case the tap does nothing instead of starting an activity that cannot open.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    myStartActivity(intent);
                }
            }
        });
        recycler.setAdapter(adapter);
    }

    @Override
    protected void executeMoreMethod() {
        getData(false);
    }

    /**
     * Pages in steps of 20. A refresh sends limitStart 0 and clears the list on success. A
     * load-more sends the current list size, so with 40 items loaded the next request starts at
     * 40.
     */
    private void getData(final boolean isLoadMore) {
        new MyRequest("http://www.service.example/appMessageTypeClassify/selectMessageDetailList", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("获取数据中..").setOtherErrorShowMsg("获取消息失败")
                .addStringParameter("message_id", id)
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("limitStart", isLoadMore ? String.valueOf(list.size()) : "0")
                .addStringParameter("limit", "20")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // 已读：通知消息列表清除未读数
                        Intent intent = new Intent();
                        // This broadcast goes out on every successful response, refreshes and
                        // load-mores alike. It is sent before the body is parsed, so it fires even
                        // when result is false.
                        intent.setAction(getPrePageBroadcastre());
                        intent.putExtra("id", id);
                        sendMyBroadCast(intent);
                        JSONObject json = JSON.parseObject(result);
                        // data is null whenever result is false. A refresh still clears the list
                        // in that case, so a refresh whose result is false leaves the screen
                        // empty.
                        List<OtherMessageEntity> data = json.getBooleanValue("result") ? JSON.parseArray(json.getString("data"), OtherMessageEntity.class) : null;
                        if (!isLoadMore) {
                            list.clear();
                        }
                        if (data != null) {
                            list.addAll(data);
                        }
                        adapter.notifyDataSetChanged();
                        // The toast shows for any null or empty page, including a first load that
                        // has no messages.
                        if (data == null || data.isEmpty()) {
                            showToastShortTime("暂无更多消息");
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // The indicator is reset in the finish callback rather than in onSuccess,
                        // so ending a refresh or load-more does not depend on the body parsing.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }
}
