/*
 * Carries one order as a chat message. The message holds the order number, title, price and
 * remarks, the sender and receiver ids, and a payment status, all as strings. encode writes these
 * fields into a UTF-8 JSON object for sending, and the byte[] constructor reads that JSON back,
 * setting only the keys it finds. For passing between Android components the same seven fields go
 * through a Parcel, where writeToParcel and the Parcel constructor must keep one fixed order.
 * OrderMessageItemProvider reads isStatus to choose how the message is drawn and summarised.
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
 * The tag value names this content type to the SDK, so the JSON produced by encode and read by the
 * byte[] constructor must use the same keys on both ends.
 */
@MessageTag(value = "ec:ordermessage", flag = 3)
public class OrderMessage extends MessageContent {

    /**
     * Fields stay null until set, except isStatus. It starts as "" so that a message decoded
     * without that key still has a non-null status for the equals checks in the item provider.
     */
    private String orderNum;
    private String orderTitle;
    private String orderPrice;
    private String orderRemarks;

    private String sendUserId;
    private String toUserId;
    private String isStatus="";//"0" 待支付，"1" 尾款已支付，其余为订金已支付

    public OrderMessage() {}

    /**
     * Reads the seven strings in exactly the order writeToParcel writes them. Reordering either
     * side alone shifts every value into the wrong field.
     */
    public OrderMessage(Parcel in) {

        setOrderNum(ParcelUtils.readFromParcel(in));
        setOrderTitle(ParcelUtils.readFromParcel(in));
        setOrderPrice(ParcelUtils.readFromParcel(in));
        setOrderRemarks(ParcelUtils.readFromParcel(in));

        setSendUserId(ParcelUtils.readFromParcel(in));
        setToUserId(ParcelUtils.readFromParcel(in));
        setIsStatus(ParcelUtils.readFromParcel(in));

    }
    /**
     * A key missing from the JSON leaves its field at the default: null, or "" for isStatus.
     * Malformed JSON is logged and leaves all fields at their defaults, so the object is still
     * built rather than throwing. Example: {"orderNum":"A1","isStatus":"1"} gives orderNum "A1",
     * isStatus "1" and null for the other five fields.
     */
    public OrderMessage(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("orderNum"))
                setOrderNum(jsonObj.optString("orderNum"));
            if (jsonObj.has("orderTitle"))
                setOrderTitle(jsonObj.optString("orderTitle"));
            if (jsonObj.has("orderPrice"))
                setOrderPrice(jsonObj.optString("orderPrice"));
            if (jsonObj.has("orderRemarks"))
                setOrderRemarks(jsonObj.optString("orderRemarks"));
            if (jsonObj.has("sendUserId"))
                setSendUserId(jsonObj.optString("sendUserId"));
            if (jsonObj.has("toUserId"))
                setToUserId(jsonObj.optString("toUserId"));
            if (jsonObj.has("isStatus"))
                setIsStatus(jsonObj.optString("isStatus"));

        } catch (UnsupportedEncodingException e) {

        } catch (JSONException e) {
            Log.i("JSONException", e.getMessage());

        }
    }


    /**
     * Builds a message from the given values with no checks. isStatus is stored as passed, so
     * callers must supply a value that follows the status rule on the field.
     */
    public static OrderMessage setOrderMessage(String orderNum, String orderTitle, String orderPrice,
                                               String orderRemarks, String sendUserId, String toUserId, String isStatus){
        OrderMessage orderMessage =new  OrderMessage();
        orderMessage.orderNum=orderNum;

        orderMessage.orderTitle=orderTitle;
        orderMessage.orderPrice=orderPrice;
        orderMessage.orderRemarks=orderRemarks;
        orderMessage.sendUserId=sendUserId;
        orderMessage.toUserId=toUserId;
        orderMessage.isStatus=isStatus;
        return orderMessage;
    }


    /**
     * Writes all seven keys, but org.json drops a key whose value is null. Unset fields are
     * therefore absent from the output and decode back to their defaults. Returns null if building
     * the JSON or the UTF-8 conversion fails.
     */
    @Override
    public byte[] encode() {

        JSONObject jsonObj = new JSONObject();

        try {

            jsonObj.put("orderNum", orderNum);

            jsonObj.put("orderTitle", orderTitle);
            jsonObj.put("orderPrice", orderPrice);
            jsonObj.put("orderRemarks", orderRemarks);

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
     * Nothing written to the Parcel is a file descriptor, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes is the contract the Parcel constructor reads by.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        ParcelUtils.writeToParcel(dest, getOrderNum());


        ParcelUtils.writeToParcel(dest, getOrderTitle());
        ParcelUtils.writeToParcel(dest, getOrderPrice());
        ParcelUtils.writeToParcel(dest, getOrderRemarks());


        ParcelUtils.writeToParcel(dest, getSendUserId());
        ParcelUtils.writeToParcel(dest, getToUserId());
        ParcelUtils.writeToParcel(dest, getIsStatus());

    }

    /**
     * Lets the Parcelable machinery rebuild instances through the Parcel constructor and allocate
     * typed arrays.
     */
    public static final Parcelable.Creator<OrderMessage> CREATOR = new Parcelable
            .Creator<OrderMessage>() {
        @Override
        public OrderMessage createFromParcel(Parcel source) {
            return new OrderMessage(source);
        }

        @Override
        public OrderMessage[] newArray(int size) {
            return new OrderMessage[size];
        }
    };

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getOrderRemarks() {
        return orderRemarks;
    }

    public void setOrderRemarks(String orderRemarks) {
        this.orderRemarks = orderRemarks;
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
