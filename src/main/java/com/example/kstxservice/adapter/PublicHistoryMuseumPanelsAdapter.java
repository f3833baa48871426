/*
 * Lays out history museum panels as screen-high RecyclerView pages. Each page has a panel name, an
 * event time, a page counter, an author line for jointly created museums, and a background image
 * that opens SpaceImageDetailActivity when tapped. onBindViewHolder hands all work to
 * setContentItemHeight. It picks the panel's own cover, then the museum cover, then a bundled
 * drawable, and sizes the image view from bitmaps returned through two callbacks. The museum
 * entity given to the constructor is shared by every row and drives author visibility, the
 * fallback cover and the page total.
 */
package com.example.kstxservice.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.OnCallBackLisenter;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.SpaceImageDetailActivity;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class PublicHistoryMuseumPanelsAdapter extends RecyclerView.Adapter<PublicHistoryMuseumPanelsAdapter.ViewHolder> {
    public static int STORY = 1;
    public static int PHOTO = 2;
    public static int VIDEO = 3;
    public static int AUDIO = 4;

    /**
     * When true, every page counter reads 1/1 instead of the position over the museum's panel
     * count.
     */
    private boolean IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE = false;

    private List<HistoryMuseumPanelsEntity> list;
    private HistoryMuseumEntity historyMuseumEntity;
    private Context context;
    /**
     * May stay null; the viewer then opens with the default activity transition.
     */
    private Activity activity;
    private RecyclerViewItemClickL nowItemClickL;

    public PublicHistoryMuseumPanelsAdapter(Context context, List<HistoryMuseumPanelsEntity> list, HistoryMuseumEntity historyMuseumEntity, boolean IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE) {
        this.context = context;
        this.list = list;
        this.historyMuseumEntity = historyMuseumEntity;
        this.IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE = IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public RecyclerViewItemClickL getNowItemClickL() {
        return nowItemClickL;
    }

    public void setNowItemClickL(RecyclerViewItemClickL nowItemClickL) {
        this.nowItemClickL = nowItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_public_history_museum_panels_recycler_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        setContentItemHeight(holder, position);
    }

    public void setContentItemHeight(final ViewHolder holder, final int position) {
        final HistoryMuseumPanelsEntity entity = list.get(position);

        // The author is shown only when the museum's create type equals CREATE_BY_TOGETHER. It is
        // hidden otherwise, which also clears it on recycled rows.
        if (historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_TOGETHER) {
            holder.author.setText(entity.getPanels_username());
            holder.author.setVisibility(View.VISIBLE);
        } else {
            holder.author.setVisibility(View.GONE);
        }
        holder.panels_name.setText(entity.getEvent_name());
        holder.panels_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Image source order is the panel's cover, else the museum's cover, else the bundled
        // museum drawable. The drawable is loaded directly, with no sizing callbacks.
        if (StrUtil.isEmpty(entity.getPanels_cover_photo())) {

            if (StrUtil.isEmpty(historyMuseumEntity.getCover_photo())) {
                GlideUtil.setResourceWithGlide(holder.panels_bg, context, R.drawable.history_museum_996_747);
            } else {
                // Both callbacks resize panels_bg only when handed a Bitmap. The first fixes the
                // height at 40% of the screen height and derives a 246:182 width. The second keeps
                // the bitmap's own proportions but raises the height to that 40% floor.
                GlideUtil.setImgForWidthAndHeight(holder.panels_bg, context, MyApplication.getInstance().getQiNiuDamainStr() + historyMuseumEntity.getCover_photo(), R.drawable.photo_477_477, new OnCallBackLisenter() {
                    @Override
                    public void callBack(Object o) {
                        if (o instanceof Bitmap) {
                            Bitmap bitmap = (Bitmap) o;
                            int bitmap_w = bitmap.getWidth();

                            // Example: with screenHeight 1920, height is 768 and width is 246 *
                            // 768 / 182 = 1038. On a 1080 px wide screen that is above the
                            // half-width floor of 540, so it stays.
                            int height = (int) (MyApplication.screenHeight * 0.4);
                            int width = 246 * height / 182;

                            ViewGroup.LayoutParams layoutParams = holder.panels_bg.getLayoutParams();

                            width = width < MyApplication.screenWidth / 2 ? MyApplication.screenWidth / 2 : width;

                            layoutParams.width = width;
                            layoutParams.height = height;
                            holder.panels_bg.setLayoutParams(layoutParams);
                        }
                    }
                }, new OnCallBackLisenter() {
                    @Override
                    public void callBack(Object o) {
                        if (o instanceof Bitmap) {

                            Bitmap bitmap = (Bitmap) o;
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();

                            // Example: a 600x400 bitmap on a 1920 px high screen has 400 below
                            // 768, so height becomes 768 and width becomes 600 * 768 / 400 = 1152.
                            // A bitmap already taller than 768 keeps its own size. The width is
                            // then raised to at least half the screen width.
                            height = height < MyApplication.screenHeight * 0.4 ? (int) (MyApplication.screenHeight * 0.4) : height;
                            width = width * height / bitmap.getHeight();

                            ViewGroup.LayoutParams layoutParams = holder.panels_bg.getLayoutParams();

                            layoutParams.height = height;

                            width = width < MyApplication.screenWidth / 2 ? MyApplication.screenWidth / 2 : width;
                            layoutParams.width = width;

                            holder.panels_bg.setLayoutParams(layoutParams);
                        }
                    }
                });
            }
        } else {
            // Uses the same sizing as the museum-cover branch, except that this first callback
            // applies no half-screen-width floor.
            GlideUtil.setImgForWidthAndHeight(holder.panels_bg, context, MyApplication.getInstance().getQiNiuDamainStr() + entity.getPanels_cover_photo(), R.drawable.photo_477_477, new OnCallBackLisenter() {
                @Override
                public void callBack(Object o) {
                    if (o instanceof Bitmap) {
                        Bitmap bitmap = (Bitmap) o;
                        int bitmap_w = bitmap.getWidth();

                        int height = (int) (MyApplication.screenHeight * 0.4);
                        int width = 246 * height / 182;

                        ViewGroup.LayoutParams layoutParams = holder.panels_bg.getLayoutParams();
                        layoutParams.width = width;
                        layoutParams.height = height;
                        holder.panels_bg.setLayoutParams(layoutParams);
                    }
                }
            }, new OnCallBackLisenter() {
                @Override
                public void callBack(Object o) {
                    if (o instanceof Bitmap) {

                        Bitmap bitmap = (Bitmap) o;
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();

                        height = height < MyApplication.screenHeight * 0.4 ? (int) (MyApplication.screenHeight * 0.4) : height;
                        width = width * height / bitmap.getHeight();

                        ViewGroup.LayoutParams layoutParams = holder.panels_bg.getLayoutParams();

                        layoutParams.height = height;

                        width = width < MyApplication.screenWidth / 2 ? MyApplication.screenWidth / 2 : width;
                        layoutParams.width = width;

                        holder.panels_bg.setLayoutParams(layoutParams);
                    }
                }
            });
        }

        holder.time.setText(entity.getEvent_time());

        if (IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE) {
            // Together mode always shows 1/1. Otherwise position 2 shows 3/N, with N as returned
            // by getPanels_number.
            holder.page_num.setText("1/" + 1);
        } else {
            holder.page_num.setText((position + 1) + "/" + historyMuseumEntity.getPanels_number());
        }


        // Each row is forced to the full screen height so one panel fills the page.
        RecyclerView.LayoutParams layoutParams1 = (RecyclerView.LayoutParams) holder.main.getLayoutParams();
        layoutParams1.height = MyApplication.screenHeight;
        holder.main.setLayoutParams(layoutParams1);

        holder.panels_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the same source order as the binding above, minus the drawable fallback, so
                // with no panel or museum cover the tap does nothing.
                String url = "";
                if(StrUtil.isEmpty(entity.getPanels_cover_photo())){
                    if(StrUtil.isEmpty(historyMuseumEntity.getCover_photo())){

                        return;
                    }else{
                        url = historyMuseumEntity.getCover_photo();
                    }
                }else {
                    url = entity.getPanels_cover_photo();
                }


                Intent intent = new Intent(context, SpaceImageDetailActivity.class);
                intent.putExtra("url", MyApplication.getInstance().getQiNiuDamainStr() + url);
                intent.putExtra("position", position);

                // The viewer receives the image's on-screen coordinates and its current pixel
                // size, along with the full URL and the bound position.
                int[] location = new int[2];
                holder.panels_bg.getLocationOnScreen(location);
                intent.putExtra("locationX", location[0]);
                intent.putExtra("locationY", location[1]);

                intent.putExtra("width", holder.panels_bg.getWidth());
                intent.putExtra("height", holder.panels_bg.getHeight());

                context.startActivity(intent);

                if(activity != null){
                    // Passing 0, 0 turns off the enter and exit animations for this switch. This
                    // call needs an Activity, which the plain context cannot provide.
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
    }

    /**
     * Recolors the name, time and page counter; the author text keeps its color.
     */
    public void setColor(ViewHolder holder, int color) {
        holder.panels_name.setTextColor(color);
        holder.time.setTextColor(color);
        holder.page_num.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView panels_name;
        private TextView time;
        private TextView author;
        private TextView page_num;
        private ImageView panels_bg;
        private RelativeLayout main;

        private RecyclerViewItemClickL myRecyclerViewItemClickL;

        /**
         * Only looks up the row's views; the image's click handling is attached on each bind in
         * setContentItemHeight.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            panels_name = itemView.findViewById(R.id.panels_name);
            time = itemView.findViewById(R.id.time);
            author = itemView.findViewById(R.id.author);
            page_num = itemView.findViewById(R.id.page_num);
            panels_bg = itemView.findViewById(R.id.panels_bg);
            main = itemView.findViewById(R.id.main);
        }

        @Override
        public void onClick(View v) {
        }
    }

}
