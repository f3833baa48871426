/*
 * Binds a sectioned list of family members, where CroupAdapter supplies items and view types from
 * a list of Group objects. View type 0 fills a section title row. View type 1 fills a member row
 * with photo, name, alias, sex, birth and death dates, birthplace, and edit and delete buttons.
 * Button clicks go to the MyFamilyMemberListI set through setMyFamilyMemberListI. The isInFamliy
 * flag given at construction decides whether editing and deleting are offered at all.
 */
package com.example.kstxservice.adapter.memberrelationinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyMember;
import com.example.kstxservice.interfaces.MyFamilyMemberListI;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * 分类listview adapter(未继承OpenListAdapter)
 */
public class ComGroupAdapter extends CroupAdapter {
    private LayoutInflater mInflater;
    private MyFamilyMemberListI myFamilyMemberListI;
    private UserEntity userEntity;
    /**
     * When false, both buttons are hidden on every member row, whatever the member's own delete
     * flag says.
     */
    private boolean isInFamliy=false;

    public ComGroupAdapter(Context context, List<Group> list,UserEntity userEntity,boolean isInFamliy) {
        super(context, list);
        mInflater = LayoutInflater.from(context);
        this.userEntity=userEntity;
        this.isInFamliy=isInFamliy;
    }

    /**
     * This must be set before the user can tap edit or delete, because the click handlers call it
     * with no null check.
     */
    public void setMyFamilyMemberListI(MyFamilyMemberListI myFamilyMemberListI) {
        this.myFamilyMemberListI = myFamilyMemberListI;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only types 0 and 1 are handled; any other type returns convertView as it was passed in.
        switch (getItemViewType(position)) {
            case 0:
                if (convertView == null) {
                    // Inflating with a null parent means the parent's layout params are not
                    // applied at inflate time.
                    convertView = mInflater.inflate(R.layout.group_name_layout_title, null);
                }
                TextView title = (TextView) convertView.findViewById(R.id.title);
                RelativeLayout titile_rl = (RelativeLayout) convertView.findViewById(R.id.titile_rl);
                //修改第一行无空隙
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titile_rl.getLayoutParams(); //取控件当前的布局参数
                // The first row gets no top margin, and every later title row gets a 20-pixel top
                // margin, since setMargins takes pixels. For example, a title at position 5 sits
                // 20 px below the row above it.
                if (position == 0) {
                    layoutParams.setMargins(0, 0, 0, 0);
                } else {
                    layoutParams.setMargins(0, 20, 0, 0);
                }
                titile_rl.setLayoutParams(layoutParams);//使设置好的布局参数应用到控件
                titile_rl.setLayoutParams(layoutParams);
                Object itemTitle = getItem(position);
                // Only String items are written, so for any other item a recycled title keeps its
                // previous text.
                if (itemTitle instanceof String) {
                    title.setText(itemTitle.toString());
                }
                break;
            case 1:
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.member_relation_detailinfo_item, null);
                }

                ImageView user_img = (ImageView) convertView.findViewById(R.id.user_img);
                TextView name_tv = (TextView) convertView.findViewById(R.id.name_tv);
                TextView nick_name = (TextView) convertView.findViewById(R.id.nick_name);
                TextView sex_tv = (TextView) convertView.findViewById(R.id.sex_tv);
                TextView birthday_tv = (TextView) convertView.findViewById(R.id.birthday_tv);
                TextView birth_place_tv = (TextView) convertView.findViewById(R.id.birth_place_tv);

                RelativeLayout memberInfoList_rl = (RelativeLayout) convertView.findViewById(R.id.memberInfoList_rl);


                Button edit_bt = (Button) convertView.findViewById(R.id.edit_bt);
                Button delete_bt = (Button) convertView.findViewById(R.id.delete_bt);
                Object obj = getItem(position);

                if (obj instanceof String) {
                }
                // A row whose item is not a FamilyMember keeps whatever its recycled view last
                // showed.
                if (obj instanceof FamilyMember) {
                    final FamilyMember familyMember = (FamilyMember) obj;
                    // The image URL is the application's prefix string followed by the member's
                    // stored image path, and R.drawable.logo is the placeholder passed to
                    // GlideUtil.setImg.
                    final String urlPath = MyApplication.getInstance().getQiNiuDamainStr() + familyMember.getUser_img();
                    GlideUtil.setImg(user_img, mContext, urlPath, R.drawable.logo);

                    if (familyMember != null) {
                        name_tv.setText(StrUtil.getEmptyStr(familyMember.getUsername()));
                        nick_name.setText("别名:" + StrUtil.getEmptyStr(familyMember.getNickname()));
                        sex_tv.setText(StrUtil.getSexEmptyStr(familyMember.getSex()));
                        // Birth and death dates are each passed through StrUtil.getEmptyStr and
                        // joined with " - ".
                        birthday_tv.setText(StrUtil.getEmptyStr(familyMember.getBirthday()) + " - " + StrUtil.getEmptyStr(familyMember.getDday()));
                        birth_place_tv.setText(StrUtil.getEmptyStr(familyMember.getBirth_place()));

                        // Listeners are set again on every bind, so a recycled row reports the
                        // member and position it shows now, not the ones it showed before.
                        edit_bt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                myFamilyMemberListI.editMember(familyMember, position);
                            }
                        });
                        delete_bt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                myFamilyMemberListI.deleteMember(familyMember, position);
                            }
                        });
                        // In a family, edit always shows. Delete shows only when memberCanDelete
                        // is exactly "true", because the match is case-sensitive, so "false", null
                        // or "TRUE" all hide it.
                        if (isInFamliy) {
                            edit_bt.setVisibility(View.VISIBLE);
                            String memberCanDelete = familyMember.getMemberCanDelete();
                            if ("true".equals(memberCanDelete)) {
                                delete_bt.setVisibility(View.VISIBLE);
                            } else {
                                delete_bt.setVisibility(View.GONE);
                            }

                        } else {
                            edit_bt.setVisibility(View.GONE);
                            delete_bt.setVisibility(View.GONE);
                        }
                    }
                }
                break;
        }
        return convertView;
    }

}
