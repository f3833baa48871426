/*
 * Walks account and settings jobs through the real screens: the start-page ad, password and SMS
 * login, a refused WeChat login, one-tap login, registration, password reset, completing and
 * editing the profile, binding email and phone, account deletion, login and trade passwords, the
 * settings hub, the switches, advanced accounts, help and feedback, and pay records. Each test
 * starts signed out, seeds the server through post or a helper, then taps, types and reads toasts.
 * It finally checks the cached user and, where a change must persist, the server, by logging in
 * over the API. SMS codes are read from StubServer after a code button is tapped. Every test runs
 * on a 360 by 2000 dp screen.
 */
package com.example.kstxservice.jobs;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.AppTestBase;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.*;
import com.example.kstxservice.ui.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Start, accounts and settings, through the app's screens against the stand-in. */
@Config(qualifiers = "w360dp-h2000dp")
public class AccountJobsTest extends AppTestBase {

    /** The signed-in user is kept in a static cache: each job starts signed out. */
    @Before
    public void signedOut() {
        UserDataCache.setAndSaveUser(new UserEntity(), RuntimeEnvironment.getApplication());
    }

    // ------------------------------------------------------------ helpers

    private static UserEntity me() {
        // Read afresh on each call, so every assertion sees the cache as the last screen left it.
        return UserDataCache.getUser(RuntimeEnvironment.getApplication());
    }

    /** The settings screen as a signed-in user reaches it: main screen, Me tab, 设置. */
    private static SetActivity settings() {
        tapOnMeTab("设置");
        return openNextStarted(SetActivity.class);
    }

    /**
     * Taps the screen's code button, waits until StubServer has issued a code for that phone, then
     * types the code into the given field. Button and field ids differ from screen to screen, so
     * the caller passes both.
     */
    private static void code(Activity a, int button, String phone, int field) {
        clickById(a, button);
        waitUntil(() -> StubServer.smsCode(phone) != null);
        typeInto(a, field, StubServer.smsCode(phone));
    }

    /**
     * Registers over the API instead of the screens: a codeType 1 verification request makes a
     * code exist for the phone, then register uses that code. It returns the new account id from
     * data.sys_account_id.
     */
    private static String register(String phone, String password) throws Exception {
        post("/appregister/getVerification", "phone", phone, "codeType", "1");
        return post("/appregister/register", "phone", phone, "code", StubServer.smsCode(phone), "password", password)
                .getJSONObject("data").getString("sys_account_id");
    }

    // ------------------------------------------------------------ jobs

    @Test
    public void startPageAdOpensItsStory() throws Exception {
        // A first open and finish gets the first-run guide out of the way, so the second open
        // shows the start page with its ad.
        open(Welcome2Activity.class).finish();
        Welcome2Activity welcome = open(Welcome2Activity.class);
        Intent[] ad = new Intent[1];
        // The ad is clicked again on every check in case it has not loaded yet. All started
        // intents are drained, and the first StoryDetailActivity intent decides the outcome by its
        // story_id and title extras.
        waitUntil(() -> {
            welcome.findViewById(R.id.second_start).performClick();
            for (Intent i = nextStarted(); i != null; i = nextStarted()) {
                if (StoryDetailActivity.class.getName().equals(i.getComponent().getClassName())) {
                    ad[0] = i;
                    return "30000".equals(i.getStringExtra("story_id")) && "天下史馆上新了".equals(i.getStringExtra("title"));
                }
            }
            return false;
        });
        waitForText(open(StoryDetailActivity.class, ad[0]), "快来记录您的家族故事");
        // launched again in the same process, the start page still counts down to the main screen
        clearStartedActivities();
        open(Welcome2Activity.class);
        waitUntil(() -> {
            Intent next = nextStarted();
            return next != null && Main20190510Activity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void loginWithPasswordOrSmsCode() throws Exception {
        // The account is registered over the API first, so the login screen has a known password
        // to reject and then accept.
        register("13800000021", "secret21");
        LoginActivity login = open(LoginActivity.class);
        typeInto(login, R.id.phone, "13800000021");
        clickById(login, R.id.login);
        // An empty password is refused before any request, so the toast is already there and is
        // read without waiting; answers from the server below are awaited with waitForToast
        // instead.
        assertEquals("登录密码不能为空！", latestToast());
        typeInto(login, R.id.password, "wrong21");
        clickById(login, R.id.login);
        waitForToast("账号或密码错误");
        typeInto(login, R.id.password, "secret21");
        clickById(login, R.id.login);
        waitForToast("登录成功");
        assertEquals("13800000021", me().getPhone());
        // A successful password login goes on to start CompleteUserInfoActivity.
        nextStartedOf(CompleteUserInfoActivity.class);

        login = open(LoginActivity.class);
        typeInto(login, R.id.phone, "13800000022");
        // logo_type switches the screen to SMS-code login, where an empty code is refused with the
        // 4-digit prompt.
        clickById(login, R.id.logo_type);
        clickById(login, R.id.login);
        assertEquals("请输入4位验证码", latestToast());
        code(login, R.id.verification_code_bt, "13800000022", R.id.verification_code_et);
        clickById(login, R.id.login);
        // The cached phone is polled because the SMS login finishes after the click returns.
        waitUntil(() -> "13800000022".equals(me().getPhone()));
    }

    @Test
    public void weChatLoginWithoutWeChatShowsTheAppsMessages() {
        LoginActivity login = open(LoginActivity.class);
        clickById(login, R.id.weixin_login);
        // The app checks for the WeChat app before starting, and none is installed here.
        assertEquals("您还未安装微信", latestToast());
        // WeChat's answer comes back through WXEntryActivity; the stand-in grants no WeChat sign-in
        SendAuth.Resp resp = new SendAuth.Resp();
        // A reply that looks successful, errCode 0 with a code, is fed to onResp directly; even so
        // no user id ends up in the cache.
        resp.errCode = 0;
        resp.code = "wxcode";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        waitForToast("微信未授权，请使用手机号登录");
        assertNull(UserDataCache.getUserID(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void oneTapLoginFromTheMeTabAndItsAgreements() {
        Main20190510Activity main = tapOnMeTab("未登录");
        OneKeyLoginActivity oneKey = openNextStarted(OneKeyLoginActivity.class);
        TextView agreement = oneKey.findViewById(R.id.agreement_tv);
        // The agreement text carries three clickable spans in order: a terms story, the
        // AgreementActivity screen, and the privacy story with id 28720.
        ClickableSpan[] spans = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        spans[0].onClick(agreement);
        waitForText(open(StoryDetailActivity.class, nextStartedOf(StoryDetailActivity.class)), "由中国移动提供号码认证");
        spans[1].onClick(agreement);
        nextStartedOf(AgreementActivity.class);
        spans[2].onClick(agreement);
        Intent privacy = nextStarted();
        assertEquals("28720", privacy.getStringExtra("story_id"));
        // After this login the one-tap screen finishes, and the Me tab that opened it refreshes to
        // show the new user's name.
        clickById(oneKey, R.id.phone_one_key_login);
        waitForToast("登录成功");
        assertEquals("13800000000", me().getPhone());
        assertTrue(oneKey.isFinishing());
        waitForText(main, "用户0000");
    }

    @Test
    public void registerANewAccount() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        clickById(login, R.id.now_register);
        RegisterActivity reg = openNextStarted(RegisterActivity.class);
        typeInto(reg, R.id.phone, "13800000051");
        clickById(reg, R.id.register);
        // Registering with only a phone typed is refused with the 4-digit code prompt before any
        // request.
        assertEquals("请输入4位验证码", latestToast());
        code(reg, R.id.verification_code, "13800000051", R.id.code_et);
        typeInto(reg, R.id.password, "pass51");
        clickById(reg, R.id.register);
        waitForToast("注册成功");
        assertEquals("13800000051", me().getPhone());
        nextStartedOf(CompleteUserInfoActivity.class);
        // Logging in over the API with logoType 1 shows that the password reached the server, not
        // just the cached user.
        assertTrue(post("/applogin/login", "phone", "13800000051", "password", "pass51", "logoType", "1").getBooleanValue("result"));

        // A second registration with the same phone gets a fresh code but is refused by the server
        // as already registered.
        reg = open(RegisterActivity.class);
        typeInto(reg, R.id.phone, "13800000051");
        code(reg, R.id.verification_code, "13800000051", R.id.code_et);
        typeInto(reg, R.id.password, "pass52");
        clickById(reg, R.id.register);
        waitForToast("该手机号已注册");
    }

    @Test
    public void resetAForgottenPasswordBySmsCode() throws Exception {
        register("13800000061", "old061");
        LoginActivity login = open(LoginActivity.class);
        clickById(login, R.id.foget_pwd);
        Intent intent = nextStarted();
        // The forgot-password link passes type "1", and the reset screen is opened with that same
        // intent.
        assertEquals("1", intent.getStringExtra("type"));
        ForgetPwdActivity forget = open(ForgetPwdActivity.class, intent);
        typeInto(forget, R.id.phone, "13800000061");
        code(forget, R.id.verification_code, "13800000061", R.id.code_et);
        typeInto(forget, R.id.password, "new061");
        // The mismatch is caught before any request; retyping only password2 fixes it because the
        // first field still holds new061.
        typeInto(forget, R.id.password2, "new062");
        clickById(forget, R.id.find_pwd);
        waitForToast("两次输入密码不一致");
        typeInto(forget, R.id.password2, "new061");
        clickById(forget, R.id.find_pwd);
        waitForToast("密码设置成功");
        assertTrue(forget.isFinishing());
        // An API login with the new password shows the reset reached the server.
        assertTrue(post("/applogin/login", "phone", "13800000061", "password", "new061", "logoType", "1").getBooleanValue("result"));
    }

    @Test
    public void completeMyProfileAfterFirstLogin() throws Exception {
        loginAs("13800000071");
        CompleteUserInfoActivity complete = open(CompleteUserInfoActivity.class);
        clickById(complete, R.id.commit);
        // With nothing filled in, the avatar is the first field the commit complains about.
        assertEquals("请选择用户头像", latestToast());
        clickById(complete, R.id.user_img);
        pickNewImage(complete);
        // The commit is retried until the avatar from pickNewImage has been taken and the
        // complaint moves on to the region.
        waitUntil(() -> {
            clickById(complete, R.id.commit);
            return "请选择所在区域".equals(latestToast());
        });
        clickById(complete, R.id.select_address);
        // Each tap in the address picker starts a fresh SelectAddressActivity for the next level,
        // in the order province, city, county.
        SelectAddressActivity provinces = openNextStarted(SelectAddressActivity.class);
        tapText(provinces, "广东省");
        SelectAddressActivity cities = openNextStarted(SelectAddressActivity.class);
        tapText(cities, "广州市");
        SelectAddressActivity counties = openNextStarted(SelectAddressActivity.class);
        tapText(counties, "天河区");
        waitForText(complete, "广东省广州市天河区");
        clickById(complete, R.id.commit);
        waitUntil(complete::isFinishing);
        assertEquals("440106", me().getCounty_code());
        assertEquals("广东省广州市天河区", me().getBirth_place());
        assertFalse(me().getUser_img().isEmpty());
        // Once the profile is complete, startMyActitvity starts nothing, as the null from
        // nextStarted shows.
        CompleteUserInfoActivity.startMyActitvity(complete);
        assertNull(nextStarted());
    }

    @Test
    public void editMyProfile() throws Exception {
        loginAs("13800000081");
        SetActivity set = settings();
        tapText(set, "个人信息");
        UserInfoActivity info = openNextStarted(UserInfoActivity.class);
        // Clearing the nickname makes the save refuse with a toast before any request.
        typeInto(info, R.id.nickname_et, "");
        clickById(info, R.id.right_ll);
        assertEquals("昵称不能为空", latestToast());
        typeInto(info, R.id.nickname_et, "史家小王");
        typeInto(info, R.id.desc, "爱写家史");
        clickById(info, R.id.sex_woman);
        clickById(info, R.id.right_ll);
        waitUntil(info::isFinishing);
        assertEquals("史家小王", me().getNickname());
        assertEquals("2", me().getSex());
        // The description is checked only on the server, read through selectUserMessage with the
        // cached account id, and on the Me tab.
        JSONObject stored = post("/appHistoriographer/selectUserMessage", "sys_account_id", me().getSys_account_id()).getJSONObject("data");
        assertEquals("爱写家史", stored.getString("sys_desc"));
        assertEquals("13800000081", stored.getString("phone"));
        Main20190510Activity main = open(Main20190510Activity.class);
        // A freshly opened main screen's Me tab shows the edited nickname and description.
        clickById(main, R.id.tab_mine);
        waitForText(main, "爱写家史");
        assertTrue(texts(main).contains("史家小王"));
    }

    @Test
    public void bindEmailChangePhoneAndDeleteMyAccount() throws Exception {
        loginAs("13800000091");
        SetActivity set = settings();
        tapText(set, "账号绑定");
        AccountBindActivity bind = openNextStarted(AccountBindActivity.class);
        tapText(bind, "绑定邮箱");
        BindPhoneOrEmaiActivity email = openNextStarted(BindPhoneOrEmaiActivity.class);
        // A value that is not an email address is refused locally.
        typeInto(email, R.id.account_et, "not-an-email");
        clickById(email, R.id.bind);
        assertEquals("请填写正确的邮箱", latestToast());
        typeInto(email, R.id.account_et, "wang@mail.example");
        clickById(email, R.id.bind);
        waitUntil(email::isFinishing);
        assertEquals("wang@mail.example", me().getSys_account_email());
        // Binding an email leaves the cached phone as it was.
        assertEquals("13800000091", me().getPhone());

        // The bind screen stays open beneath the finished email screen, so its next row can be
        // tapped straight away.
        tapText(bind, "手机号");
        ChangeBindPhoneActivity change = openNextStarted(ChangeBindPhoneActivity.class);
        typeInto(change, R.id.phone, "13800000092");
        // Committing before a code has been fetched gives the 4-digit prompt; once a code for the
        // new phone is fetched, the change goes through and the cached phone follows.
        clickById(change, R.id.commit);
        assertEquals("请输入4位验证码", latestToast());
        code(change, R.id.verification_code, "13800000092", R.id.code_et);
        clickById(change, R.id.commit);
        waitForToast("更换成功");
        assertEquals("13800000092", me().getPhone());

        tapText(bind, "账号注销");
        UnRegisterUerActivity delete = openNextStarted(UnRegisterUerActivity.class);
        waitForText(delete, "13800000092");
        // A code typed without requesting one is refused by the server before a real one is
        // fetched.
        typeInto(delete, R.id.code_et, "0000");
        clickById(delete, R.id.unregister);
        waitForToast("验证码错误");
        code(delete, R.id.verification_code, "13800000092", R.id.code_et);
        clickById(delete, R.id.unregister);
        waitUntil(delete::isFinishing);
        // After deletion the cache holds no user id.
        assertNull(UserDataCache.getUserID(RuntimeEnvironment.getApplication()));
        assertFalse(post("/applogin/login", "phone", "13800000092", "password", "x", "logoType", "1").getBooleanValue("result"));
    }

    @Test
    public void bindAPhoneToAnAccountWithout() throws Exception {
        loginAs("13800000093");
        UserEntity user = me();
        // The cached phone is blanked and saved, so on the bind screen the phone row opens
        // BindPhoneOrEmaiActivity instead of ChangeBindPhoneActivity.
        user.setPhone("");
        UserDataCache.setAndSaveUser(user, RuntimeEnvironment.getApplication());
        AccountBindActivity bind = open(AccountBindActivity.class);
        tapText(bind, "手机号");
        BindPhoneOrEmaiActivity phone = openNextStarted(BindPhoneOrEmaiActivity.class);
        typeInto(phone, R.id.account_et, "13800000094");
        code(phone, R.id.verification_code, "13800000094", R.id.code_et);
        clickById(phone, R.id.bind);
        waitUntil(phone::isFinishing);
        assertEquals("13800000094", me().getPhone());
    }

    @Test
    public void changeMyLoginPassword() throws Exception {
        register("13800000101", "first101");
        // The account is registered with first101 and then signed in, so both the old and the new
        // password can be tried over the API afterwards.
        loginAs("13800000101");
        SetActivity set = settings();
        tapText(set, "修改密码");
        ModifyPwdNormalActivity kinds = openNextStarted(ModifyPwdNormalActivity.class);
        tapText(kinds, "登陆密码");
        ModifyPWDActivity modify = openNextStarted(ModifyPWDActivity.class);
        // Three characters fall short of the six-character minimum, which is checked before any
        // request.
        typeInto(modify, R.id.password, "abc");
        typeInto(modify, R.id.password2, "abc");
        clickById(modify, R.id.modify_pwd);
        assertEquals("登录密码不能少于6位", latestToast());
        typeInto(modify, R.id.password, "second101");
        typeInto(modify, R.id.password2, "second101");
        clickById(modify, R.id.modify_pwd);
        waitForToast("密码修改成功");
        assertTrue(modify.isFinishing());
        assertTrue(post("/applogin/login", "phone", "13800000101", "password", "second101", "logoType", "1").getBooleanValue("result"));
        // The old password must now fail, which shows the change replaced it.
        assertFalse(post("/applogin/login", "phone", "13800000101", "password", "first101", "logoType", "1").getBooleanValue("result"));
    }

    @Test
    public void setThenResetMyTradePassword() throws Exception {
        loginAs("13800000111");
        SetActivity set = settings();
        tapText(set, "修改密码");
        ModifyPwdNormalActivity kinds = openNextStarted(ModifyPwdNormalActivity.class);
        tapText(kinds, "交易密码");
        SetPayPwdActivity setPay = openNextStarted(SetPayPwdActivity.class);
        // On this screen the code button and field are verification_code_bt and verification_code,
        // unlike the ids used on the login-password screens.
        code(setPay, R.id.verification_code_bt, "13800000111", R.id.verification_code);
        typeInto(setPay, R.id.pwd, "123456");
        typeInto(setPay, R.id.pwd_agin, "123457");
        clickById(setPay, R.id.commit);
        waitForToast("两次输入密码不一致");
        typeInto(setPay, R.id.pwd_agin, "123456");
        clickById(setPay, R.id.commit);
        waitForToast("设置成功");
        // Setting the trade password starts AccountMoneyActivity and marks the cached user with
        // IsPaymentCode "1".
        nextStartedOf(AccountMoneyActivity.class);
        assertEquals("1", me().getIsPaymentCode());

        // Now that a trade password exists, the same row opens EditPayPwdActivity instead of
        // SetPayPwdActivity.
        tapText(kinds, "交易密码");
        EditPayPwdActivity edit = openNextStarted(EditPayPwdActivity.class);
        // A code typed without requesting one is refused; after a real code is fetched, the same
        // new passwords go through.
        typeInto(edit, R.id.verify_code_et, "1111");
        typeInto(edit, R.id.new_pwd, "654321");
        typeInto(edit, R.id.confirm_pwd, "654321");
        clickById(edit, R.id.commit);
        waitForToast("验证码错误");
        code(edit, R.id.verification_code_bt, "13800000111", R.id.verify_code_et);
        clickById(edit, R.id.commit);
        waitForToast("修改成功");
        assertTrue(edit.isFinishing());
    }

    @Test
    public void settingsHubAboutCacheePrivacyAndLogOut() throws Exception {
        loginAs("13800000121");
        SetActivity set = settings();
        tapText(set, "关于天下史馆");
        AboutUsActivity about = openNextStarted(AboutUsActivity.class);
        // The version text is matched with its spaces exactly as the screen renders it.
        assertTrue(texts(about).contains("1.0   版本"));
        clickById(about, R.id.update_version);
        waitForToast("已是最新版本");
        // Clearing the cache shows its toast at once, so it is read without waiting.
        tapText(set, "清除缓存");
        assertEquals("已清除缓存", latestToast());
        tapText(set, "隐私政策");
        Intent privacy = nextStarted();
        assertEquals(StoryDetailActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("28720", privacy.getStringExtra("story_id"));
        waitForText(open(StoryDetailActivity.class, privacy), "不向第三方出售");
        // Logging out clears the cached user id at once, with no wait.
        clickById(set, R.id.cancel_log);
        assertEquals("已退出", latestToast());
        assertNull(UserDataCache.getUserID(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void watermarkAndNotificationSwitches() throws Exception {
        loginAs("13800000131");
        SetActivity set = settings();
        tapText(set, "通用");
        UniversalActivity universal = openNextStarted(UniversalActivity.class);
        assertTrue(texts(universal).contains("水印"));
        // Each click flips the cached watermark flag, and the flag is polled rather than asserted
        // straight after the click.
        clickById(universal, R.id.watermark);
        waitUntil(() -> me().isWaterMark());
        clickById(universal, R.id.watermark);
        waitUntil(() -> !me().isWaterMark());

        clickById(universal, R.id.notification_rl);
        NotificationSetActivity notes = openNextStarted(NotificationSetActivity.class);
        waitForText(notes, "评论");
        View row = viewWithText(notes.getWindow().getDecorView(), "评论");
        // The row switch is found by id within the parent of the label, and the watermark id is
        // reused for the switch in each row.
        View toggle = ((View) row.getParent()).findViewById(R.id.watermark);
        toggle.performClick();
        // The screen is finished and reopened so the check reads the saved settings rather than
        // the views.
        notes.finish();
        notes = open(NotificationSetActivity.class);
        waitForText(notes, "评论");
        for (com.example.kstxservice.entity.NotificationSetEntity e : new com.example.kstxservice.dbhelper.NotificationDBHelper(notes).findEntityListByIDAsc()) {
            // Every saved row must be on except the toggled one, which must now be off; the row
            // title serves as the failure message.
            assertEquals(e.getTitle(), !"评论".equals(e.getTitle()), e.isOpen());
        }
    }

    @Test
    public void upgradeToAnAdvancedAccount() throws Exception {
        // a birthday set earlier on the personal info screen
        post("/appuseredit/useredit", "account_id", signedInId("13800000141"), "birthday", "1990-05-01");
        // The birthday is set over the API beforehand, and the last assertion shows the company
        // edit keeps it.
        loginAs("13800000141");
        SetActivity set = settings();
        tapText(set, "升级高级用户");
        AdvancedUserDescActivity desc = openNextStarted(AdvancedUserDescActivity.class);
        clickById(desc, R.id.apply);
        waitUntil(desc::isFinishing);
        // Applying sets the cached userType to 2, and a second apply is refused locally with a
        // toast.
        assertEquals(2, me().getUserType());
        desc = open(AdvancedUserDescActivity.class);
        clickById(desc, R.id.apply);
        assertEquals("当前已经是高级用户，无需再次申请", latestToast());
        tapText(set, "个人信息");
        // For an advanced user the personal-info row opens CompanyUserInfoEditActivity instead of
        // UserInfoActivity.
        CompanyUserInfoEditActivity company = openNextStarted(CompanyUserInfoEditActivity.class);
        typeInto(company, R.id.name_et, "史馆公司");
        typeInto(company, R.id.phone_company, "02988886666");
        clickById(company, R.id.right_ll);
        waitUntil(company::isFinishing);
        assertEquals("史馆公司", me().getUsername());
        assertEquals("02988886666", me().getCompany_phone());
        assertEquals("1990-05-01", me().getBirthday());
    }

    @Test
    public void helpCenterAndFeedback() throws Exception {
        // The settings screen is opened without signing in, and help and feedback still work.
        SetActivity set = open(SetActivity.class);
        tapText(set, "帮助与反馈");
        HelpAndFeedBackActivity help = openNextStarted(HelpAndFeedBackActivity.class);
        tapText(help, "意见反馈");
        FeedBackActivity feedback = openNextStarted(FeedBackActivity.class);
        // Empty feedback is refused before any request.
        clickById(feedback, R.id.right_ll);
        assertEquals("请填写反馈内容", latestToast());
        typeInto(feedback, R.id.phone, "13800000151");
        typeInto(feedback, R.id.content, "希望支持导出家谱");
        clickById(feedback, R.id.right_ll);
        waitUntil(feedback::isFinishing);
        assertEquals("操作成功", latestToast());

        tapOnMeTab("公告");
        HelpAndFeedBackActivity notices = openNextStarted(HelpAndFeedBackActivity.class);
        // The notice row reuses HelpAndFeedBackActivity with page 21 and hides its feedback row.
        assertEquals(21, notices.getIntent().getIntExtra("page", 0));
        assertEquals(View.GONE, notices.findViewById(R.id.feedback_rl).getVisibility());

        // A story posted under the help-desk account then appears in the help document list.
        post("/appStory/insertUserStory", "timeline_event_title", "如何续修家谱", "sys_account_id", "help-desk", "shared_flg", "1");
        tapOnMeTab("帮助文档");
        waitForText(openNextStarted(HelpDocumentActivity.class), "如何续修家谱");
    }

    @Test
    public void payRecordsListMyUnpaidWeChatOrders() throws Exception {
        String id = signedInId("13800000161");
        // One account gets a space order, a ticket order for charge 1, a VIP order, and a space
        // order paid from its balance.
        post("/appWeiXin/number", "sys_account_id", id, "money", "10", "size", "1", "sizeId", "1");
        // a ticket order carries its package's price; a VIP order has no type on this list
        post("/appWeiXin/chargePrepaidOrder", "sys_account_id", id, "event_id", "1", "charge_id", "1", "type", "1");
        post("/appWeiXin/vipNumber", "sys_account_id", id, "vip_auth_standard_id", "1");
        // space paid from the balance lists as paid
        setStandInFields("user", "sys_account_id", id, "_balance", "10.00");
        post("/appPay/balancePayPrepayOrder", "payType", "4", "sys_account_id", id, "charge_id", "1");
        PayRecordActivity records = open(PayRecordActivity.class);
        waitForText(records, "商品类型：空间购买");
        assertTrue(texts(records).containsAll(java.util.Arrays.asList("未支付", "商品类型：馆门票购买", "交易金额：6", "已支付", "交易金额：10.00")));
        // No row may show a null product type, and the space order must show its 1MB item name.
        assertTrue(!texts(records).contains("商品类型：null") && texts(records).contains("商品名称：1MB空间"));
    }
}
