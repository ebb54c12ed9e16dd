package com.lantevel.media.ui.tools.pop

import android.content.Context
import com.lantevel.media.R
import com.lantevel.media.cache.AmountFormatter
import com.lantevel.media.ui.tools.dialog.BoxAniDialog

/**
 * The reward of a finished task: its tips with the cash amount (when given) or the coins, shown in
 * the centre and gone after two seconds.
 */
class TaskSuccessPop private constructor() {
    companion object {
        /** "tips Rs amount" when amount is given, else "tips +profit Coins". */
        fun text(context: Context, profit: Int?, amount: Double?, tips: String?): String =
            (tips ?: context.getString(R.string.task_success)) + " " +
                if (amount != null) context.getString(R.string.rs1, AmountFormatter.format(amount))
                else "+" + (profit ?: 0) + context.getString(R.string.coins)

        fun show(context: Context, profit: Int?, amount: Double?, tips: String?) {
            BoxAniDialog.show(context, text(context, profit, amount, tips), 5)
        }
    }
}
