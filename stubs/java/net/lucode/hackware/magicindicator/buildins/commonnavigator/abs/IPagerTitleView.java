package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Stand-in for MagicIndicator's IPagerTitleView (library not on Maven Central): one title of a
 * CommonNavigator (it must be a View). While the pager scrolls from page i to page i + 1, title i
 * leaves and title i + 1 enters, each with the fraction done; on selection the new title is
 * selected and the others deselected.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
