/*
 * Screen for creating or editing a history museum's cover image, name and description, which then
 * hands off to CreateAndEditHitoryMusemNextPageActivity. In edit mode it fills the fields from the
 * "data" extra, hides the pay area, and the top bar's right button passes the edited entity
 * forward. In create mode the buy button validates the fields and calls createBuyHistoryOrder,
 * which starts a WeChat PayReq. WXPayEntryActivity is told to send buyHistoryBrodcast after
 * payment; registerBroadCast routes that broadcast to createHistory, which confirms the order,
 * announces the new museum and opens the next page. The uploaded cover key in imgUrl is shared by
 * validation, both requests and the back navigation.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.R;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.PayModel;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.customview.TextViewHelper;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.ui.wxapi.WXPayEntryActivity;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.QiNiuHelper;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.CountEditText;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.xutils.http.HttpMethod;

public class CreateAndEditHistoryMuseumActivity extends BaseAppCompatActivity {
    /**
     * Read from the "isEdit" extra. It decides whether fields are prefilled, whether the pay area
     * shows, and whether going back deletes the uploaded cover.
     */
    boolean isEdit = false;
    private MyTopBar topBar;
    /**
     * Cover image key without the domain prefix that initData adds for display. Empty means no
     * cover is chosen, which canCommit rejects. In edit mode it starts as the existing
     * cover_photo, and onFileUpdateSuccess replaces it after an upload.
     */
    String imgUrl = "";
    private ImageView history_img;
    private TextView add_history_img_msg,help_word;
    private EditText title;
    private CountEditText desc;
    private RelativeLayout help_word_rl;
    /**
     * Copied into the new entity's create_type in create mode; stays CREATE_BY_MYSELF when the
     * intent has no "type" extra.
     */
    private int type = HistoryMuseumEntity.CREATE_BY_MYSELF;

    /**
     * Forwarded to the next page only in create mode; edit mode derives the same extra from the
     * entity's getIsJoinTxsgEvents() being "0".
     */
    private boolean is_txsg_events_add_works;
    int scrollViewHeight;
    /**
     * In edit mode this is the entity from the intent. createHistory replaces it with the entity
     * the server returns.
     */
    HistoryMuseumEntity historyMuseumEntity;
    private ConstraintLayout pay_cl;
    private Button buy;
    private IWXAPI api; //IWXAPI 是第三方app和微信通信的openapi接口
    /**
     * Both are filled from the createBuyHistoryOrder response and sent back by createHistory, so
     * createHistory only has values after a successful order response.
     */
    private String orderID,official_history_id;
    /**
     * Action name handed to WXPayEntryActivity and also registered in registerBroadCast; the two
     * uses must stay equal for the post-payment step to run.
     */
    private String buyHistoryBrodcast="buyHistoryBrodcast";




    @Override
    protected void onPreSuperOnCreate() {
        // Set in the pre-super hook so the flag is already in place when the base onCreate runs.
        isNeedFullScreentrue = true;

    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_create_new_history_museum);
    }

    @Override
    protected void initView() {
        Intent intent=getIntent();
        // Every extra has a default, so a plain launch with no extras opens create mode with type
        // CREATE_BY_MYSELF.
        isEdit =intent.getBooleanExtra("isEdit",false);
        is_txsg_events_add_works =intent.getBooleanExtra("is_txsg_events_add_works",false);
        type=intent.getIntExtra("type",HistoryMuseumEntity.CREATE_BY_MYSELF);

        pay_cl=findViewById(R.id.pay_cl);
        buy=findViewById(R.id.buy);



        topBar=findViewById(R.id.topBar);

        // Edit mode labels the right button and hides the pay area. Create mode shows the pay
        // area, so the buy button is the visible way forward there.
        if(isEdit){//如果是编辑模式
            historyMuseumEntity=intent.getParcelableExtra("data");
            topBar.setRightTitleStr("下一步");
            pay_cl.setVisibility(View.GONE);
        }else{
            pay_cl.setVisibility(View.VISIBLE);
        }
        initTopBarTitle(intent.getStringExtra("title"));
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract(){
            @Override
            public void leftLayoutClick() {
               onBackPage();
            }

            @Override
            public void rightLayoutClick() {
                // canCommit shows a toast for the first missing field and returns false, so
                // nothing is sent.
                if (canCommit()) {//如果输入完整
                    //跳转到下一页的数据设置
                    Intent intent = new Intent(getMyActivity(), CreateAndEditHitoryMusemNextPageActivity.class);
                    if(isEdit){//如果是编辑模式
                        // Edits are written into the same entity object that was passed in, so the
                        // next page receives the updated cover, name and description.
                        historyMuseumEntity.setCover_photo(imgUrl);
                        historyMuseumEntity.setOfficial_history_name(title.getText().toString());
                        historyMuseumEntity.setOfficial_history_desc(desc.getText());
                        intent.putExtra("isEdit",true);
                        intent.putExtra("data",historyMuseumEntity);
                        intent.putExtra("is_list_page_need_refresh",getMyIntent().getBooleanExtra("is_list_page_need_refresh",false));//传递列表是否需要刷新的标志位
                        intent.putExtra("title",historyMuseumEntity.getOfficial_history_name());
                        intent.putExtra("BroadcastReceiver",getMyIntent().getStringExtra("BroadcastReceiver"));//传递事件广播变量
                        intent.putExtra("is_txsg_events_add_works","0".equals(historyMuseumEntity.getIsJoinTxsgEvents()));
                    }else{//如果是添加模式
                        HistoryMuseumEntity entity=new HistoryMuseumEntity();
                        entity.setCover_photo(imgUrl);
                        entity.setOfficial_history_name(title.getText().toString());
                        entity.setOfficial_history_desc(desc.getText());
                        entity.setCreate_type(type);
                        entity.setUserType(2);
                        intent.putExtra("isEdit",false);
                        intent.putExtra("data",entity);
                        intent.putExtra("title",entity.getOfficial_history_name());
                        intent.putExtra("is_txsg_events_add_works",is_txsg_events_add_works);
                    }
                    MyApplication.mapHashCodeNeedDestory.put(getMyClassName(), getMyActivity());
                    intent.putExtra("BroadcastReceiver",getMyActivity().getIntent().getStringExtra("BroadcastReceiver"));//传递事件广播变量
                    myStartActivity(intent);
                }
            }
        });

        history_img=findViewById(R.id.history_img);
        add_history_img_msg=findViewById(R.id.add_history_img_msg);
        help_word=findViewById(R.id.help_word);
        title=findViewById(R.id.title);
        desc=findViewById(R.id.desc);
        help_word_rl=findViewById(R.id.help_word_rl);
    }
    @Override
    protected void initData() {
        // Prefill only happens when the entity is present; otherwise the default drawable is shown
        // and imgUrl stays empty.
        if(isEdit && historyMuseumEntity != null) {//如果是编辑模式
                if (!StrUtil.isEmpty(historyMuseumEntity.getCover_photo()))//如果有封面图 设置提示文字
                    add_history_img_msg.setText("更换封面");

                title.setText(historyMuseumEntity.getOfficial_history_name());
                desc.setText(historyMuseumEntity.getOfficial_history_desc());//设置内容
                // The display URL is the app's domain string plus the stored key; the bare key is
                // what is kept in imgUrl.
                GlideUtil.setImg(history_img, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + historyMuseumEntity.getCover_photo(), R.drawable.history_museum_996_747);
                // Keeping the existing key lets canCommit pass without a new upload.
                imgUrl = historyMuseumEntity.getCover_photo();
        }else{//否则显示默认封面
            GlideUtil.setResourceWithGlide(history_img,getMyContext(),R.drawable.history_museum_996_747);
        }
        // The API is created and registered here, and createBuyHistoryOrder later calls sendReq on
        // it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");//微信支付api的appid
        api.registerApp("YOUR_WECHAT_APP_ID");//微信支付api的appid
    }




    @Override
    protected void addLisener() {//添加监听事件
        add_history_img_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cropping is switched on before the picker opens, for the cover image.
                setNeedCrop(true);
                goToSelectPhoto(1);//去更换封面图
            }
        });
        help_word_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHelpWord();
            }
        });
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs before any network call; this button sits in pay_cl, which only
                // shows in create mode.
                if(canCommit()){//如果参数没有问题
                  createBuyHistoryOrder();//购买博物馆
                }

            }
        });
    }
    private void initTopBarTitle(String title) {
        // The title gets a help icon on its right side; tapping the icon opens the same help story
        // as help_word_rl.
        topBar.getMiddle_left_title().setText(TextViewHelper.setRightImage(getMyContext(), title, R.drawable.help_54, topBar.getMiddle_left_title(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHelpWord();//查看看图标的帮助文档
            }
        }));

    }

    /**
     * Opens StoryDetailActivity on the fixed help story id from Constants.
     */
    private void goToHelpWord(){
        Intent intent=new Intent(getMyActivity(), StoryDetailActivity.class);
        intent.putExtra("story_id",Constants.CREATE_HISTORY_HUSEUM_STORY_HELP_ID);
        intent.putExtra("title","馆帮助文档");
        myStartActivity(intent);
    }

    /**
     * 创建购买博物馆的订单
     */
    public void createBuyHistoryOrder(){
        // The order request is sent only when userIsNullJump returns false.
        if(!UserDataCache.userIsNullJump(getMyContext(),true)) {
            // Posts the cover key, name, description and user id, with a progress dialog and a
            // fallback error message.
            MyRequest myRequest= new MyRequest("https://www.museum-app.example/appWeiXin/createBuyHistoryOrder", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true)
                    .setOtherErrorShowMsg("开通失败")
                    .setProgressMsg("获取数据中..")
                    .addStringParameter("cover_photo",imgUrl)
                    .addStringParameter("official_history_name",title.getText().toString())
                    .addStringParameter("official_history_desc",desc.getText())
                    .addStringParameter("sys_account_id",UserDataCache.getUserID(getMyContext()));
            myRequest.execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String json) {
                            ServerResultEntity data= JSON.parseObject(json,ServerResultEntity.class);
                            if (data.isResult()) {//如果成功
                               // The data field is itself a JSON string holding
                               // official_history_id and a nested "payMode" object.
                               JSONObject jsonObject=JSONObject.parseObject(data.getData());
                               CreateAndEditHistoryMuseumActivity.this.official_history_id=jsonObject.getString("official_history_id");
                                PayModel payModel=JSON.parseObject(jsonObject.getString("payMode"),PayModel.class);

                                // Both the museum id and the pay model are needed to go on; if
                                // either is missing, a generic failure toast is shown and no
                                // payment starts.
                                if (!StrUtil.isEmpty(official_history_id)&&payModel!=null) {//如果获取Prepayid 成功
                                    // The order id is kept both app-wide and in this activity's
                                    // field, and createHistory sends the field.
                                    MyApplication.orderID=payModel.getOrderID();//设置支付id
                                    orderID=payModel.getOrderID();
                                    // Tells the pay result screen which action to broadcast, so
                                    // this activity's receiver runs createHistory once payment
                                    // returns.
                                    WXPayEntryActivity.setBroadcastReceiver(buyHistoryBrodcast);//设置支付之后的广播
                                    // Each PayReq field, including the signature, is copied
                                    // unchanged from the server's PayModel.
                                    PayReq req = new PayReq();
                                    req.appId = payModel.getAppid();
                                    req.partnerId = payModel.getPartnerid();
                                    req.prepayId = payModel.getPrepayid();
                                    req.nonceStr = payModel.getNoncestr();
                                    req.timeStamp = payModel.getTimestamp();
                                    req.packageValue = payModel.getPackAge();
                                    req.sign = payModel.getSign();
                                    // The pay outcome is not delivered to this callback; it comes
                                    // back through WXPayEntryActivity and the broadcast.
                                    api.sendReq(req);
                                } else {
                                    MyToast.makeText(getMyContext(), "开通失败", Toast.LENGTH_SHORT);
                                }
                            } else {//如果不成功
                                MyToast.makeText(getMyContext(), data.getMessage(), Toast.LENGTH_SHORT);
                            }


                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);

                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();

                        }
                    }
            );
        }
    }
    /**
     * Runs after the payment broadcast. It posts the museum id, order id and user id, and on
     * success the server returns the created museum entity.
     */
    public void createHistory() {
        if(!UserDataCache.userIsNullJump(getMyContext(),true)) {
            MyRequest myRequest= new MyRequest("https://www.museum-app.example/appWeiXin/selectBuyHistoryOrder", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true)
                    .setOtherErrorShowMsg("创建失败")
                    .setProgressMsg("获取数据中..")
                    .addStringParameter("official_history_id",official_history_id)
                    .addStringParameter("orderID",orderID)
                    .addStringParameter("sys_account_id",UserDataCache.getUserID(getMyContext()));
            myRequest.execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String json) {
                            ServerResultEntity data = JSON.parseObject(json, ServerResultEntity.class);
                            // The server message is shown whether or not the result is successful.
                            MyToast.makeText(getMyContext(),data.getMessage(),Toast.LENGTH_SHORT);
                            if (data.isResult()) {//如果请求成功
                                HistoryMuseumEntity historyMuseumEntity = JSON.parseObject(data.getData(), HistoryMuseumEntity.class);
                                // A response counts as created only if the entity parses and has a
                                // non-empty official_history_id.
                                if(historyMuseumEntity!=null&&!StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())){//如果获取数据成功
                                    CreateAndEditHistoryMuseumActivity.this.historyMuseumEntity=historyMuseumEntity;
                                    Intent intent = new Intent();
                                    // Broadcasts the new entity with type "isAdd" and refresh
                                    // flags, so receivers of the "history_museum_entity" action
                                    // can add it.
                                    intent.setAction("history_museum_entity");
                                    intent.putExtra("need_refresh", true);//是否需要刷新
                                    intent.putExtra("history_museum_entity",CreateAndEditHistoryMuseumActivity.this.historyMuseumEntity);
                                    intent.putExtra("type", "isAdd");
                                    intent.putExtra("is_list_page_need_refresh",true);
                                    getMyActivity().sendBroadcast(intent);

                                    // The museum now exists, so the next page opens in edit mode
                                    // with the server entity, mirroring the edit branch of
                                    // rightLayoutClick.
                                    Intent nextIntent = new Intent(getMyActivity(), CreateAndEditHitoryMusemNextPageActivity.class);
                                    nextIntent.putExtra("isEdit",true);
                                    nextIntent.putExtra("data",CreateAndEditHistoryMuseumActivity.this.historyMuseumEntity);
                                    nextIntent.putExtra("is_list_page_need_refresh",getMyIntent().getBooleanExtra("is_list_page_need_refresh",false));//传递列表是否需要刷新的标志位
                                    nextIntent.putExtra("title",CreateAndEditHistoryMuseumActivity.this.historyMuseumEntity.getOfficial_history_name());
                                    nextIntent.putExtra("BroadcastReceiver",getMyIntent().getStringExtra("BroadcastReceiver"));//传递事件广播变量
                                    nextIntent.putExtra("is_txsg_events_add_works","0".equals(CreateAndEditHistoryMuseumActivity.this.historyMuseumEntity.getIsJoinTxsgEvents()));
                                    myStartActivity(nextIntent);

                                }else{
                                    MyToast.makeText(getMyContext(), "创建失败，请刷新", Toast.LENGTH_SHORT);
                                }
                            }else{
                                MyToast.makeText(getMyContext(), "创建失败，请刷新", Toast.LENGTH_SHORT);
                            }
                            // Every onSuccess path finishes this screen, including the failure
                            // toasts; onError only shows a toast and leaves the screen open.
                            myFinish();
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                            MyToast.makeText(getMyContext(), "创建失败，请刷新", Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }
                    }
            );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, so imgUrl keeps its previous value.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    // Only the first picked item's compressed path is used. The new key is stored
                    // in imgUrl only once onFileUpdateSuccess is called.
                    if(list!=null&&list.size()>0){
                        setViewImgAndUpdateImgToQiNiu(imgUrl,list.get(0).getCompressPath(),history_img, null, R.drawable.hitory_museum_bg_1080_1080);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Checks run in order: cover, then name, then description. Example: with a cover set and an
     * empty name, only the name toast shows and the method returns false without checking the
     * description.
     */
    private boolean canCommit(){
        boolean canCommit=false;
        if(StrUtil.isEmpty(imgUrl)){
            showToastShortTime("请选择馆封面图");
        }else if(StrUtil.isEmpty(title.getText().toString())){
            showToastShortTime("请填写馆名称");
        }else if(StrUtil.isEmpty(desc.getText())){
            showToastShortTime("请填写馆描述");
        }else{
            canCommit=true;
        }
        return canCommit;
    }
    @Override
    public void onFileUpdateSuccess(String photoPath, View tag) {
        // The uploaded path becomes the cover key that canCommit and both requests read; the view
        // argument is not used.
        this.imgUrl=photoPath;
        add_history_img_msg.setText("更换封面");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
       // Hides the soft keyboard, using the title field, as the screen is destroyed.
       ScreenUtil.hintKB(getMyActivity(),title);
    }

    @Override
    public void onBackPressed() {
       onBackPage();
    }

    /**
     * In create mode the uploaded cover is deleted before closing. Both the success and failure
     * callbacks finish the activity, so going back closes the screen whether or not the delete
     * works.
     */
    private void onBackPage(){
        if(!isEdit){//如果是添加页
            goToDeleteQiuNiuFiles(imgUrl, new QiNiuHelper(getMyActivity()).new QiNiuLisener(){
                @Override
                public void deleteFileSuccess(String msg) {
                    ScreenUtil.finishActivity(getMyActivity(),true);
                }

                @Override
                public void deleteFileFalse(String msg) {
                    ScreenUtil.finishActivity(getMyActivity(),true);
                }
            });
        }else{
            ScreenUtil.finishActivity(getMyActivity(),true);
        }

    }

    @Override
    protected void registerBroadCast() {
        // The action is added to the filter before registering, so the receiver gets the payment
        // broadcast and calls createHistory.
        addAutoIntentFilterAction(buyHistoryBrodcast);
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                createHistory();

            }
        });
    }
}
