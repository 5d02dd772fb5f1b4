/*
 * Collects a real name and an ID number, checks them locally and submits them as a certification
 * request. On success it reports through the callback given to newInstance and closes the
 * activity, and closing the activity before that reports a cancel through the same callback. The
 * callback lives in a static field, so every instance shares the one set by the latest newInstance
 * call.
 */
package com.zy.fragment;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zy.http.CommonApiRequest;
import com.zy.listener.CertificationCallback;
import com.zy.listener.HttpRequestListenerHelper;
import com.zy.model.response.RequestResult;
import com.zy.utils.ResIdUtil;
import com.zy.utils.ToastUtil;
import com.zy.utils.WrapStringUtil;

import java.util.Objects;

/**
 * 实名认证
 */
public class ZyCertificationFragment extends ZyBaseFragment {
    /**
     * Set only by newInstance. onActivityClose checks it for null, but the success path calls it
     * directly.
     */
    static CertificationCallback sCallback;

    private TextView mMsgTv;
    private EditText mNameEt;
    private EditText mIdNumberEt;
    private Button mSubmitBtn;


    public static Fragment newInstance(CertificationCallback callback) {
        sCallback = callback;
        return new ZyCertificationFragment();
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(Objects.requireNonNull(getContext()), "zy_view_cert");
    }

    @Override
    protected void initView(View contentView) {
        mMsgTv = contentView.findViewById(ResIdUtil.getViewId(getContext(), "zy_cert_msg_tv"));
        mNameEt = contentView.findViewById(ResIdUtil.getViewId(getContext(), "zy_cert_name_et"));
        mIdNumberEt = contentView.findViewById(ResIdUtil.getViewId(getContext(), "zy_cert_id_number_et"));
        mSubmitBtn = contentView.findViewById(ResIdUtil.getViewId(getContext(), "zy_cert_submit_btn"));
        // Prefixes the existing message with two characters and paints them transparent. The text
        // then looks indented by two character widths, since the hidden prefix still takes up
        // space.
        SpannableStringBuilder ssb = new SpannableStringBuilder("缩进" + mMsgTv.getText());
        ssb.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mMsgTv.setText(ssb);
        mSubmitBtn.setOnClickListener(v -> {
            String realName = mNameEt.getText().toString();
            if (TextUtils.isEmpty(realName)) {
                ToastUtil.showToast(getContext(), WrapStringUtil.getString("zy_msg_real_name_nonnull"));
                return;
            }
            String idCard = mIdNumberEt.getText().toString();
            // The ID number must be exactly 18 characters; only its length is checked here.
            if (TextUtils.isEmpty(idCard) || idCard.length() != 18) {
                ToastUtil.showToast(getContext(), WrapStringUtil.getString("zy_msg_id_number_error"));
                return;
            }
            CommonApiRequest.getDefault().certification(getContext(), realName, idCard, true, new HttpRequestListenerHelper() {
                @Override
                public <T> void onSuccess(RequestResult<T> result) {
                    // The result data is read as an integer through its string form, and the
                    // callback gets true only when that value equals 1.
                    Integer age = Integer.valueOf(result.getData().toString());
                    sCallback.onSucceed(age == 1);
                    finishActivity();
                }

                @Override
                public void onFailure(String msg) {
                    ToastUtil.showToast(getContext(), msg);
                }

                @Override
                public void onError(String msg) {
                    ToastUtil.showToast(getContext(), msg);
                }
            });
        });
    }

    @Override
    public boolean onActivityClose() {
        // Reports a cancel whenever the activity closes through this hook, then lets the base
        // class decide the return value.
        if (sCallback != null) {
            sCallback.onCanceled();
        }
        return super.onActivityClose();
    }
}
