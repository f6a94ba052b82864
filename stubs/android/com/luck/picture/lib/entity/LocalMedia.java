// Stand-in for PictureSelector 2.x's picked item (com.luck.picture.lib.entity.LocalMedia): a path
// and its MIME type. Nothing is compressed or cut, so those paths are the path itself.
package com.luck.picture.lib.entity;

import com.luck.picture.lib.config.PictureMimeType;

public class LocalMedia {
    private String path;
    private String pictureType;

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    /** The MIME type; guessed from the path when it was not set. */
    public String getPictureType() {
        return pictureType != null ? pictureType : PictureMimeType.fromPath(path);
    }

    public void setPictureType(String pictureType) { this.pictureType = pictureType; }

    public int getMimeType() { return PictureMimeType.pictureToVideo(getPictureType()); }

    public boolean isCompressed() { return false; }

    public boolean isCut() { return false; }

    public String getCompressPath() { return path; }

    public String getCutPath() { return path; }
}
