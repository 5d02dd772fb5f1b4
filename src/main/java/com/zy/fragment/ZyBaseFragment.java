package com.zy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Base of the SDK's screens: inflates getLayoutId(), then calls initView and initData. */
public abstract class ZyBaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        initData();
        return view;
    }

    protected abstract int getLayoutId();

    protected void initView(View contentView) {
    }

    protected void initData() {
    }

    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    protected void replaceFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(getId(), fragment).commit();
    }

    /** Shows the fragment over this one; back returns here. */
    protected void addFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().hide(this).add(getId(), fragment)
                .addToBackStack(null).commit();
    }

    /** Called when the activity is closed with back; true keeps it open. */
    public boolean onActivityClose() {
        return false;
    }
}
