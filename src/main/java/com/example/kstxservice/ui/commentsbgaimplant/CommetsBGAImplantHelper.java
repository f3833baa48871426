/*
 * Runs the comment section for one item, keyed by event_id and type, inside an Activity. It looks
 * up the input panel and the like, comment and share bar by id, builds a RecyclerView adapter with
 * a header and footer, and sends POST requests whose JSON replies update adapter rows or bar
 * counts. The constructor must run first so the views exist. setAdater must run before
 * getComments, goCommentsLikeOrCancel, deleteComments or onCompliteCommit, because they all use
 * the adapter it creates. InputEmojiHelper handles text entry and calls back here so new rows can
 * be inserted or replaced and the input panel swapped for the bar.
 */
package com.example.kstxservice.ui.commentsbgaimplant;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.baseadapter.BGAOnItemChildLongClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemLongClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.CommentsBGAImplantRecyclerListAdater;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.CommentsReply;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.helper.InputEmojiHelper;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.OnItemClick;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.internets.OnCallBackTypeLisenter;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.LikeCommentsRewardActivity;
import com.example.kstxservice.ui.PersonalHomePageActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.ui.customview.CustomLeftRightBtn;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * One instance receives every kind of list event: row clicks, child clicks, refresh-layout events
 * and the input helper's commit and cancel calls.
 */
public class CommetsBGAImplantHelper implements
        BGAOnRVItemClickListener, BGAOnRVItemLongClickListener,
        BGAOnItemChildClickListener, BGAOnItemChildLongClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate, InputEmojiHelper.CommmentsHandle {

    /**
     * Titles for the more-action popup. The popup click handler compares the chosen title against
     * these same strings, so editing one text changes both the label and the match.
     */
    private static String copyContent = "复制内容";
    private static String deleteComments = "删除评论";

    /**
     * Every view below is found by id on this activity in the constructor, so the activity's
     * layout must contain those ids.
     */
    private Activity activity;
    private RecyclerView recyclerView;

    //评论回复等操作的实例
    InputEmojiHelper inputEmojiHelper;

    /**
     * The input panel passed to InputEmojiHelper, which is shown when the user starts writing.
     */
    private View include_inptut;
    private View include_content;
    EditText input_content_et;
    /**
     * Container of the input area. setLayoutShowStatus keeps it visible only while the bar is
     * hidden, and the reverse.
     */
    ConstraintLayout comments_cl;

    //评论分享等功能UI
    View write_comments_share_like;
    /**
     * The write prompt and the three buttons live inside write_comments_share_like and are found
     * by setComments_like_share_il.
     */
    TextView write_comments_tv;
    CustomLeftRightBtn likes;
    CustomLeftRightBtn comments;
    CustomLeftRightBtn share;


    /**
     * Null until setAdater runs. The request callbacks and the row callbacks dereference it.
     */
    CommentsBGAImplantRecyclerListAdater adapter;

    /**
     * The constructor replaces the default value. This string is sent as "type" when fetching and
     * deleting, handed to the input helper, and mapped to a separate code in goOrCancelLike.
     */
    String type = "4";
    String event_id = null;
    /**
     * Threshold for the footer. A server count of 11 turns it into a link that opens the full
     * list, while a count of 10 shows the no-more text. getComments requests its own literal page
     * size of "10" and does not read this field.
     */
    int maxShowNums=10;
    /**
     * Filled from commentsNum through StrUtil.getZeroInt in setCommentsNum. It is compared against
     * maxShowNums to choose the footer text and behaviour.
     */
    int currentServerDBHadNums = 0;
    /**
     * -1 means no reply target has been chosen. The reply callback sets it, and onCompliteCommit
     * reads it to find the row to replace after a reply.
     */
    int currentParentPosition = -1;//当前使用的加载出来的评论的位置

    //点赞分享评论数
    String likeNum = "0";
    String shareNum = "0";
    String commentsNum = "0";
    /**
     * The current user's like state for the whole item. goOrCancelLike sends "2" when it is true
     * and "1" when it is false, then overwrites it from the server reply.
     */
    boolean isLike;

    /**
     * Colour schemes for the bar. setType_mode treats every value other than type_mode_white as
     * the dark scheme.
     */
    public static int type_mode_white = 1;
    public static int type_mode_black = 2;
    private int type_mode = type_mode_white;

    /**
     * The row object picked by the last reply click. It is also handed to the input helper so the
     * next submission is treated as a reply.
     */
    private Object currentReplyedUser;


    /**
     * 底部查看更多评论
     */
    private View footView;
    private TextView more_comments;


    /**
     * Must be supplied through setmRefreshLayout before any refresh event or fetch completes,
     * because both end its refreshing state directly.
     */
    private BGARefreshLayout mRefreshLayout;
    private Context context;

    /**
     * Optional. It receives Constants.SHARE with a null value, or Constants.ADD and
     * Constants.SUBTRACT with the value 1, when a comment is added or removed.
     */
    private OnCallBackTypeLisenter onCallBackTypeLisenter;

    /**
     * The views are looked up before setComments_like_share_il and initInputHelper run, because
     * both of those dereference them.
     */
    public CommetsBGAImplantHelper(Context context, Activity activity, RecyclerView recyclerView, String type, String event_id) {
        this.context = context;
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.type = type;
        this.event_id = event_id;
        include_inptut = activity.findViewById(R.id.include_inptut);
        include_content = activity.findViewById(R.id.include_content);
        input_content_et = (EditText) activity.findViewById(R.id.input_content_et);
        comments_cl = (ConstraintLayout) activity.findViewById(R.id.comments_cl);

        write_comments_share_like = activity.findViewById(R.id.write_comments_share_like);
        setComments_like_share_il();
        initInputHelper();

    }

    /**
     * Finds the bar's buttons and write prompt inside write_comments_share_like. setType_mode,
     * addLisener and setLikeCommentsShare all rely on these references.
     */
    public void setComments_like_share_il() {
        likes = (CustomLeftRightBtn) write_comments_share_like.findViewById(R.id.likes);
        comments = (CustomLeftRightBtn) write_comments_share_like.findViewById(R.id.comments);
        share = (CustomLeftRightBtn) write_comments_share_like.findViewById(R.id.share);
        write_comments_tv = (TextView) write_comments_share_like.findViewById(R.id.write_comments_tv);
    }

    /**
     * 初始化评论等等输入框操作
     */
    private void initInputHelper() {
        // Starts with the input area hidden, so the bar is what the user sees first.
        comments_cl.setVisibility(View.GONE);
        // The helper is given the event id and type and registers this class as its handler, so
        // finished submissions come back through onCompliteCommit.
        inputEmojiHelper = new InputEmojiHelper(include_inptut, activity, include_content);
        inputEmojiHelper.setEvent_id(event_id);
        inputEmojiHelper.setType(type);
        inputEmojiHelper.setType_mode(InputEmojiHelper.TYPE_COMMMENTS);
        inputEmojiHelper.setCommmentsHandle(this);
    }

    /**
     * Only recolours the bar and resets its icons. The like icon stays plain until
     * setLikeCommentsShare chooses the red or gray icon from isLike.
     */
    public void setType_mode(int type_mode) {
        this.type_mode = type_mode;
        if (type_mode == type_mode_white) {
            write_comments_share_like.setBackgroundColor(0xFFFFFFFF);
            write_comments_tv.setBackgroundResource(R.drawable.shape17_f57575_n);
            write_comments_tv.setTextColor(0xff666666);
            share.setTitleColor(0xff666666);
            share.setImageResource(R.drawable.bottom_repost_72);
            comments.setTitleColor(0xff666666);
            comments.setImageResource(R.drawable.bottom_comments_72);
            likes.setTitleColor(0xff666666);
            likes.setImageResource(R.drawable.like_gray_72);
        } else {
            write_comments_share_like.setBackgroundColor(0xFF000000);
            write_comments_tv.setBackgroundResource(R.drawable.shape17_b3666666_n);
            write_comments_tv.setTextColor(0xFFFFFFFF);
            share.setTitleColor(0xFFFFFFFF);
            share.setImageResource(R.drawable.share_white_72);
            comments.setTitleColor(0xFFFFFFFF);
            comments.setImageResource(R.drawable.comment_white_72);
            likes.setTitleColor(0xFFFFFFFF);
            likes.setImageResource(R.drawable.like_white_72);
        }
    }


    /**
     * Only stores the flag. The bar changes on the next setLikeCommentsShare call.
     */
    public void setLike(boolean isLike) {
        this.isLike = isLike;
    }


    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    /**
     * Also recomputes the server count and, once the footer exists, its text. For example, "15"
     * parses to 15, which is above 10, so the footer becomes the blue link; "8" gives the gray
     * no-more text.
     */
    public void setCommentsNum(String commentsNum) {
        this.commentsNum = commentsNum;
        setCurrentServerDBHadNums(StrUtil.getZeroInt(this.commentsNum));
        if (more_comments != null) {
            if (currentServerDBHadNums > maxShowNums) {
                more_comments.setText("查看更多评论");
                more_comments.setTextColor(0xff48a3f1);
            } else {
                more_comments.setText("没有更多评论了");
                more_comments.setTextColor(0xff999999);
            }
        }
    }


    public void setOnCallBackTypeLisenter(OnCallBackTypeLisenter onCallBackTypeLisenter) {
        this.onCallBackTypeLisenter = onCallBackTypeLisenter;
    }

    public View getFootView() {
        return footView;
    }

    public int getCurrentServerDBHadNums() {
        return currentServerDBHadNums;
    }

    public BGARefreshLayout getmRefreshLayout() {
        return mRefreshLayout;
    }

    public void setmRefreshLayout(BGARefreshLayout mRefreshLayout) {
        this.mRefreshLayout = mRefreshLayout;
    }

    public void setCurrentServerDBHadNums(int currentServerDBHadNums) {
        this.currentServerDBHadNums = currentServerDBHadNums;
    }

    public CommentsBGAImplantRecyclerListAdater getAdapter() {
        return adapter;
    }

    /**
     * Uses a one-column vertical GridLayoutManager. The footer text is taken from the count known
     * at this moment and updated later by setCommentsNum. The RecyclerView is given the adapter's
     * header-and-footer wrapper, not the adapter itself.
     */
    public void setAdater(View headView) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
        adapter = new CommentsBGAImplantRecyclerListAdater(recyclerView, context);
        adapter.addHeaderView(headView);

        //底部查看更多评论
        footView = View.inflate(context, R.layout.comments_footer, null);
        more_comments = (TextView) footView.findViewById(R.id.more_comments);
        if (currentServerDBHadNums > maxShowNums) {
            more_comments.setText("查看更多评论");
            more_comments.setTextColor(0xff48a3f1);
        } else {
            more_comments.setText("没有更多评论了");
            more_comments.setTextColor(0xff999999);
        }
        // The click check matches the text choice above: it opens the full comment page only while
        // the count is above maxShowNums, and otherwise shows a toast.
        more_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentServerDBHadNums > maxShowNums) {
                    LikeCommentsRewardActivity.jumpPage(context, event_id, type, null);
                } else {
                    showToastShortTime("没有更多评论了");
                }

            }
        });
        adapter.addFooterView(footView);

        // A reply tap records which parent row is being answered. onCompliteCommit later uses that
        // position, and the helper uses the object to address the reply.
        adapter.setOnItemReplyClickCallBackI(new OnItemClick() {
            @Override
            public void callBack(Object object, int parentPosition, int childPostion) {

                currentParentPosition = parentPosition;
                currentReplyedUser = object;
                inputEmojiHelper.setCurrentReplyedUser(object);
            }
        });

        // The object argument is ignored. The profile is found from the account id of the row at
        // parentPosition.
        adapter.setOnUserImgItemClickCallBackI(new OnItemClick() {
            @Override
            public void callBack(Object object, int parentPosition, int childPostion) {
                PersonalHomePageActivity.jumpToTheActivity(context,
                        adapter.getData().
                                get(parentPosition).getSys_account_id());
            }
        });

        // Likes on both comments and replies are routed to goCommentsLikeOrCancel with the same
        // positions.
        adapter.setOnLikesClickCallBackI(new OnItemClick() {
            @Override
            public void callBack(Object object, int parentPosition, int childPostion) {
                goCommentsLikeOrCancel(object, parentPosition, childPostion);
            }
        });

        // Any open input is closed first. Then a popup offers copy and delete, with delete drawn
        // in a red colour.
        adapter.setOnMoreActionItemClickCallBackI(new OnItemClick() {
            @Override
            public void callBack(final Object object, final int parentPosition, final int childPostion) {
                inputEmojiHelper.cancelComments();
                BottomMenuListPopupWindow bottomMenuListPopupWindow = new BottomMenuListPopupWindow();
                final List<BottomMenuListPopupWindow.BottomMenuEntity> itemList= new ArrayList<>();
                itemList.add(bottomMenuListPopupWindow.
                        new BottomMenuEntity(copyContent));
                itemList.add(bottomMenuListPopupWindow.
                        new BottomMenuEntity(deleteComments, 0xFFF54343));
                bottomMenuListPopupWindow.showPopupWindow(context, activity, itemList,
                        new MyRecyclerViewItemClickL() {
                            @Override
                            public void onItemClick(View view, int position) {
                                String title = itemList.get(position).getTitle();
                                // Copy handles CommentsReply and CommentsEntity only. Any other
                                // object type falls through and nothing is copied.
                                if (title.equals(copyContent)) {
                                    if(object instanceof CommentsReply){
                                        StrUtil.copyToClipboard(context, null,
                                                ((CommentsReply) object).getReply_content());
                                    }
                                    if(object instanceof CommentsEntity){
                                        StrUtil.copyToClipboard(context, null,
                                                ((CommentsEntity) object).getContent());
                                    }
                                } else if (title.equals(deleteComments)) {
                                    // Ownership and login checks happen inside deleteComments, not
                                    // here.
                                    deleteComments(object, parentPosition, childPostion);
                                } else {
                                    showToastShortTime("无法操作");
                                }
                            }
                        }, null);
            }
        });
        recyclerView.setAdapter(adapter.getHeaderAndFooterAdapter());

        // Registers this instance for the adapter's row and child events. Only the child click on
        // R.id.img has an effect.
        adapter.setOnRVItemClickListener(this);
        adapter.setOnRVItemLongClickListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemChildLongClickListener(this);
        addLisener();

    }

    /**
     * Wires the bar. Everything is skipped when the bar view was not found.
     */
    protected void addLisener() {
        if (write_comments_share_like != null) {
            write_comments_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the input area and hides the bar, moves focus to the text field, opens
                    // the soft keyboard on it, and tells the helper to show its cancel control.
                    setLayoutShowStatus(true);
                    include_inptut.setVisibility(View.VISIBLE);
                    input_content_et.clearFocus();

                    input_content_et.setFocusable(true);
                    input_content_et.setFocusableInTouchMode(true);
                    input_content_et.requestFocus();
                    InputMethodManager inputManager =
                            (InputMethodManager) input_content_et.getContext().
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(input_content_et, 0);
                    inputEmojiHelper.setCancelAndSetShowStatus(View.VISIBLE);

                }
            });

            likes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The like button toggles the item-level like through goOrCancelLike.
                    goOrCancelLike();
                }
            });

            comments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the footer link, this button opens the full comment page whatever the
                    // count is.
                    LikeCommentsRewardActivity.jumpPage(context, event_id, type, null);
                }
            });

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Share is only forwarded. Nothing happens when no listener has been set.
                    if (onCallBackTypeLisenter != null) {
                        onCallBackTypeLisenter.callBack(null, Constants.SHARE);
                    }
                }
            });
        }
    }

    /**
     * The input area and the bar are shown in turn, never both. Hiding the input also tells the
     * helper to hide its cancel control.
     */
    public void setLayoutShowStatus(boolean isShow) {
        comments_cl.setVisibility(isShow ? View.VISIBLE : View.GONE);
        write_comments_share_like.setVisibility(isShow ? View.GONE : View.VISIBLE);
        if (!isShow) {
            inputEmojiHelper.setCancelAndSetShowStatus(View.GONE);
        }
    }


    /**
     * Empty text is skipped. goOrCancelLike depends on this to toast the server message only when
     * one is present.
     */
    public void showToastShortTime(String content) {
        if (!StrUtil.isEmpty(content)) {
            MyToast.makeText(activity, content, Toast.LENGTH_SHORT);
        }
    }


    public void showToastLongTime(String content) {
        if (!StrUtil.isEmpty(content)) {
            MyToast.makeText(activity, content, Toast.LENGTH_LONG);
        }
    }

    /**
     * Only taps on the view with id R.id.img act: they open the profile of the row's account.
     */
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        if (childView.getId() == R.id.img) {
            PersonalHomePageActivity.jumpToTheActivity(context,
                    adapter.getData().get(position).getSys_account_id());
        }
    }

    /**
     * Returns false, so child long presses are not consumed.
     */
    @Override
    public boolean onItemChildLongClick(ViewGroup parent, View childView, int position) {

        return false;
    }

    /**
     * Row taps are ignored.
     */
    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {

    }

    /**
     * Returns true, so row long presses are consumed without any other effect.
     */
    @Override
    public boolean onRVItemLongClick(ViewGroup parent, View itemView, int position) {

        return true;
    }


    /**
     * Ends pull-to-refresh at once without reloading anything.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mRefreshLayout.endRefreshing();
    }

    /**
     * Ends load-more at once and returns true without fetching another page.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        mRefreshLayout.endLoadingMore();
        return true;
    }


    /**
     * Always asks for the first page, 10 rows starting at offset 0, for the current user, event
     * and type. A "result" of true replaces the adapter's rows with the parsed "data" array. Any
     * other reply leaves the list unchanged. onFinished ends both refresh states whatever the
     * outcome.
     */
    public void getComments() {
        new MyRequest("http://www.service.example/appComment/selectBookComment", HttpMethod.POST, activity)
                .setNeedProgressDialog(true)
                .setProgressMsg("获取信息中..")
                .setOtherErrorShowMsg("评论信息获取失败")
                .addStringParameter("sys_account_id", UserDataCache.getUserID(context))
                .addStringParameter("event_id", event_id)
                .addStringParameter("type", type)
                .addStringParameter("limit", "10")
                .addStringParameter("limitStart", 0 + "")
                .execute(
                        new InternetCallBack<String>() {
                            @Override
                            public void onSuccess(String s) {
                                super.onSuccess(s);
                                JSONObject jsonObject = JSON.parseObject(s);
                                boolean result = jsonObject.getBoolean("result");
                                if (result) {
                                    String data = jsonObject.getString("data");
                                    List<CommentsEntity> commentsEntitys = JSON.parseArray(data, CommentsEntity.class);
                                    adapter.setData(commentsEntitys);
                                }
                            }

                            @Override
                            public void onError(Throwable throwable, boolean b) {
                                super.onError(throwable, b);
                            }

                            @Override
                            public void onFinished() {
                                super.onFinished();
                                mRefreshLayout.endRefreshing();
                                mRefreshLayout.endLoadingMore();
                            }
                        }
                );
    }


    /**
     * Returns early when UserDataCache.userIsNullJump reports no user. Only CommentsEntity and
     * CommentsReply are accepted. For example, a reply with isLikeReply true sends its reply_id,
     * commentType "2" and likeOrCancel "2", which cancels the like.
     */
    public void goCommentsLikeOrCancel(Object object, final int parentPosition, int childPostion) {
        if (UserDataCache.userIsNullJump(context, true)) {
            return;
        }
        String id;
        String likeOrCancel;//操作 1点赞，2取消点赞
        if (object instanceof CommentsEntity) {
            id = ((CommentsEntity) object).getComment_id();
            likeOrCancel = ((CommentsEntity) object).isLike() ? "2" : "1";
        } else {
            if (object instanceof CommentsReply) {
                id = ((CommentsReply) object).getReply_id();
                likeOrCancel = ((CommentsReply) object).isLikeReply() ? "2" : "1";
            } else {
                showToastShortTime("数据有误，无法操作");
                return;
            }
        }
        // A CommentsEntity is sent as "1" and a reply as "2". Any other type already returned
        // above.
        String commentType = (object instanceof CommentsEntity) ? "1" : "2";//评论类型	1评论，2回复
        new MyRequest("http://www.service.example/appUserLike/insertOrCancelCommentOrReplyUserLike", HttpMethod.POST, activity)
                .setNeedProgressDialog(true)
                .setProgressMsg("操作中..")
                .setOtherErrorShowMsg("操作中")
                .addStringParameter("sys_account_id", UserDataCache.getUserID(context))
                .addStringParameter("comment_event_id", id)
                .addStringParameter("commentType", commentType)
                .addStringParameter("likeOrCancel", likeOrCancel)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        ServerResultEntity serverResultEntity = JSON.parseObject(s, ServerResultEntity.class);
                        if (serverResultEntity.isResult()) {
                            // The reply data is parsed as a CommentsEntity and replaces the row at
                            // parentPosition, so liking a reply swaps its whole parent row.
                            CommentsEntity commentsEntity = JSON.parseObject(serverResultEntity.getData(), CommentsEntity.class);
                            if (commentsEntity != null) {
                                adapter.setItem(parentPosition, commentsEntity);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        super.onError(throwable, b);
                        showToastShortTime("评论信息获取失败,下拉再次刷新");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();

                    }
                });
    }

    /**
     * 点赞/取消点赞
     */
    private void goOrCancelLike() {
        if (UserDataCache.userIsNullJump(context, true)) {
            return;
        }

        String bottomTypeNum = "1";
        if ("4".equals(type)) {
            bottomTypeNum = "1";
        } else if ("1".equals(type)) {
            bottomTypeNum = "2";
        } else if ("3".equals(type)) {
            bottomTypeNum = "3";
        } else if ("6".equals(type)) {
            bottomTypeNum = "4";
        }
        new MyRequest("http://www.service.example/appUserLike/insertOrCancelUserLike", HttpMethod.POST, activity)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("操作失败")
                .setProgressMsg("操作中..")
                .addStringParameter("sys_account_id", UserDataCache.getUserID(context))
                .addStringParameter("type", bottomTypeNum)
                .addStringParameter("event_id", event_id)
                .addStringParameter("likeOrCancel", isLike ? "2" : "1")//1点赞，2取消点赞
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ServerResultEntity serverResultEntity = JSON.parseObject(s, ServerResultEntity.class);
                        showToastShortTime(serverResultEntity.getMessage());
                        if (serverResultEntity.isResult()) {
                            // An "isLike" value of "0" means not liked, and any other value,
                            // including a missing one, means liked. For example, isLike "1" with
                            // likeNumber "8" sets isLike to true, sets likeNum to "8" and shows
                            // the red icon.
                            JSONObject jsonObject = JSONObject.parseObject(serverResultEntity.getData());
                            if ("0".equals(jsonObject.getString("isLike"))) {
                                isLike = false;
                            } else {
                                isLike = true;
                            }

                            likeNum = jsonObject.getString("likeNumber");
                            setLikeCommentsShare();
                        }
                    }
                });
    }


    /**
     * Returns early when no user is logged in. The target must be a CommentsEntity or
     * CommentsReply, and its owner id must equal the current user id, so only the user's own
     * comments or replies are sent for deletion.
     */
    public void deleteComments(Object object, final int parentPosition, int childPostion) {
        if (UserDataCache.userIsNullJump(context, true)) {
            return;
        }
        String commentId;
        String sys_account_id;
        if (object instanceof CommentsEntity) {
            commentId = ((CommentsEntity) object).getComment_id();
            sys_account_id = ((CommentsEntity) object).getSys_account_id();
        } else {
            if (object instanceof CommentsReply) {
                commentId = ((CommentsReply) object).getReply_id();
                sys_account_id = ((CommentsReply) object).getReply_account_id();
            } else {
                showToastShortTime("数据有误，无法删除");
                return;
            }
        }
        // The current user id is compared against the owner id taken from the comment, or from the
        // reply's reply_account_id.
        if (!UserDataCache.getUserID(context).equals(sys_account_id)) {
            showToastShortTime("只能删除自己的评论");
            return;
        }

        // Final so the callback can tell whether a whole comment or a single reply was removed.
        final String deleteType = (object instanceof CommentsEntity) ? "1" : "2";//评论类型	1评论，2回复

        new MyRequest("http://www.service.example/appComment/deleteCommentOrReply", HttpMethod.POST, activity)
                .setNeedProgressDialog(true)
                .setProgressMsg("操作中..")
                .setOtherErrorShowMsg("操作失败")
                .addStringParameter("type", type)
                .addStringParameter("comment_id", commentId)
                .addStringParameter("sys_account_id", UserDataCache.getUserID(context))
                .addStringParameter("deleteType", deleteType)//1删除评论，2删除回复
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        ServerResultEntity serverResultEntity = JSON.parseObject(s, ServerResultEntity.class);
                        if (serverResultEntity.isResult()) {

                            // After a successful delete, a removed comment deletes its row and
                            // reports SUBTRACT with 1. A removed reply instead replaces the parent
                            // row with the returned comment when the reply data parses to a
                            // non-null entity.
                            inputEmojiHelper.cancelComments();
                            CommentsEntity commentsEntity = JSON.parseObject(serverResultEntity.getData(), CommentsEntity.class);
                            if ("1".equals(deleteType)) {
                                adapter.removeItem(parentPosition);
                                if(onCallBackTypeLisenter!=null){
                                    onCallBackTypeLisenter.callBack(1,Constants.SUBTRACT);
                                }
                            } else {
                                if (commentsEntity != null) {
                                    adapter.setItem(parentPosition, commentsEntity);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        super.onError(throwable, b);
                        showToastShortTime("评论信息获取失败,下拉再次刷新");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * Pushes isLike and the three stored counts onto the bar, passing each count through
     * StrUtil.getZeroStr. The like icon is red when isLike is true and gray otherwise, in both
     * colour schemes.
     */
    public void setLikeCommentsShare() {
        likes.setImageResource(isLike ? R.drawable.like_red_72 : R.drawable.like_gray_72);
        likes.setTitleStr(StrUtil.getZeroStr(likeNum));
        comments.setTitleStr(StrUtil.getZeroStr(commentsNum));
        share.setTitleStr(StrUtil.getZeroStr(shareNum));
    }

    /**
     * type 是评论还是回复
     *
     * @param commentsEntity
     * @param type           1,是添加评论，其他为回复
     */
    @Override
    public void onCompliteCommit(CommentsEntity commentsEntity, String type) {
        // A type of "1" puts the new comment at the top of the list and reports ADD with 1. For a
        // reply, the row at currentParentPosition is replaced only when its comment_id matches the
        // returned entity. For example, a reply sent from row 2 holding comment "a" replaces row 2
        // only if that row still holds "a".
        if (commentsEntity != null) {
            if ("1".equals(type)) {
                adapter.addFirstItem(commentsEntity);
                if (onCallBackTypeLisenter != null) {
                    onCallBackTypeLisenter.callBack(1,Constants.ADD);
                }
            } else {
                if (currentParentPosition != -1) {
                    CommentsEntity data = adapter.getData().get(currentParentPosition);
                    if (data.getComment_id().equals(commentsEntity.getComment_id())) {
                        adapter.setItem(currentParentPosition, commentsEntity);
                    }
                }
            }
        }
        // Triggers the helper's cancel view as if tapped, so the input closes after every
        // completed submit, even when the entity is null.
        inputEmojiHelper.getCancel().callOnClick();

    }

    /**
     * Required by the handler interface. A commit click needs no action here.
     */
    @Override
    public void onClickCommit(EditText editText) {

    }

    /**
     * Cancelling input restores the bar and hides the input area through
     * setLayoutShowStatus(false).
     */
    @Override
    public void onCancelCommit(EditText editText) {
        setLayoutShowStatus(false);
    }

}
