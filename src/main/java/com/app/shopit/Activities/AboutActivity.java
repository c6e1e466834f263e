/*
 * Shows an about screen with two text views that act as contact actions: one opens the phone
 * dialer with a number already filled in, the other opens an email app chooser with a prefilled
 * subject and body.
 */
package com.app.shopit.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.Shopit.R;

public class AboutActivity extends AppCompatActivity {

    TextView callButton,emailButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        callButton = findViewById(R.id.callon);
        emailButton = findViewById(R.id.doemail);

        callButton.setOnClickListener(v -> {
            // ACTION_DIAL only fills in the dialer, and the user still places the call, so the app
            // needs no call permission.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:00000000000"));
            startActivity(intent);
        });

        emailButton.setOnClickListener(v -> {
            Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@shop.example"));
            email.putExtra(Intent.EXTRA_SUBJECT, "Suggetion/Feedback");
            email.putExtra(Intent.EXTRA_TEXT, "test");
            startActivity(Intent.createChooser(email, "Chooser Title"));
        });
    }
}
