/*
 * Carries one microphone seat's occupant, room, state and position. An instance can be built three
 * ways: by Gson using the annotated names, from an org.json object through
 * parseJsonToMicPositionInfo, or read back from an Android Parcel. The Parcel path writes and
 * reads fields in one fixed order, so writeToParcel and the Parcel constructor must change
 * together.
 */
package com.pelvino.weather.domin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class RoomMicPositionInfo implements Parcelable {
    /**
     * Gson accepts either the userId or the uid key for this field.
     */
    @SerializedName(value = "userId", alternate = {"uid"})
    private String userId;
    /**
     * Gson maps the JSON key rid onto roomId.
     */
    @SerializedName("rid")
    private String roomId;
    private String userAvatar;
    private int state;
    private int position;

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes userId, roomId, state, position in that order; the Parcel constructor reads the
        // same order, and any mismatch shifts every later value.
        dest.writeString(this.userId);
        dest.writeString(this.roomId);
        dest.writeInt(this.state);
        dest.writeInt(this.position);
    }

    public RoomMicPositionInfo() {
    }

    public static RoomMicPositionInfo parseJsonToMicPositionInfo(JSONObject jo) {
        RoomMicPositionInfo micPositionInfo = new RoomMicPositionInfo();

        // Reads only the uid key, not userId. optString and optInt return defaults instead of
        // throwing, so a missing state or position becomes 0.
        micPositionInfo.setUserId(jo.optString("uid"));
        micPositionInfo.setRoomId(jo.optString("rid"));
        micPositionInfo.setState(jo.optInt("state"));
        micPositionInfo.setPosition(jo.optInt("position"));

        return micPositionInfo;
    }

    protected RoomMicPositionInfo(Parcel in) {
        this.userId = in.readString();
        this.roomId = in.readString();
        this.state = in.readInt();
        this.position = in.readInt();
    }

    /**
     * Parcelable requires this field; Android uses it to rebuild instances, and arrays of them,
     * from a Parcel.
     */
    public static final Parcelable.Creator<RoomMicPositionInfo> CREATOR = new Parcelable.Creator<RoomMicPositionInfo>() {
        @Override
        public RoomMicPositionInfo createFromParcel(Parcel source) {
            return new RoomMicPositionInfo(source);
        }

        @Override
        public RoomMicPositionInfo[] newArray(int size) {
            return new RoomMicPositionInfo[size];
        }
    };
}
