/*
 * Fills a ListView with comments, recycling row views through a ViewHolder kept in each view's
 * tag. Each row shows a round avatar, nickname, time and text, and, when the comment has replies,
 * a nested MyListView driven by a new CommentsReplayAdapter. Clicks on a reply row or on the
 * comment body go to onItemClickCallBackI.callFirstBack with the CommentsReply or the
 * CommentsEntity, so that one callback receives both kinds of object. Avatar clicks go to
 * onImgItemClickCallBackI with the row position.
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
import com.example.kstxservice.entity.CommentsReply;
import com.example.kstxservice.interfaces.OnItemClickCallBackI;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MyListView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class CommentsAdapter extends BaseAdapter {
    private Context context;
    private List<CommentsEntity> list;
    /**
     * Shared with every nested reply adapter and called here without a null check, so it must be
     * set before users can click a comment or a reply.
     */
    private OnItemClickCallBackI onItemClickCallBackI;
    private OnItemClickCallBackI onImgItemClickCallBackI;

    public CommentsAdapter(Context context, List<CommentsEntity> list){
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
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they change whenever the list is edited.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder holder;
        // A null convertView means no recycled row is available; the holder is built once and
        // stored as the tag so later calls skip the findViewById lookups.
        if(convertView == null){
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.comments_list_item, null);
            holder.img = (ImageView) view.findViewById(R.id.img);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.contents = (TextView) view.findViewById(R.id.contents);
            holder.family_list_rl = (RelativeLayout) view.findViewById(R.id.family_list_rl);
            holder.reply_gv = (MyListView) view.findViewById(R.id.replay_gv);

            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final CommentsEntity ce = list.get(position);

        String img_url = MyApplication.getInstance().getQiNiuDamainStr() + ce.getUser_img();
        GlideUtil.setImgCircle(holder.img, context, img_url, R.drawable.user_img);
        holder.name.setText(StrUtil.getEmptyStr(ce.getNickname()));
        holder.time.setText(StrUtil.getEmptyStr(ce.getCreate_at()));
        holder.contents.setText(StrUtil.getEmptyStr(ce.getContent()));

        final List<CommentsReply> listReply = ce.getReply();
        // Rows are recycled, so the reply list is hidden explicitly when there are none; otherwise
        // a previous comment's replies would stay visible.
        if(listReply != null && listReply.size() > 0){
            holder.reply_gv.setVisibility(View.VISIBLE);
            // A fresh reply adapter is created on every bind, replacing the one left by the
            // recycled row.
            CommentsReplayAdapter adapter = new CommentsReplayAdapter(context, ce.getReply());
            adapter.setOnItemClickCallBackI(onItemClickCallBackI);
            holder.reply_gv.setAdapter(adapter);
            holder.reply_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // This position is the reply's index inside listReply, not the outer comment
                    // position, which it shadows.
                    onItemClickCallBackI.callFirstBack(listReply.get(position));
                }
            });
        }else{
            holder.reply_gv.setVisibility(View.GONE);
        }

        holder.family_list_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickCallBackI.callFirstBack(ce);
            }
        });

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onImgItemClickCallBackI != null){
                    // Passes the outer row position captured when this row was bound.
                    onImgItemClickCallBackI.callFirstBack(position);
                }
            }
        });
        return view;
    }

    class ViewHolder {
        private ImageView img;
        private TextView name;
        private TextView time;
        private TextView contents;
        private RelativeLayout family_list_rl;
        private MyListView reply_gv;
    }
}
