// Stand-in for PictureSelector 2.x's picker builder (com.luck.picture.lib.PictureSelectionModel).
// forResult hands over to the platform picker (ACTION_GET_CONTENT with the chosen media type,
// EXTRA_ALLOW_MULTIPLE when more than one item may be picked); the look-and-feel settings have no
// effect on it.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureMimeType;

/**
 * Collects picker settings, but only the maximum count reaches the request that forResult builds.
 * Unlike PictureSelector, no in-app gallery, cropping or compression runs here: theme, crop,
 * compress and the other setters return this without storing anything.
 */
public class PictureSelectionModel {
    private final PictureSelector selector;
    private final int mimeType;
    private int maxSelectNum = 9;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel maxSelectNum(int n) { maxSelectNum = n; return this; }

    public PictureSelectionModel theme(int styleId) { return this; }

    public PictureSelectionModel minSelectNum(int n) { return this; }

    public PictureSelectionModel imageSpanCount(int n) { return this; }

    public PictureSelectionModel selectionMode(int mode) { return this; }

    public PictureSelectionModel previewImage(boolean b) { return this; }

    public PictureSelectionModel previewVideo(boolean b) { return this; }

    public PictureSelectionModel enablePreviewAudio(boolean b) { return this; }

    public PictureSelectionModel isCamera(boolean b) { return this; }

    public PictureSelectionModel enableCrop(boolean b) { return this; }

    public PictureSelectionModel compress(boolean b) { return this; }

    public PictureSelectionModel glideOverride(int w, int h) { return this; }

    public PictureSelectionModel previewEggs(boolean b) { return this; }

    public PictureSelectionModel hideBottomControls(boolean b) { return this; }

    public PictureSelectionModel isGif(boolean b) { return this; }

    public PictureSelectionModel isCopy(boolean b) { return this; }

    public void forResult(int requestCode) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        if (mimeType == PictureMimeType.ofImage()) i.setType("image/*");
        else if (mimeType == PictureMimeType.ofVideo()) i.setType("video/*");
        else if (mimeType == PictureMimeType.ofAudio()) i.setType("audio/*");
        else i.setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        if (maxSelectNum > 1) i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        selector.startForResult(i, requestCode);
    }
}
