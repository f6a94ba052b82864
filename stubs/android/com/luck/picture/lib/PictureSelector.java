// Stand-in for PictureSelector 2.x's entry point (com.luck.picture.lib.PictureSelector): picking
// goes to the platform picker (see PictureSelectionModel), its result Uris become LocalMedia with
// a file path, and previews open the platform viewer (ACTION_VIEW).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Launches system intents from an activity or fragment, and keeps the application context in a
 * static field so the static result parsing can use it. Unlike the library, picking and previews
 * use platform screens instead of the library's own.
 */
public class PictureSelector {
    /** Kept for obtainMultipleResult, which has no context of its own. */
    private static Context appContext;
    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        appContext = (activity != null ? activity : fragment.getActivity()).getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    public PictureSelector themeStyle(int styleId) {
        return this;
    }

    public void openExternalPreview(int position, List<LocalMedia> medias) {
        LocalMedia m = medias.get(position);
        view(m.getPath(), "image/*");
    }

    public void externalPictureVideo(String path) {
        view(path, "video/*");
    }

    public void externalPictureAudio(String path) {
        view(path, "audio/*");
    }

    void startForResult(Intent intent, int requestCode) {
        if (fragment != null) fragment.startActivityForResult(intent, requestCode);
        else activity.startActivityForResult(intent, requestCode);
    }

    private void view(String path, String type) {
        if (path == null) return;
        // A string with a colon is parsed as a Uri, so content and file Uris pass through
        // unchanged; a bare path becomes a file Uri.
        Uri uri = path.contains(":") ? Uri.parse(path) : Uri.fromFile(new File(path));
        Intent i = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            if (fragment != null) fragment.startActivity(i);
            else activity.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Log.w("PictureSelector", "no viewer for " + path);
        }
    }

    /** The items the platform picker returned (ClipData for several, getData for one). */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> list = new ArrayList<>();
        if (data == null) return list;
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) add(list, clip.getItemAt(i).getUri());
        } else {
            add(list, data.getData());
        }
        return list;
    }

    private static void add(List<LocalMedia> list, Uri uri) {
        if (uri == null) return;
        LocalMedia m = new LocalMedia();
        String type = null;
        if ("file".equals(uri.getScheme())) {
            m.setPath(uri.getPath());
        } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && appContext != null) {
            type = appContext.getContentResolver().getType(uri);
            m.setPath(contentPath(uri, type));
        } else {
            m.setPath(uri.toString());
        }
        m.setPictureType(type != null ? type : PictureMimeType.fromPath(m.getPath()));
        list.add(m);
    }

    /** The file behind a content Uri: its MediaStore DATA path, or else a copy in the cache dir. */
    private static String contentPath(Uri uri, String type) {
        ContentResolver cr = appContext.getContentResolver();
        try (Cursor c = cr.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                String p = c.getString(0);
                if (p != null && new File(p).canRead()) return p;
            }
        } catch (Exception ignored) {
        }
        // With no readable DATA path, the content is copied into cache/picked under a name made
        // safe and prefixed with the time. A name with no dot gets the MIME subtype, so video/mp4
        // gives .mp4.
        String name = uri.getLastPathSegment() == null ? "picked" : uri.getLastPathSegment().replaceAll("[^\\w.-]", "_");
        if (!name.contains(".") && type != null) name += "." + type.substring(type.indexOf('/') + 1);
        File dir = new File(appContext.getCacheDir(), "picked");
        File out = new File(dir, System.currentTimeMillis() + "_" + name);
        dir.mkdirs();
        try (InputStream in = cr.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            return out.getPath();
        } catch (Exception e) {
            Log.w("PictureSelector", "cannot read " + uri, e);
            return uri.toString();
        }
    }
}
