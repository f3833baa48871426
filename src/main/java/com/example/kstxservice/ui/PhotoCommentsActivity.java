/*
 * Shows a pull-to-refresh list of comments for the item named by the "id" and "jump_type" intent
 * extras, and lets the signed-in user post a comment or a reply to it. onCreate binds the views,
 * then initData wires the list listeners, starts the first getComments fetch and attaches the
 * adapter. Every refresh and every successful post calls getComments again, which refills the
 * shared list in place. Tapping a comment or reply stores it in currentReplyedUser, and
 * commitComments reads that field to choose between a top-level comment and a reply. The cancel
 * button clears it.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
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

public class PhotoCommentsActivity extends AbsListViewBaseActivity implements PullToRefreshSwipeMenuListView.IXListViewListener {
    /**
     * Shared with CommentsAdapter. getComments clears and refills this same instance rather than
     * replacing it, so the adapter keeps seeing the current data.
     */
    private List<CommentsEntity> list;
    private CommentsAdapter adapter;
    private MyTopBar topBar;
    private String event_id;
    LinearLayout comments_input_ll;
    Button send_comments_btn;
    Button cancel_btn;
    EditText comments_et;
    private String type;
    /**
     * Makes the jump to the "comments_id" extra happen only once, on the first fetch that contains
     * it, so later refreshes do not move the list.
     */
    boolean hadScrollPrePagePotion = false;
    /**
     * Opened lazily in onResume on "User.db" and closed in onDestroy if it was ever opened.
     */
    public FamilyLiteOrm mDateBase;
    public UserEntity user;
    /**
     * Holds null, a CommentsReply or a CommentsEntity. Null means the next send is a top-level
     * comment, and either entity type makes it a reply to that entry.
     */
    private Object currentReplyedUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData and the methods it calls use topBar,
        // mListView and comments_et.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        initView();
        initData();
        addListener();
        ScreenUtil.invasionStatusBar(this);
        ScreenUtil.setFirstStatusBarBackground(this);
    }

    public void addListener() {
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping the reply target makes the next send a top-level comment (commentType
                // "1"). Clearing the text and restoring the default hint keeps the screen
                // consistent with that.
                currentReplyedUser = null;
                comments_et.setHint("请输入评论内容");
                comments_et.setText("");
                ScreenUtil.hintKbTwo(PhotoCommentsActivity.this);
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
        comments_input_ll = findViewById(R.id.comments_input_ll);
        comments_et = findViewById(R.id.comments_et);
        send_comments_btn = findViewById(R.id.send_comments_btn);
        cancel_btn = findViewById(R.id.cancel_btn);
    }

    private void initData() {
        type = getIntent().getStringExtra("jump_type");
        event_id = getIntent().getStringExtra("id");
        // The list must exist before setListViewPullRefreshProperty starts a fetch, because the
        // fetch callback and the adapter both use it.
        list = new ArrayList<>();
        topBar.setTitle("全部评论");
        setListViewPullRefreshProperty();
        setListViewAdapter();
        comments_et.setHint("请输入评论内容");
    }


    @Override
    public void onBackPressed() {
        ScreenUtil.hintKbTwo(PhotoCommentsActivity.this);
        super.onBackPressed();
    }

    /**
     * Posts event_id and type with an empty limit. Only a response with result true and a
     * non-empty data array replaces the list. An empty array keeps the old rows and shows a toast,
     * and result false or a network error shows a toast asking the user to pull again.
     */
    public void getComments() {
        MyRequest builder = new MyRequest("http://www.app-service.example/appComment/selectBookComment",
                HttpMethod.POST, PhotoCommentsActivity.this);
        builder.setNeedProgressDialog(false).setOtherErrorShowMsg("评论信息获取失败").addStringParameter("event_id", event_id)
                .addStringParameter("type", type).addStringParameter("limit", "")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        JSONObject obj = JSON.parseObject(result);
                        if (obj.getBoolean("result")) {
                            List<CommentsEntity> lis = JSON.parseArray(obj.getString("data"), CommentsEntity.class);
                            if (lis != null && lis.size() > 0) {
                                list.clear();
                                list.addAll(lis);
                                // The existing adapter is notified of the new items, which
                                // keeps the list's scroll position.
                                adapter.notifyDataSetChanged();
                                // With a "comments_id" extra, the loop finds the first row whose
                                // comment_id matches and places it at offset top. For example, a
                                // match at index 3 scrolls row 3 into view.
                                String comments_id = getIntent().getStringExtra("comments_id");
                                if (!hadScrollPrePagePotion&& !StrUtil.isEmpty(comments_id)) {
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).getComment_id().equals(comments_id)) {
                                            mListView.setSelectionFromTop(i, top);
                                            hadScrollPrePagePotion= true;
                                            break;
                                        }
                                    }
                                }
                            } else {
                                MyToast.makeText(PhotoCommentsActivity.this, "还没有评论", Toast.LENGTH_SHORT);
                            }

                        } else {//result:false
                            MyToast.makeText(PhotoCommentsActivity.this, "评论信息获取失败,下拉再次刷新", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        MyToast.makeText(PhotoCommentsActivity.this, "评论信息获取失败,下拉再次刷新", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        mListView.stopLoadMore();
                        mListView.stopRefresh();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDateBase != null) mDateBase.closeDB();
    }

    public void setMFooterView() {
        mListView.setMFooterViewHide();
    }

    private void setListViewPullRefreshProperty() {
        // The empty footer view is added here, before setListViewAdapter calls setAdapter, which
        // is the order older ListView versions require for footers.
        mListView.addFooterView(new View(this));
        // 设置是否可以下拉刷新
        // 设置是否可以上拉刷新
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        setMFooterView();
        // The first fetch starts here, before the adapter is set. The result arrives
        // asynchronously, after the adapter has been set.
        getComments();
    }

    public void setListViewAdapter() {
        // The text callback receives either a CommentsReply or a CommentsEntity. Both branches
        // open the input row, set the hint to reply to that author's nickname, show the keyboard
        // and record the target for commitComments.
        adapter = new CommentsAdapter(this, list);
        adapter.setOnItemClickCallBackI(new OnItemClickCallBackI<Object>() {
            @Override
            public void callFirstBack(Object t) {
                if (t instanceof CommentsReply) {
                    comments_input_ll.setVisibility(View.VISIBLE);
                    comments_et.setHint("回复 " + ((CommentsReply) t).getReply_nickname() + ":");
                    ScreenUtil.showFianlSoftInputFromWindow(comments_et);
                    currentReplyedUser = t;
                }
                if (t instanceof CommentsEntity) {
                    comments_input_ll.setVisibility(View.VISIBLE);
                    comments_et.setHint("回复 " + ((CommentsEntity) t).getNickname() + ":");
                    ScreenUtil.showFianlSoftInputFromWindow(comments_et);
                    currentReplyedUser = t;
                }
            }
        });
        // The avatar callback receives a row position as an Integer and opens the personal home
        // page of that row's sys_account_id.
        adapter.setOnImgItemClickCallBackI(new OnItemClickCallBackI() {
            @Override
            public void callFirstBack(Object position) {
                PersonalHomePageActivity.jumpToTheActivity(PhotoCommentsActivity.this, list.get((Integer) position).getSys_account_id());
            }
        });
        mListView.setAdapter(adapter);
    }

    /**
     * Sends nothing and shows a toast when the input is empty. Otherwise the target decides the
     * parameters. With no target, comment_id and to_account_id are null and commentType is "1".
     * Tapping a comment sends its comment_id, its sys_account_id and "2". Tapping a reply sends
     * the reply's comment_id and reply_account_id with "2".
     */
    private void commitComments() {
        String comment_id = null;  //评论id  如果是回复给别人而非评论视频的话不为空
        String reply_account_id = null;
        if (!userIsNull(true)) {
            if (StrUtil.isEmpty(comments_et.getText())) MyToast.makeText(PhotoCommentsActivity.this, "请输入评论内容", Toast.LENGTH_SHORT);
            else {
                String from_account_id = user.getSys_account_id();
                String content = comments_et.getText().toString();
                if (currentReplyedUser instanceof CommentsReply) {
                    comment_id = ((CommentsReply) currentReplyedUser).getComment_id();
                    reply_account_id = ((CommentsReply) currentReplyedUser).getReply_account_id();
                }
                if (currentReplyedUser instanceof CommentsEntity) {
                    comment_id = ((CommentsEntity) currentReplyedUser).getComment_id();
                    reply_account_id = ((CommentsEntity) currentReplyedUser).getSys_account_id();
                }
                String commentType = StrUtil.isEmpty(reply_account_id) ? "1" : "2";
                MyRequest builder = new MyRequest("https://www.app-service.example/appComment/insertReply", HttpMethod.POST,
                        PhotoCommentsActivity.this);
                builder.setNeedProgressDialog(true).setProgressMsg("提交中..")
                        .setOtherErrorShowMsg("提交失败")
                        .addStringParameter("comment_id", comment_id).addStringParameter("from_account_id", from_account_id)
                        .addStringParameter("to_account_id", reply_account_id).addStringParameter("content", content)
                        .addStringParameter("event_id", event_id).addStringParameter("type", type)
                        .addStringParameter("commentType", commentType)
                        .execute(new InternetCallBack<String>() {
                            @Override
                            public void onSuccess(String result) {
                                JSONObject obj = JSON.parseObject(result);
                                MyToast.makeText(PhotoCommentsActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
                                if (obj.getBoolean("result")) {
                                    CommentsEntity entity=JSON.parseObject(obj.getString("data"), CommentsEntity.class);
                                    comments_et.setText("");
                                    ScreenUtil.hintKbTwo(PhotoCommentsActivity.this);
                                    getComments();
                                    if(entity!=null){
                                        Intent intent = new Intent();
                                        intent.setAction("comments_broadcast_intentfilter");
                                        intent.putExtra("need_refresh", true);
                                        intent.putExtra("data", entity);
                                        intent.putExtra("type", commentType);
                                        sendBroadcast(intent);
                                    }
                                }

                            }

                        });
            }
        }
    }


    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        // Waits 500 ms on the main-thread handler before fetching and updating the refresh time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext(), "1"));
                onLoad();
            }
        }, 500);
    }

    /**
     * Created with the activity on the main thread, so posted runnables run on the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Shows the last saved refresh time and starts a fetch. It then saves the current time as
     * "MM-dd HH:mm" under key "1" and shows that value.
     */
    private void onLoad() {
        mListView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext(), "1"));
        getComments();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        RefreshTime.setRefreshTime(getApplicationContext(), format.format(new Date()), "1");
        mListView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext(), "1"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user is reread on every resume, so a sign-in or sign-out made in another screen is
        // seen when this screen returns. user may then be null.
        if (mDateBase == null) mDateBase = new FamilyLiteOrm(this, "User.db");
        user = mDateBase.getUser(UserEntity.class);
    }
}
