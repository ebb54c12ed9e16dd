package com.lantevel.media.ui.tools.pop

import android.content.Context
import com.lantevel.media.ui.tools.dialog.BoxAniDialog

/**
 * The coins of a coin-video task, shown as TaskSuccessPop words them, rising from the bottom.
 */
class GetCoinSuccessPop private constructor() {
    companion object {
        fun show(context: Context, profit: Int?, amount: Double?, tips: String?) {
            BoxAniDialog.show(context, TaskSuccessPop.text(context, profit, amount, tips), 1)
        }
    }
}
