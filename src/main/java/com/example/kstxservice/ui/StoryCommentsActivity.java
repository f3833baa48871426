/*
 * Shows the comments of one story in a pull-to-refresh list and lets the signed-in user reply to a
 * comment or to a reply. The story id from the launching intent drives a POST fetch whose result
 * replaces the shared list and rebuilds the adapter, and a pull-down refresh reruns that fetch
 * after a short delay. Tapping a list item opens the input bar and stores the tapped object, which
 * the send button later reads to fill the reply request. A successful send hides the bar and
 * fetches again. The user record is reloaded from a local database on every resume, and the
 * database is closed on destroy.
 */
package com.example.kstxservice.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.AbsListViewBaseActivity;
import com.example.kstxservice.adapter.CommentsAdapter;
import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.CommentsReply;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.OnItemClickCallBackI;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.pulltorefresh.PullToRefreshSwipeMenuListView;
import com.example.kstxservice.pulltorefresh.RefreshTime;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.http.HttpMethod;

public class StoryCommentsActivity extends AbsListViewBaseActivity implements PullToRefreshSwipeMenuListView.IXListViewListener {

    private CommentsAdapter adapter;
    private List<CommentsEntity> list;
    private MyTopBar topBar;
    private String timeline_event_id;
    /**
     * Set once the list has scrolled to the comment named by the "comments_id" extra, so later
     * refreshes keep the current scroll position.
     */
    boolean hadScoll = false;
    LinearLayout comments_input_ll;
    EditText comments_et;
    Button send_comments_btn;
    Button cancel_btn;
    /**
     * Holds either a CommentsReply or a CommentsEntity from the last item tap, and commitComments
     * reads its ids; a send or a cancel leaves it set.
     */
    private Object currentReplyedUser;
    /**
     * Replaced in onResume, which closes the previous instance first.
     */
    public FamilyLiteOrm mDateBase;
    /**
     * Read from the database in onResume; commitComments sends its account id as the sender.
     */
    public UserEntity user;
    /**
     * Created together with the activity, so the refresh work it posts runs on the thread that
     * built the activity.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_comments);
        initView();
        // Must run after initView because it uses topBar and mListView, and it starts the first
        // fetch through setListViewPullRefreshProperty.
        initData();
        addListener();
        ScreenUtil.setFirstStatusBarBackground(this);
    }

    public void addListener() {
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the bar and keyboard but keeps the typed text and the stored reply target.
                comments_input_ll.setVisibility(View.GONE);
                ScreenUtil.hintKbTwo(StoryCommentsActivity.this);
            }
        });
        send_comments_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitComments();
            }
        });
    }

    private void initView() {
        mListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.comments_list);
        topBar = (MyTopBar) findViewById(R.id.topBar);

        comments_input_ll = (LinearLayout) findViewById(R.id.comments_input_ll);
        comments_et = (EditText) findViewById(R.id.comments_et);
        send_comments_btn = (Button) findViewById(R.id.send_comments_btn);
        cancel_btn = (Button) findViewById(R.id.cancel_btn);
        // The bar starts hidden and opens only when a list item is tapped.
        comments_input_ll.setVisibility(View.GONE);
    }

    private void initData() {
        // Sent unchanged as timeline_event_id with every fetch.
        timeline_event_id = getIntent().getStringExtra("story_id");
        list = new ArrayList<CommentsEntity>();
        topBar.setTitle("全部评论");
        setListViewPullRefreshProperty();
        setListViewAdapter();
    }

    public void getComments() {
        final MyRequest request = new MyRequest("http://www.service.example/appComment/selectStoryComment", HttpMethod.POST, StoryCommentsActivity.this);
        request.setNeedProgressDialog(true).setOtherErrorShowMsg("评论信息获取失败").addStringParameter("timeline_event_id", timeline_event_id).execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject json = JSON.parseObject(result);
                if (json.getBoolean("result")) {
                    List<CommentsEntity> tempList = JSON.parseArray(json.getString("data"), CommentsEntity.class);
                    // A null or empty data array leaves the previous list on screen and only shows
                    // a toast.
                    if (tempList != null && tempList.size() > 0) {
                        list.clear();
                        list.addAll(tempList);
                        // Builds a new adapter over the same list instead of notifying the old
                        // one.
                        setListViewAdapter();
                        setScrolledPosition();
                        // The comment to jump to comes from the launching intent and is checked on
                        // every successful fetch until hadScoll is set.
                        String commentID = getIntent().getStringExtra("comments_id");
                        if (!StrUtil.isEmpty(commentID)) {
                            if (!hadScoll) {
                                for (int i = 0; i < list.size(); i++) {
                                    // Scrolls to the first matching id. For example, a match at
                                    // index 3 calls smoothScrollToPosition(3), and the break with
                                    // hadScoll stops any further scrolling.
                                    if (list.get(i).getComment_id().equals(commentID)) {
                                        mListView.smoothScrollToPosition(i);
                                        hadScoll = true;
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        MyToast.makeText(StoryCommentsActivity.this, "还没有评论", Toast.LENGTH_SHORT);
                    }
                } else {
                    MyToast.makeText(StoryCommentsActivity.this, "评论信息获取失败,下拉再次刷新", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                MyToast.makeText(StoryCommentsActivity.this, "评论信息获取失败,下拉再次刷新", Toast.LENGTH_SHORT);
            }

            @Override
            public void onFinished() {
                // Runs after success or error, so both pull indicators are always closed.
                super.onFinished();
                mListView.stopLoadMore();
                mListView.stopRefresh();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDateBase != null) {
            mDateBase.closeDB();
        }
    }

    public void setMFooterView() {
        //隐藏底部加载view
        mListView.setMFooterViewHide();
    }

    private void setListViewPullRefreshProperty() {
        mListView.addFooterView(new View(this));
        //设置可加载
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        //设置刷新监听
        mListView.setXListViewListener(this);
        //设置底部加载view
        setMFooterView();
        // The fetch is asynchronous, so initData's following setListViewAdapter call shows the
        // empty list first and the callback rebuilds it later.
        getComments();
    }


    public void setListViewAdapter() {
        // Each rebuild registers the tap callback again, so replies keep working after every
        // fetch.
        adapter = new CommentsAdapter(this, list);
        //设置回复条目监听
        adapter.setOnItemClickCallBackI(new OnItemClickCallBackI<Object>() {
            @Override
            public void callFirstBack(Object obj) {
                // A tapped reply targets that reply's nickname, and a tapped top-level comment
                // targets the commenter's nickname; the object itself is kept for the send.
                if (obj instanceof CommentsReply) {
                    comments_input_ll.setVisibility(View.VISIBLE);
                    comments_et.setHint("回复 " + ((CommentsReply) obj).getReply_nickname() + ":");
                    ScreenUtil.showFianlSoftInputFromWindow(comments_et);
                    currentReplyedUser = obj;
                }
                if (obj instanceof CommentsEntity) {
                    comments_input_ll.setVisibility(View.VISIBLE);
                    comments_et.setHint("回复 " + ((CommentsEntity) obj).getNickname() + ":");
                    ScreenUtil.showFianlSoftInputFromWindow(comments_et);
                    currentReplyedUser = obj;
                }
            }
        });
        mListView.setAdapter(adapter);
    }

    private void commitComments() {
        // Sends nothing when userIsNull(true) reports true.
        if (userIsNull(true)) {
            return;
        }
        // Blank input only shows a toast and keeps the bar open.
        if (StrUtil.isEmpty(comments_et.getText())) {
            MyToast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT);
        } else {
            String fromId = user.getSys_account_id();
            String content = comments_et.getText().toString();

            // If no item was ever tapped, all three ids stay null when the request is built.
            String toId = null, commentID = null, eventId = null;
            if (currentReplyedUser instanceof CommentsReply) {
                commentID = ((CommentsReply) currentReplyedUser).getComment_id();
                // For a reply, the recipient is reply_account_id; for a comment it is the
                // commenter's sys_account_id. Both cases pass their own comment_id and event_id.
                toId = ((CommentsReply) currentReplyedUser).getReply_account_id();
                eventId = ((CommentsReply) currentReplyedUser).getEvent_id();
            }
            if (currentReplyedUser instanceof CommentsEntity) {
                commentID = ((CommentsEntity) currentReplyedUser).getComment_id();
                toId = ((CommentsEntity) currentReplyedUser).getSys_account_id();
                eventId = ((CommentsEntity) currentReplyedUser).getEvent_id();
            }
            final MyRequest request = new MyRequest("https://www.service.example/appComment/insertReply", HttpMethod.POST, StoryCommentsActivity.this);
            request.setNeedProgressDialog(true).setProgressMsg("提交中..").setOtherErrorShowMsg("提交失败")
                    .addStringParameter("comment_id", commentID)
                    .addStringParameter("from_account_id", fromId)
                    .addStringParameter("to_account_id", toId)
                    .addStringParameter("content", content)
                    .addStringParameter("event_id", eventId)
                    .addStringParameter("type", "4")
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            JSONObject json = JSON.parseObject(result);
                            // The server message is shown whether the send succeeded or not.
                            MyToast.makeText(StoryCommentsActivity.this, json.getString("message"), Toast.LENGTH_SHORT);
                            if (json.getBoolean("result")) {
                                comments_input_ll.setVisibility(View.GONE);
                                // On success the text is cleared and the list is fetched again so
                                // the new reply appears; a failure keeps the text for another try.
                                comments_et.setText("");
                                ScreenUtil.hintKbTwo(StoryCommentsActivity.this);
                                getComments();
                            }
                        }
                    });
        }
    }

    @Override
    public void onRefresh() {
        // Waits 500 ms before reloading.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String time = RefreshTime.getRefreshTime(getApplicationContext(), getClass().getSimpleName());
                mListView.setRefreshTime(time);
                onLoad();
            }
        }, 500);
    }

    private void onLoad() {
        // Shows the last stored refresh time while the new fetch runs.
        String time = RefreshTime.getRefreshTime(getApplicationContext(), getClass().getSimpleName());
        mListView.setRefreshTime(time);
        getComments();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        Date date = new Date();
        // Stores the current time as month-day hour:minute under this class's simple name, then
        // shows it at once. This happens before the fetch has finished.
        RefreshTime.setRefreshTime(getApplicationContext(), format.format(date), getClass().getSimpleName());
        mListView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext(), getClass().getSimpleName()));
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any earlier database before opening "User.db" again, so coming back to the
        // activity reloads the current user.
        if (mDateBase != null) {
            mDateBase.closeDB();
        }
        mDateBase = new FamilyLiteOrm(this, "User.db");
        user = mDateBase.getUser(UserEntity.class);
    }

}
