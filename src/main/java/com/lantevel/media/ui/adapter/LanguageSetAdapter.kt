/*
 * Binds each LanguageData to a list row, showing its name followed by the English name in
 * parentheses only when the two differ, for example "中文(Chinese)".
 */
package com.lantevel.media.ui.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantevel.media.R
import com.lantevel.media.model.response.LanguageData
import com.lantevel.media.ui.tools.LanguageUtils

class LanguageSetAdapter : BaseQuickAdapter<LanguageData, BaseViewHolder>(R.layout.listitem_language_set) {

    override fun convert(helper: BaseViewHolder, item: LanguageData) {
        helper.run {
            setText(R.id.chinaLanguageTv, "${item.name}${if (item.enName == item.name) "" else "(${item.enName})"}")
            val view = getView<View>(R.id.iv_select_tag)
            // The row is marked selected when its code equals the current language code in upper
            // case.
            view.isSelected = item.code == LanguageUtils.getCurrentLanguageCode().uppercase()

        }
    }

}
