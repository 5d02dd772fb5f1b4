/*
 * Keeps a single, lazily created floating socket window for the process. It shows the window with
 * a URL only after login has succeeded, and hides or discards it on request.
 */
package com.zy.core;

import android.content.Context;

import com.zy.config.AppConfig;
import com.zy.widget.FloatSocketWindow;

public class FloatSocketWindowManager {

    private FloatSocketWindow mFloatView;

    private static class Holder {
        private static final FloatSocketWindowManager INSTANCE = new FloatSocketWindowManager();
    }

    private FloatSocketWindowManager() {
    }

    public static FloatSocketWindowManager getInstance() {
        return Holder.INSTANCE;
    }

    public void show(Context ctx, String url) {
        if (mFloatView == null) {
            // Built once from the first context passed; later contexts are ignored until destroy
            // clears the reference.
            mFloatView = new FloatSocketWindow(ctx);
        }
        if (AppConfig.isLoginSuccess()) {
            mFloatView.show(url);
        }
    }

    public void hide() {
        if (mFloatView != null) {
            mFloatView.hide();
        }
    }

    public void destroy() {
        if (mFloatView != null) {
            mFloatView.hide();
            mFloatView = null;
        }
    }

}
