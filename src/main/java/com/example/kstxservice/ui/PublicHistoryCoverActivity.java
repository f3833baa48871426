/*
 * Shows the cover page of one public history museum and its comment list, all built around the
 * HistoryMuseumEntity passed in the launching intent under "data". initView finds the page views
 * and inflates a separate header that holds the title, ID code, panel count, creator, description,
 * cover image, reward row, co-creator row and follow button. initData reads the entity into that
 * header, prepares the share data and hands the header to CommetsBGAImplantHelper, which drives
 * the RecyclerView inside the BGARefreshLayout. executeMoreMethod and broadcasts from other
 * screens start server requests. Their callbacks write back into the shared entity and redraw only
 * their own part of the header.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.AttentionEntity;
import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.helper.PayAwayHelper;
import com.example.kstxservice.helper.PublicHistoryMuseumHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.internets.OnCallBackLisenter;
import com.example.kstxservice.internets.OnCallBackTypeLisenter;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.commentsbgaimplant.CommetsBGAImplantHelper;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.share.ShareConnectUtils;
import com.example.kstxservice.utils.share.ShareUtils;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class PublicHistoryCoverActivity extends BaseWithShareAppCompatActivity {
    /**
     * The single record that every part of the page reads; request callbacks and broadcasts update
     * its comment count and follow flag in place.
     */
    private HistoryMuseumEntity historyMuseumEntity;
    private BGARefreshLayout mRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Created in setRecyclerViewAdapter, so the broadcast receiver and executeMoreMethod, which
     * both call getComments on it, depend on initData having run first.
     */
    CommetsBGAImplantHelper commetsBGAImplantHelper;
    /**
     * Inflated on its own and given to the comment helper as the list header, so its widgets have
     * to be looked up on this view rather than on the activity.
     */
    View headerView;
    TextView title_tv, panels_num, history_museum_code;
    TextView isAttention;

    TextView desc, user_desc, all_comments_msg;
    ImageView panels_img;

    //创建人信息
    ImageView user_img;
    TextView user_name;

    //赞赏
    TextView like_tv, likes_total_num;
    //评论、创建人、共同创作、赞赏模块
    ConstraintLayout comments_rl, uesr_persnol_cl, create_together_info_rl, reward_rl;
    //共同创作信息
    TextView together_create_info;

    RelativeLayout next_page_rl;

    private MyTopBar topBar;

    RelativeLayout main;
    /**
     * Comment input area; initData hides it, and dispatchTouchEvent hides it again when a touch
     * lands above it.
     */
    View comments_il;
    LinearLayout reward_personl_ll, together_create_person_ll;

    /**
     * Shows the bottom share popup for the inherited shareBeanParent, which initShareData
     * configures and each share button adjusts.
     */
    ShareUtils shareUtils = new ShareUtils();

    @Override
    protected void onPreSuperOnCreate() {
        inputJackingPageInFullScreent();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_public_history_cover);
    }

    @Override
    protected void initView() {
        // These views come from the activity's content layout, unlike the header views below.
        main = (RelativeLayout) findViewById(R.id.main);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        next_page_rl = (RelativeLayout) findViewById(R.id.next_page_rl);
        comments_il = findViewById(R.id.comments_il);


        // Inflated with no parent, so when this runs the header is not yet in the activity's view
        // tree, and every header widget is found through headerView.findViewById.
        headerView = View.inflate(getMyContext(), R.layout.activity_public_history_cover_header, null);
        title_tv = (TextView) headerView.findViewById(R.id.title_tv);
        panels_num = (TextView) headerView.findViewById(R.id.panels_num);
        together_create_info = (TextView) headerView.findViewById(R.id.together_create_info_slide);

        history_museum_code = (TextView) headerView.findViewById(R.id.history_museum_code);
        desc = (TextView) headerView.findViewById(R.id.desc);
        all_comments_msg = (TextView) headerView.findViewById(R.id.all_comments_msg);

        panels_img = (ImageView) headerView.findViewById(R.id.panels_img);

        user_img = (ImageView) headerView.findViewById(R.id.user_img);
        user_name = (TextView) headerView.findViewById(R.id.user_name);
        user_desc = (TextView) headerView.findViewById(R.id.user_desc);
        comments_rl = (ConstraintLayout) headerView.findViewById(R.id.comments_rl);
        uesr_persnol_cl = (ConstraintLayout) headerView.findViewById(R.id.uesr_persnol_cl);
        create_together_info_rl = (ConstraintLayout) headerView.findViewById(R.id.create_together_info_rl);

        like_tv = (TextView) headerView.findViewById(R.id.like_tv);
        reward_personl_ll = (LinearLayout) headerView.findViewById(R.id.reward_personl_ll);
        together_create_person_ll = (LinearLayout) headerView.findViewById(R.id.together_create_person_ll_slide);
        likes_total_num = (TextView) headerView.findViewById(R.id.likes_total_num);
        reward_rl = (ConstraintLayout) headerView.findViewById(R.id.reward_rl);

        // A TextView used as the follow button; setIsAttention switches its text and background
        // between the followed and not-followed states.
        isAttention = (TextView) headerView.findViewById(R.id.isAttention);


    }

    @Override
    protected void initData() {
        // Callers must put a HistoryMuseumEntity under "data"; every later step dereferences it
        // directly.
        historyMuseumEntity = getIntent().getParcelableExtra("data");
        // Shows the count carried by the entity straight away; getOtherInfo and the comment helper
        // overwrite it later with server values.
        setCommentsNum();
        // The reward row is shown only when getReward() is exactly "1"; calling equals on the
        // literal also covers a null value, which hides the row.
        if ("1".equals(historyMuseumEntity.getReward())) {
            reward_rl.setVisibility(View.VISIBLE);
        } else {
            reward_rl.setVisibility(View.GONE);
        }
        // The co-creation info row is shown only for museums created together;
        // drawCreateTogetherPerson uses the same test for its avatar strip.
        if (historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_TOGETHER) {
            create_together_info_rl.setVisibility(View.VISIBLE);
        } else {
            create_together_info_rl.setVisibility(View.GONE);
        }
        // The input starts hidden, so dispatchTouchEvent does nothing until something makes it
        // visible.
        comments_il.setVisibility(View.GONE);
        initTopBar();
        setStatusAndMsg();

        initShareData();

        // Created before any request can start, because the reward and co-creator callbacks clear
        // and refill these lists without a null check.
        rewardPernol = new ArrayList<>();
        createTogetherPernol = new ArrayList<>();

        // Runs last because the helper needs the museum id, the current comment count and the
        // header filled by setStatusAndMsg.
        setRecyclerViewAdapter();
    }


    /**
     * 初始化分享数据
     */
    public void initShareData() {
        // The share listener and the bean receive the same museum id and type "5", and the
        // listener also gets the current user's id.
        shareBeanParent.getShareListener().setEvent_id(historyMuseumEntity.getOfficial_history_id());
        shareBeanParent.getShareListener().setSys_account_id(UserDataCache.getUserID(getMyContext()));
        shareBeanParent.getShareListener().setType("5");

        shareBeanParent.setEvent_id(historyMuseumEntity.getOfficial_history_id());
        shareBeanParent.setShareType("5");

        shareBeanParent.setTitle(historyMuseumEntity.getOfficial_history_name());
        shareBeanParent.setDesc(historyMuseumEntity.getOfficial_history_desc());
        shareBeanParent.setAuthorId(historyMuseumEntity.getSys_account_id());
        shareBeanParent.setShareUrl("http://www.histories.example/appUserOfficialHistory/shareOfficialHistory");
        List<String> list = new ArrayList<>();
        // Stays empty when the cover photo yields no list or an empty one; the local logo is then
        // set as the default image.
        String sharePath = "";
        // The cover photo value can hold several paths. Only the first entry is shared, prefixed
        // with the image domain from MyApplication; with two entries, the second is ignored.
        List<String> imgList = StrUtil.strToList(historyMuseumEntity.getCover_photo());
        if (imgList != null && imgList.size() > 0) {
            sharePath = MyApplication.getInstance().getQiNiuDamainStr() + imgList.get(0);
        }
        list.add(sharePath);
        shareBeanParent.setImageUrls(list);
        shareBeanParent.setImgUrl(sharePath);
        shareBeanParent.setDefaultLocalRes(R.drawable.logo);
        shareBeanParent.setShowHompage(true);
        shareBeanParent.setShowQRCode(true);
        // The QR code entry opens HistoryMuseumQRCodeActivity and passes the entity under
        // "history_museum_entity".
        shareBeanParent.setOnQRCodeCallBack(new OnCallBackLisenter() {
            @Override
            public void callBack(Object data) {
                Intent intent = new Intent(getMyContext(), HistoryMuseumQRCodeActivity.class);
                intent.putExtra("history_museum_entity", historyMuseumEntity);
                intent.putExtra("", 1);
                myStartActivity(intent);
            }
        });


    }

    /**
     * The top bar belongs to the activity layout. Its left button finishes the page. Its right
     * button opens the share popup without setting a direction, so it reuses whatever direction
     * the last header share button stored on shareBeanParent.
     */
    private void initTopBar() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setTitle("");
        topBar.setLeftLayoutVisibility(R.drawable.back_shade);
        topBar.setRightImgBgResourceIDSecondSize(R.drawable.operation_shade);
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                share();
            }


        });


    }

    /**
     * 弹出底部分享窗口
     */
    private void share() {
        // Shows whatever shareBeanParent holds at this moment, including the last direction that
        // was set on it.
        shareUtils.showShareBottomPopWindow(shareBeanParent);

    }

    @Override
    public void onWbShareSuccess() {
        // Only a successful share reports back through goAddIntegral, with the cached user's id,
        // the museum id and type "5"; it reads the cached user without a null check. Failure and
        // cancel only show a toast.
        new ShareConnectUtils().goAddIntegral(getMyActivity(), UserDataCache.getUser(getMyContext()).getSys_account_id(),
                historyMuseumEntity.getOfficial_history_id(), "5", false);
        showToastShortTime("分享成功");
    }

    @Override
    public void onWbShareFail() {
        showToastShortTime("分享失败");
    }

    @Override
    public void onWbShareCancel() {
        showToastShortTime("分享取消");
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Hands a new intent to the inherited shareHandler together with this activity, so share
        // results that arrive as a new intent are processed here.
        shareHandler.doResultIntent(intent, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the Tencent SDK along with the inherited shareListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
    }

    @Override
    protected void addLisener() {
        // Opens the comment screen with type "6", the same type the comment helper is built with
        // in setRecyclerViewAdapter.
        comments_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LikeCommentsRewardActivity.jumpPage(getMyContext(), historyMuseumEntity.getOfficial_history_id(), "6", null, historyMuseumEntity.getSys_account_id());
            }
        });
        // Each header share button stores a direction code (6, 2 or 1) on the bean before opening
        // the popup. The code stays on the bean afterwards, so it also applies to later top-bar
        // shares.
        headerView.findViewById(R.id.more_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareBeanParent.setShareDirection(6);
                share();
            }
        });
        headerView.findViewById(R.id.weixin_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareBeanParent.setShareDirection(2);
                share();
            }
        });
        headerView.findViewById(R.id.weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareBeanParent.setShareDirection(1);
                share();
            }
        });
        // Opens the personal page of the museum's author.
        headerView.findViewById(R.id.uesr_persnol_cl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PersonalHomePageActivity.jumpToTheActivity(getMyContext(), historyMuseumEntity.getSys_account_id());
                    }
                }).start();
            }
        });
        headerView.findViewById(R.id.like_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Stops when the entity has no author id, or when userIsNull(true) reports
                        // that no user is logged in.
                        if (historyMuseumEntity == null || StrUtil.isEmpty(historyMuseumEntity.getSys_account_id())) {
                            showToastShortTime("数据有误，暂时无法赞赏");
                            return;
                        }
                        if (userIsNull(true)) return;
                        Intent intent = new Intent(getMyContext(), RewardActivity.class);
                        intent.putExtra("userID", historyMuseumEntity.getSys_account_id());
                        intent.putExtra("type", PayAwayHelper.reward_type_history_museum);
                        //此处传事件id
                        intent.putExtra("id", historyMuseumEntity.getOfficial_history_id());
                        // Passes the action that registerBroadCast listens for, so a successful
                        // payment comes back as a broadcast that triggers getRewardNum.
                        intent.putExtra("BroadcastReceiver", HistoryMuseumEntity.historyMuseumRewardPayOkBroadCast);
                        myStartActivity(intent);
                    }
                }).start();

            }
        });

        // Hands the entity to PublicHistoryMuseumHelper to open the museum's timeline.
        next_page_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNowHistoryMuseumTimeline();
            }
        });
        reward_personl_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Event type "4" matches the type sent in getRewardNum, so the detail list and the
                // header avatars describe the same rewards.
                Intent intent = new Intent(getMyContext(), RewardDetailActivity.class);
                intent.putExtra("event_id", historyMuseumEntity.getOfficial_history_id());
                intent.putExtra("event_type", "4");
                intent.putExtra("userID", historyMuseumEntity.getSys_account_id());
                myStartActivity(intent);
            }
        });
        create_together_info_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the co-creation info screen with the whole entity and the ispublic flag
                // set to true.
                Intent intent = new Intent(getMyContext(), HistoryMuseumCreateByTogetherInfoActivity.class);
                intent.putExtra("data", historyMuseumEntity);
                intent.putExtra("ispublic", true);
                myStartActivity(intent);
            }
        });

        isAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First checks the login, then the museum id, then branches on the current flag.
                // The self-follow check applies only when following; unfollowing skips it. The
                // equals call assumes the author id is not null.
                if (userIsNull(true)) return;
                if (historyMuseumEntity != null && StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())) {
                    showToastShortTime("数据有误，请稍后再试");
                    return;
                }
                if (historyMuseumEntity.isAttention()) {
                    //已经关注
                    cancelAttention();
                } else {
                    if (historyMuseumEntity.getSys_account_id().equals(getUserID())) {
                        showToastShortTime("不能关注自己");
                        return;
                    }
                    addAttention();
                }
            }
        });


    }


    float curPosX, curPosY;
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch passes through here before any child view. When the input is open and the
        // raw Y of the touch is above its top edge, the input and the keyboard are hidden. For
        // example, with the input's top at 1500 px, a touch at 800 hides it and a touch at 1600
        // leaves it open. The event is still passed to super, so the touched view also receives
        // it.
        if (comments_il.getVisibility() == View.VISIBLE) {
            //评论框被打开的时候 点其他地方键盘消失
            int location[] = new int[2];
            comments_il.getLocationOnScreen(location);
            float eventY = event.getRawY();
            if (eventY < location[1]) {
                comments_il.setVisibility(View.GONE);
                ScreenUtil.hintKbTwo(getMyActivity());
            }
        }

        return super.dispatchTouchEvent(event);
    }

    protected float downY = -1.0F;
    GestureDetector gestureDetector;
    float posX, posY;
    /**
     * Compares screen positions. It returns true when the cover image's top is at or below the
     * refresh layout's top, meaning the header is scrolled fully up. For example, with the layout
     * top at 200, an image top of 200 gives true, and an image top of 150 after scrolling 50 px
     * gives false. The same array is reused for both lookups.
     */
    protected boolean isViewToTop() {
        int[] location = new int[2];
        mRefreshLayout.getLocationOnScreen(location);
        int needBasePosition = location[1];
        panels_img.getLocationOnScreen(location);
        if (location[1] >= needBasePosition) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 设置是否关注
     */
    private void setIsAttention() {
        // A null entity is shown in the not-followed state.
        if (historyMuseumEntity != null && historyMuseumEntity.isAttention()) {
            //已经关注
            isAttention.setText("已关注");
            isAttention.setBackgroundResource(R.drawable.shape15_666666_999999_selector);
        } else {
            isAttention.setText("关注");
            isAttention.setBackgroundResource(R.drawable.shape15_f54343_f76969_selector);
        }
    }

    /**
     * 获取评论数量 等
     */
    public void getOtherInfo() {
        // Skips the request when the museum id is empty. Otherwise it sends the current user id,
        // the museum id and type "4" without a progress dialog, and with an empty error message.
        if (historyMuseumEntity != null && StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())) {
            return;
        }
        new MyRequest("http://www.histories.example/appUserLike/selectUserLikeOrCommentOrTransmitOthersMessage", HttpMethod.POST, this)
                .setNeedProgressDialog(false).setOtherErrorShowMsg("")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("event_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("type", "4")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        // When the server reports failure or the data is not a JSON object, the
                        // count and the follow flag are left unchanged.
                        if (serverResultEntity.isResult()) {
                            JSONObject object = JSON.parseObject(serverResultEntity.getData());
                            if (object != null) {
                                // Both fields go through StrUtil.getZeroStr before they are
                                // stored. The comment label and the follow button are then redrawn
                                // from the updated entity.
                                historyMuseumEntity.setIsAttention(StrUtil.getZeroStr(object.getString("isAttention")));
                                historyMuseumEntity.setNum(StrUtil.getZeroStr(object.getString("comment_num")));
                                setCommentsNum();
                                setIsAttention();
                            }
                        }
                    }
                });
    }

    /**
     * 添加关注
     */
    public void addAttention() {
        // Follows the museum's author, not the museum: the follower is the current user and the
        // followed is the author's account. The server message is always shown as a toast.
        new MyRequest("http://www.histories.example/appAttention/insertUserAttention", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("添加关注中..").setOtherErrorShowMsg("添加关注失败")
                .addStringParameter("follower_id", getUserID())
                .addStringParameter("followed_id", historyMuseumEntity.getSys_account_id())
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        ServerResultEntity entity = JSON.parseObject(result, ServerResultEntity.class);
                        showToastShortTime(entity.getMessage());
                        // The flag is set only when the response data parses into an
                        // AttentionEntity with a follower id. Other screens are told through
                        // sendAttentionAdd before the button changes.
                        if (entity.isResult()) {
                            AttentionEntity attentionEntity = JSON.parseObject(entity.getData(), AttentionEntity.class);
                            if (attentionEntity != null && !StrUtil.isEmpty(attentionEntity.getFollower_id())) {
                                AttentionEntity.sendAttentionAdd(getMyContext(), attentionEntity);
                                historyMuseumEntity.setIsAttention(true);
                                setIsAttention();
                            }

                        }
                    }
                });
    }

    /**
     * 取消关注
     */
    public void cancelAttention() {
        // Unfollows the same author. On success the response data is not parsed; a local
        // AttentionEntity with the same two ids is built for the sendCancelAttention broadcast.
        new MyRequest("http://www.histories.example/appAttention/cancelUserAttention", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("取消关注中..").setOtherErrorShowMsg("取消关注失败")
                .addStringParameter("follower_id", getUserID())
                .addStringParameter("followed_id", historyMuseumEntity.getSys_account_id())
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        ServerResultEntity entity = JSON.parseObject(result, ServerResultEntity.class);
                        showToastShortTime(entity.getMessage());
                        if (entity.isResult()) {
                            AttentionEntity attentionEntity = new AttentionEntity();
                            attentionEntity.setFollowed_id(historyMuseumEntity.getSys_account_id());
                            attentionEntity.setFollower_id(getUserID());
                            AttentionEntity.sendCancelAttention(getMyContext(), attentionEntity);
                            historyMuseumEntity.setIsAttention(false);
                            setIsAttention();
                        }
                    }
                });
    }

    //注册广播接收器  观察者
    @Override
    protected void registerBroadCast() {
        // Listens for five actions: comment changes, comment likes, follow changes, reward payment
        // success and co-creator changes.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("comments_broadcast_intentfilter");
        intentFilter.addAction("comments_like_broadcast_intentfilter");
        intentFilter.addAction("attention_broadcast_intentfilter");
        intentFilter.addAction(HistoryMuseumEntity.historyMuseumRewardPayOkBroadCast);
        intentFilter.addAction(HistoryMuseumEntity.historyMuseumCteatetTotherBroadCast);
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Comment broadcasts act only when need_refresh is true. The list is always
                // reloaded, but the count changes only for type "1". isAdd and isDelete are
                // checked separately, so a count of "7" with isAdd becomes "8", and both flags
                // together leave it at "7".
                if (intent.getAction().equals("comments_broadcast_intentfilter")) {
                    if (intent.getBooleanExtra("need_refresh", false)) {
                        commetsBGAImplantHelper.getComments();
                        if ("1".equals(intent.getStringExtra("type"))) {
                            if (intent.getBooleanExtra("isAdd", false)) {
                                historyMuseumEntity.setNum((StrUtil.getZeroInt(historyMuseumEntity.getNum()) + 1) + "");
                            }
                            if (intent.getBooleanExtra("isDelete", false)) {
                                historyMuseumEntity.setNum((StrUtil.getZeroInt(historyMuseumEntity.getNum()) - 1) + "");
                            }
                            setCommentsNum();
                        }
                    }
                } else {
                    // A like broadcast reloads the comments only when it carries a comment with a
                    // non-empty id. This check is not part of the else chain below, so a like
                    // action also goes through those tests and matches none of them.
                    if (intent.getAction().equals("comments_like_broadcast_intentfilter")) {
                        CommentsEntity responseLikeEntity = intent.getParcelableExtra("data");
                        if (responseLikeEntity != null && !StrUtil.isEmpty(responseLikeEntity.getComment_id())) {
                            commetsBGAImplantHelper.getComments();
                        }

                    }
                    // Any reward payment broadcast with a non-empty "id" refreshes the reward
                    // avatars and the total.
                    if (intent.getAction().equals(HistoryMuseumEntity.historyMuseumRewardPayOkBroadCast) && !StrUtil.isEmpty(intent.getStringExtra("id"))) {
                        //打赏支付成功 通知 打赏头像和打赏金额刷新
                        getRewardNum();
                    } else {
                        if (intent.getAction().equals(HistoryMuseumEntity.historyMuseumCteatetTotherBroadCast)) {
                            //共同创作人员有变动
                            getCreateTogetherNum();
                        } else if (intent.getAction().equals("attention_broadcast_intentfilter")) {//有关注的操作
                          // A follow change anywhere reloads the follow state and the comment
                          // count from the server through getOtherInfo, as long as the broadcast
                          // carries an entity.
                          AttentionEntity entity=  intent.getParcelableExtra("data");
                            if(entity!=null)
                                //刷新关注状态
                                getOtherInfo();
                                }
                    }
                }
            }
        }, intentFilter);
    }

    private void setCommentsNum() {
        // With num "12" the label reads 全部评论（12）; num is parsed with StrUtil.getZeroInt.
        all_comments_msg.setText("全部评论（" + StrUtil.getZeroInt(historyMuseumEntity.getNum()) + "）");
    }

    /**
     * 跳转历史博物馆 时间轴
     */
    private void startNowHistoryMuseumTimeline() {
        PublicHistoryMuseumHelper.clickHistoryMuseumJump(getMyContext(), historyMuseumEntity, true);
    }

    @Override
    protected void executeMoreMethod() {
        commetsBGAImplantHelper.getComments();
        getRewardNum();
        getCreateTogetherNum();
        getOtherInfo();
    }

    /**
     * 填充头部的历史馆信息
     */
    public void setStatusAndMsg() {
        // Does nothing when the entity is null, leaving the layout defaults in place.
        if (historyMuseumEntity != null) {
            history_museum_code.setText("ID：" + StrUtil.getEmptyStrHadNo(historyMuseumEntity.getHistoryCode()));
            panels_num.setText("展板数 " + StrUtil.getZeroInt(historyMuseumEntity.getPanels_number()));
            title_tv.setText(StrUtil.getEmptyStrByNoEnter(historyMuseumEntity.getOfficial_history_name()));
            user_desc.setText(StrUtil.getEmptyStrByNoEnter(historyMuseumEntity.getSys_desc()));
            // Appends "/" and the construction agent name only when that name is non-empty; a
            // nickname A with agent B reads A/B, and with no agent reads just A.
            user_name.setText(StrUtil.getEmptyStr(historyMuseumEntity.getNickname()) + (StrUtil.isEmpty(historyMuseumEntity.getConstruction_agent_name()) ? ""
                    : ("/" + historyMuseumEntity.getConstruction_agent_name())));
            GlideUtil.setImgCircle(user_img, getMyContext(),
                    MyApplication.getInstance().getQiNiuDamainStr() + historyMuseumEntity.getUser_img(), R.drawable.user_img);
            desc.setText(StrUtil.getEmptyStr(historyMuseumEntity.getOfficial_history_desc()));
            // The whole getCover_photo() value is appended to the image domain here, with the
            // panel placeholder as the fallback image.
            GlideUtil.setImg(panels_img, getMyContext(),
                    MyApplication.getInstance().getQiNiuDamainStr() + historyMuseumEntity.getCover_photo(), R.drawable.history_museum_996_747);
        }


    }

    private void setRecyclerViewAdapter() {
        // Configures the pull-to-refresh header style before it is attached to the layout.
        BGAMoocStyleRefreshViewHolder bgaMoocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(getMyContext(), false);
        bgaMoocStyleRefreshViewHolder.setOriginalImage(R.drawable.refresh_57);
        bgaMoocStyleRefreshViewHolder.setUltimateColor(R.color.red);
        mRefreshLayout.setRefreshViewHolder(bgaMoocStyleRefreshViewHolder);
        // The helper loads the comments for type "6" and this museum id, starting from the count
        // the entity already holds.
        commetsBGAImplantHelper = new CommetsBGAImplantHelper(getMyContext(), getMyActivity(), recyclerView, "6", historyMuseumEntity.getOfficial_history_id());
        commetsBGAImplantHelper.setCurrentServerDBHadNums(StrUtil.getZeroInt(historyMuseumEntity.getNum()));
        commetsBGAImplantHelper.setmRefreshLayout(mRefreshLayout);
        // The helper is both the layout's delegate and holder of a reference to it, so pull and
        // load-more events go to it and it can end the refresh itself.
        mRefreshLayout.setDelegate(commetsBGAImplantHelper);
        // ADD and SUBTRACT shift the stored count by the int in data, and REFRESH replaces it. For
        // example, num "10" with ADD 2 becomes "12", and REFRESH 15 sets "15". The cast requires
        // the helper to pass an Integer.
        commetsBGAImplantHelper.setOnCallBackTypeLisenter(new OnCallBackTypeLisenter() {
            @Override
            public void callBack(Object data, int type) {
                switch (type) {
                    case Constants.ADD:
                        historyMuseumEntity.setNum((StrUtil.getZeroInt(historyMuseumEntity.getNum()) + (int) data) + "");
                        break;
                    case Constants.SUBTRACT:
                        historyMuseumEntity.setNum((StrUtil.getZeroInt(historyMuseumEntity.getNum()) - (int) data) + "");
                        break;
                    case Constants.REFRESH:
                        historyMuseumEntity.setNum((int) data + "");
                        break;
                }
                setCommentsNum();
            }
        });
        // Attaches the header last, after the callbacks are wired.
        commetsBGAImplantHelper.setAdater(headerView);

    }


    ////////////////////////////////////////////赞赏 start///////////////////////////////////////////////////////
    List<UserEntity> rewardPernol;

    /**
     * 获取打赏信息
     */
    public void getRewardNum() {
        // Asks for the rewards on this museum by its author with type "4" and limit "5". The
        // response fields giveMessage (an array of users) and giveNumber (the total) are read from
        // the data object.
        new MyRequest("http://www.histories.example/appGiveReward/selectGiveRewardMessage", HttpMethod.POST, this)
                .setNeedProgressDialog(false).setOtherErrorShowMsg("")
                .addStringParameter("sys_account_id", historyMuseumEntity.getSys_account_id())
                .addStringParameter("event_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("type", "4")
                .addStringParameter("limit", "5")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        if (serverResultEntity.isResult()) {
                            try {
                                JSONObject object = JSONObject.parseObject(serverResultEntity.getData());
                                List<UserEntity> list = JSON.parseArray(object.getString("giveMessage"), UserEntity.class);
                                if (list != null && list.size() > 0) {
                                    rewardPernol.clear();
                                    rewardPernol.addAll(list);
                                    drawRewardPerson();
                                }
                                // The total label is updated even when the list is empty. A parse
                                // error, including a missing data object, is caught and printed
                                // and leaves the header as it was.
                                likes_total_num.setText(StrUtil.getZeroStr(object.getString("giveNumber")) + "人赞赏");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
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
     * 绘制赞赏人头像
     */
    private void drawRewardPerson() {
        // Hides the strip when there is nobody to show. Otherwise it rebuilds the strip from
        // scratch.
        if (reward_personl_ll == null || rewardPernol == null || rewardPernol.size() == 0) {
            reward_personl_ll.setVisibility(View.GONE);
            return;
        } else {
            reward_personl_ll.setVisibility(View.VISIBLE);
        }
        // Clearing first stops a second refresh from appending duplicate avatars.
        reward_personl_ll.removeAllViews();
        // Each rewarder adds a 30 dp circular avatar and then an 8 dp wide, zero-height spacer.
        // After the loop a single "more" icon is added, so 3 rewarders give 3 avatars, 3 spacers
        // and 1 icon, 7 children in all.
        for (int i = 0; i < rewardPernol.size(); i++) {
            {//头像
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ImageView imageView = new ImageView(getMyContext());
                layoutParams.width = ScreenUtil.dp2px(30, getMyContext());
                layoutParams.height = ScreenUtil.dp2px(30, getMyContext());
                imageView.setLayoutParams(layoutParams);
                reward_personl_ll.addView(imageView);
                GlideUtil.setImgCircle(imageView, getMyContext(),
                        MyApplication.getInstance().getQiNiuDamainStr() + rewardPernol.get(i).getUser_img(), R.drawable.user_img);
            }
            {//分割
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                View view = new View(getMyContext());
                layoutParams.width = ScreenUtil.dp2px(8, getMyContext());
                layoutParams.height = ScreenUtil.dp2px(0, getMyContext());
                view.setLayoutParams(layoutParams);
                reward_personl_ll.addView(view);

            }

        }
        {//更多
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ImageView imageView = new ImageView(getMyContext());
            imageView.setImageResource(R.drawable.share_more_90);
            layoutParams.width = ScreenUtil.dp2px(30, getMyContext());
            layoutParams.height = ScreenUtil.dp2px(30, getMyContext());
            imageView.setLayoutParams(layoutParams);
            reward_personl_ll.addView(imageView);

        }
    }
    ////////////////////////////////////////////赞赏 end///////////////////////////////////////////////////////


    //////////////////////////////////////////共同创作人员 start///////////////////////////////////////////////////////
    List<UserEntity> createTogetherPernol;

    /**
     * 获取共同创作人员列表
     */
    public void getCreateTogetherNum() {
        // Requests up to three co-creators of this museum and reads them from the
        // commonHistoryMessage array in the response data. Parse errors are caught and printed.
        new MyRequest("http://www.histories.example/appCommonHistory/selectCommonHistoryMemberMessage", HttpMethod.POST, this)
                .setNeedProgressDialog(false).setOtherErrorShowMsg("")
                .addStringParameter("event_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("limit", "3")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        if (serverResultEntity.isResult()) {
                            try {
                                JSONObject object = JSONObject.parseObject(serverResultEntity.getData());
                                List<UserEntity> list = JSON.parseArray(object.getString("commonHistoryMessage"), UserEntity.class);
                                if (list != null && list.size() > 0) {
                                    createTogetherPernol.clear();
                                    createTogetherPernol.addAll(list);
                                    drawCreateTogetherPerson();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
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

    private void drawCreateTogetherPerson() {
        // Hides the strip when the list is empty. The strip is made visible only for museums
        // created together; otherwise it keeps its current visibility.
        if (together_create_person_ll == null || createTogetherPernol == null || createTogetherPernol.size() == 0) {
            together_create_person_ll.setVisibility(View.GONE);
            return;
        }
        if (createTogetherPernol == null || createTogetherPernol.size() == 0) ;
        else {
            if (historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_TOGETHER) {
                together_create_person_ll.setVisibility(View.VISIBLE);
            }
        }
        // Rebuilt from scratch on each call so repeated broadcasts do not stack avatars.
        together_create_person_ll.removeAllViews();
        // Avatars are 24 dp circles prefixed with getQiNiuDomain(). The spacer is skipped after
        // the last one, so 3 members give 3 avatars and 2 spacers, 5 children in all.
        for (int i = 0; i < createTogetherPernol.size(); i++) {
            {//头像
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ImageView imageView = new ImageView(getMyContext());
                layoutParams.width = ScreenUtil.dp2px(24, getMyContext());
                layoutParams.height = ScreenUtil.dp2px(24, getMyContext());
                imageView.setLayoutParams(layoutParams);
                together_create_person_ll.addView(imageView);
                GlideUtil.setImgCircle(imageView, getMyContext(),
                        getQiNiuDomain() + createTogetherPernol.get(i).getUser_img(), R.drawable.user_img);
            }
            if (i == createTogetherPernol.size() - 1)
                continue;
            {//分割
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                View view = new View(getMyContext());
                layoutParams.width = ScreenUtil.dp2px(8, getMyContext());
                layoutParams.height = ScreenUtil.dp2px(0, getMyContext());
                view.setLayoutParams(layoutParams);
                together_create_person_ll.addView(view);

            }

        }
    }
    //////////////////////////////////////////共同创作人员 end///////////////////////////////////////////////////////




}
