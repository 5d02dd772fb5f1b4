/*
 * The builder creates its dialog up front and applies each setting to it at once, so build returns
 * that same instance and calling it twice yields one dialog.
 */
package com.zy.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/** A message with a positive button. */
public class CommonDialog extends AlertDialog {

    private CommonDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final CommonDialog mDialog;

        public Builder(Context context) {
            mDialog = new CommonDialog(context);
        }

        public Builder setMessage(String message) {
            mDialog.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            // The dialog-interface callback is adapted to a view listener by passing the button
            // view found for which; the platform still dismisses the dialog after the click.
            mDialog.setButton(BUTTON_POSITIVE, text, (dialog, which) -> listener.onClick(mDialog.getButton(which)));
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            mDialog.setCanceledOnTouchOutside(cancel);
            return this;
        }

        public CommonDialog build() {
            return mDialog;
        }
    }
}
