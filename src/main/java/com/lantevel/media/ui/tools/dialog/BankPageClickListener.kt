/*
 * Opens the withdraw bank page whose URL is stored in common config under
 * DICT_WITHDRAW_BANK_PAGE_URL, after logging event 10080 with scene "2". The URL is first tried as
 * a deep link; only if openDeepLink returns false is WebviewActivity started with that url and
 * showTitleLin false. If the config or its value is null, nothing opens, though the event is still
 * logged.
 */
package com.lantevel.media.ui.tools.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import com.lantevel.media.cache.ActivityUtils
import com.lantevel.media.cache.Analytics
import com.lantevel.media.model.response.CommonConfigItem
import com.lantevel.media.ui.activity.WebviewActivity
import com.lantevel.media.ui.tools.UserSession

class BankPageClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(v: View?) {
        Analytics.logEvent(10080, BankPageBundleAction)
        val config: CommonConfigItem? = UserSession.getCommonConfig(context, "DICT_WITHDRAW_BANK_PAGE_URL")
        config?.value?.let { url ->
            if (!ActivityUtils.openDeepLink(context, url)) {
                val bundle = Bundle()
                bundle.putString("url", url)
                bundle.putBoolean("showTitleLin", false)
                ActivityUtils.startActivity(context, WebviewActivity::class.java, bundle)
            }
        }
    }
}
