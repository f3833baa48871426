// Stand-in for the Aliyun VOD player's video-id source with STS credentials.
package com.aliyun.vodplayer.media;

public class AliyunVidSts {
    private String vid;
    private String acId;
    private String akSceret;
    private String securityToken;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getAcId() {
        return acId;
    }

    public void setAcId(String acId) {
        this.acId = acId;
    }

    public String getAkSceret() {
        return akSceret;
    }

    public void setAkSceret(String akSceret) {
        this.akSceret = akSceret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}
