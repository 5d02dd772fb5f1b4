/*
 * Opens the fragment whose class name comes in the intent, passes it the intent's argument bundle
 * and puts it in the content view. That fragment can also stop back from closing the activity.
 */
package com.zy.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.zy.fragment.ZyBaseFragment;

/** The SDK's activity: hosts the fragment named in the intent. */
public class ZyContainerActivity extends FragmentActivity {
    public static final String EXTRA_FRAGMENT = "extra_fragment";
    public static final String EXTRA_ARGUMENTS = "extra_arguments";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreate the fragment manager restores the fragment by itself, so adding it here
        // again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_FRAGMENT),
                    getIntent().getBundleExtra(EXTRA_ARGUMENTS));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    /** The shown fragment may keep the activity open by returning true from onActivityClose. */
    @Override
    public void onBackPressed() {
        // Only a ZyBaseFragment in the content view can keep the activity open. Any other
        // fragment, or none, falls through to normal back handling.
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment instanceof ZyBaseFragment && ((ZyBaseFragment) fragment).onActivityClose()) {
            return;
        }
        super.onBackPressed();
    }
}
