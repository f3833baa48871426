/*
 * Adapter for the inner task list shown inside the daily-task and new-task rows. Each row shows an
 * icon loaded through GlideUtil, a title, a progress line shown only for tasks that need more than
 * one completion, a score, and an action button with three styles chosen from the progress and the
 * received flag. Taps on the action button go to a listener set after construction and carry the
 * outer row position fixed at construction, plus this row's position, as TYPE_CHILD_ITEM.
 */
package com.example.kstxservice.adapter.signin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.SignInTaskEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class SignInTaskChildAdapter extends RecyclerView.Adapter<SignInTaskChildAdapter.ViewHolder> {
    /**
     * This field is read by the inner ViewHolder on each tap. Until setRecyclerViewItemClickL is
     * called it stays null and taps are dropped.
     */
    RecyclerViewItemAndChildClickL recyclerViewItemClickL;
    private List<SignInTaskEntity> list;
    private Context context;
    private boolean isSelectMode;
    /**
     * This is the position of the outer row that contains this list, fixed at construction and
     * sent with every tap.
     */
    private int parentPosition;

    public SignInTaskChildAdapter(Context context, List<SignInTaskEntity> list, boolean isSelectMode, int parentPosition) {
        this.context = context;
        // The list is held by reference, so changes the caller makes to it show up on the next
        // bind.
        this.list = list;
        this.isSelectMode = isSelectMode;
        this.parentPosition = parentPosition;
    }

    public void setRecyclerViewItemClickL(RecyclerViewItemAndChildClickL recyclerViewItemClickL) {
        this.recyclerViewItemClickL = recyclerViewItemClickL;
    }

    @Override
    public SignInTaskChildAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_in_task_child_item, parent, false);
        return new SignInTaskChildAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SignInTaskChildAdapter.ViewHolder holder, int position) {
        // The entity is looked up by the holder's adapter position rather than the position
        // argument.
        final SignInTaskEntity entity = list.get(holder.getAdapterPosition());
        // A null entity leaves the row showing whatever a recycled holder displayed before.
        if (entity != null) {
            GlideUtil.setCircleResourceWithGlide(holder.img_flag, context, entity.getChildResID());
            holder.title.setText(entity.getChildTitle());
            int completeNum = StrUtil.getZeroInt(entity.getComplete_num());
            int signFinishNum = StrUtil.getZeroInt(entity.getSign_finish_num());
            // The progress line is hidden when the required count is 0 or 1. For example, 2 done
            // out of 3 required shows the line with 2/3.
            if (signFinishNum <= 1) {
                holder.complete_nums.setVisibility(View.GONE);
            } else {
                holder.complete_nums.setVisibility(View.VISIBLE);
                holder.complete_nums.setText("\u5df2\u5b8c\u6210" + completeNum + "/" + signFinishNum + "\u6b21");
            }
            // The score is shown with a leading plus sign, so 10 becomes +10.
            holder.integral_score.setText("+" + StrUtil.getZeroInt(entity.getSign_score()));
            // When completeNum is at least signFinishNum, the received flag picks between the grey
            // done style and the solid red style. Otherwise the red outline style is used. With
            // signFinishNum 0, a count of 0 already counts as complete.
            if (completeNum >= signFinishNum && entity.isReceive()) {
                holder.operation.setText("\u5df2\u5b8c\u6210");
                holder.operation.setTextColor(0xFFFFFFFF);
                holder.operation.setBackgroundResource(R.drawable.shape14_solid_999999);
            } else if (completeNum >= signFinishNum && !entity.isReceive()) {
                holder.operation.setText("\u53bb\u9886\u53d6");
                holder.operation.setTextColor(0xFFFFFFFF);
                holder.operation.setBackgroundResource(R.drawable.shape14_f54343_f76969_selector);
            } else {
                holder.operation.setText("\u53bb\u5b8c\u6210");
                holder.operation.setTextColor(0xFFF54343);
                holder.operation.setBackgroundResource(R.drawable.shape14_border_f54343_border_f76969_selector);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because its size sets the row count.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView operation;
        private TextView integral_score;
        private TextView complete_nums;
        private TextView title;
        private ImageView img_flag;

        public ViewHolder(View itemView) {
            super(itemView);
            img_flag = (ImageView) itemView.findViewById(R.id.img_flag);
            title = (TextView) itemView.findViewById(R.id.title);
            complete_nums = (TextView) itemView.findViewById(R.id.complete_nums);
            integral_score = (TextView) itemView.findViewById(R.id.integral_score);
            operation = (TextView) itemView.findViewById(R.id.operation);
            // Only the action button is clickable. Taps elsewhere in the row are not forwarded.
            operation.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (recyclerViewItemClickL != null)
                recyclerViewItemClickL.onItemClick(v, parentPosition, getAdapterPosition(), SignInAdapterInterface.TYPE_CHILD_ITEM);
        }
    }
}
