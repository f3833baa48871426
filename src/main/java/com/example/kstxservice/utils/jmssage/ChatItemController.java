/*
 * Binds chat messages to recycled list rows for the adapter. It covers plain text and
 * business-card messages, then a shared step for sender details and send status. The row position
 * is stored in the clicked view's tag for the shared long-press listener. Received rows show the
 * sender's name; sent rows show a sending spinner or a resend button that calls back into the
 * adapter.
 */
package com.example.kstxservice.utils.jmssage;

import android.app.Activity;
import android.view.View;

import com.example.kstxservice.adapter.ChatRecyClerListAdater;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

/**
 * Fills one chat row: text or business card, sender name, send state and the long press.
 */
public class ChatItemController {
    private ChatRecyClerListAdater mAdapter;
    private Activity mActivity;
    private ChatRecyClerListAdater.ContentLongClickListener mLongClickListener;

    /**
     * Only the adapter, activity and long-press listener are kept from the constructor arguments.
     */
    public ChatItemController(ChatRecyClerListAdater adapter, Activity activity, Conversation conv, List<Message> msgList,
                              float density, ChatRecyClerListAdater.ContentLongClickListener longClickListener) {
        this.mAdapter = adapter;
        this.mActivity = activity;
        this.mLongClickListener = longClickListener;
    }

    public void handleTextMsg(Message msg, ChatRecyClerListAdater.ViewHolder holder, int position) {
        // The message content must be a TextContent, or the cast throws. Business cards use the
        // same type and carry their data in string extras.
        TextContent content = (TextContent) msg.getContent();
        holder.txtContent.setText(content.getText());
        // The long press listener reads the row position from the tag.
        holder.txtContent.setTag(position);
        holder.txtContent.setOnLongClickListener(mLongClickListener);
        showSenderAndState(msg, holder);
    }

    /**
     * 名片消息：extra 中的 userName 为名片上的账号，nickName 为昵称（没有时显示账号）
     */
    public void handleBusinessCard(Message msg, ChatRecyClerListAdater.ViewHolder holder, int position) {
        TextContent content = (TextContent) msg.getContent();
        String userName = StrUtil.getEmptyStrByNoChar(content.getStringExtra("userName"));
        String nickName = content.getStringExtra("nickName");
        holder.tv_userName.setText(userName);
        holder.tv_nickUser.setText(StrUtil.isEmpty(nickName) ? userName : nickName);
        if (holder.business_head != null) {
            // The card avatar is always the built-in default drawable. No image is loaded from the
            // card's data.
            GlideUtil.setCircleResourceWithGlide(holder.business_head, mActivity, R.drawable.user_img);
        }
        holder.ll_businessCard.setTag(position);
        holder.ll_businessCard.setOnLongClickListener(mLongClickListener);
        showSenderAndState(msg, holder);
    }

    private void showSenderAndState(final Message msg, final ChatRecyClerListAdater.ViewHolder holder) {
        // For received messages the sender's nickname is preferred, with the user name as
        // fallback. The method then returns, so the send-status views are not touched.
        if (msg.getDirect() == MessageDirect.receive) {
            if (holder.displayName != null) {
                UserInfo from = msg.getFromUser();
                String name = from == null ? "" : (StrUtil.isEmpty(from.getNickname()) ? from.getUserName() : from.getNickname());
                holder.displayName.setText(StrUtil.getEmptyStrByNoChar(name));
            }
            return;
        }
        MessageStatus status = msg.getStatus();
        if (holder.sendingIv != null) {
            // The spinner shows both while the message is sending and before it has been sent
            // (created).
            holder.sendingIv.setVisibility(status == MessageStatus.send_going || status == MessageStatus.created ? View.VISIBLE : View.GONE);
        }
        if (holder.resend != null) {
            if (status == MessageStatus.send_fail) {
                holder.resend.setVisibility(View.VISIBLE);
                // The click listener is set again on each bind. A recycled row then resends the
                // message it currently shows, not an earlier one.
                holder.resend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAdapter.showResendDialog(holder, msg);
                    }
                });
            } else {
                // A non-failed status hides the resend button. Without this, a recycled row from a
                // failed message would keep showing it.
                holder.resend.setVisibility(View.GONE);
            }
        }
    }
}
