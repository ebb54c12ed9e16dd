package com.lantevel.media.ui.tools.pop

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lantevel.media.cache.DisplayUtils
import com.lantevel.media.ui.activity.ChangeAppLanguageActivity
import com.lantevel.media.ui.adapter.LanguageSetAdapter
import com.lantevel.media.ui.tools.LanguageUtils

/**
 * The language list under the Video tab's logo: the server's languages (the built-in ones when it
 * lists none), the current one ticked; a tap applies one as the settings' language screen does.
 */
class LanguageSetPop(activity: Activity) : PopupWindow(RecyclerView(activity), DisplayUtils.dp(180), ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    init {
        val adapter = LanguageSetAdapter()
        (contentView as RecyclerView).layoutManager = LinearLayoutManager(activity)
        (contentView as RecyclerView).adapter = adapter
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        adapter.setOnItemClickListener { _, _, position ->
            dismiss()
            ChangeAppLanguageActivity.apply(activity, adapter.getItem(position))
        }
        LanguageUtils.loadRemoteLanguages { adapter.setNewData(it.ifEmpty { LanguageUtils.supportedLanguages }) }
    }

    companion object {
        fun show(activity: Activity, anchor: View) = LanguageSetPop(activity).showAsDropDown(anchor)
    }
}
