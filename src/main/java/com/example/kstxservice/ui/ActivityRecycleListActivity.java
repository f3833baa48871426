/*
 * Shows the logged-in activity administrator's own activities, loaded from the server into a
 * pull-to-refresh list, and starts WeChat payment for an activity. The stored admin user is read
 * once in initData, and both the list request and the pay request stop with a "please log in"
 * toast when it is missing or has no account id. Tapping a row opens a bottom popup that leads to
 * the activity's info screen or, for audit status "3" only, its works screen. Other screens are
 * handed this class's simple name, which is also the action of the broadcast receiver registered
 * here, and a broadcast with need_refresh true reloads the list and scrolls to its last item.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.ActivityListRecyclerListAdater;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.ActivityAdminUserEntity;
import com.example.kstxservice.entity.ActivityEntity;
import com.example.kstxservice.entity.PayModel;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.ui.wxapi.WXPayEntryActivity;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.dao.ActivityAdminUserDAOHelper;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class ActivityRecycleListActivity extends BaseAppCompatActivity{
    private PullLoadMoreRecyclerView recycler;
    private MyTopBar topBar;
    private ImageButton add;
    /**
     * Created once in setRecyclerViewAdapter and shared with the adapter; getData refills it in
     * place with clear and addAll, so the adapter keeps pointing at the same list object.
     */
    private List<ActivityEntity> list;
    private ActivityListRecyclerListAdater adapter;
    private ActivityAdminUserDAOHelper userDAOHelper;
    /**
     * Loaded once from the local store and never refreshed while this screen lives; stays null
     * when nobody is stored.
     */
    private ActivityAdminUserEntity user;
    private IWXAPI api;
    @Override
    protected void setView() {
        setContentView(R.layout.activity_recycle_list);
        ScreenUtil.setFirstStatusBarBackground(this);
    }

    @Override
    protected void initView() {
        topBar=(MyTopBar)findViewById(R.id.topBar);
        recycler=(PullLoadMoreRecyclerView)findViewById(R.id.recycler);
        add=(ImageButton)findViewById(R.id.add);
    }

    @Override
    protected void initData() {
        // The same app id is passed to both calls, and the resulting api is used by the
        // pay-support check and by sendReq in goToPay.
        api= WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        userDAOHelper=new ActivityAdminUserDAOHelper(this);
        user=userDAOHelper.getUser();
        topBar.setTitle("我的活动");
        topBar.setRightTitleStr("退出登录");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void rightLayoutClick() {
                // Logging out deletes the stored admin user before closing, so the next screen
                // that reads it finds no user.
                userDAOHelper.deleteUser();
                finish();
            }

            @Override
            public void leftLayoutClick() {
                ScreenUtil.finishActivity(ActivityRecycleListActivity.this,true);
            }

        });
    }

    @Override
    protected void addLisener() {
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActivityRecycleListActivity.this,ApplyActivityInfoActivity.class);
                // The extra carries this class's simple name, the same string that
                // registerMusicBroadCast uses as the receiver's action.
                intent.putExtra("BroadcastReceiver",ActivityRecycleListActivity.class.getSimpleName());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        // The list and adapter created here are what getData's success callback clears, refills
        // and notifies.
        setRecyclerViewAdapter();
        getData();
        registerMusicBroadCast();
    }
    LabelBroadcastReceiver labelBroadcastReceiver;
    /**
     * Set only by a refresh broadcast, so a pull-to-refresh never scrolls; onFinished clears it
     * after every request, whether it succeeded or failed.
     */
    private boolean scrollToLastAfterLoad;
    public void registerMusicBroadCast(){
        labelBroadcastReceiver=new LabelBroadcastReceiver(new
                BroadcastCallBackInterface() {
                    @Override
                    public void labelOnReceive(Context context, Intent intent) {
                        // A broadcast without need_refresh, or with it false, is ignored.
                        if(intent.getBooleanExtra("need_refresh",false)){
                            scrollToLastAfterLoad=true;
                            getData();
                        }
                    }
                },ActivityRecycleListActivity.this);
        IntentFilter filter=new IntentFilter();
        // The action string is "ActivityRecycleListActivity", the simple name passed to other
        // screens as their BroadcastReceiver extra.
        filter.addAction(ActivityRecycleListActivity.class.getSimpleName());
        registerReceiver(labelBroadcastReceiver,filter);
    }
    private void setRecyclerViewAdapter(){
        // One column makes the grid a plain vertical list.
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
        list=new ArrayList<>();
        adapter=new ActivityListRecyclerListAdater(this,list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                // The adapter's position indexes the same shared list, so the tapped row maps to
                // its entity directly.
                showPopueWindow(list.get(position));
            }
        });
        adapter.setPayViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                //判断是否支持微信支付
                if(api.getWXAppSupportAPI()>=570425345){
                }
                // The check above has an empty body, so goToPay always runs and does its own
                // support check.
                goToPay(list.get(position));
            }
        });
        recycler.setAdapter(adapter);
    }

    private void showPopueWindow(final ActivityEntity activityEntity){
        View view = View.inflate(this, R.layout.space_mannager_popuewindow, null);
        Button infoButton = (Button) view.findViewById(R.id.weixin_pay);
        final Button worksButton = (Button) view.findViewById(R.id.integral);
        Button cancelButton = (Button) view.findViewById(R.id.btn_pop_cancel);
        int width = getResources().getDisplayMetrics().widthPixels;
        // The popup spans the full screen width and two thirds of the height, for example 1920 px
        // tall gives 1280 px.
        int height = getResources().getDisplayMetrics().heightPixels * 2 / 3;
        // 设置popwindow的大小 ，宽，高
        final PopupWindow popupWindow = new PopupWindow(view, width, height);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // 使其聚焦
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        worksButton.setText("查看作品");
        infoButton.setText("活动信息");
        // 审核状态 "3" 时才显示查看作品
        if("3".equals(activityEntity.getAudit_status())){
            worksButton.setVisibility(View.VISIBLE);
        }else{
            worksButton.setVisibility(View.GONE);
        }
        // 第一个按钮点击事件
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActivityRecycleListActivity.this,AdminActivityInfoAndEditActivity.class);
                intent.putExtra("data",activityEntity);
                intent.putExtra("isNeedRightnTitleNvigationButton",false);
                // Passes this screen's simple name so the info screen can reach the receiver
                // registered here.
                intent.putExtra("BroadcastReceiver",ActivityRecycleListActivity.this.getClass().getSimpleName());
                startActivity(intent);
                popupWindow.dismiss();
                popupWindow.dismiss();
            }
        });
        // 第二个按钮点击事件
        worksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActivityRecycleListActivity.this,ActitvityWorksActivity.class);
                intent.putExtra("data",activityEntity);
                intent.putExtra("isNeedRightnTitleNvigationButton",false);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        // 取消按钮
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 销毁弹出框
                popupWindow.dismiss();
            }
        });
        // 监听popupWindow取消
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 对话框被取消时使屏幕又全亮
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // Every dismissal (either button, cancel, or an outside touch) runs this listener,
                // so the dimming set below is always undone.
                params.alpha = 1f; // 1.0全亮
                getWindow().setAttributes(params);
            }
        });
        // 设置背景颜色，变暗
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the whole window to half opacity while the popup is up.
        params.alpha = 0.5f; // 0.0到1.0，默认1.0完全不透明
        getWindow().setAttributes(params);
        // 设置popupWindow弹出窗体的位置
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 10);
    }
    public void goToPay(ActivityEntity activityEntity){
        // Compares the API level that the installed WeChat reports against a fixed minimum; below
        // it, no request is sent.
        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
        if(!isPaySupported){
            MyToast.makeText(this,"不具备支付能力，请确认手机是否安装微信",Toast.LENGTH_SHORT);
            return;
        }
        if(user==null|| StrUtil.isEmpty(user.getActivity_account_id())){
            MyToast.makeText(this,"请先登录",Toast.LENGTH_SHORT);
            return;
        }
        // The server builds the order from the account id, the activity id and the activity's
        // price, and answers with the parameters needed for the WeChat pay request.
        new MyRequest("https://www.service.example/appWeiXin/activityNumber", HttpMethod.POST,this)
                .setOtherErrorShowMsg("支付失败..")
                .setNeedProgressDialog(true)
                .setProgressMsg("支付中..")
                .addStringParameter("activity_account_id",user.getActivity_account_id())
                .addStringParameter("activity_id",activityEntity.getActivity_id())
                .addStringParameter("price",activityEntity.getMoney())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject object=JSON.parseObject(result);
                        if(object.getBoolean("result")){
                            PayModel payModel=JSON.parseObject(object.getString("data"),PayModel.class);
                            if(payModel!=null){
                                // The order id goes into an application-wide static field before
                                // the pay request is sent.
                                MyApplication.orderID=payModel.getOrderID();
                            }
                            try{
                                if(payModel!=null){
                                    if(object!=null){
                                        if(object!=null){
                                            // Registers this class's simple name, the action
                                            // string of this screen's receiver, with the
                                            // pay-result activity.
                                            WXPayEntryActivity.setBroadcastReceiver(ActivityRecycleListActivity.class.getSimpleName());
                                            // Each PayReq field is copied unchanged from the
                                            // server's PayModel, including the server-made sign.
                                            PayReq req = new PayReq();
                                            req.appId = payModel.getAppid();
                                            req.partnerId = payModel.getPartnerid();//商户号
                                            req.prepayId = payModel.getPrepayid();
                                            req.nonceStr = payModel.getNoncestr();
                                            req.timeStamp = payModel.getTimestamp();
                                            req.packageValue = payModel.getPackAge();
                                            req.sign = payModel.getSign();
                                            // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                                            api.sendReq(req);
                                        }else{
                                            Log.d("PAY_GET", "返回错误"+object.getString("retmsg"));
                                        }
                                    }else{
                                        Log.d("PAY_GET", "服务器请求错误");
                                    }
                                }
                            }catch (Exception e){
                                Log.e("PAY_GET", "异常："+e.getMessage());
                            }
                        }else{
                            // When result is false, the server's own message is shown.
                            MyToast.makeText(ActivityRecycleListActivity.this,object.getString("message"),Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Shows the toast first, then lets the base callback do its default error
                        // handling.
                        MyToast.makeText(ActivityRecycleListActivity.this,"支付失败..",Toast.LENGTH_SHORT);
                        super.onError(ex, isOnCallback);
                    }
                });
    }
    private void getData(){
        if(user==null|| StrUtil.isEmpty(user.getActivity_account_id())){
            MyToast.makeText(this,"请先登录",Toast.LENGTH_SHORT);
            return;
        }
        new MyRequest("http://www.service.example/appActivity/selectActivityAccountAllActivity", HttpMethod.POST,this)
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("activity_account_id", user.getActivity_account_id())
                .addStringParameter("type","1")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject object=JSON.parseObject(result);
                        if(object.getBoolean("result")){
                            // The data field is parsed as a JSON array of ActivityEntity.
                            List<ActivityEntity> listMy=JSON.parseArray(object.getString("data"),ActivityEntity.class);
                            list.clear();
                            // The list is replaced, not appended to, so a refresh never duplicates
                            // rows.
                            list.addAll(listMy);
                            adapter.notifyDataSetChanged();
                            if(scrollToLastAfterLoad&&!list.isEmpty()){
                                // Scrolls to the last index, for example position 4 when five
                                // activities come back.
                                smoothMoveToPosition(recycler.getRecyclerView(),list.size()-1);
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after success and after failure alike, so the flag is reset and the
                        // pull-to-refresh spinner stops in both cases.
                        scrollToLastAfterLoad=false;
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(userDAOHelper!=null){
            // Closes the DAO opened in initData; the receiver is unregistered only if
            // executeMoreMethod got as far as registering it.
            userDAOHelper.closeDB();
        }
        if(labelBroadcastReceiver!=null){
            unregisterReceiver(labelBroadcastReceiver);
        }
    }
}
