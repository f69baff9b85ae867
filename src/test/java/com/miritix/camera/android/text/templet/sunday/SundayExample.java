package com.miritix.camera.android.text.templet.sunday;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The start. Does the host's part, with Robolectric as the host: creates the templet in a 720x480
 * bound with the fonts of stubs/, applies -Dtext, -Dscale and -Drotate when given, draws it on
 * white to target/sunday.png and prints what it made. Not a test: surefire runs it only by name,
 * as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SundayExample {

    @Test
    public void drawTempletToPng() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        RectF bound = new RectF(0, 0, 720, 480);
        PluginTextTemplet templet = new PluginTextTemplet(app.getResources(), "stubs/fonts/", bound);
        templet.setText(System.getProperty("text"));
        templet.setScale(Float.parseFloat(System.getProperty("scale", "1")));
        templet.rotate(Float.parseFloat(System.getProperty("rotate", "0")));

        Bitmap bitmap = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        templet.draw(new Canvas(bitmap), bound);
        try (OutputStream out = new FileOutputStream("target/sunday.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(app.getString(R.string.app_name) + ": " + templet.getText().replace("\n", " / ")
                + " in " + templet.getValidRect().toShortString() + ", written to target/sunday.png");
    }
}
