// Stand-in for the XPopup library: only the members the app calls, written from those calls.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class XPopup {
    /** Length of the show and dismiss animations, in ms. */
    public static int getAnimationDuration() {
        // Fixed in this stub, unlike XPopup, where setAnimationDuration can change it.
        return 300;
    }

    /** Collects the options of one popup; asCustom hands them to the popup view. */
    public static class Builder {
        private final PopupInfo info = new PopupInfo();

        /**
         * The context is dropped in this stub, unlike XPopup, whose Builder keeps it.
         */
        public Builder(Context context) {
        }

        public Builder dismissOnBackPressed(boolean b) {
            info.isDismissOnBackPressed = b;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean b) {
            info.isDismissOnTouchOutside = b;
            return this;
        }

        public Builder enableDrag(boolean b) {
            info.enableDrag = b;
            return this;
        }

        public Builder hasShadowBg(boolean b) {
            info.hasShadowBg = b;
            return this;
        }

        public Builder isRequestFocus(boolean b) {
            info.isRequestFocus = b;
            return this;
        }

        public Builder maxHeight(int px) {
            info.maxHeight = px;
            return this;
        }

        public Builder moveUpToKeyboard(boolean b) {
            info.isMoveUpToKeyboard = b;
            return this;
        }

        public Builder offsetY(int px) {
            info.offsetY = px;
            return this;
        }

        public Builder popupAnimation(PopupAnimation animation) {
            info.popupAnimation = animation;
            return this;
        }

        public Builder customAnimator(PopupAnimator animator) {
            info.customAnimator = animator;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            info.xPopupCallback = callback;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.popupInfo = info;
            return popup;
        }
    }
}
