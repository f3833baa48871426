/*
 * Turns the raw status fields of a product order into a single order stage, maps that stage to
 * display or button text, and runs the network action a button stands for. getOrderCurrentsStatus
 * reads the status, flag, refund, delivery, receipt and comment fields in a fixed order of
 * precedence. It uses getBetweenNowHadTimes to decide whether an unpaid order is still open within
 * the 10-day window. getOrderStatusStrByType switches on that stage, and the button texts it
 * returns are the same strings operation() dispatches on, so a label leads straight to payment,
 * reminder, cancel, receipt confirmation or a page jump. Each network action posts the order
 * number and toasts the server's message. Cancel and the update calls also pass the order the
 * server returns to its sendBroadcast.
 */
package com.example.kstxservice.helper;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.PayModel;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.helper.storehelper.StoreAndShopPageJumpHelper;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.LikeCommentsRewardActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.entity.ProductOrderEntity;
import com.example.kstxservice.ui.ProductOrdersActivity;
import com.example.kstxservice.ui.wxapi.WXPayEntryActivity;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.utils.Log;

import org.xutils.http.HttpMethod;

public class ProductOrderHelper {
    /**
     * Picks the text set used by getOrderStatusStrByType when the caller is not TYPE_BUY; any
     * value other than show_type_msg gets the same texts as show_type_operation.
     */
    public static final int show_type_msg = 1;
    public static final int show_type_operation = 2;
    //订单默认有效时间---目前定义是10天
    public static final int ORDER_VALID_TIME = 10;
    //订单有效时间的转换为时间戳
    public static final long ORDER_VALID_TIMES_TAMP = ORDER_VALID_TIME * 24 * 60 * 60 * 1000;

    /**
     * Stage codes produced by getOrderCurrentsStatus and switched on by getOrderStatusStrByType.
     */
    public static final int order_create = 1;//订单创建
    public static final int order_pay = 2;//已支付完成
    public static final int order_wait_shipments = 3;//等待卖家发货
    public static final int order_had_shipments_wait_receiving = 4;//已发货，等待买家收货
    public static final int order_had_shipments_had_receiving_wait_comments = 5;//买家已收货，等待买家评论
    public static final int order_no_need_shipments_wait_meet = 6;//无需发货---见面交易，等待见面
    public static final int order_apply_refund = 7;//申请退款中
    public static final int order_refund_success = 8;//退款成功
    public static final int order_refund_fail = 9;//退款失败
    public static final int order_status_cancel = 10;//订单已取消
    public static final int order_status_close = 11;//订单已关闭
    public static final int order_had_comments = 13;//已评论
    /**
     * Returned when an order's fields match no known combination and it is still inside the
     * validity window. getOrderStatusStrByType has no case for it, so buyers see 订单错误.
     */
    public static final int order_no_status = 14;//无法识别的状态
    //如果已超过有效期则显示已关闭，如果未超过有效期则是生成的订单


    public static final String go_pay = "我要付款";
    /**
     * These action strings, together with go_pay, are compared with equals in operation(). Several
     * are the exact texts getOrderStatusStrByType returns, so a displayed label can be passed back
     * unchanged.
     */
    public static final String go_cancel_order = "取消订单";
    public static final String notification_shipments = "提醒发货";
    public static final String affirm_goods = "确认收货";//不需要发货-也可以使用只不过需要断掉互相的跳转
    public static final String go_shipments = "我要发货";
    public static final String apply_refund = "我要退款";
    public static final String go_comments = "我要评论";

    /**
     * Compared against the type argument of getOrderStatusStrByType; only TYPE_BUY selects the
     * status texts, while TYPE_SALE and any other value get the button texts.
     */
    public static final int TYPE_BUY = 1;//买
    public static final int TYPE_SALE = 2;//卖

    /***
     * 获取商品详情订单的状态
     *
     * @param entity    订单实体
     * @param type      TYPE_BUY：展示状态文字；其他：展示订单操作按钮的文字
     * @param show_type 非 TYPE_BUY 时按此值选择操作按钮的文字
     * @return 状态
     */
    public static String getOrderStatusStrByType(ProductOrderEntity entity, int type, int show_type) {
        String status;
        // The stage is computed once from the entity. Each case then returns the status text for
        // TYPE_BUY, or otherwise a button text chosen by show_type, with an empty string meaning
        // no button.
        switch (getOrderCurrentsStatus(entity)) {
            case order_create://必须带上用户类型=可根据类型分析需要输出的状态
                if (type == TYPE_BUY) {
                    status = "待支付";
                } else {
                    if (show_type == show_type_msg) {
                        status = "我要付款";
                    } else {
                        status = "";
                    }
                }
                break;
            // Example: a paid order with delive_goods_status "1" lands here. TYPE_BUY gives
            // 等待卖家发货; show_type_msg gives 提醒发货 and any other show_type gives 我要发货, both of which
            // equal operation() constants.
            case order_wait_shipments:
                if (type == TYPE_BUY) {
                    status = "等待卖家发货";
                } else {
                    if (show_type == show_type_msg) {
                        status = "提醒发货";
                    } else {
                        status = "我要发货";
                    }
                }
                break;
            case order_had_shipments_wait_receiving:
                if (type == TYPE_BUY) {
                    status = "等待买家收货";
                } else {
                    if (show_type == show_type_msg) {
                        status = "确认收货";
                    } else {
                        status = "";
                    }
                }
                break;
            case order_had_shipments_had_receiving_wait_comments:
                if (type == TYPE_BUY) {
                    status = "等待买家评论";
                } else {
                    if (show_type == show_type_msg) {
                        status = "我要评论";
                    } else {
                        status = "";
                    }
                }
                break;
            case order_no_need_shipments_wait_meet:
                if (type == TYPE_BUY) {
                    status = "等待见面交易";
                } else {
                    if (show_type == show_type_msg) {
                        status = "确认收货";//无需使用物流的情况的情况
                    } else {
                        status = "";
                    }
                }
                break;
            // From this case on, every non-buy branch returns an empty string, so refund,
            // cancelled, closed, completed and unknown orders offer no action; operation() answers
            // an empty string with a data error toast.
            case order_apply_refund:
                if (type == TYPE_BUY) {
                    status = "申请退款中";
                } else {
                    if (show_type == show_type_msg) {
                        status = "";
                    } else {
                        status = "";
                    }
                }
                break;
            case order_refund_success:
                if (type == TYPE_BUY) {
                    status = "退款成功";
                } else {
                    if (show_type == show_type_msg) {
                        status = "";
                    } else {
                        status = "";
                    }
                }
                break;
            case order_refund_fail:
                if (type == TYPE_BUY) {
                    status = "退款失败";
                } else {
                    if (show_type == show_type_msg) {
                        status = "";
                    } else {
                        status = "";
                    }
                }
                break;
            case order_status_cancel:
                if (type == TYPE_BUY) {
                    status = "订单已取消";
                } else {
                    if (show_type == show_type_msg) {
                        status = "";
                    } else {
                        status = "";
                    }
                }
                break;
            case order_status_close:
                if (type == TYPE_BUY) {
                    status = "订单已超时关闭";
                } else {
                    if (show_type == show_type_msg) {
                        status = "";
                    } else {
                        status = "";
                    }
                }
                break;
            case order_had_comments:
                if (type == TYPE_BUY) {
                    status = "订单已完成";
                } else {
                    if (show_type == show_type_msg) {
                        status = "";
                    } else {
                        status = "";
                    }
                }
                break;
            // Reached by order_no_status, order_pay and any other code not listed above.
            default:
                if (type == TYPE_BUY) {
                    status = "订单错误";
                } else {
                    if (show_type == show_type_msg) {
                        status = "";
                    } else {
                        status = "";
                    }
                }
                break;
        }
        return status;
    }


    /**
     * 根据订单状态，取得当前订单所处的状态---状态相当于订单的节点
     *
     * @param entity 传递商品实体
     * @return 状态
     */
    public static int getOrderCurrentsStatus(ProductOrderEntity entity) {
        // Checks run in precedence order: a cancelled status ("2") or a timed-out status ("3")
        // wins over every payment, refund and delivery field.
        if ("2".equals(entity.getStatus())) {//已取消
            return order_status_cancel;
        } else {//未取消
            if ("3".equals(entity.getStatus())) {//已超时取消=显示已关闭
                return order_status_close;
            } else {//正常情况---未取消，也未超时取消
                // An empty flag, or flag "1" or "3", counts as unpaid. Whether such an order is
                // still payable depends only on the window from creation, so an order created 11
                // days ago gets a negative remainder and shows as closed.
                if (StrUtil.isEmpty(entity.getFlag()) || ("1".equals(entity.getFlag()) || "3".equals(entity.getFlag()))) {//未支付成功---待付款
                    if (getBetweenNowHadTimes(entity) >= 0) {
                        return order_create;
                    } else {
                        return order_status_close;
                    }
                } else {//已支付成功的
                    // For paid orders the refund status is tested before delivery. An order that
                    // was shipped and received but has refund_status "2" still reports
                    // order_apply_refund.
                    if ("2".equals(entity.getFlag())) {//已支付
                        if ("2".equals(entity.getRefund_status())) {//申请退款中
                            return order_apply_refund;
                        } else if ("3".equals(entity.getRefund_status())) {//退款成功---也表示成功退款了吧
                            return order_refund_success;
                        } else if ("4".equals(entity.getRefund_status())) {//退款失败
                            return order_refund_fail;
                        } else if ("1".equals(entity.getDelive_goods_status())) {
                            return order_wait_shipments;
                        } else if ("2".equals(entity.getDelive_goods_status())) {//已经发货
                            if ("2".equals(entity.getTake_delive_goods_status())) {//已收货
                                if ("2".equals(entity.getComment_status())) {//已评论
                                    return order_had_comments;
                                } else {
                                    return order_had_shipments_had_receiving_wait_comments;
                                }
                            } else {
                                return order_had_shipments_wait_receiving;
                            }
                        } else if ("3".equals(entity.getDelive_goods_status())) {//无需发货=见面交易
                            // For meet-in-person orders, a receipt status of "1", "3" or any value
                            // other than "2" means still waiting to meet; only "2" moves on to the
                            // comment stages.
                            if ("3".equals(entity.getTake_delive_goods_status()) || "1".equals(entity.getTake_delive_goods_status())) {
                                return order_no_need_shipments_wait_meet;
                            } else if ("2".equals(entity.getTake_delive_goods_status())) {
                                if ("2".equals(entity.getComment_status())) {//已评论
                                    return order_had_comments;
                                } else {
                                    return order_had_shipments_had_receiving_wait_comments;
                                }
                            } else {
                                return order_no_need_shipments_wait_meet;
                            }
                        }
                    }
                }
            }
        }
        // Reached when the flag is anything other than empty, "1", "2" or "3", or when a paid
        // order without a refund status has a delivery status outside "1" to "3". The validity
        // window then decides between unknown and closed.
        if (getBetweenNowHadTimes(entity) >= 0) {
            return order_no_status;
        } else {
            return order_status_close;
        }
    }


    /**
     * 判断订单有效时间和当前时间的差距
     *
     * @param entity 订单实体
     * @return ...
     * return>0:还在有效期之内
     * return<0:已经过期
     */
    public static long getBetweenNowHadTimes(ProductOrderEntity entity) {
        // The creation time string is converted to milliseconds by StrUtil.getZeroLong; the window
        // added to it is ORDER_VALID_TIMES_TAMP, 864,000,000 ms.
        long orderTimeStamp = StrUtil.getZeroLong(entity.getCreatedAtTimes());//获取订单创建的时间戳
        long orderValidTimesTamp = orderTimeStamp + ORDER_VALID_TIMES_TAMP;//订单有效的最长时间戳
        long nowTimeStamp = System.currentTimeMillis();
        // Example: created at 1,000,000,000 and now 1,500,000,000 gives 1,864,000,000 -
        // 1,500,000,000 = 364,000,000, still valid. A result of exactly 0 also counts as valid
        // under the >= 0 checks in getOrderCurrentsStatus.
        return orderValidTimesTamp - nowTimeStamp;
    }


    /**
     * 订单操作
     *
     * @param orderEntity 订单参数
     * @param activity    当前上下文
     * @param operation   操作
     */
    public static void operation(IWXAPI api, ProductOrderEntity orderEntity, Activity activity, String operation) {
        // An empty operation, such as the blank text getOrderStatusStrByType returns for stages
        // without an action, only shows a data error toast.
        if (StrUtil.isEmpty(operation)) {
            showToastShortTime(activity, "数据有误，无法操作");
        } else {
            // Matching is by exact text against the constants; a non-empty string that matches
            // none of them does nothing. Only the payment branch uses api.
            if (go_pay.equals(operation)) {//我要付款
                goToPayByWeiXin(api, orderEntity, activity);
            } else if (notification_shipments.equals(operation)) {//提醒发货
                notificationShipments(orderEntity, activity);
            } else if (go_cancel_order.equals(operation)) {//取消订单
                cancelOrder(orderEntity, activity);
            } else if (affirm_goods.equals(operation)) {//确认收货
                affirmGoods(orderEntity, activity);
            } else if (go_comments.equals(operation)) {//我要评论
                // Opens LikeCommentsRewardActivity for the order's product with the fixed argument
                // "8". No order field changes here; setHadComments is what sets comment_status to
                // "2".
                LikeCommentsRewardActivity.jumpPage(activity, orderEntity.getProduct_id(), "8", null);
            } else if (go_shipments.equals(operation)) {//我要发货
                // Shipping and refund only open pages through StoreAndShopPageJumpHelper; no
                // request is made from this method.
                StoreAndShopPageJumpHelper.jumpShipmentsProductPage(activity, orderEntity);
            } else if (apply_refund.equals(operation)) {//我要退款
                StoreAndShopPageJumpHelper.jumpApplyRefundPage(activity, orderEntity);
            }
        }
    }


    public static void goToPayByWeiXin(IWXAPI api, ProductOrderEntity orderEntity, final Activity activity) {
        // The installed WeChat app's supported API level must reach the fixed threshold. Otherwise
        // no request is sent and a toast is shown instead.
        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;//支持支付的最低微信版本
        if (!isPaySupported) {
            showToastShortTime(activity, "不具备支付能力，请确认手机是否安装微信");
        } else {
            String url = "https://www.shop-service.example/appWeiXin/createBuyProductOrders";//获取支付的参数
            // Asks the server for payment parameters for this order number. The response's data
            // field is parsed into a PayModel whose fields fill the WeChat PayReq.
            new MyRequest(url, HttpMethod.POST, activity)
                    .setOtherErrorShowMsg("支付失败..")
                    .setNeedProgressDialog(true)//是否需要弹出加载条
                    .setProgressMsg("支付中..")
                    .addStringParameter("number", orderEntity.getNumber())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String data) {
                            JSONObject jsonObjects = JSON.parseObject(data);
                            boolean result = jsonObjects.getBoolean("result");
                            if (result) {
                                PayModel payEntity = JSON.parseObject(jsonObjects.getString("data"), PayModel.class);
                                // Before the pay request goes out, WXPayEntryActivity is given the
                                // orders page's broadcast action. A broadcast then pairs the old
                                // order number with the new order ID from the server, and the same
                                // ID is stored in MyApplication.orderID.
                                WXPayEntryActivity.setBroadcastReceiver(ProductOrdersActivity.BUY_PRODUCT_ORDER_BROADCAST);
                                Intent intent = new Intent();
                                intent.setAction(ProductOrdersActivity.MODIFY_ORDER_ID_BROADCAST);
                                intent.putExtra("edit_id", payEntity.getOrderID());//新订单ID
                                intent.putExtra("old_id", orderEntity.getNumber());
                                activity.sendBroadcast(intent);
                                MyApplication.orderID = payEntity.getOrderID();
                                // Any exception while building or sending the PayReq is only
                                // logged under PAY_GET and does not reach the caller.
                                try {
                                    if (payEntity != null) {
                                        if (jsonObjects != null) {
                                            if (jsonObjects != null) {
                                                PayReq payRequest = new PayReq();
                                                payRequest.appId = payEntity.getAppid();
                                                payRequest.partnerId = payEntity.getPartnerid();
                                                payRequest.prepayId = payEntity.getPrepayid();
                                                payRequest.nonceStr = payEntity.getNoncestr();
                                                payRequest.timeStamp = payEntity.getTimestamp();
                                                payRequest.packageValue = payEntity.getPackAge();
                                                payRequest.sign = payEntity.getSign();
                                                // sendReq hands the signed request to WeChat; the
                                                // payment outcome is not handled in this method.
                                                api.sendReq(payRequest);
                                            } else {
                                                Log.d("PAY_GET", "返回错误" + jsonObjects.getString("retmsg"));
                                            }
                                        } else {
                                            Log.d("PAY_GET", "服务器请求错误");
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.e("PAY_GET", "异常：" + e.getMessage());
                                }
                            } else {
                                // When result is false the server's message is shown; an empty
                                // message shows nothing, because showToastShortTime skips it.
                                showToastShortTime(activity, jsonObjects.getString("message"));
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // Network failures show 支付失败.. and then continue into the base
                            // callback's error handling.
                            showToastShortTime(activity, "支付失败..");
                            super.onError(ex, isOnCallback);
                        }
                    });
        }
    }


    /**
     * 显示短提示
     *
     * @param activity 当前活动页面
     * @param msg      提示的内容
     */
    public static void showToastShortTime(Activity activity, String msg) {
        // Empty messages are dropped, so a server response without a message produces no toast at
        // all.
        if (!StrUtil.isEmpty(msg)) {
            MyToast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        }
    }


    //提醒发货
    public static void notificationShipments(final ProductOrderEntity orderEntity, final Activity activity) {
        // The reminder is sent only when UserDataCache.userIsNullJump returns false; otherwise
        // nothing is requested.
        if (!UserDataCache.userIsNullJump(activity.getApplicationContext(), true)) {
            // Sends the seller id as sys_account_id, along with the buyer id, order number and
            // product name. The response only produces a toast, and no local order field changes.
            new MyRequest("https://www.shop-service.example/appShopOrProduct/remindSellerProduct", HttpMethod.POST, activity)
                    .setNeedProgressDialog(true)//是否需要弹出加载条
                    .setOtherErrorShowMsg("提醒失败..")
                    .setProgressMsg("提醒中..")
                    .addStringParameter("sys_account_id", orderEntity.getSeller_id())
                    .addStringParameter("buyer_id", orderEntity.getBuyer_id())
                    .addStringParameter("number", orderEntity.getNumber())
                    .addStringParameter("product_name", orderEntity.getProduct_name())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String data) {
                            ServerResultEntity entity = JSON.parseObject(data, ServerResultEntity.class);
                            showToastShortTime(activity, entity.getMessage());
                        }
                    });
        }
    }


    public static void cancelOrder(final ProductOrderEntity orderEntity, final Activity activity) {
        if (!UserDataCache.userIsNullJump(activity.getApplicationContext(), true)) {
            // Runs only when UserDataCache.userIsNullJump returns false, and posts just the order
            // number.
            new MyRequest("https://www.shop-service.example/appShopOrProduct/cancelProductOrders", HttpMethod.POST, activity)
                    .setNeedProgressDialog(true)//是否需要弹出加载条
                    .setOtherErrorShowMsg("取消失败..")
                    .setProgressMsg("取消中..")
                    .addStringParameter("number", orderEntity.getNumber())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String data) {
                            ServerResultEntity entity = JSON.parseObject(data, ServerResultEntity.class);
                            showToastShortTime(activity, entity.getMessage());
                            // The toast is shown whatever the result. Only a successful result
                            // whose returned order carries a number triggers that order's
                            // sendBroadcast with "isEdit".
                            if (entity.isResult()) {
                                ProductOrderEntity orderParam = JSON.parseObject(entity.getData(), ProductOrderEntity.class);
                                if (orderParam != null && !StrUtil.isEmpty(orderParam.getNumber())) {
                                    orderParam.sendBroadcast(activity, "isEdit");
                                }
                            }
                        }
                    });
        }
    }


    /**
     * 确认收货
     *
     * @param orderEntity 订单
     * @param activity    页面
     */
    public static void affirmGoods(final ProductOrderEntity orderEntity, final Activity activity) {
        if (!UserDataCache.userIsNullJump(activity.getApplicationContext(), true)) {
            // Uses the same update endpoint as setHadComments, sending take_delive_goods_status
            // "2" and blanks for the comment, courier and delivery fields. In
            // getOrderCurrentsStatus, a receipt status of "2" moves a shipped or meet-in-person
            // order to awaiting comment.
            new MyRequest("https://www.shop-service.example/appShopOrProduct/updateProductOrdersMessage", HttpMethod.POST, activity)
                    .setNeedProgressDialog(true)//是否需要弹出加载条
                    .setOtherErrorShowMsg("确认收货失败..")
                    .setProgressMsg("确认收货中..")
                    .addStringParameter("sys_account_id", orderEntity.getSeller_id())
                    .addStringParameter("number", orderEntity.getNumber())
                    .addStringParameter("take_delive_goods_status", "2")//是否收货了---2已收货
                    .addStringParameter("comment_status", "")//是否评论了-2已评论
                    .addStringParameter("courier_name", "")//快递公司
                    .addStringParameter("courier_number", "")//快递单号
                    .addStringParameter("delive_goods_status", "")//发货状态
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String data) {
                            ServerResultEntity entity = JSON.parseObject(data, ServerResultEntity.class);
                            showToastShortTime(activity, entity.getMessage());
                            // As in cancelOrder, the returned order is broadcast with "isEdit"
                            // only when the call succeeded and that order has a number.
                            if (entity.isResult()) {
                                ProductOrderEntity orderParam = JSON.parseObject(entity.getData(), ProductOrderEntity.class);
                                if (orderParam != null && !StrUtil.isEmpty(orderParam.getNumber())) {
                                    orderParam.sendBroadcast(activity, "isEdit");
                                }
                            }
                        }
                    });
        }
    }


    /**
     * 将订单标记为已评论
     *
     * @param orderEntity 订单实体
     */
    public static void setHadComments(final ProductOrderEntity orderEntity, final Activity activity) {
        if (!UserDataCache.userIsNullJump(activity.getApplicationContext(), true)) {
            // An order whose comment_status is already "2" is skipped, so repeat calls send
            // nothing. This request shows no progress dialog and sets no custom error message.
            if (!"2".equals(orderEntity.getComment_status())) {
                // Sets comment_status "2" with blanks for the courier, delivery and receipt
                // fields. getOrderCurrentsStatus then yields order_had_comments, which buyers see
                // as 订单已完成.
                new MyRequest("https://www.shop-service.example/appShopOrProduct/updateProductOrdersMessage", HttpMethod.POST, activity)
                        .setNeedProgressDialog(false)//是否需要弹出加载条
                        .addStringParameter("sys_account_id", orderEntity.getSeller_id())
                        .addStringParameter("number", orderEntity.getNumber())
                        .addStringParameter("comment_status", "2")//是否评论了-2已评论
                        .addStringParameter("courier_name", "")//快递公司
                        .addStringParameter("courier_number", "")//快递单号
                        .addStringParameter("delive_goods_status", "")//发货状态
                        .addStringParameter("take_delive_goods_status", "")//收货状态
                        .execute(new InternetCallBack<String>() {
                            @Override
                            public void onSuccess(String data) {
                                ServerResultEntity entity = JSON.parseObject(data, ServerResultEntity.class);
                                showToastShortTime(activity, entity.getMessage());
                                // A successful result broadcasts the returned order with "isEdit"
                                // when it has a number, as the other update calls do.
                                if (entity.isResult()) {
                                    ProductOrderEntity orderParam = JSON.parseObject(entity.getData(), ProductOrderEntity.class);
                                    if (orderParam != null && !StrUtil.isEmpty(orderParam.getNumber())) {
                                        orderParam.sendBroadcast(activity, "isEdit");
                                    }
                                }
                            }
                        });
            }
        }
    }


}
