/*
 * Each test signs in as the member or the retailer and opens a service from the home grid. It then
 * fetches a bill or enters an amount and pays through the confirm and PIN dialogs. Finally it
 * checks both the screen and the server's wallet and recharge records. The member starts at
 * 5000.00, as the tests that pay nothing assert; the member is asked for PIN 1234 and gets a
 * result dialog with a cashback line. The retailer is not asked for a PIN and sees a one-line
 * message dialog instead. Member balances below are 5000.00 minus the amount plus the cashback.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Bill payments and recharges, from the home grid to the result dialog and the stand-in's wallet. */
public class BillPaymentTest extends AppTest {
    static final String MEMBER = "9876500001", RETAILER = "9876500002";

    @Before
    public void storeBackendUrls() {
        storeUrls();
    }

    MainActivity member() { return login(MEMBER, "pass1001"); }

    MainActivity retailer() { return login(RETAILER, "pass1002"); }

    /** Taps a service on the home grid and, for a bill service, an operator in its list. */
    static <T extends Activity> T open(MainActivity main, String service, int operator, Class<T> screen) {
        tap(main.findViewById(R.id.grid_view_services), service);
        // operator is the row of the operator list in the alert that the service tap opens; -1
        // means the service goes straight to its screen.
        if (operator >= 0) latestAlert().getListView().performItemClick(null, operator, operator);
        // Idling runs the click handlers, so the screen's startActivity is recorded before next
        // looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return next(main, screen);
    }

    static void fetch(Activity a) {
        click(content(a), R.id.bttnFetch);
        // A fetch counts as done once the pay button becomes visible.
        waitFor(() -> a.findViewById(R.id.bttnRecharge).getVisibility() == View.VISIBLE);
    }

    /** Pay, Submit in the confirm dialog and, when asked for one, the PIN. */
    static void pay(Activity a, int submit, String pin) {
        click(content(a), R.id.bttnRecharge);
        // submit differs per screen: the bill screens' confirm dialogs use bttnSubmit, while
        // Google Play and Credit Card use bttnSubmit1.
        click(dialogWith(submit), submit);
        // A null PIN means no PIN prompt is expected, as for the retailer.
        if (pin == null) return;
        View prompt = dialogWith(R.id.etRemarks2);
        type(prompt, R.id.etRemarks2, pin);
        click(prompt, R.id.bttnOK);
    }

    static void select(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a pick list and takes its row. */
    static void pick(Activity a, int opener, int row) {
        click(content(a), opener);
        ListView list = dialogWith(R.id.listView).findViewById(R.id.listView);
        // The row is activated by clicking its llContainer on a view taken from the adapter, and
        // the list dialog's positive button then confirms it.
        list.getAdapter().getView(row, null, list).findViewById(R.id.llContainer).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    /**
     * String.valueOf turns a missing error into "null", which then fails the comparison.
     */
    static String error(Activity a, int id) { return String.valueOf(((EditText) a.findViewById(id)).getError()); }

    /**
     * The drawable is identified by the resource id Robolectric recorded when it was created.
     */
    static int picture(View root, int id) { return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId(); }

    static boolean shown(View root, int id) { return root.findViewById(id).getVisibility() == View.VISIBLE; }

    /** The Member's result dialog: status title, amount, message, cashback. */
    static void assertResult(View d, String status, String amount, String message, String cashback) {
        assertEquals(status, text(d, R.id.title));
        assertEquals("Amount ₹ " + amount, text(d, R.id.amount));
        assertEquals(message, text(d, R.id.message));
        // A null cashback asserts that the cashback line is hidden; otherwise its text must read
        // "₹ " followed by the amount.
        assertEquals(cashback != null, shown(d, R.id.tvcashback));
        if (cashback != null) assertEquals("₹ " + cashback, text(d, R.id.tvcashback));
    }

    static void assertSuccessPictures(View d) {
        // A success shows the animated tick together with the reward and prize views, and hides
        // the static statusImage.
        assertTrue(shown(d, R.id.statusImagegif) && shown(d, R.id.reward) && shown(d, R.id.Pricemoney));
        assertEquals(R.drawable.sucess_tik_new, picture(d, R.id.statusImagegif));
        assertFalse(shown(d, R.id.statusImage));
    }

    /** The wallet on the screen and on the stand-in, and the stand-in's last recharge. */
    Map<String, String> assertPaid(Activity a, String user, String balance, String op, String number, String amount, String status) {
        assertEquals("₹ " + balance, text(content(a), R.id.tvBalance));
        // The balance is checked twice: on the screen as "₹ 4208.99" and on the server as
        // "4208.99".
        assertEquals(balance, server.balance(user));
        List<Map<String, String>> all = server.recharges(user);
        // Only the user's last recharge record is compared, joined as "operator number amount
        // status", for example "BSNLL 1234567890 799.00 Success".
        Map<String, String> last = all.get(all.size() - 1);
        assertEquals(op + " " + number + " " + amount + " " + status,
                last.get("Operatorcode") + " " + last.get("Number") + " " + last.get("Amount") + " " + last.get("Status"));
        return last;
    }

    @Test
    public void broadbandBsnlWithItsSecondFieldPaysTheFetchedBillAsMember() {
        // On operator row 0, the second field holds the number with its STD code, and the server
        // stores it as Field1.
        Broadband b = open(member(), "Broadband", 0, Broadband.class);
        type(content(b), R.id.etMobile, "1234567890");
        type(content(b), R.id.etField1, "2226123456");
        fetch(b);
        // The fetched bill fixes the amount, so the amount field stays hidden.
        assertEquals("Amount ₹ 799.00", text(content(b), R.id.tvAmount));
        assertEquals(View.GONE, b.findViewById(R.id.etAmount).getVisibility());
        click(content(b), R.id.bttnRecharge);
        View confirm = dialogWith(R.id.bttnSubmit);
        assertEquals("₹ 799.00 1234567890", text(confirm, R.id.tvAmount) + " " + text(confirm, R.id.tvMobile));
        click(confirm, R.id.bttnSubmit);
        View prompt = dialogWith(R.id.etRemarks2);
        type(prompt, R.id.etRemarks2, "1234");
        click(prompt, R.id.bttnOK);
        View d = dialogWith(R.id.statusImagegif);
        assertResult(d, "Success", "799.00", "Recharge Successful", "7.99");
        assertSuccessPictures(d);
        // 5000.00 - 799.00 + 7.99 cashback = 4208.99.
        assertEquals("2226123456", assertPaid(b, MEMBER, "4208.99", "BSNLL", "1234567890", "799.00", "Success").get("Field1"));
    }

    @Test
    public void broadbandBajajLoanModeTakesTheTypedAmountAndARetailerSeesThePlainDialog() {
        // For the retailer on row 2, the number field starts hidden, and choosing mode 2 in the
        // spinner relabels it as a loan account number.
        Broadband b = open(retailer(), "Broadband", 2, Broadband.class);
        assertEquals(View.GONE, b.findViewById(R.id.etMobile).getVisibility());
        select(b, R.id.sp, 2);
        assertEquals("Loan Account Number", ((EditText) b.findViewById(R.id.etMobile)).getHint().toString());
        type(content(b), R.id.etMobile, "BAF1001");
        fetch(b);
        // The amount is typed after the fetch and is sent and shown with two decimals, so 2450
        // becomes 2450.00.
        type(content(b), R.id.etAmount, "2450");
        pay(b, R.id.bttnSubmit, null);
        assertEquals("Recharge of 2450.00 for BAF1001 successful", dialogMessage());
        assertPaid(b, RETAILER, "562.25", "BAF", "BAF1001", "2450.00", "Success");
    }

    @Test
    public void broadbandPickListsOfJharTplAndMsedcFillTheirFieldThenTheBillIsPaid() {
        MainActivity main = member();
        // Each pair is an operator row and the text that the second pick-list row puts into
        // etSubdivisioncode; the loop leaves the last screen, row 5, open for payment.
        String[][] lists = {{"3", "Dhanbad Central"}, {"4", "SUR02"}, {"5", "4521"}};
        Broadband b = null;
        for (String[] list : lists) {
            b = open(main, "Broadband", Integer.parseInt(list[0]), Broadband.class);
            assertTrue(shown(content(b), R.id.llSubdivision));
            pick(b, R.id.imgSubdivisioncode, 1);
            assertEquals(list[1], text(content(b), R.id.etSubdivisioncode));
        }
        type(content(b), R.id.etMobile, "170010001234");
        fetch(b);
        pay(b, R.id.bttnSubmit, "1234");
        assertResult(dialogWith(R.id.statusImagegif), "Success", "2140.00", "Recharge Successful", "10.70");
        // 5000.00 - 2140.00 + 10.70 = 2870.70; the two screens opened earlier were never paid
        // from.
        assertPaid(b, MEMBER, "2870.70", "MSEDC", "170010001234", "2140.00", "Success");
    }

    @Test
    public void pipedGasIndaneSendsTheBookingTypeAndDealerCode() {
        PipedGas g = open(member(), "Piped Gas", 0, PipedGas.class);
        assertEquals(View.GONE, g.findViewById(R.id.etMobile).getVisibility());
        // Choosing the second booking type shows the dealer-code field; the type's label and the
        // dealer code reach the server as Field1 and Field2.
        select(g, R.id.sp, 1);
        assertTrue(shown(content(g), R.id.etDealerCode));
        type(content(g), R.id.etMobile, "IN7001");
        type(content(g), R.id.etDealerCode, "DLR001");
        fetch(g);
        assertEquals("₹ 903.50", text(content(g), R.id.tvAmount));
        pay(g, R.id.bttnSubmit, "1234");
        View d = dialogWith(R.id.statusImagegif);
        assertResult(d, "Success", "903.50", "Recharge Successful", "4.52");
        assertSuccessPictures(d);
        // 5000.00 - 903.50 + 4.52 = 4101.02.
        Map<String, String> paid = assertPaid(g, MEMBER, "4101.02", "INDANE", "IN7001", "903.50", "Success");
        assertEquals("Consumer No and Dealer Code/DLR001/Piped Gas", paid.get("Field1") + "/" + paid.get("Field2") + "/" + paid.get("Servicetype"));
    }

    @Test
    public void pipedGasHpTakesTheAgencyFromItsListAsRetailer() {
        PipedGas g = open(retailer(), "Piped Gas", 1, PipedGas.class);
        // The first agency row shows its name in etGascode, while the server receives the agency's
        // code, HPA001, as Field1.
        pick(g, R.id.etGascode, 0);
        assertEquals("Shree Gas Service", text(content(g), R.id.etGascode));
        type(content(g), R.id.etMobile, "HP3004005");
        fetch(g);
        pay(g, R.id.bttnSubmit, null);
        assertEquals("Recharge of 910.00 for HP3004005 successful", dialogMessage());
        assertEquals("HPA001", assertPaid(g, RETAILER, "2094.55", "HPG", "HP3004005", "910.00", "Success").get("Field1"));
    }

    @Test
    public void pipedGasMahanagarTakesTheConsumerNumberAloneThenPaysTheFetchedBill() {
        PipedGas g = open(member(), "Piped Gas", 2, PipedGas.class);
        // An empty consumer number is refused with an error on the field itself.
        click(content(g), R.id.bttnFetch);
        assertEquals("Please Enter Consumer number/LPG Id/Mobile No.", error(g, R.id.etMobile));
        type(content(g), R.id.etMobile, "MG1200345");
        fetch(g);
        assertEquals("₹ 640.00", text(content(g), R.id.tvAmount));
        pay(g, R.id.bttnSubmit, "1234");
        assertResult(dialogWith(R.id.statusImagegif), "Success", "640.00", "Recharge Successful", "3.20");
        assertPaid(g, MEMBER, "4363.20", "MGL", "MG1200345", "640.00", "Success");
    }

    @Test
    public void cableTvPaysTheFetchedBill() {
        CableTV c = open(member(), "Cable TV", 0, CableTV.class);
        type(content(c), R.id.etMobile, "CT7007001");
        fetch(c);
        pay(c, R.id.bttnSubmit, "1234");
        assertResult(dialogWith(R.id.statusImagegif), "Success", "350.00", "Recharge Successful", "7.00");
        // 5000.00 - 350.00 + 7.00 = 4657.00.
        assertPaid(c, MEMBER, "4657.00", "HATH", "CT7007001", "350.00", "Success");
    }

    @Test
    public void fastagFetchesTheTagThenPaysTheTypedAmount() {
        FastagRecharge f = open(member(), "FASTag", 0, FastagRecharge.class);
        type(content(f), R.id.etMobile, "MH12AB1234");
        fetch(f);
        // After the fetch, the vehicle number can no longer be edited before payment.
        assertFalse(f.findViewById(R.id.etMobile).isEnabled());
        type(content(f), R.id.etAmount, "500");
        pay(f, R.id.bttnSubmit, "1234");
        // The dialog shows the amount as typed, "500", while the server records "500.00"; the
        // balance is 5000.00 - 500.00 + 1.25 = 4501.25.
        assertResult(dialogWith(R.id.statusImagegif), "Success", "500", "Recharge Successful", "1.25");
        assertPaid(f, MEMBER, "4501.25", "ICICIFT", "MH12AB1234", "500.00", "Success");
    }

    @Test
    public void municipalTaxPaysTheFetchedBill() {
        MunicipalTax m = open(member(), "Municipal Tax", 0, MunicipalTax.class);
        type(content(m), R.id.etMobile, "PT4004002");
        fetch(m);
        pay(m, R.id.bttnSubmit, "1234");
        assertResult(dialogWith(R.id.statusImagegif), "Success", "1850.00", "Recharge Successful", "4.63");
        // 5000.00 - 1850.00 + 4.63 = 3154.63.
        assertPaid(m, MEMBER, "3154.63", "MCGM", "PT4004002", "1850.00", "Success");
    }

    @Test
    public void waterPaysTheTypedAmountOfABillWithoutAutoamount() {
        Water w = open(member(), "Water", 0, Water.class);
        type(content(w), R.id.etMobile, "WTR1001");
        fetch(w);
        // This bill gives no fixed amount, so the typed 450 is paid: 5000.00 - 450.00 + 2.25 =
        // 4552.25.
        type(content(w), R.id.etAmount, "450");
        pay(w, R.id.bttnSubmit, "1234");
        assertResult(dialogWith(R.id.statusImagegif), "Success", "450", "Recharge Successful", "2.25");
        assertPaid(w, MEMBER, "4552.25", "DJB", "WTR1001", "450.00", "Success");
    }

    @Test
    public void googlePlayRechargesTheTypedNumber() {
        ActivityGooglePlay g = open(member(), "Google Play", -1, ActivityGooglePlay.class);
        type(content(g), R.id.etMobile, "9876500001");
        type(content(g), R.id.etAmount, "100");
        pay(g, R.id.bttnSubmit1, "1234");
        View d = dialogWith(R.id.statusImagegif);
        assertResult(d, "Success", "100", "Recharge Successful", "2.00");
        assertSuccessPictures(d);
        // The recorded service type is Google Play; the balance is 5000.00 - 100.00 + 2.00 =
        // 4902.00.
        assertEquals("Google Play", assertPaid(g, MEMBER, "4902.00", "GPR", "9876500001", "100.00", "Success").get("Servicetype"));
    }

    @Test
    public void creditCardPaysTheTypedCardAsRetailer() {
        ActivityCreditCard c = open(retailer(), "Credit Card", -1, ActivityCreditCard.class);
        type(content(c), R.id.etMobile, "4111111111111111");
        type(content(c), R.id.etAmount, "1500");
        pay(c, R.id.bttnSubmit1, null);
        assertEquals("Recharge of 1500.00 for 4111111111111111 successful", dialogMessage());
        // After a success, the amount field is cleared for the next payment.
        assertEquals("", text(content(c), R.id.etAmount));
        assertEquals("Credit Card", assertPaid(c, RETAILER, "1500.00", "CC", "4111111111111111", "1500.00", "Success").get("Servicetype"));
    }

    @Test
    public void pendingAndFailedPaymentsShowTheirPicturesAndOnlyPendingKeepsTheMoney() {
        MainActivity main = member();
        // Row 1 with this number ends Pending: there is no cashback line, the static pending
        // picture shows, and 599.00 stays debited, 5000.00 - 599.00 = 4401.00.
        Broadband b = open(main, "Broadband", 1, Broadband.class);
        type(content(b), R.id.etMobile, "1140009999");
        fetch(b);
        pay(b, R.id.bttnSubmit, "1234");
        View d = dialogWith(R.id.statusImagegif);
        assertResult(d, "Pending", "599.00", "Recharge of 599.00 for 1140009999 is pending", null);
        assertTrue(shown(d, R.id.statusImage) && !shown(d, R.id.statusImagegif) && !shown(d, R.id.reward));
        assertEquals(R.drawable.pending, picture(d, R.id.statusImage));
        assertPaid(b, MEMBER, "4401.00", "ATL", "1140009999", "599.00", "Pending");

        Water w = open(main, "Water", 0, Water.class);
        type(content(w), R.id.etMobile, "WTR1003");
        fetch(w);
        pay(w, R.id.bttnSubmit, "1234");
        d = dialogWith(R.id.statusImagegif);
        // The Failure message reports the refund, and the balance stays at the 4401.00 left by the
        // pending payment.
        assertResult(d, "Failure", "300.00", "Recharge Failure: 300.00 refunded", null);
        // A failure reuses the animated view for the fail picture but hides the prize money.
        assertTrue(shown(d, R.id.statusImagegif) && !shown(d, R.id.statusImage) && !shown(d, R.id.Pricemoney));
        assertEquals(R.drawable.fail_1, picture(d, R.id.statusImagegif));
        assertPaid(w, MEMBER, "4401.00", "DJB", "WTR1003", "300.00", "Failure");
    }

    @Test
    public void eachScreenRefusesAnEmptyNumberOrAmountWithItsOwnMessage() {
        MainActivity main = member();
        Broadband b = open(main, "Broadband", 0, Broadband.class);
        click(content(b), R.id.bttnFetch);
        // Broadband checks its fields in order: the account number first, then, once that is
        // filled, the STD-code number, each in a message dialog.
        assertEquals("Please enter Account Number", dialogMessage());
        type(content(b), R.id.etMobile, "1234567890");
        click(content(b), R.id.bttnFetch);
        assertEquals("Please enter Number with STD Code (without 0)", dialogMessage());

        CableTV c = open(main, "Cable TV", 0, CableTV.class);
        click(content(c), R.id.bttnFetch);
        // Cable TV, Municipal Tax, Water and operator row 1 of Piped Gas report a missing number
        // as an error on the field, while row 0 of Piped Gas first asks for the booking type.
        assertEquals("Please Enter Subscriber ID", error(c, R.id.etMobile));
        MunicipalTax m = open(main, "Municipal Tax", 0, MunicipalTax.class);
        click(content(m), R.id.bttnFetch);
        assertEquals("Please Enter Property ID", error(m, R.id.etMobile));
        PipedGas g = open(main, "Piped Gas", 0, PipedGas.class);
        click(content(g), R.id.bttnFetch);
        assertEquals("Please Select Type", dialogMessage());
        g = open(main, "Piped Gas", 1, PipedGas.class);
        click(content(g), R.id.bttnFetch);
        assertEquals("Please Enter Consumer No./ Mobile No./17-digit LPG ID", error(g, R.id.etMobile));

        Water w = open(main, "Water", 0, Water.class);
        click(content(w), R.id.bttnFetch);
        assertEquals("Please Enter Consumer number", error(w, R.id.etMobile));
        type(content(w), R.id.etMobile, "WTR1001");
        fetch(w);
        // With the bill fetched but no amount typed, Water refuses to pay with a field error;
        // FASTag below does the same with a dialog.
        click(content(w), R.id.bttnRecharge);
        assertEquals("Please enter amount", error(w, R.id.etAmount));

        FastagRecharge f = open(main, "FASTag", 0, FastagRecharge.class);
        click(content(f), R.id.bttnFetch);
        assertEquals("Please Enter Vehicle number", dialogMessage());
        type(content(f), R.id.etMobile, "MH12AB1234");
        fetch(f);
        click(content(f), R.id.bttnRecharge);
        assertEquals("Please enter amount", dialogMessage());

        ActivityGooglePlay p = open(main, "Google Play", -1, ActivityGooglePlay.class);
        click(content(p), R.id.bttnRecharge);
        assertEquals("Please enter Mobile Number", dialogMessage());
        type(content(p), R.id.etMobile, "9876500001");
        click(content(p), R.id.bttnRecharge);
        assertEquals("Please enter amount", dialogMessage());

        ActivityCreditCard cc = open(main, "Credit Card", -1, ActivityCreditCard.class);
        click(content(cc), R.id.bttnRecharge);
        assertEquals("Please enter Card Number", dialogMessage());
        type(content(cc), R.id.etMobile, "4111111111111111");
        click(content(cc), R.id.bttnRecharge);
        assertEquals("Please enter Amount", dialogMessage());

        // Every refusal happened on the device: no request mentioning MobRecharge was sent and no
        // money moved.
        assertFalse(server.requests().toString().contains("MobRecharge"));
        assertEquals("5000.00", server.balance(MEMBER));
    }

    @Test
    public void aWrongPinOrAnAmountOverTheBalanceEndsInTheStandInsMessage() {
        MainActivity main = member();
        CableTV c = open(main, "Cable TV", 0, CableTV.class);
        type(content(c), R.id.etMobile, "CT7007001");
        fetch(c);
        // 9999 is not the member's PIN, 1234, so the server's message is shown and the screen
        // balance stays at ₹ 5000.00.
        pay(c, R.id.bttnSubmit, "9999");
        assertEquals("Invalid PIN", dialogMessage());
        assertEquals("₹ 5000.00", text(content(c), R.id.tvBalance));

        MunicipalTax m = open(main, "Municipal Tax", 0, MunicipalTax.class);
        // PT4004001 is a bill above the member's 5000.00 balance, so the payment ends in
        // "Insufficient balance".
        type(content(m), R.id.etMobile, "PT4004001");
        fetch(m);
        pay(m, R.id.bttnSubmit, "1234");
        assertEquals("Insufficient balance", dialogMessage());
        assertEquals("₹ 5000.00", text(content(m), R.id.tvBalance));
        assertEquals("5000.00", server.balance(MEMBER));
        // The server then holds two recharge records for the member, yet the balance is unchanged.
        assertEquals(2, server.recharges(MEMBER).size());
    }

    @Test
    public void aRequestThatCannotReachTheServerHidesTheProgressAndSaysError() {
        MainActivity main = member();
        Broadband b = open(main, "Broadband", 0, Broadband.class);
        type(content(b), R.id.etMobile, "1234567890");
        type(content(b), R.id.etField1, "2226123456");
        fetch(b);
        FastagRecharge f = open(main, "FASTag", 0, FastagRecharge.class);
        type(content(f), R.id.etMobile, "MH12AB1234");
        fetch(f);
        type(content(f), R.id.etAmount, "500");
        CableTV c = open(main, "Cable TV", 0, CableTV.class);
        type(content(c), R.id.etMobile, "CT7007001");
        fetch(c);
        MunicipalTax m = open(main, "Municipal Tax", 0, MunicipalTax.class);
        type(content(m), R.id.etMobile, "PT4004002");
        PipedGas g = open(main, "Piped Gas", 2, PipedGas.class);
        type(content(g), R.id.etMobile, "MG1200345");
        Water w = open(main, "Water", 0, Water.class);
        type(content(w), R.id.etMobile, "WTR1001");
        // The first three screens are fetched and ready to pay, and the last three are only typed
        // into, so with the server stopped both the pay path and the fetch path are tried.
        server.stop();

        for (Activity a : new Activity[] {b, f, c}) {
            ShadowToast.reset();
            pay(a, R.id.bttnSubmit, "1234");
            assertFailed();
        }
        for (Activity a : new Activity[] {m, g, w}) {
            ShadowToast.reset();
            click(content(a), R.id.bttnFetch);
            assertFailed();
        }
        // server.balance still answers after stop, and it shows that no payment was taken.
        assertEquals("5000.00", server.balance(MEMBER));
    }

    /**
     * A failed request must show the toast "Error" and leave no ProgressDialog showing;
     * ShadowToast is reset before each try, so an earlier toast cannot satisfy the wait.
     */
    static void assertFailed() {
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
