/*
 * Shows a pull-to-refresh, paged list of follow relations and lets the user follow or unfollow
 * each entry. The "type" intent extra chooses between two list endpoints: one for a given user's
 * follows, and one for all accounts as seen by the current user. getData sends every refresh and
 * load-more to the chosen endpoint. The list field is shared by the adapter, the request callbacks
 * and a broadcast receiver; each edits it in place and then tells the adapter exactly which rows
 * changed. Follow and unfollow requests update one row by position, and the receiver merges follow
 * changes that arrive as broadcasts.
 */
package com.example.kstxservice.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.AttentionListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.AttentionEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class AttentionRecyListActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    private PullLoadMoreRecyclerView recyclerView;
    private AttentionListAdapter adapter;
    /**
     * Backing list handed to the adapter. After initData it is never replaced, only cleared,
     * refilled, set or inserted into, so the adapter always sees the same object.
     */
    private List<AttentionEntity> list;

    /**
     * Whose follows to load, read from the "userID" intent extra. Both fetch methods refuse to run
     * when it is empty, including the all-accounts one, which does not send it.
     */
    private String userID;
    public static int TYPE_ONLY_CURRENT_PERSONL = 0;
    public static int TYPE_All_PERSONL = 1;
    /**
     * Static, so it is shared by all instances and holds the screen type of whichever instance
     * last ran initData; this class only writes it.
     */
    public static int type = TYPE_ONLY_CURRENT_PERSONL;
    /**
     * Per-instance mode. It picks the endpoint in getData and, when it equals TYPE_All_PERSONL,
     * which id the follow button targets.
     */
    private int screenType = TYPE_ONLY_CURRENT_PERSONL;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_attention_recy_list);

    }

    @Override
    public void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        userID = getMyIntent().getStringExtra("userID");
        // Defaults to the single-user mode when the extra is absent. getData treats any value
        // other than 0 as the all-accounts mode, but the button handler swaps ids only for exactly
        // 1.
        screenType = getMyIntent().getIntExtra("type", TYPE_ONLY_CURRENT_PERSONL);
        type = screenType;

        topBar.setTitle("关注");
        // Must be created before setRecyclerViewAdapter, which passes this list to the adapter.
        list = new ArrayList<>();
        setRecyclerViewAdapter();
    }

    private void setRecyclerViewAdapter() {
        recyclerView.setLinearLayout();
        // Pull-down refresh restarts from offset 0; pull-up load-more appends from the current
        // list size.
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
        adapter = new AttentionListAdapter(this, list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // A row tap opens that account's home page by its sys_account_id.
                PersonalHomePageActivity.jumpToTheActivity(getMyContext(),list.get(position).getSys_account_id());
            }
        });

        adapter.setAttentionBtnClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                AttentionEntity ae = list.get(position);
                // The follow and unfollow requests send followed_id, so copying the system id here
                // makes them target the account shown in the all-accounts list.
                if(screenType == TYPE_All_PERSONL){
                    //所有人的列表里用系统id作为被关注id
                    ae.setFollowed_id(ae.getSys_account_id());
                }
                // Taps on the current user's own account do nothing. An empty or "0" isAttention
                // means not followed and starts a follow; "1" or "2" means followed and starts an
                // unfollow; any other value does nothing. The two checks cannot both match, so one
                // tap sends at most one request.
                if(!ae.getFollowed_id().equals(getUserID())){
                    //不能关注自己的
                    if("0".equals(ae.getIsAttention()) || StrUtil.isEmpty(ae.getIsAttention())) {
                        //没关注
                        addAttention(position);
                    }
                    if("1".equals(ae.getIsAttention())||"2".equals(ae.getIsAttention())) {
                        //已关注
                        cancelAttention(position);
                    }
                }
            }
        });

        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void executeMoreMethod() {
        // Loads the first page through the same path as a pull-down refresh.
        getData(true);
    }

    @Override
    protected void registerBroadCast(){
        IntentFilter filter=new IntentFilter();
        filter.addAction("attention_broadcast_intentfilter");
        // Merges a follow change carried as an AttentionEntity in the "data" extra. Broadcasts
        // with no entity or an empty followed_id are dropped.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                AttentionEntity temp = intent.getParcelableExtra("data");
                if(temp == null || StrUtil.isEmpty(temp.getFollowed_id())){
                    return;
                }
                // Only the first row with the same followed_id is updated, and then the method
                // returns, so a matched change never reaches the insertion step below.
                for(int i = 0;i < list.size();i ++){
                    AttentionEntity item = list.get(i);
                    if(temp.getFollowed_id().equals(item.getFollowed_id())){
                        // An unfollow keeps the row but clears its follow state, so the button
                        // then reads it as not followed. A follow replaces the row with the
                        // received entity.
                        if("0".equals(temp.getIsAttention()) || StrUtil.isEmpty(temp.getIsAttention())){
                            item.setIsAttention(null);
                            item.setFollower_id(null);
                        }else {
                            //更新list
                            list.set(i,temp);
                        }
                        adapter.notifyItemChanged(i);
                        return;
                    }
                }

                // Reached only when no row matched. Unless the "ispublic" extra is true, a new
                // follow (isAttention neither empty nor "0") is inserted at the top; unfollows of
                // accounts not in the list are ignored.
                if(!getMyIntent().getBooleanExtra("ispublic",false)){
                    //非公开则需要检测，公开列表则不需要添加新的数据的。
                    if(!"0".equals(temp.getIsAttention()) && !StrUtil.isEmpty(temp.getIsAttention())){
                        //关注到的是其他没关注过的，需要加到第一个位置
                        list.add(0, temp);
                        adapter.notifyItemInserted(0);
                    }
                }
            }
        },filter);
    }

    /***
     * 决定获取当前人的还是所有人的，都是一样的列表，但是接口不一样
     * @param isRefresh
     */
    public void getData(boolean isRefresh){
        // Only mode 0 uses the single-user endpoint; every other value uses the all-accounts one.
        if(screenType == TYPE_ONLY_CURRENT_PERSONL){
            getDataOnlyPersonal(isRefresh);
        }else{
            getDataAll(isRefresh);
        }
    }

    public void getDataOnlyPersonal(final boolean isRefresh){
        if(StrUtil.isEmpty(userID)){
            showToastShortTime("关注数据有误");
            return;
        }

        // Offset paging: limitStart is "0" on refresh and otherwise the number of rows already
        // shown. For example, with 20 rows loaded the next page asks for limitStart "20" with
        // limit Constants.LOADMORECOUNT. account_id is the user whose follows are listed;
        // sys_account_id is the viewer.
        new MyRequest("http://www.app-server.example/appAttention/selectAttentionList", HttpMethod.POST,this)
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("数据获取失败")
                .addStringParameter("account_id",userID)//看谁的关注
                .addStringParameter("sys_account_id",getUserID())
                .addStringParameter("limit",String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart",isRefresh?"0":String.valueOf(list.size()))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        JSONObject json = JSON.parseObject(result);
                        if (json.getBoolean("result")) {
                            List<AttentionEntity> temp = JSON.parseArray(json.getString("data"),AttentionEntity.class);
                            // A refresh clears the list only when the new page has rows. An empty
                            // page shows the no-more-data toast and keeps the current rows, on
                            // refresh as well as on load-more.
                            if(temp !=null && temp.size() > 0){
                                if(isRefresh){
                                    list.clear();
                                    list.addAll(temp);
                                    adapter.notifyDataSetChanged();
                                }else{
                                    // Appended rows start at the old size; for example, 20 rows
                                    // plus 10 new ones notify positions 20 to 29.
                                    int last = list.size();
                                    list.addAll(temp);
                                    adapter.notifyItemRangeInserted(last, temp.size());
                                }
                            }else{
                                showToastShortTime("没有更多数据了");
                            }
                        }else{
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
                        // Ends the refresh or load-more indicator started by the pull gesture.
                        recyclerView.setPullLoadMoreCompleted();//结束刷新和加载
                    }
                });
    }

    public void getDataAll(final boolean isRefresh){
        // userID is still required here even though this request does not send it.
        if(StrUtil.isEmpty(userID)){
            showToastShortTime("关注数据有误");
            return;
        }

        // Same paging and result handling as getDataOnlyPersonal, but only the viewer's
        // sys_account_id is sent.
        new MyRequest("http://www.app-server.example/appSign/selectAttentionList", HttpMethod.POST,this)
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("数据获取失败")
                .addStringParameter("sys_account_id",getUserID())
                .addStringParameter("limit",String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart",isRefresh?"0":String.valueOf(list.size()))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        JSONObject json = JSON.parseObject(result);
                        if (json.getBoolean("result")) {
                            List<AttentionEntity> temp = JSON.parseArray(json.getString("data"),AttentionEntity.class);
                            if(temp !=null && temp.size() > 0){
                                if(isRefresh){
                                    list.clear();
                                    list.addAll(temp);
                                    adapter.notifyDataSetChanged();
                                }else{
                                    int last = list.size();
                                    list.addAll(temp);
                                    adapter.notifyItemRangeInserted(last, temp.size());
                                }
                            }else{
                                showToastShortTime("没有更多数据了");
                            }
                        }else{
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
                        recyclerView.setPullLoadMoreCompleted();//结束刷新和加载
                    }
                });
    }

    /***
     * 添加关注
     */
    public void addAttention(final int position){
        if(userIsNull(true)){
            return;
        }
        // followed_id is read from the row when the request is built. In the all-accounts list the
        // click handler has already replaced it with the row's system id.
        new MyRequest("http://www.app-server.example/appAttention/insertUserAttention", HttpMethod.POST,this)
                .setNeedProgressDialog(true)
                .setProgressMsg("添加关注中..")
                .setOtherErrorShowMsg("添加关注失败")
                .addStringParameter("follower_id",getUserID())
                .addStringParameter("followed_id",list.get(position).getFollowed_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        JSONObject json = JSON.parseObject(result);
                        // The server message is shown whether or not the follow succeeded.
                        showToastShortTime(json.getString("message"));
                        if (json.getBoolean("result")) {
                            AttentionEntity entity = JSON.parseObject(json.getString("data"),AttentionEntity.class);
                            // The row is replaced by the server's entity only when that entity has
                            // a follower_id. Otherwise the row stays as it was and no notification
                            // is sent.
                            if(entity !=null && !StrUtil.isEmpty(entity.getFollower_id())){
                                //更新自身列表，把自己的list的这个更新了
                                list.set(position, entity);
                                adapter.notifyItemChanged(position);
                                //发起通知，让未被更新的列表里也更新这个数据
                                AttentionEntity.sendAttentionAdd(getMyContext(),entity);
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

    /***
     * 取消关注
     */
    public void cancelAttention(final int position){
        if(userIsNull(true)){
            return;
        }
        // Sends the same follower and followed pair as addAttention, read from the row at request
        // time.
        new MyRequest("http://www.app-server.example/appAttention/cancelUserAttention", HttpMethod.POST,this)
                .setNeedProgressDialog(true)
                .setProgressMsg("取消关注中..")
                .setOtherErrorShowMsg("取消关注失败")
                .addStringParameter("follower_id",getUserID())
                .addStringParameter("followed_id",list.get(position).getFollowed_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        JSONObject json = JSON.parseObject(result);
                        showToastShortTime(json.getString("message"));
                        if (json.getBoolean("result")) {
                            //发起通知，让未被更新的列表里也更新这个数据
                            AttentionEntity.sendCancelAttention(getMyContext(),list.get(position));
                            //更新自己
                            AttentionEntity ae = list.get(position);
                            // Clearing the follower and setting isAttention to "0" makes the next
                            // tap on this row send a follow again.
                            ae.setFollower_id("");
                            ae.setIsAttention("0");
                            list.set(position, ae);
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
