/*
 * Each test calls a static UtilClass method, the amount watcher on a real EditText, or the invoice
 * filter with fixed input, and compares exact strings or booleans, so any change in an output
 * format fails here. The tests share no state. The entered and invoiceFilterAccepts helpers at the
 * end wrap the two calls that repeat.
 */
package com.jaltatec.android.staples;

import android.text.SpannedString;
import android.widget.EditText;

import com.jaltatec.android.staples.Utils.InputFilterMinMax;
import com.jaltatec.android.staples.Utils.UtilClass;
import com.jaltatec.android.staples.filter.InvoiceCharacterFilter;
import com.jaltatec.android.staples.models.workorder.WorkOrderPropertyEditParam;
import com.jaltatec.android.staples.models.workorder.comment.CommentParam;
import com.jaltatec.android.staples.models.workorder.invoice.InvoiceDetailResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.function.BiConsumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the work order actions rest on: amounts, line breaks in sent and shown text, titles,
 * what counts as an unsaved entry, and the invoice number characters.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionRulesTest {

    @Test
    public void amountsKeepOnlyDigitsAndDotsAndFallBackToZero() {
        // Only digits and the dot survive, and the trailing zero of "50" is kept, so the text is
        // filtered, not parsed and reformatted as a number.
        assertEquals("1234.50", UtilClass.removeNonNumberValues("$1,234.50"));
        assertEquals("12.5", UtilClass.removeNonNumberValues(" 12.5 "));
        // Input with no digits left, whether blank, empty or null, yields "0" rather than an empty
        // string.
        assertEquals("0", UtilClass.removeNonNumberValues("abc"));
        assertEquals("0", UtilClass.removeNonNumberValues("  "));
        assertEquals("0", UtilClass.removeNonNumberValues(""));
        assertEquals("0", UtilClass.removeNonNumberValues(null));
    }

    @Test
    public void amountFieldsReadTheirDigitsAsCents() {
        // A real EditText in the Robolectric application, so getResources can resolve the dollar
        // string that the watcher puts in front.
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.addTextChangedListener(new InputFilterMinMax(field));
        // Each append fires afterTextChanged, so the text runs $0.06, then "$0.061" read as 61
        // cents gives $0.61, then $6.12, $61.27 and at last $612.75.
        for (char digit : "61275".toCharArray()) {
            field.getText().append(digit);
        }
        assertEquals("$612.75", field.getText().toString());
        // After each rewrite the watcher has put the cursor after the last character.
        assertEquals(field.length(), field.getSelectionEnd());

        // Deleting the last character leaves "$612.7", whose digits 6127 read as cents give
        // $61.27: a deletion shifts the amount one digit to the right.
        field.getText().delete(field.length() - 1, field.length());
        assertEquals("$61.27", field.getText().toString());

        // A cleared field has no digits, which the watcher reads as zero cents.
        field.setText("");
        assertEquals("$0.00", field.getText().toString());
        // The "$0.00" that an emptied amount field shows is not counted by checkObjectValues as an
        // entered value.
        WorkOrderPropertyEditParam edit = new WorkOrderPropertyEditParam();
        edit.setNteAmount(field.getText().toString());
        assertFalse(UtilClass.checkObjectValues(edit));
    }

    @Test
    public void lineBreaksTravelAsEncodedBreakTagsAndComeBackAsNewlines() throws Exception {
        // Each line break, CRLF or LF alike, becomes a <br> tag, and the whole text is then URL
        // encoded with spaces as %20, so "Roof done\r\nTested" starts as
        // Roof%20done%3Cbr%3ETested.
        assertEquals("Roof%20done%3Cbr%3ETested%3Cbr%3EOK",
                UtilClass.replaceMultipleLineWithServerDefinedCharacter("Roof done\r\nTested\nOK"));
        // The query characters % & + = are encoded too, so they stay inside the one parameter
        // value.
        assertEquals("50%25%20%26%20more%2B%3D", UtilClass.replaceMultipleLineWithServerDefinedCharacter("50% & more+="));

        // The reverse turns each <br> back into a newline, leaves text with no tags unchanged and
        // passes null through as null.
        assertEquals("a\nb\nc", UtilClass.replaceMultipleLineWithApplicationDefinedCharacter("a<br>b<br>c"));
        assertEquals("no break", UtilClass.replaceMultipleLineWithApplicationDefinedCharacter("no break"));
        assertNull(UtilClass.replaceMultipleLineWithApplicationDefinedCharacter(null));

        // Encoding, decoding with URLDecoder and then restoring the breaks returns the original
        // lines; a CRLF input would come back as LF only.
        String sent = UtilClass.replaceMultipleLineWithServerDefinedCharacter("Parts ordered\nVisit booked");
        assertEquals("Parts ordered\nVisit booked",
                UtilClass.replaceMultipleLineWithApplicationDefinedCharacter(URLDecoder.decode(sent, "UTF-8")));
    }

    @Test
    public void shortSingleWordTitlesAreUpperCasedOthersCapitalizedPerWord() {
        // Three-letter words pass after trimming, while the four-letter "Work", two words, the
        // empty string and null do not.
        assertTrue(UtilClass.singleWord("NTE"));
        assertTrue(UtilClass.singleWord(" eta "));
        assertFalse(UtilClass.singleWord("Work"));
        assertFalse(UtilClass.singleWord("a b"));
        assertFalse(UtilClass.singleWord(""));
        assertFalse(UtilClass.singleWord(null));

        // Each word is lower-cased and then gets a capital first letter; runs of spaces collapse
        // to one and the ends are trimmed; null gives "".
        assertEquals("Work Order Detail", UtilClass.capitalizeWordFirstLetter("work order detail"));
        assertEquals("Close Work Order", UtilClass.capitalizeWordFirstLetter(" cLOSE   wORK order "));
        assertEquals("", UtilClass.capitalizeWordFirstLetter(null));
    }

    @Test
    public void onlyWhatTheUserEnteredCountsAsUnsavedEntries() {
        // checkObjectValues ignores the id and zero amounts, so a parameter that only names its
        // work order reads as empty until the user types a real value.
        WorkOrderPropertyEditParam edit = new WorkOrderPropertyEditParam();
        edit.setWorkOrderId("1004");
        assertFalse(UtilClass.checkObjectValues(edit));
        edit.setNteAmount("$0.00");
        assertFalse(UtilClass.checkObjectValues(edit));
        edit.setNteAmount("1500");
        assertTrue(UtilClass.checkObjectValues(edit));
        // Each call starts from a fresh object, so the single field set here must by itself make
        // the check true: reason, ETA date, closed-by and close comment in turn.
        assertTrue(entered(new WorkOrderPropertyEditParam(), WorkOrderPropertyEditParam::setReason, "late parts"));
        assertTrue(entered(new WorkOrderPropertyEditParam(), WorkOrderPropertyEditParam::setEta_date, "12-1-2030"));
        assertTrue(entered(new WorkOrderPropertyEditParam(), WorkOrderPropertyEditParam::setClosedBy, "A. Tech"));
        assertTrue(entered(new WorkOrderPropertyEditParam(), WorkOrderPropertyEditParam::setClosedComment, "done"));

        // An invoice holding only ids, the validated date and zero amounts, written as "0.00" or
        // "$0.00", still reads as empty.
        InvoiceDetailResult invoice = new InvoiceDetailResult();
        invoice.setWorkOrderId("1007");
        invoice.setWorkOrder("RPO-1007");
        invoice.setInvValidatedDate("05-02-2030");
        invoice.setInvoiceAmt("0.00");
        invoice.setQst("$0.00");
        invoice.setHst("0.00");
        invoice.setGst("0.00");
        invoice.setPst("0.00");
        invoice.setInvoiceCredit("0.00");
        invoice.setShippingFreight("0.00");
        assertFalse(UtilClass.checkObjectValues(invoice));
        // Any one of the invoice number, the consolidated invoice or a non-zero amount, tax,
        // credit or freight field marks the invoice as entered.
        assertTrue(entered(new InvoiceDetailResult(), InvoiceDetailResult::setInvoiceNum, "NW-1"));
        assertTrue(entered(new InvoiceDetailResult(), InvoiceDetailResult::setConsolidatedInvoice, "C-9"));
        assertTrue(entered(new InvoiceDetailResult(), InvoiceDetailResult::setInvoiceAmt, "12"));
        assertTrue(entered(new InvoiceDetailResult(), InvoiceDetailResult::setQst, "1.5"));
        assertTrue(entered(new InvoiceDetailResult(), InvoiceDetailResult::setHst, "1.5"));
        assertTrue(entered(new InvoiceDetailResult(), InvoiceDetailResult::setGst, "1.5"));
        assertTrue(entered(new InvoiceDetailResult(), InvoiceDetailResult::setPst, "1.5"));
        assertTrue(entered(new InvoiceDetailResult(), InvoiceDetailResult::setInvoiceCredit, "1.5"));
        assertTrue(entered(new InvoiceDetailResult(), InvoiceDetailResult::setShippingFreight, "1.5"));

        // For a comment, the work order id alone leaves it empty; only the comment text counts.
        CommentParam comment = new CommentParam();
        comment.setWoId("1022");
        assertFalse(UtilClass.checkObjectValues(comment));
        comment.setComment("Door tested");
        assertTrue(UtilClass.checkObjectValues(comment));
    }

    @Test
    public void invoiceNumbersTakeOnlyCapitalsDigitsDashesAndSpaces() {
        // Each string is offered as if typed into an empty field; capitals, digits, dash and space
        // pass alone and together in a full number.
        for (String ok : new String[]{"A", "Z", "0", "9", "-", " ", "NW-5521"}) {
            assertTrue(ok, invoiceFilterAccepts(ok));
        }
        // Lower case and punctuation other than the dash are refused, as is a string with a single
        // lower-case letter among capitals.
        for (String refused : new String[]{"a", "#", ".", "/", "Nw"}) {
            assertFalse(refused, invoiceFilterAccepts(refused));
        }
    }

    /**
     * Sets one value through the given setter and reports whether checkObjectValues now sees an
     * entry; being generic, it serves both parameter classes.
     */
    private static <T> boolean entered(T param, BiConsumer<T, String> setter, String value) {
        setter.accept(param, value);
        return UtilClass.checkObjectValues(param);
    }

    /**
     * Calls the InputFilter method directly with an empty destination. A null return means the
     * text is kept as typed; any other result counts as accepted only if it equals the typed text,
     * so stripping a character reads as a refusal.
     */
    private static boolean invoiceFilterAccepts(String typed) {
        CharSequence kept = new InvoiceCharacterFilter().filter(typed, 0, typed.length(), new SpannedString(""), 0, 0);
        return kept == null || kept.toString().equals(typed);
    }
}
