package com.example.kstxservice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.Main20190510Activity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the backend stand-in, reached through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

    /** Each test starts the stand-in afresh from its seed. */
    @Before
    public void startStandIn() throws IOException {
        // MyApplication.getInstance() keeps the first application it finds; each test has its own
        ReflectionHelpers.setStaticField(com.example.kstxservice.ui.MyApplication.class, "INStANCE", null);
        StubServer.stop();
        StubServer.useAsProxy(StubServer.start());
    }

    /**
     * Lets the main looper run, its clock going with real time, until the condition holds: timers
     * and network replies come back on it.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 45000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next activity the app started, which must be of the class. */
    protected static Intent nextStartedOf(Class<?> cls) {
        Intent intent = nextStarted();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the next activity the app started, which must be of the class. */
    protected static <T extends Activity> T openNextStarted(Class<T> cls) {
        return open(cls, nextStartedOf(cls));
    }

    /** Drops the activities started so far. */
    protected static void clearStartedActivities() {
        while (nextStarted() != null) {
            // the screens started so far
        }
    }

    /** Opens the main screen's Me tab and taps its row showing the text. */
    protected static Main20190510Activity tapOnMeTab(String text) {
        Main20190510Activity main = open(Main20190510Activity.class);
        clickById(main, R.id.tab_mine);
        clearStartedActivities();
        tapText(main, text);
        return main;
    }

    /** Runs what is due on the main looper now. */
    protected static void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void clickById(Activity a, int id) {
        a.findViewById(id).performClick();
        idleMainLooper();
    }

    protected static void typeInto(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The first visible text view under v showing just the text, or null. */
    protected static View viewWithText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first visible view of the type under v, or null. */
    protected static <T extends View> T firstViewOf(View v, Class<T> type) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = firstViewOf(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list inside the activity's PullLoadMoreRecyclerView with the id. */
    protected static RecyclerView recyclerOf(Activity a, int id) {
        return ((PullLoadMoreRecyclerView) a.findViewById(id)).getRecyclerView();
    }

    /** Taps the view showing the text under root: a list row gets an item click, else the nearest clickable view. */
    protected static void tapText(View root, String text) {
        View v = viewWithText(root, text);
        if (v == null) throw new AssertionError("no " + text + " in " + texts(root));
        while (v != null) {
            ViewParent parent = v.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
            if (v.isClickable()) {
                v.performClick();
                break;
            }
            v = parent instanceof View ? (View) parent : null;
        }
        if (v == null) throw new AssertionError("nothing to tap for " + text);
        idleMainLooper();
    }

    /** Waits for the text on the screen, scrolling its lists to it, and taps it as {@link #tapText(View, String)} does. */
    protected static void tapText(Activity a, String text) {
        View decor = a.getWindow().getDecorView();
        try {
            int[] direction = {1};
            waitUntil(() -> {
                if (viewWithText(decor, text) != null) return true;
                if (!scrollLists(decor, direction[0])) direction[0] = -direction[0];
                return false;
            });
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in " + texts(a));
        }
        tapText(decor, text);
    }

    /** Scrolls each list or scroll view under v by half its height, down (1) or up (-1); answers whether one could. */
    private static boolean scrollLists(View v, int direction) {
        boolean scrolled = v.canScrollVertically(direction);
        if (scrolled && v instanceof AbsListView) {
            ((AbsListView) v).scrollListBy(direction * Math.max(1, v.getHeight() / 2));
        } else if (scrolled) {
            v.scrollBy(0, direction * Math.max(1, v.getHeight() / 2));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scrolled |= scrollLists(((ViewGroup) v).getChildAt(i), direction);
        }
        return scrolled;
    }

    /** Item-clicks the row of the list that shows the text, laid out or not. */
    protected static void tapAdapterRow(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Picks the row of the bottom menu the app just showed that has the title. */
    protected static void pickMenuRow(String title) {
        ListView rows = bottomMenuRows();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (texts(rows.getAdapter().getView(i, null, rows)).contains(title)) {
                pickMenuRow(i);
                return;
            }
        }
        throw new AssertionError("no menu row " + title);
    }

    /** Picks a row of the bottom menu the app just showed. */
    protected static void pickMenuRow(int position) {
        ListView rows = bottomMenuRows();
        rows.getAdapter().getView(position, null, rows).findViewById(R.id.item).performClick();
        idleMainLooper();
    }

    private static ListView bottomMenuRows() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
    }

    /** Taps the confirming button of the dialog last shown. */
    protected static void confirmLatestDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.set_bt).performClick();
        idleMainLooper();
    }

    /** Answers the picker the activity just opened with one new image file. */
    protected static void pickNewImage(Activity activity) throws IOException {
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

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The toast that the last wait for a toast found. */
    private static Toast toastWaitedFor;

    /**
     * Waits until the app shows the toast after the one that the last wait found, whether others (such as a list's
     * "暂无数据") follow it or not.
     */
    protected static void waitForToast(String text) {
        try {
            waitUntil(() -> {
                List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
                for (int i = shown.indexOf(toastWaitedFor) + 1; i < shown.size(); i++) {
                    if (text.equals(ReflectionHelpers.getField(shadowOf(shown.get(i)), "text"))) {
                        toastWaitedFor = shown.get(i);
                        return true;
                    }
                }
                return false;
            });
        } catch (AssertionError e) {
            assertEquals(text, latestToast());
        }
    }

    /** The visible texts under a view. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Waits until some visible text of the activity contains the given text. */
    protected static void waitForText(Activity activity, String text) {
        waitUntil(() -> texts(activity).stream().anyMatch(t -> t.contains(text)));
    }

    /** Waits until no request's progress dialog shows: the app keeps the screen under it until the reply. */
    protected static void waitForProgressDialogsToClose() {
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof com.example.kstxservice.dialog.SpotsDialog && d.isShowing()));
    }

    /** {@link #post}, for lambdas and conditions polled while the app runs. */
    protected static JSONObject postUnchecked(String path, String... params) {
        try {
            return post(path, params);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A form POST to the stand-in, as the app's requests go (through the proxy). */
    protected static JSONObject post(String path, String... params) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.service.example" + path).openConnection();
        c.setDoOutput(true);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JSON.parseObject(s.hasNext() ? s.next() : "{}");
        }
    }

    /** Signs a user in with an SMS code at the stand-in and caches it as LoginActivity does. */
    protected static UserEntity loginAs(String phone) throws IOException {
        post("/appregister/getVerification", "phone", phone, "codeType", "4");
        JSONObject reply = post("/applogin/login", "phone", phone, "password", "", "logoType", "2",
                "code", StubServer.smsCode(phone));
        UserEntity user = JSON.parseObject(reply.getString("data"), UserEntity.class);
        UserDataCache.setAndSaveUser(user, RuntimeEnvironment.getApplication());
        return user;
    }

    /** Signs the user in as {@link #loginAs} does and answers its account id. */
    protected static String signedInId(String phone) throws IOException {
        return loginAs(phone).getSys_account_id();
    }

    // ------------------------------------------------------------ the stand-in's store, as the platform's own tools fill it

    /** The running stand-in's store (a stubserver.Backend); its requests hold its lock. */
    private static Object standInStore() throws ReflectiveOperationException {
        Field running = StubServer.class.getDeclaredField("running");
        running.setAccessible(true);
        Object server = running.get(null);
        Field backend = server.getClass().getDeclaredField("backend");
        backend.setAccessible(true);
        return backend.get(server);
    }

    /** Calls a member of the running stand-in's store, holding its lock. */
    protected static Object callStandInStore(String member, Object... args) throws ReflectiveOperationException {
        Object store = standInStore();
        for (Method m : store.getClass().getDeclaredMethods()) {
            if (m.getName().equals(member) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                synchronized (store) {
                    return m.invoke(store, args);
                }
            }
        }
        throw new NoSuchMethodException(member);
    }

    /** Puts a record made outside the app into the stand-in's store; answers its id. */
    protected static String insertIntoStandIn(String coll, String... fieldValues) throws ReflectiveOperationException {
        JSONObject r = new JSONObject(true);
        for (int i = 0; i + 1 < fieldValues.length; i += 2) r.put(fieldValues[i], fieldValues[i + 1]);
        callStandInStore("insert", coll, r);
        return r.getString((String) callStandInStore("idOf", coll));
    }

    /** The records of a collection of the stand-in's store, as it holds them. */
    protected static JSONArray standInRecords(String coll) throws ReflectiveOperationException {
        return (JSONArray) callStandInStore("coll", coll);
    }

    /** Sets fields of the stand-in's records of the collection whose key field has the value. */
    protected static void setStandInFields(String coll, String key, String value, String... fieldValues) throws ReflectiveOperationException {
        synchronized (standInStore()) {
            for (Object o : standInRecords(coll)) {
                if (value.equals(((JSONObject) o).getString(key))) {
                    for (int i = 0; i + 1 < fieldValues.length; i += 2) ((JSONObject) o).put(fieldValues[i], fieldValues[i + 1]);
                }
            }
        }
    }
}
