/*
 * Describes one subclass of a history type, keyed by official_type_subclass_id, which LiteOrm
 * stores in the HistoryHuseumContentTypeEntity table and which also moves across Parcel
 * boundaries. With AssignType.BY_MYSELF, LiteOrm does not generate the key, so the id must be set
 * before the object is saved. Besides its six descriptive strings it carries two boolean flags,
 * isSelect and isAddMore. Both flags travel through the Parcel as bytes after the strings, in the
 * same order on write and on read.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * 一级史册类型实体
 */
@Table("HistoryHuseumContentTypeEntity")
public class HistoryHuseumContentTypeEntity implements Parcelable {
	/**
	 * 基础类型id
	 */
	@PrimaryKey(AssignType.BY_MYSELF)
	private String official_type_subclass_id;
	/**
	 * 自定义类型的更新时间
	 */
	private String customUpdated_at;
	/**
	 * 自定义类型的创建时间
	 */
	private String customCreated_at;
	/**
	 * 所属大分类id
	 */
	private String history_type_id;
	/**
	 * 分类名
	 */
	private String subclass_name;
	/**
	 * 是系统类型还是后期自定义类型
	 */
	private String systemOrCustom;
	/**
	 * 是否被选中
	 */
	private boolean isSelect;
	/**
	 * 是否为“更多”的按钮,默认为false
	 */
	private boolean isAddMore;

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here defines the Parcel layout, six strings followed by the two flags,
		// and the protected Parcel constructor reads them back in this order.
		dest.writeString(this.official_type_subclass_id);
		dest.writeString(this.customUpdated_at);
		dest.writeString(this.customCreated_at);
		dest.writeString(this.history_type_id);
		dest.writeString(this.subclass_name);
		dest.writeString(this.systemOrCustom);
		// Booleans are written as byte 1 or 0, and the reader counts any non-zero byte as true.
		dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isAddMore ? (byte) 1 : (byte) 0);
	}

	/**
	 * Leaves both flags false and every string null.
	 */
	public HistoryHuseumContentTypeEntity() {
	}

	/**
	 * Takes every field in declaration order, so isAddMore can be set true here even though its
	 * default is false.
	 */
	public HistoryHuseumContentTypeEntity(String official_type_subclass_id, String customUpdated_at, String customCreated_at, String history_type_id, String subclass_name, String systemOrCustom, boolean isSelect, boolean isAddMore) {
		this.official_type_subclass_id = official_type_subclass_id;
		this.customUpdated_at = customUpdated_at;
		this.customCreated_at = customCreated_at;
		this.history_type_id = history_type_id;
		this.subclass_name = subclass_name;
		this.systemOrCustom = systemOrCustom;
		this.isSelect = isSelect;
		this.isAddMore = isAddMore;
	}

	/**
	 * Because this constructor is protected, code outside the package and its subclasses can reach
	 * it only through CREATOR.
	 */
	protected HistoryHuseumContentTypeEntity(Parcel in) {
		this.official_type_subclass_id = in.readString();
		this.customUpdated_at = in.readString();
		this.customCreated_at = in.readString();
		this.history_type_id = in.readString();
		this.subclass_name = in.readString();
		this.systemOrCustom = in.readString();
		this.isSelect = in.readByte() != 0;
		this.isAddMore = in.readByte() != 0;
	}

	/**
	 * Android locates this public static final field by name when it rebuilds the object from a
	 * Parcel.
	 */
	public static final Creator<HistoryHuseumContentTypeEntity> CREATOR = new Creator<HistoryHuseumContentTypeEntity>() {
		@Override
		public HistoryHuseumContentTypeEntity createFromParcel(Parcel in) {
			return new HistoryHuseumContentTypeEntity(in);
		}

		@Override
		public HistoryHuseumContentTypeEntity[] newArray(int size) {
			return new HistoryHuseumContentTypeEntity[size];
		}
	};

	public String getOfficial_type_subclass_id() {
		return official_type_subclass_id;
	}

	public void setOfficial_type_subclass_id(String official_type_subclass_id) {
		this.official_type_subclass_id = official_type_subclass_id;
	}

	public String getCustomUpdated_at() {
		return customUpdated_at;
	}

	public void setCustomUpdated_at(String customUpdated_at) {
		this.customUpdated_at = customUpdated_at;
	}

	public String getCustomCreated_at() {
		return customCreated_at;
	}

	public void setCustomCreated_at(String customCreated_at) {
		this.customCreated_at = customCreated_at;
	}

	public String getHistory_type_id() {
		return history_type_id;
	}

	public void setHistory_type_id(String history_type_id) {
		this.history_type_id = history_type_id;
	}

	public String getSubclass_name() {
		return subclass_name;
	}

	public void setSubclass_name(String subclass_name) {
		this.subclass_name = subclass_name;
	}

	public String getSystemOrCustom() {
		return systemOrCustom;
	}

	public void setSystemOrCustom(String systemOrCustom) {
		this.systemOrCustom = systemOrCustom;
	}

	public boolean isSelect() {
		return isSelect;
	}

	/**
	 * Changes only this object; nothing here saves the new selection to the table.
	 */
	public void setSelect(boolean select) {
		isSelect = select;
	}

	public boolean isAddMore() {
		return isAddMore;
	}

	public void setAddMore(boolean addMore) {
		isAddMore = addMore;
	}

	/**
	 * Quotes each string and prints the two flags as true or false.
	 */
	@Override
	public String toString() {
		return "HistoryHuseumContentTypeEntity{" +
				"official_type_subclass_id='" + official_type_subclass_id + '\'' +
				", customUpdated_at='" + customUpdated_at + '\'' +
				", customCreated_at='" + customCreated_at + '\'' +
				", history_type_id='" + history_type_id + '\'' +
				", subclass_name='" + subclass_name + '\'' +
				", systemOrCustom='" + systemOrCustom + '\'' +
				", isSelect=" + isSelect +
				", isAddMore=" + isAddMore +
				'}';
	}
}
