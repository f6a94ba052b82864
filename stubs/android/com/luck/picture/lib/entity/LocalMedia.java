// Stand-in for PictureSelector 2.x's picked item (com.luck.picture.lib.entity.LocalMedia): a path
// and its MIME type.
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
}
