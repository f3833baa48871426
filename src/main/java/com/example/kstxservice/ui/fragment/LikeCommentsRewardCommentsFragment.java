/*
 * Shows a paged list of comments for one event and one action type, fetched from a server, and
 * lets the user reply, like, copy or delete entries. onCreateView reads the arguments, builds the
 * adapter, registers a broadcast receiver and sets up the input helper; getComments then fills the
 * shared `list`, either replacing it or appending a page. Adapter callbacks route taps to the
 * input helper, goLikeOrCancel or deleteComments, and each of these patches `list` by the position
 * the adapter passed in. Each successful change is broadcast with the updated CommentsEntity and
 * the host activity's simple class name. Receivers in other activities patch matching rows by
 * comment id, while a receiver in the sending activity ignores it.
 */
package com.example.kstxservice.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.adapter.CommonCommentsListAdapter;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.CommentsReply;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.helper.InputEmojiHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.OnItemClick;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.PersonalHomePageActivity;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 类说明：点赞、留言、打赏的相关评论信息
 */
public class LikeCommentsRewardCommentsFragment extends MyBaseFragment implements InputEmojiHelper.CommmentsHandle {
    /**
     * Key passed to the host's getParentObject in onCreateView to obtain the event id used by
     * every request.
     */
    public static final int EVENT_ID = 100;

    private PullLoadMoreRecyclerView recyclerView;
    private View include_recycler;
    private View include_inptut;
    private View no_content;
    /**
     * Single backing list handed to the adapter; all handlers mutate it in place and then notify
     * the adapter, so it must not be swapped for a new instance after setRecyclerViewAdapter.
     */
    private List<CommentsEntity> list;
    private CommonCommentsListAdapter adapter;
    private String event_id; //书籍的id
    private String type; //点赞、留言、打赏
    /**
     * Set on any successful server result, even an empty one; onVisibleLoad uses it to skip a
     * second first-time load.
     */
    private boolean hadLoadData = false; //当前fragment是否已经加载过数据
    /**
     * When true, onCreateView fetches at once; onFinished of every getComments clears it, so after
     * a failed first load a later visibility change can retry.
     */
    private boolean needLoadData = false; //是否需要立即加载数据
    /**
     * Compared with getComment_id of loaded entries; it is acted on at most once, guarded by
     * hadScrollPrePagePotion.
     */
    private String needScrollIdDefault;//如果指定需要滚动到某个评论位置的id
    /**
     * 点击Item弹出输入框的帮助类
     */
    InputEmojiHelper inputEmojiHelper;
    int index; //左右滑动的索引位置
    /**
     * Becomes true after the first jump to needScrollIdDefault, so later pages and refreshes do
     * not jump back to that comment.
     */
    boolean hadScrollPrePagePotion = false;
    /**
     * Menu labels double as action keys: onItemClick compares the tapped entry's title with these
     * strings, so renaming one changes both the label and the match.
     */
    private static String copyContent = "复制内容";
    private static String deleteComments = "删除评论";
    /**
     * Parent row of the comment whose reply button was last tapped, -1 until then;
     * onCompliteCommit uses it to replace that row with the server's updated comment.
     */
    int currentParentPosition = -1;

    /**
     * 是否已经加载过数据
     *
     * @return
     */
    public boolean isHadLoadData() {
        return hadLoadData;
    }

    /**
     * The Bundle keys written here must match those read in onCreateView. For example,
     * newInstance(1, type, null, true) makes the fragment load as soon as its view is created
     * instead of waiting for onVisibleLoad.
     */
    public static LikeCommentsRewardCommentsFragment newInstance(int index, String eventType, String needScrollIdDefault, boolean needLoadData) {
        LikeCommentsRewardCommentsFragment fragment = new LikeCommentsRewardCommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putBoolean("needLoadData", needLoadData);
        bundle.putString("needScrollIdDefault", needScrollIdDefault);
        bundle.putString("eventType", eventType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_like_comments_reward_comments, null);
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        type = bundle.getString("eventType");
        needScrollIdDefault = bundle.getString("needScrollIdDefault");
        needLoadData = bundle.getBoolean("needLoadData", false);
        // If the host returns null, String.valueOf yields the text "null", and that text is sent
        // as event_id.
        event_id = String.valueOf(getGetParentObjectMorePara().getParentObject(EVENT_ID));
        // Order matters: initView must run before setRecyclerViewAdapter, which needs recyclerView
        // and no_content, and before initInputHelper, which needs the include views. The adapter
        // callbacks read inputEmojiHelper only when tapped, which is after initInputHelper has
        // run.
        initView(view);
        setRecyclerViewAdapter();
        registerMyBroadCast();
        addLisener();
        initInputHelper();
        // The callback handles no messages; the handler is used only for the delayed scroll
        // runnables in postMovePotion. It must exist before getComments, whose success path can
        // call postMovePotion.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                return false;
            }
        });
        if (needLoadData) {
            getComments(true);
        }
        return view;
    }

    @Override
    protected void onVisibleLoad() {
        // The first load happens on visibility only when nothing has loaded yet and no immediate
        // load was requested or is still pending.
        if (getMyActivity() != null) {
            if (!hadLoadData && !needLoadData) {
                getComments(true);
            }
        }
    }

    private void initView(View view) {
        recyclerView = (PullLoadMoreRecyclerView) view.findViewById(com.example.kstxservice.ui.R.id.recycler);
        include_recycler = view.findViewById(R.id.include_recycler);
        include_inptut = view.findViewById(R.id.include_inptut);
        no_content = view.findViewById(R.id.no_content);
    }

    private void setRecyclerViewAdapter() {
        list = new ArrayList<>();
        recyclerView.setLinearLayout();
        recyclerView.getRecyclerView().setHasFixedSize(false);
        // Pulling down reloads from offset 0; pushing up asks for the next page starting at the
        // current list size.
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
        adapter = new CommonCommentsListAdapter(getMyContext(), list);
        adapter.setOnItemReplyClickCallBackI(new OnItemClick() {
            @Override
            public void callBack(Object object, int parentPosition, int childPosition) {
                // Remembers the parent row and hands the tapped comment or reply to the helper as
                // the reply target.
                currentParentPosition = parentPosition;
                inputEmojiHelper.setCurrentReplyedUser(object);
            }
        });
        adapter.setOnUserImgItemClickCallBackI(new OnItemClick() {
            @Override
            public void callBack(Object object, int parentPosition, int childPosition) {
                //跳转到个人主页的时候必须隐藏评论输入框
                inputEmojiHelper.setCancelAndSetShowStatus(View.GONE);
                inputEmojiHelper.setEmojiStatus(View.GONE);
                // The account is read from the parent row at parentPosition, whichever item in
                // that row was tapped.
                PersonalHomePageActivity.jumpToTheActivity(getMyContext(), list.get(parentPosition).getSys_account_id());
            }
        });
        adapter.setOnLikesClickCallBackI(new OnItemClick() {
            @Override
            public void callBack(Object object, int parentPosition, int childPosition) {
                //隐藏评论输入框
                inputEmojiHelper.setCancelAndSetShowStatus(View.GONE);
                inputEmojiHelper.setEmojiStatus(View.GONE);
                // The input box is hidden before the like request, so a half-typed reply is not
                // left open over a changing row.
                goLikeOrCancel(object, parentPosition, childPosition);
            }
        });
        adapter.setOnMoreActionItemClickCallBackI(new OnItemClick() {
            @Override
            public void callBack(final Object o, final int parentPostion, final int childPostion) {
                //隐藏评论输入框
                inputEmojiHelper.setCancelAndSetShowStatus(View.GONE);
                inputEmojiHelper.setEmojiStatus(View.GONE);
                BottomMenuListPopupWindow bottomMenuListPopupWindow = new BottomMenuListPopupWindow();
                final List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();
                itemList.add(bottomMenuListPopupWindow.new BottomMenuEntity(copyContent));
                // The delete entry is built with an extra int argument; the copy entry uses the
                // one-argument form.
                itemList.add(bottomMenuListPopupWindow.new BottomMenuEntity(deleteComments, 0xfff54343));
                bottomMenuListPopupWindow.showPopupWindow(getMyContext(), getMyActivity(),
                        itemList, new MyRecyclerViewItemClickL() {
                            @Override
                            public void onItemClick(View v, int position) {
                                // The tapped entry's title is matched against the label fields to
                                // pick the action; any other title falls through to the toast.
                                String content = itemList.get(position).getTitle();
                                if (content.equals(copyContent)) {
                                    // Replies copy getReply_content and top-level comments copy
                                    // getContent; other types copy nothing.
                                    if (o instanceof CommentsReply)
                                        StrUtil.copyToClipboard(getMyContext(), null, ((CommentsReply) o).getReply_content());
                                    if (o instanceof CommentsEntity)
                                        StrUtil.copyToClipboard(getMyContext(), null, ((CommentsEntity) o).getContent());
                                } else if (content.equals(deleteComments)) {
                                    deleteComments(o, parentPostion, childPostion);
                                } else {
                                    showToastShortTime("无法操作");
                                }
                            }
                        }, null);
            }
        });
        recyclerView.setAdapter(adapter);
        // The recycler shows no_content while the adapter has no rows.
        recyclerView.getRecyclerView().setEmptyView(no_content);
    }

    protected void addLisener() {

    }


    /**
     * The helper gets the input area, the activity and the list container, and is given the event
     * id and type before any commit. Passing this fragment as the handle is what makes
     * onCompliteCommit run after a send.
     */
    private void initInputHelper() {
        inputEmojiHelper = new InputEmojiHelper(include_inptut, getMyActivity(), include_recycler);
        inputEmojiHelper.setEvent_id(event_id);
        inputEmojiHelper.setType(type);
        inputEmojiHelper.setType_mode(InputEmojiHelper.TYPE_COMMMENTS);
        inputEmojiHelper.setCommmentsHandle(this);
    }

    /**
     * Pages with limit Constants.LOADMORECOUNT and an offset of 0 on refresh or list.size() on
     * load-more. For example, with 20 rows loaded, load-more asks from offset 20.
     */
    public void getComments(final boolean isRefresh) {
        MyRequest myRequest = new MyRequest("http://www.app-host.example/appComment/selectBookComment", HttpMethod.POST, getMyActivity());
        // A progress dialog is shown for the duration of the request.
        myRequest.setNeedProgressDialog(true).setProgressMsg("获取信息中..").setOtherErrorShowMsg("评论信息获取失败");
        myRequest.addStringParameter("sys_account_id", getUserID())
                .addStringParameter("event_id", event_id)
                .addStringParameter("type", type)
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", isRefresh ? "0" : String.valueOf(list.size()));
        myRequest.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                if (serverResultEntity.isResult()) {
                    // Any successful result marks the fragment as loaded, even when the page turns
                    // out to be empty.
                    hadLoadData = true;
                    List<CommentsEntity> tmpList = JSON.parseArray(serverResultEntity.getData(), CommentsEntity.class);
                    if (tmpList != null && tmpList.size() > 0) {
                        // Refresh replaces everything and rebinds all rows; load-more appends and
                        // notifies only the new range. For example, 20 existing rows plus 10 new
                        // ones gives notifyItemRangeInserted(20, 10).
                        if (isRefresh) { //如果是刷新则自动移动可见位置到最上面
                            list.clear();
                            list.addAll(tmpList);
                            adapter.notifyDataSetChanged();
                        } else {
                            int size = list.size();
                            list.addAll(tmpList);
                            adapter.notifyItemRangeInserted(size, tmpList.size());
                        }
                        // The whole list is searched, so a target comment that arrives only on a
                        // later page is still scrolled to when that page loads. While a target id
                        // is set but not yet found, a refresh does not scroll back to the top.
                        if (!hadScrollPrePagePotion && !StrUtil.isEmpty(needScrollIdDefault)) {
                            //如果需要自动滚动到上一个页面中指定的评论位置
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getComment_id().equals(needScrollIdDefault)) {
                                    postMovePotion(i);
                                    hadScrollPrePagePotion = true;
                                    break;
                                }
                            }
                        } else {
                            if (isRefresh)
                                postMovePotion(0);
                        }
                    } else {
                        // An empty refresh clears the list so the empty view shows; an empty
                        // load-more keeps the existing rows. A toast is shown in both cases.
                        if (isRefresh) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                        }
                        showToastShortTime("暂无数据");
                    }
                } else {
                    // A false server result leaves the list unchanged.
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
                // onFinished runs after both success and error, so it is where the pending-load
                // flag is cleared and the pull or push spinner is stopped.
                needLoadData = false;
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }


    @Override
    public void onCompliteCommit(CommentsEntity commentsEntity, String type) {
        if (commentsEntity != null) {  //如果是刷新评论，则修改本地数据，涉及到修改回复列表
            if ("1".equals(type)) {  //刷新评论列表
                list.add(0, commentsEntity);
                adapter.notifyItemInserted(0);
                postMovePotion(0);
            } else if (currentParentPosition != -1 && list.get(currentParentPosition).getComment_id().equals(commentsEntity.getComment_id())
                    ) {  //刷新点击item的数据
                list.set(currentParentPosition, commentsEntity);
                adapter.notifyItemChanged(currentParentPosition);
                // Rebinds the changed row and every row after it. For example, position 2 in 10
                // rows gives notifyItemRangeChanged(2, 8).
                adapter.notifyItemRangeChanged(currentParentPosition, list.size() - currentParentPosition);
            } else {
                adapter.notifyDataSetChanged();
            }
        }

        // The broadcast is sent even when commentsEntity is null; receivers skip it when the data
        // extra is null.
        Intent intent = new Intent();
        intent.setAction("comments_broadcast_intentfilter");
        intent.putExtra("need_refresh", true);
        intent.putExtra("isAdd", true);
        intent.putExtra("data", commentsEntity);
        intent.putExtra("type", type);
        intent.putExtra("classes", getMyActivity().getClass().getSimpleName());
        getMyContext().sendBroadcast(intent);
    }

    @Override
    public void onClickCommit(EditText mCommentText) {

    }

    @Override
    public void onCancelCommit(EditText mCommentText) {

    }

    //删除评论回复
    public void deleteComments(final Object o, final int parentPosition, final int childPosition) {
        // Requires a logged-in user, then picks the id and owner from either a comment or a reply;
        // anything else is rejected.
        String id, accoutid;
        if (userIsNull(true)) return;
        if (o instanceof CommentsEntity) {
            id = ((CommentsEntity) o).getComment_id();
            accoutid = ((CommentsEntity) o).getSys_account_id();
        } else if (o instanceof CommentsReply) {
            id = ((CommentsReply) o).getReply_id();
            accoutid = ((CommentsReply) o).getReply_account_id();
        } else {
            showToastShortTime("数据有误，无法删除");
            return;
        }
        // Only the owner's own comment or reply proceeds to the request; the check compares the
        // current user id with the item's account id.
        if (!getUserID().equals(accoutid)) {
            showToastShortTime("只能删除自己的评论");
            return;
        }
        final String deleteType = o instanceof CommentsEntity ? "1" : "2";  //1表示删除评论 2表示删除回复
        MyRequest myRequest = new MyRequest("http://www.app-host.example/appComment/deleteCommentOrReply", HttpMethod.POST, getMyActivity());
        myRequest.setNeedProgressDialog(true).setProgressMsg("操作中..").setOtherErrorShowMsg("操作失败");
        // For replies, the reply id is sent under the comment_id parameter, with deleteType
        // telling the two cases apart.
        myRequest.addStringParameter("type", type)
                .addStringParameter("comment_id", id)
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("deleteType", deleteType);
        myRequest.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                if (serverResultEntity.isResult()) {
                    // On success the input box is closed. A deleted comment removes its row, while
                    // a deleted reply replaces the parent row with the comment the server returns.
                    inputEmojiHelper.cancelComments();
                    CommentsEntity commentsEntity = JSON.parseObject(serverResultEntity.getData(), CommentsEntity.class);
                    if ("1".equals(deleteType)) {
                        list.remove(parentPosition);
                        adapter.notifyItemRemoved(parentPosition);
                        // Removal shifts later rows up, so they are rebound as well. For example,
                        // removing row 3 of 10 leaves 9 rows and gives notifyItemRangeChanged(3,
                        // 6).
                        adapter.notifyItemRangeChanged(parentPosition, list.size() - parentPosition);
                    } else {
                        if (commentsEntity != null) {
                            list.set(parentPosition, commentsEntity);
                            adapter.notifyItemChanged(parentPosition);
                        }
                    }

                    Intent intent = new Intent();
                    intent.setAction("comments_broadcast_intentfilter");
                    intent.putExtra("need_refresh", true);
                    intent.putExtra("isDelete", true);
                    // For a comment deletion the removed item itself is sent, and for a reply the
                    // refreshed parent. The type extra carries deleteType here, and receivers read
                    // "1" as removing the whole row.
                    intent.putExtra("data", "1".equals(deleteType) ? (CommentsEntity) o : commentsEntity);
                    intent.putExtra("type", deleteType);
                    intent.putExtra("classes", getMyActivity().getClass().getSimpleName());
                    getMyContext().sendBroadcast(intent);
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

    //点赞取消
    public void goLikeOrCancel(final Object o, final int parentPosition, final int childPosition) {
        // Requires login. The request toggles the current state: an item already liked sends "2"
        // and any other sends "1".
        String id, likeOrCancel;
        if (userIsNull(true)) return;
        if (o instanceof CommentsEntity) {
            id = ((CommentsEntity) o).getComment_id();
            likeOrCancel = ((CommentsEntity) o).isLike() ? "2" : "1";
        } else if (o instanceof CommentsReply) {
            id = ((CommentsReply) o).getReply_id();
            likeOrCancel = ((CommentsReply) o).isLikeReply() ? "2" : "1";
        } else {
            showToastShortTime("数据有误，无法操作");
            return;
        }
        /*
        * 评论id : 1
         回复id : 2
        * */
        String commentType = o instanceof CommentsEntity ? "1" : "2";

        MyRequest myRequest = new MyRequest("http://www.app-host.example/appUserLike/insertOrCancelCommentOrReplyUserLike", HttpMethod.POST, getMyActivity());
        myRequest.setNeedProgressDialog(true).setProgressMsg("操作中..").setOtherErrorShowMsg("操作中");
        myRequest.addStringParameter("sys_account_id", getUserID())
                .addStringParameter("comment_event_id", id)
                .addStringParameter("commentType", commentType) //1表示评论的点赞 2表示回复的点赞
                .addStringParameter("likeOrCancel", likeOrCancel);//1表示添加点赞 2表示取消点赞
        myRequest.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                if (serverResultEntity.isResult()) {
                    // The server returns the whole parent comment, which replaces the row at
                    // parentPosition even when a reply was liked. The like broadcast is sent only
                    // when that comment parses.
                    CommentsEntity entity = JSON.parseObject(serverResultEntity.getData(), CommentsEntity.class);
                    if (entity != null) {
                        list.set(parentPosition, entity);
                        adapter.notifyItemChanged(parentPosition);
                        Intent intent = new Intent();
                        intent.setAction("comments_like_broadcast_intentfilter");
                        intent.putExtra("data", entity);
                        intent.putExtra("classes", getMyActivity().getClass().getSimpleName());
                        getMyContext().sendBroadcast(intent);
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
     * The 200 ms delay gives the recycler time to lay out rows that were just notified before
     * moving. A negative index is clamped to 0.
     */
    private void postMovePotion(final int index) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                moveToPosition((LinearLayoutManager) recyclerView.getLayoutManager(), index >= 0 ? index : 0);
            }
        }, 200);
    }

    /**
     * 注册订阅广播类
     */
    LabelBroadcastReceiver myBroadcastReceiver;

    /**
     * Any earlier receiver is unregistered first, so repeated calls do not leave two receivers
     * patching the same list.
     */
    public void registerMyBroadCast() {
        if (myBroadcastReceiver != null) {
            getMyContext().unregisterReceiver(myBroadcastReceiver);
        }
        myBroadcastReceiver = new LabelBroadcastReceiver(
                new BroadcastCallBackInterface() {
                    @Override
                    public void labelOnReceive(Context context, Intent intent) {
                        String classes = intent.getStringExtra("classes");
                        // A broadcast sent from the same activity class is dropped, because the
                        // sending fragment has already updated its own list.
                        if (getMyActivity().getClass().getSimpleName().equals(classes)) { //是当前Activity则不接受
                            return;
                        }
                        CommentsEntity data = intent.getParcelableExtra("data");
                        if (data != null) {
                            // Entries without a comment id cannot be matched to a row and are
                            // ignored.
                            if (StrUtil.isEmpty(data.getComment_id())) return;
                            int foundPotion = -1;  //判断是否找到当前点赞或者是取消点赞的id
                            /**
                             * 说明：如果isAdd为真并且type==1就是新增评论置顶，此时不需要遍历找位置！
                             */
                            if (!(intent.getAction().equals("comments_broadcast_intentfilter") && intent.getBooleanExtra("isAdd", false) && "1".equals(intent.getStringExtra("type")))) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (data.getComment_id().equals(list.get(i).getComment_id())) {
                                        foundPotion = i;
                                        break;
                                    }
                                }
                            }
                            if (intent.getAction().equals("comments_broadcast_intentfilter")) {  //评论回复动作的响应
                                if (intent.getBooleanExtra("isAdd", false)) {
                                    if ("1".equals(intent.getStringExtra("type"))) {  //置顶当前的对象！
                                        list.add(0, data);
                                        adapter.notifyItemInserted(0);
                                        postMovePotion(0);
                                    } else {
                                        // A reply added to a comment not yet loaded appends that
                                        // comment at the end and scrolls to it; a known comment is
                                        // replaced in place.
                                        if (foundPotion == -1) {
                                            list.add(data);
                                            adapter.notifyItemInserted(list.size() - 1);
                                            postMovePotion(list.size() - 1);
                                        } else {
                                            list.set(foundPotion, data);
                                            adapter.notifyItemChanged(foundPotion);
                                        }
                                    }
                                } else if (intent.getBooleanExtra("isDelete", false)) {
                                    // Deletes affect only rows that are present; type "1" removes
                                    // the row and any other type replaces it with the updated
                                    // parent.
                                    if (foundPotion != -1) {
                                        if ("1".equals(intent.getStringExtra("type"))) {
                                            list.remove(foundPotion);
                                            adapter.notifyItemRemoved(foundPotion);
                                            adapter.notifyItemRangeChanged(foundPotion, list.size() - foundPotion);
                                        } else {
                                            list.set(foundPotion, data);
                                            adapter.notifyItemChanged(foundPotion);
                                        }
                                    }
                                }
                            } else if (intent.getAction().equals("comments_like_broadcast_intentfilter")) { //点赞动作的响应
                                // A like update applies only when the comment is already in this
                                // list.
                                if (foundPotion != -1) {
                                    list.set(foundPotion, data);
                                    adapter.notifyItemChanged(foundPotion);
                                }
                            }
                        }
                    }
                }
                , getMyContext());
        // One receiver listens for both the comment and the like actions, and labelOnReceive tells
        // them apart by the action name.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("comments_like_broadcast_intentfilter");
        intentFilter.addAction("comments_broadcast_intentfilter");
        getMyContext().registerReceiver(myBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered and pending scroll runnables are removed, so no delayed
        // moveToPosition runs after the fragment is destroyed.
        if (myBroadcastReceiver != null) {
            getMyContext().unregisterReceiver(myBroadcastReceiver);
        }
        handler.removeCallbacksAndMessages(null);
    }
}
