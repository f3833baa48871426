package com.example.kstxservice.utils;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;
import org.xutils.http.HttpMethod;

import java.io.File;

/**
 * 七牛云上传与删除：先向服务器取上传 token，再由七牛 SDK 上传（key 为 null，由七牛用 hash 作 key）。
 * 上传成功后 ResponseInfo.response 里的 "hash" 就是存到服务器的相对地址。
 */
public class QiNiuHelper {
    private Activity activity;
    private String filePath;
    private byte[] data;
    private boolean isByte;

    public QiNiuHelper(Activity activity) {
        this.activity = activity;
    }

    public QiNiuHelper(Activity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    public QiNiuHelper(Activity activity, byte[] data) {
        this.activity = activity;
        this.data = data;
    }

    /**
     * true 时上传构造时传入的字节，否则上传文件
     */
    public void setByte(boolean isByte) {
        this.isByte = isByte;
    }

    /**
     * Success or failure, onSuccesNextStep follows, so a batch can go on to its next file.
     */
    public void updateFile(final QiNiuLisener lisener) {
        new MyRequest(ServerInterface.QINIUTOKEN_URL, HttpMethod.POST, activity)
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("上传失败")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity entity = JSON.parseObject(result, ServerResultEntity.class);
                        if (entity != null && entity.isResult() && !StrUtil.isEmpty(entity.getData())) {
                            upload(entity.getData(), lisener);
                        } else {
                            fail(lisener, "获取上传凭证失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e, boolean isOnCallback) {
                        super.onError(e, isOnCallback);
                        fail(lisener, "获取上传凭证失败");
                    }
                });
    }

    private void upload(String token, final QiNiuLisener lisener) {
        UpCompletionHandler handler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info != null && info.isOK() && response != null) {
                    lisener.updateFileSuccess(info);
                    lisener.onSuccesNextStep();
                } else {
                    fail(lisener, info == null ? "上传失败" : info.error);
                }
            }
        };
        UploadManager uploadManager = new UploadManager(new Configuration.Builder().zone(FixedZone.zone2).build());
        if (isByte && data != null) {
            uploadManager.put(data, null, token, handler, null);
        } else if (!StrUtil.isEmpty(filePath) && new File(filePath).exists()) {
            uploadManager.put(new File(filePath), null, token, handler, null);
        } else {
            fail(lisener, "文件不存在");
        }
    }

    private void fail(QiNiuLisener lisener, String msg) {
        lisener.updateFileFalse(msg);
        lisener.onSuccesNextStep();
    }

    /**
     * 删除七牛上的一个文件（服务器上的相对地址）
     */
    public void goToDeleteFile(QiNiuLisener lisener, String fileName) {
        delete(ServerInterface.QINIUTOKEN_DELETE_URL, lisener, fileName);
    }

    /**
     * 删除多个文件，fileNames 用逗号分隔
     */
    public void goToDeleteFiles(QiNiuLisener lisener, String fileNames) {
        delete(ServerInterface.DELETEBATCHFILEQINIU_URL, lisener, fileNames);
    }

    private void delete(String url, final QiNiuLisener lisener, final String fileName) {
        new MyRequest(url, HttpMethod.POST, activity)
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
                .addStringParameter("fileName", fileName)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity entity = JSON.parseObject(result, ServerResultEntity.class);
                        if (entity != null && entity.isResult()) {
                            lisener.deleteFileSuccess(fileName);
                        } else {
                            lisener.deleteFileFalse(fileName);
                        }
                    }

                    @Override
                    public void onError(Throwable e, boolean isOnCallback) {
                        super.onError(e, isOnCallback);
                        lisener.deleteFileFalse(fileName);
                    }
                });
    }

    /**
     * 上传、删除的回调，按需覆盖
     */
    public abstract class QiNiuLisener {
        public void updateFileSuccess(ResponseInfo response) {
        }

        public void updateFileFalse(String msg) {
        }

        /**
         * 上传结束（无论成败）
         */
        public void onSuccesNextStep() {
        }

        public void deleteFileSuccess(String fileName) {
        }

        public void deleteFileFalse(String fileName) {
        }

        public QiNiuHelper getQiNiuHelper() {
            return QiNiuHelper.this;
        }
    }
}
