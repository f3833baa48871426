/*
 * Lets a logged-in user pick a VIP membership package and pay for it through WeChat Pay or from
 * the account balance. After the base-class hooks build the views, executeMoreMethod fetches the
 * package list for the user's type and preselects the first package. The selection lives in the
 * select flag of the VIPPriceEntity objects in listPriceRecy, and the payment menu reads it back
 * through getSelectPriceID. Balance payment reports success in its own response, while a WeChat
 * payment reports it through the buyVipBrodcast broadcast. Both lead to buyVipSuccess, which
 * re-fetches the user profile and closes the screen.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.BuyVipPriceRecyAdapter;
import com.example.kstxservice.adapter.VIPPrivilegeAdapter;
import com.example.kstxservice.entity.PayModel;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.entity.VIPPriceEntity;
import com.example.kstxservice.helper.PayAwayHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.ui.wxapi.WXPayEntryActivity;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class BuyVipActivity extends BaseAppCompatActivity {
    
    
    private ImageView       vip_img_banner;
    private MyTopBar        topBar;
    /**
     * Broadcast action shared by the filter in registerBroadCast and the WXPayEntryActivity
     * registration in goToPay; both must use this same value or a finished WeChat payment never
     * reaches buyVipSuccess.
     */
    private String buyVipBrodcast="buyVipBrodcast";
   
    private MyGridView      privilege_gv;     //VIP特权
    private List<Integer>   listVipPrivilege;  //图片ID;
    private VIPPrivilegeAdapter        vipPrivilegeAdapter;
    
    private TextView        vip_set_meal_detail;  //套餐详情
    private PullLoadMoreRecyclerView  vip_set_meal_price_recy; //充值套餐列表recy
    private BuyVipPriceRecyAdapter    priceRecyAdapter;
    /**
     * Backing list handed to priceRecyAdapter; it is only assigned once, so getData clears and
     * refills this same instance rather than replacing it, keeping the adapter pointed at current
     * data.
     */
    private List<VIPPriceEntity>      listPriceRecy;
    
    private Button          buy;
    private IWXAPI api;//微信 需要的
    /**
     * These two labels are both the menu titles shown in showBottomMenu and the strings its click
     * handler compares against, so changing one changes both the display and the dispatch.
     */
    String weixin_pay="微信支付";
    String balance_pay="账户余额支付";
    @Override
    protected void onPreSuperOnCreate() {
        setSecondStatusBackground();
    }
    
    @Override
    protected void setView() {
        setContentView(R.layout.activity_buy_vip);
    }
    
    @Override
    protected void initView() {
        initTopBar();
        vip_set_meal_detail = (TextView) findViewById(R.id.vip_set_meal_detail);
        vip_set_meal_price_recy = (PullLoadMoreRecyclerView) findViewById(R.id.vip_set_meal_price_recy);
        buy = (Button) findViewById(R.id.buy);
        privilege_gv = (MyGridView) findViewById(R.id.privilege_gv);
        vip_img_banner = (ImageView) findViewById(R.id.vip_img_banner);
        
        
    }
    
    /**
     * 设置顶部标题栏
     */
    private void initTopBar() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setTitle("VIP会员");
        //设置顶部监听事件
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract(){
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });
    }
    
    @Override
    protected void initData() {
        // With no logged-in user the screen closes at once and none of the setup below runs.
        if(userIsNull(true)){
            myFinish();
        }else{
            // User type 1 gets one banner image; every other type gets the company banner.
            if(getUserType()== 1){
                vip_img_banner.setImageResource(R.drawable.vip_tags_banner);
            }else{
                vip_img_banner.setImageResource(R.drawable.vip_company_top_photo_1080_840);
            }
            //设置充值套餐列表编辑栏
            initPriceRecyAdapter();
            //设置VIP特权栏
            initVIPPrivilege(); //设置特权
            //初始化微信支付
            api =  WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            // The WeChat API object must be created and registered here before goToPay can call
            // sendReq on it.
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
    }
    

    
    /**
     * 设置充值套餐列表编辑栏
     */
    private void initPriceRecyAdapter() {
        listPriceRecy = new ArrayList<>();
        // The list scrolls horizontally with both pull and push refresh turned off; the listener
        // below only ends the loading state because the data is fetched once in getData.
        vip_set_meal_price_recy.setLinearLayoutHorizontal();
        vip_set_meal_price_recy.setPushRefreshEnable(false);
        vip_set_meal_price_recy.setPullRefreshEnable(false);
        vip_set_meal_price_recy.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                vip_set_meal_price_recy.setPullLoadMoreCompleted();
            }
            
            @Override
            public void onLoadMore() {
                vip_set_meal_price_recy.setPullLoadMoreCompleted();
            }
        });
        priceRecyAdapter = new BuyVipPriceRecyAdapter(this, listPriceRecy);
       
        priceRecyAdapter.setMyRecyclerViewItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position, Object object) {
                // Objects that are not VIPPriceEntity are ignored. For a price entry, only the
                // entry matching by reference is marked selected and every other entry is cleared,
                // so a tap leaves exactly one selection for getSelectPriceID.
                if (object instanceof VIPPriceEntity) {
                    VIPPriceEntity data = (VIPPriceEntity) object;
                    for (VIPPriceEntity priceEntity : listPriceRecy) {
                        priceEntity.setSelect(priceEntity == data);
                    }
                    priceRecyAdapter.notifyDataSetChanged();
                }
            }
        });
        
        vip_set_meal_price_recy.setAdapter(priceRecyAdapter);

    }
    
    
    
    public void initVIPPrivilege() {
        listVipPrivilege = new ArrayList<>();
        // User type 2 gets two extra privilege images in front of the common four, giving six
        // entries; other types see four.
        if(getUserType()==2){
            listVipPrivilege.add(R.drawable.vip_hosting_website_996_330);
            listVipPrivilege.add(R.drawable.vip_permanent_domain_996_330);
        }
        listVipPrivilege.add(R.drawable.master_map_privilege);
        listVipPrivilege.add(R.drawable.panels_mode_privilege);
        listVipPrivilege.add(R.drawable.remove_banner_privilege);
        listVipPrivilege.add(R.drawable.vip_company_identification_996_330);
        
        vipPrivilegeAdapter = new VIPPrivilegeAdapter(getMyContext(), listVipPrivilege);
        privilege_gv.setAdapter(vipPrivilegeAdapter);
        privilege_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            
            }
        });
    }
    
    
    
    @Override
    protected void addLisener() {
        // The detail text opens a help article and the buy button opens the payment menu.
        vip_set_meal_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHelpWord();
            }
        });
        
        
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomMenu();
            }
        });
    }
    
    private void goToHelpWord() {
        // Opens StoryDetailActivity with a fixed story id and a title passed as extras.
        Intent intent = new Intent(getMyActivity(), StoryDetailActivity.class);
        intent.putExtra("story_id", "27694");
        intent.putExtra("title", "套餐详情");
        myStartActivity(intent);
        
    }
    
    @Override
    protected void executeMoreMethod() {
        getData();
        
    }
    
    private void getData(){
        // Sends the user type as vip_flag so the server returns the packages for that type.
        new MyRequest("http://www.service.example/appVipMember/selectVipMemberAuthStandard", HttpMethod.GET, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("获取数据失败..")
                .addStringParameter("vip_flag",getUserTypeStr())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String resultJson) {
                        ServerResultEntity resultEntity = JSON.parseObject(resultJson, ServerResultEntity.class);
                        if(resultEntity.isResult()){
                            List<VIPPriceEntity> list = JSON.parseArray(resultEntity.getData(),VIPPriceEntity.class);
                            // Only a successful response with a non-empty list replaces the
                            // packages. An empty or failed response leaves the current list
                            // untouched. Preselecting index 0 means a user who never taps a
                            // package still has an ID to pay with.
                            if (list != null && list.size() > 0) {
                                listPriceRecy.clear();
                                listPriceRecy.addAll(list);
                                listPriceRecy.get(0).setSelect(true);
                                priceRecyAdapter.notifyDataSetChanged();
                            }
                        }
                       
                       
                    }
                    
                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends the list's loading state whatever the request outcome.
                        vip_set_meal_price_recy.setPullLoadMoreCompleted();
                    }
                });
    }
    
    /**
     * 设置底部菜单选项
     */
    private void showBottomMenu() {
        BottomMenuListPopupWindow menuListPopupWindow=new BottomMenuListPopupWindow();
        final List<BottomMenuListPopupWindow.BottomMenuEntity> itemList=new ArrayList<>();
        itemList.add(menuListPopupWindow.new BottomMenuEntity(weixin_pay));
        itemList.add(menuListPopupWindow.new BottomMenuEntity(balance_pay));
        // The handler takes the tapped entry's title and checks the login again at tap time before
        // paying. For example, tapping position 0 gives weixin_pay, and with a selected package
        // this calls goToPay with its ID. An empty ID shows a prompt to choose a package first.
        menuListPopupWindow.showPopupWindow(getMyContext(), getMyActivity(), itemList, new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                String title=itemList.get(position).getTitle();
                if(!userIsNull(true)){
                    String id=getSelectPriceID();
                    if(StrUtil.isEmpty(id)){
                        showToastShortTime("请先选择套餐");
                    }else if(title.equals(weixin_pay)){
                        goToPay(id);
                    }else if(title.equals(balance_pay)){
                        goToBalancePay(id);
                    }else{
                        showToastShortTime("无法操作");
                    }
                }
               
            }
        },null);
        
    }
    
    /**
     * 选择微信支付
     */
    public void goToPay(String id) {
        // Posts the user and package IDs. The response data is a JSON object whose type field
        // decides how its result field is read.
        new MyRequest("https://www.service.example/appWeiXin/vipNumber", HttpMethod.POST, this)
                .setOtherErrorShowMsg("支付失败..")
                .setNeedProgressDialog(true)
                .setProgressMsg("支付中..")
                .addStringParameter("sys_account_id",getUserID())
                .addStringParameter("vip_auth_standard_id",id)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String resultJson) {
                        ServerResultEntity result = JSON.parseObject(resultJson, ServerResultEntity.class);
                        if (result.isResult()) {
                            JSONObject jsonObject = JSONObject.parseObject(result.getData());
                            String type = jsonObject.getString("type");
                            // Type 1 means the server returned an updated user with no payment
                            // step. The user is stored through sendLogin and the screen closes.
                            if ("1".equals(type)) {//result为UserEntity
                                UserEntity userEntity = JSON.parseObject(jsonObject.getString("result"), UserEntity.class);
                                if (userEntity != null) {
                                    showToastShortTime(result.getMessage());
                                    UserEntity.sendLogin(userEntity, getMyContext());
                                    myFinish();
                                }
                                return;
                            } else if ("2".equals(type)) {//需要支付 result为PayModel
                                PayModel payModel = JSON.parseObject(jsonObject.getString("result"), PayModel.class);
                                if (payModel != null) {
                                    // The order ID is kept in the static MyApplication.orderID
                                    // before the payment request is sent.
                                    MyApplication.orderID = payModel.getOrderID();//设置全局静态订单号
                                    //注册接收者广播 支付成功结果
                                    WXPayEntryActivity.setBroadcastReceiver(buyVipBrodcast);
                                    PayReq request = new PayReq();
                                    request.appId = payModel.getAppid();
                                    request.partnerId = payModel.getPartnerid();
                                    request.prepayId = payModel.getPrepayid();
                                    request.nonceStr = payModel.getNoncestr();
                                    request.timeStamp = payModel.getTimestamp();
                                    request.packageValue = payModel.getPackAge();
                                    request.sign = payModel.getSign();
                                    api.sendReq(request);
                                    return;
                                }
                            }
                        }
                        // Reached when the result flag is false, the type is neither 1 nor 2, or
                        // the PayModel did not parse. The server's message is shown.
                        showToastShortTime(result.getMessage());
                    }
                    
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A request error shows a payment-failed toast before the default error
                        // handling runs.
                        showToastShortTime("支付失败..");
                        super.onError(ex, isOnCallback);
                    }
                    
                });
    }
    
    /**
     * 使用账户余额支付
     *
     */
    public void goToBalancePay(String id) {
        // Pays the chosen package, sent as charge_id, from the account balance, tagged with the
        // VIP pay project constant.
        new MyRequest("https://www.service.example/appPay/balancePayPrepayOrder", HttpMethod.POST, getMyActivity())
                .setOtherErrorShowMsg("支付失败..")
                .setNeedProgressDialog(true)
                .setProgressMsg("支付中..")
                .addStringParameter("payType", PayAwayHelper.pay_project_vip)
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("charge_id", id)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String resultJson) {
                        ServerResultEntity result = JSON.parseObject(resultJson, ServerResultEntity.class);
                        // The server message is always shown. Success needs both a true result
                        // flag and non-empty data.
                        showToastShortTime(result.getMessage());
                        if (result.isResult() && !StrUtil.isEmpty(result.getData())) {//支付成功
                            buyVipSuccess();
                        }
                    }
                });
    }

    
    
    /**
     * 获取选中套餐的ID
     */
    private String getSelectPriceID() {
        // Returns the ID of the first selected entry. It returns null when the list is empty or
        // nothing is selected, which showBottomMenu checks with StrUtil.isEmpty.
        for (VIPPriceEntity entity : listPriceRecy) {
            if(entity.isSelect()){
                return entity.getVip_auth_standard_id();
            }
        }
        return null;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    
    @Override
    protected void registerBroadCast() {
        addAutoIntentFilterAction(buyVipBrodcast);//支付成功广播
        // Any broadcast on buyVipBrodcast is treated as a finished purchase; the intent's contents
        // are not read.
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                buyVipSuccess();
            }
        });
    }
    
    /**
     * 购买VIP成功，刷新用户数据
     */
    private void buyVipSuccess() {
        Intent intent = new Intent();
        // Broadcasts an intent whose action is this activity's class name, then refreshes the user
        // data.
        intent.setAction(getMyClassName());
        sendMyBroadCast(intent);
        getUserData();
    }
    
    private void getUserData() {
        // Runs only when a cached user exists; otherwise nothing is requested and the screen stays
        // open.
        if (!UserDataCache.userIsNull(getMyContext())) {
            new MyRequest("http://www.service.example/appHistoriographer/selectUserMessage", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true)
                    .setOtherErrorShowMsg("正在查询数据")
                    .addStringParameter("sys_account_id", RSAUtils.createRSAContent(UserDataCache.getUser(getMyContext()).getSys_account_id()))
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String resultJson) {
                            JSONObject object = JSON.parseObject(resultJson);
                            if (object.getBoolean("result")) {
                                showToastShortTime("购买会员成功");
                                UserEntity entity = JSON.parseObject(object.getString("data"), UserEntity.class);
                                // The new user data is stored through sendLogin only when the
                                // returned account ID is non-empty.
                                if (!StrUtil.isEmpty(entity.getSys_account_id())) {
                                    UserEntity.sendLogin(entity, getMyContext());
                                }
                            }
                        }
                        
                        @Override
                        public void onFinished() {
                            // Closes the screen once the request finishes, without calling the
                            // parent onFinished.
                            myFinish();
                        }
                    });
        }
    }
}
