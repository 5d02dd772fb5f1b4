/*
 * Lets the user pick a payment method. initData reads the pay parameters from the hosting
 * activity's intent, shows the account, the amount and a customer-service contact, and fills a
 * grid with the pay modes. A grid click reaches onItemClick, which reports a pay-way label for two
 * tags and then dispatches by tag. The tag selects the platform-balance confirmation screen, an
 * SMS request, or a generic order request whose pay URL opens in a web fragment. Failed order
 * requests and closing the activity both end in SDK callbacks.
 */
package com.zy.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zy.adapter.PayModeListAdapter;
import com.zy.config.AppConfig;
import com.zy.http.CommonApiRequest;
import com.zy.listener.HttpRequestListener;
import com.zy.listener.HttpRequestListenerHelper;
import com.zy.listener.OnItemClickListener;
import com.zy.model.response.OrderInfo;
import com.zy.model.response.RequestResult;
import com.zy.model.sdk.SdkPayParams;
import com.zy.sdk.OfficialSdk;
import com.zy.utils.ResIdUtil;
import com.zy.utils.WrapStringUtil;

import java.util.List;
import java.util.Objects;

public class ZyPayFragment extends ZyBaseFragment implements OnItemClickListener {
    /**
     * Created along with the fragment; initEvent makes this fragment its click listener.
     */
    private PayModeListAdapter mAdapter = new PayModeListAdapter();
    /**
     * Read from the activity intent in initData. onItemClick and every request use it, so it must
     * be loaded before any click.
     */
    private SdkPayParams mPayParams;

    private TextView mAccountTv;
    private TextView mOrderAmountTv;
    private GridView mPayModeGv;
    private TextView mCustomerServiceQq;


    public static Fragment newInstance() {
        return new ZyPayFragment();
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(Objects.requireNonNull(getActivity()), "zy_view_pay");
    }

    @Override
    protected void initView(View contentView) {
        mAccountTv = contentView.findViewById(ResIdUtil.getViewId(Objects.requireNonNull(getActivity()), "zy_pay_account_tv"));
        mOrderAmountTv = contentView.findViewById(ResIdUtil.getViewId(getActivity(), "zy_pay_order_amount_tv"));
        mPayModeGv = contentView.findViewById(ResIdUtil.getViewId(getActivity(), "zy_pay_mode_gv"));
        mCustomerServiceQq = contentView.findViewById(ResIdUtil.getViewId(getActivity(), "zy_pay_cs_qq_tv"));
        initEvent();
    }

    protected void initEvent() {
        mAdapter.setOnItemClickListener(this);
    }

    private void toWebPay(String payUrl) {
        replaceFragment(ZyPayWebFragment.newInstance(payUrl));
    }

    @Override
    protected void initData() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            mPayParams = Objects.requireNonNull(intent.getExtras()).getParcelable("extra_pay_params");
            // Falls back to the uid when no user name is stored, so the account line is filled
            // either way.
            String userName = AppConfig.getUserName();
            if (TextUtils.isEmpty(userName)) {
                userName = AppConfig.getUid();
            }
            mAccountTv.setText(getString(ResIdUtil.getStringId(getActivity(), "zy_pay_account"), userName));
            mOrderAmountTv.setText(getAmountSpannableString(getString(ResIdUtil.getStringId(getActivity(), "zy_pay_order_amount"), mPayParams.getAmount())));
            mCustomerServiceQq.setText(getString(ResIdUtil.getStringId(getActivity(), "zy_pay_cs_qq"), AppConfig.getCustomerServiceQq()));
            List<SdkPayParams.PayMode> payModes = mPayParams.getOfficialParams().getPayModes();
            mAdapter.setData(payModes);
            // With fewer than three modes, each mode gets its own column, so two modes make two
            // columns. Three or more use three columns in landscape, and in portrait the grid's
            // column count is left as configured.
            if (payModes.size() < 3) {
                mPayModeGv.setNumColumns(payModes.size());
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mPayModeGv.setNumColumns(3);
            }
            mPayModeGv.setAdapter(mAdapter);
        }
    }

    /**
     * Colors everything from the first money character to the end red. If the sign sits at index 7
     * of a 10-character text, indices 7 to 9 turn red; without the sign the text comes back
     * unstyled.
     */
    private SpannableString getAmountSpannableString(String text) {
        SpannableString ss = new SpannableString(text);
        int index = text.indexOf(WrapStringUtil.getString("zy_char_money"));
        if (index > -1) {
            ss.setSpan(new ForegroundColorSpan(Color.RED), index, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * A failed order request reports payFailure to the SDK and closes the activity; the user does
     * not stay on the picker.
     */
    private void payFailure(String msg) {
        OfficialSdk.getInstance().getSdkCallbacks().payFailure(msg);
        finishActivity();
    }

    @Override
    public void onItemClick(View view, int position) {
        SdkPayParams.PayMode payMode = mPayParams.getOfficialParams().getPayModes().get(position);
        // The label reporting ignores case, but the dispatch below compares tags exactly.
        if (payMode.getPayTag().equalsIgnoreCase("alipaywap")){
            OfficialSdk.getInstance().getSdkCallbacks().notifyPayWay("支付宝");
        }else if (payMode.getPayTag().equalsIgnoreCase("wechat")){
            OfficialSdk.getInstance().getSdkCallbacks().notifyPayWay("微信");
        }
        if ("platform".equals(payMode.getPayTag())) {
            platformPay();
        } else if ("smspay".equals(payMode.getPayTag())) {
            smsPay();
        } else {
            pay(payMode.getPayTag());
        }
    }

    private void pay(String payTag) {
        CommonApiRequest.getDefault().commonPay(getActivity(), mPayParams, payTag, new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                // The success data is cast to OrderInfo, and its pay URL is loaded by the web pay
                // fragment that replaces this one.
                OrderInfo orderInfo = (OrderInfo) result.getData();
                toWebPay(orderInfo.getPayUrl());
            }

            @Override
            public void onFailure(String msg) {
                payFailure(msg);
            }

            @Override
            public void onError(String msg) {
                payFailure(msg);
            }
        });
    }

    private void platformPay() {
        replaceFragment(ZyPlatformConfirmFragment.newInstance());
    }

    private void smsPay() {
        CommonApiRequest.getDefault().smsPay(getActivity(), mPayParams, new HttpRequestListener() {
            @Override
            public <T> void onResponse(RequestResult<T> result) {

            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    @Override
    public boolean onActivityClose() {
        // Closing the activity from this screen is reported as a pay cancel before the base class
        // handles the close.
        OfficialSdk.getInstance().getSdkCallbacks().payCancel();
        return super.onActivityClose();
    }
}
