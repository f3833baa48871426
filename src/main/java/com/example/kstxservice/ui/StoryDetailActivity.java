/*
 * Loads one story by the story_id extra and shows its title, time, HTML body and a three-column
 * grid of attached images. initData first shows the title extra. executeMoreMethod then fetches
 * the story through the static getStory, whose OnStory callback stores it in storyEntity and calls
 * setStory to fill the views. getStory reads story_id from whichever BaseAppCompatActivity it is
 * given and takes that caller's failure text and callback.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.common.ImgRecyListAdapter;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.share.ShareUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 文章详情：按 story_id 取文章（协议、帮助文档等页面也是文章），显示标题、时间、正文和图片。
 */
public class StoryDetailActivity extends BaseWithShareAppCompatActivity {
    private MyTopBar topBar;
    private TextView story_title;
    private TextView story_time;
    private TextView story_content;
    private RecyclerView img_recycler;
    /**
     * setStory clears and refills this same list, then notifies the adapter it was given to in
     * initData.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * Null until the fetch succeeds; the share button and the top bar's right button both check it
     * before use.
     */
    private StoryEntity storyEntity;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_story_detail);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        story_title = findViewById(R.id.story_title);
        story_time = findViewById(R.id.story_time);
        story_content = findViewById(R.id.story_content);
        img_recycler = findViewById(R.id.img_recycler);
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (storyEntity != null)
                    ShareUtils.shareStroy(shareBeanParent, storyEntity);
            }
        });
        findViewById(R.id.all_comments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getMyContext(), StoryCommentsActivity.class);
                // Uses the story_id extra, not storyEntity, so the comments page opens even before
                // the story has loaded.
                intent.putExtra("story_id", getMyIntent().getStringExtra("story_id"));
                myStartActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        topBar.setTitle(StrUtil.getEmptyStrByNoChar(getMyIntent().getStringExtra("title")));
        topBar.setRightTitleStr("评论");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                // While the story is not loaded, the account id passed on is null.
                LikeCommentsRewardActivity.jumpPage(getMyContext(), getMyIntent().getStringExtra("story_id"), LikeCommentsRewardActivity.TYPE_STORY, null,
                        storyEntity == null ? null : storyEntity.getAccount_id());
            }
        });
        story_title.setText(StrUtil.getEmptyStrByNoChar(getMyIntent().getStringExtra("title")));
        img_recycler.setLayoutManager(new GridLayoutManager(this, 3));
        img_recycler.setAdapter(new ImgRecyListAdapter(this, imgList));
    }

    @Override
    protected void executeMoreMethod() {
        // The failure text goes to getStory, which hands it to the request for its error display.
        getStory(this, "获取文章失败", new OnStory() {
            @Override
            public void show(StoryEntity story) {
                storyEntity = story;
                setStory();
            }
        });
    }

    /** What a fetched story is handed to. */
    interface OnStory {
        void show(StoryEntity story);
    }

    /** Fetches the story that the activity's story_id extra names and hands it on; says so when there is none. */
    static void getStory(final BaseAppCompatActivity activity, String failMsg, final OnStory onStory) {
        String story_id = activity.getMyIntent().getStringExtra("story_id");
        // Without a story_id no request is made, only a toast is shown, and onStory is never
        // called.
        if (StrUtil.isEmpty(story_id)) {
            activity.showToastShortTime("数据有误，无法查看");
            return;
        }
        // The story id goes to the server as timeline_event_id, together with the current user's
        // id.
        new MyRequest("http://www.story-app.example/appStory/selectStoryContent", HttpMethod.POST, activity)
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg(failMsg)
                .addStringParameter("timeline_event_id", story_id)
                .addStringParameter("sys_account_id", activity.getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        StoryEntity entity = null;
                        // entity stays null unless result is true, so a false result and data that
                        // parses to null both end in the no-data toast; onStory receives only a
                        // non-null entity.
                        if (jsonObject.getBooleanValue("result")) {
                            entity = JSON.parseObject(jsonObject.getString("data"), StoryEntity.class);
                        }
                        if (entity == null) {
                            activity.showToastShortTime("暂无数据");
                        } else {
                            onStory.show(entity);
                        }
                    }
                });
    }

    private void setStory() {
        // The server title replaces the extra's title in both the page and the top bar only when
        // it is not empty.
        if (!StrUtil.isEmpty(storyEntity.getTimeline_event_title())) {
            story_title.setText(storyEntity.getTimeline_event_title());
            topBar.setTitle(storyEntity.getTimeline_event_title());
        }
        story_time.setText(StrUtil.getEmptyStrByNoChar(storyEntity.getTimeline_event_time()));
        String desc = StrUtil.getEmptyStrByNoChar(storyEntity.getTimeline_event_desc());
        // The description is parsed as HTML, so tags in it render as formatting rather than as
        // text.
        story_content.setText(Html.fromHtml(desc));
        imgList.clear();
        // Attachments come as one comma-separated string: "a.jpg,b.jpg" gives two grid cells. An
        // empty value leaves the grid empty because the list was cleared just before.
        if (!StrUtil.isEmpty(storyEntity.getTimeline_attach_url())) {
            imgList.addAll(Arrays.asList(storyEntity.getTimeline_attach_url().split(",")));
        }
        // The list is cleared first, so a repeated load replaces the images instead of appending
        // to them.
        img_recycler.getAdapter().notifyDataSetChanged();
    }
}
