/*
 * Searches the current user's timeline stories by title and shows them in a pull-to-refresh list
 * that pages by the list's current size. Intent flags read in initData pick one of four selection
 * modes or plain browsing. In a selection mode a tapped story is sent back as a broadcast with a
 * mode-specific action and the screen finishes; otherwise the story's detail page opens. getStory
 * fills the shared storyList that the adapter renders, and the registered receiver patches that
 * same list when a story broadcast arrives. initData and addLisener use the views looked up in
 * initView, so they depend on it running first.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.MyStoryListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.helper.TopicPageJumpHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.http.HttpMethod;

public class MyStorySearchActivity extends BaseAppCompatActivity {

    private ImageView back;
    private EditText search_title;
    private TextView search_tv;
    private PullLoadMoreRecyclerView recycler;
    private ImageButton delete;
    private MyStoryListAdapter adapter;
    /**
     * Backing list handed to the adapter. getStory replaces or extends it, the receiver edits it
     * in place, and its size is the offset sent for the next load-more page.
     */
    private List<StoryEntity> storyList;
    /**
     * The four mode flags are tested in this order in onItemClick, so if more than one were set
     * only the first true one would take effect.
     */
    private boolean is_history_museum_select = false;   // 是否是历史馆选择
    private boolean is_txsg_events_works_select = false;// 是否是为活动选择作品
    private boolean is_topic_events_add_works = false;// 是否是为话题添加作品
    private boolean is_label_select = false;// 是否是标签选择, 标签添加模式
    private HistoryMuseumPanelsEntity historyMuseumPanelsEntity;    // 历史馆选择时传入的面板

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_story_search);
    }

    @Override
    protected void initView() {
        back = (ImageView) findViewById(R.id.back);
        search_title = (EditText) findViewById(R.id.search_title);
        search_tv = (TextView) findViewById(R.id.search_tv);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
        delete = (ImageButton) findViewById(R.id.delete);
        // Hidden until the text watcher sees non-empty input.
        delete.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        storyList = new ArrayList<>();
        is_history_museum_select = getMyIntent().getBooleanExtra("is_history_museum_select", false);
        // The extra key here is is_txsg_events_add_works, not the field's name, so callers must
        // use that key to enable event selection.
        is_txsg_events_works_select = getMyIntent().getBooleanExtra("is_txsg_events_add_works", false);
        is_topic_events_add_works = getMyIntent().getBooleanExtra("is_topic_events_add_works", false);
        is_label_select = getMyIntent().getBooleanExtra("is_label_select", false);
        if (is_history_museum_select) {
            // Read only in history-museum mode; in every other mode the field stays null.
            historyMuseumPanelsEntity = getIntent().getParcelableExtra("HistoryMuseumPanelsEntity");
        }
        // setAdapter must follow the list creation and flag reads above, because it passes
        // storyList to the adapter and turns on the select action from the flags.
        setAdapter();
    }

    public void setAdapter() {
        recycler.setLinearLayout();
        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);
        // Both gestures re-read the box's current text rather than a stored term, so a load more
        // after editing the box queries the new text starting at the old list size.
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                String search = search_title.getText().toString().trim();
                if (StrUtil.isEmpty(search)) {
                    showToastShortTime("请输入搜索内容");
                    // getStory is skipped here, and its onFinished is what normally ends the pull
                    // state, so the spinner has to be stopped explicitly.
                    recycler.setPullLoadMoreCompleted();
                } else {
                    getStory(false, search);
                }
            }

            @Override
            public void onLoadMore() {
                String search = search_title.getText().toString().trim();
                if (StrUtil.isEmpty(search)) {
                    showToastShortTime("请输入搜索内容");
                    recycler.setPullLoadMoreCompleted();
                } else {
                    getStory(true, search);
                }
            }
        });

        adapter = new MyStoryListAdapter(this, storyList);
        // Any one of the four selection modes turns on the adapter's select action; plain browsing
        // leaves it off.
        if (is_history_museum_select || is_txsg_events_works_select || is_topic_events_add_works || is_label_select) {
            adapter.setShowSelectAction(true);
        }
        adapter.setRecyclerViewItemClickL(new RecyclerViewItemAndChildClickL() {
            @Override
            public void onItemClick(View view, int position, int childPosition, Object tag) {
                // The adapter supplies the clicked StoryEntity as the tag.
                final StoryEntity entity = (StoryEntity) tag;
                if (is_history_museum_select) {
                    // In history-museum mode a talk-type item is ignored silently: no toast, and
                    // the screen stays open.
                    if (entity.getTypeInt() != StoryEntity.type_talk) {
                        Intent intent = new Intent();
                        intent.putExtra("data", entity);
                        // Echoes back the type extra this screen was opened with, defaulting to 0.
                        intent.putExtra("type", getMyIntent().getIntExtra("type", 0));
                        // This is the action this screen's own receiver listens for; if the
                        // broadcast reaches it, none of the set, isEdit, isDelete or isAdd extras
                        // are present, so the list is left unchanged.
                        intent.setAction("story_broadcast_intentfilter");
                        sendMyBroadCast(intent);
                        myFinish();
                    }
                } else if (is_txsg_events_works_select) {
                    if (entity.getTypeInt() == StoryEntity.type_talk) {
                        showToastShortTime("说说不能添加至活动");
                    } else {
                        // Confirmation dialog: confirming broadcasts the story and finishes the
                        // screen; the cancel button has no callback.
                        ConnectSetDialog.showCustom(getMyContext(), "温馨提示", "是否确认添加该作品至活动？", "确定", new DialogCallBackAbstract() {
                            @Override
                            public void onClick(AlertDialog dialog) {
                                Intent intent = new Intent();
                                intent.putExtra("data", entity);
                                intent.setAction("txsg_events_add_works_broadcast_intentfilter");
                                sendMyBroadCast(intent);
                                myFinish();
                                super.setCancelCallBack(dialog);
                            }
                        }, "取消", null);
                    }
                } else if (is_topic_events_add_works) {
                    // Unlike the event and label modes, topic mode accepts talk-type items too and
                    // goes straight to confirmation.
                    ConnectSetDialog.showCustom(getMyContext(), "温馨提示", "是否确认添加该作品？", "确定", new DialogCallBackAbstract() {
                        @Override
                        public void onClick(AlertDialog dialog) {
                            Intent intent = new Intent();
                            intent.putExtra("data", entity);
                            intent.setAction("topic_talk_add_works_broadcast_intentfilter");
                            sendMyBroadCast(intent);
                            myFinish();
                            super.setCancelCallBack(dialog);
                        }
                    }, "取消", null);

                } else if (is_label_select) {
                    if (entity.getTypeInt() == StoryEntity.type_talk) {
                        showToastShortTime("说说不能添加至标签");
                    } else {
                        ConnectSetDialog.showCustom(getMyContext(), "温馨提示", "是否确认添加该作品？", "确定", new DialogCallBackAbstract() {
                            @Override
                            public void onClick(AlertDialog dialog) {
                                Intent intent = new Intent();
                                intent.putExtra("data", entity);
                                intent.setAction("label_content_add_works_broadcast_intentfilter");
                                sendMyBroadCast(intent);
                                myFinish();
                                super.setCancelCallBack(dialog);
                            }
                        }, "取消", null);
                    }
                } else {
                    // 跳转到故事详情
                    TopicPageJumpHelper.jumpTalkDetailActivity(getMyContext(), entity, false, true);
                }
            }
        });
        // Only the select action, when enabled above, is shown; the adapter's extra action menu
        // stays off.
        adapter.setShowMoreAction(false);
        recycler.setAdapter(adapter);
    }

    @Override
    protected void addLisener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myFinish();
            }
        });
        search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String search = search_title.getText().toString().trim();
                if (StrUtil.isEmpty(search)) {
                    showToastShortTime("请输入搜索内容");
                } else {
                    ScreenUtil.hintKB(getMyActivity(), search_title);
                    ScreenUtil.hintKbTwo(getMyActivity());
                    // A button search always starts from offset 0 and replaces the current
                    // results.
                    getStory(false, search);
                }
            }
        });

        search_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button tracks the box's contents, appearing with any text and hiding
                // when it is emptied.
                if (!StrUtil.isEmpty(s.toString())) {
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                }
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires afterTextChanged, which hides the button again; the
                // displayed results are kept.
                search_title.setText("");
            }
        });
    }


    /**
     * Posts a paged title search. isLoadMore false sends offset 0 and replaces the list; true
     * sends the current list size and appends. Example: with 20 stories shown, a load more sends
     * limitStart "20" and limit Constants.LOADMORECOUNT.
     */
    public void getStory(final boolean isLoadMore, final String search) {
        // Plain browsing sends "2"; every selection mode sends "0". The three checks below all
        // assign the same value.
        String type = "2";
        if (is_topic_events_add_works || is_label_select) {
            type = "0";
        }
        if (is_txsg_events_works_select) {
            type = "0";
        }
        if (is_history_museum_select) {
            type = "0";
        }
        // Shows a progress dialog for the request; the error message set here goes with the same
        // retry text used by the callbacks.
        new MyRequest("http://www.app-host.example/appStory/getTimeEvent", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取失败，可下拉刷新再次获取")
                .setProgressMsg("获取数据中..")
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", isLoadMore ? String.valueOf(storyList.size()) : "0")
                .addStringParameter("timeline_event_title", search)
                .addStringParameter("timeline_id", getUser_2().getTimeline_id())
                .addStringParameter("type", type)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // The response is an envelope whose data field is itself a JSON array
                        // string, so it is parsed a second time into StoryEntity items.
                        ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        if (serverResultEntity.isResult()) {
                            List<StoryEntity> data = JSON.parseArray(serverResultEntity.getData(), StoryEntity.class);
                            // An empty or null page shows a toast. On refresh, the previous
                            // results are cleared.
                            if (data != null && data.size() > 0) {
                                if (isLoadMore) {
                                    int start = storyList.size();
                                    storyList.addAll(data);
                                    // Only the new range is announced so existing rows keep their
                                    // place. Example: 20 items plus a page of 10 gives
                                    // notifyItemRangeInserted(20, 10).
                                    adapter.notifyItemRangeInserted(start, data.size());
                                } else {
                                    storyList.clear();
                                    storyList.addAll(data);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty load-more page keeps what is already shown; only a
                                // refresh empties the list.
                                if (!isLoadMore) {
                                    storyList.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                showToastShortTime("暂无数据");
                            }
                        } else {
                            // The server answered but flagged failure; the list is left as it was.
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
                        // Ending the pull state in onFinished covers both the success and the
                        // error path in one place.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    @Override
    protected void registerBroadCast() {
        // Only story broadcasts are handled; the extras set, isEdit, isDelete and isAdd say what
        // changed.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("story_broadcast_intentfilter");
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {

                // The flags are checked in turn (set or edit, then delete, then add), so one
                // intent carrying several flags can trigger several changes.
                if (intent.getAction().equals("story_broadcast_intentfilter")) {
                    boolean isSet = intent.getBooleanExtra("set", false);
                    boolean isEdit = intent.getBooleanExtra("isEdit", false);
                    // A set or edit replaces the item with the same timeline_event_id and returns
                    // early, skipping the delete and add checks; if no item matches, control falls
                    // through to those checks.
                    if (isSet || isEdit) {
                        StoryEntity p = intent.getParcelableExtra("data");
                        if (!StrUtil.isEmpty(p)) {
                            // Linear scan; the first item whose timeline_event_id matches wins,
                            // and -1 means no match.
                            int index = -1;
                            for (int i = 0; i < storyList.size(); i++) {
                                StoryEntity storyEntity = storyList.get(i);
                                if (storyEntity.getTimeline_event_id().equals(p.getTimeline_event_id())) {
                                    index = i;
                                    break;
                                }
                            }

                            if (index >= 0) {
                                // Replacing in place keeps the item's position and refreshes just
                                // that row.
                                storyList.set(index, p);
                                adapter.notifyItemChanged(index);
                                return;
                            }
                        }
                    }


                    boolean isDelete = intent.getBooleanExtra("isDelete", false);
                    if (isDelete) {
                        StoryEntity p = intent.getParcelableExtra("data");
                        if (!StrUtil.isEmpty(p)) {
                            int index = -1;
                            for (int i = 0; i < storyList.size(); i++) {
                                StoryEntity storyEntity = storyList.get(i);
                                if (storyEntity.getTimeline_event_id().equals(p.getTimeline_event_id())) {
                                    index = i;
                                    break;
                                }
                            }
                            if (index >= 0) {
                                // Removing shrinks the list by one, so the next load-more offset
                                // drops by one as well.
                                storyList.remove(index);
                                adapter.notifyItemRemoved(index);
                            }
                        }
                    }


                    boolean isAdd = intent.getBooleanExtra("isAdd", false);
                    if (isAdd) {
                        StoryEntity p = intent.getParcelableExtra("data");
                        if (!StrUtil.isEmpty(p)) {
                            // A new story goes to the top, shifting every row down by one and
                            // raising the next load-more offset by one.
                            storyList.add(0, p);
                            adapter.notifyItemInserted(0);
                        }
                    }
                }
            }
        }, intentFilter);
    }

    @Override
    protected void executeMoreMethod() {
        // After setup, the search box gets focus and the keyboard is opened.
        setEditTextState();
    }

    /**
     * 设置EditText获取焦点,并打开键盘
     */
    private void setEditTextState() {
        search_title.setFocusable(true);
        search_title.setFocusableInTouchMode(true);
        search_title.requestFocus();
        // The keyboard is requested after a 300 ms delay on the timer's thread; the timer cancels
        // itself in run so it is used only once.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) search_title.getContext()
                        .getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(search_title, 0);
                timer.cancel();
            }
        }, 300);
    }
}
