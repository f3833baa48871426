/*
 * Collects a local video or audio file with its title, duration and share flag, checks them, and
 * registers the upload with the server so that an upload can start. The work starts at save(),
 * which validates the input and looks up any cached upload record for the same path. It then goes
 * straight to the token request, or first copies the file to a new location under DCIM, and then
 * requests the server token. The copy and the time lookup run on plain background threads. Their
 * results return through the shared handler, which also shows and hides the progress dialog. On
 * success a cache record is written, an optional broadcast is sent, and the callback receives the
 * token and record in an Intent.
 */
package com.example.kstxservice.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.entity.AliyunTokenEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.entity.VideoUploadCacheInfo;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.internets.OnCallBackLisenter;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.BuySapceActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.dao.VideoUploadDAOHelper;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.permissions.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.xutils.http.HttpMethod;

public class VideoHelperUtils {
    private String path;
    private String coverPath;
    /**
     * Duration in milliseconds. It is compared with maxUpdateTipsTime and divided by 1000 to get
     * the stored duration in seconds.
     */
    private long time;
    private String title;
    private Activity activity;
    private Context context;
    VideoUploadDAOHelper videoUploadDAOHelper;
    SpotsDialog sDialog;
    /**
     * Filled on a background thread by getInternetTime and sent as the "number" parameter of the
     * token request, so getToken must run after it.
     */
    private String timeAuth;

    private OnCallBackLisenter callBackI;
    private static final int SHOW_DIALOG = 11;
    private static final int CLOSE_DIALOG = 12;
    /**
     * Defaults to video. It decides whether a copy is always made (audio), the copy's extension,
     * upload_type and the broadcast action.
     */
    private int type = PictureMimeType.ofVideo();
    /**
     * 5*60*1000 + 12000 = 312000 ms, five minutes plus twelve seconds. A 300000 ms clip skips the
     * warning dialog, while a 320000 ms clip shows it.
     */
    private long maxUpdateTipsTime =5*60*1000+12000;
    private boolean isNeedSendBoradcast = false;
    private String boradCastAction = "";
    /**
     * Sent as shared_flg and stored on the cache record.
     */
    private String shareFlag = "1";
    private String occurrenceTime="";
    /**
     * Mapped to is_visible in the token request: true sends "1", false sends "0".
     */
    private boolean is_in_story;

    public void setIs_in_story(boolean is_in_story) {
        this.is_in_story = is_in_story;
    }


    /**
     * Built with the Handler(Callback) constructor, so it is bound to the Looper of the thread
     * that creates this object. Background threads post to it so that dialog work and the
     * follow-up steps run on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DIALOG:
                    // A new dialog is created on every SHOW_DIALOG message, and CLOSE_DIALOG only
                    // stops the one held in sDialog.
                    sDialog = new SpotsDialog(context, "解码中..");
                    sDialog.show();
                    break;
                case CLOSE_DIALOG:
                    if (sDialog != null) {
                        sDialog.onStop();
                        sDialog.cancel();
                        sDialog.dismiss();
                    }
                    break;
            }
            return true;
        }
    });

    /**
     * Only this constructor sets context and activity. save() refuses to proceed without both, and
     * toasts are silently skipped when activity is null.
     */
    public VideoHelperUtils(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public VideoHelperUtils() {
    }

    /**
     * Leaves context and activity null, so on its own it cannot drive save().
     */
    public VideoHelperUtils(int type, String path, long time, boolean isNeedSendBoradcast, String boradCastAction, VideoUploadDAOHelper videoUploadDAOHelper, String title) {
        this.type = type;
        this.path = path;
        this.time = time;
        this.isNeedSendBoradcast = isNeedSendBoradcast;
        this.boradCastAction = boradCastAction;
        this.videoUploadDAOHelper = videoUploadDAOHelper;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareFlag(String shareFlag) {
        this.shareFlag = shareFlag;
    }

    public boolean isNeedSendBoradcast() {
        return isNeedSendBoradcast;
    }

    public void setNeedSendBoradcast(boolean needSendBoradcast) {
        isNeedSendBoradcast = needSendBoradcast;
    }

    public String getBoradCastAction() {
        return boradCastAction;
    }

    public void setBoradCastAction(String boradCastAction) {
        this.boradCastAction = boradCastAction;
    }

    public void setVideoUploadDAOHelper(VideoUploadDAOHelper videoUploadDAOHelper) {
        this.videoUploadDAOHelper = videoUploadDAOHelper;
    }

    public void setCallBackI(OnCallBackLisenter callBackI) {
        this.callBackI = callBackI;
    }

    public void setMaxUpdateTipsTime(long maxUpdateTipsTime) {
        this.maxUpdateTipsTime = maxUpdateTipsTime;
    }

    public void setOccurrenceTime(String occurrenceTime) {
        this.occurrenceTime = occurrenceTime;
    }

    /**
     * Checks run in order: login, non-empty path, an existing regular file, a non-empty title,
     * then context and activity. Each failure shows a toast and returns before any network or file
     * work.
     */
    public void save() {
        if (userIsNull(true))
            return;
        if (StrUtil.isEmpty(path)) {
            showToastShortTime("保存失败，文件有误");
            return;
        }
        File file = new File(path);
        if (!(file.exists() && file.isFile())) {
            showToastShortTime("文件有误");
            return;
        }

        if (StrUtil.isEmpty(title)) {
            showToastShortTime("保存失败，没有标题");
            return;
        }
        if (context == null || activity == null) {
            showToastShortTime("保存失败，操作有误");
            return;
        }
        if (videoUploadDAOHelper == null) {
            videoUploadDAOHelper = new VideoUploadDAOHelper(context);
        }
        // A cached record for the same path decides later whether the file is copied before
        // upload.
        final VideoUploadCacheInfo info = videoUploadDAOHelper.queryByFilePath(new VideoUploadCacheInfo(path));
        // Over the limit, the user must confirm in a dialog before continuing. The other button
        // only copies text to the clipboard and does not start the save.
        if (time > maxUpdateTipsTime) {
            handler.post(new Runnable() {
                             @Override
                             public void run() {
                                 ConnectSetDialog.showCustom(context, "温馨提示", "文件时长超过5分钟，上传时间会过长，建议在电脑端上传\n\n若继续上传，请耐心等待", "上传", new DialogCallBackAbstract() {
                                     @Override
                                     public void onClick(AlertDialog dialog) {
                                         super.setCancelCallBack(dialog);
                                         goToSaveCheck(info);

                                     }
                                 }, "粘贴网址/取消", new DialogCallBackAbstract() {
                                     @Override
                                     public void onClick(AlertDialog dialog) {
                                         super.setCancelCallBack(dialog);
                                         StrUtil.copyToClipboard(context, null,"www.videoapp.example");


                                     }
                                 });
                             }
                         }
            );

        } else {
            goToSaveCheck(info);
        }


    }



    /**
     * No cache record (or one with an empty path) means copying only for audio. Any existing
     * record for this path forces a copy. For example, a new video skips the copy, while a new
     * audio file or a re-uploaded video is copied.
     */
    private void goToSaveCheck(VideoUploadCacheInfo info) {

        if (info == null || StrUtil.isEmpty(info.getFilePath())) {
            goToSaveCheck(type != PictureMimeType.ofAudio() ? false : true);
        } else {
            goToSaveCheck(true);
        }

    }

    // When true, the file is first copied to a new location before uploading
    private void goToSaveCheck(boolean isExist) {
        if (!isExist) {
            getInternetTime();
        } else {

            File file = new File(path);
            if (file.exists()) {
                // Refuses the copy when the file is at least as large as the free space on
                // external storage, because the copy needs room for a full duplicate.
                if (file.length() >= FileUtil.getAvailSpace(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                    showToastLongTime("保存失败,视频解码需要存储空间，请清理磁盘存储空间");
                } else {
                    setWriteQX();

                }
            } else {
                showToastShortTime("文件有误，保存失败");
            }
        }
    }


    /**
     * Requests write permission before copying. Only a granted result continues, and a denial
     * shows the permission message from resources.
     */
    public void setWriteQX() {
        RxPermissions permissions = new RxPermissions(activity);
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    goToSaveNewPathMedia();
                } else {
                    showToastShortTime(context.getString(R.string.picture_jurisdiction));
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Runs the copy off the calling thread. On success, path is switched to the copy, so the token
     * request and the cache record both refer to the new file.
     */
    private void goToSaveNewPathMedia() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String newPath = createFile();
                handler.sendEmptyMessage(SHOW_DIALOG);
                // copySdcardFile returns 0 only when every byte was written without an exception
                // or a stop. Any other result leaves path unchanged.
                int copyResult = copySdcardFile(path, newPath);
                if (copyResult == 0) {
                    path = newPath;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getInternetTime();
                        }
                    });


                } else {
                    showToastShortTime("解码失败,缓存空间不足，请清理磁盘空间");
                }
                // Sent whether or not the copy succeeded, so the progress dialog is always closed.
                handler.sendEmptyMessage(CLOSE_DIALOG);
            }
        }).start();
    }

    /**
     * Builds a fresh empty file in a "sjd" folder under DCIM, named by the current millisecond
     * time plus the source extension. Returns its path, or null on an IOException.
     */
    public String createFile() {

        try {


            File mediaStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            String extension = "";
            // The extension comes from the last dot segment. For example, "/x/clip.mp4" splits
            // into "/x/clip" and "mp4", which gives ".mp4".
            String parts[] = path.split("\\.");
            if (parts != null && parts.length > 0) {
                extension = "." + parts[parts.length - 1];
            }
            // Audio copies always get ".mp3", whatever the source extension.
            if (PictureMimeType.ofAudio() == type) {
                extension = ".mp3";
            }
            File file = null;
            if (mediaStorageDir.exists()) {
                file = new File(mediaStorageDir, "/sjd/");
                if (!file.exists()) {
                    file.mkdir();
                }
                file = new File(file.getPath() + "/" + System.currentTimeMillis() + extension);
                if (!file.exists())
                    file.createNewFile();
                return file.getPath();
            } else {
                // When DCIM does not exist, the same folder layout is tried under a path with
                // "/sdcard/" replaced by "/sdcard-ext/".
                String path = mediaStorageDir.getPath();
                path = path.replace("/sdcard/", "/sdcard-ext/");
                file = new File(path + "/sjd/");
                if (!file.exists()) {
                    file.mkdir();
                }

                file = new File(file.getPath() + "/" + System.currentTimeMillis() + extension);
                if (!file.exists()) {
                    file.createNewFile();
                    return file.getPath();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Checked on every buffer pass of copySdcardFile. Clearing it ends the copy early, deletes the
     * partial target and returns -1.
     */
    boolean isAllowToCopy = true;

    /**
     * Copies in 1024-byte chunks. Returns 0 on a full copy, and -1 when stopped through
     * isAllowToCopy or when any exception occurs. The finally block closes both streams even on
     * failure.
     */
    public int copySdcardFile(String fromFileStr, String toFileStr) {
        InputStream input = null;
        OutputStream output = null;

        int read;
        try {
            input = new FileInputStream(fromFileStr);
            output = new FileOutputStream(toFileStr);
            byte[] buffer = new byte[1024];

            while ((read = input.read(buffer)) > 0 && isAllowToCopy) {
                output.write(buffer, 0, read);
            }

            input.close();
            output.close();
            if (!isAllowToCopy) {
                File file = new File(toFileStr);
                if (file.exists()) {
                    file.delete();
                }
                return -1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                if (input != null)
                    input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (output != null)
                    output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * StrUtil.getAuto() runs on a new thread, presumably because it may block. getToken is then
     * posted to the handler so it runs after timeAuth is set.
     */
    private void getInternetTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                timeAuth = StrUtil.getAuto();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        getToken();
                    }
                });

            }
        }).start();

    }

    /**
     * Re-checks the file because path may now point to the copy. An empty occurrenceTime is
     * replaced with today's date before the request.
     */
    private void getToken() {
        final File file = new File(path);
        if (!(file.exists() && file.isFile())) {
            showToastShortTime("文件有误");
            return;
        }
        if (StrUtil.isEmpty(occurrenceTime))
            occurrenceTime = DateUtils.getNewDateOfYearMD();
        // upload_type is "1" for video and "2" otherwise. The user identity, file size, title and
        // share flag travel with the request.
        new MyRequest("https://www.videoapp.example/appuservideo/STSToken", HttpMethod.POST, activity).setNeedProgressDialog(true).setProgressMsg("添加中..")
                .setOtherErrorShowMsg("添加失败").addStringParameter("number", timeAuth).addStringParameter("type", "1").addStringParameter("is_visible",is_in_story?
                "1":"0").addStringParameter("upload_equipment", "1").addStringParameter("sys_account_id", getUserID()).addStringParameter("phone",
                getUser().getPhone()).addStringParameter("wx_open_id", getUser().getWx_open_id()).addStringParameter("shared_flg", shareFlag)
                .addStringParameter("video_desc",
                title).addStringParameter("family_tree_id", getUser().getFamily_tree_id()).addStringParameter("video_size", FileUtil.getFileMbSize(file))
                .addStringParameter("occurrence_time",occurrenceTime).addStringParameter("upload_type", type == PictureMimeType.ofVideo() ? "1" :
                "2").execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject object = JSONObject.parseObject(response);
                // A true "result" means "data" holds the token entity. A false result only reacts
                // to errcode "1", by prompting the user to buy space. Other error codes pass
                // without a message.
                if (object.getBooleanValue("result")) {
                    AliyunTokenEntity aliyunTokenEntity = JSON.parseObject(object.getString("data"), AliyunTokenEntity.class);
                    sendBoradCastAndCallBack(aliyunTokenEntity);

                } else {
                    JSONObject obj = JSONObject.parseObject(object.getString("data"));
                    if ("1".equals(obj.getString("errcode"))) {
                        showToastShortTime("空间不足，请先购买空间");
                        ScreenUtil.startActivity(activity, BuySapceActivity.class, false, false);
                    }
                }


            }

        });
    }


    /**
     * Does nothing when the token entity is null. Otherwise the cache record is saved and the
     * broadcast sent before the UUID check, so a record can exist even when the callback is not
     * invoked.
     */
    private void sendBoradCastAndCallBack(AliyunTokenEntity aliyunTokenEntity) {
        if (aliyunTokenEntity != null) {
            VideoUploadCacheInfo videoUploadCacheInfo = new VideoUploadCacheInfo();
            videoUploadCacheInfo.setFilePath(path);
            videoUploadCacheInfo.setProgress("0.00");
            videoUploadCacheInfo.setTemporary_UUID(aliyunTokenEntity.getTemporary_UUID());
            videoUploadCacheInfo.setVideoDesc(title);
            videoUploadCacheInfo.setFileType(type);
            videoUploadCacheInfo.setCoverImagePath(coverPath);
            videoUploadCacheInfo.setId(StrUtil.getZeroInt(aliyunTokenEntity.getEvent_id()));
            videoUploadCacheInfo.setShared_flg(shareFlag);
            // time is in milliseconds and is converted to seconds first. For example, 312000 ms
            // becomes 312 seconds before formatting.
            videoUploadCacheInfo.setDuration(DateUtils.secondToTimeHMS(time/1000));
            // videoUploadDAOHelper is non-null here because save() creates one when none was set.
            videoUploadDAOHelper.saveObjectByFirst(videoUploadCacheInfo, true);

            // The action is chosen by type: video uses the video action, and every other type uses
            // the audio action. The record and the isAdd flag let receivers add the entry to their
            // lists.
            if (isNeedSendBoradcast()) {
                Intent intent = new Intent();
                String action = type == PictureMimeType.ofVideo() ? "video_db_broadcast_intentfilter" : "audio_db_broadcast_intentfilter";
                intent.setAction(action);
                intent.putExtra("data", videoUploadCacheInfo);
                intent.putExtra("isAdd", true);
                intent.putExtra("type", type);
                context.sendBroadcast(intent);
            }


            // The callback only gets the Intent when the server returned a temporary UUID and a
            // listener was set. Otherwise the user sees a connection failure toast.
            if (!StrUtil.isEmpty(aliyunTokenEntity.getTemporary_UUID()) && callBackI != null) {
                Intent intent = new Intent();
                intent.putExtra("AliyunTokenEntity", aliyunTokenEntity);
                intent.putExtra("isNeedStart", true);
                intent.putExtra("video_or_audio", type);
                intent.putExtra("data", videoUploadCacheInfo);
                callBackI.callBack(intent);
            } else {
                showToastShortTime("连接服务器失败");
            }

        }
    }

    /**
     * Returns true when UserDataCache reports no logged-in user. The extra login toast appears
     * only when isToast is true.
     */
    protected boolean userIsNull(boolean isToast) {
        boolean isJump = false;
        if (UserDataCache.userIsNullJump(context, isToast)) {
            isJump = true;
            if (isToast)
                showToastShortTime("请先登录");
        }
        return isJump;
    }

    protected UserEntity getUser() {
        return UserDataCache.getUser(context);
    }

    protected String getUserID() {
        return UserDataCache.getUserID(context);
    }

    /**
     * Skips empty messages and does nothing when no activity was supplied.
     */
    public void showToastShortTime(String msg) {
        if (!StrUtil.isEmpty(msg)&&activity!=null)
            MyToast.makeText(activity, msg, Toast.LENGTH_SHORT);
    }

    public void showToastLongTime(String msg) {
        if (!StrUtil.isEmpty(msg)&&activity!=null)
            MyToast.makeText(activity, msg, Toast.LENGTH_LONG);
    }
}
