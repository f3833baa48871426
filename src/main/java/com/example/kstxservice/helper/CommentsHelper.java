/*
 * Drives the like/comment/share bar under a photo or video. It binds the bar's views, shows counts
 * from the shared event entity, posts like toggles to the server and opens an InputEmojiHelper
 * panel for writing comments. The type string picks the entity kind: "3" is treated as
 * VideoEntity, "1" as PhotosHistorieseEntity and "4" as none. entityType() downgrades "3" to "1"
 * when the entity is not a VideoEntity. Likes and new comments change the entity's fields in place
 * and then call setLikeCommentsShare to redraw the bar. The helper registers itself as the input
 * helper's comment handler, so commit and cancel events from the panel come back here.
 */
package com.example.kstxservice.helper;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.internets.OnCallBackTypeLisenter;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.LikeCommentsRewardActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.customview.CustomLeftRightBtn;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

/**
 * 评论的页,可以适合于视频,图片
 */

public class CommentsHelper implements InputEmojiHelper.CommmentsHandle {

    CustomLeftRightBtn likes, comments, share;
    ConstraintLayout write_comments_share_like;
    InputEmojiHelper inputEmojiHelper;
    TextView write_comments_tv;
    /**
     * The default is replaced in initData; "4" makes every entity switch a no-op.
     */
    String type = "4";
    /**
     * Stays null for type "4" or an entity of the wrong class; it is sent as the like request's
     * event_id and to the comments page.
     */
    String event_id = null;
    private View include_inptut, include_content;
    ConstraintLayout comments_cl;
    EditText input_content_et;
    private Activity activity;
    private Context context;
    private OnCallBackTypeLisenter onCallBackTypeLisenter;
    /**
     * Shared with callers and changed in place by the like and comment updates.
     */
    Object eventEntity;

    /**
     * Order matters: include_content must be set before initView and initData because
     * initInputHelper hands it and include_inptut to InputEmojiHelper. Views must exist before
     * counts are drawn, and listeners come last because they use inputEmojiHelper.
     */
    public CommentsHelper(Context context, Activity activity, String type, Object eventEntity, View layout, View content) {
        this.include_content=content;
        initView(layout);
        initData(context, activity, type, eventEntity);
        setLikeCommentsShare();
        addLisener();
    }

    /**
     * Replaces the entity only; event_id and the shown counts keep their old values until
     * setLikeCommentsShare runs.
     */
    public void setEventEntity(Object eventEntity) {
        this.eventEntity = eventEntity;
    }

    private void initData(Context context, Activity activity, String type, Object eventEntity) {
        this.context = context;
        this.activity = activity;
        this.type = type;
        this.eventEntity = eventEntity;
        // A null type would make this String switch throw NullPointerException.
        switch (type) {
            case "4":
                break;
            // A "3" with a non-video entity falls through to the photo case, matching
            // entityType().
            case "3":
                if (eventEntity instanceof VideoEntity) {
                    event_id = ((VideoEntity) eventEntity).getVideo_id();
                    break;
                }
                //不是视频时按图片处理
            case "1":
                if (eventEntity instanceof PhotosHistorieseEntity) {
                    event_id = ((PhotosHistorieseEntity) eventEntity).getGalary_id();
                }
                break;
        }
        initInputHelper();
    }

    /**
     * The panel starts hidden; the helper receives the same event_id and type, comment mode, and
     * this object as its handler.
     */
    private void initInputHelper() {
        include_inptut.setVisibility(View.GONE);
        inputEmojiHelper = new InputEmojiHelper(include_inptut, activity, include_content);
        inputEmojiHelper.setEvent_id(event_id);
        inputEmojiHelper.setType(type);
        inputEmojiHelper.setType_mode(InputEmojiHelper.TYPE_COMMMENTS);
        inputEmojiHelper.setCommmentsHandle(this);
    }

    public void initView(View v) {
        write_comments_share_like = (ConstraintLayout) v.findViewById(R.id.write_comments_share_like);
        likes = (CustomLeftRightBtn) v.findViewById(R.id.likes);
        comments = (CustomLeftRightBtn) v.findViewById(R.id.comments);
        share = (CustomLeftRightBtn) v.findViewById(R.id.share);
        write_comments_tv = (TextView) v.findViewById(R.id.write_comments_tv);
        include_inptut = v.findViewById(R.id.include_inptut);
        comments_cl = (ConstraintLayout) v.findViewById(R.id.comments_cl);
        input_content_et=(EditText)v.findViewById(R.id.input_content_et);
    }

    public void setOnCallBackTypeLisenter(OnCallBackTypeLisenter onCallBackTypeLisenter) {
        this.onCallBackTypeLisenter = onCallBackTypeLisenter;
    }

    protected void addLisener() {
        write_comments_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the bar for the comment panel, then clears and re-requests focus on the
                // field and asks the input method to show the keyboard for it.
                setLayoutShowStatus(true);
                include_inptut.setVisibility(View.VISIBLE);
                input_content_et.clearFocus();
                input_content_et.setFocusable(true);
                input_content_et.setFocusableInTouchMode(true);
                input_content_et.requestFocus();
                InputMethodManager imm = (InputMethodManager) input_content_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(input_content_et, 0);
                inputEmojiHelper.setCancelAndSetShowStatus(View.VISIBLE);
            }
        });

        // Toggles the like; the login check is done inside goOrCancelLike.
        likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用户点赞
                goOrCancelLike();
            }
        });

        // Opens the comment list for the current event_id and type; event_id is null for type "4".
        comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //评论跳转
                LikeCommentsRewardActivity.jumpPage(context, event_id, type, null);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is left to the owner: without a registered listener the tap does
                // nothing.
                if (onCallBackTypeLisenter != null) {
                    onCallBackTypeLisenter.callBack(null, Constants.SHARE);
                }
            }
        });
    }

    /**
     * The two panels are mutually exclusive; hiding the comment panel also passes GONE to the
     * input helper's cancel status.
     */
    public void setLayoutShowStatus(boolean iscomments) {
        comments_cl.setVisibility(iscomments ? View.VISIBLE : View.GONE);
        write_comments_share_like.setVisibility(iscomments ? View.GONE : View.VISIBLE);
        if (!iscomments) {
            inputEmojiHelper.setCancelAndSetShowStatus(View.GONE);
        }
    }

    public void showToastShortTime(String message) {
        if (!StrUtil.isEmpty(message)) {
            MyToast.makeText(activity, message, Toast.LENGTH_SHORT);
        }
    }

    public void showToastLongTime(String message) {
        if (!StrUtil.isEmpty(message)) {
            MyToast.makeText(activity, message, Toast.LENGTH_LONG);
        }
    }

    private void goOrCancelLike() {
        // Passing true lets UserDataCache handle the logged-out case; this method then stops.
        boolean haveLogin = !UserDataCache.userIsNullJump(context, true);
        if (!haveLogin) {
            return;
        }
        // Maps the page type to the server's like type using the raw type, not entityType(): "4"
        // to "1", "1" to "2", "3" to "3", "6" to "4", and anything else to "1".
        String type_intenet = "4".equals(type) ? "1" : "1".equals(type) ? "2" : "3".equals(type) ? "3" : "6".equals(type) ? "4" : "1";
        // "1" asks to like and "2" to cancel; it becomes "2" only when the entity already reports
        // isLike.
        String type_like = "1";
        switch (entityType()) {
            case "4":
                break;
            case "1":
                if (eventEntity instanceof PhotosHistorieseEntity) {
                    type_like = ((PhotosHistorieseEntity) eventEntity).isLike() ? "2" : "1";
                }
                break;
            case "3":
                // The cast holds because entityType() returns "3" only for a VideoEntity.
                type_like = ((VideoEntity) eventEntity).isLike() ? "2" : "1";
                break;
        }
        MyRequest myRequest = new MyRequest("http://www.app-service.example/appUserLike/insertOrCancelUserLike", HttpMethod.POST, activity)
                .setNeedProgressDialog(true).setOtherErrorShowMsg("操作失败")
                .setProgressMsg("操作中..")
                .addStringParameter("sys_account_id", UserDataCache.getUserID(context))
                .addStringParameter("type", type_intenet)
                .addStringParameter("event_id", event_id)
                .addStringParameter("likeOrCancel", type_like);

        myRequest.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                ServerResultEntity resultEntity = JSON.parseObject(result, ServerResultEntity.class);
                showToastShortTime(resultEntity.getMessage());
                if (resultEntity.isResult()) {
                    JSONObject jsonObject = JSONObject.parseObject(resultEntity.getData());
                    // The server's isLike in data decides the new state, not type_like: "0" means
                    // now unliked, so the count drops by one; any other value sets liked and adds
                    // one.
                    if ("0".equals(jsonObject.getString("isLike"))) {
                        // 4 matches no case below, so for type "4" nothing changes.
                        int index = 4;
                        switch (entityType()) {
                            case "4":
                                break;
                            case "1":
                                index = 1;
                                break;
                            case "3":
                                index = 0;
                                break;
                        }
                        switch (index) {
                            case 0:
                                ((VideoEntity) eventEntity).setIsLike(false);
                                ((VideoEntity) eventEntity).subLikeNumber(1);
                                break;
                            // Photo counts are strings: "5" is read as 5 by getZeroInt, becomes 4
                            // and is stored back as "4".
                            case 1:
                                ((PhotosHistorieseEntity) eventEntity).setIsLike(false);
                                ((PhotosHistorieseEntity) eventEntity).setLikeNumber(String.valueOf(StrUtil.getZeroInt(((PhotosHistorieseEntity) eventEntity).getLikeNumber()) - 1));
                                break;
                        }
                    } else {
                        switch (entityType()) {
                            case "4":
                                break;
                            case "1":
                                ((PhotosHistorieseEntity) eventEntity).setIsLike(true);
                                ((PhotosHistorieseEntity) eventEntity).setLikeNumber(String.valueOf(StrUtil.getZeroInt(((PhotosHistorieseEntity) eventEntity).getLikeNumber()) + 1));
                                break;
                            case "3":
                                ((VideoEntity) eventEntity).setIsLike(true);
                                ((VideoEntity) eventEntity).addLikeNumber(1);
                                break;
                        }
                    }
                    // Redraws only after a successful result; a failed result shows just the
                    // server's message toast.
                    setLikeCommentsShare();
                }
            }
        });
    }

    /**
     * Starts from zeros and an unliked icon, so type "4" or an unknown type shows 0, 0 and 0; each
     * count goes through getZeroStr before display.
     */
    public void setLikeCommentsShare() {
        boolean islike = false;
        String likes = "0";
        String comments = "0";
        String share = "0";
        switch (entityType()) {
            case "4":
                break;
            case "1":
                // Unlike goOrCancelLike, this branch casts without an instanceof check, so with
                // type "1" the entity must be a PhotosHistorieseEntity.
                islike = ((PhotosHistorieseEntity) eventEntity).isLike();
                likes = ((PhotosHistorieseEntity) eventEntity).getLikeNumber();
                comments = ((PhotosHistorieseEntity) eventEntity).getNum();
                share = ((PhotosHistorieseEntity) eventEntity).getTransmitNumber();
                break;
            case "3":
                islike = ((VideoEntity) eventEntity).isLike();
                likes = ((VideoEntity) eventEntity).getLikeNumber();
                comments = ((VideoEntity) eventEntity).getNum();
                share = ((VideoEntity) eventEntity).getTransmitNumber();
                break;
        }
        this.likes.setImageResource(islike ? R.drawable.like_red_72 : R.drawable.like_white_72);
        this.likes.setTitleStr(StrUtil.getZeroStr(likes));
        this.comments.setTitleStr(StrUtil.getZeroStr(comments));
        this.share.setTitleStr(StrUtil.getZeroStr(share));
    }

    @Override
    public void onCompliteCommit(CommentsEntity entity, String type) {
        // Only a non-null entity with commit type "1" updates the counts; other results are
        // ignored.
        if (entity == null || !"1".equals(type)) {
            return;
        }
        switch (entityType()) {
            case "4":
                break;
            // Adds one comment, redraws, then fires the input helper's cancel button as if tapped,
            // to close the input.
            case "1":
                ((PhotosHistorieseEntity) eventEntity).addNumNumber(1);
                setLikeCommentsShare();
                inputEmojiHelper.getCancel().callOnClick();
                break;
            case "3":
                ((VideoEntity) eventEntity).addNumNumber(1);
                setLikeCommentsShare();
                inputEmojiHelper.getCancel().callOnClick();
                break;
        }
    }

    @Override
    public void onCancelCommit(EditText edit) {
        // Returns the bar to its like/comment/share state.
        setLayoutShowStatus(false);
    }

    /**
     * Nothing to do on the commit click; the count update waits for onCompliteCommit.
     */
    @Override
    public void onClickCommit(EditText edit) {

    }

    /**
     * Example: type "3" with a PhotosHistorieseEntity gives "1"; type "3" with a VideoEntity stays
     * "3"; "1" and "4" are returned unchanged.
     */
    private String entityType() {
        return "3".equals(type) && !(eventEntity instanceof VideoEntity) ? "1" : type;
    }
}
