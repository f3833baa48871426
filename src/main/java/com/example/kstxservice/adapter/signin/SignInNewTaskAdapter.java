/*
 * Renders the new-user task row of the sign-in list through one shared strategy instance. It
 * reuses the daily-task layout, but binding sets only a fixed header text and the inner task list,
 * with no counts or raffle state. The inner list is a non-scrolling RecyclerView backed by
 * SignInTaskChildAdapter, which receives the outer click listener so task taps reach the same
 * handler.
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

import java.util.List;

public class SignInNewTaskAdapter implements SignInAdapterInterface {
    /**
     * The class declares no instance fields, so one instance serves every new-task row.
     */
    private static SignInNewTaskAdapter adater = new SignInNewTaskAdapter();

    public static SignInNewTaskAdapter getInstance() {
        return adater;
    }

    @Override
    public int getItemViewType() {
        // This is the view-type constant reported for new-task rows.
        return TYPE_NEW_TASK;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position, RecyclerViewItemAndChildClickL recyclerViewItemClickL, int parentPosition, boolean isGroupItem) {
        // The layout is the same one SignInEveryTaskAdapter inflates, so the same view ids are
        // looked up here.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sign_in_task_list_item, parent, false);
        return new SignInNewTaskVH(v, recyclerViewItemClickL, parentPosition, isGroupItem);
    }

    @Override
    public void onCLick(Activity activity, Object sgin, int parentPosition) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int parentPosition, List<SignInAllEntity> allList, Context contexts) {
        // A holder from another strategy is skipped before the cast.
        if (!(holder instanceof SignInNewTaskVH))
            return;
        List<SignInTaskEntity> newTask = allList.get(parentPosition).getNewTask();
        SignInNewTaskVH vh = (SignInNewTaskVH) holder;
        // A null list leaves the holder as it was. An empty list sets the header and clears the
        // inner list.
        if (newTask != null) {
            // The header is a fixed text with no completed/total count, unlike the daily-task row.
            vh.task_msg.setText("\u65b0\u624b\u4efb\u52a1");
            if (newTask.size() > 0) {
                // The child adapter gets the holder's current adapter position as its parent
                // position.
                SignInTaskChildAdapter taskAdapter = new SignInTaskChildAdapter(contexts, newTask, false, holder.getAdapterPosition());
                taskAdapter.setRecyclerViewItemClickL(vh.recyclerViewItemClickL);
                // Vertical scrolling is turned off, so every task is laid out and the outer list
                // does all the scrolling.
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
                vh.rv.setAdapter(null);
            }
        }
    }

    /**
     * The holder looks up the same four views as the daily-task holder, but binding here writes
     * only to rv and task_msg.
     */
    public class SignInNewTaskVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecyclerView rv;
        private TextView task_msg;
        private TextView raffle;
        private TextView task_flag;
        RecyclerViewItemAndChildClickL recyclerViewItemClickL;
        private boolean isGroupItem;
        private int parentPosi = -1;

        @SuppressLint("ClickableViewAccessibility")
        public SignInNewTaskVH(View itemView, RecyclerViewItemAndChildClickL recyclerViewItemClickL, int parentPosi, boolean isGroupItem) {
            super(itemView);
            rv = (RecyclerView) itemView.findViewById(R.id.rv);
            task_msg = (TextView) itemView.findViewById(R.id.task_msg);
            raffle = (TextView) itemView.findViewById(R.id.raffle);
            task_flag = (TextView) itemView.findViewById(R.id.task_flag);
            this.recyclerViewItemClickL = recyclerViewItemClickL;
            this.parentPosi = parentPosi;
            this.isGroupItem = isGroupItem;
        }

        /**
         * This onClick is empty.
         */
        @Override
        public void onClick(View v) {
        }
    }
}
