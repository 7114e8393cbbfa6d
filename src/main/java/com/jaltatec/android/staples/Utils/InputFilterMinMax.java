package com.jaltatec.android.staples.Utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.jaltatec.android.staples.R;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Watcher added to the amount fields before their own watchers. On each change it rewrites its
 * field as a dollar amount with two decimals, reading the digits in the text as cents: typing
 * 6 1 2 7 5 shows $612.75, and an emptied field shows $0.00. The cursor goes to the end.
 */
public class InputFilterMinMax implements TextWatcher {

    private final EditText editText;
    /** Set while this watcher sets the text itself, so that change is not handled again. */
    private boolean formatting;

    public InputFilterMinMax(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) return;
        String digits = s.toString().replaceAll("\\D", "");
        BigInteger cents = digits.isEmpty() ? BigInteger.ZERO : new BigInteger(digits);
        String amount = editText.getResources().getString(R.string.dollar) + new BigDecimal(cents, 2).toPlainString();
        if (amount.equals(s.toString())) return;
        formatting = true;
        try {
            editText.setText(amount);
            editText.setSelection(amount.length());
        } finally {
            formatting = false;
        }
    }
}
