package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * Stand-in for MagicIndicator's IPagerIndicator (library not on Maven Central): the mark drawn
 * under the titles of a CommonNavigator (it must be a View laid over the titles).
 */
public interface IPagerIndicator {

    /** The bounds of each title, in the indicator's coordinates, after each layout. */
    void onPositionDataProvide(List<Rect> titleBounds);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
