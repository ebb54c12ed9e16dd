/*
 * Shows each nullable CharSequence item in the row's nameTv, and shows an empty string for null
 * items.
 */
package com.lantevel.media.ui.adapter

import com.lantevel.media.R
import com.lantevel.media.widget.stereo.StereoAdapter
import com.lantevel.media.widget.stereo.StereoViewHolder

class NameTextAdapter(layoutRes: Int) : StereoAdapter<CharSequence?>(layoutRes) {
    override fun convert(helper: StereoViewHolder, sequence: CharSequence?) {
        helper.setText(R.id.nameTv, sequence ?: "")
    }
}
