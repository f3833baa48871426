/*
 * Binds VideoEntity items into RecyclerView cells built from
 * item_video_activity_list_recycler_content. Each cell has a cover, an optional ranking corner
 * label, a title, the author's nickname and avatar, and a view count. onBindViewHolder first sets
 * the cover height to half of the screen width left after 33dp. It then asks GlideUtil to load the
 * cover, and its callback resets the height to match the aspect ratio of the default cover
 * drawable. Each ViewHolder keeps the click listener that was set before the holder was created,
 * and reports clicks together with its position.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.OnCallBackLisenter;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.cornermark.LabelView;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class VideoActivityRecyclerListAdater extends RecyclerView.Adapter<VideoActivityRecyclerListAdater.ViewHolder> {
    private Context context;
    private List<VideoEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public VideoActivityRecyclerListAdater(Context context, List<VideoEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_activity_list_recycler_content, parent, false);
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        VideoEntity m = list.get(position);
        holder.title.setText(StrUtil.getEmptyStr(m.getVideo_desc()));
        // Only entries with a non-empty ranking show the corner label; the others hide it with
        // INVISIBLE, which keeps its space in the layout.
        if (!StrUtil.isEmpty(m.getRanking())) {//设置排名
            holder.ranking.setVisibility(View.VISIBLE);
            // Ranks 1, 2 and 3 each get their own label color, and every other value returned by
            // StrUtil.getZeroInt shares the default color.
            switch (StrUtil.getZeroInt(m.getRanking())) {
                case 1:
                    holder.ranking.setLabelBackGroundColor(0xFFFFEC45);
                    break;
                case 2:
                    holder.ranking.setLabelBackGroundColor(0xFFE4E7E7);
                    break;
                case 3:
                    holder.ranking.setLabelBackGroundColor(0xFFFF9265);
                    break;
                default:
                    holder.ranking.setLabelBackGroundColor(0x50000000);
                    break;
            }
            // The label text wraps the parsed rank, so a ranking of "3" reads 第3名.
            holder.ranking.setTextContent("第" + StrUtil.getZeroInt(m.getRanking()) + "名");
        } else {
            holder.ranking.setVisibility(View.INVISIBLE);
        }
        ViewGroup.LayoutParams layoutParams = holder.content_img.getLayoutParams();
        // Example: with screenWidth 1080 and dp2px(33) returning 99, the cover height becomes
        // (1080 - 99) / 2 = 490 in integer division.
        layoutParams.height = (MyApplication.screenWidth - ScreenUtil.dp2px(33, context)) / 2;
        holder.content_img.setLayoutParams(layoutParams);

        holder.name.setText(StrUtil.getEmptyStr(m.getNickname()));
        holder.skim_num.setText("浏览 " + StrUtil.getEmptyStr(m.getSkim_num()) + " ");
        holder.content_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.userimg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An upload_type of "1" falls back to the my_video_default_1_1 cover, and any other value
        // falls back to the audio drawable.
        GlideUtil.setImgForWidthAndHeight(holder.content_img, context, m.getVideo_cover_path(), "1".equals(m.getUpload_type()) ? R.drawable.my_video_default_1_1 : R.drawable.audio, new OnCallBackLisenter() {
            @Override
            public void callBack(Object data) {
                // 按默认封面的宽高比调整图片高度
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decoding the default cover fills options.outWidth and outHeight, which give the
                // ratio used below; the loaded image's own size plays no part.
                BitmapFactory.decodeResource(context.getResources(), R.drawable.my_video_default_1_1, options);
                int height = options.outHeight;
                int width = options.outWidth;
                int w = (MyApplication.screenWidth - ScreenUtil.dp2px(33, context)) / 2;
                // Height scales with the default cover's ratio: w 490 and a drawable 300 wide by
                // 200 high give 490 * 200 / 300 = 326. Multiplying before dividing keeps integer
                // division from discarding the ratio early.
                int h = w * height / width;
                ViewGroup.LayoutParams layoutParams = holder.content_img.getLayoutParams();
                layoutParams.height = h;
                holder.content_img.setLayoutParams(layoutParams);
            }
        }, null);

        // The avatar URL is the domain string from MyApplication followed by the user's image
        // path, with photo_cover_content as the fallback.
        GlideUtil.setImgCircle(holder.userimg, context,
                MyApplication.getInstance().getQiNiuDamainStr() + m.getUser_img(), R.drawable.photo_cover_content);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView userimg, content_img;
        private LabelView ranking;
        private TextView title, name, skim_num, comment_num, time;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            userimg = (ImageView) itemView.findViewById(R.id.userimg);
            content_img = (ImageView) itemView.findViewById(R.id.content_img);
            title = (TextView) itemView.findViewById(R.id.title);
            this.ranking = (LabelView) itemView.findViewById(R.id.ranking);
            name = (TextView) itemView.findViewById(R.id.name);
            skim_num = (TextView) itemView.findViewById(R.id.skim_num);
            comment_num = (TextView) itemView.findViewById(R.id.comment_num);
            time = (TextView) itemView.findViewById(R.id.time);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(view, getPosition());
            }
        }
    }
}
