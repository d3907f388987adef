package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * The launcher: shows the main module of the configuration as a fragment, or the module that the
 * intent's sign names, which is how Go2Util hosts a module fragment.
 */
public class MainActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.main_container);
        setContentView(container);
        if (savedInstanceState != null) {
            return;
        }
        Bundle bundle = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        if (!bundle.containsKey(Constants.SIGN)) {
            bundle.putString(Constants.SIGN, ConfigureUtils.getMainSign());
        }
        Fragment fragment = ConfigureUtils.getFragment(bundle);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, fragment).commit();
        }
    }
}
