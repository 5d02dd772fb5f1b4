/*
 * The game's pay request: amount and product name, plus official params that are set later. It
 * crosses to the pay activity as a single JSON string in a Parcel. Every field, the nested pay
 * modes included, therefore goes through Gson and comes back as a new object.
 */
package com.zy.model.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * The game's pay request. OfficialSdk.pay adds the official params from the server's pay config.
 * It is parcelled as its JSON form.
 */
public class SdkPayParams implements Parcelable {
    /**
     * One Gson used both to write and to read the parcel.
     */
    private static final Gson GSON = new Gson();

    /**
     * Kept as text, for example "6.00", and sent to the server unchanged.
     */
    private String amount;
    private String productName;
    private OfficialParams officialParams;

    public SdkPayParams(String amount, String productName) {
        this.amount = amount;
        this.productName = productName;
    }

    public String getAmount() {
        return amount;
    }

    public String getProductName() {
        return productName;
    }

    public OfficialParams getOfficialParams() {
        return officialParams;
    }

    public void setOfficialParams(OfficialParams officialParams) {
        this.officialParams = officialParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object, officialParams and its modes included, is written as JSON, so the
        // nested classes need no Parcelable code.
        dest.writeString(GSON.toJson(this));
    }

    public static final Creator<SdkPayParams> CREATOR = new Creator<SdkPayParams>() {
        @Override
        public SdkPayParams createFromParcel(Parcel source) {
            // Gson builds the object without calling this class's constructor and sets its fields
            // from the JSON.
            return GSON.fromJson(source.readString(), SdkPayParams.class);
        }

        @Override
        public SdkPayParams[] newArray(int size) {
            return new SdkPayParams[size];
        }
    };

    /**
     * Pay config from the server: the modes that the pay grid lists and the platform currency
     * balance as text.
     */
    public static class OfficialParams {
        private List<PayMode> payModes;
        // 平台币余额
        private String platformMoney;

        public List<PayMode> getPayModes() {
            return payModes;
        }

        public String getPlatformMoney() {
            return platformMoney;
        }
    }

    /**
     * One pay mode. Its name is the text PayModeListAdapter shows in the grid.
     */
    public static class PayMode {
        // alipaywap, wechat, platform, smspay ...
        private String payTag;
        private String name;

        public String getPayTag() {
            return payTag;
        }

        public String getName() {
            return name;
        }
    }
}
