/*
 * Renders each comment reply in a ListView row: the replier's nickname in its own view, the time,
 * and a SpannableString made of 回复, the replied-to nickname, a full-width colon and the reply
 * content. Two ClickableSpans split that text, and both report through
 * onItemClickCallBackI.callFirstBack. The nickname part reports a new CommentsReply with the two
 * users swapped, and the colon-plus-content part reports the reply itself.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.kstxservice.entity.CommentsReply;
import com.example.kstxservice.interfaces.OnItemClickCallBackI;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class CommentsReplayAdapter extends BaseAdapter {
    private Context context;
    private List<CommentsReply> list;
    private OnItemClickCallBackI onItemClickCallBackI;

    public CommentsReplayAdapter(Context context, List<CommentsReply> list){
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickCallBackI(OnItemClickCallBackI onItemClickCallBackI) {
        this.onItemClickCallBackI = onItemClickCallBackI;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call inflates a new row and looks up its views again.
        View view = View.inflate(context, R.layout.comments_reply_list_item, null);

        TextView replay_name = (TextView) view.findViewById(R.id.replay_name);
        TextView replayd_name = (TextView) view.findViewById(R.id.replayd_name);
        TextView time = (TextView) view.findViewById(R.id.time);
        TextView contents = (TextView) view.findViewById(R.id.contents);

        final CommentsReply cr = list.get(position);
        // The prefix 回复 plus a space is 3 characters, so the replied-to nickname starts at index
        // 3. With nickname "Tom" and content "hi", str is "回复 Tom：hi" of length 9, the nickname
        // span covers [3,6) and the content span covers [6,9), including the colon at 6.
        String str = "回复 " + StrUtil.getEmptyStr(cr.getBy_reply_nickname()) + "：" + StrUtil.getEmptyStr(cr.getReply_content());
        SpannableString style = new SpannableString(str);
        style.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); //去除下划线
            }

            @Override
            public void onClick(View widget) {
                // Builds a reply aimed back at the replied-to user: nickname, account id and image
                // swap between the reply and by-reply fields, while comment id, event id, content
                // and time are copied as they are.
                CommentsReply commentsReply = new CommentsReply();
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

                // Called without a null check, unlike the content span, so the listener must be
                // set before a nickname is tapped.
                onItemClickCallBackI.callFirstBack(commentsReply);
            }

        }, 3, 3 + StrUtil.getEmptyStr(cr.getBy_reply_nickname()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        style.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); //去除下划线
            }

            @Override
            public void onClick(View widget) {
                if(onItemClickCallBackI != null){
                    // Reports the original reply unchanged.
                    onItemClickCallBackI.callFirstBack(cr);
                }
            }

        }, (3 + StrUtil.getEmptyStr(cr.getBy_reply_nickname()).length()), (3 + StrUtil.getEmptyStr(cr.getBy_reply_nickname()).length() + 1 + StrUtil.getEmptyStr(cr.getReply_content()).length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The colors use the same ranges as the two click spans: #5288a8 for the nickname, #333333
        // for the colon and content.
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#5288a8"));
        style.setSpan(span, 3, 3+StrUtil.getEmptyStr(cr.getBy_reply_nickname()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan newspan = new ForegroundColorSpan(Color.parseColor("#333333"));
        style.setSpan(newspan, 3+StrUtil.getEmptyStr(cr.getBy_reply_nickname()).length(), 3 + StrUtil.getEmptyStr(cr.getBy_reply_nickname()).length() + 1 + StrUtil.getEmptyStr(cr.getReply_content()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Only the replied-to nickname appears inside the styled text; the replier's nickname goes
        // in this separate view.
        replay_name.setText(StrUtil.getEmptyStr(cr.getReply_nickname()));
        time.setText((StrUtil.getEmptyStr(cr.getReply_created_at())));

        // Without LinkMovementMethod the TextView does not pass touches to its ClickableSpans, so
        // neither span would fire.
        contents.setMovementMethod(LinkMovementMethod.getInstance());
        contents.setText(style);
        return view;
    }

    class ViewHolder {
        private TextView replay_name;
        private TextView replayd_name;
        private TextView time;
        private TextView contents;
    }
}
