/*
 * Robolectric tests that walk the app's history museum screens end to end: creating, configuring,
 * listing and deleting museums, editing panels and their works, co-building, QR codes and cards,
 * and visiting other users' museums with covers, comments and tickets. Each test logs in with
 * loginAs, seeds museums, panels and stories through post calls to the server endpoints, then
 * opens a screen by intent or by a tap and takes each screen that one starts with openNextStarted.
 * Assertions read toasts, the texts on screen, and the records that the endpoints return or that
 * standInRecords lists. Data must be seeded before a screen opens, since the screens load it when
 * they start. A later loginAs switches the user that the following screens act as.
 */
package com.example.kstxservice.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.AppTestBase;
import com.example.kstxservice.adapter.PanelsDetailTableAdapter;
import com.example.kstxservice.dialog.MainTableDialog;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.ui.CreateAndEditHistoryMuseumActivity;
import com.example.kstxservice.ui.CreateAndEditHitoryMusemNextPageActivity;
import com.example.kstxservice.ui.BuyPanelsActivity;
import com.example.kstxservice.ui.CreateNewPanelsActivity;
import com.example.kstxservice.ui.ChooseHistoryMuseumActivity;
import com.example.kstxservice.ui.SearchHistoryMuseumForSelectActivity;
import com.example.kstxservice.ui.CreateHistoryMuseumBusinessCardActivity;
import com.example.kstxservice.ui.HistoryMuseumPreviewBusinessCardActivity;
import com.example.kstxservice.ui.MyHistoryMuseumActivity;
import com.example.kstxservice.ui.HistoryMuseumPromotionalVideoListActivity;
import com.example.kstxservice.ui.HistoryMuseumTogetherCreateRecordActivity;
import com.example.kstxservice.ui.MyVideoRecyListActivity;
import com.example.kstxservice.ui.DomainNameActivity;
import com.example.kstxservice.ui.EditPanelsContentActivity;
import com.example.kstxservice.ui.IsShareActivity;
import com.example.kstxservice.helper.PublicHistoryMuseumHelper;
import com.example.kstxservice.ui.HistoryMuseumTicketStandardActivity;
import com.example.kstxservice.ui.PanelsDetailsActivity;
import com.example.kstxservice.ui.PublicCompanyHistoryMuseumActivity;
import com.example.kstxservice.ui.PublicHistoryCoverActivity;
import com.example.kstxservice.ui.PublicHistoryMuseumPanelsActivity;
import com.example.kstxservice.ui.LikeCommentsRewardActivity;
import android.support.v4.view.ViewPager;
import org.robolectric.shadows.ShadowDialog;
import com.example.kstxservice.ui.PublicPanelsCatalogueActivity;
import com.example.kstxservice.ui.HistoryMuseumCreateByTogetherInfoActivity;
import com.example.kstxservice.ui.HistoryMuseumQRCodeActivity;
import com.example.kstxservice.ui.MessageBoardActivity;
import com.example.kstxservice.ui.ContentAddInPanelsActivity;
import com.example.kstxservice.ui.IsLoadInHistoryMesuemActivity;
import com.example.kstxservice.ui.MyStoryListActivity;
import com.example.kstxservice.ui.SelectHistoryMuseumThemeActivity;
import com.example.kstxservice.ui.SetHistoryMuseumTypeActivity;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.Main20190510Activity;
import com.example.kstxservice.ui.MyHistoryMuseumListActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.viewutils.CountEditText;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** History museums, their panels and visits. */
public class HistoryMuseumJobsTest extends AppTestBase {

    /** Taps an entry of the popup menu last shown. */
    private static void clickPopup(String text) {
        // Reads the popup through Robolectric's shadow of the application, so it must follow the
        // tap that showed the menu.
        tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
    }

    /**
     * Clicks the right-hand area of a screen's MyTopBar, which these screens use for confirm, menu
     * or next actions. It then runs the main looper so that the click's toasts, popups and started
     * screens are in place before the caller checks them.
     */
    private static void topRight(Activity a) {
        ((MyTopBar) a.findViewById(R.id.topBar)).getRight_ll().performClick();
        idleMainLooper();
    }

    /** A museum the user made, as the stand-in keeps it. */
    private static JSONObject museum(UserEntity user, String name, String createType) throws Exception {
        // Fixed fields are cover 'cover.png', shared_flg '0' and charge_type '1'. The description
        // is the name plus '的介绍', which companyMuseumHomePage later waits for on screen. Tests
        // that need a private museum change shared_flg to '1' afterwards. createType '1' gives a
        // museum listed under 自建 and '3' one listed under 共建.
        return post("/appUserOfficialHistory/createUserOfficialHistory", "sys_account_id", user.getSys_account_id(),
                "official_history_name", name, "official_history_desc", name + "的介绍", "cover_photo", "cover.png",
                "shared_flg", "0", "charge_type", "1", "create_type", createType).getJSONObject("data");
    }

    /**
     * Adds a panel named name with event_time '1990'. It reads sys_account_id and
     * official_history_id from the museum, so pass the object that museum returned.
     */
    private static JSONObject panel(JSONObject museum, String name) throws Exception {
        JSONArray l = post("/appUserPanels/insertAndNewPanels", "sys_account_id", museum.getString("sys_account_id"),
                "official_history_id", museum.getString("official_history_id"), "event_name", name, "shared_flg", "0",
                "event_time", "1990").getJSONArray("data");
        // The endpoint answers with an array of panels, and the last entry is taken as the new
        // one; an empty array would fail here on index -1.
        return l.getJSONObject(l.size() - 1);
    }

    /** The user's list of museums, opened as the '史馆' button of the publish menu does, back from the create page. */
    private static MyHistoryMuseumListActivity myMuseums() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyHistoryMuseumListActivity.class);
        i.putExtra("", 3);
        // CREATE_BY_MYSELF opens the list on the user's own museums; tests reach the 共建 tab by
        // tapping it afterwards.
        i.putExtra("type", HistoryMuseumEntity.CREATE_BY_MYSELF);
        return open(MyHistoryMuseumListActivity.class, i);
    }

    /** The panel editor of a museum, opened from the user's list. */
    private static EditPanelsContentActivity editor(String museumName) {
        MyHistoryMuseumListActivity l = myMuseums();
        // Tapping the museum's name in the list is what starts the editor, so the name must be
        // unique in the user's list.
        tapText(l, museumName);
        return openNextStarted(EditPanelsContentActivity.class);
    }

    @Test
    public void createHistoryMuseum() throws Exception {
        UserEntity user = loginAs("13800000057");
        Main20190510Activity main = open(Main20190510Activity.class);
        MainTableDialog.onClickButton(MainTableDialog.getButton("史馆", 0, 1), main);
        MyHistoryMuseumListActivity listPage = openNextStarted(MyHistoryMuseumListActivity.class);
        // The list page starts the create page by itself, so both are taken from the started
        // screens in this order.
        CreateAndEditHistoryMuseumActivity create = openNextStarted(CreateAndEditHistoryMuseumActivity.class);

        // The form checks the cover before the name, so each empty field gives its own toast
        // before any order is placed.
        create.findViewById(R.id.buy).performClick();
        assertEquals("请选择馆封面图", latestToast());
        create.findViewById(R.id.add_history_img_msg).performClick();
        pickNewImage(create);
        // The button label changing to 更换封面 shows the picked image was accepted.
        waitForText(create, "更换封面");
        create.findViewById(R.id.buy).performClick();
        assertEquals("请填写馆名称", latestToast());
        ((EditText) create.findViewById(R.id.title)).setText("张家老宅");
        ((CountEditText) create.findViewById(R.id.desc)).setText("百年家族的故事");
        create.findViewById(R.id.buy).performClick();
        // the order reaches the stand-in; WeChat is not here, so it stays unpaid and no museum opens
        com.example.kstxservice.ui.MyApplication.orderID = "";
        waitUntil(() -> !com.example.kstxservice.ui.MyApplication.orderID.isEmpty());
        // Asking the server about this order shows that it exists and is still unpaid.
        JSONObject paid = post("/appWeiXin/selectBuyHistoryOrder", "orderID", com.example.kstxservice.ui.MyApplication.orderID,
                "sys_account_id", user.getSys_account_id());
        assertEquals("订单未支付", paid.getString("message"));
    }

    @Test
    public void configureMuseum() throws Exception {
        UserEntity user = loginAs("13800000058");
        JSONObject m = museum(user, "王家史馆", "1");
        panel(m, "起源");
        EditPanelsContentActivity editor = editor("王家史馆");
        waitForText(editor, "起源");
        // The editor's top bar opens a popup menu; its 设置 entry starts the settings page.
        topRight(editor);
        clickPopup("设置");
        CreateAndEditHitoryMusemNextPageActivity set = openNextStarted(CreateAndEditHitoryMusemNextPageActivity.class);
        topRight(set);
        // Saving before a type is chosen is refused with a toast.
        assertEquals("请先选择馆类型", latestToast());

        set.findViewById(R.id.history_museum_type_rl).performClick();
        SetHistoryMuseumTypeActivity types = openNextStarted(SetHistoryMuseumTypeActivity.class);
        tapText(types, "企业");
        topRight(types);
        // The type page closes on its top-bar button, and the settings row then shows the chosen
        // type.
        waitForText(set, "企业");
        set.findViewById(R.id.is_share_rl).performClick();
        IsShareActivity share = openNextStarted(IsShareActivity.class);
        // Tapping the private row sets sharing with no confirm step, and the settings row then
        // reads 私密.
        share.findViewById(R.id.secret_rl).performClick();
        waitForText(set, "私密");
        set.findViewById(R.id.panels_mode_rl).performClick();
        SelectHistoryMuseumThemeActivity themes = openNextStarted(SelectHistoryMuseumThemeActivity.class);
        RecyclerView cards = firstViewOf(themes.getWindow().getDecorView(), RecyclerView.class);
        // Three cards are expected. The loop checks only positions 1 and 2, so colour[0] stays
        // unused.
        waitUntil(() -> cards.getAdapter().getItemCount() == 3);
        int[] colour = new int[3]; // each template shows its own picture, not the placeholder, told apart by its colour
        for (int i = 1; i <= 2; i++) {
            ImageView tile = cards.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.img);
            // me_183_183 appears in the placeholder bitmap's description. Waiting until it is gone
            // makes the pixel read come from the loaded picture.
            waitUntil(() -> tile.getDrawable() instanceof BitmapDrawable
                    && !shadowOf(((BitmapDrawable) tile.getDrawable()).getBitmap()).getDescription().contains("me_183_183"));
            colour[i] = ((BitmapDrawable) tile.getDrawable()).getBitmap().getPixel(1, 1);
        }
        // Two different pixel colours show that the two templates load different pictures.
        assertTrue(colour[1] != colour[2]);
        cards.findViewHolderForAdapterPosition(2).itemView.performClick(); // the cards sit side by side on screen
        topRight(themes);
        topRight(set);
        // The settings page saves on its top-bar button and then finishes; the record is read only
        // after that.
        waitUntil(set::isFinishing);
        JSONObject saved = post("/appUserOfficialHistory/selectHistoryByIDMessage", "official_history_id", m.getString("official_history_id")).getJSONObject("data");
        // With 企业 chosen the stored type is '3', 私密 stores shared_flg '1', and the third card
        // stores template_id '1'.
        assertEquals("3", saved.getString("official_history_type"));
        assertEquals("1", saved.getString("shared_flg"));
        assertEquals("1", saved.getString("template_id"));
        // opened again from the list, the type row names the chosen type
        EditPanelsContentActivity again = editor("王家史馆");
        waitForText(again, "起源");
        topRight(again);
        clickPopup("设置");
        waitForText(openNextStarted(CreateAndEditHitoryMusemNextPageActivity.class), "企业");
    }

    @Test
    public void pickATemplateWhenTheSavedOneIsNotListed() throws Exception {
        JSONObject m = museum(loginAs("13800000160"), "陈家史馆", "1");
        // Only the local copy gets template_id 9, and it reaches the page by intent. The page
        // therefore starts with a saved template that none of its three cards matches. Choosing a
        // card and confirming must still close the page.
        m.put("template_id", "9"); // a template the list does not hold
        SelectHistoryMuseumThemeActivity themes = open(SelectHistoryMuseumThemeActivity.class, new Intent(RuntimeEnvironment.getApplication(), SelectHistoryMuseumThemeActivity.class)
                .putExtra("data", JSON.parseObject(m.toJSONString(), HistoryMuseumEntity.class))
                .putExtra("BroadcastReceiver", CreateAndEditHitoryMusemNextPageActivity.class.getSimpleName()));
        RecyclerView cards = firstViewOf(themes.getWindow().getDecorView(), RecyclerView.class);
        waitUntil(() -> cards.getAdapter().getItemCount() == 3);
        cards.findViewHolderForAdapterPosition(2).itemView.performClick();
        topRight(themes);
        assertTrue(themes.isFinishing());
    }

    @Test
    public void registerCustomDomain() throws Exception {
        UserEntity user = loginAs("13800000059");
        DomainNameActivity d = open(DomainNameActivity.class);
        ((EditText) d.findViewById(R.id.search_title_input)).setText("wangjia");
        d.findViewById(R.id.search_tv).performClick();
        waitForText(d, "未注册");
        assertTrue(texts(d).stream().anyMatch(t -> t.startsWith("http://wangjia")));
        tapText(d, "注册");
        // registering a domain needs VIP, which stays unpaid here
        assertEquals("请先购买VIP会员，再注册域名", latestToast());
        // a search that finds nothing leaves no earlier result on screen
        ((EditText) d.findViewById(R.id.search_title_input)).setText("");
        // An empty query is sent as it is; the wait checks that the earlier result row goes away.
        d.findViewById(R.id.search_tv).performClick();
        waitUntil(() -> texts(d).stream().noneMatch(t -> t.startsWith("http://wangjia")));

        // a museum without a promotional video opens the video picker to choose one
        JSONObject m = museum(user, "李家史馆", "1");
        // The museum record is parsed into a HistoryMuseumEntity and passed by intent. A fresh
        // museum has no video, so the page starts the video picker on its own, with no tap.
        HistoryMuseumPromotionalVideoListActivity promo = open(HistoryMuseumPromotionalVideoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryMuseumPromotionalVideoListActivity.class)
                        .putExtra("history_museum_entity", JSON.parseObject(m.toJSONString(), HistoryMuseumEntity.class)));
        waitUntil(() -> shadowOf(promo).peekNextStartedActivity() != null);
        nextStartedOf(MyVideoRecyListActivity.class);
    }

    @Test
    public void listMyMuseums() throws Exception {
        UserEntity user = loginAs("13800000060");
        museum(user, "自建一馆", "1");
        museum(user, "自建二馆", "1");
        museum(user, "共建之馆", "3");
        // The two museums with create_type '1' show under the tab the list opens on. The one with
        // '3' appears after tapping 共建.
        MyHistoryMuseumListActivity l = myMuseums();
        waitForText(l, "自建二馆");
        assertTrue(texts(l).contains("自建一馆"));
        tapText(l, "共建");
        waitForText(l, "共建之馆");

        // a museum's info page, from its editor's menu: back from charged to free
        setStandInFields("history", "official_history_name", "自建一馆", "charge_type", "2");
        // The setStandInFields call just above marks 自建一馆 as charged ('2') by matching its name,
        // so the info page opens in the charged state.
        EditPanelsContentActivity editor = editor("自建一馆");
        topRight(editor);
        clickPopup("馆信息");
        MyHistoryMuseumActivity info = openNextStarted(MyHistoryMuseumActivity.class);
        waitForText(info, "当前状态：收费");
        info.findViewById(R.id.change_pay_mode).performClick();
        waitForText(info, "当前状态：免费");
        // Switching the mode writes charge_type '1' back. The record is found by name among the
        // history records.
        assertEquals("1", standInRecords("history").stream().map(o -> (JSONObject) o)
                .filter(o -> "自建一馆".equals(o.getString("official_history_name"))).findFirst().get().getString("charge_type"));
        // 删除馆 there closes the editor and drops the museum from 我的馆
        topRight(info);
        clickPopup("删除馆");
        // Deleting from the info page must finish both the info page and the editor behind it.
        waitUntil(() -> info.isFinishing() && editor.isFinishing());
        // Tapping the 自建 tab again reloads the list, so the deletion can be seen; 自建二馆 must still
        // be there.
        tapText(l, "自建");
        waitUntil(() -> !texts(l).contains("自建一馆") && texts(l).contains("自建二馆"));
    }

    @Test
    public void editPanelsAndDeleteMuseum() throws Exception {
        UserEntity user = loginAs("13800000061");
        JSONObject m = museum(user, "赵家史馆", "1");
        panel(m, "第一展");
        panel(m, "第二展");
        EditPanelsContentActivity editor = editor("赵家史馆");
        waitForText(editor, "第二展");
        // 第一展 starts as the selected panel. Moving it down keeps its name in the header and makes
        // 第二展 the server's first panel. The wait also needs a toast, since the move is reported
        // after its request.
        editor.findViewById(R.id.down_panles).performClick();
        waitUntil(() -> "第一展".equals(((TextView) editor.findViewById(R.id.panels_name)).getText().toString()) && latestToast() != null);
        assertEquals("第二展", post("/appUserPanels/selectUserPanelsMessage", "official_history_id", m.getString("official_history_id")).getJSONArray("data").getJSONObject(0).getString("event_name"));
        // Deleting acts on the selected panel, 第一展, once the dialog is confirmed; one panel is
        // left on the server.
        editor.findViewById(R.id.delete_panles).performClick();
        confirmLatestDialog();
        waitUntil(() -> !texts(editor).contains("第一展"));
        assertEquals(1, post("/appUserPanels/selectUserPanelsMessage", "official_history_id", m.getString("official_history_id")).getJSONArray("data").size());
        // with its last panel deleted, no panel is selected: moving or editing one does nothing
        editor.findViewById(R.id.delete_panles).performClick();
        confirmLatestDialog();
        // With no panel left, the description block is hidden. The down and edit taps below must
        // then start no screen.
        waitUntil(() -> editor.findViewById(R.id.panels_desc_cl).getVisibility() == android.view.View.GONE);
        editor.findViewById(R.id.down_panles).performClick();
        editor.findViewById(R.id.edit_panles).performClick();
        idleMainLooper();
        assertTrue(shadowOf(editor).peekNextStartedActivity() == null);
        topRight(editor);
        // The editor menu's 删除 removes the whole museum, and afterwards the lookup by id returns
        // result false.
        clickPopup("删除");
        confirmLatestDialog();
        waitUntil(editor::isFinishing);
        assertFalse(post("/appUserOfficialHistory/selectHistoryByIDMessage", "official_history_id", m.getString("official_history_id")).getBooleanValue("result"));
    }

    @Test
    public void createPanel() throws Exception {
        UserEntity other = loginAs("13800000620");
        museum(other, "赵家公开馆", "1");
        JSONObject hidden = museum(other, "赵家私密馆", "1");
        // Making 赵家私密馆 private before the user switches sets up the case that the chooser must
        // hide.
        setStandInFields("history", "official_history_id", hidden.getString("official_history_id"), "shared_flg", "1");
        UserEntity user = loginAs("13800000062");
        JSONObject own = museum(user, "钱家私藏馆", "1");
        // The user's own private museum, which the chooser must still list.
        setStandInFields("history", "official_history_id", own.getString("official_history_id"), "shared_flg", "1");
        JSONObject m = museum(user, "钱家史馆", "1");
        panel(m, "旧展板");
        EditPanelsContentActivity editor = editor("钱家史馆");
        waitForText(editor, "旧展板");
        editor.findViewById(R.id.insert_panles).performClick();
        // The insert button starts the new-panel page only after a request, hence the wait before
        // it is taken.
        waitUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        CreateNewPanelsActivity create = openNextStarted(CreateNewPanelsActivity.class);
        // 选择史馆 and its search offer the user's own museums and others' public ones, not others' private ones
        create.findViewById(R.id.choose_history_museum_tips).performClick();
        ChooseHistoryMuseumActivity choose = openNextStarted(ChooseHistoryMuseumActivity.class);
        waitForText(choose, "赵家公开馆");
        assertTrue(texts(choose).containsAll(Arrays.asList("钱家史馆", "钱家私藏馆")));
        assertFalse(texts(choose).contains("赵家私密馆"));
        // The chooser's top bar opens the search page, which must also leave out the other user's
        // private museum.
        topRight(choose);
        SearchHistoryMuseumForSelectActivity search = openNextStarted(SearchHistoryMuseumForSelectActivity.class);
        ((EditText) search.findViewById(R.id.search_title)).setText("赵家");
        search.findViewById(R.id.search_tv).performClick();
        waitForText(search, "赵家公开馆");
        assertFalse(texts(search).contains("赵家私密馆"));
        // Back on the new-panel page, an empty title is refused with a toast that names the
        // 40-character limit.
        topRight(create);
        assertEquals("请输入展板标题(40字以内)", latestToast());
        ((EditText) create.findViewById(R.id.panels_title)).setText("新展板");
        topRight(create);
        waitUntil(create::isFinishing);
        waitForText(editor, "新展板");
        // The old panel stays listed next to the new one.
        assertTrue(texts(editor).contains("旧展板"));

        // a museum holding all its panels offers to buy more
        setStandInFields("history", "official_history_id", m.getString("official_history_id"), "free_panels", "2");
        // free_panels '2' equals the two panels the museum now holds. Saving a third raises a
        // dialog with a set_bt button, and confirming it starts the purchase page.
        editor.findViewById(R.id.insert_panles).performClick();
        waitUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        CreateNewPanelsActivity full = openNextStarted(CreateNewPanelsActivity.class);
        ((EditText) full.findViewById(R.id.panels_title)).setText("第三块");
        topRight(full);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.set_bt) != null);
        confirmLatestDialog();
        nextStartedOf(BuyPanelsActivity.class);
    }

    /**
     * Inserts a shared story (shared_flg '1') on the user's timeline and returns its record. Its
     * timeline_event_id is the event_id that panels refer to.
     */
    private static JSONObject story(UserEntity user, String title) throws Exception {
        return post("/appStory/insertUserStory", "timeline_id", user.getTimeline_id(), "account_id", user.getSys_account_id(),
                "timeline_event_title", title, "timeline_event_desc", title, "shared_flg", "1").getJSONObject("data");
    }

    @Test
    public void fillPanelWithWorks() throws Exception {
        UserEntity user = loginAs("13800000063");
        JSONObject m = museum(user, "孙家史馆", "1");
        panel(m, "童年");
        story(user, "老屋的记忆");
        EditPanelsContentActivity editor = editor("孙家史馆");
        // Tapping the add prompt starts the user's story list after a request; picking a story
        // returns to the editor with it in the selected panel.
        tapText(editor, "+点击添加/替换记事");
        waitUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        MyStoryListActivity stories = openNextStarted(MyStoryListActivity.class);
        tapText(stories, "老屋的记忆");
        waitForText(editor, "老屋的记忆");
        assertEquals("添加成功", latestToast());

        // Tapping the added story shows a popup whose 删除 entry removes it, and the add prompt
        // comes back.
        tapText(editor, "老屋的记忆");
        clickPopup("删除");
        waitForText(editor, "+点击添加/替换记事");
        assertEquals("删除成功", latestToast());
    }

    @Test
    public void putWorkIntoPanel() throws Exception {
        UserEntity user = loginAs("13800000064");
        JSONObject m = museum(user, "周家史馆", "1");
        panel(m, "求学");
        panel(m, "工作");
        JSONObject work = story(user, "第一次上学");
        // The load-in page is opened the way a story's settings page would open it, with
        // event_type '1' and the story's id. The BroadcastReceiver and Action extras name where
        // the chosen panel is reported.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), IsLoadInHistoryMesuemActivity.class);
        i.putExtra("event_type", "1");
        i.putExtra("event_id", work.getString("timeline_event_id"));
        i.putExtra("BroadcastReceiver", "StroyPhotoVideoAudioSetActivity");
        i.putExtra("Action", "set_panels_select");
        IsLoadInHistoryMesuemActivity load = open(IsLoadInHistoryMesuemActivity.class, i);
        load.findViewById(R.id.load_in_mesuem_tv).performClick();
        // The chain is the load-in page, then the user's museum list, then the panel picker for
        // the tapped museum. Tapping a panel closes the chain, and the load-in page names that
        // panel.
        MyHistoryMuseumListActivity mine = openNextStarted(MyHistoryMuseumListActivity.class);
        tapText(mine, "周家史馆");
        ContentAddInPanelsActivity panels = openNextStarted(ContentAddInPanelsActivity.class);
        tapText(panels, "求学");
        waitForText(load, "已载入的展板：求学");
        assertTrue(texts(load).contains("已载入的展板：求学"));
        // The server's first panel is 求学, which now carries the story's title.
        JSONObject p = post("/appUserPanels/selectUserPanelsMessage", "official_history_id", m.getString("official_history_id")).getJSONArray("data").getJSONObject(0);
        assertEquals("第一次上学", p.getString("story_title"));
    }

    @Test
    public void coBuildMuseum() throws Exception {
        // create_type '3' makes the museum co-built, which the info page offers to join.
        JSONObject m = museum(loginAs("13800000650"), "众人之馆", "3");
        panel(m, "序厅");
        UserEntity b = loginAs("13800000651");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HistoryMuseumCreateByTogetherInfoActivity.class);
        i.putExtra("data", JSON.parseObject(m.toJSONString(), HistoryMuseumEntity.class));
        // ispublic is true, so the info page opens the way a visitor would see it.
        i.putExtra("ispublic", true);
        HistoryMuseumCreateByTogetherInfoActivity info = open(HistoryMuseumCreateByTogetherInfoActivity.class, i);
        waitForText(info, "立即加入");
        info.findViewById(R.id.commit).performClick();
        // Joining starts the museum's editor for the new member.
        waitUntil(() -> shadowOf(info).peekNextStartedActivity() != null);
        nextStartedOf(EditPanelsContentActivity.class);
        JSONArray members = post("/appCommonHistory/selectCommonHistoryMemberList", "official_history_id", m.getString("official_history_id")).getJSONArray("data");
        // The member list is expected to hold the creator first and the member who joined at index
        // 1.
        assertEquals(b.getSys_account_id(), members.getJSONObject(1).getString("sys_account_id"));
        // the creator's row is the one labelled 创建者
        HistoryMuseumCreateByTogetherInfoActivity again = open(HistoryMuseumCreateByTogetherInfoActivity.class, i);
        waitForText(again, "用户0650");
        assertTrue(texts(again).contains("创建者"));
        again.findViewById(R.id.together_create_record).performClick();
        HistoryMuseumTogetherCreateRecordActivity record = openNextStarted(HistoryMuseumTogetherCreateRecordActivity.class);
        // The record page lists the creator's earlier panel addition, with the panel name shown in
        // 《》.
        waitForText(record, "添加了展板");
        assertTrue(texts(record).contains("《序厅》"));

        // The message board is opened from the first info page.
        info.findViewById(R.id.message_board).performClick();
        MessageBoardActivity board = openNextStarted(MessageBoardActivity.class);
        board.findViewById(R.id.send).performClick();
        assertEquals("请输入留言内容", latestToast());
        ((EditText) board.findViewById(R.id.input_content_et)).setText("一起来写家史");
        board.findViewById(R.id.send).performClick();
        waitForText(board, "一起来写家史");
        // a reply, then a message of one's own: that one answers nobody
        EditText input = board.findViewById(R.id.input_content_et);
        // The input clears after each successful send. Waiting for a reply button means the first
        // message is listed.
        waitUntil(() -> input.length() == 0 && board.findViewById(R.id.reply) != null);
        board.findViewById(R.id.reply).performClick();
        input.setText("我来补充");
        board.findViewById(R.id.send).performClick();
        waitUntil(() -> input.length() == 0);
        input.setText("第二条留言");
        board.findViewById(R.id.send).performClick();
        waitUntil(() -> input.length() == 0);
        // The message sent without tapping reply must have a null or empty parent_id.
        for (Object o : standInRecords("leavemsg"))
            if ("第二条留言".equals(((JSONObject) o).getString("content")))
                assertTrue(((JSONObject) o).getString("parent_id") == null || ((JSONObject) o).getString("parent_id").isEmpty());
    }

    @Test
    public void museumQRCode() throws Exception {
        UserEntity user = loginAs("13800000066");
        JSONObject m = museum(user, "吴家史馆", "1");
        panel(m, "家训");
        // The shown ID is TX plus the museum id padded with zeros to eight digits, so id 42 gives
        // TX00000042. A non-numeric id would throw NumberFormatException here.
        String code = String.format("TX%08d", Integer.parseInt(m.getString("official_history_id")));
        waitForText(myMuseums(), "ID:" + code);
        EditPanelsContentActivity editor = editor("吴家史馆");
        waitForText(editor, "家训");
        topRight(editor);
        clickPopup("数字活码");
        HistoryMuseumQRCodeActivity qr = openNextStarted(HistoryMuseumQRCodeActivity.class);
        // The QR image is ready once the view holds a BitmapDrawable.
        waitUntil(() -> ((ImageView) qr.findViewById(R.id.qrcode)).getDrawable() instanceof BitmapDrawable);
        tapText(qr, "证书");
        // The 证书 tab shows the same code as the list.
        waitForText(qr, "证书编码：" + code);

        // the business card, from the QR screen's top bar
        topRight(qr);
        CreateHistoryMuseumBusinessCardActivity card = openNextStarted(CreateHistoryMuseumBusinessCardActivity.class);
        card.findViewById(R.id.preview).performClick();
        // The card's preview is refused until a photo is chosen; a photo and a name then let the
        // preview page show the name.
        assertEquals("请选择照片", latestToast());
        card.findViewById(R.id.image_cl).performClick();
        pickNewImage(card);
        typeInto(card, R.id.user_name_et, "吴经理");
        card.findViewById(R.id.preview).performClick();
        HistoryMuseumPreviewBusinessCardActivity preview = openNextStarted(HistoryMuseumPreviewBusinessCardActivity.class);
        waitForText(preview, "吴经理");
    }

    /** Another user's museum opened as a museum item anywhere opens it, with the cover page from its top bar. */
    private static PublicPanelsCatalogueActivity visit(JSONObject m) {
        // The main screen is the activity that clickHistoryMuseumJump starts from. For museums
        // passed here, which keep the user_type that the server set, it starts the panels
        // catalogue.
        Main20190510Activity main = open(Main20190510Activity.class);
        PublicHistoryMuseumHelper.clickHistoryMuseumJump(main, JSON.parseObject(m.toJSONString(), HistoryMuseumEntity.class), true);
        return openNextStarted(PublicPanelsCatalogueActivity.class);
    }

    @Test
    public void visitCoverFollowOwner() throws Exception {
        JSONObject m = museum(loginAs("13800000670"), "郑家史馆", "1");
        panel(m, "祖居");
        // The museum is read back from the server after its panel is added, so the object passed
        // to visit carries the server's current fields.
        m = post("/appUserOfficialHistory/selectHistoryByIDMessage", "official_history_id", m.getString("official_history_id")).getJSONObject("data");
        UserEntity b = loginAs("13800000671");
        PublicPanelsCatalogueActivity catalogue = visit(m);
        topRight(catalogue);
        PublicHistoryCoverActivity cover = openNextStarted(PublicHistoryCoverActivity.class);
        waitForText(cover, "郑家史馆");
        waitForText(cover, "展板数 1");
        cover.findViewById(R.id.isAttention).performClick();
        waitForText(cover, "已关注");
        // Following adds exactly one entry to the visitor's attention list.
        assertEquals(1, post("/appAttention/selectAttentionList", "account_id", b.getSys_account_id()).getJSONArray("data").size());
    }

    @Test
    public void browsePanelsAndOpenOne() throws Exception {
        UserEntity a = loginAs("13800000680");
        JSONObject m = museum(a, "冯家史馆", "1");
        JSONObject p1 = panel(m, "迁徙");
        panel(m, "定居");
        JSONObject work = story(a, "一路向南");
        // The story goes into the first panel directly through the server, so the visitor's
        // catalogue lists its title.
        post("/appUserPanels/addContentToTheBoard", "panels_id", p1.getString("panels_id"), "event_type", "1", "event_id", work.getString("timeline_event_id"));
        loginAs("13800000681");
        PublicPanelsCatalogueActivity catalogue = visit(m);
        waitForText(catalogue, "定居");
        // Tapping the work's title opens the details of the panel that holds it.
        tapText(catalogue, "一路向南");
        PanelsDetailsActivity detail = openNextStarted(PanelsDetailsActivity.class);
        // the panel opens on its article tab
        waitForText(detail, "文章");
        assertTrue(texts(detail).contains("迁徙"));

        // a comment from the panels page lists on the museum's comments page
        PublicHistoryMuseumPanelsActivity panels = open(PublicHistoryMuseumPanelsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PublicHistoryMuseumPanelsActivity.class).putExtra("data", JSON.parseObject(m.toJSONString(), HistoryMuseumEntity.class)));
        // The comment is typed on a panels page opened by intent with the same museum.
        typeInto(panels, R.id.comments_et, "一路辛苦");
        panels.findViewById(R.id.send_comments_btn).performClick();
        waitForToast("操作成功");
        // Clears the screens started so far, so that openNextStarted below gets the comments page.
        clearStartedActivities();
        panels.findViewById(R.id.comments_ib).performClick();
        LikeCommentsRewardActivity page = openNextStarted(LikeCommentsRewardActivity.class);
        ((ViewPager) page.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The comments list is the pager's second page, selected just before the wait.
        waitForText(page, "一路辛苦");
    }

    @Test
    public void chargedPanelsNeedATicket() throws Exception {
        UserEntity a = loginAs("13800000700");
        JSONObject m = museum(a, "陈家史馆", "1");
        // Charging starts at panel 3. The local copy also gets charge_type '2', because visit
        // hands the app this object rather than a fresh server record.
        post("/appUserOfficialHistory/updateUserOfficialHistory", "official_history_id", m.getString("official_history_id"), "charge_type", "2", "start_number", "3");
        m.put("charge_type", "2");
        for (String n : new String[]{"一展", "二展", "三展"}) panel(m, n);
        UserEntity b = loginAs("13800000701");
        PublicPanelsCatalogueActivity catalogue = visit(m);
        waitForText(catalogue, "二展");
        // Scrolling to position 2 brings the third panel's row on screen before it is tapped.
        firstViewOf(catalogue.getWindow().getDecorView(), RecyclerView.class).scrollToPosition(2);
        tapText(catalogue, "三展");
        HistoryMuseumTicketStandardActivity ticket = openNextStarted(HistoryMuseumTicketStandardActivity.class);
        waitForText(ticket, "6元");

        // paid from the balance, the panels unlock by the order's number; the owner counts the ticket
        setStandInFields("user", "sys_account_id", b.getSys_account_id(), "_balance", "6.00");
        // The balance set just before is 6.00, equal to the 6元 price; the balance method is chosen
        // and then paid.
        ticket.findViewById(R.id.balance_pay_way).performClick();
        ticket.findViewById(R.id.buy).performClick();
        waitForToast("支付成功");
        // After payment, a loading dialog showing 获取数据中.. appears and must close before the toast
        // is checked again.
        waitUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("获取数据中..") && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("支付成功", latestToast());
        loginAs("13800000700");
        topRight(editor("陈家史馆"));
        clickPopup("馆信息");
        // Back as the owner, the info page counts the one ticket sold.
        waitForText(openNextStarted(MyHistoryMuseumActivity.class), "当前购买门票数：1");
    }

    @Test
    public void companyMuseumHomePage() throws Exception {
        UserEntity a = loginAs("13800000710");
        JSONObject m = museum(a, "华光公司馆", "1");
        // A custom label 企业荣誉 is created and the story attached to it, which gives the home page a
        // label tab that lists the story.
        String label = post("/appLabel/insertCustomLabel", "sys_account_id", a.getSys_account_id(), "content", "企业荣誉").getJSONObject("data").getString("label_id");
        String story = post("/appStory/insertUserStory", "sys_account_id", a.getSys_account_id(), "timeline_event_title", "获评百年老店", "shared_flg", "1")
                .getJSONObject("data").getString("timeline_event_id");
        post("/appLabel/insertLabelWorks", "sys_account_id", a.getSys_account_id(), "label_id", label, "event_id", story, "event_type", "1");
        // user_type '2' on the local copy makes clickHistoryMuseumJump open the company home page
        // instead of the catalogue.
        m.put("user_type", "2");
        panel(m, "创立");
        loginAs("13800000711");
        Main20190510Activity main = open(Main20190510Activity.class);
        PublicHistoryMuseumHelper.clickHistoryMuseumJump(main, JSON.parseObject(m.toJSONString(), HistoryMuseumEntity.class), true);
        PublicCompanyHistoryMuseumActivity home = openNextStarted(PublicCompanyHistoryMuseumActivity.class);
        waitForText(home, "华光公司馆的介绍");
        // a tab for each of the company's labels, showing the works under it
        RecyclerView menu = home.findViewById(R.id.menu_recycler);
        // Eight menu tabs are expected here, while the next test, with no label, expects seven.
        // Scrolling to the last tab brings 企业荣誉 on screen.
        waitUntil(() -> menu.getAdapter().getItemCount() == 8);
        menu.scrollToPosition(7);
        tapText(home, "企业荣誉");
        waitForText(home, "获评百年老店");
    }

    @Test
    public void companyMuseumAncestralHallsLoadMoreAndRefresh() throws Exception {
        UserEntity a = loginAs("13800000712");
        JSONObject m = museum(a, "明德公司馆", "1");
        m.put("user_type", "2");
        // Twenty-five halls are inserted for this museum straight into the server records.
        for (int i = 0; i < 25; i++) insertIntoStandIn("temple", "title", "明德祠" + i, "official_history_id", m.getString("official_history_id"));
        PublicHistoryMuseumHelper.clickHistoryMuseumJump(open(Main20190510Activity.class), JSON.parseObject(m.toJSONString(), HistoryMuseumEntity.class), true);
        PublicCompanyHistoryMuseumActivity home = openNextStarted(PublicCompanyHistoryMuseumActivity.class);
        RecyclerView menu = home.findViewById(R.id.menu_recycler);
        waitUntil(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() == 7);
        // 祠堂 is the tab at index 5. Its page is taken from the pager adapter at the same index to
        // reach its list.
        menu.scrollToPosition(5);
        tapText(home, "祠堂");
        ViewPager pager = home.findViewById(R.id.viewPager);
        PullLoadMoreRecyclerView halls = firstViewOf(((PanelsDetailTableAdapter) pager.getAdapter()).getItem(5).getView(), PullLoadMoreRecyclerView.class);
        RecyclerView list = halls.getRecyclerView();
        // The first load shows 20 of the 25 halls.
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        // the end of the list brings the next page; a pull reloads from the first, with a hall bound since
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 25);
        insertIntoStandIn("temple", "title", "明德新祠", "official_history_id", m.getString("official_history_id"));
        // refresh reloads from the first page, back to 20 rows. The hall inserted just before
        // appears once the list is scrolled to the top.
        halls.refresh();
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        list.scrollToPosition(0);
        waitForText(home, "明德新祠");
    }
}
