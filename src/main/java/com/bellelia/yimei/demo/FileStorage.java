package com.bellelia.yimei.demo;

import com.bellelia.yimei.common.BaseParams;

import java.io.File;
import java.io.IOException;

/**
 * Files for the avatar flow: the camera's output picture and the crop result, in the app's
 * folder on external storage, each with a new time-stamped name.
 */
public class FileStorage {

    private final File iconDir;

    public FileStorage() {
        iconDir = new File(BaseParams.FILE, "icon");
        iconDir.mkdirs();
    }

    public File createIconFile() {
        return create("IMG_");
    }

    public File createCropFile() {
        return create("CROP_");
    }

    private File create(String prefix) {
        File file = new File(iconDir, prefix + System.currentTimeMillis() + ".jpg");
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
