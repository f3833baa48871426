/*
 * Binds FamilyMember items into list rows, reusing recycled rows through a ViewHolder kept in each
 * row's tag. Each row shows an avatar built from the QiNiu domain plus the member's user_img path,
 * the name with a bracketed sex label, birthplace, a birthday-to-dday span and a description, with
 * fixed placeholder text in place of empty fields. Edit and delete clicks go to the
 * MyFamilyMemberListI given to setMyFamilyTreeItemI. The listeners call it without a null check,
 * so it must be set before a row is clicked. The isInFamily flag given at construction decides
 * whether the buttons appear at all.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyMember;
import com.example.kstxservice.interfaces.MyFamilyMemberListI;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.imgcompress.StringUtil;

import java.util.List;

public class MyFamilyMemberListAdapter extends BaseAdapter {
    private Context context;
    private List<FamilyMember> list;
    private MyFamilyMemberListI myFamilyMemberListI;
    private UserEntity user;
    private boolean isInFamily;//自己是否在当前家族

    public MyFamilyMemberListAdapter(Context context, List<FamilyMember> list, UserEntity user, boolean isInFamily) {
        this.context = context;
        this.list = list;
        this.user = user;
        this.isInFamily = isInFamily;
    }

    /**
     * Sets the member-list callback that the edit and delete buttons call.
     */
    public void setMyFamilyTreeItemI(MyFamilyMemberListI myFamilyMemberListI) {
        this.myFamilyMemberListI = myFamilyMemberListI;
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
        return position;
    }

    ViewHolder vh = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up only for a newly inflated row; recycled rows reuse the holder kept
        // in the tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.my_family_member_list_item, null);
            vh.iv = (ImageView) convertView.findViewById(R.id.img);
            vh.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            vh.sex_tv = (TextView) convertView.findViewById(R.id.sex_tv);
            vh.birthplace = (TextView) convertView.findViewById(R.id.birthplace);
            vh.birthday_tv = (TextView) convertView.findViewById(R.id.birthday_tv);
            vh.desc_txt = (TextView) convertView.findViewById(R.id.desc);
            vh.delete_et = (Button) convertView.findViewById(R.id.delete_et);
            vh.edit_bt = (Button) convertView.findViewById(R.id.edit_bt);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final FamilyMember entity = list.get(position);
        //加载图片
        String url = MyApplication.getInstance().getQiNiuDamainStr() + entity.getUser_img();
        vh.iv.setScaleType(ImageView.ScaleType.FIT_XY);
        GlideUtil.setImg(vh.iv, context, url, R.drawable.logo);

        // The buttons are found again here rather than read from the holder fields, and each bind
        // replaces their listeners with ones capturing this row's entity and position.
        Button editButton = (Button) convertView.findViewById(R.id.edit_bt);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myFamilyMemberListI.editMember(entity, position);
            }
        });
        Button deleteButton = (Button) convertView.findViewById(R.id.delete_et);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myFamilyMemberListI.deleteMember(entity, position);
            }
        });

        // Viewers outside the family see neither button. Inside it, edit is always shown, and
        // delete is shown only when getMemberCanDelete returns exactly the string "true"; any
        // other value, null included, hides it.
        if (isInFamily) {
            editButton.setVisibility(View.VISIBLE);
            if ("true".equals(entity.getMemberCanDelete())) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
            }
        } else {
            editButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
        vh.name_tv.setText(StringUtil.isEmpty(entity.getUsername()) ? "未知" : entity.getUsername());
        // Sex code "1" maps to (男), "2" to (女), and an empty or any other value to (未知); for
        // example "3" shows (未知).
        String sex = StringUtil.isEmpty(entity.getSex()) ? "(未知)" : ("1".equals(entity.getSex()) ? "(男)" : ("2".equals(entity.getSex()) ? "(女)" : "(未知)"));
        vh.sex_tv.setText(sex);
        vh.birthplace.setText(StringUtil.isEmpty(entity.getBirth_place()) ? "未知" : entity.getBirth_place());

        // A livenow of "0" shows 至今 whatever dday holds; otherwise dday is shown, or 未知 when it is
        // empty. For example, birthday 1950-01-01 with livenow "0" gives "1950-01-01 - 至今".
        String liveNow = "0".equals(entity.getLivenow()) ? "至今" : (StringUtil.isEmpty(entity.getDday()) ? "未知" : entity.getDday());
        String birthday = (StringUtil.isEmpty(entity.getBirthday()) ? "未知" : entity.getBirthday()) + " - " + liveNow;
        vh.birthday_tv.setText(birthday);
        vh.desc_txt.setText(StringUtil.isEmpty(entity.getSys_desc()) ? "简介未设置" : entity.getSys_desc());
        vh.birthplace.setText(StringUtil.isEmpty(entity.getBirth_place()) ? "未知" : entity.getBirth_place());
        return convertView;
    }

    /**
     * Returns the adapter's own list, so changes made through it appear once the adapter is
     * notified.
     */
    public List<FamilyMember> getDataList() {
        return list;
    }

    class ViewHolder {
        private ImageView iv;
        //姓名及性别
        private TextView name_tv;
        private TextView sex_tv;
        //出生地
        private TextView birthplace;
        //出生时间
        private TextView birthday_tv;
        //简介
        private TextView desc_txt;

        private Button delete_et;
        private Button edit_bt;
    }
}
