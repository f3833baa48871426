/*
 * Binds HistoryMuseumPanelsContentEntity items into RecyclerView cells, with an optional header
 * and footer view placed around them. Each data cell shows a cover and a type label chosen by the
 * entity's type enum, or, for isAdd entities, a centered grey prompt to add content of that type.
 * Setting a header or footer notifies an insertion and shifts the position-to-index mapping that
 * both binding and clicks use. Cell clicks go to the RecyclerViewItemClickL from setNowItemClickL,
 * together with the list index and the entity.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoryMuseumPanelsContentEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * Optional header and footer wrap the panel list. Data rows are read at adapter position minus
 * one when a header holds position 0, and at the adapter position otherwise.
 */
public class MyHistoryMuseumPanelsAdapter extends RecyclerView.Adapter<MyHistoryMuseumPanelsAdapter.ViewHolder> {

    //HeaderView和FooterView的两个type值
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FOOTER = 1;
    /**
     * Used for data cells; when neither a header nor a footer is set, every position gets this
     * type.
     */
    public static final int TYPE_NORMAL = 2;

    private List<HistoryMuseumPanelsContentEntity> list;
    private Context context;
    private RecyclerViewItemClickL nowItemClickL;

    public MyHistoryMuseumPanelsAdapter(Context context, List<HistoryMuseumPanelsContentEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setNowItemClickL(RecyclerViewItemClickL nowItemClickL) {
        this.nowItemClickL = nowItemClickL;
    }

    private View mHeaderView;

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Notifies an insertion at 0 so that the existing data cells shift down one position.
        notifyItemInserted(0);
    }

    private View mFooterView;

    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // getItemCount already counts the new footer at this point, so count minus one is the
        // footer's position.
        notifyItemInserted(getItemCount() -1);
    }

    /**
     * Once either view is set, the type follows from position alone. With only a header and three
     * items the count is 4, so position 3 still reports TYPE_FOOTER; onCreateViewHolder then
     * inflates a normal cell for it and onBindViewHolder binds list item 2 there. Likewise, with
     * only a footer, position 0 reports TYPE_HEADER but is bound as list item 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        if (position == getItemCount() - 1) {
            //最后一个,应该加载Footer
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type alone does not select the header or footer; the matching view must also be
        // set, otherwise a normal cell is inflated.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(mHeaderView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new ViewHolder(mFooterView);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_history_museum_panels_recycler_list,
                parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // With an empty list nothing is bound; the only positions left are the header and footer,
        // which need no binding.
        if (list.size() == 0) {
            return;
        }
        // Header and footer holders skip this block, so their null content, img, title and type
        // fields are never touched.
        if (getItemViewType(position) == TYPE_NORMAL || (mFooterView == null && getItemViewType(position) == TYPE_FOOTER)
                || (mHeaderView == null && getItemViewType(position) == TYPE_HEADER)) {
            HistoryMuseumPanelsContentEntity entity = list.get(mHeaderView == null ? position : position - 1);

            // Visibility, gravity and colour are reset on every bind because holders are recycled
            // between add and normal entities; add cells get their prompt text from the switch
            // below.
            if(entity.isAdd()){
                holder.img.setVisibility(View.GONE);
                holder.type.setVisibility(View.GONE);
                holder.title.setGravity(Gravity.CENTER);
                holder.title.setTextColor(0xff999999);
            }else{
                holder.img.setVisibility(View.VISIBLE);
                holder.type.setVisibility(View.VISIBLE);
                holder.title.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                holder.title.setText(StrUtil.getEmptyStr(entity.getTitle()));
                holder.title.setTextColor(0xff000000);
            }
            // STORY and VIDEO load cover_photo as given, PHOTO prefixes the QiNiu domain, and
            // AUDIO shows a fixed drawable. NONE hides only the type label and shows the default
            // drawable, so the image keeps the visibility set above.
            switch (entity.getTypeEnum()) {
                case STORY://记事
                    if(entity.isAdd()){
                        holder.title.setText("+添加记事");
                    }else{
                        holder.type.setText("记事");
                        GlideUtil.setImg(holder.img, context, entity.getCover_photo(), R.drawable.logo_default_240);
                    }
                    break;
                case PHOTO://相册
                    if(entity.isAdd()){
                        holder.title.setText("+添加相册");
                    }else{
                        holder.type.setText("相册");
                        GlideUtil.setImg(holder.img, context, MyApplication.getInstance().getQiNiuDamainStr() + entity.getCover_photo(), R.drawable.logo_default_240);
                    }
                    break;
                case VIDEO://视频
                    if(entity.isAdd()){
                        holder.title.setText("+添加视频");
                    }else{
                        holder.type.setText("视频");
                        GlideUtil.setImg(holder.img, context, entity.getCover_photo(), R.drawable.logo_default_240);
                    }
                    break;
                case AUDIO://音频
                    if(entity.isAdd()){
                        holder.title.setText("+添加音频");
                    }else{
                        holder.type.setText("音频");
                        GlideUtil.setResourceWithGlide(holder.img,context,R.drawable.history_panels_child_audio_183);
                    }
                    break;
                case NONE:
                    holder.type.setVisibility(View.GONE);
                    GlideUtil.setResourceWithGlide(holder.img, context, R.drawable.logo_default_240);
                    holder.title.setText("无法编辑");
                    break;
            }

            // A new listener replaces the old one on every bind, and the NO_POSITION check skips
            // clicks once the holder has no adapter position.
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (nowItemClickL != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The index is read at click time rather than taken from the bound
                        // position, so it follows moves. The offset skips the header when one is set.
                        int index = holder.getAdapterPosition() - (mHeaderView == null ? 0 : 1);
                        nowItemClickL.onItemClick(holder.content, index, list.get(index));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // List size plus one each for the header and the footer; for example, five items with both
        // set give 7.
        int count = list.size();
        if (mHeaderView != null) {
            count++;
        }
        if (mFooterView != null) {
            count++;
        }
        return count;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout content;
        //图片
        private ImageView img;
        //标题
        private TextView title;
        //内容类型
        private TextView type;

        public ViewHolder(View v) {
            super(v);
            // Compared by identity with the views set at construction time; header and footer
            // holders skip the lookups, which leaves their fields null.
            if (v != mHeaderView && v != mFooterView) {
                content = (ConstraintLayout) v.findViewById(R.id.content);
                img = (ImageView) v.findViewById(R.id.img);
                title = (TextView) v.findViewById(R.id.title);
                type = (TextView) v.findViewById(R.id.type);
            }

        }
    }

}
