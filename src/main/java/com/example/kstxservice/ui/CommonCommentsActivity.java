/*
 * Shows every comment on one event, chosen by the type and event id in the launching intent, and
 * pages them in from the server into a list shown by the adapter. From that list the user can post
 * a new comment or a reply, delete their own comments and replies, copy text, and like or unlike.
 * The adapter's callbacks record the reply target and its row in fields that commitComments later
 * reads. Each server success edits the shared list in place, notifies the adapter and, for posts,
 * deletes and likes, sends a broadcast. Scroll requests go through a delayed handler post.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.adapter.CommonCommentsListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.CommentsReply;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.OnItemClick;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 说明:基础评论页面
 */
public class CommonCommentsActivity extends BaseAppCompatActivity {

    /**
     * 视频
     */
    public static final String TYPE_VIDEO = "3";
    /**
     * 图片
     */
    public static final String TYPE_PHOTO = "1";
    /**
     * 音频
     */
    public static final String TYPE_AUDIO = "7";
    /**
     * 故事
     */
    public static final String TYPE_STORY = "4";
    /**
     * 绘本
     */
    public static final String TYPE_EBOOK = "2";
    /**
     * 家谱
     */
    public static final String TYPE_FAMLIMY_CHART = "5";
    /**
     * 史记
     */
    public static final String TYPE_HISTORY_MUSEUM = "6";

    /**
     * 用来判断是否已经执行滚动操作,如果已经执行了,那么后面加载后面页面的时候就不用再滑动到指定位置了
     */
    boolean hadScrollPrePagePotion = false;

    /**
     * Runs hooks provided by the base activity: it clears the status bar background flag and calls
     * inputJackingPage with white.
     */
    @Override
    protected void onPreSuperOnCreate() {
        isNeedSetStatusBarBackground = false;
        inputJackingPage(Color.WHITE);
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_common_comments);
    }

    /**
     * View fields are filled by initView. initData and the listeners use topBar, recyclerView and
     * the input views, so initView has to run before them.
     */
    private MyTopBar topBar;
    private PullLoadMoreRecyclerView recyclerView;
    /**
     * The one list instance shared with the adapter. Every later change is made in place and
     * followed by a notify call, so the adapter keeps seeing the same data.
     */
    private List<CommentsEntity> list;
    private CommonCommentsListAdapter adapter;
    /**
     * These two buttons are always shown or hidden together through setCancelAndSetShowStatus.
     */
    private TextView cancel, send;
    private String event_id;
    /**
     * Sent with every fetch, post and delete request. The values used are the TYPE_* constants
     * above.
     */
    private String type;
    private EditText input_content_et;

    /**
     * Puts three extras in the intent under keys this class reads back. initData reads "type" and
     * "event_id". "comments_id" is read after each successful load to pick a comment to scroll to.
     * A null or empty commentsId means no targeted scroll.
     */
    public static void jumpPage(Context context, String eventId, String type, String commentsId) {
        Intent intent = new Intent(context, CommonCommentsActivity.class);
        intent.putExtra("event_id", eventId);
        intent.putExtra("type", type);
        intent.putExtra("comments_id", commentsId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
        cancel = (TextView) findViewById(R.id.cancel);
        send = (TextView) findViewById(R.id.send);
        input_content_et = (EditText) findViewById(R.id.input_content_et);
    }

    @Override
    protected void initData() {
        // Both values are read once, here. They are not refreshed if the activity receives a new
        // intent.
        type = getIntent().getStringExtra("type");
        event_id = getIntent().getStringExtra("event_id");

        topBar.setTitle("全部评论");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });

        // The list must exist before setRecyclerViewAdapter, because the adapter is built around
        // this reference.
        list = new ArrayList<>();
        setRecyclerViewAdapter();
    }

    /**
     * Wires paging, the adapter and its four item callbacks. Each callback gets the row index of
     * the top-level comment (current_position or parentPosition). For nested replies it also gets
     * a second index.
     */
    private void setRecyclerViewAdapter() {
        recyclerView.setLinearLayout();
        // Pull-down refresh loads from offset 0. Pull-up load more continues from the current list
        // size; see getComments.
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getComments(true);
            }

            @Override
            public void onLoadMore() {
                getComments(false);
            }
        });
        recyclerView.setPullRefreshEnable(true);
        recyclerView.setPushRefreshEnable(true);

        adapter = new CommonCommentsListAdapter(CommonCommentsActivity.this, list);
        adapter.setOnItemReplyClickCallBackI(new OnItemClick() {
            @Override
            public void callBack(Object object, int current_position, int position_2) {
                // Stored before the type check, so even a click on an object of another type
                // updates the row that commitComments compares against.
                currentParentPosition = current_position;

                // A reply to a nested reply and a reply to a top-level comment both show the
                // buttons, set a "回复 name:" hint, open the keyboard and keep the object as the
                // target. Only the nickname getter differs.
                if (object instanceof CommentsReply) {
                    setCancelAndSetShowStatus(View.VISIBLE);
                    input_content_et.setHint("回复 " + ((CommentsReply) object).getReply_nickname() + ":");
                    ScreenUtil.showFianlSoftInputFromWindow(input_content_et);
                    currentReplyedUser = object;
                }

                if (object instanceof CommentsEntity) {
                    setCancelAndSetShowStatus(View.VISIBLE);
                    input_content_et.setHint("回复 " + ((CommentsEntity) object).getNickname() + ":");
                    ScreenUtil.showFianlSoftInputFromWindow(input_content_et);
                    currentReplyedUser = object;
                }
            }
        });

        adapter.setOnUserImgItemClickCallBackI(new OnItemClick() {
            @Override
            public void callBack(Object object, int current_position, int position_2) {
                // Always opens the author of the top-level comment at current_position. This holds
                // even when the tapped avatar belongs to a nested reply, because object is not
                // consulted.
                PersonalHomePageActivity.jumpToTheActivity(getMyContext(), list.get(current_position).getSys_account_id());
            }
        });

        adapter.setOnLikesClickCallBackI(new OnItemClick() {
            @Override
            public void callBack(Object object, int current_position, int position_2) {
                goLikeOrCancel(object, current_position, position_2);
            }
        });

        adapter.setOnMoreActionItemClickCallBackI(new OnItemClick() {
            @Override
            public void callBack(final Object object, final int parentPosition, final int childPosition) {

                // Drops any pending reply and hides the keyboard before the menu opens.
                cancelComments();

                BottomMenuListPopupWindow window = new BottomMenuListPopupWindow();

                final List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();
                itemList.add(window.new BottomMenuEntity(copyContent));
                // The delete entry gets a red text colour, 0xFFF54343 in ARGB.
                itemList.add(window.new BottomMenuEntity(deleteComments, 0xFFF54343));

                window.showPopupWindow(getMyContext(), getMyActivity(), itemList, new MyRecyclerViewItemClickL() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // The action is chosen by comparing the tapped title with the same static
                        // strings that built the menu. Changing those constants keeps the labels
                        // and the dispatch in step.
                        String title = itemList.get(position).getTitle();
                        if (title.equals(copyContent)) {
                            // Copies the reply text or the comment body, depending on the item's
                            // type.
                            if (object instanceof CommentsReply) {
                                StrUtil.copyToClipboard(getMyContext(), null, ((CommentsReply) object).getReply_content());
                            }
                            if (object instanceof CommentsEntity) {
                                StrUtil.copyToClipboard(getMyContext(), null, ((CommentsEntity) object).getContent());
                            }
                        } else if (title.equals(deleteComments)) {
                            deleteComments(object, parentPosition, childPosition);
                        } else {
                            CommonCommentsActivity.this.showToastShortTime("无法操作");
                        }
                    }
                }, null);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void addLisener() {
        // Tapping the input shows cancel and send. Returning false leaves the touch unconsumed, so
        // the EditText still takes focus and places the cursor.
        input_content_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setCancelAndSetShowStatus(View.VISIBLE);
                return false;
            }
        });

        input_content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // The send text turns grey (0xff999999) when the input is empty and dark (0xff333333)
            // otherwise. Clearing the text recolours send but does not hide the buttons.
            @Override
            public void afterTextChanged(Editable s) {
                if (StrUtil.isEmpty(input_content_et.getText().toString())) {
                    send.setTextColor(0xff999999);
                } else {
                    setCancelAndSetShowStatus(View.VISIBLE);
                    send.setTextColor(0xff333333);
                }
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitComments();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelComments();
            }
        });
    }

    /**
     * Returns the input to plain comment mode: it hides the buttons, forgets the reply target,
     * restores the hint, clears the text and hides the keyboard. currentParentPosition is left as
     * it was.
     */
    private void cancelComments() {
        setCancelAndSetShowStatus(View.GONE);
        currentReplyedUser = null;
        input_content_et.setHint("写评论");
        input_content_et.setText("");
        ScreenUtil.hintKbTwo(getMyActivity());
    }

    private void setCancelAndSetShowStatus(int visibility) {
        cancel.setVisibility(visibility);
        send.setVisibility(visibility);
    }

    @Override
    protected void executeMoreMethod() {
        // The first page is fetched as a refresh.
        getComments(true);
    }

    /**
     * Requests one page of Constants.LOADMORECOUNT comments. limitStart is 0 on refresh and the
     * current list size on load more. For example, with a page size of 10 and 20 items loaded,
     * load more asks for limitStart 20.
     */
    public void getComments(final boolean isRefresh) {
        new MyRequest("http://www.comment-app.example/appComment/selectBookComment", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("获取信息中..")
                .setOtherErrorShowMsg("评论信息获取失败")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("event_id", event_id)
                .addStringParameter("type", type)
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", isRefresh ? "0" : String.valueOf(list.size()))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // Stops the pull or load indicator before parsing. onFinished does the
                        // same when the request ends.
                        recyclerView.setPullLoadMoreCompleted();
                        ServerResultEntity entity = JSON.parseObject(result, ServerResultEntity.class);
                        if (entity.isResult()) {
                            List<CommentsEntity> beanList = JSON.parseArray(entity.getData(), CommentsEntity.class);
                            if (beanList != null && beanList.size() > 0) {
                                // Refresh replaces the whole list. Load more appends and notifies
                                // only the new range: with 20 items and 10 arriving, it calls
                                // notifyItemRangeInserted(20, 10).
                                if (isRefresh) {
                                    list.clear();
                                    list.addAll(beanList);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    int last_position = list.size();
                                    list.addAll(beanList);
                                    adapter.notifyItemRangeInserted(last_position, beanList.size());
                                }

                                // The scroll to a given comment happens at most once per activity,
                                // guarded by hadScrollPrePagePotion. It searches every page loaded
                                // so far, so a target on a later page is found once load more
                                // brings it in.
                                String comments_id = getMyIntent().getStringExtra("comments_id");
                                // While the flag is false and an id was passed, this branch is
                                // taken even on refresh. If the id is not found, nothing scrolls.
                                // Only after the jump, or when no id was given, does a refresh
                                // scroll to the top.
                                if (hadScrollPrePagePotion == false && !StrUtil.isEmpty(comments_id)) {
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).getComment_id().equals(comments_id)) {
                                            postMovePotion(i);
                                            hadScrollPrePagePotion = true;
                                            break;
                                        }
                                    }
                                } else if (isRefresh) {
                                    postMovePotion(0);
                                }

                            } else {
                                // An empty page clears the list only on refresh; load more keeps
                                // what is shown. Both cases show the no-data toast.
                                if (isRefresh) {
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                showToastShortTime("暂无数据");
                            }
                        } else {
                            // The server answered but reported failure, so the list is left
                            // unchanged.
                            showToastShortTime("评论信息获取失败,下拉再次刷新");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        showToastShortTime("评论信息获取失败,下拉再次刷新");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * Null means the next send posts a new top-level comment. A CommentsReply or CommentsEntity
     * means it replies to that item. The reply callback sets it, and cancelComments clears it.
     */
    private Object currentReplyedUser;    //当前被回复的人

    /**
     * Posts the input text after checking login and that the text is not empty. The comment id and
     * receiving account come from currentReplyedUser. For a nested reply they are its parent
     * comment id and reply author; for a comment they are its id and author.
     */
    private void commitComments() {
        if (userIsNull(true)) {
            return;
        }

        final String content = input_content_et.getText().toString();
        if (StrUtil.isEmpty(content)) {
            showToastShortTime("请输入评论内容");
            return;
        }


        String from_account_id = getUserID();
        String comment_id = null;
        String to_account_id = null;
        if (currentReplyedUser instanceof CommentsReply) {
            comment_id = ((CommentsReply) currentReplyedUser).getComment_id();
            to_account_id = ((CommentsReply) currentReplyedUser).getReply_account_id();
        }
        if (currentReplyedUser instanceof CommentsEntity) {
            comment_id = ((CommentsEntity) currentReplyedUser).getComment_id();
            to_account_id = ((CommentsEntity) currentReplyedUser).getSys_account_id();
        }
        // Type "1" (new comment) is used whenever no receiving account was found, and "2" (reply)
        // otherwise. A target whose account id is empty is therefore posted as type "1".
        final String commentType = StrUtil.isEmpty(to_account_id) ? "1" : "2";

        new MyRequest("http://www.comment-app.example/appComment/insertReply", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("提交中..")
                .setOtherErrorShowMsg("提交失败")

                .addStringParameter("comment_id", comment_id)
                .addStringParameter("from_account_id", from_account_id)
                .addStringParameter("to_account_id", to_account_id)

                .addStringParameter("content", content)
                .addStringParameter("event_id", event_id)
                .addStringParameter("type", type)
                .addStringParameter("commentType", commentType)

                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity entity = JSON.parseObject(result, ServerResultEntity.class);
                        // The server message is shown whether or not the post succeeded.
                        CommonCommentsActivity.this.showToastShortTime(entity.getMessage());
                        if (entity.isResult()) {
                            CommentsEntity commentsEntity = JSON.parseObject(entity.getData(), CommentsEntity.class);
                            input_content_et.setText("");
                            ScreenUtil.hintKbTwo(getMyActivity());

                            if (commentsEntity != null) {
                                // A new comment is inserted at the head and scrolled into view.
                                // For a reply, the returned entity replaces the selected row only
                                // if its comment id matches that row's. Otherwise the adapter just
                                // redraws the unchanged list.
                                if ("1".equals(commentType)) {
                                    list.add(0, commentsEntity);
                                    adapter.notifyItemInserted(0);
                                    postMovePotion(0);
                                } else if (currentParentPosition == -1 ? false :
                                        list.get(currentParentPosition).getComment_id().equals(commentsEntity.getComment_id())) {
                                    list.set(currentParentPosition, commentsEntity);
                                    adapter.notifyItemChanged(currentParentPosition);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            // Tells other screens to refresh, marking the change as an add and
                            // passing the returned entity (possibly null) and the comment type.
                            Intent intent = new Intent();
                            intent.setAction("comments_broadcast_intentfilter");
                            intent.putExtra("need_refresh", true);
                            intent.putExtra("isAdd", true);
                            intent.putExtra("data", commentsEntity);
                            intent.putExtra("type", commentType);
                            CommonCommentsActivity.this.sendMyBroadCast(intent);
                        }
                    }
                });
    }

    /**
     * Used both as the menu labels and as the keys compared in the menu click handler.
     */
    private static String copyContent = "复制内容";
    private static String deleteComments = "删除评论";

    /**
     * 删除评论  type  事件的类型  1图片  2绘本  3视频  4故事 5族谱 6历史
     *
     * @param object         被删除的评论或者回复
     * @param parentPosition 被删除的项在列表中的位置
     */
    public void deleteComments(final Object object, final int parentPosition, int childPosition) {
        // A top-level comment is identified by comment_id and sys_account_id, a nested reply by
        // reply_id and reply_account_id. Any other object is rejected with a toast. The owner
        // check runs locally before any request is sent.
        if (userIsNull(true)) {
            return;
        }
        String comment_id = null;
        String comment_account_id = null;
        if (object instanceof CommentsEntity) {
            comment_id = ((CommentsEntity) object).getComment_id();
            comment_account_id = ((CommentsEntity) object).getSys_account_id();
        } else if (object instanceof CommentsReply) {
            comment_id = ((CommentsReply) object).getReply_id();
            comment_account_id = ((CommentsReply) object).getReply_account_id();
        } else {
            showToastShortTime("数据有误，无法删除");
            return;
        }

        // 只能删除自己的评论
        if (!getUserID().equals(comment_account_id)) {
            showToastShortTime("只能删除自己的评论");
            return;
        }

        // The delete type is "1" for a top-level comment and "2" for a nested reply. It decides
        // both the request and how the row is updated.
        final String deleteType = (object instanceof CommentsEntity) ? "1" : "2";

        new MyRequest("http://www.comment-app.example/appComment/deleteCommentOrReply", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("操作中..")
                .setOtherErrorShowMsg("操作失败")
                .addStringParameter("type", type)
                .addStringParameter("comment_id", comment_id)
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("deleteType", deleteType)

                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        ServerResultEntity entity = JSON.parseObject(result, ServerResultEntity.class);
                        if (entity.isResult()) {
                            // Clears any reply in progress, since its target may be the deleted
                            // item.
                            cancelComments();
                            CommentsEntity commentsEntity = JSON.parseObject(entity.getData(), CommentsEntity.class);

                            // Deleting a comment removes its row. Deleting a reply replaces the
                            // parent row with the returned entity, when one is returned, so the
                            // row shows the trimmed reply list.
                            if ("1".equals(deleteType)) {
                                list.remove(parentPosition);
                                adapter.notifyItemRemoved(parentPosition);
                            } else {
                                if (commentsEntity != null) {
                                    list.set(parentPosition, commentsEntity);
                                    adapter.notifyItemChanged(parentPosition);
                                }
                            }

                            // Broadcasts the delete to other screens with the same action used
                            // after a post. Here "type" carries deleteType.
                            Intent intent = new Intent();
                            intent.setAction("comments_broadcast_intentfilter");
                            intent.putExtra("need_refresh", true);
                            intent.putExtra("isDelete", true);
                            intent.putExtra("data", commentsEntity);
                            intent.putExtra("type", deleteType);
                            CommonCommentsActivity.this.sendMyBroadCast(intent);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        showToastShortTime("评论信息获取失败,下拉再次刷新");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * -1 means no row has been chosen for a reply yet. commitComments treats -1 as no match.
     */
    int currentParentPosition = -1;

    /**
     * @param object         赞的内容
     * @param parentPosition 赞的位置
     */
    public void goLikeOrCancel(Object object, final int parentPosition, final int childPosition) {
        // Sends the opposite of the item's current like state: "2" (cancel) when already liked,
        // "1" otherwise. For example, a comment with isLike() true sends likeOrCancel "2" and
        // commentType "1".
        if (userIsNull(true)) {
            return;
        }
        String comment_event_id = null;
        String likeOrCancel = null;
        if (object instanceof CommentsEntity) {
            comment_event_id = ((CommentsEntity) object).getComment_id();
            likeOrCancel = ((CommentsEntity) object).isLike() ? "2" : "1";
        } else if (object instanceof CommentsReply) {
            comment_event_id = ((CommentsReply) object).getReply_id();
            likeOrCancel = ((CommentsReply) object).isLikeReply() ? "2" : "1";
        } else {
            showToastShortTime("数据有误，无法操作");
            return;
        }

        final String commentType = (object instanceof CommentsEntity) ? "1" : "2";

        new MyRequest("http://www.comment-app.example/appUserLike/insertOrCancelCommentOrReplyUserLike", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("操作中..")
                .setOtherErrorShowMsg("操作中")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("comment_event_id", comment_event_id)
                .addStringParameter("commentType", commentType)
                .addStringParameter("likeOrCancel", likeOrCancel)

                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        ServerResultEntity entity = JSON.parseObject(result, ServerResultEntity.class);
                        if (entity.isResult()) {
                            // The server returns the updated top-level comment. It replaces the
                            // row at parentPosition, both for a liked comment and for a liked
                            // reply inside it.
                            CommentsEntity commentsEntity = JSON.parseObject(entity.getData(), CommentsEntity.class);
                            if (commentsEntity != null) {
                                list.set(parentPosition, commentsEntity);
                                adapter.notifyItemChanged(parentPosition);

                                Intent intent = new Intent();
                                // Uses a separate broadcast action from post and delete, and
                                // carries only the updated entity.
                                intent.setAction("comments_like_broadcast_intentfilter");
                                intent.putExtra("data", commentsEntity);
                                sendMyBroadCast(intent);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        showToastShortTime("评论信息获取失败,下拉再次刷新");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread.
     */
    Handler handler = new Handler();

    /**
     * Waits 100 ms before moving, so the layout can apply the adapter changes just notified. A
     * negative position is clamped to 0.
     */
    private void postMovePotion(final int position) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                moveToPosition((LinearLayoutManager) recyclerView.getLayoutManager(), position >= 0 ? position : 0);
            }
        }, 100);
    }

}
