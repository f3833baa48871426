/*
 * Drives the app's topic, event and activity screens end to end under Robolectric. Each test seeds
 * data with post() calls to the app's endpoints or with direct writes to the server store, then
 * opens screens and checks their visible texts, toasts and the activities they start next. Every
 * test logs in through loginAs, directly or inside registerOrganiser, with a phone number no other
 * test uses. The popup, tallTexts and tabPage helpers lay out or find views so that texts inside
 * popups, long lists and ViewPager pages can be read, and running seeds a topic or event that has
 * already been reviewed. Screens fill in after asynchronous loads, so checks wait through
 * waitUntil, waitForText or waitForToast rather than asserting at once.
 */
package com.example.kstxservice.jobs;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.AppTestBase;
import com.example.kstxservice.dialog.MainTableDialog;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.ui.CreateAndEditTopicActivity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.helper.TopicPageJumpHelper;
import com.example.kstxservice.ui.Main20190510Activity;
import com.example.kstxservice.ui.MyStoryListActivity;
import com.example.kstxservice.ui.CreateAndEditStoryActivity;
import com.example.kstxservice.ui.MyTXSGEventsActivity;
import com.example.kstxservice.ui.ActitvityWorksActivity;
import com.example.kstxservice.ui.ActivityAdminLogoActivity;
import com.example.kstxservice.ui.AddOrEditSponsorActivity;
import com.example.kstxservice.ui.AllActivityAndAddActivity;
import com.example.kstxservice.ui.MyActivityActivity;
import com.example.kstxservice.ui.ActivityInfoActivity;
import com.example.kstxservice.ui.HottestActivityActivity;
import com.example.kstxservice.ui.MyPrizeWorksActivity;
import com.example.kstxservice.ui.QuerySponsorListActivity;
import com.example.kstxservice.ui.RichScanActivity;
import com.example.kstxservice.ui.SponsorInfoActivity;
import com.example.kstxservice.entity.ActivityEntity;
import com.example.kstxservice.utils.rsa.RSAUtils;
import com.example.kstxservice.ui.SponsorActivity;
import com.example.kstxservice.ui.ActivityRecycleListActivity;
import com.example.kstxservice.ui.ActivityRegisterActivity;
import com.example.kstxservice.ui.ActivitySJDBannerDescActivity;
import com.example.kstxservice.ui.AdminActivityInfoAndEditActivity;
import com.example.kstxservice.ui.ApplyActivityInfoActivity;
import com.example.kstxservice.ui.CreateAndEditTXSGEventsActivity;
import com.example.kstxservice.ui.MyTXSGEventsWorksActivity;
import com.example.kstxservice.ui.TXSGEventsDetailsActivity;
import com.example.kstxservice.ui.TXSGEventsJoinPersonaActivity;
import com.example.kstxservice.ui.TXSGEventsProjectActivity;
import com.example.kstxservice.ui.TXSGEventsWorksActivity;
import com.example.kstxservice.ui.MyTopicActivity;
import com.example.kstxservice.ui.TopicDetailActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.SelectTopicTypeActivity;
import com.example.kstxservice.ui.TopicAndTxsgEventsPlazaActivity;
import com.example.kstxservice.ui.TopicAndTxsgEventsSearchActivity;
import com.example.kstxservice.viewutils.CountEditText;

import org.junit.Test;

import stubserver.StubServer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Topics, events and activities. */
public class TopicsEventsJobsTest extends AppTestBase {

    /** The content of the popup shown last, laid out. */
    private static View popup() {
        // Reads the content view of the newest PopupWindow from the application's shadow; it
        // throws if no popup has been shown yet.
        View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A view that was never measured and laid out has zero size, so the popup is given a width
        // of exactly 1080 px and a height of at most 1920 px; content taller than 1920 is cut to
        // that height.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        // Places the view at the origin with the size just measured, so its children get real
        // bounds.
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        return v;
    }

    /** The texts of the screen laid out tall enough for all its list rows. */
    private static java.util.List<String> tallTexts(android.app.Activity a) {
        // Starts from the activity's content frame rather than the decor view, so window
        // decorations stay out of the measurement.
        View root = a.findViewById(android.R.id.content);
        // An exact height of 6000 px, far above a normal screen, gives list views room to build
        // rows for every loaded item; at a screen-sized height, rows past the fold would not exist
        // and their texts would be missing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        // Lays the root out over the same fixed 1080 by 6000 box it was measured for.
        root.layout(0, 0, 1080, 6000);
        return texts(root);
    }

    /** A topic (txsg_event_type 1) or event (0) already past review (status 3), kept by the stand-in. */
    private static JSONObject running(UserEntity owner, String name, int eventType, String... more) throws Exception {
        // Default key/value pairs in the flat order post() takes. The introduce text is the name
        // plus a suffix, and eventType becomes a string through "" + eventType, so 1 is sent as
        // "1".
        String[] p = {"sys_account_id", owner.getSys_account_id(), "txsg_events_name", name, "txsg_event_type", "" + eventType,
                "events_status", "3", "txsg_events_introduce", name + "简介"};
        // The combined array holds the defaults followed by the extra pairs: ten default entries
        // plus two extras such as "topic_type_id","1" give twelve. An extra with a key already in
        // the defaults, such as events_status, is sent a second time, after the default.
        String[] all = new String[p.length + more.length];
        System.arraycopy(p, 0, all, 0, p.length);
        System.arraycopy(more, 0, all, p.length, more.length);
        // Returns the "data" object of the response; callers read txsg_events_id from it to link
        // works or to open the record.
        return post("/appTxsgEvents/insertTxsgEvents", all).getJSONObject("data");
    }

    /**
     * Shows that the plaza hides topics not yet reviewed, filters by topic type, by events only
     * and by the user's collections, and that search needs a query and matches part of a name.
     */
    @Test
    public void browseAndSearchThePlaza() throws Exception {
        UserEntity other = loginAs("13900000190");
        // A reviewed event owned by another account; it must appear in the full list and under the
        // events tab.
        running(other, "端午赛事90", 0);
        // This topic gets no events_status, unlike those made by running, and the plaza must never
        // list it.
        post("/appTxsgEvents/insertTxsgEvents", "sys_account_id", other.getSys_account_id(), "txsg_events_name", "待审话题90", "txsg_event_type", "1", "type", "2");
        UserEntity user = loginAs("13900000090");
        // Two reviewed topics of different topic types; type 2 is the one that the "人物" tab must
        // keep.
        running(user, "家乡的老井90", 1, "topic_type_id", "1");
        String grandpa = running(user, "我的祖父90", 1, "topic_type_id", "2").getString("txsg_events_id");
        // Collects the second topic with type 8, which makes it the only row expected under the
        // "关注" tab.
        post("/appusercollect/insertUserCollect", "sys_account_id", user.getSys_account_id(), "event_id", grandpa, "type", "8");
        Main20190510Activity main = open(Main20190510Activity.class);
        // MainTableDialog.entity is a static field, so its value outlives earlier tests in the
        // same JVM; it is cleared so the dialog shows from a known state.
        MainTableDialog.entity = null;
        MainTableDialog.show(main);
        ShadowDialog.getLatestDialog().findViewById(R.id.join_topic_cl).performClick();
        TopicAndTxsgEventsPlazaActivity plaza = openNextStarted(TopicAndTxsgEventsPlazaActivity.class);
        waitForText(plaza, "家乡的老井90");
        waitForText(plaza, "人物");
        // The tall layout is needed because the topics and the event together run past a normal
        // screen height.
        waitUntil(() -> tallTexts(plaza).containsAll(java.util.Arrays.asList("我的祖父90", "端午赛事90")));
        // Checked on the tall layout as well, so the missing row cannot be explained by it being
        // off screen.
        assertFalse(tallTexts(plaza).contains("待审话题90"));
        tapText(plaza, "人物");
        // Waits for the first-type topic to disappear, which shows the tab reloaded the list
        // before the remaining row is checked.
        waitUntil(() -> !texts(plaza).contains("家乡的老井90"));
        assertTrue(texts(plaza).contains("我的祖父90"));
        tapText(plaza, "活动");
        // Both parts must hold at once: the event shows and the topics are gone, so a
        // half-refreshed list does not pass.
        waitUntil(() -> tallTexts(plaza).contains("端午赛事90") && !tallTexts(plaza).contains("我的祖父90"));
        tapText(plaza, "关注");
        waitUntil(() -> tallTexts(plaza).contains("我的祖父90") && !tallTexts(plaza).contains("端午赛事90"));

        clickById(plaza, R.id.right_ll);
        TopicAndTxsgEventsSearchActivity search = openNextStarted(TopicAndTxsgEventsSearchActivity.class);
        // Tapping search with an empty box must stop at the toast and send no query.
        search.findViewById(R.id.search_tv).performClick();
        assertEquals("请输入搜索内容", latestToast());
        typeInto(search, R.id.search_title, "老井90");
        search.findViewById(R.id.search_tv).performClick();
        waitForText(search, "家乡的老井90");
        // The other topic does not contain the query, so it must be left out of the results.
        assertFalse(texts(search).contains("我的祖父90"));
    }

    /**
     * A search opened with true as its second argument closes when a running event is tapped, but
     * stays open with a toast for an event whose status is 4.
     */
    @Test
    public void pickFromTheSearchSkipsAFinishedEvent() throws Exception {
        UserEntity user = loginAs("13900000089");
        // The extra events_status "4" is sent after the default "3", and the toast below shows
        // this event is then treated as finished.
        running(user, "秋收采风89", 0, "events_status", "4");
        running(user, "秋日采风89", 0);
        TopicPageJumpHelper.jumpTopicPlazaSearchActivity(open(Main20190510Activity.class), true, 1);
        TopicAndTxsgEventsSearchActivity search = openNextStarted(TopicAndTxsgEventsSearchActivity.class);
        // The shared fragment of both names makes the search return the finished and the running
        // event together.
        typeInto(search, R.id.search_title, "采风89");
        search.findViewById(R.id.search_tv).performClick();
        waitForText(search, "秋收采风89");
        tapText(search, "秋收采风89");
        assertEquals("活动已结束，无法参加", latestToast());
        // The tap on the finished event must leave the search open, so the user can pick again.
        assertFalse(search.isFinishing());
        tapText(search, "秋日采风89");
        assertTrue(search.isFinishing());
    }

    /**
     * Creates a topic through the form, checking the toasts for each missing field, then edits its
     * name from the detail screen's menu and sees both screens update.
     */
    @Test
    public void createAndEditTopic() throws Exception {
        loginAs("13900000091");
        tapOnMeTab("我的话题");
        MyTopicActivity mine = openNextStarted(MyTopicActivity.class);
        clickById(mine, R.id.right_ll);
        CreateAndEditTopicActivity create = openNextStarted(CreateAndEditTopicActivity.class);
        clickById(create, R.id.right_ll);
        // The cover image is checked first, before the name, so the empty form reports it first.
        assertEquals("请添加封面图片", latestToast());
        create.findViewById(R.id.img).performClick();
        pickNewImage(create);
        // Picking the image completes asynchronously, so save is tapped again on each poll until
        // the toast moves on to the missing name.
        waitUntil(() -> {
            clickById(create, R.id.right_ll);
            return "请输入话题名称".equals(latestToast());
        });
        typeInto(create, R.id.name_et, "老街记忆91");
        typeInto(create, R.id.desc_et, "城南老街的旧事");
        create.findViewById(R.id.topic_type_name).performClick();
        SelectTopicTypeActivity types = openNextStarted(SelectTopicTypeActivity.class);
        waitForText(types, "人物");
        tapText(types, "人物");
        // right_ll on the type screen confirms the choice and hands the type name back to the
        // form.
        clickById(types, R.id.right_ll);
        waitForText(create, "人物");
        clickById(create, R.id.right_ll);
        // The form finishes once the server accepts the topic, and the list behind it then
        // reloads.
        waitUntil(create::isFinishing);
        // The list shows a topic name wrapped in # marks, so the check looks for that form.
        waitForText(mine, "#老街记忆91#");

        tapText(mine, "#老街记忆91#");
        TopicDetailActivity detail = openNextStarted(TopicDetailActivity.class);
        // A new topic has no reviewed status, so its detail screen shows it as under review.
        waitForText(detail, "正在审核中");
        clickById(detail, R.id.right_ll);
        tapText(popup(), "编辑");
        CreateAndEditTopicActivity edit = openNextStarted(CreateAndEditTopicActivity.class);
        // The edit form must come up filled with the current name before it is changed.
        assertEquals("老街记忆91", ((EditText) edit.findViewById(R.id.name_et)).getText().toString());
        typeInto(edit, R.id.name_et, "老街新记91");
        clickById(edit, R.id.right_ll);
        waitUntil(edit::isFinishing);
        waitForText(mine, "#老街新记91#");
        // The old name must be gone, which shows the list replaced the row rather than adding a
        // new one.
        assertFalse(texts(mine).contains("#老街记忆91#"));
        // The detail screen opened before the edit also shows the new name, so it refreshes when
        // it comes back to the front.
        assertTrue(texts(detail).contains("老街新记91"));
    }
    /**
     * Seeds a topic that already has three works, one story, one album and one video, then joins
     * it with another story, toggles following, and deletes an unreviewed topic of the same user.
     */
    @Test
    public void joinTopicWithMyStoryCollectAndDeleteMyOwn() throws Exception {
        UserEntity user = loginAs("13900000092");
        // A type 0 story on the user's timeline; it is the work chosen later from the story list.
        post("/appStory/insertUserStory", "sys_account_id", user.getSys_account_id(), "timeline_id", user.getTimeline_id(),
                "timeline_event_title", "井边的夏天92", "shared_flg", "1", "type", "0");
        String topic = running(user, "老井的故事92", 1, "topic_type_id", "1").getString("txsg_events_id");
        // The story joined here is created inline, and its timeline_event_id from the insert
        // response becomes the work's event_id, with project_type 1.
        post("/appTxsgEvents/userJoinTopicEventsInsertWorks", "sys_account_id", user.getSys_account_id(), "txsg_events_id", topic, "project_type", "1",
                "event_id", post("/appStory/insertUserStory", "sys_account_id", user.getSys_account_id(), "timeline_event_title", "井水甜92", "type", "1",
                        "shared_flg", "1").getJSONObject("data").getString("timeline_event_id"));
        String album = post("/appusergalary/createGalary", "sys_account_id", user.getSys_account_id(), "galary_title", "井台老照片92").getJSONObject("data").getString("galary_id");
        // Two comma-separated items, so the album row must report a count of two pictures.
        post("/appusergalary/insertGalaryItem", "sys_account_id", user.getSys_account_id(), "galary_id", album, "galary_item_content", "FsWell,FsRope", "img_size", "0.1,0.1");
        // Each pair is {project_type, event_id}: 2 links the album, and 3 links a video row
        // written straight into the server store, whose id the helper returns.
        for (String[] w : new String[][]{{"2", album}, {"3", insertIntoStandIn("video", "video_desc", "打水声92", "upload_type", "1")}})
            post("/appTxsgEvents/userJoinTopicEventsInsertWorks", "sys_account_id", user.getSys_account_id(), "txsg_events_id", topic, "project_type", w[0], "event_id", w[1]);
        TopicPageJumpHelper.jumpTopicPlazaActivity(open(Main20190510Activity.class), false, 1);
        TopicAndTxsgEventsPlazaActivity plaza = openNextStarted(TopicAndTxsgEventsPlazaActivity.class);
        waitForText(plaza, "老井的故事92");
        tapText(plaza, "老井的故事92");
        TopicDetailActivity detail = openNextStarted(TopicDetailActivity.class);
        // Three works were linked above, so the participation count starts at three.
        waitForText(detail, "参与 3");
        // The browse count reads 1, which matches this single opening of the detail screen.
        waitForText(detail, "浏览 1");
        waitForText(detail, "井台老照片92");
        // Goes from the album's count label to its row and checks that the row's image view is
        // shown.
        assertEquals(View.VISIBLE, ((View) viewWithText(detail.getWindow().getDecorView(), "2张").getParent()).findViewById(R.id.img).getVisibility());
        // The video's description must show, and no "时间" label may appear on the page.
        assertTrue(texts(detail).contains("打水声92") && !texts(detail).contains("时间"));

        detail.findViewById(R.id.join_topic).performClick();
        // Chooses the story row from the menu that join_topic opens, which leads on to the user's
        // story list.
        pickMenuRow("记事");
        MyStoryListActivity stories = openNextStarted(MyStoryListActivity.class);
        waitForText(stories, "井边的夏天92");
        tapText(stories, "井边的夏天92");
        // Picking a story asks for confirmation; the join is sent only after the dialog is
        // confirmed.
        confirmLatestDialog();
        // One more work raises the count from three to four.
        waitForText(detail, "参与 4");
        waitForText(detail, "井边的夏天92");
        assertFalse(texts(detail).contains("时间") || texts(detail).contains("优惠券"));
        // getGlobalVisibleRect returns true only if some part of the title is on screen, so the
        // page has not scrolled it out of view after the join.
        assertTrue(detail.findViewById(R.id.topic_title).getGlobalVisibleRect(new android.graphics.Rect()));

        // The first tap follows the topic and the second unfollows it; each change is checked on
        // the label's text.
        detail.findViewById(R.id.attention).performClick();
        waitForText(detail, "已关注");
        detail.findViewById(R.id.attention).performClick();
        // "关注" is contained in "已关注", so both conditions are needed to tell the unfollowed state
        // apart.
        waitUntil(() -> texts(detail).contains("关注") && !texts(detail).contains("已关注"));

        // A topic of the same user with no reviewed status, which the user is able to delete.
        JSONObject mine = post("/appTxsgEvents/insertTxsgEvents", "sys_account_id", user.getSys_account_id(),
                "txsg_events_name", "待审话题92", "txsg_event_type", "1", "type", "2").getJSONObject("data");
        // Opens the detail straight from the inserted record, turned into an entity, rather than
        // through a list row.
        TopicPageJumpHelper.jumpTopicDetail(plaza, mine.toJavaObject(TXSGEventsDetailsEntity.class), false, null);
        TopicDetailActivity own = openNextStarted(TopicDetailActivity.class);
        clickById(own, R.id.right_ll);
        tapText(popup(), "删除");
        confirmLatestDialog();
        waitUntil(own::isFinishing);
        // After the delete, the server lookup for this id answers with result false.
        assertFalse(post("/appTxsgEvents/selectTopicEventsMessage", "txsg_events_id", mine.getString("txsg_events_id")).getBooleanValue("result"));
    }
    /** The view of the page of a tabbed screen whose fragment was made for the given "type" argument. */
    private static View tabPage(android.support.v4.app.FragmentActivity a, String type) {
        // Polls until a fragment whose "type" argument matches has created its view, because
        // ViewPager pages are built lazily. Every fragment in the manager is expected to carry
        // arguments.
        waitUntil(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f.getView() != null && type.equals(f.getArguments().getString("type"))));
        // Takes the first fragment with that type; the wait above makes sure one exists and has a
        // view.
        return a.getSupportFragmentManager().getFragments().stream().filter(f -> type.equals(f.getArguments().getString("type"))).findFirst().get().getView();
    }

    /**
     * Splits "我的话题" into a created tab, holding only the user's own topics, and a joined tab,
     * holding the works the user added to other topics.
     */
    @Test
    public void topicsICreatedOrJoined() throws Exception {
        UserEntity other = loginAs("13900000931");
        // Another account's topic, which the user joins with a story below; it must not show in
        // the created tab.
        JSONObject topic = running(other, "大院往事93", 1);
        UserEntity user = loginAs("13900000093");
        JSONObject story = post("/appStory/insertUserStory", "sys_account_id", user.getSys_account_id(), "timeline_event_title", "大院的槐树93",
                "shared_flg", "1").getJSONObject("data");
        post("/appTxsgEvents/userJoinTopicEventsInsertWorks", "sys_account_id", user.getSys_account_id(), "txsg_events_id",
                topic.getString("txsg_events_id"), "event_id", story.getString("timeline_event_id"), "project_type", "1");
        running(user, "我的胡同93", 1);
        // An event of the same user, which the topic tabs must leave out.
        running(user, "我的赛事93", 0);
        tapOnMeTab("我的话题");
        MyTopicActivity mine = openNextStarted(MyTopicActivity.class);
        View created = tabPage(mine, TXSGEventsDetailsEntity.type_create);
        waitForText(mine, "#我的胡同93#");
        // The row below is checked as well, so the created tab holds only the user's own topics.
        assertFalse(texts(created).contains("#我的赛事93#"));
        assertFalse(texts(created).contains("#大院往事93#"));
        ((android.support.v4.view.ViewPager) mine.findViewById(R.id.viewPager)).setCurrentItem(1);
        View joined = tabPage(mine, TXSGEventsDetailsEntity.type_join);
        // The joined tab lists the story that was submitted, not only the topic, so the story's
        // title is what is waited for.
        waitUntil(() -> texts(joined).contains("大院的槐树93"));
        // The story was inserted with shared_flg 1, and the joined row shows the matching "公开"
        // label.
        assertTrue(texts(joined).contains("公开"));
    }

    /**
     * The events counterpart of topicsICreatedOrJoined: events the user started and events the
     * user signed up for, each in its own tab, with topics left out.
     */
    @Test
    public void eventsIStartedOrJoined() throws Exception {
        UserEntity other = loginAs("13900000971");
        JSONObject event = running(other, "城市记忆摄影赛97", 0);
        UserEntity user = loginAs("13900000097");
        // Signing up through userJoinEvents adds the user as a participant without submitting any
        // work.
        post("/appTxsgEvents/userJoinEvents", "sys_account_id", user.getSys_account_id(), "txsg_events_id", event.getString("txsg_events_id"));
        running(user, "我办的征文赛97", 0);
        running(user, "我的话题97", 1);
        tapOnMeTab("我的活动");
        MyTXSGEventsActivity mine = openNextStarted(MyTXSGEventsActivity.class);
        View started = tabPage(mine, TXSGEventsDetailsEntity.type_create);
        waitUntil(() -> texts(started).contains("我办的征文赛97"));
        assertFalse(texts(started).contains("我的话题97"));
        assertFalse(texts(started).contains("城市记忆摄影赛97"));
        ((android.support.v4.view.ViewPager) mine.findViewById(R.id.viewPager)).setCurrentItem(1);
        View joined = tabPage(mine, TXSGEventsDetailsEntity.type_join);
        waitUntil(() -> texts(joined).contains("城市记忆摄影赛97"));
        // One participant and no works, which matches the single sign-up above; the spacing in the
        // literal must match the screen's text exactly.
        assertTrue(texts(joined).contains("参与 1  作品 0"));
        assertFalse(texts(joined).contains("我办的征文赛97"));
        // Tapping a joined row must open that event's detail screen.
        tapText(joined, "城市记忆摄影赛97");
        TXSGEventsDetailsActivity detail = openNextStarted(TXSGEventsDetailsActivity.class);
        waitForText(detail, "城市记忆摄影赛97");
    }
    /**
     * Fills in both pages of the event form, checking its validation toasts, then finds the new
     * event in the started tab with the chosen project and its review status.
     */
    @Test
    public void createEventWithCoverDatesProjectAndOrganiser() throws Exception {
        loginAs("13900000094");
        tapOnMeTab("我的活动");
        MyTXSGEventsActivity mine = openNextStarted(MyTXSGEventsActivity.class);
        View started = tabPage(mine, TXSGEventsDetailsEntity.type_create);
        started.findViewById(R.id.add).performClick();
        CreateAndEditTXSGEventsActivity create = openNextStarted(CreateAndEditTXSGEventsActivity.class);
        create.findViewById(R.id.commit).performClick();
        // The cover image is checked first, before the name, so the empty form reports it first.
        assertEquals("请选添加封面图片", latestToast());
        create.findViewById(R.id.add_cover_img).performClick();
        pickNewImage(create);
        // Image processing is asynchronous, so commit is tapped again on each poll until the toast
        // moves on to the missing name.
        waitUntil(() -> {
            create.findViewById(R.id.commit).performClick();
            return "请输入活动名称".equals(latestToast());
        });
        typeInto(create, R.id.event_name, "老照片征集赛94");
        typeInto(create, R.id.event_theme_name, "家的记忆");
        ((TextView) create.findViewById(R.id.event_start_time)).setText("2020-01-01");
        ((TextView) create.findViewById(R.id.event_end_time)).setText("2099-12-31");
        create.findViewById(R.id.event_project_name).performClick();
        TXSGEventsProjectActivity projects = openNextStarted(TXSGEventsProjectActivity.class);
        waitForText(projects, "相册");
        tapText(projects, "相册");
        clickById(projects, R.id.right_ll);
        // The project screen hands the chosen name back to the form after right_ll, so the test
        // waits for that text before committing.
        waitUntil(() -> "相册".equals(((TextView) create.findViewById(R.id.event_project_name)).getText().toString()));
        create.findViewById(R.id.commit).performClick();
        // With the name, theme, dates and project filled in, the next field checked is the
        // organiser.
        assertEquals("请输入主办单位", latestToast());
        typeInto(create, R.id.event_company_name, "市档案馆");
        typeInto(create, R.id.event_address_name, "人民路1号");
        typeInto(create, R.id.event_boss_name, "王老师");
        // Moves to the second page of the form; the event name from the first page is then no
        // longer among the visible texts.
        clickById(create, R.id.event_create_edit_one_next);
        assertFalse(texts(create).contains("老照片征集赛94"));
        typeInto(create, R.id.events_desc, "征集老照片");
        typeInto(create, R.id.events_sponsors, "晚报");
        typeInto(create, R.id.events_rule, "每人一组");
        typeInto(create, R.id.events_award_rule, "评委打分");
        // Commit on the second page submits both pages together.
        create.findViewById(R.id.commit).performClick();
        waitUntil(create::isFinishing);
        // The started tab is refreshed when the form closes and then lists the new event.
        waitUntil(() -> texts(started).contains("老照片征集赛94"));
        tapText(started, "老照片征集赛94");
        TXSGEventsDetailsActivity detail = openNextStarted(TXSGEventsDetailsActivity.class);
        waitForText(detail, "市档案馆");
        // The new event shows the project chosen above, the under-review label, and values entered
        // on both pages.
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList("相册", "审核中", "王老师", "评委打分")));
    }

    /**
     * Signs another account up for a running event, checks that the sign-up opens the works screen
     * and lists the user among the participants, and that a reloaded detail shows a count of one.
     */
    @Test
    public void viewEventSignUpAndSeeParticipants() throws Exception {
        UserEntity owner = loginAs("13900000951");
        // txsg_events_project "1" shows as "故事" on the detail screen, and the distant end date
        // keeps the event "进行中".
        running(owner, "家风故事会95", 0, "txsg_events_project", "1", "txsg_events_end_time", "2099-12-31");
        UserEntity user = loginAs("13900000095");
        TopicPageJumpHelper.jumpTopicPlazaActivity(open(Main20190510Activity.class), false, 1);
        TopicAndTxsgEventsPlazaActivity plaza = openNextStarted(TopicAndTxsgEventsPlazaActivity.class);
        waitForText(plaza, "家风故事会95");
        tapText(plaza, "家风故事会95");
        TXSGEventsDetailsActivity detail = openNextStarted(TXSGEventsDetailsActivity.class);
        waitForText(detail, "进行中");
        assertTrue(texts(detail).contains("故事"));
        detail.findViewById(R.id.join_bt).performClick();
        waitForToast("操作成功");
        // A successful sign-up goes on to the works screen; the helper takes that pending start
        // off the queue.
        nextStartedOf(TXSGEventsWorksActivity.class);
        detail.findViewById(R.id.event_person_num).performClick();
        TXSGEventsJoinPersonaActivity people = openNextStarted(TXSGEventsJoinPersonaActivity.class);
        // The participant list shows each user by nickname, so the logged-in user's nickname is
        // expected.
        waitForText(people, user.getNickname());
        // Opening a fresh detail screen with the same intent reloads it, and the sign-up count
        // then reads one.
        waitForText(open(TXSGEventsDetailsActivity.class, detail.getIntent()), "已报名（1）");
    }

    /** Taps a button (新建作品 or 选择作品) of the event works' add menu just shown. */
    private static void worksMenu(int button) {
        // The popup is neither measured nor laid out here, since the button is clicked directly by
        // id and not found by its text.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        // Runs the tasks the click posted to the main looper, so the start or toast it causes
        // exists before the caller checks.
        idleMainLooper();
    }

    /**
     * On an event's works screen, the first menu button starts story creation with a title extra,
     * the second submits an existing story, and a second submission is refused with a toast.
     */
    @Test
    public void submitMyStoryToEventAndSeeAllAndMyWorks() throws Exception {
        UserEntity owner = loginAs("13900000961");
        running(owner, "寻根征文96", 0, "txsg_events_project", "1", "txsg_events_end_time", "2099-12-31");
        UserEntity user = loginAs("13900000096");
        post("/appStory/insertUserStory", "sys_account_id", user.getSys_account_id(), "timeline_id", user.getTimeline_id(),
                "timeline_event_title", "祖屋的门楼96", "shared_flg", "1", "type", "0");
        TopicPageJumpHelper.jumpTopicPlazaActivity(open(Main20190510Activity.class), false, 1);
        TopicAndTxsgEventsPlazaActivity plaza = openNextStarted(TopicAndTxsgEventsPlazaActivity.class);
        waitForText(plaza, "寻根征文96");
        tapText(plaza, "寻根征文96");
        TXSGEventsDetailsActivity detail = openNextStarted(TXSGEventsDetailsActivity.class);
        waitForText(detail, "进行中");
        detail.findViewById(R.id.works).performClick();
        TXSGEventsWorksActivity works = openNextStarted(TXSGEventsWorksActivity.class);
        works.findViewById(R.id.add_works).performClick();
        // R.id.weixin_pay is the button that starts a new story; the assertion checks the title
        // extra handed to that screen.
        worksMenu(R.id.weixin_pay);
        waitUntil(() -> shadowOf(works).peekNextStartedActivity() != null);
        assertEquals("新建记事添加至活动", nextStartedOf(CreateAndEditStoryActivity.class).getStringExtra("title"));
        works.findViewById(R.id.add_works).performClick();
        // R.id.integral is the button that opens the story list for choosing an existing story.
        worksMenu(R.id.integral);
        waitUntil(() -> shadowOf(works).peekNextStartedActivity() != null);
        MyStoryListActivity stories = openNextStarted(MyStoryListActivity.class);
        waitForText(stories, "祖屋的门楼96");
        tapText(stories, "祖屋的门楼96");
        // The choice is confirmed in a dialog before the work is added to the event.
        confirmLatestDialog();
        waitForText(works, "祖屋的门楼96");
        works.findViewById(R.id.add_works).performClick();
        worksMenu(R.id.integral);
        // The user already has a work in this event, so opening the choice again gives only the
        // toast.
        waitForToast("您已参加过该活动");

        works.findViewById(R.id.my_works).performClick();
        MyTXSGEventsWorksActivity myWorks = openNextStarted(MyTXSGEventsWorksActivity.class);
        // The user's own works screen lists the story submitted above.
        waitForText(myWorks, "祖屋的门楼96");
    }
    /** Registers an activity organiser through the organiser's screens reached from the Me tab; answers the list of his activities. */
    private static ActivityRecycleListActivity registerOrganiser(String phone, String name) throws Exception {
        // Signs in as the app user first; organiser registration is reached from that user's Me
        // tab.
        loginAs(phone);
        tapOnMeTab("活动承办");
        ActivitySJDBannerDescActivity desc = openNextStarted(ActivitySJDBannerDescActivity.class);
        desc.findViewById(R.id.participate_in).performClick();
        ActivityAdminLogoActivity login = openNextStarted(ActivityAdminLogoActivity.class);
        login.findViewById(R.id.now_register).performClick();
        ActivityRegisterActivity register = openNextStarted(ActivityRegisterActivity.class);
        // Tapping register on the empty form must stop at the user-name toast.
        register.findViewById(R.id.register).performClick();
        assertEquals("请输入用户名", latestToast());
        typeInto(register, R.id.user_name, name);
        typeInto(register, R.id.phone, phone);
        register.findViewById(R.id.verification_code).performClick();
        // The code becomes readable from StubServer only after the request is made, so the test
        // polls before typing it.
        waitUntil(() -> StubServer.smsCode(phone) != null);
        typeInto(register, R.id.code_et, StubServer.smsCode(phone));
        typeInto(register, R.id.pwd, "abc123");
        typeInto(register, R.id.email, "org@example.com");
        register.findViewById(R.id.register).performClick();
        // Every field is filled in, but the terms checkbox is still unchecked, so register is
        // refused again.
        assertEquals("请仔细阅读《天下史馆服务条款》，并确认", latestToast());
        ((android.widget.CheckBox) register.findViewById(R.id.agreement)).setChecked(true);
        register.findViewById(R.id.register).performClick();
        // Registration finishes this screen and then starts the organiser's activity list, which
        // is returned.
        waitUntil(register::isFinishing);
        return openNextStarted(ActivityRecycleListActivity.class);
    }

    /**
     * Registers an organiser, then checks that the Me tab entry now goes straight to the activity
     * list and that the organiser login refuses a wrong password but accepts the registered one.
     */
    @Test
    public void registerAndLogInAsActivityOrganiser() throws Exception {
        registerOrganiser("13900000980", "承办人98");
        tapOnMeTab("活动承办");
        // Once registered, the "活动承办" entry opens the list directly, without the intro and login
        // screens.
        openNextStarted(ActivityRecycleListActivity.class);
        // The login screen is opened directly to test the password check on its own.
        ActivityAdminLogoActivity login = open(ActivityAdminLogoActivity.class);
        typeInto(login, R.id.phone, "13900000980");
        typeInto(login, R.id.password, "wrong1");
        login.findViewById(R.id.login).performClick();
        waitForToast("账号或密码错误");
        typeInto(login, R.id.password, "abc123");
        login.findViewById(R.id.login).performClick();
        waitUntil(login::isFinishing);
        // The success toast is read only after the screen has finished, which shows login closes
        // the screen once it succeeds.
        assertEquals("登录成功", latestToast());
        nextStartedOf(ActivityRecycleListActivity.class);
    }

    /**
     * Has an organiser apply for an activity through the two-step form, then moves its
     * audit_status on the server to show the pay step and, after that, the QR code on the info
     * screen.
     */
    @Test
    public void applyForActivityPayAndViewIt() throws Exception {
        ActivityRecycleListActivity list = registerOrganiser("13900000990", "承办人99");
        list.findViewById(R.id.add).performClick();
        ApplyActivityInfoActivity apply = openNextStarted(ApplyActivityInfoActivity.class);
        // The picture is checked first, before the name.
        apply.findViewById(R.id.next_step).performClick();
        assertEquals("请添加活动图片", latestToast());
        apply.findViewById(R.id.img).performClick();
        pickNewImage(apply);
        // Image handling is asynchronous, so next_step is tapped again on each poll until the
        // toast moves on to the name.
        waitUntil(() -> {
            apply.findViewById(R.id.next_step).performClick();
            return "请填写不超过15个字的活动名称".equals(latestToast());
        });
        typeInto(apply, R.id.activity_name_et, "家书征集99");
        typeInto(apply, R.id.activity_sample_name_et, "家书");
        ((TextView) apply.findViewById(R.id.activity_time_start_tv)).setText("2020-01-01");
        ((TextView) apply.findViewById(R.id.activity_time_end_tv)).setText("2099-12-31");
        ((android.widget.CheckBox) apply.findViewById(R.id.story_cb)).setChecked(true);
        typeInto(apply, R.id.activity_company_name_et, "县文化馆");
        typeInto(apply, R.id.activity_principal_name_et, "李馆长");
        typeInto(apply, R.id.activity_principal_phone_et, "13900000991");
        // This next_step moves to the second page, and the save tap that follows reports the first
        // field left empty there.
        apply.findViewById(R.id.next_step).performClick();
        apply.findViewById(R.id.save).performClick();
        assertEquals("请输入活动简介", latestToast());
        ((CountEditText) apply.findViewById(R.id.activity_desc)).setText("写给家人的信");
        typeInto(apply, R.id.activity_rule, "每人一封");
        typeInto(apply, R.id.activity_award_rule, "一等奖一名");
        typeInto(apply, R.id.activity_appraise_method, "投票");
        apply.findViewById(R.id.save).performClick();
        waitUntil(apply::isFinishing);
        waitForText(list, "家书征集99");
        // A newly applied activity shows as pending review in the list.
        assertTrue(texts(list).contains("待审核"));

        tapText(list, "家书征集99");
        // Tapping a row opens a menu popup, and its info entry opens the edit screen.
        tapText(popup(), "活动信息");
        AdminActivityInfoAndEditActivity info = openNextStarted(AdminActivityInfoAndEditActivity.class);
        waitForText(info, "县文化馆");
        assertTrue(texts(info).contains("家书征集99"));
        assertTrue(texts(info).contains("13900000991"));

        setStandInFields("activity", "activity_name", "家书征集99", "audit_status", "1"); // the platform approves it
        ActivityRecycleListActivity approved = open(ActivityRecycleListActivity.class);
        // With audit_status 1 the list offers the pay button.
        waitForText(approved, "立即支付");
        tapText(approved, "立即支付");
        // Without WeChat installed the payment cannot start, and the stored status stays at 1, as
        // the next line checks.
        assertEquals("不具备支付能力，请确认手机是否安装微信", latestToast());
        assertEquals("1", ((JSONObject) callStandInStore("find", "activity", "activity_name", "家书征集99")).getString("audit_status"));
        setStandInFields("activity", "activity_name", "家书征集99", "audit_status", "3"); // paid and put in force by the platform
        tapText(approved, "家书征集99");
        tapText(popup(), "活动信息");
        AdminActivityInfoAndEditActivity live = openNextStarted(AdminActivityInfoAndEditActivity.class);
        // With audit_status 3 the info screen shows the QR code section, and the image is filled
        // in later.
        waitUntil(() -> live.findViewById(R.id.activity_qr_code_cl).getVisibility() == View.VISIBLE);
        waitUntil(() -> ((android.widget.ImageView) live.findViewById(R.id.qr_code_img)).getDrawable() != null); // drawn from a Handler message
    }
    /**
     * Adds a sponsor through the organiser's form, checking its toasts, then links two sponsors to
     * an activity and checks that another user sees only those two and the sponsor's picked
     * poster.
     */
    @Test
    public void addSponsorForAnActivity() throws Exception {
        ActivityRecycleListActivity list = registerOrganiser("13900001000", "承办人100");
        list.findViewById(R.id.add).performClick();
        ApplyActivityInfoActivity apply = openNextStarted(ApplyActivityInfoActivity.class);
        apply.findViewById(R.id.activity_sponsor_name_rl).performClick();
        SponsorActivity sponsors = openNextStarted(SponsorActivity.class);
        clickById(sponsors, R.id.right_ll);
        AddOrEditSponsorActivity add = openNextStarted(AddOrEditSponsorActivity.class);
        add.findViewById(R.id.save).performClick();
        // The poster image is checked first.
        assertEquals("请添加赞助商海报图片", latestToast());
        add.findViewById(R.id.sponsor_img).performClick();
        pickNewImage(add);
        // Save is tapped again on each poll until the picked poster has been taken in and the
        // toast moves on to the name.
        waitUntil(() -> {
            add.findViewById(R.id.save).performClick();
            return "请添加赞助商名称".equals(latestToast());
        });
        typeInto(add, R.id.sponsor_name_et, "老字号酱园100");
        typeInto(add, R.id.sponsor_url_et, "www.jiangyuan.example");
        // The logo is a second picked image; the description toast shows up only after it has been
        // processed.
        add.findViewById(R.id.sponsor_log_iv).performClick();
        pickNewImage(add);
        waitUntil(() -> {
            add.findViewById(R.id.save).performClick();
            return "请添加赞助商简介".equals(latestToast());
        });
        ((CountEditText) add.findViewById(R.id.description_et)).setText("百年酱园");
        add.findViewById(R.id.save).performClick();
        waitUntil(add::isFinishing);
        waitForText(sponsors, "老字号酱园100");

        // Reads the stored sponsor to learn which organiser account it belongs to and what its id
        // is.
        JSONObject one = (JSONObject) callStandInStore("find", "sponsor", "sponsor_name", "老字号酱园100");
        String org = one.getString("activity_account_id");
        String two = post("/appActivity/insertActivitySponsor", "activity_account_id", org, "sponsor_name", "城南书局100").getJSONObject("data").getString("sponsor_id");
        // A third sponsor of the same organiser that is not linked to the activity, so the query
        // list must leave it out.
        post("/appActivity/insertActivitySponsor", "activity_account_id", org, "sponsor_name", "别家商号100");
        // sponsor_id holds a comma-separated list of two ids, which links both sponsors to the
        // activity.
        JSONObject activity = post("/appActivity/insertActivity", "activity_account_id", org, "activity_name", "酱园开放日100", "activity_scope", "1",
                "end_time", "2099-12-31 23:59:59", "sponsor_id", one.getString("sponsor_id") + "," + two).getJSONObject("data");
        loginAs("13900001001");
        // The detail screen gets the activity as an ActivityEntity in the "data" extra, converted
        // from the inserted JSON.
        ActivityInfoActivity info = open(ActivityInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), ActivityInfoActivity.class)
                .putExtra("data", activity.toJavaObject(ActivityEntity.class)));
        // The info screen joins the linked sponsors' names with a comma, in the order of the ids.
        waitForText(info, "老字号酱园100,城南书局100");
        info.findViewById(R.id.soinsor).performClick();
        QuerySponsorListActivity query = openNextStarted(QuerySponsorListActivity.class);
        waitForText(query, "城南书局100");
        // Only sponsors listed in sponsor_id show up, not every sponsor of the organiser.
        assertFalse(texts(query).contains("别家商号100"));
        tapText(query, "老字号酱园100");
        SponsorInfoActivity sponsor = openNextStarted(SponsorInfoActivity.class);
        assertTrue(texts(sponsor).contains("百年酱园"));
        ImageView poster = sponsor.findViewById(R.id.img); // the poster picked above, not the placeholder
        // The bitmap's shadow description names its source, so a description without the default
        // drawable's name means the loaded poster replaced the default image.
        waitUntil(() -> poster.getDrawable() instanceof BitmapDrawable
                && !shadowOf(((BitmapDrawable) poster.getDrawable()).getBitmap()).getDescription().contains("sponsor_1080_450"));
    }

    /**
     * Seeds an organiser's activities, joins one by handing the scan screen an encoded id, then
     * checks the user's joined list, the activity's works with their counts, the hottest list and
     * a prize with its code.
     */
    @Test
    public void joinActivitySubmitWorksAndSeePrizes() throws Exception {
        // activity_scope "1" is set only on this activity, and it is the one the user ends up
        // joined to.
        String id = post("/appActivity/insertActivity", "activity_account_id", "9101", "activity_name", "老物件展101",
                "activity_scope", "1", "end_time", "2099-12-31 23:59:59").getJSONObject("data").getString("activity_id");
        post("/appActivity/insertActivity", "activity_account_id", "9101", "activity_name", "旧照片展101", "end_time", "2099-12-31 23:59:59");
        // Sets audit_status to 3 on every activity of this organiser inserted so far, which puts
        // both in the list of all activities.
        setStandInFields("activity", "activity_account_id", "9101", "audit_status", "3"); // running
        insertIntoStandIn("activity", "activity_account_id", "9101", "activity_name", "未付费展101", "audit_status", "1"); // approved, fee unpaid
        UserEntity user = loginAs("13900000101");
        tapOnMeTab("活动管理");
        MyActivityActivity mine = openNextStarted(MyActivityActivity.class);
        mine.findViewById(R.id.add).performClick();
        AllActivityAndAddActivity all = openNextStarted(AllActivityAndAddActivity.class);
        waitForText(all, "旧照片展101");
        // An activity with audit_status 1 is left out of the list of all activities.
        assertFalse(texts(all).contains("未付费展101"));
        clickById(all, R.id.right_ll);
        RichScanActivity scan = openNextStarted(RichScanActivity.class);
        // Robolectric has no camera, so the scan screen shows its message instead of a preview.
        assertTrue(texts(scan).contains("无法使用相机扫描二维码"));
        // handleResult is private, so it is reached through reflection to feed the screen a scan
        // result without a camera.
        java.lang.reflect.Method scanned = RichScanActivity.class.getDeclaredMethod("handleResult", String.class);
        scanned.setAccessible(true);
        scanned.invoke(scan, RSAUtils.createRSAContent(id)); // what the activity's QR code holds
        waitUntil(scan::isFinishing);
        ActitvityWorksActivity works = openNextStarted(ActitvityWorksActivity.class);
        waitForText(works, "老物件展101");
        clickById(works, R.id.right_ll);
        // Tapping right_ll on the works screen joins the activity, and the toast names the kind of
        // work it takes.
        waitForToast("您现在可以去发表 记事 参加活动了");
        waitForText(mine, "老物件展101");

        String lock = post("/appStory/insertUserStory", "sys_account_id", user.getSys_account_id(), "timeline_id", user.getTimeline_id(),
                "timeline_event_title", "祖传铜锁101", "shared_flg", "1", "type", "0").getJSONObject("data").getString("timeline_event_id");
        // One comment on the user's story; the works row must then show a comment count of one.
        post("/appComment/insertReply", "from_account_id", "9999", "content", "好物件", "event_id", lock, "type", "4", "commentType", "1");
        // A story by another account, which must not appear among the user's activity works.
        post("/appStory/insertUserStory", "sys_account_id", "9999", "timeline_event_title", "旁人的故事101", "shared_flg", "1", "type", "0");
        tapOnMeTab("活动管理");
        MyActivityActivity again = openNextStarted(MyActivityActivity.class);
        waitForText(again, "老物件展101");
        // The user's joined list now holds only the activity joined by scanning.
        assertFalse(texts(again).contains("旧照片展101"));
        tapText(again, "活动作品");
        ActitvityWorksActivity mineWorks = openNextStarted(ActitvityWorksActivity.class);
        waitForText(mineWorks, "祖传铜锁101");
        assertFalse(texts(mineWorks).contains("旁人的故事101"));
        // The trailing spaces are part of the row texts and must match exactly.
        assertTrue(texts(mineWorks).containsAll(java.util.Arrays.asList("浏览 0 ", "评论 1 ")));

        HottestActivityActivity hottest = open(HottestActivityActivity.class);
        // The hottest list shows both running activities, and tapping one opens its works screen.
        waitForText(hottest, "旧照片展101");
        tapText(hottest, "老物件展101");
        waitForText(openNextStarted(ActitvityWorksActivity.class), "老物件展101");

        // The prize row links the user and this activity, and accept_the_code is the code the
        // dialog must show.
        insertIntoStandIn("prize", "sys_account_id", user.getSys_account_id(), "activity_id", id, "activity_name", "老物件展101", "title", "祖传铜锁101",
                "ranking", "1", "type", "1", "whether_to_accept", "2", "accept_the_code", "LJ101"); // awarded by the organiser outside the app
        tapText(again, "我的获奖作品");
        MyPrizeWorksActivity prizes = openNextStarted(MyPrizeWorksActivity.class);
        waitForText(prizes, "活动名称：老物件展101");
        tapText(prizes, "查看领奖码");
        // The code appears in a dialog, so its texts are read from that dialog's decor view.
        waitUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您当前的领奖码是：LJ101"));
    }
}
