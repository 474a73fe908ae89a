/*
 * Two nested holders: PayOver, plain public fields with no behavior, and ToPay, which also
 * implements Parcelable so it can be written to and rebuilt from a Parcel.
 */
package com.galviro.note.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BookDetails {
    public static final class PayOver {
        public String userid;
        public String cert_code;
        public String title;
        public RewardInfo rewardInfo;
        public String content;
        public String declare_content;
        public String chapter;
        public long lastUpdateTime;
    }

    public static final class ToPay implements Parcelable {
        public float price;
        public String   cert_code;
        public int coinNum;
        public String title;
        public String userid;
        public ArrayList<PayChoose> enablePayModel = new ArrayList<>();
        public String chapterNum;
        public String partNum;
        // 章节id
        public String chapterid;
        public String bookid;
        /**
         * Reads fields in exactly the order writeToParcel writes them: price, cert_code, coinNum,
         * title, userid, enablePayModel, chapterNum, partNum, bookid, chapterid. Adding or moving
         * a field on one side without the other misreads every later value.
         */
        ToPay(Parcel in) {
            price = in.readFloat();
            cert_code = in.readString();
            coinNum = in.readInt();
            title = in.readString();
            userid = in.readString();
            // Replaces the empty list from the field initializer with the list read back, using
            // PayChoose's class loader to rebuild its elements.
            enablePayModel = in.readArrayList(PayChoose.class.getClassLoader());
            chapterNum = in.readString();
            partNum = in.readString();
            bookid = in.readString();
            chapterid = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(price);
            dest.writeString(cert_code);
            dest.writeInt(coinNum);
            dest.writeString(title);
            dest.writeString(userid);
            dest.writeList(enablePayModel);
            dest.writeString(chapterNum);
            dest.writeString(partNum);
            dest.writeString(bookid);
            dest.writeString(chapterid);
        }

        @Override
        public int describeContents() {
            // 0 means the parcel carries no file descriptors.
            return 0;
        }

        /**
         * Parcelable requires this static CREATOR; newArray returns an array of nulls.
         */
        public static final Creator<ToPay> CREATOR = new Creator<ToPay>() {
            @Override
            public ToPay createFromParcel(Parcel in) {
                return new ToPay(in);
            }

            @Override
            public ToPay[] newArray(int size) {
                return new ToPay[size];
            }
        };
    }
}
