package com.example.kstxservice.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.luck.picture.lib.entity.LocalMedia;

import stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J106-J112: ancestral halls, worship, tributes, settings, tablets, followers and notices. */
@Config(qualifiers = "h2000dp")
public class AncestralHallJobsTest extends AppTestBase {
    private File state;

    /** The stand-in keeps its data in a file here, so a test can give a user points or money. */
    @Before
    public void standInOnFile() throws Exception {
        StubServer.stop();
        state = File.createTempFile("stub-state", ".json");
        state.delete();
        StubServer.useAsProxy(StubServer.start(0, state));
    }

    @After
    public void stopStandIn() {
        StubServer.stop();
    }

    /** Test fixture in the stand-in's own data: sets fields of a record. */
    private void fix(String coll, String idField, String id, String... fieldValues) throws Exception {
        StubServer.stop();
        JSONObject s = JSON.parseObject(new String(Files.readAllBytes(state.toPath()), StandardCharsets.UTF_8));
        for (Object o : s.getJSONObject("colls").getJSONArray(coll))
            if (id.equals(((JSONObject) o).getString(idField)))
                for (int i = 0; i + 1 < fieldValues.length; i += 2) ((JSONObject) o).put(fieldValues[i], fieldValues[i + 1]);
        Files.write(state.toPath(), s.toJSONString().getBytes(StandardCharsets.UTF_8));
        StubServer.useAsProxy(StubServer.start(0, state));
    }

    /** A hall whose fundraising the platform approved, expecting 3000 yuan. */
    private String approvedHall(UserEntity owner, String title) throws Exception {
        String id = hall(owner, title, "is_open_collect_money", "1", "total_expect_money", "3000").getString("temple_id");
        fix("temple", "temple_id", id, "apply_status", "2", "isAuthPass", "true");
        return id;
    }

    // ------------------------------------------------------------ helpers

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    private static void waitToast(String text) {
        waitUntil(() -> text.equals(toast()));
    }

    private static <T extends Activity> T next(Class<T> cls) {
        Intent intent = nextStarted();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** Taps the nearest clickable view showing the text. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no " + text + " in " + texts(root));
        while (v != null && !v.isClickable()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    private static void tap(Activity a, String text) {
        waitForText(a, text);
        tap(a.getWindow().getDecorView(), text);
    }

    /** The view with the id in the list row that shows the text. */
    private static View inRow(View root, String text, int id) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no " + text + " in " + texts(root));
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v.findViewById(id);
    }

    /** Picks the row of the bottom menu the app just showed. */
    private static void menu(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lv = popup.getContentView().findViewById(R.id.listView);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (find(row, text) != null) {
                tap(row, text);
                return;
            }
        }
        throw new AssertionError("no menu row " + text);
    }

    /** Taps the text in the dialog showing it. */
    private static void dialogButton(String text) {
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && find(shown.get(i).getWindow().getDecorView(), text) != null) {
                tap(shown.get(i).getWindow().getDecorView(), text);
                return;
            }
        throw new AssertionError("no dialog shows " + text);
    }

    /** Answers the picker the activity just opened with one new image. */
    private static void pickImage(Activity activity) throws Exception {
        Intent picker = nextStarted();
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pick" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia m = new LocalMedia(f.getPath(), 0, 1);
        m.setCompressPath(f.getPath());
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(m);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("picture_selector_result", list));
    }

    /** A hall kept by the stand-in, as CreateAndEditAncestralHallActivity sends it. */
    private static JSONObject hall(UserEntity owner, String title, String... more) throws Exception {
        List<String> p = new ArrayList<>(Arrays.asList("create_temple_sys_account_id", owner.getSys_account_id(), "title", title,
                "cover_path", "FsCover", "shared_flg", "0", "address", "广东省广州市"));
        p.addAll(Arrays.asList(more));
        return post("/appTemple/insertTempleMessage", p.toArray(new String[0])).getJSONObject("data");
    }

    /** The Found tab's ancestral-hall page, once it shows the hall. */
    private static View foundHalls(String title) {
        Main20190510Activity main = open(Main20190510Activity.class);
        main.selectTab(Main20190510Activity.FOUND);
        View decor = main.getWindow().getDecorView();
        waitUntil(() -> pager(decor) != null);
        ViewPager p = pager(decor);
        p.setCurrentItem(FoundFragment.ANCESTRAL_HALL_FRAGMENT);
        Fragment f = ((FragmentPagerAdapter) p.getAdapter()).getItem(FoundFragment.ANCESTRAL_HALL_FRAGMENT);
        waitUntil(() -> f.getView() != null && texts(f.getView()).contains(title));
        return f.getView();
    }

    private static ViewPager pager(View v) {
        if (v instanceof ViewPager && v.isShown()) return (ViewPager) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = pager(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        return null;
    }

    // ------------------------------------------------------------ J106, J107: hall lists, create and edit

    @Test
    public void j106_listHallsThenDeleteOrUnfollow() throws Exception {
        UserEntity other = loginAs("13700001061");
        hall(other, "陈氏宗祠");
        hall(other, "李氏家庙", "shared_flg", "1");
        UserEntity me = loginAs("13700001062");
        hall(me, "王氏宗祠", "shared_flg", "1");
        hall(me, "王氏支祠", "shared_flg", "1");
        String followed = hall(other, "林氏大宗祠").getString("temple_id");
        post("/appusercollect/insertUserCollect", "sys_account_id", me.getSys_account_id(), "event_id", followed, "type", "6");

        View found = foundHalls("林氏大宗祠");
        waitUntil(() -> texts(found).contains("林氏大宗祠") && texts(found).contains("陈氏宗祠"));
        assertFalse(texts(found).contains("李氏家庙"));
        tap(found, "陈氏宗祠");
        assertEquals(AncestralDoorActivity.class.getName(), nextStarted().getComponent().getClassName());

        MyAncestralListActivity mine = open(MyAncestralListActivity.class);
        waitForText(mine, "王氏支祠");
        assertTrue(texts(mine).contains("王氏宗祠"));
        View created = mine.getWindow().getDecorView();
        inRow(created, "王氏支祠", R.id.more_action).performClick();
        idle();
        menu("删除");
        dialogButton("确定");
        waitUntil(() -> !texts(mine).contains("王氏支祠"));
        assertTrue(texts(mine).contains("王氏宗祠"));

        ((ViewPager) mine.findViewById(R.id.viewPager)).setCurrentItem(1);
        waitForText(mine, "林氏大宗祠");
        inRow(created, "林氏大宗祠", R.id.more_action).performClick();
        idle();
        menu("取消关注");
        waitUntil(() -> !texts(mine).contains("林氏大宗祠"));
        assertTrue(post("/appTemple/selectUserOrAttentionTempleList", "sys_account_id", me.getSys_account_id(), "select_type", "2")
                .getJSONArray("data").isEmpty());
    }

    @Test
    public void j107_createAndEditHall() throws Exception {
        loginAs("13700001071");
        MyAncestralListActivity mine = open(MyAncestralListActivity.class);
        click(mine, R.id.add);
        CreateAndEditAncestralHallActivity create = next(CreateAndEditAncestralHallActivity.class);
        type(create, R.id.name_et, "赵氏宗祠");
        click(create, R.id.right_ll);
        assertEquals("请添加背景图片", toast());
        click(create, R.id.cover_tips);
        pickImage(create);
        type(create, R.id.name_et, "");
        waitUntil(() -> {
            click(create, R.id.right_ll);
            return "请输入祠堂名称".equals(toast());
        });
        type(create, R.id.name_et, "赵氏宗祠");
        click(create, R.id.share_secret_tips);
        click(create, R.id.right_ll);
        waitUntil(create::isFinishing);
        waitForText(mine, "赵氏宗祠");

        inRow(mine.getWindow().getDecorView(), "赵氏宗祠", R.id.more_action).performClick();
        idle();
        menu("编辑");
        CreateAndEditAncestralHallActivity edit = next(CreateAndEditAncestralHallActivity.class);
        assertEquals("赵氏宗祠", ((EditText) edit.findViewById(R.id.name_et)).getText().toString());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.share_secret_select).getVisibility());
        type(edit, R.id.name_et, "赵氏总祠");
        click(edit, R.id.right_ll);
        waitUntil(edit::isFinishing);
        waitForText(mine, "赵氏总祠");
        assertFalse(texts(mine).contains("赵氏宗祠"));
    }

    // ------------------------------------------------------------ J108, J109: worship, tribute records and ranking

    @Test
    public void j108_enterHallAndOfferTributes() throws Exception {
        approvedHall(loginAs("13700001081"), "周氏宗祠");
        UserEntity me = loginAs("13700001082");
        tap(foundHalls("周氏宗祠"), "周氏宗祠");
        AncestralDoorActivity door = next(AncestralDoorActivity.class);
        waitForText(door, "奠基");
        assertEquals("1000", ((TextView) door.findViewById(R.id.progress_end_num)).getText().toString());
        click(door, R.id.left_tribute_bg);
        AncestralTributeListActivity tributes = next(AncestralTributeListActivity.class);
        waitForText(tributes, "石狮子");
        View list = tributes.getWindow().getDecorView();
        inRow(list, "石狮子", R.id.buy_or_show_plate).performClick();
        menu("微信支付");
        assertEquals("不具备支付能力，请确认手机是否安装微信", toast());
        inRow(list, "石狮子", R.id.buy_or_show_plate).performClick();
        menu("积分兑换");
        waitToast("积分不足");
        inRow(list, "石狮子", R.id.buy_or_show_plate).performClick();
        menu("账户余额支付");
        waitToast("余额不足");

        fix("user", "sys_account_id", me.getSys_account_id(), "_balance", "150.00", "_integral", "600");
        inRow(list, "石狮子", R.id.buy_or_show_plate).performClick();
        menu("账户余额支付");
        waitToast("支付成功");
        inRow(list, "香炉", R.id.buy_or_show_plate).performClick();
        menu("积分兑换");
        waitUntil(() -> door.findViewById(R.id.middle_left_tribute_bg).getTag(R.id.view_tag) != null);
        assertEquals("100", ((TextView) door.findViewById(R.id.progress_start_num)).getText().toString());
        click(door, R.id.left_tribute_bg);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("镇守祠堂"));
        assertEquals("50.00", post("/appHistoriographerOrders/selectBalanceMoney", "sys_account_id", me.getSys_account_id())
                .getJSONObject("data").getString("available_balance"));
    }

    @Test
    public void j109_seeTributeRecordsAndRanking() throws Exception {
        String id = approvedHall(loginAs("13700001091"), "吴氏宗祠");
        UserEntity first = loginAs("13700001092"), second = loginAs("13700001093");
        fix("user", "sys_account_id", first.getSys_account_id(), "_balance", "100");
        fix("user", "sys_account_id", second.getSys_account_id(), "_integral", "500");
        post("/appPay/balancePayProp", "sys_account_id", first.getSys_account_id(), "tribute_id", "4", "temple_id", id, "flag", "0");
        post("/appIntegarlSize/integralExchangeProp", "sys_account_id", second.getSys_account_id(), "tribute_id", "5", "temple_id", id,
                "integral", "500", "flag", "0");

        tap(foundHalls("吴氏宗祠"), "吴氏宗祠");
        AncestralDoorActivity door = next(AncestralDoorActivity.class);
        waitForText(door, "奠基");
        click(door, R.id.query_progress);
        AncestralHallBuildProgressDetailActivity detail = next(AncestralHallBuildProgressDetailActivity.class);
        waitForText(detail, "100元");
        assertTrue(texts(detail).contains("2900元"));
        click(detail, R.id.record_cl);
        AncestralTributeRecordActivity records = next(AncestralTributeRecordActivity.class);
        waitForText(records, "供奉了100元的石狮子");
        assertTrue(texts(records).contains("供奉了500积分的香炉"));
        click(records, R.id.rank_cl);
        AncestralTributeRankActivity rank = next(AncestralTributeRankActivity.class);
        waitForText(rank, first.getNickname());
        List<String> t = texts(rank);
        assertTrue(t.toString(), t.indexOf(first.getNickname()) < t.indexOf(second.getNickname()));
    }

    // ------------------------------------------------------------ J110: settings, authorization and fundraising

    @Test
    public void j110_openFundraisingWithSignedAuthorization() throws Exception {
        UserEntity me = loginAs("13700001101");
        String id = hall(me, "郑氏宗祠").getString("temple_id");
        MyAncestralListActivity mine = open(MyAncestralListActivity.class);
        tap(mine, "郑氏宗祠");
        AncestralDoorActivity door = next(AncestralDoorActivity.class);
        waitForText(door, "开通筹建");
        click(door, R.id.open_build_cl);
        AncestralHallSetActivity set = next(AncestralHallSetActivity.class);
        waitForText(set, "未认证");
        click(set, R.id.open_build_status);
        click(set, R.id.right_ll);
        assertEquals("开通授权时，需要认证并授权签字", toast());

        click(set, R.id.auth_flag);
        AncestralAuthActivity auth = next(AncestralAuthActivity.class);
        assertTrue(texts(auth).contains("委托日期：未签字"));
        click(auth, R.id.auth_img);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HandWriteActivity pad = next(HandWriteActivity.class);
        click(pad, R.id.right_ll);
        assertEquals("没有写入任何文字", toast());
        assertTrue(pad.isFinishing());
        click(auth, R.id.auth_img);
        pad = next(HandWriteActivity.class);
        View paint = pad.findViewById(R.id.paint_view);
        paint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 30, 20, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 10, 0));
        click(pad, R.id.right_ll);
        waitUntil(() -> texts(auth).stream().anyMatch(t -> t.startsWith("委托日期：2")));
        click(auth, R.id.right_ll);
        waitForText(set, "已签字，未认证");

        click(set, R.id.money_flag);
        AncestralHallBuildMoneyActivity amount = next(AncestralHallBuildMoneyActivity.class);
        type(amount, R.id.money_et, "15");
        click(amount, R.id.save);
        assertEquals("请输入10的倍数", toast());
        type(amount, R.id.money_et, "3000");
        click(amount, R.id.save);
        waitForText(set, "3000");
        click(set, R.id.right_ll);
        waitUntil(set::isFinishing);
        waitForText(door, "申请开通中");
        JSONObject saved = post("/appTemple/selectTempleSetMessage", "temple_id", id).getJSONObject("data");
        assertEquals("1", saved.getString("apply_status"));
        assertEquals("3000", saved.getString("total_expect_money"));
        assertFalse(saved.getString("signature_path").isEmpty());

        // the platform approves: the hall's fundraising shows at its door
        fix("temple", "temple_id", id, "apply_status", "2");
        door = open(AncestralDoorActivity.class, new Intent(RuntimeEnvironment.getApplication(), AncestralDoorActivity.class)
                .putExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY, JSON.parseObject(saved.toJSONString(), AncestralHallEntity.class)));
        waitForText(door, "奠基");
        assertEquals(View.GONE, door.findViewById(R.id.open_build_cl).getVisibility());
    }

    // ------------------------------------------------------------ J111: tablet rows and enshrined ancestors

    private static void addMember(AncestralHallMemberManagerActivity members, String name, String dday) {
        click(members, R.id.add);
        CreateAncestralMemberActivity create = next(CreateAncestralMemberActivity.class);
        type(create, R.id.name, name);
        ((TextView) create.findViewById(R.id.dday_day)).setText(dday);
        click(create, R.id.right_ll);
        waitUntil(create::isFinishing);
        waitForText(members, name);
    }

    @Test
    public void j111_manageTabletRowsAndAncestors() throws Exception {
        UserEntity me = loginAs("13700001111");
        String tree = post("/appCreateFamilyTree/createFamilyTree", "sys_account_id", me.getSys_account_id(), "title", "冯氏家谱",
                "username", "冯德").getJSONObject("data").getString("family_tree_id");
        post("/appuseredit/memberedit", "sys_account_id", me.getSys_account_id(), "family_tree_id", tree, "username", "冯太公", "sex", "1");
        me = loginAs("13700001111");
        hall(me, "冯氏宗祠");
        MyAncestralListActivity mine = open(MyAncestralListActivity.class);
        tap(mine, "冯氏宗祠");
        AncestralDoorActivity door = next(AncestralDoorActivity.class);
        click(door, R.id.goin_ancestralhall);
        AncestralHallTabletActivity tablet = next(AncestralHallTabletActivity.class);
        waitToast("暂无排位，可在排位管理中添加");
        click(tablet, R.id.row_manager);
        AncestralHallRowManagerActivity rows = next(AncestralHallRowManagerActivity.class);
        click(rows, R.id.add);
        dialogButton("确定");
        waitForText(rows, "祖宗");
        click(rows, R.id.add);
        dialogButton("确定");
        waitForText(rows, "1排");
        assertTrue(texts(rows).contains("祖宗"));
        tap(rows, "1排");
        AncestralHallMemberManagerActivity members = next(AncestralHallMemberManagerActivity.class);
        addMember(members, "冯大", "1950-03-01");
        addMember(members, "冯二", "1960-05-02");

        click(members, R.id.add);
        CreateAncestralMemberActivity create = next(CreateAncestralMemberActivity.class);
        click(create, R.id.select_from_family_member);
        AncestralHallSelectFamilyMemberActivity family = next(AncestralHallSelectFamilyMemberActivity.class);
        waitForText(family, "冯太公（男）");
        tap(family, "冯太公（男）");
        waitForText(members, "冯太公");

        tap(members, "冯二");
        menu("编辑");
        CreateAncestralMemberActivity edit = next(CreateAncestralMemberActivity.class);
        type(edit, R.id.name, "冯二郎");
        click(edit, R.id.right_ll);
        waitForText(members, "冯二郎");
        tap(members, "冯二郎");
        menu("上移");
        waitUntil(() -> { List<String> t = texts(members); return t.indexOf("冯二郎") >= 0 && t.indexOf("冯二郎") < t.indexOf("冯大"); });
        tap(members, "冯大");
        menu("删除");
        dialogButton("删除");
        waitUntil(() -> !texts(members).contains("冯大"));
        // the tablet shows the row as the stand-in keeps it, first member first
        waitUntil(() -> texts(tablet).contains("冯二郎之位") && !texts(tablet).contains("冯大之位"));
    }

    // ------------------------------------------------------------ J112: followers, notices and the invitation card

    @Test
    public void j112_followHallReadNoticesAndShareInvitation() throws Exception {
        UserEntity owner = loginAs("13700001121");
        String id = hall(owner, "蒋氏宗祠", "deathday_notify", "1").getString("temple_id");
        String row = post("/appAncestralTemple/insertAncestralTempleHallRow", "temple_id", id, "create_account_id", owner.getSys_account_id())
                .getJSONObject("data").getString("ancestral_hall_row_id");
        post("/appAncestralTemple/insertAncestralTempleMessage", "temple_id", id, "ancestral_hall_row_id", row, "type", "1",
                "add_member_id", owner.getSys_account_id(), "ancestral_member_name", "蒋公", "ancestral_member_dday", "1930-04-05");
        UserEntity fan = loginAs("13700001122");
        post("/appusercollect/insertUserCollect", "sys_account_id", fan.getSys_account_id(), "event_id", id, "type", "6");
        UserEntity me = loginAs("13700001123");

        tap(foundHalls("蒋氏宗祠"), "蒋氏宗祠");
        AncestralDoorActivity door = next(AncestralDoorActivity.class);
        click(door, R.id.goin_ancestralhall);
        AncestralHallTabletActivity tablet = next(AncestralHallTabletActivity.class);
        waitForText(tablet, "蒋公");
        assertEquals(View.GONE, tablet.findViewById(R.id.row_manager).getVisibility());
        click(tablet, R.id.attention_user);
        AncestralHallAttentionUserActivity followers = next(AncestralHallAttentionUserActivity.class);
        waitForText(followers, fan.getNickname());
        assertEquals("关注", ((TextView) followers.findViewById(R.id.attention)).getText().toString());
        click(followers, R.id.attention);
        waitForText(followers, me.getNickname());
        assertEquals("取消关注", ((TextView) followers.findViewById(R.id.attention)).getText().toString());

        NotificationActivity notices = open(NotificationActivity.class);
        click(notices, R.id.ancestral);
        AncestralMessageActivity messages = next(AncestralMessageActivity.class);
        waitForText(messages, "您关注的蒋氏宗祠中的蒋公");
        tap(messages, "点击进行供奉");
        assertEquals(AncestralHallTabletActivity.class.getName(), nextStarted().getComponent().getClassName());

        click(followers, R.id.attention);
        waitUntil(() -> !texts(followers).contains(me.getNickname()));
        assertEquals("关注", ((TextView) followers.findViewById(R.id.attention)).getText().toString());
        assertTrue(post("/appTemple/selectTempleMessageList", "sys_account_id", me.getSys_account_id()).getJSONArray("data").isEmpty());

        click(door, R.id.right_ll);
        AncestralHallShareActivity share = next(AncestralHallShareActivity.class);
        waitUntil(() -> ((ImageView) share.findViewById(R.id.qrcode)).getDrawable() != null);
        assertTrue(texts(share).contains("邀请您加入《蒋氏宗祠》"));
    }
}
