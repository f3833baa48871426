package com.example.kstxservice.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.AppTestBase;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.ui.AddAddressActivity;
import com.example.kstxservice.ui.AuthoriApplyForActivity;
import com.example.kstxservice.ui.AuthoriOrderActivity;
import com.example.kstxservice.ui.AuthoriOrderListActivity;
import com.example.kstxservice.ui.BuyoutAgreementActivity;
import com.example.kstxservice.ui.CreateAndEditStoryActivity;
import com.example.kstxservice.ui.GalarySearchActivity;
import com.example.kstxservice.ui.Main20190510Activity;
import com.example.kstxservice.ui.MemberRelationActivity;
import com.example.kstxservice.ui.MemberStoryAddctivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MyFamilyMemberListActivity;
import com.example.kstxservice.ui.PublicStoryListActivity;
import com.example.kstxservice.ui.PublicVideoActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.SearchMainActivity;
import com.example.kstxservice.ui.SelectAddressActivity;
import com.example.kstxservice.ui.StoryDetailActivity;
import com.example.kstxservice.utils.AppUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J105, J117, J118: a family member's stories, regional buyout orders, the older public lists and search. */
public class MemberStoriesAndOlderListsJobsTest extends AppTestBase {

    // ------------------------------------------------------------ helpers

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    private static <T extends Activity> T next(Class<T> cls) {
        Intent intent = nextStarted();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the view showing the text under root: a list row gets an item click, else the nearest clickable view. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no " + text + " in " + texts(root));
        while (v != null) {
            ViewParent parent = v.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                break;
            }
            if (v.isClickable()) {
                v.performClick();
                break;
            }
            v = parent instanceof View ? (View) parent : null;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Activity a, String text) {
        try { waitForText(a, text); } catch (AssertionError e) { throw new AssertionError("no " + text + " in " + texts(a)); }
        tap(a.getWindow().getDecorView(), text);
    }

    private static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p.getContentView();
    }

    private static RecyclerView rows(Activity a, int id) {
        return ((PullLoadMoreRecyclerView) a.findViewById(id)).getRecyclerView();
    }

    /** The main screen's Me tab, then a row of it. */
    private static void fromMeTab(String row) {
        Main20190510Activity main = open(Main20190510Activity.class);
        click(main, R.id.tab_mine);
        while (nextStarted() != null) {
            // screens started so far
        }
        waitForText(main, "我的主页");
        View v = find(main.getWindow().getDecorView(), "我的主页");
        while (!(v instanceof RecyclerView)) v = (View) v.getParent();
        RecyclerView rv = (RecyclerView) v;
        for (int i = 0; i < 40 && find(rv, row) == null; i++) {
            rv.scrollBy(0, 200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        tap(rv, row);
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

    // ------------------------------------------------------------ J105

    /** The story rows the member page's 成员记事 tab shows. */
    private static ListView stories(MemberRelationActivity relation) {
        return relation.findViewById(R.id.list_view);
    }

    private static View storyRow(ListView lv, String title) {
        for (int i = 0; i < lv.getChildCount(); i++) if (find(lv.getChildAt(i), title) != null) return lv.getChildAt(i);
        throw new AssertionError("no story " + title);
    }

    @Test
    public void j105_memberStoriesWithPhotosAndShare() throws Exception {
        MyApplication.familyTreeId = null;
        String me = loginAs("13800001105").getSys_account_id();
        String tree = post("/appCreateFamilyTree/createFamilyTree", "sys_account_id", me, "title", "王氏家谱", "username", "王明", "sex", "1")
                .getJSONObject("data").getString("family_tree_id");
        post("/appuseredit/memberedit", "sys_account_id", me, "family_tree_id", tree, "username", "王父", "sex", "1");
        loginAs("13800001105");
        Main20190510Activity main = open(Main20190510Activity.class);
        click(main, R.id.tab_family_tree);
        waitUntil(() -> main.findViewById(R.id.member_list).getVisibility() == View.VISIBLE);
        click(main, R.id.member_list);
        MyFamilyMemberListActivity members = next(MyFamilyMemberListActivity.class);
        tap(members, "王父");
        MemberRelationActivity relation = next(MemberRelationActivity.class);
        ((ViewPager) relation.findViewById(R.id.viewPager)).setCurrentItem(1);
        waitUntil(() -> "暂无数据".equals(toast()));

        // two stories through the title bar's 新建记事
        for (String title : new String[]{"老屋", "迁居"}) {
            click(relation, R.id.right_ll);
            popup().findViewById(R.id.addStory).performClick();
            CreateAndEditStoryActivity add = next(CreateAndEditStoryActivity.class);
            click(add, R.id.right_ll);
            assertEquals("请填写记事名字", toast());
            type(add, R.id.story_name_et, title);
            type(add, R.id.description_et, title + "的往事");
            click(add, R.id.right_ll);
            waitUntil(add::isFinishing);
            waitForText(relation, title);
        }
        JSONObject stored = post("/appStory/getTimeEvent", "timeline_id", "M" + storyMember(tree, "王父")).getJSONArray("data").getJSONObject(0);
        assertEquals("迁居的往事", stored.getString("timeline_event_desc"));

        // edit one, with a photo, from its row
        storyRow(stories(relation), "老屋").findViewById(R.id.edit).performClick();
        Intent editIntent = nextStarted();
        MemberStoryAddctivity edit = open(MemberStoryAddctivity.class, editIntent);
        waitUntil(() -> "老屋".equals(((EditText) edit.findViewById(R.id.story_name_et)).getText().toString()));
        type(edit, R.id.story_name_et, "");
        click(edit, R.id.right_ll);
        assertEquals("请填写记事名字", toast());
        type(edit, R.id.story_name_et, "祖屋");
        type(edit, R.id.date_tv, "1950年");
        click(edit, R.id.right_ll);
        assertEquals("记事日期格式错误，不清楚部分可以输入00", toast());
        type(edit, R.id.date_tv, "1950-00-00");
        GridView grid = edit.findViewById(R.id.img_gridView);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.title_icon).performClick();
        pickImage(edit);
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        click(edit, R.id.right_ll);
        waitUntil(edit::isFinishing);
        shadowOf(relation).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
        waitForText(relation, "祖屋");
        JSONObject photo = post("/appStory/selectStoryContent", "timeline_event_id", storyId(tree, "祖屋")).getJSONObject("data");
        assertEquals("1950-00-00", photo.getString("timeline_event_time"));
        assertFalse(photo.getString("timeline_attach_url").isEmpty());

        // share it: WeChat is not on this device
        AppUtil.saveSPMsgString(relation, MyApplication.openAgreementTag, MyApplication.openAgreementTag, "1");
        storyRow(stories(relation), "祖屋").findViewById(R.id.share).performClick();
        GridView sheet = popup().findViewById(R.id.grid_view);
        for (int i = 0; i < sheet.getAdapter().getCount(); i++)
            if (texts(sheet.getAdapter().getView(i, null, sheet)).contains("微信")) sheet.performItemClick(null, i, i);
        waitUntil(() -> "您还未安装微信".equals(toast()));

        // and delete the other
        storyRow(stories(relation), "迁居").findViewById(R.id.delete).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitUntil(() -> !texts(relation).contains("迁居"));
        assertTrue(texts(relation).contains("祖屋"));
    }

    private static String storyMember(String tree, String name) throws Exception {
        for (Object o : post("/appFamilyTree/getFamilyTree", "family_tree_id", tree).getJSONArray("data"))
            if (name.equals(((JSONObject) o).getString("username"))) return ((JSONObject) o).getString("memberId");
        throw new AssertionError("no member " + name);
    }

    private static String storyId(String tree, String title) throws Exception {
        for (Object o : post("/appStory/getTimeEvent", "timeline_id", "M" + storyMember(tree, "王父")).getJSONArray("data"))
            if (title.equals(((JSONObject) o).getString("timeline_event_title"))) return ((JSONObject) o).getString("timeline_event_id");
        throw new AssertionError("no story " + title);
    }

    // ------------------------------------------------------------ J117

    /** Picks a district in the three-level picker AddAddressActivity opens. */
    private static void pickDistrict(int province, int district) {
        for (int level = 0; level < 3; level++) {
            SelectAddressActivity select = next(SelectAddressActivity.class);
            waitUntil(() -> rows(select, R.id.recycler).getChildCount() > 0);
            rows(select, R.id.recycler).getChildAt(level == 0 ? province : level == 1 ? 0 : district).performClick();
        }
    }

    @Test
    public void j117_regionalBuyoutOrder() throws Exception {
        loginAs("13800001117");
        fromMeTab("区域买断/加盟");
        BuyoutAgreementActivity agreement = next(BuyoutAgreementActivity.class);
        click(agreement, R.id.right_ll);
        tap(popup(), "提交预订单");
        AuthoriApplyForActivity apply = next(AuthoriApplyForActivity.class);
        click(apply, R.id.right_ll);
        assertEquals("请填写联系人姓名", toast());
        type(apply, R.id.name, "赵六");
        type(apply, R.id.phone, "13912345678");
        type(apply, R.id.id_card, "440106199001011234");
        click(apply, R.id.right_ll);
        assertEquals("请添加身份证正面照", toast());
        click(apply, R.id.id_card_front);
        pickImage(apply);
        waitUntil(() -> { click(apply, R.id.right_ll); return "请添加身份证背面照".equals(toast()); });
        click(apply, R.id.id_card_back);
        pickImage(apply);
        Intent[] started = new Intent[1];
        waitUntil(() -> { click(apply, R.id.right_ll); return (started[0] = nextStarted()) != null; });
        AddAddressActivity areas = open(AddAddressActivity.class, started[0]);
        click(areas, R.id.right_ll);
        assertEquals("请至少选择一个省市县区域", toast());
        click(areas, R.id.select_title_rl);
        pickDistrict(1, 0);
        click(areas, R.id.select_title_rl);
        pickDistrict(1, 1);
        waitUntil(() -> rows(areas, R.id.recycler).getChildCount() == 2);
        click(areas, R.id.right_ll);
        waitUntil(areas::isFinishing);
        assertEquals("订单已提交,请等待工作人员会24小时内致电确认", toast());
        AuthoriOrderActivity order = next(AuthoriOrderActivity.class);
        waitForText(order, "广东省广州市天河区、广东省广州市越秀区");
        assertTrue(texts(order).containsAll(java.util.Arrays.asList("预订中", "买断", "赵六")));

        // the order list from the agreement page
        click(agreement, R.id.right_ll);
        tap(popup(), "查看订单");
        AuthoriOrderListActivity list = next(AuthoriOrderListActivity.class);
        waitForText(list, "订单类型：买断");
        rows(list, R.id.recycler).getChildAt(0).performClick();
        waitForText(next(AuthoriOrderActivity.class), "赵六");

        // a district bought out can't be picked again
        loginAs("13800002117");
        SelectAddressActivity county = open(SelectAddressActivity.class, new Intent().putExtra("type", "3").putExtra("code", "440100")
                .putExtra("title", "广州市").putExtra("isNeedBuyMode", true).putExtra("BroadcastReceiver", "AddAddressActivity"));
        waitUntil(() -> rows(county, R.id.recycler).getChildCount() == 2);
        rows(county, R.id.recycler).getChildAt(0).performClick();
        assertEquals("该地区已被买断，请重新选择", toast());
        assertFalse(county.isFinishing());
    }

    // ------------------------------------------------------------ J118

    /** Types a keyword into the search box the screen opened and searches. */
    private static void search(android.support.v4.app.FragmentActivity a, String keyword) {
        shadowOf(Looper.getMainLooper()).idle();
        View box = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("SearchFragment")).getDialog().getWindow().getDecorView();
        ViewGroup row = (ViewGroup) find(box, "搜索").getParent();
        ((EditText) row.getChildAt(0)).setText(keyword);
        tap(box, "搜索");
    }

    @Test
    public void j118_olderPublicListsAndSearch() throws Exception {
        String me = loginAs("13800001118").getSys_account_id();
        post("/appStory/insertUserStory", "sys_account_id", me, "timeline_id", me, "timeline_event_title", "族谱续修记", "shared_flg", "1");
        post("/appStory/insertUserStory", "sys_account_id", me, "timeline_id", me, "timeline_event_title", "祠堂落成", "shared_flg", "1");
        post("/appuservideo/STSToken", "type", "1", "sys_account_id", me, "video_desc", "族人合影", "upload_type", "1", "shared_flg", "1");
        post("/appuservideo/STSToken", "type", "1", "sys_account_id", me, "video_desc", "舞龙", "upload_type", "1", "shared_flg", "1");

        PublicStoryListActivity stories = open(PublicStoryListActivity.class, new Intent(RuntimeEnvironment.getApplication(), PublicStoryListActivity.class)
                .putExtra("url", "http://www.service.example/appStory/selectPublicStory").putExtra("title", "公开记事"));
        waitForText(stories, "族谱续修记");
        waitForText(stories, "祠堂落成");
        click(stories, R.id.right_ll);
        search(stories, "族谱");
        waitUntil(() -> !texts(stories).contains("祠堂落成"));
        tap(stories, "族谱续修记");
        Intent detail = nextStarted();
        assertEquals(StoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("族谱续修记", detail.getStringExtra("title"));

        PublicVideoActivity videos = open(PublicVideoActivity.class);
        waitForText(videos, "族人合影");
        waitForText(videos, "舞龙");
        click(videos, R.id.right_ll);
        search(videos, "舞龙");
        waitUntil(() -> !texts(videos).contains("族人合影"));

        // the search page: empty, then a keyword on the stories tab, then the videos tab takes it up
        SearchMainActivity searchMain = open(SearchMainActivity.class, new Intent().putExtra("position", 1));
        click(searchMain, R.id.search_tv);
        assertEquals("请输入搜索内容", toast());
        type(searchMain, R.id.search_title, "祠堂");
        click(searchMain, R.id.search_tv);
        waitForText(searchMain, "祠堂落成");
        assertFalse(texts(searchMain).contains("族谱续修记"));
        ((ViewPager) searchMain.findViewById(R.id.viewPager)).setCurrentItem(3);
        type(searchMain, R.id.search_title, "族人");
        click(searchMain, R.id.search_tv);
        waitForText(searchMain, "族人合影");

        open(GalarySearchActivity.class);
    }
}
