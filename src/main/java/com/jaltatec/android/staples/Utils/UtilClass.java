package com.jaltatec.android.staples.Utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.jaltatec.android.staples.StapleApplication;
import com.jaltatec.android.staples.models.store.StoreParam;
import com.jaltatec.android.staples.models.workorder.WorkOrderParam;
import com.jaltatec.android.staples.models.workorder.WorkOrderPropertyEditParam;
import com.jaltatec.android.staples.models.workorder.comment.CommentParam;
import com.jaltatec.android.staples.models.workorder.invoice.InvoiceDetailResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Static helpers only. Most methods are synchronized on the class, so those calls run one at a
 * time across threads.
 */
public class UtilClass {
    /**
     * The private constructor prevents instantiation.
     */
    private UtilClass() {
    }

    /**
     * To check the email id validity condition
     *
     * @param email name
     * @return true when email validation succeeded
     */

    public static synchronized boolean isEmailValid(String email) {
        // Only the presence of "@" is tested, and a null email throws.
        return email.contains("@");
    }

    /**
     * To check the password validity condition
     *
     * @param password name
     * @return true when password validation succeeded
     */
    public static synchronized boolean isPasswordValid(String password) {
        // Requires at least five characters, and a null password throws.
        return password.length() > 4;
    }

    /**
     * To check the current date is in between from and to date
     *
     * @param firstDate    Its reduced by 1
     * @param lastDate     Its added by 1
     * @return true when current falls in between range
     */

    public static synchronized Boolean checkCurrentDate(String firstDate, String lastDate) {
        boolean result = true;
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "MM-dd-yyyy");
        // Parsing and formatting both use Pacific time, so the result does not depend on the
        // device zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("PST"));
        Date fDate = new Date(), lDate = new Date();
        Date currentTime = null;
        try {
            fDate = dateFormat.parse(firstDate);
            lDate = dateFormat.parse(lastDate);
        } catch (ParseException e) {
            StapleApplication.print(e);
        }
        StapleApplication.print("fDate and lDate : " + fDate + "and " + lDate);
        try {
            fDate = reduceDays(fDate, 1);
            lDate = addDays(lDate, 1);
            // Formatting and reparsing drops the time of day, so today compares as midnight
            // Pacific time, like the parsed bounds.
            currentTime = dateFormat.parse(dateFormat.format(new Date()));
            StapleApplication.print("current date " + currentTime);
        } catch (ParseException e) {
            StapleApplication.print(e);
        }
        // True only when today is strictly after firstDate minus one day and strictly before
        // lastDate plus one day, which makes both end dates inclusive. With firstDate equal to
        // lastDate, only that single day passes.
        return !(currentTime == null || !currentTime.after(fDate) || !currentTime.before(lDate)) && result;
    }

    /**
     * Add more days with the given date
     *
     * @param d Start date to add
     * @param days  Number of days to add for start date
     */

    private static Date addDays(Date d, int days) {
        // The 1000L keeps the product in long arithmetic; one day is 86,400,000 ms, and in int
        // math 25 days would already overflow. The passed Date is changed in place and the same
        // object is returned.
        d.setTime(d.getTime() + days * 1000L * 60 * 60 * 24);
        return d;
    }

    /**
     * Reduce days from the given date
     *
     * @param d Start date to reduce
     * @param days  Number of days to reduce from start date
     */

    private static Date reduceDays(Date d, int days) {
        // Same long arithmetic as addDays, and the argument is also mutated in place.
        d.setTime(d.getTime() - days * 1000L * 60 * 60 * 24);
        return d;
    }

    /**
     * Find current system date
     *
     * @return get current date
     */

    public static synchronized String currentDate() {
        // Uses the device's default zone, unlike the Pacific-time methods here.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "MM-dd-yyyy");
        return dateFormat.format(new Date());
    }

    /**
     * Check date with present Date
     *
     * @param firstDate Check first date is future date or not
     * @return true when the current date is after the given date
     */

    public static synchronized Boolean checkCurrentIsFutureDate(String firstDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "MM-dd-yyyy");
        dateFormat.setTimeZone(TimeZone.getTimeZone("PST"));
        Date fDate = new Date();
        Date currentTime = null;
        try {
            fDate = dateFormat.parse(firstDate);
        } catch (ParseException e) {
            StapleApplication.print(e);
        }
        StapleApplication.print("fDate: " + fDate);
        try {
            currentTime = dateFormat.parse(dateFormat.format(new Date()));
            StapleApplication.print("current date " + currentTime);
        } catch (ParseException e) {
            StapleApplication.print(e);
        }
        return currentTime != null && currentTime.after(fDate);
    }


    /**
     * Get today's year, month and day values
     *
     * @return year, month and day values
     */

    public static synchronized Bundle convertToDates() {
        String mYear = "year";
        String mMonth="month";
        String mDay="day";
        Bundle args = new Bundle();
        final Calendar calender = Calendar.getInstance();
        args.putInt(mYear, calender.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so January is stored as 0.
        args.putInt(mMonth, calender.get(Calendar.MONTH));
        args.putInt(mDay, calender.get(Calendar.DAY_OF_MONTH));
        return args;
    }

    /**
     * Hide soft key board from the screen
     *
     * @param context Activity context
     */

    public static synchronized void hideSoftKeyboard(Activity context) {
        try {
            InputMethodManager im = (InputMethodManager) context.getApplicationContext()
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            // The window token of the decor view identifies the focused window. Any failure is
            // logged and never thrown to the caller.
            im.hideSoftInputFromWindow(context.getWindow().getDecorView()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }


    /**
     * Format the time of the given calendar with the given format
     *
     * @param calender Set values
     * @param df       SimpleDateFormat
     * @return formatted date
     */

    private static String getDate(Calendar calender, SimpleDateFormat df) {
        return df.format(calender.getTime());
    }

    /**
     * Get month start date and end date (StartDate to End date) in a month
     *
     * @param calendar Calendar to set the day on
     * @param filter   Start date or end date
     * @return start date or end date values
     */

    @SuppressWarnings("all")
    private static String getMonthDate(Calendar calendar, String filter,
                                       SimpleDateFormat timeFormat) {
        // This changes the time zone of the format object the caller passed in.
        timeFormat.setTimeZone(TimeZone.getTimeZone("PST"));
        timeFormat.format(GregorianCalendar.getInstance().getTime());
        int date = calendar.getActualMinimum(Calendar.DATE);
        if ("END".equalsIgnoreCase("START")) {
            date = calendar.getActualMaximum(Calendar.DATE);
        }
        // This sets the day on the caller's calendar in place. The first day comes from
        // getActualMinimum, which is 1 for the Gregorian calendar.
        calendar.set(Calendar.DATE, date);
        String result = timeFormat.format(calendar.getTime());
        StapleApplication.print(" " + result);
        return result;
    }

    /**
     * Get month start date (StartDate to End date) in a month
     *
     * @param calendar Calendar to set the day on
     * @return start date or end date values
     */

    private static String getMonthStartDate(Calendar calendar,
                                            SimpleDateFormat dateFormat) {
        return getMonthDate(calendar, "START", dateFormat);
    }

    /**
     * Convert PST date to the device's default time zone
     *
     * @param dateString Pass PST date format as MM/dd/yyyy hh:mm:ss a to convert
     * @return local date in MM/dd/yyyy hh:mm:ss a format
     */

    public static synchronized String pstToLocalPSTFormat(String dateString) {
        String dateStringTemp = null;
        if (dateString == null) {
            dateStringTemp = currentDateInLocalZone();
        } else {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
                dateFormat.setTimeZone(TimeZone.getTimeZone("PST"));
                // The text is read as Pacific time and the same instant is printed in the device
                // zone. A time of 10:00:00 AM Pacific prints as 01:00:00 PM on a device set to
                // Eastern time. On a parse failure the method returns null, while a null input
                // returns the current time instead.
                Date convertedDate = dateFormat.parse(dateString);
                DateFormat df = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
                df.setTimeZone(TimeZone.getDefault());
                dateStringTemp = df.format(convertedDate);
            } catch (ParseException e) {
                StapleApplication.print(e);
            }
            StapleApplication.print("Current Local time >>>>> " + dateStringTemp);
        }
        return dateStringTemp;
    }

    /**
     * Format current date in the device's default time zone
     *
     * @return return formatted date
     */

    private static synchronized String currentDateInLocalZone() {
        Date convertedDate = new Date();
        DateFormat df = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
        df.setTimeZone(TimeZone.getDefault());
        StapleApplication.print("currentDateInLocalZone >>>>> " + df.format(convertedDate));
        return df.format(convertedDate);
    }

    /**
     * Eliminate the non number values from the given value
     *
     * @param amount Given amount value to validate
     * @return return valid amount value, if it is not successful returns default value
     */

    public static synchronized String removeNonNumberValues(String amount) {
        String s;
        if (amount != null && amount.trim().length() > 0) {
            // Only digits and dots survive, so "$1,234.50" becomes "1234.50" and "-5" becomes "5".
            // Input that strips to nothing, such as "abc", gives "0".
            s = amount.replaceAll("[^\\d.]", "").trim();
            if (s.length() <= 0) {
                s = "0";
            }
        } else {
            s = "0";
        }
        return s;
    }

    /**
     * Eliminate the non number values from the given value
     *
     * @param amount Given amount value to validate
     * @return return the value without non number characters, "0" if it is empty
     */

    public static synchronized String checkDoubleNumberValues(String amount) {
        // Unlike removeNonNumberValues, there is no fallback after stripping, so "abc" returns an
        // empty string rather than "0".
        return amount != null && amount.trim().length() > 0 ? amount.replaceAll("[^\\d.]", "") : "0";
    }

    /**
     * Replace line breaks with <br> and URL-encode the value, encoding spaces as %20
     *
     * @param value given for next line or multiple lines
     * @return return the encoded value
     */

    public static synchronized String replaceMultipleLineWithServerDefinedCharacter(String value)
            throws UnsupportedEncodingException {
        // Newlines become <br> before encoding, so the tag itself goes out encoded as %3Cbr%3E.
        // URLEncoder turns spaces into "+", which are then rewritten to %20. A literal "+" in the
        // input is already encoded as %2B, so the rewrite does not touch it. "\r\n" is tried
        // before "\n", so a CRLF yields one <br>, and a lone "\r" is kept and encoded as %0D. A
        // null value throws.
        return URLEncoder.encode(value.replaceAll("\r\n|\n", "<br>"), "UTF-8").
                replaceAll("\\+", "%20");
    }

    /**
     * Replace <br> with the line break in the given value
     *
     * @param value Given value
     * @return return value with break tags replaced by line breaks
     */

    public static synchronized String replaceMultipleLineWithApplicationDefinedCharacter(String value) {
        try {
            if (value != null) {
                // Only the exact lowercase "<br>" is replaced, and null is returned unchanged.
                value = value.replaceAll("<br>", "\n");
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
        return value;
    }

    /**
     * Capitalize the first letter of each word in the given value
     *
     * @param key Given value
     * @return return the value in lower case with each word's first letter in capitals
     */

    public static String capitalizeWordFirstLetter(String key) {
        try {
            if (key != null) {
                // Splitting is on single spaces, so runs of spaces produce empty tokens, which are
                // skipped, and the output keeps one space between words. "hELLO   wORLD" becomes
                // "Hello World". Null or blank input returns "".
                String[] words = key.toLowerCase().trim().split(" ");
                StringBuilder ret = new StringBuilder();
                for (int i = 0; i < words.length; i++) {
                    if (words[i].trim().length() > 0) {
                        ret.append(Character.toUpperCase(words[i].trim().charAt(0)));
                        ret.append(words[i].trim().substring(1));
                        if (i < words.length - 1) {
                            ret.append(' ');
                        }
                    }
                }
                key = ret.toString();
            } else {
                key = "";
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
        return key;
    }

    /**
     * Validates given invoice number after trim.
     *
     * @param invoiceNum the passed invoice number.
     * @return returns true if is a single word otherwise returns false.
     * <p/>
     * If invoice number has at most three characters and it does not contain a space
     * return true.
     * else return false
     */

    public static boolean singleWord(String invoiceNum) {
        boolean result = false;
        try {
            if (invoiceNum != null && invoiceNum.length() > 0) {
                String s = invoiceNum.trim();
                // The length limit applies after trimming, so a whitespace-only input such as "
                // " trims to "" and returns true.
                if (s.length() <= 3 && !s.contains(" ")) {
                    result = true;
                }
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
        return result;
    }

    /**
     * Check Are there any values in the given object or not
     *
     * @param object given for search option
     * @return return true, if it has values
     */

    public static synchronized boolean checkObjectValues(Object object) {
        boolean result = false;
        if (object != null) {
            try {
                // Dispatch is on the exact runtime class name, so a subclass of any of these
                // models matches no case and returns false. Moving or renaming a model class needs
                // this string changed too.
                switch (object.getClass().getName()) {
                    case "com.jaltatec.android.staples.models.store.StoreParam":
                        StoreParam storeParam = (StoreParam) object;
                        result = parameterValuesCheck(storeParam);
                        break;

                    case "com.jaltatec.android.staples.models.workorder.WorkOrderParam":
                        WorkOrderParam workOrderParam = (WorkOrderParam) object;
                        result = parameterValuesCheck(workOrderParam);
                        break;

                    case "com.jaltatec.android.staples.models.workorder.invoice.InvoiceDetailResult":
                        InvoiceDetailResult param = (InvoiceDetailResult) object;
                        result = parameterValuesCheck(param);
                        break;

                    case "com.jaltatec.android.staples.models.workorder.comment.CommentParam":
                        CommentParam commentParam = (CommentParam) object;
                        result = parameterValuesCheck(commentParam);
                        break;

                    case "com.jaltatec.android.staples.models.workorder.WorkOrderPropertyEditParam":
                        WorkOrderPropertyEditParam workOrderPropertyEditParam =
                                (WorkOrderPropertyEditParam) object;
                        result = parameterValuesCheck(workOrderPropertyEditParam);
                        break;
                }
            } catch (Exception e) {
                StapleApplication.print(e);
            }
        }
        return result;
    }

    /**
     * Check Workorder search option filter criteria is exceed or not
     *
     * @param object WorkOrderParam type values
     * @return Return true or false by checking search parameters
     */

    public static synchronized boolean parameterValuesCheck(WorkOrderParam object) {
        boolean result = true;
        try {
            // Any non-null field counts as a filled criterion, including an empty string. A null
            // object throws inside the try, is logged, and gives false.
            if (object.getSkey() != null) {
                return result;
            }
            if (object.getRpo() != null) {
                return result;
            }
            if (object.getEnteredFromData() != null) {
                return result;
            }
            if (object.getEnterdToDate() != null) {
                return result;
            }
            if (object.getEtaStartDate() != null) {
                return result;
            }
            if (object.getEtaEndDate() != null) {
                return result;
            }
            if (object.checkSearchOptionValues()) {
                return result;
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }

        return false;
    }

    /**
     * Check Store locator search option filter criteria is exceed or not
     *
     * @param object StoreParam type values
     * @return Return true or false by checking search parameters
     */

    public static synchronized boolean parameterValuesCheck(StoreParam object) {
        boolean result = true;
        try {
            if (object.getSkey() != null) {
                return result;
            }
            // A province of "All", in any case, counts as no filter.
            if (object.getProvince() != null && !object.getProvince().
                    equalsIgnoreCase("All")) {
                return result;
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
        return false;
    }

    /**
     * Check Invoice search option filter criteria is exceed or not
     *
     * @param object InvoiceDetailResult type values
     * @return Return true or false by checking search parameters
     */

    public static synchronized boolean parameterValuesCheck(InvoiceDetailResult object) {
        boolean result = true;
        try {
            if (object.getInvoiceNum() != null) {
                return result;
            }
            // The stripped amount is compared as text rather than as a number, so "0" and "0.00"
            // count as different values unless one matches the constant exactly.
            if (object.getInvoiceAmt() != null && !removeNonNumberValues(object.getInvoiceAmt().trim()).
                    equalsIgnoreCase(Constants.DEFAULT_CURRENCY)) {
                return result;
            }
            if (object.getConsolidatedInvoice() != null) {
                return result;
            }
            if (object.getQst() != null && !removeNonNumberValues(object.getQst().trim()).
                    equalsIgnoreCase(Constants.DEFAULT_CURRENCY)) {
                return result;
            }
            if (object.getHst() != null && !removeNonNumberValues(object.getHst().trim()).
                    equalsIgnoreCase(Constants.DEFAULT_CURRENCY)) {
                return result;
            }
            if (object.getGst() != null && !removeNonNumberValues(object.getGst().trim()).
                    equalsIgnoreCase(Constants.DEFAULT_CURRENCY)) {
                return result;
            }
            if (object.getPst() != null && !removeNonNumberValues(object.getPst().trim()).
                    equalsIgnoreCase(Constants.DEFAULT_CURRENCY)) {
                return result;
            }
            if (object.getInvoiceCredit() != null && !removeNonNumberValues(object.getInvoiceCredit().
                    trim()).equalsIgnoreCase(Constants.DEFAULT_CURRENCY)) {
                return result;
            }
            if (object.getShippingFreight() != null && !removeNonNumberValues(object.getShippingFreight().
                    trim()).equalsIgnoreCase(Constants.DEFAULT_CURRENCY)) {
                return result;
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
        return false;
    }

    /**
     * Check WO Star Comment values
     *
     * @param object CommentParam values
     * @return Return true or false
     */

    public static synchronized boolean parameterValuesCheck(CommentParam object) {
        boolean result = true;
        try {
            if (object.getComment() != null) {
                return result;
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
        return false;
    }

    /**
     * Check WO action option fill criteria is empty or not
     *
     * @param object WorkOrderPropertyEditParam type values
     * @return Return true or false by checking search parameters
     */

    public static synchronized boolean parameterValuesCheck(WorkOrderPropertyEditParam object) {
        boolean result = true;
        try {
            if (object.getReason() != null) {
                return result;
            }
            if (object.getNteAmount() != null && !removeNonNumberValues(object.getNteAmount().trim()).
                    equalsIgnoreCase(Constants.DEFAULT_CURRENCY)) {
                return result;
            }
            if (object.getEta_date() != null) {
                return result;
            }
            if (object.getClosedComment() != null) {
                return result;
            }
            if (object.getClosedBy() != null) {
                return result;
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
        return false;
    }
    public static int convertDPtoPX(Context context, final int dps)
{
    final float scale = context.getResources().getDisplayMetrics().density;
    // The +0.5f rounds positive results to the nearest pixel, so 3 dp at density 1.5 gives 4.5 +
    // 0.5 = 5. Negative values truncate toward zero instead.
    return (int) (dps * scale + 0.5f);
}
}
