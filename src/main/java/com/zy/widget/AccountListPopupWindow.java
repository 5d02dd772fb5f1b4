/*
 * Builds a vertical list of text rows at construction: one per stored account, in the order the
 * account manager returns them, then the add-user row last. Each row first dismisses the popup and
 * then calls the matching listener. Listeners are read at tap time, so they can be set after
 * construction but must be set before a tap. The list is a snapshot, and accounts saved later
 * appear only in a new popup.
 */
package com.zy.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zy.account.AccountManager;
import com.zy.model.account.Account;
import com.zy.utils.ResUtil;

/** The stored accounts and an add-user entry; a tap closes the list and calls its listener. */
public class AccountListPopupWindow extends PopupWindow {
    private AddUserListener mAddUserListener;
    private SelectAccountListener mSelectAccountListener;

    public AccountListPopupWindow(Context context, int width, int height) {
        super(width, height);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (Account account : AccountManager.getDefault().getAccounts()) {
            list.addView(item(context, account.getUserName(), v -> mSelectAccountListener.onSelectAccount(account)));
        }
        list.addView(item(context, ResUtil.getString(context, "zy_account_selector_add_user"),
                v -> mAddUserListener.onAddUser()));
        setContentView(list);
        // Older platforms dismiss a popup on an outside touch only when it has a background, so
        // the drawable goes with setOutsideTouchable.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        // Focus lets the popup take key events such as back, which dismisses it.
        setFocusable(true);
    }

    private TextView item(Context context, String text, View.OnClickListener listener) {
        TextView item = (TextView) View.inflate(context, android.R.layout.simple_list_item_1, null);
        item.setText(text);
        item.setOnClickListener(v -> {
            dismiss();
            listener.onClick(v);
        });
        return item;
    }

    public void setAddUserListener(AddUserListener addUserListener) {
        mAddUserListener = addUserListener;
    }

    public void setSelectAccountListener(SelectAccountListener selectAccountListener) {
        mSelectAccountListener = selectAccountListener;
    }

    public interface AddUserListener {
        void onAddUser();
    }

    public interface SelectAccountListener {
        void onSelectAccount(Account account);
    }
}
