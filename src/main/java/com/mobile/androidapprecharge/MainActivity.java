/*
 * Builds the home service grid from five parallel arrays, indexed by grid position: label, icon,
 * target screen, and the ids of the operator-name and operator-code string arrays. Tapping a cell
 * that has operator arrays lists the operator names, then starts that cell's screen with the
 * chosen name and code. A cell whose name-array id is 0 opens its screen straight away.
 * MoreFragment is added below the grid.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The home: the recharge and bill services, each opened with the operator the user picks from
 * the lists in arrays.xml, and below them the menu of MoreFragment.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * All five arrays must keep the same length and order, because index i of each describes the
     * same cell.
     */
    String[] gridViewString = {
            "Broadband", "Cable TV", "FASTag", "Municipal Tax",
            "Piped Gas", "Water", "Google Play", "Credit Card"
    };
    int[] gridViewImageId = {
            R.drawable.ic_list_new, R.drawable.ic_daily_report_new, R.drawable.ic_search_transaction, R.drawable.ic_report_new,
            R.drawable.ic_comm_new, R.drawable.ic_downline_new, R.drawable.ic_recharge_his_new, R.drawable.ic_bank_new
    };
    Class<?>[] screens = {
            Broadband.class, CableTV.class, FastagRecharge.class, MunicipalTax.class,
            PipedGas.class, Water.class, ActivityGooglePlay.class, ActivityCreditCard.class
    };
    /**
     * 0 is never a valid resource id, so here it marks a service with no operator list.
     */
    int[] operatorNames = {
            R.array.broadband_operator_names, R.array.cabletv_operator_names, R.array.fastag_operator_names, R.array.municipaltax_operator_names,
            R.array.pipedgas_operator_names, R.array.water_operator_names, 0, 0
    };
    /**
     * A service's names and codes arrays must be the same length, because the index picked in the
     * names list also indexes codes.
     */
    int[] operatorCodes = {
            R.array.broadband_operator_codes, R.array.cabletv_operator_codes, R.array.fastag_operator_codes, R.array.municipaltax_operator_codes,
            R.array.pipedgas_operator_codes, R.array.water_operator_codes, 0, 0
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle("Home");
        GridView gridView = findViewById(R.id.grid_view_services);
        gridView.setAdapter(new CustomGridViewActivity(this, gridViewString, gridViewImageId));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int i, long id) {
                // Google Play and Credit Card, at positions 6 and 7, take this branch and are
                // opened with no extras.
                if (operatorNames[i] == 0) {
                    startActivity(new Intent(MainActivity.this, screens[i]));
                    return;
                }
                final String[] names = getResources().getStringArray(operatorNames[i]);
                final String[] codes = getResources().getStringArray(operatorCodes[i]);
                // For example, tapping position 0 (Broadband) lists broadband_operator_names.
                // Picking the second entry sends names[1] as title and codes[1] as opcode to
                // Broadband.
                new AlertDialog.Builder(MainActivity.this, R.style.NewDialog)
                        .setTitle(gridViewString[i])
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(MainActivity.this, screens[i]);
                                intent.putExtra("title", names[which]);
                                intent.putExtra("opcode", codes[which]);
                                startActivity(intent);
                            }
                        })
                        .show();
            }
        });
        // Added only on first creation. On recreation the fragment manager restores it, and adding
        // it again would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.more_container, new MoreFragment()).commit();
        }
    }
}
