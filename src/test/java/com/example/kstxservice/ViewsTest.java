package com.example.kstxservice;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kstxservice.ui.LoginActivity;
import com.example.kstxservice.ui.Main20190510Activity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.Welcome2Activity;
import com.example.kstxservice.ui.fragment.FoundFragment;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import org.junit.Test;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The app's own views the jobs rest on, on the screens that use them. */
public class ViewsTest extends AppTestBase {

    @Test
    public void theWelcomeGuidePagesThroughThreePagesWithTheirDots() {
        Welcome2Activity welcome = open(Welcome2Activity.class);
        ViewGroup frame = welcome.findViewById(R.id.contentFrameLayout);
        ViewPager pager = firstViewOf(frame, ViewPager.class);
        assertEquals(3, pager.getAdapter().getCount());
        ViewGroup dots = (ViewGroup) frame.getChildAt(1);
        assertEquals(3, dots.getChildCount());
        Object selected = ((android.widget.ImageView) dots.getChildAt(0)).getDrawable().getConstantState();
        pager.setCurrentItem(2);
        waitUntil(() -> ((android.widget.ImageView) dots.getChildAt(2)).getDrawable().getConstantState() == selected);
        assertTrue(((android.widget.ImageView) dots.getChildAt(0)).getDrawable().getConstantState() != selected);
    }

    @Test
    public void theSmsCodeButtonCountsDownOnLogin() {
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.phone)).setText("13800000091");
        TextView button = login.findViewById(R.id.verification_code_bt);
        button.performClick();
        waitUntil(() -> StubServer.smsCode("13800000091") != null);
        waitUntil(() -> button.getText().toString().startsWith("5")); // the countdown's ticks follow the looper's clock
        assertTrue(!button.isEnabled());
    }

    @Test
    public void aListLoadsItsNextPageWhenScrolledToTheEnd() throws Exception {
        for (int i = 0; i < 25; i++) {
            post("/appStory/insertUserStory", "timeline_event_title", "故事" + i, "sys_account_id", "1", "shared_flg", "1");
        }
        Main20190510Activity main = open(Main20190510Activity.class);
        main.selectTab(Main20190510Activity.FOUND);
        waitUntil(() -> firstViewOf(main.getWindow().getDecorView(), ViewPager.class) != null);
        ViewPager pager = firstViewOf(main.getWindow().getDecorView(), ViewPager.class);
        pager.setCurrentItem(FoundFragment.STORY_FRAGMENT);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(FoundFragment.STORY_FRAGMENT);
        waitUntil(() -> page.getView() != null && firstViewOf(page.getView(), PullLoadMoreRecyclerView.class) != null);
        RecyclerView list = firstViewOf(page.getView(), PullLoadMoreRecyclerView.class).getRecyclerView();
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 20);
        assertNotNull(list.getAdapter());
        int firstPage = list.getAdapter().getItemCount();
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() > firstPage);
    }
}
