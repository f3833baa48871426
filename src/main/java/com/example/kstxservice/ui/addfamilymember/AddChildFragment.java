/*
 * Adds a child of the current member. The button lets the user pick the other parent from the
 * member's spouses. Sex decides which parent slot each side fills: a member whose sex is not "2"
 * becomes the father and the chosen spouse the mother, and the other way round otherwise. No later
 * relation writes are queued, because the parent ids travel with the new member itself.
 */
package com.example.kstxservice.ui.addfamilymember;

import android.content.Intent;
import android.view.View;

import com.example.kstxservice.entity.MemberRelationInfo.Spouse;
import com.example.kstxservice.familyatlasutils.FamilyMember;
import com.example.kstxservice.ui.SelectParentsActivity;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;

/**
 * 添加子女，可从配偶中选择子女的另一位父母
 */
public class AddChildFragment extends AddMemberBaseFragment {
    /**
     * Request code for SelectParentsActivity; the result handler compares the result code against
     * it.
     */
    private static final int SELECT_PARENT = 16;
    /**
     * Spouse picked as the other parent, or null if none was chosen; it then goes to insertMember
     * as a null id.
     */
    private Spouse otherParent;

    /**
     * A null member, or any sex other than "2", counts as the father.
     */
    private boolean memberIsFather() {
        return !"2".equals(getMember() == null ? null : getMember().getSex());
    }

    @Override
    protected void initForm() {
        sex_man.setChecked(true);
        select_btn.setText(memberIsFather() ? "选择母亲" : "选择父亲");
        select_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Spouse> list = getRelation().getParentsList();
                if (list == null || list.isEmpty()) {
                    showToastShortTime("暂无配偶可选");
                    return;
                }
                Intent intent = new Intent(getMyContext(), SelectParentsActivity.class);
                intent.putParcelableArrayListExtra("parentsList", list);
                // The list is filtered for the opposite sex: "2" when the member is the father,
                // else "1".
                intent.putExtra("sex", memberIsFather() ? "2" : "1");
                startActivityForResult(intent, SELECT_PARENT);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == SELECT_PARENT && data != null) {
            Spouse spouse = data.getParcelableExtra("parentsList");
            // A returned spouse without an id leaves the earlier choice unchanged.
            if (spouse != null && !StrUtil.isEmpty(spouse.getSpouse_id())) {
                otherParent = spouse;
                select_tv.setText(StrUtil.getEmptyStr(spouse.getSpousename()));
            }
        }
    }

    @Override
    protected void onSave() {
        FamilyMember member = getMember();
        String otherId = otherParent == null ? null : otherParent.getSpouse_id();
        relationUpdates.clear();
        // For a member with sex "2" and a chosen spouse id "s", this sends father_id "s" and
        // mother_id set to the member's own id.
        insertMember(getSelectedSex(), memberIsFather() ? member.getMemberId() : otherId,
                memberIsFather() ? otherId : member.getMemberId(), null);
    }
}
