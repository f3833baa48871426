/*
 * Lists sponsors, each row showing a check icon, a name, a description and edit and delete
 * buttons. The check icon and the edit and delete buttons each call their own adapter-level
 * listener, read at click time, passing the button and the adapter position. A tap elsewhere on
 * the row goes to the item listener, which is copied into the holder when it is created and so
 * should be set before rows exist. The check icon reflects the entity's selection flag; toggling
 * the flag and refreshing the row is left to the caller.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.SponsorEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

@SuppressWarnings("unused")
public class SponsorRecyclerListAdater extends RecyclerView.Adapter<SponsorRecyclerListAdater.ViewHolder> {

    private Context context;

    private List<SponsorEntity> list;

    /**
     * Passed into holders when they are created. The other three listeners are instead read from
     * the adapter on each click.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    private MyRecyclerViewItemClickL editViewItemClickL;
    private MyRecyclerViewItemClickL deleteViewItemClickL;
    private MyRecyclerViewItemClickL checkViewItemClickL;

    public SponsorRecyclerListAdater(Context context, List<SponsorEntity> list){
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL){
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setEditViewItemClickL(MyRecyclerViewItemClickL editViewItemClickL){
        this.editViewItemClickL = editViewItemClickL;
    }

    public void setDeleteViewItemClickL(MyRecyclerViewItemClickL deleteViewItemClickL){
        this.deleteViewItemClickL = deleteViewItemClickL;
    }

    public void setCheckViewItemClickL(MyRecyclerViewItemClickL checkViewItemClickL) {
        this.checkViewItemClickL = checkViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View   view =  LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sponsor_content_recycler_list, parent, false);
        return new ViewHolder(view,myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SponsorEntity entity = list.get(position);
        // Both drawables are set explicitly so a recycled holder does not keep another row's check
        // state.
        if(entity.isSelect()) {
            holder. check.setImageResource(R.drawable.delete_photo_check_h);
        } else holder. check.setImageResource(R.drawable.delete_photo_check_n);
        // The name and the description both pass through the same StrUtil helper before display.
        holder.name.setText(StrUtil.getEmptyStrByNoEnter(entity.getSponsor_name()));
        holder.desc.setText(StrUtil.getEmptyStrByNoEnter(entity.getSponsor_desc()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView check;
        private TextView name;
        private TextView desc;
        private Button edit;
        private Button delete;

        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View view, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(view);

            check = view.findViewById(R.id.check);
            edit = view.findViewById(R.id.edit);
            delete = view.findViewById(R.id.delete);
            name = view.findViewById(R.id.name);
            desc = view.findViewById(R.id.desc);

            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            view.setOnClickListener(this);
            // Reports the check icon as the clicked view. The position comes from
            // getAdapterPosition at click time, so it follows data changes that have already been
            // laid out.
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkViewItemClickL != null)checkViewItemClickL.onItemClick(check,getAdapterPosition());
                }
            });
            // Reads editViewItemClickL from the adapter on each click, so setting it after the
            // rows exist still takes effect.
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editViewItemClickL != null)editViewItemClickL.onItemClick(edit,getAdapterPosition());
                }
            });
            // Like the edit button, the delete listener is looked up from the adapter when the
            // button is clicked, not when the holder is created.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteViewItemClickL != null)deleteViewItemClickL.onItemClick(delete,getAdapterPosition());
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Uses the holder's own copy of the item listener together with getPosition, not the
            // adapter's current field.
            if (myRecyclerViewItemClickL != null)myRecyclerViewItemClickL.onItemClick(v,getPosition());//点击Item
        }

    }
}
