/*
 * Shows one history-museum order's details and its status timeline, and offers only the actions
 * that fit the order's status and the viewer's role. The order passed in the intent supplies the
 * id; getData posts it together with userType and stores the reply in historyMuseumOrdersDetail,
 * and setData then fills the views, rebuilds the timeline and picks the bottom buttons. Each
 * button handler checks userType again, then opens another screen or hands the order id to
 * HistoryMuseumOrderHelper. A matching broadcast calls getData again, so the whole screen is
 * redrawn from fresh server data. The cancel reason and the museum record are fetched on first
 * click and then reused.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.entity.ContractEntity.ContractStausEnum;
import com.example.kstxservice.entity.HistoryHuseumOrderCancelCasuseEntity;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumOrderEntity;
import com.example.kstxservice.entity.HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum;
import com.example.kstxservice.entity.HistoryMuseumOrdersDetail;
import com.example.kstxservice.entity.HistoryMuseumOrdersStatus;
import com.example.kstxservice.helper.PublicHistoryMuseumHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.fragment.historymuseumorders.HistoryMuseumOrderHelper;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 订单详情
 */
public class HistoryMuseumOrderDetailActivity extends BaseAppCompatActivity {

    //topbar
    private MyTopBar topBar;

    /**
     * These text views are only written by setData, and only after a detail with a non-empty
     * orders_id has arrived.
     */
    private TextView current_status;
    private TextView user_name;
    private TextView user_phone;
    private TextView history_museum_name_tv;
    private TextView history_museum_type_tv;
    private TextView panels_num_tv;
    private TextView order_money_tv;
    private TextView time_tv;
    private TextView other_require_tv;
    private TextView contract;

    /**
     * Holds one inflated row per timeline entry, and is cleared each time setOrderPlan runs.
     */
    private LinearLayout order_plan_ll;

    /**
     * Parent of the action buttons; setBtnVisiable hides the whole bar when no button applies.
     */
    private ConstraintLayout bottom_cl;
    private Button edit_order;
    private Button pay;
    private Button cancel_order;
    private Button user_notarize_finish;
    private Button historiographe_notarize_finish;
    private Button comments;
    private Button add_comments;

    private Button accept_order;
    private Button refuse_order;

    /**
     * Every action button, so setBtnVisiable can hide any that are not named for the current
     * status.
     */
    private List<Button> btnList;

    /**
     * Viewer role read from the "type" intent extra (0 if absent). It is compared with
     * USER_ACCOUNT and USER_HISTORIOGRAPHER, and is also sent to the server and to the status and
     * contract text lookups.
     */
    private int userType;
    /**
     * Order passed in by the caller. Only its orders_id and official_history_id are used for
     * requests; the pay, evaluate and contract screens receive the object itself.
     */
    private HistoryMuseumOrderEntity historyMuseumOrderEntity;
    /**
     * Server reply from getData. It drives all displayed text and button choices and is replaced
     * on every reload.
     */
    private HistoryMuseumOrdersDetail historyMuseumOrdersDetail;

    //订单处理类
    HistoryMuseumOrderHelper historyMuseumOrderHelper;
    /**
     * Cached cancel reason. Once it holds an orders_id, later clicks show it without a new
     * request; getData does not clear it.
     */
    HistoryHuseumOrderCancelCasuseEntity historyHuseumOrderCancelCasuseEntity;

    //历史馆
    HistoryMuseumEntity historyMuseumEntity;

    @Override
    protected void onPreSuperOnCreate() {
        setSecondStatusBackground();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_history_museum_order_detail);
    }

    /**
     * Binds views once; the button list built here must include every button that setBtnStatus may
     * show.
     */
    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        topBar.setTitle("订单详情");

        current_status = findViewById(R.id.current_status);
        user_name = findViewById(R.id.user_name);
        user_phone = findViewById(R.id.user_phone);
        history_museum_name_tv = findViewById(R.id.history_museum_name_tv);
        history_museum_type_tv = findViewById(R.id.history_museum_type_tv);
        panels_num_tv = findViewById(R.id.panels_num_tv);
        order_money_tv = findViewById(R.id.order_money_tv);
        time_tv = findViewById(R.id.time_tv);
        other_require_tv = findViewById(R.id.other_require_tv);
        contract = findViewById(R.id.contract);
        order_plan_ll = findViewById(R.id.order_plan_ll);

        bottom_cl = findViewById(R.id.bottom_cl);
        edit_order = findViewById(R.id.edit_order);
        pay = findViewById(R.id.pay);
        cancel_order = findViewById(R.id.cancel_order);
        user_notarize_finish = findViewById(R.id.user_notarize_finish);
        historiographe_notarize_finish = findViewById(R.id.historiographe_notarize_finish);
        comments = findViewById(R.id.comments);
        add_comments = findViewById(R.id.add_comments);
        accept_order = findViewById(R.id.accept_order);
        refuse_order = findViewById(R.id.refuse_order);

        // Order here does not matter; setBtnVisiable only tests membership.
        btnList = new ArrayList<>();
        btnList.add(edit_order);
        btnList.add(pay);
        btnList.add(cancel_order);
        btnList.add(user_notarize_finish);
        btnList.add(historiographe_notarize_finish);
        btnList.add(comments);
        btnList.add(add_comments);
        btnList.add(accept_order);
        btnList.add(refuse_order);
    }

    /**
     * Reads the role and order from the intent and creates the helper that performs order actions;
     * onDestroy releases that helper.
     */
    @Override
    protected void initData() {
        resolveKeyBoard(0xFFF54343);
        userType = getMyIntent().getIntExtra("type", 0);
        historyMuseumOrderEntity = getMyIntent().getParcelableExtra("data");

        historyMuseumOrderHelper = new HistoryMuseumOrderHelper(getMyContext(), getMyActivity());
    }

    /**
     * Each handler repeats a role check, so a click does nothing for the wrong role even if that
     * button were visible.
     */
    @Override
    protected void addLisener() {
        //去看合同
        contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyMuseumOrderHelper.goContract(userType, historyMuseumOrderEntity);
            }
        });

        //修改订单
        edit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the server detail rather than the intent entity, so the edit screen sees
                // the fields loaded by getData.
                if (userType == HistoryMuseumOrderEntity.USER_ACCOUNT) {
                    Intent intent = new Intent(getMyContext(), CreateAndEditConstuctionHistoryMuseumActivity.class);
                    intent.putExtra("data", historyMuseumOrdersDetail);
                    intent.putExtra("isEdit", true);
                    myStartActivity(intent);
                }
            }
        });

        //取消订单
        cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like edit, the cancel screen receives the loaded detail, not the intent entity.
                if (userType == HistoryMuseumOrderEntity.USER_ACCOUNT) {
                    Intent intent = new Intent(getMyContext(), CancelOrderActivity.class);
                    intent.putExtra("data", historyMuseumOrdersDetail);
                    myStartActivity(intent);
                }
            }
        });

        //接受订单
        accept_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the order id goes to the helper; accepting is done there.
                if (userType == HistoryMuseumOrderEntity.USER_HISTORIOGRAPHER) {
                    historyMuseumOrderHelper.goAccpetOrder(historyMuseumOrderEntity.getOrders_id());
                }
            }
        });

        //支付
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userType == HistoryMuseumOrderEntity.USER_ACCOUNT) {
                    // The contract status decides whether payment may start. Each of the four
                    // listed states shows a hint toast instead (for example DEFAULT asks the user
                    // to sign the contract first), and any other contract status opens the pay
                    // screen.
                    switch (ContractStausEnum.getStatusEnum(historyMuseumOrdersDetail.getContract_status())) {
                        case DEFAULT:
                            showToastShortTime("请先签订合同");
                            break;
                        case FIRST_PARTY:
                            showToastShortTime("当前合同乙方未签字，请等待乙方签字");
                            break;
                        case SECOND_PARTY:
                            showToastShortTime("当前合同您还未签字，请先签字");
                            break;
                        case FIRST_SECOND_PARTY:
                            showToastShortTime("当前合同双方已签字，请等待合同审核生效");
                            break;
                        default:
                            Intent intent = new Intent(getMyContext(), HistoryMuseumOrderPayActivity.class);
                            intent.putExtra("data", historyMuseumOrderEntity);
                            myStartActivity(intent);
                            break;
                    }
                }
            }
        });

        //史官确认完成
        historiographe_notarize_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Historiographer marks the work finished; the helper performs the request.
                if (userType == HistoryMuseumOrderEntity.USER_HISTORIOGRAPHER) {
                    historyMuseumOrderHelper.historiographerFinishOrder(historyMuseumOrderEntity.getOrders_id());
                }
            }
        });

        //用户确认完成
        user_notarize_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper shows a confirmation dialog first, rather than finishing at once.
                if (userType == HistoryMuseumOrderEntity.USER_ACCOUNT) {
                    historyMuseumOrderHelper.showUserFinishOrderVerifyDialog(historyMuseumOrderEntity.getOrders_id());
                }
            }
        });

        //史官拒绝接单
        refuse_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusal goes through the helper with the order id only.
                if (userType == HistoryMuseumOrderEntity.USER_HISTORIOGRAPHER) {
                    historyMuseumOrderHelper.historiographerRefuseOrder(historyMuseumOrderEntity.getOrders_id());
                }
            }
        });

        //用户评论
        comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment and add-comment buttons open the same evaluate screen with the same
                // order.
                if (userType == HistoryMuseumOrderEntity.USER_ACCOUNT) {
                    Intent intent = new Intent(getMyContext(), HistoryMuseumOrdersEvaluateActivity.class);
                    intent.putExtra("data", historyMuseumOrderEntity);
                    myStartActivity(intent);
                }
            }
        });

        //用户追加评论
        add_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userType == HistoryMuseumOrderEntity.USER_ACCOUNT) {
                    Intent intent = new Intent(getMyContext(), HistoryMuseumOrdersEvaluateActivity.class);
                    intent.putExtra("data", historyMuseumOrderEntity);
                    myStartActivity(intent);
                }
            }
        });

        //跳转到历史馆
        history_museum_name_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the museum is allowed only when the numeric status is at least
                // HAD_PAY_ORDER_ING and is neither CANCEL_ORDER_BEFORE_PAY nor
                // REFUSE_ACCEPT_HISTORIOGRAPHER. This matches the styling test in setData, so the
                // two must change together.
                if (StrUtil.getZeroInt(historyMuseumOrdersDetail.getStatus()) >= StrUtil.getZeroInt(HistoryMuseumOrderStatusEnum.getStrStatusByEnum(HistoryMuseumOrderStatusEnum.HAD_PAY_ORDER_ING))
                        && StrUtil.getZeroInt(historyMuseumOrdersDetail.getStatus()) != StrUtil.getZeroInt(HistoryMuseumOrderStatusEnum.getStrStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.CANCEL_ORDER_BEFORE_PAY))
                        && StrUtil.getZeroInt(historyMuseumOrdersDetail.getStatus()) != StrUtil.getZeroInt(HistoryMuseumOrderStatusEnum.getStrStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.REFUSE_ACCEPT_HISTORIOGRAPHER))) {
                    getHistoryMuseumData();
                }
            }
        });
    }

    /**
     * First load; the same getData call runs again on each refresh broadcast.
     */
    @Override
    protected void executeMoreMethod() {
        getData();
    }

    //设置数据
    private void setData() {
        // Skips drawing when no detail, or one with no orders_id, has arrived, so a failed or
        // empty reply leaves the views unchanged.
        if (historyMuseumOrdersDetail == null || StrUtil.isEmpty(historyMuseumOrdersDetail.getOrders_id())) {
            return;
        }

        // The status label depends on the role, so the same status can read differently for the
        // user and the historiographer.
        current_status.setText(HistoryMuseumOrdersDetail.getStatusName(userType, historyMuseumOrdersDetail.getStatus()));

        // With no historiographer assigned, placeholders replace the name and phone fields.
        if (HistoryMuseumOrderStatusEnum.WAITING_ACCEPT_NO_HISTORIOGRAPHER == HistoryMuseumOrderStatusEnum.getEnumByString(historyMuseumOrdersDetail.getStatus())) {
            user_name.setText("史官名称：等待指定史官");
            user_phone.setText("联系方式：等待指定史官");
        } else {
            // The name shown is always the counterpart: an account user sees "史官名称", a
            // historiographer sees "用户名称", both taken from the same username field.
            if (userType == HistoryMuseumOrderEntity.USER_ACCOUNT) {
                user_name.setText("史官名称：" + StrUtil.getEmptyStr(historyMuseumOrdersDetail.getUsername()));
            } else {
                user_name.setText("用户名称：" + StrUtil.getEmptyStr(historyMuseumOrdersDetail.getUsername()));
            }
            user_phone.setText("联系方式：" + StrUtil.getEmptyStr(historyMuseumOrdersDetail.getPhone()));
        }

        history_museum_name_tv.setText(StrUtil.getEmptyStrByNoEnter(historyMuseumOrdersDetail.getHistory_name()));
        // Blue and enabled means the name can be tapped to open the museum; grey and disabled
        // otherwise. Uses the same status rule as the click listener.
        if (StrUtil.getZeroInt(historyMuseumOrdersDetail.getStatus()) >= StrUtil.getZeroInt(HistoryMuseumOrderStatusEnum.getStrStatusByEnum(HistoryMuseumOrderStatusEnum.HAD_PAY_ORDER_ING))
                && StrUtil.getZeroInt(historyMuseumOrdersDetail.getStatus()) != StrUtil.getZeroInt(HistoryMuseumOrderStatusEnum.getStrStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.CANCEL_ORDER_BEFORE_PAY))
                && StrUtil.getZeroInt(historyMuseumOrdersDetail.getStatus()) != StrUtil.getZeroInt(HistoryMuseumOrderStatusEnum.getStrStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.REFUSE_ACCEPT_HISTORIOGRAPHER))) {
            history_museum_name_tv.setTextColor(0xff48a3f1);
            history_museum_name_tv.setEnabled(true);
        } else {
            history_museum_name_tv.setTextColor(0xff333333);
            history_museum_name_tv.setEnabled(false);
        }
        history_museum_type_tv.setText("馆类型：" + StrUtil.getEmptyStrByNoEnter(historyMuseumOrdersDetail.getHistory_type_name()));
        panels_num_tv.setText("展板数量：" + StrUtil.getZeroInt(historyMuseumOrdersDetail.getPanels_number()) + "个");
        order_money_tv.setText("订单费用：" + StrUtil.getEmptyStrByNoEnter(historyMuseumOrdersDetail.getMoney()) + "元");
        time_tv.setText("时间期限：" + StrUtil.getZeroInt(historyMuseumOrdersDetail.getTime_limit()) + "天");
        other_require_tv.setText(StrUtil.getEmptyStr(historyMuseumOrdersDetail.getOther_requirements()));

        // Timeline first, then buttons; both read the detail that was just stored.
        setOrderPlan();
        setBtnStatus();
    }

    /**
     * Maps order status plus role to the visible buttons and to the contract link. For example
     * WAITING_ACCEPT_HAD_HISTORIOGRAPHER gives an account user edit and cancel but gives a
     * historiographer accept and refuse. The contract link is hidden in the default,
     * waiting-to-accept and refused states. In every other listed state it is shown, with text
     * chosen from the contract status, the role and the order status.
     */
    private void setBtnStatus() {
        if (historyMuseumOrdersDetail == null || StrUtil.isEmpty(historyMuseumOrdersDetail.getOrders_id())) {
            return;
        }

        // Statuses without a case leave the buttons and the contract link as they were.
        switch (HistoryMuseumOrderStatusEnum.getEnumByString(historyMuseumOrdersDetail.getStatus())) {
            case DEFAULT: {
                // No arguments hides the whole bottom bar.
                setBtnVisiable();
                contract.setVisibility(View.GONE);
            }
            break;

            case WAITING_ACCEPT_HAD_HISTORIOGRAPHER: {
                if (userType == HistoryMuseumOrderEntity.USER_ACCOUNT) {
                    setBtnVisiable(edit_order, cancel_order);
                } else {
                    setBtnVisiable(accept_order, refuse_order);
                }
                contract.setVisibility(View.GONE);
            }
            break;

            case WAITING_ACCEPT_NO_HISTORIOGRAPHER: {
                if (userType == HistoryMuseumOrderEntity.USER_ACCOUNT) {
                    setBtnVisiable(edit_order, cancel_order);
                } else {
                    setBtnVisiable();
                }
                contract.setVisibility(View.GONE);
            }
            break;

            case WAITING_PAY_HAD_ACCEPT: {
                if (userType == HistoryMuseumOrderEntity.USER_ACCOUNT) {
                    setBtnVisiable(cancel_order, pay);
                } else {
                    setBtnVisiable();
                }
                contract.setVisibility(View.VISIBLE);
                // Same text lookup as the later cases, differing only in the order-status argument
                // passed.
                contract.setText(ContractStausEnum.getShowStausBtnText(ContractStausEnum.getStatusEnum(historyMuseumOrdersDetail.getContract_status()), userType, HistoryMuseumOrderStatusEnum.WAITING_PAY_HAD_ACCEPT));
            }
            break;

            case HAD_PAY_ORDER_ING: {
                if (userType == HistoryMuseumOrderEntity.USER_ACCOUNT) {
                    // After payment the account user may still cancel, while the historiographer
                    // can only mark the work finished.
                    setBtnVisiable(cancel_order);
                } else {
                    setBtnVisiable(historiographe_notarize_finish);
                }
                contract.setVisibility(View.VISIBLE);
                contract.setText(ContractStausEnum.getShowStausBtnText(ContractStausEnum.getStatusEnum(historyMuseumOrdersDetail.getContract_status()), userType, HistoryMuseumOrderStatusEnum.HAD_PAY_ORDER_ING));
            }
            break;

            case HISTORIOGRAPHER_FINISH_WAITING_USER_SURE: {
                if (userType == HistoryMuseumOrderEntity.USER_ACCOUNT) {
                    // When the historiographer has finished, the user can confirm completion or
                    // still cancel.
                    setBtnVisiable(user_notarize_finish, cancel_order);
                } else {
                    setBtnVisiable();
                }
                contract.setVisibility(View.VISIBLE);
                contract.setText(ContractStausEnum.getShowStausBtnText(ContractStausEnum.getStatusEnum(historyMuseumOrdersDetail.getContract_status()), userType, HistoryMuseumOrderStatusEnum.HISTORIOGRAPHER_FINISH_WAITING_USER_SURE));
            }
            break;

            case USER_FINISH_WAITING_COMMENTS: {
                if (userType == HistoryMuseumOrderEntity.USER_ACCOUNT) {
                    setBtnVisiable(comments);
                } else {
                    setBtnVisiable();
                }
                contract.setVisibility(View.VISIBLE);
                contract.setText(ContractStausEnum.getShowStausBtnText(ContractStausEnum.getStatusEnum(historyMuseumOrdersDetail.getContract_status()), userType, HistoryMuseumOrderStatusEnum.USER_FINISH_WAITING_COMMENTS));
            }
            break;

            case USER_FINISH_HAD_COMMENTS: {
                if (userType == HistoryMuseumOrderEntity.USER_ACCOUNT) {
                    setBtnVisiable(add_comments);
                } else {
                    setBtnVisiable();
                }
                contract.setVisibility(View.VISIBLE);
                contract.setText(ContractStausEnum.getShowStausBtnText(ContractStausEnum.getStatusEnum(historyMuseumOrdersDetail.getContract_status()), userType, HistoryMuseumOrderStatusEnum.USER_FINISH_HAD_COMMENTS));
            }
            break;

            // Terminal states: both roles get no buttons, and only the contract link may remain.
            case CANCEL_ORDER_BEFORE_PAY: {
                if (userType == HistoryMuseumOrderEntity.USER_ACCOUNT) {
                    setBtnVisiable();
                } else {
                    setBtnVisiable();
                }
                contract.setVisibility(View.VISIBLE);
                contract.setText(ContractStausEnum.getShowStausBtnText(ContractStausEnum.getStatusEnum(historyMuseumOrdersDetail.getContract_status()), userType, HistoryMuseumOrderStatusEnum.CANCEL_ORDER_BEFORE_PAY));
            }
            break;

            case CANCEL_ORDER_AFTER_PAY_APPLY_REFUND: {
                if (userType == HistoryMuseumOrderEntity.USER_ACCOUNT) {
                    setBtnVisiable();
                } else {
                    setBtnVisiable();
                }
                contract.setVisibility(View.VISIBLE);
                contract.setText(ContractStausEnum.getShowStausBtnText(ContractStausEnum.getStatusEnum(historyMuseumOrdersDetail.getContract_status()), userType, HistoryMuseumOrderStatusEnum.CANCEL_ORDER_AFTER_PAY_APPLY_REFUND));
            }
            break;

            case REFUSE_ACCEPT_HISTORIOGRAPHER: {
                if (userType == HistoryMuseumOrderEntity.USER_ACCOUNT) {
                    setBtnVisiable();
                } else {
                    setBtnVisiable();
                }
                contract.setVisibility(View.GONE);
            }
            break;

            case CANCEL_ORDER_HAD_REFUND: {
                if (userType == HistoryMuseumOrderEntity.USER_ACCOUNT) {
                    setBtnVisiable();
                } else {
                    setBtnVisiable();
                }
                contract.setVisibility(View.VISIBLE);
                contract.setText(ContractStausEnum.getShowStausBtnText(ContractStausEnum.getStatusEnum(historyMuseumOrdersDetail.getContract_status()), userType, HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.CANCEL_ORDER_HAD_REFUND));
            }
            break;

        }
    }

    /**
     * With no buttons the bar is hidden and each button's own visibility is left as it was.
     * Otherwise the bar is shown, and every button in btnList is made visible if it was passed and
     * hidden if not. For example (cancel_order, pay) shows 2 buttons and hides the other 7.
     */
    private void setBtnVisiable(Button... button) {
        if (button == null || button.length <= 0) {
            bottom_cl.setVisibility(View.GONE);
        } else {
            bottom_cl.setVisibility(View.VISIBLE);

            // Copied into a list so that membership can be tested with contains.
            List<Button> tempList = new ArrayList<>();
            for (Button item : button) {
                tempList.add(item);
            }

            for (Button item : btnList) {
                if (tempList.contains(item)) {
                    item.setVisibility(View.VISIBLE);
                } else {
                    item.setVisibility(View.GONE);
                }
            }
        }
    }

    //订单计划
    private void setOrderPlan() {
        // Clears old rows first so that a reload after a broadcast does not append a second
        // timeline.
        order_plan_ll.removeAllViews();

        List<HistoryMuseumOrdersStatus> orderPlan = historyMuseumOrdersDetail.getOrderPlan();

        // A null or empty plan leaves the container empty.
        if (orderPlan == null || orderPlan.size() <= 0) {
            return;
        }

        for (int index = 0; index < orderPlan.size(); index++) {
            HistoryMuseumOrdersStatus item = orderPlan.get(index);

            View view = View.inflate(getMyContext(), R.layout.history_museum_detail_status_item, null);
            TextView status_name = view.findViewById(R.id.status_name);
            TextView time_yy_mm_dd = view.findViewById(R.id.time_yy_mm_dd);
            TextView time_hh_ss = view.findViewById(R.id.time_hh_ss);
            TextView cancel_cause_detail = view.findViewById(R.id.cancel_cause_detail);
            View circle = view.findViewById(R.id.circle);
            View line = view.findViewById(R.id.line);

            // Each entry's label comes from the same role-aware lookup as the current status.
            status_name.setText(HistoryMuseumOrdersDetail.getStatusName(userType, item.getStatus()));
            int status = StrUtil.getZeroInt(item.getStatus());
            // Only the three cancel-related statuses show the cancel-reason link; status is
            // compared as an int here, not as a string.
            if (status == HistoryMuseumOrderStatusEnum.getIntStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.CANCEL_ORDER_AFTER_PAY_APPLY_REFUND) ||
                    status == HistoryMuseumOrderStatusEnum.getIntStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.CANCEL_ORDER_BEFORE_PAY) ||
                    status == HistoryMuseumOrderStatusEnum.getIntStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.CANCEL_ORDER_HAD_REFUND)) {
                cancel_cause_detail.setVisibility(View.VISIBLE);
            } else {
                cancel_cause_detail.setVisibility(View.GONE);
            }

            // Every row gets the listener but only cancel rows show it. The reason fetched is for
            // the whole order, not for that entry.
            cancel_cause_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCancelCause();
                }
            });

            // An empty time shows "未设置" and hides the time part. Otherwise characters 0–9 go to
            // the date view and everything from index 11 to the time view. A 19-character value
            // therefore splits as 10 + 8 with character 10 dropped, so any non-empty time must be
            // at least 11 characters long.
            if (StrUtil.isEmpty(item.getStatus_time())) {
                time_yy_mm_dd.setText("未设置");
                time_hh_ss.setVisibility(View.GONE);
            } else {
                time_yy_mm_dd.setText(item.getStatus_time().substring(0, 10));
                time_hh_ss.setText(item.getStatus_time().substring(11, item.getStatus_time().length()));
                time_hh_ss.setVisibility(View.VISIBLE);
            }

            // The first entry is highlighted with a red dot and black 15sp text, and later entries
            // are grey at 14sp. The connector line is hidden on the last row, so with a single
            // entry row 0 has none, and with three entries only rows 0 and 1 show it.
            if (index == 0) {
                circle.setBackgroundResource(R.drawable.circle_red_8);

                if (orderPlan.size() == 1) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }

                status_name.setTextColor(0xff000000);
                status_name.setTextSize(15);
            } else {
                circle.setBackgroundResource(R.drawable.circle_cccccc_8);

                if (index == orderPlan.size() - 1) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }

                status_name.setTextColor(0xff999999);
                status_name.setTextSize(14);
            }

            order_plan_ll.addView(view);
        }
    }

    /**
     * Calls the helper's own cleanup after the activity is torn down; the null check covers a
     * destroy before initData ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (historyMuseumOrderHelper != null) {
            historyMuseumOrderHelper.onDestory();
        }
    }

    /**
     * Any broadcast with this action reloads the order detail and redraws the whole screen.
     */
    @Override
    protected void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("historymuseumorderentity_broadcast_intentfilter");
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if (intent.getAction().equals("historymuseumorderentity_broadcast_intentfilter")) {
                    getData();
                }
            }
        }, intentFilter);
    }

    /**
     * Posts orders_id and the role. On a true "result" flag the "data" field is parsed into the
     * detail and drawn; otherwise a toast is shown and the old data stays. Without a usable intent
     * order, no request is made.
     */
    private void getData() {
        if (historyMuseumOrderEntity == null || StrUtil.isEmpty(historyMuseumOrderEntity.getOrders_id())) {
            showToastShortTime("订单有误");
            return;
        }

        String url = "http://www.app-service.example/appHistoriographerOrders/selectHistoriographerOrdersMessage";
        MyRequest request = new MyRequest(url, HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取订单信息中．．")
                .setOtherErrorShowMsg("订单信息获取失败")
                .addStringParameter("orders_id", historyMuseumOrderEntity.getOrders_id())
                .addStringParameter("type", String.valueOf(userType));

        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject.getBooleanValue("result")) {
                    historyMuseumOrdersDetail = JSON.parseObject(jsonObject.getString("data"), HistoryMuseumOrdersDetail.class);
                    setData();
                } else {
                    showToastShortTime("数据有误");
                }
            }

            @Override
            public void onError(Throwable e, boolean b) {
                super.onError(e, b);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    //获取取消原因
    private void getCancelCause() {
        // Fetches the cancel reason only on first use. Later clicks reuse the cached entity, even
        // if the order has since been reloaded.
        if (historyMuseumOrderEntity == null || StrUtil.isEmpty(historyMuseumOrderEntity.getOrders_id())) {
            showToastShortTime("订单有误");
            return;
        }

        if (historyHuseumOrderCancelCasuseEntity == null || StrUtil.isEmpty(historyHuseumOrderCancelCasuseEntity.getOrders_id())) {
            String url = "http://www.app-service.example/appHistoriographerOrders/selectOrdersCancel";
            MyRequest request = new MyRequest(url, HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true)
                    .setProgressMsg("获取数据中．．")
                    .setOtherErrorShowMsg("获取失败..")
                    .addStringParameter("orders_id", historyMuseumOrderEntity.getOrders_id());

            request.execute(new InternetCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    if (jsonObject.getBooleanValue("result")) {
                        historyHuseumOrderCancelCasuseEntity = JSON.parseObject(jsonObject.getString("data"), HistoryHuseumOrderCancelCasuseEntity.class);
                        // A reply without an orders_id is not kept as a valid cache entry, so the
                        // next click requests again.
                        if (historyHuseumOrderCancelCasuseEntity == null || StrUtil.isEmpty(historyHuseumOrderCancelCasuseEntity.getOrders_id())) {
                            showToastShortTime("数据有误");
                            return;
                        } else {
                            showCancelCauseDialog();
                        }
                    } else {
                        showToastShortTime("数据有误");
                    }
                }
            });
        } else {
            showCancelCauseDialog();
        }
    }

    /**
     * Requires historyHuseumOrderCancelCasuseEntity to be set; it is called only after that entity
     * has been loaded and checked.
     */
    public void showCancelCauseDialog() {
        // Shows the reason text with a title and a single dismiss button; the null arguments leave
        // the other options unset.
        ConnectSetDialog.showMsgDialog(getMyActivity(),
                "取消原因",
                historyHuseumOrderCancelCasuseEntity.getContent(),
                null,
                null,
                "知道了",
                null);

    }

    //获取历史馆数据
    private void getHistoryMuseumData() {
        // Uses the museum id from the intent order, not from the loaded detail. The museum record
        // is requested once and then reused for later taps.
        if (historyMuseumOrderEntity == null || StrUtil.isEmpty(historyMuseumOrderEntity.getOfficial_history_id())) {
            showToastShortTime("订单有误");
            return;
        }

        if (historyMuseumEntity == null || StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())) {
            String url = "http://www.app-service.example/appUserOfficialHistory/selectHistoryByIDMessage";
            MyRequest request = new MyRequest(url, HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true)
                    .setProgressMsg("获取馆信息中．．")
                    .setOtherErrorShowMsg("馆信息获取失败")
                    .addStringParameter("official_history_id", historyMuseumOrderEntity.getOfficial_history_id());

            request.execute(new InternetCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    if (jsonObject.getBooleanValue("result")) {
                        historyMuseumEntity = JSON.parseObject(jsonObject.getString("data"), HistoryMuseumEntity.class);
                        // An empty or id-less record returns silently, with no toast and no jump.
                        if (historyMuseumEntity == null || StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())) {
                            return;
                        } else {
                            goToHistoryMuseum();
                        }
                    } else {
                        showToastShortTime("数据有误");
                    }
                }

                @Override
                public void onError(Throwable e, boolean b) {
                    super.onError(e, b);
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                }
            });
        } else {
            goToHistoryMuseum();
        }
    }

    /**
     * Opens the museum screen with the cached record; it must be non-empty before this is called.
     */
    public void goToHistoryMuseum() {
        PublicHistoryMuseumHelper.clickHistoryMuseumJump(getMyContext(), historyMuseumEntity, true);
    }

}
