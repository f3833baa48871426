/*
 * Lists TempleMember candidates for selection, each shown with a circular avatar, the name with a
 * sex label, and birth and death dates. Both the whole row and its choose button send clicks to
 * one listener along with the adapter position. That listener is handed to each holder when the
 * holder is created, so it must be set before the list first lays out its rows.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.TempleMember;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class AncestralHallSelectFamilyMemberListAdapter extends RecyclerView.Adapter<AncestralHallSelectFamilyMemberListAdapter.ViewHolder> {
    private Context context;
    private List<TempleMember> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public AncestralHallSelectFamilyMemberListAdapter(Context context, List<TempleMember> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ancestralhall_select_family_member_item, parent, false);
        // The listener is copied into the holder here, so calling setMyRecyclerViewItemClickL
        // later does not reach holders that already exist.
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        TempleMember entity = list.get(holder.getAdapterPosition());

        // The avatar URL is the application's image domain prefix followed by the member's image
        // path, with user_img as the placeholder.
        GlideUtil.setImgCircle(holder.user_img, context, MyApplication.getInstance().getQiNiuDamainStr() + entity.getUser_img(), R.drawable.user_img);
        holder.name.setText(entity.getAncestral_member_name() + "（" + entity.getSexName() + "）");
        // Each date goes through StrUtil.getEmptyStr before the two are joined with a dash.
        holder.birthday_dday.setText(StrUtil.getEmptyStr(entity.getAncestral_member_birthday()) + "—" + StrUtil.getEmptyStr(entity.getAncestral_member_dday()));
    }


    @Override
    public int getItemCount() {
        return this.list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView choose;
        private ImageView user_img;
        private TextView name, birthday_dday;

        MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View view, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(view);
            this.choose = (TextView) view.findViewById(R.id.choose);
            this.user_img = (ImageView) view.findViewById(R.id.user_img);
            this.name = (TextView) view.findViewById(R.id.name);
            this.birthday_dday = (TextView) view.findViewById(R.id.birthday_dday);

            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            view.setOnClickListener(this);
            // The row and the choose button share this handler; the view passed on lets the
            // listener tell which one was tapped.
            this.choose.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // The position may be RecyclerView.NO_POSITION if the holder is detached, since it
                // is passed on without a check.
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition());
            }
        }

    }


}
