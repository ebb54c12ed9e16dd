/*
 * Shows or hides the soft keyboard for one view through the system InputMethodManager. A null view
 * makes either call return without doing anything.
 */
package com.lantevel.media.cache;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens and closes the soft keyboard for a text field.
 */
public class KeyboardUtils {

    public static void showSoftInput(View view, Context context) {
        if (view == null) {
            return;
        }
        // The input method shows the keyboard only for the view that holds focus, so focus is
        // requested before the show call.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Same as showSoftInput, under a second name.
     */
    public static void showKeyboard(View view, Context context) {
        showSoftInput(view, context);
    }

    public static void hideSoftInput(View view, Context context) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes by the view's window token, not its focus, so any view in the same window
        // will do. Flags 0 add no conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
