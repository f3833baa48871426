package com.example.kstxservice.entity;

/**
 * Type codes sent with a story, photo album, video or audio when it is set up or loaded into a
 * history museum's panels. The content codes are those of HistoryMuseumPanelsContentEntity.
 */
public enum CorrelationServiceTypeEnum {
    SERVICE_TYPE_STORY("1", "故事"),
    SERVICE_TYPE_PHOTO("2", "相册"),
    SERVICE_TYPE_VIDEO("3", "视频"),
    SERVICE_TYPE_AUDIO("4", "音频"),
    SERVICE_TYPE_LOAD_IN_HISTORY_HUSEUM("1", "载入馆"),
    SERVICE_TYPE_LOAD_OUT_HISTORY_HUSEUM("2", "不载入馆");

    private String type;
    private String info;

    CorrelationServiceTypeEnum(String type, String info) {
        this.type = type;
        this.info = info;
    }

    public String getType() {
        return type;
    }
}
