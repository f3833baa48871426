package com.example.kstxservice.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.AppTestBase;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.ui.AncestralDoorActivity;
import com.example.kstxservice.ui.AncestralTributeListActivity;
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
        try {
            waitUntil(() -> text.equals(toast()));
        } catch (AssertionError e) {
            assertEquals(text, toast());
        }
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

    private static void dialogButton(String text) {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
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
        String[] p = {"create_temple_sys_account_id", owner.getSys_account_id(), "title", title, "cover_path", "FsCover", "shared_flg", "0", "address", "广东省广州市"};
        String[] all = new String[p.length + more.length];
        System.arraycopy(p, 0, all, 0, p.length);
        System.arraycopy(more, 0, all, p.length, more.length);
        return post("/appTemple/insertTempleMessage", all).getJSONObject("data");
    }

    /** The Found tab's ancestral-hall page. */
    private static View foundHalls() {
        Main20190510Activity main = open(Main20190510Activity.class);
        main.selectTab(Main20190510Activity.FOUND);
        View decor = main.getWindow().getDecorView();
        waitUntil(() -> pager(decor) != null);
        ViewPager p = pager(decor);
        p.setCurrentItem(FoundFragment.ANCESTRAL_HALL_FRAGMENT);
        Fragment f = ((FragmentPagerAdapter) p.getAdapter()).getItem(FoundFragment.ANCESTRAL_HALL_FRAGMENT);
        waitUntil(() -> f.getView() != null);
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
        String hidden = hall(other, "李氏家庙", "shared_flg", "1").getString("temple_id");
        UserEntity me = loginAs("13700001062");
        hall(me, "王氏宗祠", "shared_flg", "1");
        hall(me, "王氏支祠", "shared_flg", "1");
        String followed = hall(other, "林氏大宗祠").getString("temple_id");
        post("/appusercollect/insertUserCollect", "sys_account_id", me.getSys_account_id(), "event_id", followed, "type", "6");

        View found = foundHalls();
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
        assertEquals(hidden, post("/appTemple/selectTempleMessage", "temple_id", hidden).getJSONObject("data").getString("temple_id"));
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
        tap(foundHalls(), "周氏宗祠");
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
}
