/*
 * Shows a museum's panels as a catalogue list: each row gets a selection marker, a 1-based sort
 * number, a name and a rounded cover image. Taps on the marker or the image go to a
 * MyRecyclerViewItemClickL with the row position. The caller supplies the panel list and the click
 * callback, then reads back the selected position that binding records. The list is read by
 * reference, so after changing it the caller has to notify the adapter as with any RecyclerView
 * adapter.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsContentEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class PanelsDetailCatalogueListAdater extends RecyclerView.Adapter<PanelsDetailCatalogueListAdater.ViewHolder> {
    private Context context;
    /**
     * Held by reference; getItemCount and binding read it directly, so every element must be
     * non-null for isSelect and the getters to work.
     */
    private List<HistoryMuseumPanelsEntity> list;
    private boolean isEditMode = false;
    private boolean isSearchMode = false;
    //回调
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    private HistoryMuseumEntity historyMuseumEntity;

    public PanelsDetailCatalogueListAdater(Context mContext, List<HistoryMuseumPanelsEntity> mData, HistoryMuseumEntity historyMuseumEntity) {
        this.context = mContext;
        this.list = mData;
        this.historyMuseumEntity = historyMuseumEntity;
    }

    /**
     * Position of the selected panel as last seen by onBindViewHolder; it stays -1 until a
     * selected row is bound. Binding an unselected row does not reset it, so it keeps an old
     * position until another selected row is bound or setCurrentPosi is called.
     */
    private int currentPosi = -1;

    public int getCurrentPosi() {
        return currentPosi;
    }

    public void setCurrentPosi(int currentPosi) {
        this.currentPosi = currentPosi;
    }

    public void setSearchMode(boolean searchMode) {
        isSearchMode = searchMode;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    /**
     * Each ViewHolder copies the callback in its constructor, so a later call only reaches rows
     * inflated after it; set it before the list is first laid out.
     */
    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setHistoryMuseumEntity(HistoryMuseumEntity historyMuseumEntity) {
        this.historyMuseumEntity = historyMuseumEntity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_panels_detail_catalogue, parent, false);
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HistoryMuseumPanelsEntity entity = list.get(holder.getAdapterPosition());
        // Only selected rows show the marker, and binding a selected row records its position in
        // currentPosi.
        if (entity.isSelect()) {
            holder.panles_select.setVisibility(View.VISIBLE);
            this.currentPosi = position;
        } else {
            holder.panles_select.setVisibility(View.GONE);
        }
        // The displayed order comes from the panel's server-side position, shifted to 1-based:
        // posiInServerDB 0 shows "1", and 4 shows "5".
        int sort = entity.getPosiInServerDB() + 1;
        holder.sort_num.setText(String.valueOf(sort));
        holder.panles_name.setText(StrUtil.getUnknownStr(entity.getEvent_name()));

        //图片
        String url = MyApplication.getInstance().getFinalQiNiuUrl(entity.getPanels_cover_photo());
        // The stored cover path is turned into a full URL by MyApplication and loaded through
        // GlideUtil with a rounded default drawable as placeholder.
        GlideUtil.setUrlWithGlideRound(holder.panles_img, context, url, R.drawable.default_195_round, true, true, true, true, 4);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 获取子布局
     */
    private View getChildView(HistoryMuseumPanelsContentEntity entity) {
        // Builds a detached view for one content item: the icon and the title background are
        // chosen by content type (story, photo, video, audio), and any other type leaves the
        // layout's own icon and background.
        View childView = View.inflate(context, R.layout.item_panels_timeline_child_gv, null);
        ImageView img = (ImageView) childView.findViewById(R.id.img);
        TextView title = (TextView) childView.findViewById(R.id.title);
        switch (entity.getTypeEnum()) {
            case STORY:
                img.setImageResource(R.drawable.note_42);
                img.setVisibility(View.VISIBLE);
                title.setBackgroundResource(R.drawable.story_triangle_rectangle_23ad84);
                break;
            case PHOTO:
                img.setImageResource(R.drawable.photo_42);
                img.setVisibility(View.VISIBLE);
                title.setBackgroundResource(R.drawable.photo_triangle_rectangle_23ad84);
                break;
            case VIDEO:
                img.setImageResource(R.drawable.video_42);
                img.setVisibility(View.VISIBLE);
                title.setBackgroundResource(R.drawable.video_triangle_rectangle_23ad84);
                break;
            case AUDIO:
                img.setImageResource(R.drawable.audio_42);
                img.setVisibility(View.VISIBLE);
                title.setBackgroundResource(R.drawable.audio_triangle_rectangle_23ad84);
                break;
            default:
                break;
        }
        // Padding is applied for every type: 38dp on the left and 8dp on the other sides,
        // converted to pixels for the screen density.
        title.setPadding(ScreenUtil.dp2px(38, context), ScreenUtil.dp2px(8, context), ScreenUtil.dp2px(8, context), ScreenUtil.dp2px(8, context));
        title.setText(entity.getTitle());
        return childView;
    }

    /**
     * Holds the four row views and forwards clicks; only the selection marker and the cover image
     * are clickable, not the whole row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView panles_img, panles_select;
        private TextView panles_name, sort_num;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            panles_select = (ImageView) itemView.findViewById(R.id.panles_select);
            panles_img = (ImageView) itemView.findViewById(R.id.panles_img);
            sort_num = (TextView) itemView.findViewById(R.id.sort_num);
            panles_name = (TextView) itemView.findViewById(R.id.panles_name);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            panles_select.setOnClickListener(this);
            panles_img.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no callback set, taps are ignored. Otherwise the callback gets the tapped view
            // and the holder's current adapter position, which RecyclerView reports as NO_POSITION
            // while the row is being removed.
            if (myRecyclerViewItemClickL != null) {
                //item点击
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
