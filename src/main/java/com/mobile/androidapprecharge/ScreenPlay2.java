/*
 * A one-button screen whose Next button hands over to ActivityLogin.
 */
package com.mobile.androidapprecharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/** The introduction shown once, on the first run; it leads to the login. */
public class ScreenPlay2 extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_play2);
        findViewById(R.id.bttnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ScreenPlay2.this, ActivityLogin.class));
                // Finishing here keeps the introduction off the back stack, so Back from the login
                // does not return to it.
                finish();
            }
        });
    }
}
