package com.jaltatec.android.staples.rs.customviews;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

/**
 * Date picker in which dates before today cannot be chosen.
 */
public class DatePickerFragmentDisableOldDate extends DatePickerFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DatePickerDialog dialog = (DatePickerDialog) super.onCreateDialog(savedInstanceState);
        // The minimum is now less a second: earlier days are disabled, today stays selectable.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        return dialog;
    }
}
