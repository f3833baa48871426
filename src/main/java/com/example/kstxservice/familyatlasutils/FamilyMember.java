/*
 * Holds one person of a family tree as a flat record of string values plus in-memory links to
 * related FamilyMember objects. LiteOrm maps the string values, keyed by memberId, to the
 * FamilyMember table. Every relative link and the isSelect flag carry @Ignore, so they stay out of
 * that table. The same object can pass between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must visit the fields in exactly the same order, and CREATOR rebuilds
 * both top-level instances and the nested relatives. Because relatives are themselves FamilyMember
 * objects, parcelling and toString walk into them recursively.
 */
package com.example.kstxservice.familyatlasutils;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.List;

@Table("FamilyMember")
public class FamilyMember implements Parcelable {
    /**
     * With BY_MYSELF, LiteOrm does not generate the key, so memberId has to be set before an
     * instance is saved, and two instances with the same memberId share one row key.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String memberId;
    private String username;
    private String nickname;
    private String sys_desc;
    private String user_img;
    private String father_id;
    private String mother_id;
    private String sex;
    private String spouse_id;
    private String info_account_id;
    private String info_timeline_id;
    private String mothersId;
    private String fathersId;
    private String is_self;
    private String family_tree_id;
    private String createUserId;
    private String birthday;
    private String dday;
    private String birth_place;
    private String sys_account_addr;
    private String dpostion;
    private String livenow;
    private String memberCanDelete;
    private String star;
    private String isInfamily;
    private String timeline_id;
    private String family_code;

    @Ignore
    private List<FamilyMember> spouses; // 配偶
    @Ignore
    private FamilyMember fosterFather; // 继父
    @Ignore
    private FamilyMember fosterMother; // 养母
    @Ignore
    private FamilyMember father; // 父亲
    @Ignore
    private FamilyMember grandpa; // 爷爷
    @Ignore
    private FamilyMember grandma; // 奶奶
    @Ignore
    private FamilyMember mother; // 母亲
    @Ignore
    private List<FamilyMember> brothers; //兄弟姐妹
    @Ignore
    private List<FamilyMember> fatherBothers; //父亲兄弟姐妹
    @Ignore
    private List<FamilyMember> children; //儿女
    @Ignore
    private List<FamilyMember> childrenNoMOF;
    @Ignore
    private List<FamilyMember> childrenHasMF; // 有妈妈或爸爸
    /**
     * This selection flag is ignored by LiteOrm and is therefore false after a load, yet it is
     * written to a Parcel as one byte, so it survives passing between components.
     */
    @Ignore
    private boolean isSelect = false;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSys_desc() {
        return sys_desc;
    }

    public void setSys_desc(String sys_desc) {
        this.sys_desc = sys_desc;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getFather_id() {
        return father_id;
    }

    public void setFather_id(String father_id) {
        this.father_id = father_id;
    }

    public String getMother_id() {
        return mother_id;
    }

    public void setMother_id(String mother_id) {
        this.mother_id = mother_id;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSpouse_id() {
        return spouse_id;
    }

    public void setSpouse_id(String spouse_id) {
        this.spouse_id = spouse_id;
    }

    public String getInfo_account_id() {
        return info_account_id;
    }

    public void setInfo_account_id(String info_account_id) {
        this.info_account_id = info_account_id;
    }

    public String getInfo_timeline_id() {
        return info_timeline_id;
    }

    public void setInfo_timeline_id(String info_timeline_id) {
        this.info_timeline_id = info_timeline_id;
    }

    public String getMothersId() {
        return mothersId;
    }

    public void setMothersId(String mothersId) {
        this.mothersId = mothersId;
    }

    public String getFathersId() {
        return fathersId;
    }

    public void setFathersId(String fathersId) {
        this.fathersId = fathersId;
    }

    public String getIs_self() {
        return is_self;
    }

    public void setIs_self(String is_self) {
        this.is_self = is_self;
    }

    public String getFamily_tree_id() {
        return family_tree_id;
    }

    public void setFamily_tree_id(String family_tree_id) {
        this.family_tree_id = family_tree_id;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getDday() {
        return dday;
    }

    public void setDday(String dday) {
        this.dday = dday;
    }

    public String getBirth_place() {
        return birth_place;
    }

    public void setBirth_place(String birth_place) {
        this.birth_place = birth_place;
    }

    public String getSys_account_addr() {
        return sys_account_addr;
    }

    public void setSys_account_addr(String sys_account_addr) {
        this.sys_account_addr = sys_account_addr;
    }

    public String getDpostion() {
        return dpostion;
    }

    public void setDpostion(String dpostion) {
        this.dpostion = dpostion;
    }

    public String getLivenow() {
        return livenow;
    }

    public void setLivenow(String livenow) {
        this.livenow = livenow;
    }

    public String getMemberCanDelete() {
        return memberCanDelete;
    }

    public void setMemberCanDelete(String memberCanDelete) {
        this.memberCanDelete = memberCanDelete;
    }

    /**
     * This getter returns the stored list itself, not a copy, so changes the caller makes show up
     * in this member. The other list getters behave the same way, and the setters keep the passed
     * reference.
     */
    public List<FamilyMember> getSpouses() {
        return spouses;
    }

    public void setSpouses(List<FamilyMember> spouses) {
        this.spouses = spouses;
    }

    public FamilyMember getFosterFather() {
        return fosterFather;
    }

    public void setFosterFather(FamilyMember fosterFather) {
        this.fosterFather = fosterFather;
    }

    public FamilyMember getFosterMother() {
        return fosterMother;
    }

    public void setFosterMother(FamilyMember fosterMother) {
        this.fosterMother = fosterMother;
    }


    public FamilyMember getFather() {
        return father;
    }

    public void setFather(FamilyMember father) {
        this.father = father;
    }

    public FamilyMember getMother() {
        return mother;
    }

    public void setMother(FamilyMember mother) {
        this.mother = mother;
    }

    public List<FamilyMember> getBrothers() {
        return brothers;
    }

    public void setBrothers(List<FamilyMember> brothers) {
        this.brothers = brothers;
    }

    public List<FamilyMember> getChildren() {
        return children;
    }

    public void setChildren(List<FamilyMember> children) {
        this.children = children;
    }

    public List<FamilyMember> getChildrenNoMOF() {
        return childrenNoMOF;
    }

    public void setChildrenNoMOF(List<FamilyMember> childrenNoMOF) {
        this.childrenNoMOF = childrenNoMOF;
    }

    public List<FamilyMember> getChildrenHasMF() {
        return childrenHasMF;
    }

    public void setChildrenHasMF(List<FamilyMember> childrenHasMF) {
        this.childrenHasMF = childrenHasMF;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getIsInfamily() {
        return isInfamily;
    }

    public void setIsInfamily(String isInfamily) {
        this.isInfamily = isInfamily;
    }

    public String getTimeline_id() {
        return timeline_id;
    }

    public void setTimeline_id(String timeline_id) {
        this.timeline_id = timeline_id;
    }

    public String getFamily_code() {
        return family_code;
    }

    public void setFamily_code(String family_code) {
        this.family_code = family_code;
    }

    public FamilyMember getGrandpa() {
        return grandpa;
    }

    public void setGrandpa(FamilyMember grandpa) {
        this.grandpa = grandpa;
    }

    public FamilyMember getGrandma() {
        return grandma;
    }

    public void setGrandma(FamilyMember grandma) {
        this.grandma = grandma;
    }

    public List<FamilyMember> getFatherBothers() {
        return fatherBothers;
    }

    public void setFatherBothers(List<FamilyMember> fatherBothers) {
        this.fatherBothers = fatherBothers;
    }

    /**
     * Prints every field, including the relative links, each through its own toString, so the
     * output nests one member inside another. The linked graph must not lead back to this member
     * (for example through a child whose father is this object), or printing never finishes.
     */
    @Override
    public String toString() {
        return "FamilyMember{" +
                "memberId='" + memberId + '\'' +
                ", username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                ", sys_desc='" + sys_desc + '\'' +
                ", user_img='" + user_img + '\'' +
                ", father_id='" + father_id + '\'' +
                ", mother_id='" + mother_id + '\'' +
                ", sex='" + sex + '\'' +
                ", spouse_id='" + spouse_id + '\'' +
                ", info_account_id='" + info_account_id + '\'' +
                ", info_timeline_id='" + info_timeline_id + '\'' +
                ", mothersId='" + mothersId + '\'' +
                ", fathersId='" + fathersId + '\'' +
                ", is_self='" + is_self + '\'' +
                ", family_tree_id='" + family_tree_id + '\'' +
                ", createUserId='" + createUserId + '\'' +
                ", birthday='" + birthday + '\'' +
                ", dday='" + dday + '\'' +
                ", birth_place='" + birth_place + '\'' +
                ", sys_account_addr='" + sys_account_addr + '\'' +
                ", dpostion='" + dpostion + '\'' +
                ", livenow='" + livenow + '\'' +
                ", memberCanDelete='" + memberCanDelete + '\'' +
                ", star='" + star + '\'' +
                ", isInfamily='" + isInfamily + '\'' +
                ", timeline_id='" + timeline_id + '\'' +
                ", family_code='" + family_code + '\'' +
                ", spouses=" + spouses +
                ", fosterFather=" + fosterFather +
                ", fosterMother=" + fosterMother +
                ", father=" + father +
                ", grandpa=" + grandpa +
                ", grandma=" + grandma +
                ", mother=" + mother +
                ", brothers=" + brothers +
                ", fatherBothers=" + fatherBothers +
                ", children=" + children +
                ", childrenNoMOF=" + childrenNoMOF +
                ", childrenHasMF=" + childrenHasMF +
                ", isSelect=" + isSelect +
                '}';
    }

    /**
     * Without this explicit declaration, the Parcel constructor below would remove the implicit
     * default constructor, and new FamilyMember() would not compile.
     */
    public FamilyMember() {

    }

    /**
     * Returning zero tells Android that the flattened form contains no file descriptors; only
     * strings, nested members and one byte are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 27 string columns first, then the six single relatives, then the six relative
     * lists, and finally isSelect. The Parcel constructor reads in this exact order, so adding,
     * removing or moving a value here needs the same change there, or every later value lands in
     * the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.memberId);
        dest.writeString(this.username);
        dest.writeString(this.nickname);
        dest.writeString(this.sys_desc);
        dest.writeString(this.user_img);
        dest.writeString(this.father_id);
        dest.writeString(this.mother_id);
        dest.writeString(this.sex);
        dest.writeString(this.spouse_id);
        dest.writeString(this.info_account_id);
        dest.writeString(this.info_timeline_id);
        dest.writeString(this.mothersId);
        dest.writeString(this.fathersId);
        dest.writeString(this.is_self);
        dest.writeString(this.family_tree_id);
        dest.writeString(this.createUserId);
        dest.writeString(this.birthday);
        dest.writeString(this.dday);
        dest.writeString(this.birth_place);
        dest.writeString(this.sys_account_addr);
        dest.writeString(this.dpostion);
        dest.writeString(this.livenow);
        dest.writeString(this.memberCanDelete);
        dest.writeString(this.star);
        dest.writeString(this.isInfamily);
        dest.writeString(this.timeline_id);
        dest.writeString(this.family_code);
        // writeParcelable records the class name and then calls the relative's own writeToParcel,
        // so each non-null relative is written together with all of its own relatives. A null
        // relative is written as a null marker and read back as null. The reachable graph must not
        // lead back to an object already being written, or the write never ends.
        dest.writeParcelable(this.fosterFather, flags);
        dest.writeParcelable(this.fosterMother, flags);
        dest.writeParcelable(this.father, flags);
        dest.writeParcelable(this.grandpa, flags);
        dest.writeParcelable(this.grandma, flags);
        dest.writeParcelable(this.mother, flags);
        // writeTypedList writes the size and then each element without class names, which is why
        // the reading side passes FamilyMember.CREATOR explicitly. A null list is written as size
        // -1 and comes back null, while an empty list comes back as an empty ArrayList.
        dest.writeTypedList(this.brothers);
        dest.writeTypedList(this.fatherBothers);
        dest.writeTypedList(this.children);
        dest.writeTypedList(this.childrenNoMOF);
        dest.writeTypedList(this.childrenHasMF);
        // Although spouses is declared first among the lists, it is written last; the reader
        // mirrors this, so the order follows this method, not the field declarations.
        dest.writeTypedList(this.spouses);
        // The flag is encoded as 1 for true and 0 for false, and the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds a member from a Parcel positioned at data that writeToParcel produced, reading each
     * value in the same order. CREATOR calls it both for top-level members and for every element
     * of the nested lists.
     */
    protected FamilyMember(Parcel in) {
        this.memberId = in.readString();
        this.username = in.readString();
        this.nickname = in.readString();
        this.sys_desc = in.readString();
        this.user_img = in.readString();
        this.father_id = in.readString();
        this.mother_id = in.readString();
        this.sex = in.readString();
        this.spouse_id = in.readString();
        this.info_account_id = in.readString();
        this.info_timeline_id = in.readString();
        this.mothersId = in.readString();
        this.fathersId = in.readString();
        this.is_self = in.readString();
        this.family_tree_id = in.readString();
        this.createUserId = in.readString();
        this.birthday = in.readString();
        this.dday = in.readString();
        this.birth_place = in.readString();
        this.sys_account_addr = in.readString();
        this.dpostion = in.readString();
        this.livenow = in.readString();
        this.memberCanDelete = in.readString();
        this.star = in.readString();
        this.isInfamily = in.readString();
        this.timeline_id = in.readString();
        this.family_code = in.readString();
        // The class loader lets readParcelable resolve the class name written before each relative
        // and find its CREATOR.
        this.fosterFather = in.readParcelable(FamilyMember.class.getClassLoader());
        this.fosterMother = in.readParcelable(FamilyMember.class.getClassLoader());
        this.father = in.readParcelable(FamilyMember.class.getClassLoader());
        this.grandpa = in.readParcelable(FamilyMember.class.getClassLoader());
        this.grandma = in.readParcelable(FamilyMember.class.getClassLoader());
        this.mother = in.readParcelable(FamilyMember.class.getClassLoader());
        // createTypedArrayList reads the size and then calls CREATOR for each element, returning a
        // new ArrayList, or null when a null list was written.
        this.brothers = in.createTypedArrayList(FamilyMember.CREATOR);
        this.fatherBothers = in.createTypedArrayList(FamilyMember.CREATOR);
        this.children = in.createTypedArrayList(FamilyMember.CREATOR);
        this.childrenNoMOF = in.createTypedArrayList(FamilyMember.CREATOR);
        this.childrenHasMF = in.createTypedArrayList(FamilyMember.CREATOR);
        this.spouses = in.createTypedArrayList(FamilyMember.CREATOR);
        this.isSelect = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
     * newArray returns a typed array of the requested size with every slot null.
     */
    public static final Creator<FamilyMember> CREATOR = new Creator<FamilyMember>() {
        @Override
        public FamilyMember createFromParcel(Parcel source) {
            return new FamilyMember(source);
        }

        @Override
        public FamilyMember[] newArray(int size) {
            return new FamilyMember[size];
        }
    };
}
