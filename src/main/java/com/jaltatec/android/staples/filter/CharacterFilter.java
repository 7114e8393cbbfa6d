package com.jaltatec.android.staples.filter;

import android.text.InputFilter;
import android.text.Spanned;

public class CharacterFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String tempBlockCharacterSet = "+?/\\";
        // Blocked characters are dropped from the whole inserted text, so pasted text is filtered too.
        StringBuilder kept = new StringBuilder();
        for (int i = start; source != null && i < end; i++)
            if (tempBlockCharacterSet.indexOf(source.charAt(i)) < 0) kept.append(source.charAt(i));
        if (source != null && kept.length() < end - start)
            return kept;
        return null;
    }
}
