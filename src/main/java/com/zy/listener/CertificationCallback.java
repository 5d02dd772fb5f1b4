/*
 * Reports certification success, with an adult flag, or cancellation.
 */
package com.zy.listener;

/** 实名认证结果 */
public interface CertificationCallback {
    void onSucceed(boolean isAdult);

    void onCanceled();
}
