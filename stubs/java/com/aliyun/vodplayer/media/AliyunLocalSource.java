// Stand-in for the Aliyun VOD player's URL source.
package com.aliyun.vodplayer.media;

public class AliyunLocalSource {
    private final String source;

    public AliyunLocalSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
