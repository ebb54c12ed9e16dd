// Stand-in for the XPopup library: only the members the app calls, written from those calls.
package com.lxj.xpopup.core;

import android.view.ViewGroup;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;

/** The options of one popup, as XPopup.Builder set them. */
public class PopupInfo {
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    public boolean hasShadowBg = true;
    public boolean autoOpenSoftInput;
    public boolean isRequestFocus = true;
    public boolean isMoveUpToKeyboard = true;
    public boolean enableDrag = true;
    public int maxHeight;
    public int offsetY;
    public PopupAnimation popupAnimation;
    public PopupAnimator customAnimator;
    public XPopupCallback xPopupCallback;
    /** Where the popup is added; show() takes the activity's decor view when it is null. */
    public ViewGroup decorView;
}
