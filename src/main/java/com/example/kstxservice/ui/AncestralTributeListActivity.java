/*
 * Shows the tribute offerings of an ancestral hall as one swipeable tab per tribute category and
 * lets the user acquire a tribute by WeChat payment, points exchange or account balance.
 * executeMoreMethod fetches the category list, and setTableLayout then builds one
 * AncestralTributeFragment per category and preselects the tab whose type matches the "type"
 * extra. Each fragment reports a purchase through the shared callback from
 * getParentObjectMorePara, which dispatches on the payment mode to goToPay, goToExchange or
 * goToBalancePay. Points and balance successes are announced with a broadcast carrying the
 * returned tribute. WeChat payment instead hands a PayReq to the WeChat SDK and keeps the server
 * order id in MyApplication.orderID.
 */
package com.example.kstxservice.ui;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.adapter.AncestralTributeFragementTableAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.AncestralHallEntity;
import com.example.kstxservice.entity.AncestralTributeEntity;
import com.example.kstxservice.entity.AncestralTributeScope;
import com.example.kstxservice.entity.PayModel;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.GetParentObjectMorePara;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.AncestralTributeFragment;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.ui.viewpagerhelp.MyCustomViewPager;
import com.example.kstxservice.utils.StrUtil;
import com.qyh.qtablayoutlib.QTabLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 祖庭贡品列表
 */

public class AncestralTributeListActivity extends BaseAppCompatActivity {

    private MyTopBar topBar;
    private QTabLayout tabLayout;
    private MyCustomViewPager viewPager;

    /**
     * scopesList and fragments run in parallel: fragments index i is the page for scopesList index
     * i, and both are rebuilt together from each category response.
     */
    private List<AncestralTributeScope> scopesList = new ArrayList<>();
    private List<MyBaseFragment> fragments = new ArrayList<>();
    private AncestralTributeFragementTableAdapter adapter;
    /**
     * Index of the preselected tab, or -1 when no category matched. Because it is public and
     * static, every instance shares this one value.
     */
    public static int currentPage = -1;
    private AncestralHallEntity ancestralHallEntity;
    /**
     * Category type to preselect, read from the "type" extra with a default of 1.
     */
    private int scope;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_ancestral_tribute_list);

    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        tabLayout = (QTabLayout) findViewById(R.id.tablayout);
        viewPager = (MyCustomViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        // Hall whose temple_id is sent with every purchase request.
        ancestralHallEntity = getMyIntent().getParcelableExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY);
        scope = getMyIntent().getIntExtra("type",1);

        topBar.setTitle("贡品列表");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
            @Override
            public void rightLayoutClick() {
            }
        });
        // goToPay reads api, so this setup must run before any WeChat purchase is started.
        api = WXAPIFactory.createWXAPI(this,"WX_APP_ID_PLACEHOLDER",true);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    @Override
    protected void executeMoreMethod() {
        getScopeData();
    }

    /**
     * 获取贡品分类数据
     */
    private void getScopeData() {
        // GET request with no parameters; the response data is a JSON array of
        // AncestralTributeScope.
        MyRequest request = new MyRequest("http://www.app-server.example/appAncestralTempleTribute/selectTributeKindList", HttpMethod.GET, this);
        request.setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取数据失败")
                .setProgressMsg("获取数据中..")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);

                        ServerResultEntity result = JSON.parseObject(s, ServerResultEntity.class);
                        if (result.isResult()) {
                            List<AncestralTributeScope> list = JSON.parseArray(result.getData(), AncestralTributeScope.class);

                            // An empty list and a failed result both end with the same toast, and
                            // any existing tabs are left untouched.
                            if (list == null || list.size() <= 0) {
                                showToastShortTime("暂无贡品数据");
                            } else {
                                // Both lists are cleared before setTableLayout runs, because it
                                // indexes fragments by the loop counter and assumes fragments
                                // starts out empty.
                                scopesList.clear();
                                fragments.clear();
                                scopesList.addAll(list);
                                setTableLayout();
                            }
                        } else {
                            showToastShortTime("暂无贡品数据");
                        }
                    }

                });
    }

    /**
     * Builds one fragment per category in order and flags the one whose type equals scope. It then
     * wires the fragments to the adapter and tab strip and picks the starting page. It must be
     * called with fragments empty.
     */
    public void setTableLayout() {
        currentPage = -1;
        for (int i = 0; i < scopesList.size(); i++) {

            // Example: with scope 2 and categories of types 1, 2 and 3, the second category
            // matches, so currentPage becomes 1 and only that fragment is created with the
            // selected flag true. If several categories match, the last one wins.
            if (scope == StrUtil.getZeroInt(scopesList.get(i).getAncestral_tribute_scop_type())) {
                currentPage = i;
                fragments.add(AncestralTributeFragment.newInstance(i, true, false, scopesList.get(i)));
            }else {
                fragments.add(AncestralTributeFragment.newInstance(i, false, false, scopesList.get(i)));
            }

            // Every fragment receives the same callback instance, which is created lazily on first
            // use.
            fragments.get(i).setGetParentObjectMorePara(getParentObjectMorePara());
        }

        adapter = new AncestralTributeFragementTableAdapter(getSupportFragmentManager(), fragments, scopesList);
        viewPager.setAdapter(adapter);
        // The limit equals the tab count, so the ViewPager keeps every category page alive instead
        // of recreating pages on swipe.
        viewPager.setOffscreenPageLimit(scopesList.size());
        tabLayout.setTabMode(QTabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager, true);
        // With no matching category, the second tab is chosen when there are at least two. With a
        // single tab, no page is set explicitly.
        if (currentPage != -1){
            viewPager.setCurrentItem(currentPage);
        }else {
            if (scopesList.size() > 1) {
                viewPager.setCurrentItem(1);
            }
        }


    }
    /**
     * Created once on demand and then reused for all fragments.
     */
    private GetParentObjectMorePara getParentObjectMorePara;
    /**
     * Returns the callback through which fragments request a purchase. It expects objects[0] to be
     * the AncestralTributeEntity, objects[1] an Integer payment mode, and an optional objects[2]
     * tag naming the side. It always returns null.
     */
    public GetParentObjectMorePara getParentObjectMorePara() {
        if (getParentObjectMorePara == null) {
            getParentObjectMorePara = new GetParentObjectMorePara() {
                @Override
                public Object getParentObject(Object objects[]) {
                    // A null array, or a first element that is not a tribute entity, is ignored
                    // without any request.
                    if (objects == null || !(objects[0] instanceof AncestralTributeEntity)) {
                        return null;
                    }
                    AncestralTributeEntity tributeEntity = (AncestralTributeEntity) objects[0];
                    int action = (int) objects[1];
                    // Side flag sent to the server: "1" for "buy_for_left", "2" for
                    // "buy_for_right", otherwise "0". It is also "0" when no tag is given.
                    String flag = "0";
                    if (objects.length > 2) {
                        if ("buy_for_left".equals(String.valueOf(objects[2]))) {
                            flag = "1";
                        }
                        if ("buy_for_right".equals(String.valueOf(objects[2]))) {
                            flag = "2";
                        }
                    }
                    switch (action) {
                        case Constants.PAY_MODE_WEIXIN:
                            goToPay(tributeEntity, flag);
                            break;
                        case Constants.PAY_MODE_INTEGRAL:
                            goToExchange(tributeEntity, flag);
                            break;
                        case Constants.PAY_MODE_BALANCE:
                            goToBalancePay(tributeEntity, flag);
                            break;
                        // Unknown payment modes do nothing.
                        default:
                            break;
                    }
                    return null;
                }
            };
        }
        return getParentObjectMorePara;
    }


    /**
     * WeChat SDK handle, set in initData and used only by goToPay.
     */
    private IWXAPI api;

    /**
     * 去支付
     *
     * @param entity
     * @param flag
     */
    public void goToPay(AncestralTributeEntity entity, String flag) {
        // Stops before any network call when the installed WeChat reports a supported API level
        // below this threshold.
        if (api.getWXAppSupportAPI() < 570425345) {
            showToastShortTime("不具备支付能力，请确认手机是否安装微信");
            return;
        }

        // When userIsNull(true) returns true, the purchase ends here and no request is sent.
        if (userIsNull(true)) {
            return;
        }
        // Asks the server to create the order for this tribute at its price. The response data is
        // a PayModel holding the payment parameters.
        MyRequest request = new MyRequest("https://www.app-server.example/appWeiXin/tributeNumber", HttpMethod.POST, this);
        request.setOtherErrorShowMsg("支付失败..")
                .setNeedProgressDialog(true)
                .setProgressMsg("支付中..")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("tribute_id", entity.getTribute_id())
                .addStringParameter("price", entity.getPrice())
                .addStringParameter("temple_id", ancestralHallEntity.getTemple_id())
                .addStringParameter("tribute_name", entity.getName())
                .addStringParameter("flag", flag)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ServerResultEntity result = JSON.parseObject(s, ServerResultEntity.class);
                        if (result.isResult()) {
                            PayModel payModel = JSON.parseObject(result.getData(), PayModel.class);
                            // A missing model or an empty prepay id means there is nothing to pay,
                            // so the SDK is never called.
                            if (payModel == null || StrUtil.isEmpty(payModel.getPrepayid())) {
                                showToastShortTime("支付失败");
                                return;
                            }
                            // Kept in a static field on MyApplication so the order id outlives
                            // this callback.
                            MyApplication.orderID = payModel.getOrderID();


                            // Every PayReq field is copied unchanged from the server's PayModel.
                            // sendReq only hands the request to WeChat, and the payment outcome is
                            // not reported back within this method.
                            PayReq request = new PayReq();
                            request.appId = payModel.getAppid();
                            request.partnerId = payModel.getPartnerid();
                            request.prepayId = payModel.getPrepayid();
                            request.nonceStr = payModel.getNoncestr();
                            request.timeStamp = payModel.getTimestamp();
                            request.packageValue = payModel.getPackAge();
                            request.sign = payModel.getSign();

                            api.sendReq(request);
                        } else {
                            // A server-side refusal shows the server's own message.
                            showToastShortTime(result.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        showToastShortTime("支付失败..");
                        super.onError(ex, isOnCallback);
                    }
                });

    }

    /**
     * 去兑换
     * @param entity
     * @param flag
     */
    public void goToExchange(AncestralTributeEntity entity, String flag) {
        if (userIsNull(true)) {
            return;
        }
        // Points exchange sends the tribute's integral cost in place of a price.
        MyRequest request = new MyRequest("http://www.app-server.example/appIntegarlSize/integralExchangeProp", HttpMethod.POST, this);
        request.setOtherErrorShowMsg("兑换失败..")
                .setNeedProgressDialog(true)
                .setProgressMsg("兑换中..")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("tribute_id", entity.getTribute_id())
                .addStringParameter("temple_id", ancestralHallEntity.getTemple_id())
                .addStringParameter("integral", entity.getIntegral())
                .addStringParameter("tribute_name", entity.getName())
                .addStringParameter("flag", flag)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ServerResultEntity entity = JSON.parseObject(s, ServerResultEntity.class);
                        // The server message is shown whether or not the exchange succeeded.
                        showToastShortTime(entity.getMessage());
                        if (entity.isResult()) {
                            AncestralTributeEntity tributeEntity = JSON.parseObject(entity.getData(), AncestralTributeEntity.class);
                            // The broadcast is sent only when the returned tribute carries a
                            // non-empty id.
                            if (tributeEntity != null && !StrUtil.isEmpty(tributeEntity.getTribute_id())) {
                                sendIntegralBuyBoardCast(tributeEntity, Constants.PAY_MODE_INTEGRAL);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        showToastShortTime("兑换失败..");
                        super.onError(ex, isOnCallback);
                    }
                });
    }

    /**
     * 余额支付
     * @param entity
     * @param flag
     */
    public void goToBalancePay(AncestralTributeEntity entity, String flag) {
        // Balance purchase sends neither price nor points, only the account, tribute and temple
        // identifiers, the name and the side flag.
        MyRequest request = new MyRequest("https://www.app-server.example/appPay/balancePayProp", HttpMethod.POST, getMyActivity());
        request.setOtherErrorShowMsg("支付失败..")
                .setNeedProgressDialog(true)
                .setProgressMsg("支付中..")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("tribute_id", entity.getTribute_id())
                .addStringParameter("temple_id", ancestralHallEntity.getTemple_id())
                .addStringParameter("tribute_name", entity.getName())
                .addStringParameter("flag", flag)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ServerResultEntity entity = JSON.parseObject(s, ServerResultEntity.class);
                        showToastShortTime(entity.getMessage());
                        if (entity.isResult()) {
                            AncestralTributeEntity tributeEntity = JSON.parseObject(entity.getData(), AncestralTributeEntity.class);
                            if (tributeEntity != null && !StrUtil.isEmpty(tributeEntity.getTribute_id())) {
                                // Sends the same broadcast as the exchange path, tagged with the
                                // balance mode so receivers can tell the two apart.
                                sendIntegralBuyBoardCast(tributeEntity, Constants.PAY_MODE_BALANCE);
                            }
                        }
                    }

                });
    }


    /**
     * Announces a completed points or balance purchase, even though only points appear in the
     * name. The action string and the entity extra key share the value "Acestral_Tribute_Entity",
     * and "Action" holds the payment mode constant.
     */
    private void sendIntegralBuyBoardCast(AncestralTributeEntity ancestralTributeEntity, int action) {
        Intent intent = new Intent();
        intent.putExtra("Acestral_Tribute_Entity", ancestralTributeEntity);
        intent.putExtra("Action", action);
        intent.setAction("Acestral_Tribute_Entity");
        sendMyBroadCast(intent);
    }




}
