/*
 * Lists the members of an ancestral hall for management, inflating one
 * ancestralhall_member_manager_item row per TempleMember. Each row shows a 1-based index, the
 * name, the sex, a birth-to-death year span and a description. The whole row and its set label
 * share one MyRecyclerViewItemClickL. Each ViewHolder captures that listener when it is created,
 * so the listener has to be set before the list creates its rows.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kstxservice.entity.TempleMember;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class AncestralHallMemberManagerListAdapter extends RecyclerView.Adapter<AncestralHallMemberManagerListAdapter.ViewHolder> {
    private Context context;
    private List<TempleMember> list;

    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public AncestralHallMemberManagerListAdapter(Context context, List<TempleMember> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ancestralhall_member_manager_item, viewGroup, false), myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        TempleMember templeMember = list.get(holder.getAdapterPosition());
        holder.name.setText(templeMember.getAncestral_member_name());
        // The sex name is wrapped in full-width parentheses, so a value X shows as （X）.
        holder.sex.setText("（"+templeMember.getSexName()+"）");
        // Both dates go through StrUtil.subStrFromStartByCount with a count of 4 and are joined as
        // birth + 年- + death + 年.
        holder.birthday_dday.setText(StrUtil.subStrFromStartByCount(templeMember.getAncestral_member_birthday(), 4)
                + "年-" + StrUtil.subStrFromStartByCount(templeMember.getAncestral_member_dday(), 4)+"年");
        // StrUtil.getEmptyStr wraps the description, while name and sex are set as they come from
        // the entity.
        holder.desc.setText(StrUtil.getEmptyStr(templeMember.getAncestral_member_desc()));
        // The shown index is 1-based: position 0 shows 1 and position 4 shows 5.
        holder.index.setText(String.valueOf(position+1));


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView set;
        private TextView name;
        private TextView sex;
        private TextView birthday_dday;
        private TextView desc;
        private TextView index;

        /**
         * Fixed at construction from the adapter's listener at that moment. A later call to
         * setMyRecyclerViewItemClickL does not reach holders that already exist.
         */
        MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View view, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(view);
            this.set =(TextView) view.findViewById(R.id.set);
            this.name =(TextView) view.findViewById(R.id.name);
            this.sex =(TextView) view.findViewById(R.id.sex);
            this.birthday_dday =(TextView) view.findViewById(R.id.birthday_dday);
            this.desc =(TextView) view.findViewById(R.id.desc);
            this.index =(TextView) view.findViewById(R.id.index);

            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;

            view.setOnClickListener(this);
            // The set label shares this handler with the row. The listener gets the tapped view
            // and can tell the label and the row apart by its id.
            set.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(v, this.getAdapterPosition());
            }
        }
    }
}
