/*
 * Supplies a do-nothing StoryPageFieldI so a subclass overrides only the members it needs and
 * inherits the rest. Every void method here has an empty body. Every object-returning getter
 * returns null, the boolean getters return false and the int getters return 0. No field is kept,
 * so the setter and getter pairs share no state: a subclass that overrides only one side of a pair
 * will not see a set value come back from the get side.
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
import com.example.kstxservice.ui.MyWebView;
import com.example.kstxservice.utils.share.ShareUtils;
import com.example.kstxservice.viewutils.ImageRotateUtils;

import java.util.List;

/**
 * 接口的空实现，按需覆盖所需方法
 */

public class StoryPageFieldAbstract implements StoryPageFieldI {
    /**
     * Null unless overridden, so a caller that uses the default helper without a null check throws
     * a NullPointerException.
     */
    @Override
    public StoryDBHelper getDBHelper() {
        return null;
    }

    @Override
    public void sendHadServerIDBocast() {

    }

    @Override
    public void setOtherPageButtonStatus() {

    }

    @Override
    public void startAutoSave() {

    }

    @Override
    public void onGetDataFinish() {

    }

    @Override
    public void finishPageJS() {

    }

    /**
     * Ignores both arguments, so nothing is registered and the callback is never invoked unless a
     * subclass overrides this.
     */
    @Override
    public void registerJSBroadCast(BroadcastCallBackInterface callback, IntentFilter intentFilter) {

    }

    @Override
    public void showJSDialog(String hint) {

    }

    @Override
    public void closeJSDialog() {

    }

    /**
     * Null by default; setImgUrlDouload below stores nothing, so this stays null even after a set.
     */
    @Override
    public String getImgUrlDouload() {
        return null;
    }

    @Override
    public void setImgUrlDouload(String imgUrlDouload) {

    }

    /**
     * False by default, so any check on this treats the page as a non-member unless a subclass
     * overrides it.
     */
    @Override
    public boolean isMember() {
        return false;
    }

    @Override
    public void updateJSListImgToQiNiu(){

    }

    @Override
    public void goToJSSelectPhoto(int photoAmount){

    }

    @Override
    public void goToJSSelectMedia(int typeId){

    }
    /**
     * No player is held here: setMediaPlayer discards its argument and this returns null, so
     * setting a player and then getting it yields null.
     */
    @Override
    public MediaPlayer getMediaPlayer(){
        return null;
    }

    @Override
    public void setMediaPlayer(MediaPlayer mediaPlayer){

    }

    @Override
    public String getMusic_path(){
        return null;
    }

    @Override
    public void setMusic_path(String music_path){

    }

    /**
     * False by default and unaffected by setHadLoadMusic, which discards its flag.
     */
    @Override
    public boolean isHadLoadMusic(){
        return false;
    }

    @Override
    public void setHadLoadMusic(boolean hadLoadMusic) {

    }

    @Override
    public ImageView getAudio_img() {
        return null;
    }

    @Override
    public void setAudio_img(ImageView audio_img) {

    }

    @Override
    public ImageRotateUtils getImageRotateUtils() {
        return null;
    }

    @Override
    public void setImageRotateUtils(ImageRotateUtils imageRotateUtils) {

    }

    /**
     * Both context accessors return null, so a subclass used where a Context or Activity is needed
     * must override them.
     */
    @Override
    public Context getJSContext() {
        return null;
    }

    @Override
    public Activity getJSActivity() {
        return null;
    }

    @Override
    public String getJSClassName() {
        return null;
    }

    @Override
    public ShareUtils.ShareBean getShareBean() {
        return null;
    }

    @Override
    public MyWebView getStory_html() {
        return null;
    }

    @Override
    public void setStory_html(MyWebView story_html) {

    }

    @Override
    public RelativeLayout getMainLayout() {
        return null;
    }

    @Override
    public void setMain(RelativeLayout main) {

    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public void setUrl(String url) {

    }

    @Override
    public StoryEntity getStoryEntity() {
        return null;
    }

    /**
     * Empty body, so after setStoryEntity(entity) a call to getStoryEntity() still returns null.
     */
    @Override
    public void setStoryEntity(StoryEntity storyentity) {

        
    }

    @Override
    public List<CommentsEntity> getCommentsList() {
        return null;
    }

    @Override
    public void setCommentsList(List<CommentsEntity> commentsbeans) {

    }

    @Override
    public String getTimeline_event_id() {
        return null;
    }

    @Override
    public void setTimeline_event_id(String timeline_event_id) {

    }

    /**
     * Discards the model; it does not touch the shared value that StoryPageFieldI.setAddModel
     * writes.
     */
    @Override
    public void setModel(String model) {}

    @Override
    public String getModel(){
        return null;
    }

    /**
     * Zero by default; setPhotoPickNum(3) followed by this still yields 0 because the setter
     * stores nothing.
     */
    @Override
    public int getPhotoPickNum(){
        return 0;
    }

    @Override
    public void setPhotoPickNum(int photoPickNum){

    }

    /**
     * Also 0 by default, so with neither count overridden both getPhotoPickNum() and this report
     * 0.
     */
    @Override
    public int getTotalPhotoCanPick(){
        return 0;
    }

    @Override
    public void setTotalPhotoCanPick(int totalPhotoCanPick){

    }

    /**
     * Returns null rather than an empty list, so iterating the default result without a null check
     * throws.
     */
    @Override
    public List<LocalMediaQiNiu> getSelectlist(){

        return null;
    }

    @Override
    public void setSelectlist(List<LocalMediaQiNiu> selectlist){

    }

    @Override
    public boolean isCanEdit(){
        return false;
    }

    @Override
    public void setCanEdit(boolean canEdit){

    }

    /**
     * Both refresh flags, this and isNeedNextLabelPage, default to false and ignore their setters.
     */
    @Override
    public boolean isNeedRefreshList(){
        return false;
    }

    @Override
    public void setNeedRefreshList(boolean needRefreshList){

    }

    @Override
    public boolean isNeedNextLabelPage(){
        return false;
    }

    @Override
    public void setNeedNextLabelPage(boolean needNextLabelPage){

    }

    @Override
    public String getInfo_timeline_id(){
        return null;
    }

    @Override
    public void setInfo_timeline_id(String info_timeline_id){

    }

    @Override
    public String getFamily_tree_id(){
        return null;
    }

    @Override
    public void setFamily_tree_id(String family_tree_id){

    }

    @Override
    public String getInfo_account_id(){
        return null;
    }

    @Override
    public void setInfo_account_id(String info_account_id){

    }

    @Override
    public String getTimeline_id(){
        return null;
    }

    @Override
    public void setTimeline_id(String timeline_id){

    }

    /**
     * False by default; like every boolean flag here, its setter does not change what this
     * returns.
     */
    @Override
    public boolean isIs_history_museum_select(){
        return false;
    }

    @Override
    public void setIs_history_museum_select(boolean is_history_museum_select){

    }

    @Override
    public HistoryMuseumPanelsEntity getHistoryMuseumPanelsEntity(){
        return null;
    }

    /**
     * Empty like the other setters, so getHistoryMuseumPanelsEntity keeps returning null.
     */
    @Override
    public void setHistoryMuseumPanelsEntity(HistoryMuseumPanelsEntity historyMuseumPanelsEntity) {

    }
}
