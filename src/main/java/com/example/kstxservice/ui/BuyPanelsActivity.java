/*
 * A screen for buying a display-panel option through WeChat Pay. On creation it registers the
 * WeChat API, binds the views and loads the stored user from the local database. It then fills the
 * list with panel standards fetched from the server. Tapping a row records the chosen entity, and
 * the buy button checks that a row is chosen and that WeChat can pay. It then posts an order
 * request whose reply is turned into a PayReq and handed to WeChat. The database opened in
 * initData is closed in onDestroy.
 */
package com.example.kstxservice.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.BuyPanelsStandardListAdapter;
import com.example.kstxservice.entity.BuyPanelsStandardEntity;
import com.example.kstxservice.entity.PayModel;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class BuyPanelsActivity extends AppCompatActivity{
    private BuyPanelsStandardListAdapter adapter;
    private MyTopBar topBar;
    private ListView lv;
    private List<BuyPanelsStandardEntity> list;
    private FamilyLiteOrm mDatabase;
    private UserEntity user;
    private Button buy;
    /**
     * Stays null until a row is tapped, and the buy button refuses to proceed while it is null.
     */
    private BuyPanelsStandardEntity selectEntity;
    private int selectPosition = -1;
    private IWXAPI api;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_panels);
        // Created and registered before any listener exists, because both the support check and
        // sendReq go through this instance.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        api.registerApp("WX_APP_ID_PLACEHOLDER");

        // The order matters: initData uses the views found by initView, and the getSpacePrice
        // callback writes into the list and adapter that initData creates.
        initView();
        initData();
        addListener();
        getSpacePrice();
        ScreenUtil.setFirstStatusBarBackground(this);
    }

    private void addListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter and selectEntity read the same list instance, so the highlighted row
                // and the stored entity always agree on the position.
                adapter.setSelectPosition(position);
                adapter.notifyDataSetChanged();
                selectEntity = list.get(position);
            }
        });
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectEntity == null){
                    MyToast.makeText(BuyPanelsActivity.this,"请先选择购买空间类型",Toast.LENGTH_SHORT);
                    return;
                }
                // 微信支付所需的最低 SDK 版本
                boolean  isPaySupported = api.getWXAppSupportAPI() >= 570425345;
                // When the check fails, the method returns before goToPay, so no order request is
                // sent.
                if (!isPaySupported){
                    MyToast.makeText(BuyPanelsActivity.this,"不具备支付能力，请确认手机是否安装微信",Toast.LENGTH_SHORT);
                    return;
                }
                goToPay();
            }
        });
    }

    /**
     * Relies on user from initData and on selectEntity being set. The intent's "id" extra is
     * passed through as official_history_id.
     */
    public void goToPay(){
        //初始化加载进度条
        MyRequest request = new MyRequest("https://www.service-host.example/appWeiXin/historyNumber",
                HttpMethod.POST,BuyPanelsActivity.this);
        request.setOtherErrorShowMsg("支付失败..")
                .setNeedProgressDialog(true)
                .setProgressMsg("支付中..");
        request.addStringParameter("sys_account_id",user.getSys_account_id())
                .addStringParameter("official_history_id",getIntent().getStringExtra("id"))
                .addStringParameter("buy_panels_id",selectEntity.getBuy_panels_id());
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                // The server reports success with the boolean "result". On false, its "message"
                // text is shown as a toast instead.
                if (object.getBoolean("result")){
                    PayModel model = JSON.parseObject(object.getString("data"),PayModel.class);
                    //业务服务器上生成的订单ID
                    if (model != null) {
                        // Overwrites the application-wide order ID with the newest order,
                        // replacing any earlier value.
                        MyApplication.orderID = model.getOrderID();
                    }
                    //启动微信支付
                    try {
                        if (model != null){
                            JSONObject json = object;
                            if(null != json ){
                                if(null != json ){
                                    // Every PayReq field, including sign, is copied unchanged from
                                    // the server's PayModel, so the request matches what the
                                    // server signed.
                                    PayReq req = new PayReq();
                                    req.appId = model.getAppid();
                                    req.partnerId = model.getPartnerid();
                                    req.prepayId = model.getPrepayid();
                                    req.nonceStr = model.getNoncestr();
                                    req.timeStamp = model.getTimestamp();
                                    req.packageValue = model.getPackAge();
                                    req.sign = model.getSign();
                                    api.sendReq(req);
                                }else{
                                    Log.d("PAY_GET", "返回错误"+json.getString("retmsg"));
                                }
                            }else{
                                Log.d("PAY_GET", "服务器请求错误");
                            }
                        }
                    }catch(Exception e){
                        // A failure while building or sending the request is only logged, and the
                        // user sees no message.
                        Log.e("PAY_GET", "异常："+e.getMessage());
                    }
                }else{
                MyToast.makeText(BuyPanelsActivity.this,object.getString("message"),Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Shows its own toast before the superclass's default error handling runs.
                MyToast.makeText(BuyPanelsActivity.this,"支付失败..",Toast.LENGTH_SHORT);
                super.onError(ex, isOnCallback);
            }
        });
    }
    private void initView() {
        lv = findViewById(R.id.titleList);
        topBar = findViewById(R.id.topBar);
        buy = findViewById(R.id.buy);
    }

    private void initData() {
        // Opened here and closed in onDestroy, so every read of the user must happen between the
        // two.
        mDatabase = new FamilyLiteOrm(this,"User.db");
        user = mDatabase.getUser(UserEntity.class);
        topBar.setTitle("展板购买");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract(){
            @Override
            public void leftLayoutClick() {
                ScreenUtil.finishActivity(BuyPanelsActivity.this,true);
            }

            @Override
            public void rightLayoutClick() {
                // The right-hand top-bar button opens BuySapceActivity.
                ScreenUtil.startActivity(BuyPanelsActivity.this,BuySapceActivity.class,false,false);
            }

        });
        list = new ArrayList<>();
        // The adapter keeps this same list instance, so getSpacePrice must change its contents in
        // place instead of assigning a new list.
        adapter = new BuyPanelsStandardListAdapter(list,this,2);
        lv.setAdapter(adapter);
    }
    /**
     * 获取规格价格
     */
    public void getSpacePrice(){
        MyRequest request = new MyRequest("http://www.service-host.example/appUserPanels/selectPanelStandard",
                HttpMethod.POST,BuyPanelsActivity.this);
        request.setOtherErrorShowMsg("获取失败..")
                .setNeedProgressDialog(true)
                .setProgressMsg("获取中..");
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                if (object.getBoolean("result")){
                    List<BuyPanelsStandardEntity> tempList = JSON.parseArray(object.getString("data"),
                            BuyPanelsStandardEntity.class);
                    // Clearing and refilling keeps the adapter's reference valid. A reload
                    // replaces all rows instead of appending to them.
                    list.clear();
                    list.addAll(tempList);
                    adapter.notifyDataSetChanged();
                }else{
                    MyToast.makeText(BuyPanelsActivity.this,"获取失败..",Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                MyToast.makeText(BuyPanelsActivity.this,"获取失败..",Toast.LENGTH_SHORT);
                super.onError(ex, isOnCallback);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my_photo_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Guarded because onDestroy can run without initData having assigned the database.
        if (mDatabase != null)
            mDatabase.closeDB();
    }
}
