// Stand-in for PictureSelector 2.x's media-type helpers (com.luck.picture.lib.config.PictureMimeType).
package com.luck.picture.lib.config;

import java.util.Locale;

public final class PictureMimeType {
    public static int ofAll() { return 0; }

    public static int ofImage() { return 1; }

    public static int ofVideo() { return 2; }

    public static int ofAudio() { return 3; }

    /** 2 for a video MIME type, 3 for audio, otherwise (images, unknown) 1. */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) return ofVideo();
        if (pictureType != null && pictureType.startsWith("audio")) return ofAudio();
        return ofImage();
    }

    /** A MIME type guessed from the file extension of a path. */
    public static String fromPath(String path) {
        String ext = path == null ? "" : path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "mp4": case "3gp": case "mkv": case "webm": case "avi": case "mov": return "video/" + ext;
            case "mp3": case "aac": case "amr": case "m4a": case "wav": case "ogg": return "audio/" + ext;
            case "png": case "gif": case "webp": case "bmp": return "image/" + ext;
            default: return "image/jpeg";
        }
    }
}
