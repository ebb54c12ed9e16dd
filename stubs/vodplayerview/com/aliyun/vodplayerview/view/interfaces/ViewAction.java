// Plain stand-in for the Aliyun player UI module, a host that is not rebuilt: only the members the
// app calls, written from those calls.
package com.aliyun.vodplayerview.view.interfaces;

public interface ViewAction {
    enum HideType { Normal }
}
