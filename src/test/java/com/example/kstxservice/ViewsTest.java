/*
 * Exercises custom views on the screens that host them: the welcome pager and its three indicator
 * dots, the SMS code button's countdown on login, the story list loading more when scrolled, and
 * the picture picker handing a chosen file back to the avatar upload. Each test drives the view
 * through its screen, then checks state either on the view itself or at StubServer.
 */
package com.example.kstxservice;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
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
import com.example.kstxservice.ui.UserInfoActivity;
import com.example.kstxservice.ui.Welcome2Activity;
import com.example.kstxservice.ui.fragment.FoundFragment;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Base64;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's own views the jobs rest on, on the screens that use them. */
public class ViewsTest extends AppTestBase {

    @Test
    public void theWelcomeGuidePagesThroughThreePagesWithTheirDots() {
        Welcome2Activity welcome = open(Welcome2Activity.class);
        ViewGroup frame = welcome.findViewById(R.id.contentFrameLayout);
        // The pager is found by type inside the content frame, while the dot strip is taken as the
        // frame's second child, so the test depends on the pager and dots keeping that layout
        // order.
        ViewPager pager = firstViewOf(frame, ViewPager.class);
        assertEquals(3, pager.getAdapter().getCount());
        ViewGroup dots = (ViewGroup) frame.getChildAt(1);
        assertEquals(3, dots.getChildCount());
        // Drawables are compared by constant state: the first dot's state at the start stands for
        // the selected image, and after the move to the third page the third dot must share it
        // while the first no longer does.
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
        // The code is requested only after a phone has been typed, and the wait on smsCode
        // confirms that the request reached the server.
        button.performClick();
        waitUntil(() -> StubServer.smsCode("13800000091") != null);
        waitUntil(() -> button.getText().toString().startsWith("5")); // the countdown's ticks follow the looper's clock
        // While the countdown runs, the button stays disabled.
        assertTrue(!button.isEnabled());
    }

    @Test
    public void aListLoadsItsNextPageWhenScrolledToTheEnd() throws Exception {
        // Twenty-five shared stories are more than a first page of at least 20, so items are left
        // over for the next page to load.
        for (int i = 0; i < 25; i++) {
            post("/appStory/insertUserStory", "timeline_event_title", "故事" + i, "sys_account_id", "1", "shared_flg", "1");
        }
        Main20190510Activity main = open(Main20190510Activity.class);
        main.selectTab(Main20190510Activity.FOUND);
        // The pager is looked up again on each check and only read after the tab switch has
        // produced it.
        waitUntil(() -> firstViewOf(main.getWindow().getDecorView(), ViewPager.class) != null);
        ViewPager pager = firstViewOf(main.getWindow().getDecorView(), ViewPager.class);
        pager.setCurrentItem(FoundFragment.STORY_FRAGMENT);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(FoundFragment.STORY_FRAGMENT);
        waitUntil(() -> page.getView() != null && firstViewOf(page.getView(), PullLoadMoreRecyclerView.class) != null);
        RecyclerView list = firstViewOf(page.getView(), PullLoadMoreRecyclerView.class).getRecyclerView();
        // The list's size once at least 20 items have loaded becomes the baseline that the scroll
        // has to exceed.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 20);
        assertNotNull(list.getAdapter());
        int firstPage = list.getAdapter().getItemCount();
        // Scrolling by far more than the content height carries the list to its end, where the
        // next page is requested.
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() > firstPage);
    }

    /** As on the device (and the start), the picker decodes the files with the native graphics. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePickerShowsAPhotoOnTheDeviceAndHandsThePickedOneBackToTheAvatar() throws Exception {
        loginAs("13800000094");
        // A 64x48 PNG is written under DCIM in external storage so that the picker has a real
        // image to list by its file name.
        File photo = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/garden.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UserInfoActivity info = open(UserInfoActivity.class);
        clickById(info, R.id.change_img);
        Intent pick = nextStartedOf(PictureSelectorActivity.class);
        PictureSelectorActivity picker = open(PictureSelectorActivity.class, pick);
        tapText(picker, "garden.png");
        tapText(picker, "完成(1/1)");
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are handed back to the info screen by hand, since
        // Robolectric does not deliver an activity result to the caller on its own.
        shadowOf(info).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The file is Base64-encoded exactly as written, and the upload counts as done when the
        // server's files state holds that same string as a value.
        String sent = Base64.getEncoder().encodeToString(Files.readAllBytes(photo.toPath()));
        waitUntil(() -> {
            try {
                return ((JSONObject) callStandInStore("state", "files")).containsValue(sent);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }
}
