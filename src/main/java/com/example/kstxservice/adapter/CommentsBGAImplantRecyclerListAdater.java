/*
 * Binds comments into a RecyclerView through BGARecyclerViewAdapter, which inflates
 * item_common_comments_list and calls fillData for each row. Each row shows a round avatar,
 * nickname, time and text, and a like button whose icon and count come from isLike and
 * getSupport_num. When replies exist, the row also shows a nested non-scrolling RecyclerView
 * driven by a new CommonCommentsReplayAdapter. The reply, like and more-action listeners are read
 * at click time and skipped while null. They are also passed down to each nested reply adapter.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.CommentsReply;
import com.example.kstxservice.interfaces.OnItemClick;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.customview.CustomLeftRightBtn;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class CommentsBGAImplantRecyclerListAdater extends BGARecyclerViewAdapter<CommentsEntity> {
    private Context context;
    private OnItemClick onItemReplyClickCallBackI;
    private OnItemClick onUserImgItemClickCallBackI;
    private OnItemClick onMoreActionItemClickCallBackI;
    private OnItemClick onLikesClickCallBackI;
    public CommentsBGAImplantRecyclerListAdater(RecyclerView recyclerView, Context context) {
        super(recyclerView, R.layout.item_common_comments_list);
        this.context = context;
    }

    /**
     * Exposes the RecyclerView held by the base adapter.
     */
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Registers only the avatar for BGA's item-child click handling, so avatar taps reach the
        // listener set on the base adapter. The other buttons get plain click listeners in
        // fillData instead.
        helper.setItemChildClickListener(R.id.img);
    }

    public void setOnItemReplyClickCallBackI(OnItemClick onItemReplyClickCallBackI) {
        this.onItemReplyClickCallBackI = onItemReplyClickCallBackI;
    }

    public void setOnUserImgItemClickCallBackI(OnItemClick onUserImgItemClickCallBackI) {
        this.onUserImgItemClickCallBackI = onUserImgItemClickCallBackI;
    }

    public void setOnMoreActionItemClickCallBackI(OnItemClick onMoreActionItemClickCallBackI) {
        this.onMoreActionItemClickCallBackI = onMoreActionItemClickCallBackI;
    }

    public void setOnLikesClickCallBackI(OnItemClick onLikesClickCallBackI) {
        this.onLikesClickCallBackI = onLikesClickCallBackI;
    }

    @Override
    public void fillData(BGAViewHolderHelper helper, final int position, final CommentsEntity model) {
        String img_url = MyApplication.getInstance().getQiNiuDamainStr() + model.getUser_img();
        GlideUtil.setImgCircle((ImageView) helper.getView(R.id.img), context, img_url, R.drawable.user_img);
        helper
                .setText(R.id.name, StrUtil.getEmptyStr(model.getNickname()))
                .setText(R.id.time, StrUtil.getEmptyStr(model.getCreate_at()))
                .setText(R.id.name, StrUtil.getEmptyStr(model.getNickname()))
                .setText(R.id.contents, StrUtil.getEmptyStr(model.getContent()));

        helper
                .setText(R.id.name, StrUtil.getEmptyStr(model.getNickname()))
                .setText(R.id.time, StrUtil.getEmptyStr(model.getCreate_at()))
                .setText(R.id.contents, StrUtil.getEmptyStr(model.getContent()));

        CustomLeftRightBtn reply_btn = helper.getView(R.id.reply);
        CustomLeftRightBtn likes_btn = helper.getView(R.id.likes);
        RecyclerView reply = helper.getView(R.id.reply_lv);
        ImageView more_action = helper.getView(R.id.more_action);

        // Rows are reused, so both icon states are set explicitly; leaving one branch out would
        // keep a previous comment's icon.
        if(model.isLike()){
            likes_btn.setImageResource(R.drawable.like_red_72);
        }else{
            likes_btn.setImageResource(R.drawable.like_gray_72);
        }

        likes_btn.setTitleStr(StrUtil.getZeroStr(model.getSupport_num()));

        final List<CommentsReply> listReply = model.getReply();
        if(listReply != null && listReply.size() > 0){
            reply.setVisibility(View.VISIBLE);
            // A new reply adapter is built on every bind with this comment's position and the
            // listener values current at that moment, so a listener set later reaches the replies
            // only once the row is bound again.
            CommonCommentsReplayAdapter adapter = new CommonCommentsReplayAdapter(context, listReply, position);
            adapter.setOnItemReplyClickCallBackI(onItemReplyClickCallBackI);
            adapter.setOnLikesClickCallBackI(onLikesClickCallBackI);
            adapter.setOnMoreActionItemClickCallBackI(onMoreActionItemClickCallBackI);
            // Vertical scrolling is refused and nested scrolling is disabled, so drags inside the
            // reply list scroll the outer list rather than the nested one.
            LinearLayoutManager mgr = new LinearLayoutManager(context){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mgr.setOrientation(LinearLayoutManager.VERTICAL);
            reply.setLayoutManager(mgr);
            reply.setNestedScrollingEnabled(false);
            reply.setAdapter(adapter);
        }else{
            // Hidden explicitly because the row may be reused from a comment that had replies.
            reply.setVisibility(View.GONE);
        }

        reply_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回复
                if(onItemReplyClickCallBackI != null){
                    // Passes the comment, its bind-time position and -1 as the third argument; the
                    // nested reply adapter receives this same listener.
                    onItemReplyClickCallBackI.callBack(model, position, -1);
                }
            }
        });

        likes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点赞
                if(onLikesClickCallBackI != null){
                    onLikesClickCallBackI.callBack(model, position, -1);
                }
            }
        });

        more_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更多功能
                if(onMoreActionItemClickCallBackI != null){
                    onMoreActionItemClickCallBackI.callBack(model, position, -1);
                }
            }
        });
    }
}
