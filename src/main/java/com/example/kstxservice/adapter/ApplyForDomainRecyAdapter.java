/*
 * Lists DomainEntity entries as a full address with a registration status and a status colour,
 * plus a register button for unregistered domains only. The row-click listener is copied into each
 * ViewHolder when it is created, so setMyRecyclerViewItemClickL must run before rows are first
 * made. The register listener is read from the adapter at click time. Both listeners report the
 * current adapter position and the entity there.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kstxservice.entity.DomainEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class ApplyForDomainRecyAdapter extends RecyclerView.Adapter<ApplyForDomainRecyAdapter.ViewHolder> {


    private List<DomainEntity> list;
    private Context context;
    private RecyclerViewItemClickL myRecyclerViewItemClickL;
    private RecyclerViewItemClickL registerViewItemClickL;

    public void setMyRecyclerViewItemClickL(RecyclerViewItemClickL l) {
        myRecyclerViewItemClickL = l;
    }

    public void setRegisterViewItemClickL(RecyclerViewItemClickL registerViewItemClickL) {
        this.registerViewItemClickL = registerViewItemClickL;
    }

    public ApplyForDomainRecyAdapter(Context context, List<DomainEntity> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_apply_for_domain_recycler_list, parent, false);
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        DomainEntity info = list.get(position);
        holder.title.setText("http://" + info.getDomain_name() + context.getString(R.string.second_domain));
        // Defaults are reset before the switch because holders are recycled: the register button
        // is hidden and the text turns grey. As a result only type 0 shows the button and only
        // type 1 turns the text black.
        holder.register.setVisibility(View.GONE);
        holder.status.setTextColor(0xff999999);

        // The type passes through StrUtil.getZeroInt. Values 0 to 5 each get a status label:
        // unregistered, registered, under review, awaiting review, rejected and expired.
        switch (StrUtil.getZeroInt(info.getType())){
            case 0:
                holder.status.setText("未注册");
                holder.register.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.status.setText("已注册");
                holder.status.setTextColor(0xff000000);
                break;
            case 2:
                holder.status.setText("审核中");
                break;
            case 3:
                holder.status.setText("等待审核");
                break;
            case 4:
                holder.status.setText("审核未通过");
                break;
            case 5:
                holder.status.setText("失效");
                break;
        }

        // A new listener is attached on every bind. It looks up the holder's position at click
        // time, so it stays correct after rows move, and it skips NO_POSITION, on which list.get
        // would throw.
        holder.register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (registerViewItemClickL != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    registerViewItemClickL.onItemClick(holder.register, holder.getAdapterPosition(), list.get(holder.getAdapterPosition()));
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;
        private TextView register;
        private TextView status;

        private RecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, RecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            register = itemView.findViewById(R.id.register);
            status = itemView.findViewById(R.id.status);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // Passes the entity at the clicked position, or null when the list reference is
                // null.
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition(), list == null ? null : list.get(getAdapterPosition()));
            }
        }
    }


}
