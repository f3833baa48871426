/*
 * Lets the user pick a storage-space package from a price grid loaded from the server, then pay
 * for it by WeChat or by account balance. The price list is fetched on start and on
 * pull-to-refresh; it fills the list shared with the adapter and preselects the first entry. Item
 * clicks change selectEntity and pass its id to PayAwayHelper, whose buy flow calls back into
 * goToPay with the chosen payment way. The WeChat path asks the server for a prepay order and
 * hands it to the WeChat SDK, and a broadcast on the space-pay action closes the screen once
 * payment succeeds.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.SpaceChargeRecyListAdater;
import com.example.kstxservice.entity.PayModel;
import com.example.kstxservice.entity.SpacePriceEntity;
import com.example.kstxservice.helper.PayAwayHelper;
import com.example.kstxservice.helper.PayAwayInterface;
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
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * Implements PayAwayInterface so the PayAwayHelper created in initData can call goToPay with the
 * payment way the user picked.
 */
public class BuySapceActivity extends BaseAppCompatActivity implements PayAwayInterface{
    private PullLoadMoreRecyclerView recyclerView;
    private MyTopBar topBar;

    private SpaceChargeRecyListAdater adapter;
    /**
     * The same list instance is given to the adapter and only changed in place with clear and
     * addAll, so adapter positions line up with list indexes in the item click handler.
     */
    private List<SpacePriceEntity> list;
    private Button buy;

    private IWXAPI api;
    /**
     * Stays null until the first successful price load or an item click; the buy button checks for
     * null before anything uses it.
     */
    private SpacePriceEntity selectEntity;
    private RelativeLayout open_vip;
    PayAwayHelper payAwayHelper;

    /**
     * Included payment-way layout, handed to PayAwayHelper, which drives it.
     */
    private View includeBuyAway;
    @Override
    protected void setView() {
        setContentView(R.layout.activity_buy_sapce);
    }

    @Override
    public void initView() {
        recyclerView=(PullLoadMoreRecyclerView)findViewById(R.id.recyclerView);
        topBar=(MyTopBar)findViewById(R.id.topBar);
        buy=(Button)findViewById(R.id.buy);
        open_vip=(RelativeLayout)findViewById(R.id.open_vip);
        includeBuyAway=findViewById(R.id.pay_away_include);
    }

    @Override
    public void initData() {
        // The WeChat API object is created and registered with the app id before goToPayByWeiXin
        // can call getWXAppSupportAPI or sendReq on it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        topBar.setTitle("空间购买");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });
        list=new ArrayList<SpacePriceEntity>();
        // Built after initView so includeBuyAway is already found. Its broadcast action is the
        // same one registerBroadCast listens on.
        payAwayHelper=new PayAwayHelper(getMyContext(),getMyActivity(),includeBuyAway);
        payAwayHelper.setPayAwayInterface(this);
        payAwayHelper.setNotifycationAction(SpacePriceEntity.spacePayOkBroadCast);
        payAwayHelper.setPayType(PayAwayHelper.pay_project_space);
        // Nothing is selected yet, so this sets the charge id to an empty string.
        setPayAwayHelperMoney();
        setRecyclerViewAdapter();
    }

    private void setRecyclerViewAdapter(){
        recyclerView.setGridLayout(2);
        // Two columns with 14dp spacing, converted to pixels for this screen.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtil.dp2px(14f,this ), true));
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getSpacePrice();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Only pull-down refresh is on; the prices come as a single list, so onLoadMore does
        // nothing.
        recyclerView.setPushRefreshEnable(false);
        recyclerView.setPullRefreshEnable(true);
        adapter=new SpaceChargeRecyListAdater(getMyContext(),list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // Marks the tapped cell, redraws the grid, and keeps selectEntity and the helper's
                // charge id in step with it.
                adapter.setSelectPosition(position);
                adapter.notifyDataSetChanged();
                selectEntity=list.get(position);
                setPayAwayHelperMoney();
            }
        });
        recyclerView.setAdapter(adapter);
    }
    @Override
    public void addLisener() {
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks payment when no package is selected or the selected one has an empty
                // money value.
                if(selectEntity==null|| StrUtil.isEmpty(selectEntity.getMoney()))
                    showToastShortTime("请先选择购买空间类型");
                else
                    payAwayHelper.buy();
            }
        });
        open_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myStartActivity(BuyVipActivity.class);
            }
        });
    }

    @Override
    public void goToPay(int pay_away) {
        // Way 1 is WeChat, handled here; way 2 is balance, handled by the helper; any other value
        // only shows an error toast.
        switch (pay_away) {
            case 1:
                // 微信支付
                goToPayByWeiXin();
                break;
            case 2:
                payAwayHelper.goToBalancePay();
                break;
            default:
                showToastShortTime("支付方式有误，无法支付");
                break;
        }
    }
    /**
     * 通过微信支付
     */
    public void goToPayByWeiXin(){
        // Compares the installed WeChat's supported API level against a fixed minimum; below it,
        // or with no WeChat, only a toast is shown.
        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
        if(!isPaySupported){
            showToastShortTime("不具备支付能力，请确认手机是否安装微信");
        }
        else
            new MyRequest("https://www.app-service.example/appWeiXin/number", HttpMethod.POST,this)
                .setOtherErrorShowMsg("支付失败..")
                .setNeedProgressDialog(true)
                .setProgressMsg("支付中..")
                .addStringParameter("sys_account_id",getUserID())
                .addStringParameter("sizeId",selectEntity.getId())
                .addStringParameter("money",selectEntity.getMoney())
                .addStringParameter("size",selectEntity.getSpace())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The reply is expected to carry a boolean "result", a "data" payload on
                        // success and a "message" on failure.
                        JSONObject jsonObject= JSON.parseObject(s);

                        if(jsonObject.getBoolean("result")){
                            PayModel payModel=JSON.parseObject(jsonObject.getString("data"),PayModel.class);
                            // Sets the broadcast action before the request is sent, so the WeChat
                            // result screen can notify this activity's receiver.
                            WXPayEntryActivity.setBroadcastReceiver(SpacePriceEntity.spacePayOkBroadCast);
                            // The order id is kept in a shared application field for code that
                            // runs after WeChat returns.
                            if (payModel != null) MyApplication.orderID = payModel.getOrderID();
                            try {
                                if (payModel != null) {
                                    if (jsonObject != null) {
                                        if (jsonObject != null) {
                                            // Every PayReq field is copied as-is from the server's
                                            // PayModel, including the signature. sendReq then
                                            // hands control to the WeChat app.
                                            PayReq req = new PayReq();
                                            req.appId = payModel.getAppid();//你的微信appid
                                            req.partnerId = payModel.getPartnerid();//商户号
                                            req.prepayId = payModel.getPrepayid();//预支付交易会话ID
                                            req.nonceStr = payModel.getNoncestr();//随机字符串
                                            req.timeStamp = payModel.getTimestamp();//时间戳
                                            req.packageValue = payModel.getPackAge();//扩展字段
                                            req.sign = payModel.getSign();//签名
                                            api.sendReq(req);
                                        } else {
                                            Log.d("PAY_GET", "返回错误" + jsonObject.getString("retmsg"));
                                        }
                                    } else {
                                        Log.d("PAY_GET", "服务器请求错误");
                                    }
                                }
                            } catch (Exception e) {
                                // Failures while building or sending the request are only logged;
                                // the user sees no message.
                                Log.e("PAY_GET", "异常：" + e.getMessage());
                            }

                        }
                        else
                            MyToast.makeText(BuySapceActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Shows a failure toast, then lets the base callback do its default error
                        // handling.
                        MyToast.makeText(BuySapceActivity.this,"支付失败..",Toast.LENGTH_SHORT);
                        super.onError(ex, isOnCallback);
                    }
                });
    }

    @Override
    protected void executeMoreMethod() {
        // Runs the first price load when the screen starts.
        getSpacePrice();
    }

    /**
     * 获取空间价格列表
     */
    public void getSpacePrice(){
        new MyRequest("https://www.app-service.example/appSpaceSize/selectBuySpace", HttpMethod.GET,this)
                .setOtherErrorShowMsg("获取失败..")
                .setNeedProgressDialog(true)
                .setProgressMsg("获取中..")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject jsonObject= JSON.parseObject(s);
                        if(jsonObject.getBoolean("result")){
                            // The current list is replaced only when the server returns at least
                            // one package. For example, three packages fill three cells, select
                            // position 0, and set the charge id to the first package's id.
                            List<SpacePriceEntity> tmpList=JSON.parseArray(jsonObject.getString("data"),SpacePriceEntity.class);
                            if(tmpList!=null&&tmpList.size()>0){
                                list.clear();
                                list.addAll(tmpList);
                                adapter.setSelectPosition(0);
                                selectEntity=list.get(0);
                                setPayAwayHelperMoney();

                                adapter.notifyDataSetChanged();
                                return;
                            }
                        }
                        // Reached when "result" is false or the list is empty; the previous list
                        // and selection stay as they were.
                        showToastShortTime("获取失败..");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends the refresh indicator after both success and failure.
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * Keeps the helper's charge id matching the current selection, or an empty string when nothing
     * is selected.
     */
    private void setPayAwayHelperMoney(){
        if(selectEntity!=null)
            payAwayHelper.setCharge_id(selectEntity.getId());
        else
            payAwayHelper.setCharge_id("");
    }


    @Override
    protected void registerBroadCast() {
        registerMyBroadCastByAction(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Closes the screen only when the broadcast carries a non-empty "id" extra.
                if(!StrUtil.isEmpty(intent.getStringExtra("id")))
                    myFinish();
            }
        },SpacePriceEntity.spacePayOkBroadCast);
    }
}
