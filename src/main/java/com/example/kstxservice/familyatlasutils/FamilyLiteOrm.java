package com.example.kstxservice.familyatlasutils;

import android.content.Context;
import android.text.TextUtils;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's LiteOrm handle on one database: the logged-in user in "User.db", the family members of
 * the current tree in the default database. Call closeDB when done.
 */
public class FamilyLiteOrm {

    private static final String DB_NAME = "FamilyMember.db";
    private LiteOrm liteOrm;

    public FamilyLiteOrm(Context context) {
        this(context, DB_NAME);
    }

    public FamilyLiteOrm(Context context, String dbName) {
        liteOrm = LiteOrm.newSingleInstance(context, dbName);
        liteOrm.setDebugged(false);
    }

    /**
     * The one stored object of the class, as saveObject keeps it; null when none is stored.
     */
    public <T> T getUser(Class<T> cls) {
        List<T> list = getObjectList(cls);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * Replaces the stored objects of the class with this one; null leaves none.
     */
    public <T> void saveObject(T object, Class<T> cls) {
        liteOrm.delete(cls);
        if (object != null) {
            liteOrm.save(object);
        }
    }

    public <T> List<T> getObjectList(Class<T> cls) {
        return liteOrm.query(new QueryBuilder<T>(cls));
    }

    public int save(List<FamilyMember> list) {
        return liteOrm.save(list);
    }

    /**
     * Empties the family member table.
     */
    public int deleteTable() {
        return liteOrm.delete(FamilyMember.class);
    }

    public FamilyMember getFamilyById(String memberId) {
        if (TextUtils.isEmpty(memberId)) {
            return null;
        }
        List<FamilyMember> list = liteOrm.query(new QueryBuilder<FamilyMember>(FamilyMember.class)
                .where("memberId = ?", memberId));
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * The member with its father, mother, spouses and children linked from the stored tree.
     * Children whose other parent is known go to childrenHasMF, the rest to childrenNoMOF.
     */
    public FamilyMember getFamilyTreeById(String memberId) {
        FamilyMember member = getFamilyById(memberId);
        if (member == null) {
            return null;
        }
        List<FamilyMember> all = getObjectList(FamilyMember.class);
        boolean isMan = "1".equals(member.getSex());
        List<String> spouseIds = splitIds(member.getSpouse_id());
        List<FamilyMember> spouses = new ArrayList<>();
        List<FamilyMember> children = new ArrayList<>();
        List<FamilyMember> childrenHasMF = new ArrayList<>();
        List<FamilyMember> childrenNoMOF = new ArrayList<>();
        for (FamilyMember m : all) {
            String id = m.getMemberId();
            if (id == null || id.equals(memberId)) {
                continue;
            }
            if (id.equals(member.getFather_id())) {
                member.setFather(m);
            }
            if (id.equals(member.getMother_id())) {
                member.setMother(m);
            }
            if (spouseIds.contains(id) || splitIds(m.getSpouse_id()).contains(memberId)) {
                spouses.add(m);
            }
            if (memberId.equals(m.getFather_id()) || memberId.equals(m.getMother_id())) {
                children.add(m);
                String otherParent = isMan ? m.getMother_id() : m.getFather_id();
                if (TextUtils.isEmpty(otherParent)) {
                    childrenNoMOF.add(m);
                } else {
                    childrenHasMF.add(m);
                }
            }
        }
        member.setSpouses(spouses);
        member.setChildren(children);
        member.setChildrenHasMF(childrenHasMF);
        member.setChildrenNoMOF(childrenNoMOF);
        return member;
    }

    private static List<String> splitIds(String ids) {
        return TextUtils.isEmpty(ids) ? new ArrayList<String>() : Arrays.asList(ids.split(","));
    }

    public void closeDB() {
        liteOrm.close();
    }
}
