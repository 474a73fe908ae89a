/*
 * Push message content that moves two ways: as a Parcelable through Android parcels, and as JSON
 * text through the shared Gson from JsonUtil. writeToParcel and the Parcel constructor must handle
 * the same six fields in the same order with the same types, or values land in the wrong fields.
 */
package com.galviro.note.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.galviro.note.util.JsonUtil;

public class PushDialog implements Parcelable {
    public String messageId;
    public String appId;
    public String title;
    public String content;
    public String traceInfo;
    public long delayed;

    /**
     * No-arg constructor for building an instance by hand; Gson also uses a no-arg constructor
     * when one exists.
     */
    public PushDialog() {
    }

    protected PushDialog(Parcel in) {
        messageId = in.readString();
        appId = in.readString();
        title = in.readString();
        content = in.readString();
        traceInfo = in.readString();
        // delayed is read last, with readLong, matching its last place and type in writeToParcel.
        delayed = in.readLong();
    }

    /** The form kept in the pending-dialog cache; toPushDialog reads it back. */
    public String toJson() {
        return JsonUtil.getGson().toJson(this);
    }

    public static PushDialog toPushDialog(String json) {
        return JsonUtil.getGson().fromJson(json, PushDialog.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeString(appId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(traceInfo);
        dest.writeLong(delayed);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    public static final Creator<PushDialog> CREATOR = new Creator<PushDialog>() {
        @Override
        public PushDialog createFromParcel(Parcel in) {
            return new PushDialog(in);
        }

        @Override
        public PushDialog[] newArray(int size) {
            return new PushDialog[size];
        }
    };
}
