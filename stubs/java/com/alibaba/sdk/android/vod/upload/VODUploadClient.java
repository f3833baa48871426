// Stand-in for the Aliyun VOD upload client: sends each queued file by HTTP POST to endpoint/bucket/object with the STS key id and token in headers, reporting through VODUploadCallback.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class VODUploadClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<UploadFileInfo> files = new ArrayList<>();
    private String accessKeyId;
    private String securityToken;
    private VODUploadCallback callback;
    private Thread worker;
    private volatile HttpURLConnection connection;

    public VODUploadClient(Context context) {
    }

    /**
     * The key secret and expiry time are dropped here: this stub signs nothing and sends only the
     * key id and token as headers, whereas the real client uses the secret to sign its uploads to
     * OSS.
     */
    public void init(String accessKeyId, String accessKeySecret, String securityToken, String expireTime,
                     VODUploadCallback callback) {
        this.accessKeyId = accessKeyId;
        this.securityToken = securityToken;
        this.callback = callback;
    }

    public synchronized void addFile(String filePath, String endpoint, String bucket, String object, VodInfo vodInfo) {
        files.add(new UploadFileInfo(filePath, endpoint, bucket, object, vodInfo));
    }

    public synchronized List<UploadFileInfo> listFiles() {
        return new ArrayList<>(files);
    }

    public synchronized void clearFiles() {
        stopCurrent(UploadStateType.CANCELED);
        files.clear();
    }

    public synchronized void cancelFile(int index) {
        UploadFileInfo info = files.get(index);
        if (info.getStatus() == UploadStateType.UPLOADING) {
            stopCurrent(UploadStateType.CANCELED);
        } else if (info.getStatus() != UploadStateType.SUCCESS) {
            info.setStatus(UploadStateType.CANCELED);
        }
    }

    /** Uploads the files waiting (INIT) one after another on a worker thread. */
    public synchronized void start() {
        if (worker != null && worker.isAlive()) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                UploadFileInfo info;
                while ((info = next()) != null) {
                    upload(info);
                }
            }
        }, "VODUploadClient");
        worker.start();
    }

    /** Stops the file being sent; resume() sends it again from its start. */
    public synchronized void pause() {
        stopCurrent(UploadStateType.PAUSED);
    }

    public synchronized void resume() {
        for (UploadFileInfo info : files) {
            if (info.getStatus() == UploadStateType.PAUSED) {
                info.setStatus(UploadStateType.INIT);
            }
        }
        start();
    }

    public synchronized void stop() {
        stopCurrent(UploadStateType.CANCELED);
        for (UploadFileInfo info : files) {
            if (info.getStatus() == UploadStateType.INIT) {
                info.setStatus(UploadStateType.CANCELED);
            }
        }
    }

    private void stopCurrent(UploadStateType state) {
        for (UploadFileInfo info : files) {
            if (info.getStatus() == UploadStateType.UPLOADING) {
                info.setStatus(state);
            }
        }
        HttpURLConnection current = connection;
        if (current != null) {
            current.disconnect();
        }
    }

    private synchronized UploadFileInfo next() {
        for (UploadFileInfo info : files) {
            if (info.getStatus() == UploadStateType.INIT) {
                info.setStatus(UploadStateType.UPLOADING);
                return info;
            }
        }
        return null;
    }

    private void upload(final UploadFileInfo info) {
        File file = new File(info.getFilePath());
        final long total = file.length();
        try (InputStream in = new FileInputStream(file)) {
            // Each file goes up as one plain POST to a URL built from endpoint, bucket and object,
            // not through OSS object or multipart uploads as in the real client.
            HttpURLConnection conn = (HttpURLConnection) new URL(uploadUrl(info)).openConnection();
            connection = conn;
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setFixedLengthStreamingMode(total);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            header(conn, "X-Sts-Access-Key-Id", accessKeyId);
            header(conn, "X-Sts-Security-Token", securityToken);
            if (info.getVodInfo() != null) {
                header(conn, "X-Vod-Title", info.getVodInfo().getTitle());
                header(conn, "X-Vod-Desc", info.getVodInfo().getDesc());
            }
            long sent = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[64 * 1024];
            try (OutputStream out = conn.getOutputStream()) {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    sent += n;
                    int percent = total == 0 ? 100 : (int) (sent * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final long uploaded = sent;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onUploadProgress(info, uploaded, total);
                            }
                        });
                    }
                }
            }
            int code = conn.getResponseCode();
            String reason = conn.getResponseMessage();
            conn.disconnect();
            if (code / 100 == 2) {
                finish(info, UploadStateType.SUCCESS, null, null);
            } else {
                finish(info, UploadStateType.FAIlURE, "HTTP" + code, reason);
            }
        } catch (IOException e) {
            finish(info, UploadStateType.FAIlURE, "IOException", String.valueOf(e.getMessage()));
        } finally {
            connection = null;
        }
    }

    private static String uploadUrl(UploadFileInfo info) throws UnsupportedEncodingException {
        StringBuilder url = new StringBuilder(info.getEndpoint());
        if (!info.getEndpoint().contains("://")) {
            url.insert(0, "https://");
        }
        for (String part : new String[]{info.getBucket(), info.getObject()}) {
            if (part != null && !part.isEmpty()) {
                url.append('/').append(URLEncoder.encode(part, "UTF-8").replace("+", "%20").replace("%2F", "/"));
            }
        }
        return url.toString();
    }

    private static void header(HttpURLConnection conn, String name, String value) throws UnsupportedEncodingException {
        if (value != null) {
            conn.setRequestProperty(name, URLEncoder.encode(value, "UTF-8"));
        }
    }

    /** A pause or cancel that cut the upload off has already set the state and reports nothing. */
    private void finish(final UploadFileInfo info, UploadStateType state, final String code, final String message) {
        synchronized (this) {
            if (info.getStatus() != UploadStateType.UPLOADING) {
                return;
            }
            info.setStatus(state);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (code == null) {
                    callback.onUploadSucceed(info);
                } else {
                    callback.onUploadFailed(info, code, message);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        if (callback != null) {
            main.post(runnable);
        }
    }
}
