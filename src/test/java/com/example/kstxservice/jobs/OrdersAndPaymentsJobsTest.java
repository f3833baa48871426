/*
 * Robolectric tests that drive the app's screens for historiographer applications, museum-build
 * orders, contracts, VIP, storage space and the account balance, with server calls answered by
 * StubServer. Each test signs in with loginAs, opens screens directly or picks up the one a click
 * started with openNextStarted, and checks the UI text, toasts and the server's records, which it
 * reads with post. Where the app cannot reach a state itself, such as a WeChat payment or a
 * platform review, setStandInFields writes record fields directly and the test reopens the screen.
 * The commission, detail, orderList, verifyDialog and signContract helpers chain these steps, so a
 * test's calls run in screen order and each one needs the right user signed in first.
 */
package com.example.kstxservice.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.AppTestBase;
import com.example.kstxservice.entity.HistoryMuseumOrderEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.AccountMoneyActivity;
import com.example.kstxservice.ui.ApplyHistoriographerActivity;
import com.example.kstxservice.ui.BuySapceActivity;
import com.example.kstxservice.ui.BuyVipActivity;
import com.example.kstxservice.ui.CancelOrderActivity;
import com.example.kstxservice.ui.ContractActivity;
import com.example.kstxservice.ui.HandWriteActivity;
import com.example.kstxservice.ui.HistoryMuseumOrderPayActivity;
import com.example.kstxservice.ui.HistoryMuseumOrdersEvaluateActivity;
import com.example.kstxservice.ui.IntegralExchangeSpaceActivity;
import com.example.kstxservice.ui.MySapceActivity;
import com.example.kstxservice.ui.MoneyRecordActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MySpace20190929Activity;
import com.example.kstxservice.ui.SetPayPwdActivity;
import com.example.kstxservice.ui.WithdrawCashActivity;
import com.example.kstxservice.viewutils.CountEditText;
import com.example.kstxservice.ui.CreateAndEditConstuctionHistoryMuseumActivity;
import com.example.kstxservice.ui.HistoryMuseumOrderDetailActivity;
import com.example.kstxservice.ui.HistoryMuseumOrdersActivity;
import com.example.kstxservice.ui.AuthHistoriographerActivity;
import com.example.kstxservice.ui.HistoriographerRankActivity;
import com.example.kstxservice.ui.HistoriographerRightsActivity;
import com.example.kstxservice.ui.HistoryMuseumTypeActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.SelectAddressActivity;
import com.example.kstxservice.ui.SetActivity;
import com.example.kstxservice.ui.customview.togglebutton.ToggleButton;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Historiographers, museum-build orders, VIP, space and balance. */
public class OrdersAndPaymentsJobsTest extends AppTestBase {
    /** Taps a row of a loaded list once it shows. */
    private static void tapRow(Activity a, int listId, int pos) {
        // Works on RecyclerView lists only; the row is looked up by child index, so pos counts the
        // rows the view has laid out, not the adapter's items.
        RecyclerView rv = recyclerOf(a, listId);
        // Loading is asynchronous, so the click waits for enough children: pos 1, for example,
        // needs at least 2 rows, otherwise getChildAt would return null.
        waitUntil(() -> rv.getChildCount() > pos);
        rv.getChildAt(pos).performClick();
    }

    /** Picks the company museum type and both ID card photos, then agrees and submits the application. */
    private void pickCompanyTypeAndIdCardsThenSubmit(ApplyHistoriographerActivity apply) throws Exception {
        // Row 1 of the type list is the entry that shows as "企业", which the caller then waits for
        // on the application screen.
        apply.findViewById(R.id.deft_hitory_huseum_type_cl).performClick();
        HistoryMuseumTypeActivity types = openNextStarted(HistoryMuseumTypeActivity.class);
        tapRow(types, R.id.recycler, 1);
        types.findViewById(R.id.right_ll).performClick();
        waitForText(apply, "企业");
        apply.findViewById(R.id.id_card_front).performClick();
        // Each ID card side gets its own image pick after its own click, so the front and back
        // uploads can finish in either order.
        pickNewImage(apply);
        apply.findViewById(R.id.id_card_back).performClick();
        pickNewImage(apply);
        // the uploads come back one by one; then only the agreements are missing
        waitUntil(() -> apply.findViewById(R.id.commit).performClick() && "请认真阅读《天下史馆服务条款》，并在前面框处打上勾".equals(latestToast()));
        ((android.widget.CheckBox) apply.findViewById(R.id.appHistoriographer_rank_agreement_cb)).setChecked(true);
        ((android.widget.CheckBox) apply.findViewById(R.id.appHistoriographer_service_cb)).setChecked(true);
        // Both agreement boxes are ticked before this last commit; the loop above ends on the
        // terms toast, so this click is the first one made with both boxes set.
        apply.findViewById(R.id.commit).performClick();
        // The screen finishing is the only sign of a successful submit that this helper waits for;
        // the caller checks the server afterwards.
        waitUntil(apply::isFinishing);
    }

    @Test
    public void applyToBecomeHistoriographer() throws Exception {
        // The returned user supplies the sys_account_id for the server query at the end of the
        // test.
        UserEntity user = loginAs("13800000072");
        SetActivity set = open(SetActivity.class);
        tapAdapterRow((ListView) set.findViewById(R.id.titleList), "认证史官");
        HistoriographerRightsActivity rights = openNextStarted(HistoriographerRightsActivity.class);
        rights.findViewById(R.id.apply).performClick();
        ApplyHistoriographerActivity apply = openNextStarted(ApplyHistoriographerActivity.class);
        // Submitting an empty form stops at its first check, the missing avatar.
        apply.findViewById(R.id.commit).performClick();
        assertEquals("请上传头像", latestToast());

        apply.findViewById(R.id.header_rl).performClick();
        pickNewImage(apply);
        ((EditText) apply.findViewById(R.id.real_name_et)).setText("李史官");
        apply.findViewById(R.id.address_cl).performClick();
        // Each pick opens a fresh SelectAddressActivity for the next level, so three passes give
        // province, city and district; taking row 0 each time builds "北京市" + "北京市" + "东城区".
        for (int level = 0; level < 3; level++) {
            SelectAddressActivity page = openNextStarted(SelectAddressActivity.class);
            tapRow(page, R.id.recycler, 0); // each province leads down to a city and a district
        }
        waitForText(apply, "北京市北京市东城区");
        ((EditText) apply.findViewById(R.id.desc_et)).setText("擅长写企业史");
        pickCompanyTypeAndIdCardsThenSubmit(apply);

        // the application waits for review: the next sign-in says so
        loginAs("13800000072");
        tapAdapterRow((ListView) open(SetActivity.class).findViewById(R.id.titleList), "认证史官");
        assertEquals("申请史官审核中", latestToast());
        // selectHistoryGrade returns the stored application; the name typed earlier and the
        // history_type value "3" are both expected there.
        JSONObject grade = post("/appHistoriographer/selectHistoryGrade", "sys_account_id", user.getSys_account_id());
        assertEquals("李史官", grade.getJSONObject("data").getString("username"));
        assertEquals("3", grade.getJSONObject("data").getString("history_type"));
    }

    @Test
    public void applyWithTheRegionOfTheProfile() throws Exception {
        // the profile as the personal info screen saved it, its region picked there
        post("/appuseredit/useredit", "account_id", signedInId("13800000074"), "username", "赵史官", "user_img", "avatar.png",
                "sys_desc", "擅长写家族史", "birth_place", "北京市北京市东城区", "province_code", "110000", "city_code", "110100", "county_code", "110101");
        UserEntity user = loginAs("13800000074");
        ApplyHistoriographerActivity apply = open(ApplyHistoriographerActivity.class);
        pickCompanyTypeAndIdCardsThenSubmit(apply);
        JSONObject grade = post("/appHistoriographer/selectHistoryGrade", "sys_account_id", user.getSys_account_id()).getJSONObject("data");
        // Joining the four fields with spaces checks place name and codes in one assertion:
        // "北京市北京市东城区 110000 110100 110101".
        assertEquals("北京市北京市东城区 110000 110100 110101", grade.getString("birth_place") + " " + grade.getString("province_code")
                + " " + grade.getString("city_code") + " " + grade.getString("county_code"));
    }

    /** An approved historiographer (the platform's review is a fixture), signed in anew. */
    private UserEntity historiographer(String phone, String... fieldValues) throws Exception {
        // The account is first signed in so that its sys_account_id is known for the apply call
        // and the field updates.
        String id = loginAs(phone).getSys_account_id();
        post("/appHistoriographer/applyHistoriographer", "sys_account_id", id, "username", "王史官", "phone", phone);
        // fieldValues are name and value pairs written to the historiographer record, such as
        // status and rank; the user record is then marked too, so both sides agree.
        setStandInFields("historiographer", "sys_account_id", id, fieldValues);
        setStandInFields("user", "sys_account_id", id, "historiographer_status", "2");
        // Signing in again makes the app reload the user with the new historiographer status.
        return loginAs(phone);
    }

    @Test
    public void historiographerRankRecommendationAndFiveStars() throws Exception {
        // Rank "1" is expected to show on the rank screen as "一星史官".
        UserEntity user = historiographer("13800000073", "historiographer_status", "2", "rank", "1");
        tapAdapterRow((ListView) open(SetActivity.class).findViewById(R.id.titleList), "认证史官");
        HistoriographerRankActivity rank = openNextStarted(HistoriographerRankActivity.class);
        waitForText(rank, "一星史官");
        // getGlobalVisibleRect is true only when some part of the view is on screen, so this
        // checks that the rank message is actually shown.
        assertTrue(rank.findViewById(R.id.rank_historiographer_tv_msg).getGlobalVisibleRect(new android.graphics.Rect()));
        rank.findViewById(R.id.to_five_rank).performClick();
        // At rank one, the five-star button only opens a dialog; its text has to mention reaching
        // four stars first.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("升至四星史官"));

        // the recommendation switch, from the Me tab
        tapOnMeTab("认证史官");
        AuthHistoriographerActivity auth = openNextStarted(AuthHistoriographerActivity.class);
        waitForText(auth, "一星史官");
        // Toasts left over from earlier steps are cleared, so waitForToast can only match the one
        // the toggle produced.
        ShadowToast.reset();
        auth.findViewById(R.id.need_recommand).performClick();
        waitForToast("操作成功");
        // The switch starts on and one tap turns it off; the server has to store is_recommend as
        // "2" to match.
        assertTrue(!((ToggleButton) auth.findViewById(R.id.need_recommand)).isToggleOn());
        assertEquals("2", post("/appHistoriographer/selectHistoryGrade", "sys_account_id", user.getSys_account_id()).getJSONObject("data").getString("is_recommend"));

        // Rank 4 with applyFiveGrade set lets the five-star button send the application instead of
        // showing the dialog.
        setStandInFields("historiographer", "sys_account_id", user.getSys_account_id(), "rank", "4", "applyFiveGrade", "1");
        HistoriographerRankActivity four = open(HistoriographerRankActivity.class);
        waitForText(four, "四星史官");
        four.findViewById(R.id.to_five_rank).performClick();
        // The screen closing after the click is taken as the application having been sent; the
        // sign-in below checks the resulting review state.
        waitUntil(four::isFinishing);
        loginAs("13800000073");
        tapAdapterRow((ListView) open(SetActivity.class).findViewById(R.id.titleList), "认证史官");
        assertEquals("申请五星史官审核中", latestToast());
    }

    private HistoryMuseumOrderDetailActivity commission(String name) throws Exception {
        // A null agent starts the order without an assigned historiographer.
        return commission(name, null);
    }

    /** A museum-build order, made through its screen, for the historiographer (construction_agent_id) or none: returns its detail screen (as the user). */
    private HistoryMuseumOrderDetailActivity commission(String name, String agent) throws Exception {
        CreateAndEditConstuctionHistoryMuseumActivity c = open(CreateAndEditConstuctionHistoryMuseumActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateAndEditConstuctionHistoryMuseumActivity.class).putExtra("isEdit", false).putExtra("id", agent));
        c.findViewById(R.id.right_ll).performClick();
        // The first save with an empty form has to fail on the contact name, the first required
        // field.
        assertEquals("请输入联系姓名", latestToast());
        ((TextView) c.findViewById(R.id.user_name_et)).setText("赵先生");
        c.findViewById(R.id.hitory_huseum_type_cl).performClick();
        HistoryMuseumTypeActivity types = openNextStarted(HistoryMuseumTypeActivity.class);
        tapRow(types, R.id.recycler, 1);
        types.findViewById(R.id.right_ll).performClick();
        // Picking row 1 of the type list shows "企业", which the detail screen later prints as
        // "馆类型：企业".
        waitForText(c, "企业");
        ((EditText) c.findViewById(R.id.history_museum_name_et)).setText(name);
        ((EditText) c.findViewById(R.id.order_cost_et)).setText("0");
        c.findViewById(R.id.right_ll).performClick();
        // A cost of 0 is refused with the minimum of 1 yuan; 500 is then typed, and the detail
        // screen shows it as "订单费用：500元".
        assertEquals("请输入订单费用(至少1元)", latestToast());
        ((EditText) c.findViewById(R.id.order_cost_et)).setText("500");
        ((EditText) c.findViewById(R.id.panels_num_et)).setText("20");
        ((EditText) c.findViewById(R.id.time_days_et)).setText("30");
        c.findViewById(R.id.right_ll).performClick();
        // Saving closes the form and opens the new order's detail screen, which the next line
        // picks up.
        waitUntil(c::isFinishing);
        HistoryMuseumOrderDetailActivity detail = openNextStarted(HistoryMuseumOrderDetailActivity.class);
        waitForText(detail, name);
        return detail;
    }

    @Test
    public void commissionMuseumBuild() throws Exception {
        loginAs("13800000074");
        HistoryMuseumOrderDetailActivity detail = commission("赵氏家族馆");
        // With no agent given, the new order waits for a historiographer to be assigned, and the
        // typed values show as 500 yuan, 20 panels and 30 days.
        assertTrue(texts(detail).containsAll(Arrays.asList("等待指定史官", "馆类型：企业", "订单费用：500元", "展板数量：20个", "时间期限：30天")));
        detail.findViewById(R.id.edit_order).performClick();
        CreateAndEditConstuctionHistoryMuseumActivity edit = openNextStarted(CreateAndEditConstuctionHistoryMuseumActivity.class);
        ((EditText) edit.findViewById(R.id.panels_num_et)).setText("30");
        edit.findViewById(R.id.right_ll).performClick();
        waitUntil(edit::isFinishing);
        // The edit is checked on a detail screen reopened from the user's order list, which
        // reloads the order from the server, rather than on the old one.
        waitForText(detail(1, "赵氏家族馆"), "展板数量：30个");
    }

    /** The orders list of a role (1 user, 2 historiographer) as the Me tab opens it, on one tab. */
    private static List<String> orderList(int type, int tab) {
        HistoryMuseumOrdersActivity orders = open(HistoryMuseumOrdersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryMuseumOrdersActivity.class).putExtra("title", "订单").putExtra("type", type).putExtra("position", tab));
        // FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + position, so
        // the tab's fragment is looked up by that tag; a tab that was never created would make
        // findFragmentByTag return null here.
        RecyclerView rv = ((PullLoadMoreRecyclerView) orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab).getView()
                .findViewById(R.id.recycler)).getRecyclerView();
        // Waiting for at least one row means an empty tab makes this wait fail rather than return
        // an empty list.
        waitUntil(() -> rv.getChildCount() > 0);
        return texts(rv);
    }

    /** The order detail as the given role opens it from its list. */
    private static HistoryMuseumOrderDetailActivity detail(int type, String name) {
        // No position extra is passed, so the list opens on its default tab and row 0 is tapped;
        // callers rely on the wanted order being that first row.
        HistoryMuseumOrdersActivity orders = open(HistoryMuseumOrdersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryMuseumOrdersActivity.class).putExtra("title", "订单").putExtra("type", type));
        tapRow(orders, R.id.recycler, 0);
        HistoryMuseumOrderDetailActivity d = openNextStarted(HistoryMuseumOrderDetailActivity.class);
        waitForText(d, name);
        return d;
    }

    @Test
    public void trackOrdersHistoriographerAcceptsRefusesFinishes() throws Exception {
        UserEntity h = historiographer("13900000075", "historiographer_status", "2", "rank", "1");
        // The order has to carry the historiographer's construction_agent_id, which only the
        // server record holds.
        String agent = post("/appHistoriographer/selectHistoryGrade", "sys_account_id", h.getSys_account_id()).getJSONObject("data").getString("construction_agent_id");
        UserEntity owner = loginAs("13800000075");
        // Creating the order with the agent id fills in the historiographer's name on the owner's
        // detail screen.
        waitForText(commission("钱氏企业馆", agent), "史官名称：王史官");
        // Index 0 is taken as the order just made; here the owner has only this one order.
        String order = post("/appHistoriographerOrders/selectAllOrders", "sys_account_id", owner.getSys_account_id()).getJSONArray("data").getJSONObject(0).getString("orders_id");
        assertTrue(orderList(1, 0).contains("钱氏企业馆"));
        loginAs("13900000075");
        // The same order shows on tab 0 for the owner (type 1) and for the historiographer (type
        // 2).
        assertTrue(orderList(2, 0).contains("钱氏企业馆"));

        HistoryMuseumOrderDetailActivity d = detail(2, "钱氏企业馆");
        waitForText(d, "等待史官接单");
        assertTrue(texts(d).containsAll(Arrays.asList("用户名称：赵先生", "联系方式：13800000075")));
        d.findViewById(R.id.accept_order).performClick();
        // After the historiographer accepts, the order waits for the user's payment and shows on
        // the owner's tab 1.
        waitForText(d, "待用户付款");
        loginAs("13800000075");
        assertTrue(orderList(1, 1).contains("钱氏企业馆"));
        assertTrue(texts(detail(1, "钱氏企业馆")).containsAll(Arrays.asList("史官名称：王史官", "联系方式：13900000075")));

        // The order's status field is set straight to "4" so the test can skip payment, which
        // cannot succeed in the test environment.
        setStandInFields("horder", "orders_id", order, "status", "4"); // paid (payment itself: payMuseumBuildOrderStaysUnpaidWithoutWeChat)
        loginAs("13900000075");
        d = detail(2, "钱氏企业馆");
        waitForText(d, "进行中");
        d.findViewById(R.id.historiographe_notarize_finish).performClick();
        // The historiographer's finish only moves the order to waiting for the user's
        // confirmation; it does not end it.
        waitForText(d, "史官完成，待用户确认完成");

        loginAs("13800000075");
        commission("孙氏人物馆");
        // After the second commission, index 0 is again expected to be the newest order, the one
        // just made.
        String second = post("/appHistoriographerOrders/selectAllOrders", "sys_account_id", owner.getSys_account_id()).getJSONArray("data").getJSONObject(0).getString("orders_id");
        // Assigning the agent and setting status "1" puts the order in the state where the
        // historiographer can refuse it.
        setStandInFields("horder", "orders_id", second, "construction_agent_id", agent, "status", "1");
        loginAs("13900000075");
        d = detail(2, "孙氏人物馆");
        // Two detail screens load the same order before either acts, so the second one still
        // offers refusal after the first one has refused.
        HistoryMuseumOrderDetailActivity stale = detail(2, "孙氏人物馆");
        d.findViewById(R.id.refuse_order).performClick();
        waitForText(d, "馆已拒绝");
        stale.findViewById(R.id.refuse_order).performClick();
        // The server checks the current status, so the outdated screen's refusal is turned down
        // with a toast instead of refusing twice.
        waitForToast("订单状态已改变，无法拒绝");
        // A refused order shows on the historiographer's tab 3.
        assertTrue(orderList(2, 3).contains("孙氏人物馆"));
    }

    @Test
    public void payMuseumBuildOrderStaysUnpaidWithoutWeChat() throws Exception {
        UserEntity owner = loginAs("13800000076");
        commission("周氏家族馆");
        String order = post("/appHistoriographerOrders/selectAllOrders", "sys_account_id", owner.getSys_account_id()).getJSONArray("data").getJSONObject(0).getString("orders_id");
        setStandInFields("horder", "orders_id", order, "status", "3"); // accepted by a historiographer (trackOrdersHistoriographerAcceptsRefusesFinishes)
        HistoryMuseumOrderDetailActivity d = detail(1, "周氏家族馆");
        d.findViewById(R.id.pay).performClick();
        // Payment is blocked until the contract is signed, even though the order has been
        // accepted.
        assertEquals("请先签订合同", latestToast());
        // Setting contract_status to "4" on the order lets the pay button go through to the
        // payment screen.
        setStandInFields("horder", "orders_id", order, "contract_status", "4"); // the contract came into force (signContractByHandBothParties)
        d = detail(1, "周氏家族馆");
        d.findViewById(R.id.pay).performClick();
        HistoryMuseumOrderPayActivity pay = openNextStarted(HistoryMuseumOrderPayActivity.class);
        assertTrue(texts(pay).containsAll(Arrays.asList("馆名称：周氏家族馆", "500元")));
        pay.findViewById(R.id.weixin_pay).performClick();
        // Without WeChat installed, the pay button only toasts, so the order has to stay unpaid on
        // tab 1.
        assertEquals("不具备支付能力，请确认手机是否安装微信", latestToast());
        assertTrue(orderList(1, 1).contains("周氏家族馆"));
    }

    /** Fills the verify dialog the screen just showed with an SMS code sent to the phone and confirms it. */
    private static void verifyDialog(String phone, String pwd) {
        // The dialog is taken as the latest one shown, so this has to run right after the click
        // that opens it.
        View dlg = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dlg.findViewById(R.id.verification_code_bt).performClick();
        // The code is read from StubServer only after the send toast, which shows that the request
        // has gone out.
        waitForToast("验证码已发送");
        ((EditText) dlg.findViewById(R.id.verification_code)).setText(StubServer.smsCode(phone));
        // A null pwd leaves the password field untouched, for dialogs that ask only for the SMS
        // code.
        if (pwd != null) ((EditText) dlg.findViewById(R.id.pwd)).setText(pwd);
        dlg.findViewById(R.id.confirm).performClick();
    }

    /** Signs the order's contract by hand from its detail screen, as the signed-in party. */
    private static void signContract(HistoryMuseumOrderDetailActivity d, int party, String phone) {
        d.findViewById(R.id.contract).performClick();
        // A one-element array holds the Intent because the lambda can only capture effectively
        // final locals; it is assigned inside the wait and read after it.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted()) != null);
        ContractActivity c = open(ContractActivity.class, next[0]);
        // Both parties' names come from the order: the owner's contact name as party A and the
        // historiographer as party B.
        assertTrue(texts(c).containsAll(Arrays.asList("甲方：赵先生", "乙方：王史官")));
        // Party 1 signs in party A's slot and any other value in party B's slot; the same choice
        // picks the date field below.
        c.findViewById(party == 1 ? R.id.first_party_sign_iv : R.id.second_party_sign_iv).performClick();
        HandWriteActivity pad = openNextStarted(HandWriteActivity.class);
        View paint = pad.findViewById(R.id.paint_view);
        // Three events (down at 10,10, a move to 60,40, up at 90,20, at times 0, 10 and 20) draw a
        // stroke, so the pad has a signature to save.
        paint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 90, 20, 0));
        pad.findViewById(R.id.right_ll).performClick();
        waitUntil(pad::isFinishing);
        TextView date = (TextView) c.findViewById(party == 1 ? R.id.fisrt_party_sign_time : R.id.second_party_sign_time);
        // The date field holds four digits in a row only once the signature has come back from
        // upload; until then saving would miss it.
        waitUntil(() -> date.getText().toString().matches(".*\\d{4}.*")); // the signature is uploaded
        c.findViewById(R.id.right_ll).performClick();
        verifyDialog(phone, null);
        // Saving needs the SMS check; the screen closes only after the code is accepted.
        waitUntil(c::isFinishing);
        assertEquals("保存成功", latestToast());
    }

    @Test
    public void signContractByHandBothParties() throws Exception {
        // The storage permission is granted on the Robolectric application before any screen
        // opens, so the signing flow runs with it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserEntity owner = loginAs("13800000077");
        commission("冯氏家族馆");
        String order = post("/appHistoriographerOrders/selectAllOrders", "sys_account_id", owner.getSys_account_id()).getJSONArray("data").getJSONObject(0).getString("orders_id");
        UserEntity h = historiographer("13900000077", "historiographer_status", "2", "rank", "1");
        String agent = post("/appHistoriographer/selectHistoryGrade", "sys_account_id", h.getSys_account_id()).getJSONObject("data").getString("construction_agent_id");
        // The order is given to the historiographer and set to status "3", the state in which the
        // contract can be signed.
        setStandInFields("horder", "orders_id", order, "construction_agent_id", agent, "status", "3"); // accepted (trackOrdersHistoriographerAcceptsRefusesFinishes)

        loginAs("13800000077");
        HistoryMuseumOrderDetailActivity d = detail(1, "冯氏家族馆");
        signContract(d, 1, "13800000077");
        waitForText(d, "查看合同");
        // With only party A signed, payment stays blocked and the toast names the missing party B
        // signature.
        d.findViewById(R.id.pay).performClick();
        assertEquals("当前合同乙方未签字，请等待乙方签字", latestToast());

        loginAs("13900000077");
        signContract(detail(2, "冯氏家族馆"), 2, "13900000077");
        loginAs("13800000077");
        detail(1, "冯氏家族馆").findViewById(R.id.pay).performClick();
        // Both signatures are still not enough; the contract also has to be put in force.
        assertEquals("当前合同双方已签字，请等待合同审核生效", latestToast());
        // Here contract_status is set on the contract record itself, keyed by orders_id, and then
        // the pay button opens the payment screen.
        setStandInFields("contract", "orders_id", order, "contract_status", "4"); // the platform puts the contract in force
        detail(1, "冯氏家族馆").findViewById(R.id.pay).performClick();
        nextStartedOf(HistoryMuseumOrderPayActivity.class);
    }

    @Test
    public void cancelOrderAndRateFinishedOne() throws Exception {
        UserEntity owner = loginAs("13800000078");
        commission("吴氏家族馆");
        HistoryMuseumOrderDetailActivity d = detail(1, "吴氏家族馆");
        d.findViewById(R.id.cancel_order).performClick();
        CancelOrderActivity cancel = openNextStarted(CancelOrderActivity.class);
        // Waiting for the cause text ensures the cause list has loaded before rows are counted.
        waitForText(cancel, "其他原因"); // the last cause is the user's own words
        RecyclerView causes = (RecyclerView) cancel.findViewById(R.id.recyclerView);
        waitUntil(() -> causes.getChildCount() > 2);
        // Row 2 is the free-text cause, so submitting without text is refused with the prompt for
        // a reason.
        causes.getChildAt(2).performClick();
        cancel.findViewById(R.id.right_ll).performClick();
        assertEquals("请填写取消原因", latestToast());
        ((CountEditText) cancel.findViewById(R.id.content)).setText("改期再建");
        cancel.findViewById(R.id.right_ll).performClick();
        waitUntil(cancel::isFinishing);
        waitForText(d, "用户已取消");
        // The order id comes from the Parcelable "data" extra that started the detail screen, and
        // the server's stored cancellation must hold the typed words.
        assertEquals("改期再建", post("/appHistoriographerOrders/selectOrdersCancel", "orders_id", d.getIntent().<HistoryMuseumOrderEntity>getParcelableExtra("data").getOrders_id()).getJSONObject("data").getString("content"));

        commission("郑氏企业馆");
        String order = post("/appHistoriographerOrders/selectAllOrders", "sys_account_id", owner.getSys_account_id()).getJSONArray("data").getJSONObject(0).getString("orders_id");
        // Status "6" lets the detail screen offer rating.
        setStandInFields("horder", "orders_id", order, "status", "6"); // built and confirmed (trackOrdersHistoriographerAcceptsRefusesFinishes)
        d = detail(1, "郑氏企业馆");
        d.findViewById(R.id.comments).performClick();
        HistoryMuseumOrdersEvaluateActivity rate = openNextStarted(HistoryMuseumOrdersEvaluateActivity.class);
        rate.findViewById(R.id.commit).performClick();
        // Rating without a star choice is refused before the text is checked.
        assertEquals("请先选择星级", latestToast());
        rate.findViewById(R.id.star4).performClick();
        ((CountEditText) rate.findViewById(R.id.content)).setText("馆建得很用心");
        rate.findViewById(R.id.commit).performClick();
        waitUntil(rate::isFinishing);
        // Once rated, the order shows as ended on the same detail screen.
        waitForText(d, "已结束");
    }

    @Test
    public void buyVipWeChatUnpaidBalanceRefusedThenPaid() throws Exception {
        UserEntity user = loginAs("13800000079");
        BuyVipActivity vip = open(BuyVipActivity.class);
        tapRow(vip, R.id.vip_set_meal_price_recy, 0);
        // Row 0 has to be the one-month paid package.
        assertTrue(texts(vip).contains("1个月")); // a paid package, not a trial
        vip.findViewById(R.id.buy).performClick();
        // The id is cleared before paying, so the wait below only ends when the WeChat choice has
        // written a new order id.
        MyApplication.orderID = "";
        pickMenuRow(0);
        waitUntil(() -> !MyApplication.orderID.isEmpty());
        // The server keeps the WeChat order but reports it unpaid, since no payment took place.
        assertEquals("订单未支付", post("/appWeiXin/selectNumber", "number", MyApplication.orderID).getString("message"));
        vip.findViewById(R.id.buy).performClick();
        // Menu row 1 pays from the balance, which starts empty here, so the purchase is refused.
        pickMenuRow(1);
        waitForToast("余额不足");

        // With 20.00 in the balance the purchase goes through and 2.00 is left, so the one-month
        // package costs 18.00.
        setStandInFields("user", "sys_account_id", user.getSys_account_id(), "_balance", "20.00");
        vip.findViewById(R.id.buy).performClick();
        pickMenuRow(1);
        waitUntil(vip::isFinishing);
        assertEquals("购买会员成功", latestToast());
        // The cached user has to be marked VIP after the purchase, without a new sign-in.
        assertTrue(UserDataCache.getUser(RuntimeEnvironment.getApplication()).isVIP());
        assertEquals("2.00", post("/appHistoriographerOrders/selectBalanceMoney", "sys_account_id", user.getSys_account_id()).getJSONObject("data").getString("available_balance"));
    }

    @Test
    public void mySpaceBuyMoreOrExchangePoints() throws Exception {
        UserEntity user = loginAs("13800000080");
        MySpace20190929Activity space = open(MySpace20190929Activity.class);
        // A new account starts with 1024.00 of space.
        waitForText(space, "1024.00");
        assertTrue(texts(space).containsAll(Arrays.asList("总空间", "剩余空间", "可用空间")));
        space.findViewById(R.id.buy_space_bt).performClick();
        BuySapceActivity buy = openNextStarted(BuySapceActivity.class);
        tapRow(buy, R.id.recyclerView, 1);
        buy.findViewById(R.id.buy).performClick();
        // Row 1 with the default payment route needs WeChat, so it only toasts.
        assertEquals("不具备支付能力，请确认手机是否安装微信", latestToast());
        // the 10元 package paid from the balance adds its space
        setStandInFields("user", "sys_account_id", user.getSys_account_id(), "_balance", "10.00");
        tapRow(buy, R.id.recyclerView, 0);
        buy.findViewById(R.id.balance_pay_way).performClick();
        buy.findViewById(R.id.buy).performClick();
        waitUntil(buy::isFinishing);
        assertEquals("0.00", post("/appHistoriographerOrders/selectBalanceMoney", "sys_account_id", user.getSys_account_id()).getJSONObject("data").getString("available_balance"));
        tapOnMeTab("空间管理");
        MySapceActivity mySpace = openNextStarted(MySapceActivity.class);
        waitForText(mySpace, "1025.00");
        clickById(mySpace, R.id.right_ll);
        // The menu on the space screen is a popup window, reached through Robolectric's latest
        // popup rather than through the activity's views.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.integral).performClick();
        IntegralExchangeSpaceActivity points = openNextStarted(IntegralExchangeSpaceActivity.class);
        ListView lv = (ListView) points.findViewById(R.id.titleList);
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        // performItemClick with a null view selects by position; row 1 costs more points than the
        // account has.
        lv.performItemClick(null, 1, 1);
        points.findViewById(R.id.buy).performClick();
        waitForToast("积分不足");
        lv.performItemClick(null, 0, 0);
        points.findViewById(R.id.buy).performClick();
        waitForToast("操作成功");
        // Row 0 is paid with points and adds 100.00, taking the space from 1025.00 to 1125.00 on a
        // freshly opened screen.
        waitForText(open(MySapceActivity.class), "1125.00");
    }

    @Test
    public void balanceRecordsAndWithdrawWithEncryptedPayPassword() throws Exception {
        UserEntity user = loginAs("13800000081");
        AccountMoneyActivity money = open(AccountMoneyActivity.class);
        waitForText(money, "￥0.00");
        money.findViewById(R.id.take_money_tv).performClick();
        // An empty balance is below the 10 yuan minimum, so withdrawal is refused before any
        // screen opens.
        waitForToast("账户余额不足10元，无法提现");

        // the pay password travels RSA-encrypted; the stand-in reads it back to check the withdrawal
        SetPayPwdActivity set = open(SetPayPwdActivity.class);
        set.findViewById(R.id.verification_code_bt).performClick();
        // The code is read only once StubServer has one for this phone; typing it earlier would
        // leave the field empty.
        waitUntil(() -> StubServer.smsCode("13800000081") != null);
        ((EditText) set.findViewById(R.id.verification_code)).setText(StubServer.smsCode("13800000081"));
        ((EditText) set.findViewById(R.id.pwd)).setText("135790");
        ((EditText) set.findViewById(R.id.pwd_agin)).setText("135790");
        set.findViewById(R.id.commit).performClick();
        waitForToast("设置成功");
        // Setting the password starts the balance screen, which is the sign that it was accepted.
        waitUntil(() -> { Intent i = nextStarted(); return i != null && AccountMoneyActivity.class.getName().equals(i.getComponent().getClassName()); });

        // A balance of 100.00 passes the 10 yuan minimum.
        setStandInFields("user", "sys_account_id", user.getSys_account_id(), "_balance", "100.00");
        money = open(AccountMoneyActivity.class);
        waitForText(money, "￥100.00");
        money.findViewById(R.id.take_money_tv).performClick();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted()) != null);
        WithdrawCashActivity cash = open(WithdrawCashActivity.class, next[0]);
        ((EditText) cash.findViewById(R.id.account)).setText("wx_13800000081");
        ((EditText) cash.findViewById(R.id.money_et)).setText("30");
        cash.findViewById(R.id.commit).performClick();
        // The dialog view is kept here so that the retry below can reuse the same fields after
        // verifyDialog has returned.
        View dlg = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A wrong password with a valid code fails on the password check only.
        verifyDialog("13800000081", "246810");
        waitForToast("交易密码不正确");
        ((EditText) dlg.findViewById(R.id.pwd)).setText("135790"); // the same SMS code, the right password
        dlg.findViewById(R.id.confirm).performClick();
        waitUntil(cash::isFinishing);
        assertEquals("申请提现成功，请等待客服审核提现", latestToast());
        money = open(AccountMoneyActivity.class);
        // The 30 requested leaves 100.00 − 30 = 70.00 in the balance while the request waits.
        waitForText(money, "￥70.00");
        money.findViewById(R.id.take_money_tv).performClick();
        // While one withdrawal is pending, a second one is refused.
        waitForToast("当前有提现正在处理中，请稍后再提现");
        // a fan's tip on a story is income
        UserEntity fan = loginAs("13800000082");
        setStandInFields("user", "sys_account_id", fan.getSys_account_id(), "_balance", "5.00");
        // The story belongs to the withdrawing user, so the fan's tip is credited to that account.
        String story = post("/appStory/insertUserStory", "sys_account_id", user.getSys_account_id(), "timeline_event_title", "老宅记")
                .getJSONObject("data").getString("timeline_event_id");
        // The fan pays 5 from a balance of 5.00, with event_id naming the story and account_id the
        // receiver.
        post("/appPay/balancePayPrepayOrder", "payType", "2", "event_id", story, "sys_account_id", fan.getSys_account_id(),
                "account_id", user.getSys_account_id(), "money", "5", "reward_type", "1"); // as RewardActivity pays it
        // The old balance screen is reused after signing back in; its records button opens the
        // list for the signed-in user.
        loginAs("13800000081");
        money.findViewById(R.id.transaction_record_tv).performClick();
        MoneyRecordActivity records = openNextStarted(MoneyRecordActivity.class);
        waitForText(records, "提现申请中");
        // The list has to show the pending withdrawal and the tip, with the story title, the fan's
        // nickname and +5.00.
        assertTrue(texts(records).containsAll(Arrays.asList("赞赏：老宅记", fan.getNickname(), "+5.00")));
    }
}
