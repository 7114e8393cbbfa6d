package com.jaltatec.android.staples.Utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watcher added to the amount fields before their own watchers. It leaves the text unchanged.
 */
public class InputFilterMinMax implements TextWatcher {

    public InputFilterMinMax(EditText editText) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
