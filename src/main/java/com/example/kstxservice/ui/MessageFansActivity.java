/*
 * Shows a paged list of the fans of the account whose id arrives in the "userID" extra, and lets
 * the signed-in user follow or unfollow each listed person. Pull-down refresh and pull-up load
 * both go through getData, which keeps the paging offset in limitStart and either replaces or
 * appends rows. addAttention and cancelAttention post one request each, then update that single
 * row and broadcast the change. A receiver registered in registerBroadCast applies attention
 * broadcasts to the row with the same followed_id. The list is shared state behind the adapter, so
 * each change to it is paired with an adapter notify call.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.MessageFansListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.AttentionEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/*
* 粉丝列表*/
public class MessageFansActivity extends BaseAppCompatActivity {

    private MyTopBar topBar;
    private PullLoadMoreRecyclerView recyclerView;
    private MessageFansListAdapter adapter;
    /**
     * Rows shown by the adapter, which is built with this list. After every change here the code
     * calls the matching notify method on the adapter.
     */
    private List<AttentionEntity> list;
    /**
     * Id of the account whose fans are listed. It is sent as account_id, while getUserID(), the
     * signed-in account, is sent separately as sys_account_id.
     */
    private String userID;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_message_fans);
    }

    @Override
    public void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        userID = getMyIntent().getStringExtra("userID");
        topBar.setTitle("粉丝");
        // Created before setRecyclerViewAdapter runs, so the adapter and both click handlers
        // receive a non-null list.
        list = new ArrayList<>();

        setRecyclerViewAdapter();
    }

    private void setRecyclerViewAdapter() {
        recyclerView.setLinearLayout();
        // Both gestures go to getData: refresh passes true to restart from offset 0, and load-more
        // passes false to continue from limitStart.
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData(true);
            }

            @Override
            public void onLoadMore() {
                getData(false);
            }
        });
        recyclerView.setPullRefreshEnable(true);
        recyclerView.setPushRefreshEnable(true);
        adapter = new MessageFansListAdapter(this, list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                PersonalHomePageActivity.jumpToTheActivity(getMyContext(),list.get(position).getFollowed_id());
            }
        });
        adapter.setAttentionBtnClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                AttentionEntity entity = list.get(position);
                // Rows whose followed_id equals the signed-in user are skipped, so the button does
                // nothing for oneself.
                if (!entity.getFollowed_id().equals(getUserID())) {//不能关注自己
                    // An isAttention of "0" or empty means not followed and leads to a follow. "1"
                    // and "2" both count as followed and lead to a cancel. Any other value matches
                    // neither test and does nothing.
                    if ("0".equals(entity.getIsAttention()) || StrUtil.isEmpty(entity.getIsAttention())) {//没关注，做关注操作
                        addAttention(position);
                    }
                    if ("1".equals(entity.getIsAttention()) || "2".equals(entity.getIsAttention())) {//关注或互相关注，做取消操作
                        cancelAttention(position);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void executeMoreMethod() {
        // First load once the screen is set up, done as a refresh from offset 0.
        getData(true);
    }

    @Override
    protected void registerBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("attention_broadcast_intentfilter");
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Matching is by followed_id, so a broadcast without an entity or without that id
                // is ignored.
                AttentionEntity entity1 = intent.getParcelableExtra("data");
                if (entity1 == null || StrUtil.isEmpty(entity1.getFollowed_id())) {
                    return;
                }
                // Only the first row with the same followed_id is updated; the loop then stops.
                for (int i = 0; i < list.size(); i++) {
                    AttentionEntity entity = list.get(i);
                    if (entity1.getFollowed_id().equals(entity.getFollowed_id())) {
                        // For an unfollow ("0" or empty), the existing row keeps its data and only
                        // its attention state and follower_id are cleared to null. Any other state
                        // replaces the whole row with the received entity.
                        if ("0".equals(entity1.getIsAttention()) || StrUtil.isEmpty(entity1.getIsAttention())) {
                            entity.setIsAttention(null);
                            entity.setFollower_id(null);
                        } else {
                            list.set(i, entity1);
                        }
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }, filter);

    }

    /**
     * Offset for the next load-more request. A refresh sets it to the size of the returned page,
     * and each appended page adds its size. Example: a refresh that returns 20 rows sets it to 20,
     * and the next load-more sends 20 and leaves it at 40.
     */
    int limitStart = 0;

    //type 为 true 下拉刷新，为 false 上拉加载
    public void getData(final boolean type) {
        // Without a target id there is nothing to query, so only a toast is shown.
        if (StrUtil.isEmpty(userID)) {
            showToastShortTime("粉丝数据有误");
            return;
        }
        // The limit is the page size. A refresh always sends limitStart "0" whatever the stored
        // offset is, and a load-more sends the stored offset.
        new MyRequest("http://www.service-host.example/appAttention/selectFansList", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("数据获取失败")
                .addStringParameter("account_id", userID)
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", type ? "0" : String.valueOf(limitStart))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        {
                            // Before parsing, a broadcast is sent with the action taken from the
                            // "BroadcastReceiver" intent extra. This happens on every successful
                            // response, whether or not the result flag is true.
                            Intent intent = new Intent();
                            intent.setAction(getMyIntent().getStringExtra("BroadcastReceiver"));
                            sendMyBroadCast(intent);
                        }
                        JSONObject json = JSON.parseObject(result);
                        if (json.getBoolean("result")) {
                            List<AttentionEntity> newlist = JSON.parseArray(json.getString("data"), AttentionEntity.class);
                            if (newlist != null && newlist.size() > 0) {
                                // A refresh replaces all rows and resets the offset to the page
                                // length. A load-more appends and notifies only the inserted
                                // range, which starts at the old size. Example: 20 existing rows
                                // plus 10 new ones insert positions 20 to 29, and the offset
                                // becomes 30.
                                if (type) {
                                    list.clear();
                                    list.addAll(newlist);
                                    adapter.notifyDataSetChanged();
                                    limitStart = newlist.size();
                                } else {
                                    int positionStart = list.size();
                                    list.addAll(newlist);
                                    adapter.notifyItemRangeInserted(positionStart, newlist.size());
                                    limitStart +=newlist.size();
                                }
                            } else {
                                // An empty page on refresh clears the list and resets the offset
                                // to 0. On load-more the existing rows stay. Both cases show the
                                // no-more-data toast.
                                if (type) {
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                    limitStart = 0;
                                }
                                showToastShortTime("没有更多数据了");
                            }
                        } else {
                            // When the result flag is false, the server's message is shown and the
                            // list is left unchanged.
                            showToastShortTime(json.getString("message"));
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after both success and error, and ends the pull refresh or
                        // load-more state in either case.
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    /*添加关注*/
    public void addAttention(final int position) {
        // Stops here when userIsNull(true) reports that there is no user, so no request is sent.
        if (userIsNull(true))
            return;
        // The signed-in user becomes the follower, and the row's followed_id becomes the followed
        // account.
        new MyRequest("http://www.service-host.example/appAttention/insertUserAttention", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("添加关注中..")
                .setOtherErrorShowMsg("添加关注失败")
                .addStringParameter("follower_id", getUserID())
                .addStringParameter("followed_id", list.get(position).getFollowed_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        JSONObject json = JSON.parseObject(result);
                        // The server message is shown whatever the outcome.
                        showToastShortTime(json.getString("message"));
                        if (json.getBoolean("result")) {
                            // The server returns the new attention record. It replaces the row
                            // only if it carries a follower_id, and it is then broadcast through
                            // sendAttentionAdd.
                            AttentionEntity entity = JSON.parseObject(json.getString("data"), AttentionEntity.class);
                            if (entity == null || StrUtil.isEmpty(entity.getFollower_id())) {
                                return;
                            }
                            list.set(position, entity);
                            adapter.notifyItemChanged(position);
                            AttentionEntity.sendAttentionAdd(getMyContext(), entity);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    public void cancelAttention(final int position) {
        if (userIsNull(true))
            return;
        // Same parameters as addAttention, posted to the cancel endpoint.
        new MyRequest("http://www.service-host.example/appAttention/cancelUserAttention", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("取消关注中..")
                .setOtherErrorShowMsg("取消关注失败")
                .addStringParameter("follower_id", getUserID())
                .addStringParameter("followed_id", list.get(position).getFollowed_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        JSONObject json = JSON.parseObject(result);
                        showToastShortTime(json.getString("message"));
                        if (json.getBoolean("result")) {
                            // The row entity is broadcast before it is changed here. It is then
                            // marked with an empty follower_id and isAttention "0", which the
                            // click handler treats as not followed.
                            AttentionEntity.sendCancelAttention(getMyContext(), list.get(position));
                            AttentionEntity entity = list.get(position);
                            entity.setFollower_id("");
                            entity.setIsAttention("0");
                            list.set(position, entity);
                            adapter.notifyItemChanged(position);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

}
