// Stand-in for the version-check library's download settings: what to download and the file name to keep it under.
package com.allenliu.versionchecklib.v2.builder;

public class DownloadBuilder {
    private String downloadUrl;
    private String apkFileName;

    /** The version request and the dialog data are not used by the stand-in's dialog-free download. */
    public DownloadBuilder(Object versionRequest, Object versionBundle) {
    }

    public DownloadBuilder setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public DownloadBuilder setApkFileName(String apkFileName) {
        this.apkFileName = apkFileName;
        return this;
    }

    public String getApkFileName() {
        return apkFileName;
    }
}
