/*
 * Drives the home activity under Robolectric to test store search, its result list,
 * pull-to-refresh, the call and clear dialogs, footer tab switching, the footer's reaction to a
 * shrunken content area, and back navigation, plus the store parameter check. Each UI test starts
 * from home(), which stores a user and waits for the footer bar to be laid out, because tapTab
 * computes touch points from the bar's width. The helpers read the fragment in R.id.container,
 * wait for it and its view, and build list rows straight from adapters. serverStore reaches into
 * the server's data by reflection so a test can change a store and see a refresh pick that change
 * up.
 */
package com.jaltatec.android.staples;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltatec.android.staples.Utils.UtilClass;
import com.jaltatec.android.staples.models.store.StoreParam;
import com.jaltatec.android.staples.models.workorder.WorkOrder;
import com.jaltatec.android.staples.rs.activities.HomeActivity;
import com.jaltatec.android.staples.rs.fragments.dashboard.DashboardFragment;
import com.jaltatec.android.staples.rs.fragments.store.StoreFragment;
import com.jaltatec.android.staples.rs.fragments.store.StoreListFragment;
import com.jaltatec.android.staples.rs.fragments.wo.WorkOrderDetailFragment;
import com.jaltatec.android.staples.rs.fragments.wo.WorkOrderSearchFragment;
import com.jaltatec.android.staples.rs.fragments.wo.nte.WorkOrderNTEFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoresAndNavigationTest extends JobTestBase {

    private HomeActivity home() throws Exception {
        storeUser();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View bar = activity.findViewById(R.id.ntb_horizontal);
        // tapTab divides this width into thirds, so a tap made before layout would land at x = 0.
        await(() -> bar.getWidth() > 0);
        return activity;
    }

    private static Fragment shown(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void awaitShown(HomeActivity activity, Class<? extends Fragment> screen) {
        // Waits for both the fragment class and its view, since a fragment can be attached before
        // its view exists and the callers read from that view.
        await(() -> screen.isInstance(shown(activity)) && shown(activity).getView() != null);
    }

    private static void tapTab(HomeActivity activity, int index) {
        View bar = activity.findViewById(R.id.ntb_horizontal);
        // The bar is treated as three equal tabs and the tap lands in the centre of the chosen
        // one; for example, index 1 on a bar 300 pixels wide gives x = 300 * 1.5 / 3 = 150.
        float x = bar.getWidth() * (index + 0.5f) / 3, y = bar.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // A down event and an up event at the same point, 50 ms apart, make up one tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static SweetAlertDialog latestAlert() {
        // Casts whatever dialog was shown last, so calling this when the latest dialog is not a
        // SweetAlertDialog fails with a ClassCastException.
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The contact lines a store row shows, in row order. */
    private static String contacts(ListView list, String storeLine) {
        // Builds each row fresh through the adapter instead of using the ListView's children, so
        // rows outside the visible area are found too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (storeLine.equals(text(row, R.id.storeTextView))) {
                StringBuilder shown = new StringBuilder();
                int[] ids = {R.id.phoneContainer, R.id.faxContainer, R.id.managerContainer, R.id.assistantManagerContainer};
                String[] names = {"phone", "fax", "manager", "assistant"};
                for (int j = 0; j < ids.length; j++) {
                    // A contact counts only when its container is VISIBLE, and names are joined in
                    // the fixed order phone, fax, manager, assistant; "fax manager" therefore
                    // means exactly those two containers are shown.
                    if (row.findViewById(ids[j]).getVisibility() == View.VISIBLE) shown.append(names[j]).append(' ');
                }
                return shown.toString().trim();
            }
        }
        // Reached only when no row's store line matched, which fails the test.
        throw new AssertionError("no row " + storeLine);
    }

    /** The stand-in's own record of a store, held by the data behind its StoreList route. */
    private Object serverStore(String skey) throws Exception {
        // Calls store(String) on the object from standInData() by reflection; a test then changes
        // a field on the returned object and expects the next fetch to show the change.
        return ReflectionHelpers.callInstanceMethod(standInData(), "store", ReflectionHelpers.ClassParameter.from(String.class, skey));
    }

    private static void search(HomeActivity activity) {
        activity.findViewById(R.id.searchButton).performClick();
        awaitShown(activity, StoreListFragment.class);
        View list = shown(activity).getView();
        // The result count line becoming visible is taken as the sign that the search response has
        // been shown.
        await(() -> list.findViewById(R.id.searchResultTextView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void storeSearchListsRefreshesCallsAndClears() throws Exception {
        HomeActivity activity = home();
        tapTab(activity, 1);
        awaitShown(activity, StoreFragment.class);
        View form = shown(activity).getView();
        EditText key = (EditText) form.findViewById(R.id.storeKeyEditText);
        Spinner province = (Spinner) form.findViewById(R.id.spinner);
        key.setText("1");
        // Selects Quebec by its index in the province array instead of by a fixed position.
        province.setSelection(Arrays.asList(activity.getResources().getStringArray(R.array.providenceTypeArray)).indexOf("Quebec"));
        // Waits for the selection to appear in the province text field; the clear button is then
        // expected because the form has entries.
        await(() -> text(form, R.id.providenceEditText).equals("Quebec"));
        assertEquals(View.VISIBLE, form.findViewById(R.id.clearButton).getVisibility());

        search(activity);
        View result = shown(activity).getView();
        // Key "1" together with province Quebec gives two stores, and the filter line echoes both
        // values.
        assertEquals("Stores found: 2", text(result, R.id.searchResultTextView));
        assertEquals("Province: Quebec, Store: 1", text(result, R.id.filterTextView));
        ListView list = (ListView) result.findViewById(R.id.recycler_view);

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) result.findViewById(R.id.swipeContainer);
        // Rows exist as children only after the list is laid out, so getChildAt(0) needs this
        // wait.
        await(() -> list.getChildCount() > 0);
        assertEquals("514-555-0177", text(list.getChildAt(0), R.id.phoneTextView));
        // Changes the phone of store 1021 on the server side, so the row can show the new number
        // only if the refresh fetches again.
        ReflectionHelpers.setField(serverStore("1021"), "sphn", "514-555-0100");
        pullToRefresh(swipe);
        await(() -> !swipe.isRefreshing());
        await(() -> "514-555-0100".equals(text(list.getChildAt(0), R.id.phoneTextView)));
        assertEquals("Stores found: 2", text(result, R.id.searchResultTextView));
        // The refresh replaces the rows instead of appending to them, so the count stays at two.
        assertEquals(2, list.getAdapter().getCount());

        // Tapping a phone number first asks for confirmation; only confirming starts an
        // ACTION_CALL intent with a tel: URI for the refreshed number.
        list.getChildAt(0).findViewById(R.id.phoneTextView).performClick();
        assertEquals(activity.getString(R.string.call_title), latestAlert().getTitleText());
        latestAlert().findViewById(R.id.confirm_button).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:514-555-0100", call.getDataString());

        // Back returns to the search form with its entries still in place, so the clear button
        // shows again.
        activity.onBackPressed();
        awaitShown(activity, StoreFragment.class);
        await(() -> form.findViewById(R.id.clearButton).getVisibility() == View.VISIBLE);
        // Clearing also goes through a confirmation dialog; afterwards the key is empty, the
        // province spinner is at position 0 and the clear button is hidden.
        form.findViewById(R.id.clearButton).performClick();
        assertEquals(activity.getString(R.string.data_clear_title), latestAlert().getTitleText());
        latestAlert().findViewById(R.id.confirm_button).performClick();
        assertEquals("", key.getText().toString());
        assertEquals(0, province.getSelectedItemPosition());
        assertEquals(View.GONE, form.findViewById(R.id.clearButton).getVisibility());

        // With no filter the search returns all nine stores, and each contact container is
        // expected to be hidden for a store that lacks that value.
        search(activity);
        View all = shown(activity).getView();
        assertEquals("Stores found: 9", text(all, R.id.searchResultTextView));
        ListView allList = (ListView) all.findViewById(R.id.recycler_view);
        assertEquals("phone", contacts(allList, "Store #2310"));
        assertEquals("fax manager", contacts(allList, "Store #4102"));
        assertEquals("phone fax manager assistant", contacts(allList, "Store #0123"));
    }

    @Test
    public void storeSearchSendsAKeyWithAHashSignAsTyped() throws Exception {
        HomeActivity activity = home();
        tapTab(activity, 1);
        awaitShown(activity, StoreFragment.class);
        ((EditText) shown(activity).getView().findViewById(R.id.storeKeyEditText)).setText("#1021");
        search(activity);
        assertEquals("Stores found: 0", text(shown(activity).getView(), R.id.searchResultTextView));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void footerTapsSwitchTabsAndTheFooterGivesWayToTheKeyboard() throws Exception {
        HomeActivity activity = home();
        View bar = activity.findViewById(R.id.ntb_horizontal);
        tapTab(activity, 1);
        awaitShown(activity, StoreFragment.class);

        View content = activity.findViewById(android.R.id.content);
        // Padding the content's bottom by half its height shrinks its usable area; the footer is
        // expected to hide and collapse to height 0, then come back once the padding is removed.
        content.setPadding(0, 0, 0, content.getHeight() / 2);
        await(() -> bar.getVisibility() == View.GONE && bar.getLayoutParams().height == 0);
        content.setPadding(0, 0, 0, 0);
        await(() -> bar.getVisibility() == View.VISIBLE && bar.getHeight() > 0);

        // Tabs 2 and 0 lead to the work order search screen and the dashboard.
        tapTab(activity, 2);
        awaitShown(activity, WorkOrderSearchFragment.class);
        tapTab(activity, 0);
        awaitShown(activity, DashboardFragment.class);
    }

    /**
     * Opens the detail of work order 1001 directly, then the NTE screen from its increase link,
     * and waits for the NTE screen's own back control, which the caller presses.
     */
    private static void openNte(HomeActivity activity) {
        WorkOrder order = new WorkOrder();
        order.setWorkOrderId(1001);
        activity.callWorkOrderDetail(order);
        awaitShown(activity, WorkOrderDetailFragment.class);
        // The link is looked up on the activity and may be absent until the detail view is filled,
        // hence the null check before reading its visibility.
        await(() -> activity.findViewById(R.id.requestIncrease) != null
                && activity.findViewById(R.id.requestIncrease).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.requestIncrease).performClick();
        awaitShown(activity, WorkOrderNTEFragment.class);
        await(() -> activity.findViewById(R.id.back) != null);
    }

    @Test
    public void backLeavesOneScreenAtATimeAlsoAfterATabSwitchFromAnOptionScreen() throws Exception {
        HomeActivity activity = home();
        openNte(activity);
        // The screen's own back control and the system back each leave exactly one screen, NTE to
        // detail and detail to dashboard, without finishing the activity.
        activity.findViewById(R.id.back).performClick();
        awaitShown(activity, WorkOrderDetailFragment.class);
        activity.onBackPressed();
        awaitShown(activity, DashboardFragment.class);
        assertFalse(activity.isFinishing());

        openNte(activity);
        // After a tab switch away from the NTE screen, one back press finishes the activity
        // instead of returning to the NTE or detail screen.
        tapTab(activity, 1);
        awaitShown(activity, StoreFragment.class);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds a store parameter from the given key and province and asks UtilClass whether it
     * counts as a search.
     */
    private static boolean storeCheck(String key, String province) {
        StoreParam param = new StoreParam();
        param.setSkey(key);
        param.setProvince(province);
        return UtilClass.parameterValuesCheck(param);
    }

    @Test
    public void storeSearchCountsAKeyOrAProvinceOtherThanAll() {
        // Null, and a province of "All" in any letter case, count as empty; any key, or any other
        // province, counts, even when the province is "All".
        assertFalse(UtilClass.parameterValuesCheck((StoreParam) null));
        assertFalse(storeCheck(null, null));
        assertFalse(storeCheck(null, "All"));
        assertFalse(storeCheck(null, "aLL"));
        assertTrue(storeCheck(null, "Quebec"));
        assertTrue(storeCheck("1021", null));
        assertTrue(storeCheck("1021", "All"));
    }
}
