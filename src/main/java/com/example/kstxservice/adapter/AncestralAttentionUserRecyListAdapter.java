/*
 * Shows users as rows of a circular avatar, a nickname and a description. getItem gives callers
 * the entity behind a position reported by a click. A row tap is forwarded, together with the
 * row's layout position, to the callback captured when the holder was created. Both the bind and
 * the click use the holder's layout position, so the displayed entity and the reported position
 * come from the same index.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class AncestralAttentionUserRecyListAdapter extends RecyclerView.Adapter<AncestralAttentionUserRecyListAdapter.ViewHolder> {

  private Context context;
  private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
  private List<UserEntity> list;

  public AncestralAttentionUserRecyListAdapter(Context context, List<UserEntity> list) {
    this.context = context;
    this.list = list;
  }


  public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
    this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
  }

  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {



    /*****   头像  ****/
    private ImageView img;

    /****  用户名字  ****/
    private TextView name;

    /****  用户说明  ****/
    private TextView desc;

    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;


    public ViewHolder(View view, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
      super(view);
      img = view.findViewById(R.id.img);
      name = view.findViewById(R.id.name);
      desc = view.findViewById(R.id.desc);
      this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;

      view.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
      if (myRecyclerViewItemClickL != null) {
        // The callback always receives the avatar ImageView, not the tapped row, even when the tap
        // lands elsewhere on the row.
        myRecyclerViewItemClickL.onItemClick(img, getLayoutPosition());
      }
    }
  }

  @Override
  public AncestralAttentionUserRecyListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attention_member_recylist_item, parent, false);
    return new AncestralAttentionUserRecyListAdapter.ViewHolder(view,myRecyclerViewItemClickL);
  }

  /**
   * There is no bounds check, so an index outside the list throws IndexOutOfBoundsException from
   * List.get.
   */
  public UserEntity getItem(int posi){
    return list.get(posi);
  }

  @Override
  public void onBindViewHolder(AncestralAttentionUserRecyListAdapter.ViewHolder holder, int position) {

    // Replaces the position parameter with the holder's layout position, and the entity is then
    // fetched at that index.
    position = holder.getLayoutPosition();
    UserEntity entity = list.get(position);

    GlideUtil.setImgCircle(holder.img,context, MyApplication.getInstance().getQiNiuDamainStr()+entity.getUser_img(), R.drawable.user_img);

    holder.name.setText(StrUtil.getUnknownStr(entity.getNickname()));
    holder.desc.setText(StrUtil.getUnknownStr(entity.getSys_desc()));

  }

  @Override
  public int getItemCount() {
    return list.size();
  }


}
