// The start: plays the device for a user. Starts the backend stand-in, runs the app in Robolectric
// from its launcher, prints each screen's activity and visible texts, writes PNGs, and follows a
// short list of actions (-Dactions="click ID|TEXT; type ID TEXT; back; wait MS; shot FILE").
package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartDriver {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private String lastToast;

    @Test
    public void run() throws Exception {
        stubserver.StubServer.useAsProxy(stubserver.StubServer.start(Integer.getInteger("stub.port", 0),
                new File("target/start-state.json")));
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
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
                case "back": top().onBackPressed(); settle(300); break;
                case "wait": settle(Long.parseLong(p[1])); break;
                case "shot": shot(p[1]); break;
                default: System.out.println("unknown action " + p[0]);
            }
            follow();
            print();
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
        } catch (Throwable e) {
            System.out.println("could not open " + intent + ": " + e);
            e.printStackTrace(System.out);
        }
    }

    /** Starts what the app started and drops what it finished. */
    private void follow() {
        for (int i = 0; i < 20; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            boolean changed = false;
            if (next != null && next.getComponent() != null) {
                open(next);
                changed = true;
            }
            while (stack.size() > 1 && top().isFinishing()) {
                stack.pop().pause().stop().destroy();
                stack.peek().restart().resume();
                changed = true;
            }
            if (stack.size() == 1 && top().isFinishing() && next == null) {
                System.out.println("app finished");
                return;
            }
            if (!changed) return;
            settle(200);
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
    }

    private void follow0() {
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("toast: " + toast);
            lastToast = toast;
        }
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

    private void click(String key) {
        View v = byIdOrText(key);
        while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        if (v == null) System.out.println("nothing to click: " + key);
        else v.performClick();
    }

    private void type(String key, String text) {
        View v = byIdOrText(key);
        if (v instanceof EditText) ((EditText) v).setText(text);
        else System.out.println("no text field: " + key);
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
