/*
 * Lists the signed-in user's stories ("记事") and short talks ("说说"). It shows entries saved only in
 * the local database ahead of pages fetched from the server, and `storyList` is the single list
 * behind the adapter. Four intent flags switch the screen between normal browsing, where tapping
 * an entry opens its editor or detail page, and selection modes, where tapping an entry broadcasts
 * it back to the caller and finishes. Paging is tracked in `limitStart`, and a refresh resets the
 * list. A broadcast receiver keeps rows in step with edits made on other screens, matching server
 * entries by `timeline_event_id` and local-only entries by `UUID_DB`.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.MyStoryListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.dbhelper.StoryDBHelper;
import com.example.kstxservice.entity.CorrelationServiceTypeEnum;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.helper.TopicPageJumpHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.CallBackObjectI;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.GuideView;
import com.example.kstxservice.viewutils.GuideViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 我的故事列表
 */
public class MyStoryListActivity extends BaseAppCompatActivity {

    private ImageButton add;
    /**
     * Pull-to-refresh list; its refresh and load-more callbacks both go through getStory.
     */
    private PullLoadMoreRecyclerView recycler;
    private MyTopBar topBar;
    private boolean is_history_museum_select = false;//是否是通过历史馆跳进来选择故事

    private boolean is_txsg_events_works_select = false;//是否是通过添加时光记事跳进来选择记事

    private boolean is_topic_events_add_works = false;//是否是通过添加话题事件中跳进来添加故事到活动中

    private boolean is_label_select = false;//是否是通过标签跳进来选择故事

    /**
     * Shared with the adapter by reference: every mutation here is followed by a matching adapter
     * notify call so positions stay consistent.
     */
    private List<StoryEntity> storyList;
    private MyStoryListAdapter adapter;
    /**
     * Server offset for the next load-more page. It counts only server items loaded so far, not
     * the local database entries placed at the head of the list.
     */
    private int limitStart = 0;
    /**
     * Panel passed in only in history-museum selection mode; it is forwarded to the search and
     * create pages.
     */
    private HistoryMuseumPanelsEntity historyMuseumPanelsEntity;

    /**
     * Local store for stories not yet synced to the server; opened in initData and closed in
     * onDestroy.
     */
    private StoryDBHelper storyDBHelper;

    /**
     * Read from the intent and used only when `need_to_createpage` is set: 11 opens the talk
     * editor, anything else opens the story editor.
     */
    private int auto_create_type = 0;

    /**
     * Mode codes for deleteStory: `delete_db` removes a local-only entry without any network call,
     * and `delete_server` asks the server first.
     */
    private int delete_db = 1, delete_server = 2;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_story_list);
    }

    @Override
    protected void initView() {
        recycler = findViewById(R.id.story_list);
        topBar = findViewById(R.id.topBar);
        add = findViewById(R.id.add);
    }

    @Override
    protected void initData() {
        // The helper and the list must exist before setAdapter runs, because setAdapter reads the
        // database straight into `storyList`.
        storyDBHelper = new StoryDBHelper(getMyContext());
        storyList = new ArrayList<>();
        String title = getIntent().getStringExtra("title");
        // Uses the caller's title, or "我的记事" when the extra is missing or empty.
        topBar.setTitle(StrUtil.isEmpty(title) ? "我的记事" : title);
        topBar.setRightImgBgResourceIDSecondSize(R.drawable.home_search_72);

        is_history_museum_select = getMyIntent().getBooleanExtra("is_history_museum_select", false);
        // The intent key here is `is_txsg_events_add_works`, which differs from the field name;
        // callers must use this key.
        is_txsg_events_works_select = getMyIntent().getBooleanExtra("is_txsg_events_add_works", false);
        is_topic_events_add_works = getMyIntent().getBooleanExtra("is_topic_events_add_works", false);
        is_label_select = getMyIntent().getBooleanExtra("is_label_select", false);

        auto_create_type = getMyIntent().getIntExtra("auto_create_type", 0);

        if (is_history_museum_select) {
            // In history-museum mode the raw title extra overrides the default set above, even
            // when it is empty.
            topBar.setTitle(getIntent().getStringExtra("title"));
            historyMuseumPanelsEntity = getIntent().getParcelableExtra("HistoryMuseumPanelsEntity");
        }
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                // The search page gets the same mode flags, re-read from the intent, plus the
                // panel and `type`, so a pick made there behaves like one made here.
                Intent intent = new Intent(getMyContext(), MyStorySearchActivity.class);
                intent.putExtra("is_history_museum_select", getMyIntent().getBooleanExtra("is_history_museum_select", false));
                intent.putExtra("is_txsg_events_add_works", getMyIntent().getBooleanExtra("is_txsg_events_add_works", false));
                intent.putExtra("is_topic_events_add_works", getMyIntent().getBooleanExtra("is_topic_events_add_works", false));
                intent.putExtra("is_label_select", getMyIntent().getBooleanExtra("is_label_select", false));
                intent.putExtra("HistoryMuseumPanelsEntity", historyMuseumPanelsEntity);
                intent.putExtra("type", getMyIntent().getIntExtra("type", 0));
                myStartActivity(intent);
            }
        });
        setAdapter();
    }

    public void setAdapter() {
        // Local entries are added first so they sit above the server results, which getStory
        // appends after them.
        addDBStoryToList();

        recycler.setLinearLayout();
        recycler.getRecyclerView().setHasFixedSize(false);
        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh asks for offset 0 and replaces the list; load more appends from
                // `limitStart`.
                getStory(false);
            }

            @Override
            public void onLoadMore() {
                getStory(true);
            }
        });
        adapter = new MyStoryListAdapter(MyStoryListActivity.this, storyList);
        // Any selection mode shows the adapter's select action on each row.
        if (is_history_museum_select || is_txsg_events_works_select || is_topic_events_add_works || is_label_select)
            adapter.setShowSelectAction(true);
        adapter.setRecyclerViewItemClickL(new RecyclerViewItemAndChildClickL() {
            @Override
            public void onItemClick(View view, int postion, int close_or_open, Object o) {
                StoryEntity entity = (StoryEntity) o;
                // History-museum mode: tapping a talk does nothing. Any other entry is broadcast
                // with the caller's `type` extra, and the screen closes without asking for
                // confirmation.
                if (is_history_museum_select) {
                    if (entity.getTypeInt() != StoryEntity.type_talk) {
                        Intent intent = new Intent();
                        intent.putExtra("data", entity);
                        intent.putExtra("type", getIntent().getIntExtra("type", 0));
                        intent.setAction("story_broadcast_intentfilter");
                        sendMyBroadCast(intent);
                        myFinish();
                    }
                } else if (is_txsg_events_works_select) {//通过添加时光活动选择作品过来
                    // The other selection modes ask for confirmation first, then broadcast the
                    // entry with a mode-specific action and finish.
                    ConnectSetDialog.showCustom(MyStoryListActivity.this, "温馨提示", "是否确认添加该作品？", "确定", new DialogCallBackAbstract() {
                        @Override
                        public void onClick(AlertDialog dlg) {
                            Intent intent = new Intent();
                            intent.putExtra("data", entity);
                            intent.setAction("txsg_events_add_works_broadcast_intentfilter");
                            sendBroadcast(intent);
                            finish();
                            super.setCancelCallBack(dlg);
                        }
                    }, "取消", null);
                } else if (is_topic_events_add_works) {//通过添加话题/事件/选择作品过来
                    // Topic events accept only entries whose `shared_flg` is "1" (public), and
                    // never talks.
                    if (!("1".equals(entity.getShared_flg()))) {
                        showToastShortTime("作品必须为公开，才能参加话题");
                    } else if (entity.getTypeInt() == StoryEntity.type_talk) {
                        showToastShortTime("说说不能添加至活动");
                    } else {
                        ConnectSetDialog.showCustom(MyStoryListActivity.this, "温馨提示", "是否确认添加该作品？", "确定", new DialogCallBackAbstract() {
                            @Override
                            public void onClick(AlertDialog dlg) {
                                Intent intent = new Intent();
                                intent.putExtra("data", entity);
                                intent.setAction("topic_talk_add_works_broadcast_intentfilter");
                                sendBroadcast(intent);
                                finish();
                                super.setCancelCallBack(dlg);
                            }
                        }, "取消", null);
                    }

                } else if (is_label_select) {//通过标签页面选择作品
                    // Labels accept any entry except a talk.
                    if (entity.getTypeInt() == StoryEntity.type_talk) {
                        showToastShortTime("说说不能添加至标签");
                    } else {
                        ConnectSetDialog.showCustom(MyStoryListActivity.this, "温馨提示", "是否确认添加该作品？", "确定", new DialogCallBackAbstract() {
                            @Override
                            public void onClick(AlertDialog dlg) {
                                Intent intent = new Intent();
                                intent.putExtra("data", entity);
                                intent.setAction("label_content_add_works_broadcast_intentfilter");
                                sendBroadcast(intent);
                                finish();
                                super.setCancelCallBack(dlg);
                            }
                        }, "取消", null);
                    }

                } else {//正常操作
                    // An empty `timeline_event_id` marks an entry that exists only locally. Local
                    // stories open in the editor in edit mode, and a tap on a local talk does
                    // nothing. Server entries of any type open the talk detail page.
                    if (StrUtil.isEmpty(entity.getTimeline_event_id())) {
                        if (entity.getTypeInt() != StoryEntity.type_talk) {
                            Intent intent = new Intent(MyStoryListActivity.this, CreateAndEditStoryActivity.class);
                            intent.putExtra("title", entity.getTimeline_event_title());
                            intent.putExtra("timeline_id", entity.getTimeline_id());
                            intent.putExtra("Action", "isEdit");
                            intent.putExtra("isEdit", true);
                            intent.putExtra("canEdit", true);
                            intent.putExtra("data", entity);
                            myStartActivity(intent);
                        }
                    } else {
                        TopicPageJumpHelper.jumpTalkDetailActivity(getMyContext(), entity, false, true);
                    }
                }
            }
        });
        adapter.setMoreClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion, Object o) {
                // The "more" menu depends on where the entry lives. A local entry offers sync, a
                // server story offers settings, and any other server entry offers edit. Delete is
                // always the last item.
                StoryEntity storyEntity = (StoryEntity) o;
                if (storyEntity == null) {
                    showToastShortTime("数据有误");
                } else {
                    BottomMenuListPopupWindow bottomMenuListPopupWindow = new BottomMenuListPopupWindow();
                    List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();
                    if (StrUtil.isEmpty(storyEntity.getTimeline_event_id())) {//没有timeline_event_id，表示是在本地的
                        itemList.add(bottomMenuListPopupWindow.new BottomMenuEntity("同步记事"));
                    } else {
                        if (storyEntity.getTypeInt() == StoryEntity.type_story) {
                            itemList.add(bottomMenuListPopupWindow.new BottomMenuEntity("设置"));
                        } else {
                            itemList.add(bottomMenuListPopupWindow.new BottomMenuEntity("编辑"));
                        }
                    }
                    itemList.add(bottomMenuListPopupWindow.new BottomMenuEntity("删除", 0xfff54343));
                    bottomMenuListPopupWindow
                            .showPopupWindow(getMyContext(), getMyActivity(), itemList, new MyRecyclerViewItemClickL() {
                                @Override
                                public void onItemClick(View view, int p) {
                                    String name = itemList.get(p).getTitle();
                                    // Guards against the list being emptied, for example by a
                                    // refresh, while the menu was open.
                                    if (storyList.size() == 0) {
                                        showToastShortTime("数据有误，无法操作");
                                    } else if (name.equals("同步记事")) {
                                        goUpdateStory(postion);
                                    } else if (name.equals("设置")) {
                                        goSetPage(storyEntity);
                                    } else if (name.equals("编辑")) {
                                        TopicPageJumpHelper.jumpCreateAndEditTalkActivity(getMyContext(), storyEntity, true, true);
                                    } else if (name.equals("删除")) {
                                        ConnectSetDialog.showCustom(getMyContext(), "温馨提示", "是否确认删除？", "确定",
                                                new DialogCallBackAbstract() {
                                                    @Override
                                                    public void onClick(AlertDialog dlg) {
                                                        // The delete mode is chosen the same way as the
                                                        // menu: no server id means delete locally, otherwise
                                                        // delete through the server.
                                                        if (StrUtil.isEmpty(storyEntity.getTimeline_event_id()))
                                                            deleteStory(postion, delete_db);
                                                        else
                                                            deleteStory(postion, delete_server);
                                                        super.setCancelCallBack(dlg);
                                                    }
                                                }, "取消", null);
                                    } else {
                                        showToastShortTime("无法操作");
                                    }
                                }
                            }, null);
                }
            }
        });
        // Enables the per-row "more" button that opens the menu built above.
        adapter.setShowMoreAction(true);
        // Caps the photo thumbnails each row shows at 3.
        adapter.setPhotoMaxShowNum(3);
        recycler.setAdapter(adapter);
    }

    @Override
    protected void addLisener() {
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection modes skip the story/talk choice and go straight to creating a story.
                if (is_history_museum_select || is_txsg_events_works_select || is_topic_events_add_works || is_label_select) {
                    goToCreateStory();
                } else {
                    showSelectCreateTyepeMenu();
                }
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        // When the caller asks for it, the create page opens at once. The initial server fetch
        // below still runs, so the list is ready when the user returns.
        if (getIntent().getBooleanExtra("need_to_createpage", false)) {
            //自动跳转到创建的页面
            if (auto_create_type == 11) {
                TopicPageJumpHelper.jumpCreateAndEditTalkActivity(getMyContext(), null, false, true);
            } else {
                Intent intent = new Intent(this, CreateAndEditStoryActivity.class);
                intent.putExtra("title", "新建记事");
                intent.putExtra("isEdit", false);
                intent.putExtra("canEdit", true);
                startActivity(intent);
            }
        }
        // First load. Its success handler clears the list and re-adds the local entries, so the
        // entries added in setAdapter are not duplicated.
        getStory(false);
    }

    /**
     * Offers "记事" (story) and "说说" (talk); the talk choice opens the talk editor with no entity,
     * which means create.
     */
    private void showSelectCreateTyepeMenu() {
        BottomMenuListPopupWindow bottomMenuListPopupWindow = new BottomMenuListPopupWindow();
        List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();
        itemList.add(bottomMenuListPopupWindow.new BottomMenuEntity("记事"));
        itemList.add(bottomMenuListPopupWindow.new BottomMenuEntity("说说"));
        bottomMenuListPopupWindow.showPopupWindow(getMyContext(), getMyActivity(), itemList, new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int p) {
                String name = itemList.get(p).getTitle();
                if (name.equals("记事")) {
                    goToCreateStory();
                } else if (name.equals("说说")) {
                    TopicPageJumpHelper.jumpCreateAndEditTalkActivity(getMyContext(), null, false, true);
                }
            }
        }, null);
    }

    /**
     * The new story is bound to the current user's timeline. The history-museum panel and flag are
     * forwarded only in that mode, while the label flag is always passed.
     */
    private void goToCreateStory() {
        Intent intent = new Intent(this, CreateAndEditStoryActivity.class);
        intent.putExtra("title", "新建记事");
        intent.putExtra("isEdit", false);
        intent.putExtra("canEdit", true);
        intent.putExtra("Action", "isAdd");
        // getUser_2() is dereferenced directly, so this assumes a signed-in user.
        intent.putExtra("timeline_id", getUser_2().getTimeline_id());
        intent.putExtra("is_label_select", is_label_select);
        if (is_history_museum_select) {
            intent.putExtra("HistoryMuseumPanelsEntity", historyMuseumPanelsEntity);
            intent.putExtra("is_history_museum_select", is_history_museum_select);
        }
        myStartActivity(intent);
    }

    private void goUpdateStory(int position) {
        // Clamps the index to the last row before reading: with 3 rows and position 5 the entry at
        // index 2 is read.
        StoryEntity storyEntity = storyList.get((position > (storyList.size() - 1) ? (storyList.size() - 1) : position));
        if (storyEntity == null) {
            showToastShortTime("数据有误");
        } else if (!userIsNull(true)) {
            // Uploads the local entry's fields. `timeline_id` falls back to the user's own
            // timeline when the entry has none.
            new MyRequest("http://www.story-server.example/appStory/insertUserStory", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true).setOtherErrorShowMsg("同步失败").setProgressMsg("同步中..")
                    .addStringParameter("sys_account_id", getUserID())
                    .addStringParameter("timeline_id", StrUtil.isEmpty(storyEntity.getTimeline_id()) ?
                            getUser_2().getTimeline_id() : storyEntity.getTimeline_id())
                    .addStringParameter("timeline_event_title", storyEntity.getTimeline_event_title())
                    .addStringParameter("timeline_event_desc", storyEntity.getTimeline_event_desc())
                    .addStringParameter("timeline_event_location", storyEntity.getTimeline_event_location())
                    .addStringParameter("timeline_event_time", storyEntity.getTimeline_event_time())
                    .addStringParameter("upload_file_path", storyEntity.getUpload_file_path())
                    .addStringParameter("timeline_event_cat_title", storyEntity.getTimeline_event_cat_title())
                    .addStringParameter("shared_flg", storyEntity.getShared_flg())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            ServerResultEntity response = JSON.parseObject(result, ServerResultEntity.class);
                            showToastShortTime(response.getMessage());
                            // On success the server copy replaces the row in place and the local
                            // database row is deleted, so the entry now counts as a server entry.
                            if (response.isResult()) {
                                deleteDBStory(storyEntity);
                                StoryEntity entity = JSON.parseObject(response.getData(), StoryEntity.class);
                                storyList.set(position, entity);
                                adapter.notifyItemChanged(position);
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // On a network error the row and its database copy are left untouched,
                            // so the entry stays local and can be synced again.
                            showToastShortTime("网络有误，已保存至本地");
                        }
                    });
        }
    }

    private void deleteStory(int position, int type) {
        StoryEntity storyEntity = storyList.get((position > (storyList.size() - 1) ? (storyList.size() - 1) : position));
        if (storyEntity == null) {
            showToastShortTime("数据有误");
        } else if (!userIsNull(true)) {
            // Local delete takes effect at once: the row leaves the list, then the database, then
            // the adapter is told.
            if (type == delete_db) {
                storyList.remove(position);
                deleteDBStory(storyEntity);
                adapter.notifyItemRemoved(position);
                // Rebinds the rows that shifted up. With 5 rows and index 1 deleted, the size
                // becomes 4, so 3 rows starting at index 1 are refreshed.
                adapter.notifyItemRangeChanged(position, storyList.size() - position);
                showToastShortTime("删除成功");
            } else {
                // Server delete sends both the entry's timeline and the user's own ids; `type` is
                // fixed at "1" and no attachment URL is sent.
                new MyRequest("http://www.story-server.example/appStory/deleteStory", HttpMethod.POST, getMyActivity())
                        .setNeedProgressDialog(true).setProgressMsg("删除中..").setOtherErrorShowMsg("删除失败")
                        .addStringParameter("sys_account_id", getUserID())
                        .addStringParameter("timeline_id", StrUtil.isEmpty(storyEntity.getTimeline_id()) ?
                                getUser_2().getTimeline_id() : storyEntity.getTimeline_id())
                        .addStringParameter("info_timeline_id", getUser_2().getTimeline_id())
                        .addStringParameter("timeline_event_id", storyEntity.getTimeline_event_id())
                        .addStringParameter("family_tree_id", getUser_2().getFamily_tree_id())
                        .addStringParameter("info_account_id", getUser_2().getSys_account_id())
                        .addStringParameter("type", "1")
                        .addStringParameter("timeline_attach_url", "")
                        .execute(new InternetCallBack<String>() {
                            @Override
                            public void onSuccess(String result) {
                                ServerResultEntity entity = JSON.parseObject(result, ServerResultEntity.class);
                                showToastShortTime(entity.getMessage());
                                // The row is removed only after the server reports success; on
                                // failure the list is unchanged.
                                if (entity.isResult()) {
                                    storyList.remove(position);
                                    adapter.notifyItemRemoved(position);
                                    adapter.notifyItemRangeChanged(position, storyList.size() - position);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Only entries that carry a `UUID_DB` have a database row to remove, so server entries pass
     * through without effect.
     */
    public void deleteDBStory(StoryEntity entity) {
        if (entity != null && !StrUtil.isEmpty(entity.getUUID_DB()))
            storyDBHelper.deleteByUUID_DB(entity);
    }

    private void goSetPage(StoryEntity storyEntity) {
        // Opens the settings page for a server story, identified by its `timeline_event_id` and
        // the story service type.
        Intent intent = new Intent(getMyContext(), StroyPhotoVideoAudioSetActivity.class);
        intent.putExtra("event_type", CorrelationServiceTypeEnum.SERVICE_TYPE_STORY.getType());
        intent.putExtra("event_id", storyEntity.getTimeline_event_id());
        intent.putExtra("Action", "set");
        myStartActivity(intent);
    }

    /**
     * Fetches one page of entries. Normal mode asks for type "2", and every selection mode asks
     * for type "0", so selection modes show all entries.
     */
    public void getStory(boolean isLoadMore) {
        String type = "2";
        if (is_topic_events_add_works || is_label_select) {
            type = "0";
        }
        if (is_txsg_events_works_select) {
            type = "0";
        }
        if (is_history_museum_select) {
            type = "0";//通过历史馆跳过来选择则需要显示所有的
        }
        new MyRequest("http://www.story-server.example/appStory/getTimeEvent", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setOtherErrorShowMsg("获取失败，可下拉刷新再次获取")
                .setProgressMsg("获取数据中..")
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", isLoadMore ? String.valueOf(limitStart) : "0")
                .addStringParameter("timeline_event_title", "")
                .addStringParameter("timeline_id", getUser_2().getTimeline_id())
                .addStringParameter("type", type)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        ServerResultEntity entity = JSON.parseObject(result, ServerResultEntity.class);
                        if (entity.isResult()) {
                            List<StoryEntity> storys = JSON.parseArray(entity.getData(), StoryEntity.class);
                            if (storys != null && storys.size() > 0) {
                                // Load more appends after the current rows and advances the
                                // offset. If a refresh returned 10 and this page returns 4,
                                // `limitStart` goes from 10 to 14.
                                if (isLoadMore) {
                                    int size = storyList.size();
                                    storyList.addAll(storys);
                                    adapter.notifyItemRangeInserted(size, storys.size());
                                    limitStart = (limitStart + storys.size());
                                } else {
                                    // A refresh rebuilds the list as local entries first, then
                                    // this page, and resets the offset to the page size, which
                                    // excludes the local entries.
                                    storyList.clear();
                                    addDBStoryToList();
                                    storyList.addAll(storys);
                                    adapter.notifyDataSetChanged();
                                    limitStart = (storys.size());
                                }
                                showHintView();
                            } else {
                                // An empty refresh still clears the old server rows and leaves
                                // only the local entries. An empty load more keeps the list as it
                                // is.
                                if (!isLoadMore) {
                                    storyList.clear();
                                    addDBStoryToList();
                                    adapter.notifyDataSetChanged();
                                    limitStart = 0;
                                }
                                showToastShortTime("暂无数据");
                            }
                        } else {
                            showToastShortTime("获取失败，可下拉刷新再次获取");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        showToastShortTime("获取失败，可下拉刷新再次获取");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after both success and error, so the pull or load indicator always
                        // stops.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * Only history-museum selection mode shows a guide pointing at the first row.
     */
    private void showHintView() {
        if (is_history_museum_select) {
            // Waits for a layout pass so that the view for row 0 exists. The listener removes
            // itself after its first call, so the guide is requested only once per showHintView
            // call.
            recycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    GuideViewUtils.showText("点击选择已创建的记事", ((LinearLayoutManager) recycler.getLayoutManager()).findViewByPosition(0), GuideView.Direction.BOTTOM, GuideView.MyShape.RECTANGLE, MyStoryListActivity.class.getSimpleName() + "add_or_select_story", MyStoryListActivity.this, new CallBackObjectI() {
                        @Override
                        public void onCallBack(Object object) {

                        }
                    });
                    recycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

    }

    /**
     * 添加数据库中的story列表到显示数组里面显示
     */
    private void addDBStoryToList() {
        // All selection modes skip local entries, so only server entries can be picked. The method
        // appends without clearing; callers that rebuild the list clear it first.
        if (!is_history_museum_select && !is_txsg_events_works_select
                && !is_topic_events_add_works && !is_label_select) {
            // Loads the local entries stored for the current user id.
            List<StoryEntity> mList = storyDBHelper.findStoryListByDescWithUser(getUserID());
            if (mList != null && mList.size() > 0) {
                storyList.addAll(mList);
            }
        }
    }


    @Override
    protected void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        // `story_broadcast_intentfilter` carries changes to server entries, and
        // `story_db_broadcast_intentfilter` carries changes to local ones.
        intentFilter.addAction("story_broadcast_intentfilter");
        intentFilter.addAction("story_db_broadcast_intentfilter");
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if (intent.getAction().equals("story_broadcast_intentfilter")) {
                    // An edit or settings change replaces the row with the same
                    // `timeline_event_id`. The `return` ends the whole handler, so the delete and
                    // add checks below are skipped for that broadcast.
                    if (intent.getBooleanExtra("set", false) || intent.getBooleanExtra("isEdit", false)) {
                        StoryEntity entity = intent.getParcelableExtra("data");
                        if (!StrUtil.isEmpty(entity)) {
                            for (int i = 0; i < storyList.size(); i++) {
                                StoryEntity storyEntity = storyList.get(i);
                                if (!StrUtil.isEmpty(storyEntity.getTimeline_event_id())) {
                                    if (storyEntity.getTimeline_event_id().equals(entity.getTimeline_event_id())) {
                                        storyList.set(i, entity);
                                        adapter.notifyItemChanged(i);
                                        return;
                                    }
                                }
                            }
                            // When no server row matches, the edited entry is treated as new: it
                            // is inserted at the top and the list scrolls to it.
                            storyList.add(0, entity);
                            adapter.notifyItemInserted(0);
                            adapter.notifyItemRangeChanged(0, storyList.size());
                            moveToPosition((LinearLayoutManager) recycler.getLayoutManager(), 0);
                        }
                    }
                    if (intent.getBooleanExtra("isDelete", false)) {
                        StoryEntity entity = intent.getParcelableExtra("data");
                        if (!StrUtil.isEmpty(entity)) {
                            // -1 means not found. Rows without a server id are skipped, so a local
                            // row is never removed by this action.
                            int position = -1;
                            for (int i = 0; i < storyList.size(); i++) {
                                StoryEntity storyEntity = storyList.get(i);
                                if (!StrUtil.isEmpty(storyEntity.getTimeline_event_id())) {
                                    if (storyEntity.getTimeline_event_id().equals(entity.getTimeline_event_id())) {
                                        position = i;
                                        break;
                                    }
                                }
                            }
                            if (position >= 0) {
                                storyList.remove(position);
                                adapter.notifyItemRemoved(position);
                                adapter.notifyItemRangeChanged(position, storyList.size() - position);
                            }
                        }
                    }
                    // A new server entry is inserted at the top and the list scrolls to it. Rows
                    // below index 0 are rebound because their positions shifted.
                    if (intent.getBooleanExtra("isAdd", false)) {
                        StoryEntity entity = intent.getParcelableExtra("data");
                        if (!StrUtil.isEmpty(entity)) {
                            storyList.add(0, entity);
                            adapter.notifyItemInserted(0);
                            adapter.notifyItemRangeChanged(0, storyList.size());
                            moveToPosition((LinearLayoutManager) recycler.getLayoutManager(), 0);
                        }
                    }
                }
                if (intent.getAction().equals("story_db_broadcast_intentfilter")) {
                    // Local edits are matched by `UUID_DB`. Unlike the server case, an edit with
                    // no matching row is ignored rather than inserted.
                    if (intent.getBooleanExtra("set", false) || intent.getBooleanExtra("isEdit", false)) {
                        StoryEntity entity = intent.getParcelableExtra("data");
                        if (!StrUtil.isEmpty(entity)) {
                            for (int i = 0; i < storyList.size(); i++) {
                                StoryEntity storyEntity = storyList.get(i);
                                if (!StrUtil.isEmpty(storyEntity.getUUID_DB())) {
                                    if (storyEntity.getUUID_DB().equals(entity.getUUID_DB())) {
                                        storyList.set(i, entity);
                                        adapter.notifyItemChanged(i);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    // Removes the local row with the same `UUID_DB`, if one is shown.
                    if (intent.getBooleanExtra("isDelete", false)) {
                        StoryEntity entity = intent.getParcelableExtra("data");
                        if (!StrUtil.isEmpty(entity)) {
                            int position = -1;
                            for (int i = 0; i < storyList.size(); i++) {
                                StoryEntity storyEntity = storyList.get(i);
                                if (!StrUtil.isEmpty(storyEntity.getUUID_DB())) {
                                    if (storyEntity.getUUID_DB().equals(entity.getUUID_DB())) {
                                        position = i;
                                        break;
                                    }
                                }
                            }
                            if (position >= 0) {
                                storyList.remove(position);
                                adapter.notifyItemRemoved(position);
                                adapter.notifyItemRangeChanged(position, storyList.size() - position);
                            }
                        }
                    }
                    // A new local entry goes to the top, the same way a new server entry does.
                    if (intent.getBooleanExtra("isAdd", false)) {
                        StoryEntity entity = intent.getParcelableExtra("data");
                        if (!StrUtil.isEmpty(entity)) {
                            storyList.add(0, entity);
                            adapter.notifyItemInserted(0);
                            adapter.notifyItemRangeChanged(0, storyList.size());
                            moveToPosition((LinearLayoutManager) recycler.getLayoutManager(), 0);
                        }
                    }
                }
            }
        }, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is created in initData, so the null check covers a destroy that happens
        // before initData has run.
        if (storyDBHelper != null)
            this.storyDBHelper.closeDB();
    }

}
