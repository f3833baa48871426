/*
 * Shows message board comments, each with a round avatar, nickname, time, text and an optional
 * nested list of replies. Two callbacks are kept. onImgItemClickCallBackI receives the position
 * when the avatar is tapped. onItemClickCallBackI receives the comment when the reply text, the
 * reply icon or the row is tapped, and it is also passed to each nested reply adapter. Binding
 * sets the click handlers again on every bind and builds a new MessageBoardReplayAdapter for each
 * comment that has replies.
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
import com.example.kstxservice.interfaces.OnItemClickCallBackI;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class MessageBoardListAdapter extends RecyclerView.Adapter<MessageBoardListAdapter.ViewHolder> {

    private Context context;
    private List<CommentsEntity> list;
    /**
     * Shared by the row holders, the reply buttons and the nested reply adapters. Holders capture
     * it when they are created, so set it before the list is first laid out.
     */
    private OnItemClickCallBackI onItemClickCallBackI;
    private OnItemClickCallBackI onImgItemClickCallBackI;

    public MessageBoardListAdapter(Context context, List<CommentsEntity> list){
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickCallBackI(OnItemClickCallBackI onItemClickCallBackI) {
        this.onItemClickCallBackI = onItemClickCallBackI;
    }

    public void setOnImgItemClickCallBackI(OnItemClickCallBackI onImgItemClickCallBackI) {
        this.onImgItemClickCallBackI = onImgItemClickCallBackI;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_message_board_list,parent, false);
        return new ViewHolder(view, onItemClickCallBackI);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CommentsEntity entity = list.get(position);
        // The avatar URL is the MyApplication domain string joined directly to the stored image
        // path.
        String imgUrl = MyApplication.getInstance().getQiNiuDamainStr()+entity.getUser_img();
        GlideUtil.setImgCircle(holder.img,context,imgUrl, R.drawable.user_img);

        holder.name.setText(StrUtil.getEmptyStr(entity.getNickname()));
        holder.time.setText(StrUtil.getEmptyStr(entity.getCreate_at()));
        holder.contents.setText(StrUtil.getEmptyStr(entity.getContent()));


        List<CommentsReply> replyList = entity.getReply();
        // A null or empty reply list hides the nested list, and any other list shows it, so a
        // recycled row never keeps another comment's replies visible.
        if(replyList!=null&& replyList.size()>0){
            holder.reply_lv.setVisibility(View.VISIBLE);
            MessageBoardReplayAdapter adapter = new MessageBoardReplayAdapter(context,entity.getReply());
            adapter.setOnItemClickCallBackI(onItemClickCallBackI);
            // The nested list cannot scroll vertically and has nested scrolling turned off, so it
            // shows every reply at full height and the outer list does all the scrolling.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.reply_lv.setLayoutManager(linearLayoutManager);
            holder.reply_lv.setNestedScrollingEnabled(false);
            holder.reply_lv.setAdapter(adapter);
        }else{
            holder.reply_lv.setVisibility(View.GONE);
        }
        // These listeners capture the position from this bind, and each rebind of the holder
        // replaces them with new ones.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onImgItemClickCallBackI!=null){
                    // The avatar callback receives the position, while the reply callbacks receive
                    // the comment itself.
                    onImgItemClickCallBackI.callFirstBack(position);
                }
            }
        });
        holder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickCallBackI!=null){
                    onItemClickCallBackI.callFirstBack(list.get(position));
                }
            }
        });
        holder.replay_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickCallBackI!=null){
                    onItemClickCallBackI.callFirstBack(list.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{


        private ImageView img;
        private ImageView replay_iv;
        private TextView name;
        private TextView time;
        private TextView contents;
        private TextView reply;
        private RecyclerView reply_lv;
        private OnItemClickCallBackI clickCallBackI;
        public ViewHolder(View view, OnItemClickCallBackI clickCallBackI) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            replay_iv = (ImageView) view.findViewById(R.id.replay_iv);
            name = (TextView) view.findViewById(R.id.name);
            contents = (TextView) view.findViewById(R.id.contents);
            time = (TextView) view.findViewById(R.id.time);
            reply = (TextView) view.findViewById(R.id.reply);
            reply_lv = (RecyclerView) view.findViewById(R.id.reply_lv);

            this.clickCallBackI = clickCallBackI;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps at NO_POSITION are dropped so the list is never indexed with -1.
            if(clickCallBackI!=null && getAdapterPosition()!=RecyclerView.NO_POSITION){
                clickCallBackI.callFirstBack(list.get(getAdapterPosition()));
            }
        }
    }




}
