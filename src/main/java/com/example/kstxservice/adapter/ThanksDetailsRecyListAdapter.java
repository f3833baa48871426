/*
 * Shows the thank-you records for one message in a RecyclerView, with an optional header view
 * before the records and an optional footer after them. getItemCount adds one slot for each extra
 * view, and getItemViewType marks those slots. onBindViewHolder subtracts the header offset to
 * reach the right record in the list. Header and footer holders get no child views or click
 * listeners. Record rows report whole-row taps and avatar taps to two separately set listeners,
 * both with the adapter position, which counts the header slot.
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
import com.example.kstxservice.entity.ThankEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class ThanksDetailsRecyListAdapter extends RecyclerView.Adapter<ThanksDetailsRecyListAdapter.ViewHolder> {
    private Context context;
    private List<ThankEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    private MyRecyclerViewItemClickL userViewItemClickL;
    private String messageID;

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setUserViewItemClickL(MyRecyclerViewItemClickL userViewItemClickL) {
        this.userViewItemClickL = userViewItemClickL;
    }

    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    public static final int TYPE_NORMAL = 2;  //说明是不带有header和footer的
    private View mHeaderView;
    private View mFooterView;

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Notifies an insertion at 0; the header then shifts every record one position down.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    /**
     * The footer is stored before getItemCount is read, so the notified position is the footer's
     * own last slot.
     */
    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * With neither extra view, every row is normal. Position 0 reports TYPE_HEADER whenever a
     * footer exists, even if there is no header; onCreateViewHolder and onBindViewHolder then
     * treat that slot as a normal record.
     */
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        if (mFooterView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    public ThanksDetailsRecyListAdapter(Context context, List<ThankEntity> list, String messageID) {
        this.context = context;
        this.list = list;
        this.messageID = messageID;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A TYPE_HEADER request without a header view falls through to the normal item layout,
        // which covers the footer-only case.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(mHeaderView, myRecyclerViewItemClickL);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new ViewHolder(mFooterView, myRecyclerViewItemClickL);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_thank_detail_recylist_item, parent, false);
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }

    public LikesDetailEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // An empty list binds nothing, so any header and footer rows stay exactly as supplied.
        if (list.size() == 0) return;
        //只绑定普通条目，以及没有header时位于首位的条目
        if (getItemViewType(position) != TYPE_NORMAL
                && (mHeaderView != null || getItemViewType(position) != TYPE_HEADER)) {
            return;
        }
        // With a header, adapter position 1 maps to record 0.
        ThankEntity enity = list.get(mHeaderView != null ? position - 1 : position);
        //user_img
        String user_img_url = MyApplication.getInstance().getQiNiuDamainStr() + enity.getUser_img();
        GlideUtil.setImgCircle(holder.user_img, context, user_img_url, R.drawable.user_img);
        //user_name
        holder.user_name.setText(StrUtil.getEmptyStr(enity.getNickname()));
        //time
        holder.time.setText(StrUtil.getEmptyStr(enity.getCreated_at()));
        //action
        int action_type = StrUtil.getZeroInt(enity.getAction_type());
        // Action type 1 shows thanks for the user's tip; any other value shows the plain thanks
        // text.
        switch (action_type) {
            case 1:
                holder.action.setText("感谢了你的赞赏");
                break;
            default:
                holder.action.setText("感谢了你");
                break;
        }
        //content
        holder.thank_content.setText(StrUtil.getEmptyStr(enity.getThank_content()));
    }


    @Override
    public int getItemCount() {
        int size = list.size();
        if (mHeaderView != null) {
            size++;
        }
        // Example: three records with both a header and a footer give 5 rows.
        return mFooterView != null ? size + 1 : size;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView user_img;
        private TextView user_name;
        private TextView action;
        private TextView time;
        private TextView thank_content;
        /**
         * Captured at creation, so a listener set later through setMyRecyclerViewItemClickL
         * reaches only holders created afterwards. userViewItemClickL, by contrast, is read from
         * the adapter at click time.
         */
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            // Header and footer views skip the lookups and listeners, so their fields stay null
            // and taps on them are not reported.
            if (itemView == mHeaderView) {
                return;
            }
            if (itemView == mFooterView) {
                return;
            }
            user_img = itemView.findViewById(R.id.user_img);
            user_name = itemView.findViewById(R.id.user_name);
            time = itemView.findViewById(R.id.time);
            action = itemView.findViewById(R.id.action);
            thank_content = itemView.findViewById(R.id.thank_content);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
            user_img.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // An avatar tap goes only to userViewItemClickL; taps elsewhere on a record row go to
            // the row listener.
            switch (view.getId()) {
                case R.id.user_img:
                    if (userViewItemClickL != null) {
                        userViewItemClickL.onItemClick(user_img, getAdapterPosition());
                    }
                    break;
                default:
                    if (myRecyclerViewItemClickL != null) {
                        myRecyclerViewItemClickL.onItemClick(view, getAdapterPosition());
                    }
                    break;
            }
        }

    }
}
