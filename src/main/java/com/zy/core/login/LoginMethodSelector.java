/*
 * Shows the first login screen with a quick-game button and an account-login button. When the
 * official SDK supplies an extra login fragment, it mounts that fragment into the other-login
 * container. Quick game calls the inherited visitor directly, with no confirmation dialog, while
 * account login hands control to the Callback.
 */
package com.zy.core.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.zy.fragment.ZyBaseFragment;
import com.zy.sdk.OfficialSdk;
import com.zy.utils.ResIdUtil;

import java.util.Objects;

/**
 * 登录方式选择
 *
 */
public class LoginMethodSelector extends BaseLogin<LoginMethodSelector.Callback> {

    // 快速游戏
    private TextView mQuickGameBtn;
    // 账号登录
    private TextView mAccountLoginBtn;

    /**
     * Used only by setExtraView to place the extra login fragment.
     */
    private FragmentManager mFragmentManager;

    public LoginMethodSelector(Context context, FragmentManager fragmentManager, Callback callback) {
        super(context, callback);
        this.mFragmentManager = fragmentManager;
    }

    @Override
    public int getLayoutId() {
        return ResIdUtil.getLayoutId(Objects.requireNonNull(mContext), "zy_view_login_method_selector");
    }

    @Override
    public void initView(View rootView) {
        mQuickGameBtn = rootView.findViewById(ResIdUtil.getViewId(mContext, "zy_login_method_quick_game_btn"));
        mAccountLoginBtn = rootView.findViewById(ResIdUtil.getViewId(mContext, "zy_login_method_account_login_btn"));
        setExtraView();
        initIconsView();
        initEvent();
    }

    private void setExtraView() {
        OfficialSdk.ExtraView extraView = OfficialSdk.getInstance().getExtraView();
        if (extraView != null) {
            ZyBaseFragment zyBaseFragment = extraView.getOtherLoginFragment();
            if (zyBaseFragment != null) {
                // The fragment is added only when the container holds none, so running initView
                // again does not stack a second copy.
                Fragment fragment = mFragmentManager
                        .findFragmentById(ResIdUtil.getViewId(mContext, "zy_container_other_login"));
                if (fragment == null) {
                    FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
                    fragmentTransaction.add(ResIdUtil.getViewId(mContext, "zy_container_other_login"), zyBaseFragment);
                    // commit schedules the transaction rather than running it at once, so the
                    // fragment appears after this method returns.
                    fragmentTransaction.commit();
                }
            }
        }
    }

    private void initIconsView() {
        // Both sides use dp_25, giving square icons; bounds must be set because
        // setCompoundDrawables does not size drawables itself.
        int width = mContext.getResources()
                .getDimensionPixelOffset(ResIdUtil.getDimenId(mContext, "dp_25"));
        int height = mContext.getResources()
                .getDimensionPixelOffset(ResIdUtil.getDimenId(mContext, "dp_25"));
        // 游客身份登录大按钮
        Drawable drawable = ContextCompat.getDrawable(Objects.requireNonNull(mContext), ResIdUtil.getDrawableId(mContext, "zy_ic_quick_game"));
        drawable.setBounds(0, 0, width, height);
        mQuickGameBtn.setCompoundDrawables(drawable, null, null, null);
        // 账号登录按钮上的drawableStart图标
        Drawable accountLoginDrawable = ContextCompat.getDrawable(mContext, ResIdUtil.getDrawableId(mContext, "zy_ic_account_login"));
        accountLoginDrawable.setBounds(0, 0, width, height);
        mAccountLoginBtn.setCompoundDrawables(accountLoginDrawable, null, null, null);
    }

    public void initEvent() {
        // Unlike the quick-game option on the account login view, there is no confirmation step
        // here.
        mQuickGameBtn.setOnClickListener(v -> visitor());
        mAccountLoginBtn.setOnClickListener(v -> mCallback.onToAccountLogin());
    }


    public interface Callback extends BaseLogin.Callback {
        void onToAccountLogin();
    }
}
