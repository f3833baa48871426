/*
 * Shows a paged list of product orders for the current account and keeps its rows in step with
 * changes made on other pages. The "type" extra is sent to the server and to the adapter, and it
 * decides whether chat targets the seller or the buyer. getData loads one page from the server,
 * replacing the list on refresh or appending to it on load-more. Tapping a row, its operation
 * button or its chat button records currentOperationPosi and hands off to the detail page,
 * ProductOrderHelper or the chat flow. Broadcasts received later patch only the row at that
 * remembered position, and most of them do so only when its order number matches the one carried
 * by the intent.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.adapter.ProductOrderAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.ProductOrderEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.helper.ProductOrderHelper;
import com.example.kstxservice.helper.storehelper.StoreAndShopPageJumpHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.internets.OnCallBackLisenter;
import com.example.kstxservice.notification.jpush.ExampleUtil;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.jmssage.Event;
import com.example.kstxservice.utils.jmssage.EventType;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.HttpMethod;

public class ProductOrdersActivity extends BaseAppCompatActivity {
    /**
     * Action for a finished purchase; its "id" extra must equal the tapped row's order number for
     * that row to be updated.
     */
    public static String BUY_PRODUCT_ORDER_BROADCAST = "buy_product_order_broadcast";
    /**
     * Action whose "old_id" and "edit_id" extras replace the tapped row's order number.
     */
    public static String MODIFY_ORDER_ID_BROADCAST = "modify_order_id_broadcast";

    //是卖家还是买家
    private int type=1;
    private MyTopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    private View no_content;
    ProductOrderAdapter adapter;
    /**
     * The adapter holds this same list, so it is changed in place and then followed by a notify
     * call. It is never reassigned after initData.
     */
    private List<ProductOrderEntity> list;
    /**
     * Created in initData and passed to ProductOrderHelper.operation when an operation button is
     * tapped.
     */
    private IWXAPI api;//微信支付
    // 点击的订单的index
    private  int currentOperationPosi=-1;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_product_orders);
    }

    @Override
    protected void initView() {
        topBar= (MyTopBar) findViewById(R.id.topBar);
        // The title comes from the launching intent's "title" extra.
        topBar.setTitle(getMyIntent().getStringExtra("title"));
        recycler= (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
        no_content=findViewById(R.id.no_content);
    }

    @Override
    protected void initData() {
        //微信支付
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        //将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");

        // Falls back to 1 when the extra is absent. It must be read before setRecyclerViewAdapter,
        // because the adapter receives type when it is constructed.
        type=getMyIntent().getIntExtra("type",1);
        // Created before the adapter so the adapter and this activity share one list instance.
        list=new ArrayList<>();
        setRecyclerViewAdapter();
    }

    @Override
    protected void executeMoreMethod() {
        // The first load runs as a refresh, so it requests from offset 0.
        getData(false);
    }

    private void setRecyclerViewAdapter(){
        adapter=new ProductOrderAdapter(getMyActivity(),list,type);

        recycler.setLinearLayout();
        recycler.getRecyclerView().setHasFixedSize(false);
        recycler .setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Pull-down reloads from the start and replaces all rows.
                getData(false);
            }
            @Override
            public void onLoadMore() {
                // Pull-up requests the next page, starting after the rows already shown.
                getData(true);
            }
        });
        recycler.setPullRefreshEnable(true);
        recycler.setPushRefreshEnable(true);
        //内容点击事件
        adapter.setItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position, Object value) {
                // Remembered so the broadcast receiver knows which row to patch when the detail
                // page reports a change.
                currentOperationPosi=position;
                StoreAndShopPageJumpHelper.jumpOrderDetailPage(getMyContext(), list.get(position),type);
            }
        });
        //操作按钮点击事件
        adapter.setOperationClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position, Object value) {
                currentOperationPosi=position;
                // The button's visible label is what ProductOrderHelper uses to choose the action;
                // clicks on views that are not TextViews are ignored.
                if(v instanceof TextView){
                    ProductOrderHelper.operation(api,list.get(position),getMyActivity(),((TextView)v).getText().toString());
                }
            }
        });
        //聊天点击事件
        adapter.setChatClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position, Object value) {
                goToChatPage(position);
            }
        });
        recycler.setAdapter(adapter);
        // The no_content view is set as the RecyclerView's empty view.
        recycler.getRecyclerView().setEmptyView(no_content);
    }

    private void getData(final boolean isLoadMore) {
        // Ends the pull indicators before returning, so the spinner does not keep turning when
        // there is no user.
        if(userIsNull(true)){
            recycler.setPullLoadMoreCompleted();
            return;
        }
        // The offset depends on the mode. A refresh sends "0", while load-more sends list.size():
        // with 20 rows shown, the request starts at row 20 and asks for Constants.LOADMORECOUNT
        // more.
        new MyRequest("http://www.shop.example/appShopOrProduct/selectProductBuyOrSellList", HttpMethod.POST,getMyActivity()).setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取数据失败..").setProgressMsg("获取数据中..")
                .addStringParameter("sys_account_id",getUserID())
                .addStringParameter("type",String.valueOf(type))
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter( "limitStart",isLoadMore? String.valueOf(list.size()):"0")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ServerResultEntity entity= JSON.parseObject(s,ServerResultEntity.class);
                        if(entity.isResult()){
                            List<ProductOrderEntity> temp=JSON.parseArray(entity.getData(),ProductOrderEntity.class);
                            if(temp!=null&&temp.size()>0){
                                // On refresh the list is cleared and refilled, and the adapter
                                // redraws everything.
                                if(!isLoadMore){
                                    list.clear();
                                    list.addAll(temp);
                                    adapter.notifyDataSetChanged();
                                }else{
                                    // On load-more only the new range is announced: with 20 old
                                    // rows and 10 new ones, notifyItemRangeInserted(20, 10) is
                                    // called.
                                    int position=list.size();
                                    list.addAll(temp);
                                    adapter.notifyItemRangeInserted(position,temp.size());
                                }
                                // Returning here skips the "暂无数据" toast below.
                                return;
                            }
                            // An empty refresh clears stale rows, but an empty load-more keeps the
                            // rows already shown.
                            if(!isLoadMore){
                                list.clear();
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Reached when the server result is false or when the returned page has no
                        // rows.
                        showToastShortTime("暂无数据");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Stops the pull indicators once the request ends, whichever path
                        // onSuccess took.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * 跳转到聊天页面
     *  @param postion 便利条目的的下标;
     */
    public void goToChatPage(final int postion) {
        // With type 1 the chat partner is the order's seller; with any other type it is the buyer.
        // The row is read before the user check.
        final String otherUserId =type==1?list.get(postion).getSeller_id():list.get(postion).getBuyer_id();
        if(userIsNull(true)){
                return;
        }
        // Chatting is refused when the partner id equals the current account id.
        if (getUserID().equals(otherUserId)) {
            showToastShortTime("不能和自己聊天");
            return;

        }else{
            // Each branch below that ends the flow closes this dialog with cancelDialog.
            dialogShow("正在进入聊天");
            // The server is sent both account ids, and the chat continues only if the server
            // returns a true result.
            new MyRequest("http://www.shop.example/appregister/jiGuangRegister "
                    , HttpMethod.POST,getMyActivity()).setNeedProgressDialog(false).setOtherErrorShowMsg("获取数据失败")
                    .addStringParameter("sys_account_id_one", getUserID())
                    .addStringParameter("sys_account_id_two", otherUserId)
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            ServerResultEntity entity = JSON.parseObject(s, ServerResultEntity.class);
                            if (entity.isResult()) {
                                // After the server accepts the request, the app logs into JMessage
                                // IM. Only a UserInfo passed to the callback opens the chat.
                                UserEntity.loginJiGuangIM(new OnCallBackLisenter() {
                                    @Override
                                    public void callBack(Object entity) {
                                        cancelDialog();
                                        // Any other callback value only closes the dialog, so no
                                        // chat page is opened.
                                        if (entity instanceof UserInfo) {
                                            Intent i = new Intent(getMyContext(), ChatActivity.class);
                                            // The IM user id is the partner's account id prefixed
                                            // with "sjd". The conversation lookup and creation
                                            // below use the same prefixed id.
                                            i.putExtra("targetId", "sjd" + otherUserId);
                                            i.putExtra("title", StrUtil.getUnknownStr(list.get(postion).getNickname()));
                                            getMyContext().startActivity(i);
                                            // 会话列表里还没有该会话时,创建会话并通知
                                            Conversation conv = JMessageClient.getSingleConversation("sjd" + otherUserId, ExampleUtil.getAppKey(getMyContext().getApplicationContext()));
                                            if (null == conv) {
                                                Conversation conversation = Conversation.createSingleConversation("sjd" + otherUserId, ExampleUtil.getAppKey(getMyContext().getApplicationContext()));
                                                EventBus.getDefault().post(new Event.Builder().setType(EventType.createConversation).setConversation(conversation).build());
                                            }
                                        }
                                    }
                                });
                            } else {
                                cancelDialog();
                                showToastShortTime("数据有误，暂无法联系");
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                            cancelDialog();
                        }
                    });
        }
    }

    @Override
    protected void registerBroadCast() {
        //订单修改成功
        addAutoIntentFilterAction(ProductOrderEntity.getSimpleName());
        //购买成功
         addAutoIntentFilterAction(BUY_PRODUCT_ORDER_BROADCAST);
        //评论成功
        addAutoIntentFilterAction("comments_broadcast_intentfilter");
        addAutoIntentFilterAction(MODIFY_ORDER_ID_BROADCAST);
        // A single receiver handles all four actions and branches on intent.getAction().
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // 要修改的订单号
                if(MODIFY_ORDER_ID_BROADCAST.equals(intent.getAction())){
                    String oldID=intent.getStringExtra("old_id");
                    String editID=intent.getStringExtra("edit_id");
                    // The position is checked against the list size because a refresh after the
                    // tap may have shortened the list.
                    if(!StrUtil.isEmpty(oldID)&&!StrUtil.isEmpty(editID)&&
                            currentOperationPosi!=-1&&currentOperationPosi<list.size()){
                        ProductOrderEntity entity=list.get(currentOperationPosi);
                        // The order number must match, so a reload that moved rows does not rename
                        // a different order.
                        if(entity.getNumber().equals(oldID)){
                            entity.setNumber(editID);
                            list.set(currentOperationPosi,entity);
                            adapter.notifyItemChanged(currentOperationPosi);
                        }
                    }
                }else if(BUY_PRODUCT_ORDER_BROADCAST.equals(intent.getAction())){
                    if(!StrUtil.isEmpty(intent.getStringExtra("id"))){
                        if(currentOperationPosi!=-1&&currentOperationPosi<list.size()){
                            ProductOrderEntity entity=list.get(currentOperationPosi);
                            if(entity.getNumber().equals(intent.getStringExtra("id"))){
                                // Sets the flag to "2" and redraws only that row.
                                entity.setFlag("2");
                                list.set(currentOperationPosi,entity);
                                adapter.notifyItemChanged(currentOperationPosi);
                            }
                        }
                    }

                    // 评论
                }else if("comments_broadcast_intentfilter".equals(intent.getAction())){
                    // Unlike the other branches, this one does not compare order numbers; it
                    // passes the remembered row to ProductOrderHelper.setHadComments.
                    if(currentOperationPosi!=-1&&currentOperationPosi<list.size()){
                    ProductOrderEntity entity=list.get(currentOperationPosi);
                    ProductOrderHelper.setHadComments(entity,getMyActivity());
                    }
                }else if(ProductOrderEntity.getSimpleName().equals(intent.getAction())){
                    ProductOrderEntity entity=intent.getParcelableExtra(ProductOrderEntity.getSimpleName());
                    // The whole row is replaced by the parcelled entity only when the "type" extra
                    // is "isEdit" and the entity's number matches the remembered row's number.
                    if(entity!=null&&!StrUtil.isEmpty(entity.getNumber())&& "isEdit".equals(intent.getStringExtra("type"))
                          &&currentOperationPosi!=-1&&currentOperationPosi<list.size()&&list.get(currentOperationPosi).getNumber().equals(entity.getNumber())){
                        list.set(currentOperationPosi,entity);
                        adapter.notifyItemChanged(currentOperationPosi);
                    }
                }
            }
        });
    }
}
