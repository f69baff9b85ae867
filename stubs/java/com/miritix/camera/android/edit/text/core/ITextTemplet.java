// Stand-in for the camera app's text core, which hands this type to the plug-in.
package com.miritix.camera.android.edit.text.core;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface ITextTemplet {

    /** The live rect, not a copy: callers may write positions into it. */
    RectF getValidRect();

    float getScale();

    float getRotate();

    String getText();

    void draw(Canvas canvas, RectF boundRect);
}
