/*
 * Holds one e-book record of seventeen fields, sixteen strings and one boolean selection flag, and
 * moves it between Android components as a Parcelable. writeToParcel and the parcel constructor
 * walk the fields in one fixed order, with the boolean carried as a single byte, so the two must
 * be edited together. Counts such as num, skim_num and collectNum stay strings and are never
 * parsed here. Instances sort by ebook_id, converted to an int through StrUtil.getZeroInt, largest
 * first, so lists of books can be ordered with Collections.sort or kept in a sorted collection.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

public class EbookcasesEntity implements Parcelable, Comparable<EbookcasesEntity> {
    /**
     * CREATOR rebuilds an instance through the public parcel constructor. newArray only allocates
     * an array of nulls of the requested size.
     */
    public static Parcelable.Creator<EbookcasesEntity> CREATOR = new Parcelable.Creator<EbookcasesEntity>() {
        @Override
        public EbookcasesEntity createFromParcel(Parcel in) {
            return new EbookcasesEntity(in);
        }

        @Override
        public EbookcasesEntity[] newArray(int size) {
            return new EbookcasesEntity[size];
        }
    };

    private String ebook_desc;
    private String upload_file_path;
    private String updated_at;
    private String ebook_title;
    private String author;
    private String num;
    private String skim_num;
    private String created_at;
    /**
     * finish, shared_flg, ebook_status and status are held as strings and never interpreted in
     * this class.
     */
    private String finish;
    private String type;
    private String ebook_id;
    private String shared_flg;
    private String collectNum;
    /**
     * Selection flag. It is written into the parcel along with the other fields, so a copy rebuilt
     * from a parcel keeps it.
     */
    private boolean isSelect;
    private String ebook_status;
    private String nickname;
    private String status;

    /**
     * Returns the class's simple name, "EbookcasesEntity". The name is read from the Class object,
     * so it follows any rename of the class.
     */
    public static String getSimpleName() {
        return EbookcasesEntity.class.getSimpleName();
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public EbookcasesEntity(Parcel in) {
        ebook_desc = in.readString();
        upload_file_path = in.readString();
        updated_at = in.readString();
        ebook_title = in.readString();
        author = in.readString();
        num = in.readString();
        skim_num = in.readString();
        created_at = in.readString();
        finish = in.readString();
        type = in.readString();
        ebook_id = in.readString();
        shared_flg = in.readString();
        collectNum = in.readString();
        // The boolean was written as one byte, and any nonzero byte reads as true. Its slot sits
        // between collectNum and ebook_status, so moving only the write or only the read would
        // shift every later field.
        isSelect = in.readByte() != 0;
        ebook_status = in.readString();
        nickname = in.readString();
        status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ebook_desc);
        dest.writeString(upload_file_path);
        dest.writeString(updated_at);
        dest.writeString(ebook_title);
        dest.writeString(author);
        dest.writeString(num);
        dest.writeString(skim_num);
        dest.writeString(created_at);
        dest.writeString(finish);
        dest.writeString(type);
        dest.writeString(ebook_id);
        dest.writeString(shared_flg);
        dest.writeString(collectNum);
        // Writes true as 1 and false as 0, matching the != 0 test in the parcel constructor.
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeString(ebook_status);
        dest.writeString(nickname);
        dest.writeString(status);
    }
    public EbookcasesEntity() {
    }


    /**
     * Takes all seventeen fields in the same order in which they are parcelled.
     */
    public EbookcasesEntity(String ebook_desc, String upload_file_path, String updated_at, String ebook_title, String author, String num, String skim_num, String created_at, String finish, String type, String ebook_id, String shared_flg, String collectNum, boolean isSelect, String ebook_status, String nickname, String status) {
        this.ebook_desc = ebook_desc;
        this.upload_file_path = upload_file_path;
        this.updated_at = updated_at;
        this.ebook_title = ebook_title;
        this.author = author;
        this.num = num;
        this.skim_num = skim_num;
        this.created_at = created_at;
        this.finish = finish;
        this.type = type;
        this.ebook_id = ebook_id;
        this.shared_flg = shared_flg;
        this.collectNum = collectNum;
        this.isSelect = isSelect;
        this.ebook_status = ebook_status;
        this.nickname = nickname;
        this.status = status;
    }

    public String getEbook_desc() {
        return ebook_desc;
    }

    public void setEbook_desc(String ebook_desc) {
        this.ebook_desc = ebook_desc;
    }

    public String getUpload_file_path() {
        return upload_file_path;
    }

    public void setUpload_file_path(String upload_file_path) {
        this.upload_file_path = upload_file_path;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getEbook_title() {
        return ebook_title;
    }

    public void setEbook_title(String ebook_title) {
        this.ebook_title = ebook_title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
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

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getFinish() {
        return finish;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEbook_id() {
        return ebook_id;
    }

    public void setEbook_id(String ebook_id) {
        this.ebook_id = ebook_id;
    }

    public String getShared_flg() {
        return shared_flg;
    }

    public void setShared_flg(String shared_flg) {
        this.shared_flg = shared_flg;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getEbook_status() {
        return ebook_status;
    }

    public void setEbook_status(String ebook_status) {
        this.ebook_status = ebook_status;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "EbookcasesEntity{" +
                "ebook_desc='" + ebook_desc + '\'' +
                ", upload_file_path='" + upload_file_path + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", ebook_title='" + ebook_title + '\'' +
                ", author='" + author + '\'' +
                ", num='" + num + '\'' +
                ", skim_num='" + skim_num + '\'' +
                ", created_at='" + created_at + '\'' +
                ", finish='" + finish + '\'' +
                ", type='" + type + '\'' +
                ", ebook_id='" + ebook_id + '\'' +
                ", shared_flg='" + shared_flg + '\'' +
                ", collectNum='" + collectNum + '\'' +
                ", isSelect=" + isSelect +
                ", ebook_status='" + ebook_status + '\'' +
                ", nickname='" + nickname + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

    // Higher ebook ids sort first
    @Override
    public int compareTo(EbookcasesEntity ebookcases) {
        // Both ids go through StrUtil.getZeroInt before the comparison, so the order follows the
        // converted ints and not the strings. Example: ids giving 12 and 9 return -1, putting the
        // 12 book first, even though the string "12" would sort before "9".
        int pos1 = StrUtil.getZeroInt(getEbook_id());
        int pos2 = StrUtil.getZeroInt(ebookcases.getEbook_id());
        // Comparing explicitly, rather than subtracting pos2 - pos1, keeps the sign correct even
        // for ints far apart, where subtraction could overflow. Because equal ints return 0, a
        // TreeSet or TreeMap keyed on these objects treats two books whose ids convert to the same
        // int as one key.
        return pos1 > pos2 ? -1 : (pos1 == pos2 ? 0 : 1);
    }
}
