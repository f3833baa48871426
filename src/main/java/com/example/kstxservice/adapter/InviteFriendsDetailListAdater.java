/*
 * Binds a list of invited friends into rows that show a 1-based rank, a nickname and a time.
 * onCreateViewHolder inflates the row layout and gives each new holder the click listener.
 * onBindViewHolder fills the three text views from the entity at that position. A tap on a row is
 * passed, with the row's position, to that listener when one is set.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kstxservice.entity.InviteFriendsEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class InviteFriendsDetailListAdater extends RecyclerView.Adapter<InviteFriendsDetailListAdater.ViewHolder> {

    private Context context;
    private List<InviteFriendsEntity> list;
    /**
     * Read in onCreateViewHolder and copied into each new holder, so set it before the list is
     * first laid out; holders created earlier keep the value they were given.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public InviteFriendsDetailListAdater(Context context, List<InviteFriendsEntity> list){
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_invite_friends_detail_list,parent, false);
        return new ViewHolder(view,myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        InviteFriendsEntity entity = list.get(position);
        // The rank is the position plus one, so the first entity shows "1" and the tenth shows
        // "10".
        holder.sort.setText(String.valueOf((position+1)));
        // StrUtil.getEmptyStr is applied to both the nickname and the time before they are shown.
        holder.nick_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
        holder.time.setText(StrUtil.getEmptyStr(entity.getTime()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        private TextView sort;
        private TextView nick_name;
        private TextView time;

        public ViewHolder(View view,MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(view);
            sort = (TextView) view.findViewById(R.id.sort);
            nick_name = (TextView) view.findViewById(R.id.nick_name);
            time = (TextView) view.findViewById(R.id.time);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no listener set, a tap does nothing.
            if(myRecyclerViewItemClickL!=null){
                myRecyclerViewItemClickL.onItemClick(view, getPosition());
            }
        }
    }




}
