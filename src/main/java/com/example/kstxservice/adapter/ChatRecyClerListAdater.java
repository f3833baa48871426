/*
 * Shows a chat conversation's messages in a RecyclerView, oldest at the top, using a sent or a
 * received text layout for each message. The constructor reads the newest page of 18 messages from
 * the Conversation and reverses it. dropDownToRefresh prepends older pages, while the add methods
 * append new messages and scroll to the bottom. Binding marks received messages read, places
 * timestamps at page boundaries or after gaps over five minutes, and hands text and business-card
 * content to ChatItemController. It also sets read or unread receipts on sent messages. mOffset
 * links loading and binding by holding the size of the last loaded page.
 */
package com.example.kstxservice.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.BaseAppCompatActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.TimeFormat;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.jmssage.ChatItemController;
import com.example.kstxservice.utils.jmssage.DialogCreator;
import com.example.kstxservice.utils.jmssage.HandleResponseCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatRecyClerListAdater extends RecyclerView.Adapter<ChatRecyClerListAdater.ViewHolder> {


    /**
     * View type ids are 0 for messages this user sent and 1 for all others, and onCreateViewHolder
     * inflates a layout only for these two.
     */
    private final int TYPE_SEND_TXT = 0;
    private final int TYPE_RECEIVE_TXT = 1;
    private Context context;
    private List<Message> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    private MyRecyclerViewItemClickL moreItemClick;

    private Dialog mDialog;
    private int mWidth;
    private Activity mActivity;
    private ContentLongClickListener mLongClickListener;
    private ChatItemController mController;
    private RecyclerView recyclerView;
    Conversation mConv;
    /**
     * Number of messages read from the conversation per page, both at start and on each pull-down.
     */
    public static final int PAGE_MESSAGE_COUNT = 18;
    /**
     * Size of the most recently loaded page. It is 18 after construction, then whatever
     * dropDownToRefresh received, and 0 once nothing older remains.
     */
    private int mOffset = PAGE_MESSAGE_COUNT;
    /**
     * Counter that starts at 18. It grows by one for each appended or successfully sent message
     * and by mOffset in refreshStartPosition.
     */
    private int mStart; //起始位置
    /**
     * True after a pull-down loaded at least one older message, and false after one found none.
     */
    private boolean mHasLastPage = false;

    public ChatRecyClerListAdater(Context context, Activity activity, RecyclerView rv, Conversation conv, ContentLongClickListener listener) {
        this.context = context;
        this.mActivity = activity;
        mLongClickListener = listener;

        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mWidth = metrics.widthPixels;
        this.recyclerView = rv;

        mConv = conv;

        // getMessagesFromNewest(0, 18) gives up to the newest 18 messages, newest first. Reversing
        // puts them oldest first, so the latest message sits at the bottom.
        list = mConv.getMessagesFromNewest(0, mOffset);
        reverse(list);
        mLongClickListener = listener;
        mController = new ChatItemController(this, mActivity, conv, list, metrics.density, listener);
        // Set to the page size even when the conversation held fewer messages.
        mStart = PAGE_MESSAGE_COUNT;
    }

    private void reverse(List<Message> data) {
        if (data.size() > 0) Collections.reverse(data);
    }

    /**
     * 滑动到指定列表项位置
     */
    public void smoothToPosition(int position) {
        // Nothing scrolls on an empty list. A position greater than the size goes to the last
        // index, a negative one goes to 0, and any other value passes through, so with 10 messages
        // 15 becomes 9.
        if (list.size() > 0) {
            if (list.size() < position) {
                smoothByPositon(list.size() - 1);
            } else if (position < 0) {
                smoothByPositon(0);
            } else {
                smoothByPositon(position);
            }
        }
    }

    private void smoothByPositon(int position) {
        // Scrolling is left to BaseAppCompatActivity.moveToPosition, so with any other activity
        // this does nothing. The layout manager must be a LinearLayoutManager for the cast to
        // work.
        if (mActivity instanceof BaseAppCompatActivity) {
            BaseAppCompatActivity baseActivity = (BaseAppCompatActivity) mActivity;
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            baseActivity.moveToPosition(layoutManager, position);
        }
    }

    /**
     * 滑动到底部
     */
    public void smoothToLastPosition() {
        if (list.size() > 0) {
            smoothToPosition(list.size() - 1);
        }
    }

    /**
     * 滑到顶部
     */
    public void smoothToTopPosition() {
        if (list.size() > 0) {
            smoothToPosition(0);
        }
    }

    public Context getContext() {
        return context;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setMoreItemClick(MyRecyclerViewItemClickL moreItemClick) {
        this.moreItemClick = moreItemClick;
    }

    @Override
    public int getItemViewType(int position) {
        // Messages whose direction is send use the sent layout, and every other direction uses the
        // received one.
        return list.get(position).getDirect() == MessageDirect.send ? TYPE_SEND_TXT : TYPE_RECEIVE_TXT;
    }

    public Message getMessage(int position) {
        return list.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public TextView msgTime, displayName, text_receipt;
        public ImageView headIcon, sendingIv, business_head;
        public TextView txtContent, tv_nickUser, tv_userName;
        public ImageButton resend;
        public LinearLayout ll_businessCard;

        public ViewHolder(View view) {
            super(view);
            msgTime = (TextView) view.findViewById(R.id.jmui_send_time_txt);
            headIcon = (ImageView) view.findViewById(R.id.jmui_avatar_iv);
            displayName = (TextView) view.findViewById(R.id.jmui_display_name_tv);
            txtContent = (TextView) view.findViewById(R.id.jmui_msg_content);
            sendingIv = (ImageView) view.findViewById(R.id.jmui_sending_iv);
            resend = (ImageButton) view.findViewById(R.id.jmui_fail_resend_ib);
            text_receipt = view.findViewById(R.id.text_receipt);
            ll_businessCard = view.findViewById(R.id.ll_businessCard);
            business_head = view.findViewById(R.id.business_head);
            tv_nickUser = view.findViewById(R.id.tv_nickUser);
            tv_userName = view.findViewById(R.id.tv_userName);
            // Only the item's root view gets this listener here, so the branch taken in onClick
            // depends on the root view's id.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.more_action:
                    if (moreItemClick != null) {
                        moreItemClick.onItemClick(v, getAdapterPosition());
                    }
                    break;

                default:
                    if (myRecyclerViewItemClickL != null) {
                        myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition());
                    }
                    break;
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case TYPE_SEND_TXT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jmui_chat_item_send_text, parent, false);
                break;
            case TYPE_RECEIVE_TXT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jmui_chat_item_receive_text, parent, false);
                break;
        }
        return new ViewHolder(view);
    }

    public static abstract class ContentLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            // The long-pressed view must carry its list position as an Integer tag. Returning true
            // consumes the long press, so no click follows it.
            final int position = (int) v.getTag();
            onContentLongClick(position, v);
            return true;
        }

        public abstract void onContentLongClick(int position, View v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Message msg = list.get(holder.getAdapterPosition());
        // Received messages that are not yet read are marked read as soon as they are bound, and
        // the callback ignores the result.
        if (msg.getDirect() == MessageDirect.receive && !msg.haveRead()) {
            msg.setHaveRead(new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {

                }
            });
        }

        //消息接手时间显示
        long createTime = msg.getCreateTime();
        // When the last page was a full 18, a time header is forced on every 18th row: 0, 18, 36
        // and so on.
        if (mOffset == PAGE_MESSAGE_COUNT) {
            if ((position == 0 || position % PAGE_MESSAGE_COUNT == 0)) {
                TimeFormat timeFormat = new TimeFormat(context, createTime);
                holder.msgTime.setText(timeFormat.getDetailTime());
                holder.msgTime.setVisibility(View.VISIBLE);
            } else {
                // Between forced rows, the time shows only if more than 300000 ms (five minutes)
                // passed since the previous row's message. A gap of 299 seconds hides it, and a
                // gap of 301 seconds shows it.
                long preTime = list.get(holder.getAdapterPosition() - 1).getCreateTime();
                if ((createTime - preTime > 300000)) {
                    TimeFormat timeFormat = new TimeFormat(context, createTime);
                    holder.msgTime.setText(timeFormat.getDetailTime());
                    holder.msgTime.setVisibility(View.VISIBLE);
                } else {
                    holder.msgTime.setVisibility(View.GONE);
                }
            }
        } else {
            // After a shorter pull-down page, headers are forced at row 0, at mOffset where the
            // new page meets the earlier rows, and every 18 rows after that. With mOffset 5, these
            // are rows 0, 5, 23 and 41.
            if ((position == 0 || position == mOffset || (position - mOffset) % PAGE_MESSAGE_COUNT == 0)) {
                TimeFormat timeFormat = new TimeFormat(context, createTime);
                holder.msgTime.setText(timeFormat.getDetailTime());
                holder.msgTime.setVisibility(View.VISIBLE);
            } else {
                long preTime = list.get(holder.getAdapterPosition() - 1).getCreateTime();
                if ((createTime - preTime > 300000)) {
                    TimeFormat timeFormat = new TimeFormat(context, createTime);
                    holder.msgTime.setText(timeFormat.getDetailTime());
                    holder.msgTime.setVisibility(View.VISIBLE);
                } else {
                    holder.msgTime.setVisibility(View.GONE);
                }
            }
        }

        UserInfo userInfo = msg.getFromUser();
        if (holder.headIcon != null) {
            // With no sender info, an empty string is passed as the avatar key and user_img serves
            // as the placeholder. The row position is stored on the avatar under R.id.view_tag.
            GlideUtil.setImgCircle(holder.headIcon, context, StrUtil.getQiNiuUrl(userInfo == null ? "" : userInfo.getAvatar()), R.drawable.user_img);
            holder.headIcon.setTag(R.id.view_tag, position);
        }

        // Only text content is rendered, and other content types leave the holder's views as they
        // were.
        switch (msg.getContentType()) {
            default:
                break;
            case text:
                // A text message carrying a businessCard string extra is shown as a card instead
                // of text. The visibility of both views is set each time, because holders are
                // recycled between the two kinds.
                if (((TextContent) msg.getContent()).getStringExtra("businessCard") != null) {  //判断是否街道了名片消息
                    holder.txtContent.setVisibility(View.GONE);
                    holder.ll_businessCard.setVisibility(View.VISIBLE);
                    mController.handleBusinessCard(msg, holder, position);
                } else {
                    holder.ll_businessCard.setVisibility(View.GONE);
                    holder.txtContent.setVisibility(View.VISIBLE);
                    mController.handleTextMsg(msg, holder, position);
                }
                break;
        }

        // Receipts apply to sent messages other than prompt, custom and video ones. The target
        // info is cast to UserInfo, and a label is written only when the target user is not the
        // logged-in user.
        if (msg.getDirect() == MessageDirect.send &&
                !msg.getContentType().equals(ContentType.prompt) &&
                msg.getContentType() != ContentType.custom &&
                msg.getContentType() != ContentType.video) {  //设置消息未读，已读
            // An unreceipt count of 0 shows 已读 in the read colour, and any other count shows 未读 in
            // the unread colour. The colour is set even when the text is not.
            if (msg.getUnreceiptCnt() == 0) {
                if (!((UserInfo) msg.getTargetInfo()).getUserName().equals(JMessageClient.getMyInfo().getUserName()))
                    holder.text_receipt.setText("已读");
                holder.text_receipt.setTextColor(context.getResources().getColor(R.color.message_already_receipt));
            } else {
                holder.text_receipt.setTextColor(context.getResources().getColor(R.color.message_no_receipt));
                if (!StrUtil.isEmpty(((UserInfo) msg.getTargetInfo()).getUserName())) {
                    if (!((UserInfo) msg.getTargetInfo()).getUserName().equals(JMessageClient.getMyInfo().getUserName()))
                        holder.text_receipt.setText("未读");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 消息添加到消息列表中
     * @param msg
     */
    public void addMsgToList(Message msg) {
        list.add(msg);
        // Each appended message moves mStart on by one before the insertion is announced and the
        // list scrolls to the end.
        incrementStartPosition();
        notifyItemInserted(list.size() - 1);
        smoothToLastPosition();
    }

    /**
     * 消息列表
     *
     * @param msgList
     */
    public void addMsgListToList(List<Message> msgList) {
        // Appends the whole batch as one range insert and, unlike addMsgToList, leaves mStart
        // unchanged.
        int positionStart = list.size();
        list.addAll(msgList);
        notifyItemRangeInserted(positionStart, msgList.size());
        smoothToLastPosition();
    }


    List<Message> del = new ArrayList<Message>();
    List<Message> forDel;
    int insertIndex;

    /**
     *删除消息
     * @param msg
     */
    public void removeMessage(Message msg) {
        // Collects every entry with the same server message id as msg into del, removes those
        // entries and rebinds the whole list.
        for (Message message : list) {
            if (message.getServerMessageId().equals(msg.getServerMessageId())) {
                del.add(message);
            }
        }
        list.removeAll(del);
        notifyDataSetChanged();
    }

    /**
     * 获取消息列表中最后一条消息
     * @return
     */
    public Message getLastMsg() {
        // Returns null when the list is empty.
        if (list.size() > 0) {
            return list.get(list.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * 删除消息
     * @param msg
     */
    public void delMsgRetract(Message msg) {
        // Puts msg in place of the entries that share its server message id. The index of the last
        // match is read before removal, all matches are removed, and msg is inserted at that
        // index. With a match at index 7, msg ends up at 7, and with no match it goes to index 0.
        forDel = new ArrayList<Message>();
        insertIndex = 0;
        for (Message message : list) {
            if (msg.getServerMessageId().equals(message.getServerMessageId())) {
                insertIndex = list.indexOf(message);
                forDel.add(message);
            }
        }
        list.removeAll(forDel);
        list.add(insertIndex, msg);
        notifyDataSetChanged();
    }

    /**
     * 设置消息已读状态
     * @param msgId
     * @param count
     */
    public void setUpdateReceiptCount(long msgId, int count) {
        for (Message message : list) {
            // Ids are compared by value against msgId. Each match gets the new unreceipt count,
            // and then every row is rebound so that the receipt labels update.
            if (message.getServerMessageId() == msgId) {
                message.setUnreceiptCnt(count);
            }
        }
        notifyDataSetChanged();
    }

    public boolean isHasLastPage() {
        return mHasLastPage;
    }

    public int getOffset() {
        return mOffset;
    }


    //起始点
    private void incrementStartPosition() {
        mStart++;
    }


    /**
     * Adds the size of the last loaded page to mStart.
     */
    public void refreshStartPosition() {
        mStart += mOffset;
    }

    /**
     * 下拉刷新
     */
    public void dropDownToRefresh() {
        if (mConv != null) {
            // Reads up to 18 messages older than the ones already held, using the current list
            // size as the offset from the newest message.
            List<Message> msgList = mConv.getMessagesFromNewest(list.size(), PAGE_MESSAGE_COUNT);
            if (msgList != null) {
                // The batch comes newest first, so inserting each message at index 0 leaves the
                // rows in time order.
                for (Message message : msgList) {
                    list.add(0, message);
                }
                // mOffset records the batch size for the timestamp rules in onBindViewHolder. An
                // empty batch sets it to 0 and clears mHasLastPage.
                if (msgList.size() > 0) {
                    mOffset = msgList.size();
                    mHasLastPage = true;
                } else {
                    mOffset = 0;
                    mHasLastPage = false;
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 收到消息
     * @param msg
     */
    public void addMsgFromReceiptToList(Message msg) {
        // Appends msg and attaches a send-complete callback. On status 0, mStart advances;
        // otherwise the status goes to HandleResponseCode. In both cases the list is rebound and
        // scrolled to the bottom.
        if (msg != null) {
            list.add(msg);
            notifyItemInserted(list.size() - 1);
            msg.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int status, String desc) {
                    if (status == 0) {
                        incrementStartPosition();
                        notifyDataSetChanged();
                    } else {
                        HandleResponseCode.onHandle(context, status, false);
                        notifyDataSetChanged();
                    }
                    smoothToLastPosition();
                }
            });
        }
    }

    public void showResendDialog(final ViewHolder holder, final Message msg) {
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.jmui_cancel_btn) {
                    mDialog.dismiss();
                } else {
                    mDialog.dismiss();
                    switch (msg.getContentType()) {
                        default:
                            break;
                    }
                }
            }
        };
        // The dialog is kept in mDialog so that the click listener can dismiss it. Its width is
        // 80% of the screen width, for example 864px on a 1080px-wide screen.
        mDialog = DialogCreator.createResendDialog(context, listener);
        Window window = mDialog.getWindow();
        window.setLayout((int) (0.8 * mWidth), WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.show();
    }

}
