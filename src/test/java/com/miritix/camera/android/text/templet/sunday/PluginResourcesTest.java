/*
 * Checks the resources that the host's list reads through the plug-in: the application label is
 * the app_name string, the icon is the logo drawable, and the logo is 96px wide.
 */
package com.miritix.camera.android.text.templet.sunday;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The name and logo that the host's list reads through the plug-in's Resources. */
@RunWith(RobolectricTestRunner.class)
public class PluginResourcesTest {

    @Test
    public void labelAndLogosComeFromThePackagedResources() {
        Application app = RuntimeEnvironment.getApplication();
        Resources res = app.getResources();
        assertEquals(res.getString(R.string.app_name), app.getApplicationInfo().loadLabel(app.getPackageManager()).toString());
        assertEquals(R.drawable.logo, app.getApplicationInfo().icon);
        Drawable logo = res.getDrawable(R.drawable.logo, null);
        assertEquals(96, logo.getIntrinsicWidth());
        String logoName = res.getString(R.string.text_templet_logo);
        // The text_templet_logo string holds a drawable name that resolves back to the logo's id
        // through getIdentifier.
        assertEquals(R.drawable.logo, res.getIdentifier(logoName, "drawable", app.getPackageName()));
    }
}
