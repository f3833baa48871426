/*
 * Lets the user choose one or more cancellation reasons for an order and submits the cancellation
 * to the server. initData reads the choice mode and the order detail from the intent, wires the
 * top bar and builds the list with a hidden footer editor. executeMoreMethod then loads the reason
 * templates, and initSelectList preselects rows before the adapter shows them. Row taps toggle the
 * select flags, and the footer appears only when the last row is tapped. Saving copies the chosen
 * reason into selectEntity and, by order status, either cancels at once or opens an SMS-code
 * dialog; success broadcasts the updated order and closes the screen.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.baseadapter.BGAOnItemChildLongClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemLongClickListener;
import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.SelectHistoryMuseumOrderCancelCauseListAdapter;
import com.example.kstxservice.entity.HistoryHuseumOrderCancelCasuseModeEntity;
import com.example.kstxservice.entity.HistoryMuseumOrderEntity;
import com.example.kstxservice.entity.HistoryMuseumOrdersDetail;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyDialog;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.custviews.PwdEditText;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;
import com.example.kstxservice.viewutils.CountEditText;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class CancelOrderActivity extends BaseAppCompatActivity implements BGAOnRVItemClickListener, BGAOnRVItemLongClickListener, BGAOnItemChildClickListener, BGAOnItemChildLongClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private MyTopBar topBar;
    private RecyclerView recyclerView;
    private BGARefreshLayout mRefreshLayout;
    /**
     * Reason rows shown by the adapter, which is handed this same list in getData. Its last
     * element is treated as the free-text reason by the save handler, by onRVItemClick and by the
     * footer.
     */
    private ArrayList<HistoryHuseumOrderCancelCasuseModeEntity> list;
    private SelectHistoryMuseumOrderCancelCauseListAdapter adapter;
    /**
     * Stays null until the first save. Each save then rebuilds it as a copy holding the chosen
     * reason's id and text, and both cancel requests read their content and hint_id from it.
     */
    private HistoryHuseumOrderCancelCasuseModeEntity selectEntity;//选中实体
    /**
     * Inflated once in setAdapter. It holds the free-text editor and is attached to the adapter as
     * a footer, hidden until the last row is tapped.
     */
    View footer;
    CountEditText content;//自填原因内容

    private HistoryMuseumOrdersDetail historyMuseumOrdersDetail;//订单信息
    /**
     * Read once from the intent in initData. It decides whether onRVItemClick clears the other
     * rows and whether the save loop stops at the first selected row.
     */
    private boolean isMultipleChoice;//是否为多选

    @Override
    protected void setView() {
        setContentView(R.layout.activity_cancel_order);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
    }

    @Override
    protected void initData() {
        ScreenUtil.invasionStatusBar(this);
        this.setFirstStatusBarBackgroundNoRest();
        list = new ArrayList<>();
        Intent intent = getIntent();
        isMultipleChoice = intent.getBooleanExtra("is_multiple_choice", false);//是否为多选，默认为单选
        historyMuseumOrdersDetail = intent.getParcelableExtra("data");

        topBar.setTitle("取消订单原因");
        topBar.setRightTitleStr("保存");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract(){
            @Override
            public void leftLayoutClick() {
                ScreenUtil.finishActivity(getMyActivity(),true);
            }

            @Override
            public void rightLayoutClick() {//保存了按钮
                // resultList is only used to count selected rows; selectEntity is what gets
                // submitted. In multiple choice, each selected row overwrites selectEntity, so the
                // last one wins. For example, with rows 1 and 3 selected, rows 1 and 3 are both
                // added but selectEntity ends up holding row 3's id and text.
                ArrayList<HistoryHuseumOrderCancelCasuseModeEntity> resultList = new ArrayList<>();
                for (HistoryHuseumOrderCancelCasuseModeEntity e : list){
                    if (!e.isSelect()) continue;
                    resultList.add(e);
                    selectEntity = new HistoryHuseumOrderCancelCasuseModeEntity();//原因
                    selectEntity.setHint_content(e.getHint_content());
                    selectEntity.setHint_id(e.getHint_id());
                    // Identity check against the final list element: only the free-text row takes
                    // its text from the footer editor instead of the template hint.
                    if (e == list.get(list.size() - 1)){//选择的是自填的，把自填的写上去
                        selectEntity.setHint_content(content.getText());
                    }
                    if (!isMultipleChoice){//单选的直接跳出循环
                        break;//不是多选的话有选中的立即跳出循环，因为只能有一个为选中
                    }
                }
                if (resultList.size() == 0){//没有选中
                    showToastShortTime("请至少选择一个类型");
                }else if (selectEntity != null && StrUtil.isEmpty(selectEntity.getHint_content())){
                    showToastShortTime("请填写取消原因");
                }else{
                    if (historyMuseumOrdersDetail != null && !StrUtil.isEmpty(historyMuseumOrdersDetail.getOrders_id())){
                        if (!userIsNull(true)){
                            // The status is compared as an int against two enum thresholds. Below
                            // the paid state the order is cancelled directly. Below the
                            // finished-waiting-comments state it needs SMS verification first. At
                            // or above that state it cannot be cancelled.
                            if (StrUtil.getZeroInt(historyMuseumOrdersDetail.getStatus()) < HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getIntStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.HAD_PAY_ORDER_ING)){
                                cacelOrderBeforePay();//未支付之前的取消订单
                            }else if (StrUtil.getZeroInt(historyMuseumOrdersDetail.getStatus()) < HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getIntStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.USER_FINISH_WAITING_COMMENTS)){
                                showVerifyDialog();
                            }else{
                                showToastShortTime("订单已结束，无法取消");
                            }
                        }
                    }else{
                        showToastShortTime("订单有误");
                    }
                }
            }
        });
        setAdapter();
    }

    /**
     * 吧list中的已经标记为选中的给预先选中了
     */
    private void initSelectList(){
        // The preselection comes from the intent's "data" array-list extra. Rows whose hint_id
        // equals that of a selected entry in the extra get flagged, and duplicates simply set the
        // same flag again.
        ArrayList<HistoryHuseumOrderCancelCasuseModeEntity> resultList = getMyIntent().getParcelableArrayListExtra("data");//预先选中的列表
        if (resultList != null && resultList.size() > 0){
            for (HistoryHuseumOrderCancelCasuseModeEntity e : resultList){
                if (e.isSelect()){//查找到了被选中的
                    for (HistoryHuseumOrderCancelCasuseModeEntity entity : list){
                        if (entity.getHint_id().equals(e.getHint_id())){
                            entity.setSelect(true);
                        }
                    }
                }
            }
        }else{//如果resultList为空，把list的第一个选中了
            // list.get(0) does not fail here because getData calls this only after filling list
            // with a non-empty result.
            HistoryHuseumOrderCancelCasuseModeEntity e = list.get(0);
            if (e != null && !StrUtil.isEmpty(e.getHint_id())){
                e.setSelect(true);
            }
        }
    }

    /**
     * Uses the adapter created by setAdapter, so it has to run after initData.
     */
    @Override
    protected void addLisener() {
        mRefreshLayout.setDelegate(this);
        adapter.setOnRVItemClickListener(this);
        adapter.setOnRVItemLongClickListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemChildLongClickListener(this);
    }

    @Override
    protected void executeMoreMethod() {
        getData();
    }

    public void setAdapter(){
        BGAMoocStyleRefreshViewHolder moocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(getMyContext(), false);
        moocStyleRefreshViewHolder.setOriginalImage(R.drawable.refresh_57);
        moocStyleRefreshViewHolder.setUltimateColor(R.color.red);
        mRefreshLayout.setRefreshViewHolder(moocStyleRefreshViewHolder);
        // Pull-down refresh is off, and the delegate methods below end any refresh or load at
        // once, so the layout never triggers a reload.
        mRefreshLayout.setPullDownRefreshEnable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getMyContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new SelectHistoryMuseumOrderCancelCauseListAdapter(recyclerView, getMyContext());
        footer = View.inflate(getMyContext(), R.layout.cancel_history_museum_order_footer, null);
        content = (CountEditText) footer.findViewById(R.id.content);
        footer.setVisibility(View.GONE);
        adapter.addFooterView(footer);
        // The RecyclerView gets the header/footer wrapper rather than the bare adapter, so the
        // footer added above is shown after the rows.
        recyclerView.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    /**
     * 获取取消订单原因数据
     */
    public void getData(){
        new MyRequest("http://www.app-service.example/appHistoriographerOrders/selectOrdersCancelCauseList", HttpMethod.GET, this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取取消原因模板失败")
                .setProgressMsg("获取数据中..")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject object = JSON.parseObject(s);
                        // A response with result false and an empty data array both lead to the
                        // same failure toast, and the current list is left untouched.
                        if (object.getBoolean("result")){
                            List<HistoryHuseumOrderCancelCasuseModeEntity> resultList = JSON.parseArray(object.getString("data"), HistoryHuseumOrderCancelCasuseModeEntity.class);
                            if (resultList == null || resultList.size() <= 0){
                                showToastShortTime("获取取消原因模板失败");
                            }else{
                                // Clearing before adding makes a reload replace the rows.
                                // initSelectList runs before setData so the preselected flags are
                                // already set when the rows are first bound.
                                list.clear();
                                list.addAll(resultList);
                                initSelectList();//设置默认的选择
                                adapter.setData(list);
                            }
                        }else{
                            showToastShortTime("获取取消原因模板失败");
                        }
                    }
                });
    }

    /**
     * Needs selectEntity to be set by the save handler. It is called only from that handler after
     * its checks pass.
     */
    public void cacelOrderBeforePay(){//在支付之前的取消订单
        new MyRequest("http://www.app-service.example/appHistoriographerOrders/userPayBeforeCancelOrders", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("提交失败")
                .setProgressMsg("提交中..")
                .addStringParameter("orders_id", historyMuseumOrdersDetail.getOrders_id())
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("content", selectEntity.getHint_content())
                .addStringParameter("hint_id", selectEntity.getHint_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ServerResultEntity entity = JSON.parseObject(s, ServerResultEntity.class);
                        // The server message is shown whether or not the cancellation succeeded.
                        // Only a true result updates the order and closes the screen.
                        showToastShortTime(entity.getMessage());
                        if (entity.isResult()){//提交成功了,把当前界面消除了
                            HistoryMuseumOrderEntity historyMuseumOrderEntity = JSON.parseObject(entity.getData(), HistoryMuseumOrderEntity.class);
                            Intent intent = new Intent();
                            intent.putExtra("data", historyMuseumOrderEntity);
                            intent.putExtra("need_refresh", true);
                            // Listeners for this action receive the updated order under "data"
                            // plus a need_refresh flag. cacelOrderAfterPay sends the same
                            // broadcast.
                            intent.setAction("historymuseumorderentity_broadcast_intentfilter");
                            sendMyBroadCast(intent);
                            myFinish();//取消成功了，把当前界面关闭
                        }
                    }
                });
    }

    /**
     * 在支付成功后要弹出的验证码dialog
     */
    public void showVerifyDialog() {
        // The dialog is shown before its window content is replaced below. An AlertDialog builds
        // its own layout when first shown, so setting the content view afterwards keeps the custom
        // view.
        final AlertDialog dialog = MyDialog.getMyDialog(getMyContext());
        if (!dialog.isShowing()) {
            dialog.show();
        }
        Window window = dialog.getWindow();
        View startView = View.inflate(getMyContext(), R.layout.cancel_order_verify_dilog, null);
        ImageView cancel_order_iv = (ImageView) startView.findViewById(R.id.cancel);
        TextView msg_txt = (TextView) startView.findViewById(R.id.msg_txt);
        EditText verification_code = (EditText) startView.findViewById(R.id.verification_code);
        TimeButton verification_code_bt = (TimeButton) startView.findViewById(R.id.verification_code_bt);
        PwdEditText pwd = (PwdEditText) startView.findViewById(R.id.pwd);
        Button confirm = (Button) startView.findViewById(R.id.confirm);
        msg_txt.setText("为保障用户账户安全,将发送至您的手机" + StrUtil.getPhoneSecretNumber(getUserPhone(), "*"));

        cancel_order_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    // cancel() fires the OnCancelListener registered below, which also calls
                    // MyDialog.cancelDilog.
                    dialog.cancel();
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                MyDialog.cancelDilog();
            }
        });
        verification_code_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVerificationCode();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed code is stored in the field verifyCode because cacelOrderAfterPay
                // takes no arguments and reads it from there.
                verifyCode = verification_code.getText().toString().trim();
                // Only length is checked. For example, "1234" is accepted, while "123" or "12345"
                // only brings up the toast.
                if (!StrUtil.isEmpty(verifyCode) && verifyCode.length() == 4){
                    cacelOrderAfterPay();//支付之后的取消订单
                }else{
                    showToastShortTime("请输入4位数的验证码");
                }
            }
        });

        // Clearing this flag lets the dialog's EditText fields bring up the soft keyboard. Without
        // it the IME would not focus inside the dialog window.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(startView);

        WindowManager.LayoutParams lp = window.getAttributes();
        // These fields are changed on the window's own attributes object; the dim amount takes
        // effect together with FLAG_DIM_BEHIND.
        lp.alpha = 0.97f;
        lp.dimAmount = 0.7f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        window.setWindowAnimations(R.style.DialogAnimation);
    }

    /**
     * 获取输入验证码
     */
    public void getVerificationCode(){
        // The code is sent to the logged-in user's stored phone, not to a number typed by the
        // user. The server's message is shown as the result.
        new MyRequest("http://www.app-service.example/appregister/getVerification", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("正在获取验证码..")
                .setOtherErrorShowMsg("获取验证码失败")
                .addStringParameter("phone", getUserPhone())
                .addStringParameter("codeType", "12")//12代表取消订单的验证码
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject object = JSON.parseObject(s);
                        showToastShortTime(object.getString("message"));
                    }
                });
    }

    private String verifyCode;//输入的验证码
    /**
     * Depends on selectEntity from the save handler and on verifyCode from the dialog's confirm
     * button. Unlike the pre-payment request, it sends the user's phone and the code instead of
     * the account id.
     */
    public void cacelOrderAfterPay(){//在支付成功后的取消订单，需带验证码
        new MyRequest("http://www.app-service.example/appHistoriographerOrders/userPayAfterCancelOrders", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("提交失败")
                .setProgressMsg("提交中..")
                .addStringParameter("orders_id", historyMuseumOrdersDetail.getOrders_id())
                .addStringParameter("content", selectEntity.getHint_content())
                .addStringParameter("hint_id", selectEntity.getHint_id())
                .addStringParameter("numberOne", RSAUtils.createRSAContent(getUserPhone()))//加密
                .addStringParameter("numberTwo", verifyCode)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ServerResultEntity entity = JSON.parseObject(s, ServerResultEntity.class);
                        // The keyboard is hidden before the toast, whatever the result, because
                        // the dialog's code field may still have focus.
                        ScreenUtil.hintKbTwo(getMyActivity());//隐藏键盘
                        showToastShortTime(entity.getMessage());
                        if (entity.isResult()){//提交成功了,把当前界面消除了
                            HistoryMuseumOrderEntity historyMuseumOrderEntity = JSON.parseObject(entity.getData(), HistoryMuseumOrderEntity.class);
                            Intent intent = new Intent();
                            intent.putExtra("data", historyMuseumOrderEntity);
                            intent.putExtra("need_refresh", true);
                            intent.setAction("historymuseumorderentity_broadcast_intentfilter");
                            sendMyBroadCast(intent);
                            myFinish();//取消成功了，把当前界面关闭
                        }
                    }
                });
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {

    }

    @Override
    public boolean onItemChildLongClick(ViewGroup parent, View childView, int position) {
        return false;
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        if (isMultipleChoice){//如果是多项选择
            // In multiple choice only the tapped row flips, so any number of rows may be selected.
            list.get(position).setSelect(!list.get(position).isSelect());
        }else{//单项 选择
            // In single choice every other row is cleared and the tapped row flips. Tapping the
            // already selected row therefore leaves nothing selected; for example, row 2 selected
            // then tapped again gives zero selected.
            for (int i = 0 ; i < list.size() ; i ++){
                if (i == position){
                    list.get(position).setSelect(!list.get(position).isSelect());
                }else{
                    list.get(i).setSelect(false);
                }
            }
        }
        // The footer follows the last tap, not the selection state. Tapping the last row to
        // deselect it still shows the editor, and tapping any other row hides it even in multiple
        // choice.
        if (position == list.size() - 1){//选择的是自填的
            footer.setVisibility(View.VISIBLE);
        }else{
            footer.setVisibility(View.GONE);
        }
        // Refreshes through the wrapper so the footer position stays consistent with the rows.
        adapter.notifyDataSetChangedWrapper();
    }

    @Override
    public boolean onRVItemLongClick(ViewGroup parent, View itemView, int position) {
        // Returning true consumes long presses so they trigger nothing else.
        return true;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mRefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Loading more is ended at once because the reason list has only one page.
        mRefreshLayout.endLoadingMore();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Closes any dialog still held by MyDialog before the activity is torn down.
        MyDialog.cancelDilog();
        super.onDestroy();
    }
}
