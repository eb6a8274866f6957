/*
 * Reaches each MLM screen the way a member does: sign in, tap MLM on the More grid, then tap a
 * labelled tile in one of ActivityMore's grids, using mlm, open and pick. Lists are read by laying
 * the view out at a fixed size and collecting one TextView from each child (column), so only
 * laid-out rows count. Date-range reports are driven through real DatePickerDialogs, and each
 * search waits for a new adapter or a toast. Forms are checked field by field against their error
 * texts, and the server's recorded users, balances and requests confirm what the app sent.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The MLM screens, reached as a member does: MoreFragment's MLM tile, then ActivityMore's tiles. */
public class MlmTest extends AppTest {
    /**
     * The active member's first-level members, in the order the lists show them.
     */
    private static final List<String> LEVEL_1 = Arrays.asList("Amit Verma", "Priya Sharma");

    @Before
    public void storeBackendUrls() {
        storeUrls();
    }

    @Test
    public void dailyBonusListsTheBonusLedger() {
        ActivityDailybonus screen = open(mlm(), R.id.grid_view_prime3, "Daily Bonus", ActivityDailybonus.class);
        RecyclerView list = screen.findViewById(R.id.rvstatement2);
        waitFor(() -> list.getAdapter() != null);
        // The ledger lists the newest date first.
        assertEquals(Arrays.asList("07-01-2024", "06-01-2024", "05-01-2024", "04-01-2024", "03-01-2024"), column(list, R.id.tvDate));
        assertEquals("10.00", column(list, R.id.tvComm).get(0));
    }

    @Test
    public void binaryIncomeIsSearchedBetweenPickedDates() {
        BinaryReport screen = open(mlm(), R.id.grid_view_prime3, "Binary Income", BinaryReport.class);
        RecyclerView list = screen.findViewById(R.id.rvstatement2);
        // Months are passed counting from 1. pickDate converts them for the dialog.
        search(screen, 2024, 1, 1, 2024, 1, 31);
        // The picked date is shown as day-month-year.
        assertEquals("01-01-2024", ((EditText) screen.findViewById(R.id.etFrom)).getText().toString());
        assertEquals(Arrays.asList("15-01-2024", "10-01-2024"), column(list, R.id.tvDate));
        assertEquals(Arrays.asList("2", "1"), column(list, R.id.tvComm));
        assertEquals(Arrays.asList("25.00", "50.00"), column(list, R.id.tvAmount));
    }

    @Test
    public void sponsorIncomeIsSearchedBetweenPickedDates() {
        Activitysponser screen = open(mlm(), R.id.grid_view_prime3, "Sponsor Income", Activitysponser.class);
        RecyclerView list = screen.findViewById(R.id.rvstatement2);
        search(screen, 2024, 1, 10, 2024, 3, 31);
        assertEquals(Arrays.asList("9876500008", "9876500005"), column(list, R.id.tvmember));
        assertEquals(Arrays.asList("25.00", "50.00"), column(list, R.id.tvAmount));
    }

    @Test
    public void aDateRangeWithNothingInItSaysNoDataFound() {
        ActivityMore more = mlm();
        for (Activity screen : Arrays.asList(open(more, R.id.grid_view_prime3, "Binary Income", BinaryReport.class),
                open(more, R.id.grid_view_prime3, "Sponsor Income", Activitysponser.class))) {
            search(screen, 2024, 4, 1, 2024, 4, 30);
            assertEquals("No data found", ShadowToast.getTextOfLatestToast());
            // When a range is empty, only a toast appears and the list never gets an adapter.
            assertEquals(null, ((RecyclerView) screen.findViewById(R.id.rvstatement2)).getAdapter());
        }
    }

    @Test
    public void activationHistoryShowsTheMembershipPackage() {
        ActivityTopupHistory screen = open(mlm(), R.id.grid_view_prime2, "Activation History", ActivityTopupHistory.class);
        // Waits on the reference id, because every field is filled only after the reply arrives.
        waitFor(() -> text(screen, R.id.tv_ref_id).equals("ACT1001"));
        assertEquals("1000.00", text(screen, R.id.tv_amount));
        assertEquals("10.00", text(screen, R.id.tv_pr_day));
        assertEquals("100", text(screen, R.id.tv_total_day));
        assertEquals("02-01-2024", text(screen, R.id.tv_activated_date));
        assertEquals("No", text(screen, R.id.tv_clsose));
    }

    @Test
    public void myDirectListsTheDirectMembers() {
        ActivityDirectslab screen = open(mlm(), R.id.grid_view_prime2, "My Direct", ActivityDirectslab.class);
        RecyclerView list = screen.findViewById(R.id.rvstatement2);
        // Waits for this particular adapter class, not just any non-null adapter, before reading
        // rows.
        waitFor(() -> list.getAdapter() instanceof GridViewAdapterdirect);
        assertEquals(LEVEL_1, column(list, R.id.tvName));
        assertEquals(Arrays.asList("LEFT", "RIGHT"), column(list, R.id.tv_position));
        assertEquals(Arrays.asList("In Active", "Active"), column(list, R.id.tv_activate_status));
        assertEquals(Arrays.asList("9876500003", "9876500004"), column(list, R.id.tv_userid));
        // The request body carries the signed-in user's name and password and ReqMode=0.
        assertTrue(server.requests().stream().anyMatch(r -> r.equals("POST /mobile4/mlmreport.aspx body=UserName=9876500001&Password=pass1001&ReqMode=0")));
    }

    @Test
    public void addMemberRegistersUnderTheSponsorAndShowsInMyTeam() {
        ActivityMore more = mlm();
        RegisterRefer form = open(more, R.id.grid_view_prime2, "Add Member", RegisterRefer.class);
        Spinner states = form.findViewById(R.id.spState);
        waitFor(() -> states.getAdapter() != null);
        // Item 0 is a placeholder. Choosing it is refused when registering, as the error-path test
        // shows.
        assertEquals(Arrays.asList(" - Select State - ", "Maharashtra", "Gujarat", "Jharkhand", "Delhi", "Karnataka"), items(states));
        type(content(form), R.id.etMobileSponsor, "9876500001");
        // Verifying a known sponsor shows the sponsor's name and reveals the rest of the form.
        click(content(form), R.id.bttnVerify);
        waitFor(() -> form.findViewById(R.id.ll_form).getVisibility() == View.VISIBLE);
        assertEquals("Ravi Kumar", text(form, R.id.tv_username));
        fillMember(form, "Neha Joshi", "9876511111", "neha.joshi@example.com");
        // Position 2 of this spinner is the placement reported as RIGHT in the confirmation.
        // Position 0 counts as no position chosen.
        select(form.findViewById(R.id.spBanks), 2);
        click(content(form), R.id.rbFemale);
        click(content(form), R.id.bttnRegister);
        assertEquals("Member Neha Joshi added with Id 1022 under Ravi Kumar (RIGHT)", dialogMessage());
        dialogWith(R.id.buttonOk).findViewById(R.id.buttonOk).performClick();
        // Pressing OK on the confirmation closes the form.
        assertTrue(form.isFinishing());
        assertEquals("1001", server.user("9876511111").get("SponsorId"));
        assertEquals("Female", server.user("9876511111").get("Gender"));
        // The stored state id equals the spinner position 2 that fillMember picks.
        assertEquals("2", server.user("9876511111").get("StateId"));

        LevelReport team = open(more, R.id.grid_view_prime2, "My Team", LevelReport.class);
        // The team count rises from 7 to 8 with the new member.
        waitFor(() -> text(team, R.id.tv_total_team).equals("8"));
        SingleLevelReport1 level = openLevel(team, 0);
        // The new member appears third among the first-level members.
        assertEquals(Arrays.asList("Amit Verma", "Priya Sharma", "Neha Joshi"), column(level.findViewById(R.id.recyclerView), R.id.etName));
    }

    @Test
    public void myTeamShowsLevelsAndFiltersALevelsMembers() {
        // The CALL_PHONE permission is granted so the call icon starts a call intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        LevelReport team = open(mlm(), R.id.grid_view_prime2, "My Team", LevelReport.class);
        waitFor(() -> text(team, R.id.tv_total_team).equals("7"));
        // 4 active (green) + 3 inactive (red) = the team total of 7.
        assertEquals("4", text(team, R.id.tv_green_total));
        assertEquals("3", text(team, R.id.tv_red_total));
        assertEquals("Active", text(team, R.id.tv_membership_status));
        GridView levels = team.findViewById(R.id.gridView);
        assertEquals(Arrays.asList("Level 1", "Level 2", "Level 3"), column(levels, R.id.tv_level));
        assertEquals(Arrays.asList("Members: 2", "Members: 3", "Members: 2"), column(levels, R.id.tv_count));

        SingleLevelReport1 level = openLevel(team, 0);
        RecyclerView members = level.findViewById(R.id.recyclerView);
        assertEquals(LEVEL_1, column(members, R.id.etName));
        // Red keeps the inactive member and green keeps the active one, matching the statuses My
        // Direct shows. All restores both.
        filter(level, R.id.buttonRed, members, Arrays.asList("Amit Verma"));
        filter(level, R.id.buttonGreen, members, Arrays.asList("Priya Sharma"));
        filter(level, R.id.buttonAll, members, LEVEL_1);
        SearchView search = find(level.getWindow().getDecorView(), SearchView.class);
        // The search ignores case and also matches a member's user id.
        search.setQuery("PRIYA", false);
        assertEquals(Arrays.asList("Priya Sharma"), column(members, R.id.etName));
        search.setQuery("9876500003", false);
        assertEquals(Arrays.asList("Amit Verma"), column(members, R.id.etName));

        // The first row is now the member found by id, and the call intent dials that number.
        members.getChildAt(0).findViewById(R.id.imgCall).performClick();
        Intent call = shadowOf(level).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9876500003", call.getDataString());
        members.getChildAt(0).findViewById(R.id.imgWhatsapp).performClick();
        Intent chat = shadowOf(level).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The chat link prefixes the number with +91.
        assertEquals("http://api.whatsapp.com/send?phone=+919876500003", chat.getDataString());
    }

    @Test
    public void aStatusFilterTappedAfterTheLevelsMembersFailedToLoadDoesNothing() {
        LevelReport team = open(mlm(), R.id.grid_view_prime2, "My Team", LevelReport.class);
        waitFor(() -> text(team, R.id.tv_total_team).equals("7"));
        GridView levels = team.findViewById(R.id.gridView);
        // The grid is laid out while the server is still up, so it has a child to click once the
        // server is stopped.
        layout(levels);
        // Only the level's member request fails, since the level counts were already loaded.
        server.stop();
        levels.performItemClick(levels.getChildAt(0), 0, 0);
        SingleLevelReport1 level = next(team, SingleLevelReport1.class);
        waitFor(() -> "Failed to fetch data!".equals(ShadowToast.getTextOfLatestToast()));
        click(content(level), R.id.buttonRed);
        // A filter tapped after the failed load leaves the progress bar hidden.
        assertEquals(View.GONE, level.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void walletToWalletPicksAMemberAndTransfersWithThePin() {
        Activationwallettowallet screen = open(mlm(), R.id.grid_view_prime2, "Wallet To Wallet", Activationwallettowallet.class);
        pickMember(screen, "9876500004");
        assertEquals("9876500004", ((EditText) screen.findViewById(R.id.etIFSC)).getText().toString());
        transfer(screen, "250", "1234");
        // The sender goes from 5000.00 to 5000.00 − 250 = 4750.00. The receiver goes from 800.00
        // to 800.00 + 250 = 1050.00.
        assertEquals("Transferred 250.00 to 9876500004. Balance 4750.00", dialogMessage());
        assertEquals("4750.00", server.balance("9876500001"));
        assertEquals("1050.00", server.balance("9876500004"));
        // The member field is cleared after a successful transfer.
        assertEquals("", ((EditText) screen.findViewById(R.id.etIFSC)).getText().toString());
    }

    // ---- error paths ----

    @Test
    public void addMemberRefusesAnUnknownSponsorAndEmptyOrMalformedFields() {
        RegisterRefer form = open(mlm(), R.id.grid_view_prime2, "Add Member", RegisterRefer.class);
        waitFor(() -> ((Spinner) form.findViewById(R.id.spState)).getAdapter() != null);
        click(content(form), R.id.bttnVerify);
        // An empty sponsor number is refused before any lookup.
        assertEquals("Enter Valid Number", error(form, R.id.etMobileSponsor));
        type(content(form), R.id.etMobileSponsor, "9876599999");
        click(content(form), R.id.bttnVerify);
        // An unknown sponsor gets the server's refusal and the form stays hidden.
        assertEquals("Invalid Sponsor Mobile Number", dialogMessage());
        assertEquals(View.GONE, form.findViewById(R.id.ll_form).getVisibility());

        type(content(form), R.id.etMobileSponsor, "9876500001");
        click(content(form), R.id.bttnVerify);
        waitFor(() -> form.findViewById(R.id.ll_form).getVisibility() == View.VISIBLE);
        click(content(form), R.id.bttnRegister);
        // Once the sponsor is verified, checks on register run in order: position, name, mobile,
        // email, state, postal code.
        assertEquals("Please select Position", dialogMessage());
        select(form.findViewById(R.id.spBanks), 1);
        click(content(form), R.id.bttnRegister);
        assertEquals("Please enter name", error(form, R.id.etName));
        // "98765" is too short to pass the mobile check.
        fillMember(form, "Neha Joshi", "98765", "neha.joshi@example.com");
        click(content(form), R.id.bttnRegister);
        assertEquals("Please enter valid mobile number", error(form, R.id.etMobile));
        type(content(form), R.id.etMobile, "9876511111");
        type(content(form), R.id.etEmail, "neha.joshi");
        click(content(form), R.id.bttnRegister);
        assertEquals("Invalid email address", error(form, R.id.etEmail));
        // Upper-case letters, a hyphen and a multi-part domain all pass the email check, so the
        // next refusal comes from the state.
        type(content(form), R.id.etEmail, "Neha.Joshi@Mail-2.Example.co.in");
        select(form.findViewById(R.id.spState), 0);
        click(content(form), R.id.bttnRegister);
        assertEquals("Please select State", dialogMessage());
        select(form.findViewById(R.id.spState), 1);
        type(content(form), R.id.etUsername, "");
        click(content(form), R.id.bttnRegister);
        // The etUsername field on this form holds the postal code.
        assertEquals("Please enter postal code", error(form, R.id.etUsername));
        // None of the refused attempts created a user on the server.
        assertEquals(null, server.user("9876511111"));
    }

    @Test
    public void walletTransferNeedsAMemberAndTheRightPin() {
        Activationwallettowallet screen = open(mlm(), R.id.grid_view_prime2, "Wallet To Wallet", Activationwallettowallet.class);
        // Without a picked member, the transfer is refused before the PIN is checked.
        transfer(screen, "250", "1234");
        assertEquals("Select Member", dialogMessage());
        pickMember(screen, "9876500004");
        transfer(screen, "250", "");
        assertEquals("please enter pin", dialogMessage());
        transfer(screen, "250", "9999");
        assertEquals("Invalid PIN", dialogMessage());
        // 9000 is more than the sender's 5000.00 balance.
        transfer(screen, "9000", "1234");
        assertEquals("Insufficient balance", dialogMessage());
        // After all the refusals, neither balance has changed.
        assertEquals("5000.00", server.balance("9876500001"));
        assertEquals("800.00", server.balance("9876500004"));
    }

    // ---- helpers ----

    /** Signs in as the active member and taps MLM on the More tab. */
    private ActivityMore mlm() {
        MainActivity main = login("9876500001", "pass1001");
        // pick returns the activity hosting the grid, and next opens the screen started from it.
        return next(pick(main.findViewById(R.id.grid_view_image_text), "MLM"), ActivityMore.class);
    }

    /** Taps the tile with the given label in one of ActivityMore's grids and opens the screen it starts. */
    private static <T extends Activity> T open(ActivityMore more, int grid, String label, Class<T> screen) {
        return next(pick(more.findViewById(grid), label), screen);
    }

    private static Activity pick(GridView grid, String label) {
        tap(grid, label);
        // The grid's context is the activity that hosts it.
        return (Activity) grid.getContext();
    }

    /** Picks both dates in their dialogs (months from 1) and presses Search. */
    private static void search(Activity screen, int y1, int m1, int d1, int y2, int m2, int d2) {
        // Waits for the screen's first load to hide the progress bar before picking dates.
        waitFor(() -> screen.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        pickDate(screen, R.id.imgFrom, y1, m1, d1);
        pickDate(screen, R.id.etTo, y2, m2, d2);
        // Toasts are cleared so a toast count above zero reflects only this search.
        ShadowToast.reset();
        RecyclerView list = screen.findViewById(R.id.rvstatement2);
        // Keeps the current adapter. The wait ends when a different adapter is set or any toast
        // appears.
        RecyclerView.Adapter<?> before = list.getAdapter();
        click(content(screen), R.id.bttnSearch);
        waitFor(() -> list.getAdapter() != before || ShadowToast.shownToastCount() > 0);
    }

    private static void pickDate(Activity screen, int id, int y, int m, int d) {
        click(content(screen), id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The dialog counts months from 0, so a month given as 1 (January) is passed as 0.
        dialog.updateDate(y, m - 1, d);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
    }

    private static SingleLevelReport1 openLevel(LevelReport team, int position) {
        GridView levels = team.findViewById(R.id.gridView);
        // The grid is laid out so getChildAt returns a view to click.
        layout(levels);
        // The position is passed both as the position and as the item id.
        levels.performItemClick(levels.getChildAt(position), position, position);
        SingleLevelReport1 level = next(team, SingleLevelReport1.class);
        RecyclerView members = level.findViewById(R.id.recyclerView);
        waitFor(() -> members.getAdapter() != null);
        return level;
    }

    /** Presses a status filter button and waits for the list to show the given names. */
    private static void filter(SingleLevelReport1 level, int button, RecyclerView members, List<String> names) {
        click(content(level), button);
        waitFor(() -> column(members, R.id.etName).equals(names));
    }

    private static void fillMember(RegisterRefer form, String name, String mobile, String email) {
        type(content(form), R.id.etName, name);
        type(content(form), R.id.etMobile, mobile);
        type(content(form), R.id.etEmail, email);
        select(form.findViewById(R.id.spState), 2);
        type(content(form), R.id.etUsername, "411002");
        type(content(form), R.id.city, "Pune");
        type(content(form), R.id.etAddress, "4 FC Road");
    }

    /** Opens the member list from the member field, searches it and picks the one shown. */
    private static void pickMember(Activationwallettowallet screen, String userName) {
        click(content(screen), R.id.etIFSC);
        View dialog = dialogWith(R.id.listView);
        ListView list = dialog.findViewById(R.id.listView);
        // The list opens with ten members. Typing in the search box filters it down to one.
        assertEquals(10, list.getAdapter().getCount());
        ((EditText) dialog.findViewById(R.id.search)).setText(userName);
        waitFor(() -> list.getAdapter().getCount() == 1);
        layout(list);
        assertEquals(userName, ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        list.getChildAt(0).findViewById(R.id.llContainer).performClick();
        // Picking a member asks for confirmation, and the positive button accepts it.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !latestAlert().isShowing());
    }

    private static void transfer(Activationwallettowallet screen, String amount, String pin) {
        type(content(screen), R.id.etAmount, amount);
        type(content(screen), R.id.etRemarks, "Team support");
        type(content(screen), R.id.etPIN, pin);
        // Clears recorded dialogs so the next message read comes from this press.
        ShadowDialog.reset();
        click(content(screen), R.id.bttnAdd);
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        waitFor(() -> true);
    }

    private static List<String> items(AdapterView<?> view) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) items.add(String.valueOf(view.getAdapter().getItem(i)));
        return items;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String error(Activity screen, int id) {
        CharSequence error = ((EditText) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private static void layout(View view) {
        // The height of 20000 pixels is large enough for every row in these tests to be laid out
        // as a child.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    /** The texts of one view id across a list's rows, as laid out on screen. */
    private static List<String> column(ViewGroup list, int id) {
        layout(list);
        List<String> texts = new ArrayList<>();
        // Only laid-out children are read, so the result follows screen order and any filtering
        // the adapter has applied.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Searches depth-first and returns the first view of the type, or null if there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
