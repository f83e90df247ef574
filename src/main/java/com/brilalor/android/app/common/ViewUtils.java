/*
 * Tests whether a point in the parent's coordinates lies inside a view's layout bounds shifted by
 * its current translation. Points on the edges count as inside.
 */
package com.brilalor.android.app.common;

import android.view.View;

public class ViewUtils {

    public static boolean hitTest(View v, int x, int y) {
        // Adding 0.5 before truncating rounds a positive translation to the nearest pixel, so 2.6
        // becomes 3 and 2.4 becomes 2.
        final int tx = (int) (v.getTranslationX() + 0.5f);
        final int ty = (int) (v.getTranslationY() + 0.5f);
        final int left = v.getLeft() + tx;
        final int right = v.getRight() + tx;
        final int top = v.getTop() + ty;
        final int bottom = v.getBottom() + ty;

        return (x >= left) && (x <= right) && (y >= top) && (y <= bottom);
    }


}
