package com.lantevel.media.ui.activity.login

import android.view.View

/** Click listener that does nothing */
    internal object NoOpClickListener : View.OnClickListener {
        /**
         * Empty body, so a click on a view using it has no effect.
         */
        override fun onClick(v: View) {}
    }
