/*
 * Draws one line of text as a StaticLayout sized to the text's measured width, inside a rect that
 * keeps its center as the text changes. Every setter that can alter metrics (text, scale, align,
 * font, shadow, style) defers to the superclass and then calls refreshText, which remeasures,
 * rebuilds the layout and resizes mVaildRectF around its current center. initBasedProperty sets
 * defaults through those setters and then centers the rect on the replaced template or on the
 * bound. draw renders the layout rotated and flipped, then adds a dashed outline whose color
 * follows selection.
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
public class Simple1TextTemplet extends SingleTextTemplet {

    private Paint mLinePaint;
    private StaticLayout mTextLayout;
    /**
     * Set only to zero here, so the valid rect matches the text layout size exactly.
     */
    private float mPadding;
    private Matrix mCacheMatrix;

    public Simple1TextTemplet(Resources res, String basePath, RectF bound, ITextTemplet tempBase) {
        super(res, basePath, bound, tempBase);
    }

    public Simple1TextTemplet(Resources res, String basePath, RectF bound) {
        super(res, basePath, bound);
    }
    @Override
    public void initBasedProperty(ITextTemplet tempBase) {
        // The line paint must exist before setSelected(false) runs below, since that override
        // recolors it.
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        float realDash = dip2px(getPluginResources(), 2f);
        PathEffect linePathEffect = new DashPathEffect(new float[]{realDash, realDash}, 0);
        mLinePaint.setColor(Color.parseColor("#7FFFFFFF"));
        mLinePaint.setPathEffect(linePathEffect);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dip2px(getPluginResources(), 1f));

        mPadding = 0;
        mCacheMatrix = new Matrix();
        mDefaultString = "SUNDAY";

        setMaxFontSize(dip2px(getPluginResources(), 100f));
        setMinFontSize(dip2px(getPluginResources(), 7f));
        setFontSize(dip2px(getPluginResources(), 36f));

        // These setters trigger refreshText and rebuild the layout for the default state; the
        // rect's position is set afterwards.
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

        // The measured width is rounded up so the single line fits without wrapping, and the
        // layout is built at exactly that width.
        int width = (int) Math.ceil(StaticLayout.getDesiredWidth(getText(), mTextPaint));
        mTextLayout = new StaticLayout(getText(), mTextPaint, width, getAlign(), 1.0f, 0.0f, false);
        int height = mTextLayout.getHeight();
        // Replacing a template keeps the old valid rect's center; a fresh template is centered on
        // mBoundRectF.
        if (tempBase != null) {
            RectF vaildRect = tempBase.getValidRect();
            Utils.countRectF(mVaildRectF, vaildRect.centerX(), vaildRect.centerY(), width + mPadding * 2, height + mPadding * 2);
            setScale(tempBase.getScale());
            rotate(tempBase.getRotate());
        } else {
            Utils.countRectF(mVaildRectF, mBoundRectF.centerX(), mBoundRectF.centerY(), width + mPadding * 2, height + mPadding * 2);
           setScale(1.0f);
            rotate(0.0f);
        }

    }

    /**
     * Rebuilds the layout from the current text, paint and alignment, then resizes mVaildRectF in
     * place from its existing center and the new size, so edits grow or shrink the text evenly.
     * Example: a center at (200,100) and a new 120x40 layout with zero padding give a rect from
     * (140,80) to (260,120).
     */
    private void refreshText() {
        int width = (int) Math.ceil(StaticLayout.getDesiredWidth(getText(), mTextPaint));
        mTextLayout = new StaticLayout(getText(), mTextPaint, width, getAlign(), 1.0f, 0.0f, false);
        int height = mTextLayout.getHeight();
        Utils.countRectF(mVaildRectF, mVaildRectF.centerX(), mVaildRectF.centerY(), width + mPadding * 2, height + mPadding * 2);

    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The outline color switches between the selected color and semi-transparent white.
        mLinePaint.setColor(Color.parseColor(selected ? "#FD3987" : "#7FFFFFFF"));
    }

    @Override
    public void draw(Canvas canvas, RectF boundRect) {
        int layerId = canvas.save();
        canvas.rotate(getRotate(), mVaildRectF.centerX(), mVaildRectF.centerY());
        mCacheMatrix.reset();
        mCacheMatrix.setScale(isFlipHorizontal() ? -1 : 1, (isFlipVertical() ? -1 : 1), mVaildRectF.centerX(), mVaildRectF.centerY());
        canvas.concat(mCacheMatrix);
        // Moves the origin to the rect's top-left so the layout, which draws from (0,0), lands
        // inside the rect.
        canvas.translate(mVaildRectF.left + mPadding, mVaildRectF.top + mPadding);
        mTextLayout.draw(canvas);
        canvas.restoreToCount(layerId);
        // The outline is drawn after restore, so it also ignores the flip.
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

    /**
     * Returns the factor unchanged, so no scale clamping happens at this level.
     */
    @Override
    public float ensureScale(float scaleFactor) {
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
    public void setText(String value) {
        super.setText(value);
        refreshText();
    }

    @Override
    public float setScale(float scale) {
        scale = super.setScale(scale);
        // The returned scale multiplies the current font size before the layout is rebuilt.
        setFontSize(getFontSize() * scale);
        refreshText();
        return scale;
    }

    @Override
    public void setStyle(TextStyle style) {
        super.setStyle(style);
        refreshText();
    }

    @Override
    public void move(float xOffset, float yOffset) {
        // draw positions the layout from mVaildRectF, so no local state needs updating here.
        super.move(xOffset, yOffset);
    }
}
