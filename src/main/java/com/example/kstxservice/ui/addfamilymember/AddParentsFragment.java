/*
 * Adds a father or a mother. The add is refused when that slot is already set. Otherwise the new
 * parent is created as spouse of the existing other parent, and the member's matching field is
 * updated to point at the new parent.
 */
package com.example.kstxservice.ui.addfamilymember;

import android.view.View;

import com.example.kstxservice.familyatlasutils.FamilyMember;
import com.example.kstxservice.utils.StrUtil;

/**
 * 添加父亲或母亲
 */
public class AddParentsFragment extends AddMemberBaseFragment {

    @Override
    protected void initForm() {
        sex_man.setText("父亲");
        sex_woman.setText("母亲");
        sex_man.setChecked(true);
        // The picker controls stay hidden, because this page needs no selection.
        select_btn.setVisibility(View.GONE);
        select_tv.setVisibility(View.GONE);
    }

    @Override
    protected void onSave() {
        FamilyMember member = getMember();
        boolean isFather = "1".equals(getSelectedSex());
        if (!StrUtil.isEmpty(isFather ? member.getFather_id() : member.getMother_id())) {
            showToastShortTime(isFather ? "已添加父亲" : "已添加母亲");
            return;
        }
        relationUpdates.clear();
        // The single update writes the new member's id into the current member's father_id or
        // mother_id.
        relationUpdates.add(new String[]{member.getMemberId(), isFather ? "father_id" : "mother_id"});
        // 新父母与已有的另一位父母互为配偶
        insertMember(getSelectedSex(), null, null, isFather ? member.getMother_id() : member.getFather_id());
    }
}
