// Stand-in for the RongCloud IM kit (io.rong.imkit.plugin.ImagePlugin): pick images and send them.
package io.rong.imkit.plugin;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import io.rong.imkit.RongExtension;
import io.rong.imkit.fragment.ConversationFragment;

import java.util.LinkedHashMap;

/**
 * Opens the platform picker (ACTION_GET_CONTENT, image/*); the picked images go to the
 * conversation fragment's onImageResult (uri string -> 1), which sends them as ImageMessages.
 */
public class ImagePlugin implements IPluginModule {
    public static final int REQUEST_IMAGE = 0x1d1;
    private Fragment fragment;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, android.R.drawable.ic_menu_gallery);
    }

    @Override
    public String obtainTitle(Context context) {
        // Fixed string in this stub, unlike the kit, which reads a localized string resource.
        return "图片";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        fragment = currentFragment;
        // The system picker here, unlike the kit, which opens its own picture selector.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        currentFragment.startActivityForResult(pick, REQUEST_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_IMAGE || resultCode != Activity.RESULT_OK || data == null) return;
        LinkedHashMap<String, Integer> images = new LinkedHashMap<>();
        ClipData clip = data.getClipData();
        if (clip != null)
            for (int i = 0; i < clip.getItemCount(); i++)
                if (clip.getItemAt(i).getUri() != null) images.put(clip.getItemAt(i).getUri().toString(), 1);
        if (images.isEmpty() && data.getData() != null) images.put(data.getData().toString(), 1);
        if (!images.isEmpty() && fragment instanceof ConversationFragment)
            ((ConversationFragment) fragment).onImageResult(images, false);
    }
}
