package com.lantevel.media.cache;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows an IFSC field's letters as capitals; the text itself stays as typed, which is why the
 * callers upper-case it before they check or send it.
 */
public class MaskingTransformationMethod extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
