package com.example.kstxservice.interfaces;

/**
 * The Object payload depends on the event type, so any cast must follow mCurrentType.
 */
public interface AliyunPlayI {
    /**
     * 阿里云播放器回调
     *
     * @param mCurrentType 回调类型
     * @param o            值
     */
    void callBack(AliyunPlayEventType mCurrentType, Object o);

    /**
     * 回调类型
     */
    enum AliyunPlayEventType {
        PLAYVIDEO, //播放状态回调
        PAUSEVIDEO, //暂停状态回调
        PROGRESSING, //当前进度回调
        SECONDARYPROGRESS, //当前缓冲进度回调
        PROGRESSMAX, //视频播放进度回调
        DURATION, //视频时长回调
        PLAYTIME, //当前播放时长
        ONWIFITO4G, //正常播放切换网络回调
    }
}
