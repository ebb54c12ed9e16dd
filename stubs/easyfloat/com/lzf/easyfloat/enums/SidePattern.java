// Stand-in for the EasyFloat 1.x library: only the members the app calls, written from those calls.
package com.lzf.easyfloat.enums;

/** Where a dragged float goes: DEFAULT anywhere, TOP along the top edge, RESULT_HORIZONTAL to the nearer side on release. */
public enum SidePattern {
    DEFAULT, TOP, RESULT_HORIZONTAL
}
