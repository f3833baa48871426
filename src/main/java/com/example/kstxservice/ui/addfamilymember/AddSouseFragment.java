/*
 * Adds a spouse for the current member. The user may pick existing children to share. The new
 * member is created with the current member as spouse. Each chosen child then gets its father_id
 * or mother_id set to the new spouse, depending on the sex picked on the form.
 */
package com.example.kstxservice.ui.addfamilymember;

import android.content.Intent;
import android.view.View;

import com.example.kstxservice.entity.MemberRelationInfo.ChildrenMember;
import com.example.kstxservice.familyatlasutils.FamilyMember;
import com.example.kstxservice.ui.SelectChildActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加配偶，可选择已有子女作为共同子女
 */
public class AddSouseFragment extends AddMemberBaseFragment {
    /**
     * Request code for SelectChildActivity; the result handler compares the result code against
     * it.
     */
    private static final int SELECT_CHILD = 15;
    /**
     * Children chosen as shared; empty means no child is updated.
     */
    private List<ChildrenMember> children = new ArrayList<>();

    @Override
    protected void initForm() {
        // The form starts on the opposite sex; a null member is treated as a man, so the woman
        // option is checked.
        boolean memberIsMan = !"2".equals(getMember() == null ? null : getMember().getSex());
        sex_woman.setChecked(memberIsMan);
        sex_man.setChecked(!memberIsMan);
        select_btn.setText("选择共同子女");
        select_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ChildrenMember> list = getRelation().getChildrenList();
                if (list == null || list.isEmpty()) {
                    showToastShortTime("暂无子女可选");
                    return;
                }
                Intent intent = new Intent(getMyContext(), SelectChildActivity.class);
                intent.putParcelableArrayListExtra("childrenList", list);
                startActivityForResult(intent, SELECT_CHILD);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == SELECT_CHILD && data != null) {
            ArrayList<ChildrenMember> selected = data.getParcelableArrayListExtra("childrenList");
            // Each result replaces the earlier choice completely; a result without a list clears
            // it.
            children.clear();
            StringBuilder names = new StringBuilder();
            if (selected != null) {
                children.addAll(selected);
                for (ChildrenMember child : selected) {
                    names.append(child.getChildren_name()).append(' ');
                }
            }
            select_tv.setText(names.toString().trim());
        }
    }

    @Override
    protected void onSave() {
        FamilyMember member = getMember();
        String sex = getSelectedSex();
        relationUpdates.clear();
        for (ChildrenMember child : children) {
            // A new spouse of sex "1" becomes the child's father, and any other sex makes them the
            // mother.
            relationUpdates.add(new String[]{child.getChildrenid(), "1".equals(sex) ? "father_id" : "mother_id"});
        }
        insertMember(sex, null, null, member.getMemberId());
    }
}
