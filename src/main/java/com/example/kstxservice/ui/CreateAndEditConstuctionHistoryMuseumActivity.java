/*
 * Shows a form for creating or editing a commissioned build order for a history museum. It
 * collects a contact name, museum type, museum name, cost, panel count, day limit and other
 * requirements. In edit mode the fields are prefilled from an order detail passed in the intent.
 * The museum type is picked in HistoryMuseumTypeActivity and comes back through a broadcast
 * registered here. The save button runs canCommit, which checks and rewrites the inputs, then
 * posts to a create or update endpoint; on success it broadcasts the returned order for refresh
 * and finishes.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.HistoryHuseumTypeEntity;
import com.example.kstxservice.entity.HistoryMuseumOrderEntity;
import com.example.kstxservice.entity.HistoryMuseumOrdersDetail;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.CountEditText;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class CreateAndEditConstuctionHistoryMuseumActivity extends BaseAppCompatActivity {


    private MyTopBar topBar;

    private TextView user_name_et;//联系人
    private TextView phone_tv;//联系人电话
    private TextView hitory_huseum_type_tv;//历史类型
    /**
     * Clickable row that opens the single-choice museum type picker; the chosen title is shown in
     * hitory_huseum_type_tv.
     */
    private ConstraintLayout hitory_huseum_type_cl;

    private EditText history_museum_name_et;
    private EditText order_cost_et;
    private EditText panels_num_et;
    private EditText time_days_et;
    private CountEditText other_require;

    private boolean isEdit;//是否是编辑

    /**
     * Read only on the edit path (prefill and orders_id), so an intent with isEdit true must also
     * carry a non-null "data" extra or initData will throw.
     */
    private HistoryMuseumOrdersDetail historyMuseumOrdersDetail;//订单
    /**
     * Set from the edit data or from the picker broadcast; canCommit refuses to submit while it is
     * empty, so the displayed type text alone is not enough.
     */
    private String historyMuseumTypeID;//历史博物馆的id
    /**
     * Taken from the intent "id" extra and sent as construction_agent_id only when creating;
     * updates do not send it.
     */
    private String historiographerID;//修馆工code

    @Override
    protected void setView() {
        setContentView(R.layout.activity_create_and_edit_constuction_history_museum);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        user_name_et = (TextView) findViewById(R.id.user_name_et);
        phone_tv = (TextView) findViewById(R.id.phone_tv);
        hitory_huseum_type_tv = (TextView) findViewById(R.id.hitory_huseum_type_tv);
        history_museum_name_et = (EditText) findViewById(R.id.history_museum_name_et);
        order_cost_et = (EditText) findViewById(R.id.order_cost_et);
        panels_num_et = (EditText) findViewById(R.id.panels_num_et);
        time_days_et = (EditText) findViewById(R.id.time_days_et);
        other_require = (CountEditText) findViewById(R.id.other_require);
        hitory_huseum_type_cl = (ConstraintLayout) findViewById(R.id.hitory_huseum_type_cl);
    }

    @Override
    protected void initData() {
        userIsNull(true);
        ScreenUtil.invasionStatusBar(getMyActivity());
        ScreenUtil.setStatusBarBackgroundNoRest(0xfff54343, false, this);
        topBar.setTitle("委托代建");
        topBar.setRightTitleStr("保存");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                ScreenUtil.finishActivity(getMyActivity(), true);
            }

            @Override
            public void rightLayoutClick() {
                // canCommit both validates and rewrites the fields, so goAdd and goEdit always
                // read the normalized text rather than what the user typed.
                if (canCommit()) {
                    if (isEdit) {
                        goEdit();
                    } else { //新增修馆订单
                        goAdd();
                    }
                }

            }
        });
        // The mode and prefill data come from the launching intent; with isEdit absent the screen
        // acts as a new order and historyMuseumOrdersDetail is not touched.
        historyMuseumOrdersDetail = getMyIntent().getParcelableExtra("data");
        isEdit = getMyIntent().getBooleanExtra("isEdit", false);
        historiographerID = getMyIntent().getStringExtra("id");

        // The phone always comes from the logged-in user, even when editing an order whose contact
        // name differs.
        phone_tv.setText(getUser_2().getPhone());
        if (!isEdit) {//订单新增
            user_name_et.setText(getUser_2().getUsername());
        } else {
            user_name_et.setText(historyMuseumOrdersDetail.getOrder_username());
            historyMuseumTypeID = historyMuseumOrdersDetail.getHistory_type_id();
            hitory_huseum_type_tv.setText(historyMuseumOrdersDetail.getHistory_type_name());
            history_museum_name_et.setText(historyMuseumOrdersDetail.getHistory_name());
            order_cost_et.setText(historyMuseumOrdersDetail.getMoney());
            panels_num_et.setText(historyMuseumOrdersDetail.getPanels_number());
            time_days_et.setText(historyMuseumOrdersDetail.getTime_limit());
            other_require.setText(historyMuseumOrdersDetail.getOther_requirements());
        }
    }

    @Override
    protected void addLisener() {
        hitory_huseum_type_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always receives a one-element list; if a type is already chosen, that
                // element carries its id flagged as selected, otherwise it is a blank entity.
                ArrayList<HistoryHuseumTypeEntity> historyHuseumTypeEntities = new ArrayList<>();
                HistoryHuseumTypeEntity historyHuseumTypeEntity = new HistoryHuseumTypeEntity();
                if (!StrUtil.isEmpty(historyMuseumTypeID)) {
                    historyHuseumTypeEntity.setHistory_type_id(historyMuseumTypeID);
                    historyHuseumTypeEntity.setSelect(true);

                }
                historyHuseumTypeEntities.add(historyHuseumTypeEntity);
                Intent intent = new Intent(getMyActivity(), HistoryMuseumTypeActivity.class);
                // The class name is passed so the picker's result can come back to this screen;
                // the result is read in registerBroadCast.
                intent.putExtra("BroadcastReceiver", getMyClassName());
                intent.putParcelableArrayListExtra("data", historyHuseumTypeEntities);
                // Single choice is requested, which matches the receiver reading only the first
                // returned entry.
                intent.putExtra("is_multiple_choice", false);
                intent.putExtra("title", "选择馆类型");
                myStartActivity(intent);
            }
        });

        findViewById(R.id.help_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHelpWord();
            }
        });
    }

    private void goToHelpWord(){
        Intent intent = new Intent(getMyActivity(), StoryDetailActivity.class);
        // Opens a story screen whose story_id is a fixed constant pointing at the help text for
        // this form.
        intent.putExtra("story_id", Constants.CREATE_EDIT_CONSTUCTIONHISTORYMUSEUM_HELP_ID);
        intent.putExtra("title", "委托建馆帮助文档");
        myStartActivity(intent);
    }

    @Override
    protected void registerBroadCast() {
        registerMyBroadCast(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Only broadcasts flagged history_huseum_type_select are handled; a null or empty
                // list leaves the previous type and its text unchanged.
                if (intent.getBooleanExtra("history_huseum_type_select", false)) {
                    List<HistoryHuseumTypeEntity> historyHuseumTypeEntityList = intent.getParcelableArrayListExtra("data");
                    if (historyHuseumTypeEntityList != null && historyHuseumTypeEntityList.size() > 0) {//一定只能选择一个
                        // The first entry gives both the id that is submitted and the title that
                        // is shown, so the two stay in step.
                        historyMuseumTypeID = historyHuseumTypeEntityList.get(0).getHistory_type_id();
                        hitory_huseum_type_tv.setText(historyHuseumTypeEntityList.get(0).getTitle());
                    }
                }
            }
        });
    }

    // 校验输入并规范化各输入框内容
    private boolean canCommit() {
        // Checks run in form order and stop at the first failure with a toast, so fields after a
        // failed one are neither checked nor rewritten.
        boolean can = false;
        if (StrUtil.isEmpty(user_name_et.getText().toString())) {
            showToastShortTime("请输入联系姓名");
            return can;
        }
        // The name is rewritten as soon as it passes, so it stays rewritten even if a later check
        // fails and submission is refused.
        user_name_et.setText(StrUtil.getEmptyStrByNoEnter(user_name_et.getText().toString()));
        // The type is checked through the stored id rather than the text view, because only the id
        // is submitted.
        if (StrUtil.isEmpty(historyMuseumTypeID)) {
            showToastShortTime("请选择馆类型");
            return can;
        }

        if (StrUtil.isEmpty(history_museum_name_et.getText().toString())) {
            showToastShortTime("请输入馆名称");
            return can;
        }
        history_museum_name_et.setText(StrUtil.getEmptyStrByNoEnter(history_museum_name_et.getText().toString()));

        // Each numeric field must pass StrUtil.isNumber on its trimmed text and parse to at least
        // 1; for example, a cost of "0" is refused with the at-least-1 message.
        if (!StrUtil.isNumber(order_cost_et.getText().toString().trim()) || StrUtil.getZeroInt(order_cost_et.getText().toString().trim()) < 1) {
            showToastShortTime("请输入订单费用(至少1元)");
            return can;
        }
        // The trimmed text is replaced by String.valueOf of the parsed int, so the field and the
        // request hold the parsed value, not the raw input.
        order_cost_et.setText(String.valueOf(StrUtil.getZeroInt(order_cost_et.getText().toString().trim())));
        if (!StrUtil.isNumber(panels_num_et.getText().toString().trim()) || StrUtil.getZeroInt(panels_num_et.getText().toString().trim()) < 1) {
            showToastShortTime("请输入展板数量（至少1个）");
            return can;
        }
        // Same check and rewrite for the panel count, minimum 1.
        panels_num_et.setText(String.valueOf(StrUtil.getZeroInt(panels_num_et.getText().toString().trim())));
        if (!StrUtil.isNumber(time_days_et.getText().toString().trim()) || StrUtil.getZeroInt(time_days_et.getText().toString().trim()) < 1) {
            showToastShortTime("请输入时间期限（至少1天）");
            return can;
        }
        // Same check and rewrite for the day limit, minimum 1; reaching here means every check
        // passed.
        time_days_et.setText(String.valueOf(StrUtil.getZeroInt(time_days_et.getText().toString().trim())));
        can = true;
        return can;
    }

    /**
     * Runs only when userHadPhone(true) allows it; otherwise nothing is sent. The request carries
     * the user id, the form fields, the chosen type id and the agent id from the intent.
     */
    public void goAdd() {
        if (userHadPhone(true)) {
            MyRequest myRequest = new MyRequest("http://www.app.example/appHistoriographerOrders/createHistoryOrder", HttpMethod.POST, getMyActivity());
            myRequest.setNeedProgressDialog(true).setProgressMsg("提交中．．").setOtherErrorShowMsg("提交失败");
            myRequest.addStringParameter("sys_account_id", getUserID())
                    .addStringParameter("username", user_name_et.getText().toString())
                    .addStringParameter("history_type_id", historyMuseumTypeID)
                    .addStringParameter("history_name", history_museum_name_et.getText().toString())
                    .addStringParameter("money", order_cost_et.getText().toString())
                    .addStringParameter("panels_number", panels_num_et.getText().toString())
                    .addStringParameter("time_limit", time_days_et.getText().toString())
                    .addStringParameter("other_requirements", other_require.getText().toString());
            myRequest.addStringParameter("construction_agent_id", historiographerID);
            myRequest.execute(new InternetCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    // The server message is toasted whatever the result flag says; only a true
                    // result goes on to parse "data" and close the screen.
                    JSONObject jsonObject = JSONObject.parseObject(s);
                    showToastShortTime(jsonObject.getString("message"));
                    if (jsonObject.getBooleanValue("result")) {
                        HistoryMuseumOrderEntity historyMuseumOrderEntity = JSON.parseObject(jsonObject.getString("data"), HistoryMuseumOrderEntity.class);
                        if (historyMuseumOrderEntity != null) {
                            // The refresh broadcast and the order detail screen need a parsed
                            // order with a non-empty orders_id; otherwise the screen just
                            // finishes.
                            if (!StrUtil.isEmpty(historyMuseumOrderEntity.getOrders_id())) {
                                Intent intent = new Intent();
                                intent.putExtra("data", historyMuseumOrderEntity);
                                intent.putExtra("need_refresh", true);
                                intent.setAction("historymuseumorderentity_broadcast_intentfilter");
                                sendMyBroadCast(intent);
                                Intent intent4 = new Intent(getMyContext(), HistoryMuseumOrderDetailActivity.class);
                                intent4.putExtra("data", historyMuseumOrderEntity);
                                // The detail screen is opened with the USER_ACCOUNT type, and the
                                // order travels as the "data" extra.
                                intent4.putExtra("type", HistoryMuseumOrderEntity.USER_ACCOUNT);
                                myStartActivity(intent4);
                            }
                        }
                        // Finishing happens on any true result, whether or not the order could be
                        // parsed, so the user always leaves the form after a successful create.
                        myFinish();

                    }

                }

                // Errors and completion defer to InternetCallBack's defaults; the request's own
                // "提交失败" message and progress dialog cover the failure display.
                @Override
                public void onError(Throwable throwable, boolean b) {
                    super.onError(throwable, b);
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                }
            });
        }
    }

    /**
     * Same flow as goAdd, also gated by userHadPhone(true), but it posts to the update endpoint
     * with orders_id from the edit data and without construction_agent_id.
     */
    public void goEdit() {
        if (userHadPhone(true)) {
            MyRequest myRequest = new MyRequest("http://www.app.example/appHistoriographerOrders/updateHistoryOrder", HttpMethod.POST, getMyActivity());
            myRequest.setNeedProgressDialog(true).setProgressMsg("提交中．．").setOtherErrorShowMsg("提交失败");
            myRequest.addStringParameter("sys_account_id", getUserID())
                    .addStringParameter("username", user_name_et.getText().toString())
                    .addStringParameter("history_type_id", historyMuseumTypeID)
                    .addStringParameter("history_name", history_museum_name_et.getText().toString())
                    .addStringParameter("money", order_cost_et.getText().toString())
                    .addStringParameter("panels_number", panels_num_et.getText().toString())
                    .addStringParameter("time_limit", time_days_et.getText().toString())
                    .addStringParameter("other_requirements", other_require.getText().toString())
                    .addStringParameter("orders_id", historyMuseumOrdersDetail.getOrders_id());
            myRequest.execute(new InternetCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    JSONObject jsonObject = JSONObject.parseObject(s);
                    showToastShortTime(jsonObject.getString("message"));
                    if (jsonObject.getBooleanValue("result")) {
                        // Unlike goAdd, the refresh broadcast is sent without checking that the
                        // parsed order is non-null or has an id, and no detail screen is opened.
                        HistoryMuseumOrderEntity historyMuseumOrderEntity = JSON.parseObject(jsonObject.getString("data"), HistoryMuseumOrderEntity.class);
                        Intent intent = new Intent();
                        intent.putExtra("data", historyMuseumOrderEntity);
                        intent.putExtra("need_refresh", true);
                        intent.setAction("historymuseumorderentity_broadcast_intentfilter");
                        sendMyBroadCast(intent);
                        // The screen closes only after a true result; a false result leaves the
                        // form open with the server message shown.
                        myFinish();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    super.onError(throwable, b);
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                }
            });
        }
    }
}
