/*
 * Drives the ancestral-hall screens end to end under Robolectric. It seeds data through post calls
 * and setStandInFields, then checks both what the activities show and what the same endpoints
 * return afterwards. Tests log in with loginAs and create halls with hall, with approvedHall or
 * through the create screen. Each tap is followed to the activity it starts with openNextStarted,
 * so the steps must run in the order written. Loading is asynchronous, so checks wait with
 * waitUntil, waitForText or waitForToast instead of reading views at once. The helpers inRow,
 * dialogButton, foundHalls and pager find the row, dialog or pager page that holds a given text.
 */
package com.example.kstxservice.jobs;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.AppTestBase;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.entity.AncestralHallEntity;
import com.example.kstxservice.ui.AncestralAuthActivity;
import com.example.kstxservice.ui.AncestralDoorActivity;
import com.example.kstxservice.ui.AncestralHallBuildMoneyActivity;
import com.example.kstxservice.ui.AncestralHallAttentionUserActivity;
import com.example.kstxservice.ui.AncestralHallMemberManagerActivity;
import com.example.kstxservice.ui.AncestralHallShareActivity;
import com.example.kstxservice.ui.AncestralMessageActivity;
import com.example.kstxservice.ui.NotificationActivity;
import com.example.kstxservice.ui.AncestralHallRowManagerActivity;
import com.example.kstxservice.ui.AncestralHallSelectFamilyMemberActivity;
import com.example.kstxservice.ui.AncestralHallSetActivity;
import com.example.kstxservice.ui.AncestralHallTabletActivity;
import com.example.kstxservice.ui.CreateAncestralMemberActivity;
import com.example.kstxservice.ui.HandWriteActivity;
import com.example.kstxservice.ui.AncestralHallBuildProgressDetailActivity;
import com.example.kstxservice.ui.AncestralTributeListActivity;
import com.example.kstxservice.ui.AncestralTributeRankActivity;
import com.example.kstxservice.ui.AncestralTributeRecordActivity;
import com.example.kstxservice.ui.CreateAndEditAncestralHallActivity;
import com.example.kstxservice.ui.Main20190510Activity;
import com.example.kstxservice.ui.MyAncestralListActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.fragment.FoundFragment;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ancestral halls, worship, tributes, settings, tablets, followers and notices. */
@Config(qualifiers = "h2000dp")
public class AncestralHallJobsTest extends AppTestBase {

    /** A hall whose fundraising the platform approved, expecting 3000 yuan. */
    private static String approvedHall(UserEntity owner, String title) throws Exception {
        // The hall is created with fundraising on and a 3000 expectation. Its apply_status and
        // isAuthPass fields are then overwritten so it reads as approved without the settings
        // screens. seeTributeRecordsAndRanking relies on the 3000 when it expects 2900 left after
        // a 100 payment.
        String id = hall(owner, title, "is_open_collect_money", "1", "total_expect_money", "3000").getString("temple_id");
        setStandInFields("temple", "temple_id", id, "apply_status", "2", "isAuthPass", "true");
        return id;
    }

    // ------------------------------------------------------------ helpers

    /** The view with the id in the list row that shows the text. */
    private static View inRow(View root, String text, int id) {
        View v = viewWithText(root, text);
        // The failure message lists every text on screen, so a missing row is easy to diagnose.
        if (v == null) throw new AssertionError("no " + text + " in " + texts(root));
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v.findViewById(id);
    }

    /** Taps the text in the last dialog still showing it (a progress dialog may come after it). */
    private static void dialogButton(String text) {
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches newest first and skips dialogs that are dismissed or lack the text. A progress
        // dialog shown after the target therefore does not catch the tap.
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && viewWithText(shown.get(i).getWindow().getDecorView(), text) != null) {
                tapText(shown.get(i).getWindow().getDecorView(), text);
                return;
            }
        // Reached only when no showing dialog contains the text.
        throw new AssertionError("no dialog shows " + text);
    }

    /** A hall kept by the stand-in, as CreateAndEditAncestralHallActivity sends it. */
    private static JSONObject hall(UserEntity owner, String title, String... more) throws Exception {
        // The default fields come first and the caller's name/value pairs are appended after them.
        // For example, hall(me, "王氏宗祠", "shared_flg", "1") sends shared_flg twice, and the tests
        // expect the appended value to take effect.
        List<String> p = new ArrayList<>(Arrays.asList("create_temple_sys_account_id", owner.getSys_account_id(), "title", title,
                "cover_path", "FsCover", "shared_flg", "0", "address", "广东省广州市"));
        p.addAll(Arrays.asList(more));
        // Returns only the data object; callers read temple_id from it.
        return post("/appTemple/insertTempleMessage", p.toArray(new String[0])).getJSONObject("data");
    }

    /** The Found tab's ancestral-hall page, once it shows the hall. */
    private static View foundHalls(String title) {
        Main20190510Activity main = open(Main20190510Activity.class);
        // The pager only appears once the Found tab is selected and laid out, hence the wait
        // before reading it.
        main.selectTab(Main20190510Activity.FOUND);
        View decor = main.getWindow().getDecorView();
        waitUntil(() -> pager(decor) != null);
        ViewPager p = pager(decor);
        p.setCurrentItem(FoundFragment.ANCESTRAL_HALL_FRAGMENT);
        // The fragment is taken from the adapter so its view can be polled until the hall's title
        // appears, which shows the list has loaded.
        Fragment f = ((FragmentPagerAdapter) p.getAdapter()).getItem(FoundFragment.ANCESTRAL_HALL_FRAGMENT);
        waitUntil(() -> f.getView() != null && texts(f.getView()).contains(title));
        return f.getView();
    }

    /**
     * Depth-first search for the first ViewPager that is shown, skipping hidden pagers of other
     * tabs. A shown pager is returned before its own children are searched. Returns null when none
     * is shown yet, which the wait in foundHalls allows for.
     */
    private static ViewPager pager(View v) {
        if (v instanceof ViewPager && v.isShown()) return (ViewPager) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = pager(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        return null;
    }

    // ------------------------------------------------------------ hall lists, create and edit

    @Test
    public void listHallsThenDeleteOrUnfollow() throws Exception {
        // Two users are needed. Halls by other test what the Found list shows to me, halls by me
        // fill the created tab, and one of other's halls is followed by me for the followed tab.
        UserEntity other = loginAs("13700001061");
        hall(other, "陈氏宗祠");
        hall(other, "李氏家庙", "shared_flg", "1");
        UserEntity me = loginAs("13700001062");
        hall(me, "王氏宗祠", "shared_flg", "1");
        hall(me, "王氏支祠", "shared_flg", "1");
        String followed = hall(other, "林氏大宗祠").getString("temple_id");
        // Type 6 is the value these tests send to follow a hall;
        // followHallReadNoticesAndShareInvitation uses the same pair.
        post("/appusercollect/insertUserCollect", "sys_account_id", me.getSys_account_id(), "event_id", followed, "type", "6");

        View found = foundHalls("林氏大宗祠");
        waitUntil(() -> texts(found).contains("林氏大宗祠") && texts(found).contains("陈氏宗祠"));
        // 李氏家庙 was created with shared_flg 1 and is expected to stay out of the Found list, while
        // 陈氏宗祠 with the default 0 shows.
        assertFalse(texts(found).contains("李氏家庙"));
        tapText(found, "陈氏宗祠");
        // Tapping a hall in the list is expected to start its door screen.
        nextStartedOf(AncestralDoorActivity.class);

        MyAncestralListActivity mine = open(MyAncestralListActivity.class);
        waitForText(mine, "王氏支祠");
        assertTrue(texts(mine).contains("王氏宗祠"));
        View created = mine.getWindow().getDecorView();
        // The more_action of this particular row opens a menu, and idling the looper lets that
        // menu show before a row is picked.
        inRow(created, "王氏支祠", R.id.more_action).performClick();
        idleMainLooper();
        pickMenuRow("删除");
        // Deletion asks for confirmation; without it the row would stay.
        confirmLatestDialog();
        waitUntil(() -> !texts(mine).contains("王氏支祠"));
        // Only the chosen row goes; its sibling remains.
        assertTrue(texts(mine).contains("王氏宗祠"));

        ((ViewPager) mine.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Page 1 of the pager lists followed halls. Unfollowing here should empty it both on
        // screen and in the select_type 2 query below.
        waitForText(mine, "林氏大宗祠");
        inRow(created, "林氏大宗祠", R.id.more_action).performClick();
        idleMainLooper();
        pickMenuRow("取消关注");
        waitUntil(() -> !texts(mine).contains("林氏大宗祠"));
        assertTrue(post("/appTemple/selectUserOrAttentionTempleList", "sys_account_id", me.getSys_account_id(), "select_type", "2")
                .getJSONArray("data").isEmpty());
    }

    @Test
    public void createAndEditHall() throws Exception {
        loginAs("13700001071");
        MyAncestralListActivity mine = open(MyAncestralListActivity.class);
        clickById(mine, R.id.add);
        CreateAndEditAncestralHallActivity create = openNextStarted(CreateAndEditAncestralHallActivity.class);
        typeInto(create, R.id.name_et, "赵氏宗祠");
        clickById(create, R.id.right_ll);
        // With a name but no cover, the cover check fires first.
        assertEquals("请添加背景图片", latestToast());
        clickById(create, R.id.cover_tips);
        pickNewImage(create);
        typeInto(create, R.id.name_et, "");
        // The click is repeated until the empty-name toast is the latest one. This way the check
        // does not depend on when the picked cover takes effect.
        waitUntil(() -> {
            clickById(create, R.id.right_ll);
            return "请输入祠堂名称".equals(latestToast());
        });
        typeInto(create, R.id.name_et, "赵氏宗祠");
        // Toggling the privacy option before saving is what the edit screen later shows as
        // share_secret_select being visible.
        clickById(create, R.id.share_secret_tips);
        clickById(create, R.id.right_ll);
        // A successful save finishes the create screen, and the list then picks up the new hall.
        waitUntil(create::isFinishing);
        waitForText(mine, "赵氏宗祠");

        inRow(mine.getWindow().getDecorView(), "赵氏宗祠", R.id.more_action).performClick();
        idleMainLooper();
        pickMenuRow("编辑");
        CreateAndEditAncestralHallActivity edit = openNextStarted(CreateAndEditAncestralHallActivity.class);
        assertEquals("赵氏宗祠", ((EditText) edit.findViewById(R.id.name_et)).getText().toString());
        // The saved privacy choice is reloaded into the edit form.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.share_secret_select).getVisibility());
        typeInto(edit, R.id.name_et, "赵氏总祠");
        clickById(edit, R.id.right_ll);
        waitUntil(edit::isFinishing);
        waitForText(mine, "赵氏总祠");
        // Editing renames the hall in place instead of adding a second one.
        assertFalse(texts(mine).contains("赵氏宗祠"));
    }

    // ------------------------------------------------------------ worship, tribute records and ranking

    @Test
    public void enterHallAndOfferTributes() throws Exception {
        // Another user owns the hall, so me only worships there.
        approvedHall(loginAs("13700001081"), "周氏宗祠");
        UserEntity me = loginAs("13700001082");
        tapText(foundHalls("周氏宗祠"), "周氏宗祠");
        AncestralDoorActivity door = openNextStarted(AncestralDoorActivity.class);
        waitForText(door, "奠基");
        // The door's end figure reads 1000 before any tribute.
        assertEquals("1000", ((TextView) door.findViewById(R.id.progress_end_num)).getText().toString());
        clickById(door, R.id.left_tribute_bg);
        AncestralTributeListActivity tributes = openNextStarted(AncestralTributeListActivity.class);
        waitForText(tributes, "石狮子");
        View list = tributes.getWindow().getDecorView();
        // Each payment path is first tried with an empty account. WeChat is refused by its
        // install-check toast, while points and balance are refused with their own toasts.
        inRow(list, "石狮子", R.id.buy_or_show_plate).performClick();
        pickMenuRow("微信支付");
        assertEquals("不具备支付能力，请确认手机是否安装微信", latestToast());
        inRow(list, "石狮子", R.id.buy_or_show_plate).performClick();
        pickMenuRow("积分兑换");
        waitForToast("积分不足");
        inRow(list, "石狮子", R.id.buy_or_show_plate).performClick();
        pickMenuRow("账户余额支付");
        waitForToast("余额不足");

        // Funds are written directly on the user record: a 150.00 balance and 600 points.
        setStandInFields("user", "sys_account_id", me.getSys_account_id(), "_balance", "150.00", "_integral", "600");
        inRow(list, "石狮子", R.id.buy_or_show_plate).performClick();
        pickMenuRow("账户余额支付");
        // Paid from balance. The assertion at the end expects 150.00 - 100 = 50.00 left, so 石狮子
        // costs 100 here.
        waitForToast("支付成功");
        inRow(list, "香炉", R.id.buy_or_show_plate).performClick();
        pickMenuRow("积分兑换");
        // The wait ends once the door's middle-left slot carries a view_tag, which is the sign
        // used here that the door behind this screen has refreshed.
        waitUntil(() -> door.findViewById(R.id.middle_left_tribute_bg).getTag(R.id.view_tag) != null);
        // The start figure moves to 100 after the balance tribute.
        assertEquals("100", ((TextView) door.findViewById(R.id.progress_start_num)).getText().toString());
        clickById(door, R.id.left_tribute_bg);
        // Tapping the left slot now shows a dialog naming its guard role instead of opening the
        // tribute list.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("镇守祠堂"));
        // Reads the balance back from the server: 150.00 minus the 100 paid.
        assertEquals("50.00", post("/appHistoriographerOrders/selectBalanceMoney", "sys_account_id", me.getSys_account_id())
                .getJSONObject("data").getString("available_balance"));
    }

    @Test
    public void seeTributeRecordsAndRanking() throws Exception {
        String id = approvedHall(loginAs("13700001091"), "吴氏宗祠");
        UserEntity first = loginAs("13700001092"), second = loginAs("13700001093");
        setStandInFields("user", "sys_account_id", first.getSys_account_id(), "_balance", "100");
        setStandInFields("user", "sys_account_id", second.getSys_account_id(), "_integral", "500");
        // Tribute 4 is bought with balance and tribute 5 with 500 points, both with flag 0,
        // directly through the endpoints. The records below expect them as the 100-yuan 石狮子 and
        // the 500-point 香炉.
        post("/appPay/balancePayProp", "sys_account_id", first.getSys_account_id(), "tribute_id", "4", "temple_id", id, "flag", "0");
        post("/appIntegarlSize/integralExchangeProp", "sys_account_id", second.getSys_account_id(), "tribute_id", "5", "temple_id", id,
                "integral", "500", "flag", "0");

        tapText(foundHalls("吴氏宗祠"), "吴氏宗祠");
        AncestralDoorActivity door = openNextStarted(AncestralDoorActivity.class);
        waitForText(door, "奠基");
        clickById(door, R.id.query_progress);
        AncestralHallBuildProgressDetailActivity detail = openNextStarted(AncestralHallBuildProgressDetailActivity.class);
        waitForText(detail, "100元");
        // Of the 3000 expected, 100 is raised and 3000 - 100 = 2900 remains, so the 500 points add
        // nothing to the money figures.
        assertTrue(texts(detail).contains("2900元"));
        clickById(detail, R.id.record_cl);
        AncestralTributeRecordActivity records = openNextStarted(AncestralTributeRecordActivity.class);
        waitForText(records, "供奉了100元的石狮子");
        assertTrue(texts(records).contains("供奉了500积分的香炉"));
        clickById(records, R.id.rank_cl);
        AncestralTributeRankActivity rank = openNextStarted(AncestralTributeRankActivity.class);
        waitForText(rank, first.getNickname());
        List<String> t = texts(rank);
        // The balance payer is expected above the points payer. The text list is in screen order,
        // so a smaller index means higher in the ranking.
        assertTrue(t.toString(), t.indexOf(first.getNickname()) < t.indexOf(second.getNickname()));
    }

    // ------------------------------------------------------------ settings, authorization and fundraising

    @Test
    public void openFundraisingWithSignedAuthorization() throws Exception {
        UserEntity me = loginAs("13700001101");
        // A fresh hall with no fundraising or approval, so the door offers 开通筹建.
        String id = hall(me, "郑氏宗祠").getString("temple_id");
        MyAncestralListActivity mine = open(MyAncestralListActivity.class);
        tapText(mine, "郑氏宗祠");
        AncestralDoorActivity door = openNextStarted(AncestralDoorActivity.class);
        waitForText(door, "开通筹建");
        clickById(door, R.id.open_build_cl);
        AncestralHallSetActivity set = openNextStarted(AncestralHallSetActivity.class);
        waitForText(set, "未认证");
        clickById(set, R.id.open_build_status);
        clickById(set, R.id.right_ll);
        // Turning fundraising on and saving without a signed authorization is refused.
        assertEquals("开通授权时，需要认证并授权签字", latestToast());

        clickById(set, R.id.auth_flag);
        AncestralAuthActivity auth = openNextStarted(AncestralAuthActivity.class);
        assertTrue(texts(auth).contains("委托日期：未签字"));
        clickById(auth, R.id.auth_img);
        // Storage permission is granted before the signature pad is taken from the started
        // activities.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HandWriteActivity pad = openNextStarted(HandWriteActivity.class);
        clickById(pad, R.id.right_ll);
        // Saving an empty pad toasts and closes it, so the pad must be opened again for a real
        // signature.
        assertEquals("没有写入任何文字", latestToast());
        assertTrue(pad.isFinishing());
        clickById(auth, R.id.auth_img);
        pad = openNextStarted(HandWriteActivity.class);
        View paint = pad.findViewById(R.id.paint_view);
        // A down, move and up sequence draws one stroke, so the pad has something to save.
        paint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 30, 20, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 10, 0));
        clickById(pad, R.id.right_ll);
        // The signing date appears once the signature is saved; the prefix check avoids pinning
        // the exact date.
        waitUntil(() -> texts(auth).stream().anyMatch(t -> t.startsWith("委托日期：2")));
        clickById(auth, R.id.right_ll);
        // The settings screen now reports signed but still not authenticated.
        waitForText(set, "已签字，未认证");

        clickById(set, R.id.money_flag);
        AncestralHallBuildMoneyActivity amount = openNextStarted(AncestralHallBuildMoneyActivity.class);
        typeInto(amount, R.id.money_et, "15");
        clickById(amount, R.id.save);
        // 15 is not a multiple of 10 and is rejected; 3000 passes.
        assertEquals("请输入10的倍数", latestToast());
        typeInto(amount, R.id.money_et, "3000");
        clickById(amount, R.id.save);
        waitForText(set, "3000");
        clickById(set, R.id.right_ll);
        // Saving the settings sends the application, and the door then shows it as pending.
        waitUntil(set::isFinishing);
        waitForText(door, "申请开通中");
        JSONObject saved = post("/appTemple/selectTempleSetMessage", "temple_id", id).getJSONObject("data");
        // apply_status 1 matches the pending state shown at the door, and a signature path was
        // stored.
        assertEquals("1", saved.getString("apply_status"));
        assertEquals("3000", saved.getString("total_expect_money"));
        assertFalse(saved.getString("signature_path").isEmpty());

        // the platform approves: the hall's fundraising shows at its door
        setStandInFields("temple", "temple_id", id, "apply_status", "2");
        // The door is opened anew with the hall record as its intent extra. That extra still holds
        // apply_status 1, so the approved view below comes from what the door loads for that
        // temple.
        door = open(AncestralDoorActivity.class, new Intent(RuntimeEnvironment.getApplication(), AncestralDoorActivity.class)
                .putExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY, JSON.parseObject(saved.toJSONString(), AncestralHallEntity.class)));
        waitForText(door, "奠基");
        // Once approved, the open-fundraising entry is hidden.
        assertEquals(View.GONE, door.findViewById(R.id.open_build_cl).getVisibility());
    }

    // ------------------------------------------------------------ tablet rows and enshrined ancestors

    private static void addMember(AncestralHallMemberManagerActivity members, String name, String dday) {
        clickById(members, R.id.add);
        CreateAncestralMemberActivity create = openNextStarted(CreateAncestralMemberActivity.class);
        // The name is typed, and the death day is set directly on its TextView without any picker.
        typeInto(create, R.id.name, name);
        ((TextView) create.findViewById(R.id.dday_day)).setText(dday);
        clickById(create, R.id.right_ll);
        waitUntil(create::isFinishing);
        waitForText(members, name);
    }

    @Test
    public void manageTabletRowsAndAncestors() throws Exception {
        UserEntity me = loginAs("13700001111");
        // A family tree with two members of sex 1 and 2 supplies the people offered by the
        // select-from-family screen.
        String tree = post("/appCreateFamilyTree/createFamilyTree", "sys_account_id", me.getSys_account_id(), "title", "冯氏家谱",
                "username", "冯德").getJSONObject("data").getString("family_tree_id");
        post("/appuseredit/memberedit", "sys_account_id", me.getSys_account_id(), "family_tree_id", tree, "username", "冯太公", "sex", "1");
        post("/appuseredit/memberedit", "sys_account_id", me.getSys_account_id(), "family_tree_id", tree, "username", "冯太婆", "sex", "2");
        // The user is loaded again after the tree and its members exist, before the hall is
        // created.
        me = loginAs("13700001111");
        hall(me, "冯氏宗祠");
        MyAncestralListActivity mine = open(MyAncestralListActivity.class);
        tapText(mine, "冯氏宗祠");
        AncestralDoorActivity door = openNextStarted(AncestralDoorActivity.class);
        clickById(door, R.id.goin_ancestralhall);
        AncestralHallTabletActivity tablet = openNextStarted(AncestralHallTabletActivity.class);
        // A new hall has no rows, which the tablet reports as a toast.
        waitForToast("暂无排位，可在排位管理中添加");
        clickById(tablet, R.id.row_manager);
        AncestralHallRowManagerActivity rows = openNextStarted(AncestralHallRowManagerActivity.class);
        clickById(rows, R.id.add);
        // The first row added shows as 祖宗 and the second as 1排; the members below go into 1排.
        dialogButton("确定");
        waitForText(rows, "祖宗");
        clickById(rows, R.id.add);
        dialogButton("确定");
        waitForText(rows, "1排");
        assertTrue(texts(rows).contains("祖宗"));
        tapText(rows, "1排");
        AncestralHallMemberManagerActivity members = openNextStarted(AncestralHallMemberManagerActivity.class);
        addMember(members, "冯大", "1950-03-01");
        addMember(members, "冯二", "1960-05-02");

        clickById(members, R.id.add);
        CreateAncestralMemberActivity create = openNextStarted(CreateAncestralMemberActivity.class);
        clickById(create, R.id.select_from_family_member);
        AncestralHallSelectFamilyMemberActivity family = openNextStarted(AncestralHallSelectFamilyMemberActivity.class);
        waitForText(family, "冯太公（男）");
        // Sex 1 is listed as 男 and sex 2 as 女.
        assertTrue(texts(family).contains("冯太婆（女）"));
        // Picking a family member adds them to the row without saving the form.
        tapText(family, "冯太公（男）");
        waitForText(members, "冯太公");

        tapText(members, "冯二");
        pickMenuRow("编辑");
        CreateAncestralMemberActivity edit = openNextStarted(CreateAncestralMemberActivity.class);
        typeInto(edit, R.id.name, "冯二郎");
        clickById(edit, R.id.right_ll);
        waitForText(members, "冯二郎");
        tapText(members, "冯二郎");
        // Moving up puts 冯二郎 ahead of 冯大, which is checked by their order in the screen's texts.
        pickMenuRow("上移");
        waitUntil(() -> { List<String> t = texts(members); return t.indexOf("冯二郎") >= 0 && t.indexOf("冯二郎") < t.indexOf("冯大"); });
        tapText(members, "冯大");
        pickMenuRow("删除");
        confirmLatestDialog();
        waitUntil(() -> !texts(members).contains("冯大"));
        // the tablet shows the row as the stand-in keeps it, first member first
        waitUntil(() -> texts(tablet).contains("冯二郎之位") && !texts(tablet).contains("冯大之位"));
    }

    // ------------------------------------------------------------ followers, notices and the invitation card

    @Test
    public void followHallReadNoticesAndShareInvitation() throws Exception {
        UserEntity owner = loginAs("13700001121");
        // deathday_notify 1, together with an ancestor who has a death day, sets up the notice
        // that me reads later.
        String id = hall(owner, "蒋氏宗祠", "deathday_notify", "1").getString("temple_id");
        // The row and member are inserted through the endpoints, so the tablet has content without
        // the owner's screens.
        String row = post("/appAncestralTemple/insertAncestralTempleHallRow", "temple_id", id, "create_account_id", owner.getSys_account_id())
                .getJSONObject("data").getString("ancestral_hall_row_id");
        post("/appAncestralTemple/insertAncestralTempleMessage", "temple_id", id, "ancestral_hall_row_id", row, "type", "1",
                "add_member_id", owner.getSys_account_id(), "ancestral_member_name", "蒋公", "ancestral_member_dday", "1930-04-05");
        UserEntity fan = loginAs("13700001122");
        // fanCollect keeps the follow's collect_id so the fan can unfollow later.
        String fanCollect = post("/appusercollect/insertUserCollect", "sys_account_id", fan.getSys_account_id(), "event_id", id, "type", "6")
                .getJSONObject("data").getString("collect_id");
        UserEntity me = loginAs("13700001123");

        tapText(foundHalls("蒋氏宗祠"), "蒋氏宗祠");
        AncestralDoorActivity door = openNextStarted(AncestralDoorActivity.class);
        clickById(door, R.id.goin_ancestralhall);
        AncestralHallTabletActivity tablet = openNextStarted(AncestralHallTabletActivity.class);
        waitForText(tablet, "蒋公");
        // A visitor is not shown row management.
        assertEquals(View.GONE, tablet.findViewById(R.id.row_manager).getVisibility());
        clickById(tablet, R.id.attention_user);
        AncestralHallAttentionUserActivity followers = openNextStarted(AncestralHallAttentionUserActivity.class);
        waitForText(followers, fan.getNickname());
        // The attention button reads 关注 while me does not follow and 取消关注 after following, which
        // also adds me to the list.
        assertEquals("关注", ((TextView) followers.findViewById(R.id.attention)).getText().toString());
        clickById(followers, R.id.attention);
        waitForText(followers, me.getNickname());
        assertEquals("取消关注", ((TextView) followers.findViewById(R.id.attention)).getText().toString());

        NotificationActivity notices = open(NotificationActivity.class);
        clickById(notices, R.id.ancestral);
        AncestralMessageActivity messages = openNextStarted(AncestralMessageActivity.class);
        waitForText(messages, "您关注的蒋氏宗祠中的蒋公");
        // The notice's action opens the hall's tablet.
        tapText(messages, "点击进行供奉");
        nextStartedOf(AncestralHallTabletActivity.class);

        // Unfollowing removes me and resets the button.
        clickById(followers, R.id.attention);
        waitUntil(() -> !texts(followers).contains(me.getNickname()));
        assertEquals("关注", ((TextView) followers.findViewById(R.id.attention)).getText().toString());
        // the last follower leaves too: pulled down, the list shows no one
        post("/appusercollect/cancelUserCollect", "collect_id", fanCollect, "sys_account_id", fan.getSys_account_id());
        ((PullLoadMoreRecyclerView) followers.findViewById(R.id.recycler)).refresh();
        // The list changes only after the refresh, since the fan left through the endpoint and not
        // through this screen.
        waitUntil(() -> !texts(followers).contains(fan.getNickname()));
        // With both follows gone, the selectTempleMessageList query for me is also expected to
        // return nothing.
        assertTrue(post("/appTemple/selectTempleMessageList", "sys_account_id", me.getSys_account_id()).getJSONArray("data").isEmpty());

        clickById(door, R.id.right_ll);
        AncestralHallShareActivity share = openNextStarted(AncestralHallShareActivity.class);
        // The QR image is awaited; the wait ends when the ImageView has a drawable.
        waitUntil(() -> ((ImageView) share.findViewById(R.id.qrcode)).getDrawable() != null);
        assertTrue(texts(share.findViewById(R.id.content_cl)).contains("邀请您加入《蒋氏宗祠》"));
        // The QR code sits inside content_cl, the same part that carries the invitation text.
        assertTrue(share.findViewById(R.id.content_cl).findViewById(R.id.qrcode) != null);
    }
}
