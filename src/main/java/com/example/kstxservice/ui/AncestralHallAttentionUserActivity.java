/*
 * Shows the users who follow one ancestral hall and lets the signed-in user follow or unfollow it.
 * initData reads the hall from the launching intent and closes the screen if the hall or its
 * temple_id is missing; otherwise it builds the paged recycler over the shared list.
 * executeMoreMethod, once a user is present, loads the first page of followers and asks whether
 * this user already follows, which sets collect_id and isAttention. The attention button follows
 * or cancels based on isAttention. Each successful reply edits the shared list in place, notifies
 * the adapter by position, updates the button text and broadcasts the changed hall.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.AncestralAttentionUserRecyListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.AncestralHallEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.http.HttpMethod;

//宗祠 关注人员的信息
public class AncestralHallAttentionUserActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private MyTopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    private List<UserEntity> list;
    private AncestralAttentionUserRecyListAdapter adapter;
    private TextView attention;
    /**
     * Becomes true once the server returns a non-empty collect id for this user, and decides
     * whether a click follows or cancels; while it is still false, a click tries to follow.
     */
    private boolean isAttention;
    private AncestralHallEntity ancestralHallEntity;
    /**
     * Id of the user's follow record, which the cancel request needs; it is set by
     * getAttentionData or by a successful follow, and is always copied into ancestralHallEntity
     * too.
     */
    private String collect_id;//关注ID

    @Override
    protected void setView() {
        setContentView(R.layout.activity_ancestral_hall_attention_user);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
        attention = (TextView) findViewById(R.id.attention);
        attention.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        topBar.setTitle("关注");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {

            }
        });

        // The hall must carry a temple_id because every request below sends it.
        ancestralHallEntity = getMyIntent().getParcelableExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY);

        if (ancestralHallEntity == null || StrUtil.isEmpty(ancestralHallEntity.getTemple_id())) {
            showToastShortTime("数据有误，无法操作");
            myFinish();
        } else {
            setRecyclerViewAdapter();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attention:
                if (isAttention) {

                    cancelAttetion();
                } else {
                    goAttetion();
                }
                break;
        }
    }


    private void setRecyclerViewAdapter() {
        list = new ArrayList<>();
        recycler.setLinearLayout();
        recycler.getRecyclerView().setHasFixedSize(false);
        // Pulling down reloads from offset 0; pushing at the bottom appends the next page,
        // starting at the current list size.
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getListData(false);
            }

            @Override
            public void onLoadMore() {
                getListData(true);
            }
        });
        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);
        // The adapter holds this same list instance, so every later change to list must be
        // followed by a matching notify call.
        adapter = new AncestralAttentionUserRecyListAdapter(getMyContext(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the shared list, which the adapter also renders, so the tapped
                // row and the opened account match.
                PersonalHomePageActivity.jumpToTheActivity(getMyContext(), list.get(position).getSys_account_id());
            }
        });
        recycler.setAdapter(adapter);
    }

    @Override
    protected void executeMoreMethod() {
        // All three requests send getUserID, so they run only when userIsNull reports a user.
        if (!userIsNull(true)) {
            getListData(false);//获取关注列表
            getAttentionData();
        }
    }


    /**
     * 获取关注列表
     *
     * @param ispush 是否加载更多
     */
    public void getListData(final boolean ispush) {
        MyRequest myRequest = new MyRequest("http://www.service.example/appTemple/selectTempleUserCollectList",
                HttpMethod.POST, getMyActivity()).
                setNeedProgressDialog(true).
                setOtherErrorShowMsg("获取失败，可下拉刷新再次获取").
                setProgressMsg("获取数据中..").
                addStringParameter("temple_id", ancestralHallEntity.getTemple_id()).
                addStringParameter("sys_account_id", getUserID()).
                addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT));
        // Paging offset: with 10 rows already loaded, load-more sends limitStart 10 and the server
        // returns the following rows; a refresh always sends 0.
        if (ispush) {
            myRequest.addStringParameter("limitStart", String.valueOf(list.size()));
        } else {
            myRequest.addStringParameter("limitStart", String.valueOf(0));
        }
        myRequest.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // A broadcast goes to the action named by the launching intent's
                // "BroadcastReceiver" extra on every successful reply, before the body is even
                // checked.
                Intent b = new Intent();
                b.setAction(getMyIntent().getStringExtra("BroadcastReceiver"));
                sendMyBroadCast(b);
                ServerResultEntity serverResultEntity = JSONObject.parseObject(result, ServerResultEntity.class);
                if (serverResultEntity.isResult()) {
                    List<UserEntity> list1 = JSON.parseArray(serverResultEntity.getData(), UserEntity.class);
                    if (list1 != null && list1.size() > 0) {
                        if (ispush) {//加载更多
                            // oldSize is read before addAll, so the inserted range starts right
                            // after the old last row.
                            int oldSize = list.size();
                            list.addAll(list1);
                            adapter.notifyItemRangeInserted(oldSize, list1.size());
                        } else { //刷新
                            list.clear();
                            list.addAll(list1);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty page on refresh clears stale rows, while an empty load-more
                        // keeps what is shown; both cases show the "no data" toast.
                        if (!ispush) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                        }
                        showToastShortTime("暂无数据");
                    }
                } else {
                    showToastShortTime("数据有误");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // This stops the refresh or load-more indicator whether the request succeeded or
                // failed.
                recycler.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * 判断当前用户是否关注该宗祠
     */
    public void getAttentionData() {
        // Runs without a progress dialog, alongside the first list request.
        MyRequest myRequest = new MyRequest("http://www.service.example/appTemple/selectUserIsCollectTemple",
                HttpMethod.POST, getMyActivity()).setNeedProgressDialog(false).
                addStringParameter("temple_id", ancestralHallEntity.getTemple_id()).
                addStringParameter("sys_account_id", getUserID());
        myRequest.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                ServerResultEntity serverResultEntity = JSONObject.parseObject(result, ServerResultEntity.class);
                if (serverResultEntity.isResult()) {
                    // data is the collect id. When it is empty, isAttention and the button text
                    // are left unchanged, so a later click still tries to follow.
                    collect_id = serverResultEntity.getData();
                    ancestralHallEntity.setCollect_id(collect_id);
                    if (!StrUtil.isEmpty(collect_id)) {
                        isAttention = true;
                        setAttention();
                    }
                }

            }
        });
    }

    private void setAttention() {
        attention.setText(isAttention ? "取消关注" : "关注");
    }

    /**
     * 添加关注
     */
    public void goAttetion() {
        if (!userIsNull(true)) {
            MyRequest myRequest = new MyRequest("http://www.service.example/appusercollect/insertUserCollect",
                    HttpMethod.POST, getMyActivity()).
                    setNeedProgressDialog(true).
                    setProgressMsg("关注中..").
                    setOtherErrorShowMsg("关注失败..").
                    addStringParameter("sys_account_id", getUserID()).
                    addStringParameter("event_id", ancestralHallEntity.getTemple_id()).
                    addStringParameter("type", "6");
            myRequest.execute(new InternetCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    ServerResultEntity serverResultEntity = JSONObject.parseObject(result, ServerResultEntity.class);
                    showToastShortTime(serverResultEntity.getMessage());
                    if (serverResultEntity.isResult()) {//成功
                        /**插入数据到首位处并刷新列表处**/
                        UserEntity userEntity = JSON.parseObject(serverResultEntity.getData(), UserEntity.class);
                        if (userEntity != null && !StrUtil.isEmpty(userEntity.getSys_account_id())) {
                            collect_id = userEntity.getCollect_number();
                            ancestralHallEntity.setCollect_id(collect_id);
                            // If the user is already the top row, that row is replaced rather than
                            // duplicated.
                            if (list.size() > 0 && userEntity.getSys_account_id().equals(list.get(0).getSys_account_id())) {//第一个就是当前用户
                                list.set(0, userEntity);
                                adapter.notifyItemChanged(0);
                            } else {
                                list.add(0, userEntity);
                                adapter.notifyItemInserted(0);
                                // After the insert the size is at least 1, so rebinding starts at
                                // row 1; with 4 rows before, the list now has 5 and rows 1 onward
                                // are refreshed.
                                adapter.notifyItemRangeChanged(list.size() > 0 ? 1 : 0, list.size());//刷新插入位置之后的item
                                smoothMoveToPosition(recycler.getRecyclerView(), 0);
                            }
                        } else {
                            // An entry without sys_account_id ends here after the toast has shown,
                            // leaving isAttention, the button and the broadcast untouched.
                            return;
                        }
                        isAttention = true;
                        setAttention();
                        sendAncestralBoardcast("isAdd");
                    }
                }
            });
        }
    }

    // 广播通知关注状态的变化
    public void sendAncestralBoardcast(String action) {
        // Receivers get the hall, with its current collect_id, under the ANCESTRAL_HALL_ENTITY
        // action, plus an "Action" extra of "isAdd" or "isDelete"; currentCreateType is set to 2
        // before sending.
        ancestralHallEntity.setCurrentCreateType(2);
        Intent b = new Intent();
        b.putExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY, ancestralHallEntity);
        b.putExtra("Action", action);
        b.setAction(AncestralHallEntity.ANCESTRAL_HALL_ENTITY);
        sendMyBroadCast(b);
    }

    /**
     * 取消关注
     */
    public void cancelAttetion() {
        if (!userIsNull(true)) {
            MyRequest myRequest = new MyRequest("http://www.service.example/appusercollect/cancelUserCollect",
                    HttpMethod.POST, getMyActivity()).
                    setNeedProgressDialog(true).
                    setOtherErrorShowMsg("操作失败").
                    setProgressMsg("取消关注中..").
                    addStringParameter("collect_id", collect_id).
                    addStringParameter("sys_account_id", getUserID());
            myRequest.execute(new InternetCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                    showToastShortTime(serverResultEntity.getMessage());
                    if (serverResultEntity.isResult()) {
                        /**删除数据处并刷新数据**/
                        isAttention = false;
                        setAttention();
                        // The row is removed by the current user's account id, not by collect id.
                        removeAttetionUser(getUserID());
                        sendAncestralBoardcast("isDelete");
                    }
                }
            });
        }
    }

    /**
     * 根据UserId遍历移除该用户
     */
    public void removeAttetionUser(String user_id) {
        if (StrUtil.isEmpty(user_id)) return;
        // position is advanced in step with the iterator, so the notify calls target the removed
        // row; only the first match is removed.
        int position = 0;
        for (Iterator<UserEntity> it = list.iterator(); it.hasNext(); ) {
            UserEntity userEntity = it.next();
            if (user_id.equals(userEntity.getSys_account_id())) {
                it.remove();
                adapter.notifyItemRemoved(position);
                // The count is taken after removal: removing row 2 from 5 leaves 4, so rows 2 and
                // 3 (count 2) are rebound.
                adapter.notifyItemRangeChanged(position, list.size() - position);
                break;
            }
            position++;
        }

    }

}
