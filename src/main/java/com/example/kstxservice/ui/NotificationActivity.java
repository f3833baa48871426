package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.MessageListRecyListAdapter;
import com.example.kstxservice.entity.MessageListEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.UnReadMsgEntity;
import com.example.kstxservice.helper.AncestralHallPageJumpHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.customview.MessageBtn;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 消息
 * */
public class NotificationActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private MyTopBar topBar;

    private MessageBtn comments;

    private MessageBtn fans;

    private MessageBtn likes;

    private MessageBtn ancestral;// 祠堂信息

    private List<Object> list;

    private PullLoadMoreRecyclerView recycler;

    private MessageListRecyListAdapter adapter;

    private UnReadMsgEntity unReadMsgEntity;

    public static String COMMENT_UNDERMSG_BROADCAST = "comment_underMsg_broadCast";

    public static String FANS_UNDERMSG_BROADCAST = "fans_underMsg_broadCast";

    public static String LIKES_UNDERMSG_BROADCAST = "likes_underMsg_broadCast";

    public static String ANCESTRAL_UNDERMSG_BROADCAST = "ancestral_underMsg_broadCast";// 祠堂消息

    public static String OTHER_MSG_BROADCAST = "other_msg_broadcast";

    //当前点击子项item位置
    private int current_click_list_item_position = -1;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_notification);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        comments = (MessageBtn) findViewById(R.id.comments);
        fans = (MessageBtn) findViewById(R.id.fans);
        likes = (MessageBtn) findViewById(R.id.likes);
        ancestral = (MessageBtn) findViewById(R.id.ancestral);

        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        topBar.setTitle("消息");

        comments.getImg().setBackgroundResource(R.drawable.message_comment_150);
        fans.getImg().setBackgroundResource(R.drawable.message_fan_150);
        likes.getImg().setBackgroundResource(R.drawable.message_like_150);
        // 祠堂信息
        ancestral.getImg().setBackgroundResource(R.drawable.message_temple_150);

        comments.getRich_text().setText("评论");
        fans.getRich_text().setText("粉丝");
        likes.getRich_text().setText("点赞");
        ancestral.getRich_text().setText("祠堂信息");

        ancestral.setVisibility(View.GONE);// 祠堂消息

        setRecyclerViewAdapter();

    }

    /**设置列表*/
    private void setRecyclerViewAdapter(){
        list = new ArrayList<>();

        recycler.setLinearLayout();
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData(false);
            }

            @Override
            public void onLoadMore() {
                getData(true);
            }
        });
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(false);
        adapter = new MessageListRecyListAdapter(getMyContext(),list);

        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View itemView, int position) {
                current_click_list_item_position =position;
                MessageListEntity entity = (MessageListEntity) list.get(position);

                Intent intent = new Intent();
                intent.putExtra("id",entity.getMessage_id());
                intent.putExtra("BroadcastReceiver", OTHER_MSG_BROADCAST);
                intent.putExtra("title",entity.getHint_content());
                switch (StrUtil.getZeroInt(entity.getEvent_type())){
                    case 4://打赏
                        intent.setClass(getMyContext(),RewardDetailActivity.class);
                        break;
                    case 5://感谢
                        intent.setClass(getMyContext(),ThankActivity.class);
                        break;
                    default:
                        intent.setClass(getMyContext(),OtherMessageActivity.class);
                        break;
                }
                myStartActivity(intent);
            }
        });
        recycler.setAdapter(adapter);
    }

    @Override
    protected void addLisener() {
        comments.setOnClickListener(this);
        fans.setOnClickListener(this);
        likes.setOnClickListener(this);
        ancestral.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.ancestral://祠堂信息
                if (!userIsNull(true)){
                    AncestralHallPageJumpHelper.jumpAncestralHallNotifyList(getMyContext(),ANCESTRAL_UNDERMSG_BROADCAST);
                }
                break;
            case R.id.fans:
                if (!userIsNull(true)){
                    intent = new Intent(getMyContext(), MessageFansActivity.class);
                    intent.putExtra("userID", UserDataCache.getUser(getMyContext()).getSys_account_id());
                    intent.putExtra("BroadcastReceiver", FANS_UNDERMSG_BROADCAST);
                    myStartActivity(intent);
                }
                break;
            case R.id.comments:
                if (!userIsNull(true)){
                    intent = new Intent(getMyContext(), MessageCommentsActivity.class);
                    intent.putExtra("BroadcastReceiver", COMMENT_UNDERMSG_BROADCAST);
                    myStartActivity(intent);
                }
                break;
            case R.id.likes:
                if (!userIsNull(true)) {
                    intent = new Intent(getMyContext(), LikesDetailActivity.class);
                    intent.putExtra("userID", UserDataCache.getUser(getMyContext()).getSys_account_id());
                    intent.putExtra("BroadcastReceiver", LIKES_UNDERMSG_BROADCAST);
                    myStartActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    private void setUnReadData(){
        comments.setNum(unReadMsgEntity.getComment_info_unread_number());
        fans.setNum(unReadMsgEntity.getBean_info_unread_number());
        likes.setNum(unReadMsgEntity.getLike_info_unread_number());

        ancestral.setNum(unReadMsgEntity.getDeathday_info_unread_number());// 祠堂消息
    }

    @Override
    protected void executeMoreMethod() {
        getData(false);
    }

    /**
     * @param loadMore  是否加载更多
     *
     * 请求
     * */
    public void getData(final boolean loadMore){
        MyRequest myRequest = new MyRequest("http://www.service.example/appMessageTypeClassify/selectMessageTypeClassifyList",
                HttpMethod.POST,getMyActivity());
        myRequest.setNeedProgressDialog(true)
                    .setOtherErrorShowMsg("获取失败，可下拉刷新再次获取").setProgressMsg("获取数据中..")
            .addStringParameter("sys_account_id",getUserID())
            .execute(new InternetCallBack<String>() {
                @Override
                public void onSuccess(String res) {
                    ServerResultEntity result = JSONObject.parseObject(res,ServerResultEntity.class);
                    if(result.isResult()) {
                        JSONObject json = JSON.parseObject(result.getData());
                        UnReadMsgEntity unReadMsgEntity = JSON.parseObject(json.getString("messageNumber"),UnReadMsgEntity.class);

                        List<MessageListEntity> entities = JSON.parseArray(json.getString("message"),MessageListEntity.class);
                        if (entities != null && entities.size()>0){
                            list.clear();
                            list.addAll(entities);
                            adapter.notifyDataSetChanged();
                        }

                        if (unReadMsgEntity != null && !StrUtil.isEmpty(unReadMsgEntity.getExtend_id())){
                            NotificationActivity.this.unReadMsgEntity= unReadMsgEntity;
                            setUnReadData();
                        }
                    }else {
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
                    recycler.setPullLoadMoreCompleted();
                }
            });

    }

    @Override
    protected void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(COMMENT_UNDERMSG_BROADCAST);
        intentFilter.addAction(FANS_UNDERMSG_BROADCAST);
        intentFilter.addAction(LIKES_UNDERMSG_BROADCAST);
        intentFilter.addAction(ANCESTRAL_UNDERMSG_BROADCAST);
        intentFilter.addAction(OTHER_MSG_BROADCAST);

        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if (unReadMsgEntity != null){
                    if (COMMENT_UNDERMSG_BROADCAST.equals(intent.getAction())){
                        unReadMsgEntity.setComment_info_unread_number("0");
                    }
                    if (FANS_UNDERMSG_BROADCAST.equals(intent.getAction())){
                        unReadMsgEntity.setBean_info_unread_number("0");
                    }
                    if (LIKES_UNDERMSG_BROADCAST.equals(intent.getAction())){
                        unReadMsgEntity.setLike_info_unread_number("0");
                    }
                    if (ANCESTRAL_UNDERMSG_BROADCAST.equals(intent.getAction())){
                        unReadMsgEntity.setDeathday_info_unread_number("0");// 祠堂消息
                    }
                    setUnReadData();
                }
                if (list!= null && list.size()>0 && (OTHER_MSG_BROADCAST.equals(intent.getAction()))){
                    String msg_id = intent.getStringExtra("id");
                    if (current_click_list_item_position> -1){
                        MessageListEntity list_entity = (MessageListEntity) list.get(current_click_list_item_position);
                        if (list_entity.getMessage_id().equals(msg_id)){
                            list_entity.setUnread_message_number("0");
                            adapter.notifyItemChanged(current_click_list_item_position);
                            return;
                        }
                    }
                    for (int i = 0;i< list.size();i++){
                        MessageListEntity list_entity = (MessageListEntity) list.get(i);
                        if (list_entity.getMessage_id().equals(msg_id)){
                            list_entity.setUnread_message_number("0");
                            adapter.notifyItemChanged(i);
                            return;
                        }
                    }
                }
            }
        },intentFilter);
    }

}
