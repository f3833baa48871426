/*
 * Represents a label record and its selection state, sortable by serial number and passable
 * between Android components as a Parcelable. Server fields such as label_id, content and the
 * had_* flags are kept as strings, while isSelect, isAddTarget and isSysLabel are booleans.
 * compareTo puts the highest serial number first. The isHad* helpers turn the string flags into
 * booleans by checking for "1".
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LabelEntity implements Parcelable, Comparable<LabelEntity> {

	/**
	 * Returns the literal key "label_id", which matches the name of the label_id field.
	 */
	public static String getLabel_idName() {
		return "label_id";
	}
	
	private String label_id;
	
	private String content;
	
	private String created_at;
	
	private String updated_at;
	
	private String sys_account_id;
	
	/**
	 * These flags are booleans, unlike the string fields; writeToParcel stores each as a byte, 1
	 * or 0, and the Parcel constructor treats any non-zero byte as true.
	 */
	private boolean isSelect;

	private boolean isAddTarget;

	private boolean isSysLabel;

	private String type;

	public String getLabel_id() {
		return label_id;
	}

	public void setLabel_id(String label_id) {
		this.label_id = label_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}

	public String getSys_account_id() {
		return sys_account_id;
	}

	public void setSys_account_id(String sys_account_id) {
		this.sys_account_id = sys_account_id;
	}


	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	public boolean isAddTarget() {
		return isAddTarget;
	}

	public void setAddTarget(boolean addTarget) {
		isAddTarget = addTarget;
	}

	public boolean isSysLabel() {
		return isSysLabel;
	}

	public void setSysLabel(boolean sysLabel) {
		isSysLabel = sysLabel;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}


	/**
	 * These values are kept as raw strings; works_num is never parsed in this class.
	 */
	private String cover_path;
	private String icon;
	private String works_num;

	public String getCover_path() {
		return cover_path;
	}

	public void setCover_path(String cover_path) {
		this.cover_path = cover_path;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getWorks_num() {
		return works_num;
	}

	public void setWorks_num(String works_num) {
		this.works_num = works_num;
	}


	private String serial_number;


	public String getSerial_number() {
		return serial_number;
	}

	public void setSerial_number(String serial_number) {
		this.serial_number = serial_number;
	}



	@Override
	public String toString() {
		return "LabelEntity{" +
				"label_id='" + label_id + '\'' +
				", content='" + content + '\'' +
				", created_at='" + created_at + '\'' +
				", updated_at='" + updated_at + '\'' +
				", sys_account_id='" + sys_account_id + '\'' +
				", isSelect=" + isSelect +
				", isAddTarget=" + isAddTarget +
				", isSysLabel=" + isSysLabel +
				", type='" + type + '\'' +
				", cover_path='" + cover_path + '\'' +
				", icon='" + icon + '\'' +
				", works_num='" + works_num + '\'' +
				", serial_number='" + serial_number + '\'' +
				", had_shop='" + had_shop + '\'' +
				", had_family_tree='" + had_family_tree + '\'' +
				", had_temple='" + had_temple + '\'' +
				", had_ebook='" + had_ebook + '\'' +
				'}';
	}

	// sorts by serial number, higher first; never reports equality
	@Override
	public int compareTo(LabelEntity o) {
		// Both serial numbers must be decimal integer text, because Integer.parseInt throws
		// NumberFormatException on null or non-numeric values. The arguments are swapped in
		// Integer.compare to get descending order: with this=3 and other=7, compare(7, 3) is
		// positive, so 3 sorts after 7. Equal serial numbers return 0.
		int thisSerialNumber = Integer.parseInt(this.serial_number);
		int anotherSerialNumber = Integer.parseInt(o.getSerial_number());
		return Integer.compare(anotherSerialNumber, thisSerialNumber);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel layout is five strings, three flag bytes, then nine strings. The Parcel
		// constructor must read the same sequence, including the four had_* strings at the end.
		dest.writeString(this.label_id);
		dest.writeString(this.content);
		dest.writeString(this.created_at);
		dest.writeString(this.updated_at);
		dest.writeString(this.sys_account_id);
		dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isAddTarget ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isSysLabel ? (byte) 1 : (byte) 0);
		dest.writeString(this.type);
		dest.writeString(this.cover_path);
		dest.writeString(this.icon);
		dest.writeString(this.works_num);
		dest.writeString(this.serial_number);
		dest.writeString(this.had_shop);
		dest.writeString(this.had_family_tree);
		dest.writeString(this.had_temple);
		dest.writeString(this.had_ebook);
	}

	public LabelEntity() {
	}

	protected LabelEntity(Parcel in) {
		this.label_id = in.readString();
		this.content = in.readString();
		this.created_at = in.readString();
		this.updated_at = in.readString();
		this.sys_account_id = in.readString();
		this.isSelect = in.readByte() != 0;
		this.isAddTarget = in.readByte() != 0;
		this.isSysLabel = in.readByte() != 0;
		this.type = in.readString();
		this.cover_path = in.readString();
		this.icon = in.readString();
		this.works_num = in.readString();
		this.serial_number = in.readString();
		this.had_shop = in.readString();
		this.had_family_tree = in.readString();
		this.had_temple = in.readString();
		this.had_ebook = in.readString();
	}

	public static final Parcelable.Creator<LabelEntity> CREATOR = new Parcelable.Creator<LabelEntity>() {
		@Override
		public LabelEntity createFromParcel(Parcel source) {
			return new LabelEntity(source);
		}

		@Override
		public LabelEntity[] newArray(int size) {
			return new LabelEntity[size];
		}
	};

	/**
	 * These fields are declared after the constructors but are still part of the parcel layout and
	 * toString; values that are absent stay null.
	 */
	private String had_shop;

	private String had_family_tree;

	private String had_temple;

	private String had_ebook;


/*
	"had_ebook":"1", // 标签是否有电子书籍，如有则为1
	"had_family_tree":"1", // 标签是否有家族树，如有则为1
	"had_temple":"1", // 标签是否有祠堂，如有则为1
	"had_shop":"1", // 标签是否有店铺，如有则为1

*/

	public String getHad_shop() {
		return had_shop;
	}

	/**
	 * True only for the exact text "1"; null, "0" or any other value gives false. Calling equals
	 * on the literal avoids dereferencing a null field.
	 */
	public boolean isHadShop() {
		return "1".equals(this.getHad_shop());
	}

	public void setHad_shop(String had_shop) {
		this.had_shop = had_shop;
	}

	public String getHad_family_tree() {
		return had_family_tree;
	}

	public boolean isHadFamily() {
		// Follows the same rule as isHadShop, applied to had_family_tree.
		return "1".equals(this.getHad_family_tree());
	}

	public void setHad_family_tree(String had_family_tree) {
		this.had_family_tree = had_family_tree;
	}

	public String getHad_temple() {
		return had_temple;
	}

	public boolean isHadTemple() {
		// Follows the same rule as isHadShop, applied to had_temple.
		return "1".equals(this.getHad_temple());
	}

	public void setHad_temple(String had_temple) {
		this.had_temple = had_temple;
	}

	public String getHad_ebook() {
		return had_ebook;
	}

	public boolean isHadEbook() {
		// Follows the same rule as isHadShop, applied to had_ebook.
		return "1".equals(this.getHad_ebook());
	}

	public void setHad_ebook(String had_ebook) {
		this.had_ebook = had_ebook;
	}
}
