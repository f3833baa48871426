/*
 * Shows money transaction records in a RecyclerView, with an optional header view in the first
 * slot and an optional footer view in the last. getItemCount adds one slot for each extra view
 * that is set. getItemViewType maps a position to header, footer or record. onCreateViewHolder
 * hands back the stored header or footer view as is, or inflates a record row, and
 * onBindViewHolder turns the adapter position into a list index and fills the row according to the
 * record's event type. Row clicks go to a listener captured when a holder is built, while avatar
 * clicks go to a second listener that is read at click time.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.MoneyTransactionRecordEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class MoneyTransactionRecordListAdapter extends RecyclerView.Adapter<MoneyTransactionRecordListAdapter.ViewHolder> {

    /**
     * getItemViewType returns only these three values; onCreateViewHolder builds a record row for
     * any type it cannot match to a header or footer that is set.
     */
    public static final int TYPE_HEADER = 0;  //第一行
    public static final int TYPE_FOOTER = 1;  //最后一行
    public static final int TYPE_NORMAL = 2;

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * The slot count grows with the new view, so the header is announced as an insertion at
     * adapter position 0. From then on, each record's adapter position is its list index plus one.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    /**
     * The field is set before notifying, so getItemCount already counts the footer and
     * getItemCount() - 1 is the new footer slot; with 3 records and a header, that is position 4.
     */
    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // With neither extra view set, every position is a record, so the position checks below
        // are skipped.
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        // Position 0 reports TYPE_HEADER whenever either extra view is set, even with no header;
        // in that case onCreateViewHolder and onBindViewHolder handle it as a record. Example with
        // header, footer and 3 records: the count is 5, position 0 is the header, 4 is the footer,
        // and 1 to 3 are records.
        if (position == 0) {
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        // The last position reports TYPE_FOOTER only when a footer is set.
        if (mFooterView != null && position == getItemCount() - 1) {
            //最后一个,应该加载Footer
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    //创建View，如果是HeaderView或者是FooterView，直接在Holder中返回
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // Header and footer holders wrap the stored views themselves, and the ViewHolder
        // constructor recognises them by identity, so it skips the lookup of row children.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new MoneyTransactionRecordListAdapter.ViewHolder(mHeaderView, myRecyclerViewItemClickL);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new MoneyTransactionRecordListAdapter.ViewHolder(mFooterView, myRecyclerViewItemClickL);
        }

        // Inflating against parent without attaching gives the row its layout params from the
        // RecyclerView and leaves attachment to it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.money_transaction_record_recylist_item, parent, false);
        return new MoneyTransactionRecordListAdapter.ViewHolder(view, myRecyclerViewItemClickL);
    }

    /**
     * Handed to each holder when it is created, so it must be set before rows are built; holders
     * created earlier keep the listener they were given.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    /**
     * Read from the adapter each time an avatar is tapped, so it can be set or replaced at any
     * time.
     */
    private MyRecyclerViewItemClickL userViewItemClickL;

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setUserViewItemClickL(MyRecyclerViewItemClickL userViewItemClickL) {
        this.userViewItemClickL = userViewItemClickL;
    }

    /**
     * The caller's list is kept by reference, so later changes to it show up here once the adapter
     * is notified.
     */
    public MoneyTransactionRecordListAdapter(Context context, List<MoneyTransactionRecordEntity> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Takes a list index, not an adapter position; when a header is set, callers must subtract one
     * from the position they were given.
     */
    public MoneyTransactionRecordEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(final MoneyTransactionRecordListAdapter.ViewHolder holder, int position) {
        // Returning early on an empty list keeps list.get from being called; header and footer
        // holders have nothing to bind anyway.
        if (list.size() == 0) {
            return;
        }
        // The second condition catches position 0 when only a footer is set, so that first record
        // is still bound. The record index is the adapter position less the header slot.
        if (getItemViewType(position) == TYPE_NORMAL
                || (mHeaderView == null && getItemViewType(position) == TYPE_HEADER)) {
            final MoneyTransactionRecordEntity entity = list.get(mHeaderView != null ? position - 1 : position);
            holder.time.setText(StrUtil.getEmptyStr(entity.getCreated_at()));
            // The listener receives the adapter position captured at bind time, not the list
            // index, so with a header set it is one more than the record's index.
            holder.user_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (userViewItemClickL != null) {
                        userViewItemClickL.onItemClick(holder.user_img, position);
                    }
                }
            });
            // The avatar URL is the application's image domain prefix joined to the record's image
            // path; only the branches that load a user avatar use it.
            String user_img_url = MyApplication.getInstance().getQiNiuDamainStr() + entity.getUser_img();
            // Event types 0 to 15 each set the avatar, name, description, time and amount. Any
            // other value leaves those views as this method found them, except the time set above.
            // Incoming amounts get a "+" prefix and orange text 0xFFF75C1F; the others show the
            // amount as given, in dark grey 0xFF333333.
            switch (StrUtil.getZeroInt(entity.getEvent_type())) {
                // Type 0 shows the logo and the same error text in every field, which overwrites
                // the time set above.
                case 0:
                    GlideUtil.setCircleResourceWithGlide(holder.user_img, context,
                            R.drawable.logo_circle_150);
                    holder.user_name.setText("数据有误");
                    holder.work_name.setText("数据有误");
                    holder.time.setText("数据有误");
                    holder.money_tv.setText("数据有误");
                    holder.money_tv.setTextColor(0xFF333333);
                    break;
                // Type 1 clears the time and shows the amount without a sign.
                case 1:
                    GlideUtil.setCircleResourceWithGlide(holder.user_img, context,
                            R.drawable.logo_circle_150);
                    holder.user_name.setText("代建馆 平台扣费");
                    holder.work_name.setText("代建馆 平台扣费");
                    holder.time.setText("");
                    holder.money_tv.setText(entity.getMoney());
                    holder.money_tv.setTextColor(0xFF333333);
                    break;
                // Type 2 and types 7 to 12 load the user's avatar with a fallback drawable and
                // show the nickname, plus a prefix before the event title.
                case 2:
                    GlideUtil.setImgCircle(holder.user_img, context,
                            user_img_url, R.drawable.user_img);
                    holder.user_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
                    holder.work_name.setText("代建史馆:" + StrUtil.getEmptyStr(entity.getEvent_title()));
                    holder.time.setText(entity.getCreated_at());
                    holder.money_tv.setText("+" + entity.getMoney());
                    holder.money_tv.setTextColor(0xFFF75C1F);
                    break;
                case 3:
                    GlideUtil.setCircleResourceWithGlide(holder.user_img, context,
                            R.drawable.logo_circle_150);
                    holder.user_name.setText("代建馆 用户付款后取消");
                    holder.work_name.setText("代建史馆:" + StrUtil.getEmptyStr(entity.getEvent_title()));
                    holder.time.setText(entity.getCreated_at());
                    holder.money_tv.setText("+" + entity.getMoney());
                    holder.money_tv.setTextColor(0xFFF75C1F);
                    break;
                // Types 4, 5 and 13 show a system entry with the amount unsigned, in grey.
                case 4:
                    GlideUtil.setCircleResourceWithGlide(holder.user_img, context,
                            R.drawable.logo_circle_150);
                    holder.user_name.setText("系统");
                    holder.work_name.setText("提现申请中");
                    holder.time.setText(entity.getCreated_at());
                    holder.money_tv.setText(entity.getMoney());
                    holder.money_tv.setTextColor(0xFF333333);
                    break;
                case 5:
                    GlideUtil.setCircleResourceWithGlide(holder.user_img, context,
                            R.drawable.logo_circle_150);
                    holder.user_name.setText("系统");
                    holder.work_name.setText("提现");
                    holder.time.setText(entity.getCreated_at());
                    holder.money_tv.setText(entity.getMoney());
                    holder.money_tv.setTextColor(0xFF333333);
                    break;
                // Type 6 is a system entry shown as an incoming amount.
                case 6:
                    GlideUtil.setCircleResourceWithGlide(holder.user_img, context,
                            R.drawable.logo_circle_150);
                    holder.user_name.setText("系统");
                    holder.work_name.setText("提现被拒,返回提现");
                    holder.time.setText(entity.getCreated_at());
                    holder.money_tv.setText("+" + entity.getMoney());
                    holder.money_tv.setTextColor(0xFFF75C1F);
                    break;
                case 7:
                    GlideUtil.setImgCircle(holder.user_img, context,
                            user_img_url, R.drawable.user_img);
                    holder.user_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
                    holder.work_name.setText("赞赏：" + StrUtil.getEmptyStr(entity.getEvent_title()));
                    holder.time.setText(entity.getCreated_at());
                    holder.money_tv.setText("+" + entity.getMoney());
                    holder.money_tv.setTextColor(0xFFF75C1F);
                    break;
                case 8:
                    GlideUtil.setImgCircle(holder.user_img, context,
                            user_img_url, R.drawable.user_img);
                    holder.user_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
                    holder.work_name.setText("赞赏：" + StrUtil.getEmptyStr(entity.getEvent_title()));
                    holder.time.setText(entity.getCreated_at());
                    holder.money_tv.setText("+" + entity.getMoney());
                    holder.money_tv.setTextColor(0xFFF75C1F);
                    break;
                case 9:
                    GlideUtil.setImgCircle(holder.user_img, context,
                            user_img_url, R.drawable.user_img);
                    holder.user_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
                    holder.work_name.setText("赞赏：" + StrUtil.getEmptyStr(entity.getEvent_title()));
                    holder.time.setText(entity.getCreated_at());
                    holder.money_tv.setText("+" + entity.getMoney());
                    holder.money_tv.setTextColor(0xFFF75C1F);
                    break;
                case 10:
                    GlideUtil.setImgCircle(holder.user_img, context,
                            user_img_url, R.drawable.user_img);
                    holder.user_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
                    holder.work_name.setText("视频收费：" + StrUtil.getEmptyStr(entity.getEvent_title()));
                    holder.time.setText(entity.getCreated_at());
                    holder.money_tv.setText("+" + entity.getMoney());
                    holder.money_tv.setTextColor(0xFFF75C1F);
                    break;
                case 11:
                    GlideUtil.setImgCircle(holder.user_img, context,
                            user_img_url, R.drawable.user_img);
                    holder.user_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
                    holder.work_name.setText("视频收费：" + StrUtil.getEmptyStr(entity.getEvent_title()));
                    holder.time.setText(entity.getCreated_at());
                    holder.money_tv.setText("+" + entity.getMoney());
                    holder.money_tv.setTextColor(0xFFF75C1F);
                    break;
                case 12:
                    GlideUtil.setImgCircle(holder.user_img, context,
                            user_img_url, R.drawable.user_img);
                    holder.user_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
                    holder.work_name.setText("视频收费：" + StrUtil.getEmptyStr(entity.getEvent_title()));
                    holder.time.setText(entity.getCreated_at());
                    holder.money_tv.setText("+" + entity.getMoney());
                    holder.money_tv.setTextColor(0xFFF75C1F);
                    break;
                case 13:
                    GlideUtil.setCircleResourceWithGlide(holder.user_img, context,
                            R.drawable.logo_circle_150);
                    holder.user_name.setText("系统");
                    holder.work_name.setText("用户支付花费");
                    holder.time.setText(entity.getCreated_at());
                    holder.money_tv.setText(entity.getMoney());
                    holder.money_tv.setTextColor(0xFF333333);
                    break;
                // Type 14 loads the avatar URL but shows fixed name and description text.
                case 14:
                    GlideUtil.setImgCircle(holder.user_img, context,
                            user_img_url, R.drawable.user_img);
                    holder.user_name.setText("开宝箱");
                    holder.work_name.setText("看视频收益");
                    holder.time.setText(entity.getCreated_at());
                    holder.money_tv.setText("+" + entity.getMoney());
                    holder.money_tv.setTextColor(0xFFF75C1F);
                    break;
                // Type 15 is a system entry shown as an incoming amount.
                case 15:
                    GlideUtil.setCircleResourceWithGlide(holder.user_img, context,
                            R.drawable.logo_circle_150);
                    holder.user_name.setText("系统");
                    holder.work_name.setText("商品收益");
                    holder.time.setText(entity.getCreated_at());
                    holder.money_tv.setText("+" + entity.getMoney());
                    holder.money_tv.setTextColor(0xFFF75C1F);
                    break;
            }
        }
    }


    /**
     * The count is the number of records plus one for each extra view. For example, 3 records with
     * header and footer give 5, and an empty list with only a header gives 1.
     */
    @Override
    public int getItemCount() {
        int begin = mHeaderView != null ? 1 : 0;
        begin = mFooterView != null ? begin + 1 : begin;
        return list.size() + begin;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView user_name;
        private TextView money_tv;
        private TextView time;
        private ImageView user_img;
        private TextView work_name;

        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View view, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(view);

            // Header and footer views have no row children, so the lookups and the row click
            // listener are skipped; their holders keep a null listener and never report clicks.
            if (view == mHeaderView || view == mFooterView) {
                return;
            }

            user_name = (TextView) view.findViewById(R.id.user_name);
            money_tv = (TextView) view.findViewById(R.id.money_tv);
            time = (TextView) view.findViewById(R.id.time);
            user_img = (ImageView) view.findViewById(R.id.user_img);
            work_name = (TextView) view.findViewById(R.id.work_name);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (myRecyclerViewItemClickL != null) {
                // Reports the holder's adapter position, which includes the header slot when a
                // header is set; callers must adjust it before calling getItem.
                myRecyclerViewItemClickL.onItemClick(view, getPosition());
            }
        }

    }


    /**
     * **************基本信息******************************************************
     */

    private Context context;
    private List<MoneyTransactionRecordEntity> list;
    /**
     * A null value means there is no header; getItemCount, getItemViewType and onBindViewHolder
     * all branch on it.
     */
    private View mHeaderView;
    private View mFooterView;


}
