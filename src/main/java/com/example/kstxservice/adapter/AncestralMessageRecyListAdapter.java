/*
 * Shows ancestral-hall notification messages, each with an optional rounded cover image and a
 * creation time. Only message type 1, a death-anniversary reminder, gets a title, an action button
 * and a composed description. Any other type hides the button and clears both texts, so recycled
 * holders do not keep stale reminder text. The description says whether the current user created
 * or follows the hall, then names the hall and the member, and states how this year's anniversary
 * relates to today. Taps on the row or the button are sent to moreContentItemClickL.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.AncestralDDayNotifyEntity;
import com.example.kstxservice.entity.AncestralHallEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class AncestralMessageRecyListAdapter extends RecyclerView.Adapter<AncestralMessageRecyListAdapter.ViewHolder> {
    private Context context;
    private List<AncestralDDayNotifyEntity> list;

    private MyRecyclerViewItemClickL moreContentItemClickL;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public AncestralMessageRecyListAdapter(Context context, List<AncestralDDayNotifyEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setMoreContentItemClickL(MyRecyclerViewItemClickL moreContentItemClickL) {
        this.moreContentItemClickL = moreContentItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_message_recylist_item, parent, false);
        // myRecyclerViewItemClickL is stored on the holder, but the holder's click handler reports
        // through moreContentItemClickL.
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }

    public AncestralDDayNotifyEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        AncestralDDayNotifyEntity entity = list.get(holder.getAdapterPosition());
        AncestralHallEntity ancestral_hall = entity.getAncestral_hall();
        //设置img_url
        holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With no cover path, the image is hidden and Glide is not called; otherwise it loads with
        // all four corners rounded at 4.
        if (StrUtil.isEmpty(entity.getCover_path())) {
            holder.img.setVisibility(View.GONE);
        } else {
            holder.img.setVisibility(View.VISIBLE);
            GlideUtil.setUrlWithGlideRound(holder.img, context, entity.getCover_path(), R.drawable.banner_default_996_398,
                    true, true, true, true, 4f);
        }

        holder.time.setText(entity.getCreated_at());

        // A missing or non-numeric message type goes through StrUtil.getZeroInt and falls into the
        // default branch.
        switch (StrUtil.getZeroInt(entity.getMessage_type())) {
            case 1://忌日提醒
                //设置按钮
                holder.more_content.setText("点击进行供奉");
                holder.more_content.setVisibility(View.VISIBLE);
                //设置标题内容
                holder.title.setText("忌日提醒");
                //设置提醒内容文本
                StringBuffer buffer = new StringBuffer();
                buffer.append("您");
                // The wording is "created" only when isCreateBySelf matches the current account; a
                // null hall also reads as "followed".
                if (isCreateBySelf(ancestral_hall)) {
                    buffer.append("创建的");
                } else {
                    buffer.append("关注的");
                }
                // Without a hall entity, both the hall title and the member name are shown as
                // "unknown".
                if (ancestral_hall != null) {
                    buffer.append(StrUtil.getUnknownStr(ancestral_hall.getTitle()))
                            .append("中的")
                            .append(StrUtil.getUnknownStr(entity.getAncestral_member_name()));
                } else {
                    buffer.append("未知").append("中的").append("未知");
                }
                //忌日为空时使用当前日期，否则将忌日年份替换为今年
                String dDay = null;
                if (StrUtil.isEmpty(entity.getAncestral_member_dday())) {
                    dDay = DateUtils.getNewDateOfYearMD();
                } else {
                    // For a value of at least 10 characters, the first four characters are taken
                    // as the year. Every occurrence of that 4-character substring is replaced with
                    // the current year, giving this year's anniversary. Shorter or empty values
                    // fall back to today's month-day, which makes the comparison below land on the
                    // "today" branch.
                    if (entity.getAncestral_member_dday().length() >= 10) {
                        dDay = entity.getAncestral_member_dday().replace(StrUtil.subStrFromStartByCount(entity.getAncestral_member_dday(), 4),
                                DateUtils.getCurrentYear());
                    } else {
                        dDay = DateUtils.getNewDateOfYearMD();
                    }
                }
                //忌日是否在今天之前
                int dDayComparedToNow = DateUtils.dateComparableNow(dDay);
                // DateUtils.dateComparableNow returns a negative value for a past date, zero for
                // today and a positive value otherwise. A past date is printed as is, today uses
                // the member's sex-based term, and a future date reports the days remaining.
                if (dDayComparedToNow < 0) {
                    //小于今天
                    buffer.append("的忌日是").append(dDay);
                } else if (dDayComparedToNow == 0) {
                    buffer.append(",今天是").append(entity.getSexHexName()).append("的忌日");
                } else {
                    buffer.append("的忌日将在").append(DateUtils.daysBetweenNowDays(dDay))
                            .append("日后到来");
                }

                holder.describe.setText(buffer.toString());
                break;
            default:
                holder.more_content.setVisibility(View.GONE);
                holder.title.setText("");
                holder.describe.setText("");
                break;
        }

    }

    /**
     * 是否是自己创建的
     *
     * @param entity
     * @return
     */
    public boolean isCreateBySelf(AncestralHallEntity entity) {
        // Returns false for a null hall or an empty creator id; otherwise it compares the creator
        // account id with the cached user id for this context.
        return entity != null && !StrUtil.isEmpty(entity.getCreate_temple_sys_account_id())
                && entity.getCreate_temple_sys_account_id().equals(UserDataCache.getUserID(context));
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img;
        private TextView more_content;
        private TextView title;
        private TextView time;
        private TextView describe;

        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View view, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(view);
            this.img = (ImageView) view.findViewById(R.id.img);
            this.more_content = (TextView) view.findViewById(R.id.more_content);
            this.title = (TextView) view.findViewById(R.id.title);
            this.time = (TextView) view.findViewById(R.id.time);
            this.describe = (TextView) view.findViewById(R.id.describe);

            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            view.setOnClickListener(this);
            // The row and the "more content" button both trigger the same handler.
            more_content.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (moreContentItemClickL != null) {
                // The cover ImageView is passed rather than the tapped view, so the listener
                // cannot tell the row from the button. It gets only the adapter position, which
                // may be NO_POSITION.
                moreContentItemClickL.onItemClick(img, getAdapterPosition());
            }
        }

    }
}
