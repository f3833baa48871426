/*
 * Keeps one family tree's fields as strings and passes it between screens as a Parcelable.
 * compareTo orders trees by numeric id from largest to smallest, so Collections.sort on a list of
 * them puts the highest id first. The Parcel constructor and writeToParcel must keep the same
 * field order.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.example.kstxservice.utils.StrUtil;

/**
 * A family tree as /appfamily returns it; lists sort it by id, newest first.
 */
public class FamilyTreeEntity implements Parcelable, Comparable<FamilyTreeEntity> {
    private String id;
    private String title;
    private String description;
    private String thumb;
    private String thumbthumb;
    private String nickname;
    private String account_id;
    private String star;
    private String num;
    private String skim_num;
    private String shared_flg;
    private String createtime;

    public FamilyTreeEntity() {
    }

    /**
     * Reads twelve strings in the order writeToParcel wrote them. Changing one order without the
     * other gives each later field its neighbour's value.
     */
    protected FamilyTreeEntity(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.thumb = in.readString();
        this.thumbthumb = in.readString();
        this.nickname = in.readString();
        this.account_id = in.readString();
        this.star = in.readString();
        this.num = in.readString();
        this.skim_num = in.readString();
        this.shared_flg = in.readString();
        this.createtime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract: id, title, description, thumb, thumbthumb, nickname,
        // account_id, star, num, skim_num, shared_flg, createtime.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.thumb);
        dest.writeString(this.thumbthumb);
        dest.writeString(this.nickname);
        dest.writeString(this.account_id);
        dest.writeString(this.star);
        dest.writeString(this.num);
        dest.writeString(this.skim_num);
        dest.writeString(this.shared_flg);
        dest.writeString(this.createtime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild trees from an Intent extra or Bundle; newArray returns
     * an array of nulls.
     */
    public static final Creator<FamilyTreeEntity> CREATOR = new Creator<FamilyTreeEntity>() {
        @Override
        public FamilyTreeEntity createFromParcel(Parcel source) {
            return new FamilyTreeEntity(source);
        }

        @Override
        public FamilyTreeEntity[] newArray(int size) {
            return new FamilyTreeEntity[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getThumbthumb() {
        return thumbthumb;
    }

    public void setThumbthumb(String thumbthumb) {
        this.thumbthumb = thumbthumb;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSkim_num() {
        return skim_num;
    }

    public void setSkim_num(String skim_num) {
        this.skim_num = skim_num;
    }

    public String getShared_flg() {
        return shared_flg;
    }

    public void setShared_flg(String shared_flg) {
        this.shared_flg = shared_flg;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    /**
     * Returns "FamilyTreeEntity", the bare class name.
     */
    public static String getSimpleName() {
        return FamilyTreeEntity.class.getSimpleName();
    }

    @Override
    public int compareTo(FamilyTreeEntity another) {
        // The arguments are swapped, with another's id first, so the order is descending. Example:
        // this id "7" and another id "12" give Integer.compare(12, 7) = 1, so this tree sorts
        // after the one with id 12. Both ids pass through StrUtil.getZeroInt first.
        // Integer.compare is used instead of subtraction, which could overflow for ids far apart.
        // Equal ids return 0 and keep their relative order under the stable Collections.sort.
        return Integer.compare(StrUtil.getZeroInt(another.getId()), StrUtil.getZeroInt(id));
    }
}
