package com.lantevel.media.ui.tools.pop

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import com.lxj.xpopup.enums.PopupAnimation
import com.lantevel.media.cache.SafeHandler

/**
 * A DragPopView laid out as a bottom sheet: the content sits at the bottom of the screen and,
 * unless the builder asked for another animation, slides up from below.
 */
abstract class BottomSheetBehaviorPopView(context: Context, handler: SafeHandler) : DragPopView(context, handler) {
    override fun initPopupContent() {
        super.initPopupContent()
        (popupContentView.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.BOTTOM
        if (popupInfo.popupAnimation == null) popupInfo.popupAnimation = PopupAnimation.TranslateFromBottom
    }
}
