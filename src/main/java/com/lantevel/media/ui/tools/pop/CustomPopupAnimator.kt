package com.lantevel.media.ui.tools.pop

import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.enums.PopupAnimation

/**
 * The animator a popup gets from XPopup.Builder.customAnimator: it moves whatever content the
 * popup shows the way the given animation says.
 */
class CustomPopupAnimator(popupAnimation: PopupAnimation) : PopupAnimator(null, popupAnimation)
