/*
 * Binds reward (tip) records into a RecyclerView that can carry an optional header view and an
 * optional footer view around the data rows. getItemCount, getItemViewType and onBindViewHolder
 * share one rule for turning an adapter position into a list index: when a header is set, every
 * data row sits one position lower than its list index. Each data row shows the tipper's avatar,
 * nickname, work title, time and amount, plus a thank button shown only to the account the entry
 * belongs to. Three separate listeners receive clicks on the row, the avatar and the thank button,
 * each passed the adapter position.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.LikesDetailEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class RewardDetailsRecyListAdapter extends RecyclerView.Adapter<RewardDetailsRecyListAdapter.ViewHolder>{

    private Context context;
    private List<LikesDetailEntity> list;
    private String messageID="";
    /**
     * When set, the header takes adapter position 0, so a data row at position p reads list entry
     * p - 1.
     */
    private View mHeaderView;
    /**
     * When set, the footer takes the last adapter position, getItemCount() - 1.
     */
    private View mFooterView;

    /**
     * View types returned by getItemViewType; onCreateViewHolder uses them to choose between the
     * supplied views and a newly inflated row.
     */
    public final static int TYPE_HEADER = 0;
    public final static int TYPE_FOOTER = 1;
    public final static int TYPE_NORMAL = 2;

    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    // 头像
    private MyRecyclerViewItemClickL userViewItemClickL;
    // 感谢
    private MyRecyclerViewItemClickL thankViewItemClickL;

    public RewardDetailsRecyListAdapter(Context cnt, List<LikesDetailEntity> listItem,
                                   String messageID){
        this.context = cnt;
        this.list = listItem;
        this.messageID = messageID;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL){
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }
    public void setUserViewItemClickL(MyRecyclerViewItemClickL userViewItemClickL){
        this.userViewItemClickL = userViewItemClickL;
    }
    public void setThankViewItemClickL(MyRecyclerViewItemClickL thankViewItemClickL){
        this.thankViewItemClickL = thankViewItemClickL;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    //添加HeadView和FooterView
    public void setHeaderView(View headerView) {
        // Tells the RecyclerView that a row now exists at position 0, so existing rows move down
        // by one.
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // getItemCount already counts the new footer at this point, so getItemCount() - 1 is its
        // position; e.g. 3 rows plus a header gives 5 items with the footer at 4.
        notifyItemInserted(getItemCount() - 1);
    }

    //根据位置返回不同的ViewType，然后在onCreateViewHolder注册指定类型的ViewHolder；
    @Override
    public int getItemViewType(int position) {
        // With neither extra view, every position is a data row.
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        // Position 0 reports TYPE_HEADER whenever either extra view exists, even when only the
        // footer is set; onCreateViewHolder then inflates a normal row for it, and
        // onBindViewHolder binds it as data.
        if (position == 0) {
            return TYPE_HEADER;
        }
        if (mFooterView != null && position == getItemCount()-1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The supplied header or footer view becomes the holder's itemView, and the ViewHolder
        // constructor skips field lookup for it.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(mHeaderView,myRecyclerViewItemClickL);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new ViewHolder(mFooterView,myRecyclerViewItemClickL);
        }
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward_detail_recylist_item, parent ,false);
        return new ViewHolder(layout,myRecyclerViewItemClickL);
    }

    /**
     * Takes a list index, not an adapter position; with a header set, adapter position p
     * corresponds to index p - 1.
     */
    public LikesDetailEntity getItem(int position){
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // An empty list hides every row, header and footer included, because they also pass
        // through this bind.
        if(list.size()==0){
            holder.itemView.setVisibility(View.GONE);
        }else{
            holder.itemView.setVisibility(View.VISIBLE);
            int viewType = getItemViewType(position);
            // 只有footer时，位置0也是数据项
            if (viewType == TYPE_NORMAL || mHeaderView == null && viewType == TYPE_HEADER) {
                // Maps position to index; with a header, position 2 reads list entry 1, and
                // without one the position is the index.
                LikesDetailEntity entity=list.get(mHeaderView == null ? position : position - 1);
                // The avatar URL is the application's storage domain prefix followed by the user's
                // relative image path.
                String imgPath= MyApplication.getInstance().getQiNiuDamainStr()+entity.getUser_img();
                GlideUtil.setImgCircle(holder.user_img,context,imgPath,R.drawable.user_img);
                holder.user_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
                holder.work_name.setText("赞赏："+StrUtil.getEmptyStr(entity.getTitle_works()));
                holder.time.setText(StrUtil.getEmptyStr(entity.getCreated_at()));
                // The amount is shown with a plus sign and the yuan unit, e.g. a money value of 5
                // displays as "+5元".
                holder.money_tv.setText("+"+entity.getMoney()+"元");
                // The thank button is visible only when a user is logged in and that user's ID
                // equals the entry's account_id. Hiding it in the other branches also resets
                // recycled rows.
                if (UserDataCache.userIsNull(context)) {
                    holder.thank.setVisibility(View.GONE);
                }else {
                    if(UserDataCache.getUserID(context).equals(entity.getAccount_id())){
                        holder.thank.setVisibility(View.VISIBLE);
                    }else{
                        holder.thank.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Data rows plus one for each extra view; e.g. 4 records with both a header and a footer
        // give 6.
        int count = list.size();
        if (mHeaderView != null) {
            count++;
        }
        if (mFooterView != null) {
            count++;
        }
        return count;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView user_name;
        private ImageView user_img;
        private TextView work_name;
        private TextView thank;
        private TextView time;
        private TextView money_tv;

        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
        public ViewHolder(View itemView, MyRecyclerViewItemClickL itemClickL) {
            super(itemView);
            // Header and footer holders keep null fields and get no click listeners. Comparing
            // against the adapter's fields works because onCreateViewHolder passes exactly those
            // view instances.
            if (itemView == mHeaderView) {
                return;
            }
            if (itemView == mFooterView) {
                return;
            }
            user_name=(TextView)itemView.findViewById(R.id.user_name);
            money_tv=(TextView)itemView.findViewById(R.id.money_tv);
            time=(TextView)itemView.findViewById(R.id.time);
            user_img=(ImageView)itemView.findViewById(R.id.user_img);
            work_name=(TextView)itemView.findViewById(R.id.work_name);
            thank=(TextView)itemView.findViewById(R.id.thank);

            this.myRecyclerViewItemClickL = itemClickL;
            itemView.setOnClickListener(this);
            user_img.setOnClickListener(this);
            thank.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Dispatches by the clicked view's id. The reported position is getAdapterPosition(),
            // which counts the header row and can be RecyclerView.NO_POSITION when the holder has
            // no current position.
            switch (v.getId()) {
                case R.id.thank://感谢
                    if (thankViewItemClickL != null) {
                        thankViewItemClickL.onItemClick(thank,getAdapterPosition());
                    }
                    break;
                case R.id.user_img://头像
                    if (userViewItemClickL != null) {
                        userViewItemClickL.onItemClick(user_img,getAdapterPosition());
                    }
                    break;
                default://item
                    if (myRecyclerViewItemClickL != null) {
                        myRecyclerViewItemClickL.onItemClick(v,getAdapterPosition());
                    }
                    break;
            }
        }
    }

}
