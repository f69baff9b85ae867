/*
 * Robolectric tests that drive the group templet and its two single-line children the way the host
 * app does, on an xhdpi screen so that dp and px values differ. Each test starts from a fresh
 * templet built in setUp over a 720x480 bound. The tests then check its state in two ways:
 * assertLayout for geometry, and render plus dark, overlap and ruleInk for drawn pixels. The class
 * lives in the core package so that it can read the group's mChildTextTemplet list and each
 * child's mTextPaint directly.
 */
package com.miritix.camera.android.edit.text.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.miritix.camera.android.text.templet.sunday.PluginTextTemplet;
import com.miritix.camera.android.text.templet.sunday.Simple1TextTemplet;
import com.miritix.camera.android.text.templet.sunday.Simple2TextTemplet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Drives the Sunday templets as the host does. It sits in the host's package so that it sees the
 * group's children and their paints; density 2 tells dp from px.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class SundayTempletTest {

    /**
     * Base path handed to every templet. FONT is one file under it, used both for setFont and to
     * build the reference paint when measuring widths.
     */
    private static final String FONTS = "stubs/fonts/";
    private static final String FONT = FONTS + "AkzidenzGrotesk-Cond/com.miritix.camera.android.text.font.akzidenzgrotesk-cond.otf";
    private static final float D = 2f;
    private static final float E = 0.01f;

    /**
     * Same size as the bitmap in render. Its centre (360, 240) is where a new templet is expected
     * to sit.
     */
    private final RectF mBound = new RectF(0, 0, 720, 480);
    private Resources mRes;
    private PluginTextTemplet mTemplet;

    @Before
    public void setUp() {
        mRes = RuntimeEnvironment.getApplication().getResources();
        // Rebuilt before every test, so moves, scales and flips never carry over from one test to
        // the next.
        mTemplet = new PluginTextTemplet(mRes, FONTS, mBound);
    }

    /**
     * Throws ClassCastException if a child is not a SingleTextTemplet. The protected field is
     * reachable only because this class shares the core package.
     */
    private SingleTextTemplet child(int i) {
        return (SingleTextTemplet) mTemplet.mChildTextTemplet.get(i);
    }

    /** The group rect, the children and the rule as J1 lays them out around the given centre. */
    private void assertLayout(float centerX, float centerY, float scale) {
        RectF r = mTemplet.getValidRect();
        RectF r1 = child(0).getValidRect();
        RectF r2 = child(1).getValidRect();
        assertEquals(centerX, r.centerX(), E);
        assertEquals(centerY, r.centerY(), E);
        // Padding of 10dp on each side, not scaled. The widest line sets the width.
        assertEquals(Math.max(r1.width(), r2.width()) + 20 * D, r.width(), E);
        // The 6dp gap between the lines grows with scale while the 20dp of padding does not. At
        // scale 2 the gap is 6*2*2 = 24px and the padding stays 40px.
        assertEquals(r1.height() + r2.height() + 6 * D * scale + 20 * D, r.height(), E);
        // The first line starts right under the top padding.
        assertEquals(r.top + 10 * D, r1.top, E);
        assertEquals(r.centerX(), r1.centerX(), E);
        assertEquals(r.centerX(), r2.centerX(), E);
        // The second line starts exactly one scaled gap below the first.
        assertEquals(r1.bottom + 6 * D * scale, r2.top, E);
    }

    /**
     * The bitmap matches mBound in size. Erasing it first means any dark pixel comes from the
     * templet, while the bound argument lets a test draw with a smaller bound.
     */
    private static Bitmap render(ITextTemplet templet, RectF bound, int background) {
        Bitmap bitmap = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(background);
        templet.draw(new Canvas(bitmap), bound);
        return bitmap;
    }

    private static boolean dark(Bitmap bitmap, int x, int y) {
        // Coordinates outside the bitmap count as not dark, so neighbour lookups in overlap can
        // safely step past an edge. A red channel below 128 is taken as ink on a white background.
        return x >= 0 && y >= 0 && x < bitmap.getWidth() && y < bitmap.getHeight() && Color.red(bitmap.getPixel(x, y)) < 128;
    }

    /** The share of b's dark pixels that are dark in a at the same place, or mirrored about the centre. */
    private static float overlap(Bitmap a, Bitmap b, boolean mirrorX, boolean mirrorY, RectF r) {
        int dark = 0;
        int matched = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (dark(b, x, y)) {
                    // Pixel x covers [x, x+1), so its mirror about cx covers [2cx-x-1, 2cx-x).
                    // With cx 360, x 300 maps to 419.
                    int ax = mirrorX ? Math.round(2 * r.centerX() - x - 1) : x;
                    int ay = mirrorY ? Math.round(2 * r.centerY() - y - 1) : y;
                    dark++;
                    // A hit at the pixel or one of its four neighbours counts, which absorbs
                    // one-pixel rounding and antialiasing.
                    matched += dark(a, ax, ay) || dark(a, ax - 1, ay) || dark(a, ax + 1, ay) || dark(a, ax, ay - 1) || dark(a, ax, ay + 1) ? 1 : 0;
                }
            }
        }
        // If b has no dark pixels this gives 0/0f, which is NaN, and then both the > and <
        // assertions fail.
        return matched / (float) dark;
    }

    /** The share of dark pixels along the rule's centre line, which the dash makes about a half. */
    private float ruleInk(Bitmap bitmap) {
        RectF r1 = child(0).getValidRect();
        // One dp below the first line's bottom falls inside the gap where the rule is drawn. At
        // scale 1 that is 2px down into a 12px gap.
        int y = (int) (r1.bottom + D);
        int dark = 0;
        // Two pixels are skipped at each end so that antialiased ends do not count. The divisor
        // width - 4 matches: a 200px line samples 196 pixels, and a half-inked dash gives about
        // 0.5.
        for (int x = (int) r1.left + 2; x < (int) r1.right - 2; x++) {
            dark += dark(bitmap, x, y) ? 1 : 0;
        }
        return dark / (r1.width() - 4);
    }

    @Test
    public void createsTwoLinesWithDashedRuleCentredInTheBound() {
        // The two children's default lines, joined by the group with a newline.
        assertEquals("SUNDAY\nNOT SATURDAY NIGHC", mTemplet.getText());
        // 36dp and 13dp at density 2 give 72px and 26px.
        assertEquals(36 * D, child(0).getFontSize(), E);
        assertEquals(13 * D, child(1).getFontSize(), E);
        // Adding a child to the group clears its own line bound.
        assertFalse(child(0).getSelfLineBound());
        assertLayout(360, 240, 1);
        float ink = ruleInk(render(mTemplet, mBound, Color.WHITE));
        // A solid rule would score near 1 and a missing rule near 0, so this band accepts only a
        // dash.
        assertTrue("dashed rule, ink " + ink, ink > 0.3f && ink < 0.7f);
    }

    @Test
    public void replacesATempletOnItsCentreWithItsTextScaleAndRotation() {
        mTemplet.setText("MONDAY\nRAINY DAY");
        mTemplet.setScale(1.5f);
        mTemplet.rotate(30);
        mTemplet.move(40, -20);
        // Copied because getValidRect returns the templet's live rect.
        RectF old = new RectF(mTemplet.getValidRect());
        // The four-argument constructor builds the new templet from the old one's text, scale and
        // rotation.
        mTemplet = new PluginTextTemplet(mRes, FONTS, mBound, mTemplet);
        assertEquals("MONDAY\nRAINY DAY", mTemplet.getText());
        assertEquals(1.5f, mTemplet.getScale(), E);
        assertEquals(30, mTemplet.getRotate(), E);
        // 72px at scale 1.5 gives 108px.
        assertEquals(36 * D * 1.5f, child(0).getFontSize(), E);
        // The new templet is centred on the old one's moved centre, not on the bound's.
        assertLayout(old.centerX(), old.centerY(), 1.5f);
    }

    @Test
    public void setTextGivesALineToEachChildAroundTheSameCentre() {
        mTemplet.move(30, 10);
        float width = mTemplet.getValidRect().width();
        mTemplet.setText("A MUCH LONGER FIRST LINE\nB");
        assertEquals("A MUCH LONGER FIRST LINE", child(0).getText());
        assertEquals("B", child(1).getText());
        assertTrue(mTemplet.getValidRect().width() > width);
        // The centre (360, 240) moved by (30, 10) holds while the text changes width.
        assertLayout(390, 250, 1);
        mTemplet.setText("ONLY");
        // A missing second line sends null to child 1, which falls back to its default.
        assertEquals("ONLY\nNOT SATURDAY NIGHC", mTemplet.getText());
        mTemplet.setText(null);
        // Null text gives every child its default again.
        assertEquals("SUNDAY\nNOT SATURDAY NIGHC", mTemplet.getText());
        assertLayout(390, 250, 1);
    }

    @Test
    public void scaleGrowsFontsGapAndRuleButNotPadding() {
        float height1 = child(0).getValidRect().height();
        // A factor of 2 is within the font limits, so it is returned unchanged.
        assertEquals(2f, mTemplet.setScale(2f), E);
        assertEquals(72 * D, child(0).getFontSize(), E);
        assertEquals(26 * D, child(1).getFontSize(), E);
        // The child rect has no padding, so its height roughly doubles along with the font.
        assertTrue(child(0).getValidRect().height() > 1.9f * height1);
        assertLayout(360, 240, 2);
    }

    @Test
    public void scaleIsHeldToTheGroupsFontSizeLimits() {
        // The group's 24dp font may grow to 100dp and shrink to 7dp; its children follow it.
        assertEquals(100f / 24, mTemplet.setScale(10f), E);
        assertEquals(100f / 24, mTemplet.getScale(), E);
        assertEquals(36 * D * 100 / 24, child(0).getFontSize(), 0.1f);
        // The factor is taken against the current 100dp font: 7/100 = 0.07. The total scale
        // becomes (100/24) * 0.07 = 7/24.
        assertEquals(0.07f, mTemplet.setScale(0.001f), E);
        assertEquals(7f / 24, mTemplet.getScale(), E);
        assertLayout(360, 240, 7f / 24);
        // A templet on its own takes any factor.
        Simple1TextTemplet single = new Simple1TextTemplet(mRes, FONTS, mBound);
        assertEquals(10f, single.setScale(10f), E);
        // 36dp * 10 = 360dp, which is 720px.
        assertEquals(360 * D, single.getFontSize(), E);
    }

    @Test
    public void alignFontAndShadowReachTheChildrenAndRelayOut() {
        float width = child(0).getValidRect().width();
        mTemplet.setFont("dejavu", FONT);
        // The width change shows that the group passed the font file on to its children.
        assertNotEquals(width, child(0).getValidRect().width(), E);
        assertLayout(360, 240, 1);
        mTemplet.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, child(1).getAlign());
        assertLayout(360, 240, 1);
        assertEquals(0, child(0).mTextPaint.getShadowLayerRadius(), E);
        mTemplet.setShadow(true);
        // The shadow radius is 4 and its colour is white once the group enables the shadow.
        assertEquals(4, child(0).mTextPaint.getShadowLayerRadius(), E);
        assertEquals(Color.WHITE, child(1).mTextPaint.getShadowLayerColor());
        assertLayout(360, 240, 1);
    }

    @Test
    public void moveShiftsRectChildrenAndRule() {
        // Copies taken before the move, since both getters return live rects.
        RectF r = new RectF(mTemplet.getValidRect());
        RectF r2 = new RectF(child(1).getValidRect());
        mTemplet.move(25, -15);
        r.offset(25, -15);
        r2.offset(25, -15);
        assertEquals(r, mTemplet.getValidRect());
        assertEquals(r2, child(1).getValidRect());
        assertLayout(385, 225, 1);
        float ink = ruleInk(render(mTemplet, mBound, Color.WHITE));
        // The dash is found one dp under the moved first line, so the rule moved along with the
        // group.
        assertTrue("rule moved, ink " + ink, ink > 0.3f);
    }

    @Test
    public void drawTurnsAndFlipsAboutTheCentreAndClipsUnlessFocused() {
        RectF r = new RectF(mTemplet.getValidRect());
        Bitmap plain = render(mTemplet, mBound, Color.WHITE);
        mTemplet.setFlipHorizontal(true);
        Bitmap flipped = render(mTemplet, mBound, Color.WHITE);
        // The flipped drawing matches the plain one only when mirrored, because the text is not
        // symmetric.
        assertTrue(overlap(plain, flipped, true, false, r) > 0.95f);
        assertTrue(overlap(plain, flipped, false, false, r) < 0.8f);
        mTemplet.setFlipVertical(true);
        // Both flips together mirror every pixel through the rect's centre.
        assertTrue(overlap(plain, render(mTemplet, mBound, Color.WHITE), true, true, r) > 0.95f);
        mTemplet.setFlipHorizontal(false);
        mTemplet.setFlipVertical(false);

        // Turned a quarter, the wide first line reaches above the rect; the children keep no turn.
        mTemplet.rotate(90);
        assertEquals(0, child(0).getRotate(), E);
        Bitmap turned = render(mTemplet, mBound, Color.WHITE);
        boolean above = false;
        // Rows up to two pixels above the unturned rect's top. Ink there can only come from the
        // turned first line.
        for (int y = 0; y < (int) r.top - 2; y++) {
            for (int x = 0; x < 720; x++) {
                above |= dark(turned, x, y);
            }
        }
        assertTrue(above);
        mTemplet.rotate(-90);

        // A draw bound that covers only the left half of the rect.
        RectF left = new RectF(0, 0, r.centerX(), 480);
        Bitmap clipped = render(mTemplet, left, Color.WHITE);
        // Everything drawn with the narrow bound also appears in the full drawing.
        assertTrue(overlap(plain, clipped, false, false, r) > 0.95f);
        // The reverse fails because the right half is cut off.
        assertTrue(overlap(clipped, plain, false, false, r) < 0.7f);
        mTemplet.setOperationFocused(true);
        // With operation focus the full drawing appears even though the bound is narrow.
        assertTrue(overlap(render(mTemplet, left, Color.WHITE), plain, false, false, r) > 0.95f);
    }

    @Test
    public void singleLineTempletsLayOutAtTheCeilingOfTheirTextWidth() {
        SingleTextTemplet[] singles = {new Simple1TextTemplet(mRes, FONTS, mBound), new Simple2TextTemplet(mRes, FONTS, mBound)};
        assertEquals("SUNDAY", singles[0].getText());
        assertEquals("NOT SATURDAY NIGHC", singles[1].getText());
        assertEquals(13 * D, singles[1].getFontSize(), E);
        for (SingleTextTemplet single : singles) {
            assertTrue(single.getSelfLineBound());
            single.move(20, 30);
            single.setText("FRIDAY\nNIGHT");
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            // The reference paint uses FONT at the templet's own size, so the expected width
            // matches the templet's default font.
            paint.setTypeface(Typeface.createFromFile(FONT));
            paint.setTextSize(single.getFontSize());
            // A live rect, so the later reads of r see each relayout after setScale, setStyle and
            // the other calls.
            RectF r = single.getValidRect();
            assertEquals(Math.ceil(StaticLayout.getDesiredWidth("FRIDAY\nNIGHT", paint)), r.width(), E);
            // The start centre (360, 240) plus the move (20, 30).
            assertEquals(380, r.centerX(), E);
            assertEquals(270, r.centerY(), E);
            float height = r.height();
            single.setScale(2f);
            // A 2px tolerance allows for rounding in the scaled layout.
            assertEquals(2 * height, r.height(), 2f);
            single.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
            single.setShadow(true);
            single.setFont("default", "default");
            float width = r.width();
            single.setStyle(TextStyle.BOLD);
            // Bold widens the text while the centre stays fixed.
            assertTrue(r.width() > width);
            assertEquals(380, r.centerX(), E);
            assertEquals(270, r.centerY(), E);
        }
    }

    @Test
    public void singleOutlineIsTranslucentWhiteOrPinkWhenSelectedAndNotTurned() {
        Simple1TextTemplet single = new Simple1TextTemplet(mRes, FONTS, mBound);
        RectF r = single.getValidRect();
        // On black, the black text does not show and the outline alone does.
        assertOutline(Color.rgb(127, 127, 127), render(single, mBound, Color.BLACK), r);
        single.rotate(90);
        // Turning the templet does not change the unselected outline colour.
        assertOutline(Color.rgb(127, 127, 127), render(single, mBound, Color.BLACK), r);
        single.setSelected(true);
        assertOutline(Color.parseColor("#FD3987"), render(single, mBound, Color.BLACK), r);
    }

    /** The brightest colour on the rect's left edge, where the outline runs, is the expected one. */
    private static void assertOutline(int expected, Bitmap bitmap, RectF r) {
        // Starting from black means an edge with no outline keeps black and fails the checks. The
        // brightest pixel is picked by its red channel.
        int brightest = Color.BLACK;
        for (int y = (int) r.top; y < r.bottom; y++) {
            int color = bitmap.getPixel((int) r.left, y);
            brightest = Color.red(color) > Color.red(brightest) ? color : brightest;
        }
        // Each channel may differ by 2 to allow for blending and rounding.
        assertEquals(Color.red(expected), Color.red(brightest), 2);
        assertEquals(Color.green(expected), Color.green(brightest), 2);
        assertEquals(Color.blue(expected), Color.blue(brightest), 2);
    }
}
