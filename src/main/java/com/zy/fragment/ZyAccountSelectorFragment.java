/*
 * Shows the most recent login account, with an icon for its user type and how long ago it was
 * used. From here the user can log in with it, pick another saved account from a drop-down popup,
 * or open the login form. initView binds the views and wires the clicks, and initData loads the
 * last login account. Every account change goes through updateCurrentAccount, which sets
 * mCurrentAccount; the login button and the other-account link later read that field.
 */
package com.zy.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zy.account.AccountManager;
import com.zy.http.CommonApiRequest;
import com.zy.listener.HttpRequestListenerHelper;
import com.zy.model.account.Account;
import com.zy.model.response.RequestResult;
import com.zy.sdk.OfficialSdk;
import com.zy.utils.ResIdUtil;
import com.zy.utils.ResUtil;
import com.zy.utils.TimeUtil;
import com.zy.utils.ToastUtil;
import com.zy.widget.AccountListPopupWindow;

import java.util.Objects;

public class ZyAccountSelectorFragment extends ZyBaseFragment {
    private ViewGroup mAccountLayout;
    private ImageView mIconIv;
    private TextView mAccountTv;
    private TextView mLastTimeTv;
    private Button mLoginBtn;
    private TextView mOtherTv;

    /**
     * Holds the account whose saved name and password login() sends; it is replaced on each
     * updateCurrentAccount call.
     */
    private Account mCurrentAccount;

    public static Fragment newInstance() {
        return new ZyAccountSelectorFragment();
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getActivity(), "zy_view_account_selector");
    }

    @Override
    protected void initView(View contentView) {
        // Views are fetched by resource-name strings, so these names must match the ids in the
        // layout.
        mAccountLayout = ResUtil.getView(contentView, "zy_account_selector_account_rl");
        mIconIv = ResUtil.getView(contentView, "zy_account_selector_icon_iv");
        mAccountTv = ResUtil.getView(contentView, "zy_account_selector_account_tv");
        mLastTimeTv = ResUtil.getView(contentView, "zy_account_selector_last_time_tv");
        mLoginBtn = ResUtil.getView(contentView, "zy_account_selector_login_btn");
        mOtherTv = ResUtil.getView(contentView, "zy_account_selector_other_tv");
        // Listeners are attached only after every view field is bound, because the click lambdas
        // read these fields.
        initEvent();
    }

    protected void initEvent() {
        mAccountLayout.setOnClickListener(v -> showAccountSelectorPopupWindow(mAccountLayout));
        mLoginBtn.setOnClickListener(v -> login());
        // Opens the login form prefilled with the shown account's name and password through
        // addFragment. The popup's add-user action instead uses replaceFragment with an empty
        // login fragment.
        mOtherTv.setOnClickListener(v -> addFragment(ZyLoginFragment.newInstance(mCurrentAccount.getUserName(), mCurrentAccount.getPassword())));
    }

    @Override
    protected void initData() {
        // updateCurrentAccount dereferences the account it gets, so a saved last-login account is
        // expected when this screen opens.
        updateCurrentAccount(AccountManager.getDefault().getLastLoginAccount());
    }

    private void showAccountSelectorPopupWindow(View anchorView) {
        AccountListPopupWindow accountListPopupWindow = new AccountListPopupWindow(getActivity(), anchorView.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        // A y offset of minus the anchor's height lifts the drop-down from below the row to the
        // row's top edge, so the list opens over the row itself. Its width matches the row.
        accountListPopupWindow.showAsDropDown(anchorView, 0, -anchorView.getHeight());
        accountListPopupWindow.setAddUserListener(() -> replaceFragment(new ZyLoginFragment()));
        // Picking an entry only changes the shown account; no login is sent until the login button
        // is pressed.
        accountListPopupWindow.setSelectAccountListener((account) -> updateCurrentAccount(account));
    }

    /**
     * Single point for changing the selection: it stores the account, then refreshes the name, the
     * last-login text and the icon from it.
     */
    private void updateCurrentAccount(Account account) {
        mCurrentAccount = account;
        mAccountTv.setText(mCurrentAccount.getUserName());
        showLoginInterval();
        showIconByUserType();
    }

    /**
     * Picks the coarsest unit whose count is positive. A day count above zero wins; otherwise
     * hours, then minutes, and when all three are zero the just-now text is shown. For example, 0
     * days and 3 hours formats the hour string with 3, and minutes are never checked.
     */
    private void showLoginInterval() {
        long interval = mCurrentAccount.getLastLoginIntervalMillis();
        String showIntervalText = "";
        int day = TimeUtil.millisToDay(interval);
        if (day > 0) {
            showIntervalText = ResUtil.getString(getContext(), "zy_account_selector_last_time_day", day);
        } else {
            int hour = TimeUtil.millisToHour(interval);
            if (hour > 0) {
                showIntervalText = ResUtil.getString(getContext(), "zy_account_selector_last_time_hour", hour);
            } else {
                int minute = TimeUtil.millisToMinute(interval);
                if (minute > 0) {
                    showIntervalText = ResUtil.getString(getContext(), "zy_account_selector_last_time_minute", minute);
                } else {
                    showIntervalText = ResUtil.getString(getContext(), "zy_account_selector_last_time_just_now");
                }
            }
        }
        mLastTimeTv.setText(showIntervalText);
    }

    private void showIconByUserType() {
        // A user type with no case here leaves the previous icon in place.
        switch (mCurrentAccount.getUserType()) {
            case VISITOR:
                mIconIv.setImageDrawable(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), ResIdUtil.getDrawableId(getActivity(), "zy_ic_quick_game")));
                break;
            case PHONE:
                mIconIv.setImageDrawable(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), ResIdUtil.getDrawableId(getActivity(), "zy_ic_phone_login")));
                break;
            case ACCOUNT:
                mIconIv.setImageDrawable(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), ResIdUtil.getDrawableId(getActivity(), "zy_ic_account_login")));
                break;
            case GOOGLE:
                mIconIv.setImageDrawable(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), ResIdUtil.getDrawableId(getActivity(), "zy_ic_google")));
                break;
            case FACEBOOK:
                mIconIv.setImageDrawable(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), ResIdUtil.getDrawableId(getActivity(), "zy_ic_facebook")));
                break;
            case LINE:
                mIconIv.setImageDrawable(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), ResIdUtil.getDrawableId(getActivity(), "zy_ic_line")));
                break;
        }
    }

    private void login() {
        // Logs in with the stored credentials. Success goes to loginSuccessAppendBindPhone, not
        // loginSuccess, and closes the activity; failure and error only show a toast and keep this
        // screen open.
        CommonApiRequest.getDefault().accountLogin(getActivity(), mCurrentAccount.getUserName(), mCurrentAccount.getPassword(), new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                OfficialSdk.getInstance().getSdkCallbacks().loginSuccessAppendBindPhone(result);
                finishActivity();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(getActivity(), msg);
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(getActivity(), msg);
            }
        });
    }

}
