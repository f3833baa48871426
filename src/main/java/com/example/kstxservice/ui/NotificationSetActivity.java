package com.example.kstxservice.ui;

import android.view.View;

import com.example.kstxservice.adapter.NotificationSetListAdapter;
import com.example.kstxservice.dbhelper.NotificationDBHelper;
import com.example.kstxservice.entity.NotificationSetEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.NotificationUtils;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知设置
 * */
public class NotificationSetActivity extends BaseAppCompatActivity {

    private MyTopBar topBar;

    private PullLoadMoreRecyclerView recycler;

    private NotificationSetListAdapter adapter;

    private NotificationDBHelper dbHelper;

    private List<NotificationSetEntity> list = new ArrayList<>();
    private String notification_msg = "接收通知";

    @Override
    protected void setView() {
        setContentView(R.layout.activity_notification_set);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);

        topBar.setTitle("通知设置");
    }

    @Override
    protected void initData() {
        dbHelper = new NotificationDBHelper(getMyContext());

        initDBData();
        setRecyclerViewAdapter();
    }

    private void initDBData(){
        List<NotificationSetEntity> entities = dbHelper.findEntityListByIDAsc();
        if (entities != null && entities.size()>0){
            list.addAll(entities);
        }else {
            // 数据库不存在该数据数据则添加数据
            list.add(new NotificationSetEntity("打赏", true,false, DateUtils.getNewDateOfYearMD()));
            list.add(new NotificationSetEntity("评论",true,false, DateUtils.getNewDateOfYearMD()));
            list.add(new NotificationSetEntity("点赞",true,false, DateUtils.getNewDateOfYearMD()));
            list.add(new NotificationSetEntity("粉丝",true,false, DateUtils.getNewDateOfYearMD()));
            list.add(new NotificationSetEntity("祠堂信息",true,true, DateUtils.getNewDateOfYearMD()));
            list.add(new NotificationSetEntity("用户感谢",true,true, DateUtils.getNewDateOfYearMD()));
            list.add(new NotificationSetEntity("系统消息",true,false, DateUtils.getNewDateOfYearMD()));

            dbHelper.save(list);
        }

        //判断app通知是否开启
        list.add(0,new NotificationSetEntity(notification_msg, "关闭后你将无法收到对应类型消息的推送",
                NotificationUtils.isNotifyEnabled(getMyContext()),false, DateUtils.getNewDateOfYearMD()));
    }

    private void setRecyclerViewAdapter(){

        recycler.setLinearLayout();
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }
        });
        recycler.setPullRefreshEnable(false);
        recycler.setPushRefreshEnable(false);
        adapter = new NotificationSetListAdapter(this,list);
        adapter.setIsOpenClickL(new MyRecyclerViewItemClickL() {//列表item点击
            @Override
            public void onItemClick(View itemView, int position) {
                NotificationSetEntity entity = list.get(position);
                if (!StrUtil.isEmpty(entity.getId())){//存在数据
                    entity.setOpen(!entity.isOpen());
                    dbHelper.save(entity);
                }
                if (notification_msg.equals(entity.getTitle())){//点击到通知设置
                    NotificationUtils.goToSystemSetNotificationPage(getApplicationContext());
                }
            }
        });

        recycler.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dbHelper != null)
            dbHelper.closeDB();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (notification_msg.equals(list.get(0).getTitle())){
            list.get(0).setOpen(NotificationUtils.isNotifyEnabled(getMyContext()));
            adapter.notifyItemChanged(0);
        }
    }
}
