/*
 * Lists the users who liked something, each row showing a round avatar, a nickname and a time.
 * Rows are bound from the entity at the holder's adapter position. Tapping a row opens that user's
 * personal home page when the entity carries an account id.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.LikeEntity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.PersonalHomePageActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class LikeListAdapter extends RecyclerView.Adapter<LikeListAdapter.ViewHolder> {

    private List<LikeEntity> list;
    private Context context;

    public LikeListAdapter(Context context, List<LikeEntity> list){
        this.context = context;
        this.list = list;
    }



    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.like_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The entity is picked by the holder's adapter position rather than by the position
        // argument.
        LikeEntity entity = list.get(holder.getAdapterPosition());
        // MyApplication.getFinalQiNiuUrl turns the avatar path into a full URL, which is loaded as
        // a circle with R.drawable.user_img as the fallback.
        GlideUtil.setImgCircle(holder.user_img,context, MyApplication.getInstance().getFinalQiNiuUrl(entity.getUser_img()),R.drawable.user_img);
        // StrUtil.getUnknownStr is applied to both the nickname and the creation time.
        holder.user_name.setText(StrUtil.getUnknownStr(entity.getNickname()));
        holder.time.setText(StrUtil.getUnknownStr(entity.getCreated_at()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView user_img;
        private TextView user_name;
        private TextView time;

        public ViewHolder(View view) {
            super(view);
            user_img = (ImageView) view.findViewById(R.id.user_img);
            user_name = (TextView) view.findViewById(R.id.user_name);
            time = (TextView) view.findViewById(R.id.time);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the row is no longer bound to an item, for example while it is
            // being removed, so the tap is ignored rather than indexing the list with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            String sys_account_id = list.get(getAdapterPosition()).getSys_account_id();
            // An empty account id skips navigation; the context given to the constructor is used
            // to start the activity.
            if(!StrUtil.isEmpty(sys_account_id)){
                PersonalHomePageActivity.jumpToTheActivity(context,sys_account_id);
            }

        }
    }

}
