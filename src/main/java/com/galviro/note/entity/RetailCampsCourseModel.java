/*
 * One course entry that is an ORMLite row, a Parcelable and Serializable at once. Its eight
 * fields, including the generated localId key, pass through writeToParcel and the Parcel
 * constructor, which must handle them in the same order with matching types.
 */
package com.galviro.note.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class RetailCampsCourseModel implements Parcelable, Serializable {
    /**
     * The database fills localId on insert; it is also parcelled, so a parcelled copy keeps the
     * row key.
     */
    @DatabaseField(generatedId = true)
    public long localId;
    @DatabaseField
    public String id;
    @DatabaseField
    public String bookid;
    @DatabaseField
    public String type;
    @DatabaseField
    public String title;
    @DatabaseField
    public String capter;
    @DatabaseField
    public String price;
    /**
     * perm is the only int field; readInt in the Parcel constructor matches writeInt in
     * writeToParcel.
     */
    @DatabaseField
    public int perm;

    /**
     * No-arg constructor; ORMLite needs one to build objects when it reads rows.
     */
    public RetailCampsCourseModel() {
    }

    protected RetailCampsCourseModel(Parcel in) {
        localId = in.readLong();
        id = in.readString();
        bookid = in.readString();
        type = in.readString();
        title = in.readString();
        capter = in.readString();
        price = in.readString();
        perm = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(localId);
        dest.writeString(id);
        dest.writeString(bookid);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(capter);
        dest.writeString(price);
        dest.writeInt(perm);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RetailCampsCourseModel> CREATOR = new Creator<RetailCampsCourseModel>() {
        @Override
        public RetailCampsCourseModel createFromParcel(Parcel in) {
            return new RetailCampsCourseModel(in);
        }

        @Override
        public RetailCampsCourseModel[] newArray(int size) {
            return new RetailCampsCourseModel[size];
        }
    };
}
