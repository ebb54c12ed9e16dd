/*
 * Click listener that does nothing, used only to make a view clickable.
 */
package com.lantevel.media.ui.tools.pop

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
