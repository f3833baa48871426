/*
 * Lists shipping addresses, showing the name, the phone, the base and detail address joined
 * together, and a selected or unselected marker for the default address. Every holder sends its
 * clicks through one onClick that dispatches on the clicked view's id. The default icon and the
 * default text share one listener, edit and delete each have their own, and any other tap on the
 * row goes to the item listener. Listeners are read from the adapter at click time, so they may be
 * set before or after rows exist. Binding also records the position of the last bound default row
 * in defaultPosition.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.ShippingAddresEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

@SuppressWarnings("unused")
public class ShippingAddressAdapter extends RecyclerView.Adapter<ShippingAddressAdapter.ViewHolder> {

    private Context context;

    private List<ShippingAddresEntity> list;

    /**
     * Stays -1 until a row whose entity is default has been bound. It is updated only during
     * binding, so rows that have never been shown do not affect it.
     */
    private int defaultPosition = -1;

    private RecyclerViewItemClickL itemClickL;
    private RecyclerViewItemClickL setDefaultClickL;
    private RecyclerViewItemClickL editCliclkL;
    private RecyclerViewItemClickL deleteClickL;

    public ShippingAddressAdapter(Context context, List<ShippingAddresEntity> list){
        this.context = context;
        this.list = list;
    }

    public void setSetDefaultClickL(RecyclerViewItemClickL setDefaultClickL) {
        this.setDefaultClickL = setDefaultClickL;
    }

    public void setEditCliclkL(RecyclerViewItemClickL editCliclkL) {
        this.editCliclkL = editCliclkL;
    }

    public void setDeleteClickL(RecyclerViewItemClickL deleteClickL) {
        this.deleteClickL = deleteClickL;
    }

    public void setItemClickL(RecyclerViewItemClickL itemClickL){
        this.itemClickL = itemClickL;
    }

    /**
     * Returns the last bound row whose getIsDefault was true. For example, binding positions 0 to
     * 3 where only 2 is default gives 2. Binding a non-default row later does not clear it.
     */
    public int getDefaultPosition() {
        return defaultPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shipping_address_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShippingAddresEntity entity = list.get(position);
        holder.name.setText(StrUtil.getUnknownStr(entity.getUser_name()));
        holder.phone.setText(StrUtil.getUnknownStr(entity.getPhone()));
        // The two parts are concatenated with no separator, so any spacing has to come from the
        // stored strings.
        holder.address.setText(StrUtil.getUnknownStr(entity.getBase_addr()) + StrUtil.getUnknownStr(entity.getDetail_addr()));
        // Both branches set a background because a recycled holder keeps the previous row's
        // drawable.
        if (entity.getIsDefault()){
            defaultPosition = position;
            holder.set_default_iv.setBackgroundResource(R.drawable.address_selected_60);
        } else holder.set_default_iv.setBackgroundResource(R.drawable.address_unselected_60);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView set_default_iv;
        private TextView set_default_tv;
        private TextView name;
        private TextView phone;
        private TextView address;
        private TextView edit;
        private TextView delete;

        public ViewHolder(View view) {
            super(view);
            set_default_iv = view.findViewById(R.id.set_default_iv);
            name = view.findViewById(R.id.name);
            phone = view.findViewById(R.id.phone);
            address = view.findViewById(R.id.address);
            set_default_tv = view.findViewById(R.id.set_default_tv);
            edit = view.findViewById(R.id.edit);
            delete = view.findViewById(R.id.delete);

            // The holder is the listener for all five views, so onClick has to tell them apart by
            // view id.
            set_default_iv.setOnClickListener(this);
            set_default_tv.setOnClickListener(this);
            edit.setOnClickListener(this);
            delete.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Returns early for rows being removed or not yet laid out, so none of the list.get
            // calls below run with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            switch (v.getId()){
                // The icon and the label fall through to the same case, so tapping either one
                // triggers the set-default listener.
                case R.id.set_default_iv:
                case R.id.set_default_tv:
                    if (setDefaultClickL != null)
                        setDefaultClickL.onItemClick(v, getAdapterPosition(),list.get(getAdapterPosition()));
                    break;
                case R.id.edit:
                    if (editCliclkL != null)
                        editCliclkL.onItemClick(v, getAdapterPosition(),list.get(getAdapterPosition()));
                    break;
                case R.id.delete:
                    if (deleteClickL != null)
                        deleteClickL.onItemClick(v, getAdapterPosition(),list.get(getAdapterPosition()));
                    break;
                // Reached by taps on the row's own view, meaning any area not covered by the four
                // child views registered above.
                default:
                    if (itemClickL != null)
                        itemClickL.onItemClick(v, getAdapterPosition(),list.get(getAdapterPosition()));
                    break;
            }
        }

    }

}
