/*
 * Holds an id, name and avatar as text and can travel both as a Parcelable and through Java
 * serialization.
 */
package com.galviro.note.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CommentRemind implements Parcelable, Serializable {
    public String id;
    public String name;
    public String avatar;

    public CommentRemind(String id, String name, String avatar) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
    }

    /**
     * Reads the three strings in the order writeToParcel writes them: id, name, avatar. Changing
     * one order without the other swaps the values.
     */
    protected CommentRemind(Parcel in) {
        id = in.readString();
        name = in.readString();
        avatar = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(avatar);
    }

    @Override
    public int describeContents() {
        // Only strings are written, with no file descriptors, so no content flags are reported.
        return 0;
    }

    /**
     * Android rebuilds instances from a Parcel through this field, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<CommentRemind> CREATOR = new Creator<CommentRemind>() {
        @Override
        public CommentRemind createFromParcel(Parcel in) {
            return new CommentRemind(in);
        }

        @Override
        public CommentRemind[] newArray(int size) {
            return new CommentRemind[size];
        }
    };
}
