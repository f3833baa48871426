/*
 * Feeds a ListView of comments: each row shows the commenter's avatar, name, time, text and the
 * work's title in 《》, plus a nested list of replies when the comment has any. getView reuses row
 * views through a ViewHolder stored as the view's tag and reassigns every listener on each call,
 * so a recycled row never keeps the previous comment's closures. Taps go to three callbacks:
 * onItemClickCallBackI for the comment or one of its replies, onImgItemClickCallBackI for the
 * avatar, and onItemProductClick for the work title.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.interfaces.OnItemClick;
import com.example.kstxservice.interfaces.OnItemClickCallBackI;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MyListView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class MessageCommentsAdapter extends BaseAdapter {

    private Context               context;
    private List<CommentsEntity>  list;
    private OnItemClickCallBackI  onItemClickCallBackI;//回复列表点击呼叫（回复谁要单独分离）
    private OnItemClickCallBackI onImgItemClickCallBackI;//图片点击
    private OnItemClick           onItemProductClick;

    public MessageCommentsAdapter(Context context, List<CommentsEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickCallBackI(OnItemClickCallBackI onItemClickCallBackI) {
        this.onItemClickCallBackI = onItemClickCallBackI;
    }

    public void setOnImgItemClickCallBackI(OnItemClickCallBackI onImgItemClickCallBackI) {
        this.onImgItemClickCallBackI = onImgItemClickCallBackI;
    }

    public void setOnItemProductClick(OnItemClick onItemProductClick) {
        this.onItemProductClick = onItemProductClick;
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

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        private ImageView img;
        private TextView  name;
        private TextView  time;
        private TextView  contents;
        private TextView  product_name;//作品名称
        private RelativeLayout family_list_rl;

        private MyListView reply_gv;//回复的gv
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = View.inflate(context, R.layout.message_comments_list_item, null);

            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.contents = (TextView) convertView.findViewById(R.id.contents);//评论内容
            holder.product_name = (TextView) convertView.findViewById(R.id.product_name);//作品名称

            holder.family_list_rl = (RelativeLayout) convertView.findViewById(R.id.family_list_rl);//整体布局

            holder.reply_gv = (MyListView) convertView.findViewById(R.id.replay_gv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CommentsEntity ce = list.get(position);

        //显示图像
        String photoUrl = MyApplication.getInstance().getQiNiuDamainStr() + ce.getUser_img();
        // The avatar URL is the domain string from MyApplication followed by the comment's
        // user_img path.
        GlideUtil.setImgCircle(holder.img, context, photoUrl, R.drawable.user_img);

        holder.name.setText(StrUtil.getEmptyStr(ce.getNickname()));//评论人名称
        holder.time.setText(StrUtil.getEmptyStr(ce.getCreate_at()));//发布时间
        holder.contents.setText(StrUtil.getEmptyStr(ce.getContent()));
        holder.product_name.setText("《" + StrUtil.getEmptyStr(ce.getTitle_works()) + "》");

        holder.product_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemProductClick != null) {
                    // Passes the whole comment and the row position, the position being given for
                    // both int arguments.
                    onItemProductClick.callBack(ce,position,position);
                }
            }
        });

        //回复列表
        final List listReply = ce.getReply();

        // A null or empty reply list hides the nested list; the GONE branch matters because a
        // recycled row may still be showing the previous comment's replies.
        if (listReply != null && listReply.size() > 0) {//不为空
            holder.reply_gv.setVisibility(View.VISIBLE);

            // A new CommentsReplayAdapter is built on every getView call and receives the reply
            // callback as it stands at bind time, so a later setOnItemClickCallBackI reaches it
            // only after the row is rebound.
            CommentsReplayAdapter commentsReplayAdapter = new CommentsReplayAdapter(context, ce.getReply());
            commentsReplayAdapter.setOnItemClickCallBackI(onItemClickCallBackI);//设置点击的回调

            holder.reply_gv.setAdapter(commentsReplayAdapter);

            //点击回复他人的时候调用
            holder.reply_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    onItemClickCallBackI.callFirstBack(listReply.get(position));
                }
            });

        } else {
            holder.reply_gv.setVisibility(View.GONE);
        }

        holder.family_list_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击回复主人
                // Tapping the row layout hands over the CommentsEntity itself, a reply to the
                // comment's author, rather than one of its replies.
                onItemClickCallBackI.callFirstBack(ce);
            }
        });

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImgItemClickCallBackI != null) {
                    // Unlike the other callbacks, the avatar tap passes only the row position, not
                    // the entity.
                    onImgItemClickCallBackI.callFirstBack(position);
                }
            }
        });

        return convertView;
    }
}
