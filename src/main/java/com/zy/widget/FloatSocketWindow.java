/*
 * Puts a text view in an application window and opens one WebSocket whose text messages replace
 * the view's text. show and hide are paired: show adds the view and connects only when not already
 * done, and hide removes the view and closes the socket so the next show starts fresh. Socket
 * callbacks arrive off the main thread, so updates go through a main-looper handler. All instances
 * share one HTTP client.
 */
package com.zy.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** A small floating view that shows each text message of a WebSocket. */
public class FloatSocketWindow {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final WindowManager mWindowManager;
    private final TextView mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private WebSocket mSocket;

    public FloatSocketWindow(Context context) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mView = new TextView(context);
        mView.setBackgroundColor(0xCC333333);
        mView.setTextColor(Color.WHITE);
    }

    /** Adds the view once and connects to url once, until hide(). */
    public void show(String url) {
        if (mView.getParent() == null) {
            // Not focusable, so key input keeps going to the window beneath; placed at the
            // top-start corner.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.START;
            mWindowManager.addView(mView, params);
        }
        // A url passed while connected is ignored until hide clears the socket.
        if (mSocket == null) {
            mSocket = CLIENT.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    mHandler.post(() -> mView.setText(text));
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    // Echoes the server's close code to finish the closing handshake.
                    webSocket.close(code, null);
                }
            });
        }
    }

    public void hide() {
        if (mView.getParent() != null) {
            mWindowManager.removeView(mView);
        }
        if (mSocket != null) {
            // 1000 is the WebSocket normal-closure code.
            mSocket.close(1000, null);
            mSocket = null;
        }
    }
}
