/*
 * Shows an alert titled with the agreement link text and holding the agreement content; the
 * confirm button has no listener, so a tap just dismisses it.
 */
package com.zy.widget;

import android.app.AlertDialog;
import android.content.Context;

import com.zy.utils.ResUtil;

/** 用户协议 */
public class UserAgreementDialog {

    public static void show(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(ResUtil.getString(context, "zy_user_agreement_link"))
                .setMessage(ResUtil.getString(context, "zy_user_agreement_content"))
                .setPositiveButton(ResUtil.getString(context, "zy_text_confirm"), null)
                .show();
    }
}
