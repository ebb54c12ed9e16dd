// Stand-in for the MagicIndicator library: only the members the app calls, written from those calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A title view (a View) told by the navigator when its page is selected or left, and how far a scroll has entered or left it. */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
