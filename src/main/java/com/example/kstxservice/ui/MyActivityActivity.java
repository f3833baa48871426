/*
 * A screen listing the activities of the logged-in user, with a pull-to-refresh list, an add
 * button and a link to the prize works screen. executeMoreMethod builds the list and adapter,
 * loads data from the server, then registers a receiver, in that order. The list shared with the
 * adapter is replaced on each successful load and appended to when a broadcast arrives. Screens
 * opened from here are given this class's simple name under "BroadcastReceiver", and that name is
 * also the action the receiver listens on. onDestroy closes the database and unregisters the
 * receiver.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.MyActivityRecyclerListAdater;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.ActivityEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class MyActivityActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    private ImageButton add;
    private TextView my_works;
    private PullLoadMoreRecyclerView recycler;

    /**
     * Opened in initData to read the stored user and closed in onDestroy.
     */
    FamilyLiteOrm mDatabase;

    LabelBroadcastReceiver labelBroadcastReceiver;
    /**
     * Null, or an empty account id, means nobody is logged in; getData checks this before every
     * request.
     */
    public UserEntity user;
    private MyActivityRecyclerListAdater adapter;
    /**
     * The adapter holds this same list object, so it is only changed in place (clear, addAll,
     * add); assigning a new list would leave the adapter showing stale data.
     */
    private List<ActivityEntity> list;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_activity);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        add = (ImageButton) findViewById(R.id.add);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
        my_works = (TextView) findViewById(R.id.my_works);
    }

    @Override
    protected void initData() {
        mDatabase = new FamilyLiteOrm(this, "User.db");
        user = mDatabase.getUser(UserEntity.class);
        topBar.setTitle("我的活动");
    }

    @Override
    protected void addLisener() {
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyActivityActivity.this, AllActivityAndAddActivity.class);
                // Passes the simple class name so the add screen can broadcast back on the action
                // registered in registerMusicBroadCast.
                intent.putExtra("BroadcastReceiver", MyActivityActivity.this.getClass().getSimpleName());
                startActivity(intent);
            }
        });


        my_works.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyActivityActivity.this, MyPrizeWorksActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        // The list and adapter must exist before the load callback or the receiver write to them,
        // so the adapter is set up first.
        setRecyclerViewAdapter();
        getData();
        // 注册广播
        registerMusicBroadCast();
    }
    private void setRecyclerViewAdapter() {
        // A grid with one column, so items display as a single vertical list.
        recycler.setGridLayout(1);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                // There is no paging, so load-more only stops the spinner; push loading is also
                // turned off below.
                recycler.setPullLoadMoreCompleted();
            }
        });
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(true);
        list = new ArrayList<>();
        adapter = new MyActivityRecyclerListAdater(this, list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        adapter.setDescViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(MyActivityActivity.this, ActivityInfoActivity.class);
                // The adapter position indexes the shared list directly, which holds only while
                // the list and adapter change together.
                intent.putExtra("data", list.get(position));
                intent.putExtra("isNeedRightnTitleNvigationButton", false);
                startActivity(intent);
            }
        });

        adapter.setWorksViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(MyActivityActivity.this, ActitvityWorksActivity.class);
                intent.putExtra("data", list.get(position));
                intent.putExtra("isNeedRightnTitleNvigationButton", false);
                // As with the add button, the works screen gets the action name for broadcasting
                // back.
                intent.putExtra("BroadcastReceiver", MyActivityActivity.this.getClass().getSimpleName());
                startActivity(intent);
            }
        });
        recycler.setAdapter(adapter);
    }

    /**
     * 注册广播
     */
    public void registerMusicBroadCast() {
        labelBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Only broadcasts that set need_refresh to true change the list.
                boolean needRefresh = intent.getBooleanExtra("need_refresh", false);
                if (needRefresh) {
                    ActivityEntity entity = intent.getParcelableExtra("data");
                    if (entity != null) {
                        list.add(entity);
                    }
                    // Runs even when no entity was sent, then scrolls to the last item; with an
                    // empty list the index passed is -1.
                    adapter.notifyDataSetChanged();
                    smoothMoveToPosition(recycler.getRecyclerView(), list.size()-1);
                }
            }
        }, this);

        IntentFilter filter = new IntentFilter();
        // The action is the simple class name, matching the "BroadcastReceiver" extra given to the
        // screens opened here.
        filter.addAction(getClass().getSimpleName());
        registerReceiver(labelBroadcastReceiver, filter);
    }

    private void getData() {
        // Without an account id no request is sent, but the refresh indicator still has to be
        // stopped.
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            MyToast.makeText(this, "请先登录", Toast.LENGTH_SHORT);
            recycler.setPullLoadMoreCompleted();
            return;
        }
        // POSTs the user's account id with a progress dialog; the error message is shown on other
        // failures.
        new MyRequest("http://www.app-host.example/appActivity/selectActivityAccountAllActivity", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                .addStringParameter("activity_account_id", "")
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .addStringParameter("type", "3")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        boolean result = jsonObject.getBoolean("result");
                        // When result is false the current list is left as it was.
                        if (result) {
                            List<ActivityEntity> newList = JSON.parseArray(jsonObject.getString("data"), ActivityEntity.class);
                            // Clearing first makes a refresh replace the items rather than
                            // duplicate them.
                            list.clear();
                            list.addAll(newList);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends the pull-to-refresh indicator once the request has finished.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDatabase != null) {
            mDatabase.closeDB();
        }
        if (labelBroadcastReceiver != null) {
            // Only unregisters when registerMusicBroadCast has created the receiver.
            unregisterReceiver(labelBroadcastReceiver);
        }
    }
}
