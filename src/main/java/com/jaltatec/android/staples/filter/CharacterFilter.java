package com.jaltatec.android.staples.filter;

import android.text.InputFilter;
import android.text.Spanned;

public class CharacterFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String tempBlockCharacterSet = "+?/\\";
        if (source != null && tempBlockCharacterSet.contains(source + ""))
            return "";
        return null;
    }
}
