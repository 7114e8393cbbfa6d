/*
 * Drives the app's HomeActivity under Robolectric through four screens (the dashboard, the search
 * form, the paged work order list and the work order detail) and checks what each one shows. Every
 * test starts with openHome, and every other helper looks up views inside whichever fragment fills
 * R.id.container at that moment, so a helper reads the screen that is current when it is called.
 * Between steps the tests change server data through callServer with the same user's token and
 * then refresh the screen. serverRows and shownRows render the server's answer and the list's
 * adapter as the same "WO #…" text, so two lists are compared item by item, in order.
 */
package com.jaltatec.android.staples;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaltatec.android.staples.models.user.LoginResult;
import com.jaltatec.android.staples.models.workorder.WorkOrder;
import com.jaltatec.android.staples.models.workorder.WorkOrderParam;
import com.jaltatec.android.staples.models.workorder.WorkOrderSearchResult;
import com.jaltatec.android.staples.rs.activities.HomeActivity;
import com.jaltatec.android.staples.rs.fragments.dashboard.DashboardFragment;
import com.jaltatec.android.staples.rs.fragments.wo.WOListFragment;
import com.jaltatec.android.staples.rs.fragments.wo.WorkOrderDetailFragment;
import com.jaltatec.android.staples.rs.fragments.wo.WorkOrderSearchFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WorkOrderScreensTest extends JobTestBase {

    /**
     * Set by openHome from storeUser; its token and contractor id let the tests call the server
     * directly, as that user.
     */
    private LoginResult user;
    /**
     * Null until openHome runs, so every helper that reads the screen must be called after
     * openHome.
     */
    private HomeActivity activity;

    @Test
    public void dashboardShowsTheServerCountsRefreshesAndOpensTheFilteredList() throws Exception {
        openHome();
        assertTrue(screen() instanceof DashboardFragment);
        TextView open = view(R.id.openValueTextView), notAcknowledged = view(R.id.acknowledgeValueTextView);
        // The dashboard loads asynchronously, so the test waits for the open count. The other
        // counts are asserted straight afterwards, so they must be filled no later than the open
        // count.
        await(() -> open.getText().toString().equals("17"));
        assertEquals("7", notAcknowledged.getText().toString());
        assertEquals("7", text(R.id.pastDueValueTextView));
        assertEquals("7", text(R.id.performanceTextView));
        ImageView performance = view(R.id.performanceImageView);
        assertEquals(View.VISIBLE, performance.getVisibility());
        // getCreatedFromResId tells which drawable resource the icon was built from, so the
        // thumbs-up image is checked by its id.
        assertEquals(R.drawable.like, shadowOf(performance.getDrawable()).getCreatedFromResId());
        assertEquals(user.getCnam(), text(R.id.title));
        assertTrue(view(R.id.openButton).isEnabled() && view(R.id.acknowledgeButton).isEnabled() && view(R.id.pastDueButton).isEnabled());

        // Acknowledging order 1001 on the server only changes the not-acknowledged count. After
        // the refresh that count drops from 7 to 6 while the open count stays at 17.
        callServer("POST", "WorkOrderAckUpdate?workOrderId=1001&token=" + user.getToken());
        pullToRefresh(view(R.id.swipeContainer));
        await(() -> notAcknowledged.getText().toString().equals("6"));
        assertEquals("17", open.getText().toString());

        click(R.id.browser);
        SweetAlertDialog ask = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // No activity has been started while the confirmation dialog is still open; the browser
        // starts only after confirming.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        ask.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, unlike the peek above.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.browser_url)), browser.getData());

        click(R.id.acknowledgeButton);
        awaitList();
        assertEquals(activity.getString(R.string.filter_not_acknowledge), text(R.id.filterTextView).trim());
        assertEquals(String.format(activity.getString(R.string.search_count), 6), text(R.id.searchResultTextView));
        // The server is asked with the same notAcknowledged=1 filter that the button applies, so
        // both sides must list the same orders in the same order.
        assertEquals(serverRows("notAcknowledged=1"), shownRows());

        // Acknowledges every order that is still not acknowledged, so the refreshed search has to
        // come back with 0 results.
        for (WorkOrder w : serverOrders("notAcknowledged=1")) {
            callServer("POST", "WorkOrderAckUpdate?workOrderId=" + w.getWorkOrderId() + "&token=" + user.getToken());
        }
        pullToRefresh(view(R.id.swipeContainer));
        await(() -> text(R.id.searchResultTextView).equals(String.format(activity.getString(R.string.search_count), 0)));
        ListView list = view(R.id.recycler_view);
        // A measure and layout pass at the list's current size makes the ListView rebuild its
        // children from the refreshed adapter; without it, getChildCount could still count the old
        // rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void searchFormFindsTheMatchingOrdersClearsAndAsksForACriterion() throws Exception {
        openHome();
        // Switches to the third tab; the fragment transaction runs later, so the test waits until
        // the search form has a view.
        activity.selectedTabNumber(2);
        await(() -> screen() instanceof WorkOrderSearchFragment && screen().getView() != null);
        LocalDate today = LocalDate.now();

        type(R.id.storeNumberTextView, "0123");
        // The typed '/' does not reach the field: the filter text below expects "RPO-10".
        type(R.id.WOTextView, "RPO-1/0");
        pickDate(R.id.EnteredFromTextView, R.id.clearEnteredFromTextView, today.minusDays(20));
        pickDate(R.id.EnteredToTextView, R.id.clearEnteredToTextView, today);
        pickDate(R.id.ETAStartDateTextView, R.id.clearETAStartDateTextView, today.minusDays(30));
        pickDate(R.id.ETAEndDateTextView, R.id.clearETAEndDateTextView, today);
        // Clearing the ETA start date empties the field and hides its clear icon, so only "ETA to"
        // appears in the filter text.
        click(R.id.clearETAStartDateTextView);
        assertEquals("", text(R.id.ETAStartDateTextView));
        assertEquals(View.GONE, view(R.id.clearETAStartDateTextView).getVisibility());
        int[] switches = {R.id.openSwitch, R.id.notAcknowledgeSwitch, R.id.notInvoiceSwitch, R.id.nonBillableSwitch, R.id.pastDueSwitch};
        // Every switch is turned on, then two are turned off again, leaving open, past due and not
        // invoiced. Those are the three shown in the filter text.
        for (int id : switches) click(id);
        click(R.id.notAcknowledgeSwitch);
        click(R.id.nonBillableSwitch);

        click(R.id.img_search);
        awaitList();
        // The filter text lists the fields in a fixed order (store, WO, entered dates, ETA end)
        // followed by the switches that are on; only two orders match all of them.
        assertEquals("Store: 0123, WO: RPO-10, Entered from: " + day(today.minusDays(20)) + ", Entered to: " + day(today)
                + ", ETA to: " + day(today) + ", Open, Past due, Not invoiced", text(R.id.filterTextView));
        assertEquals(Arrays.asList("WO #RPO-1001", "WO #RPO-1015"), shownRows());

        // Going back returns to the search form with its values kept and the clear button visible.
        activity.onBackPressed();
        await(() -> screen() instanceof WorkOrderSearchFragment && screen().getView() != null
                && view(R.id.clearButton).getVisibility() == View.VISIBLE);
        assertEquals("0123", text(R.id.storeNumberTextView));
        click(R.id.clearButton);
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        for (int id : new int[]{R.id.storeNumberTextView, R.id.WOTextView, R.id.EnteredFromTextView, R.id.EnteredToTextView, R.id.ETAEndDateTextView}) {
            assertEquals("", text(id));
        }
        for (int id : switches) assertFalse(((Checkable) view(id)).isChecked());
        assertEquals(View.GONE, view(R.id.clearButton).getVisibility());

        // A search with no criterion at all shows the select_any alert and stays on the form.
        click(R.id.img_search);
        await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.select_any),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
        assertTrue(screen() instanceof WorkOrderSearchFragment);

        type(R.id.storeNumberTextView, "#0123");
        click(R.id.img_search);
        await(() -> screen() instanceof WOListFragment && screen().getView() != null);
        assertEquals("Store: #0123", text(R.id.filterTextView));
        // The '#' is kept in the field and reaches the server percent-encoded as %23; the '&' on
        // both sides means skey is neither the first nor the last parameter.
        await(() -> sent.stream().anyMatch(url -> url.contains("/WorkOrderSearch?") && url.contains("&skey=%230123&")));
    }

    @Test
    public void listShowsPagesOfTwentyRefreshesAndOpensATappedRow() throws Exception {
        openHome();
        String from = day(LocalDate.now().minusDays(100));
        // Only the entered-from date is set, 100 days back, and it is passed straight to the
        // activity without going through the form.
        WorkOrderParam param = new WorkOrderParam();
        param.setEnteredFromData(from);
        activity.callWorkOrderSearch(param);
        awaitList();
        assertEquals("Entered from: " + from, text(R.id.filterTextView).trim());
        assertEquals(String.format(activity.getString(R.string.search_count), 30), text(R.id.searchResultTextView));
        // 30 orders match but the first page holds 20.
        assertEquals(20, shownRows().size());
        assertEquals(serverRows("enteredFrom=" + from), shownRows());

        ListView list = view(R.id.recycler_view);
        // Selecting row 19, the last loaded row, makes the list fetch the next page, which grows
        // the adapter to 30.
        list.setSelection(19);
        await(() -> list.getAdapter().getCount() == 30);
        // Asking for count=30 gets all matches in one page, which must equal the two pages joined
        // in order.
        assertEquals(serverRows("enteredFrom=" + from + "&count=30"), shownRows());

        list.setSelection(0);
        await(() -> list.getFirstVisiblePosition() == 0);
        // Refreshing from the top drops the list back to the first 20 rows.
        pullToRefresh(view(R.id.swipeContainer));
        await(() -> list.getAdapter().getCount() == 20);
        assertEquals(serverRows("enteredFrom=" + from), shownRows());

        // Child 1 is the second visible row; its rpo text identifies which detail should open.
        View row = list.getChildAt(1);
        String rpo = ((TextView) row.findViewById(R.id.rpoTextView)).getText().toString();
        shadowOf((View) row.findViewById(R.id.container)).checkedPerformClick();
        await(() -> screen() instanceof WorkOrderDetailFragment && screen().getView() != null
                && text(R.id.rpoTextView).equals(rpo));

        // Back from the detail makes the list search again. The test waits for one more request,
        // then lets one second of looper time and 300 ms of real time pass so that any extra
        // request would show up. Exactly one more must have been sent.
        int searches = sentTo("WorkOrderSearch");
        activity.onBackPressed();
        awaitList();
        await(() -> sentTo("WorkOrderSearch") > searches);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(300);
        assertEquals(searches + 1, sentTo("WorkOrderSearch"));
        assertEquals(serverRows("enteredFrom=" + from), shownRows());
    }

    @Test
    public void detailShowsTheBriefTheActionsTheStateAllowsAndTheDescription() throws Exception {
        openHome();
        showDetail(1001);
        TextView invoice = view(R.id.invoiceTextView), comments = view(R.id.commentsTextView);
        // Invoice and comments stay disabled until the detail has loaded, then become enabled.
        assertFalse(invoice.isEnabled() || comments.isEnabled());
        await(() -> invoice.isEnabled() && comments.isEnabled());
        assertEquals("WO #RPO-1001", text(R.id.rpoTextView));
        assertEquals("0123", text(R.id.storeTextView));
        assertEquals("416-555-0100", text(R.id.phoneTextView));
        assertEquals(day(LocalDate.now().minusDays(12)), text(R.id.dateIssuedTextView));
        assertEquals("1500.00", text(R.id.nteTextView));
        assertEquals(day(LocalDate.now().minusDays(3)), text(R.id.etaDateTextView));
        // Dates that are not set show the na string.
        assertEquals(activity.getString(R.string.na), text(R.id.ackDateTextView));
        assertEquals(activity.getString(R.string.na), text(R.id.closeDateTextView));
        assertEquals("Roof leak above aisle 6.\nBuckets in place, ceiling tiles stained.", text(R.id.descriptionTextView));
        for (int id : new int[]{R.id.requestAcknowledge, R.id.requestClose, R.id.requestIncrease, R.id.requestChange}) {
            assertEquals(View.VISIBLE, view(id).getVisibility());
            assertTrue(view(id).isEnabled());
        }

        // Order 1018 is closed, so the close and acknowledge actions are hidden.
        showDetail(1018);
        await(() -> text(R.id.rpoTextView).equals("WO #RPO-1018"));
        assertEquals(day(LocalDate.now().minusDays(44)), text(R.id.closeDateTextView));
        assertEquals(View.GONE, view(R.id.requestClose).getVisibility());
        assertEquals(View.GONE, view(R.id.requestAcknowledge).getVisibility());

        showDetail(1009);
        await(() -> text(R.id.rpoTextView).equals("WO #RPO-1009"));
        // Order 1009 has a pending NTE increase; its button shows the pending text.
        assertEquals(activity.getString(R.string.pending), text(R.id.requestIncrease));
        // A real touch sequence rather than performClick; afterwards the detail screen stays,
        // change stays enabled and close stays visible.
        tap(R.id.requestIncrease);
        assertTrue(screen() instanceof WorkOrderDetailFragment);
        assertTrue(view(R.id.requestChange).isEnabled());
        assertEquals(View.VISIBLE, view(R.id.requestClose).getVisibility());
    }

    private void openHome() throws Exception {
        user = storeUser();
        // setup() takes the activity through create, start and resume; the wait then lasts until
        // the first fragment has a view.
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> screen() != null && screen().getView() != null);
    }

    private void showDetail(int workOrderId) {
        WorkOrder workOrder = new WorkOrder();
        workOrder.setWorkOrderId(workOrderId);
        activity.callWorkOrderDetail(workOrder);
        // Running the pending transaction now makes the detail fragment current before the caller
        // reads the screen; the WorkOrder carries only its id.
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    private Fragment screen() {
        // Null before any fragment has been added to the container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // The cast is unchecked, so a wrong type fails only where the caller uses the result. This
        // fails if the current fragment has no view yet, which is why the waits check getView()
        // first.
        return (T) screen().getView().findViewById(id);
    }

    private String text(int id) {
        return this.<TextView>view(id).getText().toString();
    }

    private void click(int id) {
        // Robolectric's checkedPerformClick throws if the view is not visible or not enabled, so a
        // hidden or disabled control fails the test instead of being clicked silently.
        shadowOf((View) view(id)).checkedPerformClick();
    }

    /** A finger down and up on the view, as the framework delivers a tap. */
    private void tap(int id) {
        View v = view(id);
        long t = SystemClock.uptimeMillis();
        // Both events fall at (1,1) inside the view and are 50 ms apart; idling the main looper
        // afterwards runs anything the tap posted.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void type(int id, String text) {
        EditText field = view(id);
        // One character at a time, so each passes through the field's input filters and watchers
        // as it would when typed.
        for (char c : text.toCharArray()) field.append(String.valueOf(c));
    }

    private void awaitList() {
        // A non-null adapter shows that the list fragment has received its data.
        await(() -> screen() instanceof WOListFragment && screen().getView() != null
                && this.<ListView>view(R.id.recycler_view).getAdapter() != null);
    }

    /** Picks the date on the dialog the field opens and checks the field and its clear icon. */
    private void pickDate(int field, int clear, LocalDate date) {
        // The previous dialog is kept so that the wait ends only when the field has opened a new
        // one.
        Dialog before = ShadowDialog.getLatestDialog();
        click(field);
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 3 is passed as 2.
        picker.getDatePicker().updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !picker.isShowing());
        assertEquals(day(date), text(field));
        assertEquals(View.VISIBLE, view(clear).getVisibility());
    }

    /** The app's date text, M-d-yyyy. */
    private static String day(LocalDate date) {
        // No zero padding: month 3, day 5 gives "3-5-" followed by the year.
        return date.getMonthValue() + "-" + date.getDayOfMonth() + "-" + date.getYear();
    }

    /** The rows the server gives for these search parameters, shown as the list shows them. */
    private List<String> serverRows(String parameters) throws Exception {
        List<String> rows = new ArrayList<>();
        for (WorkOrder w : serverOrders(parameters)) {
            // Uses the same rpo_text format as the list rows, so the strings are directly
            // comparable.
            rows.add(String.format(activity.getString(R.string.rpo_text), w.getRpo()));
        }
        return rows;
    }

    private List<WorkOrder> serverOrders(String parameters) throws Exception {
        // The WorkOrderSearchResult value is itself a JSON string, so it is read as text and
        // parsed a second time into WorkOrderSearchResult.
        String inner = callServer("GET", "WorkOrderSearch?contractorId=" + user.getContractorId() + "&token=" + user.getToken() + "&" + parameters)
                .get("WorkOrderSearchResult").getAsString();
        return new Gson().fromJson(inner, WorkOrderSearchResult.class).getWorkOrderList();
    }

    private List<String> shownRows() {
        ListView list = view(R.id.recycler_view);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        // Each row is built by the adapter with no view to reuse, so this covers every item in the
        // adapter, not only the rows on screen.
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.rpoTextView)).getText().toString());
        }
        return rows;
    }
}
