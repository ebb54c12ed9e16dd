/*
 * Click listener that dismisses the AlertDialog it was given; PaytmAccountDialog2 uses it for its
 * close button.
 */
package com.lantevel.media.ui.tools.dialog

import android.app.AlertDialog
import android.view.View

class DismissClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
