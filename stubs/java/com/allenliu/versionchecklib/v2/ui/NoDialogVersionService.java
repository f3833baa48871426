// Stand-in for the version-check library's dialog-free download: fetches the builder's URL with HttpURLConnection into the app's files and reports the end in a toast.
package com.allenliu.versionchecklib.v2.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NoDialogVersionService {
    public static void enqueueWork(final Context context, final DownloadBuilder builder) {
        // The download runs on a plain background thread, unlike the library, whose enqueueWork
        // hands the work to an Android service.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = download(context, builder);
                toast(context, file != null ? "下载完成：" + file.getAbsolutePath() : "下载失败");
            }
        }, "NoDialogVersionService").start();
    }

    /** Returns the downloaded file, or null when the download failed. */
    static File download(Context context, DownloadBuilder builder) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir = new File(dir, "versionchecklib");
        String name = builder.getApkFileName() == null ? builder.getDownloadUrl() : builder.getApkFileName();
        name = name.replaceAll("[?#].*$", "");
        name = name.substring(name.lastIndexOf('/') + 1);
        File file = new File(dir, name.isEmpty() ? "download.apk" : name);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(builder.getDownloadUrl()).openConnection();
            try {
                if (conn.getResponseCode() / 100 != 2 || (!dir.isDirectory() && !dir.mkdirs())) {
                    return null;
                }
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[64 * 1024];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                return file;
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            file.delete();
            return null;
        }
    }

    private static void toast(final Context context, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
