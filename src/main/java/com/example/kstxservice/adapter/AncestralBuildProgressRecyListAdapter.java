/*
 * Shows the construction stages of an ancestral hall as rows with a cover image, a title, a
 * progress bar and a count. Stages before the current one, the current one and later ones are each
 * shown differently. The stage list and the hall entity arrive through the constructor, while the
 * current-progress object arrives through its setter. That object must be set before the first
 * bind, because onBindViewHolder reads it without a null check. The hall's auth flag gates
 * everything: until it is true, every stage shows as locked at zero. Rows have no click handling.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.AncestralBuildCurrentProgressEnity;
import com.example.kstxservice.entity.AncestralBuildProgressStandardEntity;
import com.example.kstxservice.entity.AncestralHallEntity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.MyProgress;

import java.util.List;

public class AncestralBuildProgressRecyListAdapter extends RecyclerView.Adapter<AncestralBuildProgressRecyListAdapter.ViewHolder> {

  private Context context;
  private List<AncestralBuildProgressStandardEntity> list;

  /**
   * Shared by all rows. It supplies the index of the stage in progress, the amount reached in it,
   * and the per-stage total that every bar uses as its maximum.
   */
  private AncestralBuildCurrentProgressEnity buildCurrentProgressEnity;

  private AncestralHallEntity ancestralHallEntity;

  public AncestralBuildProgressRecyListAdapter(Context context, List<AncestralBuildProgressStandardEntity> list,AncestralHallEntity ancestralHallEntity) {
    this.context = context;
    this.list = list;
    this.ancestralHallEntity = ancestralHallEntity;
  }

    public void setBuildCurrentProgressEnity(AncestralBuildCurrentProgressEnity buildCurrentProgressEnity) {
        this.buildCurrentProgressEnity = buildCurrentProgressEnity;
    }


  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {



    /*****   进度图片  ****/
    private ImageView progress_img;

      private MyProgress progress;


    /****  进度名称  ****/
    private TextView progress_name;
      private TextView progress_num;

    /****  未解锁遮罩  ****/
      private ConstraintLayout lock_cl;

      private View space;


    public ViewHolder(View view) {
      super(view);

        progress_img = view.findViewById(R.id.progress_img);
        progress = view.findViewById(R.id.progress);
        progress_name = view.findViewById(R.id.progress_name);
        progress_num = view.findViewById(R.id.progress_num);
        lock_cl = view.findViewById(R.id.lock_cl);
        space = view.findViewById(R.id.space);

    }

    /**
     * Empty, and the row view never gets this listener, so taps on a row do nothing.
     */
    @Override
    public void onClick(View v) {
    }
  }

  @Override
  public AncestralBuildProgressRecyListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ancestral_build_progress_recylist_item, parent, false);
    return new AncestralBuildProgressRecyListAdapter.ViewHolder(view);
  }

  public AncestralBuildProgressStandardEntity getItem(int posi){
    return list.get(posi);
  }

  @Override
  public void onBindViewHolder(AncestralBuildProgressRecyListAdapter.ViewHolder holder, final int position) {

    AncestralBuildProgressStandardEntity entity = list.get(position);

    // Both amounts are turned into display strings by rvZeroAndDotDouble for use in the count
    // label.
    String CurrentProgressNumStr = StrUtil.rvZeroAndDotDouble(buildCurrentProgressEnity.getCurrentProgressNum());
    String EveryProgressNumStr = StrUtil.rvZeroAndDotDouble(buildCurrentProgressEnity.getEveryProgressNum());

    // Every stage shares the same maximum. The cast to int drops any fraction.
    holder.progress.setMax((int)buildCurrentProgressEnity.getEveryProgressNum());

    if(ancestralHallEntity.getIsAuthPass()){


        /**  已完成的进度  **/
        if(position<buildCurrentProgressEnity.getCurrentProgressPosi()){

            // Stages before the current index are complete: unlocked, with the bar filled to the
            // maximum. Example: with current index 2, rows 0 and 1 take this branch, row 2 takes
            // the next one, and rows 3 and up are locked.
            holder.lock_cl.setVisibility(View.GONE);
            holder.progress_num.setText("目标已完成");
            holder.progress.setTextProgress((int)buildCurrentProgressEnity.getEveryProgressNum());

        }else if(position==buildCurrentProgressEnity.getCurrentProgressPosi()){

            /**  正在进行此任务  **/
            holder.lock_cl.setVisibility(View.GONE);
            // The current stage shows its count as current/total, for example 30/100, and fills
            // the bar to the current amount.
            holder.progress_num.setText(CurrentProgressNumStr+"/"+EveryProgressNumStr);
            holder.progress.setTextProgress((int)buildCurrentProgressEnity.getCurrentProgressNum());

        }else{
            /**  待往后达到  **/
            holder.lock_cl.setVisibility(View.VISIBLE);
            // Later stages stay locked, with an empty bar and a zero count.
            holder.progress_num.setText("0/"+EveryProgressNumStr);
            holder.progress.setTextProgress(0);
        }


    }else{


        /**  未完成身份认证  **/
        holder.lock_cl.setVisibility(View.VISIBLE);
        // Until auth passes, every row is locked at zero whatever the current index is.
        holder.progress_num.setText("0/"+EveryProgressNumStr);
        holder.progress.setTextProgress(0);
    }



    holder.progress_name.setText(entity.getAncestral_standard_progress_title());



      // The cover loads with all four corners rounded at 4.0f, using a placeholder drawable.
      GlideUtil.setUrlWithGlideRound(holder.progress_img, context,  MyApplication.getInstance().getQiNiuDamainStr()+entity.getComplete_cover_path(), R.drawable.schedule_backdround_one_936_480, true, true, true, true, 4.0f);



      // The cast requires the space view's parent to be a RelativeLayout; any other parent type
      // makes this line throw ClassCastException.
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.space.getLayoutParams(); //取间隔控件当前的布局参数
      // The height is set on every bind because a holder recycled from the last row would
      // otherwise keep the 15dp height.
      layoutParams.height = position==list.size()-1?ScreenUtil.dp2px(15f,context):ScreenUtil.dp2px(8f,context);// 最后一项间隔15dp,其余8dp

      holder.space.setLayoutParams(layoutParams); //使设置好的布局参数应用到间隔控件


  }

  @Override
  public int getItemCount() {
    return list.size();
  }


}
