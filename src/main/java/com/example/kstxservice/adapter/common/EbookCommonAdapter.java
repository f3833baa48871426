/*
 * Binds e-book rows in a shared list and handles their clicks, in the same way as the audio
 * adapter. onCreateViewHolder builds an EbookVH, and onBindViewHolder fills in the cover, title,
 * description, counts and, depending on the list type, the uploader's avatar or a share label. Row
 * and avatar clicks reach the listener as TYPE_ITEM or TYPE_CREATE_USERID. onCLick then either
 * opens the uploader's home page or makes a POST request for the book's details and opens
 * BookDescActivity with the result.
 */
package com.example.kstxservice.adapter.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.EbookcasesEntity;
import com.example.kstxservice.entity.ProjectCommonEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.BookDescActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.PersonalHomePageActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

import org.xutils.http.HttpMethod;

public class EbookCommonAdapter implements ProjectCommonAdapterInterface {
    /**
     * One instance shared through getInstance, which works because the adapter keeps no per-list
     * fields.
     */
    private static EbookCommonAdapter adater = new EbookCommonAdapter();

    public static EbookCommonAdapter getInstance() {
        return adater;
    }

    public static String getSimpleName() {
        return EbookCommonAdapter.class.getSimpleName();
    }

    @Override
    public int getItemViewType() {
        // Identifies e-book rows; onCreateViewHolder does not check its viewType and always
        // inflates ebook_common_list_item.
        return TYPE_TXSG_EBOOK;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, RecyclerViewItemAndChildClickL recyclerViewItemClickL, int parentPosi, boolean isGroupItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ebook_common_list_item, parent, false);
        return new EbookCommonAdapter.EbookVH(view, recyclerViewItemClickL, parentPosi, isGroupItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<ProjectCommonEntity> mDataList, int ShowListType, Context context, int position_parent) {
        if (holder instanceof EbookVH) {
            ProjectCommonEntity entity = mDataList.get(position);
            EbookVH vh = (EbookVH) holder;
            // Types 1, 3 and 4 show the avatar and nickname, while type 2 hides the avatar and
            // shows the share state. Other values leave both views as a recycled holder last set
            // them.
            switch (ShowListType) {//列表类型
                case 1://1专题详情
                case 3:
                case 4:
                    setUserImg(context, vh.img_user, entity.getUser_img(), true);
                    vh.share_or_username.setText(StrUtil.getUnknownStr(entity.getNickname()));
                    break;
                case 2:// 2专题相关列表
                    setUserImg(context, vh.img_user, null, false);
                    vh.share_or_username.setText(StrUtil.getShareStr(entity.getShared_flg(), StrUtil.OTHER));
                    break;
            }
            // The cover is loaded for every list type, even when the cover path is empty, after
            // going through getFinalQiNiuUrl like the avatar.
            GlideUtil.setUrlWithGlideRound(vh.img, context, MyApplication.getInstance().getFinalQiNiuUrl(entity.getCover_path()), R.drawable.ebook_297_372, true, true, true, true, 4.0f);
            vh.title.setText(StrUtil.getUnknownStr(entity.getTitle()));
            vh.desc.setText(StrUtil.getUnknownStr(entity.getEvent_desc()));
            vh.skim_num.setText("浏览 " + StrUtil.getZeroStr(entity.getSkim_num()));
            vh.comments_num.setText("评论 " + StrUtil.getZeroStr(entity.getComment_num()));
        }
    }

    /**
     * Same rule as in the audio adapter: the avatar is visible only when the flag is true and the
     * URL is non-empty, and hidden otherwise.
     */
    private void setUserImg(Context context, ImageView img, String url, boolean isVisible) {
        if (isVisible && !StrUtil.isEmpty(url)) {
            img.setVisibility(View.VISIBLE);
            GlideUtil.setImgCircle(img, context, MyApplication.getInstance().getFinalQiNiuUrl(url), R.drawable.user_img);
        } else {
            img.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the audio holder it has no topic tag, so only row and avatar clicks are reported.
     */
    public class EbookVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        RecyclerViewItemAndChildClickL recyclerViewItemClickL;
        private boolean isGroupItem;
        private int parentPosi = -1;

        private ImageView img, img_user;
        private TextView title, desc, comments_num, skim_num, share_or_username;

        public EbookVH(View itemView, RecyclerViewItemAndChildClickL recyclerViewItemClickL, int parentPosi, boolean isGroupItem) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            img_user = (ImageView) itemView.findViewById(R.id.img_user);
            // This id comes from com.google.zxing.R instead of the app's R. The title view is
            // found only if the layout uses that same id value.
            title = (TextView) itemView.findViewById(com.google.zxing.R.id.title);
            desc = (TextView) itemView.findViewById(R.id.desc);
            comments_num = (TextView) itemView.findViewById(R.id.comments_num);
            skim_num = (TextView) itemView.findViewById(R.id.skim_num);
            share_or_username = (TextView) itemView.findViewById(R.id.share_or_username);
            this.recyclerViewItemClickL = recyclerViewItemClickL;
            this.parentPosi = parentPosi;
            this.isGroupItem = isGroupItem;
            itemView.setOnClickListener(this);
            img_user.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (null != recyclerViewItemClickL) {
                // Row clicks become TYPE_ITEM, with parentPosi as the first position for group
                // items and the adapter position otherwise.
                if (v.getId() == itemView.getId())
                    recyclerViewItemClickL.onItemClick(v, isGroupItem ? parentPosi : getAdapterPosition(), getAdapterPosition(), TYPE_ITEM);
                switch (v.getId()) {
                    case R.id.img_user:
                        recyclerViewItemClickL.onItemClick(v, isGroupItem ? parentPosi : getAdapterPosition(), getAdapterPosition(), TYPE_CREATE_USERID);//点击用户头像
                        break;
                }
            }
        }
    }

    @Override
    public void onCLick(Activity context, ProjectCommonEntity entity, int type) {
        // Items without an event id ignore every click, because the event id is also the key used
        // to fetch the book.
        if (entity == null || StrUtil.isEmpty(entity.getEvent_id())) return;
        switch (type) {
            case TYPE_ITEM://点击电子书
                getEbookData(entity.getEvent_id(), context);
                break;
            case TYPE_CREATE_USERID:
                PersonalHomePageActivity.jumpToTheActivity(context, entity.getSys_account_id());
                break;
        }
    }

    /**
     * Sends the item's event id as the ebook_id parameter, together with the cached user id, while
     * a progress dialog shows. The book opens only when result is true and the data parses to an
     * entity with an ebook id; otherwise "数据有误" is shown.
     */
    private void getEbookData(String event_id, Activity context) {
        new MyRequest("https://www.appservice.example/appbook/selectBookMessageByEbookId", HttpMethod.POST, context)
                .setNeedProgressDialog(true)
                .setProgressMsg("获取书籍信息中．．")
                .setOtherErrorShowMsg("书籍信息获取失败")
                .addStringParameter("ebook_id", event_id)
                .addStringParameter("sys_account_id", UserDataCache.getUserID(context))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSONObject.parseObject(response);
                        if (obj.getBooleanValue("result")) {
                            EbookcasesEntity entity = JSON.parseObject(obj.getString("data"), EbookcasesEntity.class);
                            if (entity != null && !StrUtil.isEmpty(entity.getEbook_id())) {
                                Intent intent = new Intent(context, BookDescActivity.class);//书籍详情
                                // The details screen receives the parsed entity as "data" and a
                                // fixed bookcases_type of "2".
                                intent.putExtra("bookcases_type", "2");
                                intent.putExtra("data", entity);
                                context.startActivity(intent);
                            } else {
                                MyToast.makeText(context, "数据有误", Toast.LENGTH_SHORT);
                            }
                        } else {
                            MyToast.makeText(context, "数据有误", Toast.LENGTH_SHORT);
                        }
                    }
                });

    }
}
