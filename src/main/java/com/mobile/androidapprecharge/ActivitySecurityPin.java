/*
 * Lets the user through only when the PIN typed matches the HomePin saved in MyPrefs, and then
 * replaces this screen with MainActivity.
 */
package com.mobile.androidapprecharge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/** Asks for the home PIN of a remembered login (Type "Login") before the home screen opens. */
public class ActivitySecurityPin extends AppCompatActivity {
    SharedPreferences SharedPrefs;
    EditText etPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_pin);
        setTitle("Security PIN");
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        etPin = findViewById(R.id.etPin);
        Button bttnSubmit = findViewById(R.id.bttnSubmit);
        bttnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check runs only when the opening intent's Type extra is "Login"; for any
                // other or missing Type the button does nothing. The constant comes first, so a
                // missing extra gives false instead of throwing.
                if ("Login".equals(getIntent().getStringExtra("Type"))) {
                    // The PIN is compared as text. With no HomePin saved the stored value is null,
                    // and no entry matches.
                    if (etPin.getText().toString().equals(SharedPrefs.getString("HomePin", null))) {
                        startActivity(new Intent(ActivitySecurityPin.this, MainActivity.class));
                        finish();
                    } else {
                        etPin.setError("Wrong PIN");
                        etPin.requestFocus();
                    }
                }
            }
        });
    }
}
