/*
 * Renders a RecyclerView list of message-board replies, each row showing the replier's name, the
 * time and a tappable line built as '回复 <nickname>：<content>'. onBindViewHolder splits that line
 * into two clickable, colored spans and wires the reply label and icon, while the inner ViewHolder
 * handles taps on the whole row. Every tap ends in OnItemClickCallBackI.callFirstBack with a
 * CommentsReply: the row's own object, or, for the nickname span, a copy with replier and
 * replied-to swapped.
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
import com.example.kstxservice.interfaces.OnItemClickCallBackI;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class MessageBoardReplayAdapter extends RecyclerView.Adapter<MessageBoardReplayAdapter.ViewHolder> {

    private Context                  context;
    private List<CommentsReply>      list;
    /**
     * Read at click time by the spans and reply listeners, but copied into each ViewHolder only
     * when onCreateViewHolder runs, so rows created before setOnItemClickCallBackI keep the older
     * value for whole-row taps.
     */
    private OnItemClickCallBackI     onItemClickCallBackI;

    public MessageBoardReplayAdapter(Context context, List<CommentsReply> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickCallBackI(OnItemClickCallBackI onItemClickCallBackI) {
        this.onItemClickCallBackI = onItemClickCallBackI;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public MessageBoardReplayAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_board_reply_list, parent, false);
        return new ViewHolder(view, onItemClickCallBackI);
    }

    @Override
    public void onBindViewHolder(final MessageBoardReplayAdapter.ViewHolder holder, int position) {

        final CommentsReply cr = list.get(position);

        // The prefix '回复 ' is three characters (two CJK characters plus a space), which is why
        // every span offset below starts at 3; the same StrUtil.getEmptyStr values are used here
        // and in the offset sums so the computed lengths match this string.
        String str = "回复 " + StrUtil.getEmptyStr(cr.getBy_reply_nickname()) + "：" + StrUtil.getEmptyStr(cr.getReply_content());

        SpannableString ss = new SpannableString(str);

        //设置点击区域
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //去掉下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // Builds a fresh CommentsReply with the nickname, account id and image of replier
                // and replied-to swapped, so the callback receives a reply addressed to the person
                // named in the span; comment id, event id, content and time are copied as they are
                // and cr is not modified.
                CommentsReply commentsReply = new CommentsReply();
                //设置对象值
                commentsReply.setReply_nickname(cr.getBy_reply_nickname());
                commentsReply.setBy_reply_nickname(cr.getReply_nickname());

                commentsReply.setReply_account_id(cr.getBy_reply_account_id());
                commentsReply.setBy_reply_account_id(cr.getReply_account_id());

                commentsReply.setReply_img(cr.getBy_reply_img());
                commentsReply.setBy_reply_img(cr.getReply_img());

                commentsReply.setComment_id(cr.getComment_id());
                commentsReply.setEvent_id(cr.getEvent_id());

                commentsReply.setReply_content(cr.getReply_content());

                commentsReply.setReply_created_at(cr.getReply_created_at());

                if (onItemClickCallBackI != null) {
                    onItemClickCallBackI.callFirstBack(commentsReply);
                }
            }
        };

        // Covers the full-width colon and the content; tapping it passes cr unchanged, i.e. a
        // reply to this row's replier.
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //去掉下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                //直接回复对方
                if (onItemClickCallBackI != null) {
                    onItemClickCallBackI.callFirstBack(cr);
                }
            }
        };

        // Example: nickname 'Tom' (3 chars) and content 'hi' (2 chars) give a 9-character string;
        // the nickname span is [3, 6) and the second span [6, 9), covering the colon at index 6
        // and the content, so the spans meet without overlap and end exactly at the string's
        // length.
        ss.setSpan(clickableSpan1, 3, 3 + StrUtil.getEmptyStr(cr.getBy_reply_nickname()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置点击范围
        ss.setSpan(clickableSpan2, 3 + StrUtil.getEmptyStr(cr.getBy_reply_nickname()).length(),
                3 + StrUtil.getEmptyStr(cr.getBy_reply_nickname()).length() + 1 + StrUtil.getEmptyStr(cr.getReply_content()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置点击范围

        // The colors use the same two ranges as the click spans, so the nickname is set apart from
        // the colon and content.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#5288a8")), 3, 3 + StrUtil.getEmptyStr(cr.getBy_reply_nickname()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 3 + StrUtil.getEmptyStr(cr.getBy_reply_nickname()).length(), 3
                + StrUtil.getEmptyStr(cr.getBy_reply_nickname()).length() + 1 + StrUtil.getEmptyStr(cr.getReply_content()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色

        holder.replay_name.setText(StrUtil.getEmptyStr(cr.getReply_nickname()));//回复人名称

        // The reply label and the reply icon both pass the row's original cr, the same result as
        // tapping the content span.
        holder.reply.setOnClickListener(new View.OnClickListener() {//回复
            @Override
            public void onClick(View v) {
                //直接回复
                if (onItemClickCallBackI != null) {
                    onItemClickCallBackI.callFirstBack(cr);
                }
            }
        });

        holder.reply_iv.setOnClickListener(new View.OnClickListener() {//回复
            @Override
            public void onClick(View v) {
                if (onItemClickCallBackI != null) {
                    onItemClickCallBackI.callFirstBack(cr);
                }
            }
        });

        holder.time.setText(StrUtil.getEmptyStr(cr.getReply_created_at()));//回复的时间

        // Without LinkMovementMethod the TextView does not dispatch touches to the ClickableSpans,
        // so neither span's onClick would fire.
        holder.contents.setMovementMethod(LinkMovementMethod.getInstance());
        holder.contents.setText(ss);
    }

    /**
     * Non-static inner class, so onClick can read the adapter's list at the tapped position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView reply_iv, more_action;
        private TextView  replay_name, time, contents, reply;
        private OnItemClickCallBackI clickCallBackI;

        public ViewHolder(View view, OnItemClickCallBackI clickCallBackI) {
            super(view);
            reply_iv = (ImageView) view.findViewById(R.id.reply_iv);
            more_action = (ImageView) view.findViewById(R.id.more_action);
            replay_name = (TextView) view.findViewById(R.id.replay_name);
            time = (TextView) view.findViewById(R.id.time);
            contents = (TextView) view.findViewById(R.id.contents);//内容
            reply = (TextView) view.findViewById(R.id.reply);//回复

            this.clickCallBackI = clickCallBackI;

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION when the holder's position cannot be
            // resolved, for example while a removal is pending; skipping then keeps list.get from
            // receiving -1.
            if (clickCallBackI != null && position != RecyclerView.NO_POSITION) {
                clickCallBackI.callFirstBack(list.get(position));//传递整个对象
            }
        }
    }
}
