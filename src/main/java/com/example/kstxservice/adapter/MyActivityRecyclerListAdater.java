/*
 * Binds a list of activities to cards that show a cover image with a corner label and a title,
 * where the label reports the activity's state from its status and end time. Each holder wires
 * three click targets: the whole card, a description link and a works link. The card listener is
 * copied into the holder when it is built, while the description and works listeners are read from
 * the adapter at click time, so only the card listener must be set before rows are created.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kstxservice.entity.ActivityEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.cornermark.LabelImageView;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.Date;
import java.util.List;

public class MyActivityRecyclerListAdater extends RecyclerView.Adapter<MyActivityRecyclerListAdater.ViewHolder> {
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    /**
     * Read at click time by every holder through the outer instance, so setting it after rows
     * exist still takes effect.
     */
    private MyRecyclerViewItemClickL descViewItemClickL;
    private MyRecyclerViewItemClickL worksViewItemClickL;

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    /**
     * 查看简介
     *
     * @param descViewItemClickL
     */
    public void setDescViewItemClickL(MyRecyclerViewItemClickL descViewItemClickL) {
        this.descViewItemClickL = descViewItemClickL;
    }

    /**
     * 查看作品
     *
     * @param worksViewItemClickL
     */
    public void setWorksViewItemClickL(MyRecyclerViewItemClickL worksViewItemClickL) {
        this.worksViewItemClickL = worksViewItemClickL;
    }

    public MyActivityRecyclerListAdater(Context context, List<ActivityEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_activity_list_recycler_content, parent, false);
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ActivityEntity entity = list.get(position);
        GlideUtil.setImg(holder.img, context, MyApplication.getInstance().getQiNiuDamainStr() + entity.getActivity_picture(), R.drawable.activity_banner_1080);
        holder.title.setText(StrUtil.getEmptyStrByNoEnter(entity.getActivity_name()));
        // The status check below treats a null end time as ended.
        Date end_time = DateUtils.getDate(entity.getEnd_time());
        Date date_now = new Date();
        // The cover width is 48% of the screen width less 22dp, and the label sits 75/490 of that
        // width from the top. Example: with a 1080px screen and 66px for 22dp, 1014 * 0.48 =
        // 486.72, giving a label distance of about 74.5.
        float coverWidth = (float) ((MyApplication.screenWidth - ScreenUtil.dp2px(22.0F, context)) * 0.48);
        float labelTopDistance = coverWidth * 75.0F / 490.0F;
        holder.img.setLabelTopDistance(labelTopDistance);
        // Status "1" with an end time still in the future shows a red in-progress label. Status
        // "1" with no end time or a past one shows a grey ended label. Any other status, including
        // null, shows a grey invalid label.
        if ("1".equals(entity.getActivity_status())) {
            if (end_time == null || end_time.getTime() <= date_now.getTime()) {
                holder.img.setLabelBackGroundColor(0xFF999999);
                holder.img.setTextContent("已结束");
            } else {
                holder.img.setLabelBackGroundColor(0xFFF54343);
                holder.img.setTextContent("进行中");
            }
        } else {
            holder.img.setLabelBackGroundColor(0xFF999999);
            holder.img.setTextContent("已无效");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LabelImageView img;

        private TextView title;
        private TextView query_desc;
        private TextView activity_works;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View view, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(view);
            img = (LabelImageView) view.findViewById(R.id.img);
            title = (TextView) view.findViewById(R.id.title);
            query_desc = (TextView) view.findViewById(R.id.query_desc);
            activity_works = (TextView) view.findViewById(R.id.activity_works);
            // Stored per holder, so changing the adapter's card listener later does not reach
            // holders already built.
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            view.setOnClickListener(this);
            // These links pass getAdapterPosition(), the position in the adapter's current data,
            // while the card click passes getPosition().
            query_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (descViewItemClickL != null) {
                        descViewItemClickL.onItemClick(query_desc, getAdapterPosition());
                    }
                }
            });
            activity_works.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (worksViewItemClickL != null) {
                        worksViewItemClickL.onItemClick(activity_works, getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(view, getPosition());
            }
        }
    }


    private Context context;
    private List<ActivityEntity> list;
}
