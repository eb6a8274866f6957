/*
 * Fills a read-only detail screen from the string extras of the launching Intent and loads the
 * operator picture from the "image" extra with Picasso; this screen fetches and saves nothing.
 */
package com.mobile.androidapprecharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

/** The details of one successful recharge, as GridViewAdapter2 hands them on. */
public class RechargeDetails extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_details);
        setTitle("Recharge Details");
        // Up is enabled only when the theme supplies an action bar; without one, the call is
        // skipped.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Every value comes from an extra, so the keys must match what the sender puts, including
        // the capitalised "Opref"; a missing extra is concatenated as the text "null" after its
        // label, for example "Number: null".
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tvOpname)).setText(intent.getStringExtra("opname"));
        ((TextView) findViewById(R.id.tvService)).setText("Service: " + intent.getStringExtra("service"));
        ((TextView) findViewById(R.id.tvNumber)).setText("Number: " + intent.getStringExtra("number"));
        ((TextView) findViewById(R.id.tvAmount)).setText("Amount: \u20B9 " + intent.getStringExtra("amount"));
        ((TextView) findViewById(R.id.tvStatus)).setText("Status: " + intent.getStringExtra("status"));
        ((TextView) findViewById(R.id.tvDate)).setText("Date: " + intent.getStringExtra("date"));
        ((TextView) findViewById(R.id.tvTxnid)).setText("Transaction Id: " + intent.getStringExtra("txnid"));
        ((TextView) findViewById(R.id.tvOpref)).setText("Operator Ref: " + intent.getStringExtra("Opref"));
        ((TextView) findViewById(R.id.tvCashback)).setText("Cashback: \u20B9 " + intent.getStringExtra("cashback"));
        ((TextView) findViewById(R.id.tvClosingBal)).setText("Closing Balance: \u20B9 " + intent.getStringExtra("closingBal"));
        // If the picture fails to load, the nopreview drawable is shown in its place.
        Picasso.get().load(intent.getStringExtra("image")).error(R.drawable.nopreview).into((ImageView) findViewById(R.id.imgOperator));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate only finishes this screen, so the previous screen shows
        // again.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
