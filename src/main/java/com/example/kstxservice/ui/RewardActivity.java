/*
 * Shows a grid of reward amounts loaded from the server, lets the user pick one or enter a custom
 * amount, and pays it through WeChat or account balance with PayAwayHelper. The grid's backing
 * list is kept ending in an add-target placeholder entry; tapping that entry opens a dialog, and
 * the entered amount is inserted before the placeholder and selected. Each selection change pushes
 * the chosen money into payAwayHelper, whose buy flow calls back goToPay with the chosen method. A
 * broadcast on the action named by the intent's BroadcastReceiver extra then runs commitComments,
 * which may post the message-board text as a comment before closing the screen.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.ChargeStandardAdapter;
import com.example.kstxservice.entity.ChargeStandardEntity;
import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.PayModel;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.helper.PayAwayHelper;
import com.example.kstxservice.helper.PayAwayInterface;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.listeners.MoneyTextWatcher;
import com.example.kstxservice.ui.customview.togglebutton.ToggleButton;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.ui.wxapi.WXPayEntryActivity;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.ViewUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * Description: 赞赏
 */
public class RewardActivity extends BaseAppCompatActivity implements PayAwayInterface {

    private MyTopBar topBar;
    private MyGridView list_gv;
    /**
     * Charge standards shown in the grid, mutated in place and followed by notifyDataSetChanged;
     * the last element is expected to be the add-target placeholder built by addCustomTarget.
     */
    private List<ChargeStandardEntity> list;
    /**
     * Currently selected amount; null until the server list arrives or the user picks one, in
     * which case the helper is given "0".
     */
    private ChargeStandardEntity selectEntity;
    private ChargeStandardAdapter adapter;
    private Button buy;
    private View includeBuyAway;
    private IWXAPI api;

    /**
     * eventID, userID and eventType come from the "id", "userID" and "type" intent extras and are
     * sent with both the payment order and the comment request.
     */
    private String eventID;
    private String userID;
    private String eventType;
    private ToggleButton message_board_toggle_button;
    private EditText message_board_et;

    PayAwayHelper payAwayHelper;
    @Override
    protected void onPreSuperOnCreate() {
        inputJackingPage(Color.WHITE);
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_reward);
    }

    @Override
    protected void initView() {
        topBar=findViewById(R.id.topBar);
        list_gv=findViewById(R.id.list_gv);
        buy=findViewById(R.id.buy);
        includeBuyAway=findViewById(R.id.pay_away_include);
        message_board_toggle_button = (ToggleButton) findViewById(R.id.message_board_toggle_button);
        message_board_et = (EditText) findViewById(R.id.message_board_et);
    }

    @Override
    protected void initData() {
        // The IWXAPI instance is created and registered here because goToPayByWeiXin reads its
        // supported API level and sends the PayReq through it.
        api =  WXAPIFactory.createWXAPI(RewardActivity.this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        topBar.setTitle("赞赏");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });
        eventID=getMyIntent().getStringExtra("id");
        eventType=getMyIntent().getStringExtra("type");
        userID=getMyIntent().getStringExtra("userID");
        // payAwayHelper must exist before setPayAwayHelperMoney runs below, which calls setMoney
        // on it.
        payAwayHelper=new PayAwayHelper(getMyContext(),getMyActivity(),includeBuyAway);
        payAwayHelper.setPayAwayInterface(this);
        payAwayHelper.setNotifycationAction(getMyIntent().getStringExtra("BroadcastReceiver"));
        payAwayHelper.setPayType(PayAwayHelper.pay_project_reward);
        payAwayHelper.setEvent_id(eventID);
        payAwayHelper.setAccount_id(userID);
        payAwayHelper.setReward_type(eventType);
        setPayAwayHelperMoney();
        // addCustomTarget creates the list when it is still null, so it has to run before
        // initAdapter hands the list to the adapter and the click listener reads it.
        addCustomTarget();
        initAdapter();
    }

    public void initAdapter() {
        adapter=new ChargeStandardAdapter(getMyContext(),list);
        list_gv.setAdapter(adapter);
        list_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A normal entry becomes the selection; the trailing placeholder instead opens the
                // custom-amount dialog.
                if(!list.get(i).isAddTarget()){
                    selectItem(i);
                }else{
                    showCustomMoneyDialog();
                }
            }
        });
    }

    /**
     * Moves the single selection flag to index i. When selectEntity is not found in the list
     * (null, or replaced by a reload), the first entry flagged as selected is cleared and i is
     * flagged; otherwise the old index is unflagged only if it differs from i, so tapping the
     * current item changes nothing. The helper's money is refreshed in every case.
     */
    public void selectItem(int i) {
        if(list.indexOf(selectEntity)==-1){//没有选中的商品
            for (ChargeStandardEntity datum : list) {
                if(datum.isSelect()){
                    datum.setSelect(false);
                    break;
                }
            }
            // Example: list [5, 10, placeholder] with selectEntity null and i = 1 leaves 10 as the
            // only flagged entry and as selectEntity.
            list.get(i).setSelect(true);
            selectEntity=list.get(i);
            adapter.notifyDataSetChanged();
        }else{//有选中的Item
            int selectIndex = list.indexOf(selectEntity);
            if(selectIndex!=-1&&selectIndex!=i){
                list.get(selectIndex).setSelect(false);
                list.get(i).setSelect(true);
                selectEntity=list.get(i);
                adapter.notifyDataSetChanged();
            }
        }
        setPayAwayHelperMoney();
    }

    @Override
    protected void addLisener() {
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards before paying: an amount with money must be chosen, and the event and
                // target account ids from the intent must be present.
                if(selectEntity==null||StrUtil.isEmpty(selectEntity.getMoney())){
                    showToastShortTime("请选择赞赏金额");
                    return;
                }
                if(StrUtil.isEmpty(eventID)||StrUtil.isEmpty(userID)){
                    showToastShortTime("数据有误,无法赞赏");
                    return;
                }
                payAwayHelper.buy();
            }
        });
        //留言板开关监听
        message_board_toggle_button.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                // The message box is animated in over 600 ms and out over 500 ms; commitComments
                // only sends its text while the toggle is on.
                if (on) {
                    ViewUtil.visibleAnimator(message_board_et,
                            600, true);
                } else {
                    ViewUtil.invisibleAnimator(message_board_et,
                            500, false);
                }
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        // Loads the charge standards once the base class reaches this step in its setup sequence.
        getTicketPrice();
    }

    @Override
    public void goToPay(int payAway) {
        switch (payAway){
            case 1:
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

    public void getTicketPrice(){
        final MyRequest request = new MyRequest("https://www.service.example/appUserOfficialHistory/selectChargeStandard", HttpMethod.GET, this);
        // type=2 is sent as a query parameter; a progress dialog is shown while the request runs.
        request.setOtherErrorShowMsg("获取失败..").setNeedProgressDialog(true).setProgressMsg("获取数据中..").addStringParameter("type", "2");
        request.execute(new InternetCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                ServerResultEntity serverResultEntity = JSON.parseObject(s, ServerResultEntity.class);
                if(serverResultEntity.isResult()){
                    List<ChargeStandardEntity> chargeStandardEntityList = JSON.parseArray(serverResultEntity.getData(), ChargeStandardEntity.class);
                    // An empty or missing array leaves the list and selection untouched, so the
                    // grid keeps only what it already held.
                    if(chargeStandardEntityList!=null&&chargeStandardEntityList.size()>0){
                        // The first returned entry is preselected and its money handed to the
                        // helper before the list is swapped in.
                        chargeStandardEntityList.get(0).setSelect(true);
                        selectEntity=chargeStandardEntityList.get(0);
                        setPayAwayHelperMoney();
                        // clear() also removes the old placeholder, so addCustomTarget re-appends
                        // one after the new entries.
                        list.clear();
                        list.addAll(chargeStandardEntityList);
                        addCustomTarget();
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    RewardActivity.this.showToastShortTime("获取失败..");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                RewardActivity.this.showToastShortTime("获取失败..");
                super.onError(throwable, b);
            }
        });
    }
    /**
     * Keeps payAwayHelper's amount in step with selectEntity, falling back to "0" when nothing is
     * selected.
     */
    private void setPayAwayHelperMoney(){
        if(selectEntity!=null){
            payAwayHelper.setMoney(selectEntity.getMoney());
        }else{
            payAwayHelper.setMoney("0");
        }
    }

    /**
     * 微信支付
     */
    public void goToPayByWeiXin() {
        // Payment is only attempted when the installed WeChat app reports an API level at or above
        // this threshold; otherwise a toast asks the user to check that WeChat is installed.
        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
        if(isPaySupported){
            MyRequest request1 = new MyRequest("https://www.service.example/appWeiXin/giveRewardOrdersNumber", HttpMethod.POST,RewardActivity.this);
            // Order request: sys_account_id is the logged-in user from getUserID(), account_id is
            // the rewarded account from the intent, and money is the selected entry's amount.
            request1.setOtherErrorShowMsg("支付失败..").setNeedProgressDialog(true).setProgressMsg("支付中..")
                    .addStringParameter("sys_account_id", getUserID()).addStringParameter("event_id", eventID).
                    addStringParameter("account_id", userID).addStringParameter("type", eventType).
                    addStringParameter("money", selectEntity.getMoney());
            request1.execute(new InternetCallBack<String>() {

                @Override
                public void onSuccess(final String s) {
                    JSONObject jsonObject = JSON.parseObject(s);
                    // On result true the data field is parsed into the signed payment parameters;
                    // on false the server's message is shown.
                    if (jsonObject.getBoolean("result")){
                        PayModel payModel=JSON.parseObject(jsonObject.getString("data"),PayModel.class);
                        // Passes the same broadcast action to WXPayEntryActivity so its payment
                        // outcome can reach the receiver registered in registerBroadCast.
                        WXPayEntryActivity.setBroadcastReceiver(getMyIntent().getStringExtra("BroadcastReceiver"));
                        if(payModel!=null){
                            // The order id is stored in the application-wide static field before
                            // the request is sent; a null PayModel sends nothing and shows no
                            // message.
                            MyApplication.orderID=payModel.getOrderID();
                            try {
                                // Each PayReq field is copied from the server response; any
                                // exception while building or sending it only produces a toast.
                                PayReq req = new PayReq();
                                req.appId=payModel.getAppid();
                                req.partnerId=payModel.getPartnerid();
                                req.prepayId=payModel.getPrepayid();
                                req.nonceStr=payModel.getNoncestr();
                                req.timeStamp=payModel.getTimestamp();
                                req.packageValue = payModel.getPackAge();
                                req.sign=payModel.getSign();
                                api.sendReq(req);
                            }catch (Exception e) {
                                RewardActivity.this.showToastShortTime("支付异常");
                            }
                        }
                    }else{
                        RewardActivity.this.showToastShortTime(jsonObject.getString("message"));
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    RewardActivity.this.showToastShortTime("支付失败..");
                    super.onError(throwable, b);
                }
            });
        }else{
            RewardActivity.this.showToastShortTime("不具备支付能力，请确认手机是否安装微信");
        }
    }

    /**
     * Appends an add-target placeholder unless the list already ends with one, creating the list
     * first if it is null. Example: [5, 10] becomes [5, 10, placeholder], while [5, 10,
     * placeholder] is left as is.
     */
    public void addCustomTarget(){
        if(list==null||list.size()<=0||!list.get(list.size()-1).isAddTarget()){
            ChargeStandardEntity chargeStandardEntity=new ChargeStandardEntity();
            chargeStandardEntity.setAddTarget(true);
            if(list==null){
                list=new ArrayList<>();
            }
            list.add(chargeStandardEntity);
        }
    }

    /**
     * Shows a custom-amount dialog. The dialog is shown before its window content is set, since
     * getWindow and setContentView act on the window created for the dialog.
     */
    public void showCustomMoneyDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(getMyActivity(),R.style.mydialog).create();
        if (!dialog.isShowing())
            dialog.show();

        final Window window = dialog.getWindow();
        final View target_create_view=View.inflate(getMyActivity(),R.layout.create_custom_money_dialog,null);
        final EditText money= (EditText) target_create_view.findViewById(R.id.money);
        Button commit = (Button) target_create_view.findViewById(R.id.commit);
        ImageView cancel= (ImageView) target_create_view.findViewById(R.id.cancel);

        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the EditText placed in
        // this AlertDialog window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // MoneyTextWatcher is attached to the amount field to act on what the user types.
        money.addTextChangedListener(new MoneyTextWatcher(money));
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String moneyStr=StrUtil.getEmptyStrByNoEnterWithNoMsg(money.getText().toString());
                if(StrUtil.isEmpty(moneyStr)){
                    showToastShortTime("请输入金额");
                }else if(StrUtil.getZeroDouble(moneyStr)<1){
                    showToastLongTime("请输入至少1元的金额");
                }else{
                    // The placeholder is removed, the new amount appended, and a fresh placeholder
                    // re-added, so the custom entry sits just before it. Example: [5, 10,
                    // placeholder] with input 20 becomes [5, 10, 20, placeholder] and index 2 is
                    // selected.
                    if(list!=null&&list.size()>0){
                        if(list.get(list.size()-1).isAddTarget()){
                            list.remove(list.size()-1);
                        }
                        ChargeStandardEntity chargeStandardEntity=new ChargeStandardEntity();
                        // rvZeroAndDot is applied to the entered text before it is stored as the
                        // entry's money.
                        chargeStandardEntity.setMoney(StrUtil.rvZeroAndDot(moneyStr));
                        list.add(chargeStandardEntity);
                        addCustomTarget();
                        selectItem(list.indexOf(chargeStandardEntity));
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                }
            }
        });
        window.setContentView(target_create_view);
        WindowManager.LayoutParams params = window.getAttributes();
        // 透明度
        params.alpha = 0.97f;
        // 遮罩层透明度
        params.dimAmount = 0.7f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.DialogAnimation);
    }
    @Override
    protected void registerBroadCast() {
        // Listens on the action passed in the BroadcastReceiver extra, the same action given to
        // payAwayHelper and WXPayEntryActivity; only broadcasts carrying a non-empty "id" extra
        // trigger commitComments.
        registerMyBroadCastByAction(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if(!StrUtil.isEmpty(intent.getStringExtra("id"))){
                    commitComments();
                }
            }
        }, getMyIntent().getStringExtra("BroadcastReceiver"));
    }
    /**
     * Runs after a reward broadcast. Without the toggle on and some text, or when userIsNull(true)
     * is true, it just reports success and finishes; otherwise it posts the text as a comment on
     * the event.
     */
    private void commitComments(){
        String message = message_board_et.getText().toString();
        if(message_board_toggle_button.isToggleOn()&& !StrUtil.isEmpty(message)){
            if (userIsNull(true)) {
                Toast.makeText(getMyContext(), "打赏成功", Toast.LENGTH_SHORT).show();
                myFinish();
            } else {
                //评论、回复的类型
                String type = null;
                // Maps the reward's eventType to the comment type the server expects: 1→4, 2→1,
                // 3→3, 4→6, 5→3. Any other number leaves type null, so no comment is sent and the
                // screen closes after a toast.
                switch (StrUtil.getZeroInt(eventType)) {
                    case 1:
                        type = "4";
                        break;
                    case 2:
                        type = "1";
                        break;
                    case 3:
                        type = "3";
                        break;
                    case 4:
                        type = "6";
                        break;
                    case 5:
                        type = "3";
                        break;
                }
                if (StrUtil.isEmpty(type)) {
                    showToastShortTime( "暂时无法留言");
                    myFinish();
                } else {
                    final MyRequest myRequest = new MyRequest("https://www.service.example/appComment/insertReply", HttpMethod.POST, RewardActivity.this);
                    // commentType 1 is sent with the sender id, message text, event id and mapped
                    // type.
                    myRequest.setNeedProgressDialog(true).setProgressMsg("提交中..").setOtherErrorShowMsg("提交失败").
                            addStringParameter("from_account_id", getUserID()).addStringParameter("content", message).
                            addStringParameter("event_id", eventID).addStringParameter("type", type).
                            addStringParameter("commentType", "1");

                    myRequest.execute(new InternetCallBack<String>() {

                        @Override
                        public void onSuccess(String s) {
                            ServerResultEntity serverResultEntity = JSON.parseObject(s, ServerResultEntity.class);
                            // On result true the keyboard is hidden and the created comment is
                            // broadcast on comments_broadcast_intentfilter with refresh and add
                            // flags for listeners to update their lists.
                            if(serverResultEntity.isResult()){
                                CommentsEntity commentsEntity = JSON.parseObject(serverResultEntity.getData(), CommentsEntity.class);
                                ScreenUtil.hintKbTwo(getMyActivity());
                                Intent intent = new Intent();
                                intent.setAction("comments_broadcast_intentfilter");
                                intent.putExtra("need_refresh", true);
                                intent.putExtra("isAdd", true);
                                intent.putExtra("data", commentsEntity);
                                intent.putExtra("type", "1");
                                // 发出广播
                                sendMyBroadCast(intent);
                            }
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            Toast.makeText(getMyContext(), "打赏成功", Toast.LENGTH_SHORT).show();
                            myFinish();
                        }
                    });
                }
            }
        }else{
            // The path taken when the message board is off or its text is empty: report success
            // and close without posting.
            Toast.makeText(getMyContext(), "打赏成功", Toast.LENGTH_SHORT).show();
            myFinish();
        }
    }
}
