/*
 * Creates a story, an album with two photos and a video through post requests, then starts each
 * matching detail activity with the extras it reads and checks that the stored text or item count
 * appears on screen. Each test takes the new item's id from the reply's data object, and the key
 * differs per endpoint: timeline_event_id, galary_id or event_id.
 */
package com.example.kstxservice;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.ui.MyVideoAliyunPlayerActivity;
import com.example.kstxservice.ui.PhotoAlbumDetailActivity;
import com.example.kstxservice.ui.StoryDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Detail screens written for the first commit's callers open as those callers start them and show the item. */
public class DetailScreensTest extends AppTestBase {

    @Test
    public void storyDetailShowsTheStoredTitleAndText() throws Exception {
        // The id from data.timeline_event_id is the only extra passed as story_id, so the title
        // and description waited for below reach the screen through a lookup by that id, not
        // through the intent.
        String id = post("/appStory/insertUserStory", "timeline_event_title", "外婆的菜园", "sys_account_id", "1",
                "shared_flg", "1", "timeline_event_desc", "园里种满了豆角").getJSONObject("data").getString("timeline_event_id");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryDetailActivity.class);
        intent.putExtra("story_id", id);
        StoryDetailActivity detail = open(StoryDetailActivity.class, intent);
        waitForText(detail, "外婆的菜园");
        waitForText(detail, "园里种满了豆角");
    }

    @Test
    public void albumDetailShowsTheAlbumAndItsPhotos() throws Exception {
        String me = signedInId("13800000071");
        String gid = post("/appusergalary/createGalary", "sys_account_id", me, "galary_title", "全家福", "galary_desc", "二〇一九年春节")
                .getJSONObject("data").getString("galary_id");
        // One insert names two comma-separated image keys with two matching sizes, which is why
        // the list below is expected to hold exactly two items.
        post("/appusergalary/insertGalaryItem", "sys_account_id", me, "galary_id", gid,
                "galary_item_content", "FsOne,FsTwo", "img_size", "0.1,0.1", "galary_item_title", "在老屋前");
        // Only the gallery id is set on the parcelled entity and only the title goes in as an
        // extra, so the description checked below has to come from the album fetched by that id.
        PhotosHistorieseEntity album = new PhotosHistorieseEntity();
        album.setGalary_id(gid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoAlbumDetailActivity.class);
        intent.putExtra("title", "全家福");
        Bundle bundle = new Bundle();
        bundle.putParcelable("PhotosHistorieseEntity", album);
        intent.putExtras(bundle);
        intent.putExtra("ispublic", true);
        PhotoAlbumDetailActivity detail = open(PhotoAlbumDetailActivity.class, intent);
        waitForText(detail, "二〇一九年春节");
        android.support.v7.widget.RecyclerView photos = detail.findViewById(com.example.kstxservice.ui.R.id.recyclerView);
        // The condition reads the adapter's count on each check and holds once both photos from
        // the single insert are bound.
        waitUntil(() -> photos.getAdapter().getItemCount() == 2);
    }

    @Test
    public void videoPlayerShowsTheVideoItIsGiven() throws Exception {
        String id = post("/appuservideo/STSToken", "type", "1", "sys_account_id", signedInId("13800000072"),
                "video_desc", "龙舟比赛", "upload_type", "1", "shared_flg", "1").getJSONObject("data").getString("event_id");
        // The video is read back through findUserVideoInFo and parsed by fastjson into a
        // VideoEntity, so the player gets the entity in the server's own shape, with its
        // video_desc reused as the title extra.
        VideoEntity video = JSON.parseObject(post("/appuservideo/findUserVideoInFo", "video_id", id).getString("data"), VideoEntity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyVideoAliyunPlayerActivity.class);
        intent.putExtra("data", video);
        intent.putExtra("title", video.getVideo_desc());
        intent.putExtra("ispublic", true);
        MyVideoAliyunPlayerActivity player = open(MyVideoAliyunPlayerActivity.class, intent);
        waitForText(player, "龙舟比赛");
    }
}
