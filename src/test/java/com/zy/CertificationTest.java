/*
 * Drives the certification screen through OfficialSdk and records the callback's events, checking
 * results for two ID numbers and that bad input stops before any request.
 */
package com.zy;

import com.zy.activity.ZyContainerActivity;
import com.zy.listener.CertificationCallback;
import com.zy.sdk.OfficialSdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

public class CertificationTest extends SdkTest {

    private ZyContainerActivity certify(String name, String idNumber) {
        // The shared callbacks object is cast, so it must implement CertificationCallback too.
        OfficialSdk.getInstance().certification(game, (CertificationCallback) callbacks);
        ZyContainerActivity activity = sdkActivity();
        fill(activity, "zy_cert_name_et", name, "zy_cert_id_number_et", idNumber);
        view(activity, "zy_cert_submit_btn").performClick();
        return activity;
    }

    @Test
    public void adultAndMinor() {
        login("alice", "secret1");
        // The two ID numbers differ only in four digits; onSucceed is expected with true for the
        // first and false for the second, in call order.
        await(certify("张三", "110101199001011234")::isFinishing);
        await(certify("李四", "110101201501011234")::isFinishing);
        assertEquals("[onSucceed true, onSucceed false]", events.toString());
    }

    @Test
    public void checksSendNothingAndBackCancels() {
        login("alice", "secret1");
        // An empty name and then a 17-digit number each stop at a toast and the server is never
        // asked; back then reports onCanceled.
        certify("", "110101199001011234");
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ZyContainerActivity activity = certify("张三", "11010119900101123");
        assertEquals("请输入18位身份证号", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals("[onCanceled]", events.toString());
        assertFalse(server.paths.contains("certification"));
    }
}
