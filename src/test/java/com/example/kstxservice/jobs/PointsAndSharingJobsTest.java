/*
 * Drives the app's points, sign-in, invite, reward, coupon, comment, collection and sharing
 * screens end to end under Robolectric, against the StubServer backend that AppTestBase's helpers
 * talk to. Each test logs in as its own phone number so records from one test do not show up in
 * another. Some tests seed state by posting straight to server endpoints or writing rows with
 * insertIntoStandIn and setStandInFields, then open activities and check what they render. Others
 * start from a click and pick up the activity it launched with openNextStarted. Private helpers
 * wait on asynchronous loading through waitUntil before reading views.
 */
package com.example.kstxservice.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.AppTestBase;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.CommonCommentsActivity;
import com.example.kstxservice.ui.ComplaintActivity;
import com.example.kstxservice.ui.HotelCouponShareActivity;
import com.example.kstxservice.ui.IntegralSubpageActivity;
import com.example.kstxservice.ui.InviteFriendCardActivity;
import com.example.kstxservice.ui.InviteFriendDetailActivity;
import com.example.kstxservice.ui.InviteFriendsActivity;
import com.example.kstxservice.ui.LikeCommentsRewardActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MyCollectRecyListActivity;
import com.example.kstxservice.ui.MyHotelCouponListActivity;
import com.example.kstxservice.ui.MyIntegral20191017Activity;
import com.example.kstxservice.ui.MyIntegralActivity;
import com.example.kstxservice.ui.MyVideoAliyunPlayerActivity;
import com.example.kstxservice.ui.PhotoAlbumDetailActivity;
import com.example.kstxservice.ui.PhotoCommentsActivity;
import com.example.kstxservice.ui.PublicHistoryCoverActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.RewardActivity;
import com.example.kstxservice.ui.SignInActivity;
import com.example.kstxservice.ui.StoryCommentsActivity;
import com.example.kstxservice.ui.StoryDetailActivity;
import com.example.kstxservice.ui.customview.togglebutton.ToggleButton;
import com.example.kstxservice.ui.wxapi.WXEntryActivity;
import com.example.kstxservice.utils.AppUtil;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Points, sign-in, invites, rewards, coupons, comments, collections and sharing. */
@Config(qualifiers = "h2000dp")
public class PointsAndSharingJobsTest extends AppTestBase {
    /** Waits for the prize dialog with the text, and for it to close by itself. */
    private static void prize(String text) {
        // Waiting first for the dialog to appear and then for it to go means the next step never
        // matches a prize dialog that is still on screen from this step.
        waitUntil(() -> dialogShows(text));
        waitUntil(() -> !dialogShows(text));
    }

    private static boolean dialogShows(String text) {
        // ShadowDialog.getShownDialogs keeps every dialog ever shown, so the isShowing check is
        // what limits the match to dialogs that are open now.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && texts(d.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text))) return true;
        return false;
    }

    /** The row of the sign-in page that shows the text. */
    private static android.view.View signRow(SignInActivity a, String text) {
        // Only the RecyclerView's current children are searched, so a row that has not been laid
        // out as a child makes waitUntil time out rather than return it.
        RecyclerView rv = recyclerOf(a, R.id.recycler);
        waitUntil(() -> {
            for (int i = 0; i < rv.getChildCount(); i++) if (texts(rv.getChildAt(i)).stream().anyMatch(t -> t.contains(text))) return true;
            return false;
        });
        // The search is repeated after the wait because the lambda cannot hand back the view; the
        // first matching child wins, and the AssertionError is a guard in case the rows change
        // between the two passes.
        for (int i = 0; i < rv.getChildCount(); i++) if (texts(rv.getChildAt(i)).stream().anyMatch(t -> t.contains(text))) return rv.getChildAt(i);
        throw new AssertionError(text);
    }

    private static void tapDay(SignInActivity a, int day) {
        // The day grid is found inside whichever row shows the day-1 label. Days are 1-based and
        // grid positions 0-based, so day 3 taps position 2, which is passed both as the position
        // and as the id.
        AdapterView<?> gv = signRow(a, "第1天").findViewById(R.id.gv);
        gv.performItemClick(gv.getChildAt(day - 1), day - 1, day - 1);
    }

    @Test
    public void signInDailyTasksBoxesAndRewardAds() throws Exception {
        UserEntity user = loginAs("13800000083");
        SignInActivity sign = open(SignInActivity.class);
        signRow(sign, "已经连续签到0天");
        // Tapping a later day before day 1 is refused with a toast, and no prize dialog opens.
        tapDay(sign, 3);
        assertEquals("请点击第1天进行连续签到", latestToast());
        tapDay(sign, 1);
        prize("恭喜你获得 10个积分");
        signRow(sign, "已经连续签到1天，今天已签到");
        // 210 is the 200 registration points plus the 10 from this sign-in.
        assertTrue(texts(signRow(sign, "开 箱 得 现 金")).contains("210")); // 200 for registering
        // A second tap on day 1 is refused as already signed; tapping day 7 then asks for day 2,
        // the next day in the streak.
        tapDay(sign, 1);
        assertEquals("第1天已经签过到了", latestToast());
        tapDay(sign, 7);
        assertEquals("请点击第2天进行连续签到", latestToast());

        // a new-user task: filling in the profile, then collecting its points
        android.view.View tasks = signRow(sign, "新手任务");
        assertTrue(texts(tasks).contains("完善个人资料"));
        // Sets the profile fields the new-user task checks and resets points to 110, so after the
        // claim below the balance reads 110 + 20 = 130.
        setStandInFields("user", "sys_account_id", user.getSys_account_id(), "sex", "1", "_integral", "110");
        // The activity is opened again so the task list reloads with the changed profile and shows
        // the claim button.
        sign = open(SignInActivity.class);
        tasks = signRow(sign, "去领取");
        tasks.findViewById(R.id.operation).performClick();
        SignInActivity s1 = sign;
        prize("恭喜你获得 20个积分");
        assertTrue(texts(signRow(s1, "开 箱 得 现 金")).contains("130"));

        // 100 points buy a box; opening it plays a reward ad, which never loads here
        signRow(sign, "开 箱 得 现 金").findViewById(R.id.get_box).performClick();
        // At 130 points the 100-point box can be bought, which leaves one box to open.
        prize("恭喜你获得 1个宝箱");
        signRow(sign, "剩 余 1 次").findViewById(R.id.open_box).performClick();
        // Opening the box plays a reward ad that never loads, so only the buffering toast appears
        // and nothing is awarded.
        waitUntil(() -> "数据缓冲中，请过几分钟后再试".equals(latestToast()));
        signRow(sign, "开 箱 得 现 金").findViewById(R.id.get_box).performClick();
        // After the purchase 30 points are left, below the 100 a box costs, so the second purchase
        // is refused.
        waitUntil(() -> "积分不足，100积分兑换1个宝箱".equals(latestToast()));
    }

    @Test
    public void myPointsRecordsAndRules() throws Exception {
        UserEntity user = loginAs("13800000082");
        // Sign-in and box purchase are posted straight to the server, so the record pages below
        // have one gain from signing and one spend from the box.
        post("/appSign/userSign", "sys_account_id", user.getSys_account_id());
        setStandInFields("user", "sys_account_id", user.getSys_account_id(), "_integral", "110");
        post("/appSign/userTakeOutBox", "sys_account_id", user.getSys_account_id());

        SignInActivity sign = open(SignInActivity.class);
        signRow(sign, "开 箱 得 现 金").findViewById(R.id.integral_record_ll).performClick();
        MyIntegral20191017Activity mine = openNextStarted(MyIntegral20191017Activity.class);
        waitForText(mine, "110");
        mine.findViewById(R.id.get_record).performClick();
        IntegralSubpageActivity got = openNextStarted(IntegralSubpageActivity.class);
        ListView lv = got.findViewById(R.id.titleList);
        // The gain list must settle at exactly two rows: the +10 sign-in at position 0 and the
        // +200 registration bonus at position 1.
        waitUntil(() -> lv.getAdapter().getCount() == 2);
        assertTrue(texts(lv.getAdapter().getView(0, null, lv)).contains("+10"));
        assertTrue(texts(lv.getAdapter().getView(1, null, lv)).containsAll(java.util.Arrays.asList("注册奖励", "+200")));
        mine.findViewById(R.id.consume_record).performClick();
        IntegralSubpageActivity used = openNextStarted(IntegralSubpageActivity.class);
        ListView lv2 = used.findViewById(R.id.titleList);
        waitUntil(() -> lv2.getAdapter().getCount() == 1);
        // The spend list holds only the box exchange, at -100.
        assertTrue(texts(lv2.getAdapter().getView(0, null, lv2)).containsAll(java.util.Arrays.asList("兑换宝箱", "-100")));
    }
    /** A friend opens the invite link and registers with an SMS code there. */
    private static void registerFromLink(String link, String phone) throws Exception {
        Uri uri = Uri.parse(link);
        // Requesting a verification code first is what gives StubServer.smsCode a code to return
        // for this phone.
        post("/appregister/getVerification", "phone", phone, "codeType", "1");
        // The registration is posted to the path of the invite link itself. getQueryParameter
        // decodes a literal '+' as a space, so the replace puts back any '+' in the inviter's
        // account id.
        JSONObject r = post(uri.getPath(), "sys_account_id", uri.getQueryParameter("sys_account_id").replace(' ', '+'),
                "phone", phone, "code", StubServer.smsCode(phone));
        assertTrue(r.getString("message"), r.getBoolean("result"));
    }

    private static String copiedLink(Activity a) {
        // The copy button writes the invite link to the clipboard, and the first clip item is read
        // back as text.
        a.findViewById(R.id.copy_link_bt).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void inviteFriendsLinkCardRankingAndList() throws Exception {
        UserEntity me = loginAs("13800000084");
        SignInActivity sign = open(SignInActivity.class);
        android.view.View tasks = signRow(sign, "新手任务");
        RecyclerView rv = tasks.findViewById(R.id.rv);
        for (int i = 0; i < rv.getChildCount(); i++)
            if (texts(rv.getChildAt(i)).contains("邀请好友")) rv.getChildAt(i).findViewById(R.id.operation).performClick();
        InviteFriendCardActivity card = openNextStarted(InviteFriendCardActivity.class);
        // The card's image is loaded asynchronously, so the test waits for a drawable before
        // checking the inviter's nickname.
        waitUntil(() -> ((ImageView) card.findViewById(R.id.share_card_img)).getDrawable() != null);
        assertTrue(texts(card).contains(me.getNickname()));

        tapOnMeTab("积分与邀请");
        clickById(openNextStarted(MyIntegralActivity.class), R.id.invite_friends);
        InviteFriendsActivity invite = openNextStarted(InviteFriendsActivity.class);
        // Before anyone registers through the link, the inviter's rank reads 0.
        waitForText(invite, "我的排名:0");
        registerFromLink(copiedLink(invite), "13900000841");
        // Logging in as the first friend makes that friend the current user, so the second link
        // carries the friend's account and registers 0842 as the friend's invitee.
        UserEntity friend = loginAs("13900000841");
        InviteFriendsActivity friends = open(InviteFriendsActivity.class);
        waitForText(friends, "我的排名:0");
        registerFromLink(copiedLink(friends), "13900000842");

        // Makes the original inviter the current user again without a new login, so the reopened
        // page shows that user's figures.
        UserDataCache.setAndSaveUser(me, RuntimeEnvironment.getApplication());
        invite = open(InviteFriendsActivity.class);
        // The inviter now has one first-level friend (0841) and one second-level friend (0842,
        // invited by 0841), hence 1 in each count.
        waitForText(invite, "我的排名:1");
        assertEquals("1位", ((TextView) invite.findViewById(R.id.first_rank_frends)).getText().toString());
        assertEquals("1位", ((TextView) invite.findViewById(R.id.second_rank_frends)).getText().toString());
        ListView ranking = invite.findViewById(R.id.rank_ist);
        // The ranking lists the inviter with 15 ahead of the first friend with 10.
        assertTrue(texts(ranking.getAdapter().getView(0, null, ranking)).containsAll(Arrays.asList(me.getNickname(), "15")));
        assertTrue(texts(ranking.getAdapter().getView(1, null, ranking)).containsAll(Arrays.asList(friend.getNickname(), "10")));
        invite.findViewById(R.id.my_second_rank).performClick();
        InviteFriendDetailActivity second = openNextStarted(InviteFriendDetailActivity.class);
        // The second-level detail page lists the friend of a friend.
        waitForText(second, "用户0842");
        assertTrue(texts(second).contains("二级好友1位"));
    }
    @Test
    public void rewardTheAuthorOfAWork() throws Exception {
        UserEntity author = loginAs("13800000851");
        UserEntity fan = loginAs("13800000852");
        // The museum belongs to the author while the fan is the logged-in user, since the fan's
        // login came last.
        HistoryMuseumEntity museum = new HistoryMuseumEntity();
        museum.setOfficial_history_id("7085");
        museum.setSys_account_id(author.getSys_account_id());
        PublicHistoryCoverActivity cover = open(PublicHistoryCoverActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublicHistoryCoverActivity.class).putExtra("data", museum));
        // Clears the record of started activities, so openNextStarted below returns the page this
        // click opens and not one launched while the cover loaded.
        clearStartedActivities();
        cover.findViewById(R.id.comments_rl).performClick();
        LikeCommentsRewardActivity page = openNextStarted(LikeCommentsRewardActivity.class);
        ((ViewPager) page.findViewById(R.id.viewPager)).setCurrentItem(2);
        page.findViewById(R.id.reward).performClick();
        // The reward screen is opened with the author's account id as userID, taken from the
        // museum passed to the cover.
        Intent intent = nextStartedOf(RewardActivity.class);
        assertEquals(author.getSys_account_id(), intent.getStringExtra("userID"));
        RewardActivity reward = open(RewardActivity.class, intent);
        GridView amounts = reward.findViewById(R.id.list_gv);
        waitUntil(() -> amounts.getAdapter().getCount() == 3);
        // Position 2 of the three amounts opens a dialog for a typed amount; confirming it while
        // empty is refused.
        amounts.performItemClick(null, 2, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        assertEquals("请输入金额", latestToast());
        ShadowDialog.getLatestDialog().dismiss();

        // The default payment path needs WeChat, which is absent here, so it is refused before any
        // request is made.
        reward.findViewById(R.id.buy).performClick();
        assertEquals("不具备支付能力，请确认手机是否安装微信", latestToast());
        reward.findViewById(R.id.balance_pay_way).performClick();
        reward.findViewById(R.id.buy).performClick();
        // Balance payment is refused while the fan's balance cannot cover the amount.
        waitUntil(() -> "余额不足".equals(latestToast()));

        // With a balance of 100.00 and the message board on, the payment succeeds, the screen
        // finishes, and both the reward and the message are stored.
        setStandInFields("user", "sys_account_id", fan.getSys_account_id(), "_balance", "100.00");
        ((ToggleButton) reward.findViewById(R.id.message_board_toggle_button)).setToggleOn();
        ((EditText) reward.findViewById(R.id.message_board_et)).setText("写得真好");
        reward.findViewById(R.id.buy).performClick();
        waitUntil(() -> "打赏成功".equals(latestToast()));
        assertTrue(reward.isFinishing());
        JSONObject given = post("/appGiveReward/selectGiveRewardMessageList", "event_id", "7085");
        // The stored reward for event 7085 is 6.00, and the message is stored as a type-6 comment
        // on the same event.
        assertEquals("6.00", given.getJSONArray("data").getJSONObject(0).getString("money"));
        JSONObject said = post("/appComment/selectBookComment", "event_id", "7085", "type", "6");
        assertEquals("写得真好", said.getJSONArray("data").getJSONObject(0).getString("content"));
    }
    /** Taps an entry of the share sheet the screen just opened. */
    private static void tapShare(String entry) {
        // Finds the share sheet as the latest popup window the application has shown and taps the
        // grid row labelled with the entry.
        tapAdapterRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.grid_view), entry);
    }

    @Test
    public void shareAWorkOrReportIt() throws Exception {
        UserEntity author = loginAs("13800000891");
        loginAs("13800000892");
        HistoryMuseumEntity museum = new HistoryMuseumEntity();
        museum.setOfficial_history_id("7089");
        museum.setOfficial_history_name("我家的史馆");
        museum.setSys_account_id(author.getSys_account_id());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicHistoryCoverActivity.class).putExtra("data", museum);
        PublicHistoryCoverActivity cover = open(PublicHistoryCoverActivity.class, intent);
        // Opening the share sheet is refused until the privacy agreement flag is stored in shared
        // preferences.
        cover.findViewById(R.id.right_ll).performClick();
        assertEquals("请先同意隐私政策", latestToast());
        // accepted as the main screen's dialog saves it
        AppUtil.saveSPMsgString(cover, MyApplication.openAgreementTag, MyApplication.openAgreementTag, "1");

        cover.findViewById(R.id.right_ll).performClick();
        // The sheet is opened again before each entry. WeChat, QQ and Weibo each fail in the test
        // environment, each with its own toast.
        tapShare("微信");
        waitUntil(() -> "您还未安装微信".equals(latestToast()));
        cover.findViewById(R.id.right_ll).performClick();
        tapShare("QQ好友");
        waitUntil(() -> "分享出错".equals(latestToast()));
        cover.findViewById(R.id.right_ll).performClick();
        tapShare("微博");
        waitUntil(() -> "分享失败".equals(latestToast()));

        cover.findViewById(R.id.right_ll).performClick();
        tapShare("投诉");
        ComplaintActivity complain = openNextStarted(ComplaintActivity.class);
        // Submitting a complaint without a reason is refused before anything is sent.
        complain.findViewById(R.id.commit).performClick();
        assertEquals("请先选择投诉原因", latestToast());
        RecyclerView reasons = recyclerOf(complain, R.id.reasonRecycler);
        // Waits for the three reasons to load, picks the first, and adds a description.
        waitUntil(() -> reasons.getChildCount() == 3);
        reasons.getChildAt(0).performClick();
        ((EditText) complain.findViewById(R.id.desc)).setText("内容与事实不符");
        complain.findViewById(R.id.commit).performClick();
        waitUntil(complain::isFinishing);
        // The stored complaint carries the typed description and type 5.
        JSONObject c = standInRecords("complain").getJSONObject(0);
        assertEquals("内容与事实不符", c.getString("content"));
        assertEquals("5", c.getString("type"));

        // WeChat's answer to a share comes back through WXEntryActivity: a share it denied earns no points
        SendMessageToWX.Resp denied = new SendMessageToWX.Resp();
        // An auth-denied response makes WXEntryActivity finish with the failure toast and store no
        // share record.
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        // The transaction is built in the dash-separated form x-1-1-<account>-1 with the author's
        // account id.
        denied.transaction = "x-1-1-" + author.getSys_account_id() + "-1";
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        wx.onResp(denied);
        assertTrue(wx.isFinishing());
        assertEquals("分享失败", latestToast());
        assertEquals(0, standInRecords("share").size());
    }
    /** The comment row showing the text (not the input holding it), once it shows. */
    private static View commentRow(Activity a, String text) {
        // A one-element array lets the waitUntil lambda hand the found row back out.
        View[] row = {null};
        waitUntil(() -> {
            View v = viewWithText(a.getWindow().getDecorView(), text);
            // The row is taken as the parent of the view showing the text.
            row[0] = v == null ? null : (View) v.getParent();
            // Only a parent that holds a likes view counts, so the input box still holding the
            // same text is skipped and the wait goes on.
            return row[0] != null && row[0].findViewById(R.id.likes) != null;
        });
        return row[0];
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void likesCommentsAndRewardsOnAWork() throws Exception {
        UserEntity fan = loginAs("13800000871");
        // Seeds one comment (type 6) and one like (type 4) on event 7087 as the fan, so the page
        // below opens with counts of 1, 1 and 0.
        post("/appComment/insertReply", "from_account_id", fan.getSys_account_id(), "content", "第一条评论", "event_id", "7087", "type", "6", "commentType", "1");
        post("/appUserLike/insertOrCancelUserLike", "sys_account_id", fan.getSys_account_id(), "event_id", "7087", "type", "4", "likeOrCancel", "1");
        UserEntity me = loginAs("13800000872");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LikeCommentsRewardActivity.class)
                .putExtra("event_id", "7087").putExtra("type", "6");
        LikeCommentsRewardActivity page = open(LikeCommentsRewardActivity.class, intent);
        waitForText(page, "点赞(1)");
        assertTrue(texts(page).containsAll(Arrays.asList("评论(1)", "赞赏(0)")));
        waitForText(page, fan.getNickname());
        ((ViewPager) page.findViewById(R.id.viewPager)).setCurrentItem(1);
        waitForText(page, "第一条评论");

        page.findViewById(R.id.send).performClick();
        // Sending with an empty input is refused with a toast and stores nothing.
        assertEquals("请输入评论内容", latestToast());
        ((EditText) page.findViewById(R.id.input_content_et)).setText("我也来说两句");
        page.findViewById(R.id.send).performClick();
        commentRow(page, "我也来说两句");
        // Two comment records now exist: the fan's seeded comment and this one.
        assertEquals(2, standInRecords("comment").size());

        commentRow(page, "我也来说两句").findViewById(R.id.likes).performClick();
        // The row must show the liker's nickname and a like count of 1 before the test goes on.
        waitUntil(() -> { View v = viewWithText(page.getWindow().getDecorView(), "我也来说两句");
            return v != null && texts((View) v.getParent()).containsAll(Arrays.asList(me.getNickname(), "1")); });
        commentRow(page, "我也来说两句").findViewById(R.id.reply).performClick();
        ((EditText) page.findViewById(R.id.input_content_et)).setText("说得对");
        page.findViewById(R.id.send).performClick();
        // The input clears once the reply has been sent, which is taken as the sign that it went
        // through.
        waitUntil(() -> ((EditText) page.findViewById(R.id.input_content_et)).getText().length() == 0);
        // A fresh page is opened so the reply list loads from the server, where a reply shows with
        // a leading full-width colon.
        LikeCommentsRewardActivity again = open(LikeCommentsRewardActivity.class, intent);
        ((ViewPager) again.findViewById(R.id.viewPager)).setCurrentItem(1);
        waitForText(again, "：说得对");
        View row = commentRow(again, "我也来说两句");
        assertTrue(texts(row.findViewById(R.id.reply_lv)).stream().anyMatch(t -> t.endsWith("：说得对")));
        // deleting the reply leaves its comment in place, without it
        ((android.view.ViewGroup) row.findViewById(R.id.reply_lv)).getChildAt(0).findViewById(R.id.more_action).performClick();
        pickMenuRow("删除评论");
        waitUntil(() -> texts(again).stream().noneMatch(t -> t.endsWith("：说得对")));
        assertTrue(texts(again).contains("我也来说两句"));
    }
    @Test
    public void commentsFromAStoryAnAlbumAndAVideo() throws Exception {
        UserEntity fan = loginAs("13800000873");
        // Each insert returns the new row's id, used below as the event id of the comments and the
        // id of the opened page.
        String story = insertIntoStandIn("story", "timeline_event_title", "老宅", "shared_flg", "1");
        String album = insertIntoStandIn("galary", "galary_title", "老照片");
        String video = insertIntoStandIn("video", "video_desc", "老街", "upload_type", "1");
        // The album comment is posted with type 1 and the video comment with type 3.
        String[][] comments = {{album, "1", "照片很珍贵"}, {video, "3", "老街的回忆"}};
        for (String[] c : comments)
            post("/appComment/insertReply", "from_account_id", fan.getSys_account_id(), "content", c[2], "event_id", c[0], "type", c[1], "commentType", "1");

        // an article's first comment, under 评论; 全部评论 replies to it, its box shown only then
        StoryDetailActivity storyPage = open(StoryDetailActivity.class, new Intent().putExtra("story_id", story).putExtra("title", "老宅"));
        // The story's right button opens the comments page, where a new comment is typed on page
        // 1.
        clickById(storyPage, R.id.right_ll);
        LikeCommentsRewardActivity storyComments = openNextStarted(LikeCommentsRewardActivity.class);
        ((ViewPager) storyComments.findViewById(R.id.viewPager)).setCurrentItem(1);
        typeInto(storyComments, R.id.input_content_et, "老宅写得真好");
        clickById(storyComments, R.id.send);
        commentRow(storyComments, "老宅写得真好");
        clickById(storyPage, R.id.all_comments);
        StoryCommentsActivity all = openNextStarted(StoryCommentsActivity.class);
        waitForText(all, "老宅写得真好");
        // The reply box on the all-comments page stays hidden until a comment is tapped, and hides
        // again after sending.
        assertTrue(!all.findViewById(R.id.comments_et).isShown());
        tapText(all.findViewById(R.id.comments_list), "老宅写得真好");
        typeInto(all, R.id.comments_et, "谢谢夸奖");
        clickById(all, R.id.send_comments_btn);
        waitUntil(() -> !all.findViewById(R.id.comments_et).isShown());
        // The reply is shown under the comment it answers, in that comment's reply grid.
        waitUntil(() -> texts(all.findViewById(R.id.replay_gv)).stream().anyMatch(t -> t.contains("谢谢夸奖")));
        // The story comment is stored with the story's id and type 4, and the reply's parent_id is
        // that comment's comment_id.
        JSONObject first = standInRecords("comment").stream().map(o -> (JSONObject) o).filter(o -> "老宅写得真好".equals(o.getString("content"))).findFirst().get();
        assertEquals(Arrays.asList(story, "4"), Arrays.asList(first.getString("event_id"), first.getString("type")));
        assertTrue(standInRecords("comment").stream().map(o -> (JSONObject) o)
                .anyMatch(o -> "谢谢夸奖".equals(o.getString("content")) && first.getString("comment_id").equals(o.getString("parent_id"))));
        PhotosHistorieseEntity a = new PhotosHistorieseEntity();
        a.setGalary_id(album);
        PhotoAlbumDetailActivity albumPage = open(PhotoAlbumDetailActivity.class, new Intent().putExtra("PhotosHistorieseEntity", a));
        clickById(albumPage, R.id.right_ll);
        // The album's comments page shows the comment posted for the album.
        waitForText(openNextStarted(PhotoCommentsActivity.class), "照片很珍贵");
        VideoEntity v = new VideoEntity();
        v.setVideo_id(video);
        MyVideoAliyunPlayerActivity videoPage = open(MyVideoAliyunPlayerActivity.class, new Intent().putExtra("data", v));
        clickById(videoPage, R.id.right_ll);
        // The video's comments page shows the seeded comment and accepts a new one.
        CommonCommentsActivity videoComments = openNextStarted(CommonCommentsActivity.class);
        waitForText(videoComments, "老街的回忆");
        typeInto(videoComments, R.id.input_content_et, "我也走过老街");
        clickById(videoComments, R.id.send);
        commentRow(videoComments, "我也走过老街");
        // 5 = the 2 seeded comments, the story comment, its reply and the new video comment.
        assertEquals(5, standInRecords("comment").size());
    }

    @Test
    public void myCouponsAndTopicCouponInvitation() throws Exception {
        UserEntity me = loginAs("13800000086");
        // One coupon ends in 2099 and one ended in 2001.
        insertIntoStandIn("coupon", "sys_account_id", me.getSys_account_id(), "merchant_name", "山水酒店", "money", "50", "end_time", "2099-12-31 00:00:00");
        insertIntoStandIn("coupon", "sys_account_id", me.getSys_account_id(), "merchant_name", "老街客栈", "money", "20", "end_time", "2001-01-01 00:00:00");
        MyHotelCouponListActivity coupons = open(MyHotelCouponListActivity.class);
        waitForText(coupons, "山水酒店");
        assertTrue(texts(coupons).containsAll(Arrays.asList("50元", "有效期至：2099-12-31 00:00:00")));
        // The expired coupon is missing from the first page and shows only after switching to page
        // 1.
        assertTrue(!texts(coupons).contains("老街客栈"));
        ((ViewPager) coupons.findViewById(R.id.viewPager)).setCurrentItem(1);
        waitForText(coupons, "老街客栈");

        TXSGEventsDetailsEntity topic = new TXSGEventsDetailsEntity();
        topic.setTxsg_events_name("家乡的老街");
        HotelCouponShareActivity share = open(HotelCouponShareActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HotelCouponShareActivity.class).putExtra(TXSGEventsDetailsEntity.getSimpleName(), topic));
        // The topic invitation page shows the topic name and the current user's nickname, then
        // loads its QR code image.
        assertTrue(texts(share).containsAll(Arrays.asList("邀请您参与话题《家乡的老街》", me.getNickname())));
        waitUntil(() -> ((ImageView) share.findViewById(R.id.qrcode)).getDrawable() != null);
    }
    @Test
    public void myCollection() throws Exception {
        UserEntity me = loginAs("13800000088");
        // A story and an album owned by account "1"; only the story is collected by direct post.
        insertIntoStandIn("story", "timeline_event_id", "7881", "timeline_event_title", "祖父的故事", "sys_account_id", "1");
        insertIntoStandIn("galary", "galary_id", "7882", "galary_title", "老照片", "sys_account_id", "1");
        // as the share sheet's collect entry posts it (ShareUtils.insertUserCollect)
        post("/appusercollect/insertUserCollect", "event_id", "7881", "sys_account_id", me.getSys_account_id(), "author_id", "1", "type", "1");
        PhotosHistorieseEntity album = new PhotosHistorieseEntity();
        album.setGalary_id("7882");
        PhotoAlbumDetailActivity detail = open(PhotoAlbumDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoAlbumDetailActivity.class).putExtra("PhotosHistorieseEntity", album));
        // Stores the privacy agreement flag, without which the share sheet does not open.
        AppUtil.saveSPMsgString(detail, MyApplication.openAgreementTag, MyApplication.openAgreementTag, "1");
        detail.findViewById(R.id.share).performClick();
        // Collecting from the album's share sheet adds the album as the second collected work.
        tapShare("收藏");
        waitForToast("操作成功");
        // a followed topic and a collected book are kept elsewhere (the plaza, the bookshelf), not among the works
        String topic = insertIntoStandIn("events", "txsg_events_name", "老街记忆", "txsg_event_type", "1", "events_status", "3");
        String book = insertIntoStandIn("ebook", "ebook_title", "三代人", "sys_account_id", "1");
        post("/appusercollect/insertUserCollect", "event_id", topic, "sys_account_id", me.getSys_account_id(), "type", "8"); // as TopicDetailActivity follows
        post("/appusercollect/collectBook", "event_id", book, "sys_account_id", me.getSys_account_id(), "type", "1"); // as BookDescActivity collects
        MyCollectRecyListActivity mine = open(MyCollectRecyListActivity.class);
        waitForText(mine, "祖父的故事");
        assertTrue(texts(mine).contains("老照片"));
        // Exactly two items, the story and the album: the followed topic and the collected book
        // are not listed with the works.
        assertEquals(2, recyclerOf(mine, R.id.recycler).getAdapter().getItemCount());
    }
}
