/*
 * Runnable that shows the soft keyboard for one EditText; PaytmAccountDialog2 posts it with a 100
 * ms delay.
 */
package com.lantevel.media.ui.tools.dialog

import android.content.Context
import android.widget.EditText
import com.lantevel.media.cache.KeyboardUtils

class ShowKeyboardRunnable(private val editText: EditText, private val context: Context) : Runnable {
    override fun run() {
        KeyboardUtils.showSoftInput(editText, context)
    }
}
