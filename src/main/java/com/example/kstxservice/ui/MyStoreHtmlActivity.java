/*
 * Shows one story as an HTML page built from the entity fetched through
 * StoryDetailActivity.getStory. An edit button appears only when the opening intent sets both
 * isEdit and canEdit. initData reads the intent flags and wires the top bar. executeMoreMethod
 * triggers the first getData, and a story broadcast carrying isEdit for the same timeline event id
 * triggers it again. The fetched entity is kept in storyEntity, which getHtml and goEdit both
 * read, so editing before the first fetch returns is refused with a toast. isMember decides which
 * editing screen receives the story.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;

/**
 * 我的记事的网页详情：在 MyWebView 中显示记事，canEdit 时可进入编辑。
 */
public class MyStoreHtmlActivity extends BaseAppCompatActivity {
    //记事页面共用的添加模式
    public static String addModel;

    private MyTopBar topBar;
    private MyWebView story_html;
    private StoryEntity storyEntity;
    private boolean canEdit;
    private boolean isMember;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_store_html);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        story_html = findViewById(R.id.story_html);
    }

    @Override
    protected void initData() {
        // Both extras must be true, and each defaults to false when absent, which hides the 编辑
        // button.
        canEdit = getMyIntent().getBooleanExtra("isEdit", false) && getMyIntent().getBooleanExtra("canEdit", false);
        isMember = getMyIntent().getBooleanExtra("isMember", false);
        topBar.setTitle(StrUtil.getEmptyStrByNoChar(getMyIntent().getStringExtra("title")));
        topBar.setRightLayoutVisibility(canEdit ? View.VISIBLE : View.GONE);
        topBar.setRightTitleStr("编辑");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                goEdit();
            }
        });
    }

    @Override
    protected void registerBroadCast() {
        addAutoIntentFilterAction("story_broadcast_intentfilter");
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                StoryEntity entity = intent.getParcelableExtra("data");
                // Reloads only for edits of the story currently shown. storyEntity is null until
                // the first fetch succeeds, so broadcasts that arrive earlier are ignored. The
                // shown id goes through getEmptyStrByNoChar before it is compared.
                if (intent.getBooleanExtra("isEdit", false) && entity != null && storyEntity != null
                        && StrUtil.getEmptyStrByNoChar(storyEntity.getTimeline_event_id()).equals(entity.getTimeline_event_id())) {
                    getData();
                }
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        getData();
    }

    private void getData() {
        StoryDetailActivity.getStory(this, "获取记事失败", new StoryDetailActivity.OnStory() {
            @Override
            public void show(StoryEntity story) {
                storyEntity = story;
                // The fetched title replaces the title that initData took from the intent.
                topBar.setTitle(StrUtil.getEmptyStrByNoChar(storyEntity.getTimeline_event_title()));
                // The page is loaded straight from the string built by getHtml, with null as both
                // the base URL and the history URL.
                story_html.loadDataWithBaseURL(null, getHtml(), "text/html", "utf-8", null);
            }
        });
    }

    /**
     * Builds the title as an h3, then the time and location on one grey line separated by a space,
     * then the description. Each entry of the comma-separated attachment field becomes one
     * full-width image whose source is resolved through getQiNiuUrl.
     */
    private String getHtml() {
        StringBuilder sb = new StringBuilder("<html><body>");
        sb.append("<h3>").append(StrUtil.getEmptyStrByNoChar(storyEntity.getTimeline_event_title())).append("</h3>");
        sb.append("<p style=\"color:#999999\">").append(StrUtil.getEmptyStrByNoChar(storyEntity.getTimeline_event_time()))
                .append(" ").append(StrUtil.getEmptyStrByNoChar(storyEntity.getTimeline_event_location())).append("</p>");
        sb.append("<div>").append(StrUtil.getEmptyStrByNoChar(storyEntity.getTimeline_event_desc())).append("</div>");
        // For example, an attachment field of "a.jpg,b.jpg" yields two img tags in that order,
        // while an empty field yields none.
        if (!StrUtil.isEmpty(storyEntity.getTimeline_attach_url())) {
            for (String img : storyEntity.getTimeline_attach_url().split(",")) {
                sb.append("<img style=\"width:100%\" src=\"").append(getQiNiuUrl(img)).append("\"/>");
            }
        }
        return sb.append("</body></html>").toString();
    }

    private void goEdit() {
        if (storyEntity == null) {
            showToastShortTime("数据有误，无法编辑");
            return;
        }
        Intent intent;
        // Member stories go to MemberStoryAddctivity with the whole entity, plus the account,
        // timeline and family tree ids passed through from this screen's own intent. Other stories
        // go to CreateAndEditStoryActivity with the event id, the entity and canEdit.
        if (isMember) {
            intent = new Intent(this, MemberStoryAddctivity.class);
            intent.putExtra("story", storyEntity);
            intent.putExtra("title", "记事编辑");
            intent.putExtra("info_account_id", getMyIntent().getStringExtra("info_account_id"));
            intent.putExtra("info_timeline_id", getMyIntent().getStringExtra("info_timeline_id"));
            intent.putExtra("family_tree_id", getMyIntent().getStringExtra("family_tree_id"));
        } else {
            intent = new Intent(this, CreateAndEditStoryActivity.class);
            intent.putExtra("title", "编辑记事");
            intent.putExtra("story_id", storyEntity.getTimeline_event_id());
            intent.putExtra("data", storyEntity);
            intent.putExtra("canEdit", true);
        }
        // Both target screens receive isEdit=true.
        intent.putExtra("isEdit", true);
        myStartActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the web view's own history. Only when the web view cannot go back does
        // the key reach the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && story_html.canGoBack()) {
            story_html.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
