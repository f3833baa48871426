/*
 * Lists chosen addresses as rows that combine province, city and county names, each with a delete
 * icon, and reports taps through two optional callbacks. Row taps go to the callback captured when
 * each holder is created. Icon taps read the delete callback from the adapter at tap time and pass
 * the icon and the row's adapter position. The adapter itself never removes entries, so whoever
 * handles the delete callback has to change the list and notify the adapter.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.AddressCodeEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class AddAddressRecyclerListAdater extends RecyclerView.Adapter<AddAddressRecyclerListAdater.ViewHolder> {

  private Context context;
  /**
   * The row callback is copied into holders when they are created, while the delete callback is
   * read live on each icon tap.
   */
  private MyRecyclerViewItemClickL myRecyclerViewItemClickL,deleteViewItemClickL;
  private List<AddressCodeEntity> list;


  public AddAddressRecyclerListAdater(Context context, List<AddressCodeEntity> list) {
    this.context = context;
    this.list = list;
  }


  public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
    this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
  }

  public void setDeleteViewItemClickL(MyRecyclerViewItemClickL deleteViewItemClickL) {
    this.deleteViewItemClickL = deleteViewItemClickL;
  }

  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /*****   删除按钮  ****/
    private ImageView img;

    /****  地址  ****/
    private TextView title;


    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;


    public ViewHolder(View view, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
      super(view);
      img = view.findViewById(R.id.img);
      title = view.findViewById(R.id.title);

      this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;

      view.setOnClickListener(this);

      img.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if(deleteViewItemClickL!=null){
            // getAdapterPosition accounts for pending list changes, so after a deletion the next
            // tap reports the updated index. While an item is being removed it can be NO_POSITION
            // (-1), and the callback receives that value unchanged.
            deleteViewItemClickL.onItemClick(img,getAdapterPosition());
          }
        }
      });


    }

    @Override
    public void onClick(View v) {
      if (myRecyclerViewItemClickL != null) {
        myRecyclerViewItemClickL.onItemClick(v, getPosition());
      }
    }
  }

  @Override
  public AddAddressRecyclerListAdater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_address_list_recycler_content, parent, false);
    return new AddAddressRecyclerListAdater.ViewHolder(view,myRecyclerViewItemClickL);
  }

  @Override
  public void onBindViewHolder(AddAddressRecyclerListAdater.ViewHolder holder, int position) {


    AddressCodeEntity entity = list.get(position);

    // The delete icon comes from a local drawable and is set on every bind, not taken from the
    // entity.
    GlideUtil.setResourceWithGlide(holder.img, context, R.drawable.delete_42);
    // The three names are joined with no separator. Example: province A, city B and county C
    // display as "ABC".
    holder.title.setText(entity.getProvince_name()+entity.getCity_name()+entity.getCounty_name());



  }

  @Override
  public int getItemCount() {
    return list.size();
  }


}
