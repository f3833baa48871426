/*
 * Binds story rows for a list view from a list of StoryEntity, showing an optional picture, title,
 * public or private label, creation time, view count and comment count. Each row has share, edit
 * and delete buttons whose clicks go to the StoryTreeItemInterface set through
 * setStoryTreeItemInterface, which must be set before any tap. Share always shows. Edit and delete
 * show only when the user may edit, which is decided from the user, the isInFamily string and
 * info_account_id.
 */
package com.example.kstxservice.adapter.memberrelationinfo;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.StoryTreeItemInterface;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * 故事列表适配器
 */
public class StoryListAdapter extends BaseAdapter {
    private Context context;
    private List<StoryEntity> list;
    private UserEntity user;
    /**
     * Compared with the exact string "true"; any other value, including null, hides edit and
     * delete.
     */
    private String isInFamily = "false";
    private StoryTreeItemInterface storyTreeItemInterface;
    /**
     * When empty, any signed-in user in the family may edit; when set, only the user whose
     * sys_account_id equals it may.
     */
    private String info_account_id;

    public StoryListAdapter(Context context, List<StoryEntity> list, UserEntity user, String isInFamily,String info_account_id) {
        this.context = context;
        this.list = list;
        this.user = user;
        this.isInFamily = isInFamily;
        this.info_account_id=info_account_id;
    }

    /**
     * The row click handlers call this callback with no null check, so it must be set before any
     * button is tapped.
     */
    public void setStoryTreeItemInterface(StoryTreeItemInterface storyTreeItemInterface) {
        this.storyTreeItemInterface = storyTreeItemInterface;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * One holder reference is kept as a field and reassigned on every getView call, so it points
     * at the holder of the row being bound now.
     */
    ViewHolder vh = null;

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // New rows inflate the layout and cache their child views in a ViewHolder stored as the
        // view's tag; recycled rows read that holder back instead of looking the views up again.
        if (view == null) {
            vh = new ViewHolder();
            view = View.inflate(context, R.layout.story_list_item, null);
            vh.img = (ImageView) view.findViewById(R.id.img);
            vh.title = (TextView) view.findViewById(R.id.title);
            vh.is_share = (TextView) view.findViewById(R.id.is_share);
            vh.time = (TextView) view.findViewById(R.id.time);
            vh.skim_num = (TextView) view.findViewById(R.id.skim_num);
            vh.comments_num = (TextView) view.findViewById(R.id.comments_num);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        StoryEntity datas = list.get(i);

        datas.getUpload_file_path();
        vh.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Without a picture the image is hidden and the title is 49 dp tall; with one it is 78 dp,
        // converted to pixels by ScreenUtil.dp2px. Both branches set the height because a recycled
        // row may come from either case.
        if (StrUtil.isEmpty(datas.getUpload_file_path())) {
            vh.img.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vh.title.getLayoutParams();
            //指定控件的新高度
            layoutParams.height = ScreenUtil.dp2px(49, context);
            //为控件设置新高度
            vh.title.setLayoutParams(layoutParams);
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vh.title.getLayoutParams();
            //指定控件的新高度
            layoutParams.height = ScreenUtil.dp2px(78, context);
            //为控件设置新高度
            vh.title.setLayoutParams(layoutParams);
            vh.img.setVisibility(View.VISIBLE);
            GlideUtil.setUrlWithGlideRound(vh.img, context, MyApplication.getInstance().getFinalQiNiuUrl(datas.getUpload_file_path()), R.drawable.story_312_234, true, true, true, true,4);
        }
        vh.title.setText(StrUtil.getEmptyStr(datas.getTimeline_event_title()));
           // Only a shared flag of exactly "1" shows the public label; anything else, including
           // null, shows private.
           vh.is_share.setText("1".equals(datas.getShared_flg()) ? "公开" : "私密");
        vh.time.setText(StrUtil.getEmptyStr(datas.getCreated_at()));
        vh.skim_num.setText("浏览 " + StrUtil.getEmptyStr(datas.getSkim_num()) + " ");
        vh.comments_num.setText("评论 " + StrUtil.getEmptyStr(datas.getNum()) + " ");
        // For example, user id "5" with isInFamily "true" and info_account_id "7" gives false, so
        // only share shows. With info_account_id empty or "5", it gives true.
        boolean canEdit = user != null && !StrUtil.isEmpty(user.getSys_account_id()) && "true".equals(isInFamily) && (StrUtil.isEmpty(info_account_id) || user.getSys_account_id().equals(info_account_id));
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes by the clicked view's id: share and edit go to their own callbacks, and
                // any other id, here the delete button, goes to the delete callback, each with the
                // story and its row index.
                if (v.getId() == R.id.share) storyTreeItemInterface.setOnShareBtn(datas, i);
                else if (v.getId() == R.id.edit) storyTreeItemInterface.setOnEditFamilyTreeBtn(datas, i);
                else storyTreeItemInterface.setOnDeleteFamilyTreeBtn(datas, i);
            }
        };
        // The listener and visibility are set on every bind, so a recycled row never keeps the
        // buttons or callbacks of the story it showed before.
        for (int id : new int[]{R.id.share, R.id.edit, R.id.delete}) {
            view.findViewById(id).setOnClickListener(click);
            view.findViewById(id).setVisibility(id == R.id.share || canEdit ? View.VISIBLE : View.GONE);
        }

        return view;
    }

    class ViewHolder {
        private ImageView img;
        private TextView title;
        private TextView is_share;
        private TextView time;
        private TextView skim_num;
        private TextView comments_num;
    }
}
