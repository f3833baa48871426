/*
 * Binds HistoryMuseumEntity items into RecyclerView cards that show a rounded cover, title, a
 * public or private label, a view count and an ID code. A 代建 corner label appears when the
 * museum's construction_agent_phone matches the phone of the user cached in UserDataCache and its
 * sys_account_id differs from that user's. Row clicks go to the MyRecyclerViewItemClickL handed to
 * each holder when it is created, with the position read at click time. The select view appears on
 * the cards only while setShowSelectAction(true) is in effect.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.cornermark.LabelImageView;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class MyHistoryMuseumListAdapter extends RecyclerView.Adapter<MyHistoryMuseumListAdapter.ViewHolder> {

    private List<HistoryMuseumEntity> list;
    private Context context;
    /**
     * False by default, so the select view stays hidden; a change affects only rows bound
     * afterwards.
     */
    private boolean isShowSelectAction;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public MyHistoryMuseumListAdapter(Context context, List<HistoryMuseumEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setShowSelectAction(boolean isShowSelectAction) {
        this.isShowSelectAction = isShowSelectAction;
    }

    /**
     * Holders keep the listener they were given in onCreateViewHolder, so this must be set before
     * rows are created; holders made earlier keep the previous value, possibly null.
     */
    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_history_museum_list_item,
                parent, false);
        return new ViewHolder(v, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HistoryMuseumEntity entity = list.get(position);
        holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.select.setVisibility(isShowSelectAction ? View.VISIBLE : View.GONE);
        //加载图片
        String url = MyApplication.getInstance().getQiNiuDamainStr() + entity.getCover_photo();
        // The cover is loaded into img_mark, the LabelImageView that also carries the 代建 label,
        // not into img.
        GlideUtil.setUrlWithGlideRound(holder.img_mark, context, url, R.drawable.story_312_234,
                true, true,
                false, false, 4f);
        holder.title.setText(StrUtil.getEmptyStr(entity.getOfficial_history_name()));
        // A shared_flg of "0" shows 公开; any other value, null included, shows 私密.
        holder.share.setText("0".equals(entity.getShared_flg()) ? "公开" : "私密");
        holder.skim_num.setText("浏览 " + StrUtil.getZeroStr(entity.getSkim_num()));
        //是否是代建
        if (!(StrUtil.isEmpty(entity.getConstruction_agent_phone()) || !entity.getConstruction_agent_phone().equals(
                UserDataCache.getUser(context).getPhone())) && !entity.getSys_account_id().equals(UserDataCache.getUser(context).getSys_account_id())) {
            // For example, a museum owned by another account whose agent phone equals the cached
            // user's phone gets the 代建 label here.
            holder.img_mark.setLabelVisable(true);
            holder.img_mark.setTextContent("代建");
        } else {
            // Cleared explicitly so that a recycled holder does not keep a previous row's label.
            holder.img_mark.setLabelVisable(false);
        }
        //编号
        holder.history_museum_code.setText("ID:" + StrUtil.getEmptyStrHadNo(entity.getHistoryCode()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView img;
        //标题
        private TextView title;
        //公开、私密标识
        private TextView share;
        //浏览次数
        private TextView skim_num;
        //编号
        private TextView history_museum_code;
        //按钮
        private TextView select;
        //代建
        private LabelImageView img_mark;

        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View v, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(v);
            img = (ImageView) v.findViewById(R.id.img);
            title = (TextView) v.findViewById(R.id.title);
            share = (TextView) v.findViewById(R.id.share);
            skim_num = (TextView) v.findViewById(R.id.skim_num);
            history_museum_code = (TextView) v.findViewById(R.id.history_museum_code);
            select = (TextView) v.findViewById(R.id.select);
            img_mark = (LabelImageView) v.findViewById(R.id.img_mark);

            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (myRecyclerViewItemClickL != null) {
                // getAdapterPosition gives the row's position at click time, so the reported index
                // stays correct after items move.
                myRecyclerViewItemClickL.onItemClick(view, getAdapterPosition());
            }
        }
    }

}
