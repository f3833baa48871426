// The start: plays the device for a user. Starts the backend stand-in, runs the app in Robolectric
// from its launcher, prints each screen's activity and visible texts, writes PNGs, and follows a
// short list of actions (-Dactions="click ID[#N]|TEXT; type ID TEXT; scroll TEXT; swipe [down]; draw ID; back; wait MS; shot FILE");
// -Dmedia=DIR puts the user's files on the device's storage (DCIM). The app's private data is kept in
// target/start-device from one start to the next, as a phone keeps it; without target/start-state.json the device is new.
package start;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.QueuedWork;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartDriver {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The intent that started each screen, to hand its result back with. */
    private final Map<Activity, Intent> started = new HashMap<>();
    private int toastsShown;

    @Test
    public void run() throws Exception {
        File state = new File("target/start-state.json"), kept = new File("target/start-device");
        if (!state.exists()) copy(null, kept.toPath());
        // the app's data is in place before the application starts (it is created lazily, on first use)
        copy(kept.toPath(), RuntimeEnvironment.getTempDirectory()
                .createIfNotExists(com.example.kstxservice.ui.R.class.getPackage().getName() + "-dataDir"));
        stubserver.StubServer.useAsProxy(stubserver.StubServer.start(Integer.getInteger("stub.port", 0), state));
        try {
            start();
        } finally {
            shadowOf(Looper.getMainLooper()).idle();
            QueuedWork.waitToFinish();
            copy(new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir).toPath(), kept.toPath());
        }
    }

    /** Replaces what the folder to holds with a copy of what the folder from holds (none: to is only emptied). */
    private static void copy(Path from, Path to) throws Exception {
        if (Files.exists(to)) {
            try (Stream<Path> old = Files.walk(to)) {
                for (Path p : (Iterable<Path>) old.sorted(Comparator.reverseOrder())::iterator) if (!p.equals(to)) Files.delete(p);
            }
        }
        if (from == null || !Files.isDirectory(from)) return;
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path q = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(q);
                else Files.copy(p, q, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        device();
        open(launcher);
        settle(500);
        print();
        shot("target/start-0.png");
        String actions = System.getProperty("actions", "wait 4000; shot target/start-1.png");
        for (String action : actions.split(";")) {
            action = action.trim();
            if (action.isEmpty()) continue;
            System.out.println("> " + action);
            String[] p = action.split(" ", 3);
            switch (p[0]) {
                case "click": click(action.substring(6).trim()); settle(300); break;
                case "type": type(p[1], p.length > 2 ? p[2] : ""); break;
                case "scroll": scroll(action.substring(7).trim()); break;
                case "swipe": swipe(p.length > 1 ? p[1] : ""); settle(300); break;
                case "draw": draw(p[1]); settle(300); break;
                case "back": back(); settle(300); break;
                case "wait": settle(Long.parseLong(p[1])); break;
                case "shot": shot(p[1]); break;
                default: System.out.println("unknown action " + p[0]);
            }
            follow();
            print();
        }
    }

    /** Back goes to the window on top: a popup closes, a dialog is cancelled, else the screen goes back. */
    private void back() {
        if (popup() != null) popup().dismiss();
        else if (dialog() != null) dialog().onBackPressed();
        else top().onBackPressed();
    }

    /** The phone: the user's files in its storage (DCIM), free space, and the permissions the app asks for granted. */
    private void device() throws Exception {
        ShadowView.setUseRealDrawTraversals(true); // the screen draws its frames: view animations run and end
        File storage = Environment.getExternalStorageDirectory(), dcim = new File(storage, Environment.DIRECTORY_DCIM);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(storage, 4 << 20, 2 << 20, 2 << 20);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        File[] media = new File(System.getProperty("media", "")).listFiles(File::isFile);
        for (File f : media == null ? new File[0] : media) {
            dcim.mkdirs();
            Files.copy(f.toPath(), new File(dcim, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.out.println("media: " + new File(dcim, f.getName()));
        }
    }

    private Activity top() {
        return stack.peek().get();
    }

    private void open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) stack.peek().pause().stop();
            stack.push(Robolectric.buildActivity(cls, intent).setup());
            started.put(top(), intent);
        } catch (Throwable e) {
            System.out.println("could not open " + intent + ": " + e);
            e.printStackTrace(System.out);
        }
    }

    /** Starts what the app started and drops what it finished, handing each finished screen's result to the one below. */
    private void follow() {
        for (int i = 0; i < 20; i++) {
            List<Intent> opened = new ArrayList<>(); // in the order started: the one started last goes on top
            for (Intent n; (n = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) opened.add(0, n);
            boolean changed = false;
            for (Intent next : opened) {
                if (next.getComponent() != null) {
                    open(next);
                    changed = true;
                }
            }
            boolean back = stack.size() > 1 && top().isFinishing();
            if (back) stack.peek().pause().stop();
            List<ActivityController<? extends Activity>> all = new ArrayList<>(stack);
            for (int j = 0; j < all.size() - 1; j++) {
                if (all.get(j).get().isFinishing()) stack.remove(all.get(j));
            }
            back &= !top().isFinishing();
            if (back) stack.peek().restart();
            for (int j = 0; j < all.size() - 1; j++) {
                Activity done = all.get(j).get();
                if (!done.isFinishing()) continue;
                Activity caller = all.get(j + 1).get();
                if (!caller.isFinishing()) handBack(done, caller);
                all.get(j).destroy();
                changed = true;
            }
            if (back) stack.peek().resume();
            if (stack.size() == 1 && top().isFinishing() && opened.isEmpty()) {
                System.out.println("app finished");
                return;
            }
            if (!changed) return;
            settle(200);
        }
    }

    /** The result the finished screen set, to the screen that opened it (if it opened it for a result). */
    private void handBack(Activity done, Activity caller) {
        try {
            shadowOf(caller).receiveResult(started.remove(done), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        } catch (NullPointerException e) {
            if (!String.valueOf(e.getMessage()).startsWith("No intent matches")) throw e;
        }
    }

    private void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            follow0();
            try { Thread.sleep(20); } catch (InterruptedException ignored) { }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        for (int i = 0; i < 100 && !stack.isEmpty() && paging(top().getWindow().getDecorView()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        follow0();
    }

    /** Whether a pager under v is still moving between pages. */
    private boolean paging(View v) {
        if (v instanceof ViewPager && (int) ReflectionHelpers.getField(v, "mScrollState") != ViewPager.SCROLL_STATE_IDLE) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (paging(((ViewGroup) v).getChildAt(i))) return true;
        }
        return false;
    }

    /** Prints each toast the app showed since the last call. */
    private void follow0() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsShown < shown.size(); toastsShown++) {
            Object text = ReflectionHelpers.getField(shadowOf(shown.get(toastsShown)), "text");
            View view = shown.get(toastsShown).getView();
            List<String> texts = new ArrayList<>();
            if (text == null && view != null) collect(view, texts);
            System.out.println("toast: " + (text != null ? text : texts));
        }
    }

    /** The popup window on top, if one shows. */
    private PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() && p.getContentView() != null ? p : null;
    }

    /** The dialog on top, if one shows. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).getWindow() != null) return shown.get(i);
        }
        return null;
    }

    private View root() {
        Dialog dialog = dialog();
        if (popup() != null) return popup().getContentView().getRootView();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private void print() {
        if (stack.isEmpty()) return;
        follow();
        List<String> texts = new ArrayList<>();
        collect(top().getWindow().getDecorView(), texts);
        System.out.println("screen: " + top().getClass().getName() + " " + texts);
        Dialog dialog = dialog();
        if (dialog != null) {
            texts.clear();
            collect(dialog.getWindow().getDecorView(), texts);
            System.out.println("dialog: " + texts);
        }
        if (popup() != null) {
            texts.clear();
            collect(popup().getContentView().getRootView(), texts);
            System.out.println("popup: " + texts);
        }
    }

    private void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The visible text view showing the text under v: the one on screen first. */
    private View find(View v, String text) {
        return pick(v, w -> w.getVisibility() == View.VISIBLE, w -> w instanceof TextView && text.contentEquals(((TextView) w).getText()));
    }

    /** The view under v that matches, of those inside views that enter: the first one on screen, else the first. */
    private View pick(View v, Predicate<View> enter, Predicate<View> match) {
        List<View> found = new ArrayList<>();
        all(v, enter, match, found);
        for (View f : found) if (onScreen(f)) return f;
        return found.isEmpty() ? null : found.get(0);
    }

    private void all(View v, Predicate<View> enter, Predicate<View> match, List<View> out) {
        if (!enter.test(v)) return;
        if (match.test(v)) out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), enter, match, out);
    }

    /** Whether a part of the view shows on the screen (not hidden, nor on a page or a part of a list scrolled away). */
    private static boolean onScreen(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    /** The view with the id name, else the visible text; the one the user sees first, in a popup or dialog first;
     *  ID#N: the N-th of the views on screen with that id, in reading order (top to bottom, left to right). */
    private View byIdOrText(String key) {
        int n = key.matches(".+#\\d+") ? Integer.parseInt(key.substring(key.lastIndexOf('#') + 1)) : 0;
        int id = top().getResources().getIdentifier(n > 0 ? key.substring(0, key.lastIndexOf('#')) : key, "id", top().getPackageName());
        View decor = top().getWindow().getDecorView(), v = null;
        for (View r : root() == decor ? new View[] {decor} : new View[] {root(), decor}) {
            if (v == null && id != 0 && n > 0) {
                List<View> shown = new ArrayList<>();
                all(r, w -> true, w -> w.getId() == id && onScreen(w), shown);
                shown.sort(Comparator.comparingInt((View w) -> at(w)[1]).thenComparingInt(w -> at(w)[0]));
                if (n <= shown.size()) v = shown.get(n - 1);
            } else if (v == null && id != 0) v = pick(r, w -> true, w -> w.getId() == id);
        }
        if (v == null) v = find(root(), key);
        if (v == null) v = find(decor, key);
        return v;
    }

    /** Where the view is on the screen. */
    private static int[] at(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at;
    }

    /** Clicks the view: a row of a list as that list's item, else the nearest clickable view, else (none around it) a tap
     *  where it shows, which the view drawn on top there takes; else a link with the text. A disabled view takes no tap. */
    private void click(String key) {
        View v = byIdOrText(key), at = v;
        while (v != null && !v.isClickable() && !(v.getParent() instanceof AdapterView) && v.getParent() instanceof View) v = (View) v.getParent();
        if (v != null && v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else if (v != null && !v.isClickable()) stroke(at, 0.5f, 0.5f, 0.5f, 0.5f, 0);
        else if (v != null && !v.isEnabled()) System.out.println("disabled, takes no tap: " + key);
        else if (v != null) v.performClick();
        else if (!clickSpan(root(), key) && !clickSpan(top().getWindow().getDecorView(), key)) System.out.println("nothing to click: " + key);
    }

    /** Clicks the link (ClickableSpan) showing the text inside a longer text under v. */
    private boolean clickSpan(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            Spanned s = (Spanned) ((TextView) v).getText();
            for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
                if (text.contentEquals(s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)))) {
                    span.onClick(v);
                    return true;
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickSpan(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private void type(String key, String text) {
        View v = edit(byIdOrText(key));
        if (v instanceof EditText) ((EditText) v).setText(text);
        else System.out.println("no text field: " + key);
    }

    /** The text field itself, or the first one inside a compound input. */
    private View edit(View v) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View e = edit(((ViewGroup) v).getChildAt(i));
            if (e instanceof EditText) return e;
        }
        return v;
    }

    /** Scrolls the screen's scrolling views towards the text (down and right, or up and left where it lies before the part
     *  that shows), then back, until the text shows (bounded). */
    private void scroll(String text) {
        View at = find(root(), text);
        for (int i = 0, dir = at != null && before(at) ? -1 : 1, stuck = 0; i < 100 && stuck < 2; i++) {
            View v = find(root(), text);
            if (v != null && onScreen(v)) return;
            if (scrollAll(root(), dir)) stuck = 0;
            else { dir = -dir; stuck++; }
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("scrolled, no " + text);
    }

    /** Whether the view lies above or left of the part of its scrolling view that shows. */
    private static boolean before(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        Rect shown = new Rect();
        for (View p = v; p.getParent() instanceof View; ) {
            p = (View) p.getParent();
            if ((p.canScrollVertically(-1) || p.canScrollHorizontally(-1)) && p.getGlobalVisibleRect(shown)) {
                return at[1] + v.getHeight() <= shown.top || at[0] + v.getWidth() <= shown.left;
            }
        }
        return false;
    }

    /** Scrolls each scrolling view on screen under v by its size (a page) in the direction (1 down/right, -1 up/left); answers whether one could. */
    private boolean scrollAll(View v, int dir) {
        boolean scrolled = false;
        if (!onScreen(v)) return false;
        if (v instanceof ViewGroup && !(v instanceof ViewPager)) {
            if (v.canScrollVertically(dir)) {
                if (v instanceof AbsListView) ((AbsListView) v).scrollListBy(dir * Math.max(1, v.getHeight()));
                else v.scrollBy(0, dir * Math.max(1, v.getHeight()));
                scrolled = true;
            }
            if (v.canScrollHorizontally(dir)) {
                v.scrollBy(dir * Math.max(1, v.getWidth()), 0);
                scrolled = true;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scrolled |= scrollAll(((ViewGroup) v).getChildAt(i), dir);
        }
        return scrolled;
    }

    /** A stroke of the finger across the view: down, a zigzag of moves, up. */
    private void draw(String key) {
        View v = byIdOrText(key);
        if (v == null) System.out.println("nothing to draw on: " + key);
        else stroke(v, 0.2f, 0.5f, 0.8f, 0.5f, 0.1f);
    }

    /** Swipes the page switcher shown to its next page; "swipe down" pulls the list shown down (to refresh it). */
    private void swipe(String how) {
        boolean down = "down".equals(how);
        View v = pick(root(), w -> w.getVisibility() == View.VISIBLE,
                w -> onScreen(w) && (down ? w instanceof RecyclerView || w instanceof AbsListView : w instanceof ViewPager));
        if (v == null) System.out.println("nothing to swipe" + (down ? " down" : ""));
        else if (down) stroke(v, 0.5f, 0.1f, 0.5f, 0.9f, 0);
        else stroke(v, 0.9f, 0.5f, 0.1f, 0.5f, 0);
    }

    /** The finger on the screen: down at (x0, y0) of the view's part that shows, ten moves to (x1, y1), every other one
     *  off the line by the wobble, up; given to the window, as a touch on the screen is. */
    private void stroke(View v, float x0, float y0, float x1, float y1, float wobble) {
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = i / 10f, off = i % 2 == 0 ? -wobble : wobble;
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, r.left + r.width() * (x0 + (x1 - x0) * f),
                    r.top + r.height() * (y0 + (y1 - y0) * f + off), 0);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    private void shot(String file) throws Exception {
        View v = root();
        int w = Math.max(v.getWidth(), 1), h = Math.max(v.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("shot: " + file + " " + w + "x" + h);
    }
}
