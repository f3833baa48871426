/*
 * Shows a paged, pull-to-refresh list of the fans of the user whose id arrives in the "userID"
 * extra, and lets the viewer follow or unfollow each row. initData creates the shared list and
 * wires the adapter, executeMoreMethod starts the first refresh, and getData fills the list page
 * by page using the limitStart offset. Follow and unfollow requests edit or replace a single row
 * and redraw only that position. A registered broadcast receiver keeps rows in step with follow
 * changes made on other screens, and the one list instance is shared by the adapter, the click
 * handlers, the receiver and every network callback.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.FansListAdapter;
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

public class FansRecyListActivity extends BaseAppCompatActivity {

    private MyTopBar topBar;
    private PullLoadMoreRecyclerView recyclerView;
    private FansListAdapter adapter;

    /**
     * Backing list handed to the adapter by reference; it is only assigned once in initData and
     * afterwards mutated in place (clear, addAll, set), so the adapter keeps seeing the same
     * instance.
     */
    private List<AttentionEntity> list;
    /**
     * Whose fans are listed; read from the launching intent, and when it is empty getData shows a
     * toast instead of sending a request.
     */
    private String userID;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_fans_recy_list);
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

        // Must exist before setRecyclerViewAdapter runs, because that method passes this exact
        // instance to the adapter.
        list = new ArrayList<>();

        setRecyclerViewAdapter();


    }

    private void setRecyclerViewAdapter() {
        recyclerView.setLinearLayout();
        // Pulling down reloads from offset 0, while pushing up at the end asks for the next page
        // starting at limitStart.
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
        adapter = new FansListAdapter(this, list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the personal home page of the tapped row, identified by that row's
                // followed_id.
                PersonalHomePageActivity.jumpToTheActivity(getMyContext(), list.get(position).getFollowed_id());
            }
        });
        adapter.setAttentionBtnClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                AttentionEntity entity = list.get(position);
                // Taps are ignored on a row whose followed_id equals the logged-in user's id. An
                // isAttention of "0", null or empty sends a follow request, and "1" or "2" sends
                // an unfollow request. Because the value sets do not overlap, at most one request
                // runs, and any other value does nothing.
                if (!entity.getFollowed_id().equals(getUserID())) {
                    if ("0".equals(entity.getIsAttention()) || StrUtil.isEmpty(entity.getIsAttention())) {
                        addAttention(position);
                    }
                    if ("1".equals(entity.getIsAttention()) || "2".equals(entity.getIsAttention())) {
                        cancelAttention(position);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void executeMoreMethod() {
        // The first load runs as a refresh, so limitStart is set from the size of the first page
        // returned.
        getData(true);
    }

    @Override
    protected void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("attention_broadcast_intentfilter");
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // For a broadcast entity with a followed_id, finds the first row with the same
                // followed_id. An isAttention of "0", null or empty clears that row's isAttention
                // and follower_id in place, and any other value replaces the whole row with the
                // broadcast entity. The loop stops at the first match, so only one row is redrawn.
                AttentionEntity attIntent = intent.getParcelableExtra("data");
                if (attIntent != null && !StrUtil.isEmpty(attIntent.getFollowed_id())) {
                    for (int i = 0; i < list.size(); i++) {
                        AttentionEntity entity = list.get(i);
                        if (attIntent.getFollowed_id().equals(entity.getFollowed_id())) {
                            if ("0".equals(attIntent.getIsAttention()) || StrUtil.isEmpty(attIntent.getIsAttention())) {
                                entity.setIsAttention(null);
                                entity.setFollower_id(null);
                            } else {
                                list.set(i, attIntent);
                            }
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }
        }, intentFilter);
    }


    /**
     * Offset of the next page, equal to the rows loaded so far: a refresh returning 10 rows sets
     * it to 10, and a load-more returning 5 more raises it to 15. Only getData's success callback
     * changes it.
     */
    int limitStart = 0;

    /**
     * 网络请求获取数据
     *
     * @param isRefresh 是否是刷新
     */
    public void getData(boolean isRefresh) {
        // Without a user id no request is sent at all.
        if (StrUtil.isEmpty(userID)) {
            showToastShortTime("粉丝数据有误");
        } else {
            // Asks for up to Constants.LOADMORECOUNT fans of userID, starting at offset 0 for a
            // refresh or at limitStart for load-more. sys_account_id carries the viewer's own id.
            new MyRequest("http://www.service.example/appAttention/selectFansList", HttpMethod.POST, this).setNeedProgressDialog(true)
                    .setProgressMsg("获取数据中..")
                    .setOtherErrorShowMsg("数据获取失败")
                    .addStringParameter("account_id", userID)
                    .addStringParameter("sys_account_id", getUserID())
                    .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                    .addStringParameter("limitStart", isRefresh ? "0" : String.valueOf(limitStart))
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            Intent i = new Intent();
                            // Sends a broadcast to whatever action the caller passed in the
                            // "BroadcastReceiver" extra, before the response is parsed and
                            // whatever its result field says.
                            i.setAction(getMyIntent().getStringExtra("BroadcastReceiver"));
                            sendMyBroadCast(i);
                            JSONObject object = JSON.parseObject(response);
                            if (object.getBoolean("result")) {
                                List<AttentionEntity> list2 = JSON.parseArray(object.getString("data"), AttentionEntity.class);
                                if (list2 != null && list2.size() > 0) {
                                    // A refresh replaces all rows and resets the offset to the
                                    // page size. A load-more appends and notifies only the
                                    // inserted range, which starts at the old size: with 10 rows
                                    // held and 5 returned this is notifyItemRangeInserted(10, 5).
                                    if (isRefresh) {
                                        list.clear();
                                        list.addAll(list2);
                                        adapter.notifyDataSetChanged();
                                        limitStart = list2.size();
                                    } else {
                                        int startPoint = list.size();
                                        list.addAll(list2);
                                        adapter.notifyItemRangeInserted(startPoint, list2.size());
                                        limitStart += list2.size();
                                    }
                                } else {
                                    // An empty or missing page on refresh empties the list and
                                    // resets the offset to 0, while on load-more the rows and
                                    // offset stay unchanged. Both cases show the no-more-data
                                    // toast.
                                    if (isRefresh) {
                                        list.clear();
                                        adapter.notifyDataSetChanged();
                                        limitStart = 0;
                                    }
                                    showToastShortTime("没有更多数据了");
                                }
                            } else {
                                // A false result leaves the list untouched and shows the server's
                                // message.
                                showToastShortTime(object.getString("message"));
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            // Ends the refresh or load-more indicator once the request finishes,
                            // on success and on error alike.
                            recyclerView.setPullLoadMoreCompleted();
                        }
                    });
        }
    }


    /**
     * 关注
     */
    public void addAttention(final int position) {
        // Proceeds only when userIsNull(true) returns false.
        if (!userIsNull(true)) {
            // The tapped position is captured now and written back in the callback, so the list
            // must keep the same order while the request is in flight.
            new MyRequest("http://www.service.example/appAttention/insertUserAttention", HttpMethod.POST, this).setNeedProgressDialog(true)
                    .setProgressMsg("添加关注中..")
                    .setOtherErrorShowMsg("添加关注失败")
                    .addStringParameter("follower_id", getUserID())//关注人id
                    .addStringParameter("followed_id", list.get(position).getFollowed_id())//被关注人id
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            JSONObject object = JSON.parseObject(response);
                            showToastShortTime(object.getString("message"));
                            // The server's message is shown either way. On success with a returned
                            // entity that has a follower_id, that entity replaces the row and is
                            // broadcast through AttentionEntity.sendAttentionAdd.
                            if (object.getBoolean("result")) {
                                AttentionEntity attentionEntity = JSON.parseObject(object.getString("data"), AttentionEntity.class);
                                if (attentionEntity != null && !StrUtil.isEmpty(attentionEntity.getFollower_id())) {
                                    list.set(position, attentionEntity);
                                    adapter.notifyItemChanged(position);
                                    AttentionEntity.sendAttentionAdd(getMyContext(), attentionEntity);
                                }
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

    /**
     * 取消关注
     */
    public void cancelAttention(final int position) {
        if (!userIsNull(true)) {
            new MyRequest("http://www.service.example/appAttention/cancelUserAttention", HttpMethod.POST, this).setNeedProgressDialog(true)
                    .setProgressMsg("取消关注中..")
                    .setOtherErrorShowMsg("取消关注失败")
                    .addStringParameter("follower_id", getUserID())//关注人id
                    .addStringParameter("followed_id", list.get(position).getFollowed_id())//被关注人id
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            JSONObject object = JSON.parseObject(response);
                            showToastShortTime(object.getString("message"));
                            if (object.getBoolean("result")) {
                                // The cancel broadcast is sent with the row before it is edited.
                                // The row is then marked unfollowed in place with an empty
                                // follower_id and isAttention "0", a state the tap handler treats
                                // as follow-again.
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

}
