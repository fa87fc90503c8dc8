package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for SmartRefreshLayout 1.0.x's SpinnerStyle: how a footer follows the drag.
 * Translate moves it in at full size; Scale also grows its drawing with the drag.
 */
public enum SpinnerStyle {
    Translate,
    Scale
}
