/*
 * Shows a consent screen where a checkbox must be ticked before the user can agree. Agreeing asks
 * the system for the contacts and notification permissions. Both agree and disagree store the
 * choice under the "Agree" key in the "MyPrefsUrl" preferences, set RESULT_OK and finish. The
 * caller therefore learns the choice from the stored string, not from the result code.
 * setClickableString turns two phrases of the terms text into links that both open
 * ActivityTermAndPrivacy.
 */
package com.mobile.androidapprecharge;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

public class ActivityPermission2 extends AppCompatActivity {
    SharedPreferences SharedPrefsUrl;
    ConstraintLayout nextBtn;
    TextView tvData;
    ProgressBar mProgressBar;
    CheckBox tnc;
    /**
     * Link for the "Terms and condition" phrase; privacy below opens the same screen.
     */
    ClickableSpan terms = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(ActivityPermission2.this,ActivityTermAndPrivacy.class);
            startActivity(i);
        }
    };

    ClickableSpan privacy = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(ActivityPermission2.this,ActivityTermAndPrivacy.class);
            startActivity(i);
        }
    };


    public void setClickableString(String wholeValue, TextView textView, String[] clickableValue, ClickableSpan[] clickableSpans ) {
        SpannableString spannableString = new SpannableString(wholeValue);
        for (int i = 0; i < clickableValue.length; i++) {

            ClickableSpan clickableSpan = clickableSpans[i];
            String link = clickableValue[i];

            int startIndexOfLink = wholeValue.indexOf(link);
            spannableString.setSpan(clickableSpan,
                    startIndexOfLink,
                    startIndexOfLink + link.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        // A transparent highlight hides the tap flash. LinkMovementMethod is what delivers clicks
        // to the spans; without it the text renders but does not respond.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);

    }
    /**
     * Tags the permission request so onRequestPermissionsResult can recognise its own answer.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission2);
        SharedPrefsUrl = getSharedPreferences("MyPrefsUrl", MODE_PRIVATE);
        // Wires the agree button, which reads tnc. tnc is assigned a few lines later, which is
        // still before any click can run.
        findViews();
        TextView tvtandc = (TextView) findViewById(R.id.tvtandc);
        tnc = (CheckBox) findViewById(R.id.tnc);
        setClickableString(getString(R.string.terms_and_policy), tvtandc, new String[]{"Terms and condition", "Privacy Commitment"}, new ClickableSpan[]{terms, privacy});

        tvData = findViewById(R.id.tvData);
        mProgressBar = findViewById(R.id.progressBar);

    }

    private void findViews() {
        TextView tv_agree = findViewById(R.id.tv_agree);
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Agreeing stays blocked until the checkbox is ticked; until then only a toast is
                // shown.
                if(tnc.isChecked()) {
                    requestPermission();
                }else{
                    Toast.makeText(ActivityPermission2.this, "Please accept the terms and conditions and privacy policy", Toast.LENGTH_SHORT).show();
                }
            }
        });
        TextView tv_disagree = findViewById(R.id.tv_disagree);
        tv_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disagreeing also reports RESULT_OK, so only the stored "Disagree" value
                // separates it from agreeing. commit writes synchronously, so the value is saved
                // before finish.
                setResult(RESULT_OK);
                SharedPreferences.Editor editor = ActivityPermission2.this.SharedPrefsUrl.edit();
                editor.putString("Agree", "Disagree");
                editor.commit();
                finish();
            }
        });
    }

    private void requestPermission() {
        // Requests both permissions together; the answer arrives in onRequestPermissionsResult
        // under PERMISSION_REQUEST_CODE.
        androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.READ_CONTACTS,Manifest.permission.POST_NOTIFICATIONS},
                PERMISSION_REQUEST_CODE);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Runs for any non-empty answer, granted or not, so "Agree" is stored even if both
        // permissions are denied. An empty grantResults array, which Android delivers when the
        // request is cancelled, leaves the screen open.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            }
            setResult(RESULT_OK);
            SharedPreferences.Editor editor = ActivityPermission2.this.SharedPrefsUrl.edit();
            editor.putString("Agree", "Agree");
            editor.commit();
            finish();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
