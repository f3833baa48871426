/*
 * Drives the app's Home and Found tabs under Robolectric and checks what their lists show and
 * which screen each tap starts. Each test seeds records through backend posts or direct table
 * inserts under accounts picked with signedInId, then opens a page with page(), so the page loads
 * the seeded data. A page opened earlier must have its PullLoadMoreRecyclerView refreshed to see
 * later data. Loads finish asynchronously, so checks wait through waitForTexts or waitUntil, and
 * absence is asserted only after a positive wait. Started screens are read from the queue of
 * started intents.
 */
package com.example.kstxservice.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.AppTestBase;
import com.example.kstxservice.ui.Main20190510Activity;
import com.example.kstxservice.ui.PersonalHomePageActivity;
import com.example.kstxservice.ui.StoryDetailActivity;
import com.example.kstxservice.ui.TXSGEventsDetailsActivity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.ui.fragment.FoundFragment;
import com.example.kstxservice.ui.fragment.homepage.HomeFragment;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.HistoryMuseumEvaluateListActivity;
import com.example.kstxservice.ui.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Browsing the Home and Found tabs and what they open, against the backend stand-in. */
@Config(qualifiers = "w360dp-h4000dp")
public class BrowseJobsTest extends AppTestBase {

    /** Opens the main screen on a tab and a page of that tab's pager; answers the page's view. */
    private static View page(int tab, int page) {
        // Each call opens a new main activity, so calling page again after seeding gives a fresh
        // fragment that loads the current data. A view from an earlier call keeps what it loaded
        // until it is refreshed. The wait on the fragment's view guarantees the returned view is
        // non-null.
        Main20190510Activity main = open(Main20190510Activity.class);
        main.selectTab(tab);
        View decor = main.getWindow().getDecorView();
        // The pager for the selected tab may not be attached yet right after selectTab; without
        // this wait firstViewOf could return null and setCurrentItem would throw.
        waitUntil(() -> firstViewOf(decor, ViewPager.class) != null);
        ViewPager p = firstViewOf(decor, ViewPager.class);
        p.setCurrentItem(page);
        // The adapter is cast to FragmentPagerAdapter and asked for the fragment at the page
        // index. That fragment's view exists only after the pager has built it for the current
        // item, which is why setCurrentItem comes first.
        waitUntil(() -> ((Fragment) ((android.support.v4.app.FragmentPagerAdapter) p.getAdapter()).getItem(page)).getView() != null);
        return ((Fragment) ((android.support.v4.app.FragmentPagerAdapter) p.getAdapter()).getItem(page)).getView();
    }

    /**
     * Waits for each wanted string in turn until some text under v contains it as a substring, so
     * "用户数：2" also matches a longer label; it returns only when every string has shown up.
     */
    private static void waitForTexts(View v, String... want) {
        for (String w : want) waitUntil(() -> texts(v).stream().anyMatch(t -> t.contains(w)));
    }

    /**
     * For museums the test expects shared_flg 0 to be listed and 1 to be hidden, the reverse of
     * the flag meaning the story tests rely on. It also checks the recommended page's banner tap
     * and the commemorative halls page, where each row opens its detail screen.
     */
    @Test
    public void homeRecommendedAndCommemorativeFeeds() throws Exception {
        post("/appUserOfficialHistory/createUserOfficialHistory", "official_history_name", "私藏史馆", "sys_account_id", signedInId("13900000116"), "shared_flg", "1");
        String me = signedInId("13900000016");
        post("/appUserOfficialHistory/createUserOfficialHistory", "official_history_name", "张家史馆", "sys_account_id", me, "shared_flg", "0");
        post("/appUserOfficialHistory/createUserOfficialHistory", "official_history_name", "李家史馆", "sys_account_id", me, "shared_flg", "0");
        post("/appTemple/insertTempleMessage", "title", "王氏宗祠", "create_temple_sys_account_id", me);
        post("/appTemple/insertTempleMessage", "title", "陈氏宗祠", "create_temple_sys_account_id", me);
        insertIntoStandIn("banner", "title", "清明专题", "event_id", "http://www.app.example/qingming");
        View home = page(Main20190510Activity.HOME, HomeFragment.HOME_RECOMMAND_FRAGMENT);
        waitForTexts(home, "张家史馆", "李家史馆", "用户数：2");
        // texts(...).contains checks for a whole text equal to the title, not a substring as
        // waitForTexts does, so a hidden title inside a longer label would not fail this check.
        assertTrue(!texts(home).contains("私藏史馆"));
        // The test expects the view showing this count to start BannerUrlActivity, with the seeded
        // banner's event_id passed as the url extra.
        tapText(home, "用户数：2");
        assertEquals("http://www.app.example/qingming", nextStartedOf(com.example.kstxservice.ui.BannerUrlActivity.class).getStringExtra("url"));
        opens(home, "张家史馆", com.example.kstxservice.ui.PublicPanelsCatalogueActivity.class);
        View halls = page(Main20190510Activity.HOME, HomeFragment.HOME_COMMEMORATE_FRAGMENT);
        waitForTexts(halls, "王氏宗祠", "陈氏宗祠");
        opens(halls, "王氏宗祠", com.example.kstxservice.ui.AncestralDoorActivity.class);
    }

    /** Taps the row and waits for the screen it opens, which must be of the class. */
    private static void opens(View list, String row, Class<?> cls) {
        // After the tap, waits until some activity has been started, only peeking at the queue, so
        // nextStartedOf then has an intent to check against cls.
        tapText(list, row);
        waitUntil(() -> org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        nextStartedOf(cls);
    }

    /**
     * Only shared stories (shared_flg 1) by an author whom the signed-in follower follows belong
     * in the attention feed. A private story by that author and a shared story by an unfollowed
     * account must stay out.
     */
    @Test
    public void worksOfPeopleIFollow() throws Exception {
        String author = signedInId("13900000171");
        post("/appStory/insertUserStory", "timeline_event_title", "老屋的故事", "sys_account_id", author, "shared_flg", "1");
        post("/appStory/insertUserStory", "timeline_event_title", "祖父的信", "sys_account_id", author, "shared_flg", "1");
        post("/appStory/insertUserStory", "timeline_event_title", "私藏的日记", "sys_account_id", author, "shared_flg", "0");
        post("/appStory/insertUserStory", "timeline_event_title", "陌生人的文章", "sys_account_id", signedInId("13900000173"), "shared_flg", "1");
        post("/appAttention/insertUserAttention", "follower_id", signedInId("13900000172"), "followed_id", author);
        View feed = page(Main20190510Activity.HOME, HomeFragment.HOME_ATTENTION_FRAGMENT);
        waitForTexts(feed, "老屋的故事", "祖父的信");
        assertTrue(!texts(feed).contains("私藏的日记") && !texts(feed).contains("陌生人的文章"));
        // unfollowed, the author's works leave the feed on its next load
        post("/appAttention/cancelUserAttention", "follower_id", signedInId("13900000172"), "followed_id", author);
        // The feed keeps the rows it loaded until its list is refreshed, so without this call the
        // unfollowed author's stories would remain and the wait below would time out.
        firstViewOf(feed, PullLoadMoreRecyclerView.class).refresh();
        waitUntil(() -> !texts(feed).contains("老屋的故事"));
    }

    /**
     * For stories, shared_flg 1 means public. The test covers a list opened while nothing is
     * public, the cover of a story with an upload, opening the detail, and a talk whose event tag
     * leads to the event rather than to the talk.
     */
    @Test
    public void publicStoriesOpenTheirDetail() throws Exception {
        post("/appStory/insertUserStory", "timeline_event_title", "不公开的家书", "sys_account_id", signedInId("13900000123"), "shared_flg", "0");
        String me = signedInId("13900000023");
        View before = page(Main20190510Activity.FOUND, FoundFragment.STORY_FRAGMENT); // opened while nothing is public
        // The empty first load is expected to show the no-data toast, which also confirms this
        // page finished loading before any public story existed.
        waitForToast("暂无数据");
        post("/appStory/insertUserStory", "timeline_event_title", "外婆的菜园", "sys_account_id", me, "shared_flg", "1",
                "timeline_event_desc", "园里种满了豆角", "upload_file_path", "template_1.png"); // a cover uploaded to the image domain
        post("/appStory/insertUserStory", "timeline_event_title", "村口的老槐树", "sys_account_id", me, "shared_flg", "1");
        // A second call to page builds a fresh main activity whose list loads the stories just
        // posted; the earlier view is kept for the refresh check below.
        View list = page(Main20190510Activity.FOUND, FoundFragment.STORY_FRAGMENT);
        waitForTexts(list, "外婆的菜园", "村口的老槐树");
        assertTrue(!texts(list).contains("不公开的家书"));
        // The cover is found through the title's parent row, so this relies on the title and
        // R.id.img sharing one parent in the row layout.
        ImageView cover = ((View) viewWithText(list, "外婆的菜园").getParent()).findViewById(R.id.img);
        // Waits until the cover holds a bitmap whose Robolectric description does not name
        // story_312_234, so an image from that resource does not count as the uploaded cover.
        waitUntil(() -> cover.getDrawable() instanceof BitmapDrawable
                && !org.robolectric.Shadows.shadowOf(((BitmapDrawable) cover.getDrawable()).getBitmap()).getDescription().contains("story_312_234"));
        // the list opened before they were public shows them when pulled down
        firstViewOf(before, PullLoadMoreRecyclerView.class).refresh();
        waitForTexts(before, "外婆的菜园", "村口的老槐树");
        tapText(list, "外婆的菜园");
        // openNextStarted takes the intent started by the tap and brings up the detail activity
        // from it, where the title must appear.
        StoryDetailActivity detail = openNextStarted(StoryDetailActivity.class);
        waitForText(detail, "外婆的菜园");

        // a talk's event tag opens the event, not the talk
        String event = post("/appTxsgEvents/insertTxsgEvents", "sys_account_id", me, "txsg_events_name", "童年话题23", "txsg_event_type", "1")
                .getJSONObject("data").getString("txsg_events_id");
        // type 1 together with txsg_events_id and txsg_events_name ties this story to the event,
        // and the list is expected to render the name as a #…# tag.
        post("/appStory/insertUserStory", "timeline_event_title", "放风筝", "sys_account_id", me, "shared_flg", "1", "type", "1",
                "txsg_events_id", event, "txsg_events_name", "童年话题23");
        list = page(Main20190510Activity.FOUND, FoundFragment.STORY_FRAGMENT);
        waitForTexts(list, "#童年话题23#");
        // Earlier taps in this test queued started intents; clearing them makes nextStartedOf
        // below read the intent from the tag tap.
        clearStartedActivities();
        tapText(list, "#童年话题23#");
        // The event screen receives a parcelable TXSGEventsDetailsEntity under data, and its id
        // must equal the inserted event's, which shows the tag opened the event and not the talk.
        TXSGEventsDetailsEntity opened = nextStartedOf(TXSGEventsDetailsActivity.class).getParcelableExtra("data");
        assertEquals(event, opened.getTxsg_events_id());
    }

    /**
     * For albums the test expects shared_flg 0 to be listed and 1 to be hidden; tapping the listed
     * album must start a screen with its name as the title extra.
     */
    @Test
    public void publicAlbums() throws Exception {
        String me = signedInId("13900000024");
        post("/appusergalary/createGalary", "galary_title", "毕业照", "sys_account_id", me, "shared_flg", "1");
        post("/appusergalary/createGalary", "galary_title", "全家福", "sys_account_id", me, "shared_flg", "0");
        View list = page(Main20190510Activity.FOUND, FoundFragment.PHOTO_FRAGMENT);
        waitForTexts(list, "全家福");
        assertTrue(!texts(list).contains("毕业照"));
        tapText(list, "全家福");
        // Polls nextStarted until an intent carrying the title 全家福 appears; a null intent keeps
        // the wait going.
        waitUntil(() -> { Intent i = nextStarted(); return i != null && "全家福".equals(i.getStringExtra("title")); });
    }

    /**
     * upload_type 1 records are videos and 2 are audio, and for both, shared_flg 0 is listed while
     * 1 is hidden. The video and audio pages must each show only their own type, and the record
     * page must show the public video but not audio or hidden items.
     */
    @Test
    public void publicVideosAndAudio() throws Exception {
        String me = signedInId("13900000025");
        post("/appuservideo/STSToken", "type", "1", "sys_account_id", me, "video_desc", "春节联欢", "upload_type", "1", "shared_flg", "0");
        post("/appuservideo/STSToken", "type", "1", "sys_account_id", me, "video_desc", "龙舟比赛", "upload_type", "1", "shared_flg", "1");
        post("/appuservideo/STSToken", "type", "1", "sys_account_id", me, "video_desc", "奶奶唱的歌", "upload_type", "2", "shared_flg", "0");
        post("/appuservideo/STSToken", "type", "1", "sys_account_id", me, "video_desc", "爷爷讲古", "upload_type", "2", "shared_flg", "1");
        View videos = page(Main20190510Activity.FOUND, FoundFragment.VIDEO_FRAGMENT);
        waitForTexts(videos, "春节联欢");
        assertTrue(!texts(videos).contains("爷爷讲古") && !texts(videos).contains("龙舟比赛"));
        View audio = page(Main20190510Activity.FOUND, FoundFragment.AUDIO_FRAGMENT);
        waitForTexts(audio, "奶奶唱的歌");
        assertTrue(!texts(audio).contains("爷爷讲古"));
        View records = page(Main20190510Activity.FOUND, FoundFragment.VIDEORECORD_FRAGMENT);
        waitForTexts(records, "春节联欢");
        assertTrue(!texts(records).contains("奶奶唱的歌") && !texts(records).contains("龙舟比赛"));
    }

    /**
     * Covers an audio page whose first load returned nothing: a record posted afterwards must
     * appear once the list is pulled down.
     */
    @Test
    public void audioPulledDownAfterAnEmptyFirstPage() throws Exception {
        String me = signedInId("13900000426");
        View audio = page(Main20190510Activity.FOUND, FoundFragment.AUDIO_FRAGMENT);
        // Waiting for the first load's progress dialogs to close ensures that load finished empty
        // before the record is posted, so the record can reach the list only through the refresh.
        waitForProgressDialogsToClose();
        post("/appuservideo/STSToken", "type", "1", "sys_account_id", me, "video_desc", "外公的二胡", "upload_type", "2", "shared_flg", "0");
        firstViewOf(audio, com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView.class).refresh();
        waitForTexts(audio, "外公的二胡");
    }

    @Test
    public void findHistoriographersAndFollowThem() throws Exception {
        String phone = "13900000301";
        String writer = signedInId(phone);
        // A verification code of codeType 4 is requested first, and StubServer.smsCode reads back
        // the code issued for this phone so the application can pass it.
        post("/appregister/getVerification", "phone", phone, "codeType", "4");
        post("/appHistoriographer/applyHistoriographer", "phone", phone, "code", StubServer.smsCode(phone),
                "sys_account_id", writer, "username", "史官老周", "sys_desc", "专写家史");
        // The result is discarded because the call is made only for its effect; the list below is
        // then seen from this second account, with a follow button for the writer.
        signedInId("13900000302");
        View list = page(Main20190510Activity.FOUND, FoundFragment.HISTORIOGRAPHER_FRAGMENT);
        // The writer is expected under the name 用户0301, with the description given in the
        // application.
        waitForTexts(list, "用户0301", "专写家史");
        tapText(list, "关注");
        waitForTexts(list, "取消关注", "专写家史");
        // A fresh page must load the follow state from the backend, so it shows 取消关注 for the
        // writer too.
        View again = page(Main20190510Activity.FOUND, FoundFragment.HISTORIOGRAPHER_FRAGMENT);
        waitForTexts(again, "取消关注");
        tapText(again, "取消关注");
        // Unfollowing is complete once no view with the exact text 取消关注 remains.
        waitUntil(() -> viewWithText(again, "取消关注") == null);
        tapText(again, "用户0301");
        // Tapping the writer's name must start a screen whose userID extra is the writer's account
        // id.
        assertEquals(writer, nextStarted().getStringExtra("userID"));
    }

    /**
     * Public stories (shared_flg 1) feed the notable-people list. The test checks it on the Found
     * tab, from the Me tab entry 人物风采, and in a StylePersonActivity opened before any story
     * existed.
     */
    @Test
    public void notablePeople() throws Exception {
        String author = signedInId("13900000131");
        // opened while nothing is public yet, the page shows the stories once it is pulled down
        com.example.kstxservice.ui.StylePersonActivity early = open(com.example.kstxservice.ui.StylePersonActivity.class);
        waitForToast("暂无数据");
        post("/appStory/insertUserStory", "timeline_event_title", "劳模李大姐", "sys_account_id", author, "shared_flg", "1");
        post("/appStory/insertUserStory", "timeline_event_title", "乡村教师老王", "sys_account_id", author, "shared_flg", "1");
        post("/appStory/insertUserStory", "timeline_event_title", "自己看的笔记", "sys_account_id", author, "shared_flg", "0");
        // Switches to a second account for its effect only; the author's public stories must still
        // be listed for that account.
        signedInId("13900000031");
        View list = page(Main20190510Activity.FOUND, FoundFragment.STYLECHARACTER_FRAGMENT);
        waitForTexts(list, "劳模李大姐", "乡村教师老王");
        assertTrue(!texts(list).contains("自己看的笔记"));
        // tapOnMeTab taps the 人物风采 entry; the StylePersonActivity it starts is a new instance, so
        // it loads the stories directly without a refresh.
        tapOnMeTab("人物风采");
        waitForTexts(openNextStarted(com.example.kstxservice.ui.StylePersonActivity.class).getWindow().getDecorView(), "劳模李大姐", "乡村教师老王");
        ((com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView) early.findViewById(R.id.recyclerView)).refresh();
        waitForTexts(early.getWindow().getDecorView(), "劳模李大姐", "乡村教师老王");
    }

    /**
     * Events posted with events_status 3 are expected on the events page, whether plain events or
     * topics (txsg_event_type 1). The third one, posted without events_status and with type 2,
     * must be hidden.
     */
    @Test
    public void publicEventsAndTopics() throws Exception {
        String me = signedInId("13900000132");
        post("/appTxsgEvents/insertTxsgEvents", "txsg_events_name", "家乡美摄影赛", "sys_account_id", me, "events_status", "3");
        post("/appTxsgEvents/insertTxsgEvents", "txsg_events_name", "我的老家话题", "sys_account_id", me, "events_status", "3", "txsg_event_type", "1");
        post("/appTxsgEvents/insertTxsgEvents", "txsg_events_name", "审核中的话题", "sys_account_id", me, "type", "2", "txsg_event_type", "1");
        signedInId("13900000032");
        View list = page(Main20190510Activity.FOUND, FoundFragment.TXSG_EVENTS_FRAGMENT);
        waitForTexts(list, "家乡美摄影赛", "我的老家话题");
        assertTrue(!texts(list).contains("审核中的话题"));
    }

    /**
     * Views another user's home page. Only the owner's public stories and listed museums appear,
     * and the view count reflects one read by the viewer. Following updates the fan count and both
     * the fan and attention lists. The reviews page lists only reviews of the owner's builds, and
     * the owner's visitor list includes the viewer.
     */
    @Test
    public void anotherUsersHomePageFollowAndFans() throws Exception {
        String owner = signedInId("13900000331");
        // The story id is kept so the viewer can read this story below, which the page is expected
        // to count as 浏览 1.
        String read = post("/appStory/insertUserStory", "timeline_event_title", "我的童年", "sys_account_id", owner, "shared_flg", "1").getJSONObject("data").getString("timeline_event_id");
        post("/appStory/insertUserStory", "timeline_event_title", "参军那年", "sys_account_id", owner, "shared_flg", "1");
        post("/appStory/insertUserStory", "timeline_event_title", "我的私房话", "sys_account_id", owner, "shared_flg", "0");
        // museum() posts with shared_flg 0, the value listed on the 史馆 tab; the next post, with
        // shared_flg 1, must stay hidden there.
        museum(owner, "公开家史", "1");
        post("/appUserOfficialHistory/createUserOfficialHistory", "official_history_name", "私藏家史", "sys_account_id", owner, "shared_flg", "1");
        String viewer = signedInId("13900000332");
        post("/appStory/selectStoryContent", "timeline_event_id", read, "sys_account_id", viewer);
        post("/appStory/insertUserStory", "timeline_event_title", "别人的文章", "sys_account_id", viewer, "shared_flg", "1");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PersonalHomePageActivity.class);
        // The page is opened with the owner's id as the userID extra while the viewer is signed
        // in, so it shows the owner's profile to a visitor.
        PersonalHomePageActivity home = open(PersonalHomePageActivity.class, intent.putExtra("userID", owner));
        waitForText(home, "用户0331");
        waitForTexts(home.getWindow().getDecorView(), "我的童年", "参军那年", "粉丝 0");
        // The viewer's own story or the owner's private one in the list would fail here, and 浏览 1
        // must appear as a whole text.
        assertTrue(!texts(home).contains("别人的文章") && !texts(home).contains("我的私房话") && texts(home).contains("浏览 1"));
        tapText(home, "史馆");
        waitForText(home, "公开家史");
        assertTrue(!texts(home).contains("私藏家史"));
        tapText(home, "关注");
        // Following is expected to turn the button into 已关注 and raise the fan count from 0 to 1 on
        // the same page.
        waitForTexts(home.getWindow().getDecorView(), "已关注", "粉丝 1");
        tapText(home, "粉丝 1");
        waitForText(openNextStarted(com.example.kstxservice.ui.FansRecyListActivity.class), "用户0332");
        intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.example.kstxservice.ui.AttentionRecyListActivity.class);
        // The attention list is opened for the viewer's id and must name the owner, the other side
        // of the same follow.
        waitForText(open(com.example.kstxservice.ui.AttentionRecyListActivity.class, intent.putExtra("userID", viewer)), "用户0331");

        // the reviews of the owner's museum builds, from the owner's home page
        insertIntoStandIn("evaluate", "construction_agent_id", owner, "sys_account_id", viewer, "star_level", "5", "evaluate_content", "馆建得用心");
        // This review names the viewer as construction_agent_id, so it concerns the viewer's
        // builds and must not show on the owner's review list.
        insertIntoStandIn("evaluate", "construction_agent_id", viewer, "sys_account_id", owner, "star_level", "3", "evaluate_content", "别人的评价");
        // R.id.right_ll on the home page opens HistoryMuseumEvaluateListActivity for the owner.
        clickById(home, R.id.right_ll);
        HistoryMuseumEvaluateListActivity reviews = openNextStarted(HistoryMuseumEvaluateListActivity.class);
        waitForText(reviews, "馆建得用心");
        assertTrue(!texts(reviews).contains("别人的评价"));
        // Switches back to the owner so the visitor list is read by its owner; it must name the
        // viewer.
        signedInId("13900000331");
        intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.example.kstxservice.ui.VisitorRecyListActivity.class);
        waitForText(open(com.example.kstxservice.ui.VisitorRecyListActivity.class, intent.putExtra("userID", owner)), "用户0332");
    }

    /**
     * A global search for 寻根 must find the signed-in user's listed museum (shared_flg 0), that
     * user's public story, the account whose nickname contains the word, and the shop whose
     * product name contains it. It must skip a story without the word, another account's private
     * story (shared_flg 0) and that account's hidden museum (shared_flg 1).
     */
    @Test
    public void globalSearch() throws Exception {
        String seeker = signedInId("13900000121");
        // The nickname is set on the first account so the search can find it by name; the later
        // signedInId calls switch away from it.
        post("/appuseredit/useredit", "account_id", seeker, "nickname", "寻根的人");
        String other = signedInId("13900000221");
        post("/appStory/insertUserStory", "timeline_event_title", "寻根私记", "sys_account_id", other, "shared_flg", "0");
        post("/appUserOfficialHistory/createUserOfficialHistory", "official_history_name", "寻根私馆", "sys_account_id", other, "shared_flg", "1");
        String me = signedInId("13900000021");
        post("/appUserOfficialHistory/createUserOfficialHistory", "official_history_name", "寻根张氏史馆", "sys_account_id", me, "shared_flg", "0");
        post("/appStory/insertUserStory", "timeline_event_title", "寻根之旅", "sys_account_id", me, "shared_flg", "1");
        post("/appStory/insertUserStory", "timeline_event_title", "无关的文章", "sys_account_id", me, "shared_flg", "1");
        post("/appShopOrProduct/updateShop", "sys_account_id", me, "shop_name", "老张书坊");
        // The shop name 老张书坊 lacks the search word, so its expected appearance rests on this
        // product name matching.
        post("/appShopOrProduct/insertProduct", "product_name", "寻根家谱", "sys_account_id", me, "current_price", "88");
        // getRootView is used because the search icon sits outside the recommended page's own
        // view.
        View home = page(Main20190510Activity.HOME, HomeFragment.HOME_RECOMMAND_FRAGMENT).getRootView();
        home.findViewById(com.example.kstxservice.ui.R.id.search_icon).performClick();
        com.example.kstxservice.ui.SearchFoundActivity search = openNextStarted(com.example.kstxservice.ui.SearchFoundActivity.class);
        search.findViewById(com.example.kstxservice.ui.R.id.search_tv).performClick();
        // An empty query must be refused with a toast before any search starts.
        assertEquals("请输入搜索内容", latestToast());
        ((TextView) search.findViewById(com.example.kstxservice.ui.R.id.search_title)).setText("寻根");
        search.findViewById(com.example.kstxservice.ui.R.id.search_tv).performClick();
        // All four kinds of result must appear; the absence checks below rely on this wait having
        // loaded the results.
        waitForTexts(search.getWindow().getDecorView(), "寻根张氏史馆", "寻根之旅", "寻根的人", "老张书坊");
        assertTrue(!texts(search).contains("无关的文章") && !texts(search).contains("寻根私记") && !texts(search).contains("寻根私馆"));
    }

    /**
     * On the search screen opened directly on its shop page, a search that matches nothing must
     * remove the products an earlier search listed.
     */
    @Test
    public void searchWithNoMatchClearsTheShopPage() throws Exception {
        String me = signedInId("13900000421");
        post("/appShopOrProduct/insertProduct", "product_name", "手工族谱", "sys_account_id", me, "current_price", "88");
        // The position extra makes the search screen start on SHOP_FRAGMENT, so the product
        // results are on the visible page.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.example.kstxservice.ui.SearchFoundActivity.class)
                .putExtra("position", com.example.kstxservice.ui.SearchFoundActivity.SHOP_FRAGMENT);
        com.example.kstxservice.ui.SearchFoundActivity search = open(com.example.kstxservice.ui.SearchFoundActivity.class, intent);
        ((TextView) search.findViewById(R.id.search_title)).setText("族谱");
        search.findViewById(R.id.search_tv).performClick();
        waitForTexts(search.getWindow().getDecorView(), "手工族谱");
        ((TextView) search.findViewById(R.id.search_title)).setText("相册");
        search.findViewById(R.id.search_tv).performClick();
        waitForToast("暂无数据");
        // an earlier list load may have shown the same toast: wait for the answer to this search
        waitUntil(() -> !texts(search).contains("手工族谱"));
    }

    /**
     * Products are sorted into category pages by product_type_id. Page 1 of the store's inner
     * pager, which the test treats as books, must list only the type 1 product along with its
     * shop's name.
     */
    @Test
    public void mallProductsByCategory() throws Exception {
        String me = signedInId("13900000022");
        post("/appShopOrProduct/insertProduct", "product_name", "手工族谱", "sys_account_id", me, "product_type_id", "1");
        post("/appShopOrProduct/insertProduct", "product_name", "纪念相册", "sys_account_id", me, "product_type_id", "2");
        post("/appShopOrProduct/updateShop", "sys_account_id", me, "shop_name", "老李书坊");
        View store = page(Main20190510Activity.HOME, HomeFragment.STORE_PRODUCT_MUSEUM_FRAGMENT);
        waitForTexts(store, "书籍", "手工族谱", "纪念相册");
        // The inner pager is the first ViewPager inside the store page; item selects its page 1
        // and waits for it.
        View books = item(firstViewOf(store, ViewPager.class), 1);
        waitForTexts(books, "手工族谱", "老李书坊");
        assertTrue(!texts(books).contains("纪念相册"));
    }

    /** The view of a pager's page, once it is made. */
    private static View item(ViewPager p, int i) throws Exception {
        // The adapter's type is not known here, so getItem(int) is called by reflection, and an
        // adapter without a public getItem throws NoSuchMethodException. The fragment is fetched
        // before setCurrentItem, and the wait ends once that same instance has a view.
        Fragment f = (Fragment) p.getAdapter().getClass().getMethod("getItem", int.class).invoke(p.getAdapter(), i);
        p.setCurrentItem(i);
        waitUntil(() -> f.getView() != null);
        return f.getView();
    }

    private static String museum(String owner, String name, String type) throws Exception {
        // Creates a museum of the given official_history_type with shared_flg 0, the value these
        // tests expect to be listed, and answers the new official_history_id from the response's
        // data object.
        return post("/appUserOfficialHistory/createUserOfficialHistory", "official_history_name", name, "sys_account_id", owner,
                "official_history_type", type, "shared_flg", "0").getJSONObject("data").getString("official_history_id");
    }

    /**
     * Page 0 of the history-museum pager is expected to list public museums of all types, page 1
     * the personal type 1 ones and page 3 the company type 3 ones. Personal museums open
     * PublicPanelsCatalogueActivity and company ones PublicCompanyHistoryMuseumActivity, each with
     * the museum id as the id extra.
     */
    @Test
    public void publicMuseumsRecommendedAndByChannel() throws Exception {
        String firm = signedInId("13900000181");
        // The firm's account is made a power user before its company museums are created.
        post("/appuseredit/setPowerUser", "sys_account_id", firm);
        String works = museum(firm, "华光厂史", "3");
        post("/appUserOfficialHistory/createUserOfficialHistory", "official_history_name", "华光私档", "sys_account_id", firm, "official_history_type", "3", "shared_flg", "1");
        String me = signedInId("13900000182");
        String liu = museum(me, "刘家家史", "1");
        museum(me, "赵家家史", "1");
        View home = page(Main20190510Activity.HOME, HomeFragment.HOME_HISTORY_MUSEUM_FRAGMENT);
        waitForTexts(item(firstViewOf(home, ViewPager.class), 0), "华光厂史", "刘家家史", "赵家家史");
        // The company museum posted with shared_flg 1 must be absent here and on the company
        // channel.
        assertTrue(!texts(home).contains("华光私档"));
        waitForTexts(home, "个人", "家族", "企业");
        View personal = item(firstViewOf(home, ViewPager.class), 1);
        waitForTexts(personal, "刘家家史", "赵家家史");
        assertTrue(!texts(personal).contains("华光厂史"));
        tapText(personal, "刘家家史");
        Intent open = nextStarted();
        assertEquals(com.example.kstxservice.ui.PublicPanelsCatalogueActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(liu, open.getStringExtra("id"));
        View company = item(firstViewOf(home, ViewPager.class), 3);
        waitForTexts(company, "华光厂史");
        assertTrue(!texts(company).contains("华光私档"));
        tapText(company, "华光厂史");
        open = nextStarted();
        assertEquals(com.example.kstxservice.ui.PublicCompanyHistoryMuseumActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(works, open.getStringExtra("id"));
    }

    /**
     * Channel editing. In edit mode, tapping 人生 moves it into the user's channels, and the
     * typed-surname dialog turns 王 into the channel 王氏. Both must appear as tabs after returning
     * to a new main screen.
     */
    @Test
    public void customizeMyMuseumChannels() throws Exception {
        signedInId("13900000019");
        View home = page(Main20190510Activity.HOME, HomeFragment.HOME_HISTORY_MUSEUM_FRAGMENT);
        home.findViewById(com.example.kstxservice.ui.R.id.channel).performClick();
        com.example.kstxservice.ui.NavigationActivity nav = openNextStarted(com.example.kstxservice.ui.NavigationActivity.class);
        View v = nav.getWindow().getDecorView();
        waitForTexts(v, "人生", "发展", "+手输");
        tapText(v, "编辑");
        waitForTexts(v, "完成");
        // The tap only takes effect after 编辑 switched the screen into edit mode, which is shown by
        // 完成.
        tapText(v, "人生");
        View mine = nav.findViewById(com.example.kstxservice.ui.R.id.channel_gv);
        waitForTexts(mine, "人生");
        tapText(v, "+手输");
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.findViewById(com.example.kstxservice.ui.R.id.commit).performClick();
        // Committing the dialog with an empty field is refused with this toast.
        assertEquals("请输入最多两个字的姓", latestToast());
        ((TextView) d.findViewById(com.example.kstxservice.ui.R.id.surname_et)).setText("王");
        d.findViewById(com.example.kstxservice.ui.R.id.commit).performClick();
        waitForTexts(v, "王氏");
        tapText(v, "王氏");
        waitForTexts(mine, "王氏");
        tapText(v, "完成");
        // After backing out, page() opens a fresh main activity, so the museum tabs are built from
        // the saved channels.
        nav.onBackPressed();
        home = page(Main20190510Activity.HOME, HomeFragment.HOME_HISTORY_MUSEUM_FRAGMENT);
        waitForTexts(home, "个人", "人生", "王氏");
    }

    /**
     * Museum search matches the word anywhere in the name, and only among listed museums; a search
     * with no match must remove the previous results.
     */
    @Test
    public void searchPublicMuseumsByName() throws Exception {
        // This museum belongs to another account and has shared_flg 1, so although it contains 周
        // it must not be found.
        post("/appUserOfficialHistory/createUserOfficialHistory", "official_history_name", "周家私史", "sys_account_id", signedInId("13900000120"), "shared_flg", "1");
        String me = signedInId("13900000020");
        museum(me, "寻访周家老宅", "1");
        museum(me, "周氏宗亲史", "2");
        museum(me, "吴氏宗亲史", "2");
        View home = page(Main20190510Activity.HOME, HomeFragment.HOME_HISTORY_MUSEUM_FRAGMENT);
        home.findViewById(com.example.kstxservice.ui.R.id.search_iv).performClick();
        com.example.kstxservice.ui.SearchHistoryMuseumActivity search = openNextStarted(com.example.kstxservice.ui.SearchHistoryMuseumActivity.class);
        search.findViewById(com.example.kstxservice.ui.R.id.search_tv).performClick();
        assertEquals("请输入搜索内容", latestToast());
        ((TextView) search.findViewById(com.example.kstxservice.ui.R.id.search_title)).setText("周");
        search.findViewById(com.example.kstxservice.ui.R.id.search_tv).performClick();
        View v = search.getWindow().getDecorView();
        waitForTexts(v, "寻访周家老宅", "周氏宗亲史");
        assertTrue(!texts(v).contains("吴氏宗亲史") && !texts(v).contains("周家私史"));
        tapText(v, "周氏宗亲史");
        // The tapped result passes its name on as the title extra.
        assertEquals("周氏宗亲史", nextStarted().getStringExtra("title"));
        // a new search that finds nothing shows none of the last one's museums
        ((TextView) search.findViewById(com.example.kstxservice.ui.R.id.search_title)).setText("郑");
        search.findViewById(com.example.kstxservice.ui.R.id.search_tv).performClick();
        waitForToast("暂无数据");
        // The no-data toast can come before the list is cleared, so pending main-looper work runs
        // before the absence checks.
        idleMainLooper();
        assertTrue(!texts(v).contains("寻访周家老宅") && !texts(v).contains("周氏宗亲史"));
    }

    /**
     * Books posted with shared_flg 0 are listed. The detail screen shows title, author,
     * description and comments, and a collection made there shows on a freshly opened detail
     * before it is undone.
     */
    @Test
    public void publicBooksAndBookDetail() throws Exception {
        String me = signedInId("13900000027");
        // The insert answers the new book's id, used as the comment's event_id and compared with
        // the catalogue's ebook_id.
        String book = insertIntoStandIn("ebook", "ebook_title", "乡村记忆", "author", "老李", "sys_account_id", me, "shared_flg", "0", "ebook_desc", "写给后人的书");
        insertIntoStandIn("ebook", "ebook_title", "族中旧事", "author", "老李", "sys_account_id", me, "shared_flg", "0");
        post("/appComment/insertBookComment", "event_id", book, "sys_account_id", me, "content", "写得真好");
        View list = page(Main20190510Activity.FOUND, FoundFragment.BOOK_FRAGMENT);
        waitForTexts(list, "乡村记忆", "族中旧事");
        tapText(list, "乡村记忆");
        View desc = openNextStarted(com.example.kstxservice.ui.BookDescActivity.class).getWindow().getDecorView();
        // 用户0027 is expected as the commenter's name next to the comment.
        waitForTexts(desc, "书名：乡村记忆", "作者：老李", "写给后人的书", "写得真好", "用户0027");
        tapText(desc, "收藏");
        waitForTexts(desc, "取消收藏");
        View list2 = page(Main20190510Activity.FOUND, FoundFragment.BOOK_FRAGMENT);
        waitForTexts(list2, "乡村记忆");
        tapText(list2, "乡村记忆");
        View again = openNextStarted(com.example.kstxservice.ui.BookDescActivity.class).getWindow().getDecorView();
        // The second detail instance must load the collected state and the counts 收藏：1次 and 评论（1）
        // from the backend.
        waitForTexts(again, "取消收藏", "收藏：1次", "评论（1）");
        // The uncollect tap goes to the first detail instance, which is still open; the wait below
        // ends once its button reads exactly 收藏.
        tapText(desc, "取消收藏");
        waitUntil(() -> viewWithText(desc, "收藏") != null);
        tapText(desc, "目录");
        assertEquals(book, nextStarted().getStringExtra("ebook_id"));
    }

    /**
     * Builds n numbered lines of word, each ending in a newline; for example, lines("迁徙", 2) gives
     * "迁徙1\n迁徙2\n".
     */
    private static String lines(String word, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 1; i <= n; i++) b.append(word).append(i).append('\n');
        return b.toString();
    }

    /**
     * Sends a down and an up event at the same point (x, 50), 10 ms apart, which the reader takes
     * as a tap; the test taps near the right edge to turn forward and near the left edge to turn
     * back.
     */
    private static void touch(View v, float x) {
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, 50, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, 50, 0));
    }

    /**
     * Opening a book from its detail screen, the reader must page through a 150-line first
     * chapter, page back, jump to chapter 4 through the catalogue and post a comment on the book.
     */
    @Test
    public void readBookChapterByChapter() throws Exception {
        String me = signedInId("13900000028");
        String book = insertIntoStandIn("ebook", "ebook_title", "三代人", "sys_account_id", me, "shared_flg", "0");
        // 150 lines make the first chapter longer than one page, while the other chapters have 10
        // lines each.
        insertIntoStandIn("chapter", "ebook_id", book, "ebook_item_title", "开篇", "ebook_content", lines("开篇", 150));
        insertIntoStandIn("chapter", "ebook_id", book, "ebook_item_title", "迁徙", "ebook_content", lines("迁徙", 10));
        insertIntoStandIn("chapter", "ebook_id", book, "ebook_item_title", "成家", "ebook_content", lines("成家", 10));
        insertIntoStandIn("chapter", "ebook_id", book, "ebook_item_title", "落户", "ebook_content", lines("落户", 10));
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.example.kstxservice.ui.BookDescActivity.class);
        // The data extra is an EbookcasesEntity parsed from JSON that holds only ebook_id, with
        // bookcases_type 2.
        intent.putExtra("bookcases_type", "2").putExtra("data", com.alibaba.fastjson.JSON.parseObject(
                "{\"ebook_id\":\"" + book + "\"}", com.example.kstxservice.entity.EbookcasesEntity.class));
        open(com.example.kstxservice.ui.BookDescActivity.class, intent).findViewById(com.example.kstxservice.ui.R.id.read_start).performClick();
        com.example.kstxservice.ui.BookReadActivity read = openNextStarted(com.example.kstxservice.ui.BookReadActivity.class);
        waitForText(read, "第1章 开篇");
        View page = read.findViewById(com.example.kstxservice.ui.R.id.bookpage);
        int turns = 0;
        // Turns pages from the right edge at most 10 times until the chapter 2 heading shows; if
        // chapter 1 fills three pages, the loop ends with turns at 3.
        for (; turns < 10 && !texts(read).contains("第2章 迁徙"); turns++) {
            touch(page, page.getWidth() - 5);
            // The condition is already true, so each turn passes through exactly one waitUntil
            // call before the texts are read again.
            waitUntil(() -> true);
        }
        // turns above 1 proves chapter 1 spans several pages, and turns below 10 proves the reader
        // did reach chapter 2.
        assertTrue("chapter 1 has more than one page: " + turns, turns > 1 && turns < 10);
        // A tap near the left edge turns back, which must bring the reader back into chapter 1.
        touch(page, 5);
        waitForText(read, "第1章 开篇");
        read.findViewById(com.example.kstxservice.ui.R.id.catalogue).performClick();
        // The catalogue intent is taken from the queue and opened as a separate activity, so its
        // result is handed to the reader below by receiveResult with request code 37.
        Intent toCatalogue = nextStarted();
        com.example.kstxservice.ui.BookCatalogueActivity catalogue = open(com.example.kstxservice.ui.BookCatalogueActivity.class, toCatalogue);
        // Catalogue entries put three spaces between number and title, unlike the reader's
        // heading.
        tapText(catalogue, "第4章   落户");
        org.robolectric.Shadows.shadowOf(read).receiveResult(toCatalogue, 37, org.robolectric.Shadows.shadowOf(catalogue).getResultIntent());
        waitForText(read, "第4章 落户");
        read.findViewById(com.example.kstxservice.ui.R.id.comments).performClick();
        read.findViewById(com.example.kstxservice.ui.R.id.send_comments_btn).performClick();
        // Sending an empty comment is refused with this toast.
        assertEquals("请输入评论内容", latestToast());
        ((TextView) read.findViewById(com.example.kstxservice.ui.R.id.comments_et)).setText("读来感人");
        read.findViewById(com.example.kstxservice.ui.R.id.send_comments_btn).performClick();
        waitUntil(() -> "操作成功".equals(latestToast()));
        // The comment is read back from selectBookComment with type 2, and the first entry of its
        // data array must be the text just sent.
        assertEquals("读来感人", post("/appComment/selectBookComment", "event_id", book, "type", "2").getJSONArray("data").getJSONObject(0).getString("content"));
    }

    /**
     * An ordinary user tapping a public family tree opens it in place, shows its first member and
     * stores its id in MyApplication.familyTreeId. A power user's tap instead starts
     * PublicFamilyActivity and leaves familyTreeId on another value.
     */
    @Test
    public void publicFamilyTreesOpenOne() throws Exception {
        String maker = signedInId("13900000291");
        String qian = post("/appCreateFamilyTree/createFamilyTree", "sys_account_id", maker, "title", "钱氏家谱", "username", "钱一")
                .getJSONObject("data").getString("id");
        post("/appCreateFamilyTree/createFamilyTree", "sys_account_id", maker, "title", "孙氏家谱", "username", "孙一");
        signedInId("13900000292");
        View list = page(Main20190510Activity.FOUND, FoundFragment.FAMILYTREE_FRAGMENT);
        waitForTexts(list, "钱氏家谱", "孙氏家谱");
        tapText(list, "钱氏家谱");
        waitForTexts(list.getRootView(), "钱一");
        assertEquals(qian, com.example.kstxservice.ui.MyApplication.familyTreeId);
        String firm = signedInId("13900000293");
        post("/appuseredit/setPowerUser", "sys_account_id", firm);
        signedInId("13900000293");
        list = page(Main20190510Activity.FOUND, FoundFragment.FAMILYTREE_FRAGMENT);
        waitForTexts(list, "孙氏家谱");
        tapText(list, "孙氏家谱");
        assertEquals(com.example.kstxservice.ui.PublicFamilyActivity.class.getName(), nextStarted().getComponent().getClassName());
        // After the power user's tap, familyTreeId must no longer hold the first tree's id.
        assertTrue(!qian.equals(com.example.kstxservice.ui.MyApplication.familyTreeId));
    }

    @Test
    public void imagesFullScreenAndSaveToGallery() throws Exception {
        // An 8 by 8 PNG is encoded and stored in Base64 under pic35.png so the story's first image
        // can load; pic35b.png is not stored.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        ((JSONObject) callStandInStore("state", "files")).put("pic35.png", java.util.Base64.getEncoder().encodeToString(png.toByteArray()));
        // Two comma-separated attachment names give the detail screen two images, which the wait
        // below counts.
        post("/appStory/insertUserStory", "timeline_event_title", "老照片", "sys_account_id", signedInId("13900000035"), "shared_flg", "1",
                "timeline_attach_url", "pic35.png,pic35b.png");
        View list = page(Main20190510Activity.FOUND, FoundFragment.STORY_FRAGMENT);
        waitForTexts(list, "老照片");
        tapText(list, "老照片");
        StoryDetailActivity detail = openNextStarted(StoryDetailActivity.class);
        ViewGroup imgs = detail.findViewById(com.example.kstxservice.ui.R.id.img_recycler);
        waitUntil(() -> imgs.getChildCount() == 2);
        // Clicking the mask of the second image opens the viewer at that image, so the counter
        // reads 2/2.
        imgs.getChildAt(1).findViewById(com.example.kstxservice.ui.R.id.mask).performClick();
        com.example.kstxservice.ui.ImgViewPagerActivity viewer = openNextStarted(com.example.kstxservice.ui.ImgViewPagerActivity.class);
        waitForText(viewer, "2/2");
        ViewPager pages = viewer.findViewById(com.example.kstxservice.ui.R.id.img_vp);
        // The shown image must fill the pager's full height.
        assertEquals(pages.getHeight(), pages.getChildAt(0).findViewById(com.example.kstxservice.ui.R.id.img).getHeight());
        pages.setCurrentItem(0);
        waitForText(viewer, "1/2");
        // Storage and camera permissions are granted before the save is tried.
        org.robolectric.Shadows.shadowOf(viewer.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        viewer.findViewById(com.example.kstxservice.ui.R.id.down_img).performClick();
        waitUntil(() -> "成功保存到相册".equals(latestToast()));
        // The saved image is inserted into MediaStore as image/jpeg, although the source is a PNG.
        assertEquals("image/jpeg", org.robolectric.Shadows.shadowOf(viewer.getContentResolver()).getInsertStatements()
                .get(0).getContentValues().getAsString(android.provider.MediaStore.Images.Media.MIME_TYPE));
        // SpaceImageDetailActivity shows one image from its url extra and must finish when that
        // image is tapped.
        Intent panelPhoto = new Intent(viewer, com.example.kstxservice.ui.SpaceImageDetailActivity.class)
                .putExtra("url", "http://image.media-portal.example/pic35.png");
        Activity one = open(com.example.kstxservice.ui.SpaceImageDetailActivity.class, panelPhoto);
        one.findViewById(com.example.kstxservice.ui.R.id.img).performClick();
        assertTrue(one.isFinishing());
    }
}
