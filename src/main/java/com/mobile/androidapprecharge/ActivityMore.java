/*
 * Shows a menu screen made of two icon grids. Each grid gets a pair of parallel label and icon
 * arrays through CustomGridViewActivity. Tapping a cell reads the label at the tapped position and
 * starts the matching screen with an Intent. Because the handlers compare label text rather than
 * positions, a cell keeps its destination when the arrays are reordered, but each label must match
 * its handler's string exactly. A label with no branch shows a long "Coming soon" toast, and the
 * action bar up arrow closes the screen.
 */
package com.mobile.androidapprecharge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActivityMore extends AppCompatActivity {

    GridView androidGridView, androidGridView1,androidGridView2;
    /**
     * Returns the text of the first child of the first tag element under element, or an empty
     * string when that element has no children. For example, <status>Success</status> gives
     * "Success" and <status/> gives "". The tag must be present: item(0) on an empty list returns
     * null, and the chained getChildNodes call then throws.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }
    TextView panel, tvNews;
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    CardView bttnAcstmt;

    /**
     * Labels for the first grid; index i pairs with gridViewImageId4[i], so both arrays must keep
     * the same length and order or the adapter will show the wrong icon or run past an array.
     */
    String[] gridViewString4 = {
            "Account", "Daily Bonus", "Binary Income",
            "Sponsor Income"
    };
    int[] gridViewImageId4 = {
            R.drawable.ic_report_new, R.drawable.ic_bonus, R.drawable.gold_level_income2, R.drawable.level_income_report
    };

    /**
     * Labels for the second grid, paired by index with gridViewImageId3; all six must appear in
     * the click handler below to avoid the fallback toast.
     */
    String[] gridViewString3 = {
            "Activation History", "Add Member",
            "My Direct", "My Team","Earning To Main", "Wallet To Wallet"
    };
    /**
     * One icon per label in gridViewString3, in the same order; the last two entries share one
     * drawable.
     */
    int[] gridViewImageId3 = {
            R.drawable.activation_key, R.drawable.ic_add_user_new, R.drawable.downline,R.drawable.turnover_success_icon3,
            R.drawable.with_drwaval_history, R.drawable.with_drwaval_history
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        // Applies the slide animation pair to the transition into this screen.
        overridePendingTransition(R.anim.right_move,R.anim.move_left);
        setTitle("MLM");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up arrow enabled here is handled in onOptionsItemSelected, which finishes the
            // activity.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        SharedPrefs= getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // The first grid, grid_view_prime3, lists the four report screens.
        CustomGridViewActivity adapterViewAndroid2 = new CustomGridViewActivity(ActivityMore.this, gridViewString4, gridViewImageId4);
        androidGridView1 = (GridView) findViewById(R.id.grid_view_prime3);
        androidGridView1.setAdapter(adapterViewAndroid2);

        androidGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Matching on the label means tapping position 2 resolves to "Binary Income" and
                // opens BinaryReport.
                if(gridViewString4[position].equals("Account")){
                        Intent i = new Intent(ActivityMore.this, AccountmlmReport.class);
                        startActivity(i);
                }
                else if(gridViewString4[position].equals("Daily Bonus")){
                    Intent i = new Intent(ActivityMore.this,ActivityDailybonus.class);
                    startActivity(i);
                }else if(gridViewString4[position].equals("Binary Income")){
                    Intent i = new Intent(ActivityMore.this,BinaryReport.class);
                    startActivity(i);
                }else if(gridViewString4[position].equals("Sponsor Income")){
                    Intent i = new Intent(ActivityMore.this,Activitysponser.class);
                    startActivity(i);

                }
                else{
                    // Reached only if a label is added to gridViewString4 without a matching
                    // branch; all four current labels are handled above.
                    Toast.makeText(getApplicationContext(), "Coming soon", Toast.LENGTH_LONG).show();
                }

            }
        });

        // The second grid, grid_view_prime2, lists the member and wallet actions.
        CustomGridViewActivity adapterViewAndroid3 = new CustomGridViewActivity(ActivityMore.this, gridViewString3, gridViewImageId3);
        androidGridView2 = (GridView) findViewById(R.id.grid_view_prime2);
        androidGridView2.setAdapter(adapterViewAndroid3);

        androidGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The branch order differs from the array order, which does no harm because
                    // each branch tests the label itself. For example, position 3 is "My Team" and
                    // opens LevelReport.
                    if (gridViewString3[position].equals("Activation History")) {
                        Intent i = new Intent(ActivityMore.this, ActivityTopupHistory.class);
                        startActivity(i);
                    }
                    else if (gridViewString3[position].equals("Add Member")) {
                        Intent i = new Intent(ActivityMore.this, RegisterRefer.class);
                        startActivity(i);
                    }
                    else if (gridViewString3[position].equals("My Direct")) {
                        Intent i = new Intent(ActivityMore.this, ActivityDirectslab.class);
                        startActivity(i);
                    }

                    else if (gridViewString3[position].equals("Earning To Main")) {
                        Intent i = new Intent(ActivityMore.this, ActivityEarningToMain.class);
                        startActivity(i);
                    }
                    else if (gridViewString3[position].equals("Wallet To Wallet")) {
                        Intent i = new Intent(ActivityMore.this, Activationwallettowallet.class);
                        startActivity(i);
                    }

                    else if (gridViewString3[position].equals("My Team")) {
                        Intent i = new Intent(ActivityMore.this, LevelReport.class);
                        startActivity(i);
                    }
                    else{
                        // Reached only by a label in gridViewString3 that has no branch above.
                        Toast.makeText(getApplicationContext(), "Coming soon", Toast.LENGTH_LONG).show();
                    }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate; finishing returns to whatever
        // screen started this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without inflating anything, so the action bar shows only the up arrow.
        return true;
    }
}
