/*
 * Shows the signed-in user's message comments in a pull-to-refresh list, and lets the user reply
 * to a comment or open the item it refers to. onCreate builds the views, starts the first page
 * load and sets up the adapter callbacks. Refresh and load-more both go through getComments, which
 * replaces or extends the shared list and notifies the adapter. Tapping a comment gives its reply
 * target to InputEmojiHelper and shows the input panel; the helper reports back through
 * onCompliteCommit or onCancelCommit. Tapping the referenced item fetches its details by type and
 * opens the matching detail screen.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.AbsListViewBaseActivity;
import com.example.kstxservice.adapter.MessageCommentsAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.CommentsReply;
import com.example.kstxservice.entity.EbookcasesEntity;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.helper.InputEmojiHelper;
import com.example.kstxservice.helper.PublicHistoryMuseumHelper;
import com.example.kstxservice.helper.TopicPageJumpHelper;
import com.example.kstxservice.interfaces.OnItemClick;
import com.example.kstxservice.interfaces.OnItemClickCallBackI;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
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

/**
 * Acts as its own pull-to-refresh listener and as the comment-input callback, so list gestures and
 * reply results all come back to this activity.
 */
public class MessageCommentsActivity extends AbsListViewBaseActivity implements PullToRefreshSwipeMenuListView.IXListViewListener, InputEmojiHelper.CommmentsHandle {
    private MyTopBar topBar;
    /**
     * Backs the adapter, and its size is the paging offset for load-more, so it must only change
     * through getComments or a reply result.
     */
    private List<CommentsEntity> list;
    private MessageCommentsAdapter adapter;
    InputEmojiHelper inputEmojiHelper;
    /**
     * Input panel shared with InputEmojiHelper; it is hidden at start, shown when a comment is
     * tapped and hidden again on cancel.
     */
    private View include_inptut;
    private Object currentReplyedUser;

    boolean hadScrollPrePagePotion = false;
    /**
     * Runs the delayed refresh; its pending tasks are cleared in onDestroy.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData needs the views found by initView, so these calls must keep this order.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_comments);
        initView();
        initData();
        addListener();

        // Status bar styling is applied after the content view is set, because it works on the
        // inflated window.
        ScreenUtil.invasionStatusBar(this);
        ScreenUtil.setFirstStatusBarBackground(this);
    }


    private void initView() {
        mListView = findViewById(R.id.comments_list);
        topBar = findViewById(R.id.topBar);
        include_inptut = findViewById(R.id.include_inptut);
    }

    private void initData() {
        list = new ArrayList<>();
        topBar.setTitle("评论");
        // The first load starts inside this call, before setListViewAdapter assigns adapter, so
        // the adapter must be set before the success callback runs.
        setListViewPullRefreshProperty();
        setListViewAdapter();
        initInputHelper();
    }

    private void initInputHelper() {
        // The helper gets the list view as well as the panel and activity, so it works against the
        // same list this activity shows.
        inputEmojiHelper = new InputEmojiHelper(include_inptut, getMyActivity(), mListView);
        // No event id or type is known until the user picks a comment, so both start as null and
        // are filled in by the item-click callback.
        inputEmojiHelper.setEvent_id(null);
        inputEmojiHelper.setType(null);
        inputEmojiHelper.setType_mode(1);
        inputEmojiHelper.setCommmentsHandle(this);
        // The panel stays hidden until a comment is chosen as the reply target.
        include_inptut.setVisibility(View.GONE);
    }

    public void addListener() {
    }


    @Override
    public void onBackPressed() {
        // Hides the soft keyboard before the normal back handling, so it does not stay up over the
        // previous screen.
        ScreenUtil.hintKbTwo(this);
        super.onBackPressed();
    }


    /**
     * Loads one page of comments; isLoadMore false starts from offset 0 and replaces the list,
     * true uses the current list size as the offset and appends.
     */
    public void getComments(final boolean isLoadMore) {
        // With no signed-in user the request is skipped, but both spinners are still stopped so
        // the list does not stay stuck in a loading state.
        if (UserDataCache.userIsNullJump(this, true)) {
            mListView.stopLoadMore();
            mListView.stopRefresh();
            return;
        }
        // The page size comes from Constants.LOADMORECOUNT; for example, with 20 comments already
        // shown, load-more sends limitStart "20".
        new MyRequest("http://api.example/appMessageTypeClassify/selectMessageCommentList", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("评论信息获取失败")
                .setProgressMsg("获取数据中..")
                .addStringParameter("sys_account_id", UserDataCache.getUserID(this))
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", isLoadMore ? String.valueOf(list.size()) : "0")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        JSONObject jsonObject = JSON.parseObject(result);
                        // 发送启动方传入的广播
                        Intent intent = new Intent();
                        intent.setAction(getIntent().getStringExtra("BroadcastReceiver"));
                        sendBroadcast(intent);

                        if (jsonObject.getBoolean("result")) {
                            List<CommentsEntity> data = JSON.parseArray(jsonObject.getString("data"), CommentsEntity.class);
                            // A non-empty page on refresh clears old rows first; on load-more the
                            // rows are appended after the ones already shown.
                            if (data != null && data.size() > 0) {
                                if (!isLoadMore)
                                    list.clear();
                                list.addAll(data);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty refresh clears the list so stale rows vanish; an empty
                                // load-more leaves the shown rows as they are and only shows the
                                // toast.
                                if (!isLoadMore) {
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                MyToast.makeText(MessageCommentsActivity.this, "暂无数据", Toast.LENGTH_SHORT);
                            }
                        } else {
                            MyToast.makeText(MessageCommentsActivity.this, "评论信息获取失败,下拉再次刷新", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        MyToast.makeText(MessageCommentsActivity.this, "评论信息获取失败,下拉再次刷新", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // onFinished stops both the refresh and load-more indicators whatever the
                        // outcome, since the same method serves both gestures.
                        mListView.stopLoadMore();
                        mListView.stopRefresh();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Drops any refresh still waiting in postDelayed, so it cannot run against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void setMFooterView() {
        mListView.setMFooterViewHide();
    }

    private void setListViewPullRefreshProperty() {
        // An empty view is added as a footer before the adapter is set.
        mListView.addFooterView(new View(this));
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        setMFooterView();
        getComments(false);

    }


    /**
     * Connects three adapter callbacks: reply to a comment, open the commenter's home page, and
     * open the item the comment is about.
     */
    public void setListViewAdapter() {
        adapter = new MessageCommentsAdapter(this, list);
        adapter.setOnItemClickCallBackI(new OnItemClickCallBackI<Object>() {
            @Override
            public void callFirstBack(Object object) {
                // The tapped object may be a top-level comment or a reply; each carries its own
                // event id and type, which the helper needs to post the reply.
                inputEmojiHelper.setCurrentReplyedUser(object);
                // If the object is neither type, the event id and type keep the values from the
                // previous tap.
                if (object instanceof CommentsReply) {
                    inputEmojiHelper.setEvent_id(((CommentsReply) object).getEvent_id());
                    inputEmojiHelper.setType(((CommentsReply) object).getType());
                }
                if (object instanceof CommentsEntity) {
                    inputEmojiHelper.setEvent_id(((CommentsEntity) object).getEvent_id());
                    inputEmojiHelper.setType(((CommentsEntity) object).getType());
                }
                include_inptut.setVisibility(View.VISIBLE);
            }
        });
        adapter.setOnImgItemClickCallBackI(new OnItemClickCallBackI() {
            @Override
            public void callFirstBack(Object object) {
                // For image taps the adapter passes the row position as an Integer, which picks
                // the commenter's account id from the list.
                PersonalHomePageActivity.jumpToTheActivity(MessageCommentsActivity.this, list.get((Integer) object).getSys_account_id());
            }
        });
        adapter.setOnItemProductClick(new OnItemClick() {
            @Override
            public void callBack(Object object, int position, int pos) {
                CommentsEntity entity = list.get(position);
                // Picks the detail loader from the comment type: 1 album, 2 ebook, 3 video or
                // audio, 4 story, 6 history museum; any other value matches no case and the tap
                // does nothing.
                switch (StrUtil.getZeroInt(entity.getType())) {
                    case 1:
                        getPhotosHistorieseData(entity.getEvent_id());
                        break;
                    case 2:
                        getEbookData(entity.getEvent_id());
                        break;
                    case 3:
                        // Type 3 is split by upload_type: "1" opens video and "2" opens audio; any
                        // other upload_type does nothing.
                        if ("1".equals(entity.getUpload_type()))
                            getVideoData(entity.getEvent_id());
                        if ("2".equals(entity.getUpload_type()))
                            getAudioData(entity.getEvent_id());
                        break;
                    case 4:
                        getStroyData(entity.getEvent_id());
                        break;
                    case 6:
                        getHistoryMuseumData(entity.getEvent_id());
                        break;
                }
            }
        });
        mListView.setAdapter(adapter);
    }

    //相册详情
    public void getPhotosHistorieseData(String galary_id) {
        MyRequest request = new MyRequest("http://api.example/appgalary/selectGalaryBeanDetail", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true).setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("相册获取失败")
                .addStringParameter("galary_id", galary_id).addStringParameter("sys_account_id", getUserID());
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject.getBooleanValue("result")) {
                    PhotosHistorieseEntity entity = JSON.parseObject(jsonObject.getString("data"), PhotosHistorieseEntity.class);
                    // A successful response whose entity has no galary_id is treated as bad data
                    // and ends in the toast below, just like result false.
                    if (entity != null && !StrUtil.isEmpty(entity.getGalary_id())) {
                        Intent intent = new Intent(getMyContext(), PhotoAlbumDetailActivity.class);
                        intent.putExtra("title", entity.getGalary_title());
                        intent.putExtra("PhotosHistorieseEntity", entity);
                        intent.putExtra("ispublic", true);
                        myStartActivity(intent);
                        return;
                    }
                }
                showToastShortTime("数据有误");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                showToastShortTime("数据有误");
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }


    //公开视频
    public void getVideoData(String video_id) {
        // With no cached user, sys_account_id is sent as an empty string instead of calling
        // getSys_account_id on null.
        MyRequest request = new MyRequest("http://api.example/appvideo/selectVideoBeanDetail", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true).setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("视频获取失败")
                .addStringParameter("video_id", video_id).addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()) == null ? "" : UserDataCache.getUser(getMyContext()).getSys_account_id()).addStringParameter("type", "3");
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject.getBooleanValue("result")) {
                    VideoEntity entity = JSON.parseObject(jsonObject.getString("data"), VideoEntity.class);

                    if (entity != null && !StrUtil.isEmpty(entity.getVideo_id())) {
                        Intent intent = new Intent(getMyContext(), MyVideoAliyunPlayerActivity.class);
                        intent.putExtra("data", entity);
                        intent.putExtra("title", entity.getVideo_desc());
                        intent.putExtra("ispublic", true);
                        myStartActivity(intent);
                        return;
                    }
                }
                showToastShortTime("数据有误");
            }

            // Network errors here only run the base handler; unlike the album and story loaders,
            // no extra toast is shown.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }


    //公开语音，与视频使用同一接口
    public void getAudioData(String video_id) {
        MyRequest request = new MyRequest("http://api.example/appvideo/selectVideoBeanDetail", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true).setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("音频获取失败")
                .addStringParameter("video_id", video_id).addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()) == null ? "" : UserDataCache.getUser(getMyContext()).getSys_account_id()).addStringParameter("type", "4");
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject.getBooleanValue("result")) {
                    VideoEntity entity = JSON.parseObject(jsonObject.getString("data"), VideoEntity.class);

                    if (entity != null && !StrUtil.isEmpty(entity.getVideo_id())) {
                        Intent intent = new Intent(getMyContext(), MyAudioAliyunPlayerActivity.class);
                        intent.putExtra("data", entity);
                        intent.putExtra("title", entity.getVideo_desc());
                        intent.putExtra("ispublic", true);
                        myStartActivity(intent);
                        return;
                    }
                }
                showToastShortTime("数据有误");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * 跳转到公开故事
     */
    public void getStroyData(String id) {
        // An empty id is rejected before any request, with its own toast.
        if (StrUtil.isEmpty(id)) {
            showToastShortTime("当前记事无内容");
            return;
        }
        MyRequest request = new MyRequest("http://api.example/appStory/selectStoryContent", HttpMethod.POST, this).setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取失败..").setProgressMsg("获取数据中..").addStringParameter("timeline_event_id", id);
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject.getBooleanValue("result")) {
                    StoryEntity entity = JSON.parseObject(jsonObject.getString("data"), StoryEntity.class);
                    // Only a null entity is rejected here; unlike the other loaders, there is no
                    // check that an id field is filled.
                    if (entity == null) {
                        showToastShortTime("数据有误，无法查看..");
                        return;
                    }
                    TopicPageJumpHelper.jumpTalkDetailActivity(getMyContext(), entity, true, false);
                } else {
                    showToastShortTime("数据有误，无法查看..");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                showToastShortTime("数据有误，无法查看..");
            }
        });
    }

    /**
     * Fetches a history museum by id and lets PublicHistoryMuseumHelper choose the screen, passing
     * true as its third argument.
     */
    private void getHistoryMuseumData(String official_history_id) {
        MyRequest request = new MyRequest("http://api.example/appUserOfficialHistory/selectHistoryByIDMessage", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true).setProgressMsg("获取馆信息中．．")
                .setOtherErrorShowMsg("馆信息获取失败")
                .addStringParameter("official_history_id", official_history_id);
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject.getBooleanValue("result")) {
                    HistoryMuseumEntity entity = JSON.parseObject(jsonObject.getString("data"), HistoryMuseumEntity.class);
                    // The entity must have a non-empty official_history_id before the jump;
                    // otherwise the generic bad-data toast is shown.
                    if (entity != null && !StrUtil.isEmpty(entity.getOfficial_history_id())) {
                        PublicHistoryMuseumHelper.clickHistoryMuseumJump(getMyContext(), entity, true);
                        return;
                    }
                }
                showToastShortTime("数据有误");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Fetches an ebook by id and opens BookDescActivity with bookcases_type "2" when the entity
     * has a non-empty ebook_id.
     */
    private void getEbookData(String ebook_id) {
        MyRequest request = new MyRequest("http://api.example/appbook/selectBookMessageByEbookId", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true).setProgressMsg("获取书籍信息中．．")
                .setOtherErrorShowMsg("书籍信息获取失败")
                .addStringParameter("ebook_id", ebook_id).addStringParameter("sys_account_id", getUserID());
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject.getBooleanValue("result")) {
                    EbookcasesEntity entity = JSON.parseObject(jsonObject.getString("data"), EbookcasesEntity.class);
                    if (entity != null && !StrUtil.isEmpty(entity.getEbook_id())) {
                        Intent intent = new Intent(getMyContext(), BookDescActivity.class);
                        intent.putExtra("bookcases_type", "2");
                        intent.putExtra("data", entity);
                        myStartActivity(intent);
                        return;
                    }
                }
                showToastShortTime("数据有误");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }


    @Override
    public void onRefresh() {
        // The reload runs after a 500 ms delay on handler, which is why onDestroy clears its
        // callbacks.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext(), "1"));
                onLoad(false);
            }
        }, 500);
    }

    /**
     * Reloads and updates the refresh time label: it shows the stored time, starts the request,
     * stores the current time as "MM-dd HH:mm" under key "1", then shows it again.
     */
    private void onLoad(boolean isLoadMore) {
        mListView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext(), "1"));
        // getComments returns right away, so the time stored below is when the request was sent,
        // not when it finished.
        getComments(isLoadMore);
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        RefreshTime.setRefreshTime(getApplicationContext(), format.format(new Date()), "1");
        mListView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext(), "1"));
    }

    @Override
    public void onLoadMore() {
        // Load-more skips onLoad, so it does not change the stored refresh time.
        getComments(true);
    }

    @Override
    public void onClickCommit(EditText mEditText) {

    }

    @Override
    public void onCompliteCommit(CommentsEntity entity, String data) {
        // Hides the keyboard first, so it closes even when the entity is rejected below.
        ScreenUtil.hintKbTwo(this);
        // A null entity or empty comment_id cannot be matched to a row, so nothing in the list
        // changes.
        if (entity == null || StrUtil.isEmpty(entity.getComment_id()))
            return;
        for (int i = 0; i < list.size(); i++) {
            // Replaces the first row with the same comment_id so the updated comment, with its new
            // reply, shows in place; if no row matches, the list is left as is.
            if (list.get(i).getComment_id().equals(entity.getComment_id())) {
                list.set(i, entity);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void onCancelCommit(EditText mEditText) {
        // Cancelling only hides the panel; the reply target last set on the helper stays in place
        // until another comment is tapped.
        include_inptut.setVisibility(View.GONE);
    }
}
