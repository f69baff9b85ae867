// Stand-in for the camera app's text core, which hands this type to the plug-in.
package com.miritix.camera.android.edit.text.utils;

import android.graphics.RectF;

public class Utils {

    /** Sets rect to the given size around the given centre. */
    public static void countRectF(RectF rect, float centerX, float centerY, float width, float height) {
        rect.set(centerX - width / 2f, centerY - height / 2f, centerX + width / 2f, centerY + height / 2f);
    }
}
