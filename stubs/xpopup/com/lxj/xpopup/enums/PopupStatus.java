// Stand-in for the XPopup library: only the members the app calls, written from those calls.
package com.lxj.xpopup.enums;

public enum PopupStatus {
    Show, Showing, Dismiss, Dismissing
}
