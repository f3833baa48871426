/*
 * Renders the replies under one comment as lines reading "回复 <replied-to nickname>：<content>",
 * with the replier's nickname, the time and a like toggle shown separately. The replied-to
 * nickname and the colon-plus-content part are separate clickable spans: tapping the nickname
 * sends a new CommentsReply with replier and replied-to swapped, tapping the content sends the
 * reply itself. Every callback gets the parent comment position fixed in the constructor and the
 * reply's index, so a handler can locate the reply as reply entry position under comment entry
 * parentPosition.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.CommentsReply;
import com.example.kstxservice.interfaces.OnItemClick;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.customview.CustomLeftRightBtn;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class CommonCommentsReplayAdapter extends RecyclerView.Adapter<CommonCommentsReplayAdapter.ViewHolder> {

    private Context context;
    private List<CommentsReply> list;
    //父管理类条目位置
    private int parentPosition = -1;
    //点击子条目
    private OnItemClick onItemReplyClickCallBackI;
    /**
     * More-action tap handler; like the like handler, it is read at tap time, unlike the row-tap
     * handler copied into each holder.
     */
    private OnItemClick onMoreActionItemClickCallBackI;
    private OnItemClick onLikesClickCallBackI;

    /**
     * parentPosition stays fixed for this instance; it only changes when the outer adapter rebinds
     * the comment and builds a new instance.
     */
    public CommonCommentsReplayAdapter(Context context, List<CommentsReply> list, int parentPosition) {
        this.context = context;
        this.list = list;
        this.parentPosition = parentPosition;

    }

    public void setOnItemReplyClickCallBackI(OnItemClick onItemReplyClickCallBackI) {
        this.onItemReplyClickCallBackI = onItemReplyClickCallBackI;
    }

    public void setOnMoreActionItemClickCallBackI(OnItemClick onMoreActionItemClickCallBackI) {
        this.onMoreActionItemClickCallBackI = onMoreActionItemClickCallBackI;
    }

    public void setOnLikesClickCallBackI(OnItemClick onLikesClickCallBackI) {
        this.onLikesClickCallBackI = onLikesClickCallBackI;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_comments_reply_list, parent, false);
        // The reply callback is copied into the holder when the row is created, so it has to be
        // set before the nested list creates rows, as the outer adapter does right after
        // construction.
        return new ViewHolder(view, onItemReplyClickCallBackI);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // position is the bind-time index captured by every listener below, whereas the whole-row
        // tap reads getAdapterPosition at tap time.
        final CommentsReply commentReply = list.get(position);
        // The text is three characters for "回复 " (two characters and a space), then the replied-to
        // nickname, one full-width colon, then the content; the span offsets below use the same
        // getEmptyStr values so they line up with this text.
        SpannableString s_reply = new SpannableString("回复 " + StrUtil.getEmptyStr(commentReply.getBy_reply_nickname())
                + "：" + StrUtil.getEmptyStr(commentReply.getReply_content()));
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);//去下滑线
            }

            @Override
            public void onClick(View view) {
                // Builds a reply aimed back at the person named in the span: nickname, account id
                // and image of replier and replied-to are swapped, while comment id, event id,
                // content and creation time are copied unchanged.
                CommentsReply reply = new CommentsReply();
                reply.setReply_nickname(commentReply.getBy_reply_nickname());
                reply.setBy_reply_nickname(commentReply.getReply_nickname());
                reply.setReply_account_id(commentReply.getBy_reply_account_id());
                reply.setBy_reply_account_id(commentReply.getReply_account_id());
                reply.setReply_img(commentReply.getBy_reply_img());
                reply.setBy_reply_img(commentReply.getReply_img());
                reply.setComment_id(commentReply.getComment_id());
                reply.setEvent_id(commentReply.getEvent_id());
                reply.setReply_content(commentReply.getReply_content());
                reply.setReply_created_at(commentReply.getReply_created_at());
                if (onItemReplyClickCallBackI != null) {
                    onItemReplyClickCallBackI.callBack(reply, parentPosition, position);
                }
            }
        };
        //修改ClickableSpan特性
        s_reply.setSpan(span, 3, 3 + StrUtil.getEmptyStr(commentReply.getBy_reply_nickname()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);//去下滑线
            }

            @Override
            public void onClick(View view) {
                // Tapping the colon or content sends the original reply unchanged, the same as the
                // reply button does.
                if (onItemReplyClickCallBackI != null) {
                    onItemReplyClickCallBackI.callBack(commentReply, parentPosition, position);
                }
            }
        };
        //修改ClickableSpan特性
        s_reply.setSpan(span2, 3 + StrUtil.getEmptyStr(commentReply.getBy_reply_nickname()).length(), 3 + StrUtil.getEmptyStr(commentReply.getBy_reply_nickname()).length() + 1 + StrUtil.getEmptyStr(commentReply.getReply_content()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文字的前景色
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.parseColor("#5288a8"));
        // Coloring uses the same ranges as the clickable spans. Example: nickname "Ann" and
        // content "hi" give "回复 Ann：hi" of length 9; the name range is [3, 6) and the
        // colon-plus-content range is [6, 9).
        s_reply.setSpan(foregroundSpan, 3, 3 + StrUtil.getEmptyStr(commentReply.getBy_reply_nickname()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundSpan2 = new ForegroundColorSpan(Color.parseColor("#333333"));
        s_reply.setSpan(foregroundSpan2, 3 + StrUtil.getEmptyStr(commentReply.getBy_reply_nickname()).length(), 3 + StrUtil.getEmptyStr(commentReply.getBy_reply_nickname()).length() + 1 + StrUtil.getEmptyStr(commentReply.getReply_content()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This header shows the replier's nickname, while the span text above names the one being
        // replied to.
        holder.replay_name.setText(StrUtil.getEmptyStr(commentReply.getReply_nickname()));
        holder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemReplyClickCallBackI != null) {
                    onItemReplyClickCallBackI.callBack(commentReply, parentPosition, position);
                }
            }
        });
        holder.likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onLikesClickCallBackI != null) {
                    onLikesClickCallBackI.callBack(commentReply, parentPosition, position);
                }
            }
        });
        holder.more_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMoreActionItemClickCallBackI != null) {
                    onMoreActionItemClickCallBackI.callBack(commentReply, parentPosition, position);
                }
            }
        });
        holder.time.setText(StrUtil.getEmptyStr(commentReply.getReply_created_at()));
        //让ClickableSpan生效
        holder.contents.setMovementMethod(LinkMovementMethod.getInstance());

        holder.contents.setText(s_reply);


        // Like icon and count are set on every bind so a recycled row never keeps another reply's
        // state.
        if (commentReply.isLikeReply()) {
            holder.likes.setImageResource(R.drawable.like_red_72);
        } else {
            holder.likes.setImageResource(R.drawable.like_gray_72);
        }

        holder.likes.setTitleStr(StrUtil.getZeroStr(commentReply.getSupport_num_reply()));
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView more_action;
        private TextView replay_name;
        private TextView time;
        private TextView contents;
        private CustomLeftRightBtn reply;
        private CustomLeftRightBtn likes;

        private OnItemClick clickCallBackI;

        public ViewHolder(View view, OnItemClick clickCallBackI) {
            super(view);
            more_action = (ImageView) view.findViewById(R.id.more_action);
            replay_name = (TextView) view.findViewById(R.id.replay_name);
            time = (TextView) view.findViewById(R.id.time);
            contents = (TextView) view.findViewById(R.id.contents);
            reply = (CustomLeftRightBtn) view.findViewById(R.id.reply);
            likes = (CustomLeftRightBtn) view.findViewById(R.id.likes);
            this.clickCallBackI = clickCallBackI;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int adapterPosition = getAdapterPosition();
            if (clickCallBackI != null && adapterPosition != RecyclerView.NO_POSITION) {
                // A row tap reports the reply at the current adapter position together with the
                // parent position to the callback copied at creation; taps while the position is
                // NO_POSITION are dropped.
                clickCallBackI.callBack(list.get(adapterPosition), parentPosition, adapterPosition);
            }
        }
    }
}
