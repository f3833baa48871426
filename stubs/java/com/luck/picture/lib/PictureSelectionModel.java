// Stand-in for PictureSelector's PictureSelectionModel: collects the picker's options and starts it.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

/**
 * The options that the plain picker acts on are kept; the others (theme, preview, camera, sounds,
 * crop frame looks) only configure the original library's screens and are accepted as they are.
 */
public class PictureSelectionModel {
    private final Activity activity;
    private final Intent intent;

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        this.intent = new Intent(activity, PictureSelectorActivity.class);
        intent.putExtra(PictureSelectorActivity.EXTRA_MIME_TYPE, mimeType);
    }

    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        intent.putExtra(PictureSelectorActivity.EXTRA_MAX, maxSelectNum);
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        intent.putExtra(PictureSelectorActivity.EXTRA_MIN, minSelectNum);
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        intent.putExtra(PictureSelectorActivity.EXTRA_MODE, selectionMode);
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        intent.putExtra(PictureSelectorActivity.EXTRA_CROP, enableCrop);
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        intent.putExtra(PictureSelectorActivity.EXTRA_COMPRESS, compress);
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) {
        intent.putExtra(PictureSelectorActivity.EXTRA_ASPECT_X, aspectRatioX);
        intent.putExtra(PictureSelectorActivity.EXTRA_ASPECT_Y, aspectRatioY);
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        intent.putExtra(PictureSelectorActivity.EXTRA_GIF, isGif);
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean freeStyleCropEnabled) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circleDimmedLayer) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean showCropFrame) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean showCropGrid) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean openClickSound) {
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        intent.putExtra(PictureSelectorActivity.EXTRA_QUALITY, quality);
        return this;
    }

    /** Images smaller than this many KB are handed back as they are instead of compressed. */
    public PictureSelectionModel minimumCompressSize(int kb) {
        intent.putExtra(PictureSelectorActivity.EXTRA_MIN_COMPRESS_KB, kb);
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    /** Only video or audio files at most this many seconds long are listed. */
    public PictureSelectionModel videoMaxSecond(int seconds) {
        intent.putExtra(PictureSelectorActivity.EXTRA_MAX_SECOND, seconds);
        return this;
    }

    /** Only video or audio files at least this many seconds long are listed. */
    public PictureSelectionModel videoMinSecond(int seconds) {
        intent.putExtra(PictureSelectorActivity.EXTRA_MIN_SECOND, seconds);
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int seconds) {
        return this;
    }

    public void forResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
