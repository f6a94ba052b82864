// Stand-in for Alibaba's hot-fix service (com.taobao.sophix.SophixManager): there is no patch
// server, so a query finds no patch and only logs.
package com.taobao.sophix;

import android.util.Log;

public class SophixManager {
    private static final SophixManager INSTANCE = new SophixManager();

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public void queryAndLoadNewPatch() {
        Log.i("SophixManager", "queryAndLoadNewPatch: no patch server, nothing loaded");
    }
}
