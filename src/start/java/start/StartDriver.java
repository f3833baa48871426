// The start: plays the device for a user. Starts the backend stand-in, runs the app in Robolectric
// from its launcher, prints each screen's activity and visible texts, writes PNGs, and follows a
// short list of actions (-Dactions="click ID|TEXT; type ID TEXT; scroll TEXT; draw ID; back; wait MS; shot FILE");
// -Dmedia=DIR puts the user's files on the device's storage (DCIM).
package start;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartDriver {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The intent that started each screen, to hand its result back with. */
    private final Map<Activity, Intent> started = new HashMap<>();
    private int toastsShown;

    @Test
    public void run() throws Exception {
        stubserver.StubServer.useAsProxy(stubserver.StubServer.start(Integer.getInteger("stub.port", 0),
                new File("target/start-state.json")));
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
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            boolean changed = false;
            if (next != null && next.getComponent() != null) {
                open(next);
                changed = true;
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
            if (stack.size() == 1 && top().isFinishing() && next == null) {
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

    private View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private View byIdOrText(String key) {
        int id = top().getResources().getIdentifier(key, "id", top().getPackageName());
        View v = id != 0 ? root().findViewById(id) : null;
        if (v == null && id != 0) v = top().findViewById(id);
        if (v == null) v = find(root(), key);
        if (v == null) v = find(top().getWindow().getDecorView(), key);
        return v;
    }

    /** Clicks the view: a row of a list as that list's item, else the nearest clickable view; else a link with the text. */
    private void click(String key) {
        View v = byIdOrText(key);
        while (v != null && !v.isClickable() && !(v.getParent() instanceof AdapterView) && v.getParent() instanceof View) v = (View) v.getParent();
        if (v != null && v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else if (v != null) v.performClick();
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

    /** Scrolls the screen's scrolling views, down and right, then back, until the text shows (bounded). */
    private void scroll(String text) {
        for (int i = 0, dir = 1, stuck = 0; i < 60 && stuck < 2; i++) {
            View v = find(root(), text);
            if (v != null && v.getGlobalVisibleRect(new Rect())) return;
            if (scrollAll(root(), dir)) stuck = 0;
            else { dir = -dir; stuck++; }
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("scrolled, no " + text);
    }

    /** Scrolls each scrolling view under v by half its size in the direction (1 down/right, -1 up/left); answers whether one could. */
    private boolean scrollAll(View v, int dir) {
        boolean scrolled = false;
        if (v instanceof ViewGroup && !(v instanceof ViewPager)) {
            if (v.canScrollVertically(dir)) {
                if (v instanceof AbsListView) ((AbsListView) v).scrollListBy(dir * Math.max(1, v.getHeight() / 2));
                else v.scrollBy(0, dir * Math.max(1, v.getHeight() / 2));
                scrolled = true;
            }
            if (v.canScrollHorizontally(dir)) {
                v.scrollBy(dir * Math.max(1, v.getWidth() / 2), 0);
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
        if (v == null) {
            System.out.println("nothing to draw on: " + key);
            return;
        }
        float w = v.getWidth(), h = v.getHeight();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, w * (0.2f + 0.06f * i), h * (i % 2 == 0 ? 0.4f : 0.6f), 0);
            v.dispatchTouchEvent(e);
            e.recycle();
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
