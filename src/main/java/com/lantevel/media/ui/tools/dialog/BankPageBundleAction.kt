/*
 * Function object that puts scene "2" into an analytics bundle; BankPageClickListener passes it to
 * Analytics.logEvent.
 */
package com.lantevel.media.ui.tools.dialog

import android.os.Bundle

object BankPageBundleAction : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        fillBundle(bundle)
    }

    fun fillBundle(bundle: Bundle) {
        bundle.putString("scene", "2")
    }
}
