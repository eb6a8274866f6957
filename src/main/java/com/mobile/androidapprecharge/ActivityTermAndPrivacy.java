/*
 * Places FragmentTerms and FragmentPrivacy into two containers of one layout and closes the screen
 * from the up arrow.
 */
package com.mobile.androidapprecharge;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/** Shows the terms and the privacy policy, each loaded from the server by its fragment. */
public class ActivityTermAndPrivacy extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_and_privacy);
        setTitle("Terms and Privacy");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The fragments are added only on first creation. After a configuration change the
        // fragment manager restores them, and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.termsContainer, new FragmentTerms())
                    .add(R.id.privacyContainer, new FragmentPrivacy())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow simply finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
