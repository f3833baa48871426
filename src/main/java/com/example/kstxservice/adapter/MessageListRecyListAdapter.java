package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.example.kstxservice.entity.MessageListEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.ViewUtil;

import java.util.List;

/**
 * 消息列表
 */
public class MessageListRecyListAdapter extends RecyclerView.Adapter<MessageListRecyListAdapter.ViewHolder> {

    /**
     * The list mixes two kinds of items: server notices (MessageListEntity) and JMessage chat
     * conversations. Items of any other type are not bound.
     */
    private Context context;

    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;//点击
    private MyRecyclerViewItemClickL myRecyclerViewItemLongClickL;//长按点击

    private List<Object> list;

    public MessageListRecyListAdapter(Context context, List<Object> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setMyRecyclerViewItemLongClickL(MyRecyclerViewItemClickL myRecyclerViewItemLongClickL) {
        this.myRecyclerViewItemLongClickL = myRecyclerViewItemLongClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_list_recylist_item, parent, false);
        return new ViewHolder(view);
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        int adapterPosition = holder.getAdapterPosition();
        // The holder's adapter position is used as the index. During a normal bind it equals the
        // position argument.
        Object o = list.get(adapterPosition);

        if (o instanceof MessageListEntity){
            MessageListEntity mleEntity= (MessageListEntity) o;
            holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Event types 4 and 5 show bundled icons. Any other type loads photo_url, with the
            // system-notification icon as the placeholder.
            switch (StrUtil.getZeroInt(mleEntity.getEvent_type())){
                case 4:
                    holder.img.setImageResource(R.drawable.message_appreciate_150);
                    break;
                case 5:
                    holder.img.setImageResource(R.drawable.message_thank_150);
                    break;
                default:
                    GlideUtil.setImgCircle(holder.img, context, mleEntity.getPhoto_url(), R.drawable.message_system_notification_150);
                    break;
            }

            //显示的超过99条
            if (StrUtil.getZeroInt(mleEntity.getUnread_message_number())<=0){//未读消息数为空，隐藏
                holder.num.setVisibility(View.GONE);
            }

            ViewUtil.setUnReadMsgNum(holder.num,mleEntity.getUnread_message_number(),99,context);

            holder.title.setText(mleEntity.getHint_content());//主题
            holder.time.setText(mleEntity.getMessage_created_at());//时间
            holder.describe.setText(mleEntity.getMessage_title());//描述
        }else if (o instanceof Conversation){
            Conversation conversation= (Conversation) o;
            // This expects a single-chat conversation whose target is a UserInfo. Any other target
            // type fails this cast.
            UserInfo targetInfo = (UserInfo)conversation.getTargetInfo();//发信息的用户
            GlideUtil.setImgCircle(holder.img, context, StrUtil.getQiNiuUrl(targetInfo.getAvatar()), R.drawable.user_img);
            holder.title.setText(conversation.getTitle());//名称
            ViewUtil.setUnReadMsgNum(holder.num, String.valueOf(conversation.getUnReadMsgCnt()), 99, context);

            Message latestMessage = conversation.getLatestMessage();//最新的聊天
            if (latestMessage!=null){//若是最新信息，则
                if (latestMessage.getContent()!=null){
                    // The latest message content is expected to be TextContent. Any other content
                    // type fails this cast.
                    holder.describe.setText(((TextContent) latestMessage.getContent()).getText());//描述
                }

                //时间
                String date = DateUtils.stampToDate(String.valueOf(latestMessage.getCreateTime()));
                holder.time.setText(date);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The holder handles both click and long-click and reports the current adapter position to the
     * matching listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {

        private ImageView img;
        private TextView  num;//消息数目（右上脚）
        private TextView  title;
        private TextView  time;//（右下脚）
        private TextView  describe;//提示信息

        public ViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            num = (TextView) view.findViewById(R.id.num);
            title = (TextView) view.findViewById(R.id.title);
            time = (TextView) view.findViewById(R.id.time);
            describe = (TextView) view.findViewById(R.id.describe);

            view.setOnClickListener(this);//点击监听
            view.setOnLongClickListener(this);//长按监听
        }

        //点击
        @Override
        public void onClick(View view) {
            if (myRecyclerViewItemClickL!=null){//不为空的时候处理
                myRecyclerViewItemClickL.onItemClick(view, getAdapterPosition());
            }
        }

        //长按
        @Override
        public boolean onLongClick(View v) {
            if (myRecyclerViewItemLongClickL!=null){//不为空的时候处理
                myRecyclerViewItemLongClickL.onItemClick(v,getAdapterPosition());
            }

            // Returning false leaves the long press unconsumed. The view then also performs a
            // normal click on release, so both callbacks fire.
            return false;
        }
    }
}
