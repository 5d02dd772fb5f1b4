/*
 * Data of the pay order answer: the pay page URL.
 */
package com.zy.model.response;

/** 下单接口返回 */
public class OrderInfo {
    private String payUrl;

    public String getPayUrl() {
        return payUrl;
    }
}
