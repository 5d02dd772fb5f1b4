/*
 * Keeps one eagerly created instance whose float-window flag starts true; the game may turn it
 * off, and readers get the latest value set.
 */
package com.zy.sdk;

/** The game's own switches over the SDK. */
public class FusionSdk {
    private static final FusionSdk INSTANCE = new FusionSdk();

    // 游戏是否允许展示浮动球
    private boolean showFloatWindow = true;

    public static FusionSdk getInstance() {
        return INSTANCE;
    }

    public boolean isShowFloatWindow() {
        return showFloatWindow;
    }

    public void setShowFloatWindow(boolean showFloatWindow) {
        this.showFloatWindow = showFloatWindow;
    }
}
