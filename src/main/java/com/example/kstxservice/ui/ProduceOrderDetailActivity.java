/*
 * Shows one product order passed in as a parcelable extra, from the buyer's side when type is 1
 * and from the seller's side otherwise. initData reads the order, builds the horizontal
 * status-step list and then fills the views. setOrderStatusAndOperation turns the order's status
 * code into a step list and a row of action buttons whose labels are handed to
 * ProductOrderHelper.operation. The contact button posts both account ids to the server, logs into
 * the IM client and opens ChatActivity. Registered broadcasts edit or replace the shared
 * orderEntity and re-run the status rendering.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.adapter.ProductStatusListAdapter;
import com.example.kstxservice.entity.MenuEntity;
import com.example.kstxservice.entity.ProductOrderEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.helper.ProductOrderHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.internets.OnCallBackLisenter;
import com.example.kstxservice.notification.jpush.ExampleUtil;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.jmssage.Event;
import com.example.kstxservice.utils.jmssage.EventType;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.HttpMethod;

public class ProduceOrderDetailActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private MyTopBar topBar;

    private TextView status_tv;
    private TextView status_notification_msg;

    private ImageView product_cover;
    private TextView product_name;
    private TextView single_price;
    private TextView buy_num;
    private TextView total_money;
    private TextView postage;
    private TextView proceeds;

    private RecyclerView status_recy;
    private ProductStatusListAdapter statusAdapter;
    /**
     * Backing list handed to statusAdapter; it is only assigned in setStatusAdapter and afterwards
     * cleared and refilled in place, so the adapter keeps seeing the same instance.
     */
    private List<MenuEntity> list;

    private TextView shipping_address_msg;
    private TextView shipping_address;
    private TextView shipping_address_copy;

    private TextView expressage_info_msg;
    private TextView expressage_info_num;
    private TextView expressage_info_copy;

    private TextView contact_user;
    private TextView contact_user_name;

    private TextView order_num;
    private TextView order_num_copy;
    private TextView order_time;
    private LinearLayout operation_ll;
    /**
     * Set in initData and replaced by the full-order broadcast; rendering, click handlers and the
     * button listener all read it at the moment they run.
     */
    private ProductOrderEntity orderEntity;

    /**
     * Read from the "type" extra in initData, keeping 1 when the extra is absent; it picks the
     * contact labels, which id the contact button targets and which buttons each status gets.
     */
    private int type = 1;//1,买的订单，其他，卖的订单
    /**
     * Created and registered in initData and handed to ProductOrderHelper.operation with every
     * operation button tap.
     */
    private IWXAPI api;

    @Override
    protected void onPreSuperOnCreate() {
        inputJackingPageInFullScreent();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_produce_order_detail);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        status_tv = (TextView) findViewById(R.id.status_tv);
        status_notification_msg = (TextView) findViewById(R.id.status_notification_msg);
        product_cover = (ImageView) findViewById(R.id.product_cover);
        product_name = (TextView) findViewById(R.id.product_name);
        single_price = (TextView) findViewById(R.id.single_price);
        buy_num = (TextView) findViewById(R.id.buy_num);
        total_money = (TextView) findViewById(R.id.total_money);
        postage = (TextView) findViewById(R.id.postage);
        proceeds = (TextView) findViewById(R.id.proceeds);
        shipping_address_msg = (TextView) findViewById(R.id.shipping_address_msg);
        shipping_address = (TextView) findViewById(R.id.shipping_address);
        shipping_address_copy = (TextView) findViewById(R.id.shipping_address_copy);
        expressage_info_msg = (TextView) findViewById(R.id.expressage_info_msg);
        expressage_info_num = (TextView) findViewById(R.id.expressage_info_num);
        expressage_info_copy = (TextView) findViewById(R.id.expressage_info_copy);
        contact_user = (TextView) findViewById(R.id.contact_user);
        contact_user_name = (TextView) findViewById(R.id.contact_user_name);
        order_num = (TextView) findViewById(R.id.order_num);
        order_num_copy = (TextView) findViewById(R.id.order_num_copy);
        order_time = (TextView) findViewById(R.id.order_time);
        operation_ll = (LinearLayout) findViewById(R.id.operation_ll);

        status_recy = (RecyclerView) findViewById(R.id.status_recy);
    }

    @Override
    protected void initData() {
        // The handle is registered with the same id it was created with before being kept for the
        // operation buttons.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // The order is a parcelable extra keyed by ProductOrderEntity.getSimpleName(), the same
        // string the full-order update broadcast uses as its action and extra key.
        orderEntity = getMyIntent().getParcelableExtra(ProductOrderEntity.getSimpleName());
        type = getMyIntent().getIntExtra("type", type);

        // Without an order nothing can be rendered, so the page shows a toast and closes, and
        // neither the adapter nor the views are set up.
        if (orderEntity == null) {
            showToastShortTime("数据有误，无法查看");
            myFinish();
        } else {
            // The adapter and list must exist before setData, because setData ends in
            // setOrderStatusAndOperation, which clears list and notifies statusAdapter; swapping
            // these two calls would hit null fields.
            setStatusAdapter();
            setData();
        }

    }

    /**
     * Fills the views that do not depend on status once; status text, order number, courier info,
     * buttons and steps are left to setOrderStatusAndOperation so broadcasts can refresh those
     * alone.
     */
    private void setData() {
        GlideUtil.setImg(product_cover, getMyContext(), orderEntity.getProduct_cover_path(), R.drawable.default_270);
        product_name.setText(StrUtil.getUnknownStr(orderEntity.getProduct_name()));
        single_price.setText("￥" + StrUtil.getZeroDouble(orderEntity.getCurrent_price()));
        buy_num.setText("x" + StrUtil.getZeroInt(orderEntity.getProduct_number()));
        // The total is computed here from quantity, unit price and postage, while proceeds below
        // shows the order's own money field as given.
        total_money.setText("￥" + getTotalMoney());
        postage.setText("￥" + StrUtil.getZeroDouble(orderEntity.getPostage()));
        proceeds.setText("￥" + StrUtil.getZeroDouble(orderEntity.getMoney()));
        shipping_address_msg.setText("收货地址：" + StrUtil.getUnknownStr(orderEntity.getUser_name()) + " " + StrUtil.getUnknownStr(orderEntity.getPhone()));
        shipping_address.setText(StrUtil.getUnknownStr(orderEntity.getBase_addr()) + StrUtil.getUnknownStr(orderEntity.getDetail_addr()));
        // The buyer view's counterpart is the seller and the seller view's is the buyer, yet both
        // read the same nickname field of the order.
        if (type == 1) {
            contact_user.setText("联系卖家");
            contact_user_name.setText("卖家昵称:" + StrUtil.getUnknownStr(orderEntity.getNickname()));
        } else {
            contact_user.setText("联系买家");
            contact_user_name.setText("买家昵称:" + StrUtil.getUnknownStr(orderEntity.getNickname()));
        }
        order_time.setText("交易时间:" + DateUtils.stampToDate(StrUtil.getZeroLong(orderEntity.getCreatedAtTimes())));
        setOrderStatusAndOperation();
    }

    private void setStatusAdapter() {
        list = new ArrayList();
        statusAdapter = new ProductStatusListAdapter(getMyContext(), list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getMyContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        status_recy.setLayoutManager(layoutManager);
        // Screen width minus 70dp and five 24dp gaps, split over five steps and halved, all in
        // integer pixels; for example a 1080px screen at 3px per dp gives 1080-210-360=510, then
        // 510/5=102 and 102/2=51 as the item width.
        int width = ScreenUtil.getScreenWidth(getMyContext()) - ScreenUtil.dp2px(60 + 10, getMyContext()) - ScreenUtil.dp2px(6 * 4, getMyContext()) * 5;
        statusAdapter.setItemWidth((width / 5) / 2);
        status_recy.setAdapter(statusAdapter);
    }

    @Override
    protected void addLisener() {
        // Only the three copy buttons and the contact button go through onClick; the generated
        // operation buttons use the onClickListener field instead.
        shipping_address_copy.setOnClickListener(this);
        expressage_info_copy.setOnClickListener(this);
        contact_user.setOnClickListener(this);
        order_num_copy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shipping_address_copy:
                // Copies the two shipping lines exactly as shown on screen, joined by a newline,
                // rather than rebuilding them from the order.
                StrUtil.copyToClipboard(getMyContext().getApplicationContext(), null, StrUtil.getEmptyStr(shipping_address_msg.getText().toString()) + "\n" + StrUtil.getEmptyStr(shipping_address.getText().toString()));
                break;
            case R.id.expressage_info_copy:
                StrUtil.copyToClipboard(getMyContext().getApplicationContext(), null, StrUtil.getEmptyStr(expressage_info_msg.getText().toString()) + "\n" + StrUtil.getEmptyStr(expressage_info_num.getText().toString()));
                break;
            case R.id.order_num_copy:
                // The number is read from the current orderEntity, so a renumbering broadcast is
                // reflected in what gets copied.
                StrUtil.copyToClipboard(getMyContext().getApplicationContext(), null, "订单编号:" + StrUtil.getUnknownStr(orderEntity.getNumber()));
                break;
            case R.id.contact_user://联系对方
                // The buyer view chats with the seller id, the seller view with the buyer id.
                goToChatPage(type == 1 ? orderEntity.getSeller_id() : orderEntity.getBuyer_id());
                break;
        }
    }


    /**
     * 获取总金额
     */
    private double getTotalMoney() {
        // Quantity times unit price plus postage, worked in BigDecimal built from decimal strings
        // so binary double error does not creep into the sum, then rounded half-up to two places;
        // for example 3 x 12.5 + 6 gives 43.50, returned as 43.5.
        double total_money = 0L;
        int numberInt = StrUtil.getZeroInt(orderEntity.getProduct_number());
        // A zero or negative quantity yields a total of 0 even when postage is set.
        if (numberInt <= 0) {
            total_money = 0L;
        } else {
            // The unit price is first passed through rvZeroAndDotFormatDoubleNum with 2 and then
            // parsed, while postage is parsed directly.
            double singleMoney = StrUtil.getZeroDouble(StrUtil.rvZeroAndDotFormatDoubleNum(orderEntity.getCurrent_price(), 2));
            double postage = StrUtil.getZeroDouble(orderEntity.getPostage());
            BigDecimal bignumber = new BigDecimal(Integer.toString(numberInt));
            BigDecimal bigmoney = new BigDecimal(Double.toString(singleMoney));
            BigDecimal bigpostage = new BigDecimal(Double.toString(postage));
            total_money = bignumber.multiply(bigmoney).add(bigpostage).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        return total_money;
    }

    /**
     * 进去聊天页面
     */
    public void goToChatPage(final String otherUserId) {
        // Stops here with no request when userIsNull(true) reports true.
        if (userIsNull(true)) {
            return;
        }
        // Comparing ids before any request keeps a user from opening a chat with themselves.
        if (getUserID().equals(otherUserId)) {
            showToastShortTime("不能和自己聊天");
        } else {
            // The dialog opened here is closed in the IM login callback, on a false server result
            // and in onError.
            dialogShow("正在进入聊天");
            MyRequest request = new MyRequest("http://api.service.example/appregister/jiGuangRegister ", HttpMethod.POST, getMyActivity());
            // The request's own progress dialog is turned off because dialogShow already covers
            // the wait.
            request.setNeedProgressDialog(false).setOtherErrorShowMsg("获取数据失败");
            request.addStringParameter("sys_account_id_one", getUserID());
            request.addStringParameter("sys_account_id_two", otherUserId);
            request.execute(new InternetCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    ServerResultEntity serverResultEntity = JSON.parseObject(s, ServerResultEntity.class);
                    // Only a true result moves on to the IM login; otherwise the dialog is closed
                    // and a toast says contact is not possible for now.
                    if (serverResultEntity.isResult()) {
                        UserEntity.loginJiGuangIM(new OnCallBackLisenter() {
                            @Override
                            public void callBack(Object object) {
                                cancelDialog();
                                // The chat page opens only when the login callback hands back a
                                // UserInfo; any other object just closes the dialog.
                                if (object instanceof UserInfo) {
                                    Intent intent = new Intent(getMyContext(), ChatActivity.class);
                                    // The IM target is the counterpart id with the sjd prefix, and
                                    // the same string is used to look up or create the
                                    // conversation below; the chat title reuses the order's
                                    // nickname.
                                    intent.putExtra("targetId", "sjd" + otherUserId);
                                    intent.putExtra("title", StrUtil.getUnknownStr(orderEntity.getNickname()));
                                    getMyContext().startActivity(intent);
                                    // After ChatActivity is started, a missing single conversation
                                    // for that target and app key is created and announced by
                                    // posting a createConversation Event on the default EventBus.
                                    Conversation conversation = JMessageClient.getSingleConversation("sjd" + otherUserId, ExampleUtil.getAppKey(getMyContext().getApplicationContext()));
                                    if (conversation == null) {
                                        conversation = Conversation.createSingleConversation("sjd" + otherUserId, ExampleUtil.getAppKey(getMyContext().getApplicationContext()));
                                        Event event = new Event.Builder()
                                                .setType(EventType.createConversation)
                                                .setConversation(conversation)
                                                .build();
                                        EventBus.getDefault().post(event);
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
                    // A failed request only closes the dialog here, after the superclass handling.
                    super.onError(ex, isOnCallback);
                    cancelDialog();
                }
            });
        }

    }

    /**
     * 设置订单状态和可操作按钮
     */
    private void setOrderStatusAndOperation() {
        // Re-renders everything tied to the order's status or number; it runs from setData and
        // again from each matching broadcast.
        status_tv.setText(ProductOrderHelper.getOrderStatusStrByType(orderEntity, 1, type));
        order_num.setText("订单编号:" + StrUtil.getUnknownStr(orderEntity.getNumber()));
        expressage_info_msg.setText("快递信息：" + StrUtil.getUnknownStr(orderEntity.getCourier_name()));
        expressage_info_num.setText(StrUtil.getUnknownStr(orderEntity.getCourier_number()));
        // The button row, countdown text and step list are reset first so repeated calls do not
        // pile up buttons or steps.
        operation_ll.removeAllViews();
        operation_ll.setVisibility(View.VISIBLE);
        status_notification_msg.setVisibility(View.GONE);
        list.clear();
        // Status codes without a case here, such as 2 or 12, fall to default and show a single
        // error step with no buttons.
        switch (ProductOrderHelper.getOrderCurrentsStatus(orderEntity)) {
            case 1://拍下未付款
                if (type == 1) {
                    // Button labels double as action keys: onClickListener passes the tapped label
                    // text to ProductOrderHelper.operation, so renaming a label changes what that
                    // call receives.
                    drawOperationButton("取消订单", Color.BLACK, 10, R.drawable.shape18_white_999999_border_f1f1f1_selector);
                    // The first button uses the black-on-white style with a 10dp gap after it, the
                    // second the white-on-red style with a 14dp gap.
                    drawOperationButton("我要付款", Color.WHITE, 14, R.drawable.shape18_f54343_f76969_selector);
                } else {
                    // The seller has no action before the buyer pays, so the row is hidden.
                    operation_ll.setVisibility(View.GONE);
                }
                // The time left before automatic closing is shown only while positive; at zero or
                // below the message stays hidden from the reset above.
                long time = ProductOrderHelper.getBetweenNowHadTimes(orderEntity);
                if (time > 0) {
                    status_notification_msg.setVisibility(View.VISIBLE);
                    status_notification_msg.setText(DateUtils.formatTime(time) + "后，如果买家未付款，订单将自动关闭");
                }
                // Each step pairs a label with a flag; in this state only the first step is
                // flagged true and five steps are listed.
                MenuEntity menuEntity0 = new MenuEntity("已拍下", true);
                MenuEntity menuEntity1 = new MenuEntity("待付款", false);
                MenuEntity menuEntity2 = new MenuEntity("待发货", false);
                MenuEntity menuEntity3 = new MenuEntity("待收货", false);
                MenuEntity menuEntity4 = new MenuEntity("待评价", false);
                list.add(menuEntity0);
                list.add(menuEntity1);
                list.add(menuEntity2);
                list.add(menuEntity3);
                list.add(menuEntity4);
                statusAdapter.notifyDataSetChanged();
                break;
            case 3://已付款，待发货
                if (type == 1) {
                    drawOperationButton("我要退款", Color.BLACK, 10, R.drawable.shape18_white_999999_border_f1f1f1_selector);
                    drawOperationButton("提醒发货", Color.WHITE, 14, R.drawable.shape18_f54343_f76969_selector);
                } else {
                    // In this state the seller gets a single shipping button instead of the
                    // buyer's two.
                    drawOperationButton("我要发货", Color.WHITE, 14, R.drawable.shape18_f54343_f76969_selector);
                }
                MenuEntity menuEntity_1 = new MenuEntity("已拍下", true);
                MenuEntity menuEntity_2 = new MenuEntity("已付款", true);
                MenuEntity menuEntity_3 = new MenuEntity("待发货", false);
                MenuEntity menuEntity_4 = new MenuEntity("待收货", false);
                MenuEntity menuEntity_5 = new MenuEntity("待评价", false);
                list.add(menuEntity_1);
                list.add(menuEntity_2);
                list.add(menuEntity_3);
                list.add(menuEntity_4);
                list.add(menuEntity_5);
                statusAdapter.notifyDataSetChanged();
                break;
            case 4://已发货，待收货
                if (type == 1) {
                    drawOperationButton("我要退款", Color.BLACK, 10, R.drawable.shape18_white_999999_border_f1f1f1_selector);
                    drawOperationButton("确认收货", Color.WHITE, 14, R.drawable.shape18_f54343_f76969_selector);
                } else {
                    operation_ll.setVisibility(View.GONE);
                }
                MenuEntity menuEntity_21 = new MenuEntity("已拍下", true);
                MenuEntity menuEntity_22 = new MenuEntity("已付款", true);
                MenuEntity menuEntity_23 = new MenuEntity("已发货", true);
                MenuEntity menuEntity_24 = new MenuEntity("待收货", false);
                MenuEntity menuEntity_25 = new MenuEntity("待评价", false);
                list.add(menuEntity_21);
                list.add(menuEntity_22);
                list.add(menuEntity_23);
                list.add(menuEntity_24);
                list.add(menuEntity_25);
                statusAdapter.notifyDataSetChanged();
                break;
            case 5://已收货，待评价
                if (type == 1) {
                    drawOperationButton("我要退款", Color.BLACK, 10, R.drawable.shape18_white_999999_border_f1f1f1_selector);
                    drawOperationButton("我要评论", Color.WHITE, 14, R.drawable.shape18_f54343_f76969_selector);
                } else {
                    operation_ll.setVisibility(View.GONE);
                }
                MenuEntity menuEntity_31 = new MenuEntity("已拍下", true);
                MenuEntity menuEntity_32 = new MenuEntity("已付款", true);
                // Delivery status "3" relabels the third step as an in-person trade instead of
                // shipped; the literal comes first so a null status does not throw.
                MenuEntity menuEntity_33 = new MenuEntity("3".equals(orderEntity.getDelive_goods_status()) ? "见面交易" : "已发货", true);
                MenuEntity menuEntity_34 = new MenuEntity("已收货", true);
                MenuEntity menuEntity_35 = new MenuEntity("待评价", false);
                list.add(menuEntity_31);
                list.add(menuEntity_32);
                list.add(menuEntity_33);
                list.add(menuEntity_34);
                list.add(menuEntity_35);
                statusAdapter.notifyDataSetChanged();
                break;
            case 6://见面已预约
                if (type == 1) {
                    drawOperationButton("我要退款", Color.BLACK, 10, R.drawable.shape18_white_999999_border_f1f1f1_selector);
                    drawOperationButton("确认收货", Color.WHITE, 14, R.drawable.shape18_f54343_f76969_selector);
                } else {
                    operation_ll.setVisibility(View.GONE);
                }
                MenuEntity menuEntity_41 = new MenuEntity("已拍下", true);
                MenuEntity menuEntity_42 = new MenuEntity("已付款", true);
                MenuEntity menuEntity_43 = new MenuEntity("见面交易", true);
                MenuEntity menuEntity_44 = new MenuEntity("待收货", false);
                MenuEntity menuEntity_45 = new MenuEntity("待评价", false);
                list.add(menuEntity_41);
                list.add(menuEntity_42);
                list.add(menuEntity_43);
                list.add(menuEntity_44);
                list.add(menuEntity_45);
                statusAdapter.notifyDataSetChanged();
                break;
            case 7://正在退款
                // Refund in progress and refund done use a four-step path with no buttons for
                // either side.
                operation_ll.setVisibility(View.GONE);
                MenuEntity menuEntity51 = new MenuEntity("已拍下", true);
                MenuEntity menuEntity52 = new MenuEntity("已付款", true);
                MenuEntity menuEntity53 = new MenuEntity("退款中", true);
                MenuEntity menuEntity54 = new MenuEntity("退款成功", false);
                list.add(menuEntity51);
                list.add(menuEntity52);
                list.add(menuEntity53);
                list.add(menuEntity54);
                statusAdapter.notifyDataSetChanged();
                break;
            case 8://退款成功
                operation_ll.setVisibility(View.GONE);
                MenuEntity menuEntity61 = new MenuEntity("已拍下", true);
                MenuEntity menuEntity62 = new MenuEntity("已付款", true);
                MenuEntity menuEntity63 = new MenuEntity("退款中", true);
                MenuEntity menuEntity64 = new MenuEntity("退款成功", true);
                list.add(menuEntity61);
                list.add(menuEntity62);
                list.add(menuEntity63);
                list.add(menuEntity64);
                statusAdapter.notifyDataSetChanged();
                break;
            case 9://退款失败
                if (type == 1) {
                    // After a failed refund only the buyer gets a button, a single refund request.
                    drawOperationButton("我要退款", Color.BLACK, 10, R.drawable.shape18_white_999999_border_f1f1f1_selector);
                }else{
                    operation_ll.setVisibility(View.GONE);
                }
                MenuEntity menuEntity71 = new MenuEntity("已拍下", true);
                MenuEntity menuEntity72 = new MenuEntity("已付款", true);
                MenuEntity menuEntity73 = new MenuEntity("退款中", true);
                MenuEntity menuEntity74 = new MenuEntity("退款失败", true);
                list.add(menuEntity71);
                list.add(menuEntity72);
                list.add(menuEntity73);
                list.add(menuEntity74);
                statusAdapter.notifyDataSetChanged();
                break;
            case 10://已经取消
                operation_ll.setVisibility(View.GONE);
                // Cancelled and closed orders show just one step and no buttons.
                MenuEntity menuEntity81 = new MenuEntity("已取消", true);
                list.add(menuEntity81);
                statusAdapter.notifyDataSetChanged();
                break;
            case 11://已经关闭
                operation_ll.setVisibility(View.GONE);
                MenuEntity menuEntity91 = new MenuEntity("已关闭", true);
                list.add(menuEntity91);
                statusAdapter.notifyDataSetChanged();
                break;
            case 13://已经评论
                operation_ll.setVisibility(View.GONE);
                MenuEntity menuEntity101 = new MenuEntity("已拍下", true);
                MenuEntity menuEntity102 = new MenuEntity("已付款", true);
                MenuEntity menuEntity103 = new MenuEntity("3".equals(orderEntity.getDelive_goods_status()) ? "见面交易" : "已发货", true);
                MenuEntity menuEntity104 = new MenuEntity("已收货", true);
                MenuEntity menuEntity105 = new MenuEntity("已评价", true);
                list.add(menuEntity101);
                list.add(menuEntity102);
                list.add(menuEntity103);
                list.add(menuEntity104);
                list.add(menuEntity105);
                statusAdapter.notifyDataSetChanged();
                break;
            default:
                operation_ll.setVisibility(View.GONE);
                MenuEntity menuEntityError1 = new MenuEntity("订单错误", true);
                list.add(menuEntityError1);
                statusAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 绘制可操作按钮
     */
    public void drawOperationButton(String text, int textColor, int rightDpMargin, int bgRes) {
        // Adds one button followed by a spacer to operation_ll; each call adds exactly two child
        // views, and call order decides left-to-right placement.
        int paddingLeftRight = ScreenUtil.dp2px(20, getMyContext().getApplicationContext());
        int paddingTopBottom = ScreenUtil.dp2px(8, getMyContext().getApplicationContext());
        RelativeLayout.LayoutParams layoutParams0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(getMyContext());
        textView.setBackgroundResource(bgRes);
        textView.setText(text);
        textView.setTextColor(textColor);
        // With a single argument setTextSize uses scaled pixels, so this is 16sp.
        textView.setTextSize(16);
        // Every generated button shares the onClickListener field, which acts on the button's
        // text.
        textView.setOnClickListener(onClickListener);
        layoutParams0.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams0.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        textView.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
        textView.setLayoutParams(layoutParams0);
        operation_ll.addView(textView);

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        View view = new View(getMyContext());
        // The spacer is rightDpMargin wide and zero high, so it only separates this button from
        // whatever is added next.
        layoutParams1.width = ScreenUtil.dp2px(rightDpMargin, getMyContext());
        layoutParams1.height = ScreenUtil.dp2px(0, getMyContext());
        view.setLayoutParams(layoutParams1);
        operation_ll.addView(view);
    }

    /**
     * Initialised with the instance, so it exists before any button is drawn; taps on views that
     * are not TextViews are ignored.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof TextView) {
                // orderEntity is read at tap time, so a broadcast that replaces the order also
                // changes what the button acts on.
                ProductOrderHelper.operation(api, orderEntity, ProduceOrderDetailActivity.this.getMyActivity(), ((TextView) v).getText().toString());
            }
        }
    };

    @Override
    protected void registerBroadCast() {
        // Listens for a payment notice, an order renumbering and a full order update; each handler
        // changes orderEntity and re-renders only the status-dependent views.
        addAutoIntentFilterAction(ProductOrdersActivity.BUY_PRODUCT_ORDER_BROADCAST);
        addAutoIntentFilterAction(ProductOrdersActivity.MODIFY_ORDER_ID_BROADCAST);
        addAutoIntentFilterAction(ProductOrderEntity.getSimpleName());
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // The notice's id extra is matched against the order number; on a match the flag
                // is set to "2" before re-rendering.
                if (ProductOrdersActivity.BUY_PRODUCT_ORDER_BROADCAST.equals(intent.getAction()) && !StrUtil.isEmpty(intent.getStringExtra("id"))) {
                    if (orderEntity.getNumber().equals(intent.getStringExtra("id"))) {
                        orderEntity.setFlag("2");
                        setOrderStatusAndOperation();
                    }
                } else if (ProductOrdersActivity.MODIFY_ORDER_ID_BROADCAST.equals(intent.getAction())) {
                    String old_id = intent.getStringExtra("old_id");
                    String edit_id = intent.getStringExtra("edit_id");
                    // Renumbering applies only when both ids are present and the old one equals
                    // the current number, so notices for other orders are ignored.
                    if (!StrUtil.isEmpty(old_id) && !StrUtil.isEmpty(edit_id) && orderEntity.getNumber().equals(old_id)) {
                        orderEntity.setNumber(edit_id);
                        setOrderStatusAndOperation();
                    }
                } else if (ProductOrderEntity.getSimpleName().equals(intent.getAction())) {
                    // This local variable shadows the field, which is why the assignment below
                    // names the field through the outer instance.
                    ProductOrderEntity orderEntity = intent.getParcelableExtra(ProductOrderEntity.getSimpleName());
                    // An update without an order or without a number is dropped; on success only
                    // setOrderStatusAndOperation runs, so product, price, address and contact
                    // views keep their values from setData.
                    if (orderEntity != null && !StrUtil.isEmpty(orderEntity.getNumber())) {
                        ProduceOrderDetailActivity.this.orderEntity = orderEntity;
                        setOrderStatusAndOperation();
                    }
                }
            }
        });
    }
}
