/*
 * Checks for a newer app version. One POST request fetches the server's version record, and its
 * dotted version string is compared against the installed version name. When the server's version
 * is higher, a dialog asks the user; accepting it queues a background APK download. The optional
 * listener is told the outcome in every case: the parsed VersionEntity on success, or null on
 * error.
 */
package com.example.kstxservice.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.ui.NoDialogVersionService;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.VersionEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.internets.OnCallBackLisenter;

import org.xutils.http.HttpMethod;

/**
 * 检查新版本：向服务器取最新版本，比当前版本新时询问后下载安装包
 */
public class VersionUtil {

    /**
     * @param needDialog        查询时显示进度框
     * @param progressMsg       进度框文字
     * @param showLatestToast   已是最新版本时提示
     * @param lisener           查询完成后回调最新的 VersionEntity（失败为 null），可为 null
     */
    public static void checkVersion(final Activity activity, boolean needDialog, String progressMsg,
                                    final boolean showLatestToast, final OnCallBackLisenter lisener) {
        // The request helper owns the progress dialog and the generic error message. This method
        // only reacts in the success and error callbacks.
        new MyRequest(ServerInterface.VERSION_URL, HttpMethod.POST, activity)
                .setNeedProgressDialog(needDialog)
                .setProgressMsg(needDialog ? progressMsg : "")
                .setOtherErrorShowMsg("查询版本失败")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The response is a wrapper whose data field holds the version JSON as a
                        // string, so it is parsed twice. A false result or empty data leaves
                        // version as null.
                        ServerResultEntity entity = JSON.parseObject(result, ServerResultEntity.class);
                        VersionEntity version = null;
                        if (entity != null && entity.isResult() && !StrUtil.isEmpty(entity.getData())) {
                            version = JSON.parseObject(entity.getData(), VersionEntity.class);
                        }
                        // A null version, or one that is not strictly higher, takes the "latest"
                        // branch. The toast there appears only when the caller asked for it.
                        if (version != null && isNewer(version.getOfficial_version(), AppUtil.getVersionName(activity))) {
                            showUpdateDialog(activity, version);
                        } else if (showLatestToast) {
                            MyToast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT);
                        }
                        // The listener fires whether or not a dialog was shown. It gets the parsed
                        // version even when that version is not newer.
                        if (lisener != null) {
                            lisener.callBack(version);
                        }
                    }

                    @Override
                    public void onError(Throwable e, boolean isOnCallback) {
                        // The base callback runs first for its own error handling. The listener
                        // then receives null, just as it does for an unparsable response.
                        super.onError(e, isOnCallback);
                        if (lisener != null) {
                            lisener.callBack(null);
                        }
                    }
                });
    }

    /**
     * 按点分的数字逐段比较，例如 "1.10.0" 比 "1.9" 新
     */
    private static boolean isNewer(String server, String current) {
        // An empty server version can never count as newer, so no dialog appears.
        if (StrUtil.isEmpty(server)) {
            return false;
        }
        String[] s = server.trim().split("\\.");
        String[] c = StrUtil.isEmpty(current) ? new String[0] : current.trim().split("\\.");
        // Missing segments count as 0. "1.0" against "1" ends equal and returns false, while
        // "1.10.0" against "1.9" decides on the second segment, 10 > 9.
        for (int i = 0; i < Math.max(s.length, c.length); i++) {
            int sv = i < s.length ? toInt(s[i]) : 0;
            int cv = i < c.length ? toInt(c[i]) : 0;
            if (sv != cv) {
                return sv > cv;
            }
        }
        return false;
    }

    private static int toInt(String part) {
        try {
            // Non-digit characters are stripped, so "2-beta" reads as 2. An empty result, or a
            // digit run too large for an int, throws and becomes 0.
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void showUpdateDialog(final Activity activity, final VersionEntity version) {
        // Showing a dialog on an activity that is finishing would fail, so the prompt is silently
        // skipped.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + version.getOfficial_version())
                .setMessage(StrUtil.isEmpty(version.getVersion_content()) ? "" : version.getVersion_content())
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a download URL the user only gets a toast, and the dialog closes
                        // as usual.
                        if (StrUtil.isEmpty(version.getUpload_url())) {
                            MyToast.makeText(activity, "下载地址有误", Toast.LENGTH_SHORT);
                            return;
                        }
                        MyToast.makeText(activity, "开始下载..", Toast.LENGTH_SHORT);
                        String url = version.getUpload_url();
                        DownloadBuilder builder = new DownloadBuilder(null, null);
                        builder.setDownloadUrl(url);
                        // The APK file name is the part after the last slash. For example,
                        // ".../files/app-2.1.apk" saves as "app-2.1.apk".
                        builder.setApkFileName(url.substring(url.lastIndexOf('/') + 1));
                        // The download is queued with the application context, so it is not tied
                        // to the activity that showed the dialog.
                        NoDialogVersionService.enqueueWork(activity.getApplicationContext(), builder);
                    }
                })
                .show();
    }
}
