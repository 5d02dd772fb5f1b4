/*
 * Builds the account-and-password login view on top of BaseLogin. It finds views by resource name,
 * pre-fills any saved credentials, adds the user-agreement link and sizes the button icons, then
 * routes clicks. Forget-password and register go to the Callback, and the login button passes the
 * trimmed inputs to the inherited login. Quick game asks for confirmation before calling the
 * inherited visitor.
 */
package com.zy.core.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zy.utils.ResIdUtil;
import com.zy.utils.ResUtil;
import com.zy.utils.SpannableStringUtil;
import com.zy.utils.WrapStringUtil;
import com.zy.widget.CommonDialog;
import com.zy.widget.CommonEditText;
import com.zy.widget.UserAgreementDialog;

import java.util.Objects;

public class AccountLogin extends BaseLogin<AccountLogin.Callback> implements View.OnClickListener {

    private CommonEditText mAccountEt;
    private CommonEditText mPasswordEt;
    private TextView mForgetPassTv;
    private Button mLoginBtn;
    // 快速游戏
    private ViewGroup mQuickGameLayout;
    private TextView mQuickGameTv;
    // 立即注册
    private ViewGroup mRegisterLayout;
    private TextView mRegisterTv;

    private String userName;
    private String password;

    /**
     * The saved name and password are kept only to pre-fill the fields in initView; either may be
     * null or empty.
     */
    public AccountLogin(Context context, String userName, String password, Callback callback) {
        super(context, callback);
        this.userName = userName;
        this.password = password;
    }

    @Override
    public int getLayoutId() {
        // requireNonNull throws straight away if the base class holds no context, rather than
        // failing later inside the resource lookup.
        return ResIdUtil.getLayoutId(Objects.requireNonNull(mContext), "zy_view_login");
    }

    @Override
    public void initView(View rootView) {
        mAccountEt = ResUtil.getView(rootView, "zy_login_account_et");
        mPasswordEt = ResUtil.getView(rootView, "zy_login_account_password_et");
        mForgetPassTv = ResUtil.getView(rootView, "zy_login_account_forget_password_tv");
        mLoginBtn = ResUtil.getView(rootView, "zy_login_account_login_btn");
        mQuickGameLayout = ResUtil.getView(rootView, "zy_login_method_quick_game_rl");
        mRegisterLayout = ResUtil.getView(rootView, "zy_login_method_register_rl");
        mQuickGameTv = ResUtil.getView(rootView, "zy_login_method_quick_game_tv");
        mRegisterTv = ResUtil.getView(rootView, "zy_login_method_register_tv");
        TextView userAgreementTv = ResUtil.getView(rootView, "zy_login_user_agreement");
        // The icons go onto the quick-game and register text views found just above, so this call
        // must follow those lookups.
        initIconView();
        // 设置清除按钮样式
        mAccountEt.preType(CommonEditText.PreType.TYPE_CLEAR);
        // 设置密码框样式
        mPasswordEt.preType(CommonEditText.PreType.TYPE_PASSWORD_AND_CLEAR);
        // Null or empty values are skipped, so the fields stay as the layout defines them.
        if (!TextUtils.isEmpty(userName)) {
            mAccountEt.setText(userName);
        }
        if (!TextUtils.isEmpty(password)) {
            mPasswordEt.setText(password);
        }

        // The click handler opens UserAgreementDialog with this view's context.
        SpannableStringUtil.setClickableSpan(
                userAgreementTv,
                ResUtil.getString(mContext, "zy_login_user_agreement"),
                ResUtil.getString(mContext, "zy_user_agreement_link"),
                ResUtil.getColor(mContext, "zy_user_agreement_link"),
                clickView -> UserAgreementDialog.show(mContext));
        initEvent();
    }

    private void initIconView() {
        // Width and height both come from the same dp_25 dimension, so the icons are square.
        int width = mContext.getResources()
                .getDimensionPixelOffset(ResIdUtil.getDimenId(mContext, "dp_25"));
        int height = mContext.getResources()
                .getDimensionPixelOffset(ResIdUtil.getDimenId(mContext, "dp_25"));
        Drawable drawable = ContextCompat.getDrawable(Objects.requireNonNull(mContext), ResIdUtil.getDrawableId(mContext, "zy_ic_quick_game"));
        // setCompoundDrawables draws a drawable only when it has explicit bounds, which is why
        // each drawable gets the square size before it is attached.
        drawable.setBounds(0, 0, width, height);
        mQuickGameTv.setCompoundDrawables(drawable, null, null, null);
        // 设置立即注册按钮上的drawableStart图标
        Drawable registerDrawable = ContextCompat.getDrawable(mContext, ResIdUtil.getDrawableId(mContext, "zy_ic_register"));
        registerDrawable.setBounds(0, 0, width, height);
        mRegisterTv.setCompoundDrawables(registerDrawable, null, null, null);
    }

    public void initEvent() {
        mForgetPassTv.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mQuickGameLayout.setOnClickListener(this);
        mRegisterLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // View ids are resolved by resource name on each click and compared in turn; a click on
        // any other view does nothing.
        if (v.getId() == ResIdUtil.getViewId(mContext, "zy_login_account_forget_password_tv")) {
            mCallback.onToForgetPass();
        } else if (v.getId() == ResIdUtil.getViewId(mContext, "zy_login_account_login_btn")) {
            // Surrounding spaces are dropped before login, so " user1 " is sent as "user1", and a
            // password with leading or trailing spaces is trimmed the same way.
            login(mAccountEt.getText().toString().trim(),
                    mPasswordEt.getText().toString().trim());
        } else if (v.getId() == ResIdUtil.getViewId(mContext, "zy_login_method_quick_game_rl")) {
            // Quick game needs confirmation here: visitor runs only from the dialog's positive
            // button.
            new CommonDialog.Builder(mContext)
                    .setMessage(WrapStringUtil.getString("zy_msg_quick_game_reminder"))
                    .setPositiveButton(WrapStringUtil.getString("zy_text_confirm"), v1 -> visitor())
                    .setCanceledOnTouchOutside(true)
                    .build()
                    .show();
        } else if (v.getId() == ResIdUtil.getViewId(mContext, "zy_login_method_register_rl")) {
            mCallback.onToRegister();
        }
    }

    /**
     * Adds the two navigation events this view raises to those of BaseLogin.Callback.
     */
    public interface Callback extends BaseLogin.Callback {

        // 忘记密码
        void onToForgetPass();

        // 立即注册
        void onToRegister();
    }


}
