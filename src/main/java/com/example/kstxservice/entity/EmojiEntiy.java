/*
 * Holds one emoji panel entry, either as text (emojiStr) or as an Android resource id (resId),
 * plus a type code and an isResource flag, and carries it across Parcel boundaries. writeToParcel
 * and the Parcel constructor handle the four fields in the same order, and CREATOR connects that
 * constructor to Android's Parcelable lookup.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class EmojiEntiy implements Parcelable {
	private String emojiStr;
	private int resId;
	private boolean isResource;
	private byte type;
	/**
	 * Codes 1 to 3 are meant for the type field, but nothing in this class checks that type holds
	 * one of them.
	 */
	public static byte type_emoji=1;
	public static byte type_close_open=2;
	public static byte type_delete = 3;

	/**
	 * Returns the literal text "emojiStr", which matches the name of the text field.
	 */
	public static String getEmojiStrName() {
		return "emojiStr";
	}

	public static final Creator<EmojiEntiy> CREATOR = new Creator<EmojiEntiy>() {
		@Override
		public EmojiEntiy createFromParcel(Parcel in) {
			return new EmojiEntiy(in);
		}

		@Override
		public EmojiEntiy[] newArray(int size) {
			return new EmojiEntiy[size];
		}
	};

	public EmojiEntiy() {
		super();
	}
	public EmojiEntiy(String emojiStr, byte type, boolean isResource) {
		//type emoji表情，关闭/打开，删除
		super();
		this.emojiStr = emojiStr;
		this.type = type;
		this.isResource = isResource;
	}

	/**
	 * Leaves emojiStr null, just as the String constructor leaves resId at 0.
	 */
	public EmojiEntiy(int resId, byte type, boolean isResource) {
		super();
		this.resId = resId;
		this.type = type;
		this.isResource = isResource;
	}

	public String getEmojiStr() {
		return emojiStr;
	}

	public void setEmojiStr(String emojiStr) {
		this.emojiStr = emojiStr;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public boolean isResource() {
		return isResource;
	}

	public void setResource(boolean resource) {
		isResource = resource;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "EmojiEntiy{" +
				"emojiStr='" + emojiStr + '\'' +
				", resId=" + resId +
				", isResource=" + isResource +
				", type=" + type +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.emojiStr);
		dest.writeInt(this.resId);
		// The flag is written as byte 1 or 0, and the Parcel constructor below treats any non-zero
		// byte as true.
		dest.writeByte(this.isResource ? (byte) 1 : (byte) 0);
		dest.writeByte(this.type);
	}
	protected EmojiEntiy(Parcel in) {
		this.emojiStr = in.readString();
		this.resId = in.readInt();
		this.isResource = in.readByte() != 0;
		this.type = in.readByte();
	}
}
