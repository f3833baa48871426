/*
 * ListView adapter that renders PhotosHistorieseEntity entries: a cover image, title, creation
 * time, description, author, comment count, view count, and an edit/share/delete bar that is shown
 * only when isPublic is false. getView reuses convertView through a ViewHolder stored as the
 * view's tag. It rebinds every field on each call and attaches new button listeners that pass the
 * current entity and position to the optional PhotoCallBackI. Empty text fields fall back to empty
 * strings, to "0", or to the title, through StrUtil helpers.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.interfaces.PhotoCallBackI;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyPhotoHiestoryListAdapter extends BaseAdapter {
    
    private List<PhotosHistorieseEntity> list;
    private ImageLoader imgloader = ImageLoader.getInstance();
    private Context context;
    private PhotoCallBackI photoCallBackI;
    /**
     * Set once in the constructor; true hides the action bar on every row.
     */
    private boolean isPublic=false;
    public MyPhotoHiestoryListAdapter(Context context, List<PhotosHistorieseEntity> list,boolean isPublic){
        this.context = context;
        this.list=list;
        this.isPublic=isPublic;
    }

    public void setPhotoCallBackI(PhotoCallBackI photoCallBackI) {
        this.photoCallBackI = photoCallBackI;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A layout is inflated only when no recycled view is supplied. The holder is stored as the
        // view's tag, so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null root, the root element's layout_* attributes have no parent to apply to,
            // so the ListView supplies its own layout params.
            convertView = View.inflate(context, R.layout.my_photo_history_list_item, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.myphotohistory_list_item_img);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.myphotohistory_list_title_item_txt);
            holder.tvCreateTime = (TextView) convertView.findViewById(R.id.time);
            holder.desc = (TextView) convertView.findViewById(R.id.desc);
            holder.comments_num = (TextView) convertView.findViewById(R.id.comments_num);
            holder.skim_num = (TextView) convertView.findViewById(R.id.skim_num);
            holder.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
            holder.edit_bt = (Button) convertView.findViewById(R.id.edit_bt);
            holder.share_bt = (Button) convertView.findViewById(R.id.share_bt);
            holder.delete_bt = (Button) convertView.findViewById(R.id.delete_bt);
            holder.edit_share_rl = (RelativeLayout) convertView.findViewById(R.id.edit_share_rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PhotosHistorieseEntity entity=list.get(position);
        holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The thumbnail path is preferred and the full upload path is the fallback. For example,
        // an empty thumb path with upload path "a.jpg" gives prefix + "a.jpg".
        String postUrl=MyApplication.getInstance().getQiNiuDamainStr()+(StrUtil.isEmpty(entity.getUpload_thumb_path())?entity.getUpload_file_path():entity.getUpload_thumb_path());
        GlideUtil.setImg(holder.iv, context, postUrl, R.drawable.public_more_photo);
        holder.tvTitle.setText(StrUtil.getEmptyStr(entity.getGalary_title()));
        holder.tvCreateTime.setText(StrUtil.getEmptyStr(entity.getCreated_at()));
        holder.desc.setText(StrUtil.isEmpty(entity.getGalary_desc())?StrUtil.getNullStr(entity.getGalary_title()):(entity.getGalary_desc()));//描述为空 就用标题
        // A count that StrUtil.isEmpty treats as empty is shown as "0", so such a row reads "评论 0
        // ".
        String commentsNum= StrUtil.isEmpty(entity.getNum())?"0":entity.getNum();
        String skimNum= StrUtil.isEmpty(entity.getSkim_num())?"0":entity.getSkim_num();
        holder.nick_name.setText("作者:"+StrUtil.getEmptyStr(entity.getNickname()));
        holder.comments_num.setText("评论 "+commentsNum +" ");
        holder.skim_num.setText("浏览 "+skimNum+" ");
        // Both branches set visibility because a recycled view may still carry the other state
        // from its previous item.
        if(!isPublic) {
            holder.edit_share_rl.setVisibility(View.VISIBLE);
        }else {
            holder.edit_share_rl.setVisibility(View.GONE);
        }
        // Listeners are replaced on every bind, so a recycled row's buttons report the entity and
        // position of the item it shows now, not the one it first showed.
        holder.edit_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(photoCallBackI!=null){
                    photoCallBackI.onEdit(entity,position);
                }
            }
        });
        holder.share_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(photoCallBackI!=null){
                    photoCallBackI.onShare(entity,position);
                }
            }
        });
        holder.delete_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(photoCallBackI!=null){
                    photoCallBackI.onDelete(entity,position);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches one inflated row's child views so getView can rebind them without lookups.
     */
    class ViewHolder {
        private ImageView iv;
        private TextView tvTitle, tvCreateTime,desc,comments_num,skim_num,nick_name;
        private Button edit_bt,share_bt,delete_bt;
        private RelativeLayout edit_share_rl;
    }
}
