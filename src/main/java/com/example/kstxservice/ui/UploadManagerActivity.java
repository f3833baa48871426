/*
 * Uploads one local video or audio file, described by the VideoUploadCacheInfo in the data extra,
 * through a VODUploadClient. Each state change is saved to a local database through
 * VideoUploadDAOHelper. startUpload is the single entry point: it checks the file, fetches
 * credentials through getToken when none were passed in (getToken calls startUpload again),
 * resumes an existing client, or builds a new one. The client's callbacks update progress. On
 * success, getUploadedMedia fetches the server record and sendUploadedBroadcast notifies
 * listeners. isUploading and isSuccess decide what the single start/pause button does, and
 * onDestroy stops a running upload and saves it as paused.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.example.kstxservice.entity.AliyunTokenEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.entity.VideoUploadCacheInfo;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.dao.VideoUploadDAOHelper;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.HttpMethod;

/**
 * 上传管理：把 data 中的本地视频或音频上传到阿里云点播，显示进度，可暂停和继续；没有 AliyunTokenEntity 时先取续传凭证。
 * 上传完成后取回服务器上的作品，以 video_broadcast_intentfilter 或 audio_broadcast_intentfilter（isAdd）广播给来源页面。
 */
public class UploadManagerActivity extends BaseAppCompatActivity {
    //史馆选择模式下打开本页的列表页，上传完成后一并关闭
    public static Map<String, Activity> activityMap = new HashMap<>();

    private MyTopBar topBar;
    private TextView file_name;
    private ProgressBar progress;
    private TextView progress_tv;
    private Button start_pause;

    /**
     * Null when the data extra is missing; initData then disables the button, and
     * executeMoreMethod checks it before starting.
     */
    private VideoUploadCacheInfo videoInfo;
    private AliyunTokenEntity aliyunTokenEntity;
    /**
     * Compared against PictureMimeType.ofAudio() to choose the title and broadcast actions; it
     * defaults to ofVideo() when the extra is absent.
     */
    private int video_or_audio;
    /**
     * Null until the first start. It is kept through a pause so the next start resumes it, and set
     * back to null after a failure so the next start builds a new client and adds the file again.
     */
    private VODUploadClient uploader;
    /**
     * True only between a start or resume and a pause, success or failure; the button and
     * onDestroy both read it.
     */
    private boolean isUploading;
    /**
     * Once true, the button ignores further taps.
     */
    private boolean isSuccess;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_upload_manager);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        file_name = findViewById(R.id.file_name);
        progress = findViewById(R.id.progress);
        progress_tv = findViewById(R.id.progress_tv);
        start_pause = findViewById(R.id.start_pause);
    }

    @Override
    protected void initData() {
        videoInfo = getMyIntent().getParcelableExtra("data");
        aliyunTokenEntity = getMyIntent().getParcelableExtra("AliyunTokenEntity");
        video_or_audio = getMyIntent().getIntExtra("video_or_audio", PictureMimeType.ofVideo());
        topBar.setTitle(video_or_audio == PictureMimeType.ofAudio() ? "音频上传" : "视频上传");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });
        if (videoInfo == null) {
            showToastShortTime("数据有误，无法上传");
            start_pause.setEnabled(false);
            return;
        }
        file_name.setText(StrUtil.getEmptyStrByNoChar(videoInfo.getVideoDesc()));
        // Saved progress is a fraction string; for example "0.5" is shown as 50%.
        showProgress((int) (StrUtil.getZeroDouble(videoInfo.getProgress()) * 100));
        start_pause.setText("开始上传");
    }

    @Override
    protected void addLisener() {
        start_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSuccess)
                    return;
                if (isUploading) {
                    // The client is kept, so the next tap goes through startUpload to resume().
                    uploader.pause();
                    isUploading = false;
                    start_pause.setText("继续上传");
                } else {
                    startUpload();
                }
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        // Starts on its own only when the caller sets isNeedStart; otherwise the user presses the
        // button.
        if (videoInfo != null && getMyIntent().getBooleanExtra("isNeedStart", false))
            startUpload();
    }

    private void startUpload() {
        // A missing path, or one that is not a regular file, stops here before any credential
        // request.
        if (!new File(StrUtil.getEmptyStrByNoChar(videoInfo.getFilePath())).isFile()) {
            showToastShortTime("文件不存在，无法上传");
            return;
        }
        // getToken is asynchronous; its response sets aliyunTokenEntity and calls startUpload
        // again, which then passes this check.
        if (aliyunTokenEntity == null) {
            getToken();
            return;
        }
        isUploading = true;
        start_pause.setText("暂停");
        // Second and later starts after a pause resume the same client instead of adding the file
        // again.
        if (uploader != null) {
            uploader.resume();
            return;
        }
        uploader = new VODUploadClient(getApplicationContext());
        uploader.init(aliyunTokenEntity.getAccesskeyid(), aliyunTokenEntity.getAccesskeysecret(), aliyunTokenEntity.getSecuritytoken(), "", new VODUploadCallback() {
            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                // A zero total counts as complete, which also avoids a division by zero. For
                // example, 25 of 100 bytes gives 0.25, stored as "0.25" and shown as 25%.
                double rate = totalSize == 0 ? 1 : (double) uploadedSize / totalSize;
                videoInfo.setProgress(String.format("%.2f", rate));
                showProgress((int) (rate * 100));
            }

            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                // isSuccess is set before the save and the broadcasts so that the button is
                // already inert.
                isUploading = false;
                isSuccess = true;
                saveState(UploadStateType.SUCCESS, "1.00");
                start_pause.setText("上传完成");
                getUploadedMedia();
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                isUploading = false;
                saveState(UploadStateType.FAIlURE, videoInfo.getProgress());
                start_pause.setText("重新上传");
                // Dropping the client makes the next tap create a fresh one, so a failed upload
                // restarts rather than resumes.
                uploader = null;
                showToastShortTime("上传失败");
            }
        });
        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle(videoInfo.getVideoDesc());
        vodInfo.setDesc(videoInfo.getVideoDesc());
        String path = videoInfo.getFilePath();
        // The object name is the temporary UUID plus the extension after the last dot: UUID u and
        // "/x/clip.mp4" give "u.mp4", and a path with no dot gives just u.
        String object = videoInfo.getTemporary_UUID() + (path.contains(".") ? path.substring(path.lastIndexOf('.')) : "");
        uploader.addFile(path, "https://www.media-service.example", "vod", object, vodInfo);
        // The row is saved as uploading, with its current progress, before start() is called.
        saveState(UploadStateType.UPLOADING, videoInfo.getProgress());
        uploader.start();
    }

    private void showProgress(int percent) {
        progress.setProgress(percent);
        progress_tv.setText(percent + "%");
    }

    /**
     * Updates videoInfo in memory and then saves it by its UUID, opening and closing the DAO on
     * every call.
     */
    private void saveState(UploadStateType state, String progressStr) {
        videoInfo.setStatus(state);
        videoInfo.setProgress(progressStr);
        VideoUploadDAOHelper dao = new VideoUploadDAOHelper(getMyContext());
        dao.saveObjectByUUID(videoInfo, false);
        dao.closeDB();
    }

    // 续传凭证：标识码取自网络时间，在子线程中取得
    private void getToken() {
        // With no signed-in user, no credentials are requested and the upload does not start.
        if (userIsNull(true))
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String timeAuth = StrUtil.getAuto();
                // The request is built inside the posted runnable, so only the time lookup runs on
                // the worker thread.
                handlerParent.post(new Runnable() {
                    @Override
                    public void run() {
                        getToken(timeAuth);
                    }
                });
            }
        }).start();
    }

    private void getToken(String timeAuth) {
        new MyRequest("https://www.media-service.example/appuservideo/STSToken", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("连接中..")
                .setOtherErrorShowMsg("连接服务器失败")
                .addStringParameter("number", timeAuth)
                .addStringParameter("type", "2")
                .addStringParameter("temporary_UUID", videoInfo.getTemporary_UUID())
                .addStringParameter("upload_equipment", "1")
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        // On success the parsed credentials are kept and startUpload runs again.
                        // If the data parses to null, aliyunTokenEntity stays null and the next
                        // tap asks again. A false result shows the server's message.
                        if (jsonObject.getBooleanValue("result")) {
                            aliyunTokenEntity = JSON.parseObject(jsonObject.getString("data"), AliyunTokenEntity.class);
                            if (aliyunTokenEntity != null)
                                startUpload();
                        } else {
                            showToastShortTime(jsonObject.getString("message"));
                        }
                    }
                });
    }

    // 取回上传完成的作品并通知来源页面
    private void getUploadedMedia() {
        // Runs silently, with no dialog and empty error text. If the result is false or has no
        // video_id, nothing is broadcast and the "upload complete" toast is not shown, although
        // the button already reads complete.
        new MyRequest("https://www.media-service.example/appuservideo/findUserVideoInFo", HttpMethod.POST, this)
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
                .addStringParameter("video_id", String.valueOf(videoInfo.getId()))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        VideoEntity entity = jsonObject.getBooleanValue("result") ? JSON.parseObject(jsonObject.getString("data"), VideoEntity.class) : null;
                        if (entity == null || StrUtil.isEmpty(entity.getVideo_id()))
                            return;
                        sendUploadedBroadcast(entity);
                    }
                });
    }

    private void sendUploadedBroadcast(VideoEntity entity) {
        boolean isAudio = video_or_audio == PictureMimeType.ofAudio();
        Intent dbIntent = new Intent();
        // The first broadcast tells the listener for the local cache to delete this
        // VideoUploadCacheInfo entry (isDelete). The second carries the server's VideoEntity with
        // isAdd.
        dbIntent.setAction(isAudio ? "audio_db_broadcast_intentfilter" : "video_db_broadcast_intentfilter");
        dbIntent.putExtra("isDelete", true);
        dbIntent.putExtra("data", videoInfo);
        sendMyBroadCast(dbIntent);

        Intent intent = new Intent();
        intent.setAction(isAudio ? "audio_broadcast_intentfilter" : "video_broadcast_intentfilter");
        intent.putExtra("isAdd", true);
        intent.putExtra("data", entity);
        intent.putExtra("video_or_audio", video_or_audio);
        // The caller's own extras are passed back unchanged, so whichever page opened the upload
        // can match the result to its request.
        intent.putExtra("is_background_music_insert", getMyIntent().getBooleanExtra("is_background_music_insert", false));
        intent.putExtra("type", getMyIntent().getIntExtra("type", 0));
        intent.putExtra("ago_id", getMyIntent().getStringExtra("ago_id"));
        sendMyBroadCast(intent);

        // Sent only when the opener set is_txsg_events_add_works.
        if (getMyIntent().getBooleanExtra("is_txsg_events_add_works", false)) {
            Intent eventIntent = new Intent();
            eventIntent.setAction("txsg_events_add_works_broadcast_intentfilter");
            eventIntent.putExtra("data", entity);
            sendMyBroadCast(eventIntent);
        }
        // Finishes every activity registered in activityMap and then empties the map, so none is
        // finished twice and none stays referenced.
        if (getMyIntent().getBooleanExtra("is_history_museum_select", false)) {
            for (Activity activity : activityMap.values()) {
                activity.finish();
            }
            activityMap.clear();
        }
        showToastShortTime("上传完成");
    }

    @Override
    protected void onDestroy() {
        // Only an upload in progress is stopped and saved as paused. A paused, failed or finished
        // upload keeps the state it already saved.
        if (uploader != null && isUploading) {
            uploader.stop();
            saveState(UploadStateType.PAUSED, videoInfo.getProgress());
        }
        super.onDestroy();
    }
}
