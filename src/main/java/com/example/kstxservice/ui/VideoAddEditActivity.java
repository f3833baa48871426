/*
 * Lets the user pick one video or audio file, fill in a title, date and sharing choice, and hand
 * these to VideoHelperUtils when the top bar's right button is pressed. The picker result fills
 * path and duration, and save reads them back along with the form fields. When the helper's
 * callback returns an Intent, that Intent is pointed at UploadManagerActivity. The extras this
 * screen was started with are copied onto it, that screen is opened, and this one finishes.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.internets.OnCallBackLisenter;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.VideoHelperUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

/**
 * 新建视频或音频：选择文件，填写标题、日期、公开或私密，保存后取得上传凭证并进入上传管理页开始上传。
 * 选择模式（史馆、活动）的参数转交给上传管理页。
 */
public class VideoAddEditActivity extends BaseAppCompatActivity {
    /**
     * The right button of the top bar is the only way to start save.
     */
    private MyTopBar topBar;
    private TextView select_file;
    private EditText title_et;
    private TextView date_tv;
    private RadioButton share_rb;
    /**
     * Root view passed to selectDate together with date_tv.
     */
    private View main;

    /**
     * Media kind requested from the picker and passed to the helper; compared against
     * PictureMimeType.ofAudio() to choose the prompt text.
     */
    private int video_or_audio;
    /**
     * Path of the chosen file; it stays null until a pick succeeds, and save refuses to run
     * without it.
     */
    private String path;
    /**
     * Duration reported by the picker for the chosen file, passed to the helper as its time.
     */
    private long duration;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_video_add_edit);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        select_file = findViewById(R.id.select_file);
        title_et = findViewById(R.id.title_et);
        date_tv = findViewById(R.id.date_tv);
        share_rb = findViewById(R.id.share_rb);
        main = findViewById(R.id.main);
    }

    @Override
    protected void initData() {
        // Callers that send no "video_or_audio" extra get the video picker.
        video_or_audio = getMyIntent().getIntExtra("video_or_audio", PictureMimeType.ofVideo());
        topBar.setTitle(StrUtil.getEmptyStrByNoChar(getMyIntent().getStringExtra("title")));
        topBar.setRightTitleStr("上传");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                save();
            }
        });
        select_file.setText(video_or_audio == PictureMimeType.ofAudio() ? "点击选择音频文件" : "点击选择视频文件");
        // The date starts as today's date as formatted by DateUtils, and the user can change it by
        // tapping.
        date_tv.setText(DateUtils.getNewDateOfYearMD());
    }

    @Override
    protected void addLisener() {
        select_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToSelectMedia(video_or_audio, 0, 0);
            }
        });
        date_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate(new DialogCallBackAbstract() {
                    @Override
                    public void callBackMsg(String msg) {
                        // The picked date replaces the text, and save later sends that text
                        // unchanged as the occurrence time.
                        date_tv.setText(msg);
                    }
                }, date_tv, main);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the picker's request code is handled; a cancelled pick
        // leaves any earlier choice in place.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                // Only the first selected item is used.
                path = selectList.get(0).getPath();
                duration = selectList.get(0).getDuration();
                String name = new File(path).getName();
                select_file.setText(name);
                // A title the user already typed is kept. Otherwise the file name without its last
                // extension fills it, so "a.b.mp3" gives "a.b" and a name with no dot is used
                // whole.
                if (StrUtil.isEmpty(title_et.getText().toString().trim()))
                    title_et.setText(name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            }
        }
    }

    /**
     * Checks that a file and a non-blank title exist, then configures a VideoHelperUtils and
     * starts it; navigation happens only in its callback.
     */
    private void save() {
        if (StrUtil.isEmpty(path)) {
            showToastShortTime("请先选择文件");
            return;
        }
        if (StrUtil.isEmpty(title_et.getText().toString().trim())) {
            showToastShortTime("请填写标题");
            return;
        }
        VideoHelperUtils videoHelperUtils = new VideoHelperUtils(getMyContext(), getMyActivity());
        videoHelperUtils.setType(video_or_audio);
        videoHelperUtils.setPath(path);
        videoHelperUtils.setTime(duration);
        videoHelperUtils.setTitle(title_et.getText().toString().trim());
        // A checked share button sends "0", an unchecked one "1".
        videoHelperUtils.setShareFlag(share_rb.isChecked() ? "0" : "1");
        videoHelperUtils.setOccurrenceTime(date_tv.getText().toString());
        videoHelperUtils.setNeedSendBoradcast(true);
        videoHelperUtils.setCallBackI(new OnCallBackLisenter() {
            @Override
            public void callBack(Object object) {
                // Any callback value that is not an Intent is ignored, so the screen stays open.
                if (!(object instanceof Intent))
                    return;
                Intent intent = (Intent) object;
                intent.setClass(getMyContext(), UploadManagerActivity.class);
                // Copies the start extras onto the new Intent; missing ones go across as false, 0
                // or null.
                intent.putExtra("is_history_museum_select", getMyIntent().getBooleanExtra("is_history_museum_select", false));
                intent.putExtra("is_txsg_events_add_works", getMyIntent().getBooleanExtra("is_txsg_events_add_works", false));
                intent.putExtra("HistoryMuseumPanelsEntity", (Parcelable) getMyIntent().getParcelableExtra("HistoryMuseumPanelsEntity"));
                intent.putExtra("type", getMyIntent().getIntExtra("type", 0));
                intent.putExtra("ago_id", getMyIntent().getStringExtra("ago_id"));
                myStartActivity(intent);
                // Finishing here keeps the user from returning to this form after the upload
                // screen opens.
                myFinish();
            }
        });
        videoHelperUtils.save();
    }
}
