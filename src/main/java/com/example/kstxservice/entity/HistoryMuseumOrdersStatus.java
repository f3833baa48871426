/*
 * Holds one timestamped status step of a history-museum order and carries it across a Parcel. It
 * serves as the element type of HistoryMuseumOrdersDetail's orderPlan list, whose writeTypedList
 * and readTypedList call this class's writeToParcel and CREATOR for each element.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryMuseumOrdersStatus implements Parcelable {

    /**
     * HistoryMuseumOrdersDetail passes this CREATOR to readTypedList, which calls createFromParcel
     * once for each stored element.
     */
    public static Parcelable.Creator<HistoryMuseumOrdersStatus> CREATOR = new Parcelable.Creator<HistoryMuseumOrdersStatus>() {
        public HistoryMuseumOrdersStatus createFromParcel(Parcel in) {
            return new HistoryMuseumOrdersStatus(in);
        }

        public HistoryMuseumOrdersStatus[] newArray(int size) {
            return new HistoryMuseumOrdersStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the four strings in the same order the Parcel constructor reads them. Adding or
        // dropping a field on only one side would also shift whatever the enclosing Parcel reads
        // after this element, such as the next list item.
        dest.writeString(orders_id);
        dest.writeString(history_orders_status_id);
        dest.writeString(status_time);
        dest.writeString(status);
    }

    public HistoryMuseumOrdersStatus(){}
    /**
     * Reads back in writeToParcel's order: orders_id, history_orders_status_id, status_time, then
     * status.
     */
    public HistoryMuseumOrdersStatus(Parcel in) {
        orders_id = in.readString();
        history_orders_status_id = in.readString();
        status_time = in.readString();
        status = in.readString();
    }

    public HistoryMuseumOrdersStatus(String orders_id, String history_orders_status_id, String status_time, String status) {
        this.orders_id = orders_id;
        this.history_orders_status_id = history_orders_status_id;
        this.status_time = status_time;
        this.status = status;
    }

    private String orders_id;
    private String history_orders_status_id;
    private String status_time;
    private String status;

    public String getOrders_id() {
        return orders_id;
    }

    public void setOrders_id(String orders_id) {
        this.orders_id = orders_id;
    }

    public String getHistory_orders_status_id() {
        return history_orders_status_id;
    }

    public void setHistory_orders_status_id(String history_orders_status_id) {
        this.history_orders_status_id = history_orders_status_id;
    }

    public String getStatus_time() {
        return status_time;
    }

    public void setStatus_time(String status_time) {
        this.status_time = status_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "HistoryMuseumOrdersStatus{" +
                "orders_id='" + orders_id + '\'' +
                ", history_orders_status_id='" + history_orders_status_id + '\'' +
                ", status_time='" + status_time + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
