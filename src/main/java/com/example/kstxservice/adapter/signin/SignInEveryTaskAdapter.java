/*
 * Renders the daily-task row of the sign-in list through one shared strategy instance. Binding
 * reads the row's task list and builds a header from a fixed label plus completed/total. The
 * completed count comes from the first task only. A raffle button gets one of three looks, chosen
 * by that count and the first task's isRaffle flag. The tasks themselves go into a non-scrolling
 * inner RecyclerView backed by SignInTaskChildAdapter, which shares the outer click listener. A
 * tap on the raffle button is reported as TYPE_EVERY_DAY_TASK_RAFFLE.
 */
package com.example.kstxservice.adapter.signin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kstxservice.entity.SignInAllEntity;
import com.example.kstxservice.entity.SignInTaskEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class SignInEveryTaskAdapter implements SignInAdapterInterface {
    /**
     * The class declares no instance fields, so one instance serves every daily-task row.
     */
    private static SignInEveryTaskAdapter adater = new SignInEveryTaskAdapter();

    public static SignInEveryTaskAdapter getInstance() {
        return adater;
    }

    @Override
    public int getItemViewType() {
        // This is the view-type constant reported for daily-task rows.
        return TYPE_EVERY_DAY_TASK;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position, RecyclerViewItemAndChildClickL recyclerViewItemClickL, int parentPosition, boolean isGroupItem) {
        // The layout is shared with SignInNewTaskAdapter, so both holders look up the same view
        // ids.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sign_in_task_list_item, parent, false);
        return new SignInEveryDayTaskVH(v, recyclerViewItemClickL, parentPosition, isGroupItem);
    }

    @Override
    public void onCLick(Activity activity, Object sgin, int parentPosition) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int parentPosition, List<SignInAllEntity> allList, Context contexts) {
        // A holder from another strategy is skipped before the cast.
        if (!(holder instanceof SignInEveryDayTaskVH))
            return;
        List<SignInTaskEntity> everyDayTask = allList.get(parentPosition).getEveryDayTask();
        SignInEveryDayTaskVH vh = (SignInEveryDayTaskVH) holder;
        // A null task list leaves the holder showing its previous contents.
        if (everyDayTask != null) {
            int size = everyDayTask.size();
            // completeNum stays 0 for an empty list and is otherwise read from the first task
            // alone.
            int completeNum = 0;
            if (size > 0)
                completeNum = StrUtil.getZeroInt(everyDayTask.get(0).getTask_child_complete_num());
            // The header text is the label followed by completeNum/size. For example, 4 completed
            // out of 8 tasks shows 4/8.
            vh.task_msg.setText("\u65e5\u5e38\u4efb\u52a1" + completeNum + "/" + size);
            // Both views are set visible on every bind, even when the list is empty.
            vh.task_flag.setVisibility(View.VISIBLE);
            vh.raffle.setVisibility(View.VISIBLE);
            if (size > 0) {
                // The threshold is the literal 6 and does not depend on size. With completeNum 6
                // and isRaffle false, the red active style is used. With isRaffle true, the grey
                // style is used. Below 6, the grey unfinished label is shown.
                if (completeNum >= 6 && everyDayTask.get(0).isRaffle()) {
                    vh.raffle.setText("\u5df2\u62bd\u5956");
                    vh.raffle.setTextColor(0xFF999999);
                    vh.raffle.setBackgroundResource(R.drawable.shape14_border_999999_bt_n);
                } else if (completeNum >= 6 && !everyDayTask.get(0).isRaffle()) {
                    vh.raffle.setText("\u62bd\u5956");
                    vh.raffle.setTextColor(0xFFF54343);
                    vh.raffle.setBackgroundResource(R.drawable.shape14_border_f54343_border_f76969_selector);
                } else {
                    vh.raffle.setText("\u672a\u5b8c\u6210");
                    vh.raffle.setTextColor(0xFF999999);
                    vh.raffle.setBackgroundResource(R.drawable.shape14_border_999999_bt_n);
                }
            } else {
                // An empty list uses the same grey unfinished style as the below-threshold case.
                vh.raffle.setText("\u672a\u5b8c\u6210");
                vh.raffle.setTextColor(0xFF999999);
                vh.raffle.setBackgroundResource(R.drawable.shape14_border_999999_bt_n);
            }
            if (everyDayTask.size() > 0) {
                // The parent position given to the child adapter is the holder's current adapter
                // position, not the parentPosition argument.
                SignInTaskChildAdapter taskAdapter = new SignInTaskChildAdapter(contexts, everyDayTask, false, holder.getAdapterPosition());
                taskAdapter.setRecyclerViewItemClickL(vh.recyclerViewItemClickL);
                // Vertical scrolling is turned off, so the inner list lays out every task and the
                // outer list handles all scrolling.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(contexts) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                vh.rv.setLayoutManager(linearLayoutManager);
                vh.rv.setNestedScrollingEnabled(false);//禁止滑动
                vh.rv.setAdapter(taskAdapter);
            } else {
                // Clearing the adapter stops a recycled holder from showing the tasks of a
                // previous row.
                vh.rv.setAdapter(null);
            }
        }
    }

    /**
     * The holder keeps the inner list, the header, the raffle button, the flag and the outer click
     * listener.
     */
    public class SignInEveryDayTaskVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecyclerView rv;
        private TextView task_msg;
        private TextView raffle;
        private TextView task_flag;
        RecyclerViewItemAndChildClickL recyclerViewItemClickL;
        private boolean isGroupItem;
        private int parentPosi = -1;

        @SuppressLint("ClickableViewAccessibility")
        public SignInEveryDayTaskVH(View itemView, RecyclerViewItemAndChildClickL recyclerViewItemClickL, int parentPosi, boolean isGroupItem) {
            super(itemView);
            rv = (RecyclerView) itemView.findViewById(R.id.rv);
            task_msg = (TextView) itemView.findViewById(R.id.task_msg);
            raffle = (TextView) itemView.findViewById(R.id.raffle);
            task_flag = (TextView) itemView.findViewById(R.id.task_flag);
            this.recyclerViewItemClickL = recyclerViewItemClickL;
            this.parentPosi = parentPosi;
            this.isGroupItem = isGroupItem;
            // Only the raffle button is wired to this holder. Taps on task rows are handled by
            // SignInTaskChildAdapter.
            raffle.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.raffle:
                    if (recyclerViewItemClickL != null)
                        recyclerViewItemClickL.onItemClick(v, getAdapterPosition(), getAdapterPosition(), TYPE_EVERY_DAY_TASK_RAFFLE);
                    break;
            }
        }
    }
}
