// Stand-in for the EasyFloat 1.x library: only the members the app calls, written from those calls.
package com.lzf.easyfloat.interfaces;

import android.view.View;

/** Called with the float's inflated layout once it is shown. */
public interface OnInvokeView {
    void invoke(View view);
}
