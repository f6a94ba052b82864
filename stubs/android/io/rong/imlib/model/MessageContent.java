// Stand-in for the RongCloud IM SDK (io.rong.imlib.model.MessageContent): base of message contents.
package io.rong.imlib.model;

import android.os.Parcelable;

/**
 * A content type carries @MessageTag and a (byte[]) constructor that reads what encode() writes;
 * the stand-in hands the receiver a copy decoded that way, as a wire would.
 */
public abstract class MessageContent implements Parcelable {
    public abstract byte[] encode();

    @Override
    public int describeContents() {
        return 0;
    }
}
