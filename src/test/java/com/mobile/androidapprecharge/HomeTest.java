/*
 * Drives the signed-in home screen through Robolectric. Each test stores the backend URLs, signs
 * in as one kind of user and taps entries by label in the services grid or the More grid. It then
 * checks which screen starts next, the extras handed to it, the news text and colour, and what the
 * server recorded after an activation. A test switches user by calling login again and from then
 * on works only with the activity that call returns.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen's services and MoreFragment's menu for each kind of user. */
public class HomeTest extends AppTest {

    /**
     * Looks the More grid up on every call instead of keeping it, so after a second login the
     * lookup runs against the newly returned activity.
     */
    private static GridView moreGrid(MainActivity main) {
        return main.findViewById(R.id.grid_view_image_text);
    }

    private static boolean hasEntry(GridView grid, String label) {
        // Scans the adapter's items rather than the grid's child views, so entries count even
        // before layout or off screen. The label is compared with equals, so an item that is not
        // an equal String never matches.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (label.equals(grid.getAdapter().getItem(i))) return true;
        }
        // An empty adapter, or no equal label, gives false.
        return false;
    }

    @Test
    public void eachServiceOpensWithTheOperatorPicked() {
        // Every test stores the URLs first, before any screen is opened.
        storeUrls();
        MainActivity main = login("9876500001", "pass1001");
        GridView services = main.findViewById(R.id.grid_view_services);

        tap(services, "Piped Gas");
        // Picks the row at position 1 of the operator chooser that Piped Gas shows. Its title and
        // opcode must then arrive as extras on the started intent.
        latestAlert().getListView().performItemClick(null, 1, 1);
        // peek leaves the intent queued, so next on the following lines can still open the same
        // screen from it.
        Intent intent = shadowOf(main).peekNextStartedActivity();
        assertEquals("HP Gas", intent.getStringExtra("title"));
        assertEquals("HPG", intent.getStringExtra("opcode"));
        PipedGas gas = next(main, PipedGas.class);
        // The opened screen's operator label shows the title extra it was started with.
        assertEquals("HP Gas", ((TextView) gas.findViewById(R.id.tvOperator)).getText().toString());

        // The next service opens its own screen straight away, with no chooser step.
        tap(services, "Google Play");
        next(main, ActivityGooglePlay.class);
    }

    @Test
    public void theMenuFollowsTheUserTypeAndShowsTheNewsInItsColour() {
        storeUrls();
        MainActivity member = login("9876500001", "pass1001");
        TextView news = member.findViewById(R.id.tvNews);
        // The Member's news line has the colour stored at sign-in, the same value LoginTest reads
        // from the color preference.
        assertTrue(news.getText().toString().startsWith("Welcome!"));
        assertEquals(Color.parseColor("#1E88E5"), news.getCurrentTextColor());
        // A Member sees both Loan and MLM. The retailer signed in below must not see MLM.
        assertTrue(hasEntry(moreGrid(member), "Loan") && hasEntry(moreGrid(member), "MLM"));
        tap(moreGrid(member), "MLM");
        next(member, ActivityMore.class);

        // A second login in the same test, after which only the retailer's activity is used.
        MainActivity retailer = login("9876500002", "pass1002");
        assertFalse(hasEntry(moreGrid(retailer), "MLM"));
        tap(moreGrid(retailer), "Search Transaction");
        next(retailer, SearchTransaction.class);
    }

    /** Taps MLM as the inactive member, once the package details are in, and returns the offer. */
    private View activationOffer(MainActivity main) {
        // Waits until the server has seen the package-details request, so the dialog opened by the
        // tap has amounts to show.
        waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("pactivation.aspx")));
        tap(moreGrid(main), "MLM");
        // Returns the dialog view that holds the membership amount field.
        return dialogWith(R.id.tv_membershipamount);
    }

    @Test
    public void anInactiveMemberActivatesFromTheMlmEntry() {
        storeUrls();
        MainActivity main = login("9876500003", "pass1003");
        View offer = activationOffer(main);
        assertEquals("1000.00", ((TextView) offer.findViewById(R.id.tv_membershipamount)).getText().toString());
        // The offer shows the package price and the main balance it will be paid from.
        assertEquals("1500.00", ((TextView) offer.findViewById(R.id.tvMain)).getText().toString());

        offer.findViewById(R.id.button_positive).performClick();
        // Waits for the app to write the new member status, which happens only after the server's
        // reply is handled.
        waitFor(() -> "yes".equals(main.getSharedPreferences("MyPrefs", 0).getString("MemberStatus", null)));
        assertFalse(dialogMessage().isEmpty());
        assertEquals("yes", server.memberStatus("9876500003"));
        // The server balance drops by the package price: 1500.00 − 1000.00 = 500.00.
        assertEquals("500.00", server.balance("9876500003"));

        // Once activated, MLM opens ActivityMore instead of the offer.
        tap(moreGrid(main), "MLM");
        next(main, ActivityMore.class);
    }

    @Test
    public void anActivationThatCannotReachTheServerHidesTheProgressAndSaysError() {
        storeUrls();
        View offer = activationOffer(login("9876500003", "pass1003"));
        // The server is stopped only after the offer has loaded, so only the activation request
        // fails.
        server.stop();
        // Toasts are cleared so that any toast checked afterwards comes from this click.
        ShadowToast.reset();
        offer.findViewById(R.id.button_positive).performClick();
        BillPaymentTest.assertFailed();
        // The server still records the member as inactive.
        assertEquals("no", server.memberStatus("9876500003"));
    }

    @Test
    public void settingsAndKycDialogsOpenTheirScreens() {
        storeUrls();
        // For the admin, Credit & Debit opens CreditBalance with no dialog in between.
        MainActivity admin = login("9876500020", "pass1020");
        tap(moreGrid(admin), "Credit & Debit");
        next(admin, CreditBalance.class);
        tap(moreGrid(admin), "Comm. Settings");
        // Comm. Settings shows a chooser. Set Commission leads to ActivitySetCommAdmin for the
        // admin but to ActivitySetComm for the distributor below.
        dialogWith(R.id.ll_Set_Commission).findViewById(R.id.ll_Set_Commission).performClick();
        next(admin, ActivitySetCommAdmin.class);

        MainActivity distributor = login("9876500021", "pass1021");
        tap(moreGrid(distributor), "Comm. Settings");
        dialogWith(R.id.ll_Set_Commission).findViewById(R.id.ll_Set_Commission).performClick();
        next(distributor, ActivitySetComm.class);
        tap(moreGrid(distributor), "Comm. Settings");
        dialogWith(R.id.ll_Create_Package).findViewById(R.id.ll_Create_Package).performClick();
        next(distributor, ActivityCreateCommPackage.class);
        tap(moreGrid(distributor), "Credit & Debit");
        // For the distributor, Credit & Debit shows a dialog with a later button. Its positive
        // button leads to MyKYC.
        dialogWith(R.id.button_later).findViewById(R.id.button_positive).performClick();
        next(distributor, MyKYC.class);
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToTheLogin() {
        storeUrls();
        MainActivity main = login("9876500002", "pass1002");
        tap(moreGrid(main), "Logout");
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming in the logout dialog removes the stored user name, finishes the home screen
        // and starts the login screen.
        confirm.findViewById(R.id.bttnSubmit).performClick();
        assertFalse(main.getSharedPreferences("MyPrefs", 0).contains("Username"));
        assertTrue(main.isFinishing());
        next(main, ActivityLogin.class);
    }
}
