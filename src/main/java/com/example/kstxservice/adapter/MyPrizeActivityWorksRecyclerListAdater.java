/*
 * Binds prize-winning works into rows that show a thumbnail, a title, the activity name, a ranking
 * and a prize-type label, plus an action button whose state depends on whether the prize has been
 * accepted. The adapter keeps two listeners. The row listener is copied into each ViewHolder when
 * the holder is created. The action listener is read from the adapter field at click time. The row
 * listener's setter should therefore be called before the RecyclerView creates holders, because
 * holders already built keep the old reference.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.PrizeWorksActivityEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class MyPrizeActivityWorksRecyclerListAdater extends RecyclerView.Adapter<MyPrizeActivityWorksRecyclerListAdater.ViewHolder> {

    private Context context;
    private List<PrizeWorksActivityEntity> list;
    /**
     * Row click listener. It is handed to each holder in onCreateViewHolder, so replacing it later
     * only affects holders created afterwards.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    /**
     * Listener for the action button. The inner ViewHolder reads this field on every click, so a
     * later setter call takes effect at once.
     */
    private MyRecyclerViewItemClickL queryCodeViewItemClickL;

    public MyPrizeActivityWorksRecyclerListAdater(Context context,List<PrizeWorksActivityEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setQueryCodeViewItemClickL(MyRecyclerViewItemClickL queryCodeViewItemClickL) {
        this.queryCodeViewItemClickL = queryCodeViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the row its layout params from
        // the RecyclerView while leaving the attaching to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prize_works_activity_list_recycler_content, parent, false);
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PrizeWorksActivityEntity entity = list.get(position);
        // Visibility is decided first from the picture path. Case 4 below overrides it to VISIBLE
        // because audio rows show a bundled drawable instead of the picture.
        if (StrUtil.isEmpty(entity.getPicture())){
            holder.img.setVisibility(View.GONE);
        }else {
            holder.img.setVisibility(View.VISIBLE);
        }
        // Type codes: 1 note, 2 album, 3 video, 4 audio. Any other value gets the "data error"
        // label. Every case except 4 loads the picture by prefixing getQiNiuDamainStr() to the
        // stored path, each with its own placeholder drawable.
        switch (StrUtil.getZeroInt(entity.getType())){
            case 1:
                holder.prize_works_type.setText("获奖类型：记事");
                GlideUtil.setImg(holder.img,context, MyApplication.getInstance().getQiNiuDamainStr()+entity.getPicture(),R.drawable.list_story);
                break;
            case 2:
                holder.prize_works_type.setText("获奖类型：相册");
                GlideUtil.setImg(holder.img,context, MyApplication.getInstance().getQiNiuDamainStr()+ entity.getPicture(),R.drawable.photo_square_default);
                break;
            case 3:
                holder.prize_works_type.setText("获奖类型：视频");
                GlideUtil.setImg(holder.img,context, MyApplication.getInstance().getQiNiuDamainStr()+entity.getPicture(),R.drawable.my_video_default_1_1);
                break;
            case 4:
                holder.prize_works_type.setText("获奖类型：音频");
                holder.img.setVisibility(View.VISIBLE);
                GlideUtil.setResourceWithGlide(holder.img,context,R.drawable.audio_activity);
                break;
            default:
                holder.prize_works_type.setText("获奖类型：数据有误");
                GlideUtil.setImg(holder.img,context, MyApplication.getInstance().getQiNiuDamainStr()+entity.getPicture(),R.drawable.my_video_default_1_1);
                break;
        }

        holder.title.setText(StrUtil.getEmptyStrByNoEnter(entity.getTitle()));
        holder.activity_name.setText("活动名称："+ StrUtil.getEmptyStrByNoEnter(entity.getActivity_name()));
        // Reads as "rank N". For example, ranking 3 gives 获奖名次：第 3 名.
        holder.prize_ranking.setText("获奖名次：第 "+StrUtil.getZeroStr(entity.getRanking())+" 名");

        // Only a whether_to_accept value of "2" enables the button and labels it "view prize
        // code". Any other value, null included, disables it, greys it with a fixed colour and
        // labels it as already claimed. Both branches set enabled state, background and text so a
        // recycled row never keeps the previous row's button state.
        if ("2".equals(entity.getWhether_to_accept())){
            holder.action_rl.setEnabled(true);
            holder.action_rl.setBackgroundResource(R.drawable.red_lightred_backgroud_selector);
            holder.action.setText("查看领奖码");
        }else {
            holder.action_rl.setEnabled(false);
            holder.action_rl.setBackgroundColor(0xff999999);
            holder.action.setText("当前已领奖");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Non-static inner class, so the action click can reach the adapter's queryCodeViewItemClickL
     * field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView img;
        private TextView title;
        private TextView activity_name;
        private TextView prize_ranking;
        private TextView prize_works_type;
        private RelativeLayout action_rl;
        private TextView action;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View view, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(view);
            img = view.findViewById(R.id.img);
            action_rl = view.findViewById(R.id.action_rl);
            title = view.findViewById(R.id.title);
            activity_name = view.findViewById(R.id.activity_name);
            prize_works_type = view.findViewById(R.id.prize_works_type);
            prize_ranking = view.findViewById(R.id.prize_ranking);
            action = view.findViewById(R.id.action);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            // The action area consumes its own click and reports the holder's current adapter
            // position. The row listener in onClick below is not called for these taps.
            action_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    queryCodeViewItemClickL.onItemClick(action_rl,getAdapterPosition());
                }
            });
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition());
            }
        }
    }

}
