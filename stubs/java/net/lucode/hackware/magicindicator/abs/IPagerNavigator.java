package net.lucode.hackware.magicindicator.abs;

/**
 * Stand-in for MagicIndicator's IPagerNavigator (library not on Maven Central): the view a
 * MagicIndicator shows, told about the bound pager's scrolling and selection.
 */
public interface IPagerNavigator {

    /** Called when the navigator is set on a MagicIndicator; it builds its views here. */
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
