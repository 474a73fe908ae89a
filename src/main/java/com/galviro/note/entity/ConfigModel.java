/*
 * Holds twelve public text fields for one configuration entry and passes them between components
 * as a Parcelable. Unlike most entities here, it is not Serializable.
 */
package com.galviro.note.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigModel implements Parcelable {
    public String name;
    public String full_name;
    public String short_name;
    public String logo;
    public String broler_index;
    public String broler_description;
    public String fast_buy_url;
    public String fast_sell_url;
    public String counter_fee;
    public String description;
    public String account_url;
    public String is_trade;

    /**
     * Creates an empty instance whose fields stay null until they are assigned directly.
     */
    public ConfigModel() {
    }

    /**
     * Reads the twelve strings in exactly the order writeToParcel writes them, starting with name
     * and ending with is_trade. A field added to one method but not the other shifts every later
     * value.
     */
    protected ConfigModel(Parcel in) {
        name = in.readString();
        full_name = in.readString();
        short_name = in.readString();
        logo = in.readString();
        broler_index = in.readString();
        broler_description = in.readString();
        fast_buy_url = in.readString();
        fast_sell_url = in.readString();
        counter_fee = in.readString();
        description = in.readString();
        account_url = in.readString();
        is_trade = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(full_name);
        dest.writeString(short_name);
        dest.writeString(logo);
        dest.writeString(broler_index);
        dest.writeString(broler_description);
        dest.writeString(fast_buy_url);
        dest.writeString(fast_sell_url);
        dest.writeString(counter_fee);
        dest.writeString(description);
        dest.writeString(account_url);
        dest.writeString(is_trade);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    /**
     * Android looks up this field to rebuild instances, so its name and its public static form are
     * required.
     */
    public static final Creator<ConfigModel> CREATOR = new Creator<ConfigModel>() {
        @Override
        public ConfigModel createFromParcel(Parcel in) {
            return new ConfigModel(in);
        }

        @Override
        public ConfigModel[] newArray(int size) {
            return new ConfigModel[size];
        }
    };
}
