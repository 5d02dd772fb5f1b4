/*
 * Shows the text of a share message. newInstance puts the message into the fragment's arguments
 * bundle, which Android keeps when it recreates the fragment, and initData reads it back into the
 * content view.
 */
package com.zy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zy.model.ShareMessage;
import com.zy.utils.ResIdUtil;

import java.util.Objects;

public class ZyShareMsgFragment extends ZyBaseFragment {
    private static final String KEY_SHARE_MESSAGE = "key_share_message";

    private TextView mContentTv;

    public static Fragment newInstance(ShareMessage message) {
        Fragment fragment = new ZyShareMsgFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_SHARE_MESSAGE, message);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getContext(), "zy_view_share_msg");
    }

    @Override
    protected void initView(View contentView) {
        mContentTv = contentView.findViewById(ResIdUtil.getViewId(getContext(), "zy_share_content_tv"));
    }

    @Override
    protected void initData() {
        // Missing arguments throw here. A bundle without the message leaves the text view as the
        // layout set it.
        ShareMessage message = Objects.requireNonNull(getArguments()).getParcelable(KEY_SHARE_MESSAGE);
        if (message != null) {
            mContentTv.setText(message.message);
        }
    }


}
