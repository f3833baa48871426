/*
 * Drives the message centre, chat, article and talk writing, work settings, background music and
 * labels through the app's screens under Robolectric. Each test first creates accounts and records
 * through backend calls, and the helper-table inserts add rows the backend calls don't make. It
 * then opens the screens and asserts on both the rendered text and what the backend holds
 * afterwards. The private helpers lay screens out and find rows, because RecyclerView only binds
 * and attaches rows once it has a size. Later steps rely on screens opened by earlier ones, such
 * as a list still open underneath an editor, so the order of steps matters.
 */
package com.example.kstxservice.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.AppTestBase;
import com.example.kstxservice.adapter.SelectMusicViewPagerFragmentAdapter;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.AddOrEditLabelActivity;
import com.example.kstxservice.ui.ChatActivity;
import com.example.kstxservice.ui.CreateStorySetActivity;
import com.example.kstxservice.ui.DeleteLabelActivity;
import com.example.kstxservice.ui.StoryAddctivity;
import com.example.kstxservice.ui.LabelContentActivity;
import com.example.kstxservice.ui.MyLabelActivity;
import com.example.kstxservice.ui.SearchMusicActivity;
import com.example.kstxservice.ui.SelectLabelIconActivity;
import com.example.kstxservice.ui.SelectMusicActivity;
import com.example.kstxservice.ui.UploadManagerActivity;
import com.example.kstxservice.ui.CreateAndEditStoryActivity;
import com.example.kstxservice.ui.CreateAndEditTalkActivity;
import com.example.kstxservice.ui.FeedBackActivity;
import com.example.kstxservice.ui.LikesDetailActivity;
import com.example.kstxservice.ui.Main20190510Activity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MessageCommentsActivity;
import com.example.kstxservice.ui.MyStoryListActivity;
import com.example.kstxservice.ui.MyStorySearchActivity;
import com.example.kstxservice.ui.IsShareActivity;
import com.example.kstxservice.ui.SelectLabelActivity;
import com.example.kstxservice.ui.SetChargeTypeActivity;
import com.example.kstxservice.ui.StroyPhotoVideoAudioSetActivity;
import com.example.kstxservice.ui.TalkDetailActivity;
import com.example.kstxservice.ui.TopicAndTxsgEventsPlazaActivity;
import com.example.kstxservice.ui.TopicDetailActivity;
import com.example.kstxservice.ui.MessageFansActivity;
import com.example.kstxservice.ui.RewardDetailActivity;
import com.example.kstxservice.ui.ThankActivity;
import com.example.kstxservice.ui.NotificationActivity;
import com.example.kstxservice.ui.OtherMessageActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.fragment.FoundFragment;
import com.example.kstxservice.ui.fragment.PersonalCenterFragment;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Message centre, chat, articles and talks, work settings, music and labels. */
public class MessagesAndWritingJobsTest extends AppTestBase {

    /**
     * findViewHolderForAdapterPosition only finds items already laid out; an item that isn't bound
     * gives null and the click fails.
     */
    private static void clickItem(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Waits until the screen, laid out tall enough for its lists, shows the text. */
    private static void listShows(Activity a, String text) {
        // Each poll measures and lays out the content root at 1000 by 6000 so lists bind enough
        // rows, then matches the text as a substring. Passed "", it just forces a layout and waits
        // until the screen shows any text at all, since an empty stream never matches.
        waitUntil(() -> {
            View root = a.findViewById(android.R.id.content);
            root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1000, 6000);
            return texts(root).stream().anyMatch(t -> t.contains(text));
        });
    }

    /**
     * Returns the first RecyclerView found under the decor view, so a screen with several lists
     * gives whichever the search reaches first.
     */
    private static RecyclerView recycler(Activity a) {
        return firstViewOf(a.getWindow().getDecorView(), RecyclerView.class);
    }

    /**
     * Returns the first attached fragment of the class, as known to the main activity's support
     * fragment manager, and fails if none is attached.
     */
    private static Fragment shown(Main20190510Activity main, Class<?> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(cls + " not shown");
    }

    /**
     * Creates a comment, a like and a follow from one account on the other's story, plus two
     * system notices, then checks the message centre's unread counts before and after each section
     * is opened.
     */
    @Test
    public void messageCentreShowsSystemNotices() throws Exception {
        String fan = signedInId("13800000136");
        String me = signedInId("13800000036");
        String story = post("/appStory/insertUserStory", "sys_account_id", me, "timeline_event_title", "老宅").getJSONObject("data").getString("timeline_event_id");
        // Type 4 is the comment, type 1 the like; each action adds one to the unread count of its
        // own button.
        post("/appComment/insertReply", "from_account_id", fan, "event_id", story, "type", "4", "content", "好文");
        post("/appUserLike/insertOrCancelUserLike", "sys_account_id", fan, "event_id", story, "type", "1", "likeOrCancel", "1");
        post("/appAttention/insertUserAttention", "followed_id", me, "follower_id", fan);
        // The two notice rows give the system-notice row its count of 2; the first has an empty
        // sys_account_id and the second has none.
        insertIntoStandIn("msgdetail", "message_id", "1", "sys_account_id", "", "message_title", "春节停服公告", "message_content", "二月一日维护");
        insertIntoStandIn("msgdetail", "message_id", "1", "message_title", "新功能上线", "message_content", "可以写说说了");
        Main20190510Activity main = open(Main20190510Activity.class);
        // The found tab's fragment is attached only after the looper idles; its top bar's left
        // button opens the message centre.
        main.findViewById(R.id.tab_found).performClick();
        idleMainLooper();
        View found = shown(main, FoundFragment.class).getView();
        ((MyTopBar) found.findViewById(R.id.topBar)).getLeft_ll().performClick();

        NotificationActivity notices = openNextStarted(NotificationActivity.class);
        listShows(notices, "系统通知");
        waitUntil(() -> unread(notices, R.id.comments).equals("1") && unread(notices, R.id.likes).equals("1") && unread(notices, R.id.fans).equals("1"));
        // Row 0 of the centre's list is the system notices row.
        assertEquals("2", ((TextView) recycler(notices).getChildAt(0).findViewById(R.id.num)).getText().toString());
        clickItem(recycler(notices), 0);
        OtherMessageActivity other = openNextStarted(OtherMessageActivity.class);
        listShows(other, "春节停服公告");
        listShows(other, "可以写说说了");
        notices.findViewById(R.id.comments).performClick();
        listShows(openNextStarted(MessageCommentsActivity.class), "好文");

        // A fresh centre screen shows the comments badge and system row count hidden after they
        // were opened, while likes, never opened, still shows 1.
        NotificationActivity again = open(NotificationActivity.class);
        listShows(again, "系统通知");
        waitUntil(() -> unread(again, R.id.likes).equals("1"));
        assertEquals(View.GONE, again.findViewById(R.id.comments).findViewById(R.id.num).getVisibility());
        assertEquals(View.GONE, recycler(again).getChildAt(0).findViewById(R.id.num).getVisibility());
    }

    /** The unread count a message-centre button shows, or "" when it shows none. */
    private static String unread(Activity notices, int button) {
        TextView num = ((com.example.kstxservice.ui.customview.MessageBtn) notices.findViewById(button)).getNum();
        return num.getVisibility() == View.VISIBLE ? num.getText().toString() : "";
    }

    /**
     * Builds a like, a follow and a 5-unit reward on my story, then checks the likes, fans and
     * rewards screens. It thanks the rewarder and switches to that account to read the thanks.
     */
    @Test
    public void interactionsOnMyWorksAndThankingARewarder() throws Exception {
        String fan = signedInId("13800000137");
        String me = signedInId("13800000037");
        String story = post("/appStory/insertUserStory", "sys_account_id", me, "timeline_event_title", "老屋").getJSONObject("data").getString("timeline_event_id");
        post("/appUserLike/insertOrCancelUserLike", "sys_account_id", fan, "event_id", story, "type", "1", "likeOrCancel", "1");
        post("/appAttention/insertUserAttention", "followed_id", me, "follower_id", fan);
        // The reward row makes the rewards screen show +5元 for this story.
        insertIntoStandIn("reward", "sys_account_id", fan, "account_id", me, "event_id", story, "type", "1", "money", "5");

        NotificationActivity notices = open(NotificationActivity.class);
        // Waits for the 感谢 row, which shows the centre's list has loaded before the buttons are
        // used.
        listShows(notices, "感谢");
        notices.findViewById(R.id.likes).performClick();
        listShows(openNextStarted(LikesDetailActivity.class), "老屋");

        notices.findViewById(R.id.fans).performClick();
        MessageFansActivity fans = openNextStarted(MessageFansActivity.class);
        // The fan's display name is "用户" plus the last four digits of the phone, 0137.
        listShows(fans, "用户0137");
        // Following back from the fans list makes me show up in the fan's list with my id as
        // followed_id.
        recycler(fans).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.attention_bt).performClick();
        listShows(fans, "取消关注");
        assertEquals(me, post("/appAttention/selectFansList", "account_id", fan).getJSONArray("data").getJSONObject(0).getString("followed_id"));

        listShows(notices, "打赏");
        // Row 1 of the centre's list is rewards and row 2 is thanks.
        clickItem(recycler(notices), 1);
        RewardDetailActivity rewards = openNextStarted(RewardDetailActivity.class);
        listShows(rewards, "+5元");
        recycler(rewards).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thank).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.commit).performClick();
        // The thank dialog refuses an empty message with a toast.
        assertEquals("请输入感谢内容", latestToast());
        ((EditText) dialog.findViewById(R.id.thank_content)).setText("谢谢支持");
        dialog.findViewById(R.id.commit).performClick();
        // Polls the backend until the fan has exactly one thanks message.
        waitUntil(() -> postUnchecked("/appThank/selectThankMessageList", "sys_account_id", fan).getJSONArray("data").size() == 1); // the thanks is kept

        // Signs in as the rewarded fan, whose centre then shows the thanks row.
        loginAs("13800000137");
        NotificationActivity fansNotices = open(NotificationActivity.class);
        listShows(fansNotices, "感谢");
        clickItem(recycler(fansNotices), 2);
        listShows(openNextStarted(ThankActivity.class), "谢谢支持");
    }

    @Test
    public void commentsOnMyWorksAndReplying() throws Exception {
        String fan = signedInId("13800000138");
        String me = signedInId("13800000038");
        String story = post("/appStory/insertUserStory", "sys_account_id", me, "timeline_event_title", "祖屋").getJSONObject("data").getString("timeline_event_id");
        post("/appComment/insertReply", "from_account_id", fan, "event_id", story, "type", "4", "content", "写得真好");

        open(NotificationActivity.class).findViewById(R.id.comments).performClick();
        MessageCommentsActivity comments = openNextStarted(MessageCommentsActivity.class);
        listShows(comments, "写得真好");
        tapText(comments, "写得真好");
        // Tapping a comment opens the reply input.
        assertEquals(View.VISIBLE, comments.findViewById(R.id.include_inptut).getVisibility());
        comments.findViewById(R.id.send).performClick();
        assertEquals("请输入评论内容", latestToast());
        ((EditText) comments.findViewById(R.id.input_content_et)).setText("多谢捧场");
        comments.findViewById(R.id.send).performClick();
        listShows(comments, "多谢捧场");

        loginAs("13800000138");
        // The fan's own comments screen must list the reply.
        listShows(open(MessageCommentsActivity.class), "多谢捧场");
    }

    /**
     * Sends a message from buyer to seller and reports the chat, then reads it as the seller with
     * the chat service's in-memory state emptied.
     */
    @Test
    public void chatWithASellerAndReportTheChat() throws Exception {
        String seller = signedInId("13800000139");
        String buyer = signedInId("13800000039");
        // Registers both accounts with the chat service through the backend before the chat login.
        post("/appregister/jiGuangRegister", "sys_account_id_one", buyer, "sys_account_id_two", seller); // as contacting the seller registers both
        UserEntity.loginJiGuangIM(null);
        // The chat target id is "sjd" followed by the other account's id.
        ChatActivity chat = open(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("targetId", "sjd" + seller).putExtra("title", "卖家"));
        // Send is only pressed once the message list has been laid out with a height.
        waitUntil(() -> chat.findViewById(R.id.recycler).getHeight() > 0);
        chat.findViewById(R.id.send).performClick();
        assertEquals("请输入内容", latestToast());
        ((EditText) chat.findViewById(R.id.input_content_et)).setText("还有货吗");
        chat.findViewById(R.id.send).performClick();
        listShows(chat, "还有货吗");
        // None of these three strings may appear among the chat's texts.
        assertTrue(Collections.disjoint(texts(chat), java.util.Arrays.asList("jmui display name", "nick user", "user name")));

        ((MyTopBar) chat.findViewById(R.id.topBar)).getRight_ll().performClick();
        FeedBackActivity report = openNextStarted(FeedBackActivity.class);
        ((MyTopBar) report.findViewById(R.id.topBar)).getRight_ll().performClick();
        assertEquals("请填写反馈内容", latestToast());
        ((EditText) report.findViewById(R.id.content)).setText("卖家发广告");
        ((MyTopBar) report.findViewById(R.id.topBar)).getRight_ll().performClick();
        waitUntil(report::isFinishing);

        // the seller signs in at a later start, on his own phone: the chat service's stand-in starts with nothing in memory
        for (String held : new String[]{"users", "conversations"})
            org.robolectric.util.ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(cn.jpush.im.android.api.model.ImStore.class, held).clear();
        loginAs("13800000139");
        UserEntity.loginJiGuangIM(null);
        ChatActivity other = open(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("targetId", "sjd" + buyer).putExtra("title", "买家"));
        listShows(other, "还有货吗");
        // The buyer appears by display name, "用户" plus the phone's last four digits, 0039.
        assertTrue(texts(other).contains("用户0039"));
    }

    /**
     * Creates two topics through the backend and checks the publish menu's topic line, its seven
     * buttons, and where the article button and the topic line lead.
     */
    @Test
    public void publishMenuLeadsToWritingAndTodaysHotTopic() throws Exception {
        String me = signedInId("13800000040");
        post("/appTxsgEvents/insertTxsgEvents", "sys_account_id", me, "txsg_events_name", "家乡的味道", "txsg_event_type", "1", "events_status", "3");
        // This topic has event type 0 and no events_status, while the menu's topic line must name
        // the type 1, status 3 one.
        post("/appTxsgEvents/insertTxsgEvents", "sys_account_id", me, "txsg_events_name", "未提交的活动", "txsg_event_type", "0", "type", "1");
        Main20190510Activity main = open(Main20190510Activity.class);
        main.findViewById(R.id.tab_publish).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        waitUntil(() -> ((TextView) menu.findViewById(R.id.join_topic_tv)).getText().toString().contains("家乡的味道"));
        RecyclerView buttons = menu.findViewById(R.id.recycler);
        // The button list only binds rows once measured, so it is laid out at screen width by 400
        // pixels; the adapter holds 7 buttons, of which at least 4 are attached.
        buttons.measure(View.MeasureSpec.makeMeasureSpec(MyApplication.screenWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        buttons.layout(0, 0, MyApplication.screenWidth, 400);
        assertEquals(7, buttons.getAdapter().getItemCount());
        assertTrue(buttons.getChildCount() >= 4);
        // texts() of the first button renders as "[文章]", a list with that single text.
        assertEquals("[文章]", texts(buttons.getChildAt(0)).toString());
        buttons.getChildAt(0).performClick();
        // The article button opens the story list with auto_create_type 1.
        assertEquals(1, openNextStarted(MyStoryListActivity.class).getIntent().getIntExtra("auto_create_type", 0));

        main.findViewById(R.id.tab_publish).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.join_topic_cl).performClick();
        Intent topic = nextStarted();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        // The topic is passed as a parcelable under the entity's simple name.
        assertEquals("家乡的味道", ((TXSGEventsDetailsEntity) topic.getParcelableExtra(TXSGEventsDetailsEntity.getSimpleName())).getTxsg_events_name());
    }

    @Test
    public void writeAndEditAnArticle() throws Exception {
        loginAs("13800000041");
        // need_to_createpage makes the list open the editor on its own, as the type-1 article
        // editor.
        MyStoryListActivity mine = open(MyStoryListActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyStoryListActivity.class)
                .putExtra("need_to_createpage", true).putExtra("auto_create_type", 1));
        CreateAndEditStoryActivity editor = openNextStarted(CreateAndEditStoryActivity.class);
        MyTopBar bar = editor.findViewById(R.id.topBar);
        bar.getRight_ll().performClick();
        // Saving with no name is refused before anything is sent.
        assertEquals("请填写记事名字", latestToast());
        ((EditText) editor.findViewById(R.id.story_name_et)).setText("老街记忆");
        ((EditText) editor.findViewById(R.id.description_et)).setText("青石板路");
        bar.getRight_ll().performClick();
        waitUntil(editor::isFinishing);
        listShows(mine, "老街记忆");

        // With a single story, entry 0 of my events is the one just saved.
        JSONObject saved = post("/appStory/getTimeEvent", "sys_account_id", UserDataCache.getUserID(mine)).getJSONArray("data").getJSONObject(0);
        assertEquals("青石板路", saved.getString("timeline_event_desc"));
        // Edit mode takes isEdit and the story_id, and loads the saved title before it can be
        // changed.
        CreateAndEditStoryActivity edit = open(CreateAndEditStoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), CreateAndEditStoryActivity.class)
                .putExtra("isEdit", true).putExtra("story_id", saved.getString("timeline_event_id")));
        waitUntil(() -> ((EditText) edit.findViewById(R.id.story_name_et)).getText().toString().equals("老街记忆"));
        ((EditText) edit.findViewById(R.id.story_name_et)).setText("老街新貌");
        ((MyTopBar) edit.findViewById(R.id.topBar)).getRight_ll().performClick();
        waitUntil(edit::isFinishing);
        // The list still open underneath must show the new title after the edit.
        listShows(mine, "老街新貌");
    }

    /**
     * Saves a story from the older editor, which leads to the settings screen, and checks the
     * setting is stored.
     */
    @Test
    public void olderEditorThenTheNewArticlesSettings() throws Exception {
        loginAs("13800000410");
        tapOnMeTab("写记事");
        StoryAddctivity add = openNextStarted(StoryAddctivity.class);
        // story_name_et is a field on the activity, so the title is set directly.
        add.story_name_et.setText("祠堂重修");
        ((MyTopBar) add.findViewById(R.id.topBar)).getRight_ll().performClick();
        waitUntil(add::isFinishing);
        CreateStorySetActivity set = openNextStarted(CreateStorySetActivity.class);
        // The settings screen receives the new story's id as event_id.
        String story = set.getIntent().getStringExtra("event_id");
        assertEquals("祠堂重修", post("/appStory/selectStoryContent", "timeline_event_id", story).getJSONObject("data").getString("timeline_event_title"));
        set.findViewById(R.id.secret_rl).performClick();
        ((MyTopBar) set.findViewById(R.id.topBar)).getRight_ll().performClick();
        // After choosing secret_rl and saving, the stored shared_flg is expected to be "1"; saving
        // is asynchronous, so the backend is polled.
        waitUntil(() -> "1".equals(postUnchecked("/appUserOfficialHistory/selectSet", "event_id", story, "event_type", "1").getJSONObject("data").getString("shared_flg")));
    }

    /**
     * Creates two articles, gives the second one two comments and a view, and checks the counts,
     * the search screen and deleting from the row menu.
     */
    @Test
    public void listSearchAndDeleteMyArticles() throws Exception {
        UserEntity me = loginAs("13800000042");
        String read = null;
        for (String title : new String[]{"甲午旧事", "乙未新篇"}) {
            read = post("/appStory/insertUserStory", "sys_account_id", me.getSys_account_id(), "timeline_id", me.getTimeline_id(), "timeline_event_title", title, "type", "1")
                    .getJSONObject("data").getString("timeline_event_id");
        }
        // read holds the id of the last article posted, 乙未新篇, which gets both comments.
        for (String c : new String[]{"好", "真好"}) post("/appComment/insertReply", "from_account_id", me.getSys_account_id(), "event_id", read, "content", c);
        // Reading the content with an account id counts one view, shown as 浏览 1.
        post("/appStory/selectStoryContent", "timeline_event_id", read, "sys_account_id", me.getSys_account_id());
        MyStoryListActivity mine = open(MyStoryListActivity.class);
        listShows(mine, "甲午旧事");
        listShows(mine, "乙未新篇");
        listShows(mine, "浏览 1");
        listShows(mine, "评论 2");

        ((MyTopBar) mine.findViewById(R.id.topBar)).getRight_ll().performClick();
        MyStorySearchActivity search = openNextStarted(MyStorySearchActivity.class);
        search.findViewById(R.id.search_tv).performClick();
        assertEquals("请输入搜索内容", latestToast());
        ((EditText) search.findViewById(R.id.search_title)).setText("乙未");
        search.findViewById(R.id.search_tv).performClick();
        listShows(search, "乙未新篇");
        // The search keeps only the one matching article.
        assertEquals(1, recycler(search).getAdapter().getItemCount());

        recycler(mine).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more_action).performClick();
        ListView menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        // Row 1 of the popup menu deletes the article; after confirming, one article is left.
        menu.getAdapter().getView(1, null, menu).findViewById(R.id.item).performClick();
        confirmLatestDialog();
        waitUntil(() -> recycler(mine).getAdapter().getItemCount() == 1);
        JSONArray left = post("/appStory/getTimeEvent", "timeline_id", me.getTimeline_id()).getJSONArray("data");
        assertEquals(1, left.size());
        // Row 0 was 乙未新篇, the newer article, so the list shows the newest first.
        assertEquals("甲午旧事", left.getJSONObject(0).getString("timeline_event_title"));
    }

    /**
     * Writes a talk that must have a topic and text, and checks the nine-photo limit in its photo
     * grid.
     */
    @Test
    public void postATalkUnderATopic() throws Exception {
        String me = signedInId("13800000043");
        post("/appTxsgEvents/insertTxsgEvents", "sys_account_id", me, "txsg_events_name", "童年趣事", "txsg_event_type", "1");
        MyStoryListActivity mine = open(MyStoryListActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyStoryListActivity.class)
                .putExtra("need_to_createpage", true).putExtra("auto_create_type", 11));
        CreateAndEditTalkActivity talk = openNextStarted(CreateAndEditTalkActivity.class);
        MyTopBar bar = talk.findViewById(R.id.topBar);
        bar.getRight_ll().performClick();
        // Saving without a topic is refused.
        assertEquals("说说必须选择话题", latestToast());

        talk.findViewById(R.id.join_topic_title).performClick();
        Activity plaza = openNextStarted(TopicAndTxsgEventsPlazaActivity.class);
        listShows(plaza, "童年趣事");
        // Picking the first topic in the plaza returns it to the talk editor.
        clickItem(((PullLoadMoreRecyclerView) plaza.findViewById(R.id.recycler)).getRecyclerView(), 0);
        waitForText(talk, "童年趣事");
        // nine photos fill the grid, so the add tile goes; deleting one brings it back
        GridView grid = talk.findViewById(R.id.img_gridView);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.title_icon).performClick();
        ArrayList<LocalMedia> nine = new ArrayList<>();
        // Nine temp files with different contents, each its own compress path, make up a full
        // selection.
        for (int i = 0; i < 9; i++) {
            File photo = File.createTempFile("pick", ".jpg", RuntimeEnvironment.getApplication().getFilesDir());
            Files.write(photo.toPath(), ("photo " + i).getBytes());
            nine.add(new LocalMedia(photo.getPath(), 0, PictureMimeType.ofImage()));
            nine.get(i).setCompressPath(photo.getPath());
        }
        // The picker's result is handed to the editor by hand under picture_selector_result.
        Shadows.shadowOf(talk).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("picture_selector_result", nine));
        // With nine photos the grid holds 9 tiles and no add tile, so the last tile is a photo
        // showing its delete button.
        waitUntil(() -> grid.getAdapter().getCount() == 9 && grid.getAdapter().getView(8, null, grid).findViewById(R.id.delelte).getVisibility() == View.VISIBLE);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.delelte).performClick();
        // Deleting one photo keeps the count at 9, since the add tile takes the last place and has
        // no delete button.
        assertEquals(9, grid.getAdapter().getCount());
        assertEquals(View.GONE, grid.getAdapter().getView(8, null, grid).findViewById(R.id.delelte).getVisibility());
        bar.getRight_ll().performClick();
        // With a topic and photos, an empty talk text is still refused.
        assertEquals("请填写说说内容", latestToast());
        ((EditText) talk.findViewById(R.id.desc)).setText("捉蜻蜓的夏天");
        bar.getRight_ll().performClick();
        waitUntil(talk::isFinishing);
        listShows(mine, "捉蜻蜓的夏天");
    }

    @Test
    public void openATalksPhotoWhileEditingIt() throws Exception {
        String me = signedInId("13800000243");
        // The comma-separated timeline_attach_url gives the talk two photos.
        StoryEntity talk = JSON.parseObject(post("/appStory/insertUserStory", "sys_account_id", me, "timeline_event_title", "秋游", "type", "1",
                "timeline_attach_url", "talk43a.png,talk43b.png").getString("data"), StoryEntity.class);
        CreateAndEditTalkActivity edit = open(CreateAndEditTalkActivity.class, new Intent(RuntimeEnvironment.getApplication(), CreateAndEditTalkActivity.class)
                .putExtra(StoryEntity.getSimpleName(), talk).putExtra("isEdit", true));
        android.widget.GridView grid = edit.findViewById(R.id.img_gridView);
        // Two photos plus the add tile make 3 grid children.
        waitUntil(() -> grid.getChildCount() == 3);
        grid.getChildAt(1).findViewById(R.id.title_icon).performClick();
        com.example.kstxservice.ui.ImgViewPagerActivity viewer = openNextStarted(com.example.kstxservice.ui.ImgViewPagerActivity.class);
        // Tapping the second photo opens the viewer at 2/2.
        waitForText(viewer, "2/2");
    }

    /**
     * Opens a talk as another account and follows, likes and comments; reopening shows the follow
     * kept.
     */
    @Test
    public void viewATalkFollowLikeAndComment() throws Exception {
        String author = signedInId("13800000144");
        StoryEntity talk = JSON.parseObject(post("/appStory/insertUserStory", "sys_account_id", author, "timeline_event_title", "登山日记", "type", "1")
                .getString("data"), StoryEntity.class);
        String viewer = signedInId("13800000044");
        TalkDetailActivity detail = open(TalkDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), TalkDetailActivity.class)
                .putExtra(StoryEntity.getSimpleName(), talk).putExtra("ispublic", true));
        waitForText(detail, "登山日记");
        // A viewer sees no owner menu on someone else's talk.
        assertEquals(View.GONE, detail.findViewById(R.id.menu_action).getVisibility());

        detail.findViewById(R.id.attention).performClick();
        waitUntil(() -> "操作成功".equals(latestToast()));
        assertEquals(viewer, post("/appAttention/selectFansList", "account_id", author).getJSONArray("data").getJSONObject(0).getString("followed_id"));
        // Clears toasts so the like's success toast can't be confused with the follow's identical
        // one.
        ShadowToast.reset();
        detail.findViewById(R.id.likes).performClick();
        waitUntil(() -> "操作成功".equals(latestToast()));
        // isLike "1" confirms the like is stored for this viewer.
        assertEquals("1", post("/appUserLike/selectLikeNumberAndIsLike", "event_id", talk.getTimeline_event_id(), "type", "1", "sys_account_id", viewer)
                .getJSONObject("data").getString("isLike"));

        detail.findViewById(R.id.write_comments_tv).performClick();
        ((EditText) detail.findViewById(R.id.input_content_et)).setText("风景真美");
        detail.findViewById(R.id.send).performClick();
        listShows(detail, "风景真美");

        TalkDetailActivity again = open(TalkDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), TalkDetailActivity.class)
                .putExtra(StoryEntity.getSimpleName(), talk).putExtra("ispublic", true));
        // A new detail screen reads the follow back as 已关注.
        waitForText(again, "已关注");
    }

    /**
     * Sets a work to secret and charged from its row menu, and checks both the list and the stored
     * values.
     */
    @Test
    public void setAWorksVisibilityAndPrice() throws Exception {
        UserEntity me = loginAs("13800000045");
        String story = post("/appStory/insertUserStory", "sys_account_id", me.getSys_account_id(), "timeline_id", me.getTimeline_id(),
                "timeline_event_title", "家训", "type", "0", "upload_file_path", "template_1.png").getJSONObject("data").getString("timeline_event_id");
        MyStoryListActivity mine = open(MyStoryListActivity.class);
        listShows(mine, "家训");
        // The cover is loaded from the upload path; the test waits until its bitmap no longer
        // names the story_312_234 resource.
        ImageView cover = recycler(mine).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img); // its cover, from the image domain
        waitUntil(() -> cover.getDrawable() instanceof BitmapDrawable
                && !Shadows.shadowOf(((BitmapDrawable) cover.getDrawable()).getBitmap()).getDescription().contains("story_312_234"));
        recycler(mine).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more_action).performClick();
        ListView menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        // Row 0 of the row menu opens the work's settings screen.
        menu.getAdapter().getView(0, null, menu).findViewById(R.id.item).performClick();
        StroyPhotoVideoAudioSetActivity set = openNextStarted(StroyPhotoVideoAudioSetActivity.class);

        set.findViewById(R.id.share_cl).performClick();
        openNextStarted(IsShareActivity.class).findViewById(R.id.secret_rl).performClick();
        set.findViewById(R.id.is_charge_rl).performClick();
        SetChargeTypeActivity charge = openNextStarted(SetChargeTypeActivity.class);
        tapText(charge.findViewById(R.id.charge_rl), "收费");
        ((MyTopBar) charge.findViewById(R.id.topBar)).getRight_ll().performClick();
        idleMainLooper();
        // After the looper idles the settings screen shows the secret choice and the topic line,
        // and the topic text has been laid out with a width.
        assertTrue(texts(set).containsAll(java.util.Arrays.asList("私密", "活动/话题")) && set.findViewById(R.id.txsg_events_tv).getWidth() > 0);
        ((MyTopBar) set.findViewById(R.id.topBar)).getRight_ll().performClick();
        waitUntil(set::isFinishing);
        listShows(mine, "私密");
        assertEquals(1, recycler(mine).getAdapter().getItemCount());

        JSONObject saved = post("/appStory/selectStoryContent", "timeline_event_id", story).getJSONObject("data");
        assertEquals("0", saved.getString("shared_flg"));
        // The settings screen's secret choice is stored as shared_flg "0", and charging as
        // charge_type "2".
        assertEquals("2", saved.getString("charge_type"));
    }

    /**
     * Collects a track, searches the music list, uploads a local song and uses it as a work's
     * background music, then checks the saved setting.
     */
    @Test
    public void chooseCollectSearchAndUploadBackgroundMusic() throws Exception {
        String me = signedInId("13800000046");
        // Gives external storage 1000 free and available blocks and grants the write permission
        // before the music screens run.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String story = post("/appStory/insertUserStory", "sys_account_id", me, "timeline_event_title", "老歌", "type", "0").getJSONObject("data").getString("timeline_event_id");
        StroyPhotoVideoAudioSetActivity set = open(StroyPhotoVideoAudioSetActivity.class, new Intent(RuntimeEnvironment.getApplication(), StroyPhotoVideoAudioSetActivity.class)
                .putExtra("event_type", "1").putExtra("event_id", story));
        set.findViewById(R.id.music_cl).performClick();
        SelectMusicActivity music = openNextStarted(SelectMusicActivity.class);
        listShows(music, "归乡");
        // Collecting 晨光 on page 1 makes it show on page 0 and come first in my collected music.
        tapText(rowOf(page(music, 1), "晨光"), "收藏");
        listShows(music, "取消收藏");
        waitUntil(() -> texts(page(music, 0)).contains("晨光"));
        assertEquals("晨光", postUnchecked("/appThemeMusic/selectAllThemeMusic", "sys_account_id", me, "type", "0").getJSONArray("data").getJSONObject(0).getString("musicName"));

        music.findViewById(R.id.search_music_rl).performClick();
        SearchMusicActivity search = openNextStarted(SearchMusicActivity.class);
        search.findViewById(R.id.search_tv).performClick();
        assertEquals("请输入搜索内容", latestToast());
        ((EditText) search.findViewById(R.id.search_title)).setText("旧时");
        search.findViewById(R.id.search_tv).performClick();
        listShows(search, "旧时光");

        // Page 0's add button opens a menu; row 1 of it starts the picker used for audio.
        page(music, 0).findViewById(R.id.add).performClick();
        idleMainLooper();
        pickMenuRow(1);
        File song = new File(RuntimeEnvironment.getApplication().getFilesDir(), "家乡小调.mp3");
        Files.write(song.toPath(), "a folk song".getBytes());
        ArrayList<LocalMedia> picked = new ArrayList<>(Collections.singletonList(new LocalMedia(song.getPath(), 30000, PictureMimeType.ofAudio())));
        // The picker's result, one 30-second audio file, is handed back by hand under
        // picture_selector_result.
        Shadows.shadowOf(music).receiveResult(Shadows.shadowOf(music).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("picture_selector_result", picked));
        Intent[] upload = new Intent[1];
        // Waits until the screen started is the upload manager, then opens it to carry out the
        // upload.
        waitUntil(() -> (upload[0] = nextStarted()) != null && upload[0].getComponent().getClassName().equals(UploadManagerActivity.class.getName()));
        open(UploadManagerActivity.class, upload[0]);
        waitUntil(() -> texts(page(music, 0)).contains("家乡小调"));

        tap(rowOf(page(music, 0), "家乡小调"));
        // Tapping the song's row reveals its use button.
        waitUntil(() -> rowOf(page(music, 0), "家乡小调").findViewById(R.id.use_music).getVisibility() == View.VISIBLE);
        tap(rowOf(page(music, 0), "家乡小调").findViewById(R.id.use_music));
        waitForText(set, "家乡小调");
        ((MyTopBar) set.findViewById(R.id.topBar)).getRight_ll().performClick();
        waitUntil(set::isFinishing);
        String mine = post("/appThemeMusic/selectSearchMusicList", "music_name", "家乡小调", "sys_account_id", me).getJSONArray("data").getJSONObject(0).getString("background_music_id");
        // The work's saved background_music_id must be the uploaded song's id.
        assertEquals(mine, post("/appUserOfficialHistory/selectSet", "event_id", story, "event_type", "1").getJSONObject("data").getString("background_music_id"));
    }

    /**
     * Adds a custom label from the label picker, tags a work with two labels and checks they are
     * shown joined by a comma.
     */
    @Test
    public void tagAWorkWithLabels() throws Exception {
        String me = signedInId("13800000047");
        String story = post("/appStory/insertUserStory", "sys_account_id", me, "timeline_event_title", "族谱", "type", "0").getJSONObject("data").getString("timeline_event_id");
        StroyPhotoVideoAudioSetActivity set = open(StroyPhotoVideoAudioSetActivity.class, new Intent(RuntimeEnvironment.getApplication(), StroyPhotoVideoAudioSetActivity.class)
                .putExtra("event_type", "1").putExtra("event_id", story));
        set.findViewById(R.id.label_cl).performClick();
        SelectLabelActivity labels = openNextStarted(SelectLabelActivity.class);
        listShows(labels, "人物");
        RecyclerView rows = recycler(labels);
        // Taps each attached row whose add button is visible, which opens the new-label dialog.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View add = rows.getChildAt(i).findViewById(R.id.add);
            if (add != null && add.getVisibility() == View.VISIBLE) {
                tap(rows.getChildAt(i));
            }
        }
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.submit).performClick();
        // The dialog refuses an empty label; the toast asks for at most four characters.
        assertEquals("请输入不超过4个字的标签", latestToast());
        ((EditText) add.findViewById(R.id.label_content)).setText("祖辈");
        add.findViewById(R.id.submit).performClick();
        listShows(labels, "祖辈");
        tap(rowOf(labels, "人物"));
        tap(rowOf(labels, "祖辈"));
        ((MyTopBar) labels.findViewById(R.id.topBar)).getRight_ll().performClick();
        // The looper is idled so the picker's result reaches the settings screen before it saves.
        idleMainLooper();
        ((MyTopBar) set.findViewById(R.id.topBar)).getRight_ll().performClick();
        waitUntil(set::isFinishing);
        StroyPhotoVideoAudioSetActivity again = open(StroyPhotoVideoAudioSetActivity.class, new Intent(RuntimeEnvironment.getApplication(), StroyPhotoVideoAudioSetActivity.class)
                .putExtra("event_type", "1").putExtra("event_id", story));
        // The chosen labels are shown in tap order, joined by a comma.
        waitForText(again, "人物,祖辈");
    }

    /**
     * Makes the account a power user, then checks the my-labels screen: add with an icon, move to
     * top, rename, add a work, delete one, and batch delete.
     */
    @Test
    public void manageMyLabelsAndTheWorksUnderThem() throws Exception {
        UserEntity me = loginAs("13800000048");
        post("/appuseredit/setPowerUser", "sys_account_id", me.getSys_account_id());
        // Signs in again after the power-user change so the session includes it.
        loginAs("13800000048");
        post("/appLabel/insertCustomLabel", "sys_account_id", me.getSys_account_id(), "content", "祖训");
        post("/appStory/insertUserStory", "sys_account_id", me.getSys_account_id(), "timeline_id", me.getTimeline_id(), "timeline_event_title", "族规", "type", "0");
        Main20190510Activity main = open(Main20190510Activity.class);
        main.selectTab(Main20190510Activity.MINE);
        View page = shown(main, PersonalCenterFragment.class).getView();
        // Scrolls the personal centre list 200 pixels per poll until the 我的标签 row is attached.
        waitUntil(() -> {
            ((RecyclerView) page.findViewById(R.id.recycler)).scrollBy(0, 200);
            return texts(page).contains("我的标签");
        });
        tap(rowOf(page, "我的标签"));
        MyLabelActivity labels = openNextStarted(MyLabelActivity.class);
        listShows(labels, "祖训");

        labels.findViewById(R.id.add).performClick();
        AddOrEditLabelActivity add = openNextStarted(AddOrEditLabelActivity.class);
        ((MyTopBar) add.findViewById(R.id.topBar)).getRight_ll().performClick();
        // A label with no name is refused.
        assertEquals("请输入标签名称", latestToast());
        add.findViewById(R.id.icon_cl).performClick();
        SelectLabelIconActivity icons = openNextStarted(SelectLabelIconActivity.class);
        // The icon picker holds two icons; index 1 is stored as label_icon_house.png.
        waitUntil(() -> recycler(icons).getAdapter().getItemCount() == 2);
        listShows(icons, "");
        clickItem(recycler(icons), 1);
        idleMainLooper();
        ((EditText) add.findViewById(R.id.label_name_et)).setText("家风");
        ((MyTopBar) add.findViewById(R.id.topBar)).getRight_ll().performClick();
        waitUntil(add::isFinishing);
        listShows(labels, "家风");
        JSONArray saved = post("/appLabel/selectCustomLabel", "sys_account_id", me.getSys_account_id()).getJSONArray("data");
        // Labels come back newest first, so the new 家风 precedes 祖训.
        assertEquals("[家风, 祖训]", saved.stream().map(o -> ((JSONObject) o).getString("content")).collect(java.util.stream.Collectors.toList()).toString());
        assertEquals("label_icon_house.png", saved.getJSONObject(0).getString("icon"));

        tap(rowOf(labels, "祖训").findViewById(R.id.more_action));
        // Menu row 0 moves 祖训 to the top, first in the backend and then in the list.
        pickMenuRow(0);
        waitUntil(() -> "祖训".equals(postUnchecked("/appLabel/selectCustomLabel", "sys_account_id", me.getSys_account_id()).getJSONArray("data").getJSONObject(0).getString("content")));
        waitUntil(() -> { // the app moves the row when the stand-in's answer comes back
            listShows(labels, "祖训");
            return "祖训".equals(texts(recycler(labels).findViewHolderForAdapterPosition(0).itemView).get(0));
        });

        tap(rowOf(labels, "家风").findViewById(R.id.more_action));
        // Menu row 2 opens the label for editing.
        pickMenuRow(2);
        AddOrEditLabelActivity edit = openNextStarted(AddOrEditLabelActivity.class);
        ((EditText) edit.findViewById(R.id.label_name_et)).setText("家训");
        ((MyTopBar) edit.findViewById(R.id.topBar)).getRight_ll().performClick();
        listShows(labels, "家训");

        tap(rowOf(labels, "家训"));
        LabelContentActivity content = openNextStarted(LabelContentActivity.class);
        content.findViewById(R.id.add_num).performClick();
        MyStoryListActivity stories = openNextStarted(MyStoryListActivity.class);
        listShows(stories, "族规");
        // Picking a work in the story list asks for confirmation, after which the label counts one
        // work.
        clickItem(recycler(stories), 0);
        confirmLatestDialog();
        listShows(content, "族规");
        listShows(content, "1作品");
        listShows(labels, "1作品");

        tap(rowOf(labels, "祖训").findViewById(R.id.more_action));
        // Menu row 3 deletes the label after confirming, leaving one.
        pickMenuRow(3);
        confirmLatestDialog();
        waitUntil(() -> recycler(labels).getAdapter().getItemCount() == 1);
        assertEquals(1, post("/appLabel/selectCustomLabel", "sys_account_id", me.getSys_account_id()).getJSONArray("data").size());

        // the batch delete from the top bar
        ((MyTopBar) labels.findViewById(R.id.topBar)).getRight_ll().performClick();
        DeleteLabelActivity delete = openNextStarted(DeleteLabelActivity.class);
        listShows(delete, "家训");
        clickItem(recycler(delete), 0);
        // The batch delete removes the selected rows after confirming, until the backend and the
        // list both have none.
        delete.findViewById(R.id.delelte).performClick();
        confirmLatestDialog();
        waitUntil(() -> postUnchecked("/appLabel/selectCustomLabel", "sys_account_id", me.getSys_account_id()).getJSONArray("data").isEmpty());
        waitUntil(() -> recycler(labels).getAdapter().getItemCount() == 0);
    }

    /** A fragment page of the music screen, laid out. */
    private static View page(SelectMusicActivity a, int i) {
        // Lays the screen out first so the fragment's view exists, then returns page i's view from
        // the pager adapter's fragment list.
        listShows(a, "");
        return ((SelectMusicViewPagerFragmentAdapter) ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter()).getMusicFragmentList().get(i).getView();
    }

    /** The list row showing exactly the text. */
    private static View rowOf(Activity a, String text) {
        // Searches from the content view, so rows of dialogs or popups are not found.
        return rowOf(a.findViewById(android.R.id.content), text);
    }

    /**
     * Climbs from the matching text view to the list row: the ancestor whose parent is a
     * RecyclerView.
     */
    private static View rowOf(View root, String text) {
        View v = viewWithText(root, text);
        if (v == null) throw new AssertionError(text + " not shown");
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static void tap(View v) {
        // Idles the main looper after the click so work posted by it runs before the next step.
        v.performClick();
        idleMainLooper();
    }

}
