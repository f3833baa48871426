/*
 * Lets the signed-in activity admin pick sponsors from a list loaded from the server, then either
 * posts the chosen ids for one activity or broadcasts them back to the caller. initData reads the
 * preselected comma-joined ids, the activity id and the commit flag from the launching Intent.
 * executeMoreMethod then builds the adapter, loads the list and registers a receiver for add and
 * edit results. Selection lives in each SponsorEntity's select flag inside the shared list, and
 * getSelectedId and getSelectedName turn it into comma-joined strings. hadSelectId is kept in step
 * with taps so a pull-to-refresh reselects the same sponsors, and onDestroy unregisters the
 * receiver.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.SponsorRecyclerListAdater;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.ActivityAdminUserEntity;
import com.example.kstxservice.entity.SponsorEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.dao.ActivityAdminUserDAOHelper;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 选择赞助商的界面
 */

public class SponsorActivity extends BaseAppCompatActivity {

    private MyTopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    private List<SponsorEntity> list;
    private SponsorRecyclerListAdater adapter;
    private Button save;
    private ActivityAdminUserEntity user;
    private ActivityAdminUserDAOHelper userDAOHelper;
    private String activityId;
    /**
     * Comma-joined sponsor ids, e.g. "3,7"; getData reads it after each load to mark matching
     * sponsors as selected.
     */
    private String hadSelectId="";
    /**
     * Chooses what the save button does: when true, the selection is posted to the server; when
     * false, it is only broadcast to the caller.
     */
    private boolean isNeedCommit=false;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_sponsor);
    }

    @Override
    protected void initView() {
        topBar=(MyTopBar)findViewById(R.id.topBar);
        recycler=(PullLoadMoreRecyclerView)findViewById(R.id.recycler);
        save=(Button)findViewById(R.id.save);

    }

    @Override
    protected void initData() {
        Intent intent=getIntent();
        // The "data" extra carries the preselected ids, "id" carries the activity that commitData
        // needs, and "is_need_commit" defaults to false, so save only broadcasts unless the caller
        // opts in.
        hadSelectId=intent.getStringExtra("data");
        activityId=intent.getStringExtra("id");
        isNeedCommit=intent.getBooleanExtra("is_need_commit",false);

        // Every request below needs the stored user's activity_account_id; the helper's database
        // is closed in onDestroy.
        userDAOHelper=new ActivityAdminUserDAOHelper(this);
        user=userDAOHelper.getUser();

        topBar.setTitle(intent.getStringExtra("title"));
        topBar.setRightTitleStr("添加赞助商");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                ScreenUtil.finishActivity(SponsorActivity.this,true);
            }

            @Override
            public void rightLayoutClick() {
                Intent intent=new Intent(SponsorActivity.this,AddOrEditSponsorActivity.class);
                intent.putExtra("isEdit",false);
                // Passes this class's simple name as the broadcast action, the same action the
                // receiver in registerMusicBroadCast listens for, so the new sponsor comes back
                // here.
                intent.putExtra("BroadcastReceiver",SponsorActivity.class.getSimpleName());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void addLisener() {
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // In commit mode the screen closes only after the server accepts the selection;
                // otherwise the selection is broadcast and the screen closes at once.
                if(isNeedCommit){
                    commitData();
                }else {
                    sendBroadcast(getSelectedId(), getSelectedName());
                    finish();
                }

            }
        });

    }

    /**
     * Walks the list in display order, appending each selected id plus a comma, then drops the
     * trailing comma. Example: selected ids 3 and 7 give "3,7," and then "3,7"; no selection gives
     * an empty string. Needs list to exist, so it only works after setRecyclerViewAdapter.
     */
    private String getSelectedId(){
        StringBuffer buffer=new StringBuffer();
        for (SponsorEntity item:list
                ) {
            if(item.isSelect()){
                buffer.append(item.getSponsor_id()).append(",");
            }
        }
        if(!StrUtil.isEmpty(buffer.toString())){
            buffer.deleteCharAt(buffer.length()-1);
        }
        return buffer.toString();

    }

    /**
     * Uses the same walk as getSelectedId, so the nth name matches the nth id in the two strings.
     */
    private String getSelectedName(){
        StringBuffer buffer=new StringBuffer();
        for (SponsorEntity item:list
                ) {
            if(item.isSelect()){
                buffer.append(item.getSponsor_name()).append(",");
            }
        }
        if(!StrUtil.isEmpty(buffer.toString())){
            buffer.deleteCharAt(buffer.length()-1);
        }
        return buffer.toString();
    }

    /**
     * 发送广播到指定页面
     */
    public void sendBroadcast(String selectedId,String selectedName){
        // The action comes from the launching Intent's "BroadcastReceiver" extra; if it is empty
        // nothing is sent. Names go under "data", ids under "id", with need_refresh set to true.
        String action=getIntent().getStringExtra("BroadcastReceiver");
        if(!StrUtil.isEmpty(action)) {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("need_refresh", true);
            intent.putExtra("data", selectedName);
            intent.putExtra("id", selectedId);
            sendBroadcast(intent);
        }

    }

    @Override
    protected void executeMoreMethod() {
        // The adapter step must run first because it creates list, which getData and the receiver
        // both modify.
        setRecyclerViewAdapter();
        getData();
        registerMusicBroadCast();
    }

    LabelBroadcastReceiver labelBroadcastReceiver;
    /**
     * Handles the broadcasts that AddOrEditSponsorActivity sends with this class's simple name as
     * the action, merging the sponsor from "data" into the list.
     */
    public void registerMusicBroadCast(){
        labelBroadcastReceiver=new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if(intent.getBooleanExtra("need_refresh",false)){
                    //新增或编辑后的赞助商
                    SponsorEntity entity=intent.getParcelableExtra("data");

                    //需要滚动到的位置，-1表示没有
                    int hadFindPosi=-1;
                    // Edit case: find the row with the same sponsor_id and replace it while
                    // keeping its select flag. The selection is rebroadcast because the edited
                    // name may be one already chosen. If no row matches, the list is unchanged and
                    // no scroll happens.
                    if(intent.getBooleanExtra("isEdit",false)){
                        for (int i = 0; i < list.size(); i++) {
                            SponsorEntity item=list.get(i);
                            if(entity!=null&&entity.getSponsor_id().equals(item.getSponsor_id())){
                                entity.setSelect(item.isSelect());
                                //修改更新
                                list.set(i,entity);
                                //当编辑了以后，涉及到已选中的赞助商数据也会变化，所以有可能会改变
                                sendBroadcast(getSelectedId(), getSelectedName());
                                //滚动到修改的位置
                                hadFindPosi=i;
                                break;
                            }
                        }


                    }else {
                        // Add case: the sponsor is appended, and the list scrolls to the last
                        // position.
                        if(entity!=null) {
                            list.add(entity);
                            hadFindPosi=list.size()-1;
                        }
                    }

                    adapter.notifyDataSetChanged();
                    // Scrolls only when the edit or add found a position; -1 means none.
                    if(hadFindPosi >= 0){
                        smoothMoveToPosition(recycler.getRecyclerView(),hadFindPosi);
                    }
                    setSaveVisibilit();
                }
            }
        },this);
        IntentFilter filter=new IntentFilter();
        filter.addAction(SponsorActivity.class.getSimpleName());
        registerReceiver(labelBroadcastReceiver,filter);
    }

    /**
     * The save button is shown only when there is at least one sponsor to choose.
     */
    private void setSaveVisibilit(){
        if(list==null || list.size()==0){
            save.setVisibility(View.GONE);
        }else {
            save.setVisibility(View.VISIBLE);
        }
    }

    private void setRecyclerViewAdapter(){
        // Uses a single column with pull-to-refresh on; load-more is disabled, and onLoadMore only
        // ends its indicator.
        recycler.setGridLayout(1);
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
        // The adapter keeps this same list, so later in-place changes followed by
        // notifyDataSetChanged update the rows. Reassigning list would leave the adapter showing
        // the old one.
        list=new ArrayList<>();
        adapter=new SponsorRecyclerListAdater(this,list);
        // A row tap toggles selection and refreshes hadSelectId, so a later pull-to-refresh keeps
        // the choice.
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                SponsorEntity entity=list.get(position);
                entity.setSelect(!entity.isSelect());
                adapter.notifyDataSetChanged();
                hadSelectId=getSelectedId();
            }
        });
        // The check view behaves exactly like a row tap.
        adapter.setCheckViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                SponsorEntity entity=list.get(position);
                entity.setSelect(!entity.isSelect());
                adapter.notifyDataSetChanged();
                hadSelectId=getSelectedId();
            }
        });
        // Opens the editor with the sponsor and isEdit set to true; the broadcast action it passes
        // is AddOrEditSponsorActivity's simple name.
        adapter.setEditViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                SponsorEntity entity=list.get(position);
                Intent intent=new Intent(SponsorActivity.this,AddOrEditSponsorActivity.class);
                intent.putExtra("isEdit",true);
                intent.putExtra("data",entity);
                intent.putExtra("BroadcastReceiver",AddOrEditSponsorActivity.class.getSimpleName());
                startActivity(intent);
            }
        });
        // The delete request goes to the server first; the row is removed only when the server
        // reports success.
        adapter.setDeleteViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {

                SponsorEntity entity=list.get(position);
                deleteData(entity);

            }
        });

        recycler.setAdapter(adapter);
    }

    private void getData(){
        // Loading requires a logged-in user with an account id; without one, a login toast is
        // shown instead.
        if(user!=null&&!StrUtil.isEmpty(user.getActivity_account_id())) {
            String url = "http://www.service-host.example/appActivity/selectActivitySponsor";
            MyRequest request = new MyRequest(url, HttpMethod.POST, this);
            request.setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                    .addStringParameter("activity_account_id", user.getActivity_account_id()).execute(new InternetCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    JSONObject object = JSON.parseObject(result);
                    // The rows are replaced only when the server's result flag is true.
                    if (object.getBoolean("result")) {
                        //获取返回的数据
                        List<SponsorEntity> listTemp = JSON.parseArray(object.getString("data"), SponsorEntity.class);
                        // Clearing happens only after a successful response, so a failed refresh
                        // keeps the old rows.
                        list.clear();

                        //首先找出需要选择的内容，并在对对象的select属性赋值
                        if(!StrUtil.isEmpty(hadSelectId)){
                            String[] ids=hadSelectId.split(",");
                            if(ids!=null&&ids.length>0){
                                //循环遍历已经选择的id数组
                                for (int i = 0; i < ids.length; i++) {
                                    if(!StrUtil.isEmpty(ids[i])){
                                        //在list中遍历寻找数据
                                        for (SponsorEntity item:listTemp
                                                ) {
                                            //找到后，为select值赋值
                                            if(ids[i].equals(item.getSponsor_id())){
                                                item.setSelect(true);
                                                break;
                                            }
                                        }
                                    }
                                }

                            }
                        }
                        //再将所有的数据都放到总数据中
                        list.addAll(listTemp);

                        adapter.notifyDataSetChanged();

                        // Rebuilt from the list, so ids of sponsors the server no longer returns
                        // drop out of hadSelectId.
                        hadSelectId=getSelectedId();
                        setSaveVisibilit();


                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    // Ends the pull-to-refresh indicator once the request finishes.
                    recycler.setPullLoadMoreCompleted();
                }
            });
        }else {
            MyToast.makeText(SponsorActivity.this,"请先登录",Toast.LENGTH_SHORT);
        }
    }

    /**
     * 对获取的赞助id保存
     */
    private void commitData(){
        if(user!=null&&!StrUtil.isEmpty(user.getActivity_account_id())) {
            // Committing needs the activity id from the launching Intent; without it, a toast is
            // shown and no request is sent.
            if(StrUtil.isEmpty(activityId)){
                MyToast.makeText(SponsorActivity.this,"活动有误",Toast.LENGTH_SHORT);
                return;
            }
            String url = "http://www.service-host.example/appActivity/editActivitySponsorId";
            MyRequest request = new MyRequest(url, HttpMethod.POST, this);
            request.setNeedProgressDialog(true).setProgressMsg("加载中..")
                    .setOtherErrorShowMsg("加载失败")
                    .addStringParameter("activity_account_id", user.getActivity_account_id())
                    .addStringParameter("sponsor_id", getSelectedId())
                    .addStringParameter("activity_id", activityId)
                    .execute(new InternetCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    JSONObject object = JSON.parseObject(result);
                    // The server's message is always shown; the selection is broadcast and the
                    // screen closed only when result is true.
                    MyToast.makeText(SponsorActivity.this,object.getString("message"),Toast.LENGTH_SHORT);
                    if (object.getBoolean("result")) {
                        sendBroadcast(getSelectedId(), getSelectedName());
                        finish();
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    recycler.setPullLoadMoreCompleted();
                }
            });
        }else {
            MyToast.makeText(SponsorActivity.this,"请先登录",Toast.LENGTH_SHORT);
        }
    }

    private void deleteData(final SponsorEntity sponsorEntity){
        if(user!=null&&!StrUtil.isEmpty(user.getActivity_account_id())) {
            String url = "http://www.service-host.example/appActivity/deleteActivitySponsor";
            MyRequest request = new MyRequest(url, HttpMethod.POST, this);
            request.setNeedProgressDialog(true).setProgressMsg("加载中..")
                    .setOtherErrorShowMsg("加载失败")
                    .addStringParameter("sponsor_id", sponsorEntity.getSponsor_id())
                    .execute(new InternetCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    JSONObject object = JSON.parseObject(result);
                    MyToast.makeText(SponsorActivity.this,object.getString("message"),Toast.LENGTH_SHORT);
                    if (object.getBoolean("result")) {
                        // Removes this exact entity instance from the list. The selection is then
                        // recomputed and rebroadcast, so the caller drops a deleted sponsor it had
                        // chosen.
                        list.remove(sponsorEntity);
                        adapter.notifyDataSetChanged();
                        hadSelectId=getSelectedId();
                        sendBroadcast(hadSelectId, getSelectedName());
                        setSaveVisibilit();
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    recycler.setPullLoadMoreCompleted();
                }
            });
        }else {
            MyToast.makeText(SponsorActivity.this,"请先登录",Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the user database and unregisters the receiver from registerMusicBroadCast; the
        // null check covers a destroy that happens before registration.
        super.onDestroy();
        if(userDAOHelper!=null)
            userDAOHelper.closeDB();

        if(labelBroadcastReceiver!=null) {
            unregisterReceiver(labelBroadcastReceiver);
        }
    }


}
