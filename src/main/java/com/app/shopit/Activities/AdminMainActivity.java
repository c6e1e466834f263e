/*
 * Admin main screen that sets activity_admin_main as its content and attaches no listeners or
 * fragments in code.
 */
package com.app.shopit.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.Shopit.R;

public class AdminMainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_main);
    }
}
