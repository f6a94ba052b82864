/*
 * Drives the publish flow under Robolectric against the test server: openPublish reaches
 * PublishActivity through Main's publish button, png writes small image files and get downloads a
 * URL's bytes. publishTwoImages returns two files as a picker result, publishes, then opens the
 * author's profile and compares the served images byte for byte with the files. emptyPostRefused
 * checks that text alone is refused on screen and that the server then lists no works for that
 * user.
 */
package com.bellelia.yimei;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellelia.yimei.activity.PublishActivity;
import com.bellelia.yimei.activity.UserDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics runs real bitmap code, so the PNG files hold actual image bytes that can be
 * compared after upload.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest extends Harness {

    /** Main's "+" (logged in) opens PublishActivity; it is started as Main starts it. */
    private static PublishActivity openPublish() {
        // The field is static and survives between tests; resetting it makes Main start on the
        // same tab every time.
        MainActivity.index = 0;
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        tick();
        click(m, R.id.item_fb_ll);
        // The intent Main really fired is reused to build PublishActivity, so whatever extras Main
        // sets reach it as in the app.
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(PublishActivity.class, i).setup().get();
    }

    /**
     * Each call overwrites any cache file of that name; the two colours used give the two files
     * different bytes.
     */
    private static File png(String name, int color) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            java.io.ByteArrayOutputStream o = new java.io.ByteArrayOutputStream();
            // read() returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read()) >= 0; ) o.write(n);
            return o.toByteArray();
        }
    }

    /** Text and two picked images are uploaded and published; the work shows on the author's profile. */
    @Test
    public void publishTwoImages() throws Exception {
        // Index 0 is used as the user id and index 2 as text unique to this user.
        String[] u = logInNewUser();
        File red = png("red.png", Color.RED), blue = png("blue.png", Color.BLUE);
        PublishActivity p = openPublish();
        ((EditText) p.findViewById(R.id.publish_et)).setText("新的作品 " + u[2]);
        RecyclerView grid = p.findViewById(R.id.recycler);
        // Before any pick the grid has one cell, whose click starts the picker; two picks make
        // three cells, so the adapter keeps one cell beyond the images.
        grid.getChildAt(0).findViewById(R.id.fiv).performClick();
        Intent pick = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Intent data = new Intent();
        // Both files come back in ClipData, as a multi-select picker returns them, not in the
        // intent's data URI.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(red));
        clip.addItem(new ClipData.Item(Uri.fromFile(blue)));
        data.setClipData(clip);
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, data);
        waitFor(() -> grid.getAdapter().getItemCount() == 3);

        click(p, R.id.publish);
        // Publishing is asynchronous; the activity finishing is the sign that it succeeded.
        waitFor(p::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        UserDetailActivity d = Robolectric.buildActivity(UserDetailActivity.class,
                new Intent().putExtra("userId", u[0])).setup().get();
        RecyclerView works = d.findViewById(R.id.recyclerView);
        waitFor(() -> works.getChildCount() > 0 && works.getChildAt(0).findViewById(R.id.content) != null);
        View work = works.getChildAt(0);
        assertEquals("新的作品 " + u[2], ((TextView) work.findViewById(R.id.content)).getText().toString());
        work.findViewById(R.id.video_view).performClick();
        // The started activity gets every image URL joined by commas, in pick order, so red is
        // first and blue second.
        String[] urls = shadowOf(d).getNextStartedActivity().getStringExtra("url").split(",");
        assertEquals(2, urls.length);
        assertArrayEquals(Files.readAllBytes(red.toPath()), get(urls[0]));
        assertArrayEquals(Files.readAllBytes(blue.toPath()), get(urls[1]));
    }

    /** Publishing with nothing picked is refused before anything is sent. */
    @Test
    public void emptyPostRefused() {
        String[] u = logInNewUser();
        PublishActivity p = openPublish();
        ((EditText) p.findViewById(R.id.publish_et)).setText("只有文字");
        click(p, R.id.publish);
        waitForHttp();
        assertEquals("请选择图片或视频", ShadowToast.getTextOfLatestToast());
        assertFalse(p.isFinishing());
        // Asking the server directly shows nothing was stored, not just that the screen stayed
        // open.
        assertEquals(0, api("index/getProductionByUserId", "userId", u[0], "pageNum", "1", "pageSize", "20")
                .getAsJsonObject("data").getAsJsonArray("rows").size());
    }
}
