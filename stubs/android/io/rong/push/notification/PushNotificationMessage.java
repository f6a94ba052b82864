// Stand-in for the RongCloud push SDK (io.rong.push.notification.PushNotificationMessage): what a push carries.
package io.rong.push.notification;

import android.os.Parcel;
import android.os.Parcelable;

public class PushNotificationMessage implements Parcelable {
    private final String conversationType;
    private final String targetId;
    private final String senderId;
    private final String senderName;
    private final String objectName;
    private final String pushContent;

    public PushNotificationMessage(String conversationType, String targetId, String senderId, String senderName,
                                   String objectName, String pushContent) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.senderId = senderId;
        this.senderName = senderName;
        this.objectName = objectName;
        this.pushContent = pushContent;
    }

    /** The conversation type's name, e.g. "private". */
    public String getConversationType() { return conversationType; }

    public String getTargetId() { return targetId; }

    public String getSenderId() { return senderId; }

    public String getSenderName() { return senderName; }

    /** The content's @MessageTag value. */
    public String getObjectName() { return objectName; }

    public String getPushContent() { return pushContent; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversationType);
        dest.writeString(targetId);
        dest.writeString(senderId);
        dest.writeString(senderName);
        dest.writeString(objectName);
        dest.writeString(pushContent);
    }

    public static final Creator<PushNotificationMessage> CREATOR = new Creator<PushNotificationMessage>() {
        @Override
        public PushNotificationMessage createFromParcel(Parcel in) {
            return new PushNotificationMessage(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString());
        }

        @Override
        public PushNotificationMessage[] newArray(int size) {
            return new PushNotificationMessage[size];
        }
    };
}
