package com.bellelia.yimei.videocontroller.cache;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the videos queued for preloading (url to feed position). There is no local cache proxy
 * in this build, so nothing is fetched ahead and getPlayUrl gives the original url to play.
 */
public class PreloadManager {
    private static PreloadManager sInstance;
    private final Map<String, Integer> mTasks = new LinkedHashMap<>();

    public static synchronized PreloadManager getInstance(Context context) {
        if (sInstance == null) sInstance = new PreloadManager();
        return sInstance;
    }

    public void addPreloadTask(String rawUrl, int position) {
        if (rawUrl == null) return;
        mTasks.put(rawUrl, position);
        Log.d("PreloadManager", "queued " + position + ": " + rawUrl);
    }

    public void removePreloadTask(String rawUrl) {
        mTasks.remove(rawUrl);
    }

    public String getPlayUrl(String rawUrl) {
        return rawUrl;
    }
}
