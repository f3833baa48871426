/*
 * Carries one hotel coupon record as string fields and lets Android pass it between components
 * through Parcelable. Status arrives as a string; getStatusInt turns it into a number to compare
 * with the status_* constants, and setStatus(int) stores a number back as its decimal text.
 * writeToParcel and the Parcel constructor must handle the ten fields in the same order, because
 * the parcel holds no field names.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

public class HotelCouponEntity implements Parcelable {
	/**
	 * "coupon_record_id": "优惠券自身ID，唯一标识随意生成",
	 "sys_account_id": "优惠券所属用户ID",
	 "serial_number": "优惠券编码，唯一标识",
	 "status": "0=未生成,1=未使用 2=已使用 3=过期",
	 "rule_name": "优惠规则",
	 "start_time": "开始时间 例如：2018-12-12 12:12:12",
	 "end_time": "结束时间,例如：2018-12-12 12:12:12",
	 "merchant_name": "商家名称",
	 "coupon_type_name": "优惠券类型",
	 "money": "减免金额"

	 */
	public static final int status_default = 0;
	/**
	 * These are the numbers getStatusInt yields from the status text; for example, status "2"
	 * equals status_used.
	 */
	public static final int status_normal = 1;
	public static final int status_used = 2;
	public static final int status_invalid = 3;

	/**
	 * These are not final, so setTypeValid and setTypeInvalid replace them for every caller in the
	 * process, not per instance.
	 */
	public static String TYPE_VALID = "1";
	public static String TYPE_INVALID = "2";


	private String coupon_record_id;
	
	private String sys_account_id;
	
	private String serial_number;
	
	private String status;
	
	private String rule_name;
	
	private String start_time;
	
	private String end_time;
	
	private String merchant_name;
	
	private String coupon_type_name;
	
	private String money;


	public static String getTypeValid() {
		return TYPE_VALID;
	}

	public static void setTypeValid(String typeValid) {
		TYPE_VALID = typeValid;
	}

	public static String getTypeInvalid() {
		return TYPE_INVALID;
	}

	public static void setTypeInvalid(String typeInvalid) {
		TYPE_INVALID = typeInvalid;
	}

	public String getCoupon_record_id() {
		return coupon_record_id;
	}

	public void setCoupon_record_id(String coupon_record_id) {
		this.coupon_record_id = coupon_record_id;
	}

	public String getSys_account_id() {
		return sys_account_id;
	}

	public void setSys_account_id(String sys_account_id) {
		this.sys_account_id = sys_account_id;
	}

	public String getSerial_number() {
		return serial_number;
	}

	public void setSerial_number(String serial_number) {
		this.serial_number = serial_number;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Parses the stored string with StrUtil.getZeroInt, so compare the result with the status_*
	 * constants rather than comparing the raw text.
	 */
	public int getStatusInt() { return StrUtil.getZeroInt(getStatus()); }

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Stores the number as text; for example, setStatus(status_invalid) stores "3", which
	 * getStatusInt reads back as 3.
	 */
	public void setStatus(int status) {
		setStatus(String.valueOf(status));
	}

	public String getRule_name() {
		return rule_name;
	}

	public void setRule_name(String rule_name) {
		this.rule_name = rule_name;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getMerchant_name() {
		return merchant_name;
	}

	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}

	public String getCoupon_type_name() {
		return coupon_type_name;
	}

	public void setCoupon_type_name(String coupon_type_name) {
		this.coupon_type_name = coupon_type_name;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	@Override
	public String toString() {
		return "HotelCouponEntity{" +
				"coupon_record_id='" + coupon_record_id + '\'' +
				", sys_account_id='" + sys_account_id + '\'' +
				", serial_number='" + serial_number + '\'' +
				", status='" + status + '\'' +
				", rule_name='" + rule_name + '\'' +
				", start_time='" + start_time + '\'' +
				", end_time='" + end_time + '\'' +
				", merchant_name='" + merchant_name + '\'' +
				", coupon_type_name='" + coupon_type_name + '\'' +
				", money='" + money + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here is the wire format, and the Parcel constructor reads in exactly
		// this order. A new field must be added at the same position in both places.
		dest.writeString(this.coupon_record_id);
		dest.writeString(this.sys_account_id);
		dest.writeString(this.serial_number);
		dest.writeString(this.status);
		dest.writeString(this.rule_name);
		dest.writeString(this.start_time);
		dest.writeString(this.end_time);
		dest.writeString(this.merchant_name);
		dest.writeString(this.coupon_type_name);
		dest.writeString(this.money);
	}

	public HotelCouponEntity() {
	}

	protected HotelCouponEntity(Parcel in) {
		// Reads fields in writeToParcel's order; a mismatch shifts every later value into the
		// wrong field.
		this.coupon_record_id = in.readString();
		this.sys_account_id = in.readString();
		this.serial_number = in.readString();
		this.status = in.readString();
		this.rule_name = in.readString();
		this.start_time = in.readString();
		this.end_time = in.readString();
		this.merchant_name = in.readString();
		this.coupon_type_name = in.readString();
		this.money = in.readString();
	}

	/**
	 * Android looks up this public static CREATOR field by name to rebuild coupons from a Parcel,
	 * and uses newArray to build typed arrays.
	 */
	public static final Parcelable.Creator<HotelCouponEntity> CREATOR = new Parcelable.Creator<HotelCouponEntity>() {
		@Override
		public HotelCouponEntity createFromParcel(Parcel source) {
			return new HotelCouponEntity(source);
		}

		@Override
		public HotelCouponEntity[] newArray(int size) {
			return new HotelCouponEntity[size];
		}
	};
}
