/*
 * Binds SponsorEntity records to rows with a circular logo and a name, and forwards row taps to an
 * optional callback. onCreateViewHolder passes each holder the callback held at that moment, so
 * the callback should be set before the list is first shown. onBindViewHolder builds the logo URL
 * from the application's domain string followed by the entity's logo path.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.SponsorEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class ActivitySponsorRecyclerListAdater extends RecyclerView.Adapter<ActivitySponsorRecyclerListAdater.ViewHolder> {

  private Context context;
  private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
  private List<SponsorEntity> list;

  public ActivitySponsorRecyclerListAdater(Context context, List<SponsorEntity> list) {
    this.context = context;
    this.list = list;
  }


  /**
   * Affects only holders created after this call, because each holder keeps its own copy of the
   * callback.
   */
  public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
    this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
  }

  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /*****   标志  ****/
    private ImageView img;

    /****  标题  ****/
    private TextView title;


    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;


    public ViewHolder(View view, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
      super(view);
      img = view.findViewById(R.id.img);
      title = view.findViewById(R.id.title);

      this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;

      view.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
      // With no callback set, taps are ignored. Otherwise the tapped row view and its position are
      // passed on.
      if (myRecyclerViewItemClickL != null) {
        myRecyclerViewItemClickL.onItemClick(v, getPosition());
      }
    }
  }

  @Override
  public ActivitySponsorRecyclerListAdater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_sponsor_list_recycler_content, parent, false);
    return new ActivitySponsorRecyclerListAdater.ViewHolder(view,myRecyclerViewItemClickL);
  }

  @Override
  public void onBindViewHolder(ActivitySponsorRecyclerListAdater.ViewHolder holder, int position) {


    SponsorEntity entity = list.get(position);

    // setImgCircle receives the composed URL together with a placeholder drawable.
    GlideUtil.setImgCircle(holder.img,context, MyApplication.getInstance().getQiNiuDamainStr()+entity.getSponsor_logo(), R.drawable.loadimg_false_180);


    holder.title.setText(StrUtil.getEmptyStrByNoEnter(entity.getSponsor_name()));



  }

  @Override
  public int getItemCount() {
    return list.size();
  }


}
