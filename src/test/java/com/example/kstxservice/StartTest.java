/*
 * Checks the launcher on two kinds of run. On the first run, pressing the guide's confirm button
 * starts the main activity with is_need_skip set to true, and that screen shows its four tab
 * labels. On a later run the welcome screen shows a countdown and then starts the main activity by
 * itself.
 */
package com.example.kstxservice;

import android.content.Intent;

import com.example.kstxservice.ui.Main20190510Activity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.Welcome2Activity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The launcher shows the guide pages on first run, then leads to the main screen and its tabs. */
public class StartTest extends AppTestBase {

    @Test
    public void firstRunGuideLeadsToMainScreenWithItsTabs() {
        Welcome2Activity welcome = open(Welcome2Activity.class);
        welcome.findViewById(R.id.id_ok).performClick();
        Intent next = nextStarted();
        assertEquals(Main20190510Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_need_skip", false));

        Main20190510Activity main = open(Main20190510Activity.class, next);
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("首页", "发现", "家谱", "我的")));
    }

    @Test
    public void laterRunsCountDownToTheMainScreen() {
        // Opening and finishing the welcome screen once gets the first run out of the way, so the
        // second open takes the countdown path.
        open(Welcome2Activity.class).finish();
        Welcome2Activity welcome = open(Welcome2Activity.class);
        waitForText(welcome, "秒跳过");
        // nextStarted is read again on every check, so the condition holds as soon as an intent
        // for the main activity has been started.
        waitUntil(() -> {
            Intent next = nextStarted();
            return next != null && Main20190510Activity.class.getName().equals(next.getComponent().getClassName());
        });
    }
}
