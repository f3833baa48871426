package com.example.kstxservice.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.AppTestBase;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.*;
import com.example.kstxservice.ui.wxapi.WXEntryActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: start, accounts and settings (J01-J15), through the app's screens against the stand-in. */
@Config(qualifiers = "w360dp-h2000dp")
public class AccountJobsTest extends AppTestBase {

    /** The signed-in user is kept in a static cache: each job starts signed out. */
    @Before
    public void signedOut() {
        UserDataCache.setAndSaveUser(new UserEntity(), RuntimeEnvironment.getApplication());
    }

    // ------------------------------------------------------------ helpers

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the toast was shown (others, such as a list's "暂无数据", may follow it). */
    private static void waitToast(String text) {
        try {
            waitUntil(() -> ShadowToast.showedToast(text));
        } catch (AssertionError e) {
            assertEquals(text, toast());
        }
    }

    private static UserEntity me() {
        return UserDataCache.getUser(RuntimeEnvironment.getApplication());
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Scrolls each list or scroll view under v by half its height, down (1) or up (-1). */
    private static void scroll(View v, int direction) {
        if (v instanceof AbsListView) {
            ((AbsListView) v).scrollListBy(direction * v.getHeight() / 2);
        } else if (v.canScrollVertically(direction)) {
            v.scrollBy(0, direction * v.getHeight() / 2);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) scroll(((android.view.ViewGroup) v).getChildAt(i), direction);
        }
    }

    /** Taps the row or view showing the text (scrolling to it): a list row gets an item click, else the nearest clickable view. */
    private static void tap(Activity a, String text) {
        View decor = a.getWindow().getDecorView();
        try {
            int[] tries = {0};
            waitUntil(() -> {
                if (find(decor, text) != null) return true;
                scroll(decor, tries[0]++ % 40 < 20 ? 1 : -1);
                return false;
            });
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in " + texts(a));
        }
        View v = find(decor, text);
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
        if (v == null) throw new AssertionError("nothing to tap for " + text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the activity the app started last, which must be of the class. */
    private static <T extends Activity> T next(Class<T> cls) {
        Intent intent = nextStarted();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    private static void started(Class<?> cls) {
        Intent intent = nextStarted();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    private static void clearStarted() {
        while (nextStarted() != null) {
            // drop the screens started so far
        }
    }

    /** The settings screen as a signed-in user reaches it: main screen, Me tab, 设置. */
    private static SetActivity settings() {
        Main20190510Activity main = open(Main20190510Activity.class);
        click(main, R.id.tab_mine);
        clearStarted();
        tap(main, "设置");
        return next(SetActivity.class);
    }

    private static void code(Activity a, int button, String phone, int field) {
        click(a, button);
        waitUntil(() -> StubServer.smsCode(phone) != null);
        type(a, field, StubServer.smsCode(phone));
    }

    private static String register(String phone, String password) throws Exception {
        post("/appregister/getVerification", "phone", phone, "codeType", "1");
        return post("/appregister/register", "phone", phone, "code", StubServer.smsCode(phone), "password", password)
                .getJSONObject("data").getString("sys_account_id");
    }

    // ------------------------------------------------------------ jobs

    @Test
    public void j01_startPageAdOpensItsStory() throws Exception {
        open(Welcome2Activity.class).finish();
        Welcome2Activity welcome = open(Welcome2Activity.class);
        waitUntil(() -> {
            welcome.findViewById(R.id.second_start).performClick();
            for (Intent i = nextStarted(); i != null; i = nextStarted()) {
                if (StoryDetailActivity.class.getName().equals(i.getComponent().getClassName())) {
                    return "28720".equals(i.getStringExtra("story_id")) && "隐私政策".equals(i.getStringExtra("title"));
                }
            }
            return false;
        });
        // the screen jumps once per process: later tests start a new one
        java.lang.reflect.Field jumped = Welcome2Activity.class.getDeclaredField("hadJump");
        jumped.setAccessible(true);
        jumped.set(null, false);
    }

    @Test
    public void j02_loginWithPasswordOrSmsCode() throws Exception {
        register("13800000021", "secret21");
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.phone, "13800000021");
        click(login, R.id.login);
        assertEquals("登录密码不能为空！", toast());
        type(login, R.id.password, "wrong21");
        click(login, R.id.login);
        waitToast("账号或密码错误");
        type(login, R.id.password, "secret21");
        click(login, R.id.login);
        waitToast("登录成功");
        assertEquals("13800000021", me().getPhone());
        started(CompleteUserInfoActivity.class);

        login = open(LoginActivity.class);
        type(login, R.id.phone, "13800000022");
        click(login, R.id.logo_type);
        click(login, R.id.login);
        assertEquals("请输入4位验证码", toast());
        code(login, R.id.verification_code_bt, "13800000022", R.id.verification_code_et);
        click(login, R.id.login);
        waitUntil(() -> "13800000022".equals(me().getPhone()));
    }

    @Test
    public void j03_weChatLoginWithoutWeChatShowsTheAppsMessages() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.weixin_login);
        assertEquals("您还未安装微信", toast());
        // WeChat's answer comes back through WXEntryActivity; the stand-in grants no WeChat sign-in
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wxcode";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        waitToast("微信未授权，请使用手机号登录");
        assertNull(UserDataCache.getUserID(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void j04_oneTapLoginFromTheMeTabAndItsAgreements() {
        Main20190510Activity main = open(Main20190510Activity.class);
        click(main, R.id.tab_mine);
        clearStarted();
        tap(main, "未登录");
        OneKeyLoginActivity oneKey = next(OneKeyLoginActivity.class);
        TextView agreement = oneKey.findViewById(R.id.agreement_tv);
        ClickableSpan[] spans = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        spans[1].onClick(agreement);
        started(AgreementActivity.class);
        spans[2].onClick(agreement);
        Intent privacy = nextStarted();
        assertEquals("28720", privacy.getStringExtra("story_id"));
        click(oneKey, R.id.phone_one_key_login);
        waitToast("登录成功");
        assertEquals("13800000000", me().getPhone());
        assertTrue(oneKey.isFinishing());
        waitForText(main, "用户0000");
    }

    @Test
    public void j05_registerANewAccount() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.now_register);
        RegisterActivity reg = next(RegisterActivity.class);
        type(reg, R.id.phone, "13800000051");
        click(reg, R.id.register);
        assertEquals("请输入4位验证码", toast());
        code(reg, R.id.verification_code, "13800000051", R.id.code_et);
        type(reg, R.id.password, "pass51");
        click(reg, R.id.register);
        waitToast("注册成功");
        assertEquals("13800000051", me().getPhone());
        started(CompleteUserInfoActivity.class);
        assertTrue(post("/applogin/login", "phone", "13800000051", "password", "pass51", "logoType", "1").getBooleanValue("result"));

        reg = open(RegisterActivity.class);
        type(reg, R.id.phone, "13800000051");
        code(reg, R.id.verification_code, "13800000051", R.id.code_et);
        type(reg, R.id.password, "pass52");
        click(reg, R.id.register);
        waitToast("该手机号已注册");
    }

    @Test
    public void j06_resetAForgottenPasswordBySmsCode() throws Exception {
        register("13800000061", "old061");
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.foget_pwd);
        Intent intent = nextStarted();
        assertEquals("1", intent.getStringExtra("type"));
        ForgetPwdActivity forget = open(ForgetPwdActivity.class, intent);
        type(forget, R.id.phone, "13800000061");
        code(forget, R.id.verification_code, "13800000061", R.id.code_et);
        type(forget, R.id.password, "new061");
        type(forget, R.id.password2, "new062");
        click(forget, R.id.find_pwd);
        assertEquals("两次输入密码不一致", toast());
        type(forget, R.id.password2, "new061");
        click(forget, R.id.find_pwd);
        waitToast("密码设置成功");
        assertTrue(forget.isFinishing());
        assertTrue(post("/applogin/login", "phone", "13800000061", "password", "new061", "logoType", "1").getBooleanValue("result"));
    }

    @Test
    public void j07_completeMyProfileAfterFirstLogin() throws Exception {
        loginAs("13800000071");
        CompleteUserInfoActivity complete = open(CompleteUserInfoActivity.class);
        click(complete, R.id.commit);
        assertEquals("请选择用户头像", toast());
        click(complete, R.id.user_img);
        Intent picker = nextStarted();
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia m = new LocalMedia(f.getPath(), 0, 1);
        m.setCompressPath(f.getPath());
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(m);
        shadowOf(complete).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("picture_selector_result", list));
        waitUntil(() -> {
            click(complete, R.id.commit);
            return "请选择所在区域".equals(toast());
        });
        click(complete, R.id.select_address);
        SelectAddressActivity provinces = next(SelectAddressActivity.class);
        tap(provinces, "广东省");
        SelectAddressActivity cities = next(SelectAddressActivity.class);
        tap(cities, "广州市");
        SelectAddressActivity counties = next(SelectAddressActivity.class);
        tap(counties, "天河区");
        waitForText(complete, "广东省广州市天河区");
        click(complete, R.id.commit);
        waitUntil(complete::isFinishing);
        assertEquals("440106", me().getCounty_code());
        assertEquals("广东省广州市天河区", me().getBirth_place());
        assertFalse(me().getUser_img().isEmpty());
        CompleteUserInfoActivity.startMyActitvity(complete);
        assertNull(nextStarted());
    }

    @Test
    public void j08_editMyProfile() throws Exception {
        loginAs("13800000081");
        SetActivity set = settings();
        tap(set, "个人信息");
        UserInfoActivity info = next(UserInfoActivity.class);
        type(info, R.id.nickname_et, "");
        click(info, R.id.right_ll);
        assertEquals("昵称不能为空", toast());
        type(info, R.id.nickname_et, "史家小王");
        type(info, R.id.desc, "爱写家史");
        click(info, R.id.sex_woman);
        click(info, R.id.right_ll);
        waitUntil(info::isFinishing);
        assertEquals("史家小王", me().getNickname());
        assertEquals("2", me().getSex());
        JSONObject stored = post("/appHistoriographer/selectUserMessage", "sys_account_id", me().getSys_account_id()).getJSONObject("data");
        assertEquals("爱写家史", stored.getString("sys_desc"));
        assertEquals("13800000081", stored.getString("phone"));
        Main20190510Activity main = open(Main20190510Activity.class);
        click(main, R.id.tab_mine);
        waitForText(main, "爱写家史");
        assertTrue(texts(main).contains("史家小王"));
    }

    @Test
    public void j09_bindEmailChangePhoneAndDeleteMyAccount() throws Exception {
        loginAs("13800000091");
        SetActivity set = settings();
        tap(set, "账号绑定");
        AccountBindActivity bind = next(AccountBindActivity.class);
        tap(bind, "绑定邮箱");
        BindPhoneOrEmaiActivity email = next(BindPhoneOrEmaiActivity.class);
        type(email, R.id.account_et, "not-an-email");
        click(email, R.id.bind);
        assertEquals("请填写正确的邮箱", toast());
        type(email, R.id.account_et, "wang@mail.example");
        click(email, R.id.bind);
        waitUntil(email::isFinishing);
        assertEquals("wang@mail.example", me().getSys_account_email());
        assertEquals("13800000091", me().getPhone());

        tap(bind, "手机号");
        ChangeBindPhoneActivity change = next(ChangeBindPhoneActivity.class);
        type(change, R.id.phone, "13800000092");
        click(change, R.id.commit);
        assertEquals("请输入4位验证码", toast());
        code(change, R.id.verification_code, "13800000092", R.id.code_et);
        click(change, R.id.commit);
        waitToast("更换成功");
        assertEquals("13800000092", me().getPhone());

        tap(bind, "账号注销");
        UnRegisterUerActivity delete = next(UnRegisterUerActivity.class);
        waitForText(delete, "13800000092");
        type(delete, R.id.code_et, "0000");
        click(delete, R.id.unregister);
        waitToast("验证码错误");
        code(delete, R.id.verification_code, "13800000092", R.id.code_et);
        click(delete, R.id.unregister);
        waitUntil(delete::isFinishing);
        assertNull(UserDataCache.getUserID(RuntimeEnvironment.getApplication()));
        assertFalse(post("/applogin/login", "phone", "13800000092", "password", "x", "logoType", "1").getBooleanValue("result"));
    }

    @Test
    public void j09_bindAPhoneToAnAccountWithout() throws Exception {
        loginAs("13800000093");
        UserEntity user = me();
        user.setPhone("");
        UserDataCache.setAndSaveUser(user, RuntimeEnvironment.getApplication());
        AccountBindActivity bind = open(AccountBindActivity.class);
        tap(bind, "手机号");
        BindPhoneOrEmaiActivity phone = next(BindPhoneOrEmaiActivity.class);
        type(phone, R.id.account_et, "13800000094");
        code(phone, R.id.verification_code, "13800000094", R.id.code_et);
        click(phone, R.id.bind);
        waitUntil(phone::isFinishing);
        assertEquals("13800000094", me().getPhone());
    }

    @Test
    public void j10_changeMyLoginPassword() throws Exception {
        register("13800000101", "first101");
        loginAs("13800000101");
        SetActivity set = settings();
        tap(set, "修改密码");
        ModifyPwdNormalActivity kinds = next(ModifyPwdNormalActivity.class);
        tap(kinds, "登陆密码");
        ModifyPWDActivity modify = next(ModifyPWDActivity.class);
        type(modify, R.id.password, "abc");
        type(modify, R.id.password2, "abc");
        click(modify, R.id.modify_pwd);
        assertEquals("登录密码不能少于6位", toast());
        type(modify, R.id.password, "second101");
        type(modify, R.id.password2, "second101");
        click(modify, R.id.modify_pwd);
        waitToast("密码修改成功");
        assertTrue(modify.isFinishing());
        assertTrue(post("/applogin/login", "phone", "13800000101", "password", "second101", "logoType", "1").getBooleanValue("result"));
        assertFalse(post("/applogin/login", "phone", "13800000101", "password", "first101", "logoType", "1").getBooleanValue("result"));
    }

    @Test
    public void j11_setThenResetMyTradePassword() throws Exception {
        loginAs("13800000111");
        SetActivity set = settings();
        tap(set, "修改密码");
        ModifyPwdNormalActivity kinds = next(ModifyPwdNormalActivity.class);
        tap(kinds, "交易密码");
        SetPayPwdActivity setPay = next(SetPayPwdActivity.class);
        code(setPay, R.id.verification_code_bt, "13800000111", R.id.verification_code);
        type(setPay, R.id.pwd, "123456");
        type(setPay, R.id.pwd_agin, "123457");
        click(setPay, R.id.commit);
        assertEquals("两次输入密码不一致", toast());
        type(setPay, R.id.pwd_agin, "123456");
        click(setPay, R.id.commit);
        waitToast("设置成功");
        started(AccountMoneyActivity.class);
        assertEquals("1", me().getIsPaymentCode());

        tap(kinds, "交易密码");
        EditPayPwdActivity edit = next(EditPayPwdActivity.class);
        type(edit, R.id.verify_code_et, "1111");
        type(edit, R.id.new_pwd, "654321");
        type(edit, R.id.confirm_pwd, "654321");
        click(edit, R.id.commit);
        waitToast("验证码错误");
        code(edit, R.id.verification_code_bt, "13800000111", R.id.verify_code_et);
        click(edit, R.id.commit);
        waitToast("修改成功");
        assertTrue(edit.isFinishing());
    }

    @Test
    public void j12_settingsHubAboutCacheePrivacyAndLogOut() throws Exception {
        loginAs("13800000121");
        SetActivity set = settings();
        tap(set, "关于天下史馆");
        AboutUsActivity about = next(AboutUsActivity.class);
        click(about, R.id.update_version);
        waitToast("已是最新版本");
        tap(set, "清除缓存");
        assertEquals("已清除缓存", toast());
        tap(set, "隐私政策");
        Intent privacy = nextStarted();
        assertEquals(StoryDetailActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("28720", privacy.getStringExtra("story_id"));
        click(set, R.id.cancel_log);
        assertEquals("已退出", toast());
        assertNull(UserDataCache.getUserID(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void j13_watermarkAndNotificationSwitches() throws Exception {
        loginAs("13800000131");
        SetActivity set = settings();
        tap(set, "通用");
        UniversalActivity universal = next(UniversalActivity.class);
        click(universal, R.id.watermark);
        waitUntil(() -> me().isWaterMark());
        click(universal, R.id.watermark);
        waitUntil(() -> !me().isWaterMark());

        click(universal, R.id.notification_rl);
        NotificationSetActivity notes = next(NotificationSetActivity.class);
        waitForText(notes, "评论");
        View row = find(notes.getWindow().getDecorView(), "评论");
        View toggle = ((View) row.getParent()).findViewById(R.id.watermark);
        toggle.performClick();
        notes.finish();
        notes = open(NotificationSetActivity.class);
        waitForText(notes, "评论");
        for (com.example.kstxservice.entity.NotificationSetEntity e : new com.example.kstxservice.dbhelper.NotificationDBHelper(notes).findEntityListByIDAsc()) {
            assertEquals(e.getTitle(), !"评论".equals(e.getTitle()), e.isOpen());
        }
    }

    @Test
    public void j14_upgradeToAnAdvancedAccount() throws Exception {
        loginAs("13800000141");
        SetActivity set = settings();
        tap(set, "升级高级用户");
        AdvancedUserDescActivity desc = next(AdvancedUserDescActivity.class);
        click(desc, R.id.apply);
        waitUntil(desc::isFinishing);
        assertEquals(2, me().getUserType());
        desc = open(AdvancedUserDescActivity.class);
        click(desc, R.id.apply);
        assertEquals("当前已经是高级用户，无需再次申请", toast());
        tap(set, "个人信息");
        CompanyUserInfoEditActivity company = next(CompanyUserInfoEditActivity.class);
        type(company, R.id.name_et, "史馆公司");
        type(company, R.id.phone_company, "02988886666");
        click(company, R.id.right_ll);
        waitUntil(company::isFinishing);
        assertEquals("史馆公司", me().getUsername());
        assertEquals("02988886666", me().getCompany_phone());
    }

    @Test
    public void j15_helpCenterAndFeedback() throws Exception {
        SetActivity set = open(SetActivity.class);
        tap(set, "帮助与反馈");
        HelpAndFeedBackActivity help = next(HelpAndFeedBackActivity.class);
        tap(help, "意见反馈");
        FeedBackActivity feedback = next(FeedBackActivity.class);
        click(feedback, R.id.right_ll);
        assertEquals("请填写反馈内容", toast());
        type(feedback, R.id.phone, "13800000151");
        type(feedback, R.id.content, "希望支持导出家谱");
        click(feedback, R.id.right_ll);
        waitUntil(feedback::isFinishing);
        assertEquals("操作成功", toast());

        Main20190510Activity main = open(Main20190510Activity.class);
        click(main, R.id.tab_mine);
        clearStarted();
        tap(main, "公告");
        HelpAndFeedBackActivity notices = next(HelpAndFeedBackActivity.class);
        assertEquals(21, notices.getIntent().getIntExtra("page", 0));
        assertEquals(View.GONE, notices.findViewById(R.id.feedback_rl).getVisibility());
    }

    @Test
    public void payRecordsListMyUnpaidWeChatOrders() throws Exception {
        String id = loginAs("13800000161").getSys_account_id();
        post("/appWeiXin/number", "sys_account_id", id, "money", "10", "size", "1", "sizeId", "1");
        PayRecordActivity records = open(PayRecordActivity.class);
        waitForText(records, "商品类型：空间购买");
        assertTrue(texts(records).contains("未支付"));
    }
}
