/*
 * Shows the list of all activities from the server in a pull-to-refresh list and opens an
 * activity's works page when a row is tapped. The top bar's right button opens the scan screen.
 * Both the scan screen and the works page receive any "BroadcastReceiver" extra this page was
 * started with. A single list instance is shared with the adapter, so every fetch clears it and
 * refills it in place, then notifies the adapter. An optional receiver, listening on this class's
 * simple name, reloads the list when a broadcast asks for a refresh.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.AllActivityRecyclerListAdater;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.ActivityEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 所有活动列表画面
 */
public class AllActivityAndAddActivity extends BaseAppCompatActivity
{
    // 标题栏
    private MyTopBar topBar;
    // 加载更多
    private PullLoadMoreRecyclerView recycler;
    // 适配器
    private AllActivityRecyclerListAdater adapter;
    // 活动列表
    private List<ActivityEntity> list;
    // 广播接收者
    LabelBroadcastReceiver labelBroadcastReceiver;
    
    @Override
    protected void setView()
    {
        setContentView(R.layout.activity_all_and_add);
    }
    
    @Override
    protected void initView()
    {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
    }
    
    @Override
    protected void initData()
    {
        topBar.setTitle("所有活动");
        topBar.setRightTitleStr("扫一扫");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract()
        {
            @Override
            public void leftLayoutClick()
            {
                // 点击左边按钮
                ScreenUtil.finishActivity(AllActivityAndAddActivity.this, true);
            }
            
            @Override
            public void rightLayoutClick()
            {
                // 点击右边按钮
                Intent intent = new Intent(AllActivityAndAddActivity.this, RichScanActivity.class);
                intent.putExtra("isNeedRightnTitleNvigationButton", true);
                // 标记接收广播类名
                String actionFlag = getIntent().getStringExtra("BroadcastReceiver");
                // The extra is forwarded only when present and non-empty, so the next screen knows
                // which receiver action to notify.
                if(!StrUtil.isEmpty(actionFlag))
                {
                    // 标记接收广播类名
                    intent.putExtra("BroadcastReceiver", actionFlag);
                }
                
                startActivity(intent);
                
            }
        });
    }
    
    @Override
    protected void addLisener()
    {
        
    }
    
    @Override
    protected void executeMoreMethod()
    {
        // The adapter and its list are created before the first fetch, so onSuccess always has a
        // list to fill.
        setRecyclerViewAdapter();
        getData();
    }
    
    /**
     * 设置列表适配器
     * 
     */
    private void setRecyclerViewAdapter()
    {
        recycler.setGridLayout(1);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener()
        {
            
            @Override
            public void onRefresh()
            {
                // 刷新数据
                getData();
            }
            
            @Override
            public void onLoadMore()
            {
                // Load-more is switched off below; this only clears the loading state if the
                // callback still fires.
                recycler.setPullLoadMoreCompleted();
            }
        });
        // 关闭上拉加载
        recycler.setPushRefreshEnable(false);
        // 打开下拉查看效果
        recycler.setPullRefreshEnable(true);
        
        // This same list object is handed to the adapter; getData changes its contents rather than
        // replacing it, otherwise the adapter would keep showing the old list.
        list = new ArrayList<ActivityEntity>();
        adapter = new AllActivityRecyclerListAdater(this, list);
        // 添加点击事件
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL()
        {
            
            @Override
            public void onItemClick(View view, int position)
            {
                ActivityEntity data = list.get(position);
                // Rows with no activity id are ignored, since the works page is opened with the
                // row's data.
                if(data == null || StrUtil.isEmpty(data.getActivity_id()))
                {
                    return;
                }
                
                Intent intent = new Intent(AllActivityAndAddActivity.this, ActitvityWorksActivity.class);
                intent.putExtra("data", data);
                intent.putExtra("isNeedRightnTitleNvigationButton", true);
                // 标记接收广播类名
                String actionFlag = getIntent().getStringExtra("BroadcastReceiver");
                if(!StrUtil.isEmpty(actionFlag))
                {
                    // 标记接收广播类名
                    intent.putExtra("BroadcastReceiver", actionFlag);
                }
                
                startActivity(intent);
            }
        });
        recycler.setAdapter(adapter);
    }
    
    // 注册广播方法 begin
    public void registerMusicBroadCast()
    {
        labelBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface()
        {
            @Override
            public void labelOnReceive(Context context, Intent intent)
            {
                // 需要刷新时，刷新列表
                if(intent.getBooleanExtra("need_refresh", false))
                {
                    getData();
                    // getData returns before its request completes, so this scroll target is based
                    // on the list size when the broadcast arrives, not on the reloaded data.
                    smoothMoveToPosition(recycler.getRecyclerView(), list.size() - 1);
                }
            }
        }, this);
        
        // 设置广播接收的参数
        IntentFilter filter = new IntentFilter();
        // 广播Action为本类的类名
        filter.addAction(getClass().getSimpleName());
        registerReceiver(labelBroadcastReceiver, filter);
    }// 注册广播方法 end
    
    /**
     * 获取活动列表
     */
    private void getData()
    {
        new MyRequest("http://app.example/appActivity/selectActivityAccountAllActivity", HttpMethod.POST, this).setNeedProgressDialog(true)
            .setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败").addStringParameter("type", "4").execute(new InternetCallBack<String>()
            {
                
                @Override
                public void onSuccess(String t)
                {
                    JSONObject resultObject = JSON.parseObject(t);
                    // When the server reports failure, the current list is left as it is.
                    if(!resultObject.getBoolean("result"))
                    {
                        return;
                    }
                    List<ActivityEntity> dataList = JSON.parseArray(resultObject.getString("data"), ActivityEntity.class);
                    // Clear and addAll replace the whole contents, so a refresh never appends
                    // duplicates of rows already shown.
                    list.clear();
                    list.addAll(dataList);
                    adapter.notifyDataSetChanged();
                    
                }
                
                @Override
                public void onFinished()
                {
                    super.onFinished();
                    // Stopping the pull indicator here instead of in onSuccess means it also stops
                    // after the early return for a failed result.
                    recycler.setPullLoadMoreCompleted();
                }
                
            });
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    

    
}
