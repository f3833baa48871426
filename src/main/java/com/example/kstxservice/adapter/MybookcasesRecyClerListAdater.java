/*
 * Shows ebook cases as rows of a cover image and a title. Each cover URL is built by prefixing the
 * application-wide domain string from `MyApplication` to the entity's upload path. The image is
 * then loaded through `GlideUtil` with a square placeholder. Row clicks go to the listener each
 * holder captured when it was created, so `setMyRecyclerViewItemClickL` must run before the first
 * rows are created.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.EbookcasesEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class MybookcasesRecyClerListAdater extends RecyclerView.Adapter<MybookcasesRecyClerListAdater.ViewHolder> {

    private Context context;
    private List<EbookcasesEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    private int itemHeight;

    public int getItemHeight() {
        return itemHeight;
    }

    public MybookcasesRecyClerListAdater(Context context, List<EbookcasesEntity> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only holders created after this call receive the listener, because `onCreateViewHolder`
     * hands the current value to each new holder.
     */
    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mybookcases_recycler_list, parent, false);
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        EbookcasesEntity entity= list.get(position);
        // `FIT_XY` stretches the cover to fill the view whatever its aspect ratio.
        viewHolder.title_icon.setScaleType(ImageView.ScaleType.FIT_XY);

        String qiNiuDamainStr = MyApplication.getInstance().getQiNiuDamainStr();
        // The domain and path are joined by plain concatenation with no separator inserted. The
        // stored path must therefore fit directly after the domain string.
        String url = qiNiuDamainStr + entity.getUpload_file_path();
        GlideUtil.setImg(viewHolder.title_icon,context,url,R.drawable.photo_square_default);
        viewHolder.title.setText(StrUtil.getEmptyStr(entity.getEbook_title()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView title_icon;
        private TextView title;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        /**
         * The listener is fixed per holder, so holders keep it across rebinds and recycling.
         */
        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            title_icon = (ImageView) itemView.findViewById(R.id.title_icon);
            title = (TextView) itemView.findViewById(R.id.title);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (myRecyclerViewItemClickL != null) {
                // Reports `getPosition()` with no `NO_POSITION` check, unlike the adapter-position
                // calls used elsewhere.
                myRecyclerViewItemClickL.onItemClick(view, getPosition());
            }
        }
    }
}
