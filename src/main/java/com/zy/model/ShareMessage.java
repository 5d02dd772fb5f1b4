/*
 * Carries the share text between components as a Parcelable holding a single string.
 */
package com.zy.model;

import android.os.Parcel;
import android.os.Parcelable;

/** The text that OfficialSdk.share shows. */
public class ShareMessage implements Parcelable {
    public String message;

    public ShareMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only message is written, and createFromParcel reads it back in the same order. Adding a
        // field means changing both sides.
        dest.writeString(message);
    }

    public static final Creator<ShareMessage> CREATOR = new Creator<ShareMessage>() {
        @Override
        public ShareMessage createFromParcel(Parcel source) {
            return new ShareMessage(source.readString());
        }

        @Override
        public ShareMessage[] newArray(int size) {
            return new ShareMessage[size];
        }
    };
}
