/*
 * Hosts the login flow: it hides the navigation bar, sets the registration layout and adds
 * LoginFragment to the container on first creation only.
 */
package com.app.shopit.Activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.app.Shopit.R;
import com.app.shopit.Utils.ViewUtils;
import com.app.shopit.fragments.LoginFragment;

public class RegistrationActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SYSTEM_UI_FLAG_HIDE_NAVIGATION is cleared by the system as soon as the user touches the
        // screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.activity_registration);
        try {
            if (savedInstanceState == null) ViewUtils.addFragment(getFragmentManager(), R.id.container, new LoginFragment(), false, "LoginFragment");
        } catch (Exception e) {
            ViewUtils.showToast(getResources().getString(R.string.error_String), this);
        }
    }
}
