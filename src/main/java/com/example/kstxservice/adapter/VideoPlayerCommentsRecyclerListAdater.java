/*
 * Renders video comments with the BGA base adapter. fillData fills each
 * video_player_comments_list_item with the avatar, nickname, time and text, and nests a list of
 * replies when the comment has any. setItemChildListener registers taps on the avatar as
 * item-child clicks.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.CommentsReply;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MyListView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class VideoPlayerCommentsRecyclerListAdater extends BGARecyclerViewAdapter<CommentsEntity> {
    private Context context;

    public VideoPlayerCommentsRecyclerListAdater(RecyclerView recyclerView, Context context) {
        super(recyclerView, R.layout.video_player_comments_list_item);
        this.context = context;
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Registers the avatar view so its taps go to the adapter's item-child click listener
        // rather than acting as a whole-row click.
        helper.setItemChildClickListener(R.id.img);
    }

    @Override
    public void fillData(BGAViewHolderHelper helper, int position, CommentsEntity model) {
        //头像
        String img = MyApplication.getInstance().getQiNiuDamainStr() + model.getUser_img();
        // The avatar URL is the domain string from MyApplication followed by the relative user_img
        // path, and R.drawable.user_img is the fallback image.
        GlideUtil.setImgCircle((ImageView) helper.getView(R.id.img), context, img, R.drawable.user_img);
        helper.setText(R.id.name, StrUtil.getEmptyStr(model.getNickname()))
                .setText(R.id.time, StrUtil.getEmptyStr(model.getCreate_at()))
                .setText(R.id.name, StrUtil.getEmptyStr(model.getNickname()))
                .setText(R.id.contents, StrUtil.getEmptyStr(model.getContent()));

        //设置回复评论
        List<CommentsReply> replyList = model.getReply();
        MyListView mGridView = (MyListView) helper.getView(R.id.replay_gv);
        // A null or empty reply list hides the nested list; otherwise every bind builds a new
        // CommentsReplayAdapter over this comment's replies.
        if (replyList != null && replyList.size() > 0) {
            mGridView.setVisibility(View.VISIBLE);
            CommentsReplayAdapter ca = new CommentsReplayAdapter(context, replyList);
            mGridView.setAdapter(ca);
        } else {
            mGridView.setVisibility(View.GONE);
        }


    }
}
