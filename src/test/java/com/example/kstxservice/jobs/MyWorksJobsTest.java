/*
 * Robolectric tests that drive the app's screens for a user's own albums, photos, videos, audio,
 * books and oral histories, then check both the screen and the server. Each test logs in, often
 * seeds data with direct server posts, and enters through the main screen's "+" menu or the Me
 * tab. It then steers views by id or visible text, and confirms the outcome with a second post
 * that reads server state. Started activities are consumed in the order they were started, so a
 * screen that starts another on its own (the album list starting the create screen) must have that
 * start consumed before the next one is looked up. The private helpers at the end read an album's
 * contents, build picker result intents from temporary files, and download bytes from a URL.
 */
package com.example.kstxservice.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.example.kstxservice.AppTestBase;
import com.example.kstxservice.dialog.MainTableDialog;
import android.support.v7.widget.RecyclerView;

import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.entity.VideoUploadCacheInfo;
import com.example.kstxservice.utils.dao.VideoUploadDAOHelper;
import com.luck.picture.lib.config.PictureMimeType;
import com.example.kstxservice.ui.AddPhotoActivity;
import com.example.kstxservice.ui.BuyVipActivity;
import com.example.kstxservice.ui.CreateAndEditMyPhotoActivity;
import com.example.kstxservice.ui.Main20190510Activity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MyAudioAliyunPlayerActivity;
import com.example.kstxservice.ui.BookReadActivity;
import com.example.kstxservice.ui.MyBookcasesActivity;
import com.example.kstxservice.ui.OralDetailActivity;
import com.example.kstxservice.ui.DeleteMyVideoActivity;
import com.example.kstxservice.ui.DeleteMyphotoActivity;
import com.example.kstxservice.ui.EditPhotoContentActivity;
import com.example.kstxservice.ui.MyOralHistoriesActivity;
import com.example.kstxservice.viewutils.CountEditText;
import com.example.kstxservice.ui.MyBookcasesManagerActivity;
import com.example.kstxservice.ui.MyAudioRecyListActivity;
import com.example.kstxservice.ui.MyAudioSearchActivity;
import com.example.kstxservice.ui.MyPhotoContentEditActivity;
import com.example.kstxservice.ui.MyVideoAliyunPlayerActivity;
import com.example.kstxservice.ui.MyVideoRecyListActivity;
import com.example.kstxservice.ui.UploadManagerActivity;
import com.example.kstxservice.ui.VideoAddEditActivity;
import com.example.kstxservice.ui.MyPhotoRecyContentActivity;
import com.example.kstxservice.ui.PhotoAlbumDetailActivity;
import com.example.kstxservice.ui.MyPhotoRecyListActivity;
import com.example.kstxservice.ui.MyPhotoSearchActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photos, videos, audio and books of my own. */
public class MyWorksJobsTest extends AppTestBase {

    /** The list row holding the given text. */
    private static View row(Activity a, String text) {
        // Finds the view showing the text anywhere in the window, then climbs its parents until it
        // reaches the direct child of a RecyclerView, which is the row's item view. The text must
        // sit inside a RecyclerView row; otherwise the climb runs off the top of the view tree and
        // fails.
        View v = viewWithText(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The content of the popup shown last, laid out so that its list rows exist. */
    private static View popup() {
        View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A popup's content is not laid out by itself here, and list rows are only created during
        // layout, so the view is measured at exactly 1080 wide and at most 1920 tall before text
        // taps can find its rows.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        return v;
    }

    /** The "+" menu of the main screen, as its buttons jump (10 albums, 8 videos, 9 audio). */
    private static void plusMenu(int jumpType) {
        Main20190510Activity main = open(Main20190510Activity.class);
        // The button is built with empty text, index 0 and the jump type, and its click is handled
        // with the main activity as the context.
        MainTableDialog.onClickButton(MainTableDialog.getButton("", 0, jumpType), main);
    }

    @Test
    public void createRenameDeleteAlbum() throws Exception {
        // Each test logs in as its own account, which keeps rows created by one test out of the
        // lists checked by another.
        UserEntity user = loginAs("13900000049");
        plusMenu(10);
        MyPhotoRecyListActivity albums = openNextStarted(MyPhotoRecyListActivity.class);
        // The album list starts the create screen by itself, so the create screen is the next
        // start after the list, with no tap between.
        CreateAndEditMyPhotoActivity create = openNextStarted(CreateAndEditMyPhotoActivity.class);
        // Saving with the title still empty is rejected with a toast, and the screen stays open.
        clickById(create, R.id.right_ll);
        assertEquals("请填写不超过40字的标题", latestToast());
        typeInto(create, R.id.title_et, "毕业旅行");
        clickById(create, R.id.right_ll);
        waitUntil(create::isFinishing);
        // After a successful save, the create screen finishes and starts the add-photo screen. The
        // test only checks that start and stays on the list.
        nextStartedOf(AddPhotoActivity.class);
        waitForText(albums, "毕业旅行");

        tapText(albums, "毕业旅行");
        MyPhotoRecyContentActivity content = openNextStarted(MyPhotoRecyContentActivity.class);
        waitForText(content, "0张");
        clickById(content, R.id.right_ll);
        // The popup opened by the content screen's right button offers "编辑", which reopens the
        // same create-and-edit screen on this album.
        tapText(popup(), "编辑");
        CreateAndEditMyPhotoActivity edit = openNextStarted(CreateAndEditMyPhotoActivity.class);
        typeInto(edit, R.id.title_et, "毕业旅行2019");
        clickById(edit, R.id.right_ll);
        waitUntil(edit::isFinishing);
        waitForText(albums, "毕业旅行2019");
        // The new title must reach both the list behind and the album screen that is still open.
        waitForText(content, "毕业旅行2019");

        row(albums, "毕业旅行2019").findViewById(R.id.more_action).performClick();
        pickMenuRow("删除");
        confirmLatestDialog();
        waitUntil(() -> !texts(albums).contains("毕业旅行2019"));
        // The server's album list for the account is "[]" afterwards, so the delete reached the
        // server and did not only change the screen.
        assertEquals("[]", post("/appusergalary/usergalary", "account_id", user.getSys_account_id()).getString("data"));
    }

    @Test
    public void browseAndSearchAlbums() throws Exception {
        UserEntity user = loginAs("13900000050");
        for (String title : new String[]{"春游相册", "秋游相册"}) {
            // Two albums are created on the server before any screen opens, so the list has to
            // fetch them.
            post("/appusergalary/createGalary", "sys_account_id", user.getSys_account_id(), "galary_title", title, "shared_flg", "0");
        }
        plusMenu(10);
        MyPhotoRecyListActivity albums = openNextStarted(MyPhotoRecyListActivity.class);
        // The create screen the list starts is consumed but not opened, which keeps the test on
        // the list.
        nextStartedOf(CreateAndEditMyPhotoActivity.class);
        ((PullLoadMoreRecyclerView) albums.findViewById(R.id.recyclerView)).refresh();
        // The list is refreshed on the line above so it reloads and shows the seeded albums.
        waitForText(albums, "春游相册");
        assertTrue(texts(albums).contains("秋游相册"));

        clickById(albums, R.id.right_ll);
        MyPhotoSearchActivity search = openNextStarted(MyPhotoSearchActivity.class);
        search.findViewById(R.id.search_tv).performClick();
        // An empty search is refused with a toast before any query runs.
        assertEquals("请输入搜索内容", latestToast());
        typeInto(search, R.id.search_title, "秋游");
        search.findViewById(R.id.search_tv).performClick();
        waitForText(search, "秋游相册");
        // Searching "秋游" matches only the album whose title contains it.
        assertFalse(texts(search).contains("春游相册"));

        row(search, "秋游相册").findViewById(R.id.more_action).performClick();
        pickMenuRow("删除");
        confirmLatestDialog();
        // Deleting from the search results also removes the row from the album list behind the
        // search screen.
        waitUntil(() -> !texts(search).contains("秋游相册") && !texts(albums).contains("秋游相册"));
        assertTrue(texts(albums).contains("春游相册"));
    }

    @Test
    public void addPhotosToAlbum() throws Exception {
        UserEntity user = loginAs("13900000051");
        // The new album's galary_id is taken from the create reply and later used to read the
        // album's items directly.
        String gid = post("/appusergalary/createGalary", "sys_account_id", user.getSys_account_id(), "galary_title", "海边")
                .getJSONObject("data").getString("galary_id");
        MyPhotoRecyContentActivity content = openAlbum("海边");
        content.findViewById(R.id.add).performClick();
        AddPhotoActivity add = openNextStarted(AddPhotoActivity.class);
        ShadowActivity.IntentForResult picker = shadowOf(add).getNextStartedActivityForResult();
        // The add-photo screen starts the picker for a result as soon as it opens. The test keeps
        // that intent to answer it later, and checks its request code.
        assertEquals(188, picker.requestCode);
        clickById(add, R.id.right_ll);
        assertEquals("请添加图片", latestToast());
        // Tapping title_master_map brings up a dialog whose "开通VIP" choice starts the VIP purchase
        // screen.
        add.findViewById(R.id.title_master_map).performClick();
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开通VIP");
        nextStartedOf(BuyVipActivity.class);

        // Plain text bytes serve as picture contents, since only their upload and download round
        // trip is checked.
        byte[][] pictures = {"sunset picture".getBytes(), "beach picture".getBytes()};
        shadowOf(add).receiveResult(picker.intent, Activity.RESULT_OK, picked(pictures));
        typeInto(add, R.id.desc, "海边日落");
        clickById(add, R.id.right_ll);
        waitUntil(add::isFinishing);
        // The album's count label shows "2张" once both uploads are saved.
        waitForText(content, "2张");

        // Items are checked in upload order. Each item's galary_item_content is a key that,
        // appended to the domain from getQiNiuDamainStr, downloads exactly the bytes picked for
        // it.
        JSONArray items = items(gid);
        assertEquals(2, items.size());
        for (int i = 0; i < 2; i++) {
            assertEquals("海边日落", items.getJSONObject(i).getString("galary_item_title"));
            assertArrayEquals(pictures[i], get(MyApplication.getInstance().getQiNiuDamainStr() + items.getJSONObject(i).getString("galary_item_content")));
        }
    }

    @Test
    public void managePhotosInAlbum() throws Exception {
        UserEntity user = loginAs("13900000052");
        String gid = post("/appusergalary/createGalary", "sys_account_id", user.getSys_account_id(), "galary_title", "家人")
                .getJSONObject("data").getString("galary_id");
        // Two photos are inserted in one call with comma-separated contents and sizes, so the
        // album starts as FsOne then FsTwo.
        post("/appusergalary/insertGalaryItem", "sys_account_id", user.getSys_account_id(), "galary_id", gid,
                "galary_item_content", "FsOne,FsTwo", "img_size", "0.1,0.1");
        MyPhotoRecyContentActivity content = openAlbum("家人");
        RecyclerView grid = content.findViewById(R.id.recyclerView);
        waitUntil(() -> grid.getChildCount() == 2);
        // The title_icon of the first grid cell opens the photo editor, which holds both photos.
        grid.getChildAt(0).findViewById(R.id.title_icon).performClick();
        MyPhotoContentEditActivity edit = openNextStarted(MyPhotoContentEditActivity.class);
        waitUntil(() -> ((PullLoadMoreRecyclerView) edit.findViewById(R.id.recycler_photo)).getRecyclerView().getChildCount() == 2);

        typeInto(edit, R.id.desc, "外婆");
        edit.findViewById(R.id.save).performClick();
        // Saving writes the caption onto the first item, FsOne, on the server.
        waitUntil(() -> "外婆".equals(items(gid).getJSONObject(0).getString("galary_item_title")));
        edit.findViewById(R.id.down_panles).performClick();
        // down_panles moves the current photo one place down. The server order becomes FsTwo,
        // FsOne, and FsOne keeps its new caption.
        waitUntil(() -> "FsTwo".equals(items(gid).getJSONObject(0).getString("galary_item_content")));
        assertEquals("FsOne", items(gid).getJSONObject(1).getString("galary_item_content"));
        assertEquals("外婆", items(gid).getJSONObject(1).getString("galary_item_title"));

        edit.findViewById(R.id.set_cover).performClick();
        // set_cover makes the photo being edited, FsOne, the album's cover in upload_file_path.
        waitUntil(() -> "FsOne".equals(album(gid).getString("upload_file_path")));
        // delete_panles removes the current photo once confirmed, which leaves one photo in the
        // grid's label and on the server.
        edit.findViewById(R.id.delete_panles).performClick();
        confirmLatestDialog();
        waitForText(content, "1张");
        assertEquals(1, items(gid).size());

        clickById(edit, R.id.right_ll);
        // The editor's right button starts the album detail screen, which is only checked, not
        // opened.
        nextStartedOf(PhotoAlbumDetailActivity.class);

        // from the album's grid: a tap edits the photo's caption, a long press deletes chosen photos
        waitUntil(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        EditPhotoContentActivity caption = openNextStarted(EditPhotoContentActivity.class);
        ((CountEditText) caption.findViewById(R.id.description_et)).getEtContent().setText("外婆和我");
        // Saving the caption screen writes the new text onto the album's only item.
        clickById(caption, R.id.right_ll);
        waitUntil(() -> "外婆和我".equals(items(gid).getJSONObject(0).getString("galary_item_title")));
        grid.getChildAt(0).performLongClick();
        Intent deleting = nextStartedOf(DeleteMyphotoActivity.class);
        // The intent returned for the delete screen is opened by hand, so the same intent can
        // later serve as the request when its result is handed back.
        DeleteMyphotoActivity delete = open(DeleteMyphotoActivity.class, deleting);
        // Tapping the row marks the photo as chosen for deletion.
        recyclerOf(delete, R.id.recyclerView).getChildAt(0).performClick();
        clickById(delete, R.id.delelte);
        confirmLatestDialog();
        // the screen has taken the delete's reply once it has reloaded the emptied album
        waitUntil(() -> items(gid).isEmpty() && recyclerOf(delete, R.id.recyclerView).getAdapter().getItemCount() == 0);
        // back on the album, the deleted last photo is gone from the grid
        delete.onBackPressed();
        // The delete screen's result code is delivered to the album screen with no data intent, as
        // the answer to the deleting request.
        shadowOf(content).receiveResult(deleting, shadowOf(delete).getResultCode(), null);
        waitUntil(() -> grid.getAdapter().getItemCount() == 0);
    }

    @Test
    public void uploadPlayAndDeleteMyVideo() throws Exception {
        UserEntity user = loginAs("13900000053");
        plusMenu(8);
        MyVideoRecyListActivity videos = openNextStarted(MyVideoRecyListActivity.class);
        VideoAddEditActivity create = openNextStarted(VideoAddEditActivity.class);
        clickById(create, R.id.right_ll);
        waitForToast("请先选择文件"); // the list behind may toast its empty first page after it
        // select_file starts the file picker for a result. The test answers it with a single .mp4
        // file of duration 60000.
        create.findViewById(R.id.select_file).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(create).getNextStartedActivityForResult();
        byte[] video = "a short family video".getBytes();
        shadowOf(create).receiveResult(picker.intent, Activity.RESULT_OK, picked(".mp4", 60000, video));
        typeInto(create, R.id.title_et, "外公的生日");
        clickById(create, R.id.right_ll);
        waitUntil(create::isFinishing);

        // Finishing the create screen starts the upload manager, and the upload ends with the
        // "上传完成" toast.
        UploadManagerActivity upload = openNextStarted(UploadManagerActivity.class);
        waitForToast("上传完成");
        waitForText(videos, "外公的生日");
        // The new video's row carries the "公开" label.
        assertTrue(texts(row(videos, "外公的生日")).contains("公开"));
        JSONObject stored = post("/appuservideo/uservideo", "account_id", user.getSys_account_id(), "type", "1").getJSONArray("data").getJSONObject(0);
        // With type "1", the first stored entry is the new video, and its video_status is "1".
        assertEquals("1", stored.getString("video_status"));
        // The uploaded object is named after the record's temporary_UUID plus ".mp4", and its
        // downloaded bytes must equal the picked file.
        String object = "vod/" + stored.getString("temporary_UUID") + ".mp4";
        assertArrayEquals(video, get("http://www.media-service.example/" + object));

        tapText(videos, "外公的生日");
        // Tapping the row starts the video player.
        nextStartedOf(MyVideoAliyunPlayerActivity.class);
        row(videos, "外公的生日").findViewById(R.id.more_action).performClick();
        pickMenuRow("删除");
        confirmLatestDialog();
        waitUntil(() -> !texts(videos).contains("外公的生日"));
        // After the delete, even the query without a type filter returns no videos for the
        // account.
        assertEquals(0, post("/appuservideo/uservideo", "account_id", user.getSys_account_id()).getJSONArray("data").size());
    }

    @Test
    public void batchDeleteMyVideos() throws Exception {
        UserEntity user = loginAs("13900000530");
        for (String desc : new String[]{"舞狮", "庙会"})
            post("/appuservideo/STSToken", "type", "1", "sys_account_id", user.getSys_account_id(), "video_desc", desc, "upload_type", "1");
        plusMenu(8);
        MyVideoRecyListActivity videos = openNextStarted(MyVideoRecyListActivity.class);
        waitForText(videos, "庙会");
        row(videos, "庙会").findViewById(R.id.more_action).performClick();
        // "批量删除" in a row's menu opens the multi-select delete screen over all of the account's
        // videos.
        pickMenuRow("批量删除");
        DeleteMyVideoActivity delete = openNextStarted(DeleteMyVideoActivity.class);
        RecyclerView rows = recyclerOf(delete, R.id.recyclerView);
        waitUntil(() -> rows.getChildCount() == 2);
        tapText(delete.getWindow().getDecorView(), "选择全部");
        clickById(delete, R.id.delelte);
        confirmLatestDialog();
        // The delete is confirmed only by polling the server until the account's type "1" list
        // comes back empty.
        waitUntil(() -> postUnchecked("/appuservideo/uservideo", "account_id", user.getSys_account_id(), "type", "1").getJSONArray("data").isEmpty());
    }

    @Test
    public void uploadSearchAndPlayMyAudio() throws Exception {
        UserEntity user = loginAs("13900000054");
        // External storage gets StatFs figures and write permission before any audio screen opens,
        // so both are in place when the audio list and upload run.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A second audio record with upload_type "2" is seeded so the search below has something
        // it must exclude.
        post("/appuservideo/STSToken", "type", "1", "sys_account_id", user.getSys_account_id(), "upload_type", "2", "video_desc", "老家的雨声");
        plusMenu(9);
        MyAudioRecyListActivity audios = openNextStarted(MyAudioRecyListActivity.class);
        VideoAddEditActivity create = openNextStarted(VideoAddEditActivity.class);
        create.findViewById(R.id.select_file).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(create).getNextStartedActivityForResult();
        // The picked audio is one .mp3 file of duration 30000.
        shadowOf(create).receiveResult(picker.intent, Activity.RESULT_OK, picked(".mp3", 30000, "a song".getBytes()));
        typeInto(create, R.id.title_et, "外婆的生日歌");
        clickById(create, R.id.right_ll);
        waitUntil(create::isFinishing);
        openNextStarted(UploadManagerActivity.class);
        waitForToast("上传完成");
        waitForText(audios, "外婆的生日歌");
        // The uploaded audio is stored with upload_type "2", unlike the video records seeded
        // elsewhere with "1".
        assertEquals("2", post("/appuservideo/uservideo", "account_id", user.getSys_account_id(), "video_desc", "外婆的生日歌")
                .getJSONArray("data").getJSONObject(0).getString("upload_type"));

        clickById(audios, R.id.right_ll);
        MyAudioSearchActivity search = openNextStarted(MyAudioSearchActivity.class);
        typeInto(search, R.id.search_title, "生日");
        search.findViewById(R.id.search_tv).performClick();
        waitForText(search, "外婆的生日歌");
        // Searching "生日" finds the uploaded audio and leaves out the seeded one.
        assertFalse(texts(search).contains("老家的雨声"));
        tapText(search, "外婆的生日歌");
        nextStartedOf(MyAudioAliyunPlayerActivity.class);
        typeInto(search, R.id.search_title, "无此音频");
        search.findViewById(R.id.search_tv).performClick();
        // A search with no match clears the earlier results instead of keeping them on screen.
        waitUntil(() -> !texts(search).contains("外婆的生日歌"));

        row(audios, "老家的雨声").findViewById(R.id.more_action).performClick();
        pickMenuRow("删除");
        confirmLatestDialog();
        waitUntil(() -> !texts(audios).contains("老家的雨声"));
        // The delete ends with the "操作成功" toast.
        assertEquals("操作成功", latestToast());
    }

    @Test
    public void unfinishedAudioUploadComesFirst() throws Exception {
        UserEntity user = loginAs("13900000541");
        // A local upload record is written for an audio file whose temporary_UUID comes from a
        // server record, as an upload left unfinished would be. The DB is closed before any screen
        // opens.
        VideoUploadCacheInfo unfinished = new VideoUploadCacheInfo("half.mp3");
        unfinished.setFileType(PictureMimeType.ofAudio());
        unfinished.setTemporary_UUID(post("/appuservideo/STSToken", "type", "1", "sys_account_id", user.getSys_account_id(),
                "upload_type", "2", "video_desc", "半首歌").getJSONObject("data").getString("temporary_UUID"));
        VideoUploadDAOHelper dao = new VideoUploadDAOHelper(RuntimeEnvironment.getApplication());
        dao.saveObject(unfinished, false);
        dao.closeDB();
        plusMenu(9);
        openNextStarted(MyAudioRecyListActivity.class);
        // Opening the audio list with that record present shows a dialog about the unfinished
        // audio upload.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("您有未上传完成的音频文件"));
        // No activity is started, so the list does not open the create screen while the unfinished
        // upload is pending, as it does in the other audio test.
        assertEquals(null, nextStarted());
    }

    @Test
    public void bookshelfDeleteAndUncollect() throws Exception {
        UserEntity user = loginAs("13900000055");
        // One book belongs to the account and one to another account. The second is then collected
        // with type "3", so each shelf tab holds one book.
        String mine = insertIntoStandIn("ebook", "ebook_title", "家族往事", "account_id", user.getSys_account_id());
        String other = insertIntoStandIn("ebook", "ebook_title", "乡村记忆", "account_id", "someone-else");
        post("/appusercollect/collectBook", "event_id", other, "sys_account_id", user.getSys_account_id(), "type", "3");
        tapOnMeTab("我的书架");
        MyBookcasesActivity shelf = openNextStarted(MyBookcasesActivity.class);
        waitForText(shelf, "家族往事");
        // The tab labels carry each list's count, here one created book and one collected book.
        assertTrue(texts(shelf).containsAll(java.util.Arrays.asList("我的作品(1)", "我的收藏(1)", "乡村记忆")));

        clickById(shelf, R.id.right_ll);
        tapText(popup(), "取消收藏");
        MyBookcasesManagerActivity uncollect = openNextStarted(MyBookcasesManagerActivity.class);
        uncollect.findViewById(R.id.delelte).performClick();
        // Deleting with nothing selected is refused with a toast.
        assertEquals("请先选中书籍", latestToast());
        uncollect.findViewById(R.id.is_select_all).performClick();
        uncollect.findViewById(R.id.delelte).performClick();
        confirmLatestDialog();
        // After select-all and confirmation, the manager screen finishes by itself.
        waitUntil(uncollect::isFinishing);
        clickById(shelf, R.id.right_ll);
        // The same popup's "删除作品" opens the manager screen again, this time over the account's own
        // books.
        tapText(popup(), "删除作品");
        MyBookcasesManagerActivity delete = openNextStarted(MyBookcasesManagerActivity.class);
        delete.findViewById(R.id.is_select_all).performClick();
        delete.findViewById(R.id.delelte).performClick();
        confirmLatestDialog();
        waitUntil(delete::isFinishing);
        JSONObject shelfData = post("/appuserbook/userbook", "account_id", user.getSys_account_id()).getJSONObject("data");
        assertEquals("[]", shelfData.getString("userCreateBook"));
        assertEquals("[]", shelfData.getString("userCollectBook"));
        // Beyond both shelf lists being empty, the account's own book is gone from the server,
        // since its details come back as null. The book id is the assertion message.
        assertEquals(mine, null, post("/appbook/selectBookMessageByEbookId", "ebook_id", mine).get("data"));
    }

    /** My oral histories from the Me tab: its server answers /appuserbook/userbook with my books as a list. */
    @Test
    public void oralHistoryDetail() throws Exception {
        UserEntity user = loginAs("13900000056");
        // The book carries an author and a description so the detail screen can be checked for
        // them.
        String id = insertIntoStandIn("ebook", "ebook_title", "口述往事", "account_id", user.getSys_account_id(),
                "author", "张三", "ebook_desc", "祖父讲的故事");
        insertIntoStandIn("ebook", "ebook_title", "别人的书", "account_id", "someone-else");
        tapOnMeTab("我的口述");
        MyOralHistoriesActivity oral = openNextStarted(MyOralHistoriesActivity.class);
        waitForText(oral, "口述往事");
        // A book owned by another account must not appear among my oral histories.
        assertFalse(texts(oral).contains("别人的书"));
        // The oral histories list is tapped through its adapter rather than through a RecyclerView
        // row.
        tapAdapterRow(oral.findViewById(R.id.my_oral_histories), "口述往事");
        OralDetailActivity detail = openNextStarted(OralDetailActivity.class);
        waitForText(detail, "作者：张三");
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList("口述往事", "祖父讲的故事")));
        detail.findViewById(R.id.read_btn).performClick();
        Intent read = nextStartedOf(BookReadActivity.class);
        // The read button starts the reader with the book's id in the "id" extra.
        assertEquals(id, read.getStringExtra("id"));
    }

    /** The album's items at the stand-in, in their order. */
    private static JSONArray items(String gid) {
        return content(gid).getJSONArray("galaryItem");
    }

    /**
     * The album record itself, whose upload_file_path holds the cover photo's content key.
     */
    private static JSONObject album(String gid) {
        return content(gid).getJSONObject("galary");
    }

    private static JSONObject content(String gid) {
        // These helpers declare no checked exception, so they can be called from inside the
        // waitUntil conditions above.
        return postUnchecked("/appgalary/galaryContent", "galary_id", gid).getJSONObject("data");
    }

    /** Opens one of my albums from the "+" menu's album list. */
    private static MyPhotoRecyContentActivity openAlbum(String title) {
        plusMenu(10);
        MyPhotoRecyListActivity albums = openNextStarted(MyPhotoRecyListActivity.class);
        // The create screen that the album list starts by itself is discarded, so the list stays
        // in front.
        nextStarted();
        ((PullLoadMoreRecyclerView) albums.findViewById(R.id.recyclerView)).refresh();
        waitForText(albums, title);
        tapText(albums, title);
        return openNextStarted(MyPhotoRecyContentActivity.class);
    }

    /** What the picker hands back for pictures of the app's files dir (small ones come back uncompressed). */
    private static Intent picked(byte[]... files) throws IOException {
        Intent result = picked(".jpg", 0, files);
        // Each picked picture's compress path is set to its own path, matching the result the
        // picker gives when compression is skipped.
        for (LocalMedia m : result.<LocalMedia>getParcelableArrayListExtra("picture_selector_result")) m.setCompressPath(m.getPath());
        return result;
    }

    private static Intent picked(String suffix, long duration, byte[]... files) throws IOException {
        ArrayList<LocalMedia> list = new ArrayList<>();
        for (byte[] content : files) {
            // One temporary file is made for each byte array in the app's files dir, with the
            // suffix deciding its type. Each becomes a LocalMedia with that path and duration,
            // added in input order, and no byte arrays give an empty list.
            File f = File.createTempFile("pick", suffix, RuntimeEnvironment.getApplication().getFilesDir());
            Files.write(f.toPath(), content);
            list.add(new LocalMedia(f.getPath(), duration, 0));
        }
        return new Intent().putParcelableArrayListExtra("picture_selector_result", list);
    }

    private static byte[] get(String url) throws IOException {
        // The whole response body is read into memory, and the stream is closed even when reading
        // fails.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
