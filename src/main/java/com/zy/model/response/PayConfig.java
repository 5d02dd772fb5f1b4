/*
 * Data of the pay config answer: the platform pay page URL and the official params holding the pay
 * modes and balance.
 */
package com.zy.model.response;

import com.zy.model.sdk.SdkPayParams;

/** 充值配置接口返回 */
public class PayConfig {
    private String platformPayUrl;
    private SdkPayParams.OfficialParams officialParams;

    public String getPlatformPayUrl() {
        return platformPayUrl;
    }

    public SdkPayParams.OfficialParams getOfficialParams() {
        return officialParams;
    }
}
