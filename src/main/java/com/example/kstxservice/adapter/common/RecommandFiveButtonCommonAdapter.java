/*
 * Renders a row holding a grid of shortcut buttons and opens the page behind a tapped button.
 * onBindViewHolder fills the grid from the item's button list and reports each tap as
 * TYPE_CHILD_ITEM, with the row position and the button's index in the grid. onCLick later
 * receives a single ButtonEntity. It checks the Intent and login, applies the rules for two jump
 * types based on the cached user type, and then starts the Intent.
 */
package com.example.kstxservice.adapter.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.example.kstxservice.entity.ButtonEntity;
import com.example.kstxservice.entity.ProjectCommonEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MyGridView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.MyToast;

import java.util.List;

public class RecommandFiveButtonCommonAdapter implements ProjectCommonAdapterInterface {
    /**
     * One shared instance serves every row; it keeps no per-row state, and row data lives in the
     * holders and the list.
     */
    private static RecommandFiveButtonCommonAdapter adater = new RecommandFiveButtonCommonAdapter();

    public static RecommandFiveButtonCommonAdapter getInstance() {
        return adater;
    }

    @Override
    public int getItemViewType() {
        return TYPE_RECOMAND_FIVE_BUTTON;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, RecyclerViewItemAndChildClickL recyclerViewItemClickL, int parentPosition, boolean isGroupItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommand_five_buttom_list_item, parent, false);
        return new RecommandFiveButtonCommonAdapter.FiveButtonVH(view, recyclerViewItemClickL, parentPosition, isGroupItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<ProjectCommonEntity> list, int mode, Context context, int photoMaxShowNum) {
        // Returns without binding when given a holder of another class, so the cast below cannot
        // throw.
        if (!(viewHolder instanceof RecommandFiveButtonCommonAdapter.FiveButtonVH))
            return;
        ProjectCommonEntity projectCommonEntity = list.get(position);
        final FiveButtonVH holder = (FiveButtonVH) viewHolder;
        List<ButtonEntity> buttonEntityList = projectCommonEntity.getButtonList();
        // A missing or empty button list only hides the grid; any adapter set by an earlier bind
        // stays attached but is not shown.
        if (buttonEntityList == null || buttonEntityList.size() <= 0) {
            holder.gv.setVisibility(View.GONE);
            return;
        }
        holder.gv.setVisibility(View.VISIBLE);
        // A new child adapter is built on each bind, so a recycled holder shows this item's
        // buttons rather than those of the row it held before.
        RecommandChildButtonAdapter myAdapter = new RecommandChildButtonAdapter(context, buttonEntityList);
        holder.gv.setAdapter(myAdapter);
        holder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                // The row position is read at tap time, not captured during the bind, so it stays
                // correct after rows move; taps while the holder has no position are dropped.
                int currentPosition = holder.getAdapterPosition();
                if (holder.recyclerViewItemClickL != null && currentPosition != RecyclerView.NO_POSITION) {
                    // Argument order is row position, button index p, action; the factory uses the
                    // index to pick the ButtonEntity from getButtonList.
                    holder.recyclerViewItemClickL.onItemClick(view, currentPosition, p, TYPE_CHILD_ITEM);
                }
            }
        });
    }

    @Override
    public void onCLick(Activity context, ProjectCommonEntity projectCommonEntity, int actionType) {
        // Only a ButtonEntity arriving with TYPE_CHILD_ITEM leads anywhere; a null entity, other
        // entity classes and other actions do nothing.
        if (projectCommonEntity == null)
            return;
        switch (actionType) {
            case TYPE_CHILD_ITEM:
                if (projectCommonEntity instanceof ButtonEntity) {
                    ButtonEntity buttonEntity = (ButtonEntity) projectCommonEntity;
                    // With no Intent there is nothing to start; after the toast, this break leaves
                    // the outer switch and skips startActivity.
                    if (buttonEntity.getIntent() == null) {
                        MyToast.makeText(context, "数据有误，无法操作", Toast.LENGTH_SHORT);
                        break;
                    }
                    // 判断跳转的页面是否需要用户信息，如果有则进行判断
                    if (buttonEntity.isNeedLogin() && UserDataCache.userIsNullJump(context, true)) {
                        break;
                    }
                    // 根据跳转类型和用户类型（2为企业用户）进行处理
                    switch (buttonEntity.getButtonJumpType()) {
                        case ButtonEntity.BUTTON_CREATE_HITORY_MUSEUM:
                            // The int extra put on the Intent is chosen by comparing the cached
                            // user type, read through the application context, with
                            // USER_MODE_COMPANY.
                            buttonEntity.getIntent().putExtra("", UserDataCache.getUserType(MyApplication.getInstance().getApplicationContext())
                                    == UserEntity.USER_MODE_COMPANY ? 6 : 3);
                            break;
                        case ButtonEntity.BUTTON_FAMILY_LIST:
                            if (UserDataCache.getUserType(MyApplication.getInstance().getApplicationContext())
                                    == UserEntity.USER_MODE_COMPANY) {
                                MyToast.makeText(context, "企业用户不能使用此功能", Toast.LENGTH_SHORT);
                                return;
                            }
                            break;
                    }
                    context.startActivity(buttonEntity.getIntent());
                }
                break;
        }
    }


    /**
     * Holds the grid found by R.id.gv and the listener that the grid's item listener set in
     * onBindViewHolder reports to; the row position comes from getAdapterPosition, not from
     * parentPosi.
     */
    public class FiveButtonVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private int parentPosi = -1;
        private MyGridView gv;
        RecyclerViewItemAndChildClickL recyclerViewItemClickL;
        private boolean isGroupItem;

        @SuppressLint("ClickableViewAccessibility")
        public FiveButtonVH(View itemView, RecyclerViewItemAndChildClickL recyclerViewItemClickL, int parentPosi, boolean isGroupItem) {
            super(itemView);
            gv = itemView.findViewById(R.id.gv);
            this.recyclerViewItemClickL = recyclerViewItemClickL;
            this.parentPosi = parentPosi;
            this.isGroupItem = isGroupItem;
        }

        @Override
        public void onClick(View v) {
        }
    }
}
