/*
 * Declares the members a story page object exposes: a database helper, hooks for auto-save,
 * data-load completion, broadcasts, dialogs, photo and media selection and finishing the page,
 * plus getter and setter pairs for media playback, the web view, layout, story, comments and
 * several ids and flags. One static method writes a static field of MyStoreHtmlActivity, so that
 * value is shared by every page rather than held per implementation.
 */
package com.example.kstxservice.interfaces.storyjs;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.kstxservice.dbhelper.StoryDBHelper;
import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.LocalMediaQiNiu;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.ui.MyStoreHtmlActivity;
import com.example.kstxservice.ui.MyWebView;
import com.example.kstxservice.utils.share.ShareUtils;
import com.example.kstxservice.viewutils.ImageRotateUtils;

import java.util.List;

/**
 * StoryPageFieldAbstract implements every abstract method here with no-op defaults, so extending
 * it lets a class supply only some of them.
 */
public interface StoryPageFieldI {
    //设置MyStoreHtmlActivity共用的addModel
    static void setAddModel(String addModel){
        // Called as StoryPageFieldI.setAddModel(...) with no instance; it overwrites one static
        // field, so the last call from any page wins.
        MyStoreHtmlActivity.addModel=addModel;
    }

    StoryDBHelper getDBHelper();

    void startAutoSave();

    void onGetDataFinish();

    void sendHadServerIDBocast();

    void setOtherPageButtonStatus();

    void finishPageJS();

    /**
     * Takes a callback together with the filter that selects which broadcasts are meant for it.
     */
    void registerJSBroadCast(BroadcastCallBackInterface broadcastCallBackInterface, IntentFilter intentFilter);

    void showJSDialog(String s);

    void closeJSDialog();

    /**
     * Getters and setters are declared separately, so each implementation decides whether a set
     * value is stored and later returned.
     */
    String getImgUrlDouload();

    void setImgUrlDouload(String imgUrlDouload);

    boolean isMember();

    void updateJSListImgToQiNiu();

    /**
     * The int argument is a count of photos, whereas goToJSSelectMedia below takes a type id.
     */
    void goToJSSelectPhoto(int photoAmount);

    void goToJSSelectMedia(int typeId);

    MediaPlayer getMediaPlayer();

    void setMediaPlayer(MediaPlayer mediaPlayer);

    String getMusic_path();

    void setMusic_path(String music_path);

    boolean isHadLoadMusic();

    void setHadLoadMusic(boolean hadLoadMusic);

    ImageView getAudio_img();

    void setAudio_img(ImageView audio_img);

    ImageRotateUtils getImageRotateUtils();

    void setImageRotateUtils(ImageRotateUtils imageRotateUtils);

    Context getJSContext();

    Activity getJSActivity();

    String getJSClassName();

    ShareUtils.ShareBean getShareBean();

    MyWebView getStory_html();

    void setStory_html(MyWebView story_html);

    RelativeLayout getMainLayout();

    /**
     * Pairs with getMainLayout despite the different name; both deal in the same RelativeLayout.
     */
    void setMain(RelativeLayout main);

    String getUrl();

    void setUrl(String url);

    StoryEntity getStoryEntity();

    void setStoryEntity(StoryEntity storyentity);

    List<CommentsEntity> getCommentsList();

    void setCommentsList(List<CommentsEntity> commentsbeans);

    String getTimeline_event_id();

    void setTimeline_event_id(String timeline_event_id);

    /**
     * Per-page model value, separate from the shared value written through setAddModel.
     */
    void setModel(String model);

    String getModel();

    /**
     * The current pick count and the total allowed are exposed as two independent int pairs.
     */
    int getPhotoPickNum();

    void setPhotoPickNum(int photoPickNum);

    int getTotalPhotoCanPick();

    void setTotalPhotoCanPick(int totalPhotoCanPick);

    List<LocalMediaQiNiu> getSelectlist();

    void setSelectlist(List<LocalMediaQiNiu> selectlist);

    boolean isCanEdit();

    void setCanEdit(boolean canEdit);

    boolean isNeedRefreshList();

    void setNeedRefreshList(boolean needRefreshList);

    boolean isNeedNextLabelPage();

    void setNeedNextLabelPage(boolean needNextLabelPage);

    String getInfo_timeline_id();

    void setInfo_timeline_id(String info_timeline_id);

    String getFamily_tree_id();

    void setFamily_tree_id(String family_tree_id);

    String getInfo_account_id();

    void setInfo_account_id(String info_account_id);

    String getTimeline_id();

    void setTimeline_id(String timeline_id);

    boolean isIs_history_museum_select();

    void setIs_history_museum_select(boolean is_history_museum_select);

    HistoryMuseumPanelsEntity getHistoryMuseumPanelsEntity();

    void setHistoryMuseumPanelsEntity(HistoryMuseumPanelsEntity historyMuseumPanelsEntity);
}
