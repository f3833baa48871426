package com.example.kstxservice.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kstxservice.AppTestBase;
import com.example.kstxservice.dialog.MainTableDialog;
import android.support.v7.widget.RecyclerView;

import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.ui.AddPhotoActivity;
import com.example.kstxservice.ui.BuyVipActivity;
import com.example.kstxservice.ui.CreateAndEditMyPhotoActivity;
import com.example.kstxservice.ui.Main20190510Activity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MyAudioAliyunPlayerActivity;
import com.example.kstxservice.ui.BookReadActivity;
import com.example.kstxservice.ui.MyBookcasesActivity;
import com.example.kstxservice.ui.OralDetailActivity;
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
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;

import stubserver.StubServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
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

/** Issue 13: photos, videos, audio and books of my own (J49-J56). */
public class MyWorksJobsTest extends AppTestBase {

    /** Opens the activity the app started last, checking its class. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T openNext(Class<T> cls) {
        Intent next = nextStarted();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return open(cls, next);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void save(Activity a) {
        ((MyTopBar) a.findViewById(R.id.topBar)).getRight_ll().performClick();
    }

    /** Clicks the first visible view under root whose text is exactly the given one, or its clickable parent. */
    private static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view with text " + text + " in " + texts(root));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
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

    /** The list row holding the given text. */
    private static View row(View root, String text) {
        View v = find(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The content of the popup shown last, laid out so that its list rows exist. */
    private static View popup() {
        View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        return v;
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The "+" menu of the main screen, as its buttons jump (10 albums, 8 videos, 9 audio). */
    private static void plusMenu(int jumpType) {
        Main20190510Activity main = open(Main20190510Activity.class);
        MainTableDialog.onClickButton(MainTableDialog.getButton("", 0, jumpType), main);
    }

    @Test
    public void j49_createRenameDeleteAlbum() throws Exception {
        UserEntity user = loginAs("13900000049");
        plusMenu(10);
        MyPhotoRecyListActivity albums = openNext(MyPhotoRecyListActivity.class);
        CreateAndEditMyPhotoActivity create = openNext(CreateAndEditMyPhotoActivity.class);
        save(create);
        assertEquals("请填写不超过40字的标题", toast());
        type(create, R.id.title_et, "毕业旅行");
        save(create);
        waitUntil(create::isFinishing);
        Intent add = nextStarted();
        assertEquals(AddPhotoActivity.class.getName(), add.getComponent().getClassName());
        waitForText(albums, "毕业旅行");

        clickText(root(albums), "毕业旅行");
        MyPhotoRecyContentActivity content = openNext(MyPhotoRecyContentActivity.class);
        save(content);
        clickText(popup(), "编辑");
        CreateAndEditMyPhotoActivity edit = openNext(CreateAndEditMyPhotoActivity.class);
        type(edit, R.id.title_et, "毕业旅行2019");
        save(edit);
        waitUntil(edit::isFinishing);
        waitForText(albums, "毕业旅行2019");
        waitForText(content, "毕业旅行2019");

        row(root(albums), "毕业旅行2019").findViewById(R.id.more_action).performClick();
        clickText(popup(), "删除");
        clickText(dialog(), "确定");
        waitUntil(() -> !texts(albums).contains("毕业旅行2019"));
        assertEquals("[]", post("/appusergalary/usergalary", "account_id", user.getSys_account_id()).getString("data"));
    }

    @Test
    public void j50_browseAndSearchAlbums() throws Exception {
        UserEntity user = loginAs("13900000050");
        for (String title : new String[]{"春游相册", "秋游相册"}) {
            post("/appusergalary/createGalary", "sys_account_id", user.getSys_account_id(), "galary_title", title, "shared_flg", "0");
        }
        plusMenu(10);
        MyPhotoRecyListActivity albums = openNext(MyPhotoRecyListActivity.class);
        assertEquals(CreateAndEditMyPhotoActivity.class.getName(), nextStarted().getComponent().getClassName());
        ((PullLoadMoreRecyclerView) albums.findViewById(R.id.recyclerView)).refresh();
        waitForText(albums, "春游相册");
        assertTrue(texts(albums).contains("秋游相册"));

        save(albums);
        MyPhotoSearchActivity search = openNext(MyPhotoSearchActivity.class);
        search.findViewById(R.id.search_tv).performClick();
        assertEquals("请输入搜索内容", toast());
        type(search, R.id.search_title, "秋游");
        search.findViewById(R.id.search_tv).performClick();
        waitForText(search, "秋游相册");
        assertFalse(texts(search).contains("春游相册"));

        row(root(search), "秋游相册").findViewById(R.id.more_action).performClick();
        clickText(popup(), "删除");
        clickText(dialog(), "确定");
        waitUntil(() -> !texts(search).contains("秋游相册") && !texts(albums).contains("秋游相册"));
        assertTrue(texts(albums).contains("春游相册"));
    }

    @Test
    public void j51_addPhotosToAlbum() throws Exception {
        UserEntity user = loginAs("13900000051");
        String gid = post("/appusergalary/createGalary", "sys_account_id", user.getSys_account_id(), "galary_title", "海边")
                .getJSONObject("data").getString("galary_id");
        MyPhotoRecyContentActivity content = openAlbum("海边");
        content.findViewById(R.id.add).performClick();
        AddPhotoActivity add = openNext(AddPhotoActivity.class);
        ShadowActivity.IntentForResult picker = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(188, picker.requestCode);
        save(add);
        assertEquals("请添加图片", toast());
        add.findViewById(R.id.title_master_map).performClick();
        clickText(dialog(), "开通VIP");
        assertEquals(BuyVipActivity.class.getName(), nextStarted().getComponent().getClassName());

        byte[][] pictures = {"sunset picture".getBytes(), "beach picture".getBytes()};
        shadowOf(add).receiveResult(picker.intent, Activity.RESULT_OK, picked(pictures));
        type(add, R.id.desc, "海边日落");
        save(add);
        waitUntil(add::isFinishing);
        waitForText(content, "2张");

        JSONArray items = items(gid);
        assertEquals(2, items.size());
        for (int i = 0; i < 2; i++) {
            assertEquals("海边日落", items.getJSONObject(i).getString("galary_item_title"));
            assertArrayEquals(pictures[i], get(MyApplication.getInstance().getQiNiuDamainStr() + items.getJSONObject(i).getString("galary_item_content")));
        }
    }

    @Test
    public void j52_managePhotosInAlbum() throws Exception {
        UserEntity user = loginAs("13900000052");
        String gid = post("/appusergalary/createGalary", "sys_account_id", user.getSys_account_id(), "galary_title", "家人")
                .getJSONObject("data").getString("galary_id");
        post("/appusergalary/insertGalaryItem", "sys_account_id", user.getSys_account_id(), "galary_id", gid,
                "galary_item_content", "FsOne,FsTwo", "img_size", "0.1,0.1");
        MyPhotoRecyContentActivity content = openAlbum("家人");
        RecyclerView grid = content.findViewById(R.id.recyclerView);
        waitUntil(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).findViewById(R.id.title_icon).performClick();
        MyPhotoContentEditActivity edit = openNext(MyPhotoContentEditActivity.class);
        waitUntil(() -> ((PullLoadMoreRecyclerView) edit.findViewById(R.id.recycler_photo)).getRecyclerView().getChildCount() == 2);

        type(edit, R.id.desc, "外婆");
        edit.findViewById(R.id.save).performClick();
        waitUntil(() -> "外婆".equals(items(gid).getJSONObject(0).getString("galary_item_title")));
        edit.findViewById(R.id.down_panles).performClick();
        waitUntil(() -> "FsTwo".equals(items(gid).getJSONObject(0).getString("galary_item_content")));
        assertEquals("FsOne", items(gid).getJSONObject(1).getString("galary_item_content"));
        assertEquals("外婆", items(gid).getJSONObject(1).getString("galary_item_title"));

        edit.findViewById(R.id.set_cover).performClick();
        waitUntil(() -> "FsOne".equals(album(gid).getString("upload_file_path")));
        edit.findViewById(R.id.delete_panles).performClick();
        clickText(dialog(), "确定");
        waitForText(content, "1张");
        assertEquals(1, items(gid).size());

        save(edit);
        assertEquals(PhotoAlbumDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void j53_uploadPlayAndDeleteMyVideo() throws Exception {
        UserEntity user = loginAs("13900000053");
        plusMenu(8);
        MyVideoRecyListActivity videos = openNext(MyVideoRecyListActivity.class);
        VideoAddEditActivity create = openNext(VideoAddEditActivity.class);
        save(create);
        assertEquals("请先选择文件", toast());
        create.findViewById(R.id.select_file).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(create).getNextStartedActivityForResult();
        byte[] video = "a short family video".getBytes();
        shadowOf(create).receiveResult(picker.intent, Activity.RESULT_OK, picked(".mp4", 60000, video));
        type(create, R.id.title_et, "外公的生日");
        save(create);
        waitUntil(create::isFinishing);

        UploadManagerActivity upload = openNext(UploadManagerActivity.class);
        waitUntil(() -> "上传完成".equals(toast()));
        waitForText(videos, "外公的生日");
        JSONObject stored = post("/appuservideo/uservideo", "account_id", user.getSys_account_id(), "type", "1").getJSONArray("data").getJSONObject(0);
        assertEquals("1", stored.getString("video_status"));
        String object = "vod/" + stored.getString("temporary_UUID") + ".mp4";
        assertArrayEquals(video, get("http://www.media-service.example/" + object));

        clickText(root(videos), "外公的生日");
        assertEquals(MyVideoAliyunPlayerActivity.class.getName(), nextStarted().getComponent().getClassName());
        row(root(videos), "外公的生日").findViewById(R.id.more_action).performClick();
        clickText(popup(), "删除");
        clickText(dialog(), "确定");
        waitUntil(() -> !texts(videos).contains("外公的生日"));
        assertEquals(0, post("/appuservideo/uservideo", "account_id", user.getSys_account_id()).getJSONArray("data").size());
    }

    @Test
    public void j54_uploadSearchAndPlayMyAudio() throws Exception {
        UserEntity user = loginAs("13900000054");
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        post("/appuservideo/STSToken", "type", "1", "sys_account_id", user.getSys_account_id(), "upload_type", "2", "video_desc", "老家的雨声");
        plusMenu(9);
        MyAudioRecyListActivity audios = openNext(MyAudioRecyListActivity.class);
        VideoAddEditActivity create = openNext(VideoAddEditActivity.class);
        create.findViewById(R.id.select_file).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(create).getNextStartedActivityForResult();
        shadowOf(create).receiveResult(picker.intent, Activity.RESULT_OK, picked(".mp3", 30000, "a song".getBytes()));
        type(create, R.id.title_et, "外婆的生日歌");
        save(create);
        waitUntil(create::isFinishing);
        openNext(UploadManagerActivity.class);
        waitUntil(() -> "上传完成".equals(toast()));
        waitForText(audios, "外婆的生日歌");
        assertEquals("2", post("/appuservideo/uservideo", "account_id", user.getSys_account_id(), "video_desc", "外婆的生日歌")
                .getJSONArray("data").getJSONObject(0).getString("upload_type"));

        save(audios);
        MyAudioSearchActivity search = openNext(MyAudioSearchActivity.class);
        type(search, R.id.search_title, "生日");
        search.findViewById(R.id.search_tv).performClick();
        waitForText(search, "外婆的生日歌");
        assertFalse(texts(search).contains("老家的雨声"));
        clickText(root(search), "外婆的生日歌");
        assertEquals(MyAudioAliyunPlayerActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void j55_bookshelfDeleteAndUncollect() throws Exception {
        UserEntity user = loginAs("13900000055");
        String mine = madeOnPcSite("ebook", "ebook_title", "家族往事", "account_id", user.getSys_account_id());
        String other = madeOnPcSite("ebook", "ebook_title", "乡村记忆", "account_id", "someone-else");
        post("/appusercollect/collectBook", "event_id", other, "sys_account_id", user.getSys_account_id(), "type", "3");
        Main20190510Activity main = open(Main20190510Activity.class);
        main.findViewById(R.id.tab_mine).performClick();
        waitForText(main, "我的主页");
        RecyclerView menu = (RecyclerView) row(root(main), "我的主页").getParent();
        waitUntil(() -> texts(main).contains("我的书架") || scrolled(menu));
        clickText(root(main), "我的书架");
        MyBookcasesActivity shelf = openNext(MyBookcasesActivity.class);
        waitForText(shelf, "家族往事");
        assertTrue(texts(shelf).containsAll(java.util.Arrays.asList("我的作品(1)", "我的收藏(1)", "乡村记忆")));

        save(shelf);
        clickText(popup(), "取消收藏");
        MyBookcasesManagerActivity uncollect = openNext(MyBookcasesManagerActivity.class);
        uncollect.findViewById(R.id.delelte).performClick();
        assertEquals("请先选中书籍", toast());
        uncollect.findViewById(R.id.is_select_all).performClick();
        uncollect.findViewById(R.id.delelte).performClick();
        clickText(dialog(), "确定");
        waitUntil(uncollect::isFinishing);
        save(shelf);
        clickText(popup(), "删除作品");
        MyBookcasesManagerActivity delete = openNext(MyBookcasesManagerActivity.class);
        delete.findViewById(R.id.is_select_all).performClick();
        delete.findViewById(R.id.delelte).performClick();
        clickText(dialog(), "确定");
        waitUntil(delete::isFinishing);
        JSONObject shelfData = post("/appuserbook/userbook", "account_id", user.getSys_account_id()).getJSONObject("data");
        assertEquals("[]", shelfData.getString("userCreateBook"));
        assertEquals("[]", shelfData.getString("userCollectBook"));
        assertEquals(mine, null, post("/appbook/selectBookMessageByEbookId", "ebook_id", mine).get("data"));
    }

    /** The legacy list has no starter and cannot parse /appuserbook/userbook's shelf object; its item click is opened here. */
    @Test
    public void j56_oralHistoryDetail() throws Exception {
        UserEntity user = loginAs("13900000056");
        String id = madeOnPcSite("ebook", "ebook_title", "口述往事", "account_id", user.getSys_account_id(),
                "author", "张三", "ebook_desc", "祖父讲的故事");
        Intent click = new Intent(RuntimeEnvironment.getApplication(), OralDetailActivity.class)
                .putExtra("title", "口述往事").putExtra("ebook_id", id);
        OralDetailActivity detail = open(OralDetailActivity.class, click);
        waitForText(detail, "作者：张三");
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList("口述往事", "祖父讲的故事")));
        detail.findViewById(R.id.read_btn).performClick();
        Intent read = nextStarted();
        assertEquals(BookReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(id, read.getStringExtra("id"));
    }

    /** Scrolls the list on by a screen part; false, so that a wait goes on. */
    private static boolean scrolled(RecyclerView list) {
        list.scrollBy(0, 200);
        return false;
    }

    /** A record made outside the app (books come from the PC site), put straight into the stand-in's store. */
    private static String madeOnPcSite(String coll, String... fields) throws Exception {
        Field running = StubServer.class.getDeclaredField("running"), backend = StubServer.class.getDeclaredField("backend");
        running.setAccessible(true);
        backend.setAccessible(true);
        Object b = backend.get(running.get(null));
        Method insert = b.getClass().getDeclaredMethod("insert", String.class, JSONObject.class);
        insert.setAccessible(true);
        JSONObject r = new JSONObject(true);
        for (int i = 0; i + 1 < fields.length; i += 2) r.put(fields[i], fields[i + 1]);
        return ((JSONObject) insert.invoke(b, coll, r)).getString(coll + "_id");
    }

    /** The album's items at the stand-in, in their order. */
    private static JSONArray items(String gid) {
        return content(gid).getJSONArray("galaryItem");
    }

    private static JSONObject album(String gid) {
        return content(gid).getJSONObject("galary");
    }

    private static JSONObject content(String gid) {
        try {
            return post("/appgalary/galaryContent", "galary_id", gid).getJSONObject("data");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens one of my albums from the "+" menu's album list. */
    private static MyPhotoRecyContentActivity openAlbum(String title) {
        plusMenu(10);
        MyPhotoRecyListActivity albums = openNext(MyPhotoRecyListActivity.class);
        nextStarted();
        ((PullLoadMoreRecyclerView) albums.findViewById(R.id.recyclerView)).refresh();
        waitForText(albums, title);
        clickText(root(albums), title);
        return openNext(MyPhotoRecyContentActivity.class);
    }

    /** What the picker hands back for pictures of the app's files dir (small ones come back uncompressed). */
    private static Intent picked(byte[]... files) throws IOException {
        Intent result = picked(".jpg", 0, files);
        for (LocalMedia m : result.<LocalMedia>getParcelableArrayListExtra("picture_selector_result")) m.setCompressPath(m.getPath());
        return result;
    }

    private static Intent picked(String suffix, long duration, byte[]... files) throws IOException {
        ArrayList<LocalMedia> list = new ArrayList<>();
        for (byte[] content : files) {
            File f = File.createTempFile("pick", suffix, RuntimeEnvironment.getApplication().getFilesDir());
            Files.write(f.toPath(), content);
            list.add(new LocalMedia(f.getPath(), duration, 0));
        }
        return new Intent().putParcelableArrayListExtra("picture_selector_result", list);
    }

    private static byte[] get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
