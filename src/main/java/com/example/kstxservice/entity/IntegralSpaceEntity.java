/*
 * Holds three string values (integarl, integarlId, space) and implements Parcelable so they can be
 * passed between Android components.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class IntegralSpaceEntity implements Parcelable {

	private String integarl;

	private String integarlId;

	private String space;


	public IntegralSpaceEntity() {
	}

	public IntegralSpaceEntity(Parcel in) {
		// Reads the three strings in the order writeToParcel writes them; changing one side
		// without the other swaps the field values.
		this.integarl = in.readString();
		this.integarlId = in.readString();
		this.space = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.integarl);
		dest.writeString(this.integarlId);
		dest.writeString(this.space);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android rebuilds instances through this CREATOR, which delegates to the Parcel constructor.
	 */
	public static final Parcelable.Creator<IntegralSpaceEntity> CREATOR = new Parcelable.Creator<IntegralSpaceEntity>() {
		@Override
		public IntegralSpaceEntity createFromParcel(Parcel source) {
			return new IntegralSpaceEntity(source);
		}

		@Override
		public IntegralSpaceEntity[] newArray(int size) {
			return new IntegralSpaceEntity[size];
		}
	};


	/**
	 * Sets all three fields at once, whereas the no-argument constructor leaves them null.
	 */
	public IntegralSpaceEntity(String integarl, String integarlId, String space) {
		this.integarl = integarl;
		this.integarlId = integarlId;
		this.space = space;
	}

	public String getIntegarl() {
		return integarl;
	}

	public void setIntegarl(String integarl) {
		this.integarl = integarl;
	}

	public String getIntegarlId() {
		return integarlId;
	}

	public void setIntegarlId(String integarlId) {
		this.integarlId = integarlId;
	}

	public String getSpace() {
		return space;
	}

	public void setSpace(String space) {
		this.space = space;
	}

	@Override
	public String toString() {
		return "IntegralSpaceEntity{" +
				"integarl='" + integarl + '\'' +
				", integarlId='" + integarlId + '\'' +
				", space='" + space + '\'' +
				'}';
	}
}
