// Stand-in for the MagicIndicator library: only the members the app calls, written from those calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/** Left and right edge of a title view within the navigator. */
public class PositionData {
    public int mLeft;
    public int mRight;

    public int width() {
        return mRight - mLeft;
    }
}
