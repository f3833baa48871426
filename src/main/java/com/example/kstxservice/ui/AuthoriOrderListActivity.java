/*
 * Lists the signed-in user's authorization orders in a pull-to-refresh list. executeMoreMethod
 * builds the adapter before the first getData, so the reply always has a list and adapter to fill.
 * Pulling down reruns getData, while load-more is switched off and completes at once. Tapping a
 * row opens AuthoriOrderActivity with that entry passed as a Parcelable extra.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.MyAuthoriOrderRecyclerListAdater;
import com.example.kstxservice.entity.AuthoriOrderListEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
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

public class AuthoriOrderListActivity extends BaseAppCompatActivity {

    private MyTopBar topBar;

    private PullLoadMoreRecyclerView recycler;

    /**
     * Shared with the adapter by reference, so refreshes clear and refill it in place rather than
     * assigning a new list.
     */
    private List<AuthoriOrderListEntity> list;
    private MyAuthoriOrderRecyclerListAdater adapter;

    FamilyLiteOrm mDatabase;
    public UserEntity user;


    @Override
    protected void setView() {
        setContentView(R.layout.activity_authori_order_list);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);

        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        mDatabase = new FamilyLiteOrm(this, "User.db");
        user = mDatabase.getUser(UserEntity.class);

        topBar.setTitle("我的订单");
    }

    @Override
    protected void executeMoreMethod() {
        setRecyclerViewAdapter();
        getData();
    }

    private void setRecyclerViewAdapter() {
        // One column, making the grid a plain vertical list.
        recycler.setGridLayout(1);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                // There is no paging, so this only ends the loading indicator.
                recycler.setPullLoadMoreCompleted();
            }
        });
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(true);
        list = new ArrayList<>();
        adapter = new MyAuthoriOrderRecyclerListAdater(getMyActivity(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(getMyActivity(), AuthoriOrderActivity.class);
                // The cast selects the Parcelable overload of putExtra, matching the
                // getParcelableExtra read in AuthoriOrderActivity.
                intent.putExtra("data",(Parcelable) list.get(position));
                startActivity(intent);
            }
        });
        recycler.setAdapter(adapter);
    }

    private void getData(){
        // A request needs a stored user with a non-empty sys_account_id; otherwise a login prompt
        // is shown and the refresh indicator is stopped so it does not keep spinning.
        if (user!=null&&!StrUtil.isEmpty(user.getSys_account_id())){
            new MyRequest("http://www.service-host.example/appSubscriber/selectNumberMessage", HttpMethod.POST,getMyActivity()).setNeedProgressDialog(true)
                    .setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                    .addStringParameter("sys_account_id", user.getSys_account_id())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            JSONObject json = JSON.parseObject(s);
                            if (json.getBoolean("result")){
                                // The reply replaces the whole list; a false result leaves the
                                // existing rows as they were.
                                List<AuthoriOrderListEntity> newList = JSON.parseArray(json.getString("data"),AuthoriOrderListEntity.class);
                                list.clear();
                                list.addAll(newList);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            // Stops the refresh indicator once the request finishes, whatever the
                            // reply held.
                            recycler.setPullLoadMoreCompleted();
                        }
                    });
        }else {
            MyToast.makeText(this,"请先登录",Toast.LENGTH_SHORT);
            recycler.setPullLoadMoreCompleted();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the database opened in initData.
        if (mDatabase != null) {
            mDatabase.closeDB();
        }
    }
}
