/*
 * Tests sharing and the floating socket window. Sharing opens an SDK activity showing the message
 * text. The float window adds nothing before login. After login it shows a TextView with the
 * socket's greeting, which contains the user's name. hide removes it, and destroy followed by show
 * builds a new view.
 */
package com.zy;

import android.view.View;
import android.widget.TextView;

import com.zy.config.AppConfig;
import com.zy.core.FloatSocketWindowManager;
import com.zy.model.ShareMessage;
import com.zy.sdk.OfficialSdk;

import org.junit.Test;

import static org.junit.Assert.*;

public class ShareAndFloatTest extends SdkTest {

    @Test
    public void shareShowsTheMessage() {
        OfficialSdk.getInstance().share(game, new ShareMessage("邀请码 ABC123"));
        assertEquals("邀请码 ABC123", text(sdkActivity(), "zy_share_content_tv"));
    }

    @Test
    public void floatWindowShowsTheSocketsMessageAfterLogin() {
        FloatSocketWindowManager manager = FloatSocketWindowManager.getInstance();
        manager.show(game, AppConfig.getSocketUrl());
        assertTrue(floating().isEmpty());
        login("alice", "secret1");
        manager.show(game, AppConfig.getSocketUrl());
        // On open, the server's socket sends a greeting ending in the user name, so the text
        // appears only once the socket message arrives.
        await(() -> ((TextView) floating().get(0)).getText().toString().contains("alice"));
        View first = floating().get(0);
        manager.hide();
        assertTrue(floating().isEmpty());
        manager.destroy();
        manager.show(game, AppConfig.getSocketUrl());
        // After destroy, show must create a new view rather than reuse the one that was hidden.
        assertNotSame(first, floating().get(0));
    }
}
