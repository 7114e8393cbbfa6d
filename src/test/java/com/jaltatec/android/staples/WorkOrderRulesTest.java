/*
 * Tests rules that need no server: how WorkOrderParam maps a switch index to its five search
 * filters, when work order and store searches count as non-empty, how DateString converts picker
 * values to and from text, and how CharacterFilter drops characters as they are typed. It runs
 * directly under Robolectric for Android types such as Bundle and EditText.
 */
package com.jaltatec.android.staples;

import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;

import com.jaltatec.android.staples.Utils.UtilClass;
import com.jaltatec.android.staples.converter.DateString;
import com.jaltatec.android.staples.filter.CharacterFilter;
import com.jaltatec.android.staples.models.workorder.WorkOrderParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WorkOrderRulesTest {

    /**
     * Getters in switch index order 0 to 4: open, acknowledgement, invoiced, billable, past due.
     */
    private static final List<Function<WorkOrderParam, String>> OPTIONS = Arrays.asList(
            WorkOrderParam::getOpen, WorkOrderParam::getAcknowledgement, WorkOrderParam::getInvoiced,
            WorkOrderParam::getBillable, WorkOrderParam::getPastDue);

    @Test
    public void searchOptionsMapTheSwitchIndexToOneFilterEachAndOnlyOnCounts() {
        for (int i = 0; i < OPTIONS.size(); i++) {
            WorkOrderParam param = new WorkOrderParam();
            // Turning option i on sets its filter to "1" and leaves every other filter null;
            // turning it off sets "-1", which does not count as an option being set.
            param.setSearchOption(i, true);
            for (int j = 0; j < OPTIONS.size(); j++) {
                assertEquals("option " + i, i == j ? "1" : null, OPTIONS.get(j).apply(param));
            }
            assertTrue(param.checkSearchOptionValues());
            param.setSearchOption(i, false);
            assertEquals("-1", OPTIONS.get(i).apply(param));
            assertFalse(param.checkSearchOptionValues());
        }
        WorkOrderParam param = new WorkOrderParam();
        assertFalse(param.checkSearchOptionValues());
        // Indexes 5 and -1 are out of range and change nothing; index 0 off alone still counts as
        // empty, but index 4 on makes the check pass.
        param.setSearchOption(5, true);
        param.setSearchOption(-1, true);
        for (Function<WorkOrderParam, String> option : OPTIONS) assertNull(option.apply(param));
        param.setSearchOption(0, false);
        param.setSearchOption(4, true);
        assertTrue(param.checkSearchOptionValues());
    }

    @Test
    public void aSearchNeedsOneFieldOrOneOptionOnAndTheClearCheckAgrees() {
        List<BiConsumer<WorkOrderParam, String>> fields = Arrays.asList(WorkOrderParam::setSkey, WorkOrderParam::setRpo,
                WorkOrderParam::setEnteredFromData, WorkOrderParam::setEnterdToDate, WorkOrderParam::setEtaStartDate,
                WorkOrderParam::setEtaEndDate);
        for (BiConsumer<WorkOrderParam, String> field : fields) {
            WorkOrderParam param = new WorkOrderParam();
            // Any single text field set is enough for both checks to agree that the search has a
            // value.
            field.accept(param, "1-2-2025");
            assertTrue(UtilClass.parameterValuesCheck(param));
            assertTrue(UtilClass.checkObjectValues(param));
        }
        WorkOrderParam param = new WorkOrderParam();
        assertFalse(UtilClass.parameterValuesCheck(param));
        assertFalse(UtilClass.checkObjectValues(param));
        // With all options off, every filter is "-1" and the search still counts as empty; turning
        // one option on makes it non-empty.
        for (int i = 0; i < OPTIONS.size(); i++) param.setSearchOption(i, false);
        assertFalse(UtilClass.parameterValuesCheck(param));
        assertFalse(UtilClass.checkObjectValues(param));
        param.setSearchOption(2, true);
        assertTrue(UtilClass.parameterValuesCheck(param));
        assertTrue(UtilClass.checkObjectValues(param));

        assertFalse(UtilClass.parameterValuesCheck((WorkOrderParam) null));
        assertFalse(UtilClass.checkObjectValues(null));
        // checkObjectValues is also false for null and for a plain string.
        assertFalse(UtilClass.checkObjectValues("0123"));
    }

    @Test
    public void pickerDatesAreMonthDayYearWithAZeroBasedMonthInTheBundle() {
        DateString dates = new DateString();
        // The month goes in zero-based and is printed one-based, with no padding on month or day.
        assertEquals("1-5-2024", dates.stringToDate(2024, 0, 5));
        assertEquals("12-31-2023", dates.stringToDate(2023, 11, 31));

        assertDate(dates.convertToDates("1-5-2024"), 2024, 0, 5);
        assertDate(dates.convertToDates("12-31-2023"), 2023, 11, 31);
        // A timestamp containing 'T' is read as year-month-day, so March comes back as month 2.
        assertDate(dates.convertToDates("2025-03-07T10:15:00"), 2025, 2, 7);
        // Converting to text and back returns the same year, month and day.
        Bundle picked = dates.convertToDates(dates.stringToDate(2026, 1, 28));
        assertEquals("2-28-2026", dates.stringToDate(picked.getInt("year"), picked.getInt("month"), picked.getInt("day")));

        Calendar today = Calendar.getInstance();
        // Null, empty, non-date, slash-separated and two-part strings all fall back to today's
        // date.
        for (String unusable : new String[]{null, "", "Date", "12/31/2025", "5-2024"}) {
            assertDate(dates.convertToDates(unusable), today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));
        }
    }

    @Test
    public void theWorkOrderNumberFieldDropsTypedUrlCharacters() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[]{new CharacterFilter()});
        // Characters are appended one at a time so the filter sees each as typed; '+', '?', '/'
        // and the backslash are dropped, leaving "RPO-1001".
        for (char c : "RPO+-1?0/0\\1".toCharArray()) field.append(String.valueOf(c));
        assertEquals("RPO-1001", field.getText().toString());
        // Deleting a character passes through the filter unchanged.
        field.getText().delete(3, 4);
        assertEquals("RPO1001", field.getText().toString());
    }

    private static void assertDate(Bundle bundle, int year, int month, int day) {
        assertEquals(year, bundle.getInt("year"));
        assertEquals(month, bundle.getInt("month"));
        assertEquals(day, bundle.getInt("day"));
    }
}
