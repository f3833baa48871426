/*
 * Shows one story panel in a WebView that loads a local asset page and lets that page's script
 * call back into this fragment under the name AndroidWebView. The page calls getData, which
 * fetches the story from the server and then runs the page's setData(). Four bridge methods are
 * exposed to the script: getData, getDataByName, getQiNiuDomain and loadMusic. Background music
 * plays through a single MediaPlayer that is prepared asynchronously, and a rotating image both
 * shows playback and toggles it on tap. The flags hadLoadData, isPrepared, userPaused and
 * hadLoadMusic coordinate loading and the pause and resume calls made across lifecycle callbacks.
 */
package com.example.kstxservice.ui.fragment.panelsdetials;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.HistoryMuseumPanelsContentEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MyWebView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.ImageRotateUtils;

import java.lang.reflect.Field;

import org.xutils.http.HttpMethod;

public class StoryPanlesDetailFragment extends MyBaseFragment {
    private ImageView audio_img;
    /**
     * Set to true only after a successful server response, and also when the returned data is
     * null; until then each visible-load reloads the page.
     */
    private boolean hadLoadData;
    StoryEntity storyEntity;
    ImageRotateUtils imageRotateUtils;
    String music_path;
    private MediaPlayer mediaPlayer;
    /**
     * Read from the arguments; when true the page loads at once in onCreateView, otherwise it
     * waits for onVisibleLoad.
     */
    private boolean isNeedLoadData;
    private String url;
    private MyWebView story_html;
    /**
     * Guards loadMusic so the player is prepared at most once per fragment instance.
     */
    boolean hadLoadMusic = false;
    /**
     * True only between onPrepared and the next reset, stop or error; the tap handler and
     * onMyResume check it because starting an unprepared MediaPlayer puts it into an invalid
     * state.
     */
    private boolean isPrepared = false;
    /**
     * Records a pause made by tapping the image, so onMyResume does not restart audio the user
     * stopped.
     */
    private boolean userPaused = false;

    HistoryMuseumPanelsContentEntity panelsContentEntity;

    /**
     * The Bundle keys must match the ones read back in onCreateView; the values survive fragment
     * recreation because they are stored as arguments.
     */
    public static StoryPanlesDetailFragment newInstance(HistoryMuseumPanelsContentEntity panelsContentEntity, boolean isNeedLoadData) {
        StoryPanlesDetailFragment f = new StoryPanlesDetailFragment();
        Bundle b = new Bundle();
        b.putParcelable("panelsContentEntity", panelsContentEntity);
        b.putBoolean("isNeedLoadData", isNeedLoadData);
        f.setArguments(b);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_story_panels_detail, null);
        Bundle b = getArguments();
        panelsContentEntity = b.getParcelable("panelsContentEntity");
        isNeedLoadData = b.getBoolean("isNeedLoadData");
        audio_img = view.findViewById(R.id.audio_img);
        // Stays hidden until imageRotateUtilsResume makes it visible, which only happens once
        // audio actually starts.
        audio_img.setVisibility(View.GONE);
        story_html = view.findViewById(R.id.store_html);
        if (isNeedLoadData) loadData();
        initAudioImg();
        return view;
    }

    @Override
    public void onVisibleLoad() {
        // Skips loading when the fragment is not attached to an activity.
        if (getActivity() == null) {
            return;
        }
        //在此处进行缓加载
        if (!hadLoadData) {
            // hadLoadData becomes true only inside getData's success path, so every visible-load
            // before that reloads the asset page again.
            loadData();
        }
    }

    public void loadData() {
        try {
            url = "file:///android_asset/browsecont.html";
            story_html.setWebChromeClient(new WebChromeClient());
            // The bridge is registered before loadUrl so that it already exists when the page's
            // script first runs.
            story_html.addJavascriptInterface(this, "AndroidWebView");
            story_html.setFocusable(true);
            story_html.setFocusableInTouchMode(true);
            story_html.requestFocus();
            story_html.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAudioImg() {
        if (imageRotateUtils == null) {
            // The null check means repeated calls neither create a second rotator nor attach a
            // second click listener.
            imageRotateUtils = new ImageRotateUtils(audio_img, 5000, -1);
            audio_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored before onPrepared and after a stop or error, because
                    // isPrepared is false then.
                    if (mediaPlayer == null || !isPrepared) return;
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        userPaused = true;
                        imageRotateUtilsPause();
                    } else {
                        mediaPlayer.start();
                        userPaused = false;
                        imageRotateUtilsResume();
                    }
                }
            });
        }
    }

    /**
     * Called by page script on the WebView's bridge thread rather than the UI thread, which is why
     * the WebView call below is posted through runOnUiThread.
     */
    @JavascriptInterface
    public void getData() {
        // An empty panel id shows a toast and returns before any network request is made.
        if (StrUtil.isEmpty(panelsContentEntity.getId())) {
            showToastShortTime("当前记事无内容");
            return;
        }
        // The progress dialog only appears when a story has already been loaded, so the first
        // fetch runs without one.
        new MyRequest("http://api.example/appStory/selectStoryContent", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(storyEntity != null)
                .setOtherErrorShowMsg("获取记事失败..")
                .setProgressMsg("获取数据中..")
                .addStringParameter("timeline_event_id", panelsContentEntity.getId())
                .addStringParameter("sys_account_id", UserDataCache.getUserID(getMyContext()))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        if (jsonObject.getBooleanValue("result")) {
                            StoryEntity story = JSON.parseObject(jsonObject.getString("data"), StoryEntity.class);
                            storyEntity = story;
                            hadLoadData = true;
                            if (story == null) {
                                showToastShortTime("暂无数据");
                            }
                            // Falls back to an empty string when there is no story or no music
                            // path; loadMusic treats the empty string as nothing to play.
                            music_path = story == null || StrUtil.isEmpty(story.getMusic_path()) ? "" : story.getMusic_path();
                        } else {
                            showToastShortTime("获取失败..");
                        }
                        // setData runs whether or not the result flag was true, so the page
                        // re-reads the bridge state after every response.
                        getMyActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                story_html.loadUrl("javascript:setData()");
                            }
                        });
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Reports back to the parent in onFinished, after the request ends.
                        getGetParentObjectByType().getParentObject(6);
                    }
                });
    }

    /**
     * Uses reflection to read the field the page names from the story's runtime class.
     * getDeclaredField only sees fields declared on that class itself, not on its superclasses.
     * Any lookup failure leaves value null, so the page receives the text "null", which is also
     * what a null field yields through String.valueOf.
     */
    @JavascriptInterface
    public String getDataByName(String name) {
        Object value = null;
        Class<? extends StoryEntity> clz=storyEntity.getClass();
        try {
            Field field = clz.getDeclaredField(name);
            field.setAccessible(true);
            value = field.get(storyEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(value);
    }

    @JavascriptInterface
    public String getQiNiuDomain() {
        return MyApplication.getInstance().getQiNiuDamainStr();
    }

    /**
     * The player and its listeners are created once. Each call then resets the player, sets the
     * new source and prepares it asynchronously, and playback begins in onPrepared rather than
     * here.
     */
    private void initPlayer(String music) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When the track first finishes, it is restarted and looping is switched on,
                    // so afterwards it repeats without reaching this listener again.
                    imageRotateUtilsResume();
                    mediaPlayer.start();
                    mediaPlayer.setLooping(true);
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isPrepared = true;
                    mp.start();
                    imageRotateUtilsResume();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    isPrepared = false;
                    imageRotateUtilsPause();
                    return false;
                }
            });
        }
        try {
            // isPrepared is cleared before reset so that taps made during preparation are ignored.
            // reset returns a reused player to the idle state, which setDataSource requires.
            isPrepared = false;
            mediaPlayer.reset();
            mediaPlayer.setDataSource(music);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void imageRotateUtilsPause() {
        if (imageRotateUtils != null) {
            imageRotateUtils.pause();
        }
    }

    /**
     * Resuming also makes the image visible, because it starts out hidden.
     */
    private void imageRotateUtilsResume() {
        audio_img.setVisibility(View.VISIBLE);
        if (imageRotateUtils != null) {
            imageRotateUtils.resume();
        }
    }

    /**
     * Toggles playback without touching userPaused or isPrepared, unlike the image tap handler.
     */
    public void playAudio() {
        try {
            if (mediaPlayer == null) {
                return;
            }
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                imageRotateUtils.pause();
            } else {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the player and resets it to idle, and clears isPrepared so that neither taps nor
     * onMyResume restart it until it is prepared again.
     */
    public void stop(String music) {
        try {
            if (mediaPlayer != null) {
                isPrepared = false;
                mediaPlayer.stop();
                mediaPlayer.reset();
                if (imageRotateUtils != null) imageRotateUtils.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getContentByType(int type) {
        // Returns null until a story has been loaded.
        return storyEntity == null ? null : storyEntity.getTimeline_event_desc();
    }

    @Override
    public void addItemObject(Object data) {

    }

    /**
     * Called from page script; hadLoadMusic is set right after the post, so later calls do not
     * prepare the player again.
     */
    @JavascriptInterface
    public void loadMusic() {
        if (!StrUtil.isEmpty(music_path)) {
            if (!hadLoadMusic) {
                runMusicInThread(music_path);
                hadLoadMusic = true;
            }

        }
    }

    private void runMusicInThread(final String music) {
        // Posting to the view runs initPlayer on the UI thread instead of the bridge thread.
        story_html.post(new Runnable() {
            @Override
            public void run() {
                initPlayer(music);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the player first, then releases it; setting the field to null stops later
        // callbacks such as onMyResume or onPause from touching a released player.
        stop(music_path);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onSearch(String s) {

    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        try {
            // The WebView's onPause is called through reflection, and any exception is swallowed;
            // if that reflection throws, the audio pause below is skipped as well.
            story_html.getClass()
                    .getMethod("onPause")
                    .invoke(story_html, (Object[]) null);
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                if (imageRotateUtils != null) imageRotateUtils.pause();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Does the same as onInvisible, pausing the page and the audio when the host pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            story_html.getClass()
                    .getMethod("onPause")
                    .invoke(story_html, (Object[]) null);
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                if (imageRotateUtils != null) imageRotateUtils.pause();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onMyResume() {
        super.onResume();
        try {
            if (story_html != null) {
                story_html.getClass()
                        .getMethod("onResume")
                        .invoke(story_html, (Object[]) null);
            }
        } catch (Exception e) {

        }
        // Restarts audio only when it is prepared, was not paused by a tap, and is not already
        // playing.
        if (mediaPlayer != null && isPrepared && !userPaused && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            if (imageRotateUtils != null) imageRotateUtils.resume();
        }
    }
}
