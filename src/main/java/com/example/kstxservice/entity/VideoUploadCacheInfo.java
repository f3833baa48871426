/*
 * Records one local video upload so it can be saved as a row in the VideoUploadCacheInfo table and
 * passed between Android components as a Parcelable. Upload state is kept as a numeric string in
 * status. setStatus(UploadStateType) encodes the SDK enum as "1" to "8", and getStatusForEnum
 * decodes it, so the two switches must keep the same mapping. The Parcel constructor and
 * writeToParcel share one field order, and unlike most string fields the database id and two int
 * fields travel as ints.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.example.kstxservice.utils.StrUtil;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("VideoUploadCacheInfo")
public class VideoUploadCacheInfo implements Parcelable {

    /**
     * The ORM assigns this on insert through AUTO_INCREMENT. It is also written to the parcel, so
     * a rebuilt copy still points at the same row.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private
    int id;

    private String temporary_UUID;

    private String filePath;
    private String videoTitle;
    private String videoDesc;
    private String progress;

    /**
     * UploadStateType 对应的状态码
     */
    private String status;

    private int fileType;

    /**
     * 视频时长
     */
    private String duration;

    private String aliyunID;

    /**
     *  封面图本地路径
     */
    private String coverImagePath;

    /**
     * 分享标记
     */
    private String shared_flg;

    private int hadCancelUpdate;

    /**
     * Hook the framework uses to unparcel. createFromParcel delegates to the Parcel constructor,
     * and newArray returns an array of nulls of the requested size.
     */
    public static Creator<VideoUploadCacheInfo> CREATOR = new Creator<VideoUploadCacheInfo>() {

        @Override
        public VideoUploadCacheInfo[] newArray(int size) {
            return new VideoUploadCacheInfo[size];
        }

        @Override
        public VideoUploadCacheInfo createFromParcel(Parcel source) {
            return new VideoUploadCacheInfo(source);
        }
    };

    public VideoUploadCacheInfo() {

    }

    /**
     * Sets every field, including id. Pass 0 for id when the row has not been saved yet and the
     * ORM should assign one.
     */
    public VideoUploadCacheInfo( int id,
                                String temporary_UUID,  String filePath, String videoTitle,
                                String videoDesc, String progress, String status, int fileType,
                                String coverImagePath, String duration, String shared_flg,
                                int hadCancelUpdate, String aliyunID) {
        this.id = id;
        this.temporary_UUID = temporary_UUID;
        this.filePath = filePath;
        this.videoTitle = videoTitle;
        this.videoDesc = videoDesc;
        this.progress = progress;
        this.status = status;
        this.fileType = fileType;
        this.coverImagePath = coverImagePath;
        this.duration = duration;
        this.shared_flg = shared_flg;
        this.hadCancelUpdate = hadCancelUpdate;
        this.aliyunID = aliyunID;
    }

    /**
     * Starts a cache entry from just a local file path. Every other string stays null and every
     * int stays 0 until set, and status stays null until one of the setStatus overloads runs.
     */
    public VideoUploadCacheInfo(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Reads id, fileType and hadCancelUpdate as ints and the rest as strings, in exactly the order
     * writeToParcel wrote them; a mismatch would shift values into the wrong fields.
     */
    public VideoUploadCacheInfo(Parcel in) {
        id = in.readInt();
        temporary_UUID =  in.readString();
        filePath = in.readString();
        videoTitle = in.readString();
        videoDesc = in.readString();
        progress = in.readString();
        status = in.readString();
        fileType = in.readInt();
        coverImagePath = in.readString();
        duration = in.readString();
        shared_flg = in.readString();
        hadCancelUpdate = in.readInt();
        aliyunID = in.readString();
    }

    /**
     * Writes ints and strings in the fixed order the Parcel constructor reads them back. Null
     * strings are allowed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(id);
        dest.writeString(temporary_UUID);

        dest.writeString(filePath);
        dest.writeString(videoTitle);
        dest.writeString(videoDesc);
        dest.writeString(progress);
        dest.writeString(status);
        dest.writeInt(fileType);
        dest.writeString(coverImagePath);
        dest.writeString(duration);
        dest.writeString(shared_flg);
        dest.writeInt(hadCancelUpdate);
        dest.writeString(aliyunID);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public String getTemporary_UUID() { return temporary_UUID; }

    public void setTemporary_UUID(String temporary_UUID) { this.temporary_UUID = temporary_UUID; }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    /**
     * Returns the raw status code; use getStatusForEnum for the SDK state.
     */
    public String getStatus() {
        return status;
    }

    public String getDuration() { return duration; }

    public void setDuration(String duration) { this.duration = duration; }

    public String getAliyunID() { return aliyunID; }

    public void setAliyunID(String aliyunID) { this.aliyunID = aliyunID; }

    /**
     * @return UploadStateType
     */
    public UploadStateType getStatusForEnum() {
        // Decodes the stored code, for example "7" maps to PAUSED and "3" to SUCCESS. Any value
        // outside 1 to 8 matches no case and falls through.
        switch (StrUtil.getZeroInt(getStatus())) {
            case 1:
                return UploadStateType.INIT;
            case 2:
                return UploadStateType.UPLOADING;
            case 3:
                return UploadStateType.SUCCESS;
            case 4:
                return UploadStateType.FAIlURE;
            case 5:
                return UploadStateType.CANCELED;
            case 6:
                return UploadStateType.PAUSING;
            case 7:
                return UploadStateType.PAUSED;
            case 8:
                return UploadStateType.DELETED;
        }
        // Fallback for any other code, including the "0" that setStatus writes in its default
        // branch, so an unknown code reads back as INIT instead of failing.
        return UploadStateType.INIT;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus(UploadStateType state) {
        // Switching on a null enum throws NullPointerException, so callers must pass a real state.
        // Each listed case stores the code that getStatusForEnum maps back to the same constant.
        switch (state) {
            case INIT:
                // 此次上传状态初始化，未开始上传。
                setStatus("1");
                break;
            case UPLOADING:
                // 此次上传状态正在上传中。
                setStatus("2");
                break;
            case SUCCESS:
                setStatus("3");
                break;
            case FAIlURE:
                setStatus("4");
                break;
            case CANCELED:
                // 此次上传状态取消。
                setStatus("5");
                break;
            case PAUSING:
                // 正在暂停上传，此状态只针对断点上传。
                setStatus("6");
                break;
            case PAUSED:
                // 已暂停上传，此状态只针对断点上传。
                setStatus("7");
                break;
            case DELETED:
                setStatus("8");
                break;
            // Catches any enum constant not listed above and stores "0"; getStatusForEnum later
            // reads that as INIT.
            default:
                setStatus("0");
        }
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getCoverImagePath() {
        return coverImagePath;
    }

    public void setCoverImagePath(String coverImagePath) {
        this.coverImagePath = coverImagePath;
    }

    public String getShared_flg() {
        return shared_flg;
    }

    public void setShared_flg(String shared_flg) {
        this.shared_flg = shared_flg;
    }

    public int getHadCancelUpdate() {
        return hadCancelUpdate;
    }

    public void setHadCancelUpdate(int hadCancelUpdate) {
        this.hadCancelUpdate = hadCancelUpdate;
    }

    /**
     * Debug text listing all fields; ints appear unquoted, strings quoted, and nulls as the word
     * null.
     */
    @Override
    public String toString() {
        return "VideoUploadCacheInfo{" +
                "id=" + id +
                ", temporary_UUID='" + temporary_UUID + '\'' +
                ", filePath='" + filePath + '\'' +
                ", videoTitle='" + videoTitle + '\'' +
                ", videoDesc='" + videoDesc + '\'' +
                ", progress='" + progress + '\'' +
                ", status='" + status + '\'' +
                ", fileType=" + fileType +
                ", coverImagePath='" + coverImagePath + '\'' +
                ", duration='" + duration + '\'' +
                ", shared_flg='" + shared_flg + '\'' +
                ", hadCancelUpdate=" + hadCancelUpdate +
                ", aliyunID='" + aliyunID + '\'' +
                '}';
    }
}
