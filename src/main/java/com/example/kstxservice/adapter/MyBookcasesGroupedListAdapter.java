/*
 * Renders bookcase groups with a grouped RecyclerView adapter library. Each GroupBean supplies a
 * header text and a list of children, and each child that is an EbookcasesEntity becomes a cover
 * image with its title. Group and child counts are read live from the groups held by the base
 * class. Changing a group's children list changes the counts on the next layout.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.example.kstxservice.entity.EbookcasesEntity;
import com.example.kstxservice.entity.GroupBean;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;
import com.zhouyou.recyclerview.group.GroupedRecyclerViewAdapter;

import java.util.List;

public class MyBookcasesGroupedListAdapter extends GroupedRecyclerViewAdapter<GroupBean> {

    private Context context;

    /**
     * This constructor leaves the context field unassigned; the two-argument constructor sets it.
     */
    public MyBookcasesGroupedListAdapter(Context context) {
        super(context);
    }

    public MyBookcasesGroupedListAdapter(Context context,
                                         List<GroupBean> groups) {
        super(context, groups);
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return getGroups().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts are read from the group's children list itself.
        return getGroup(groupPosition).getChildren().size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group gets a header, and hasFooter returns false for every group.
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.my_bookcases_adapter_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // The footer reuses the header layout, so footer binding writes into the same tv_header
        // view.
        return R.layout.my_bookcases_adapter_header;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_mybookcases_recycler_list;
    }

    @Override
    public void onBindHeaderViewHolder(HelperRecyclerViewHolder holder,int groupPosition, GroupBean group) {
        holder.setText(R.id.tv_header, group.getHeader());
    }

    @Override
    public void onBindFooterViewHolder(HelperRecyclerViewHolder holder, int groupPosition, GroupBean group) {
        holder.setText(R.id.tv_header, group.getFooter());
    }

    @Override
    public void onBindChildViewHolder(HelperRecyclerViewHolder holder, int groupPosition, int childPosition, GroupBean group) {
        // Children are held as plain objects; a child that is not an EbookcasesEntity leaves the
        // reused view as it was.
        Object item = group.getChildren().get(childPosition); //EbookcasesEntity
        if(item instanceof EbookcasesEntity) {
            EbookcasesEntity entity = (EbookcasesEntity)item;
            ImageView img = holder.getView(R.id.title_icon);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The cover URL is the storage domain string with the entity's upload path appended
            // directly, no separator added.
            String imageUrl = MyApplication.getInstance().getQiNiuDamainStr() + entity.getUpload_file_path();
            // book_default is the placeholder image. Uses the context field, not the holder's view
            // context.
            GlideUtil.setImg(img,context,imageUrl,R.drawable.book_default);
            holder.setText(R.id.title, StrUtil.getEmptyStr(entity.getEbook_title()));
        }
    }
}
