// Stand-in for the XPopup library: only the members the app calls, written from those calls.
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {
    /** After the popup's onCreate, on its first show. */
    void onCreated();

    /** Before each show animation. */
    void beforeShow();

    /** After the show animation. */
    void onShow();

    /** After the dismiss animation, once the popup is removed. */
    void onDismiss();

    /** Back was pressed on the popup; true keeps it open. */
    boolean onBackPressed();
}
