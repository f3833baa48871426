package com.example.kstxservice.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.AppTestBase;
import com.example.kstxservice.dialog.MainTableDialog;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.ui.CreateAndEditTopicActivity;
import com.example.kstxservice.ui.Main20190510Activity;
import com.example.kstxservice.ui.MyTopicActivity;
import com.example.kstxservice.ui.TopicDetailActivity;
import com.example.kstxservice.ui.fragment.PersonalCenterFragment;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.SelectTopicTypeActivity;
import com.example.kstxservice.ui.TopicAndTxsgEventsPlazaActivity;
import com.example.kstxservice.ui.TopicAndTxsgEventsSearchActivity;
import com.example.kstxservice.ui.panel.MyTopBar;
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

/** Issue 17: topics, events and activities (J90-J101). */
public class TopicsEventsJobsTest extends AppTestBase {

    private static <T extends Activity> T openNext(Class<T> cls) {
        Intent next = nextStarted();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return open(cls, next);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void topRight(Activity a) {
        ((MyTopBar) a.findViewById(R.id.topBar)).getRight_ll().performClick();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Taps the nearest clickable view showing exactly the text. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view with text " + text + " in " + texts(root));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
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

    /** Opens the Me tab of the main screen and taps one of its entries. */
    private static <T extends Activity> T fromMeTab(String entry, Class<T> cls) {
        Main20190510Activity main = open(Main20190510Activity.class);
        main.selectTab(Main20190510Activity.MINE);
        View page = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PersonalCenterFragment).findFirst().get().getView();
        RecyclerView menu = (RecyclerView) page.findViewById(R.id.recycler);
        waitUntil(() -> {
            menu.scrollBy(0, 200);
            return find(page, entry) != null;
        });
        tap(page, entry);
        return openNext(cls);
    }

    /** The content of the popup shown last, laid out. */
    private static View popup() {
        View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        return v;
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

    /** A topic (txsg_event_type 1) or event (0) already past review (status 3), kept by the stand-in. */
    private static JSONObject running(UserEntity owner, String name, int eventType, String... more) throws Exception {
        String[] p = {"sys_account_id", owner.getSys_account_id(), "txsg_events_name", name, "txsg_event_type", "" + eventType,
                "events_status", "3", "txsg_events_introduce", name + "简介"};
        String[] all = new String[p.length + more.length];
        System.arraycopy(p, 0, all, 0, p.length);
        System.arraycopy(more, 0, all, p.length, more.length);
        return post("/appTxsgEvents/insertTxsgEvents", all).getJSONObject("data");
    }

    @Test
    public void j90_browseAndSearchThePlaza() throws Exception {
        UserEntity user = loginAs("13900000090");
        running(user, "家乡的老井90", 1, "topic_type_id", "1");
        running(user, "我的祖父90", 1, "topic_type_id", "2");
        Main20190510Activity main = open(Main20190510Activity.class);
        MainTableDialog.entity = null;
        MainTableDialog.show(main);
        ShadowDialog.getLatestDialog().findViewById(R.id.join_topic_cl).performClick();
        TopicAndTxsgEventsPlazaActivity plaza = openNext(TopicAndTxsgEventsPlazaActivity.class);
        waitForText(plaza, "家乡的老井90");
        waitForText(plaza, "人物");
        assertTrue(texts(plaza).contains("我的祖父90"));
        tap(root(plaza), "人物");
        waitUntil(() -> !texts(plaza).contains("家乡的老井90"));
        assertTrue(texts(plaza).contains("我的祖父90"));

        topRight(plaza);
        TopicAndTxsgEventsSearchActivity search = openNext(TopicAndTxsgEventsSearchActivity.class);
        search.findViewById(R.id.search_tv).performClick();
        assertEquals("请输入搜索内容", toast());
        type(search, R.id.search_title, "老井90");
        search.findViewById(R.id.search_tv).performClick();
        waitForText(search, "家乡的老井90");
        assertFalse(texts(search).contains("我的祖父90"));
    }

    @Test
    public void j91_createAndEditTopic() throws Exception {
        loginAs("13900000091");
        MyTopicActivity mine = fromMeTab("我的话题", MyTopicActivity.class);
        topRight(mine);
        CreateAndEditTopicActivity create = openNext(CreateAndEditTopicActivity.class);
        topRight(create);
        assertEquals("请添加封面图片", toast());
        create.findViewById(R.id.img).performClick();
        pickImage(create);
        waitUntil(() -> {
            topRight(create);
            return "请输入话题名称".equals(toast());
        });
        type(create, R.id.name_et, "老街记忆91");
        type(create, R.id.desc_et, "城南老街的旧事");
        create.findViewById(R.id.topic_type_name).performClick();
        SelectTopicTypeActivity types = openNext(SelectTopicTypeActivity.class);
        waitForText(types, "人物");
        tap(root(types), "人物");
        topRight(types);
        waitForText(create, "人物");
        topRight(create);
        waitUntil(create::isFinishing);
        waitForText(mine, "#老街记忆91#");

        tap(root(mine), "#老街记忆91#");
        TopicDetailActivity detail = openNext(TopicDetailActivity.class);
        waitForText(detail, "正在审核中");
        topRight(detail);
        tap(popup(), "编辑");
        CreateAndEditTopicActivity edit = openNext(CreateAndEditTopicActivity.class);
        assertEquals("老街记忆91", ((EditText) edit.findViewById(R.id.name_et)).getText().toString());
        type(edit, R.id.name_et, "老街新记91");
        topRight(edit);
        waitUntil(edit::isFinishing);
        waitForText(mine, "#老街新记91#");
        assertFalse(texts(mine).contains("#老街记忆91#"));
        assertTrue(texts(detail).contains("老街新记91"));
    }
}
