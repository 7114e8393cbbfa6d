/*
 * Accepts an insertion only when it is exactly one space or made wholly of uppercase letters,
 * digits and hyphens; removeTrailingX is a separate string helper.
 */
package com.jaltatec.android.staples.filter;

import android.text.InputFilter;
import android.text.Spanned;

public class InvoiceCharacterFilter implements InputFilter {

    String lastChar;
    String tempString;

    @Override
    public CharSequence filter(CharSequence src, int start,
                               int end, Spanned dst, int dstart, int dend) {
        if (src.toString().equals(" ")) {
            return src;
        }else{
            // The whole src is tested, so typing "a" or pasting "AB 1" drops the entire insertion,
            // while "AB-1" passes unchanged.
            if ( !src.toString().matches("[A-Z0-9\\-]+") ) {
                return "";
            }
        }
        return src;
    }

    /**
     * Strips one trailing lowercase x, so "12xx" becomes "12x"; null and empty strings come back
     * unchanged.
     */
    public String removeTrailingX(String str) {
        if (str != null && str.length() > 0 && str.charAt(str.length() - 1) == 'x') {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }
}
