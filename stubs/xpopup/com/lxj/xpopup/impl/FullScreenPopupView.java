// Stand-in for the XPopup library: only the members the app calls, written from those calls.
package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

/** A popup whose content is the subclass's getImplLayoutId layout, laid over the whole screen. */
public class FullScreenPopupView extends BasePopupView {
    public FullScreenPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getPopupLayoutId() {
        return getImplLayoutId();
    }
}
