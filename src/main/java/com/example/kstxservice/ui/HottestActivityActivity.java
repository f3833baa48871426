/*
 * Shows a one-column list of activities fetched from the server, and refetches the whole list on
 * pull-to-refresh. One list instance is shared by the adapter, the item-click handler and the
 * request callback. Each successful fetch replaces that list's contents in place and notifies the
 * adapter. Tapping a row whose entity has a non-empty activity id opens ActitvityWorksActivity
 * with that entity.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.AllActivityRecyclerListAdater;
import com.example.kstxservice.entity.ActivityEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class HottestActivityActivity extends BaseAppCompatActivity {
    private MyTopBar topBar ;
    private PullLoadMoreRecyclerView recycler ;


    /**
     * The adapter holds this exact instance, so it must be cleared and refilled rather than
     * reassigned, or the adapter would keep showing the old rows.
     */
    private List<ActivityEntity> list ;
    private AllActivityRecyclerListAdater adapter ;
    @Override
    protected void setView() {
        setContentView(R.layout.activity_hottest_activity);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar)findViewById(R.id.topBar) ;
        recycler = (PullLoadMoreRecyclerView)findViewById(R.id.recycler) ;
        topBar.setTitle("热门活动");
    }

    @Override
    protected void initData() {
        // Only wires up the adapter and listeners; the first fetch happens in executeMoreMethod.
        setRecyclerViewAdapter();
    }



    @Override
    protected void executeMoreMethod() {
        getData();
    }

    private void setRecyclerViewAdapter() {
        // A grid with one column lays the items out as a plain vertical list.
        recycler.setGridLayout(1);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                // Nothing is paged, so a load-more request just ends the loading indicator
                // straight away.
                recycler.setPullLoadMoreCompleted();
            }
        });
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(true);

        list = new ArrayList<>() ;
        adapter = new AllActivityRecyclerListAdater(this,list) ;
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the same list the adapter draws from, so it matches the
                // tapped row.
                ActivityEntity entity = list.get(position) ;
                if (entity!=null && !StrUtil.isEmpty(entity.getActivity_id())){
                    Intent intent =  new Intent(HottestActivityActivity.this,ActitvityWorksActivity.class) ;
                    intent.putExtra("data",entity) ;
                    intent.putExtra("isNeedRightnTitleNvigationButton",true) ;
                    startActivity(intent);
                }
            }
        });
        recycler.setAdapter(adapter);

    }

    private void getData() {
        MyRequest request = new MyRequest("http://www.service.example/appActivity/selectActivityAccountAllActivity",HttpMethod.POST,this) ;
        request.setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                .addStringParameter("type","4");
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject object = JSON.parseObject(response) ;
                boolean result = object.getBoolean("result") ;
                if (result){
                    List<ActivityEntity> list2 = JSON.parseArray(object.getString("data"),ActivityEntity.class) ;
                    // Clearing before adding means a refresh never duplicates rows; when result is
                    // false the previous rows stay on screen.
                    list.clear();
                    list.addAll(list2) ;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // onFinished runs after both success and failure, so the pull-to-refresh indicator
                // always stops.
                recycler.setPullLoadMoreCompleted();
            }
        });

    }
}
