/*
 * Drives the recharge history list that opens from the main screen's grid after a sign-in. It
 * checks each row's texts, which rows show the share icon, and what the copy icon puts on the
 * clipboard and in a toast. It also checks the details screen that a row's share icon opens. Each
 * test builds its own list through history(), which waits until the adapter holds two rows, so
 * row() can take rows straight from the adapter.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Recharge History from the More menu, its rows' copy and share icons, and the details screen. */
public class RechargeHistoryTest extends AppTest {
    @Before
    public void storeBackendUrls() {
        // Runs before each test, so whatever storeUrls sets up is present before history() signs
        // in and opens any screen.
        storeUrls();
    }

    /** Signs in as the Member and taps Recharge History in MoreFragment; waits for the member's two rows. */
    Rechargehistory history() {
        MainActivity main = login("9876500001", "pass1001");
        tap(main.findViewById(R.id.grid_view_image_text), "Recharge History");
        Rechargehistory h = next(main, Rechargehistory.class);
        GridView grid = h.findViewById(R.id.gridView);
        // The list fills asynchronously from the server, so positions 0 and 1 are only valid once
        // the count reaches 2. A third recharge for this user would keep this condition false.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        return h;
    }

    static View row(Rechargehistory h, int position) {
        GridView grid = h.findViewById(R.id.gridView);
        // Passing null as convertView asks the adapter for a new row view with nothing to recycle,
        // so texts and clicks can be checked without scrolling or layout.
        return grid.getAdapter().getView(position, null, grid);
    }

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if the view
     * has no such id.
     */
    static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    @Test
    public void historyListsTheUsersRechargesNewestFirstAndCopiesANumber() {
        Rechargehistory h = history();
        // Row 0 is the Pending recharge and row 1 the Success one, which is the newest-first order
        // the test name states.
        View pending = row(h, 0), success = row(h, 1);
        assertEquals("9876500001\nGoogle Play (Google Play) 9876500001 Pending ₹ 4732.97",
                text(pending, R.id.grid_item_opname) + " " + text(pending, R.id.grid_item_number) + " "
                        + text(pending, R.id.tvStatus) + " " + text(pending, R.id.tvBalance));
        assertEquals("9876500001\nAirtel Broadband (Broadband) 1140001234 Success ₹ 4832.97",
                text(success, R.id.grid_item_opname) + " " + text(success, R.id.grid_item_number) + " "
                        + text(success, R.id.tvStatus) + " " + text(success, R.id.tvBalance));
        // Only the Success row offers sharing. The Pending row's icon is INVISIBLE, not GONE, so
        // it still takes its space in the row.
        assertEquals(View.INVISIBLE, pending.findViewById(R.id.imgShare).getVisibility());
        assertEquals(View.VISIBLE, success.findViewById(R.id.imgShare).getVisibility());

        success.findViewById(R.id.iv_copy_code).performClick();
        ClipboardManager clipboard = (ClipboardManager) h.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy icon copies the row's number, 1140001234, not the 9876500001 shown on the first
        // line of the operator text.
        assertEquals("1140001234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("copied.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSuccessRowsShareIconOpensTheDetailsWithAllElevenExtras() {
        Rechargehistory h = history();
        // Row 1 is the Success row, the only one whose share icon is visible.
        row(h, 1).findViewById(R.id.imgShare).performClick();
        RechargeDetails d = next(h, RechargeDetails.class);
        View v = content(d);
        // The closing balance here, ₹ 4832.97, is the same value the Success row shows in
        // tvBalance.
        assertEquals("Airtel Broadband|Service: Broadband|Number: 1140001234|Amount: ₹ 1178.82|Status: Success"
                        + "|Date: 15-05-2024 10:15:00|Transaction Id: 5001|Operator Ref: OPR5001|Cashback: ₹ 11.79"
                        + "|Closing Balance: ₹ 4832.97",
                String.join("|", text(v, R.id.tvOpname), text(v, R.id.tvService), text(v, R.id.tvNumber),
                        text(v, R.id.tvAmount), text(v, R.id.tvStatus), text(v, R.id.tvDate), text(v, R.id.tvTxnid),
                        text(v, R.id.tvOpref), text(v, R.id.tvCashback), text(v, R.id.tvClosingBal)));
        ImageView logo = d.findViewById(R.id.imgOperator);
        // The logo loads asynchronously, so the test waits for a drawable before checking that it
        // was not made from the nopreview resource.
        waitFor(() -> logo.getDrawable() != null);
        assertNotEquals(R.drawable.nopreview, shadowOf(logo.getDrawable()).getCreatedFromResId());
        // The request log proves the logo was fetched from the server as /images/ATL.png.
        assertTrue(server.requests().toString().contains("GET /images/ATL.png"));
    }
}
