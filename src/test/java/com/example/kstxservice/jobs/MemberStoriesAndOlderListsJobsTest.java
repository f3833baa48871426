/*
 * Drives the app through three user journeys under Robolectric, using both its screens and direct
 * backend calls. The first adds, edits, shares and deletes stories on a family member's page. The
 * second walks the regional buyout order from its agreement page to the order list, then checks
 * that a bought-out district can't be picked. The third covers the public story and video lists,
 * their keyword search, and the combined search page. Each test signs in first and checks on
 * screen and through the backend, so a step relies on the screen or record the previous step left
 * behind.
 */
package com.example.kstxservice.jobs;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.AppTestBase;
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

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A family member's stories, regional buyout orders, the older public lists and search. */
public class MemberStoriesAndOlderListsJobsTest extends AppTestBase {

    /**
     * Content view of the most recent popup window the application has shown, so each caller opens
     * its popup just before reading it; an earlier popup is never returned once a newer one
     * exists.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    // ------------------------------------------------------------ a family member's stories

    /** The story rows the member page's 成员记事 tab shows. */
    private static ListView stories(MemberRelationActivity relation) {
        // Looks up list_view across the whole relation screen, so it finds the first list with
        // that id in the view tree.
        return relation.findViewById(R.id.list_view);
    }

    /**
     * Only scans rows currently attached to the list (getChildCount), so a story scrolled out of
     * view is reported as missing with an AssertionError naming the title.
     */
    private static View storyRow(ListView lv, String title) {
        for (int i = 0; i < lv.getChildCount(); i++) if (viewWithText(lv.getChildAt(i), title) != null) return lv.getChildAt(i);
        throw new AssertionError("no story " + title);
    }

    /**
     * Sets up a tree and a second member through the backend, then works entirely through the
     * member page's story tab, with backend reads confirming what each screen step saved.
     */
    @Test
    public void memberStoriesWithPhotosAndShare() throws Exception {
        // familyTreeId is a static field and outlives a single test, so it is cleared before the
        // tree below is created.
        MyApplication.familyTreeId = null;
        String me = loginAs("13800001105").getSys_account_id();
        // The new tree's family_tree_id is taken from data and reused for the member and for every
        // later lookup.
        String tree = post("/appCreateFamilyTree/createFamilyTree", "sys_account_id", me, "title", "王氏家谱", "username", "王明", "sex", "1")
                .getJSONObject("data").getString("family_tree_id");
        post("/appuseredit/memberedit", "sys_account_id", me, "family_tree_id", tree, "username", "王父", "sex", "1");
        // Signs in a second time, after the tree and member exist, so the app's session starts
        // with them in place.
        loginAs("13800001105");
        Main20190510Activity main = open(Main20190510Activity.class);
        clickById(main, R.id.tab_family_tree);
        // The family tree tab fills in asynchronously, so the member-list button is only clicked
        // once it is visible.
        waitUntil(() -> main.findViewById(R.id.member_list).getVisibility() == View.VISIBLE);
        clickById(main, R.id.member_list);
        MyFamilyMemberListActivity members = openNextStarted(MyFamilyMemberListActivity.class);
        tapText(members, "王父");
        MemberRelationActivity relation = openNextStarted(MemberRelationActivity.class);
        ((ViewPager) relation.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Page 1 of the pager is the stories tab; with no stories yet it shows the empty-data
        // toast.
        waitForToast("暂无数据");

        // two stories through the title bar's 新建记事
        for (String title : new String[]{"老屋", "迁居"}) {
            // The title bar's right button opens a popup whose addStory entry starts the story
            // editor.
            clickById(relation, R.id.right_ll);
            popup().findViewById(R.id.addStory).performClick();
            CreateAndEditStoryActivity add = openNextStarted(CreateAndEditStoryActivity.class);
            // Saving before typing anything must be refused with the missing-name toast.
            clickById(add, R.id.right_ll);
            assertEquals("请填写记事名字", latestToast());
            typeInto(add, R.id.story_name_et, title);
            typeInto(add, R.id.description_et, title + "的往事");
            clickById(add, R.id.right_ll);
            // The editor finishes after saving, and the relation page then lists the new title.
            waitUntil(add::isFinishing);
            waitForText(relation, title);
        }
        // Member timelines are addressed as "M" plus the memberId, and entry 0 holds the later
        // story's description, so the backend list is expected newest first.
        JSONObject stored = post("/appStory/getTimeEvent", "timeline_id", "M" + storyMember(tree, "王父")).getJSONArray("data").getJSONObject(0);
        assertEquals("迁居的往事", stored.getString("timeline_event_desc"));

        // edit one, with a photo, from its row
        storyRow(stories(relation), "老屋").findViewById(R.id.edit).performClick();
        // The intent is kept because Robolectric does not return results by itself; it is handed
        // back below.
        Intent editIntent = nextStarted();
        MemberStoryAddctivity edit = open(MemberStoryAddctivity.class, editIntent);
        // The edit screen loads the stored story before the name can be cleared, so the test waits
        // for the old title.
        waitUntil(() -> "老屋".equals(((EditText) edit.findViewById(R.id.story_name_et)).getText().toString()));
        typeInto(edit, R.id.story_name_et, "");
        clickById(edit, R.id.right_ll);
        assertEquals("请填写记事名字", latestToast());
        typeInto(edit, R.id.story_name_et, "祖屋");
        // A bare year such as "1950年" is rejected; the accepted form is "1950-00-00", with 00 for
        // unknown month and day.
        typeInto(edit, R.id.date_tv, "1950年");
        clickById(edit, R.id.right_ll);
        assertEquals("记事日期格式错误，不清楚部分可以输入00", latestToast());
        typeInto(edit, R.id.date_tv, "1950-00-00");
        GridView grid = edit.findViewById(R.id.img_gridView);
        // Tile 0 of the photo grid is the add tile; picking one image grows the grid from 1 to 2
        // items.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.title_icon).performClick();
        pickNewImage(edit);
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        clickById(edit, R.id.right_ll);
        waitUntil(edit::isFinishing);
        // Passes the editor's result code back to the relation page so it reloads and shows the
        // new title.
        shadowOf(relation).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
        waitForText(relation, "祖屋");
        JSONObject photo = post("/appStory/selectStoryContent", "timeline_event_id", storyId(tree, "祖屋")).getJSONObject("data");
        assertEquals("1950-00-00", photo.getString("timeline_event_time"));
        // A non-empty timeline_attach_url shows the picked photo was uploaded with the story.
        assertFalse(photo.getString("timeline_attach_url").isEmpty());

        // share it: WeChat is not on this device
        AppUtil.saveSPMsgString(relation, MyApplication.openAgreementTag, MyApplication.openAgreementTag, "1");
        storyRow(stories(relation), "祖屋").findViewById(R.id.share).performClick();
        GridView sheet = popup().findViewById(R.id.grid_view);
        // Scans every share-sheet item, renders its view to find the one labelled 微信, and clicks
        // it by position with no row view.
        for (int i = 0; i < sheet.getAdapter().getCount(); i++)
            if (texts(sheet.getAdapter().getView(i, null, sheet)).contains("微信")) sheet.performItemClick(null, i, i);
        waitForToast("您还未安装微信");

        // and delete the other
        storyRow(stories(relation), "迁居").findViewById(R.id.delete).performClick();
        // Deleting asks for confirmation first; only after confirming does the row leave the list.
        confirmLatestDialog();
        waitUntil(() -> !texts(relation).contains("迁居"));
        assertTrue(texts(relation).contains("祖屋"));
    }

    /**
     * Reads the whole tree through the backend and returns the memberId of the first member with
     * this username.
     */
    private static String storyMember(String tree, String name) throws Exception {
        for (Object o : post("/appFamilyTree/getFamilyTree", "family_tree_id", tree).getJSONArray("data"))
            if (name.equals(((JSONObject) o).getString("username"))) return ((JSONObject) o).getString("memberId");
        throw new AssertionError("no member " + name);
    }

    /**
     * Always looks in 王父's timeline, whatever the caller's context, and returns the id of the
     * first story whose title matches.
     */
    private static String storyId(String tree, String title) throws Exception {
        for (Object o : post("/appStory/getTimeEvent", "timeline_id", "M" + storyMember(tree, "王父")).getJSONArray("data"))
            if (title.equals(((JSONObject) o).getString("timeline_event_title"))) return ((JSONObject) o).getString("timeline_event_id");
        throw new AssertionError("no story " + title);
    }

    // ------------------------------------------------------------ regional buyout orders

    /** Picks a district in the three-level picker AddAddressActivity opens. */
    private static void pickDistrict(int province, int district) {
        // Each level opens a new picker screen, so the loop waits for that screen's rows before
        // tapping. Level 0 taps the province index, level 1 always the first city, level 2 the
        // district index; pickDistrict(1, 0) and pickDistrict(1, 1) give the two districts the
        // order page lists.
        for (int level = 0; level < 3; level++) {
            SelectAddressActivity select = openNextStarted(SelectAddressActivity.class);
            waitUntil(() -> recyclerOf(select, R.id.recycler).getChildCount() > 0);
            recyclerOf(select, R.id.recycler).getChildAt(level == 0 ? province : level == 1 ? 0 : district).performClick();
        }
    }

    /**
     * Follows a buyout order from the agreement page through the applicant form and the area
     * picker to the order screens, then lets another account try the same district.
     */
    @Test
    public void regionalBuyoutOrder() throws Exception {
        loginAs("13800001117");
        tapOnMeTab("区域买断/加盟");
        BuyoutAgreementActivity agreement = openNextStarted(BuyoutAgreementActivity.class);
        String page = shadowOf((WebView) agreement.findViewById(R.id.web)).getLastLoadedUrl();
        assertEquals("file:///android_asset/buyout_agreement.html", page);
        try (java.util.Scanner in = new java.util.Scanner(agreement.getAssets().open(page.substring("file:///android_asset/".length())), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("区域买断/加盟协议"));
        }
        clickById(agreement, R.id.right_ll);
        // The agreement's title-bar popup offers both submitting an order and viewing orders; this
        // picks submitting.
        tapText(popup(), "提交预订单");
        AuthoriApplyForActivity apply = openNextStarted(AuthoriApplyForActivity.class);
        clickById(apply, R.id.right_ll);
        // Validation runs in order: contact name, then the ID card front photo, then the back
        // photo.
        assertEquals("请填写联系人姓名", latestToast());
        typeInto(apply, R.id.name, "赵六");
        typeInto(apply, R.id.phone, "13912345678");
        typeInto(apply, R.id.id_card, "440106199001011234");
        clickById(apply, R.id.right_ll);
        assertEquals("请添加身份证正面照", latestToast());
        clickById(apply, R.id.id_card_front);
        pickNewImage(apply);
        // The front photo is attached asynchronously, so submit is clicked on every poll until
        // validation moves on to the back-photo toast.
        waitUntil(() -> { clickById(apply, R.id.right_ll); return "请添加身份证背面照".equals(latestToast()); });
        clickById(apply, R.id.id_card_back);
        pickNewImage(apply);
        Intent[] started = new Intent[1];
        // Keeps submitting until the form starts the next screen; the one-element array lets the
        // lambda hand that intent out.
        waitUntil(() -> { clickById(apply, R.id.right_ll); return (started[0] = nextStarted()) != null; });
        AddAddressActivity areas = open(AddAddressActivity.class, started[0]);
        clickById(areas, R.id.right_ll);
        // The area screen refuses to save until at least one province, city and district is
        // chosen.
        assertEquals("请至少选择一个省市县区域", latestToast());
        clickById(areas, R.id.select_title_rl);
        pickDistrict(1, 0);
        clickById(areas, R.id.select_title_rl);
        pickDistrict(1, 1);
        // Both picks must appear as rows before saving.
        waitUntil(() -> recyclerOf(areas, R.id.recycler).getChildCount() == 2);
        clickById(areas, R.id.right_ll);
        waitUntil(areas::isFinishing);
        assertEquals("订单已提交,请等待工作人员会24小时内致电确认", latestToast());
        AuthoriOrderActivity order = openNextStarted(AuthoriOrderActivity.class);
        // The order joins the chosen districts with "、" in the order they were picked.
        waitForText(order, "广东省广州市天河区、广东省广州市越秀区");
        assertTrue(texts(order).containsAll(java.util.Arrays.asList("预订中", "买断", "赵六")));

        // the order list from the agreement page
        clickById(agreement, R.id.right_ll);
        tapText(popup(), "查看订单");
        AuthoriOrderListActivity list = openNextStarted(AuthoriOrderListActivity.class);
        waitForText(list, "订单类型：买断");
        recyclerOf(list, R.id.recycler).getChildAt(0).performClick();
        waitForText(openNextStarted(AuthoriOrderActivity.class), "赵六");
        // staff confirm the buyout for thirty years
        setStandInFields("subscriber", "name", "赵六", "status", "2", "start_time", "2026-01-01", "end_time", "2056-01-01");
        // A fresh list screen is opened so it reads the changed order.
        waitForText(open(AuthoriOrderListActivity.class), "买断年限：30年");

        // a district bought out can't be picked again
        loginAs("13800002117");
        // Opens the picker straight at its third level as a second account, with isNeedBuyMode on;
        // tapping a district already bought shows the bought-out toast and the picker stays open.
        SelectAddressActivity county = open(SelectAddressActivity.class, new Intent().putExtra("type", "3").putExtra("code", "440100")
                .putExtra("title", "广州市").putExtra("isNeedBuyMode", true).putExtra("BroadcastReceiver", "AddAddressActivity"));
        waitUntil(() -> recyclerOf(county, R.id.recycler).getChildCount() == 2);
        recyclerOf(county, R.id.recycler).getChildAt(0).performClick();
        assertEquals("该地区已被买断，请重新选择", latestToast());
        assertFalse(county.isFinishing());
    }

    // ------------------------------------------------------------ the older public lists and search

    /** Types a keyword into the search box the screen opened and searches. */
    private static void search(android.support.v4.app.FragmentActivity a, String keyword) {
        // Idles the main looper first so the dialog fragment tagged SearchFragment is attached.
        // The input is taken as the first child of the row holding the 搜索 button, so this depends
        // on that layout.
        idleMainLooper();
        View box = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("SearchFragment")).getDialog().getWindow().getDecorView();
        ViewGroup row = (ViewGroup) viewWithText(box, "搜索").getParent();
        ((EditText) row.getChildAt(0)).setText(keyword);
        tapText(box, "搜索");
    }

    /**
     * Opens both public lists while nothing is public, adds public content through the backend,
     * then checks search on those lists, on freshly opened lists and on the combined search page.
     */
    @Test
    public void olderPublicListsAndSearch() throws Exception {
        String me = loginAs("13800001118").getSys_account_id();
        // opened while nothing is public: after a search, clearing the keyword still loads a page
        tapOnMeTab("公开记事");
        PublicStoryListActivity none = openNextStarted(PublicStoryListActivity.class);
        // Waits for the first list's loading dialogs so they don't hold up the next screen.
        waitForProgressDialogsToClose();
        tapOnMeTab("公开视频");
        PublicVideoActivity noVideos = openNextStarted(PublicVideoActivity.class);
        waitUntil(() -> noVideos.findViewById(R.id.mes_text).getVisibility() == View.GONE);
        // Two stories are posted with shared_flg "1"; only the first has a cover upload path.
        post("/appStory/insertUserStory", "sys_account_id", me, "timeline_id", me, "timeline_event_title", "族谱续修记", "shared_flg", "1",
                "upload_file_path", "template_1.png"); // a cover uploaded to the image domain
        post("/appStory/insertUserStory", "sys_account_id", me, "timeline_id", me, "timeline_event_title", "祠堂落成", "shared_flg", "1");
        // The two videos go in with shared_flg "0", yet both public video lists below are expected
        // to show them.
        post("/appuservideo/STSToken", "type", "1", "sys_account_id", me, "video_desc", "族人合影", "upload_type", "1", "shared_flg", "0");
        post("/appuservideo/STSToken", "type", "1", "sys_account_id", me, "video_desc", "舞龙", "upload_type", "1", "shared_flg", "0");
        // On a list opened while empty, a keyword search finds the new story, and an empty keyword
        // reloads the full list with both stories.
        clickById(none, R.id.right_ll);
        search(none, "族谱");
        waitForText(none, "族谱续修记");
        clickById(none, R.id.right_ll);
        search(none, "");
        waitForText(none, "祠堂落成");
        clickById(noVideos, R.id.right_ll);
        search(noVideos, "舞龙");
        // A match for the 舞龙 search is shown by its view count text.
        waitForText(noVideos, "浏览:0");
        clickById(noVideos, R.id.right_ll);
        search(noVideos, "");
        waitForText(noVideos, "族人合影");

        tapOnMeTab("公开记事");
        PublicStoryListActivity stories = openNextStarted(PublicStoryListActivity.class);
        waitForText(stories, "族谱续修记");
        waitForText(stories, "祠堂落成");
        // The cover is the story_itme_img beside the title text. The test waits until it holds a
        // bitmap whose description no longer names the list_story resource, so it was replaced by
        // the uploaded cover.
        ImageView cover = ((View) viewWithText(stories.getWindow().getDecorView(), "族谱续修记").getParent()).findViewById(R.id.story_itme_img);
        waitUntil(() -> cover.getDrawable() instanceof BitmapDrawable
                && !shadowOf(((BitmapDrawable) cover.getDrawable()).getBitmap()).getDescription().contains("list_story"));
        clickById(stories, R.id.right_ll);
        search(stories, "族谱");
        // A keyword search narrows the list, so the other story must drop out.
        waitUntil(() -> !texts(stories).contains("祠堂落成"));
        tapText(stories, "族谱续修记");
        // Tapping a row starts the story detail and passes the story's title as the title extra.
        Intent detail = nextStartedOf(StoryDetailActivity.class);
        assertEquals("族谱续修记", detail.getStringExtra("title"));
        clickById(stories, R.id.right_ll);
        // A keyword that matches nothing empties the list.
        search(stories, "无此记事");
        waitUntil(() -> !texts(stories).contains("族谱续修记"));

        tapOnMeTab("公开视频");
        PublicVideoActivity videos = openNextStarted(PublicVideoActivity.class);
        waitForText(videos, "族人合影");
        waitForText(videos, "舞龙");
        clickById(videos, R.id.right_ll);
        search(videos, "舞龙");
        waitUntil(() -> !texts(videos).contains("族人合影"));
        clickById(videos, R.id.right_ll);
        search(videos, "无此视频");
        waitUntil(() -> !texts(videos).contains("舞龙"));

        // the search page: empty, then a keyword on the stories tab, then the videos tab takes it up
        tapOnMeTab("综合搜索");
        SearchMainActivity searchMain = openNextStarted(SearchMainActivity.class);
        ((ViewPager) searchMain.findViewById(R.id.viewPager)).setCurrentItem(1);
        clickById(searchMain, R.id.search_tv);
        assertEquals("请输入搜索内容", latestToast());
        typeInto(searchMain, R.id.search_title, "祠堂");
        clickById(searchMain, R.id.search_tv);
        waitForText(searchMain, "祠堂落成");
        // Only stories containing the keyword are listed.
        assertFalse(texts(searchMain).contains("族谱续修记"));
        ((ViewPager) searchMain.findViewById(R.id.viewPager)).setCurrentItem(3);
        // the tab's own search for 祠堂 keeps its progress dialog up until it answers
        waitForProgressDialogsToClose();
        typeInto(searchMain, R.id.search_title, "族人");
        clickById(searchMain, R.id.search_tv);
        waitForText(searchMain, "族人合影");

        tapOnMeTab("相册搜索");
        // Only checks that the album search entry opens its screen.
        openNextStarted(GalarySearchActivity.class);
    }
}
