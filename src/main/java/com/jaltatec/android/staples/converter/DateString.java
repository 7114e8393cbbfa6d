package com.jaltatec.android.staples.converter;

import android.os.Bundle;

import java.util.Calendar;

public class DateString {
    private final String mYear = "year";
    private final String mMonth = "month";
    private final String mDay = "day";


    /**
     * This function converts date string to bundle of day/month/year
     *
     * @param aDateString Date String you want to convert
     * @return this will return bundle of date of day/month/year if any error found in parsing
     * return Current date
     */
    public Bundle convertToDates(String aDateString) {
        Bundle bundle = new Bundle();
        try {
            if (aDateString != null && !aDateString.equalsIgnoreCase("")) {
                if (aDateString.contains("T")) {
                    aDateString = stringToDate(aDateString);
                }
                String[] dateStrings = aDateString.split("-");
                bundle.putInt(mYear, Integer.parseInt(dateStrings[2]));
                bundle.putInt(mMonth, Integer.parseInt(dateStrings[0]) - 1);
                bundle.putInt(mDay, Integer.parseInt(dateStrings[1]));
            } else {
                bundle = convertToDates();
            }
        } catch (Exception e) {
            e.printStackTrace();
            bundle = convertToDates();
        }
        return bundle;
    }

    private String getCurrentDate() {
        Bundle bundle = convertToDates();
        return stringToDate(bundle.getInt(mYear), bundle.getInt(mMonth), bundle.getInt(mDay));
    }

    private Bundle convertToDates() {

        Bundle bundle = new Bundle();
        Calendar calender = Calendar.getInstance();
        bundle.putInt(mYear, calender.get(Calendar.YEAR));
        bundle.putInt(mMonth, calender.get(Calendar.MONTH));
        bundle.putInt(mDay, calender.get(Calendar.DATE));
        return bundle;
    }

    public String stringToDateAndTime(String dateString) {
        if (dateString != null && dateString.trim().length() > 0) {
            try {
                String[] dates = dateString.split("T");
                dateString = dates[0];
                dates = dates[1].split(":");
                String timeString = dates[0] + ":" + dates[1];
                String[] dateStringsfinal = dateString.split("-");
                dateString = stringToDate(Integer.parseInt(dateStringsfinal[0]), Integer.parseInt(dateStringsfinal[1]) - 1, Integer.parseInt(dateStringsfinal[2])) + " , " + timeString;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dateString = getCurrentDate();
        }
        return dateString;
    }

    /**
     * @param dateString This is date string in yyyy-mm-ddThh:mm or mm-dd-yyyy format which you want to convert in m-d-yyyy format
     * @return
     */
    private String stringToDate(String dateString) {
        if (dateString != null && dateString.trim().length() > 0) {
            try {
                if (dateString.contains("T")) {
                    dateString = dateString.split("T")[0];
                    String[] dateStringsfinal = dateString.split("-");
                    dateString = stringToDate(Integer.parseInt(dateStringsfinal[0]), Integer.parseInt(dateStringsfinal[1]) - 1, Integer.parseInt(dateStringsfinal[2]));
                } else {
                    String[] dateStringsfinal = dateString.split("-");
                    dateString = stringToDate(Integer.parseInt(dateStringsfinal[2]), Integer.parseInt(dateStringsfinal[0]) - 1, Integer.parseInt(dateStringsfinal[1]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dateString = getCurrentDate();
        }
        return dateString;
    }

    /**
     * @param year        Year you want to use in date pattern
     * @param monthOfYear Month you want to use in date pattern
     * @param dayOfMonth  Day you want to use in date pattern
     * @return This will return string of date in mm-dd-yyyy format if any error
     * found return "Date"
     */
    public String stringToDate(int year, int monthOfYear, int dayOfMonth) {
        String dateString = "Date";
        try {
            dateString = (monthOfYear + 1) + "-" + dayOfMonth + "-" + year;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * @param bundle Bundle of day/month/date which you want to convert to date string
     * @return This will return string of date in year-month-day format if any error
     * found return "Date"
     */
    public String bundleToDateString(Bundle bundle) {
        String dateString = "Date";
        try {
            dateString = bundle.getInt(mYear) + "-" + (bundle.getInt(mMonth) + 1) + "-" + bundle.getInt(mDay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }

}
