/*
 * Confirmation step for paying with platform balance. initData reads the pay parameters from the
 * activity intent and shows the balance, product name and amount, and the confirm button sends the
 * platform pay request. Success reports paySuccess and closes the activity. A 204 code keeps the
 * screen open and sends the user to the platform pay URL, while other failures report payFailure
 * and close. Closing the activity reports payCancel.
 */
package com.zy.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zy.config.AppConfig;
import com.zy.http.CommonApiRequest;
import com.zy.listener.HttpRequestListener;
import com.zy.model.response.RequestResult;
import com.zy.model.sdk.SdkPayParams;
import com.zy.sdk.OfficialSdk;
import com.zy.utils.ResIdUtil;
import com.zy.utils.ResUtil;
import com.zy.utils.ToastUtil;
import com.zy.utils.WrapStringUtil;

import java.util.Objects;

public class ZyPlatformConfirmFragment extends ZyBaseFragment {
    private TextView mPlatformMoneyTv;
    private TextView mProductNameTv;
    private TextView mAmountTv;
    private Button mConfirmBtn;

    private SdkPayParams mPayParams;

    public static Fragment newInstance() {
        return new ZyPlatformConfirmFragment();
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getContext(), "zy_view_platform_confirm");
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        mPlatformMoneyTv = ResUtil.getView(contentView, "zy_platform_confirm_money_tv");
        mProductNameTv = ResUtil.getView(contentView, "zy_platform_confirm_product_name_tv");
        mAmountTv = ResUtil.getView(contentView, "zy_platform_confirm_amount_tv");
        mConfirmBtn = ResUtil.getView(contentView, "zy_platform_confirm_btn");
        // Fake bold draws the amount heavier without needing a bold typeface.
        mAmountTv.getPaint().setFakeBoldText(true);
        initEvent();
    }

    private void initEvent() {
        // The button is disabled right after the request is issued to block repeated submissions;
        // every non-success outcome enables it again.
        mConfirmBtn.setOnClickListener(v -> {
            platformPay();
            mConfirmBtn.setEnabled(false);
        });
    }


    private void platformPay() {
        CommonApiRequest.getDefault().platformPay(getContext(), mPayParams, new HttpRequestListener() {
            @Override
            public <T> void onResponse(RequestResult<T> result) {
                if (result.isResult()) {
                    OfficialSdk.getInstance().getSdkCallbacks().paySuccess();
                    finishActivity();
                } else {
                    // Code 204 shows the server message and opens the platform pay URL through an
                    // ACTION_VIEW intent instead of failing the payment.
                    if (result.getCode() == 204) {
                        ToastUtil.showToast(getContext(), result.getMsg());
                        goPayToPlatform(AppConfig.getPlatformPayUrl());
                    } else {
                        payFailure(result.getMsg());
                    }
                    // Runs after both branches, so after a 204 the user can press confirm again.
                    mConfirmBtn.setEnabled(true);
                }
            }

            @Override
            public void onError(String msg) {
                payFailure(msg);
                mConfirmBtn.setEnabled(true);
            }
        });
    }

    private void goPayToPlatform(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Without an attached activity the intent is not started and nothing else happens.
        if (getActivity() != null) {
            getActivity().startActivity(intent);
        }
    }

    private void payFailure(String msg) {
        OfficialSdk.getInstance().getSdkCallbacks().payFailure(msg);
        finishActivity();
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // Throws if the intent carries no extras. It reads the same extra key that the pay
            // picker uses.
            mPayParams = Objects.requireNonNull(intent.getExtras()).getParcelable("extra_pay_params");
            mPlatformMoneyTv.setText(WrapStringUtil.getString("zy_text_platform_money", mPayParams.getOfficialParams().getPlatformMoney()));
            mProductNameTv.setText(mPayParams.getProductName());
            mAmountTv.setText(WrapStringUtil.getString("zy_text_platform_amount", mPayParams.getAmount()));
        }
    }

    @Override
    public boolean onActivityClose() {
        OfficialSdk.getInstance().getSdkCallbacks().payCancel();
        return super.onActivityClose();
    }
}
