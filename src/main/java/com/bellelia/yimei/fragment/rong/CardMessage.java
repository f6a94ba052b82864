/*
 * Carries a card-item chat message for the Rong IM SDK as seven string fields, which travel in two
 * forms. For the network they become a JSON object encoded as UTF-8 bytes: encode() and the byte[]
 * constructor use the same seven keys. For passing between Android components they go into a
 * Parcel, where writeToParcel and the Parcel constructor must handle the fields in the same order:
 * cardNum, cardTitle, cardType, cardIdArray, sendUserId, toUserId, isStatus. The MessageTag
 * annotation registers the type with the SDK under its tag and flag.
 */
package com.bellelia.yimei.fragment.rong;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flag 3 has bit 1 set, and ConversationFragmentX.filterSentMessage tests that bit (3 & 1 == 1)
 * before it posts send error or success events for this type.
 */
@MessageTag(value = "ec:cardmessage",flag = 3)
public class CardMessage extends MessageContent {
    private String cardNum;   //订单编号
    private String cardTitle; //卡项名称
    /**
     * Starts as an empty string rather than null, so an instance built by the no-argument
     * constructor, or from JSON that lacks "isStatus", can still be passed to the equals checks in
     * CardMessageItemProvider.
     */
    private String isStatus = "";  //订单状态 0.未使用  1.已使用
    private String cardType;
    private String cardIdArray;
    private String sendUserId;
    private String toUserId;

    public CardMessage(){
    }

    /**
     * Parcel reads are positional, so this order must match writeToParcel exactly; swapping two
     * lines would put each value into the other's field.
     */
    public CardMessage(Parcel in){
        setCardNum(ParcelUtils.readFromParcel(in)); //该类为工具类，对消息中属性进行序列化
        setCardTitle(ParcelUtils.readFromParcel(in)); //该类为工具类，对消息中属性进行序列化
        setCardType(ParcelUtils.readFromParcel(in)); //该类为工具类，对消息中属性进行序列化
        setCardIdArray(ParcelUtils.readFromParcel(in)); //该类为工具类，对消息中属性进行序列化
        setSendUserId(ParcelUtils.readFromParcel(in)); //该类为工具类，对消息中属性进行序列化
        setToUserId(ParcelUtils.readFromParcel(in)); //该类为工具类，对消息中属性进行序列化
        setIsStatus(ParcelUtils.readFromParcel(in)); //该类为工具类，对消息中属性进行序列化

    }
    /**
     * Each key is applied only when present, so a missing key leaves its field at the default:
     * null, or "" for isStatus. If the bytes are not valid JSON, the JSONObject constructor throws
     * before any field is set, the error is logged, and every field keeps its default.
     */
    public CardMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(jsonStr);

            if (jsonObject.has("cardNum"))
                setCardNum(jsonObject.optString("cardNum"));
            if (jsonObject.has("cardTitle"))
                setCardTitle(jsonObject.optString("cardTitle"));
            if (jsonObject.has("cardType"))
                setCardType(jsonObject.optString("cardType"));
            if (jsonObject.has("cardIdArray"))
                setCardIdArray(jsonObject.optString("cardIdArray"));
            if (jsonObject.has("sendUserId"))
                setSendUserId(jsonObject.optString("sendUserId"));
            if (jsonObject.has("toUserId"))
                setToUserId(jsonObject.optString("toUserId"));
            if (jsonObject.has("isStatus"))
                setIsStatus(jsonObject.optString("isStatus"));

        } catch (UnsupportedEncodingException e) {

        } catch (JSONException e) {
            Log.i("JSONException", e.getMessage());
        }
    }

    /**
     * Builds a message by writing the fields directly, with the same result as calling each
     * setter; values are stored as given, nulls included.
     */
    public static CardMessage setCardMessage(String cardNum, String cardTitle, String cardType, String cardIdArray, String sendUserId, String toUserId, String isStatus)
    {
        CardMessage cardMessage = new CardMessage();
        cardMessage.cardNum = cardNum;
        cardMessage.cardTitle = cardTitle;
        cardMessage.cardType = cardType;
        cardMessage.cardIdArray = cardIdArray;
        cardMessage.sendUserId = sendUserId;
        cardMessage.toUserId = toUserId;
        cardMessage.isStatus = isStatus;

        return cardMessage;
    }

    /**
     * Under org.json, putting a null value removes the key, so null fields are absent from the
     * payload and the byte[] constructor later leaves them at their defaults. Null is returned
     * only when building or encoding the JSON fails.
     */
    @Override
    public byte[] encode() {

        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("cardNum", cardNum);
            jsonObj.put("cardTitle", cardTitle);
            jsonObj.put("cardType", cardType);
            jsonObj.put("cardIdArray", cardIdArray);
            jsonObj.put("sendUserId", sendUserId);
            jsonObj.put("toUserId", toUserId);
            jsonObj.put("isStatus", isStatus);
            return jsonObj.toString().getBytes("UTF-8");
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Required by Parcelable; each call builds the message through the Parcel constructor, so it
     * relies on the same field order.
     */
    public static final Parcelable.Creator<CardMessage> CREATOR = new Parcelable.Creator<CardMessage>() {

        @Override
        public CardMessage createFromParcel(Parcel source)
        {
            return new CardMessage(source);
        }

        @Override
        public CardMessage[] newArray(int size)
        {
            return new CardMessage[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * 写入到Percel对象内 , 序列化的实现
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Write order must mirror the Parcel constructor's read order field for field.
        ParcelUtils.writeToParcel(dest, getCardNum());
        ParcelUtils.writeToParcel(dest, getCardTitle());
        ParcelUtils.writeToParcel(dest, getCardType());
        ParcelUtils.writeToParcel(dest, getCardIdArray());
        ParcelUtils.writeToParcel(dest, getSendUserId());
        ParcelUtils.writeToParcel(dest, getToUserId());
        ParcelUtils.writeToParcel(dest, getIsStatus());

    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardIdArray() {
        return cardIdArray;
    }

    public void setCardIdArray(String cardIdArray) {
        this.cardIdArray = cardIdArray;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getIsStatus() {
        return isStatus;
    }

    public void setIsStatus(String isStatus) {
        this.isStatus = isStatus;
    }

}
