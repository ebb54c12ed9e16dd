package com.lantevel.media.ui.tools.pop

import android.content.Context
import com.lantevel.media.R
import com.lantevel.media.ui.tools.dialog.BoxAniDialog

/**
 * The cash a check-in day paid out ("Day serial Rs amount"), shown in the centre after the
 * check-in dialog.
 */
class SingleDoubleMoneyPop private constructor() {
    companion object {
        fun show(context: Context, amount: String?, serial: Int) {
            BoxAniDialog.show(context, context.getString(R.string.single_day_name, serial.toString()) + " " +
                context.getString(R.string.rs1, amount ?: ""), 5)
        }
    }
}
