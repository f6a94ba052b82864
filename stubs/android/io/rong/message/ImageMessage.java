// Stand-in for the RongCloud IM SDK (io.rong.message.ImageMessage): an image message (local URIs).
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "rc:image", flag = 3)
public class ImageMessage extends MessageContent {
    private Uri thumUri;
    private Uri localUri;

    public static ImageMessage obtain(Uri thumb, Uri local) {
        ImageMessage m = new ImageMessage();
        m.thumUri = thumb;
        m.localUri = local;
        return m;
    }

    public ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        try {
            JSONObject o = new JSONObject(new String(data, StandardCharsets.UTF_8));
            thumUri = o.has("thumUri") ? Uri.parse(o.getString("thumUri")) : null;
            localUri = o.has("localUri") ? Uri.parse(o.getString("localUri")) : null;
        } catch (JSONException ignored) {
        }
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    @Override
    public byte[] encode() {
        try {
            JSONObject o = new JSONObject();
            if (thumUri != null) o.put("thumUri", thumUri.toString());
            if (localUri != null) o.put("localUri", localUri.toString());
            return o.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, thumUri == null ? null : thumUri.toString());
        ParcelUtils.writeToParcel(dest, localUri == null ? null : localUri.toString());
    }
}
