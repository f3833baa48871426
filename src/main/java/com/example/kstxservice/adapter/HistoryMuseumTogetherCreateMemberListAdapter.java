/*
 * Shows the members who co-create an exhibition in a RecyclerView: avatar, nickname, signature,
 * role tag and a set button. The role tag is first decided by the member's role enum, then
 * overridden when the member is the creator. Row clicks go to the listener the holder captured at
 * creation. Set-button clicks go to attentionBtnClickL through a listener wired again on each bind
 * with the bound position.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoryMuseumMemberEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * 展览合作创建的成员列表块视图类构建器 。
 */
public class HistoryMuseumTogetherCreateMemberListAdapter extends RecyclerView.Adapter<HistoryMuseumTogetherCreateMemberListAdapter.ViewHolder> {
    private Context context;
    private List<HistoryMuseumMemberEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    /**
     * Receives clicks on the set button, not the whole row. It is read when the click happens, so
     * it can be set at any time.
     */
    private MyRecyclerViewItemClickL attentionBtnClickL;//set_bt点击

    public HistoryMuseumTogetherCreateMemberListAdapter(Context context, List<HistoryMuseumMemberEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setAttentionBtnClickL(MyRecyclerViewItemClickL attentionBtnClickL) {
        this.attentionBtnClickL = attentionBtnClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_museum_create_together, parent, false);
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The item is read by the position argument, the same index later passed to the set-button
        // listener.
        final HistoryMuseumMemberEntity item = list.get(position);
        //人物
        GlideUtil.setImgCircle(holder.user_img, context, MyApplication.getInstance().getQiNiuDamainStr() + item.getUser_img(), R.drawable.user_img);
        holder.user_name.setText(StrUtil.getEmptyStr(item.getNickname()));
        // An empty signature is replaced with a fixed placeholder sentence.
        holder.desc.setText(StrUtil.isEmpty(item.getSys_desc()) ? "Ta好像忘记签名了" :item.getSys_desc() );
        // A new listener is attached on each bind and captures that bind's position, replacing the
        // one from the holder's previous item.
        holder.set_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attentionBtnClickL != null) {
                    attentionBtnClickL.onItemClick(v, position);
                }
            }
        });

        // DEFAULT and MEMBER hide the tag. ADMIN and SUPER_ADMIN show role_name on different
        // backgrounds. An enum value matched by no case leaves the tag as the last bind left it.
        switch (item.getRoleTypeEnum()) {
            case DEFAULT://合作普通成员--这里不显示角色tag
                holder.role_tv.setVisibility(View.GONE);
                break;
            case MEMBER://成员--这里不显示角色tag
                holder.role_tv.setVisibility(View.GONE);
                break;
            case ADMIN://合作管理员
                holder.role_tv.setText(StrUtil.getEmptyStr(item.getRole_name()));
                holder.role_tv.setBackgroundResource(R.drawable.shape4_f54343_bt_n);
                holder.role_tv.setVisibility(View.VISIBLE);
                break;
            case SUPER_ADMIN://合作超级管理员
                holder.role_tv.setText(StrUtil.getEmptyStr(item.getRole_name()));
                holder.role_tv.setBackgroundResource(R.drawable.shape4_ffca28);
                holder.role_tv.setVisibility(View.VISIBLE);
                break;
        }

        // The set button shows only when currentUserCanSet returns true for this member.
        if (item.currentUserCanSet()) {
            holder.set_bt.setVisibility(View.VISIBLE);
        } else {
            holder.set_bt.setVisibility(View.GONE);
        }

        // This runs after the role switch so a creator always shows "创建者" on the super-admin
        // background, whatever their role enum.
        if (item.isCreatorBoolean()) {
            holder.role_tv.setText("创建者");
            holder.role_tv.setBackgroundResource(R.drawable.shape4_ffca28);
            holder.role_tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView user_img;
        private TextView user_name;
        private TextView desc;
        private LinearLayout star_ll;
        private TextView role_tv;
        private Button set_bt;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;///单击整个点击项

        public ViewHolder(View view, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(view);
            //实例化ViewHolder的内部控件
            user_img = (ImageView) view.findViewById(R.id.user_img);
            set_bt = (Button) view.findViewById(R.id.set_bt);
            star_ll = (LinearLayout) view.findViewById(R.id.star_ll);
            user_name = (TextView) view.findViewById(R.id.user_name);
            desc = (TextView) view.findViewById(R.id.desc);
            role_tv = (TextView) view.findViewById(R.id.role_tv);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            //为ViewHolder上的控件设置点击事件监听器
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The adapter position is read at click time and passed on without a NO_POSITION
            // check.
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
