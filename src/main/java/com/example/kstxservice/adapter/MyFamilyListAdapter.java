/*
 * Binds a list of FamilyTreeEntity items into rows for a BaseAdapter-backed list, reusing recycled
 * rows through a ViewHolder kept in each row's tag. Each row shows a thumbnail, title, creation
 * time and description, plus a switch that is on when the tree's id equals the user's
 * family_tree_id. Switch, edit and delete clicks are forwarded to the MyFamilyTreeItemInterface
 * given to setMyFamilyTreeItemI. The listeners call it without a null check, so it must be set
 * before any row is clicked. Edit and delete appear only on trees whose account_id equals the
 * user's sys_account_id.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.FamilyTreeEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.MyFamilyTreeItemInterface;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.SwitchView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyFamilyListAdapter extends BaseAdapter {
    private Context context;
    private List<FamilyTreeEntity> list;
    private DisplayImageOptions options;
    private ImageLoader imgloader = ImageLoader.getInstance();
    /**
     * Receives the row button clicks; stays null until setMyFamilyTreeItemI is called.
     */
    private MyFamilyTreeItemInterface myFamilyTreeItemI;
    /**
     * May be null; then edit and delete are hidden on every row.
     */
    private UserEntity user;

    public MyFamilyListAdapter(Context context, List<FamilyTreeEntity> list, DisplayImageOptions options, UserEntity user) {
        this.context = context;
        this.list = list;
        this.options = options;
        this.user = user;
    }


    public void setMyFamilyTreeItemI(MyFamilyTreeItemInterface myFamilyTreeItemI){
        this.myFamilyTreeItemI = myFamilyTreeItemI;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    ViewHolder vh = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated and its views cached in a new holder only when no recycled view is
        // passed; otherwise the holder stored as the tag is reused.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.my_family_list_item, null);
            vh.iv = (ImageView) convertView.findViewById(R.id.img);
            vh.tvTitle = (TextView) convertView.findViewById(R.id.title);
            vh.tvCreateTime = (TextView) convertView.findViewById(R.id.time);
            vh.desc = (TextView) convertView.findViewById(R.id.desc);
            vh.desc = (TextView) convertView.findViewById(R.id.desc);

            vh.sb = (SwitchView) convertView.findViewById(R.id.v_switch);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final FamilyTreeEntity entity = list.get(position);
        //加载图片
        String url = MyApplication.getInstance().getQiNiuDamainStr() + entity.getThumb();
        // The thumbnail URL is the QiNiu domain from MyApplication followed by the entity's thumb
        // path, and the logo drawable is passed to GlideUtil.setImg alongside it.
        vh.iv.setScaleType(ImageView.ScaleType.FIT_XY);
        GlideUtil.setImg(vh.iv, context, url, R.drawable.logo);

        //根据当前的家谱树id判断是否显示Switch已开、关闭状态
        String treeId = "";
        if (user != null) {
            treeId = user.getFamily_tree_id();
        }
        // The switch state is set on every bind, since a recycled row may still show the previous
        // item's state; a null family_tree_id never matches because equals returns false.
        if (entity.getId().equals(treeId)) {
            vh.sb.setOpened(true);
        } else {
            vh.sb.setOpened(false);
        }
        //点击Switch的按钮回调
        vh.sb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity and position are captured when the row is bound, so a click reports
                // the item that row showed at that time.
                myFamilyTreeItemI.setOnDefaultFamilyTreeBtn(entity, position);
            }
        });
        // The buttons are looked up again on each bind instead of being cached in the holder, and
        // fresh listeners replace the ones from the previous bind.
        Button editButton = (Button) convertView.findViewById(R.id.edit_bt);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myFamilyTreeItemI.setOnEditFamilyTreeBtn(entity, position);
            }
        });
        Button deleteButton = (Button) convertView.findViewById(R.id.delete_et);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myFamilyTreeItemI.setOnDeleteFamilyTreeBtn(entity, position);
            }
        });

        // For an owned tree, delete additionally stays hidden when it is the user's current family
        // tree, so the tree marked by the switch cannot be deleted from its row.
        if (user != null && user.getSys_account_id().equals(entity.getAccount_id())) {
            editButton.setVisibility(View.VISIBLE);
            if (!StrUtil.isEmpty(user.getFamily_tree_id()) && user.getFamily_tree_id().equals(entity.getId())) {
                deleteButton.setVisibility(View.GONE);
            } else {
                deleteButton.setVisibility(View.VISIBLE);
            }
        } else {
            editButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
        vh.tvTitle.setText(StrUtil.getEmptyStr(entity.getTitle()));
        vh.tvCreateTime.setText(StrUtil.getEmptyStr(entity.getCreatetime()));
        vh.desc.setText(StrUtil.getEmptyStr(entity.getDescription()));

        return convertView;
    }

    /**
     * Returns the same list instance the adapter reads, so changes made through it show after
     * notifyDataSetChanged.
     */
    public List<FamilyTreeEntity> getDataList() {
        return list;
    }

    class ViewHolder {
        private ImageView iv;
        private TextView tvTitle;
        private TextView tvCreateTime;
        private TextView desc;
        private SwitchView sb;
    }
}
