/*
 * Exercises the four screens reached from the Loan dialog on the More grid, signed in as Members.
 * fromLoanDialog signs in, taps the dialog entry and returns the started screen. rows, pick and
 * settle then wait for the server's replies before any view is read, and row binds a view holder
 * directly instead of relying on laid-out children. Balance checks compare what the screen shows
 * with the server's values after each transfer or instalment payment.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The four screens of MoreFragment's Loan dialog, as a Member drives them against the stand-in. */
public class LoanTest extends AppTest {
    /**
     * User ids of two Members. fromLoanDialog builds each one's password from its last three
     * digits.
     */
    static final String RAVI = "9876500001", PRIYA = "9876500004";

    @Before
    public void storeBackendUrls() {
        // Runs before every test, so each one starts with the backend URLs already stored.
        storeUrls();
    }

    @Test
    public void loanDetailsListTheLoansAndARowPaysItsNextInstalment() {
        ActivityLoan loans = fromLoanDialog(RAVI, R.id.ll_loan, ActivityLoan.class);
        // This user has three loans. Row 0 is the active loan 7 and row 1 is a closed loan.
        RecyclerView rv = rows(loans, 3);
        View loan7 = row(rv, 0), loan8 = row(rv, 1);
        assertEquals("5000.00", text(loan7, R.id.tv_loan));
        assertEquals("5500.00", text(loan7, R.id.tv_Total));
        assertEquals("Active", text(loan7, R.id.tv_LoanStatus));
        assertEquals("Closed", text(loan8, R.id.tv_LoanStatus));
        // A closed loan hides its pay button, and an active loan shows it.
        assertEquals(View.GONE, loan8.findViewById(R.id.bttnDetails).getVisibility());
        assertEquals(View.VISIBLE, loan7.findViewById(R.id.bttnDetails).getVisibility());

        click(loan7, R.id.bttnDetails);
        // Paying one instalment takes 550.00 from the main balance of 5000.00, leaving 4450.00,
        // which the server confirms below.
        assertEquals("Installment 34 of loan 7 paid: 550.00. Balance 4450.00", dialogMessage());
        assertEquals("4450.00", server.balance(RAVI));
    }

    @Test
    public void loanHistoryShowsAllLoansThenThePickedOne() {
        ActivityLoanHistory history = fromLoanDialog(RAVI, R.id.ll_loan_history, ActivityLoanHistory.class);
        // pick waits for the three rows of all loans, then selects spinner position 1. Position 0
        // is the All Loans entry.
        assertEquals("Loan 7 - 5000.00", pick(history, 3, 1));
        // After the pick, the list shrinks to the single chosen loan.
        View loan7 = row(rows(history, 1), 0);
        assertEquals("5000.00", text(loan7, R.id.tv_loan));
        assertEquals("3", text(loan7, R.id.tv_paid_Week));
        // Three weeks paid × 550.00 = 1650.00.
        assertEquals("1650.00", text(loan7, R.id.tv_paid_total));
        assertEquals("01-01-2024", text(loan7, R.id.tv_date));
        // Picking sends a request for mode 2 with the chosen loan's number as its search value.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("ReqMode=2&Search=7")));
    }

    @Test
    public void instalmentsShowAllThenThoseOfThePickedLoan() {
        ActivityLoaninstallment instalments = fromLoanDialog(RAVI, R.id.ll_loan_installment, ActivityLoaninstallment.class);
        // Twelve instalment rows across all loans, then ten for loan 7 alone.
        assertEquals("Loan 7 - 5000.00", pick(instalments, 12, 1));
        RecyclerView rv = rows(instalments, 10);
        View first = row(rv, 0);
        assertEquals("Loan 7", text(first, R.id.tv_loan));
        assertEquals("08-01-2024", text(first, R.id.tv_EWI));
        assertEquals("550.00", text(first, R.id.tv_amount));
        assertEquals("Paid", text(first, R.id.tv_emi_Status));
        // A paid instalment hides its pay button.
        assertEquals(View.GONE, first.findViewById(R.id.bttnDetails).getVisibility());
        assertEquals("Loan 7", text(row(rv, 9), R.id.tv_loan));
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("ReqMode=4&Search=7")));
    }

    @Test
    public void loanToMainMovesTheAmountAndBothBalancesShow() {
        Activityloantomain screen = fromLoanDialog(RAVI, R.id.ll_loan_wallet, Activityloantomain.class);
        // Before the transfer, the main wallet holds 5000.00 and the loan wallet 2000.00.
        assertEquals("₹ 5000.00", text(content(screen), R.id.tvMain));
        assertEquals("₹ 2000.00", text(content(screen), R.id.tvAePS));
        send(screen, "500", "Shop rent", "1234");
        assertEquals("Transferred 500.00 from loan wallet to main wallet", dialogMessage());
        // Moving 500 gives 5000.00 + 500 = 5500.00 in the main wallet and 2000.00 − 500 = 1500.00
        // in the loan wallet.
        assertEquals("₹ 5500.00", text(content(screen), R.id.tvMain));
        assertEquals("₹ 1500.00", text(content(screen), R.id.tvAePS));
        assertEquals("5500.00", server.balance(RAVI));
        assertEquals("1500.00", server.loanBalance(RAVI));

        Activityloantomain again = open(Activityloantomain.class); // reads what the transfer stored, not a new login
        assertEquals("₹ 5500.00", text(content(again), R.id.tvMain));
        assertEquals("₹ 1500.00", text(content(again), R.id.tvAePS));
    }

    @Test
    public void loanToMainAsksForEachFieldAndShowsTheStandInsRefusals() {
        Activityloantomain screen = fromLoanDialog(RAVI, R.id.ll_loan_wallet, Activityloantomain.class);
        View root = content(screen);
        // Fields are checked in order: amount, remarks, then PIN. Each tap reports only the first
        // empty one.
        click(root, R.id.bttnSend);
        assertEquals("Enter Amount", error(root, R.id.Amount));
        type(root, R.id.Amount, "500");
        click(root, R.id.bttnSend);
        assertEquals("Enter Remarks.", error(root, R.id.etRemarks));
        type(root, R.id.etRemarks, "Rent");
        click(root, R.id.bttnSend);
        assertEquals("Enter PIN.", error(root, R.id.etPIN));
        // No transfer request is sent until all three fields are filled.
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("loantomain")));

        send(screen, "500", "Rent", "9999");
        assertEquals("Invalid PIN", dialogMessage());
        // Closes the message so the next dialogMessage reads the reply to the next send.
        closeDialog();
        // 2500 is more than the 2000.00 loan balance, so the server refuses and both balances stay
        // as they were.
        send(screen, "2500", "Rent", "1234");
        assertEquals("Insufficient loan balance", dialogMessage());
        assertEquals("₹ 5000.00", text(root, R.id.tvMain));
        assertEquals("5000.00", server.balance(RAVI));
        assertEquals("2000.00", server.loanBalance(RAVI));
    }

    @Test
    public void payingWithTooLittleBalanceOrNothingDueShowsTheStandInsMessage() {
        // The user with one loan gets seven instalment messages, then a refusal at index 7 once
        // the balance is too low.
        List<String> priya = payUntilRefused(PRIYA, 1);
        assertEquals(8, priya.size());
        assertEquals("Insufficient balance", priya.get(7));
        assertEquals("30.00", server.balance(PRIYA));

        // Loan 7 has 3 of its 10 instalments paid, so 7 more succeed: 5000.00 − 7 × 550.00 =
        // 1150.00. The eighth try finds nothing due.
        List<String> ravi = payUntilRefused(RAVI, 3);
        assertEquals(8, ravi.size());
        assertEquals("No installment due on loan 7", ravi.get(7));
        assertEquals("1150.00", server.balance(RAVI));
    }

    @Test
    public void pickingALoanWithoutInstalmentsSaysNoDataFound() {
        ActivityLoaninstallment instalments = fromLoanDialog(RAVI, R.id.ll_loan_installment, ActivityLoaninstallment.class);
        // Position 3 is loan 9, which has no instalments, so the list stays unfilled and only a
        // toast reports it.
        assertEquals("Loan 9 - 3000.00", pick(instalments, 12, 3));
        waitFor(() -> "No data found".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- helpers --------------------------------------------------------------------------

    /** Signs in, taps "Loan" in MoreFragment's grid, then the given entry of the Loan dialog. */
    private <T extends Activity> T fromLoanDialog(String user, int entry, Class<T> screen) {
        // The password is "pass1" plus the user id from index 7: for an id ending in 001, that
        // gives pass1001.
        MainActivity main = login(user, "pass1" + user.substring(7));
        tap(main.findViewById(R.id.grid_view_image_text), "Loan");
        // dialogWith finds the showing dialog that contains the entry's view, and the click goes
        // to that view.
        click(dialogWith(entry), entry);
        return next(main, screen);
    }

    /** Waits for the screen's list to hold the given number of rows. */
    private static RecyclerView rows(Activity screen, int count) {
        RecyclerView rv = screen.findViewById(R.id.rvstatement2);
        // The adapter is null until the reply arrives. The count must match exactly, so the wait
        // ends only at the expected number of rows.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        return rv;
    }

    /** The row at the position, as the list's adapter builds and fills it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View row(RecyclerView rv, int position) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        // Creates and binds a holder for the position without going through layout. The returned
        // view carries whatever click listeners the adapter's binding sets.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Waits for the "All Loans" row and the loans in the spinner, and the list of all, then picks the loan at the position. */
    private static String pick(Activity screen, int allRows, int position) {
        Spinner spinner = screen.findViewById(R.id.spUsers);
        // Four items: the All Loans entry and the three loans.
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 4);
        View decor = screen.getWindow().getDecorView(); // a frame's layout, where the spinner tells its first choice
        // Lays the window out at a fixed 1080 × 1920, which is what lets the spinner report its
        // first choice.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        // Lets the request sent for the first choice finish before counting the list of all loans.
        settle();
        rows(screen, allRows);
        spinner.setSelection(position); // Robolectric tells the listener at once
        settle();
        return spinner.getSelectedItem().toString();
    }

    /** Waits until the app's requests (WebService threads, maybe not yet running) are answered and handled. */
    private static void settle() {
        // Waits while any thread named with the "Thread-" prefix either has an empty stack,
        // meaning it has started but is not yet running, or has a WebService frame on its stack.
        waitFor(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(t -> t.getKey().getName().startsWith("Thread-")
                && (t.getValue().length == 0 || Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().startsWith(WebService.class.getName())))));
        // Then runs the main looper until idle, so results posted from those threads are applied
        // to the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pays loan rows' next instalment from the Loan details screen until the stand-in refuses. */
    private List<String> payUntilRefused(String user, int loanCount) {
        ActivityLoan loans = fromLoanDialog(user, R.id.ll_loan, ActivityLoan.class);
        View loan = row(rows(loans, loanCount), 0);
        List<String> messages = new ArrayList<>();
        // Each click pays the next instalment of the same row and records the reply before closing
        // it.
        do {
            click(loan, R.id.bttnDetails);
            messages.add(dialogMessage());
            closeDialog();
        } while (messages.get(messages.size() - 1).startsWith("Installment ") && messages.size() < 20);
        return messages;
    }

    private static void send(Activityloantomain screen, String amount, String remarks, String pin) {
        View root = content(screen);
        type(root, R.id.Amount, amount);
        type(root, R.id.etRemarks, remarks);
        type(root, R.id.etPIN, pin);
        click(root, R.id.bttnSend);
    }

    /** Taps OK on the message box, which hides it. */
    private static void closeDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.getWindow().getDecorView(), R.id.buttonOk);
        // Waits until the dialog is hidden, so the next dialog read is a new one.
        waitFor(() -> !d.isShowing());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String error(View root, int id) {
        CharSequence e = ((EditText) root.findViewById(id)).getError();
        // Returns null when the field shows no error.
        return e == null ? null : e.toString();
    }
}
