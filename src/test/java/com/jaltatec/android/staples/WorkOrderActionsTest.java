/*
 * Opens a work order's detail screen in a fresh home activity and drives each of its actions
 * through the real screens: acknowledge, ETA change, NTE increase, close, comments, invoice, and
 * back with unsaved entries. openDetail stores a user, keeps the activity and the user in fields
 * and waits until the detail shows the expected RPO number, so every test must call it before the
 * view helpers, which read from the fragment on top of R.id.container. After each action a test
 * checks both the updated screen and the server's copy of the order, fetched with the stored
 * user's token, along with the number of requests sentTo reports for each route.
 */
package com.jaltatec.android.staples;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaltatec.android.staples.models.user.LoginResult;
import com.jaltatec.android.staples.models.workorder.WorkOrder;
import com.jaltatec.android.staples.rs.activities.HomeActivity;
import com.jaltatec.android.staples.rs.customviews.FloatingEditText;
import com.jaltatec.android.staples.rs.fragments.wo.WorkOrderDetailFragment;
import com.jaltatec.android.staples.rs.fragments.wo.close.WorkOrderCloseFragment;
import com.jaltatec.android.staples.rs.fragments.wo.comments.WorkOrderCommentFragment;
import com.jaltatec.android.staples.rs.fragments.wo.eta.WorkOrderETAFragment;
import com.jaltatec.android.staples.rs.fragments.wo.invoice.WorkOrderInvoiceFragment;
import com.jaltatec.android.staples.rs.fragments.wo.nte.WorkOrderNTEFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The actions of a work order's detail screen, through the real fragments and presenters against
 * the stand-in server.
 */
public class WorkOrderActionsTest extends JobTestBase {

    /**
     * Month-day-year with no leading zeros on month or day; dates on the detail screen and on the
     * server are compared in this form.
     */
    private static final DateTimeFormatter SERVER_DAY = DateTimeFormatter.ofPattern("M-d-yyyy");

    /**
     * Set by openDetail and null until then; every helper that reads a view goes through it.
     */
    private HomeActivity home;
    /**
     * Kept for its token, which serverOrder needs.
     */
    private LoginResult user;

    @Test
    public void acknowledgeStoresTheAckAndTheRefetchedDetailShowsItsDate() throws Exception {
        openDetail(1001);
        TextView acknowledge = view(R.id.requestAcknowledge);
        assertEquals(View.VISIBLE, acknowledge.getVisibility());
        // Before acknowledging, the date field shows the R.string.na text.
        assertEquals(string(R.string.na), text(R.id.ackDateTextView));

        acknowledge.performClick();

        // The acknowledge date is awaited because it arrives with the refetched detail, after
        // which the link is hidden.
        await(() -> today().equals(text(R.id.ackDateTextView)));
        assertEquals(View.GONE, view(R.id.requestAcknowledge).getVisibility());
        boolean broadcast = false;
        // Scans every broadcast sent so far for the work order detail action; |= keeps the flag
        // true once any one matches.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            broadcast |= "com.jaltatec.android.staples.Utils.ACTION_WO_DETAIL".equals(i.getAction());
        }
        assertTrue(broadcast);
        assertEquals(today(), serverOrder(1001).get("acknowledgeDate").getAsString());
    }

    @Test
    public void aFailedAcknowledgeShowsWhyAndOffersTheLinkAgain() throws Exception {
        openDetail(1002);
        // Removing order 1002 from the server's orders map makes the acknowledge request fail, and
        // the dialog shows the server's "Work order not found" message.
        ReflectionHelpers.<Map<String, ?>>getField(standInData(), "orders").remove("1002");
        view(R.id.requestAcknowledge).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Work order not found", ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.requestAcknowledge).getVisibility());

        // With the server stopped, the dialog shows the generic server_error text instead; in both
        // failures the link stays visible and the avi view is hidden.
        server.stop();
        // The first dialog is dismissed so the next isShowing check can only pass for a dialog
        // shown anew.
        ShadowDialog.getLatestDialog().dismiss();
        view(R.id.requestAcknowledge).performClick();
        await(() -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals(string(R.string.server_error), ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.requestAcknowledge).getVisibility());
        assertEquals(View.GONE, view(R.id.avi).getVisibility());
    }

    @Test
    public void etaChangeTakesAPickedDateAndAReasonAndLeavesTheRequestPending() throws Exception {
        openDetail(1004);
        view(R.id.requestChange).performClick();
        awaitScreen(WorkOrderETAFragment.class);
        FloatingEditText date = view(R.id.requestedDate);
        FloatingEditText reason = view(R.id.requestedReason);

        date.performClick();
        // The picker is a dialog fragment tagged "Date Picker", and its dialog is read once the
        // fragment exists.
        await(() -> home.getSupportFragmentManager().findFragmentByTag("Date Picker") != null);
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag("Date Picker")).getDialog();
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(picker.getDatePicker().getMinDate());
        // The picker's minimum date is today; Calendar months are zero-based, hence the + 1.
        assertEquals(LocalDate.now(), LocalDate.of(min.get(Calendar.YEAR), min.get(Calendar.MONTH) + 1, min.get(Calendar.DAY_OF_MONTH)));
        LocalDate eta = LocalDate.now().plusDays(3);
        // Picks a day three days ahead; updateDate also takes a zero-based month.
        picker.updateDate(eta.getYear(), eta.getMonthValue() - 1, eta.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picked day lands in the field in SERVER_DAY form.
        await(() -> SERVER_DAY.format(eta).equals(date.getText().toString()));

        view(R.id.saveButton).performClick();
        // Saving without a reason puts the reason_require error on the reason field.
        assertEquals(string(R.string.reason_require), String.valueOf(reason.getError()));

        reason.setText("Parts on back order");
        view(R.id.saveButton).performClick();

        // After a valid save the detail returns with the change link reading pending and disabled,
        // and exactly one ETA update has carried the date and reason to the server.
        awaitScreen(WorkOrderDetailFragment.class);
        await(() -> string(R.string.pending).equals(text(R.id.requestChange)));
        assertFalse(view(R.id.requestChange).isEnabled());
        assertEquals(1, sentTo("WorkOrderETAUpdate"));
        JsonObject order = serverOrder(1004);
        assertEquals(SERVER_DAY.format(eta), order.get("new_eta_date_requested").getAsString());
        assertEquals("Parts on back order", order.get("new_eta_date_reason").getAsString());
    }

    @Test
    public void nteIncreaseSendsAnAmountAboveTheNteWithItsReason() throws Exception {
        openDetail(1004);
        view(R.id.requestIncrease).performClick();
        awaitScreen(WorkOrderNTEFragment.class);
        FloatingEditText amount = view(R.id.requestedAmount);
        FloatingEditText reason = view(R.id.requestedReason);

        // Typed digits fill the amount as cents, so the keys 250000 show as $2500.00.
        type(amount, "250000");
        assertEquals("$2500.00", amount.getText().toString());
        reason.setText("Second compressor failed");
        view(R.id.saveButton).performClick();
        // $2500.00 is refused with value_greater_require, while the larger amount typed below is
        // accepted.
        assertEquals(string(R.string.value_greater_require), String.valueOf(amount.getError()));

        // Six '<' presses delete the six digits before the new ones are typed; the server receives
        // "2750.50" without the dollar sign.
        type(amount, "<<<<<<275050");
        assertEquals("$2750.50", amount.getText().toString());
        view(R.id.saveButton).performClick();

        awaitScreen(WorkOrderDetailFragment.class);
        await(() -> string(R.string.pending).equals(text(R.id.requestIncrease)));
        assertFalse(view(R.id.requestIncrease).isEnabled());
        assertEquals(1, sentTo("WorkOrderNTEUpdate"));
        JsonObject order = serverOrder(1004);
        assertEquals("2750.50", order.get("increase_amt").getAsString());
        assertEquals("Second compressor failed", order.get("increase_reason").getAsString());
    }

    @Test
    public void closeTakesAServerReasonWhoClosedItAndAComment() throws Exception {
        openDetail(1004);
        view(R.id.requestClose).performClick();
        awaitScreen(WorkOrderCloseFragment.class);
        Spinner spinner = view(R.id.spinner);
        // The spinner is awaited until it has an adapter and laid-out rows before its rows are
        // read.
        await(() -> spinner.getAdapter() != null && spinner.getChildCount() > 0);
        SpinnerAdapter reasons = spinner.getAdapter();
        // Six rows: the selectReason prompt at position 0, then five reasons.
        assertEquals(6, reasons.getCount());
        assertEquals(string(R.string.selectReason), spinnerRow(spinner, 0));
        assertEquals("Work completed", spinnerRow(spinner, 1));
        assertEquals("Referred to another vendor", spinnerRow(spinner, 5));
        FloatingEditText by = view(R.id.requestedBy);
        FloatingEditText reason = view(R.id.requestedReason);
        FloatingEditText comment = view(R.id.requestedComment);

        view(R.id.saveButton).performClick();
        // With everything empty the error lands on the requestedBy field; once that field and a
        // reason are filled, it lands on the comment.
        assertEquals(string(R.string.value_require), String.valueOf(by.getError()));

        by.setText("A. Tech");
        spinner.setSelection(2);
        // Picking spinner row 2 copies that reason's text into the reason field.
        await(() -> "Duplicate request".equals(reason.getText().toString()));
        view(R.id.saveButton).performClick();
        assertEquals(string(R.string.value_require), String.valueOf(comment.getError()));

        comment.setText("Same as the roof ticket");
        view(R.id.saveButton).performClick();

        awaitScreen(WorkOrderDetailFragment.class);
        // The second WorkOrderDetail request, the one after openDetail's, brings the close date,
        // and the close link is then hidden.
        await(() -> sentTo("WorkOrderDetail") == 2 && today().equals(text(R.id.closeDateTextView)));
        assertEquals(View.GONE, view(R.id.requestClose).getVisibility());
        assertEquals(1, sentTo("WorkOrderCloseUpdate"));
        JsonObject order = serverOrder(1004);
        assertEquals(today(), order.get("closedDate").getAsString());
        assertEquals("Duplicate request", order.get("close_reason").getAsString());
        assertEquals("A. Tech", order.get("rcby").getAsString());
        assertEquals("Same as the roof ticket", order.get("vendor_rec").getAsString());
    }

    @Test
    public void commentsAreListedSplitIntoTimeAndTextAndANewOneIsAdded() throws Exception {
        openDetail(1022);
        openComments();
        ListView list = view(R.id.commentsList);
        assertEquals(2, list.getAdapter().getCount());
        // Comment dates are relative to today, so the expected times are built from today minus 30
        // and minus 24 days in MM/dd/yyyy form.
        String day30 = DateTimeFormatter.ofPattern("MM/dd/yyyy").format(LocalDate.now().minusDays(30));
        String day24 = DateTimeFormatter.ofPattern("MM/dd/yyyy").format(LocalDate.now().minusDays(24));
        // Each row splits into a time line with the author and a text line; row 0 has no spaces
        // around the hyphen while row 1 does, and multi-line text keeps its line break.
        assertCommentRow(list, 0, day30 + " 09:45 AM-Northwind Facility Services", "Shelving parts received");
        assertCommentRow(list, 1, day24 + " 04:15 PM - Dispatch", "Closed\nWork completed and store signed off");
        FloatingEditText comment = view(R.id.new_comment);

        // A comment of only spaces counts as empty.
        comment.setText("   ");
        view(R.id.saveButton).performClick();
        assertEquals(string(R.string.comment_require), String.valueOf(comment.getError()));

        comment.setText("Hinges replaced\nDoor tested");
        view(R.id.saveButton).performClick();
        awaitScreen(WorkOrderDetailFragment.class);
        // Reopening the screen lists the new comment last, with the current time, the same author
        // as row 0 and both of its lines.
        openComments();

        ListView again = view(R.id.commentsList);
        assertEquals(3, again.getAdapter().getCount());
        View row = again.getAdapter().getView(2, null, again);
        assertTrue(((TextView) row.findViewById(R.id.timeTextView)).getText().toString()
                .matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d [AP]M-Northwind Facility Services"));
        assertEquals("Hinges replaced\nDoor tested", ((TextView) row.findViewById(R.id.dataTextView)).getText().toString());
        assertEquals(1, sentTo("WorkOrderVendorCommentsUpdate"));
    }

    @Test
    public void invoiceIsEnteredOnceAndThenShownReadOnly() throws Exception {
        openDetail(1007);
        openInvoice();
        await(() -> view(R.id.saveButton).getVisibility() == View.VISIBLE);
        FloatingEditText number = view(R.id.invoice);
        assertTrue(number.isEnabled());
        // A new invoice starts with today's date zero-padded in MM-dd-yyyy form, unlike
        // SERVER_DAY.
        assertEquals(new SimpleDateFormat("MM-dd-yyyy").format(new Date()), text(R.id.invoiceDate));

        // "-12" is refused as an invoice number with valid_require; the amount and GST are typed
        // as cents, 25000 and 1250.
        number.setText("-12");
        type(view(R.id.invoiceAmount), "25000");
        type(view(R.id.gst), "1250");
        view(R.id.saveButton).performClick();
        assertEquals(string(R.string.valid_require), String.valueOf(number.getError()));

        number.setText("NW-9001");
        view(R.id.saveButton).performClick();
        awaitScreen(WorkOrderDetailFragment.class);
        // Reopening shows the saved invoice read-only: fields disabled, save hidden, PST at $0.00
        // and the date in SERVER_DAY form.
        openInvoice();

        await(() -> "NW-9001".equals(text(R.id.invoice)));
        assertEquals("$250.00", text(R.id.invoiceAmount));
        assertEquals("$12.50", text(R.id.gst));
        assertEquals("$0.00", text(R.id.pst));
        assertEquals(today(), text(R.id.invoiceDate));
        assertFalse(view(R.id.invoice).isEnabled());
        assertFalse(view(R.id.invoiceAmount).isEnabled());
        assertEquals(View.GONE, view(R.id.saveButton).getVisibility());
        assertEquals(1, sentTo("WorkOrderInvoiceInsert"));
    }

    @Test
    public void backAsksBeforeDiscardingEntriesAndOtherwiseGoesStraightBack() throws Exception {
        openDetail(1004);
        view(R.id.requestIncrease).performClick();
        awaitScreen(WorkOrderNTEFragment.class);
        ((TextView) view(R.id.requestedAmount)).setText("3000");

        // A typed entry makes back ask before discarding it.
        home.onBackPressed();
        await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        SweetAlertDialog ask = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.data_clear_title), ask.getTitleText());
        // While the question is showing the NTE screen stays on top; only confirming leaves it.
        assertTrue(top() instanceof WorkOrderNTEFragment);
        ask.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        awaitScreen(WorkOrderDetailFragment.class);

        await(() -> view(R.id.requestChange).getVisibility() == View.VISIBLE);
        view(R.id.requestChange).performClick();
        awaitScreen(WorkOrderETAFragment.class);
        await(() -> view(R.id.back).getVisibility() == View.VISIBLE);
        // With nothing entered, the ETA screen's back goes straight to the detail; the latest
        // dialog is still the earlier one, so no new question was shown.
        view(R.id.back).performClick();
        awaitScreen(WorkOrderDetailFragment.class);
        assertSame(ask, ShadowDialog.getLatestDialog());
    }

    private void openDetail(int id) throws Exception {
        user = storeUser();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        WorkOrder workOrder = new WorkOrder();
        workOrder.setWorkOrderId(id);
        home.callWorkOrderDetail(workOrder);
        awaitScreen(WorkOrderDetailFragment.class);
        // The RPO number is awaited because it appears only once the detail response is shown; for
        // example, id 1004 gives "WO #RPO-1004".
        await(() -> ("WO #RPO-" + id).equals(text(R.id.rpoTextView)));
    }

    private void openComments() {
        // The comments link is awaited until it is enabled before it is clicked.
        await(() -> view(R.id.commentsTextView).isEnabled());
        view(R.id.commentsTextView).performClick();
        awaitScreen(WorkOrderCommentFragment.class);
        await(() -> ((ListView) view(R.id.commentsList)).getAdapter() != null);
    }

    private void openInvoice() {
        await(() -> view(R.id.invoiceTextView).isEnabled());
        view(R.id.invoiceTextView).performClick();
        awaitScreen(WorkOrderInvoiceFragment.class);
    }

    /** Presses the keys on the field as a user would: a digit, or '<' for delete. */
    private static void type(EditText field, String keys) {
        for (char key : keys.toCharArray()) {
            // Maps '<' to the delete key and each digit to its key code, for example '7' to
            // KEYCODE_0 + 7.
            int code = key == '<' ? KeyEvent.KEYCODE_DEL : KeyEvent.KEYCODE_0 + (key - '0');
            // Sends down then up for each key so the field reacts as it does to a key press.
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
    }

    private void awaitScreen(Class<? extends Fragment> screen) {
        // Also waits for isResumed, since a new fragment can sit in the container before it is
        // resumed and its views are ready for clicks.
        await(() -> screen.isInstance(top()) && top().isResumed() && top().getView() != null);
    }

    private Fragment top() {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // The cast goes to whatever view type the caller assigns to, so a wrong type fails with a
        // ClassCastException at the call site.
        return (T) top().getView().findViewById(id);
    }

    private String text(int id) {
        TextView v = view(id);
        // Gives null when the id is not in the top screen's view.
        return v == null ? null : v.getText().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String today() {
        return SERVER_DAY.format(LocalDate.now());
    }

    private static String spinnerRow(Spinner spinner, int position) {
        // Builds the row view through the adapter and reads its tv_header text.
        return ((TextView) spinner.getAdapter().getView(position, null, spinner).findViewById(R.id.tv_header)).getText().toString();
    }

    private static void assertCommentRow(ListView list, int position, String time, String text) {
        ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(position, null, list);
        assertEquals(time, ((TextView) row.findViewById(R.id.timeTextView)).getText().toString());
        assertEquals(text, ((TextView) row.findViewById(R.id.dataTextView)).getText().toString());
    }

    /** The order as the stand-in now holds it. */
    private JsonObject serverOrder(int id) throws Exception {
        // Fetches the order with the stored user's token and returns its WorkOrderDetailResult
        // object, so the checks see what the server holds after each action.
        return callServer("GET", "WorkOrderDetail?workOrderId=" + id + "&token=" + user.getToken())
                .getAsJsonObject("WorkOrderDetailResult");
    }
}
