package com.mivevik.fvd.util;

/**
 * Works out how many grid columns of a given item width and spacing fit a screen width.
 */
public class GridSizeCalculator {
    public int columnCount = 1;

    public GridSizeCalculator calculate(int screenWidth, int itemWidth, int spacing) {
        // Example: width 1080, item 300, spacing 20 gives (1080-20)/320 = 3 columns; never below
        // 1.
        columnCount = Math.max(1, (screenWidth - spacing) / (itemWidth + spacing));
        return this;
    }
}
