/*
 * Shows a pay page in a WebView. The URL comes only from the arguments that newInstance sets.
 */
package com.zy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zy.utils.ResIdUtil;
import com.zy.utils.ResUtil;

/** Loads an order's pay page. */
public class ZyPayWebFragment extends ZyBaseFragment {
    private static final String KEY_URL = "key_url";

    public static Fragment newInstance(String url) {
        Fragment fragment = new ZyPayWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getContext(), "zy_view_pay_web");
    }

    @Override
    protected void initView(View contentView) {
        WebView webView = ResUtil.getView(contentView, "zy_pay_web_wv");
        // A plain WebViewClient keeps link loads and redirects inside this WebView instead of
        // handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        // The fragment must be created through newInstance, because the URL is read from its
        // arguments.
        webView.loadUrl(getArguments().getString(KEY_URL));
    }
}
