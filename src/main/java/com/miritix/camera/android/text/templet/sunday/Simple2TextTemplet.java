/*
 * Renders a second single-line text block as a StaticLayout exactly as wide as the measured text,
 * kept centered in mVaildRectF. Whenever text, scale, alignment, font, shadow or style changes,
 * the override lets the superclass apply it and then calls refreshText to measure again, rebuild
 * the layout and resize the rect around the same center. Initialization applies its defaults
 * through those overrides before placing the rect. Drawing rotates and flips the layout about the
 * rect center and adds an outline that is not rotated when getSelfLineBound is set.
 */
package com.miritix.camera.android.text.templet.sunday;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;

import com.miritix.camera.android.edit.text.core.ITextTemplet;
import com.miritix.camera.android.edit.text.core.ShadowLayer;
import com.miritix.camera.android.edit.text.core.SingleTextTemplet;
import com.miritix.camera.android.edit.text.core.TextStyle;
import com.miritix.camera.android.edit.text.utils.Utils;

import java.io.File;

/**
 * 单行文本模板
 */
public class Simple2TextTemplet extends SingleTextTemplet {

    private Paint mLinePaint;
    private StaticLayout mTextLayout;
    private float mPadding;
    /**
     * Measured text width in whole pixels from the last layout build; both the layout and the rect
     * width use it.
     */
    private int mTextWidth;
    private Matrix mCacheMatrix;

    public Simple2TextTemplet(Resources res, String basePath, RectF bound, ITextTemplet tempBase) {
        super(res, basePath, bound, tempBase);
    }

    public Simple2TextTemplet(Resources res, String basePath, RectF bound) {
        super(res, basePath, bound);
    }
    @Override
    public void initBasedProperty(ITextTemplet tempBase) {
        // Created first because setSelected, called later during initialization, recolors this
        // paint.
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        float realDash = dip2px(getPluginResources(), 2f);
        // Outline dashes and gaps are both 2dp long, stroked 1dp wide.
        PathEffect linePathEffect = new DashPathEffect(new float[]{realDash, realDash}, 0);
        mLinePaint.setColor(Color.parseColor("#7FFFFFFF"));
        mLinePaint.setPathEffect(linePathEffect);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dip2px(getPluginResources(), 1f));

        mPadding = 0;
        mCacheMatrix = new Matrix();
        mDefaultString = "NOT SATURDAY NIGHC";

        setMaxFontSize(dip2px(getPluginResources(), 100f));
        setMinFontSize(dip2px(getPluginResources(), 7f));
        setFontSize(dip2px(getPluginResources(), 13f));

        // Each of these setters may call refreshText; the rect is positioned again once the layout
        // below is final.
        setText(null);
        setColor(Color.BLACK);
        setAlign(Layout.Alignment.ALIGN_CENTER);
        setShadow(false);
        setStyle(TextStyle.NORMAL);
        mDefaultFontPackageName = "com.miritix.camera.android.text.font" + ".akzidenzgrotesk-cond";
        mDefaultFontPath = getBaseTypefacePath() + "AkzidenzGrotesk-Cond" + File.separator + mDefaultFontPackageName + ".otf";
        setFont(getDefaultFontPackageName(), getDefaultFontPath());
        setTextAlpha(1.0f);
        setBackgroundAlpha(1.0f);
        setSelected(false);
        setOperationFocused(false);
        setShaderLayer(new ShadowLayer(4f, 4f, 4f, Color.WHITE));

        // Rounding up keeps the layout at least as wide as the text, so the single line is not
        // broken.
        mTextWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(getText(), mTextPaint));
        mTextLayout = new StaticLayout(getText(), mTextPaint, mTextWidth, getAlign(), 1.0f, 0.0f, false);
        int height = mTextLayout.getHeight();
        // The rect is centered on the previous template's rect when replacing it, otherwise on the
        // bound; the scale applied next can rebuild the layout at a new font size.
        if (tempBase != null) {
            RectF vaildRect = tempBase.getValidRect();
            Utils.countRectF(mVaildRectF, vaildRect.centerX(), vaildRect.centerY(), mTextWidth + mPadding * 2, height + mPadding * 2);
            setScale(tempBase.getScale());
            rotate(tempBase.getRotate());
        } else {
            Utils.countRectF(mVaildRectF, mBoundRectF.centerX(), mBoundRectF.centerY(), mTextWidth + mPadding * 2, height + mPadding * 2);
            setScale(1.0f);
            rotate(0.0f);
        }

    }

    /**
     * Measures the text, rebuilds the layout at that width and resizes mVaildRectF from its
     * current center with mPadding on each side; for example, text measuring 87.2 px gives
     * mTextWidth 88.
     */
    private void refreshText() {
        mTextWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(getText(), mTextPaint));
        mTextLayout = new StaticLayout(getText(), mTextPaint, mTextWidth, getAlign(), 1.0f, 0.0f, false);
        int height = mTextLayout.getHeight();
        Utils.countRectF(mVaildRectF, mVaildRectF.centerX(), mVaildRectF.centerY(), mTextWidth + mPadding * 2, height + mPadding * 2);

    }

    @Override
    public void setText(String value) {
        super.setText(value);
        refreshText();
    }

    @Override
    public float setScale(float scale) {
        scale = super.setScale(scale);
        // The font size is multiplied by the returned scale, so the layout grows with it before
        // the rect is resized.
        setFontSize(getFontSize() * scale);
        refreshText();
        return scale;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selection picks the highlight color, otherwise semi-transparent white.
        mLinePaint.setColor(Color.parseColor(selected ? "#FD3987" : "#7FFFFFFF"));
    }

    @Override
    public void draw(Canvas canvas, RectF boundRect) {
        int layerId = canvas.save();
        canvas.rotate(getRotate(), mVaildRectF.centerX(), mVaildRectF.centerY());
        mCacheMatrix.reset();
        mCacheMatrix.setScale(isFlipHorizontal() ? -1 : 1, (isFlipVertical() ? -1 : 1), mVaildRectF.centerX(), mVaildRectF.centerY());
        canvas.concat(mCacheMatrix);
        // The layout draws from its own origin, so the canvas is first shifted to the rect's
        // top-left plus padding.
        canvas.translate(mVaildRectF.left + mPadding, mVaildRectF.top + mPadding);
        mTextLayout.draw(canvas);
        // Restoring before the outline keeps the outline free of rotation and flip.
        canvas.restoreToCount(layerId);
        if(getSelfLineBound()){
            canvas.drawRect(mVaildRectF, mLinePaint);//该线不旋转
        }
    }

    @Override
    public boolean isSupportTextStyle() {
        return true;
    }

    @Override
    public boolean isSupportTextFont() {
        return true;
    }

    @Override
    public boolean isSupportShadow() {
        return true;
    }

    @Override
    public float ensureScale(float scaleFactor) {
        // No limit is placed on the scale factor here.
        return scaleFactor;
    }

    @Override
    public void setAlign(Layout.Alignment align) {
        super.setAlign(align);
        refreshText();
    }

    @Override
    public void setFont(String packageName, String fontPath) {
        super.setFont(packageName, fontPath);
        refreshText();
    }

    @Override
    public void setShadow(boolean shadow) {
        super.setShadow(shadow);
        refreshText();
    }

    @Override
    public void setStyle(TextStyle style) {
        super.setStyle(style);
        refreshText();
    }

    @Override
    public void move(float xOffset, float yOffset) {
        // draw reads its position from mVaildRectF, so no local rebuild follows the move.
        super.move(xOffset, yOffset);
    }

}
