/*
 * Renders a list of comments, each with avatar, nickname, time, text, a like toggle with count
 * and, when the comment has replies, a nested non-scrolling reply list built by
 * CommonCommentsReplayAdapter. Taps on the avatar, reply button, like button and more-action icon
 * pass the bound comment and its position to OnItemClick callbacks, with -1 as the third argument
 * to mark a top-level comment. The reply, like and more-action callbacks are handed to each nested
 * reply adapter, whose rows report the comment position plus their own index instead. The
 * callbacks should be set before rows are created, since holders and nested adapters copy them
 * when built.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.CommentsReply;
import com.example.kstxservice.interfaces.OnItemClick;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.customview.CustomLeftRightBtn;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class CommonCommentsListAdapter extends RecyclerView.Adapter<CommonCommentsListAdapter.ViewHolder> {


    private Context context;
    /**
     * Backing data, read by position on every bind and row tap; the adapter keeps the caller's
     * reference, so edits to that list appear only after a matching notify call.
     */
    private List<CommentsEntity> list;
    //点击子条目
    private OnItemClick onItemReplyClickCallBackI;
    /**
     * Avatar tap handler; the listeners read this field when tapped, so it may be set or replaced
     * at any time.
     */
    private OnItemClick onUserImgItemClickCallBackI;
    private OnItemClick onMoreActionItemClickCallBackI;
    /**
     * Like tap handler, used for comment rows and, through each nested adapter created on bind,
     * for reply rows too.
     */
    private OnItemClick onLikesClickCallBackI;

    public CommonCommentsListAdapter(Context context, List<CommentsEntity> list) {
        this.context = context;
        this.list = list;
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
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_comments_list, parent, false);
        // The reply callback is copied into the holder here, so a later
        // setOnItemReplyClickCallBackI call does not change what a whole-row tap calls on rows
        // that already exist.
        return new ViewHolder(view, onItemReplyClickCallBackI);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The comment and commentPosition are captured by the click listeners below, so a click reports
        // the data and position from this row's latest bind.
        final int commentPosition = holder.getAdapterPosition();
        final CommentsEntity comment = list.get(commentPosition);
        // The avatar URL is the application's domain prefix joined directly to the stored image
        // path, with R.drawable.user_img passed as the fallback image.
        String imgUrl = MyApplication.getInstance().getQiNiuDamainStr() + comment.getUser_img();
        GlideUtil.setImgCircle(holder.img, context, imgUrl, R.drawable.user_img);
        holder.name.setText(StrUtil.getEmptyStr(comment.getNickname()));
        holder.time.setText(StrUtil.getEmptyStr(comment.getCreate_at()));
        holder.contents.setText(StrUtil.getEmptyStr(comment.getContent()));

        if (comment.isLike()) {
            holder.likes.setImageResource(R.drawable.like_red_72);
        } else {
            holder.likes.setImageResource(R.drawable.like_gray_72);
        }
        // The like icon follows isLike() and the count comes from getZeroStr; both are reset on
        // every bind so a recycled row never keeps another comment's state.
        holder.likes.setTitleStr(StrUtil.getZeroStr(comment.getSupport_num()));
        //回复列表
        List<CommentsReply> reply = comment.getReply();
        // A fresh reply adapter is built on each bind with this comment's position, so reply
        // callbacks report the current parent index; a null or empty reply list hides the nested
        // list instead.
        if (reply != null && reply.size() > 0) {
            holder.reply_lv.setVisibility(View.VISIBLE);
            CommonCommentsReplayAdapter adapter = new CommonCommentsReplayAdapter(context, comment.getReply(), commentPosition);
            adapter.setOnItemReplyClickCallBackI(onItemReplyClickCallBackI);
            adapter.setOnLikesClickCallBackI(onLikesClickCallBackI);
            adapter.setOnMoreActionItemClickCallBackI(onMoreActionItemClickCallBackI);
            // Vertical scrolling is disabled and nested scrolling turned off so the reply list
            // does not scroll on its own and the outer list handles the gesture.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.reply_lv.setLayoutManager(linearLayoutManager);
            holder.reply_lv.setNestedScrollingEnabled(false);
            holder.reply_lv.setAdapter(adapter);
        } else {
            holder.reply_lv.setVisibility(View.GONE);
        }

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onUserImgItemClickCallBackI != null) {
                    onUserImgItemClickCallBackI.callBack(comment, commentPosition, -1);
                }

            }
        });
        //点击回复
        holder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemReplyClickCallBackI != null) {
                    onItemReplyClickCallBackI.callBack(comment, commentPosition, -1);
                }
            }
        });
        //点击喜欢
        holder.likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onLikesClickCallBackI != null) {
                    onLikesClickCallBackI.callBack(comment, commentPosition, -1);
                }
            }
        });
        //更多操作
        holder.more_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMoreActionItemClickCallBackI != null) {
                    onMoreActionItemClickCallBackI.callBack(comment, commentPosition, -1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's views and turns a tap anywhere on the row into a reply-callback call for
     * the comment at the holder's current adapter position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img;
        private ImageView more_action;
        private CustomLeftRightBtn reply;
        private CustomLeftRightBtn likes;
        private TextView name;
        private TextView time;
        private TextView contents;
        private RecyclerView reply_lv;

        private OnItemClick clickCallBackI;

        public ViewHolder(View view, OnItemClick clickCallBackI) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            more_action = (ImageView) view.findViewById(R.id.more_action);
            reply = (CustomLeftRightBtn) view.findViewById(R.id.reply);
            likes = (CustomLeftRightBtn) view.findViewById(R.id.likes);
            name = (TextView) view.findViewById(R.id.name);
            time = (TextView) view.findViewById(R.id.time);
            contents = (TextView) view.findViewById(R.id.contents);
            reply_lv = (RecyclerView) view.findViewById(R.id.reply_lv);
            this.clickCallBackI = clickCallBackI;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION occurs while the row is being removed or before it is laid out, so the
            // tap is dropped instead of calling list.get with -1.
            if (clickCallBackI != null && position != RecyclerView.NO_POSITION) {
                clickCallBackI.callBack(list.get(position), position, -1);
            }
        }
    }
}
