/*
 * Keeps one lazily created speech synthesizer and drives it through speak(), which starts, pauses
 * or resumes reading depending on play_status. The synthesizer callbacks update play_status and
 * hadLoadStr and show or hide an optional status view. Audio chunks that arrive through events are
 * collected in container. When a synthesis finishes without error, they are appended to a
 * MemoryFile and saved to external storage. Calling resumeInitDefaultValue resets the state so the
 * next speak starts a fresh synthesis.
 */
package com.example.kstxservice.xunfei;

import android.os.Bundle;
import android.os.Environment;
import android.os.MemoryFile;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.utils.MyLog;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.msc.util.FileUtil;
import com.iflytek.cloud.msc.util.log.DebugLog;

import java.io.IOException;
import java.util.Vector;

public class XunFeiUtils {
    private SpeechSynthesizer mTts;
    private String TAG = XunFeiUtils.class.getSimpleName();
    /**
     * Bytes written to memFile so far, which is also the offset for the next write. It is reset to
     * 0 before each new synthesis, so the next run writes over the file from the start.
     */
    public volatile long mTotalSize = 0;
    MemoryFile memFile;
    private int mPercentForBuffering = 0;
    private int mPercentForPlaying = 0;
    private String voicer = "xiaoyan";
    /**
     * Audio chunks in arrival order for the current synthesis; cleared whenever a new one starts.
     */
    private Vector<byte[]> container = new Vector<byte[]>();
    /**
     * 默认使用在线引擎
     */
    private String mEngineType = "cloud";

    private static XunFeiUtils mInstance;

    /**
     * True from the start of speaking until completion or destroy. While it is true, speak passes
     * only the label prefix, because the text is then used only if play_status is none.
     */
    private boolean hadLoadStr;
    private View playStatusView;

    public void setPlayStatusView(View playStatusView) {
        this.playStatusView = playStatusView;
    }

    /**
     * Only the first call creates the instance and runs init, so the synthesizer and its
     * parameters are set up once and shared by all callers.
     */
    public static XunFeiUtils getXunFeiUtilsInstance() {
        DebugLog.setShowLog(true);
        if (mInstance == null) {
            synchronized (XunFeiUtils.class) {
                if (mInstance == null) {
                    mInstance = new XunFeiUtils();
                    mInstance.init();
                }
            }
        }
        return mInstance;
    }

    private void init() {
        DebugLog.setShowLog(true);
        // 初始化合成对象
        mTts = SpeechSynthesizer.createSynthesizer(MyApplication.getInstance(), mTtsInitListener);
        // 设置参数
        if (mTts != null) {
            // setParam calls methods on mTts, so it only runs when creation returned an object.
            setParam();
        }
    }


    public void speak(String str) {
        if (StrUtil.isEmpty(str)) {
            MyToast.makeText(MyApplication.getInstance(),"无内容可以朗读",Toast.LENGTH_SHORT);
        } else {
            if (!isHadLoadStr()) {
                String realText = StrUtil.htmlTextFilter(str);
                String noContentStr = StrUtil.subStrFromStartByCountNoContent(realText, 7998);
                // Text is stripped of HTML and cut to 7998 characters by the helper. If the result
                // is still longer than 7998 characters, only the first 7000 are kept, so a
                // 9000-character result is read as the label plus 7000 characters.
                str = "语音朗读：" + (noContentStr.length()>7998?noContentStr.substring(0,7000):noContentStr);
                speaking(str);
            } else {
                str = "语音朗读：";
                speaking(str);
            }
        }
    }

    private void speaking(String txt) {
        // Nothing is spoken until the user has agreed to the app agreement.
        if (MyApplication.getInstance().isAgreeOpenAgreementAndMsg()) {
            // Repeated speak calls toggle: playing leads to pause, paused leads to resume, and
            // none or complete starts a new synthesis.
            if (play_status == play_status_playing) {
                onPause();
            } else if (play_status == play_status_onPause) {
                onResume();
            } else {
                // Clearing first keeps chunks from the previous run out of the audio saved for
                // this one.
                container.clear();
                mTotalSize = 0;
                // 合成，监听器
                int code = mTts.startSpeaking(txt, mTtsListener);
                // A non-zero return means the start failed; play_status is left unchanged, so the
                // next call tries to start again.
                if (code != 0) {
                    showTip("语音合朗读失败");
                }
            }
        }
    }


    public boolean isHadLoadStr() {
        return hadLoadStr;
    }

    public void setHadLoadStr(boolean hadLoadStr) {
        this.hadLoadStr = hadLoadStr;
    }

    public void setPlay_status(int play_status) {
        this.play_status = play_status;
    }

    public void resumeInitDefaultValue() {
        setHadLoadStr(false);
        setPlay_status(play_status_none);
    }

    /**
     * 初始化监听。
     */
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "InitListener init() code = " + code);
            if (code != 0) {
                MyToast.makeText(MyApplication.getInstance(),"播放失败",Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * Status values compared by speaking(); the callbacks below move play_status between them.
     */
    private int play_status_none = -1;
    private int play_status_onPause = 1;
    private int play_status_onComplete = 2;
    private int play_status_playing = 3;
    private int play_status = play_status_none;
    /**
     * 合成回调监听。
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            showTip("开始语音朗读");
            play_status = play_status_playing;
            hadLoadStr = true;
            setPlayStatusViewStatus(true);
        }

        @Override
        public void onSpeakPaused() {
            play_status = play_status_onPause;
            setPlayStatusViewStatus(false);
            showTip("停止语音朗读");
        }

        @Override
        public void onSpeakResumed() {
            play_status = play_status_playing;
            setPlayStatusViewStatus(true);
            showTip("继续语音朗读");
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            MyLog.e("MscSpeechLog_", "percent =" + percent);
            mPercentForBuffering = percent;
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            Log.e("MscSpeechLog_", "percent =" + percent);
            mPercentForPlaying = percent;
        }

        @Override
        public void onCompleted(SpeechError error) {
            System.out.println("oncompleted");
            play_status = play_status_onComplete;
            hadLoadStr = false;
            setPlayStatusViewStatus(false);
            // Chunks are saved only when there is no error. An IOException stops the remaining
            // writes silently, and the file is still saved with the mTotalSize bytes already
            // written.
            if (error == null) {
                try {
                    // Each chunk is appended at offset mTotalSize, so the saved audio keeps
                    // arrival order.
                    for (int i = 0; i < container.size(); i++) {
                        writeToFile(container.get(i));
                    }
                } catch (IOException e) {

                }
                String path = Environment.getExternalStorageDirectory() + "/1.pcm";
                // 把内存写入到文件
                FileUtil.saveFile(memFile, mTotalSize, path);
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 以下代码用于获取与云端的会话id，当业务出错时将会话id提供给技术支持人员，可用于查询会话日志，定位出错原因
            // 若使用本地能力，会话id为null
            if (20001 == eventType) {
                String sid = obj.getString("session_id");
                Log.d(TAG, "session id =" + sid);
            }
            if (21001 == eventType) {
                // 获取人声
                byte buf[] = obj.getByteArray("buffer");
                Log.e("MscSpeechLog_", "bufis =" + buf.length);
                // Chunks are only buffered here and written out in onCompleted.
                container.add(buf);
            }

        }
    };

    /**
     * Shown while audio is playing, hidden when paused, completed or destroyed.
     */
    private void setPlayStatusViewStatus(boolean visible) {
        if (playStatusView != null) {
            playStatusView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void showTip(String str) {
        MyToast.makeText(MyApplication.getInstance(), str, Toast.LENGTH_SHORT);
    }

    /**
     * 参数设置
     */
    private void setParam() {
        // 清空参数
        mTts.setParameter("params", null);
        // 根据合成引擎设置相应参数
        if (mEngineType.equals("cloud")) {
            mTts.setParameter("engine_type", "cloud");
            mTts.setParameter("tts_data_notify", "1");
            // 设置在线合成发音人
            mTts.setParameter("voice_name", voicer);
            // 设置合成语速
            mTts.setParameter("speed", "50");
            // 设置合成音调
            mTts.setParameter("pitch", "50");
            // 设置合成音量
            mTts.setParameter("volume", "50");
        } else {
            mTts.setParameter("engine_type", "local");
            mTts.setParameter("voice_name", "");
        }
        // 设置音频流类型
        mTts.setParameter("stream_type", "3");
        // 设置播放合成音频打断音乐播放，默认为true
        mTts.setParameter("request_audio_focus", "true");

        // 设置音频保存格式，支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mTts.setParameter("audio_format", "pcm");
        mTts.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.pcm");
    }

    // 销毁
    public void onDestroy() {
        // Marking the status complete and clearing hadLoadStr makes the next speak start a new
        // synthesis. The view reference is dropped so no stale view is updated.
        if (null != mTts) {
            mTts.stopSpeaking();
            if (playStatusView != null) {
                playStatusView = null;
            }
            play_status = play_status_onComplete;
            hadLoadStr = false;
        }
    }

    // 继续朗读
    public void onResume() {
        // play_status changes only when onSpeakResumed arrives, not here.
        mTts.resumeSpeaking();
    }

    // 暂停朗读
    public void onPause() {
        // play_status changes only when onSpeakPaused arrives.
        mTts.pauseSpeaking();
    }

    /**
     * Null or empty chunks are skipped. For chunks of 4000 then 3000 bytes, they are written at
     * offsets 0 and 4000, leaving mTotalSize at 7000.
     */
    private void writeToFile(byte[] data) throws IOException {
        if (data == null || data.length == 0) {
            return;
        }
        // The memory file is created once, with a fixed capacity of 1920000 bytes, and is reused
        // across syntheses.
        if (memFile == null) {
            String path = Environment.getExternalStorageDirectory() + "/1.pcm";
            memFile = new MemoryFile(path, 1920000);// 1920000是定义大小一般为2M
            // Disabling purging keeps the system from discarding the buffered audio under memory
            // pressure before it is saved.
            memFile.allowPurging(false);
        }
        memFile.writeBytes(data, 0, (int) mTotalSize, data.length);
        mTotalSize += data.length;
    }
}
