/*
 * Supplies the layout, data binding and click routing for family-tree rows in a shared list that
 * hands each row type to its own ProjectCommonAdapterInterface implementation. onCreateViewHolder
 * inflates a row into a FamilyTreeVH, and onBindViewHolder fills it from a ProjectCommonEntity.
 * FamilyTreeVH reports whole-row taps to the supplied listener with TYPE_ITEM, and the host then
 * passes the entity back to onCLick. For TYPE_ITEM, onCLick posts the event id to the server; on a
 * valid reply it sets static fields on MyApplication and then opens PublicFamilyActivity or
 * broadcasts a refresh to the main page, depending on the user type.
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
import com.example.kstxservice.entity.FamilyTreeEntity;
import com.example.kstxservice.entity.ProjectCommonEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.Main20190510Activity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.PublicFamilyActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

import org.xutils.http.HttpMethod;

public class FamilyTreeCommonAdapter implements ProjectCommonAdapterInterface {
    /**
     * The class has no fields besides this instance, so every list shares the one object and all
     * row data arrives through method arguments.
     */
    private static FamilyTreeCommonAdapter adater = new FamilyTreeCommonAdapter();

    public static FamilyTreeCommonAdapter getInstance() {
        return adater;
    }

    public static String getSimpleName() {
        return FamilyTreeCommonAdapter.class.getSimpleName();
    }

    @Override
    public int getItemViewType() {
        // This constant is how the dispatching list recognises which rows to route to this
        // adapter.
        return TYPE_FAMILY_TREE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType,
                                                      RecyclerViewItemAndChildClickL recyclerViewItemAndChildClickL,
                                                      int parentPosi, boolean isGroupItem) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row XML's layout params are resolved against it.
        View adapter_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.family_tree_common_list_item, parent, false);
        return new FamilyTreeCommonAdapter.FamilyTreeVH(adapter_view, recyclerViewItemAndChildClickL, parentPosi, isGroupItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position, List<ProjectCommonEntity> list, int type, Context context, int maxLine) {
        // Holders made by other adapters can reach this method, so a holder of any other class is
        // skipped instead of being cast.
        if (holder instanceof FamilyTreeVH) {
            ProjectCommonEntity entity = list.get(position);
            FamilyTreeCommonAdapter.FamilyTreeVH familyTreeVH = (FamilyTreeCommonAdapter.FamilyTreeVH) holder;
            // The stored cover path is turned into a full URL by getFinalQiNiuUrl and loaded
            // through GlideUtil's rounded variant, with ebook_297_372 as the fallback drawable.
            GlideUtil.setUrlWithGlideRound(familyTreeVH.img, context, MyApplication.getInstance().getFinalQiNiuUrl(entity.getCover_path()), R.drawable.ebook_297_372, true, true, true, true, 4);
            familyTreeVH.title.setText(StrUtil.getUnknownStr(entity.getTitle()));
            familyTreeVH.username.setText(StrUtil.getUnknownStr(entity.getNickname()));
            familyTreeVH.skim_num.setText("浏览 " + StrUtil.getZeroStr(entity.getSkim_num()));
            familyTreeVH.comments_num.setText("评论 " + StrUtil.getZeroStr(entity.getComment_num()));
        }
    }

    public class FamilyTreeVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img;
        private TextView title;
        private TextView comments_num;
        private TextView skim_num;
        /**
         * The -1 default is always replaced by the constructor argument.
         */
        private int parentPosi = -1;
        private boolean isGroupItem;
        private TextView username;
        RecyclerViewItemAndChildClickL recyclerViewItemClickL;

        public FamilyTreeVH(View v, RecyclerViewItemAndChildClickL recyclerViewItemClickL, int parentPosi, boolean isGroupItem) {
            super(v);
            img = v.findViewById(R.id.img);
            title = v.findViewById(R.id.title);
            comments_num = v.findViewById(R.id.comments_num);
            skim_num = v.findViewById(R.id.skim_num);
            username = v.findViewById(R.id.username);
            this.recyclerViewItemClickL = recyclerViewItemClickL;
            this.parentPosi = parentPosi;
            this.isGroupItem = isGroupItem;
            // Only the root view gets this listener, so in onClick the view is always itemView and
            // the id check passes.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (recyclerViewItemClickL != null) {
                if (v.getId() == itemView.getId()) {
                    // Grouped rows report the group's parentPosi first and ungrouped rows report
                    // their own adapter position; the second argument is always the row's adapter
                    // position. Example: row 3 inside group 1 reports (1, 3), and an ungrouped row
                    // 3 reports (3, 3).
                    recyclerViewItemClickL.onItemClick(v, isGroupItem ? parentPosi : getAdapterPosition(), getAdapterPosition(), TYPE_ITEM);
                }
            }
        }
    }

    @Override
    public void onCLick(Activity activity, ProjectCommonEntity entity, int type) {
        // Rows without an event id are ignored; for this adapter the event id is the family tree
        // id sent to the server.
        if (entity != null && !StrUtil.isEmpty(entity.getEvent_id())) {
            switch (type) {
                case TYPE_ITEM:
                    getFamilyData(entity.getEvent_id(), activity);
                    break;
            }
        }
    }

    private void getFamilyData(String family_tree_id, final Activity activity) {
        // POST request with a progress dialog that sends the tree id and the current user id from
        // UserDataCache, and sets the message to show for other errors.
        MyRequest request = new MyRequest("https://www.app-server.example/appfamily/selectFamilyMessage", HttpMethod.POST, activity).
                setNeedProgressDialog(true).setProgressMsg("获取信息中．．")
                .setOtherErrorShowMsg("家谱信息获取失败").addStringParameter("family_tree_id", family_tree_id)
                .addStringParameter("sys_account_id", UserDataCache.getUserID(activity));
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                JSONObject jsonObject = JSONObject.parseObject(data);
                // Only a reply whose result is true and whose data parses into an entity with a
                // non-empty id navigates; every other outcome falls through to the toast at the
                // end.
                if (jsonObject.getBooleanValue("result")) {
                    FamilyTreeEntity entity = JSON.parseObject(jsonObject.getString("data"), FamilyTreeEntity.class);
                    if (entity != null && !StrUtil.isEmpty(entity.getId())) {
                        // These static fields are written before navigation so that the screen
                        // opened or refreshed next can read which tree was chosen.
                        MyApplication.FamilyTreeNeedRefresh = true;
                        MyApplication.familyTreeId = entity.getId();

                        MyApplication.star = entity.getStar();
                        // Company-mode users open a dedicated activity, and every other user type
                        // is sent back to the main page.
                        if (UserDataCache.getUserType(activity) == UserEntity.USER_MODE_COMPANY) {
                            Intent intent = new Intent(activity, PublicFamilyActivity.class);
                            activity.startActivity(intent);
                        } else {
                            // let the main page refresh and show the family tree
                            Intent intent = new Intent();
                            intent.putExtra("need_refresh", true);
                            intent.putExtra("is_familytreesetdata_and_checked", true);
                            // The broadcast action is the main activity's simple class name, so
                            // only receivers registered for that action get the two refresh flags.
                            intent.setAction(Main20190510Activity.class.getSimpleName());
                            activity.sendBroadcast(intent);
                            // Only a screen other than the main page is closed; when the tap came
                            // from the main page it stays open to receive the broadcast.
                            if (!activity.getClass().getSimpleName().equals(Main20190510Activity.class.getSimpleName())) {
                                activity.finish();
                            }
                        }
                        // Returning here skips the error toast that follows.
                        return;
                    }
                }
                MyToast.makeText(activity, "数据有误", Toast.LENGTH_SHORT);
            }
        });
    }
}
